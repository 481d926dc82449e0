/*
 * Splash screen that first makes sure the permissions from PermissionUtils.readWriteAndCmera have
 * been asked for. After a three-second delay it opens MainActivity when both a token and a user id
 * are stored, or LoginActivity otherwise. redirectLater() schedules that redirect. It runs straight
 * from onCreate when the permissions are already held, or from onRequestPermissionsResult after the
 * request, whatever the user chose. onDestroy cancels any redirect still pending.
 */
package com.torrolin.hime.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torrolin.hime.R;
import com.torrolin.hime.login.LoginActivity;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.utils.MatchStateUtils;
import com.torrolin.hime.utils.PermissionUtils;
import com.torrolin.hime.utils.ScreenUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @desc 启动页
 */
public class StartActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Holds the delayed redirect so that onDestroy can cancel it.
     */
    private Handler handler;
    private ImageView image;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchStateUtils.setStateTextAndIconColor(this);
        setContentView(R.layout.activity_start);
        initView();
        if (EasyPermissions.hasPermissions(this, PermissionUtils.readWriteAndCmera())) {
            redirectLater();
        } else {
            // 请求权限
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.permission_str), 0, PermissionUtils.readWriteAndCmera());
        }
    }

    private void redirectLater() {
        // 3秒后跳转到对应界面
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both the token and the user id must be non-empty to skip login; either one
                // missing leads to LoginActivity. Both branches finish the splash so back does not
                // return to it.
                if (!TextUtils.isEmpty(UserManager.getInstance().getToken(getApplicationContext()))
                        && !TextUtils.isEmpty(UserManager.getInstance().getUserId(getApplicationContext()))) {
                    Intent i = new Intent(StartActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(StartActivity.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        }, 3000);
    }

    private void initView() {
        int dip15 = ScreenUtils.dip2px(this, 15);
        image = (ImageView) findViewById(R.id.image);
        // Width is the screen width less a 15dp margin on each side; for example, on a 1080px
        // screen where 15dp is 45px the image is 990px wide.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(this) - dip15 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dip15, dip15, dip15, 0);
        image.setLayoutParams(lp);
        image.setMaxWidth(ScreenUtils.getScreenWidth(this));
        image.setMaxHeight(ScreenUtils.getScreenHeight(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping the pending runnable stops a destroyed splash from navigating, for example
            // after back is pressed during the delay.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 调用EasyPermissions提供的方法
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, StartActivity.this);
        // The redirect starts here whether or not the permissions were granted; the
        // EasyPermissions callbacks below do nothing.
        redirectLater();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
}
