/*
 * Stand-in for AllenVersionChecker's ForceUpdateListener (com.allenliu.versionchecklib.v2.callback):
 * told when the user turns down a forced update.
 */
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
