/*
 * Shows a full-screen, title-less progress dialog as a DialogFragment, inflated from
 * fragment_progress_dialog. onCreate sets a no-input style before the dialog exists, and
 * onCreateView then sets up the dialog window: no cancel on outside touch, no padding,
 * match-parent size, centered, with a white status bar whose icon style follows
 * MatchStateUtils.isDark().
 */
package com.torrolin.hime.network.dialog;

import android.content.DialogInterface;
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
import com.torrolin.hime.utils.MatchStateUtils;

/**
 * Description: 网络请求时弹窗
 */

public class ProgressDialog extends DialogFragment {
    /**
     * Public tag built from the class name, for callers that add or look up this fragment.
     */
    public static final String TAG = ProgressDialog.class.getName();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        View inflate = inflater.inflate(R.layout.fragment_progress_dialog, container);
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // The params object is edited in place and only applied by setAttributes at the end;
        // FLAG_NOT_FOCUSABLE keeps the dialog window from taking key focus.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialogWindow.setStatusBarColor(getResources().getColor(R.color.white));
        // When isDark() is true, the light-status-bar flag asks for dark status bar icons on the
        // white bar; otherwise the default visible flags are restored.
        if (MatchStateUtils.isDark()) {
            dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        return inflate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created; STYLE_NO_INPUT makes the dialog
        // window receive no touch or key input.
        setStyle(DialogFragment.STYLE_NO_INPUT, R.style.progressDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
