/*
 * Stand-in for RongCloud's RongIM (io.rong.imkit): no chat server is reached. connect() accepts
 * any non-empty token and answers on the main thread with the user id the token carries (the text
 * before its first ':'; the whole token when there is none). Private chats open
 * ConversationActivity and keep their messages in memory (Conversations).
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();
    private static boolean initialized;

    private UserInfo currentUserInfo;

    private RongIM() {
    }

    /**
     * Starts the chat service for this process, with no chats and no signed-in user yet.
     */
    public static void init(Context context) {
        initialized = true;
        INSTANCE.currentUserInfo = null;
        Conversations.clear();
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (!initialized) {
                    callback.onError(RongIMClient.ErrorCode.NOT_INIT);
                } else if (TextUtils.isEmpty(token)) {
                    callback.onTokenIncorrect();
                } else {
                    int colon = token.indexOf(':');
                    callback.onSuccess(colon > 0 ? token.substring(0, colon) : token);
                }
            }
        });
    }

    /**
     * Would point out messages arriving below the visible ones; no message arrives from elsewhere
     * here, so there is nothing to point out.
     */
    public void enableNewComingMessageIcon(boolean enable) {
    }

    /**
     * Would point out unread messages above the visible ones; every message here is one this
     * device sent, so none is unread.
     */
    public void enableUnreadMessageIcon(boolean enable) {
    }

    /**
     * Updates the name and portrait shown for userInfo's user.
     */
    public void refreshUserInfoCache(UserInfo userInfo) {
        Conversations.putUser(userInfo);
    }

    /**
     * The signed-in user, whose name marks the messages this device sends.
     */
    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        Conversations.putUser(userInfo);
    }

    UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    /**
     * Opens the private chat with targetId, titled title.
     */
    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setClass(context, ConversationActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
