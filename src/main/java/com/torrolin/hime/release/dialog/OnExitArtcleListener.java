/*
 * Three callbacks that PhotoBackFragmentDialog invokes for its save-drafts, continue-editing and
 * exit buttons.
 */
package com.torrolin.hime.release.dialog;

public interface OnExitArtcleListener {
    public void onSave();

    public void onEdit();

    public void onExit();

}
