/*
 * Generic callback that receives the clicked view, a position, an entity of type T and a type.
 */
package com.torrolin.hime.widget.listener;

import android.view.View;

public interface OnItemClickListener3<T> {
    void onItemClick(View view,int pos,T entity, int type);
}
