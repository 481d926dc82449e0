/*
 * Shows a bottom-anchored, animated dialog with exit, continue-editing and save-drafts buttons,
 * and passes each choice to an OnExitArtcleListener. Callers go through getInstance, which stores
 * the FragmentManager in a static field and reuses a fragment already added under TAG or creates
 * one. show() then shows that shared instance in a fade transaction. The listener is usually set
 * with setListener.
 */
package com.torrolin.hime.release.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.torrolin.hime.R;

/**
 * 返回上一页时的对话框
 */

public class PhotoBackFragmentDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = PhotoBackFragmentDialog.class.getName();
    private OnExitArtcleListener mListener;
    /**
     * Static, so one manager and one instance are shared by every caller; each getInstance call
     * overwrites them, and onDestroyView clears them.
     */
    private static FragmentManager mFragmentManager;
    /**
     * Set only by getInstance and cleared only by onDestroyView. show() acts on this field rather
     * than on this, so calling show on any instance shows the shared one.
     */
    private static PhotoBackFragmentDialog fragmentByTag;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.progressDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_photo_back_dialog, container);
        final Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        attributes.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(attributes);
        view.findViewById(R.id.exit).setOnClickListener(this);
        view.findViewById(R.id.continueEditing).setOnClickListener(this);
        view.findViewById(R.id.saveDrafts).setOnClickListener(this);
        return view;
    }

    /**
     * Looks up TAG in the given manager first, so a dialog the system restored is reused and no
     * second copy is added; a new one is made only when none is found.
     */
    public static PhotoBackFragmentDialog getInstance(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        fragmentByTag = (PhotoBackFragmentDialog) mFragmentManager.findFragmentByTag(TAG);
        if (fragmentByTag == null) {
            fragmentByTag = new PhotoBackFragmentDialog();
        }
        return fragmentByTag;
    }

    public void show(String str) {
        if (fragmentByTag != null) {
            FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
            beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // show adds the fragment, so an instance that is already added is dismissed first and
            // then shown again through the new transaction.
            if (fragmentByTag.isAdded()) {
                fragmentByTag.dismiss();
            }
            fragmentByTag.show(beginTransaction, TAG);
        }
    }

    public void show() {
        // Does nothing while fragmentByTag is null, which is the case before getInstance and after
        // onDestroyView has cleared it.
        if (fragmentByTag != null) {
            FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
            beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            if (fragmentByTag.isAdded()) {
                fragmentByTag.dismiss();

            }
            fragmentByTag.show(beginTransaction, TAG);
        }
    }


    /**
     * Passes straight to DialogFragment.show and sets neither mFragmentManager nor fragmentByTag.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * Returns this so it can be chained, for example
     * getInstance(manager).setListener(listener).show().
     */
    public PhotoBackFragmentDialog setListener(OnExitArtcleListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A dialog the system shows again after its screen was made anew has no listener set; its
        // screen is the listener.
        if (mListener == null && context instanceof OnExitArtcleListener) {
            mListener = (OnExitArtcleListener) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the shared instance (also while its screen goes away after saving its state)
        // and clears the manager and the instance, so getInstance has to run again before the
        // next show.
        if (fragmentByTag != null) {
            fragmentByTag.dismissAllowingStateLoss();
        }
        mFragmentManager = null;
        fragmentByTag = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Exit and continue dismiss before calling the listener, while save calls the listener
            // first and dismisses after, so onSave runs while the dialog is still showing.
            case R.id.exit:
                dismiss();
                mListener.onExit();
                break;
            case R.id.continueEditing:
                dismiss();
                mListener.onEdit();
                break;
            case R.id.saveDrafts:
                mListener.onSave();
                dismiss();
                break;
        }
    }

}
