/*
 * Base for screen loaders. Subclasses get the request service through getRequestApi and pass each
 * request through observe, which binds it to the lifecycle owner given at construction.
 */
package com.torrolin.hime.best;

import android.arch.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.torrolin.hime.network.NetWorkApi;
import com.torrolin.hime.network.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 加载器基类:在io线程请求,主线程回调,并随生命周期持有者自动取消
 */
public class BestLoader {

    private final LifecycleOwner lifecycleOwner;

    public BestLoader(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Fetches the service from RetrofitManager.getInstance() on every call instead of caching it.
     */
    protected NetWorkApi getRequestApi() {
        return RetrofitManager.getInstance().getRequestApi();
    }

    /**
     * Callers subscribe through the returned proxy, which ties disposal to the matching lifecycle
     * event. For example, a request subscribed in onCreate is disposed at onDestroy.
     */
    protected <T> ObservableSubscribeProxy<T> observe(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<T>autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)));
    }
}
