/*
 * Stand-in for RongCloud's RongIMClient (io.rong.imlib): the connection callback and its error
 * codes.
 */
package io.rong.imlib;

public class RongIMClient {

    public enum ErrorCode {
        /** connect was called before RongIM.init. */
        NOT_INIT
    }

    /**
     * Told how RongIM.connect went: the token was refused, the connection stands for a user id,
     * or it failed.
     */
    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }
}
