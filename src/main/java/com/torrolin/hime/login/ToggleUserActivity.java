/*
 * Shows the account list from UserActionLoader.getUserList in a vertical RecyclerView and lets the
 * user switch accounts by tapping a row's button. Each successful load either builds the
 * ToggleUserAdapter once or refills it. A successful toggleUser call broadcasts the returned
 * UserInfo and reloads the list, so the labels reflect the new current account.
 */
package com.torrolin.hime.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.login.adapter.ToggleUserAdapter;
import com.torrolin.hime.login.bean.UserData;
import com.torrolin.hime.main.load.UserActionLoader;
import com.torrolin.hime.mine.bean.UserInfo;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.utils.ToastUtils;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ToggleUserActivity extends BaseActivity {
    private UserActionLoader loader;
    private RecyclerView listview;
    public ToggleUserAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toggle_user);
        initView();
        // The loader is created after initView and before getUserList, which uses it straight
        // away.
        loader = new UserActionLoader(this);
        getUserList();
    }

    private void initView() {
        listview = findViewById(R.id.listview);
        listview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getUserList() {
        loader.getUserList().subscribe(new BaseObserver<List<UserData>>(this, true) {
            @Override
            public void onSuccess(List<UserData> result) {
                // The adapter and its click listener are built only on the first successful load;
                // later loads reuse them, so the listener is attached once.
                if (adapter == null) {
                    adapter = new ToggleUserAdapter(ToggleUserActivity.this, result);
                    adapter.setItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, int id) {
                            // Only rows whose useful value is TYPE_SELF or TYPE_USEFUL start a
                            // switch; taps on used-by-self or used-by-others rows are ignored.
                            if (adapter.getData().get(position).getUseful().equals(adapter.TYPE_SELF) ||
                                    adapter.getData().get(position).getUseful().equals(adapter.TYPE_USEFUL)) {
                                toggleUser(adapter.getData().get(position).getUserid());
                            }
                        }
                    });
                    listview.setAdapter(adapter);
                } else {
                    // setData copies the new items into the adapter's own list, so
                    // notifyDataSetChanged is needed to redraw every row.
                    adapter.setData(result);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void toggleUser(String userid) {
        loader.toggelUser(userid).subscribe(new BaseObserver<UserInfo>(this, true) {
            @Override
            public void onSuccess(UserInfo result) {
                ToastUtils.showToast("切换成功");
                // Posts the new UserInfo on the default EventBus so any registered subscriber can
                // react to the account change.
                EventBus.getDefault().post(result);
                // Reloading refreshes which row is current and which are switchable after the
                // change.
                getUserList();
            }
        });
    }
}
