/*
 * Fills a right triangle in the color_FFFFFB colour, with its right angle at the view's
 * bottom-left corner, after clearing the canvas to transparent.
 */
package com.torrolin.hime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.torrolin.hime.R;

/**
 * 图标背景
 */

public class IconBgView extends View {

    private Paint paint;

    public IconBgView(Context context) {
        super(context);
        init();
    }

    public IconBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        int height = this.getMeasuredHeight();
        int width = this.getMeasuredWidth();
        // CLEAR mode resets the canvas pixels to fully transparent before the triangle is painted.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // A new Path starts at the origin (0,0), so its first lineTo runs down the left edge and
        // encloses no area.
        Path accPath = new Path();
        // The triangle's left edge is this view's own left edge, 0 on its canvas.
        float x = 0;
        // Integer division comes first: a height of 100 gives 100/8 = 12, times 3 = 36, not 37.5.
        float y = height / 8 * 3;
        accPath.lineTo(x, y);
        x = 0;
        y = height;
        accPath.lineTo(x, y);
        // This is the bottom-right corner; the closing line back to the 3/8 height point forms the
        // hypotenuse.
        x = width;
        accPath.lineTo(x, y);
        x = 0;
        y = height / 8 * 3;
        accPath.lineTo(x, y);
        accPath.close();
        canvas.drawPath(accPath, paint);

    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);//创建一个画笔
        paint.setStyle(Paint.Style.FILL);//设置画笔的样式为描边或者填充或者描边加填充（FILL_AND_STROKE ）,默认为FILL
        paint.setColor(getResources().getColor(R.color.color_FFFFFB));//设置画笔颜色
    }
}
