/*
 * Callback interface with one no-argument method, onExit, that returns nothing.
 */
package com.torrolin.hime.mine.dialog;

public interface OnExitListener {

    void onExit();
}
