/*
 * Settings screen that shows the installed version name and the current cache size, and routes
 * taps to sub-screens, cache clearing or logout. onCreate wires every row to the single onClick
 * handler, then fills the version and cache labels. The cache label does double duty: it is
 * refreshed after a clear, and its text decides whether the clear-cache dialog opens at all. Both
 * confirmation dialogs are looked up by tag in the support fragment manager before a new one is
 * built, so repeated taps reuse a registered dialog instead of stacking copies.
 */
package com.torrolin.hime.mine.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.login.LoginActivity;
import com.torrolin.hime.mine.dialog.ClearCacheDialog;
import com.torrolin.hime.mine.dialog.ExitFragmentDialog;
import com.torrolin.hime.mine.dialog.OnExitListener;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.utils.FileUtils;
import com.torrolin.hime.widget.listener.OnItemClickListener;

/**
 *  Describe: 设置页
 */

public class SettingActivity extends   BaseActivity implements View.OnClickListener {
    /**
     * Label holding the formatted cache size; onClick reads its text to decide whether there is
     * anything to clear.
     */
    private TextView getCacheSize;
    private ClearCacheDialog cacheDialog;
    /**
     * Kept in a field so the exit callback, which runs later, can dismiss the same instance it was
     * shown through.
     */
    public ExitFragmentDialog fragmentDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        getVersion();
        getCacheSize();
    }


    /**
     * Every row shares this activity as its listener, so a new row needs both a registration here
     * and a case in onClick.
     */
    private void initView() {
        findViewById(R.id.exit).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.userInfo).setOnClickListener(this);
        findViewById(R.id.disclaimer).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
        findViewById(R.id.blackList).setOnClickListener(this);
        findViewById(R.id.clearCache).setOnClickListener(this);
        getCacheSize = (TextView) findViewById(R.id.getCacheSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.exit:
                showDialog();
                break;
            case R.id.userInfo:
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            case R.id.disclaimer:
                startActivity(new Intent(this, DisclaimerActivity.class));
                break;
            case R.id.privacy:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            // An empty label (size not computed or lookup failed) or exactly "0K" after trimming
            // is treated as nothing to clear, so no dialog appears; any other text, such as
            // "1.2M", opens it.
            case R.id.clearCache:
                if(!TextUtils.isEmpty(getCacheSize.getText().toString()) &&
                        !getCacheSize.getText().toString().trim().equals("0K")){
                    showCacheDialog();
                }
                break;
            case R.id.blackList:
                startActivity(BlackListActivity.getStartIntent(this));
                break;
        }
    }

    private void showDialog(){
        fragmentDialog = (ExitFragmentDialog) getSupportFragmentManager().findFragmentByTag(ExitFragmentDialog.TAG);
        if (fragmentDialog == null) {
            fragmentDialog = new ExitFragmentDialog();
            fragmentDialog.setOnClickListener(new OnExitListener() {
                @Override
                public void onExit() {
                    // Stored user data is cleared before the login screen opens, so the login flow
                    // never sees the old session; the dialog is dismissed before this activity
                    // finishes.
                    UserManager.getInstance().clear(SettingActivity.this);
                    fragmentDialog.dismiss();
                    //跳转到登录页面
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });
        }
        fragmentDialog.show(getSupportFragmentManager(), ExitFragmentDialog.TAG);
    }

    private void dismissDialog() {
        if (fragmentDialog != null) {
            fragmentDialog.dismiss();
        }
    }

    /**
     * The click listener is attached only when the dialog is created here; a dialog already
     * registered under the tag is shown again as is.
     */
    private void showCacheDialog(){
        cacheDialog = (ClearCacheDialog) getSupportFragmentManager().findFragmentByTag(ClearCacheDialog.TAG);
        if (cacheDialog == null) {
            cacheDialog = new ClearCacheDialog();
            cacheDialog.setClickListener(new OnItemClickListener(){
                @Override
                public void onItemClick(View view, int position, int id) {
                    // Clears via the application context, then recomputes the label so the next
                    // tap on the row sees the new size, for example "0K", and stays closed.
                    FileUtils.clearAllCache(getApplication());
                    getCacheSize();
                    cacheDialog.dismiss();
                }
            });
        }
        cacheDialog.show(getSupportFragmentManager(), ClearCacheDialog.TAG);
    }

    /**
     * Looks up this app's own package with no extra flags; if the lookup throws, the version label
     * keeps its layout text.
     */
    private void getVersion() {
        PackageManager pm = this.getPackageManager();
        PackageInfo pi = null;
        String  versionName = null;
        try {
            pi = pm.getPackageInfo(this.getPackageName(), 0);
            versionName = pi.versionName;
            TextView version = (TextView) findViewById(R.id.version);
            version.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from measuring the cache is printed and swallowed, leaving the label with its
     * previous text.
     */
    private void   getCacheSize(){
        try {
            getCacheSize.setText(FileUtils.getTotalCacheSize(this));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
