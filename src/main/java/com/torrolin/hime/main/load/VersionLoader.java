/*
 * Sends the platform and current version strings to getVersionInfo and returns the VersionInfo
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

    public ObservableSubscribeProxy<ResponseInfo<VersionInfo>> getVersionInfo(String platform, String currentVersion) {
        return observe(getRequestApi().getVersionInfo(platform, currentVersion));
    }
}
