/*
 * Bottom-anchored dialog offering delete or cancel for one picked image. The caller builds the
 * arguments with getBundleData(position) and must hand them to setArguments before showing,
 * because delete reads the "position" key back from getArguments() and passes it to the
 * OnPhotoClickListener. Cancel only dismisses.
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

import com.torrolin.hime.R;
import com.torrolin.hime.widget.listener.OnPhotoClickListener;

/**
 * 长按已选图片时的编辑框:删除这张图片或取消
 */
public class CompileFragmentDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = CompileFragmentDialog.class.getName();
    private OnPhotoClickListener mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.progressDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_compile_dialog, container);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Gravity BOTTOM plus the BottomDialogAnimation window animation make the dialog sit on,
        // and animate from, the bottom edge.
        attributes.gravity = Gravity.BOTTOM;
        attributes.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(attributes);
        // Both buttons share this fragment as their listener, and onClick tells them apart by view
        // id.
        view.findViewById(R.id.delete).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        return view;
    }

    public void setOnClickListener(OnPhotoClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                // The arguments stay on the fragment object after dismiss(), so reading them
                // afterwards still works.
                dismiss();
                if (mListener != null) {
                    // Needs arguments set from getBundleData; getInt returns 0 if the "position"
                    // key is absent.
                    mListener.photoItem(getArguments().getInt("position"));
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    /**
     * Builds the arguments naming the image the dialog acts on.
     */
    public Bundle getBundleData(int position) {
        // Works on a fresh Bundle and does not touch this fragment, e.g. getBundleData(2) gives
        // {position=2}, which the caller still passes to setArguments.
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        return bundle;
    }
}
