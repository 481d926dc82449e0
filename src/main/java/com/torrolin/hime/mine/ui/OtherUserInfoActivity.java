/*
 * Read-only detail screen for another user's profile. It reads the id from the "userId" extra and
 * fetches the profile through MineLoader.getOtherUserInfo. It then fills the avatar and its
 * border, nickname, gender, birthday and intro. Back simply finishes the screen.
 */
package com.torrolin.hime.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.mine.bean.UserInfo;
import com.torrolin.hime.mine.loader.MineLoader;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.widget.BorderImage;

/**
 * 他人的个人信息
 */

public class OtherUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private MineLoader loader;
    private BorderImage userIcon;
    private String userId;

    /**
     * The extra key "userId" must match the one onCreate reads.
     */
    public static Intent getIntentStart(Context context, String userId) {
        Intent intent = new Intent(context, OtherUserInfoActivity.class);
        intent.putExtra("userId", userId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user_info);

        userId = getIntent().getStringExtra("userId");
        // Views are looked up before the request starts, so userIcon is assigned by the time the
        // reply arrives.
        initView();

        loader = new MineLoader(this);

        getOtherUserInfo(userId);
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        userIcon = (BorderImage) findViewById(R.id.userIcon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void getOtherUserInfo(String userId) {
        loader.getOtherUserInfo(userId).subscribe(new BaseObserver<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A null reply leaves every field at its layout default.
                if (userInfo != null) {
                    //用户头像
                    Glide.with(OtherUserInfoActivity.this).load("" + userInfo.getIcon()).into(userIcon.getImageView());
                    // The border is shown only when the user has a non-empty frame value.
                    if (TextUtils.isEmpty(userInfo.getFrame())) {
                        userIcon.setBorder(false);
                    } else {
                        userIcon.setBorder(true);
                    }
                    ((TextView) findViewById(R.id.name)).setText(userInfo.getNickname()); //用户名
                    ((TextView) findViewById(R.id.sex)).setText(userInfo.getGender());  //性别
                    ((TextView) findViewById(R.id.birthday)).setText(userInfo.getBirthday()); //生日
                    ((TextView) findViewById(R.id.intros)).setText(userInfo.getSignature()); //简介
                }
            }
        });
    }
}
