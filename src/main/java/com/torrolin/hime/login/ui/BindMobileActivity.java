/*
 * Finishes a third-party login by binding a phone number: the user requests an SMS code, enters
 * it, and the bind call chosen by the tag extra returns a UserInfo. On success the screen connects
 * RongIM with that user's token, stores the user in UserManager under the same tag, opens
 * MainActivity and closes itself. getIntentStart builds the Intent carrying tag and uid, which
 * onCreate reads back. A 60-second CountDownTimer and the isStart flag stop a second code request
 * while the countdown runs. The agreement links open ClauseActivity, DisclaimerActivity or PrivacyActivity.
 */
package com.torrolin.hime.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torrolin.hime.R;
import com.torrolin.hime.app.HimeApplication;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.login.LoginLoader;
import com.torrolin.hime.main.ui.MainActivity;
import com.torrolin.hime.mine.ClauseActivity;
import com.torrolin.hime.mine.bean.UserInfo;
import com.torrolin.hime.mine.loader.ThirdpartyLoginLoader;
import com.torrolin.hime.mine.ui.DisclaimerActivity;
import com.torrolin.hime.mine.ui.PrivacyActivity;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.network.UserManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class BindMobileActivity extends BaseActivity implements View.OnClickListener {
    private EditText phone;
    private EditText code;
    private TextView getCode;
    private int mTag; //12 wb  13 wx 14 qq
    /**
     * Read from the uid extra and passed unchanged as the third argument of bindWb, bindWx or
     * bindQq.
     */
    private String uid;
    private ThirdpartyLoginLoader thirdpartyLoginLoader;
    /**
     * True from the first countdown tick until onFinish; while it is true, a tap on getCode sends
     * no new request.
     */
    public boolean isStart;
    private LoginLoader loginLoader;

    /**
     * Callers should start the screen with this Intent, since onCreate reads the tag and uid
     * extras under these exact keys; tag selects the bind call in onClick.
     */
    public static Intent getIntentStart(Activity activity, int tag, String uid) {
        Intent intent = new Intent(activity, BindMobileActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("uid", uid);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        // A missing tag yields -1, for which the bind button still validates the input but sends
        // nothing.
        mTag = getIntent().getIntExtra("tag", -1);
        uid = getIntent().getStringExtra("uid");
        initView();
        thirdpartyLoginLoader = new ThirdpartyLoginLoader(this);
        // Both loaders are created after initView and are used only from click handlers, so they
        // exist before any tap is handled.
        loginLoader = new LoginLoader(this);
    }

    private void initView() {
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        findViewById(R.id.bind).setOnClickListener(this);
        getCode = findViewById(R.id.getCode);
        getCode.setOnClickListener(this);
        findViewById(R.id.agreement).setOnClickListener(this);
        findViewById(R.id.liability).setOnClickListener(this);
        findViewById(R.id.intimacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind:
                // Checks run in order, and the first failure shows a toast and returns: empty
                // phone, empty code, then a code whose trimmed length is not 6, so 12345 is
                // rejected.
                if (TextUtils.isEmpty(phone.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(code.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (code.getText().toString().trim().length() != 6) {
                    Toast.makeText(getApplication(), com.torrolin.hime.R.string.login_phone_code_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Tags WB, WX and QQ pick bindWb, bindWx and bindQq; any other value, including
                // -1, falls through without a request.
                if (mTag != -1) {
                    switch (mTag) {
                        case UserManager.WB:
                            thirdpartyLoginLoader.bindWb(phone.getText().toString().trim(), code.getText().toString().trim(), uid)
                                    .subscribe(new BaseObserver<UserInfo>(this, true) {
                                        @Override
                                        public void onSuccess(UserInfo result) {
                                            Toast.makeText(HimeApplication.getContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                                            // RYConnect only starts an asynchronous connection, so
                                            // the user is stored, MainActivity is opened and this
                                            // screen is finished without waiting for RongIM.
                                            RYConnect(result, mTag);
                                            // The login type passed to UserManager matches the tag
                                            // of this branch.
                                            UserManager.getInstance().setUserInfo(result, UserManager.WB);
                                            jumpMain();
                                            finish();
                                        }
                                    });
                            break;
                        case UserManager.WX:
                            thirdpartyLoginLoader.bindWx(phone.getText().toString().trim(), code.getText().toString().trim(), uid)
                                    .subscribe(new BaseObserver<UserInfo>(this, true) {
                                        @Override
                                        public void onSuccess(UserInfo result) {
                                            Toast.makeText(HimeApplication.getContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                                            RYConnect(result, mTag);
                                            UserManager.getInstance().setUserInfo(result, UserManager.WX);
                                            jumpMain();
                                            finish();
                                        }
                                    });
                            break;
                        case UserManager.QQ:
                            thirdpartyLoginLoader.bindQq(phone.getText().toString().trim(), code.getText().toString().trim(), uid)
                                    .subscribe(new BaseObserver<UserInfo>(this, true) {
                                        @Override
                                        public void onSuccess(UserInfo result) {
                                            Toast.makeText(HimeApplication.getContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                                            RYConnect(result, mTag);
                                            UserManager.getInstance().setUserInfo(result, UserManager.QQ);
                                            jumpMain();
                                            finish();
                                        }
                                    });
                            break;
                    }
                }
                break;
            case R.id.getCode:
                TextView tv_phone = findViewById(R.id.phone);
                // The first check uses the untrimmed text, so spaces alone pass it; the trimmed
                // length check then rejects them, since three spaces trim to length 0, which is
                // below 11.
                if (TextUtils.isEmpty(tv_phone.getText().toString())) {
                    Toast.makeText(getApplication(), com.torrolin.hime.R.string.login_phone_noempty, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phone.getText().toString().trim().length() < 11) {
                    Toast.makeText(getApplication(), com.torrolin.hime.R.string.login_phone_or_code_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // isStart is set by the timer, not here, so this guard only takes effect once a
                // code request has succeeded.
                if (!isStart) {
                    loginLoader.getAuthCode(phone.getText().toString()).subscribe(new BaseObserver<Object>(this, true) {
                        public CountDownTimer timer;

                        @Override
                        public void onSuccess(Object result) {
                            // Counts down 60000 ms in 1000 ms steps, and each tick shows whole
                            // seconds left, so 59400 ms remaining displays 59秒; onFinish restores
                            // the label to 重新获取 and clears isStart.
                            timer = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    isStart = true;
                                    getCode.setText((millisUntilFinished / 1000) + "秒");
                                }

                                @Override
                                public void onFinish() {
                                    isStart = false;
                                    getCode.setText("重新获取");
                                }
                            };
                            timer.start();
                            Toast.makeText(BindMobileActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailing(int code, String message) {
                            // The base handling runs first, then a toast reports that sending the
                            // code failed; the timer is not started.
                            super.onFailing(code, message);
                            Toast.makeText(BindMobileActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case R.id.agreement:
                startActivity(new Intent(this, ClauseActivity.class));
                break;
            case R.id.liability:
                startActivity(new Intent(this, DisclaimerActivity.class));
                break;
            case R.id.intimacy:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
        }
    }

    private void RYConnect(final UserInfo userInfo, final int logintype) {
        // Connects to RongIM with the IM token from the bind result.
        RongIM.connect(userInfo.getIm_token(), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String u) {
                // After connecting, the new-message and unread icons are enabled, and the current
                // RongIM user is set from the user id plus the nickname and icon URL fields that
                // the logintype case selects.
                RongIM.getInstance().enableNewComingMessageIcon(true);
                RongIM.getInstance().enableUnreadMessageIcon(true);
                switch (logintype) {
                    case UserManager.WB:
                        RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(userInfo.getUserid(), userInfo.getWb_nickname(), Uri.parse(userInfo.getWb_iconurl())));
                        break;
                    case UserManager.WX:
                        RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(userInfo.getUserid(), userInfo.getWx_nickname(), Uri.parse(userInfo.getWx_iconurl())));
                        break;
                    case UserManager.QQ:
                        RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(userInfo.getUserid(), userInfo.getQq_nickname(), Uri.parse(userInfo.getQq_iconurl())));
                        break;
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Opens MainActivity; callers follow it with finish() so this screen does not stay behind it.
     */
    private void jumpMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
