/*
 * Shows a bottom sheet with three actions for one reply left to the user: answer it, open its
 * post, or cancel. The host sets a listener through replyListener and supplies the reply's details
 * as arguments; onClick reads left_type, post_id and words_id from those arguments at click time
 * and passes them to the listener. Only cancel dismisses the dialog.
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

/**
 * Actions on one reply to me: answer it, or open the post it was left on. Arguments:
 * "words_id", "target_id", "left_type", "post_id".
 */
public class ChatReplyDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = ChatReplyDialog.class.getName();

    private OnReplyListener mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.progressDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_reply_dialog, container);

        // Zero decor padding plus MATCH_PARENT width and BOTTOM gravity make the dialog span the
        // screen edge to edge at the bottom, with the bottom-dialog animation style.
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(params);

        view.findViewById(R.id.reply).setOnClickListener(this);
        view.findViewById(R.id.jump).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        return view;
    }

    /**
     * The listener lives only in this field, not in the arguments, so an instance recreated by the
     * system has none until this is called again, and reply and jump then do nothing.
     */
    public void replyListener(OnReplyListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        Bundle args = getArguments();
        switch (view.getId()) {
            case R.id.reply:
                if (mListener != null) {
                    // Neither reply nor jump dismisses here, so the listener decides whether to
                    // close the dialog.
                    mListener.onReplyMessage(args.getString("left_type"), args.getString("post_id"), args.getString("words_id"));
                }
                break;
            case R.id.jump:
                if (mListener != null) {
                    mListener.onReplyJump(args.getString("left_type"), args.getString("post_id"));
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    public interface OnReplyListener {
        /**
         * Answer the reply; leftType tells whether it was left on a post or on a comment.
         */
        void onReplyMessage(String leftType, String postId, String wordsId);

        /**
         * Open the post the reply belongs to.
         */
        void onReplyJump(String leftType, String postId);
    }
}
