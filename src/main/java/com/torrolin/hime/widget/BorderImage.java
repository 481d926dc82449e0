/*
 * Compound view that centers a RadiusImageView, sized and styled from XML attributes, and can lay
 * a fixed frame image over it. initView reads the border_imageview attributes once, builds the
 * inner view, then calls addBorderImg with the border flag. setBorder later calls the same method
 * to add or drop the frame. The frame is looked up by its tag each time, so repeated calls reuse
 * one frame view instead of stacking copies.
 */
package com.torrolin.hime.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torrolin.hime.R;
import com.torrolin.hime.utils.ScreenUtils;

/**
 * 圆形带边框的ImageView
 */
public class BorderImage extends RelativeLayout {

    private String imageTag = "border";
    private ImageView borderImage;

    private boolean border;
    private int resourceId;

    private int imageWidth;
    private int imageHeight;
    private int imageRadius;
    private int srcBorderColor;
    private int srcBorderWidth;
    private int srcOuterBorderColor;
    private int srcOuterBorderWidth;
    private boolean mBorder;

    private RadiusImageView imageView;

    public BorderImage(Context context) {
        super(context);
        initView(null, context);
    }

    public BorderImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, context);
    }

    public BorderImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, context);
    }

    private void initView(AttributeSet attrs, Context context) {
        // When the view is built from code, attrs is null, so values come only from the theme or
        // from the fallbacks given to each getter.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.border_imageview);
        border = ta.getBoolean(R.styleable.border_imageview_border, false);
        resourceId = ta.getResourceId(R.styleable.border_imageview_image_src, -1);
        imageWidth = ta.getDimensionPixelOffset(R.styleable.border_imageview_image_width, 0);
        imageHeight = ta.getDimensionPixelOffset(R.styleable.border_imageview_image_height, 0);
        imageRadius = ta.getDimensionPixelOffset(R.styleable.border_imageview_image_radius, 0);
        srcBorderColor = ta.getColor(R.styleable.border_imageview_src_border_color, getResources().getColor(R.color.transparent));
        srcBorderWidth = ta.getDimensionPixelOffset(R.styleable.border_imageview_src_border_width, 0);
        srcOuterBorderColor = ta.getColor(R.styleable.border_imageview_src_outer_border_color, getResources().getColor(R.color.transparent));
        srcOuterBorderWidth = ta.getDimensionPixelOffset(R.styleable.border_imageview_src_outer_border_width, 0);
        // Recycled only after every attribute is read, since a recycled TypedArray must not be
        // accessed again.
        ta.recycle();

        imageView = new RadiusImageView(context);
        // A missing width or height attribute falls back to 0 pixels, which leaves the inner image
        // with no size.
        LayoutParams imageParams = new LayoutParams(imageWidth, imageHeight);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imageParams);
        imageView.setParm(imageRadius, srcBorderColor, srcBorderWidth, srcOuterBorderColor, srcOuterBorderWidth);
        // The image is added before the frame, so the frame, added later, is drawn on top of it.
        addView(imageView);
        addBorderImg(border);
    }

    private void setImageWidht(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    private void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public RadiusImageView getImageView() {
        return imageView;
    }

    public void setBorder(boolean border) {
        mBorder = border;
        addBorderImg(mBorder);
    }

    /**
     * Passing true creates the frame if it is absent and then sets its picture again; passing
     * false removes any frame found by the tag.
     */
    private void addBorderImg(boolean isDefault) {
        borderImage = (ImageView) findViewWithTag(imageTag);
        if (isDefault) {
            if (borderImage == null) {
                // The frame is ScreenUtils.dip2px(4) larger than the image in each dimension; both
                // are centered, so the frame overhangs each edge by half that amount.
                LayoutParams borderParams = new LayoutParams(imageWidth + ScreenUtils.dip2px(getContext(),4), imageHeight + ScreenUtils.dip2px(getContext(),4));
                borderParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                borderImage = new ImageView(getContext());
                borderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                borderImage.setTag(imageTag);
                addView(borderImage, borderParams);
            }
            borderImage.setImageResource(R.mipmap.icon_icon_bg);
        } else {
            if (borderImage != null) {
                removeView(borderImage);
            }
        }
    }

}
