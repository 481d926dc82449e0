/*
 * Radio button whose label is painted through a linear gradient, one gradient for the checked
 * state and another for the unchecked state. The check-change listener invalidates the view.
 * onDraw then puts the gradient for the current state on the text paint before the normal drawing
 * runs.
 */
package com.torrolin.hime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 文字带渐变色的RadioButton
 */

public class ShadeTextView extends AppCompatRadioButton

{

    /**
     * Reused by every draw to receive the text bounds, so no Rect is allocated per frame.
     */
    private Rect rect = new Rect();

    //未选中状态TextView的渐变样式
    private LinearGradient unSelGradient;
    //选中状态TextView的渐变样式
    private LinearGradient selGradient;


    public ShadeTextView(Context context) {
        this(context, null);
    }


    public ShadeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);


        // If a caller later calls setOnCheckedChangeListener, that call replaces this listener,
        // and checking then no longer forces the redraw that swaps the gradients.
        this.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                invalidate();
            }
        });
        
    }

    @Override
    protected void onDraw(Canvas canvas) {


        boolean isChecked = isChecked();
        if (isChecked) {

            getPaint().getTextBounds(getText().toString(), 0, getText().length(), rect);
            // Built only once, at the first checked draw, and spans from (0,0) to the text bounds
            // measured then. A later, longer text keeps the old span, and CLAMP repeats the end
            // colour beyond it.
            if (selGradient == null) {
                selGradient = new LinearGradient(0, 0, rect.width(), rect.height(),
                        new int[]{Color.parseColor("#D4AB64"), Color.parseColor("#D4AB64"), Color.parseColor("#EFD48F")},
                        new float[]{0, 0.3f, 1}, Shader.TileMode.CLAMP);
            }

            getPaint().setShader(selGradient);
        } else {
            getPaint().getTextBounds(getText().toString(), 0, getText().length(), rect);
            if (unSelGradient == null) {
                unSelGradient = new LinearGradient(0, 0, rect.width(), rect.height(),
                        new int[]{Color.parseColor("#5d867352"), Color.parseColor("#5d867352"), Color.parseColor("#5d857C66")},
                        new float[]{0, 0.3f, 1}, Shader.TileMode.CLAMP);
            }
            getPaint().setShader(unSelGradient);
        }

        // The shader must be set before super.onDraw, because that call draws the text with this
        // paint.
        super.onDraw(canvas);
    }


}
