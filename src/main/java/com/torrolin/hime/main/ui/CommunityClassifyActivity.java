/*
 * Shows one community board, passed in as a ZoneInfo.BoardsInfo under the "data" extra, as a
 * collapsing header with logo, background, name, intro and post count above a tab strip that pages
 * between a HotFragment and a TimeFragment. onCreate must run initView before setBestInfo and
 * setTitleToCollapsingToolbarLayout, because both use views that initView looks up. For the
 * treehole board type, the anonymity-setting button is shown and the release button opens the
 * anonymous composer instead of the outfits one. On each resume the same type also prompts for an
 * anonymous nickname while none is stored.
 */
package com.torrolin.hime.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.socialize.UMShareAPI;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.main.adapter.CommunityClassifyAdapter;
import com.torrolin.hime.main.bean.ZoneInfo;
import com.torrolin.hime.main.load.RecommendLoader;
import com.torrolin.hime.main.ui.fragment.HotFragment;
import com.torrolin.hime.main.ui.fragment.TimeFragment;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.release.dialog.AnonymityFragmentDialog;
import com.torrolin.hime.release.ui.AnonymityActivity;
import com.torrolin.hime.utils.ColorUtils;
import com.torrolin.hime.utils.MatchStateUtils;
import com.torrolin.hime.widget.RadiusImageView;
import com.torrolin.hime.widget.listener.OnItemClickListener;
import com.torrolin.hime.widget.sliding.SlidingTabLayoutV2;
import com.torrolin.hime.zone.loader.ZoneLoader;
import com.torrolin.hime.zone.ui.OutfitsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 版区
 */
public class CommunityClassifyActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView title;
    private AppBarLayout appbar;
    private SlidingTabLayoutV2 tabView;
    private ViewPager viewpager;
    private CommunityClassifyAdapter adapter;
    //版区信息
    private ZoneInfo.BoardsInfo bestInfo;

    private int notchHeight;
    //匿名对话框
    private AnonymityFragmentDialog anonymityDialog;
    private ZoneLoader zoneLoader;
    private RecommendLoader recommendLoader;
    /**
     * Copied from the board info in setBestInfo and null when no info was passed, which is why
     * every comparison calls equals on the constant rather than on this field.
     */
    private String boardsType;
    private ImageView iconBg;
    private ImageView backIcon;
    /**
     * Compared case-sensitively with boardsType in setBestInfo, onClick and onResume.
     */
    public static final String BOARD_TYPE_TREEHOLE = "treehole";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchStateUtils.setWindowStatusBarColor(this, 0);
        setContentView(R.layout.activity_community_classify);
        // Read before initView, which takes the toolbar title from it.
        bestInfo = getIntent().getParcelableExtra("data");
        initView();
        setBestInfo();
        setTitleToCollapsingToolbarLayout();
        zoneLoader = new ZoneLoader(this);
        recommendLoader = new RecommendLoader(this);
    }

    private void initView() {
        // text and title both look up R.id.title, so this blank text is replaced when the board
        // name is set at the end of the method.
        TextView text = findViewById(R.id.title);
        text.setText("");
        appbar = findViewById(R.id.appBar);
        iconBg = findViewById(R.id.iconBg);


        toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.title);

        tabView = findViewById(R.id.tabView);
        viewpager = findViewById(R.id.viewpager);
        backIcon = findViewById(R.id.backIcon);
        backIcon.setOnClickListener(this);
        findViewById(R.id.anonymitySet).setOnClickListener(this);
        findViewById(R.id.releaseBtn).setOnClickListener(this);
        // List order fixes tab order, with position 0 for HotFragment and 1 for TimeFragment.
        // tabView.setup is called only after the pager has its adapter.
        List<Fragment> list = new ArrayList<>();
        list.add(new HotFragment());
        list.add(new TimeFragment());
        adapter = new CommunityClassifyAdapter(getSupportFragmentManager(), this, list);
        viewpager.setAdapter(adapter);
        tabView.setup(viewpager);
        title.setText(bestInfo.getBoards_name());

    }

    private void setTitleToCollapsingToolbarLayout() {
        // AppBarLayout reports an offset of 0 when fully expanded, falling to
        // -getTotalScrollRange() when collapsed, so |i| / range runs from 0 to 1. For example, a
        // range of 400 and an offset of -100 give the toolbar background, title and back icon a
        // fraction of 0.25, and they fade in as the header collapses. Status bar text and icon
        // colours are reapplied on every offset change.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                MatchStateUtils.setStateTextAndIconColor(CommunityClassifyActivity.this);
                //修改Toolbar的背景透明度
                toolbar.setBackgroundColor(ColorUtils.changeAlpha(getResources().getColor(R.color.color_FFFFFB), Math.abs(i * 1f) / appBarLayout.getTotalScrollRange()));
                //修改标题和返回图标的透明度
                title.setTextColor(ColorUtils.changeAlpha(getResources().getColor(R.color.login_text_color), Math.abs(i * 1f) / appBarLayout.getTotalScrollRange()));
                backIcon.setColorFilter(ColorUtils.changeAlpha(getResources().getColor(R.color.login_text_color), Math.abs(i * 1f) / appBarLayout.getTotalScrollRange()));
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIcon:
                finish();
                break;
            case R.id.anonymitySet:
                startActivity(new Intent(this, AnonymitySettingActivity.class));
                break;
            case R.id.releaseBtn:
                // A missing or non-treehole type falls through to OutfitsActivity.
                if (BOARD_TYPE_TREEHOLE.equals(boardsType)) {
                    startActivity(AnonymityActivity.getIntentStart(this));
                } else {
                    startActivity(OutfitsActivity.getIntentStart(this));
                }
                break;
        }
    }


    private void setBestInfo() {
        if (bestInfo != null) {
            Glide.with(this).load(bestInfo.getBoards_logo()).into((RadiusImageView) findViewById(R.id.imageIcon));
            Glide.with(this).load(bestInfo.getBackground()).into(iconBg);
            ((TextView) findViewById(R.id.name)).setText(bestInfo.getBoards_name());
            ((TextView) findViewById(R.id.intro)).setText(bestInfo.getBoards_intro());
            ((TextView) findViewById(R.id.count)).setText(bestInfo.getPosts_num() + "篇");
            boardsType = bestInfo.getBoards_type();
            // When the type is null or empty, the anonymity button keeps the visibility set in the
            // layout; only a non-empty type sets it explicitly.
            if (!TextUtils.isEmpty(bestInfo.getBoards_type())) {
                if (bestInfo.getBoards_type().equals(BOARD_TYPE_TREEHOLE)) {
                    findViewById(R.id.anonymitySet).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.anonymitySet).setVisibility(View.GONE);
                }
            }
        }
    }

    public RecommendLoader getRecommendLoader() {
        return recommendLoader;
    }

    public String getBoardsId() {
        // Needs bestInfo to be non-null, so it relies on the activity having been started with
        // board info.
        return bestInfo.getBoards_id();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so share or login flows started from this screen
        // receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from AnonymityAddActivity without saving a nickname
        // shows the prompt again.
        if (BOARD_TYPE_TREEHOLE.equals(boardsType) && TextUtils.isEmpty(UserManager.getAnonymity())) {
            setAnonymity();
        }
    }

    /**
     * 设置匿名昵称的弹窗
     */
    public void setAnonymity() {
        // A dialog the fragment manager already holds under the tag is reused, and the click
        // listener is attached only when a new instance is created.
        anonymityDialog = (AnonymityFragmentDialog) getSupportFragmentManager().findFragmentByTag(AnonymityFragmentDialog.TAG);
        if (anonymityDialog == null) {
            anonymityDialog = new AnonymityFragmentDialog();
            anonymityDialog.setSettingLisetner(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index, int type) {
                    // Only BTN_ANONYMITY_SETTING is handled; any other type leaves the dialog open.
                    if (type == AnonymityFragmentDialog.BTN_ANONYMITY_SETTING) {//去设置匿名昵称
                        anonymityDialog.dismiss();
                        Intent intent = new Intent(CommunityClassifyActivity.this, AnonymityAddActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
        // The hint arguments are set before a dialog that is not shown yet is shown under the tag;
        // one still shown (back from leaving the app) stays as it is.
        if (!anonymityDialog.isAdded()) {
            anonymityDialog.setArguments(anonymityDialog.setBundleInfo(R.string.anonymity_setting_hint));
            anonymityDialog.show(getSupportFragmentManager(), AnonymityFragmentDialog.TAG);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A still-visible dialog is dismissed and the reference dropped when the activity is
        // destroyed.
        if (anonymityDialog != null) {
            if (anonymityDialog.isVisible()) {
                anonymityDialog.dismiss();
            }
            anonymityDialog = null;
        }
    }
}
