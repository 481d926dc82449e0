/*
 * Holds one process-wide OSS client with 15-second timeouts, five concurrent requests, two retries
 * and STS-fetched credentials. getInstance returns the holder's instance, created when the holder
 * class is first used, and getOssClient returns the shared static client.
 */
package com.torrolin.hime.network.utils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.torrolin.hime.app.HimeApplication;

public class OssServiceUtils {

    private static OSS ossClient;

    public OssServiceUtils() {
        if (ossClient == null) {
            ClientConfiguration conf = new ClientConfiguration();
            //连接超时，15秒
            conf.setConnectionTimeout(15 * 1000);
            //socket超时，15秒
            conf.setSocketTimeout(15 * 1000);
            //最大并发请求数，5个
            conf.setMaxConcurrentRequest(5);
            //失败后最大重试次数，2次
            conf.setMaxErrorRetry(2);
            // System properties can override both endpoints; the second argument is the fallback.
            OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(System.getProperty("hime.sts.url", "http://sts-server.example:8010/home/aliyun/get-assume-role-ex"));
            ossClient = new OSSClient(HimeApplication.getContext(), System.getProperty("hime.oss.endpoint", "http://oss-cn-zhangjiakou.aliyuncs.com"), credentialProvider, conf);
        }
    }

    public static OssServiceUtils getInstance() {
        return OssServiceUtilsHolder.mInstance;
    }

    /**
     * Further instances from the public constructor reuse the client because of the null check.
     */
    public static class OssServiceUtilsHolder {
        public static OssServiceUtils mInstance = new OssServiceUtils();
    }

    public OSS getOssClient() {
        return ossClient;
    }
}
