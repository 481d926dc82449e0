/*
 * Shows a centered, untitled dialog with a hint text and two buttons, and reports clicks to a
 * listener. The Bundle from setBundleInfo must be set as arguments before showing. The setting
 * button only reports BTN_ANONYMITY_SETTING and leaves the dialog open. Cancel dismisses first and
 * then reports BTN_CANCEL.
 */
package com.torrolin.hime.release.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.widget.listener.OnItemClickListener;

/**
 * 匿名模式Fragment Dialog
 */

public class AnonymityFragmentDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = AnonymityFragmentDialog.class.getName();
    private OnItemClickListener mLisetener;
    public static final int BTN_ANONYMITY_SETTING = 1;
    public static final int BTN_CANCEL = 2;
    private TextView contentHint;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.progressDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window is set up here rather than in onCreate because the dialog exists by now. Full
        // width, wrapped height and zero decor padding let the layout span the screen.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_anonymity_dialog, container);
        final Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.setting).setOnClickListener(this);
        contentHint = (TextView) view.findViewById(R.id.contentHint);
        // The arguments must hold an int under "hint", as built by setBundleInfo. With no
        // arguments this throws, and a missing key gives 0, which is not a valid resource id.
        contentHint.setText(getArguments().getInt("hint"));
        return view;
    }

    public void setSettingLisetner(OnItemClickListener lisetener) {
        mLisetener = lisetener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                if (mLisetener != null) {
                    mLisetener.onItemClick(v, 0, BTN_ANONYMITY_SETTING);
                }
                break;
            case R.id.cancel:
                dismiss();
                if (mLisetener != null) {
                    mLisetener.onItemClick(v, 0, BTN_CANCEL);
                }
                break;
        }
    }

    /**
     * Returns a new Bundle without attaching it, so the caller still passes it to setArguments.
     */
    public Bundle setBundleInfo(@StringRes int contentHint){
        Bundle bundle = new Bundle();
        bundle.putInt("hint",contentHint);
        return bundle;
    }

}
