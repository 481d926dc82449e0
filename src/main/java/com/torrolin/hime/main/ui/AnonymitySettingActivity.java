/*
 * Shows the anonymous identity settings screen: a header image area sized from the screen width,
 * and a list whose rows can be deleted or can open AnonymityAddActivity. All setup runs in
 * initView, called from onCreate and again once an identity was added. The list shows the
 * anonymous nickname stored in UserManager.
 */
package com.torrolin.hime.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.main.adapter.AnonymitySettingListAdapter;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.utils.ScreenUtils;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 马甲设置
 */
public class AnonymitySettingActivity extends BaseActivity{

    private ListView listview;
    private Button confirm;
    private RelativeLayout imageBg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anonymity_setting);
        // The translucent status flag is added after setContentView here, the reverse of
        // AnonymityAddActivity.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initView();
    }

    private void initView(){
        listview = (ListView) findViewById(R.id.listview);
        confirm = (Button) findViewById(R.id.confirm);
        imageBg = (RelativeLayout) findViewById(R.id.imageBg);

        // Width is the screen width less 28dp. For a 1080px screen at 1dp = 1px, that gives 1052.
        int width = ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this,28);
        // Height keeps the 68:100 ratio: 1052 gives 1547, and paddingTop a quarter of it, 386.
        int height = width*100/68;
        int paddingTop = height*25/100;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
        imageBg.setLayoutParams(params);
        imageBg.setPadding(0,paddingTop,0,0);


        // The stored anonymous nickname is the one row; without one only the add cell shows.
        List<String> data = new ArrayList<String>();
        if (!TextUtils.isEmpty(UserManager.getInstance().getAnonymity())) {
            data.add(UserManager.getInstance().getAnonymity());
        }
        AnonymitySettingListAdapter anonymitySettingListAdapter = new AnonymitySettingListAdapter(this,data);
        listview.setAdapter(anonymitySettingListAdapter);
        anonymitySettingListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index, int type) {
                // DELETE removes the row at index. TYPE_ADD opens AnonymityAddActivity, whose saved
                // identity is shown on return.
                if (type == AnonymitySettingListAdapter.DELETE){
                    anonymitySettingListAdapter.delete(index);
                }else if (type == AnonymitySettingListAdapter.TYPE_ADD){
                    Intent intent = new Intent(AnonymitySettingActivity.this,AnonymityAddActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            initView();
        }
    }
}
