/*
 * Lets the user edit their intro text. The caller passes the current text in the "introStr" extra,
 * and the screen shows it in an editable field with a live character count. On completion the text
 * goes to MineLoader.setUserIntro. When the reply is non-null, the activity returns RESULT_OK with
 * the reply's signature under "intro" and finishes. Back finishes without setting a result.
 */
package com.torrolin.hime.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.mine.bean.SignatureInfo;
import com.torrolin.hime.mine.loader.MineLoader;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.utils.ToastUtils;

/**
 * 简介修改
 */
public class IntrosActivity extends BaseActivity implements View.OnClickListener {

    private EditText content;
    private TextView count;
    private MineLoader loader;
    private String introStr;

    /**
     * The extra key "introStr" must match the one onCreate reads.
     */
    public static Intent getStartIntent(Context context, String introStr) {
        Intent intent = new Intent(context, IntrosActivity.class);
        intent.putExtra("introStr", introStr);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intros);

        // If the caller omitted the extra this is null, and the field starts empty.
        introStr = getIntent().getStringExtra("introStr");

        initView();

        // The loader is created after the views because it is only needed when "complete" is
        // clicked.
        loader = new MineLoader(this);
    }

    private void initView() {
        findViewById(R.id.complete).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        content = (EditText) findViewById(R.id.content);
        count = (TextView) findViewById(R.id.count);

        // The watcher is registered before the field's text is set at the end of initView, so the
        // initial intro also updates the counter. For example, "hello" shows "5".
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length is turned into a String first, because passing an int to setText
                // would be taken as a resource id.
                count.setText("" + editable.length());
            }
        });

        content.setText(introStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.complete: //完成
                // Only blank or whitespace-only input is rejected. Non-blank input is sent
                // untrimmed, so "  hi " is sent as "  hi ".
                if (TextUtils.isEmpty(content.getText().toString().trim())) {
                    ToastUtils.showToast("请输入文字~");
                    return;
                }
                loader.setUserIntro(content.getText().toString())
                        .subscribe(new BaseObserver<SignatureInfo>(this, true) {
                            @Override
                            public void onSuccess(SignatureInfo signatureInfo) {
                                // On a null reply the screen stays open with no toast and no
                                // result.
                                if (signatureInfo != null) {
                                    ToastUtils.showToast("修改成功");
                                    Intent intent = new Intent();
                                    // The caller receives the signature the server returned, not
                                    // the text typed here.
                                    intent.putExtra("intro", signatureInfo.getSignature());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        });
                break;
        }
    }
}
