/*
 * Callback that receives the clicked view, two positions and an integer type.
 */
package com.torrolin.hime.widget.listener;

import android.view.View;

public interface OnItemClickListener2 {
    void onItemClick(View view,int pos,int type,int pos1);
}
