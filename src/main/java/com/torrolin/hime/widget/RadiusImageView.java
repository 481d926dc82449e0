/*
 * An ImageView that clips its content to a rounded rectangle with a separate radius for each
 * corner, or to a centered circle when the content is too small for those corners, and can stroke
 * circular borders over it. The radii, colors and widths come from the custom_radius_image_view
 * XML attributes or from the setters, and any corner left at 0 takes the shared radius. onLayout
 * caches the padding and the content size. onDraw builds the clip from those cached values before
 * the image itself is drawn, so the clip confines the image.
 */
package com.torrolin.hime.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.torrolin.hime.R;

public class RadiusImageView extends AppCompatImageView {
    private int radius = 0;//圆角
    private int leftTop = 0;//左上角圆角
    private int rightTop = 0;//右上角圆角
    private int leftBottom = 0;//左下角圆角
    private int rightBottom = 0;//右下角圆角
    private int borderColor = 0xffffffff;//边框的颜色
    private int borderOuterColor = 0x00000000;//外边框的颜色
    private int borderWidth = 0;//边框的大小
    private int borderOuterWidth = 0;//外边框的大小
    private int width;
    private int height;
    private int paddingBottom;
    private int paddingTop;
    private int paddingLeft;
    private int paddingRight;
    private int realWidth;
    private int realHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadiusImageView(Context context) {
        this(context, null);
    }

    public RadiusImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RadiusImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Below API 18, clipPath does not work on hardware-accelerated canvases, so the view falls
        // back to software rendering there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray style = context.obtainStyledAttributes(attrs, R.styleable.custom_radius_image_view);
        // Dimensions are converted to whole pixels, and each field's current value is the default
        // when its attribute is absent.
        radius = style.getDimensionPixelOffset(R.styleable.custom_radius_image_view_radius, radius);
        leftTop = style.getDimensionPixelOffset(R.styleable.custom_radius_image_view_left_top, leftTop);
        rightTop = style.getDimensionPixelOffset(R.styleable.custom_radius_image_view_right_top, rightTop);
        leftBottom = style.getDimensionPixelOffset(R.styleable.custom_radius_image_view_left_bottom, leftBottom);
        rightBottom = style.getDimensionPixelOffset(R.styleable.custom_radius_image_view_right_bottom, rightBottom);

        borderColor = style.getColor(R.styleable.custom_radius_image_view_border_color, borderColor);
        borderWidth = style.getDimensionPixelOffset(R.styleable.custom_radius_image_view_border_width, borderWidth);

        borderOuterColor = style.getColor(R.styleable.custom_radius_image_view_border_outer_color, borderOuterColor);
        borderOuterWidth = style.getDimensionPixelOffset(R.styleable.custom_radius_image_view_border_outer_width, borderOuterWidth);

        // onDraw sets the stroke width and color again before every border it draws.
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        style.recycle();
        //判断角度
        if (leftTop == 0) {
            // A corner with no value of its own takes radius; e.g. radius 20 with left_top 8 gives
            // corners of 8, 20, 20 and 20.
            leftTop = radius;
        }
        if (rightBottom == 0) {
            rightBottom = radius;
        }
        if (leftBottom == 0) {
            leftBottom = radius;
        }
        if (rightTop == 0) {
            rightTop = radius;
        }
    }

    public void setBorderColor(Color color) {

    }

    public void setBorderWidth(int width) {
        this.borderWidth = width;
        invalidate();
    }

    public void setOuterBorderWidth(int width) {
        this.borderOuterWidth = width;
        invalidate();
    }

    public void setBorderColor(@ColorInt int color) {
        this.borderColor = color;
        invalidate();
    }

    public void setOuterBorderColor(@ColorInt int color) {
        this.borderOuterColor = color;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        //判断角度
        if (this.leftTop == 0) {
            // Only corners that are still 0 take the new value; a corner set earlier, including
            // one filled from a previous radius, keeps its size.
            this.leftTop = this.radius;
        }
        if (this.rightBottom == 0) {
            this.rightBottom = this.radius;
        }
        if (this.leftBottom == 0) {
            this.leftBottom = this.radius;
        }
        if (this.rightTop == 0) {
            this.rightTop = this.radius;
        }
        invalidate();
    }

    public void setParm(int radius, @ColorInt int borderColor, int borderWidth, int borderOuterColor, int borderOuterWidth) {
        this.radius = radius;
        //判断角度
        if (this.leftTop == 0) {
            this.leftTop = this.radius;
        }
        if (this.rightBottom == 0) {
            this.rightBottom = this.radius;
        }
        if (this.leftBottom == 0) {
            this.leftBottom = this.radius;
        }
        if (this.rightTop == 0) {
            this.rightTop = this.radius;
        }
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        this.borderOuterColor = borderOuterColor;
        this.borderOuterWidth = borderOuterWidth;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        paddingBottom = getPaddingBottom();
        paddingTop = getPaddingTop();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();

        realWidth = getWidth();
        realHeight = getHeight();

        // Content size excludes padding; the clip path below is built from this size and moved
        // inside the padding.
        width = getWidth() - paddingLeft - paddingRight;
        height = getHeight() - paddingTop - paddingBottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //添加圆角处理
        int leftMaxWidth = Math.max(leftTop, leftBottom);
        // The corner room needed on each side; e.g. left corners of 10 and 30 with right corners
        // of 20 need a content width of at least 30 + 20 = 50.
        int rightMaxWidth = Math.max(rightTop, rightBottom);
        int topMaxHeight = Math.max(leftTop, rightTop);
        int bottomMaxHeight = Math.max(leftBottom, rightBottom);
        int cornersWidth = leftMaxWidth + rightMaxWidth;
        int cornersHeight = topMaxHeight + bottomMaxHeight;
        //消除锯齿
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Adds anti-alias and bitmap-filter flags to every paint used on this canvas, including
        // the image's own.
        canvas.setDrawFilter(paintFlagsDrawFilter);

        // Rounded corners need both content sides to fit the largest corners; otherwise the clip
        // becomes a circle with a diameter of min(width, height).
        if (width >= cornersWidth && height >= cornersHeight) {
            Path path = new Path();
            //1.绘制左上角
            path.moveTo(leftTop, 0);
            //2.绘制右上角
            path.lineTo(width - rightTop, 0);
            // Each quadTo uses the rectangle's own corner as its control point, so the corners are
            // quadratic curves rather than exact circular arcs.
            path.quadTo(width, 0, width, rightTop);
            //3.绘制右下角
            path.lineTo(width, height - rightBottom);
            path.quadTo(width, height, width - rightBottom, height);
            //4.绘制左下角
            path.lineTo(leftBottom, height);
            path.quadTo(0, height, 0, height - leftBottom);
            //5.回到起点
            path.lineTo(0, leftTop);
            path.quadTo(0, 0, leftTop, 0);
            // The path is built from the origin; the content starts inside the padding.
            path.offset(paddingLeft, paddingTop);
            canvas.clipPath(path);
        } else {
            int min = Math.min(width, height);
            Path path = new Path();
            // The circle sits in the middle of the content area.
            path.addCircle(paddingLeft + width / 2, paddingTop + height / 2, min / 2, Path.Direction.CCW);
            canvas.clipPath(path);
        }
        //绘制本身的内容
        super.onDraw(canvas);
        //绘制边框
        if (borderWidth > 0) {
            // Borders are circles of radius min / 2 around the content center in either clip mode;
            // a stroke straddles its circle, so under the circle clip only its inner half shows.
            int min = Math.min(width, height);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth);
            canvas.drawCircle(paddingLeft + width / 2, paddingTop + height / 2, min / 2, paint);
            // The outer border is drawn only when borderWidth is also positive, and it is stroked
            // on the same circle after the inner one, so it covers the inner one wherever it is
            // wider.
            if (borderOuterWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(borderOuterColor);
                paint.setStrokeWidth(borderOuterWidth);
                canvas.drawCircle(paddingLeft + width / 2, paddingTop + height / 2, min / 2, paint);
            }
        }
    }
}
