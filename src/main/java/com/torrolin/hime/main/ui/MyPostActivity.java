/*
 * Shows a paged list of posts for either the current user or another user, and lets each post be
 * opened or deleted. onCreate reads the type and user id from the intent. initView then sets up
 * the list and fires the first load, and getPostList fills or extends MyPostAdapter from each
 * RecommendInfo response. The cursor (ex) and more flag from each response are kept in mEx and
 * mMore. A swipe from the top resets the cursor to 0 and reloads, while a footer pull asks for the
 * next page only when both say there is one. A delete goes through a confirmation dialog and then
 * removes the row locally.
 */
package com.torrolin.hime.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gturedi.views.StatefulLayout;
import com.zallerio.recyclerlibrary.PullToRefreshRecyclerView;
import com.zallerio.recyclerlibrary.callback.OnItemClickListener;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.main.bean.DeletePostInfo;
import com.torrolin.hime.main.bean.RecommendInfo;
import com.torrolin.hime.mine.adapter.MyPostAdapter;
import com.torrolin.hime.mine.dialog.DeletePostFragmentDialog;
import com.torrolin.hime.mine.dialog.DeletePostListener;
import com.torrolin.hime.mine.loader.MineLoader;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.utils.ScreenUtils;

import cz.privemex.RefreshMode;

public class MyPostActivity extends BaseActivity {

    /**
     * Paging cursor sent with each request and replaced by the ex value of every successful
     * response; 0 asks for the first page.
     */
    private int mEx = 0;

    private PullToRefreshRecyclerView listview;
    public MyPostAdapter adapter;
    private StatefulLayout empty;
    private MineLoader loader;
    private SwipeRefreshLayout refresh;
    /**
     * More flag from the last response; only 1 lets a footer pull load another page.
     */
    private int mMore;
    private String type;
    private String userId;

    /**
     * Values accepted for the type extra; onCreate picks the title from them, and the adapter also
     * receives the type.
     */
    public static String TYPE_MINE = "mine";
    public static String TYPE_OTHER = "other";

    /**
     * @param context 入口
     */
    public static Intent getStartIntent(Context context, String type, String userId) {
        // These extra keys must match the ones read in onCreate.
        Intent intent = new Intent(context, MyPostActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("userId", userId);
        return intent;
    }

    private DeletePostFragmentDialog deletePostFragmentDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post);
        userId = getIntent().getStringExtra("userId");
        type = getIntent().getStringExtra("type");
        // For TYPE_MINE this block leaves userId empty whatever was passed in, so every request,
        // the first page from initView included, sends an empty user id.
        if (type.equals(TYPE_MINE)) {
            ((TextView) findViewById(R.id.title)).setText("我的发帖");
            if (!TextUtils.isEmpty(userId)) {
                userId = "";
            }
        } else if (type.equals(TYPE_OTHER)) {
            ((TextView) findViewById(R.id.title)).setText("他的发帖");
        }
        initView();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview = (PullToRefreshRecyclerView) findViewById(R.id.listview);
        empty = (StatefulLayout) findViewById(R.id.empty);
        listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Only the footer end loads more here; pull-down from the top is handled by the
        // SwipeRefreshLayout wired in setListRefresh.
        listview.setRefreshMode(RefreshMode.PULL_FROM_END);
        listview.setListDivide(getResources().getDrawable(R.drawable.divider_horizontal_1dp_bg));
        listview.setListDivideHeight(ScreenUtils.dip2px(getApplicationContext(), 1));
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        loader = new MineLoader(this);
        // The first page is requested with cursor 0 and isShow true, before the refresh listeners
        // are attached.
        getPostList(mEx, true);
        setListRefresh();
    }

    /**
     * @param ex 请求
     */
    private void getPostList(int ex, boolean isShow) {
        loader.getPostList(userId, ex + "").subscribe(new BaseObserver<RecommendInfo>(this, isShow) {
            @Override
            public void onSuccess(RecommendInfo recommendInfo) {
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
                if (recommendInfo != null && recommendInfo.getFalls_data() != null) {
                    mEx = recommendInfo.getEx();
                    mMore = recommendInfo.getMore();
                    // The adapter and both click listeners are created once, on the first response
                    // that carries data; later responses only change its list.
                    if (adapter == null) {
                        adapter = new MyPostAdapter(getApplication(), recommendInfo.getFalls_data(), type);
                        listview.setAdapter(adapter);
                        listview.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(getApplicationContext(), DetailsActivity.class);
                                // Position indexes the adapter's current list, so it still maps to
                                // the row shown after a delete or a refresh.
                                intent.putExtra("id", adapter.getData().get(position).getPost_id());
                                startActivity(intent);
                            }
                        });
                        adapter.setListener(new com.torrolin.hime.widget.listener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, int value) {
                                showDeleteDialog(adapter.getData().get(position).getTitle(), adapter.getData().get(position).getPost_id(), position);
                            }
                        });
                    } else {
                        // Cursor 0 means this was a first-page load or a swipe refresh, so the
                        // list is replaced; any other cursor appends. For example, a request sent
                        // with ex 20 adds its posts after the existing ones.
                        if (ex == 0) {
                            adapter.setData(recommendInfo.getFalls_data());
                        } else {
                            adapter.addData(recommendInfo.getFalls_data());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    // setFooterRefreshDone is chosen whenever more is anything but 1, marking the
                    // end of the list for the footer.
                    if (mMore == 1) {
                        listview.onRefreshFootComplete();
                    } else {
                        listview.setFooterRefreshDone();
                    }
                } else {
                    listview.onRefreshFootComplete();
                }

                // The empty view covers both cases: no adapter yet because no data ever arrived,
                // and a list emptied by a refresh or by deletes.
                if (adapter == null || adapter.getData().size() == 0) {
                    empty.showEmpty();
                } else {
                    empty.showContent();
                }
            }

            @Override
            public void onFailing(int code, String msg) {
                super.onFailing(code, msg);
                // A failed request stops its spinner, so another pull can try again.
                if (ex == 0) {
                    if (refresh != null) {
                        refresh.setRefreshing(false);
                    }
                } else {
                    listview.onRefreshFootComplete();
                }
            }
        });
    }

    /**
     * 获取是否删除帖子
     */
    private void showDeleteDialog(String title, String postId, int position) {
        // A dialog that is already added is found by tag and reused; its listener is rebound on
        // every call so it carries this call's postId and position.
        deletePostFragmentDialog = (DeletePostFragmentDialog) getSupportFragmentManager().findFragmentByTag(DeletePostFragmentDialog.TAG);
        if (deletePostFragmentDialog == null) {
            deletePostFragmentDialog = new DeletePostFragmentDialog();
        }
        deletePostFragmentDialog.setOnClickListener(new DeletePostListener() {
            @Override
            public void onDeletePost() {
                deletePost(postId, position);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        deletePostFragmentDialog.setArguments(bundle);
        deletePostFragmentDialog.show(getSupportFragmentManager(), DeletePostFragmentDialog.TAG);
    }

    /**
     * 删除帖子
     */
    private void deletePost(String postId, final int position) {
        loader.deletePost(postId, mEx + "").subscribe(new BaseObserver<DeletePostInfo>(this, true) {
            @Override
            public void onSuccess(DeletePostInfo deletePostInfo) {
                Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                if (deletePostInfo != null) {
                    // The server's posting count replaces the count cached in UserManager.
                    UserManager.getInstance().setMyPostCount(deletePostInfo.getPosting_count());
                }
                //移除
                adapter.getData().remove(position);
                // The row at the position captured when the dialog opened has just been removed;
                // the full redraw keeps later rows in step.
                adapter.notifyDataSetChanged();
                if (adapter == null || adapter.getData().size() == 0) {
                    empty.showEmpty();
                }
            }
        });
    }

    private void setListRefresh() {
        listview.setOnPullFooterToRefreshListener(new PullToRefreshRecyclerView.OnPullFooterToRefreshListener() {
            @Override
            public void onRefresh() {
                // The cursor check stops a footer pull from asking for the first page again before
                // any response has set mEx.
                if (mMore == 1 && mEx != 0) {
                    getPostList(mEx, false);
                }
            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the response replace the list instead of appending to it.
                mEx = 0;
                getPostList(mEx, false);
            }
        });
    }

}
