/*
 * Sends the current version and platform strings to getVersionInfo and returns the VersionInfo
 * response through the inherited observe as an AutoDispose subscribe proxy; nothing is stored.
 */
package com.torrolin.hime.main.load;

import android.arch.lifecycle.LifecycleOwner;

import com.uber.autodispose.ObservableSubscribeProxy;
import com.torrolin.hime.best.BestLoader;
import com.torrolin.hime.main.bean.VersionInfo;
import com.torrolin.hime.network.ResponseInfo;

@SuppressWarnings("all")
public class VersionLoader extends BestLoader {

    public VersionLoader(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public ObservableSubscribeProxy<ResponseInfo<VersionInfo>> getVersionInfo(String currentVersion, String platform) {
        return observe(getRequestApi().getVersionInfo(currentVersion, platform));
    }
}
