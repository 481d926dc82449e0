/*
 * Shows one image, loaded with Glide from the "imageUrl" argument. initView runs from
 * onCreateView, finds the ImageView and caps its size at the screen dimensions. onActivityCreated
 * then reads the URL and starts the load into that view. onFragmentCreateFirst has nothing to do
 * here.
 */
package com.torrolin.hime.zone.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseFragment;
import com.torrolin.hime.utils.ScreenUtils;

public class GoodsDetailsFrgament extends BaseFragment {

    private ImageView image;

    private String mImageUrl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_details,container,false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mImageUrl = getArguments().getString("imageUrl");
        // Logs the URL at info level under the tag "TAG" each time the activity is created.
        Log.i("TAG","mImageUrl===="+mImageUrl);
        Glide.with(getActivity()).load(mImageUrl).into(image);
    }


    private void initView(View view) {
        image = (ImageView) view.findViewById(R.id.image);
        // The width and height limits come from ScreenUtils in pixels of the current screen, so
        // the image is never sized past one screen.
        image.setMaxWidth(ScreenUtils.getScreenWidth(getActivity()));
        image.setMaxHeight(ScreenUtils.getScreenHeight(getActivity()));
    }

    @Override
    public void onFragmentCreateFirst() {

    }
}
