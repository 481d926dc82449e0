/*
 * Wraps a NetWorkApi Observable with error mapping and thread scheduling, then subscribes to it.
 * The lazily created singleton holds one pending Observable, so each request needs setObservable
 * then subscribe before the next setObservable replaces it.
 */
package com.torrolin.hime.network;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 普通的请求直接调用本方获取api
 *
 */
public class RxRequest {
    private NetWorkApi netWorkApi;
    private RxRequest() {
        netWorkApi = RetrofitManager.getInstance().getRequestApi();
    }

    /**
     * 静态内部类的单例模式.
     */
    private static class RxRequestHolder {
        private final static RxRequest S_INSTANCE = new RxRequest();
    }

    /**
     * 获取实例化的api请求
     *
     * @return S_INSTANCE
     */
    public static RxRequest getInstance() {
        return RxRequestHolder.S_INSTANCE;
    }

    public NetWorkApi getNetWorkApi() {
        // Fetches the proxy again if the constructor got null.
        if (netWorkApi == null) {
            netWorkApi = RetrofitManager.getInstance().getRequestApi();
        }
        return netWorkApi;
    }

    /**
     * Raw type shared by every caller of the singleton; holds only the latest request.
     */
    private Observable mObservable;

    /**
     * 使用此请求必须最终利用subscribe进行订阅请求，subscribe的参数必须与setObservable的泛型一致
     *
     * @param mObservable 必须是api接口实例化后的方法返回值
     * @return
     */
    public RxRequest setObservable(Observable mObservable) {
        if (mObservable != null) {
            // Assigns the parameter, which shadows the field; the field is set below.
            mObservable = mObservable
                    // 一次请求解析errObserverOnNext
                    .flatMap(new ApiThrowExcepitionFun1())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        // observe adds io unsubscription and repeats the scheduling; a null argument stores null.
        this.mObservable = observe(mObservable);
        // Returns the singleton, this same object, so the call can chain into subscribe.
        return getInstance();
    }

    public void subscribe(Consumer consumer, Consumer<? extends Throwable> errorConsumer) {
        // Throws NullPointerException if the stored Observable is null, for example after
        // setObservable(null).
        mObservable.subscribe(consumer, errorConsumer);
    }

    /**
     * 默认线程调度
     *
     * @param un
     * @return
     */
    private <T> Observable<T> observe(Observable<T> un) {
        return un == null ? null : un.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
