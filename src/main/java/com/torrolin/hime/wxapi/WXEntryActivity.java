/*
 * Inherits all of its behaviour from the Umeng library's WeChat callback activity and adds none of
 * its own.
 */
package com.torrolin.hime.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
