package com.torrolin.hime.main.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 空页面
 */
public class EmptyFragment extends Fragment {

}
