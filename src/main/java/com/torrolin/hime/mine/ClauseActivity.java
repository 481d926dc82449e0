/*
 * Shows the bundled clause.html page in an X5WebView, with a back button that finishes the
 * activity.
 */
package com.torrolin.hime.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.utils.X5WebView;
import com.tencent.smtt.sdk.WebSettings;

public class ClauseActivity extends BaseActivity {

    X5WebView webview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clause);
        webview = findViewById(R.id.webview);
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.loadUrl("file:///android_asset/clause.html");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
