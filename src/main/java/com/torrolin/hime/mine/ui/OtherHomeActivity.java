/*
 * Shows another user's profile page: a header with avatar, counts, intro, background images and a
 * follow/chat button, over a paged list of that user's posts under a collapsing app bar. onCreate
 * wires the views and loaders, then getOtherUserInfo fetches the profile. Whether that succeeds or
 * fails, it chains into getPostListInfo. Each post page stores the next cursor (mEx) and a more
 * flag (mMore), which the footer pull uses to fetch further pages. The app bar's scroll flags are
 * switched so the header collapses only while the list holds posts. Item clicks route by type to
 * details, like, share or comments. The header button either follows the user or opens a private
 * chat, depending on isFoucs.
 */
package com.torrolin.hime.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zallerio.recyclerlibrary.PullToRefreshRecyclerView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.torrolin.hime.R;
import com.torrolin.hime.app.HimeApplication;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.main.adapter.RecommendAdapter;
import com.torrolin.hime.main.bean.RecommendInfo;
import com.torrolin.hime.main.bean.ResultState;
import com.torrolin.hime.main.bean.State;
import com.torrolin.hime.main.load.RecommendLoader;
import com.torrolin.hime.main.load.UserActionLoader;
import com.torrolin.hime.main.ui.DetailsActivity;
import com.torrolin.hime.main.ui.MyPostActivity;
import com.torrolin.hime.mine.bean.UserInfo;
import com.torrolin.hime.mine.loader.MineLoader;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.release.dialog.ShareFragmentDialog;
import com.torrolin.hime.utils.MatchStateUtils;
import com.torrolin.hime.utils.ScreenUtils;
import com.torrolin.hime.utils.ToastUtils;
import com.torrolin.hime.utils.bean.ShareData;
import com.torrolin.hime.widget.BorderImage;
import com.torrolin.hime.widget.FastDoubleClickUtils;
import com.torrolin.hime.widget.MyRelativeView;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import cz.privemex.RefreshMode;

import io.rong.imkit.RongIM;

import java.util.List;

public class OtherHomeActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener {

    private PullToRefreshRecyclerView listview;
    /**
     * Created lazily on the first non-empty page and null until then, which the list and
     * scroll-flag handlers check.
     */
    public RecommendAdapter adapter;
    /**
     * The first image of the post being shared, or "" when it has none.
     */
    private String shareImage;
    private ShareFragmentDialog shareDialog;
    private MineLoader loader;
    private RecommendLoader recommendLoader;
    private String userId;
    private String userImage;
    private String nickName;
    private BorderImage userIcon;
    private AppBarLayout appBar;
    private View appBarChildAt;
    /**
     * The cursor sent as the page argument. It starts at 0, so the first request is treated as
     * page 0 (replace, not append); after that it takes the response's ex value.
     */
    private int mEx;
    /**
     * 1 means the server reported another page. It starts at 0, so a footer pull does nothing
     * until a response says otherwise.
     */
    private int mMore;
    private CollapsingToolbarLayout collapsing;
    private MyRelativeView myImage;
    /**
     * 1 means the current user already follows this profile. It decides both the button label
     * ("私聊" vs "关注") and what a click does.
     */
    private int isFoucs;
    private UserActionLoader userActionLoader;
    private View emptyview;
    /**
     * Height of the spacer above the list, computed in onCreate and reused by scrollToTop for the
     * header offset.
     */
    private int emptyH;
    /**
     * Layout params of the app bar's first child. Its scroll flags are edited in place and must be
     * reassigned to the child to take effect.
     */
    private AppBarLayout.LayoutParams appBarParams;


    public static Intent getStartIntent(Context context, String userId) {
        Intent intent = new Intent(context, OtherHomeActivity.class);
        intent.putExtra("userId", userId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchStateUtils.setWindowStatusBarColor(this, 0);

        setContentView(R.layout.activity_other_home2);

        userId = getIntent().getStringExtra("userId");

        initView();

        loader = new MineLoader(this);
        recommendLoader = new RecommendLoader(this);
        userActionLoader = new UserActionLoader(this);

        // The first post page is not requested here; it is requested from this call's callbacks,
        // after the profile reply.
        getOtherUserInfo();

        setListViewRefreshListener();

        // Integer division runs before the multiply. A 1920px screen gives 1920/5=384, then
        // 384*3=1152, and a 1922px screen gives the same 1152.
        int RelativeLayoutH = ScreenUtils.getScreenHeight(HimeApplication.getContext()) / 5 * 3;
        // The spacer is the background height minus 97dp in pixels, so the list starts 97dp above
        // the bottom of the background images.
        emptyH = RelativeLayoutH - ScreenUtils.dip2px(HimeApplication.getContext(), 97);
        LinearLayout.LayoutParams emptyViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, emptyH);
        emptyview.setLayoutParams(emptyViewParams);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayoutH);
        myImage.setLayoutParams(layoutParams);

        collapsing = (CollapsingToolbarLayout) findViewById(R.id.collapsing);

    }

    private void initView() {
        listview = (PullToRefreshRecyclerView) findViewById(R.id.listview);
        appBar = (AppBarLayout) findViewById(R.id.appBar);
        // The app bar's first child is the view whose scroll flags getPostListInfo toggles.
        appBarChildAt = appBar.getChildAt(0);

        listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listview.setListDivide(getResources().getDrawable(R.drawable.divider_horizontal_bg));
        listview.setListDivideHeight(ScreenUtils.dip2px(this, 5));
        // Loading is driven from the list's end, matching the footer listener registered in
        // setListViewRefreshListener.
        listview.setRefreshMode(RefreshMode.PULL_FROM_END);

        findViewById(R.id.attention).setOnClickListener(this);
        findViewById(R.id.follow_me).setOnClickListener(this);
        findViewById(R.id.mypost).setOnClickListener(this);

        userIcon = (BorderImage) findViewById(R.id.userIcon);
        userIcon.setOnClickListener(this);
        myImage = (MyRelativeView) findViewById(R.id.myImage);

        emptyview = findViewById(R.id.emptyview);

        // The cast relies on this child sitting directly inside the AppBarLayout, which
        // getChildAt(0) guarantees.
        appBarParams = (AppBarLayout.LayoutParams) appBarChildAt.getLayoutParams();
    }

    private void getOtherUserInfo() {

        loader.getOtherUserInfo(userId).subscribe(new BaseObserver<UserInfo>(this, true) {
            public List<String> imageList;

            @Override
            public void onSuccess(UserInfo userInfo) {
                if (userInfo != null) {

                    nickName = userInfo.getNickname();

                    imageList = userInfo.getBackground_img_group();

                    // Concatenation always yields a non-null String, so Uri.parse at the chat
                    // button gets a String even when the icon is null.
                    userImage = "" + userInfo.getIcon();

                    isFoucs = userInfo.getFocus();
                    //用户头像
                    Glide.with(getApplicationContext()).load("" + userInfo.getIcon()).into(userIcon.getImageView());
                    // The avatar border is drawn only when the user has a non-empty frame value.
                    if (TextUtils.isEmpty(userInfo.getFrame())) {
                        userIcon.setBorder(false);
                    } else {
                        userIcon.setBorder(true);
                    }
                    ((TextView) findViewById(R.id.attentionNum)).setText(userInfo.getPaid_attention_num()); //关注
                    ((TextView) findViewById(R.id.followMeNum)).setText(userInfo.getGot_attention_num());  //粉丝
                    ((TextView) findViewById(R.id.postNum)).setText(userInfo.getPosting_count()); //作品
                    ((TextView) findViewById(R.id.userName)).setText(userInfo.getNickname()); //用户名
                    ((TextView) findViewById(R.id.userIntro)).setText(userInfo.getSignature()); //用户简介
                    ((TextView) findViewById(R.id.level)).setText(userInfo.getUser_state());


                    //查看自己的主页时隐藏关注按钮
                    findViewById(R.id.attentionBtn).setOnClickListener(OtherHomeActivity.this);
                    // On the viewer's own profile the button is hidden. Otherwise its label
                    // follows isFoucs: 1 shows "私聊", any other value shows "关注".
                    if (userInfo.getUserid().equals(UserManager.getInstance().getUserId())) {
                        findViewById(R.id.attentionBtn).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.attentionBtn).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.attentionBtn)).setText(isFoucs == 1 ? "私聊" : "关注"); //关注
                    }

                    myImage.addImgaes(userInfo.getBackground_img_group());
                }
                // The first post page is loaded with mEx, still 0 here. Failure takes the same
                // path, so posts can appear even when the profile request fails.
                getPostListInfo(mEx);
            }

            @Override
            public void onFailing(int code, String msg) {
                super.onFailing(code, msg);
                getPostListInfo(mEx);
            }
        });
    }

    /**
     * 获取文章
     *
     * @param page
     */
    private void getPostListInfo(final int page) {
        // The page argument is the server's cursor from the previous response, not a counted page
        // number.
        loader.getOtherUserPostList(userId, page + "")
                .subscribe(new BaseObserver<RecommendInfo>() {
                    @Override
                    public void onSuccess(RecommendInfo recommend) {
                        if (recommend != null) {
                            // The cursor and more flag are stored before the list is touched, so
                            // the footer listener always sees the latest values.
                            mEx = recommend.getEx();
                            mMore = recommend.getMore();
                            List<RecommendInfo.FallsData> listData = recommend.getFalls_data();
                            if (listData != null && listData.size() > 0) {
                                listview.setVisibility(View.VISIBLE);
                                // The first non-empty page builds the adapter. Post interactions
                                // go through adapter.setListener into onItemClick(view, position,
                                // type); the library's own item click listener is left as a no-op.
                                if (adapter == null) {
                                    adapter = new RecommendAdapter(getApplication(), listData, RecommendAdapter.need_date);
                                    listview.setAdapter(adapter);
                                    adapter.setListener(OtherHomeActivity.this);
                                    listview.setOnItemClickListener(new com.zallerio.recyclerlibrary.callback.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                        }
                                    });
                                } else {
                                    // Page 0 replaces the rows and any other cursor appends them.
                                    // If a reply returned ex 20, the next footer pull requests
                                    // "20" and its posts are added after the existing ones.
                                    if (page == 0) {
                                        adapter.setData(listData);
                                    } else {
                                        adapter.addData(listData);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                // With more==1 the footer is released for another pull. Otherwise,
                                // and also for an empty page or a null reply, the footer is marked
                                // done.
                                if (recommend.getMore() == 1) { //还有下一页
                                    listview.onRefreshFootComplete();
                                } else {
                                    listview.setFooterRefreshDone();
                                }
                            } else {
                                listview.setFooterRefreshDone();
                            }
                        } else {
                            listview.setFooterRefreshDone();
                        }

                        // The header scrolls and collapses only when the adapter holds posts. With
                        // none, the flags are cleared to 0 so the header stays fixed. The flags
                        // are reapplied only when they are currently 0, so params are not reset on
                        // every page.
                        if (adapter != null && adapter.getData().size() > 0) {
                            if (appBarParams.getScrollFlags() == 0) {
                                appBarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                                appBarChildAt.setLayoutParams(appBarParams);
                            }
                        } else {
                            appBarParams.setScrollFlags(0);
                            appBarChildAt.setLayoutParams(appBarParams);
                        }
                    }

                    @Override
                    public void onFailing(int code, String msg) {
                        super.onFailing(code, msg);
                        // A failed later page ends the footer's loading, so another pull can try
                        // again.
                        if (page != 0) {
                            listview.onRefreshFootComplete();
                        }
                        // A failed later page leaves the scroll flags untouched. Only a failed
                        // first page re-evaluates them from what the adapter already holds.
                        if (page == 0) {
                            if (adapter != null && adapter.getData().size() > 0) {
                                if (appBarParams.getScrollFlags() == 0) {
                                    appBarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                                    appBarChildAt.setLayoutParams(appBarParams);
                                }
                            } else {
                                appBarParams.setScrollFlags(0);
                                appBarChildAt.setLayoutParams(appBarParams);
                            }
                        }
                    }
                });
    }

    private void setListViewRefreshListener() {
        if (listview != null) {
            listview.setOnPullFooterToRefreshListener(new PullToRefreshRecyclerView.OnPullFooterToRefreshListener() {
                @Override
                public void onRefresh() {
                    // After a last page, mMore is 0 and pulling the footer sends no request.
                    if (mMore == 1) { //是否还有下一页
                        getPostListInfo(mEx);
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(View view, int position, int type) {
        // Type codes come from RecommendAdapter: 0 opens details expanded, 1 likes, 2 shares, 3
        // opens details not expanded (for comments). The position indexes adapter.getData().
        switch (type) {
            case RecommendAdapter.ITEM_TYPE_ITEM://跳转详情
                Intent intent = new Intent(getApplication(), DetailsActivity.class);
                intent.putExtra("expanded", true);
                intent.putExtra("id", adapter.getData().get(position).getPost_id());
                startActivity(intent);
                break;
            case RecommendAdapter.ITEM_TYPE_LIKE://点赞
                // The like is sent only when FastDoubleClickUtils.check() allows it; otherwise the
                // user gets a "too fast" toast.
                if (FastDoubleClickUtils.check()) {
                    like(position);
                } else {
                    ToastUtils.showToast("点太快啦~");
                }
                break;
            case RecommendAdapter.ITEM_TYPE_SHARE://分享
                // The post's first image becomes the share thumbnail, or "" when the post has no
                // images.
                if (adapter.getData().get(position).getImages() != null && adapter.getData().get(position).getImages().size() > 0) {
                    shareImage = adapter.getData().get(position).getImages().get(0);
                } else {
                    shareImage = "";
                }
                showShareDialog(adapter.getData().get(position).getTitle(), adapter.getData().get(position).getContent(),
                        adapter.getData().get(position).getShare_url(),
                        shareImage);
                break;
            case RecommendAdapter.ITEM_TYPE_MESSAGE://评论
                Intent intentPl = new Intent(getApplicationContext(), DetailsActivity.class);
                intentPl.putExtra("id", adapter.getData().get(position).getPost_id());
                intentPl.putExtra("expanded", false);
                startActivity(intentPl);
                break;
        }
    }

    /**
     * 点赞
     *
     * @param position
     */
    private void like(final int position) {
        if (adapter != null) {
            // The request asks for the opposite of the current state: a liked post (1) sends 0 to
            // unlike, and anything else sends 1.
            int num = adapter.getData().get(position).getLiked_determining() == 1 ? 0 : 1;
            recommendLoader.like(adapter.getData().get(position).getPost_id(), num).subscribe(new BaseObserver<State>() {
                @Override
                public void onSuccess(State state) {
                    // Local state follows the server's returned state and count, not the value
                    // requested, and then only that row is rebound.
                    if (state.getState() == 1) { //点赞
                        adapter.getData().get(position).setLiked_determining(1);
                        adapter.getData().get(position).setLiked_number(state.getLiked_num());
                    } else { //取消点赞
                        adapter.getData().get(position).setLiked_determining(0);
                        adapter.getData().get(position).setLiked_number(state.getLiked_num());
                    }
                    adapter.notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * 分享
     *
     * @param title
     * @param description
     * @param webUrl
     * @param thumbPic
     */
    public void showShareDialog(String title, String description, String webUrl, String thumbPic) {
        // A dialog already attached under TAG is shown again as it is. Only a newly created dialog
        // receives this post's share data.
        shareDialog = (ShareFragmentDialog) getSupportFragmentManager().findFragmentByTag(ShareFragmentDialog.TAG);
        if (shareDialog == null) {
            shareDialog = new ShareFragmentDialog();
            Bundle bundle = new Bundle();
            ShareData shareData = new ShareData();
            shareData.setWebUrl(webUrl);
            shareData.setTitle(title);
            shareData.setDescription(description);
            shareData.setThumbPic(thumbPic);
            bundle.putParcelable("shareData", shareData);
            shareDialog.setArguments(bundle);
            // Share callbacks are all empty, so share outcomes are not acted on here.
            shareDialog.setListener(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {

                }


                @Override
                public void onResult(SHARE_MEDIA platform) {

                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {

                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {

                }
            });
        }
        shareDialog.show(getSupportFragmentManager(), ShareFragmentDialog.TAG);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attention: //关注的人
                // The "following" and "fans" lists open the same activity and differ only in the
                // last argument, MY_ATTENTION vs FOLLOW_ME.
                startActivity(AttentionActivity.getStartIntent(this, userId, 11, AttentionActivity.AttentionType.MY_ATTENTION));
                break;
            case R.id.follow_me: //粉丝
                startActivity(AttentionActivity.getStartIntent(this, userId, 11, AttentionActivity.AttentionType.FOLLOW_ME));
                break;
            case R.id.mypost: //作品
                startActivity(MyPostActivity.getStartIntent(this, MyPostActivity.TYPE_OTHER, userId));
                break;
            case R.id.userIcon: //用户信息
                startActivity(OtherUserInfoActivity.getIntentStart(this, userId));
                break;
            case R.id.attentionBtn: //关注 或 者私聊
                // When isFoucs is not 1 the button sends a follow request. Once following, it
                // opens a RongIM private chat instead.
                if (isFoucs != 1) { //关注
                    attention(1);
                } else {  //私聊
                    // RongIM's user cache is refreshed with this profile's id, nickname and avatar
                    // before the chat opens, so the chat shows them.
                    RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(userId, nickName, Uri.parse(userImage)));
                    RongIM.getInstance().startPrivateChat(this, userId, nickName);
                }
                break;
        }
    }

    /**
     * 关注
     *
     * @param attentionState
     */
    private void attention(int attentionState) {
        userActionLoader.attention(userId, attentionState).subscribe(new BaseObserver<ResultState>(this, true) {
            @Override
            public void onSuccess(ResultState resultState) {
                ((TextView) findViewById(R.id.attentionBtn)).setText(resultState.getState() == 1 ? "私聊" : "关注"); //关注
                isFoucs = resultState.getState();
                UserManager.getInstance().setAttentionCount(resultState.getPaid_attention_num());
                ((TextView) findViewById(R.id.followMeNum)).setText(resultState.getOther_got_attention());
            }

            @Override
            public void onFailing(int code, String msg) {
                super.onFailing(code, msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header offset is reset on every resume, including when returning from details, chat
        // or share screens.
        scrollToTop();
    }


    public void scrollToTop() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            // Integer division runs first. With emptyH 861, 861/5=172 and 172*3=516, so the header
            // is moved up 516px. The offset is applied only when the bar's behavior is an
            // AppBarLayout.Behavior.
            appBarLayoutBehavior.setTopAndBottomOffset(-(emptyH / 5) * 3);
        }
    }

}
