/*
 * Shares one OkHttpClient across all calls, with a 15 s connect timeout and 30 s read and write
 * timeouts. It offers an async enqueue, a blocking execute, and a GET helper that returns the body
 * text.
 */
package com.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 共用的 OkHttpClient
 */
public class OkHttpUtil {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    // 异步，回调不在主线程
    public static void enqueue(Request request, Callback callback) {
        client.newCall(request).enqueue(callback);
    }

    public static Response execute(Request request) throws IOException {
        return client.newCall(request).execute();
    }

    public static String getStringFromServer(String url) throws Exception {
        Response response = execute(new Request.Builder().url(url).build());
        // A non-2xx status throws IOException, and the finally block closes the response on both
        // paths.
        try {
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            // string() reads the whole body into memory at once.
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
