/*
 * Builds the app's single Retrofit instance and hands out NetWorkApi proxies from it. The private
 * constructor runs once, on the first getInstance call through the holder class, and assembles an
 * OkHttp client with a header interceptor and basic logging, then Retrofit with Gson conversion
 * and an RxJava2 adapter so interface methods can return Observable.
 */
package com.torrolin.hime.network;

import com.torrolin.hime.app.HimeApplication;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    /**
     * Default base URL, used only when the system property hime.api.url is unset.
     */
    public static final String BEST_RUL = "http://api.backend.example:8010/home/";
    private NetWorkApi netWorkApi;
    private final Retrofit.Builder retrofitBuild;
    private Retrofit retrofit;

    private RetrofitManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Interceptors run in the order added, so the header interceptor changes the request
        // before the logger sees it.
        OkHttpClient okHttpClient = builder.addInterceptor(new HeaderInterceptor(HimeApplication.getContext()))
                .addInterceptor(logInterceptor)
                .build();
        retrofitBuild = new Retrofit.Builder()
                .baseUrl(System.getProperty("hime.api.url", BEST_RUL))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
        // Built eagerly, so retrofit stays non-null for the life of the instance.
        retrofit = retrofitBuild.build();
    }


    public static class RetrofitManagerHolder {
        public static RetrofitManager mInstance = new RetrofitManager();
    }

    public static RetrofitManager getInstance() {
        return RetrofitManagerHolder.mInstance;
    }

    /**
     * 获取api接口
     *
     * @return NetWorkApi
     */
    public NetWorkApi getRequestApi() {
        // Creates a fresh proxy on every call and overwrites the cached field.
        if (retrofit != null) {
            netWorkApi = create(NetWorkApi.class);
        }
        return netWorkApi;
    }

    /**
     * create you ApiService
     * 创建自定配置的api
     *
     */
    public <T> T create(final Class<T> clazz) {
        // A null class yields null without reaching Retrofit.
        return clazz == null ? null : retrofit.create(clazz);
    }
}
