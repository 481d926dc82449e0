/*
 * Loads the report reasons from the server as soon as its view is created, shows them in a list,
 * and submits the selected reason with the trimmed description for the target named in its
 * arguments. Callers build those arguments with getBundleData, and report reads the same "type"
 * and "targetId" keys back. The adapter exists only after the reason list has loaded, so confirm
 * checks it for null before asking for the selected id.
 */
package com.torrolin.hime.main.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torrolin.hime.R;
import com.torrolin.hime.main.adapter.ReportAdapter;
import com.torrolin.hime.main.bean.ReportType;
import com.torrolin.hime.main.load.UserActionLoader;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.utils.ToastUtils;

import java.util.List;

/**
 * 举报弹框: lists the report reasons, takes an optional description and reports a post
 * ("post") or a comment ("words").
 */
public class ReportDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = ReportDialog.class.getName();

    private RecyclerView listview;
    private EditText describe;
    private ReportAdapter adapter;
    private UserActionLoader loader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.progressDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_dialog, container, false);
        listview = view.findViewById(R.id.listview);
        listview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        describe = view.findViewById(R.id.describe);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        loader = new UserActionLoader(this);
        // The fetch starts here and finishes asynchronously; until onSuccess runs, adapter is null
        // and the list is empty.
        getReportType();
        return view;
    }

    /**
     * Only builds the bundle; the caller passes it to setArguments.
     */
    public Bundle getBundleData(String type, String targetId) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("targetId", targetId);
        return bundle;
    }

    private void getReportType() {
        loader.getReportType().subscribe(new BaseObserver<List<ReportType>>() {
            @Override
            public void onSuccess(List<ReportType> list) {
                adapter = new ReportAdapter(getContext(), list);
                listview.setAdapter(adapter);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // A missing adapter and no selection both give an empty id, which shows the prompt
                // and keeps the dialog open.
                String reasonId = adapter == null ? "" : adapter.getReportId();
                if (reasonId.isEmpty()) {
                    ToastUtils.showToast("请选择举报类型");
                    return;
                }
                report(reasonId);
                break;
        }
    }

    /**
     * The server takes the target type as 2 for a post and 3 for a comment.
     */
    private void report(String reasonId) {
        // Only the exact string "post" maps to 2; anything else, including a missing type, goes
        // out as 3, so "words" gives 3.
        String targetType = "post".equals(getArguments().getString("type")) ? "2" : "3";
        // The description is trimmed and may be empty, so "  spam  " is sent as "spam" and a blank
        // box sends an empty string.
        loader.report(targetType, getArguments().getString("targetId"), reasonId, describe.getText().toString().trim())
                .subscribe(new BaseObserver<Object>(getActivity(), true) {
                    @Override
                    public void onSuccess(Object o) {
                        // Dismisses only on success, so when the report isn't accepted the dialog
                        // stays open with the chosen reason and text.
                        ToastUtils.showToast("举报成功");
                        dismiss();
                    }
                });
    }
}
