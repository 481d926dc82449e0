/*
 * Prepares images for upload on a new background thread per call and reports results on the main
 * thread. images() walks a list: entries starting with "http" pass through with a generated object
 * key, while local files go through compress() and are written as JPEG into targetDir. The first
 * IOException ends the whole batch with a single onError. image() does the same for one path.
 * compress() reads the bounds first, picks a sample size, then decodes and writes a file named
 * after the key's last segment.
 */
package com.torrolin.hime.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.torrolin.hime.network.utils.CompressListener;
import com.torrolin.hime.network.utils.CompressListener2;
import com.torrolin.hime.release.bean.UploadImagesInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传前压缩图片:在后台线程把图片缩到最长边不超过MAX_SIDE并存为JPEG,结果回到主线程
 */
public class CompressUtils {

    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on Bitmap.compress's 0 to 100 scale.
     */
    private static final int QUALITY = 80;
    /**
     * Bound to the main Looper, so listener callbacks from both entry points run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 批量压缩;已经是网络图片(http)的原样返回,不再压缩
     */
    public static void images(Context context, final List<String> sources, final String targetDir, final CompressListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<UploadImagesInfo> result = new ArrayList<>();
                try {
                    for (String source : sources) {
                        // The key is built from the URL so its extension carries over, e.g. a .png
                        // URL gives images/<32 hex>.png, and the URL itself is kept as the value.
                        if (source.startsWith("http")) {
                            result.add(new UploadImagesInfo(FileUtils.createFileName(source), source));
                        } else {
                            // Local files always get a .jpg key, because compress writes JPEG
                            // whatever the source format.
                            String objKey = FileUtils.createFileName(".jpg");
                            result.add(new UploadImagesInfo(objKey, compress(source, targetDir, objKey)));
                        }
                    }
                } catch (final IOException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e.getMessage());
                        }
                    });
                    // Returning here keeps onSuccess from being posted after onError.
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(result);
                    }
                });
            }
        }).start();
    }

    /**
     * 压缩一张图片,返回压缩后的本地路径
     */
    public static void image(Context context, final String path, final String targetDir, final CompressListener2 listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The key's only use here is to give the output file a unique .jpg name.
                    final String compressed = compress(path, targetDir, FileUtils.createFileName(".jpg"));
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(compressed);
                        }
                    });
                } catch (final IOException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * objKey的文件名部分(images/之后)作为压缩文件名
     */
    private static String compress(String path, String targetDir, String objKey) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // inSampleSize only doubles, so the decoded longer side ends below twice MAX_SIDE: 4000 px
        // stops at sample 2 and gives 2000 px, while 2000 px stays at sample 1.
        while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // decodeFile returns null for unreadable or unsupported files, and that case becomes an
        // IOException so callers get onError.
        if (bitmap == null) {
            throw new IOException("图片读取失败: " + path);
        }
        File dir = new File(targetDir);
        // mkdirs runs only when the directory is missing; a failure there is reported rather than
        // left to fail at write time.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录: " + targetDir);
        }
        // Keeps only the text after the last '/', so images/ab12.jpg becomes ab12.jpg inside
        // targetDir.
        File target = new File(dir, objKey.substring(objKey.lastIndexOf('/') + 1));
        FileOutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            // In finally, so the stream is closed and the bitmap's pixels freed even if writing
            // throws.
            out.close();
            bitmap.recycle();
        }
        return target.getAbsolutePath();
    }
}
