/*
 * Stand-in for Matisse's OnCheckedListener (com.zhihu.matisse.listener): told when the picker's
 * "original image" box is checked or cleared.
 */
package com.zhihu.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
