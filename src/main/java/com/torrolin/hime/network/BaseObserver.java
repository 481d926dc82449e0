/*
 * Consumes RxJava ResponseInfo envelopes and unwraps them into a single onSuccess callback. A
 * token error restarts the app at the login screen, and other failures go to onFailing, which by
 * default shows a toast. It can also show a progress dialog from construction until onComplete or
 * onError.
 */
package com.torrolin.hime.network;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.torrolin.hime.app.HimeApplication;
import com.torrolin.hime.login.LoginActivity;
import com.torrolin.hime.network.dialog.ProgressDialog;
import com.torrolin.hime.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<ResponseInfo<T>> {
    private Context mContext;
    private boolean isShow;
    private ProgressDialog dialog;

    public abstract void onSuccess(T t);

    /**
     * The dialog appears at construction, before subscription, and only when isShow is true and
     * the context is a FragmentActivity.
     */
    public BaseObserver(Context mContext,boolean isShow) {
        this.mContext = mContext;
        this.isShow = isShow;
        if (this.isShow && this.mContext instanceof FragmentActivity) {
            dialog = new ProgressDialog();
            dialog.show(((FragmentActivity) this.mContext).getSupportFragmentManager(), ProgressDialog.TAG);
        }
    }

    public BaseObserver() {
    }

    @Override
    public void onNext(ResponseInfo<T> tResponseInfo) {
        if (tResponseInfo != null) {
            // A token error clears the task stack and opens login. Neither onSuccess nor onFailing
            // runs.
            if (tResponseInfo.isTokenError()) {
                Intent intent = new Intent(HimeApplication.getContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                HimeApplication.getContext().startActivity(intent);
            } else if (tResponseInfo.isSuccess()) {
                onSuccess(tResponseInfo.getData());
            } else {
                // A negative code shows the server's message. Any other failing code shows a fixed
                // text. For example, -3 shows the message and 5 shows the fixed text.
                if (tResponseInfo.getCode() < 0) {
                    onFailing(tResponseInfo.getCode(), tResponseInfo.getMsg());
                } else {
                    onFailing(tResponseInfo.getCode(), "暂时不可用");
                }
            }
        } else {
            onFailing(tResponseInfo.getCode(), "数据返回异常");
        }
    }

    /**
     * Subclasses override this to handle failures themselves.
     */
    public void onFailing(int code,String msg){
        ToastUtils.showToast(msg);
    }

    @Override
    public void onError(Throwable e) {
        if (isShow && dialog != null){
            dialog.dismiss();
            // Clearing isShow ensures the dialog is dismissed at most once.
            isShow = false;
        }
        // Stream errors are reported with code 0 and the exception's localized message.
        onFailing(0,e.getLocalizedMessage());
    }

    @Override
    public void onComplete() {
        if (isShow && dialog != null){
            dialog.dismiss();
            isShow = false;
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        disposable(disposable);
    }

    /**
     * A no-op hook. Subclasses override it to keep the Disposable and cancel the request later.
     */
    public void disposable(Disposable disposable){

    }
}
