/*
 * Scales ViewPager pages by their distance from the centre. Pages within one page either side
 * shrink linearly from full size toward 0.9 and shift a little toward the centre, while pages
 * farther out stay at 0.9.
 */
package com.torrolin.hime.widget.transformer;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer implements ViewPager.PageTransformer {
    private static final float MAX_SCALE = 1.0f;
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(@NonNull View view, float position) {
        if (position < -1) {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else if (position <= 1) {
            // The scale is linear in distance. For example, position 0.5 gives 0.5 × 0.1 + 0.9 =
            // 0.95, and ±1 gives 0.9, which matches the outer branches.
            float scale = (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE) + MIN_SCALE;
            view.setScaleX(scale);
            if (position > 0) {
                view.setTranslationX(-scale * 2);
            } else if (position < 0) {
                view.setTranslationX(scale * 2);
            }
            view.setScaleY(scale);
        } else {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
