/*
 * Shows a bottom-anchored, untitled share sheet with five target buttons, a root area and a cancel
 * button. onCreateView reads a ShareData Parcelable from the "shareData" argument. Each target
 * button passes that data, the hosting Activity and the listener from setListener to UMShareUtils
 * with the matching SHARE_MEDIA value. Tapping root or cancel only dismisses.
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

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.torrolin.hime.R;
import com.torrolin.hime.utils.UMShareUtils;
import com.torrolin.hime.utils.bean.ShareData;

public class ShareFragmentDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = ShareFragmentDialog.class.getName();
    /**
     * May stay null; it is handed on to the share call unchanged.
     */
    private UMShareListener mListener;
    /**
     * Filled in onCreateView from the arguments and read in share().
     */
    private ShareData data;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.progressDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Read each time the view is created. getArguments must not be null, and without a
        // "shareData" entry data stays null, so every target button does nothing.
        data = getArguments().getParcelable("shareData");
        View view = inflater.inflate(R.layout.fragment_share_dialog, container);
        final Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        attributes.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(attributes);
        view.findViewById(R.id.shareWX).setOnClickListener(this);
        view.findViewById(R.id.shareWXPYQ).setOnClickListener(this);
        view.findViewById(R.id.shareQQ).setOnClickListener(this);
        view.findViewById(R.id.shareZone).setOnClickListener(this);
        view.findViewById(R.id.shareSina).setOnClickListener(this);
        view.findViewById(R.id.root).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        return view;
    }

    /**
     * Returns this for chaining.
     */
    public ShareFragmentDialog setListener(UMShareListener listener) {
        this.mListener = listener;
        return this;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Target buttons leave the dialog open; only root and cancel close it.
            case R.id.shareWX:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.shareWXPYQ:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.shareQQ:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.shareZone:
                share(SHARE_MEDIA.QZONE);
                break;
            case R.id.shareSina:
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.root:
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    /**
     * Skips sharing when data is null, and passes getActivity(), which is null once the fragment
     * is detached.
     */
    private void share(SHARE_MEDIA share_media) {
        if (data != null) {
            UMShareUtils.get().share(getActivity(), share_media, data, mListener);
        }
    }


}
