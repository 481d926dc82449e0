/*
 * Edits the user's nickname, starting from the text in the "name" extra. Complete sends the
 * field's text through MineLoader.setUserName. On a non-null response it returns the server's new
 * nickname under "name" with RESULT_OK and finishes. Back finishes without setting a result.
 */
package com.torrolin.hime.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.mine.bean.UserNameInfo;
import com.torrolin.hime.mine.loader.MineLoader;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.utils.ToastUtils;

/**
 * 修改用户名页面
 */
public class EditNameActvity extends BaseActivity {

    private EditText name;
    private String oldName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        // A local is enough because the click listener captures it.
        MineLoader loader = new MineLoader(this);
        oldName = getIntent().getStringExtra("name");
        name = findViewById(R.id.name);
        name.setText(oldName);
        findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存修改
                loader.setUserName(name.getText().toString()).subscribe(new BaseObserver<UserNameInfo>(EditNameActvity.this, true) {
                    @Override
                    public void onSuccess(UserNameInfo data) {
                        // A null response leaves the screen open, with no toast and no result.
                        if (null != data) {
                            Intent intent = new Intent();
                            // The returned value is the nickname from the server's response, not
                            // the text typed into the field.
                            intent.putExtra("name", data.getNew_nickname());
                            EditNameActvity.this.setResult(RESULT_OK, intent);
                            ToastUtils.showToast("修改成功");
                            finish();
                        }
                    }
                });
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
