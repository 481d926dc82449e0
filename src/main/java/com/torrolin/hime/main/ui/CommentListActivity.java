/*
 * Shows one comment with its author header and a paged list of its replies, lets the user reply,
 * follow or chat with the author, and delete or report replies. onCreate reads the comment id and
 * an optional list position, builds the views and loaders, then getInfo fills the header through
 * setInfo and the first reply page through setCommentAdapter. Further pages come from footer pulls
 * that use mKey, while a new reply reloads from key 0. Sending a reply or deleting one sets
 * isCommentChange, and on back the activity then returns the adapter's reply list and the original
 * position to its caller.
 */
package com.torrolin.hime.main.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zallerio.recyclerlibrary.PullToRefreshRecyclerView;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.main.adapter.SecendCommentDetailAdapter;
import com.torrolin.hime.main.bean.CommentItemInfo;
import com.torrolin.hime.main.bean.ResultState;
import com.torrolin.hime.main.bean.SecondCommentData;
import com.torrolin.hime.main.dialog.ReportDialog;
import com.torrolin.hime.main.load.RecommendLoader;
import com.torrolin.hime.main.load.UserActionLoader;
import com.torrolin.hime.main.ui.fragment.DeleteBottomFragmentDialog;
import com.torrolin.hime.mine.ui.OtherHomeActivity;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.release.dialog.AnonymityFragmentDialog;
import com.torrolin.hime.release.dialog.DeleteFragmentDialog;
import com.torrolin.hime.utils.KeyboardUtils;
import com.torrolin.hime.utils.ToastUtils;
import com.torrolin.hime.widget.BorderImage;
import com.torrolin.hime.widget.RadiusImageView;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import cz.privemex.RefreshMode;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

/**
 * 二级评论详情
 */
public class CommentListActivity extends BaseActivity implements View.OnClickListener {

    //声明参数
    private PullToRefreshRecyclerView listview;
    /**
     * Created on the first non-null page in setCommentAdapter and null until then; its list is
     * what deletes change and what setResultData sends back.
     */
    private SecendCommentDetailAdapter adapter;
    private RecommendLoader loader;
    private UserActionLoader userActionLoader;
    private BorderImage iconImage;
    private RadiusImageView contentImage;
    private EditText message;
    private LinearLayout bottom;
    //是否需要返回评论数据
    private boolean isCommentChange;
    //外部传入的评论id
    private String id;
    //是否匿名
    private boolean isTreeHole;

    /**
     * Acts as the follow button or the private-chat button, depending on isAttention.
     */
    private TextView attention;
    //是否已关注
    private boolean isAttention;
    /**
     * userId, nickName and userImage are copied from the comment author in setInfo and used for
     * the profile, follow and chat actions.
     */
    private String userId;
    private String nickName;
    private String userImage;
    /**
     * 1 means the current user already follows the author; setInfo reads it to pick the button
     * text.
     */
    private int liked;
    /**
     * Server flag from the last page; only the value 1 lets a footer pull request another page.
     */
    private int mMore;
    /**
     * Paging key sent with getSecondCommentInfo; 0 means the first page, and that page replaces
     * the list instead of being appended.
     */
    private int mKey = 0;

    //匿名说说dialog
    private AnonymityFragmentDialog anonymityDialog;
    //评论点击dialog
    private DeleteFragmentDialog commentDelOrReportDialog;
    //底部弹框删除dialog
    private DeleteBottomFragmentDialog bottomDeleteDialog;
    //举报dialog
    private ReportDialog reportDialog;
    //外部传入的位置，返回时带回
    private int mPosition;

    /**
     * 呼出方法
     *
     * @param id
     * @return
     */
    public static Intent getStartIntent(Context context, String id) {

        Intent intent = new Intent(context, CommentListActivity.class);
        // NEW_TASK lets a non-Activity context start this screen; no position extra is added, so
        // mPosition falls back to -1.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * Static overload with three parameters, not the instance getIntent() that onCreate calls; the
     * position given here is handed back in setResultData.
     */
    public static Intent getIntent(Context context, String id, int position) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);

        // Instance getIntent() returns the launching intent; a missing position becomes -1.
        id = getIntent().getStringExtra("id");
        mPosition = getIntent().getIntExtra("position", -1);

        // Views must exist before getInfo, because its callbacks write into them; the loaders are
        // created before getInfo uses loader.
        initView();
        loader = new RecommendLoader(this);
        userActionLoader = new UserActionLoader(this);
        getInfo();
    }

    /**
     * 初始化View
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        listview = (PullToRefreshRecyclerView) findViewById(R.id.listview);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        attention = (TextView) findViewById(R.id.attention);
        attention.setOnClickListener(this);
        listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Only the footer pull is enabled, so the list can load more pages but has no header
        // refresh.
        listview.setRefreshMode(RefreshMode.PULL_FROM_END);
        iconImage = (BorderImage) findViewById(R.id.iconImage);
        contentImage = (RadiusImageView) findViewById(R.id.contentImage);
        message = (EditText) findViewById(R.id.message);

        findViewById(R.id.send).setOnClickListener(this);
        listview.setOnPullFooterToRefreshListener(new PullToRefreshRecyclerView.OnPullFooterToRefreshListener() {
            @Override
            public void onRefresh() {
                //判断是否有更多
                if (mMore == 1) {
                    // The mKey > 0 guard keeps a footer pull from asking for key 0, which would
                    // replace the list rather than append to it.
                    if (mKey > 0) {
                        getSecendComment(mKey, false);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The result is set only when a reply was sent or deleted; otherwise the activity
                // finishes without one.
                if (isCommentChange) {
                    setResultData();
                }
                finish();
                break;
            case R.id.attention:
                if (isAttention) {
                    // Refreshes the chat library's user cache first so the chat screen shows this
                    // author's name and avatar.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, nickName, Uri.parse(userImage)));
                    RongIM.getInstance().startPrivateChat(this, userId, nickName);
                } else {
                    attention();
                }

                break;
            case R.id.iconImage:
                // iconImage only gets this listener in setInfo, so userId is already filled when
                // this runs.
                startActivity(OtherHomeActivity.getStartIntent(this, userId));
                break;
            case R.id.send:
                // Replies under an anonymous comment need an anonymity identity; without one the
                // setup dialog opens and nothing is sent.
                if (isTreeHole) {
                    if (TextUtils.isEmpty(UserManager.getInstance().getAnonymity())) {
                        setAnonymity();
                        return;
                    }
                }
                if (checkInfo()) {
                    sendComment();
                } else {
                    ToastUtils.showToast("没有内容呢~");
                }
                break;
        }
    }

    /**
     * 设置新评论信息
     */
    private void sendComment() {
        // On success the input is cleared, mKey is reset to 0 and the first page is reloaded with
        // the loading indicator, so key 0 replaces the list and the new reply appears.
        loader.sendCommentInfo(id, 2, message.getText().toString(), "").subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object result) {
                isCommentChange = true;
                message.setText("");
                ToastUtils.showToast("评论成功");
                mKey = 0;
                KeyboardUtils.hideInputMethod(CommentListActivity.this, attention);
                getSecendComment(mKey, true);
            }
        });
    }


    /**
     * Trimming makes input that is only whitespace count as empty.
     */
    private boolean checkInfo() {
        if (!TextUtils.isEmpty(message.getText().toString().trim())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否返回外部页面更新数据
     */
    private void setResultData() {
        Intent intent = new Intent();
        intent.putExtra("position", mPosition);

        // Sends the adapter's whole reply list back; putParcelableArrayListExtra needs the list to
        // be an ArrayList of Parcelable items at runtime.
        intent.putParcelableArrayListExtra("data", (ArrayList) adapter.getData());
        setResult(RESULT_OK, intent);
    }

    /**
     * 获取二级接口
     */
    public void getInfo() {
        // One request fills both the header and the first reply page; setCommentInfo treats that
        // page as key 0.
        loader.getCommentDetails(id).subscribe(new BaseObserver<CommentItemInfo>() {
            @Override
            public void onSuccess(CommentItemInfo info) {
                setInfo(info);
                setCommentInfo(info.getLeave_words());
            }

            @Override
            public void onFailing(int code, String msg) {
                // Only the base failure handling runs; the reply list and empty view keep their
                // layout state.
                super.onFailing(code, msg);
            }
        });

    }

    /**
     * 设置关注
     */
    private void attention() {
        // On success the button switches to chat mode without reloading the comment, and the
        // follow count returned by the server is stored on UserManager.
        userActionLoader.attention(userId, 1).subscribe(new BaseObserver<ResultState>(this,true) {
            @Override
            public void onSuccess(ResultState value) {
                isAttention = true;
                attention.setText("私聊");
                UserManager.getInstance().setAttentionCount(value.getPaid_attention_num());
            }
        });
    }

    /**
     * 设置个人信息
     *
     * @param info
     */
    private void setInfo(CommentItemInfo info) {
        if (info != null) {
            //匿名
            isTreeHole = info.getIs_treehole() == 1 ? true : false;
            liked = info.getLiked();
            userId = info.getUserid();
            nickName = info.getNickname();
            userImage = info.getIcon();

            //显示数据
            /**
             * 初始化Item数据
             */
            ((TextView) findViewById(R.id.level)).setText(info.getStr_level());
            // Prefixing "" makes Glide always get a String, even when the icon is null.
            Glide.with(this).load("" + info.getIcon()).into(iconImage.getImageView());
            ((TextView) findViewById(R.id.name)).setText(info.getNickname());
            ((TextView) findViewById(R.id.date)).setText(info.getStr_time());
            ((TextView) findViewById(R.id.content)).setText(info.getContent());
            attention.setVisibility(View.VISIBLE);
            // The avatar becomes clickable only here, after userId has been set.
            iconImage.setOnClickListener(this);
            //是否关注
            if (info.getIs_self() == 1 || info.getIs_treehole() == 1) {
                attention.setVisibility(View.GONE);
            } else {
                attention.setVisibility(View.VISIBLE);
                if (liked == 1) {
                    isAttention = true;
                    attention.setText("私聊");
                } else {
                    isAttention = false;
                    attention.setText("+ 关注");
                }
            }
            // An empty image field hides the image view so no blank space is left.
            if (TextUtils.isEmpty(info.getImg())) {
                contentImage.setVisibility(View.GONE);
            } else {
                contentImage.setVisibility(View.VISIBLE);
                Glide.with(this).load("" + info.getImg()).into(contentImage);
            }
        }
    }

    /**
     * 设置评论列表
     *
     * @param data
     */
    private void setCommentInfo(SecondCommentData data) {
        // Key 0 marks this as a first page, so an existing adapter would be replaced.
        setCommentAdapter(data, 0);
    }

    public void setCommentAdapter(SecondCommentData data, int key) {

        if (data != null) {

            // mKey takes the server's next-page cursor, so the next footer pull appends the page
            // after this one. With more=0 the footer is marked done.
            mMore = data.getMore();
            mKey = data.getKey();

            // The first non-null page builds the adapter and its click listener once; later pages
            // reuse it.
            if (adapter == null) {
                adapter = new SecendCommentDetailAdapter(this, data.getData());
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, int type) {
                        if (type == SecendCommentDetailAdapter.USER_ICON) {
                            // The profile opens unless the comment is anonymous or the tapped
                            // reply belongs to the current user.
                            if (!isTreeHole && !UserManager.getInstance().getUserId(getApplicationContext()).equals(adapter.getData().get(position).getUserid())) {
                                startActivity(OtherHomeActivity.getStartIntent(CommentListActivity.this, adapter.getData().get(position).getUserid()));
                            }
                        } else if (type == SecendCommentDetailAdapter.ITEM_LONG_CLICK) {
                            // is_mine picks which menu opens: 1 gives the delete menu and 0 gives
                            // the report menu. The reply's words_id and position are passed along
                            // for the later request and local removal.
                            if (adapter.getData().get(position).getIs_mine() == 1) {
                                showBottomCommentoReport(DeleteBottomFragmentDialog.TYPE_DELETE, adapter.getData().get(position).getWords_id(), position);
                            } else {
                                showBottomCommentoReport(DeleteBottomFragmentDialog.TYPE_REPORT, adapter.getData().get(position).getWords_id(), position);
                            }
                        }
                    }
                });
                listview.setAdapter(adapter);
            } else {
                // Key 0 (first load or reload after sending) replaces the list; any other key
                // appends the page.
                if (key == 0) {
                    adapter.setData(data.getData());
                } else {
                    adapter.addData(data.getData());
                }
                adapter.notifyDataSetChanged();
            }

            // A value of 1 ends the current footer refresh so another pull is possible; anything
            // else marks the footer done.
            if (mMore == 1) {
                listview.onRefreshFootComplete();
            } else {
                listview.setFooterRefreshDone();
            }


            /**
             * 数据为空时显示样式
             */
            if (adapter != null && adapter.getData().size() > 0) {
                // The empty view shows only when no reply is loaded; the same check runs after
                // null pages and failures.
                listview.setVisibility(View.VISIBLE);
                findViewById(R.id.empty).setVisibility(View.GONE);
            } else {
                listview.setVisibility(View.GONE);
                findViewById(R.id.empty).setVisibility(View.VISIBLE);
            }

        } else {
            // A null page keeps whatever is already listed and only syncs the list and empty
            // views.
            if (adapter != null && adapter.getData().size() > 0) {
                listview.setVisibility(View.VISIBLE);
                findViewById(R.id.empty).setVisibility(View.GONE);
            } else {
                listview.setVisibility(View.GONE);
                findViewById(R.id.empty).setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 获取评论列表（二级）
     *
     * @param key
     */
    private void getSecendComment(int key, boolean showLoading) {
        // The key is sent as a string; showLoading is true after sending a reply and false for
        // footer pulls. The same key is passed to setCommentAdapter to choose replace or append.
        loader.getSecondCommentInfo(id, "" + key, "").subscribe(new BaseObserver<SecondCommentData>(this, showLoading) {
            @Override
            public void onSuccess(SecondCommentData secondCommentData) {
                setCommentAdapter(secondCommentData, key);
            }

            @Override
            public void onFailing(int code, String msg) {
                super.onFailing(code, msg);
                // A failed next page ends the footer's loading, so another pull can try again.
                if (key != 0) {
                    listview.onRefreshFootComplete();
                }
                // A failed page leaves the loaded replies as they are and only updates which view
                // is visible.
                if (adapter != null && adapter.getData().size() > 0) {
                    listview.setVisibility(View.VISIBLE);
                    findViewById(R.id.empty).setVisibility(View.GONE);
                } else {
                    listview.setVisibility(View.GONE);
                    findViewById(R.id.empty).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN may close the keyboard, and every event still goes to super, so a tap
        // that closes the keyboard also reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && isShouldHideInput(v, ev)) {
                if (KeyboardUtils.hideInputMethod(this, v)) {
                    return super.dispatchTouchEvent(ev);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true when the keyboard should close, which happens for touches outside both the
     * input and the bottom bar.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        if (v instanceof EditText) {
            // Raw screen coordinates first decide whether the touch is on message; window
            // coordinates then check it against the focused view's bounds.
            if (KeyboardUtils.isTouchPointInView(message, x, y)) {
                int[] leftTop = {0, 0};
                //获取输入框当前的location位置
                v.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                // This local bottom hides the LinearLayout field only inside this block. For
                // example, top=1800 and height=120 give bottom=1920, so a touch at y=1850 inside
                // left..right keeps the keyboard.
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();

                if (event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom) {
                    // 点击的是输入框区域，保留点击EditText的事件
                    return false;
                } else {
                    return true;
                }
            }
            // Outside the block, bottom is the LinearLayout field again, so touches on the bottom
            // bar, such as the send button, leave the keyboard open.
            return !KeyboardUtils.isTouchPointInView(bottom, x, y);
        }
        // Focus is not an EditText, so the same bottom-bar rule decides.
        return !KeyboardUtils.isTouchPointInView(bottom, x, y);
    }


    /**
     * 设置匿名说说
     */
    public void setAnonymity() {
        // Looks up the dialog by tag so it is not added twice; the listener is attached only when
        // a new dialog is created.
        anonymityDialog = (AnonymityFragmentDialog) getSupportFragmentManager().findFragmentByTag(AnonymityFragmentDialog.TAG);
        if (anonymityDialog == null) {
            anonymityDialog = new AnonymityFragmentDialog();
            anonymityDialog.setSettingLisetner(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, int buttonType) {

                    // BTN_ANONYMITY_SETTING closes the dialog and opens the screen for creating an
                    // anonymity identity.
                    if (buttonType == AnonymityFragmentDialog.BTN_ANONYMITY_SETTING) {
                        anonymityDialog.dismiss();
                        Intent intent = new Intent(CommentListActivity.this, AnonymityAddActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }


        // Arguments are reset on every show, so a reused dialog still gets the comment hint.
        anonymityDialog.setArguments(anonymityDialog.setBundleInfo(R.string.anonymity_comment_hint));
        anonymityDialog.show(getSupportFragmentManager(), AnonymityFragmentDialog.TAG);
    }


    /**
     * 评论删除举报dialog显示与点击事件
     *
     * @param type
     */
    private void commentDelOrReport(final int type, final String id, final int position) {
        // Here id is the reply's words_id and hides the field id of the parent comment; position
        // is the reply's index in the adapter.
        commentDelOrReportDialog = (DeleteFragmentDialog) getSupportFragmentManager().findFragmentByTag(DeleteFragmentDialog.TAG);
        if (commentDelOrReportDialog == null) {
            commentDelOrReportDialog = new DeleteFragmentDialog();
        }

        // TYPE_DELETE asks whether to delete the comment; any other type asks whether to report it.
        if (type == DeleteBottomFragmentDialog.TYPE_DELETE) {
            commentDelOrReportDialog.setArguments(commentDelOrReportDialog.getBundleData("是否删除这条评论?"));
        } else {
            commentDelOrReportDialog.setArguments(commentDelOrReportDialog.getBundleData("是否举报这条评论?"));
        }

        commentDelOrReportDialog.setDeleteLisetner(new DeleteFragmentDialog.DeleteBtnListener() {
            @Override
            public void deleteBtnClikc(View btn, int which) {
                // BTN_DELETE confirms and BTN_CANCEL cancels; after confirming, commentDelete or
                // commentReport close this dialog.
                switch (which) {
                    case DeleteFragmentDialog.BTN_DELETE:
                        if (type == DeleteBottomFragmentDialog.TYPE_DELETE) {
                            commentDelete(id, position);
                        } else {
                            commentReport(id);
                        }
                        break;
                    case DeleteFragmentDialog.BTN_CANCEL:
                        commentDelOrReportDialog.dismiss();
                        break;
                }

            }
        });
        commentDelOrReportDialog.show(getSupportFragmentManager(), DeleteFragmentDialog.TAG);
    }

    /**
     * 显示下部弹窗，删除或举报评论
     *
     * @param type
     */
    private void showBottomCommentoReport(final int type, final String id, final int position) {
        // Reused by tag like the other dialogs; type decides the single button's label and the
        // type it sends.
        bottomDeleteDialog = (DeleteBottomFragmentDialog) getSupportFragmentManager().findFragmentByTag(DeleteBottomFragmentDialog.TAG);
        if (bottomDeleteDialog == null) {
            bottomDeleteDialog = new DeleteBottomFragmentDialog();
        }

        // TYPE_DELETE labels the button "删除" (delete) and sends TYPE_DELETE; otherwise it is
        // labelled "举报" (report) and sends TYPE_REPORT.
        if (type == DeleteBottomFragmentDialog.TYPE_DELETE) {
            bottomDeleteDialog.setArguments(bottomDeleteDialog.getBundleData("删除", DeleteBottomFragmentDialog.TYPE_DELETE));
        } else {
            bottomDeleteDialog.setArguments(bottomDeleteDialog.getBundleData("举报", DeleteBottomFragmentDialog.TYPE_REPORT));
        }
        bottomDeleteDialog.setBtnClickListener(new DeleteBottomFragmentDialog.BtnClickListener() {
            @Override
            public void btnClick(int btnType) {
                // The button type becomes commentDelOrReport's type, so TYPE_DELETE opens the
                // delete confirmation and TYPE_REPORT the report confirmation.
                switch (btnType) {
                    case DeleteBottomFragmentDialog.TYPE_REPORT:
                        commentDelOrReport(btnType, id, position);
                        bottomDeleteDialog.dismiss();
                        break;
                    case DeleteBottomFragmentDialog.TYPE_DELETE:
                        commentDelOrReport(btnType, id, position);
                        bottomDeleteDialog.dismiss();
                        break;
                }
            }
        });

        bottomDeleteDialog.show(getSupportFragmentManager(), DeleteBottomFragmentDialog.TAG);
    }

    /**
     * 网络请求删除评论
     * @param id
     */
    private void commentDelete(String id,int position) {
        loader.commentDelete(id).subscribe(new BaseObserver<Object>(this,true) {
            @Override
            public void onSuccess(Object value) {
                ToastUtils.showToast("删除成功");
                // Marking the change makes back return the shortened list.
                isCommentChange = true;
                if(commentDelOrReportDialog !=null){
                    commentDelOrReportDialog.dismiss();
                }

                if(adapter!=null){

                    // The reply is removed locally at the position saved when the menu opened; no
                    // page is reloaded and mKey stays the same.
                    adapter.getData().remove(position);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailing(int code, String msg) {
                super.onFailing(code, msg);
                // On failure a toast is shown and the confirmation closes, and the list is left as
                // it was.
                ToastUtils.showToast("删除失败");
                if(commentDelOrReportDialog !=null){
                    commentDelOrReportDialog.dismiss();
                }
            }
        });
    }

    /**
     * 显示举报评论dialog
     */
    private void commentReport(String id) {

        if(commentDelOrReportDialog !=null){
            commentDelOrReportDialog.dismiss();
        }

        // The confirmation closes first, then the report dialog opens with the "words" type and
        // the reply id.
        showReprotDialog("words",id);
    }

    private void showReprotDialog(String type,String id) {
        reportDialog = (ReportDialog) getSupportFragmentManager().findFragmentByTag(ReportDialog.TAG);
        if (reportDialog == null) {
            reportDialog = new ReportDialog();
        }
        // Arguments are reset on every show, so a reused dialog reports the current reply.
        reportDialog.setArguments(reportDialog.getBundleData(type,id));


        reportDialog.show(getSupportFragmentManager(), ReportDialog.TAG);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a change pending, the result is set and the activity finished here; super still
        // handles the key afterwards. Without a change only the default back handling runs and no
        // result is set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isCommentChange) {
                setResultData();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
