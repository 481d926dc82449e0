/*
 * Single-method callback interface: onDeletePost takes no arguments and returns nothing.
 */
package com.torrolin.hime.mine.dialog;

public interface DeletePostListener {
    void onDeletePost();
}
