/*
 * Horizontal tab strip whose first child must be a RadioGroup with one button per ViewPager page.
 * setup links them both ways. Pager scrolling updates slidingIndex and animationFraction and
 * triggers a redraw. Selecting a page clicks its button, and checking a button moves the pager and
 * notifies the group listener. dispatchDraw slides the flag drawable between the current button
 * and the next one. It paints the underline across the bottom, leaving a gap under the flag. setup
 * must run before the first draw, because dispatchDraw reads radioGroup, which only setup assigns.
 */
package com.torrolin.hime.widget.sliding;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.torrolin.hime.R;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabLayoutV2 extends LinearLayoutCompat {
    private Drawable underLineDrawable;
    /**
     * Default flag, built from the context during field initialisation; it is replaced only by a
     * non-null drawable.
     */
    private Drawable flagDrawable = new ArrowDrawable(getContext());
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Scroll offset between 0 and 1 toward the next page; it scales the flag's shift in
     * dispatchDraw.
     */
    private float animationFraction;
    private RadioGroup radioGroup;
    private int slidingIndex = 0;
    /**
     * Button ids in child order; the position of an id in this list is its page index.
     */
    private List<Integer> ids = new ArrayList<>();
    private GroupClickListener mGroupListener;

    public SlidingTabLayoutV2(Context context) {
        this(context, null, R.attr.slidingTabLayoutV2);
    }

    public SlidingTabLayoutV2(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.slidingTabLayoutV2);
    }

    public SlidingTabLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // Calls super directly because this class's own setOrientation ignores all calls.
        super.setOrientation(HORIZONTAL);
        TypedArray arr =
            context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayoutV2, defStyleAttr, R.style.SlidingTagLayoutV2);
        setUnderLineDrawable(arr.getDrawable(R.styleable.SlidingTabLayoutV2_sliding_underLine));
        // A null sliding_flag leaves the default ArrowDrawable in place, because setFlagDrawable
        // skips null.
        setFlagDrawable(arr.getDrawable(R.styleable.SlidingTabLayoutV2_sliding_flag));
        arr.recycle();
    }


    private void setUnderLineDrawable(Drawable underLineDrawable) {
        this.underLineDrawable = underLineDrawable;
        invalidate();
    }

    public void setFlagDrawable(Drawable flagDrawable) {
        if (flagDrawable != null) {
            this.flagDrawable = flagDrawable;
            invalidate();
        }
    }

    public void setSlidingIndex(@IntRange(from = 0) int index) {
        this.slidingIndex = index;
        invalidate();
    }


    /**
     * Deliberately empty, so the constructor's HORIZONTAL orientation cannot be changed.
     */
    @Override
    @Deprecated
    public void setOrientation(int orientation) {
    }

    public void setup(@NonNull final ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new NullPointerException("Before we setup the SlidingTabLayout, You should use setAdapter of ViewPager!");
        }
        final int count = adapter.getCount();
        // Assumes child 0 is a RadioGroup; any other type fails this cast.
        radioGroup = (RadioGroup) getChildAt(0);
        ids.clear();
        int child = radioGroup.getChildCount();
        for (int i = 0; i < child; i++) {
            ids.add(radioGroup.getChildAt(i).getId());
        }
        // Button count must equal page count, so that the ids index matches the page index.
        if (child != count) {
            throw new IllegalArgumentException("SlidingTabLayout childCount not equals to ViewPager childCount! Please check your code.");
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // For example, position 1 and offset 0.25 draw the flag a quarter of the way from
                // button 1 to button 2.
                slidingIndex = position;
                animationFraction = positionOffset;
                if (flagDrawable instanceof OnSlidingScrollCallback) {
                    ((OnSlidingScrollCallback) flagDrawable).onScrolled(positionOffset);
                }
                System.out.println("slidingIndex:" + slidingIndex + " fraction:" + positionOffset);
                invalidate();
            }

            @Override public void onPageSelected(int position) {
                // Clicking the button checks it, which runs the checked-change listener below.
                radioGroup.getChildAt(position).performClick();
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                group.check(checkedId);
                for (int i = 0; i < ids.size(); i++) {
                    Integer c = ids.get(i);
                    // Unboxes c, so ids are compared by value, not by Integer identity.
                    if (c == checkedId) {
                        viewPager.setCurrentItem(i);
                        break;
                    }
                }
                if (mGroupListener!= null) {
                    mGroupListener.checkListener(group,checkedId);
                }
            }
        });


    }

    public void setGroupItemClickListener(GroupClickListener lis) {
      mGroupListener = lis;
    }

    @Override protected void onDetachedFromWindow() {
        // Clears only this reference; the ViewPager still holds the instance passed to
        // addOnPageChangeListener.
        pageChangeListener = null;
        super.onDetachedFromWindow();
    }

    /**
     * Validates the drawables after every layout: the underline needs a non-zero height, and the
     * flag needs a non-zero width and height.
     */
    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (underLineDrawable != null && underLineDrawable.getIntrinsicHeight() == 0) {
            throw new IllegalArgumentException("SlidingTagLayout attribute:R.attr.sliding_underLine should be a drawable and set width,height");
        }
        if (flagDrawable != null) {
            int w = flagDrawable.getIntrinsicWidth();
            int h = flagDrawable.getIntrinsicHeight();
            if (w == 0 || h == 0) {
                throw new IllegalArgumentException("SlidingTagLayout attribute:R.attr.sliding_flag should be a drawable and set width,height");
            }
        }
    }

    /**
     * Example: button 0 has left 0 and width 100, button 1 has left 100 and width 100, the flag is
     * 20 wide and the fraction is 0.25. Then l = 40, nextDis = 140, and l becomes 40 + 25 = 65.
     */
    @Override protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View view = radioGroup.getChildAt(slidingIndex);
        // For the last button getChildAt returns null, so the flag stays centred on that button.
        View nextView = radioGroup.getChildAt(slidingIndex + 1);
        if (flagDrawable != null) {
            int drawableWidth = flagDrawable.getIntrinsicWidth();
            int drawableHeight = flagDrawable.getIntrinsicHeight();
            int l = view.getLeft() + (view.getWidth() - drawableWidth) / 2;
            if (null != nextView) {
                int nextDis = nextView.getLeft() + (nextView.getWidth() - drawableWidth) / 2;
                l += (nextDis - l) * animationFraction;
            }
            // Bottom-aligns the flag with the bottom of the current button.
            int t = view.getBottom() - drawableHeight;
            flagDrawable.setBounds(l, t, l + drawableWidth, t + drawableHeight);
            // The underline is drawn first with the flag's rectangle clipped out, so the flag sits
            // in a gap.
            drawUnderLine(canvas, flagDrawable.getBounds());
            flagDrawable.draw(canvas);
        }
    }

    private void drawUnderLine(Canvas canvas, Rect excludeRect) {
        if (underLineDrawable != null) {
            canvas.save();
            // DIFFERENCE blocks drawing inside excludeRect; save and restore limit this clip to
            // the underline.
            canvas.clipRect(excludeRect, Region.Op.DIFFERENCE);
            int h = getHeight();
            int w = getWidth();
            // Spans the full width at the bottom, using the underline's intrinsic height.
            underLineDrawable.setBounds(0, h - underLineDrawable.getIntrinsicHeight(), w, h);
            underLineDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Package-private; it is called after the pager switch with the group and the checked id.
     */
    interface GroupClickListener{
        void checkListener(ViewGroup group,int id);
    }
}
