/*
 * Bottom-sheet dialog that lets the user pick one of three sex labels and reports the chosen label
 * to the host activity. onAttach casts the activity to OnItemClickListener3. onCreateView styles
 * the window, reads the preselected label from the "type" argument and checks the matching radio
 * button. On confirm, onClick maps the checked button id back to a label string and passes it to
 * the listener. The dialog needs a Bundle of arguments before it is shown, and a host activity
 * that implements the listener.
 */
package com.torrolin.hime.mine.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torrolin.hime.R;
import com.torrolin.hime.widget.listener.OnItemClickListener3;

public class SexFragmentDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "com.torrolin.hime.mine.dialog.SexFragmentDialog";

    private OnItemClickListener3 mListener;
    /**
     * The initializer reads the static item_male, which is already set because static fields are
     * initialized before any instance is created.
     */
    private String item = item_male;

    /**
     * checkGroup compares radio button texts against these strings, so they must match the
     * layout's button labels exactly; they are public and not final, so any code can reassign
     * them.
     */
    public static String item_female = "女";
    public static String item_male = "男";
    public static String item_secret = "保密";

    private RadioGroup group;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.progressDialog);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside closes the dialog; a click on the root view also closes it in onClick.
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.fragment_sex_dialog, container);

        // Removes the decor padding and stretches the window to full width with content height,
        // anchored to the bottom and using the bottom-sheet animation.
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(layoutParams);

        group = view.findViewById(R.id.group);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.root).setOnClickListener(this);

        // getArguments() must not be null, so callers have to set a Bundle before showing the
        // dialog; a missing or empty "type" falls back to item_male, which checks the first button
        // whose text is the male label.
        item = getArguments().getString("type");
        if (TextUtils.isEmpty(item)) {
            item = item_male;
        }

        checkGroup();
        return view;
    }

    /**
     * Checks the first child whose text equals item and stops there. Each child it visits is cast
     * to RadioButton, so the group must hold only RadioButtons. If no text matches, no button is
     * checked.
     */
    private void checkGroup() {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).getText().equals(item)) {
                ((RadioButton) group.getChildAt(i)).setChecked(true);
                break;
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root:
                dismiss();
                break;
            case R.id.confirm:
                // With no listener, the choice is dropped and the dialog only closes. If the
                // checked id matches none of the three cases, for example -1 when nothing is
                // checked, item keeps the value read from the arguments.
                if (mListener != null) {
                    switch (group.getCheckedRadioButtonId()) {
                        case R.id.man:
                            item = item_male;
                            break;
                        case R.id.woman:
                            item = item_female;
                            break;
                        case R.id.other:
                            item = item_secret;
                            break;
                    }
                    // Sends the label string with 0 for both the position and the extra value; for
                    // example, checking R.id.woman sends item_female.
                    mListener.onItemClick(v, 0, item, 0);
                }
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context argument is ignored and the host activity is cast instead, so any activity
        // that shows this dialog must implement OnItemClickListener3, or a ClassCastException is
        // thrown here.
        mListener = (OnItemClickListener3) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared on destroy so the fragment no longer keeps a reference to the activity.
        mListener = null;
    }
}
