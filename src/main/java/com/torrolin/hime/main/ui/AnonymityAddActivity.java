/*
 * Lets the user pick an icon type and a random nickname, then saves both as the anonymous
 * identity. onCreate builds the views and then loads the icon list. The adapter exists only once
 * that list arrives non-empty, which is why check() tests it for null. Random and save share one
 * ReleaseLoader. A successful save updates UserManager and returns the AnonymousData under the
 * "data" extra before closing.
 */
package com.torrolin.hime.main.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.main.adapter.AnonmityAddAdapter;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.release.bean.AnonymityTypeInfo;
import com.torrolin.hime.release.bean.AnonymousData;
import com.torrolin.hime.release.loader.ReleaseLoader;
import com.torrolin.hime.utils.ToastUtils;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.List;

/**
 * 添加马甲
 */
public class AnonymityAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate right after initView; the click handlers that use it run only after
     * onCreate returns.
     */
    private ReleaseLoader loader;
    private TextView randomNameText;
    /**
     * Stays null until the icon list loads with at least one item.
     */
    public AnonmityAddAdapter anonmityAddAdapter;
    private RecyclerView listview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws under a translucent status bar and colours it black.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.BLACK);
        setContentView(R.layout.activity_anonymity_add);
        initView();
        loader = new ReleaseLoader(this);
        loader.getAnonymityIcon().subscribe(new BaseObserver<List<AnonymityTypeInfo>>() {
            @Override
            public void onSuccess(List<AnonymityTypeInfo> anonymityTypeInfos) {
                // A null or empty list sets no adapter, so the grid stays blank and Save keeps
                // showing the choose-a-type toast.
                if (anonymityTypeInfos != null && anonymityTypeInfos.size() > 0){
                    anonmityAddAdapter = new AnonmityAddAdapter(AnonymityAddActivity.this, anonymityTypeInfos);
                    // Item clicks do nothing here; the selection used on save is read from the
                    // adapter through getSelItem.
                    anonmityAddAdapter.setItemListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, int type) {

                        }
                    });
                    listview.setAdapter(anonmityAddAdapter);
                }
            }
        });
    }

    private void initView(){
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.random).setOnClickListener(this);
        randomNameText = (TextView) findViewById(R.id.randomNameText);
        listview = (RecyclerView) findViewById(R.id.listview);
        listview.setLayoutManager(new GridLayoutManager(this,3));
        // Prefills the stored nickname, so a user who already has one can save without tapping
        // Random.
        randomNameText.setText(UserManager.getInstance().getAnonymity());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.save:
                if (check()){
                    // getSelItem goes in as the image url; save then passes name first and url
                    // second to saveAnonymity.
                    save(anonmityAddAdapter.getSelItem(),randomNameText.getText().toString().trim());
                }
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.random:
                random();
                break;
        }
    }

    private void random(){
        // The returned string only replaces the shown name; nothing is stored until a save
        // succeeds.
        loader.getRandomAnonymity().subscribe(new BaseObserver<String>(this,true) {
            @Override
            public void onSuccess(String s) {
                randomNameText.setText(s);
            }
        });
    }

    private void save(String imageUrl,String name){
        loader.saveAnonymity( name,imageUrl).subscribe(new BaseObserver<AnonymousData>(this,true) {
            @Override
            public void onSuccess(AnonymousData anonymousData) {
                // A null body leaves the activity open and shows no message.
                if (anonymousData != null){
                    UserManager.getInstance().setAnonymity(anonymousData.getAnonymous_nickname());
                    UserManager.getInstance().setAnonymityId(anonymousData.getIncarnation_id());
                    Intent intent = new Intent();
                    intent.putExtra("data",anonymousData);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    /**
     * The type is checked before the name, so with both missing only the "please choose a type"
     * toast appears, never the "please randomize a name" one.
     */
    private boolean check(){
        if (anonmityAddAdapter == null || TextUtils.isEmpty(anonmityAddAdapter.getSelItem())){
            ToastUtils.showToast("请选择一个类型");
            return false;
        }
        if (TextUtils.isEmpty(randomNameText.getText().toString().trim())){
            ToastUtils.showToast("请随机一个名字");
            return false;
        }
        return true;
    }
}
