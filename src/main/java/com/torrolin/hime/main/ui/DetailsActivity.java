/*
 * Shows one post, chosen by the id in the intent. It loads the post details and fills the author
 * header, body text, images, like button and related-recommendation strip. Only after that request
 * returns does it load the first page of comments, sorted by praise. Comment pages come in through
 * the footer pull-to-refresh, driven by the server-returned cursor mKey and flag mMore. Changing
 * the sort or sending a comment resets mKey to 0, so the next page replaces the list instead of
 * being appended. Sending a comment with a picked image runs compress, then OSS upload, then the
 * comment request, in that order.
 */
package com.torrolin.hime.main.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zallerio.recyclerlibrary.PullToRefreshRecyclerView;
import com.umeng.socialize.UMShareAPI;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.main.adapter.CommentAdapter;
import com.torrolin.hime.main.adapter.RelatedRecommendAdapter;
import com.torrolin.hime.main.bean.CommentInfo;
import com.torrolin.hime.main.bean.DetailsInfo;
import com.torrolin.hime.main.bean.PariseData;
import com.torrolin.hime.main.bean.ResultState;
import com.torrolin.hime.main.bean.State;
import com.torrolin.hime.main.dialog.ReportDialog;
import com.torrolin.hime.main.load.RecommendLoader;
import com.torrolin.hime.main.load.UserActionLoader;
import com.torrolin.hime.main.ui.fragment.DeleteBottomFragmentDialog;
import com.torrolin.hime.mine.ui.OtherHomeActivity;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.network.dialog.ProgressDialog;
import com.torrolin.hime.network.utils.CompressListener2;
import com.torrolin.hime.network.utils.OssService;
import com.torrolin.hime.network.utils.UploadCallback;
import com.torrolin.hime.release.dialog.AnonymityFragmentDialog;
import com.torrolin.hime.release.dialog.DeleteFragmentDialog;
import com.torrolin.hime.release.dialog.ShareFragmentDialog;
import com.torrolin.hime.utils.ColorUtils;
import com.torrolin.hime.utils.CompressUtils;
import com.torrolin.hime.utils.FileUtils;
import com.torrolin.hime.utils.Glide4Engine;
import com.torrolin.hime.utils.KeyboardUtils;
import com.torrolin.hime.utils.ToastUtils;
import com.torrolin.hime.utils.bean.ShareData;
import com.torrolin.hime.widget.BorderImage;
import com.torrolin.hime.widget.FastDoubleClickUtils;
import com.torrolin.hime.widget.ImageLinerlayout;
import com.torrolin.hime.widget.KeyboardChangeListener;
import com.torrolin.hime.widget.listener.OnItemClickListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import cz.privemex.RefreshMode;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick switch handles every header and bottom-bar view, and keyboard show/hide events
 * toggle the send row.
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener, KeyboardChangeListener.KeyboardListener {

    private AppBarLayout appBar;

    private RecyclerView recommendList;
    private RecommendLoader loader;
    private RelatedRecommendAdapter recommendAdapter;
    /**
     * Post id from the "id" extra; every loader call about this post uses it.
     */
    private String id;
    /**
     * Paging cursor copied from each CommentInfo response. A request with key 0 replaces the
     * adapter data, and any other key appends.
     */
    private int mKey;
    /**
     * Set to 1 when the server reports another page. Footer refresh fetches only while this is 1
     * and mKey is nonzero.
     */
    public int mMore;

    private BorderImage iconImage;
    private TextView title;
    private TextView attention;
    private TextView replyNum;
    /**
     * Author nickname, icon and id, stored by setInfo and reused for the private chat and the
     * profile jump.
     */
    private String nickName;
    private String userImage;
    private String userId;
    private TextView titleConent;

    private ImageView commentImage;
    /**
     * Local path of the image picked for a new comment. Null or empty means a text-only comment,
     * and checkInfo also treats it as no content.
     */
    private String commentUrl;

    private ImageLinerlayout detailsImg;
    private EditText message;

    public CommentAdapter commentAdapter;

    private RelativeLayout bottom;
    private KeyboardChangeListener mKeyboardChangeListener;

    /**
     * True when the post's is_treehole is 1. It hides the follow button, blocks the author profile
     * jump and requires an anonymity name before sending.
     */
    private boolean isTreeHole;

    /**
     * True when the viewer already follows the author. The attention button then opens a private
     * chat instead of sending a follow request.
     */
    private boolean isAttention;

    /**
     * Initial app bar state, taken from the "expanded" extra and defaulting to true.
     * getStartIntent and the recommendation clicks never set it.
     */
    private boolean expanded;

    private ProgressDialog dialog;
    private PullToRefreshRecyclerView commentListview;

    private ShareFragmentDialog shareDialog;

    /**
     * Current like state of the post, 1 or 0. A like tap sends the opposite value and stores
     * whatever state the server returns.
     */
    private int liked;
    /**
     * Share fields captured in setInfo. shareImage stays null when the post has no images.
     */
    private String shareUrl;
    private String shareImage;
    private String shareDes;
    private String shareTitle;

    private UserActionLoader userActionLoader;

    /**
     * 0 sorts comments by time and 1 by praise. The default of 1 matches the first load in
     * getInfo, and footer refresh and post-send reloads pick their endpoint from this value.
     */
    private int sortType = 1;

    private AnonymityFragmentDialog anonymityDialog;

    private DeleteFragmentDialog commentDelOrReportDialog;
    private DeleteBottomFragmentDialog bottomDeleteDialog;

    private ReportDialog reportDialog;

    /**
     * Request codes for the image picker and the comment-thread screen, matched in
     * onActivityResult.
     */
    public static int REQUEST_CODE_CHOOSE = 120;
    public static int REQUEST_CODE_COMMENTLIST = 130;

    /**
     * Puts the post id under "id". FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the
     * screen.
     */
    public static Intent getStartIntent(Context context, String id) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        id = getIntent().getStringExtra("id");
        // Must be read before initView, which passes it to appBar.setExpanded.
        expanded = getIntent().getBooleanExtra("expanded", true);
        initView();
        loader = new RecommendLoader(this);
        userActionLoader = new UserActionLoader(this);
        // Comments are requested from getInfo's callbacks, so the loaders must exist before this
        // call.
        getInfo();

        mKeyboardChangeListener = KeyboardChangeListener.create(this);
        mKeyboardChangeListener.setKeyboardListener(this);
        setTitleToCollapsingToolbarLayout();

        commentListview.setOnPullFooterToRefreshListener(new PullToRefreshRecyclerView.OnPullFooterToRefreshListener() {
            @Override
            public void onRefresh() {
                // Fetches the next page only when a cursor exists and the server said more. For
                // example, a first page returning key 20 and more 1 makes a pull call
                // getCommentListByPraise(20, false) while sortType is 1, and setCommentData
                // appends that page.
                if (mKey != 0 && mMore == 1) {
                    if (sortType == 0) {
                        getCommentList(mKey, false);
                    } else {
                        getCommentListByPraise(mKey, false);
                    }
                }
            }
        });
    }

    /**
     * Requests one page of time-sorted comments starting at key, sent as a string. The requested
     * key is passed to setCommentData so it can choose between replacing and appending.
     */
    public void getCommentList(int key, boolean isAnim) {
        loader.getCommentList(id, key + "").subscribe(new BaseObserver<CommentInfo>(this, isAnim) {
            @Override
            public void onSuccess(CommentInfo info) {
                setCommentData(info, key);
            }

            @Override
            public void onFailing(int code, String message) {
                super.onFailing(code, message);
                // A failed next page ends the footer's loading, so another pull can try again.
                if (key != 0) {
                    commentListview.onRefreshFootComplete();
                }
            }
        });
    }

    /**
     * Same as getCommentList, but against the praise-sorted endpoint. The two must stay in step
     * because sortType switches between them.
     */
    public void getCommentListByPraise(int key, boolean isAnim) {
        loader.getCommentByPraise(id, key + "").subscribe(new BaseObserver<CommentInfo>(this, isAnim) {
            @Override
            public void onSuccess(CommentInfo info) {
                setCommentData(info, key);
            }

            @Override
            public void onFailing(int code, String message) {
                super.onFailing(code, message);
                // A failed next page ends the footer's loading, so another pull can try again.
                if (key != 0) {
                    commentListview.onRefreshFootComplete();
                }
            }
        });
    }

    /**
     * Updates the reply count and stores the next cursor and more flag. It then builds or
     * refreshes the adapter, sets the footer state and finally swaps between the list and the
     * empty view.
     */
    public void setCommentData(CommentInfo info, int key) {
        if (info != null) {
            replyNum.setText(String.format(getResources().getString(R.string.message_count_text), info.getWords_count()));
            List<CommentInfo.StairComment> detail = info.getDetail();
            // mKey now holds the next-page cursor. The replace/append choice below uses the key
            // parameter that was requested, not this value.
            mKey = info.getKey();
            mMore = info.getMore();
            // On the first response the adapter is created with this page whatever the key was.
            // One listener then routes every row interaction by its type code.
            if (commentAdapter == null) {
                commentAdapter = new CommentAdapter(getApplicationContext(), detail);
                commentListview.setAdapter(commentAdapter);
                commentAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, int type) {
                        // Tapping an avatar opens that commenter's home page, except when the
                        // commenter is the current user.
                        if (type == CommentAdapter.USER_ICON) {
                            String uid = UserManager.getInstance().getUserId(getApplicationContext());
                            if (!uid.equals(commentAdapter.getData().get(position).getUserid())) {
                                startActivity(OtherHomeActivity.getStartIntent(DetailsActivity.this,
                                        commentAdapter.getData().get(position).getUserid()));
                            }
                        } else if (type == CommentAdapter.ITEM) {
                            // Opens the reply thread for result, passing the row position so
                            // onActivityResult can update that row's replies.
                            startActivityForResult(CommentListActivity.getIntent(DetailsActivity.this,
                                    commentAdapter.getData().get(position).getWords_id(), position), REQUEST_CODE_COMMENTLIST);
                        } else if (type == CommentAdapter.ITEM_PRAISE) {
                            // Sends "add" when the row is not yet liked and "rem" otherwise. The
                            // praise callback writes the server's state back into this position.
                            if (commentAdapter.getData().get(position).getIs_liked() == 0) {
                                praise(commentAdapter.getData().get(position).getWords_id(), "add", position);
                            } else {
                                praise(commentAdapter.getData().get(position).getWords_id(), "rem", position);
                            }
                        } else if (type == CommentAdapter.ITEM_LONG_CLICK) {
                            // A long press gives the comment's owner TYPE_DELETE, which leads to
                            // delete, and everyone else TYPE_REPORT, which leads to report.
                            if (commentAdapter.getData().get(position).getIs_mine() == 1) {
                                showBottomCommentoReport(DeleteBottomFragmentDialog.TYPE_DELETE, commentAdapter.getData().get(position).getWords_id(), position);
                            } else {
                                showBottomCommentoReport(DeleteBottomFragmentDialog.TYPE_REPORT, commentAdapter.getData().get(position).getWords_id(), position);
                            }
                        }
                    }
                });
            } else {
                // Key 0 means a fresh first page, from a sort change, a sent comment or the
                // initial load, so the old rows are discarded. For example, switching to time
                // order sets mKey to 0 and replaces the praise-ordered list.
                if (key == 0) {
                    commentAdapter.setData(detail);
                } else {
                    commentAdapter.addData(detail);
                }
                commentAdapter.notifyDataSetChanged();
            }
            // With more pages left, only the current footer refresh is ended and later pulls still
            // load. Otherwise the footer is marked done.
            if (mMore == 1) {
                commentListview.onRefreshFootComplete();
            } else {
                commentListview.setFooterRefreshDone();
            }
        }
        // This runs even when info is null, so an existing adapter keeps its rows visible after an
        // empty response.
        if (commentAdapter != null && commentAdapter.getData().size() > 0) {
            commentListview.setVisibility(View.VISIBLE);
            findViewById(R.id.empty).setVisibility(View.GONE);
        } else {
            commentListview.setVisibility(View.GONE);
            findViewById(R.id.empty).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the details with "0" as the second argument. Both success and failure then load the
     * praise-sorted first page, with mKey still 0, so comments appear even when the details fail.
     * The content and bottom roots are shown only on success.
     */
    private void getInfo() {
        loader.getDetailsInfo(id, "0").subscribe(new BaseObserver<DetailsInfo>() {
            @Override
            public void onSuccess(DetailsInfo info) {
                findViewById(R.id.contentRoot).setVisibility(View.VISIBLE);
                findViewById(R.id.bottomRoot).setVisibility(View.VISIBLE);
                setInfo(info);
                setRecommendInfo(info.getRecommend());
                getCommentListByPraise(mKey, true);
            }

            @Override
            public void onFailing(int code, String message) {
                super.onFailing(code, message);
                getCommentListByPraise(mKey, true);
            }
        });
    }

    private void setInfo(final DetailsInfo info) {
        if (info != null) {
            isTreeHole = (info.getIs_treehole() == 1);
            int original = info.getIs_original();
            TextView detailsText = findViewById(R.id.detailsText);
            // Body text is selectable only for original posts.
            detailsText.setTextIsSelectable(original == 1);
            replyNum.setText(String.format(getResources().getString(R.string.message_count_text), info.getWords_count()));
            nickName = info.getNickname();
            liked = info.getLike();
            userId = info.getCreater_id();

            shareUrl = info.getShare_url();
            shareTitle = info.getTitle();
            shareDes = info.getContent();
            if (info.getImages() != null && info.getImages().size() > 0) {
                shareImage = info.getImages().get(0);
            }
            TextView level = findViewById(R.id.level);
            level.setText(info.getStr_level());
            // The follow button is hidden for the viewer's own posts and for tree-hole posts.
            // Otherwise its label shows the chat or the follow text according to the attention
            // flag, and isAttention is set to match.
            if (info.getIs_self() == 1 || info.getIs_treehole() == 1) {
                attention.setVisibility(View.GONE);
            } else {
                attention.setVisibility(View.VISIBLE);
                if (info.getAttention() == 1) {
                    isAttention = true;
                    attention.setText("私聊");
                } else {
                    isAttention = false;
                    attention.setText("+ 关注");
                }
            }

            // The listener is attached whether or not the button is visible.
            attention.setOnClickListener(this);
            if (info.getIs_original() == 1) {
                // Original posts get leading spaces before the title and show the original badge.
                // Others show the bare title and hide the badge.
                title.setText("　　 " + info.getTitle());
                TextView originalText = findViewById(R.id.original);
                originalText.setVisibility(View.VISIBLE);
            } else {
                TextView originalText = findViewById(R.id.original);
                originalText.setVisibility(View.GONE);
                title.setText(info.getTitle());
            }
            detailsImg.setOriginal(original == 1);
            detailsImg.addImages(info.getImages());
            TextView date = findViewById(R.id.date);
            date.setText(info.getStr_created_at());
            TextView name = findViewById(R.id.name);
            name.setText(info.getNickname());
            detailsText.setText(info.getContent());
            userImage = info.getIcon() + "";
            Glide.with(this).load(info.getIcon() + "").into(iconImage.getImageView());

            // The avatar border is shown only when the post carries a non-empty frame value.
            if (TextUtils.isEmpty(info.getFrame())) {
                iconImage.setBorder(false);
            } else {
                iconImage.setBorder(true);
            }

            findViewById(R.id.likeBtn).setVisibility(View.VISIBLE);
            // A liked post shows the liked label with its count and is unselected. An unliked post
            // shows the like label and is selected. onClick repeats this same mapping after each
            // toggle.
            if (info.getLike() == 1) {
                Button likeBtn = findViewById(R.id.likeBtn);
                likeBtn.setText("已赞" + info.getLiked_number());
                likeBtn.setSelected(false);
            } else {
                Button likeBtn = findViewById(R.id.likeBtn);
                likeBtn.setText("点赞" + info.getLiked_number());
                likeBtn.setSelected(true);
            }

            // Tapping the avatar opens the author's profile only for posts that are not tree-hole
            // posts and not written by the viewer.
            iconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (info != null) {
                        if (!isTreeHole) {
                            if (info.getIs_self() == 0) {
                                startActivity(OtherHomeActivity.getStartIntent(DetailsActivity.this, userId));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The related section is shown only for a non-empty list. The first call creates the adapter,
     * and later calls append to it. A tap opens another DetailsActivity for that item's post id
     * without the expanded extra, so its app bar starts expanded.
     */
    private void setRecommendInfo(List<DetailsInfo.Recommend> recommend) {
        if (recommend != null && recommend.size() > 0) {
            findViewById(R.id.rela).setVisibility(View.VISIBLE);
            if (recommendAdapter == null) {
                recommendAdapter = new RelatedRecommendAdapter(this, recommend);
                recommendList.setAdapter(recommendAdapter);
                recommendAdapter.setListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, int type) {
                        Intent intent = new Intent(DetailsActivity.this, DetailsActivity.class);
                        intent.putExtra("id", recommendAdapter.getData().get(position).getPost_id());
                        startActivity(intent);
                    }
                });
            } else {
                recommendAdapter.addData(recommend);
                recommendAdapter.notifyDataSetChanged();
            }
        } else {
            findViewById(R.id.rela).setVisibility(View.GONE);
        }
    }

    private void initView() {
        titleConent = findViewById(R.id.titleConent);
        findViewById(R.id.report).setOnClickListener(this);
        recommendList = findViewById(R.id.recommendList);
        recommendList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        commentListview = findViewById(R.id.comment);
        commentListview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Refresh is allowed only from the end, so the list pulls in more pages through the footer
        // and never refreshes from the top.
        commentListview.setRefreshMode(RefreshMode.PULL_FROM_END);
        commentListview.setItemAnimator(null);

        commentImage = findViewById(R.id.commentImage);
        iconImage = findViewById(R.id.iconImage);
        title = findViewById(R.id.title);
        detailsImg = findViewById(R.id.detailsImg);
        message = findViewById(R.id.message);
        attention = findViewById(R.id.attention);
        replyNum = findViewById(R.id.replyNum);
        findViewById(R.id.send).setOnClickListener(this);
        findViewById(R.id.deleteImg).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.likeBtn).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.collect).setOnClickListener(this);
        findViewById(R.id.praise).setOnClickListener(this);
        findViewById(R.id.turn).setOnClickListener(this);
        findViewById(R.id.imageIcon).setOnClickListener(this);
        bottom = findViewById(R.id.bottom);
        appBar = findViewById(R.id.appBar);
        appBar.setExpanded(expanded);
        RadioGroup group = findViewById(R.id.sortGroup);

        // Choosing a sort resets the cursor to 0 and records sortType, so the footer keeps using
        // the same endpoint. It then reloads the first page, which replaces the current rows.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.sortTime) {
                    mKey = 0;
                    sortType = 0;
                    getCommentList(mKey, true);
                } else if (checkedId == R.id.sortLike) {
                    mKey = 0;
                    sortType = 1;
                    getCommentListByPraise(mKey, true);
                }
            }
        });
    }

    /**
     * Fades the title text in as the app bar collapses, using alpha = |offset| / total scroll
     * range. For example, an offset of -150 with a range of 300 gives 0.5, and full collapse gives
     * 1.
     */
    private void setTitleToCollapsingToolbarLayout() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                titleConent.setTextColor(ColorUtils.changeAlpha(getResources().getColor(R.color.color_666), Math.abs(i * 1.0f) / appBarLayout.getTotalScrollRange()));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attention:
                // Already following: the author's id, name and icon are pushed into the RongIM
                // user cache before the private chat opens. Otherwise a follow request is sent.
                if (isAttention) {
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, nickName, Uri.parse(userImage)));
                    RongIM.getInstance().startPrivateChat(DetailsActivity.this, userId, nickName);
                } else {
                    attention();
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.send:
                // Tree-hole posts need an anonymity name before commenting, and without one the
                // anonymity prompt opens instead. With an image picked, the upload chain ends in
                // sendComment with the uploaded url. Text-only comments send an empty url.
                if (isTreeHole && TextUtils.isEmpty(UserManager.getInstance().getAnonymity())) {
                    setAnonymity();
                } else {
                    if (checkInfo()) {
                        if (TextUtils.isEmpty(commentUrl)) {
                            sendComment("");
                        } else {
                            uploadImg(commentUrl);
                        }
                    } else {
                        ToastUtils.showToast("没有内容呢~");
                    }
                }
                break;
            case R.id.likeBtn:
                // FastDoubleClickUtils.check rejects rapid repeat taps. The request sends the
                // inverse of liked, and the server's returned state becomes the new liked value.
                if (FastDoubleClickUtils.check()) {
                    loader.like(this.id, liked == 1 ? 0 : 1)
                            .subscribe(new BaseObserver<State>() {
                                @Override
                                public void onSuccess(State state) {
                                    if (state != null) {
                                        liked = state.getState();
                                        if (state.getState() == 1) {
                                            ToastUtils.showToast("点赞成功");
                                            Button likeBtn = findViewById(R.id.likeBtn);
                                            likeBtn.setText("已赞" + state.getLiked_num());
                                            likeBtn.setSelected(false);
                                        } else {
                                            ToastUtils.showToast("取消点赞成功");
                                            Button likeBtn = findViewById(R.id.likeBtn);
                                            likeBtn.setText("点赞" + state.getLiked_num());
                                            likeBtn.setSelected(true);
                                        }
                                    }
                                }
                            });
                } else {
                    ToastUtils.showToast("您点太快了~");
                }
                break;
            // Drops the picked image, so the next send is text-only.
            case R.id.deleteImg:
                commentUrl = null;
                commentImage.setImageDrawable(null);
                RelativeLayout imageRela = findViewById(R.id.imageRela);
                imageRela.setVisibility(View.GONE);
                break;
            case R.id.share:
                // Sharing waits until setInfo has supplied a share url.
                if (!TextUtils.isEmpty(shareUrl)) {
                    showShareDialog();
                }
                break;
            // Same toggle as likeBtn, updating the same button but without the success toasts.
            case R.id.praise:
                if (FastDoubleClickUtils.check()) {
                    loader.like(this.id, liked == 1 ? 0 : 1)
                            .subscribe(new BaseObserver<State>() {
                                @Override
                                public void onSuccess(State state) {
                                    if (state != null) {
                                        liked = state.getState();
                                        if (state.getState() == 1) {
                                            Button likeBtn = findViewById(R.id.likeBtn);
                                            likeBtn.setText("已赞" + state.getLiked_num());
                                            likeBtn.setSelected(false);
                                        } else {
                                            Button likeBtn = findViewById(R.id.likeBtn);
                                            likeBtn.setText("点赞" + state.getLiked_num());
                                            likeBtn.setSelected(true);
                                        }
                                    }
                                }
                            });
                } else {
                    ToastUtils.showToast("您点太快了~");
                }
                break;
            // Collects the post (action 1) or takes it back (action 0); the icon is selected while collected.
            case R.id.collect:
                if (FastDoubleClickUtils.check()) {
                    final boolean collect = !view.isSelected();
                    userActionLoader.collect(this.id, collect ? "1" : "0")
                            .subscribe(new BaseObserver<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    view.setSelected(collect);
                                }
                            });
                } else {
                    ToastUtils.showToast("您点太快了~");
                }
                break;
            // Opens the share dialog without the shareUrl check used by the share button.
            case R.id.turn:
                showShareDialog();
                break;
            // Opens the picker limited to one image.
            case R.id.imageIcon:
                jump(1);
                break;
            // Reports the post itself, with type "post" and this post's id.
            case R.id.report:
                showReprotDialog("post", id);
                break;
            default:

                break;
        }
    }

    /**
     * Reuses the fragment already registered under the tag, if any. The type and target arguments
     * are rebound on every call.
     */
    private void showReprotDialog(String type, String targetId) {
        reportDialog = (ReportDialog) getSupportFragmentManager().findFragmentByTag(ReportDialog.TAG);
        if (reportDialog == null) {
            reportDialog = new ReportDialog();
        }
        reportDialog.setArguments(reportDialog.getBundleData(type, targetId));
        reportDialog.show(getSupportFragmentManager(), ReportDialog.TAG);
    }

    /**
     * ShareData arguments are set only when a new dialog is created. An instance found by tag
     * keeps the data it already had.
     */
    public void showShareDialog() {
        shareDialog = (ShareFragmentDialog) getSupportFragmentManager().findFragmentByTag(ShareFragmentDialog.TAG);
        if (shareDialog == null) {
            shareDialog = new ShareFragmentDialog();
            Bundle bundle = new Bundle();
            ShareData data = new ShareData();
            data.setTitle(shareTitle);
            data.setThumbPic(shareImage);
            data.setDescription(shareDes);
            data.setWebUrl(shareUrl);
            bundle.putParcelable("shareData", data);
            shareDialog.setArguments(bundle);
        }
        shareDialog.show(getSupportFragmentManager(), ShareFragmentDialog.TAG);
    }

    /**
     * A type 1 callback from the dialog closes it and opens AnonymityAddActivity. The hint
     * argument is set again on every show.
     */
    public void setAnonymity() {
        anonymityDialog = (AnonymityFragmentDialog) getSupportFragmentManager().findFragmentByTag(AnonymityFragmentDialog.TAG);
        if (anonymityDialog == null) {
            anonymityDialog = new AnonymityFragmentDialog();
            anonymityDialog.setSettingLisetner(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, int type) {
                    if (type == AnonymityFragmentDialog.BTN_ANONYMITY_SETTING) {
                        anonymityDialog.dismiss();
                        Intent intent = new Intent(DetailsActivity.this, AnonymityAddActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
        anonymityDialog.setArguments(anonymityDialog.setBundleInfo(R.string.anonymity_comment_hint));
        anonymityDialog.show(getSupportFragmentManager(), AnonymityFragmentDialog.TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to UMShareAPI first, so the share SDK's callbacks still arrive
        // alongside this screen's own request codes.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The first picked path becomes commentUrl and is shown as a preview. An empty
            // selection resets commentUrl to "".
            if (requestCode == REQUEST_CODE_CHOOSE) {
                List<String> mSelected = Matisse.obtainPathResult(data);
                if (mSelected != null && mSelected.size() > 0) {
                    RelativeLayout imageRela = findViewById(R.id.imageRela);
                    imageRela.setVisibility(View.VISIBLE);
                    commentUrl = mSelected.get(0);
                    Glide.with(DetailsActivity.this).load(mSelected.get(0)).into(commentImage);
                } else {
                    commentUrl = "";
                    ToastUtils.showToast("图片获取失败");
                }
            } else if (requestCode == REQUEST_CODE_COMMENTLIST) {
                // The thread screen returns its reply list and the row position. The default of -1
                // skips the update, and otherwise only that row is redrawn.
                ArrayList arrayList = data.getParcelableArrayListExtra("data");
                int position = data.getIntExtra("position", -1);
                if (position >= 0) {
                    commentAdapter.getData().get(position).setDetail(arrayList);
                    commentAdapter.notifyItemChanged(position);
                }
            }
        }
    }


    /**
     * Content counts as sendable when the trimmed text is non-empty or an image is set. For
     * example, "   " with no image fails and shows the no-content toast.
     */
    private boolean checkInfo() {
        return !TextUtils.isEmpty(message.getText().toString().trim()) || !TextUtils.isEmpty(commentUrl);
    }


    /**
     * Compresses the image into the cache's images folder. If compression fails, the original path
     * is uploaded instead, so a compression error never blocks sending.
     */
    private void compress(final String path) {
        CompressUtils.image(this, path, getCacheDir() + "/images/", new CompressListener2() {
            @Override
            public void onSuccess(String url) {
                upload(url);
            }

            @Override
            public void onError(String e) {
                upload(path);
            }
        });
    }

    /**
     * Posts the comment with type 1 and the given url, which is "" for text-only comments. On
     * success it clears the input, the image and the preview, hides the keyboard and reloads the
     * first page in the current sort order. Because mKey is 0, that reload replaces the list.
     */
    private void sendComment(String url) {
        loader.sendCommentInfo(id, 1, message.getText().toString(), url)
                .subscribe(new BaseObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object state) {
                        commentUrl = "";
                        commentImage.setImageDrawable(null);
                        message.setText("");
                        RelativeLayout imageRela = findViewById(R.id.imageRela);
                        imageRela.setVisibility(View.GONE);
                        ToastUtils.showToast("评论成功");
                        mKey = 0;
                        KeyboardUtils.hideInputMethod(DetailsActivity.this, titleConent);//隐藏键盘
                        if (sortType == 0) {
                            getCommentList(mKey, true);
                        } else {
                            getCommentListByPraise(mKey, true);
                        }
                    }
                });
    }

    /**
     * Creates the progress dialog once and shows it, then starts compress. The dialog is dismissed
     * in upload's callbacks.
     */
    private void uploadImg(String url) {
        if (dialog == null) {
            dialog = new ProgressDialog();
        }
        dialog.show(getSupportFragmentManager(), ProgressDialog.TAG);
        compress(url);
    }

    /**
     * The file name is derived from the local path. Success dismisses the progress dialog and
     * sends the comment with the returned url. Failure dismisses it and shows why, leaving the text
     * and image in place.
     */
    private void upload(String url) {
        OssService.uploadImage(this, FileUtils.createFileName(url), url, new UploadCallback() {
            @Override
            public void success(String url) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                sendComment(url);
            }


            @Override
            public void failure(String path) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.showToast("图片上传失败");
            }
        });
    }

    /**
     * Sends a follow request with 1. A returned state of 1 switches the button to chat mode and
     * stores the new attention count in UserManager. Any other result, or a null result, shows the
     * failure toast.
     */
    private void attention() {
        userActionLoader.attention(userId, 1)
                .subscribe(new BaseObserver<ResultState>(this, true) {
                    @Override
                    public void onSuccess(ResultState resultState) {
                        if (resultState != null && resultState.getState() == 1) {
                            isAttention = true;
                            attention.setText("私聊");
                            UserManager.getInstance().setAttentionCount(resultState.getPaid_attention_num());
                        } else {
                            ToastUtils.showToast("关注失败");
                        }
                    }
                });
    }

    /**
     * Opens the Matisse picker for images only, with camera capture and at most count selections.
     * The chosen paths come back to onActivityResult under REQUEST_CODE_CHOOSE.
     */
    public void jump(int count) {
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .showSingleMediaType(true)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.torrolin.hime.provider", "getCode"))
                .maxSelectable(count)
                .gridExpectedSize(getResources()
                        .getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelected(
                            @NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                    }
                })
                .originalEnable(true)
                .maxOriginalSize(9)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(new OnCheckedListener() {
                    @Override
                    public void onCheck(boolean isChecked) {

                    }
                })
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // The send row is visible only while the soft keyboard is shown.
        if (isShow) {
            findViewById(R.id.sendInfo).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.sendInfo).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops keyboard tracking, then dismisses any visible dialog and drops the references to
        // it.
        mKeyboardChangeListener.destroy();
        if (shareDialog != null) {
            if (shareDialog.isVisible()) {
                shareDialog.dismiss();
            }
            shareDialog = null;
        }

        if (anonymityDialog != null) {
            if (anonymityDialog.isVisible()) {
                anonymityDialog.dismiss();
            }
            anonymityDialog = null;
        }

        if (commentDelOrReportDialog != null) {
            if (commentDelOrReportDialog.isVisible()) {
                commentDelOrReportDialog.dismiss();
            }
            commentDelOrReportDialog = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On ACTION_DOWN this asks isShouldHideInput whether the touch falls outside the input
        // areas and hides the keyboard if so. The event is passed to super on every path.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && isShouldHideInput(v, event)) {
                if (KeyboardUtils.hideInputMethod(DetailsActivity.this, v)) {
                    return super.dispatchTouchEvent(event);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * x and y are raw screen coordinates, used to hit-test the message field and the bottom bar.
     * Touches in the bottom bar keep the keyboard. With an EditText focused, any other touch
     * outside message hides it.
     */
    public boolean isShouldHideInput(View view, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        if (view instanceof EditText) {
            if (KeyboardUtils.isTouchPointInView(message, x, y)) {
                int[] leftTop = {0, 0};
                view.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + view.getHeight();
                int right = left + view.getWidth();
                // When the touch lands on message, the result comes from comparing the event's
                // getX/getY with the focused view's window bounds.
                return !(event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom);
            } else if (KeyboardUtils.isTouchPointInView(bottom, x, y)) {
                return false;
            } else {
                return true;
            }
        }
        // With a non-EditText focus, the keyboard is hidden unless the touch is inside the bottom
        // bar.
        return !KeyboardUtils.isTouchPointInView(bottom, x, y);
    }

    /**
     * Writes the server's like state and count into the row at position and redraws only that row.
     */
    private void praise(String commentId, String type, final int position) {
        loader.messagePraise(commentId, type)
                .subscribe(new BaseObserver<PariseData>(this, true) {
                    @Override
                    public void onSuccess(PariseData data) {
                        if (data != null) {
                            commentAdapter.getData().get(position).setIs_liked(data.getIs_liked());
                            commentAdapter.getData().get(position).setLiked(data.getLiked_num());
                            commentAdapter.notifyItemChanged(position);
                        }
                    }
                });


    }

    /**
     * Confirmation step: TYPE_DELETE asks to delete, and other values ask to report. In the button
     * callback, BTN_DELETE confirms and BTN_CANCEL cancels. The listener is reattached on every
     * call so it captures the current wordsId and position.
     */
    private void commentDelOrReport(int type, String wordsId, int position) {
        commentDelOrReportDialog = (DeleteFragmentDialog) getSupportFragmentManager().findFragmentByTag(DeleteFragmentDialog.TAG);
        if (commentDelOrReportDialog == null) {
            commentDelOrReportDialog = new DeleteFragmentDialog();
        }
        if (type == DeleteBottomFragmentDialog.TYPE_DELETE) {
            commentDelOrReportDialog.setArguments(commentDelOrReportDialog.getBundleData("是否删除这条评论?"));
        } else {
            commentDelOrReportDialog.setArguments(commentDelOrReportDialog.getBundleData("是否举报这条评论?"));
        }

        commentDelOrReportDialog.setDeleteLisetner(new DeleteFragmentDialog.DeleteBtnListener() {
            @Override
            public void deleteBtnClikc(View view, int which) {
                switch (which) {
                    case DeleteFragmentDialog.BTN_DELETE:
                        if (type == DeleteBottomFragmentDialog.TYPE_DELETE) {
                            commentDelete(wordsId, position);
                        } else {
                            commentReport(wordsId);
                        }
                        break;
                    case DeleteFragmentDialog.BTN_CANCEL:
                        commentDelOrReportDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        commentDelOrReportDialog.show(getSupportFragmentManager(), DeleteFragmentDialog.TAG);
    }

    /**
     * The owner's menu offers delete with TYPE_DELETE, and others get report with TYPE_REPORT. The
     * clicked code becomes the type for commentDelOrReport, so TYPE_DELETE leads to commentDelete
     * and TYPE_REPORT to commentReport.
     */
    private void showBottomCommentoReport(int type, String wordsId, int position) {
        bottomDeleteDialog = (DeleteBottomFragmentDialog) getSupportFragmentManager().findFragmentByTag(DeleteBottomFragmentDialog.TAG);
        if (bottomDeleteDialog == null) {
            bottomDeleteDialog = new DeleteBottomFragmentDialog();
        }

        if (type == DeleteBottomFragmentDialog.TYPE_DELETE) {
            bottomDeleteDialog.setArguments(bottomDeleteDialog.getBundleData("删除", DeleteBottomFragmentDialog.TYPE_DELETE));
        } else {
            bottomDeleteDialog.setArguments(bottomDeleteDialog.getBundleData("举报", DeleteBottomFragmentDialog.TYPE_REPORT));
        }

        bottomDeleteDialog.setBtnClickListener(new DeleteBottomFragmentDialog.BtnClickListener() {
            @Override
            public void btnClick(int which) {
                switch (which) {
                    case DeleteBottomFragmentDialog.TYPE_REPORT:
                        commentDelOrReport(which, wordsId, position);
                        bottomDeleteDialog.dismiss();
                        break;
                    case DeleteBottomFragmentDialog.TYPE_DELETE:
                        commentDelOrReport(which, wordsId, position);
                        bottomDeleteDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        bottomDeleteDialog.show(getSupportFragmentManager(), DeleteBottomFragmentDialog.TAG);
    }

    /**
     * On success the row at position is removed locally and the first page reloaded, which sets
     * the count text from the server. The list or the empty view is then shown to match. Both
     * outcomes close the confirmation dialog.
     */
    private void commentDelete(String wordsId, final int position) {
        loader.commentDelete(wordsId)
                .subscribe(new BaseObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object o) {
                        ToastUtils.showToast("删除成功");
                        if (commentDelOrReportDialog != null) {
                            commentDelOrReportDialog.dismiss();
                        }
                        if (commentAdapter != null) {
                            commentAdapter.getData().remove(position);
                            commentAdapter.notifyDataSetChanged();
                            // The count comes from the server: the first page is reloaded in
                            // the current sort, as after sending a comment.
                            mKey = 0;
                            if (sortType == 0) {
                                getCommentList(mKey, false);
                            } else {
                                getCommentListByPraise(mKey, false);
                            }
                            if (commentAdapter != null && commentAdapter.getData().size() > 0) {
                                commentListview.setVisibility(View.VISIBLE);
                                findViewById(R.id.empty).setVisibility(View.GONE);
                            } else {
                                commentListview.setVisibility(View.GONE);
                                findViewById(R.id.empty).setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailing(int code, String message) {
                        super.onFailing(code, message);
                        ToastUtils.showToast("删除失败");
                        if (commentDelOrReportDialog != null) {
                            commentDelOrReportDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Closes the confirmation dialog and opens the report dialog with type "words" for this
     * comment.
     */
    private void commentReport(String wordsId) {
        if (commentDelOrReportDialog != null) {
            commentDelOrReportDialog.dismiss();
        }
        showReprotDialog("words", wordsId);
    }
}
