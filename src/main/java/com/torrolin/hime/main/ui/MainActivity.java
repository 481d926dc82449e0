/*
 * Hosts the five bottom tabs over a NoScrollViewPager and, on creation, connects to the RongIM
 * chat service and asks the server whether a newer app version exists. The middle tab is not a
 * real page. Its pager slot holds an EmptyFragment, and selecting it opens the MenuDialog for
 * authorised users instead of moving the pager. Back must be pressed twice within one second to
 * exit, and activity results are passed on to the share SDK.
 */
package com.torrolin.hime.main.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.umeng.socialize.UMShareAPI;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.main.adapter.MainPagerAdapter;
import com.torrolin.hime.main.bean.VersionInfo;
import com.torrolin.hime.main.dialog.MenuDialog;
import com.torrolin.hime.main.load.VersionLoader;
import com.torrolin.hime.main.ui.fragment.ChatFragment;
import com.torrolin.hime.main.ui.fragment.CommunityFragment;
import com.torrolin.hime.main.ui.fragment.EmptyFragment;
import com.torrolin.hime.main.ui.fragment.HomeFragment;
import com.torrolin.hime.main.ui.fragment.MyFragment;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.utils.CheckVersionUtils;
import com.torrolin.hime.utils.ToastUtils;
import com.torrolin.hime.widget.NoScrollViewPager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tabView;
    private NoScrollViewPager viewpager;
    /**
     * Shared by showDialog, closeDialog and isShowing so the middle tab can toggle the same menu
     * instance.
     */
    private MenuDialog dialog;
    /**
     * Time in ms of the last back press that showed the exit hint. It starts at 0, so the first
     * press always shows only the hint.
     */
    private long exitTime;
    private VersionLoader loader;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        RYConnent();
        getVersonInfo();
    }

    private void initView() {
        tabView = findViewById(R.id.tableView);
        viewpager = findViewById(R.id.viewpager);
        // Classes are handed to MainPagerAdapter in tab order. Index 2 is the placeholder, because
        // the tab listener never pages to it.
        List<Class> list = new ArrayList<>();
        list.add(HomeFragment.class);
        list.add(CommunityFragment.class);
        list.add(EmptyFragment.class);
        list.add(ChatFragment.class);
        list.add(MyFragment.class);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), list);
        viewpager.setAdapter(adapter);
        // With five pages, a limit of 5 keeps every page within range of any current page, so
        // switching tabs does not drop their fragments.
        viewpager.setOffscreenPageLimit(5);
        // Custom tab views are built in the same order as the fragment list. The middle one uses a
        // separate layout and gets no text or icon here.
        for (int i = 0; i < 5; i++) {
            View view;
            if (i != 2) {
                view = LayoutInflater.from(this).inflate(R.layout.main_tab_item_layout, null);
            } else {
                view = LayoutInflater.from(this).inflate(R.layout.tabview_issue_item, null);
            }


            if (i == 0) {
                ((TextView) view.findViewById(R.id.text)).setText("推荐");
                ((ImageView) view.findViewById(R.id.image)).setImageDrawable(getResources().getDrawable(R.drawable.main_recommend_icon));
            } else if (i == 1) {
                ((TextView) view.findViewById(R.id.text)).setText("版区");
                ((ImageView) view.findViewById(R.id.image)).setImageDrawable(getResources().getDrawable(R.drawable.main_zone_icon));
            } else if (i == 3) {
                ((TextView) view.findViewById(R.id.text)).setText("私聊");
                ((ImageView) view.findViewById(R.id.image)).setImageDrawable(getResources().getDrawable(R.drawable.main_chat_icon));
            } else if (i == 4) {
                ((TextView) view.findViewById(R.id.text)).setText("我的");
                ((ImageView) view.findViewById(R.id.image)).setImageDrawable(getResources().getDrawable(R.drawable.main_my_icon));
            }

            tabView.addTab(tabView.newTab().setCustomView(view));
        }

        tabView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For position 2 the pager stays where it is. The menu opens only when UserManager
                // reports the user as granted; otherwise a toast directs them to the permissions
                // section of the My page.
                if (tab.getPosition() == 2) {
                    if (UserManager.getInstance().getIsGranted()) {
                        showDialog();
                    } else {
                        ToastUtils.showToast("还未认证,请去 我的页面 我的权限 进行认证");
                    }
                } else {
                    // Switches pages without the smooth-scroll animation.
                    viewpager.setCurrentItem(tab.getPosition(), false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A second tap on the middle tab toggles the menu: a visible menu is closed,
                // otherwise it is opened under the same authorisation check.
                if (tab.getPosition() == 2) {
                    if (isShowing()) {
                        closeDialog();
                    } else if (UserManager.getInstance().getIsGranted()) {
                        showDialog();
                    } else {
                        ToastUtils.showToast("还未认证,请去 我的页面 我的权限 进行认证");
                    }

                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Puts null under the support library's saved-fragments key so the bundle carries no
        // fragment state to restore.
        outState.putParcelable("android:support:fragments", null);
    }

    private void showDialog() {
        // Reuses a MenuDialog the fragment manager already holds under its tag before creating a
        // new one.
        dialog = (MenuDialog) getSupportFragmentManager().findFragmentByTag(MenuDialog.TAG);
        if (null == dialog) {
            dialog = new MenuDialog();
        }
        dialog.show(getSupportFragmentManager(), MenuDialog.TAG);
    }


    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        // A null dialog counts as not showing; otherwise visibility comes from the dialog fragment
        // itself.
        if (dialog != null) {
            return dialog.isVisible();
        }
        return false;
    }

    private void getVersonInfo() {
        if (loader == null)
            loader = new VersionLoader(this);
        // Only a server version code strictly greater than the installed one starts a download.
        // For example, server 12 against installed 11 offers the update, while 11 against 11 does
        // nothing.
        loader.getVersionInfo("android", "19112601").subscribe(new BaseObserver<VersionInfo>() {
            @Override
            public void onSuccess(VersionInfo versionInfo) {
                if (versionInfo.getVersioncode() > CheckVersionUtils.getVersionCode(MainActivity.this)) {
                    DownloadBuilder builder = AllenVersionChecker.getInstance().downloadOnly(
                            UIData.create().setDownloadUrl(versionInfo.getDownload_address())
                                    .setContent(versionInfo.getVersion_intro())
                                    .setTitle("发现新版本 V" + versionInfo.getVersionname())
                    );
                    // For the "mandatory" update type, the force-update callback finishes this
                    // activity.
                    if (versionInfo.getUpdate_type().equals("mandatory")) {
                        builder.setForceUpdateListener(new ForceUpdateListener() {
                            @Override
                            public void onShouldForceUpdate() {
                                finish();
                            }
                        });
                    }
                    builder.executeMission(MainActivity.this);
                }
            }
        });
    }

    private void RYConnent() {
        // The connection token comes from UserManager. After a successful connect, the unread and
        // new-message icons are turned on. The current user's id, name and avatar are then written
        // both to the user info cache and as the current user. Connection errors and an incorrect
        // token get no handling here.
        RongIM.connect(UserManager.getInstance().getRyToken(getApplicationContext()), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                RongIM.getInstance().enableNewComingMessageIcon(true);
                RongIM.getInstance().enableUnreadMessageIcon(true);
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(UserManager.getInstance().getUserId(), UserManager.getInstance().getUserName(), Uri.parse(UserManager.getInstance().getUserIcon())));
                RongIM.getInstance().setCurrentUserInfo(new UserInfo(UserManager.getInstance().getUserId(), UserManager.getInstance().getUserName(), Uri.parse(UserManager.getInstance().getUserIcon())));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }

            @Override
            public void onTokenIncorrect() {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to UMShareAPI so share or login callbacks started from this activity are
        // delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A press at 5000 ms stores exitTime and shows the hint. A second press at 5600 ms is
            // 600 ms later, which is not over 1000, so the activity finishes and the process
            // exits. A press more than a second after the last hint just restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 1000) {
                exitTime = System.currentTimeMillis();
                ToastUtils.showToast("再按一次返回键退出应用程序");
            } else {
                finish();
                System.exit(0);
            }
            // Back key-down is always consumed here, so the default back handling never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
