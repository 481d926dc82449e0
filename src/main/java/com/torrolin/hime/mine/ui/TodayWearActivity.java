/*
 * Daily outfit picker built around a spinning wheel whose segments come from a list of strings. On
 * start the list is fetched from the loader and pushed into the wheel; the same list is kept in
 * selList so it can be handed to the settings screen. When the wheel reports a landed value, the
 * value is shown and the click view becomes a reset button. The settings screen returns an edited
 * list as JSON, which replaces both the wheel content and selList.
 */
package com.torrolin.hime.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.mine.dialog.WearSetFragmentDialog;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.widget.PieView;
import com.torrolin.hime.widget.TurnplateView;
import com.torrolin.hime.zone.loader.ZoneLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 今日穿搭
 */

public class TodayWearActivity extends  BaseActivity implements View.OnClickListener {
    private TextView itemWear;
    private TurnplateView turnplate;
    private ZoneLoader loader;
    /**
     * Current wheel entries; starts empty, so opening settings before the fetch succeeds passes an
     * empty list.
     */
    private ArrayList<String> selList = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_wear);
        initView();
        loader = new ZoneLoader(this);
        getPullInfo();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.set).setOnClickListener(this);
        itemWear = (TextView) findViewById(R.id.itemWear);
        turnplate = (TurnplateView) findViewById(R.id.turnplate);
        // The click view gets its listener only inside this callback, so it does nothing until the
        // wheel has produced a first value; after that a tap calls runPieview.
        turnplate.getPieView().setListener(new PieView.RotateListener() {
            @Override
            public void value(String s) {
                itemWear.setText(s);
                ((TextView)findViewById(R.id.click)).setText("重置转盘");
                findViewById(R.id.click).setOnClickListener(TodayWearActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.click:
                turnplate.runPieview();
                break;
            case R.id.set:
                Intent intent = new Intent(this, WearSettingActivity.class);
                intent.putStringArrayListExtra("list", selList);
                startActivityForResult(intent, 1);
                break;
        }
    }

    public void getPullInfo(){
        loader.getPullInfo()
                .subscribe(new BaseObserver<List<String>>(this, true) {
                    @Override
                    public void onSuccess(List<String> strings) {
                        // A null or empty reply leaves the wheel and selList untouched and offers
                        // the settings prompt. The cast assumes the returned list is an ArrayList.
                        if(strings != null && strings.size() > 0){
                            turnplate.setContent(strings);
                            selList = (ArrayList<String>) strings;
                        } else {
                            new WearSetFragmentDialog().show(getSupportFragmentManager(), WearSetFragmentDialog.TAG);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1, the settings screen, is handled; other
        // results are ignored.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 1){
                if(data != null){
                    String str = data.getStringExtra("list");
                    if(!TextUtils.isEmpty(str)){
                        // The "list" extra is a JSON array of strings, for example
                        // ["shirt","dress"], parsed into a fresh ArrayList; an empty parse keeps
                        // the previous wheel content and the list that matches it.
                        ArrayList<String> list = new Gson().fromJson(str, new TypeToken<ArrayList<String>>() {}.getType());
                        if(list != null && list.size() > 0){
                            selList = list;
                            turnplate.setContent(selList);
                        }
                    }
                }
            }
        }
    }
}
