/*
 * Unwraps a ResponseInfo envelope as an RxJava function returning an ObservableSource, so it fits
 * flatMap.
 */
package com.torrolin.hime.network;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 解析返回外层:成功时发射data,失败时以服务器的msg抛出异常
 */
public class ApiThrowExcepitionFun1<T> implements Function<ResponseInfo<T>, ObservableSource<T>> {

    @Override
    public ObservableSource<T> apply(ResponseInfo<T> responseInfo) throws Exception {
        if (responseInfo.isSuccess()) {
            // Observable.just rejects null in RxJava 2, so a successful response with null data
            // completes empty and emits nothing.
            return responseInfo.getData() == null ? Observable.<T>empty() : Observable.just(responseInfo.getData());
        }
        return Observable.error(new Exception(responseInfo.getMsg()));
    }
}
