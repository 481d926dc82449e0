/*
 * Draws a square wheel of equal sectors, one for each string given to setContent, bends each label
 * along its sector's arc, and spins the wheel to a chosen sector. onMeasure fixes the side and the
 * radius. onDraw lays the sectors out clockwise so that the first one is centered at 270 degrees,
 * straight up. drawTexts reads the startAngle and sweepAngle fields that onDraw has just set.
 * rotate animates the view's rotation property for 5000 ms, and when the spin ends it passes the
 * chosen position's string to the RotateListener.
 */
package com.torrolin.hime.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.torrolin.hime.R;
import com.torrolin.hime.app.HimeApplication;
import com.torrolin.hime.utils.ScreenUtils;
import com.torrolin.hime.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PieView extends View {
    private static final String TAG = "TAG";
    private int padding = ScreenUtils.dip2px(HimeApplication.getContext(), 10);
    private Paint mArcPaint, mTextPaint, mBgPaint, mBgPaint2;
    /**
     * Each sector's start angle from the last onDraw; setContent resizes the array to the item
     * count.
     */
    private int[] angles;
    private int mCount;
    private List<String> mContent;
    private RectF sectorRectF;
    private int mCenter,mRadius;

    //设置字体大小
    private float mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 48, this.getResources().getDisplayMetrics());
    /**
     * Degrees to turn so the chosen sector reaches the top, before the five extra full turns are
     * added.
     */
    private int rotateToPosition;
    private int position, lastPosition;
    private int sweepAngle;
    private int startAngle;
    private int textAngle;
    private RotateListener listener;
    private ObjectAnimator animator;

    public interface RotateListener {
        void value(String text);
    }

    public PieView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContent = new ArrayList<>();
        init();
    }

    public PieView(Context context) {
        this(context, null);
        mContent = new ArrayList<>();
        init();
    }

    public PieView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContent = new ArrayList<>();
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //取宽高中较小的值，使view为正方形
        int width = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // mCenter is half the side, and mRadius takes the left padding off both sides; e.g. a 600
        // px side with 20 px padding gives center 300 and radius 280.
        mCenter = width / 2;
        mRadius = (width - getPaddingLeft() * 2) / 2;
        setMeasuredDimension(width, width);
    }

    private void init() {
        mBgPaint = new Paint();
        mBgPaint.setColor(getResources().getColor(R.color.white));

        mBgPaint2 = new Paint();
        mBgPaint2.setStyle(Paint.Style.STROKE);
        mBgPaint2.setStrokeWidth(ScreenUtils.dip2px(getContext(), 2));
        mBgPaint2.setColor(getResources().getColor(R.color.login_text_color));

        mArcPaint = new Paint();
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(ScreenUtils.dip2px(getContext(), 2));
        mArcPaint.setColor(getResources().getColor(R.color.color_F7F0E1));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(getResources().getColor(R.color.login_text_color));
        mTextPaint.setTextSize(mTextSize);
    }

    public void setContent(List<String> content) {
        // A null or empty list is ignored and the old content stays.
        if (mContent != null && content != null && content.size() > 0) {
            mContent.clear();
            mContent.addAll(content);
            mCount = mContent.size();
            angles = new int[mCount];
            // Integer division: with 7 items each sector is 51 degrees, so the last sector ends 3
            // degrees short of a full circle.
            sweepAngle =  360 / mCount;
            invalidate();
        }
    }

    public int getContenSize() {
        if (mContent != null) {
            return mContent.size();
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(mCenter,mCenter,mCenter - getPaddingLeft()/2, mBgPaint);
        if (mCount > 0) {
            sweepAngle = 360 / mCount;
            // Starting half a sector before 270 centers sector 0 at the top; e.g. 4 items give
            // 90-degree sectors starting at 225, 315, 405 and 495, which is 45 and 135.
            startAngle=270-sweepAngle/2;
            for (int i = 0; i < mCount; i++) {
                // 带参数RectF的构造方法，分别为左上角和右下角的坐标
                // 所绘制图形的宽高比例不能改变
                sectorRectF = new RectF(getPaddingLeft(), getPaddingLeft(),
                        mCenter * 2 - getPaddingLeft(), mCenter * 2 - getPaddingLeft());
                canvas.drawArc(sectorRectF, startAngle, sweepAngle, true, mArcPaint);
                drawTexts(canvas, mContent.get(i));
                // Recorded after drawTexts, which needs startAngle to still hold this sector's
                // value.
                angles[i] = startAngle;
                startAngle += sweepAngle;
            }
            canvas.drawCircle(mCenter,mCenter,mCenter - getPaddingLeft(), mBgPaint2);
        }
        super.onDraw(canvas);
    }

    /**
     * The path is the sector's outer arc. The horizontal offset, half the arc length minus half
     * the text width, centers the text along that arc, and the vertical offset mRadius / 6 pushes
     * it in toward the center.
     */
    private void drawTexts(Canvas canvas, String text) {
        //绘制字体
        Path path = new Path();
        // 圆心坐标为X轴正方向为0度
        path.addArc(sectorRectF, startAngle, sweepAngle);
        // 测量所画文本宽度
        float textWidth = mTextPaint.measureText(text);
        // 计算文字所绘制在中间所需的padding
        int textPadding = (int) (2 * Math.PI * mRadius / mCount / 2 - textWidth / 2);
        // 每个扇形所对应的弧长
        int arc = (int) (360 / mCount * Math.PI * mRadius / 180);
        // 根据内容决定是否换行
        if (textWidth > arc * 4 / 5) { // 处理换行
            // Text wider than four fifths of the sector's arc length is split in half by character
            // count; e.g. radius 300 with 6 sectors gives an arc of 314 px, so text wider than 251
            // px wraps.
            int wordcount = text.length() / 2;
            String str1 = text.substring(0, wordcount);
            String str2 = text.substring(wordcount, text.length());
            float textWidth1 = mTextPaint.measureText(str1);
            float textWidth2 = mTextPaint.measureText(str2);
            //计算得出中间所绘制的padding值
            int linePadding1 = (int) (2 * Math.PI * mRadius / mCount / 2 - textWidth1 / 2);
            int linePadding2 = (int) (2 * Math.PI * mRadius / mCount / 2 - textWidth2 / 2);
            // ascent is negative, so textHeight is negative, and subtracting it places the second
            // line further inward than the first.
            int textHeight = (int) ((mTextPaint.ascent() + mTextPaint.descent()) * 1.5);
            // 首先得到弧的周长 -> 2 * PI * R / mCount，
            // 减去字体的宽度，剩下的就是字体的上下左右间距，所以除以2就刚好是上左或者下右的间距
            // 所以间距为LeftPadding时，需要绘制一个Y轴的padding ,目的是为了让字体看上去是居中
            canvas.drawTextOnPath(str1, path, linePadding1, mRadius / 6, mTextPaint);
            canvas.drawTextOnPath(str2, path, linePadding2, mRadius / 6 - textHeight, mTextPaint);
        } else { // 不换行
            canvas.drawTextOnPath(text, path, textPadding, mRadius / 6, mTextPaint);
        }
    }

    /**
     * If a spin is still running, the call only shows a please-wait toast.
     */
    public void rotate(int position) {
        if (mCount>0){
            if (animator==null){
                animator=new ObjectAnimator();
                animator.setDuration(5000);
                animator.setRepeatCount(0);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setAutoCancel(true);
                animator.setTarget(this);
                animator.setPropertyName("rotation");
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null)
                            listener.value(mContent.get(lastPosition));
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
            if (animator != null && !animator.isRunning()) {
                // 目标位置度数 = 单位扇形角 * (扇形数量 - 选中排列位置)，再多转五圈
                rotateToPosition = sweepAngle * (mCount - position);
                // Each spin starts from 0, and turning clockwise by sweepAngle * (mCount -
                // position) brings that sector to the top; e.g. 4 sectors and position 1 give 90 *
                // 3 = 270, plus 1800 for five turns, so the animation runs from 0 to 2070.
                animator.setFloatValues(0, rotateToPosition + 360 * 5);
                lastPosition = position;
                animator.start();
            }else {
                ToastUtils.showToast("请稍等哦~");
            }
        }
    }

    public void setListener(RotateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the animator from driving rotation on a view no longer shown;
        // its listener goes first, so an unfinished spin reports no result.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }
}
