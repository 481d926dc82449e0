/*
 * Part of the stand-in for the app's backend server (not a rebuild): one request as a route sees
 * it: the form fields of a POST body and the query parameters, and the session named by the
 * `token` header (network/HeaderInterceptor sends it on every call, "" when logged out).
 */
package backend;

import java.util.Map;

public final class Call {
    private final Store store;
    private final Map<String, String> params;
    private final String token;

    Call(Store store, Map<String, String> params, String token) {
        this.store = store;
        this.params = params;
        this.token = token;
    }

    /** A form field or query parameter, null if absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** A whole-number parameter that is at least 0; absent or empty is 0, anything else refused. */
    public int intParam(String name) throws Fail {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? 0 : Math.max(0, Integer.parseInt(v));
        } catch (NumberFormatException e) {
            throw new Fail(-1, "参数错误");
        }
    }

    /** The signed-in user, else the token error. */
    public Store.User user() throws Fail {
        Store.User u = userOrNull();
        if (u == null) {
            throw Fail.token();
        }
        return u;
    }

    public Store.User userOrNull() {
        return token == null || token.isEmpty() ? null : store.userByToken(token);
    }
}
