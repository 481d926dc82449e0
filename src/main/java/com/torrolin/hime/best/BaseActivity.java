package com.torrolin.hime.best;

import android.arch.lifecycle.LifecycleOwner;
import android.support.v7.app.AppCompatActivity;

/**
 * 所有界面的基类:AppCompatActivity,同时作为加载器的生命周期持有者
 */
public class BaseActivity extends AppCompatActivity implements LifecycleOwner {
}
