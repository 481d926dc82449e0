/*
 * Stand-in for UMeng's WXCallbackActivity (com.umeng.socialize.weixin.view): the screen WeChat
 * returns to after sign-in or share. No WeChat is reached here, so it has nothing to pass on and
 * closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
