package com.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cn.altetix.R;
import com.net.OkHttpUtil;
import com.pelvonex.common.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片加载：http 地址（后台下载并缓存）、本地文件路径、空值（占位色）
 */
public class ImageHelper {
    /**
     * Upper limit in pixels for each side after sampling; see sampleSize.
     */
    private static final int MAX_SIZE = 1024;
    private static final int PLACEHOLDER = 0xFFEEEEEE;
    /**
     * Sized by bitmap bytes, so the cache holds at most 16 MiB of pixels, for example four
     * 1024x1024 ARGB_8888 bitmaps at 4 MiB each.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * Three workers share the pool's unbounded queue, and each thread is marked daemon.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ImageHelper");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void load(Context context, final String url, final ImageView imageView) {
        // The tag is set before any early return, so a pending download for an older URL on this
        // view sees the mismatch and is not shown.
        imageView.setTag(R.id.image_helper_url, url);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(new ColorDrawable(PLACEHOLDER));
            return;
        }
        Bitmap cached = cache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            String path = url.startsWith("file://") ? url.substring(7) : url;
            Bitmap bitmap = decodeFile(path);
            if (bitmap != null) {
                cache.put(url, bitmap);
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageDrawable(new ColorDrawable(PLACEHOLDER));
            }
            return;
        }
        // The placeholder goes in first so that a recycled view does not keep showing its previous
        // image while the download runs.
        imageView.setImageDrawable(new ColorDrawable(PLACEHOLDER));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                // Failed downloads are not cached, so the next load of the same URL tries again.
                if (bitmap == null) return;
                cache.put(url, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 列表复用时只显示最后一次请求的图片
                        if (url.equals(imageView.getTag(R.id.image_helper_url))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        try {
            Response response = OkHttpUtil.execute(new Request.Builder().url(url).build());
            try {
                // The response is closed in finally on every path, including a non-success status.
                if (!response.isSuccessful()) return null;
                return decodeBytes(response.body().bytes());
            } finally {
                response.close();
            }
        } catch (Exception e) {
            L.d("ImageHelper", url + ":" + e.getMessage());
            return null;
        }
    }

    private static Bitmap decodeBytes(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static Bitmap decodeFile(String path) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                return decodeBytes(out.toByteArray());
            } finally {
                in.close();
            }
        } catch (IOException e) {
            L.d("ImageHelper", path + ":" + e.getMessage());
            return null;
        }
    }

    private static int sampleSize(BitmapFactory.Options options) {
        int sample = 1;
        // Doubles until both sides fit. For 3000x2000, a sample of 2 gives 1500x1000, still over
        // 1024 wide; 4 gives 750x500, so the result is 4.
        while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
            sample *= 2;
        }
        return sample;
    }
}
