/*
 * Shows a centered confirmation for clearing the cache with cancel and confirm buttons. Cancel
 * dismisses the dialog directly; confirm dismisses nothing here and only calls the listener set
 * through setClickListener, passing the clicked view. With no listener set, confirm does nothing.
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

import com.torrolin.hime.R;
import com.torrolin.hime.widget.listener.OnItemClickListener;

/**
 * 清除缓存确认框
 */
public class ClearCacheDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = ClearCacheDialog.class.getName();
    private OnItemClickListener mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL leaves a title feature; onCreateView removes it with FEATURE_NO_TITLE,
        // which has to happen before the dialog's content is set, so it comes first there.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.progressDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_clear_cache_dialog, container);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Full width but vertically centered, unlike the bottom-sheet dialogs.
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        return view;
    }

    /**
     * The listener clears the cache and closes the dialog itself.
     */
    public void setClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                if (mListener != null) {
                    // Position and the third argument are both 0; with a single action, the
                    // listener only needs to know that confirm was pressed.
                    mListener.onItemClick(v, 0, 0);
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
