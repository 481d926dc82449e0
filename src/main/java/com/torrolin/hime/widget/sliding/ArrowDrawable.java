/*
 * Draws an open, stroked chevron whose point sits at the top centre of its bounds and whose ends
 * sit at the bottom corners. The colour comes from the theme attribute arrowsColor. The size and
 * stroke width come from the style that slidingFlagAppearance references, falling back to
 * SlidingFlagAppearance.
 */
package com.torrolin.hime.widget.sliding;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torrolin.hime.R;

public class ArrowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int intrinsicHeight;
    private int intrinsicWidth;

    public ArrowDrawable(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        TypedArray arr = context.obtainStyledAttributes(null, new int[]{R.attr.arrowsColor});
        // If the theme lacks arrowsColor, this defaults to 0, which is fully transparent.
        int color = arr.getColor(0, 0);
        paint.setColor(color);
        arr.recycle();
        arr = context.obtainStyledAttributes(null, new int[]{R.attr.slidingFlagAppearance});
        // Used when the theme does not set slidingFlagAppearance.
        int defaultStyleAppearance = arr.getResourceId(0, R.style.SlidingFlagAppearance);
        arr.recycle();
        arr = context.obtainStyledAttributes(
                defaultStyleAppearance, new int[]{android.R.attr.height, android.R.attr.width, R.attr.arrowSize});
        // Missing dimensions become 0, and SlidingTabLayoutV2.onLayout throws when either
        // intrinsic size is 0.
        intrinsicHeight = (int) arr.getDimension(0, 0);
        intrinsicWidth = (int) arr.getDimension(1, 0);
        paint.setStrokeWidth(arr.getDimension(2, 0));
        arr.recycle();
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect b = getBounds();
        // The single Path is rebuilt on every draw so that it follows the current bounds.
        path.reset();
        path.moveTo(b.left, b.bottom);
        path.lineTo(b.left, b.bottom);
        path.lineTo(b.centerX(), b.top);//顶
        path.lineTo(b.right, b.bottom);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // UNKNOWN makes no claim about translucency, because colour and alpha can change at
        // runtime.
        return PixelFormat.UNKNOWN;
    }
}
