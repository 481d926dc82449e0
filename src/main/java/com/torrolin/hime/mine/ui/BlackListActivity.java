/*
 * Loads the current user's block list when the screen is created and shows it, or shows an empty
 * state when the list is null, empty or the request fails. Tapping a row removes that user with
 * removeBlack. On success the whole list is fetched again, and each fetch builds a new
 * BlackAdapter instead of updating the old one.
 */
package com.torrolin.hime.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gturedi.views.StatefulLayout;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.mine.adapter.BlackAdapter;
import com.torrolin.hime.mine.bean.BlackInfo;
import com.torrolin.hime.mine.loader.MineLoader;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.utils.ToastUtils;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.List;

/**
 * 黑名单页面
 */
public class BlackListActivity extends BaseActivity {

    private RecyclerView listview;
    private StatefulLayout empty;
    private MineLoader loader;

    public static Intent getStartIntent(Context context) {
        Intent starter = new Intent(context, BlackListActivity.class);
        return starter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        initView();
        loader = new MineLoader(this);
        getBlackList();
    }

    private void initView() {
        listview = findViewById(R.id.listview);
        empty = findViewById(R.id.empty);
        listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取黑名单
     */
    private void getBlackList() {
        // isShow is true for both the first load and each reload after a removal.
        loader.getBlackList().subscribe(new BaseObserver<List<BlackInfo>>(this,true) {
            @Override
            public void onSuccess(List<BlackInfo> data) {
                if (data==null||data.size()==0){
                    empty.showEmpty();
                }else {
                    empty.showContent();
                    BlackAdapter blackAdapter = new BlackAdapter(BlackListActivity.this, data);
                    blackAdapter.setListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, int type) {
                           if(blackAdapter!=null){
                               // position indexes the adapter's data, and that row's user_id is
                               // what removeBlack sends.
                               removeBlack(blackAdapter.getData().get(position).getUser_id());
                           }
                        }
                    });
                    listview.setAdapter(blackAdapter);
                }
            }

            @Override
            public void onFailing(int status, String message) {
                // super runs first so the base observer's own failure handling still happens
                // before the empty state is shown.
                super.onFailing(status, message);
                empty.showEmpty();
            }
        });
    }

    /**
     * 移除黑名单
     */
    private void removeBlack(String userid) {
        // The response body is ignored; only the success callback matters here.
        loader.removeBlack(userid).subscribe(new BaseObserver<Object>(this,true) {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showToast("取消成功");
                // Refetching replaces the adapter, so the list shows the server's state after the
                // removal.
                getBlackList();
            }
        });
    }

}
