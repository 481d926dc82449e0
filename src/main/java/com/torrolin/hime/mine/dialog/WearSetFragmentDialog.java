/*
 * Shows a centered, full-width prompt that either sends the user to WearSettingActivity or closes
 * the host activity. onCreateView sets up the window and wires the cancel and goset buttons plus a
 * back-key listener. Every exit dismisses the dialog. Cancel and back also finish the host
 * activity, so declining closes it. Goset keeps the activity alive so it can receive the result of
 * the settings screen.
 */
package com.torrolin.hime.mine.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.torrolin.hime.R;
import com.torrolin.hime.mine.ui.WearSettingActivity;

public class WearSetFragmentDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "com.torrolin.hime.mine.dialog.WearSetFragmentDialog";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.progressDialog);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps are ignored, so the only ways out are the two buttons and the back key.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.fragment_wear_set_dialog, container);

        // Clears the decor padding and sets full width, content height and centered gravity;
        // unlike SexFragmentDialog, no window animation is set.
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.goset).setOnClickListener(this);

        // Releasing the back key acts as cancel: it dismisses and finishes the activity, once.
        // Other keys, such as volume, leave the dialog open; returning false still lets the
        // dialog handle the key too.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    getActivity().finish();
                }
                return false;
            }
        });

        return view;
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * Only delegates to the superclass; this dialog keeps no listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Declining closes both the dialog and its host activity, the same as releasing the
            // back key.
            case R.id.cancel:
                dismiss();
                getActivity().finish();
                break;
            case R.id.goset:
                // The intent targets WearSettingActivity with no extras.
                Intent intent = new Intent(getActivity(), WearSettingActivity.class);
                // Started from the activity with request code 1, so the result goes to the
                // activity's onActivityResult, not this fragment; the prompt has done its part.
                getActivity().startActivityForResult(intent, 1);
                dismiss();
                break;
        }
    }
}
