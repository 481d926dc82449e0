/*
 * Shows a centered confirmation naming the post to delete, read from the "title" argument. Confirm
 * dismisses and then calls onDeletePost on the listener set through setOnClickListener; cancel
 * only dismisses.
 */
package com.torrolin.hime.mine.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torrolin.hime.R;

/**
 * 删除帖子确认框,参数"title"为帖子标题
 */
public class DeletePostFragmentDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = DeletePostFragmentDialog.class.getName();
    private DeletePostListener mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.progressDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_delete_post_dialog, container);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        TextView title = (TextView) view.findViewById(R.id.title);
        // Needs arguments carrying "title" before the dialog is shown; a missing title leaves the
        // text view empty.
        title.setText(getArguments().getString("title"));
        return view;
    }

    /**
     * The listener is a plain field, so a recreated instance has none until this is called again,
     * and confirm then only closes the dialog.
     */
    public void setOnClickListener(DeletePostListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Dismisses before notifying, so the dialog closes whether or not a listener is
                // set, and the listener needn't close it.
                dismiss();
                if (mListener != null) {
                    mListener.onDeletePost();
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
