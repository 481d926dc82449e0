/*
 * WebView on Tencent's X5 engine with JavaScript and DOM storage turned on at construction. The
 * default WebViewClient keeps navigation inside this view.
 */
package com.torrolin.hime.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 腾讯X5内核的WebView:开启JavaScript,链接在本控件内打开
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        // Delegating means both constructors share the same settings setup.
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
