/*
 * Shows a crossfading image carousel. addImgaes rebuilds one ResizableImageView per URL, loads
 * each with Glide and stacks them in this layout. With two or more images a Handler runs
 * MyRunnable, which fades in the next image, fades out the one before it over 2000 ms, and then
 * reschedules itself 3000 ms later. A single image is shown at full alpha with no timer, and a
 * null or empty list leaves only a background color. Detaching from the window clears the pending
 * posts and the handler, which ends the cycle.
 */
package com.torrolin.hime.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;

import java.util.ArrayList;
import java.util.List;

public class MyRelativeView extends RelativeLayout {
    /**
     * Holds the image views in list order, which is the order startAnm indexes; their z-order in
     * the layout is the reverse, because createView inserts each one at index 0.
     */
    private List<ImageView> childs = new ArrayList<>();
    private Context mContext;
    RelativeLayout.LayoutParams params;
    private Handler handler;
    /**
     * This carousel's image count and step counter.
     */
    private int num, count;
    private MyRunnable runnable;

    public MyRelativeView(Context context) {
        super(context, null, -1);
        mContext = context;
        initView();
    }

    public MyRelativeView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
        mContext = context;
        initView();
    }

    public MyRelativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void addImgaes(List<String> imgaes) {
        if (handler != null) {
            // Stops any running cycle first, so an old tick cannot index childs while the list is
            // being rebuilt.
            handler.removeCallbacksAndMessages(null);
        }
        childs.clear();
        removeAllViews();
        if (imgaes != null && imgaes.size() > 0) {
            setBackgroundColor(getResources().getColor(R.color.transparent));
            if (imgaes.size() == 1) {
                num = imgaes.size();
                childs.add(createView(imgaes.get(0), true));
                if (handler != null && runnable != null) {
                    handler.removeCallbacks(runnable);
                }
            } else {
                num = imgaes.size();
                // Restarting at 0 makes the first tick fade in image 0 and fade out the last
                // image, which starts hidden anyway.
                count = 0;
                for (int i = 0; i < imgaes.size(); i++) {
                    childs.add(createView(imgaes.get(i), false));
                }
                if (handler == null) {
                    handler = new Handler();
                    runnable = new MyRunnable();
                    handler.post(runnable);
                } else {
                    handler.post(runnable);
                }
            }
        } else {
            setBackgroundColor(getResources().getColor(R.color.color_F1DDB8));
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Adds an image at index 0, so later images sit underneath earlier ones in z-order; only alpha
     * decides which is visible. show true shows it immediately, false starts it hidden.
     */
    public ImageView createView(String url, boolean show) {
        ResizableImageView view = new ResizableImageView(mContext);
        Glide.with(mContext).load(url).into(view);
        view.setLayoutParams(params);
        if (!show) {
            view.setAlpha(0f);
        } else {
            view.setAlpha(1f);
        }
        addView(view, 0);
        return view;
    }

    /**
     * Fades position in and the image before it out, wrapping to the last image for position 0;
     * with 3 images, successive ticks fade in 0, 1, 2, 0 while fading out 2, 0, 1, 2.
     */
    public void startAnm(int position) {
        childs.get(position).animate().alpha(1f).setDuration(2000).start();
        if (position == 0) {
            childs.get(childs.size() - 1).animate().alpha(0f).setDuration(2000).start();
        } else {
            childs.get(position - 1).animate().alpha(0f).setDuration(2000).start();
        }
    }

    public class MyRunnable implements Runnable {
        @Override
        public void run() {
            startAnm(count % num);
            count++;
            // Once onDetachedFromWindow has cleared handler, no further tick is posted.
            if (handler != null)
                handler.postDelayed(this, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            if (runnable != null) {
                runnable = null;
            }
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
