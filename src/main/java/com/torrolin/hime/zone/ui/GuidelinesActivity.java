/*
 * Shows the static community guidelines layout, with no data loading or input handling.
 */
package com.torrolin.hime.zone.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;

/**
 * 社区规范
 */
public class GuidelinesActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidelines);
    }
}
