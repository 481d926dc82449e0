/*
 * Lets the user edit a list of text rows, capped at eight, and save it to the server as a JSON
 * array. Rows can be seeded from the "list" string-array extra. Each row is a MyTableRow numbered
 * by its position. The add button, the row delete click and the seeding all go through checkCount,
 * which keeps the add button hidden while the table is full. Save first checks that every row has
 * text, then sends the rows and returns the same JSON to the caller.
 */
package com.torrolin.hime.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TableLayout;

import com.google.gson.Gson;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.utils.ToastUtils;
import com.torrolin.hime.widget.MyTableRow;
import com.torrolin.hime.widget.listener.OnItemClickListener;
import com.torrolin.hime.zone.loader.ZoneLoader;

import java.util.ArrayList;
import java.util.List;

public class WearSettingActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener {
    private TableLayout table;
    private ArrayList<String> list;
    private ZoneLoader loader;
    /**
     * Row cap: when the table holds this many children, the add button is hidden, so no further
     * blank rows can be added.
     */
    private int maxCount = 8;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wear_setting);
        table = findViewById(R.id.table);
        list = getIntent().getStringArrayListExtra("list");
        loader = new ZoneLoader(this);
        initView();
        setInfo();
    }

    private void initView() {
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
    }

    private View createView() {
        MyTableRow row = new MyTableRow(this);
        // Numbering is one-based and taken before the row is attached. With 3 rows present, the
        // new row is numbered 4.
        row.setNum(table.getChildCount() + 1);
        row.setItemClick(this);
        return row;
    }

    private View createView(String content) {
        MyTableRow row = new MyTableRow(this);
        row.setNum(table.getChildCount() + 1);
        row.setContent(content);
        row.setItemClick(this);
        return row;
    }

    private void setInfo(){
        // With a null or empty extra, no rows are added and checkCount is skipped, so the add
        // button keeps its layout visibility.
        if (list != null && list.size()>0){
            for (int i = 0;i<list.size();i++){
                table.addView(createView(list.get(i)));
            }
            checkCount();
        }
    }

    /**
     * Collects row texts in table order and serialises them. An empty or missing table yields the
     * JSON for an empty list, "[]".
     */
    private String getContent() {
        if (table != null && table.getChildCount() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < table.getChildCount(); i++) {
                if (table.getChildAt(i) instanceof MyTableRow) {
                    list.add(((MyTableRow) table.getChildAt(i)).getContent());
                }
            }

            return new Gson().toJson(list);
        }
        return new Gson().toJson(new ArrayList<String>());
    }

    /**
     * Returns false at the first row whose text is empty. With no rows it returns true, so saving
     * an empty table sends "[]".
     */
    public boolean checkContent(){
        if (table != null && table.getChildCount() > 0) {
            for (int i = 0; i < table.getChildCount(); i++) {
                if (table.getChildAt(i) instanceof MyTableRow) {
                    if (TextUtils.isEmpty(((MyTableRow) table.getChildAt(i)).getContent())){
                        return false;
                    }
                }
            }
        }
        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                table.addView(createView());
                checkCount();
                break;
            case R.id.save:
                if (checkContent()){
                    savePullInfo(getContent());
                } else {
                    ToastUtils.showToast("未填写数据");
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    public void savePullInfo(String content){
        // Passing true makes the observer show a progress dialog until the request completes or
        // fails.
        loader.savePullInfo(content).subscribe(new BaseObserver<Object>(this,true) {
            @Override
            public void onSuccess(Object object) {
                ToastUtils.showToast("保存成功");
                Intent intent = new Intent();
                // The result's "list" extra holds the JSON string, not the string ArrayList that
                // onCreate reads.
                intent.putExtra("list",content);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    /**
     * 移除被点击的行，并重新编号后面的行
     */
    @Override
    public void onItemClick(View root, int position, int type) {

        if (table != null) {
            // The index must be read before removal. Afterwards the row that followed now sits at
            // that index and is renumbered from there.
            int index = table.indexOfChild(root);
            table.removeView(root);
            checkCount();
            resetNum(index);
        }
    }

    private void resetNum(int index) {
        // Example: rows 1–4, delete the row at index 1. The former rows 3 and 4 move to indices 1
        // and 2 and are renumbered 2 and 3.
        for (int i = index; i < table.getChildCount(); i++) {
            if (table.getChildAt(i) instanceof MyTableRow) {
                ((MyTableRow) table.getChildAt(i)).setNum(i + 1);
            }
        }
    }

    private void checkCount(){
        if (table.getChildCount()>=maxCount){
            findViewById(R.id.add).setVisibility(View.GONE);
        } else {
            findViewById(R.id.add).setVisibility(View.VISIBLE);
        }
    }

}
