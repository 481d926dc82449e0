/*
 * Shows a web page in an X5WebView, with the page chosen by the "type" extra. For the first three
 * types it appends the user id, and for goods details also the cid, to the base URL. It also
 * exposes a JavaScript bridge named "injectedObject". The web client keeps link navigation inside
 * the view and records the URL of each page that starts. The bridge methods use that URL to act
 * only while the current page's host matches the base URL's host. The invite type also fetches
 * share text in the background, which the share dialog later shows.
 */
package com.torrolin.hime.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.mine.bean.InviteCodeData;
import com.torrolin.hime.mine.loader.MineLoader;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.release.dialog.ShareFragmentDialog;
import com.torrolin.hime.utils.X5WebView;
import com.torrolin.hime.utils.bean.ShareData;

public class WebViewActivity extends BaseActivity {
    private X5WebView webview;
    private String mUrl;
    private int mType;
    private String mCid;
    private volatile String mPageUrl;

    /**
     * Values for the "type" extra. Any other value, including the default -1, loads nothing.
     */
    public static int NVITATION_CODE = 1;
    public static int ATTESTATION_CODE = 2;
    public static int GOODS_DETAILS_CODE = 3;
    public static int TYPE_NONE = 4;

    /**
     * Builds the launch intent. This overload leaves "cid" and "title" unset, so it fits types
     * other than goods details.
     */
    public static Intent getInstence(Context context,String url,int type){
        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("type",type);
        return intent;
    }

    public static Intent getInstence(Context context,String url,int type,String cid,String title){
        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("type",type);
        intent.putExtra("cid",cid);
        intent.putExtra("title",title);
        return intent;
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mType = getIntent().getIntExtra("type",-1);
        mUrl = getIntent().getStringExtra("url");
        mCid = getIntent().getStringExtra("cid");
        webview = findViewById(R.id.webview);
        if (mType == NVITATION_CODE){
            ((TextView)findViewById(R.id.title)).setText("我的邀请码");
            // For user id 42 this appends "/?uid=42" to the base URL.
            mUrl = mUrl + "/?uid=" + UserManager.getInstance().getUserId();
            // Runs asynchronously. Until it succeeds, shareContent stays null.
            getInviteCode();
            webview.loadUrl(mUrl);
            webview.addJavascriptInterface(new MyJavascriptInterface(this), "injectedObject");
            webview.setWebViewClient(client);
        } else if (mType == ATTESTATION_CODE){
            ((TextView)findViewById(R.id.title)).setText("我的权限");
            mUrl = mUrl + "/?uid=" + UserManager.getInstance().getUserId();
            webview.loadUrl(mUrl);
            webview.addJavascriptInterface(new MyJavascriptInterface(this), "injectedObject");
            webview.setWebViewClient(client);
        } else if (mType == GOODS_DETAILS_CODE){
            ((TextView)findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
            // For user id 42 and cid 7 the suffix is "/?from=1&uid=42&cid=7".
            mUrl = mUrl + "/?from=1&uid="+UserManager.getInstance().getUserId()+"&cid="+mCid;
            webview.loadUrl(mUrl);
            webview.addJavascriptInterface(new MyJavascriptInterface(this), "injectedObject");
            webview.setWebViewClient(client);
        } else if (mType == TYPE_NONE){
            webview.loadUrl(mUrl);
            webview.setWebViewClient(client);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getInviteCode(){
        new MineLoader(this).getInviteCode().subscribe(new BaseObserver<InviteCodeData>() {
            @Override
            public void onSuccess(InviteCodeData inviteCodeData) {
                if (inviteCodeData != null) {
                    shareContent = inviteCodeData.getShare_str();
                }
            }
        });
    }

    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every clicked link in this same view and returns true, so the navigation is
            // not passed to another handler.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Records the page now loading. The field is volatile so that bridge calls, which can
            // run on another thread, see the latest value.
            mPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }
    };

    /**
     * Compares hosts only, ignoring case. Scheme, port and path are not checked. Returns false
     * before any page has started or when the base URL has no host.
     */
    private boolean isOwnPage() {
        String page = mPageUrl;
        if (page == null || mUrl == null) {
            return false;
        }
        String baseHost = Uri.parse(mUrl).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(Uri.parse(page).getHost());
    }


    private class MyJavascriptInterface {

        public MyJavascriptInterface(WebViewActivity webViewActivity) {
        }

        @JavascriptInterface
        public void jumpToTheDetail() {
            startActivity(new Intent(WebViewActivity.this, com.torrolin.hime.zone.ui.LotteryActivity.class));
        }

        @JavascriptInterface
        public void checkLotteryIntroduct() {
            Log.i("TAG", "抽奖须知");
        }

        @JavascriptInterface
        public void passExam() {
            // Ignored unless the current page shares the base URL's host. When it does, the
            // granted flag is stored and the screen closes.
            if (!isOwnPage()) {
                return;
            }
            UserManager.getInstance().setIsGranted(true);
            finish();
        }

        @JavascriptInterface
        public void copyString() {
            if (!isOwnPage()) {
                return;
            }
            // Reuses a dialog already attached under the same tag. A reused dialog keeps the share
            // data it was created with.
            shareDialog = (ShareFragmentDialog) getSupportFragmentManager().findFragmentByTag(ShareFragmentDialog.TAG);
            if (shareDialog == null) {
                shareDialog = new ShareFragmentDialog();
                Bundle bundle = new Bundle();
                ShareData shareData = new ShareData();
                // Holds whatever invite text has arrived by now, and can be null if the fetch has
                // not finished.
                shareData.setDescription(shareContent);
                bundle.putParcelable("shareData", shareData);
                shareDialog.setArguments(bundle);
            }
            shareDialog.show(getSupportFragmentManager(), ShareFragmentDialog.TAG);
        }

    }

    private ShareFragmentDialog shareDialog;
    private String shareContent;
}
