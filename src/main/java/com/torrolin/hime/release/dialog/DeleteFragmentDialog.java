/*
 * Shows a centered, untitled confirm dialog whose message comes from the "content" string argument
 * built by getBundleData. Both buttons only report to the DeleteBtnListener, with BTN_DELETE or
 * BTN_CANCEL as the flag. Neither button dismisses the dialog, so closing it is left to the
 * listener.
 */
package com.torrolin.hime.release.dialog;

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

public class DeleteFragmentDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = DeleteFragmentDialog.class.getName();
    private DeleteBtnListener mLisetener;
    public static final int BTN_DELETE = 1;
    public static final int BTN_CANCEL = 2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.progressDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window settings below need the dialog, which exists by the time onCreateView runs.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_delete_image_dialog, container);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        TextView textView = (TextView) view.findViewById(R.id.content);
        // The Bundle from getBundleData must be set as arguments before showing; a missing key
        // gives null, and the text then shows empty.
        textView.setText(getArguments().getString("content"));
        return view;
    }

    public void setDeleteLisetner(DeleteBtnListener lisetener) {
        mLisetener = lisetener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click does nothing and the dialog stays open.
        switch (v.getId()) {
            case R.id.confirm:
                if (mLisetener != null) {
                    mLisetener.deleteBtnClikc(v, BTN_DELETE);
                }
                break;
            case R.id.cancel:
                if (mLisetener != null) {
                    mLisetener.deleteBtnClikc(v, BTN_CANCEL);
                }
                break;
        }
    }

    /**
     * Implemented by the host to receive the clicked view and its flag.
     */
    public interface DeleteBtnListener {
        void deleteBtnClikc(View view, int flag);
    }

    /**
     * Builds the argument Bundle only and uses no state of this instance, so any instance can
     * build it.
     */
    public Bundle getBundleData(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        return bundle;
    }

}
