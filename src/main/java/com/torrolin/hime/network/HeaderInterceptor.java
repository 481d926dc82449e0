/*
 * Adds a token header and fixed client headers to every OkHttp request, then passes the request
 * on.
 */
package com.torrolin.hime.network;

import android.content.Context;
import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private Context mCtx;
    private final static String KEY_UUID = "key_uuid";

    public HeaderInterceptor(Context mCtx) {
        this.mCtx = mCtx;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any existing value with the same name. "Version-Code" carries the
        // Android release string.
        Request request = chain.request().newBuilder()
                .header("token",UserManager.getInstance().getToken(mCtx))
                .header("Version-Code", Build.VERSION.RELEASE)
                .header("System-Type", "android")
                .build();
        return chain.proceed(request);
    }
}
