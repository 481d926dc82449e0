/*
 * Part of the stand-in for the app's backend server (not a rebuild): a refused call. The envelope
 * carries its code and message (see Backend: TOKEN_ERROR, or a negative code with a message the
 * app shows).
 */
package backend;

public class Fail extends Exception {
    public final int code;

    public Fail(int code, String msg) {
        super(msg);
        this.code = code;
    }

    /** The call needs a session and the `token` header names none. */
    public static Fail token() {
        return new Fail(Backend.TOKEN_ERROR, "登录已失效，请重新登录");
    }
}
