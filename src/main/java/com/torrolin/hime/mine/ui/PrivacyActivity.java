/*
 * Shows the bundled privacy page from the app's assets in an X5WebView, with a back button that
 * closes the activity.
 */
package com.torrolin.hime.mine.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.utils.X5WebView;

/**
 * 隐私政策页,显示内置的privacy.html
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        X5WebView webview = findViewById(R.id.webview);
        webview.loadUrl("file:///android_asset/privacy.html");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
