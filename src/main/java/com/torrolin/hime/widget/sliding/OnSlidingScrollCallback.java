/*
 * Callback that receives a page scroll fraction; SlidingTabLayoutV2 forwards positionOffset to it.
 */
package com.torrolin.hime.widget.sliding;

public interface OnSlidingScrollCallback {
    void onScrolled(float val);
}
