/*
 * Shows a paged list of users that the user in the launch intent follows, or of users following
 * them, chosen by the classType extra. onCreate reads the extras, sets the title, makes the first
 * request and wires both refresh gestures. getAttentionList and getFollowMeList share the mEx
 * cursor, the mMore flag and one lazily built attentionAdapter: the first success creates it, and
 * later successes replace or append rows. A follow toggle goes through attention(), which stores
 * new counts in UserManager and reloads from offset 0. Row events return through
 * onAttentionListenr, which indexes into the adapter's data, so it depends on the adapter already
 * existing.
 */
package com.torrolin.hime.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gturedi.views.StatefulLayout;
import com.zallerio.recyclerlibrary.PullToRefreshRecyclerView;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.main.bean.ResultState;
import com.torrolin.hime.main.load.UserActionLoader;
import com.torrolin.hime.mine.adapter.MyAttentionAdapter;
import com.torrolin.hime.mine.bean.AttentionData;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.utils.ToastUtils;

import cz.privemex.RefreshMode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Hosts the list and receives row events from MyAttentionAdapter, which is given this activity as
 * its AttentionListener.
 */
public class AttentionActivity extends BaseActivity implements View.OnClickListener, AttentionListener {

    private PullToRefreshRecyclerView listview;
    /**
     * Stays null until the first non-null page arrives; the empty-state check at the end of each
     * load handles the null case.
     */
    public MyAttentionAdapter attentionAdapter;
    private StatefulLayout empty;
    private TextView title;
    private UserActionLoader loader;
    private SwipeRefreshLayout refresh;
    /**
     * mEx is the paging cursor: 0 asks for the first page, and after each success it holds
     * data.getEx() for the next footer load. mMore is 1 while more pages remain, which resets the
     * footer; any other value marks the footer as done.
     */
    public int mEx = 0, mMore;
    /**
     * classType selects the list, using AttentionType values; userType is handed to the adapter
     * and compared with 10 to pick the title.
     */
    private int classType, userType;
    private String count;
    private String userId;

    /**
     * The extra keys set here must match the ones onCreate reads.
     */
    public static Intent getStartIntent(Context context, String userId, int userType, int classType) {
        Intent starter = new Intent(context, AttentionActivity.class);
        starter.putExtra("classType", classType);
        starter.putExtra("userType", userType);
        starter.putExtra("userId", userId);
        return starter;

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        // A missing extra gives 0, which matches no case below, so no title is set and no request
        // is made.
        classType = getIntent().getIntExtra("classType", 0);
        userType = getIntent().getIntExtra("userType", 0);
        userId = getIntent().getStringExtra("userId");
        // After this line userId is never null, so the loader always receives a string.
        if (TextUtils.isEmpty(userId)) userId = "";
        initView();

        // The loader is created before the switch because both initial requests use it.
        loader = new UserActionLoader(this);
        switch (classType) {
            case AttentionType.MY_ATTENTION:
                if (userType == 10) {
                    title.setText("我的关注");
                } else {
                    title.setText("他/她的关注");
                }
                // Only the end-of-list pull is enabled here; pulling at the top is handled by the
                // SwipeRefreshLayout wired in setListViewRefresh.
                listview.setRefreshMode(RefreshMode.PULL_FROM_END);
                // The first load passes isShow true to BaseObserver, while both pull gestures pass
                // false.
                getAttentionList(mEx, true);
                setListViewRefresh();
                break;
            case AttentionType.FOLLOW_ME:
                if (userType == 10) {
                    title.setText("我的粉丝");
                } else {
                    title.setText("他/她的粉丝");
                }
                listview.setRefreshMode(RefreshMode.PULL_FROM_END);
                getFollowMeList(mEx, true);
                setListViewRefresh();
                break;
        }
    }


    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        title = findViewById(R.id.title);
        empty = findViewById(R.id.empty);
        listview = findViewById(R.id.listview);
        refresh = findViewById(R.id.refresh);
        listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Any event with clickTag tag_user_icon is handled first, whatever its userType. Otherwise
     * userType 10 or 11 with classType MY_ATTENTION or FOLLOW_ME toggles the follow state of the
     * row's user, and other combinations do nothing.
     * position must be a valid index into the adapter's data.
     */
    @Override
    public void onAttentionListenr(int userType, int classType, int position, int clickTag) {
        if (clickTag == MyAttentionAdapter.tag_user_icon) {
            //头像点击事件
            if (!attentionAdapter.getData().get(position).getUserid().equals(UserManager.getInstance().getUserId(getApplicationContext()))) {
                startActivity(OtherHomeActivity.getStartIntent(this, attentionAdapter.getData().get(position).getUserid()));
            }
        } else {
            switch (userType) {
                case 10:
                    switch (classType) {
                        case AttentionType.MY_ATTENTION:
                            // A row counts as followed if either flag is 1, and then 0 is sent;
                            // otherwise 1 is sent. For example, focus 0 with focus_on_each_other 1
                            // calls attention(id, 0).
                            if (attentionAdapter.getData().get(position).getFocus_on_each_other() == 1 || attentionAdapter.getData().get(position).getFocus() == 1) {
                                attention(attentionAdapter.getData().get(position).getUserid(), 0);
                            } else {
                                attention(attentionAdapter.getData().get(position).getUserid(), 1);
                            }
                            break;
                        case AttentionType.FOLLOW_ME:
                            if (attentionAdapter.getData().get(position).getFocus_on_each_other() == 1 || attentionAdapter.getData().get(position).getFocus() == 1) {
                                attention(attentionAdapter.getData().get(position).getUserid(), 0);
                            } else {
                                attention(attentionAdapter.getData().get(position).getUserid(), 1);
                            }
                            break;
                    }
                    break;
                case 11:
                    switch (classType) {
                        case AttentionType.MY_ATTENTION:
                            // For userType 11 the signed-in user's own row returns early, so no follow
                            // request is sent for it.
                            if (attentionAdapter.getData().get(position).getUserid().equals(UserManager.getInstance().getUserId(getApplicationContext()))) {
                                return;
                            }
                            if (attentionAdapter.getData().get(position).getFocus_on_each_other() == 1 || attentionAdapter.getData().get(position).getFocus() == 1) {
                                attention(attentionAdapter.getData().get(position).getUserid(), 0);
                            } else {
                                attention(attentionAdapter.getData().get(position).getUserid(), 1);
                            }
                            break;
                        case AttentionType.FOLLOW_ME:
                            if (attentionAdapter.getData().get(position).getUserid().equals(UserManager.getInstance().getUserId(getApplicationContext()))) {
                                return;
                            }
                            if (attentionAdapter.getData().get(position).getFocus_on_each_other() == 1 || attentionAdapter.getData().get(position).getFocus() == 1) {
                                attention(attentionAdapter.getData().get(position).getUserid(), 0);
                            } else {
                                attention(attentionAdapter.getData().get(position).getUserid(), 1);
                            }
                            break;
                    }
                    break;
            }
        }

    }


    /**
     * 获取关注人的列表
     */
    private void getAttentionList(int ex, boolean isShow) {
        // The cursor is sent as a string; for example, ex 20 becomes "20".
        loader.attentionList(userId, "" + ex).subscribe(new BaseObserver<AttentionData>(this, isShow) {
            @Override
            public void onSuccess(AttentionData data) {
                // Only a request at offset 0 (the first load, a swipe refresh or a reload after a
                // toggle) stops the swipe spinner; a footer page leaves it alone.
                if (ex == 0 && refresh != null) {
                    refresh.setRefreshing(false);
                }
                // A null body or null list leaves the cursor, the adapter and the footer
                // unchanged, but the empty-state check below still runs.
                if (data != null && data.getList() != null) {
                    mEx = data.getEx();
                    mMore = data.getMore();
                    // The first success builds the adapter and registers this activity for row
                    // events; later successes only change its data.
                    if (attentionAdapter == null) {
                        attentionAdapter = new MyAttentionAdapter(getApplication(), data.getList(), userType, classType);
                        attentionAdapter.setOnClickListener(AttentionActivity.this);
                        listview.setAdapter(attentionAdapter);
                    } else {
                        // Offset 0 replaces every row, so refreshed follow flags show up, while a
                        // nonzero offset appends the next page below the current rows.
                        if (ex == 0) {
                            attentionAdapter.setData(data.getList());
                        } else {
                            attentionAdapter.addData(data.getList());
                        }
                        attentionAdapter.notifyDataSetChanged();
                    }
                    if (mMore == 1) {
                        listview.onRefreshFootComplete();
                    } else {
                        listview.setFooterRefreshDone();
                    }
                }
                // Shows the empty view when no adapter exists yet or it holds zero rows, for
                // example when the first response has a null list.
                if (attentionAdapter == null || attentionAdapter.getData().size() == 0)
                    empty.showEmpty();
                else empty.showContent();
            }

            @Override
            public void onFailing(int code, String msg) {
                super.onFailing(code, msg);
                stopLoading(ex);
            }
        });
    }

    /**
     * A failed request at offset ex stops its spinner (the swipe one for 0, the footer's
     * otherwise), so another pull can try again.
     */
    private void stopLoading(int ex) {
        if (ex == 0) {
            if (refresh != null) {
                refresh.setRefreshing(false);
            }
        } else {
            listview.onRefreshFootComplete();
        }
    }

    /**
     * 获取关注我的人的列表
     */
    private void getFollowMeList(int ex, boolean isShow) {
        // Same flow as getAttentionList, but it requests the list of users following userId.
        loader.beingConcernedList(userId, "" + ex).subscribe(new BaseObserver<AttentionData>(this, isShow) {
            @Override
            public void onSuccess(AttentionData data) {
                if (ex == 0 && refresh != null) {
                    refresh.setRefreshing(false);
                }
                if (data != null && data.getList() != null) {
                    mEx = data.getEx();
                    mMore = data.getMore();
                    if (attentionAdapter == null) {
                        attentionAdapter = new MyAttentionAdapter(getApplication(), data.getList(), userType, classType);
                        listview.setAdapter(attentionAdapter);
                        attentionAdapter.setOnClickListener(AttentionActivity.this);
                    } else {
                        if (ex == 0) {
                            attentionAdapter.setData(data.getList());
                        } else {
                            attentionAdapter.addData(data.getList());
                        }
                        attentionAdapter.notifyDataSetChanged();
                    }
                    if (mMore == 1) {
                        listview.onRefreshFootComplete();
                    } else {
                        listview.setFooterRefreshDone();
                    }
                }
                if (attentionAdapter == null || attentionAdapter.getData().size() == 0)
                    empty.showEmpty();
                else empty.showContent();
            }

            @Override
            public void onFailing(int code, String msg) {
                super.onFailing(code, msg);
                stopLoading(ex);
            }
        });
    }


    /**
     * RecyclerView的刷新
     */

    private void setListViewRefresh() {
        // A footer pull continues from the mEx value that the last successful response left.
        listview.setOnPullFooterToRefreshListener(new PullToRefreshRecyclerView.OnPullFooterToRefreshListener() {
            @Override
            public void onRefresh() {
                // load the next page from the offset returned by the last response
                switch (classType) {
                    case AttentionType.MY_ATTENTION:
                        getAttentionList(mEx, false);
                        break;
                    case AttentionType.FOLLOW_ME:
                        getFollowMeList(mEx, false);
                        break;

                }
            }

        });

        // A swipe resets mEx to 0, so the response goes through the replace branch instead of
        // appending.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mEx = 0;
                switch (classType) {
                    case AttentionType.MY_ATTENTION:
                        getAttentionList(mEx, false);
                        break;
                    case AttentionType.FOLLOW_ME:
                        getFollowMeList(mEx, false);
                        break;

                }
            }

        });
    }

    /**
     * 关注与取消操作
     */
    private void attention(String userId, int action) {
        // action is 0 to unfollow and 1 to follow, as chosen in onAttentionListenr. On success the
        // list for the current classType is reloaded from offset 0, so the flags shown come from
        // the server; any other classType skips the reload.
        loader.attention(userId, action).subscribe(new BaseObserver<ResultState>(this, true) {
            @Override
            public void onSuccess(ResultState data) {
                // Both counters come from the server's response, so the stored counts follow the
                // server rather than being counted locally.
                UserManager.getInstance().setAttentionCount(data.getPaid_attention_num());
                UserManager.getInstance().setFollowMeCount(data.getGot_attention_num());
                ToastUtils.showToast(action == 0 ? "取消成功" : "关注成功");
                switch (classType) {
                    case AttentionType.MY_ATTENTION:
                        mEx = 0;
                        getAttentionList(mEx, true);
                        break;
                    case AttentionType.FOLLOW_ME:
                        mEx = 0;
                        getFollowMeList(mEx, true);

                        break;

                }
            }
        });
    }

    /**
     * 分类
     */
    public static class AttentionType {
        /**
         * Values of classType; onCreate, both refresh listeners and attention() switch on
         * MY_ATTENTION and FOLLOW_ME.
         */
        public static final int MY_ATTENTION = 1;
        public static final int FOLLOW_ME = 2;
        public static final int BLACKLIST = 3;

        /**
         * With SOURCE retention, lint checks int arguments marked with ClassType, but the
         * annotation is not kept in the compiled class.
         */
        @IntDef({MY_ATTENTION, FOLLOW_ME, BLACKLIST})
        @Retention(RetentionPolicy.SOURCE)
        public @interface ClassType {
        }

    }
}
