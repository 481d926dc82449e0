/*
 * Shows one comment with its replies and lets the user post a reply. The id extra fetches the
 * comment through RecommendLoader.getCommentDetails, and setInfo fills the header views and the
 * reply list from the result. sendComment posts to the sendId extra; on success it clears the
 * input, hides the keyboard and calls getInfo again so the new reply appears. Touches outside the
 * input and the bottom bar hide the soft keyboard.
 */
package com.torrolin.hime.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.main.adapter.ReplyMessageAdapter;
import com.torrolin.hime.main.bean.CommentItemInfo;
import com.torrolin.hime.main.load.RecommendLoader;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.utils.KeyboardUtils;
import com.torrolin.hime.widget.RadiusImageView;

public class ReplyMessageActivity extends BaseActivity implements View.OnClickListener {

    private RadiusImageView userIcon;
    private RecyclerView replyList;

    private EditText message;
    private LinearLayout bottom;
    private TextView send;
    private ReplyMessageAdapter adapter;
    /**
     * Id whose details are loaded; sendId is the separate value that replies are sent to.
     */
    private String id;
    private RecommendLoader loader;
    private String sendId;

    /**
     * @param context 入口
     */
    public static Intent getStartIntent(Context context, String id, String sendId) {
        Intent intent = new Intent(context, ReplyMessageActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("sendId", sendId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_message);
        id = getIntent().getStringExtra("id");
        sendId = getIntent().getStringExtra("sendId");
        loader = new RecommendLoader(this);
        initView();
        getInfo();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        userIcon = (RadiusImageView) findViewById(R.id.userIcon);
        replyList = (RecyclerView) findViewById(R.id.replyList);
        message = (EditText) findViewById(R.id.message);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        send = (TextView) findViewById(R.id.send);
        send.setOnClickListener(this);
        replyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 获取回复消息详情
     */
    public void getInfo() {
        loader.getCommentDetails(id).subscribe(new BaseObserver<CommentItemInfo>(this, true) {
            @Override
            public void onSuccess(CommentItemInfo commentItemInfo) {
                setInfo(commentItemInfo);
            }

            @Override
            public void onFailing(int code, String message) {
                // Failures are left entirely to BaseObserver's default handling.
                super.onFailing(code, message);
            }
        });
    }

    private boolean checkInfo() {
        // Whitespace-only input counts as empty, so send does nothing for it; the text actually
        // sent is not trimmed.
        return !TextUtils.isEmpty(message.getText().toString().trim());
    }

    private void setInfo(CommentItemInfo commentItemInfo) {
        if (commentItemInfo != null) {
            ((TextView) findViewById(R.id.replyContent)).setText(commentItemInfo.getContent());
            ((TextView) findViewById(R.id.userName)).setText(commentItemInfo.getNickname());
            ((TextView) findViewById(R.id.date)).setText(commentItemInfo.getTime());
            // Appending "" makes a String of the icon value, so a null icon becomes the text
            // "null".
            Glide.with(this).load(commentItemInfo.getIcon() + "").into(userIcon);
            // Replies are only touched when leave_words is present; the adapter is built on the
            // first load and refilled on each reload after a send.
            if (commentItemInfo.getLeave_words() != null) {
                if (adapter == null) {
                    adapter = new ReplyMessageAdapter(this, commentItemInfo.getLeave_words().getData());
                    replyList.setAdapter(adapter);
                } else {
                    adapter.setData(commentItemInfo.getLeave_words().getData());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send:
                if (checkInfo()) {
                    sendComment();
                }
                break;
        }
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // The text goes out as typed, with the fixed 2 and an empty last argument; only onSuccess
        // is overridden, so the input keeps its text when the send fails.
        loader.sendCommentInfo(sendId, 2, message.getText().toString(), "").subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                message.setText("");
                Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
                KeyboardUtils.hideInputMethod(ReplyMessageActivity.this, send);
                getInfo();
            }
        });
    }

    /**
     * 点击区域
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down can hide the keyboard; every path still passes the event to super, so
        // normal dispatch goes on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocusView = getCurrentFocus();
            if (currentFocusView != null && isShouldHideInput(currentFocusView, ev)) {
                if (KeyboardUtils.hideInputMethod(ReplyMessageActivity.this, currentFocusView)) {
                    return super.dispatchTouchEvent(ev);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true when a touch should hide the keyboard while v has focus.
     */
    public boolean isShouldHideInput(View v, MotionEvent ev) {
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        if (v instanceof EditText) {
            // With a focused EditText and the touch inside message, the event coordinates are
            // checked against v's window bounds. For example, v at (40, 1000) sized 600x80 and a
            // touch at (100, 1020) lies inside, so this returns false and the keyboard stays.
            if (KeyboardUtils.isTouchPointInView(message, rawX, rawY)) {
                //如果点击的是输入框区域，则不隐藏键盘
                int[] leftTop = {0, 0};
                //获取输入框当前的location位置
                v.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
            } else {
                //否则隐藏键盘
                return !KeyboardUtils.isTouchPointInView(bottom, rawX, rawY);
            }
        } else {
            return !KeyboardUtils.isTouchPointInView(bottom, rawX, rawY);
        }
    }
}
