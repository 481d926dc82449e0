/*
 * Wraps Aliyun OSS object transfers against one bucket, using the shared client from
 * OssServiceUtils. uploadImage puts one file and reports its object key on the UI thread.
 * uploadImages builds a Flowable that emits one key per image and completes once every image has
 * been counted. Each key is either cut from an existing remote URL or taken from a finished
 * upload. The two download methods read a whole object into memory, write it under the app's files
 * directory, and block the caller until the request ends. The static count is shared by upload
 * batches and is reset whenever a batch Flowable is built.
 */
package com.torrolin.hime.network.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.torrolin.hime.release.bean.UploadImagesInfo;
import com.torrolin.hime.utils.ToastUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class OssService {
    /**
     * Counts how many images of the current batch have been emitted or have failed; the batch
     * callbacks compare it with the list size to decide when to complete.
     */
    private static int count = 0;

    /**
     *
     * 阿里云OSS接口封装 开始
     *
     */

    public static void uploadImage(Context context, final String filename, final String path, final UploadCallback callback) {
        // filename becomes the object key and path is the local file sent; success and failure
        // both hand back that key, so callers tell them apart only by which method fires.
        PutObjectRequest put = new PutObjectRequest("yuiapp", filename, path);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });
        // Success and failure are handed back on the UI thread, so context must be a
        // FragmentActivity.
        OssServiceUtils.getInstance().getOssClient().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                ((FragmentActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.success(request.getObjectKey());
                    }
                });

            }

            @Override
            public void onFailure(final PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                ((FragmentActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.failure(request.getObjectKey());
                    }
                });
            }
        });
    }

    /**
     * Calls callback.success once with the keys that made it, in arrival order, which can differ
     * from list order because uploads finish asynchronously while remote paths are emitted during
     * the loop. A null or empty list returns without any callback.
     */
    public static void uploadImages(final List<UploadImagesInfo> list, final UploadCallback2 callback, final UploadProgress progress) {
        if (null == list || list.size() <= 0) {
            return;
        }
        final List<String> okList = new ArrayList<>();
        Flowable<String> flowable = getUploadObservable(list);//上传图片的被观察者
        flowable.subscribeOn(Schedulers.io()) //把事件的执行，安排在 io 线程
                .observeOn(AndroidSchedulers.mainThread()) //在主线程接收回调结果
                .subscribe(new Subscriber<String>() {   //订阅观察者（这里会回调onSubscribe）
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests one item per image; each image emits at most one key.
                        s.request(list.size());
                    }

                    @Override
                    public void onNext(String success) {                  //回调每次上传的结果
                        // Runs on the main thread because of observeOn, so okList is only touched
                        // there.
                        okList.add(success);
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {                          //全部处理完后回调onComplete，包括一部分图片失败
                        // noList is passed as null, so failed images show up only as a shorter
                        // okList.
                        callback.success(okList, null);
                    }
                });
    }

    private static Flowable<String> getUploadObservable(final List<UploadImagesInfo> list) {
        // Reset at build time, so every callback of this batch counts up from zero toward
        // list.size().
        count = 0;
        Flowable<String> flowable = Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(final FlowableEmitter<String> flowableEmitter) throws Exception {
                //逐个上传，已是网络地址的直接发射截取后的路径
                for (int i = 0; i < list.size(); i++) {
                    // A path already pointing at a remote images/ location is not uploaded again;
                    // its tail is emitted as the key, e.g. a URL ending in /images/x.jpg gives
                    // images/x.jpg.
                    if (checkNotWorkPath(list.get(i).getUrlPath())) {
                        // Uses the same monitor as the upload callbacks, so onNext, the counter
                        // step and onComplete run as one unit on whichever thread arrives, keeping
                        // emitter calls serialized.
                        synchronized (Flowable.class) {
                            flowableEmitter.onNext(cutOutPath(list.get(i).getUrlPath()));
                            count++;
                            // Fires when the last image is counted, which happens on this thread
                            // if every path was already remote.
                            if (count == list.size()) {
                                flowableEmitter.onComplete();
                            }
                        }
                    } else {
                        // Local file: uploaded under its image name, which becomes the emitted key
                        // on success.
                        PutObjectRequest put = new PutObjectRequest("yuiapp", list.get(i).getImageName(), list.get(i).getUrlPath());
                        OssServiceUtils.getInstance().getOssClient().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                synchronized (Flowable.class) { //注意多线程同步
                                    flowableEmitter.onNext(request.getObjectKey());
                                    count++;
                                    if (count == list.size()) {
                                        flowableEmitter.onComplete();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                synchronized (Flowable.class) {
                                    // A failed upload still counts toward completion but emits
                                    // nothing, so the batch ends with fewer keys rather than an
                                    // error.
                                    count++;
                                    if (count == list.size()) {
                                        flowableEmitter.onComplete();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }, BackpressureStrategy.ERROR);
        return flowable;
    }


    /**
     * Fetches the object named by key from its first images/ onward and writes it to a new file
     * named by the current time in milliseconds.
     */
    public static void downloadObjectToFile(final Context context, final String key) throws Exception {
        // A null or empty key returns without any request.
        if (TextUtils.isEmpty(key)) return;
        // A key without images/ gives indexOf -1, and substring(-1) throws
        // StringIndexOutOfBoundsException.
        String shortKey = key.substring(key.indexOf("images/"));
        GetObjectRequest get = new GetObjectRequest("yuiapp", shortKey);
        // waitUntilFinished at the end makes this method return only after the callback has run,
        // so calling it on the main thread holds the UI for the whole download.
        OssServiceUtils.getInstance().getOssClient().asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // The whole object goes into one array sized by its content length, filled in a
                // loop because a single read may return fewer bytes than asked.
                long fileSize = result.getContentLength();
                byte[] buffer = new byte[(int) fileSize];
                int len = 0;
                int readLen = 0;
                try {
                    while (readLen < fileSize) {
                        len = result.getObjectContent().read(buffer, readLen, (int) (fileSize - readLen));
                        readLen += len;
                    }
                    Log.i("TAG", "FILEPATH===" + context.getFilesDir() + "/" + System.currentTimeMillis() + ".jpg");
                    FileOutputStream fos = new FileOutputStream(context.getFilesDir() + "/" + System.currentTimeMillis() + ".jpg");
                    fos.write(buffer);
                    fos.close();
                } catch (Exception e) {
                    // Read or write errors are only logged; the completion toast below still
                    // shows.
                    OSSLog.logInfo(e.toString());
                }
                ((FragmentActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("图片下载完毕");
                    }
                });
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                ToastUtils.showToast("图片下载失败");
            }
        }).waitUntilFinished(); // 可以等待直到任务完成
    }

    /**
     * True only for a non-empty path that starts with http and contains images/; e.g. a local
     * /sdcard/images/a.jpg gives false because it lacks the http prefix.
     */
    private static boolean checkNotWorkPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            return (path.startsWith("http") || path.startsWith("https")) && path.contains("images/");
        }
        return false;
    }

    private static String cutOutPath(String path) {
        // Keeps the text from the last images/ onward; the only caller checks checkNotWorkPath
        // first, so the marker is present.
        return path.substring(path.lastIndexOf("images/"));
    }

    /**
     * Downloads path from the bucket into the files directory as filename plus .apk, reporting
     * bytes through callback. Like downloadObjectToFile, it blocks until done and only logs the
     * outcome.
     */
    public static void downloadFile(final Context context, final String path, final String filename, OSSProgressCallback<GetObjectRequest> callback) {
        GetObjectRequest get = new GetObjectRequest("yuiapp", path);
        get.setProgressListener(callback);
        OssServiceUtils.getInstance().getOssClient().asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                long fileSize = result.getContentLength();
                byte[] buffer = new byte[(int) fileSize];
                int len = 0;
                int readLen = 0;
                try {
                    while (readLen < fileSize) {
                        len = result.getObjectContent().read(buffer, readLen, (int) (fileSize - readLen));
                        readLen += len;
                    }
                    FileOutputStream fos = new FileOutputStream(context.getFilesDir() + "/" + filename + ".apk");
                    fos.write(buffer);
                    fos.close();
                } catch (Exception e) {
                    OSSLog.logInfo(e.toString());
                }
                ((FragmentActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("TAG", "文件下载成功");
                    }
                });
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Log.i("TAG", "文件下载失败");
            }
        }).waitUntilFinished();
    }

    /**
     *
     * 阿里云OSS接口封装 结束
     *
     */
}
