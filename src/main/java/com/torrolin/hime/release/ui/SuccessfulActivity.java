/*
 * Screen shown after a successful post. It keeps the new post's id and offers three actions: open
 * that post in DetailsActivity, finish to go back to posting, or go back. Both the back button and
 * the hardware back key post a ReleaseSucceedBack event on the default EventBus before closing;
 * the plain finish path does not.
 */
package com.torrolin.hime.release.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.main.ui.DetailsActivity;
import com.torrolin.hime.zone.bean.ReleaseSucceedBack;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布成功后跳转到的页面
 */
public class SuccessfulActivity extends BaseActivity implements View.OnClickListener {

    private String postId;




    /**
     * The "postId" key must match the one onCreate reads.
     */
    public static Intent getStartIntent(Context context, String postId) {
        Intent intent = new Intent(context, SuccessfulActivity.class);
        intent.putExtra("postId", postId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_successful);
        postId = getIntent().getStringExtra("postId");
        findViewById(R.id.goSee).setOnClickListener(this);
        findViewById(R.id.release).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goSee:
                Intent intent = new Intent(SuccessfulActivity.this, DetailsActivity.class);
                // DetailsActivity receives the post id under the key "id"; this screen stays open
                // underneath it.
                intent.putExtra("id", postId);
                startActivity(intent);
                break;
            case R.id.release:
                finish();
                break;
            case R.id.back:
                EventBus.getDefault().post(new ReleaseSucceedBack());
                finish();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The event is posted before super handles the key, so subscribers receive it even as
            // the activity finishes.
            EventBus.getDefault().post(new ReleaseSucceedBack());
        }
        return super.onKeyDown(keyCode, event);
    }

}
