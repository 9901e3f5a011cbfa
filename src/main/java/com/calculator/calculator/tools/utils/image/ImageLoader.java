/*
 * Loads a bitmap for a URL from three places in turn. It first tries an in-memory LRU cache keyed
 * by URL, then a file at pathOnDisk, and last an HTTP download on a two-thread pool. Cache and
 * disk hits return the bitmap synchronously. A miss returns null at once, and the download task
 * then saves the image to the disk path, may re-decode it with size limits, caches it, and hands
 * it to the callback through ContextHolder.postMain. The singleton shares one cache and one pool
 * among all callers.
 */
package com.calculator.calculator.tools.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.FileUtils;
import com.calculator.calculator.tools.utils.HttpUtils;
import com.calculator.calculator.tools.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：内存缓存、磁盘缓存、网络下载。
 * 有缓存时直接返回图片，否则返回 null，下载并存盘后在主线程回调。
 */
public class ImageLoader {

    /**
     * Receives the result of a download; bitmap is null when the download or decoding failed, and
     * url lets one callback tell several requests apart.
     */
    public interface ImageLoadCallback {
        void onImageLoaded(Bitmap bitmap, String url);
    }

    /** 解码选项：最大宽高，0 表示不限 */
    public static class LoadOptions {
        public int maxWidth;
        public int maxHeight;
    }

    private static ImageLoader instance;

    /**
     * The budget is 8 * 1024 * 1024 = 8,388,608 bytes, and sizeOf charges each bitmap its byte
     * count. For example, one 1024x1024 ARGB_8888 bitmap (4 MB) fills half of it, and least
     * recently used entries are evicted beyond that.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * Two worker threads, so at most two downloads run at once and later requests wait in the
     * queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Returns the bitmap directly on a memory or disk hit, and the callback is not called then.
     * Otherwise it returns null and the callback gets the downloaded bitmap later.
     */
    public Bitmap loadBitmap(Context context, final String url, final String pathOnDisk, final boolean replaceDisk,
                             final boolean useMemoryCache, final ImageLoadCallback callback, final LoadOptions options) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The memory cache is read even when useMemoryCache is false, so an entry stored by an
        // earlier caching call still serves this one.
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            return cached;
        }
        // replaceDisk ignores the disk copy and forces a download; a file that decodes to null
        // also falls through to the download.
        if (!replaceDisk && pathOnDisk != null && new File(pathOnDisk).exists()) {
            Bitmap bitmap = decodeFile(pathOnDisk, options);
            if (bitmap != null) {
                if (useMemoryCache) {
                    memoryCache.put(url, bitmap);
                }
                return bitmap;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // decodeByteArray returns null for bytes it cannot decode, which skips saving
                    // and caching.
                    byte[] data = HttpUtils.get(url, null);
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null && pathOnDisk != null) {
                        // The full-size image is saved as PNG. With options, it is then decoded
                        // again from that file so the size limits apply; without a pathOnDisk,
                        // options are never applied.
                        FileUtils.saveBitmap(bitmap, pathOnDisk, Bitmap.CompressFormat.PNG);
                        if (options != null) {
                            bitmap = decodeFile(pathOnDisk, options);
                        }
                    }
                } catch (IOException e) {
                    LogUtils.error("ImageLoader", url + ": " + e);
                }
                // A failed download still reaches the callback, with a null bitmap.
                if (bitmap != null && useMemoryCache) {
                    memoryCache.put(url, bitmap);
                }
                // Copied to a final local so the main-thread Runnable can capture it.
                final Bitmap result = bitmap;
                if (callback != null) {
                    ContextHolder.postMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoaded(result, url);
                        }
                    });
                }
            }
        });
        return null;
    }

    /**
     * With a positive limit, a bounds-only first pass reads the image size, and sample doubles
     * while half the sampled size still meets the limit. Example: 4000 wide with maxWidth 1000
     * gives 4000/2=2000>=1000 so sample 2, then 4000/4=1000>=1000 so sample 4, then 4000/8=500
     * stops, so the image decodes 1000 wide. The result is never below a limit unless the original
     * already is.
     */
    private static Bitmap decodeFile(String path, LoadOptions options) {
        BitmapFactory.Options decode = new BitmapFactory.Options();
        if (options != null && (options.maxWidth > 0 || options.maxHeight > 0)) {
            decode.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, decode);
            int sample = 1;
            while ((options.maxWidth > 0 && decode.outWidth / (sample * 2) >= options.maxWidth)
                    || (options.maxHeight > 0 && decode.outHeight / (sample * 2) >= options.maxHeight)) {
                sample *= 2;
            }
            // A fresh Options drops inJustDecodeBounds, so the second decode returns pixels
            // instead of only bounds.
            decode = new BitmapFactory.Options();
            decode.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(path, decode);
    }

}
