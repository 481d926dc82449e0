/*
 * Shows a full-width bottom sheet offering two publish actions, an outfit post or an anonymous
 * post, plus a close button. onClick starts the matching activity through that activity's
 * getIntentStart factory and then dismisses; every button ends by dismissing, so the menu never
 * stays open after a choice.
 */
package com.torrolin.hime.main.dialog;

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
import com.torrolin.hime.release.ui.AnonymityActivity;
import com.torrolin.hime.zone.ui.OutfitsActivity;

/**
 * 发布菜单: the middle tab's menu, to publish an outfit post or an anonymous tree-hole post.
 */
public class MenuDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = MenuDialog.class.getName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.progressDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_dialog, container);

        // Clearing decor padding and setting MATCH_PARENT width with BOTTOM gravity pin the sheet
        // to the screen's bottom edge; windowAnimations applies the bottom-dialog animation.
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(params);

        view.findViewById(R.id.outfits).setOnClickListener(this);
        view.findViewById(R.id.treehole).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The close button has no case: it goes straight to the dismiss below, which runs for all
        // three buttons.
        switch (view.getId()) {
            case R.id.outfits:
                // Starts the activity before dismissing, while the fragment is still attached and
                // getActivity returns its host.
                startActivity(OutfitsActivity.getIntentStart(getActivity()));
                break;
            case R.id.treehole:
                startActivity(AnonymityActivity.getIntentStart(getActivity()));
                break;
        }
        dismiss();
    }
}
