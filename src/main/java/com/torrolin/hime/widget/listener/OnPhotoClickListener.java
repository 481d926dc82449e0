/*
 * Callback that passes a single integer type to its implementer.
 */
package com.torrolin.hime.widget.listener;

public interface OnPhotoClickListener {
    void photoItem(int type);
}
