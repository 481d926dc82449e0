/*
 * Shows the current user's profile: avatar, name, intro, level, counts, background images, and
 * links to related screens. getUserInfo loads the profile through the loader made in
 * onActivityCreated. Its reply goes to setUserData, which fills the views and hands the profile to
 * UserManager. EventBus events arrive on the main thread. ResetInfo updates a single field, while
 * UserInfo marks an account switch: setUserData refills the screen and then the IM client
 * reconnects. onResume and onFragmentState show the counts and attestation state cached in
 * UserManager again, and collapse the app bar.
 */
package com.torrolin.hime.main.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.app.HimeApplication;
import com.torrolin.hime.best.BaseFragment;
import com.torrolin.hime.login.ToggleUserActivity;
import com.torrolin.hime.main.bean.ResetInfo;
import com.torrolin.hime.main.ui.MyPostActivity;
import com.torrolin.hime.mine.ClauseActivity;
import com.torrolin.hime.mine.adapter.ImageBgAdapter;
import com.torrolin.hime.mine.bean.UserInfo;
import com.torrolin.hime.mine.loader.MineLoader;
import com.torrolin.hime.mine.ui.AttentionActivity;
import com.torrolin.hime.mine.ui.EditBgPhotoActivity;
import com.torrolin.hime.mine.ui.SettingActivity;
import com.torrolin.hime.mine.ui.TodayWearActivity;
import com.torrolin.hime.mine.ui.UserInfoActivity;
import com.torrolin.hime.mine.ui.WebViewActivity;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.utils.ScreenUtils;
import com.torrolin.hime.widget.BorderImage;
import com.torrolin.hime.widget.MyRelativeView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for the background-photo editor; REQUEST_IMAGE_BG is the code onActivityResult
     * handles.
     */
    public static final int REQUEST_IMAGE_BG = 103;
    public static final int REQUEST_MY_ATTENTION_CODE = 104;
    public static final int REQUEST_FOLLOW_ME_CODE = 105;
    private TextView attentionNum;
    private TextView followMeNum;
    private TextView postNum;
    private BorderImage userIcon;
    /**
     * Latest background URLs, from the profile or the editor's result; the editor receives this
     * list, cast to ArrayList.
     */
    private List<String> bgImageUrl;
    private MyRelativeView myImage;
    /**
     * Replaced by the profile's background list in each setUserData call.
     */
    private List<String> imageList = new ArrayList<>();
    private ImageBgAdapter adapter;
    private FrameLayout emptyview;
    /**
     * Root view, kept so that later calls can find the nickname, intro, level and toggle views; it
     * is null until onCreateView runs.
     */
    private View view;
    private MineLoader loader;
    private AppBarLayout appBar;

    /**
     * The attestation and toggleUser views get no listener here; setUserData, onFragmentState and
     * onResume set theirs depending on the user's state.
     */
    private void initView(View view) {
        attentionNum = (TextView) view.findViewById(R.id.attentionNum);
        followMeNum = (TextView) view.findViewById(R.id.followMeNum);
        postNum = (TextView) view.findViewById(R.id.postNum);
        view.findViewById(R.id.attention).setOnClickListener(this);
        view.findViewById(R.id.follow_me).setOnClickListener(this);
        view.findViewById(R.id.clause).setOnClickListener(this);
        view.findViewById(R.id.mypost).setOnClickListener(this);
        view.findViewById(R.id.nvitation_code).setOnClickListener(this);
        userIcon = (BorderImage) view.findViewById(R.id.userIcon);
        userIcon.setOnClickListener(this);
        view.findViewById(R.id.images).setOnClickListener(this);
        view.findViewById(R.id.setting).setOnClickListener(this);
        view.findViewById(R.id.today_wearing).setOnClickListener(this);
        emptyview = (FrameLayout) view.findViewById(R.id.emptyview);
        myImage = (MyRelativeView) view.findViewById(R.id.myImage);
        appBar = (AppBarLayout) view.findViewById(R.id.appBar);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered only in onDestroy, so a second onActivityCreated on the
        // same instance (a view made again) finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Header height is three fifths of the screen, so a 1920 px screen gives 1152.
        int h = ScreenUtils.getScreenHeight(HimeApplication.getContext()) * 3 / 5;
        // The empty view takes the header height minus 197 dp. If dip2px turns 197 dp into 591 px,
        // a 1152 px header leaves 561 px.
        CollapsingToolbarLayout.LayoutParams errorParams = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                h - ScreenUtils.dip2px(HimeApplication.getContext(), 197));
        emptyview.setLayoutParams(errorParams);
        emptyview.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        myImage.setLayoutParams(lp);
        // getUserInfo uses this loader, so it needs onActivityCreated to have run first.
        loader = new MineLoader(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attention: {
                // Both attention lists open AttentionActivity with the same arguments and differ
                // only in the list type.
                startActivity(AttentionActivity.getStartIntent(getActivity(), "", 10, AttentionActivity.AttentionType.MY_ATTENTION));
                break;
            }
            case R.id.follow_me: {
                startActivity(AttentionActivity.getStartIntent(getActivity(), "", 10, AttentionActivity.AttentionType.FOLLOW_ME));
                break;
            }
            case R.id.mypost:
                startActivity(MyPostActivity.getStartIntent(getActivity(), MyPostActivity.TYPE_MINE, ""));
                break;
            case R.id.images:
                // The editor's reply comes back as REQUEST_IMAGE_BG and is handled in
                // onActivityResult.
                startActivityForResult(EditBgPhotoActivity.getStartIntent(getActivity(), (ArrayList<String>) bgImageUrl), REQUEST_IMAGE_BG);
                break;
            // This case is reachable only while the user is not granted, because only then does
            // the attestation view get this listener.
            case R.id.attestation:
                startActivity(WebViewActivity.getInstence(getActivity(),
                        System.getProperty("hime.web.url", "http://app.example:8040") + "/authentication.html", WebViewActivity.ATTESTATION_CODE));
                break;
            case R.id.userIcon: {
                startActivity(UserInfoActivity.getStartIntent(getContext()));
                break;
            }
            case R.id.clause: {
                startActivity(new Intent(getContext(), ClauseActivity.class));
                break;
            }
            case R.id.nvitation_code: {
                startActivity(WebViewActivity.getInstence(getActivity(),
                        System.getProperty("hime.web.url", "http://app.example:8040") + "/myInvitationCode.html", WebViewActivity.NVITATION_CODE));
                break;
            }
            case R.id.setting: {
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            }
            case R.id.today_wearing: {
                startActivity(new Intent(getContext(), TodayWearActivity.class));
                break;
            }
            // Reachable only when the profile's b_l is 1, the one case in which setUserData makes
            // toggleUser visible and clickable.
            case R.id.toggleUser: {
                startActivity(new Intent(getContext(), ToggleUserActivity.class));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK are acted on; a cancelled editor leaves the backgrounds
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_BG:
                    if (data != null) {
                        // The editor's list replaces the stored URLs and is shown in the header
                        // straight away.
                        bgImageUrl = data.getStringArrayListExtra("data");
                        myImage.addImgaes(bgImageUrl);
                    }
                    break;
            }
        }
    }

    private void getUserInfo() {
        // Failures get BaseObserver's default handling, and the screen keeps whatever it showed
        // before.
        loader.getUserInfo()
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onSuccess(final UserInfo userInfo) {
                        // DEF is passed through to UserManager.setUserInfo for a normal profile
                        // fetch; an account switch passes MOBILE instead.
                        setUserData(userInfo, UserManager.DEF);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetInfo(ResetInfo info) {
        if (info != null) {
            if (!TextUtils.isEmpty(info.getIntro())) {
                ((TextView) view.findViewById(R.id.userIntro)).setText(info.getIntro());
            } else if (!TextUtils.isEmpty(info.getIcon())) {
                Glide.with(getActivity()).load(info.getIcon() + "").into(userIcon.getImageView());
                UserManager.getInstance().setUserIcon(info.getIcon());
            } else if (!TextUtils.isEmpty(info.getName())) {
                ((TextView) view.findViewById(R.id.nickname)).setText(info.getName());
                UserManager.getInstance().setUserName(info.getName());
            }
        }
    }

    /**
     * Fills every profile view from userInfo and stores it in UserManager with loginType; a null
     * userInfo changes nothing.
     */
    private void setUserData(UserInfo userInfo, int loginType) {
        if (userInfo != null) {
            imageList = userInfo.getBackground_img_group();
            Glide.with(getActivity()).load(userInfo.getIcon() + "").into(userIcon.getImageView());
            // The avatar border shows only when the profile has a non-empty frame.
            if (TextUtils.isEmpty(userInfo.getFrame())) {
                userIcon.setBorder(false);
            } else {
                userIcon.setBorder(true);
            }
            ((TextView) view.findViewById(R.id.nickname)).setText(userInfo.getNickname());
            ((TextView) view.findViewById(R.id.userIntro)).setText(TextUtils.isEmpty(userInfo.getSignature()) ? getString(R.string.user_intro_deful) : userInfo.getSignature());
            ((TextView) view.findViewById(R.id.level)).setText(userInfo.getUser_state());
            ((TextView) view.findViewById(R.id.user_level)).setText(userInfo.getStr_level());
            attentionNum.setText(userInfo.getPaid_attention_num());
            followMeNum.setText(userInfo.getGot_attention_num());
            postNum.setText(userInfo.getPosting_count());

            // UserManager is given the profile before the toggle and attestation views are set,
            // and before RYConnent reads the user's id, name and icon from it.
            UserManager.getInstance().setUserInfo(userInfo, loginType);

            // A b_l of 1 shows the account-switch entry and makes it clickable; any other value
            // hides it and removes its listener.
            if (userInfo.getB_l() == 1) {
                view.findViewById(R.id.toggleUser).setVisibility(View.VISIBLE);
                view.findViewById(R.id.toggleUser).setOnClickListener(MyFragment.this);
            } else {
                view.findViewById(R.id.toggleUser).setVisibility(View.GONE);
                view.findViewById(R.id.toggleUser).setOnClickListener(null);
            }

            // Any value other than "granted", or none, shows the attestation hint and makes it
            // clickable.
            if ("granted".equals(userInfo.getGranted_state())) {
                view.findViewById(R.id.level_tips).setVisibility(View.GONE);
                view.findViewById(R.id.attestation).setOnClickListener(null);
            } else {
                view.findViewById(R.id.level_tips).setVisibility(View.VISIBLE);
                view.findViewById(R.id.attestation).setOnClickListener(MyFragment.this);
            }

            // Keeps the same list that is shown, so the editor opens with the images currently
            // displayed.
            bgImageUrl = userInfo.getBackground_img_group();
            myImage.addImgaes(userInfo.getBackground_img_group());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toggelUser(UserInfo userInfo) {
        setUserData(userInfo, UserManager.MOBILE);
        RYConnent();
    }

    private void RYConnent() {
        // Connects the IM client with the token kept in UserManager. On success it turns on the
        // message icons and sets the current user from UserManager's id, name and icon.
        RongIM.connect(UserManager.getInstance().getRyToken(getContext()), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String s) {
                RongIM.getInstance().enableNewComingMessageIcon(true);
                RongIM.getInstance().enableUnreadMessageIcon(true);
                RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(UserManager.getInstance().getUserId(),
                        UserManager.getInstance().getUserName(), Uri.parse(UserManager.getInstance().getUserIcon())));
                RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(UserManager.getInstance().getUserId(),
                        UserManager.getInstance().getUserName(), Uri.parse(UserManager.getInstance().getUserIcon())));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated, so the instance stops receiving
        // ResetInfo and UserInfo events once destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFragmentCreateFirst() {
        // The profile is loaded from the network only here; other refreshes reuse the values
        // cached in UserManager.
        getUserInfo();
    }

    @Override
    public void onFragmentState(boolean visibility) {
        super.onFragmentState(visibility);
        if (visibility) {
            if (view != null) {
                attentionNum.setText(UserManager.getInstance().getAttentionCount());
                followMeNum.setText(UserManager.getInstance().getFollowMeCount());
                postNum.setText(UserManager.getInstance().getMyPostCount());

                if (UserManager.getInstance().getIsGranted()) {
                    view.findViewById(R.id.level_tips).setVisibility(View.GONE);
                    view.findViewById(R.id.attestation).setOnClickListener(null);
                } else {
                    view.findViewById(R.id.level_tips).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.attestation).setOnClickListener(MyFragment.this);
                }
                if (appBar != null) {
                    appBar.setExpanded(false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does the same refresh as onFragmentState, but only when isLoad() is true.
        if (isLoad()) {
            if (view != null) {
                attentionNum.setText(UserManager.getInstance().getAttentionCount());
                followMeNum.setText(UserManager.getInstance().getFollowMeCount());
                postNum.setText(UserManager.getInstance().getMyPostCount());

                if (UserManager.getInstance().getIsGranted()) {
                    view.findViewById(R.id.level_tips).setVisibility(View.GONE);
                    view.findViewById(R.id.attestation).setOnClickListener(null);
                } else {
                    view.findViewById(R.id.level_tips).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.attestation).setOnClickListener(MyFragment.this);
                }
                if (appBar != null) {
                    appBar.setExpanded(false);
                }
            }
        }
    }

}
