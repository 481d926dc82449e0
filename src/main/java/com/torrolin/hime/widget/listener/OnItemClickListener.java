/*
 * Callback that receives the clicked view, its position and an integer type.
 */
package com.torrolin.hime.widget.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position,int type);
}
