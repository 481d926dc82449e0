/*
 * Shows one shared upload progress dialog through static state: getInstance records the
 * FragmentManager and returns the fragment already registered under the class tag, or a new one,
 * and show then displays that stored fragment in a fade transaction. getInstance must be called
 * before either show method, and the caller has to dismiss it or drive any progress itself, since
 * nothing reports back. onDestroyView dismisses the shared fragment and drops the stored manager.
 */
package com.torrolin.hime.network.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.torrolin.hime.R;

/**
 * Description: 进度条加载工具，无回调，只能由调用方执行逻辑
 */

public class UploadProgressDialog extends DialogFragment {
    private static final String TAG = UploadProgressDialog.class.getName();
    /**
     * Shared across all instances; show and onDestroyView act on this fragment, which need not be
     * the instance they are called on.
     */
    private static UploadProgressDialog fragmentByTag;
    /**
     * Set by getInstance and cleared in onDestroyView, so show needs a fresh getInstance after the
     * view has been destroyed.
     */
    private static FragmentManager mFragmentManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        View inflate = inflater.inflate(R.layout.fragment_upload_progress_dialog, container);
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        return inflate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.progressDialog);
    }

    public static UploadProgressDialog getInstance(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        // Reusing the fragment found under TAG keeps a second getInstance from creating another
        // dialog while one is registered.
        fragmentByTag = (UploadProgressDialog) fragmentManager.findFragmentByTag(TAG);
        if (fragmentByTag == null) {
            fragmentByTag = new UploadProgressDialog();
        }
        return fragmentByTag;
    }

    public void show(String TAG) {
        if (fragmentByTag != null) {
            FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
            beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // A dialog that is already added is dismissed first, so show does not add the same
            // fragment twice.
            if (fragmentByTag.isAdded()) {
                fragmentByTag.dismiss();
            }
            // Shown under the class tag so that a later getInstance can find it with
            // findFragmentByTag.
            fragmentByTag.show(beginTransaction, UploadProgressDialog.this.TAG);
        }
    }

    public void show() {
        if (fragmentByTag != null) {
            FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
            beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            if (fragmentByTag.isAdded()) {
                fragmentByTag.dismiss();
            }
            fragmentByTag.show(beginTransaction, UploadProgressDialog.this.TAG);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fragmentByTag != null) {
            fragmentByTag.dismiss();
        }
        mFragmentManager = null;
    }
}
