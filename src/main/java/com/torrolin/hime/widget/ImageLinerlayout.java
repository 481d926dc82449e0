/*
 * Vertical list of images that Glide loads from string sources; tapping an image opens
 * PreviewImageActivity at that image's index.
 */
package com.torrolin.hime.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.torrolin.hime.release.ui.PreviewImageActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageLinerlayout extends LinearLayout {
    private Context mContext;

    public ImageLinerlayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mContext = context;
    }

    public ImageLinerlayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContext = context;
    }

    public ImageLinerlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mContext = context;
    }

    /**
     * Replaces all current children; a null or empty list just leaves the layout empty.
     */
    public void addImages(final List<String> list){
        removeAllViews();
        if(list != null && list.size()>0){
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, 10 above and 10 below each image.
            params.setMargins(0,10,0,10);
            params.gravity = Gravity.CENTER;
            for (int i = 0; i < list.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                // Appending an empty string turns each entry into a String, so a null entry
                // becomes the text null.
                Glide.with(mContext).load(list.get(i) + "").into(imageView);
                addView(imageView,params);
                // A final copy of the loop index is captured so that each listener opens the
                // preview at its own image.
                final int position = i;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast needs list to be an ArrayList; mOriginal is read at tap time,
                        // so setOriginal also affects images added earlier.
                        mContext.startActivity(PreviewImageActivity.getStartIntent(mContext,(ArrayList<String>) list,position,false,mOriginal));
                    }
                });
            }
        }
    }
    private boolean mOriginal ;
    public void setOriginal(boolean original) {
        mOriginal = original;
    }
}
