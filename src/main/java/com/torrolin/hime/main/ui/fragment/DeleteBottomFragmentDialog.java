/*
 * Shows a bottom sheet with one action text and a cancel button, used for report or delete. The
 * caller builds the arguments with getBundleData, passes them to setArguments and sets a
 * BtnClickListener before showing it. A tap on the action text sends the stored type to the
 * listener without dismissing. A tap on cancel or on the root view dismisses it.
 */
package com.torrolin.hime.main.ui.fragment;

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
 * @name 举报删除弹框
 */
public class DeleteBottomFragmentDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The class name gives a fixed tag for finding the dialog in a fragment manager.
     */
    public static final String TAG = DeleteBottomFragmentDialog.class.getName();
    /**
     * These are the values callers pass as the "type" argument; the dialog only hands them back to
     * the listener.
     */
    public static final int TYPE_REPORT = 0, TYPE_DELETE = 1;

    private BtnClickListener mListener;
    /**
     * Read from the arguments in onCreateView and sent to the listener unchanged.
     */
    private int mType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.progressDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.fragment_delete_bottom_dialog, container);

        Window window = getDialog().getWindow();
        // Zero padding, full width and bottom gravity make the window stretch edge to edge along
        // the bottom of the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(params);

        view.findViewById(R.id.root).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.text).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.text)).setText(getArguments().getString("content"));
        mType = getArguments().getInt("type");
        return view;
    }

    /**
     * Only builds the Bundle; the caller still has to pass it to setArguments.
     */
    public Bundle getBundleData(String content, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putInt("type", type);
        return bundle;
    }

    public void setBtnClickListener(BtnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root:
            case R.id.cancel:
                // Taps on the text and cancel views reach their own listeners, so the root case
                // covers taps on the rest of the sheet.
                dismiss();
                break;
            case R.id.text:
                if (mListener != null) {
                    // The dialog stays open after the action; dismissing it is left to the
                    // listener.
                    mListener.btnClick(mType);
                }
                break;
        }
    }

    public interface BtnClickListener {
        void btnClick(int data);
    }
}
