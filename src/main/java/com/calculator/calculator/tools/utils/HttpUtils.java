/*
 * Sends GET requests with URL-encoded header values. requestWithHeaders runs get on a shared
 * cached thread pool and reports start, body or failure to an IConnectListener. get itself blocks,
 * so direct callers must already be off the main thread.
 */
package com.calculator.calculator.tools.utils;

import android.content.Context;

import com.cs.utils.net.IConnectListener;
import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.IResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：在后台线程发送 GET，头部的值做 URL 编码
 */
public class HttpUtils {

    public static final int ERROR_IO = 1;
    private static final int TIMEOUT = 15000;
    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent requests do not
     * wait on each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void requestWithHeaders(Context context, final String url, final HashMap<String, String> headers,
                                          final IConnectListener listener) {
        final THttpRequest request = new THttpRequest(url, headers);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // All listener calls run on the pool thread, not the caller's, so a listener
                // touching UI must post back itself.
                listener.onStart(request);
                try {
                    final byte[] body = get(url, headers);
                    listener.onFinish(request, new IResponse() {
                        @Override
                        public Object getResponse() {
                            return body;
                        }
                    });
                } catch (IOException e) {
                    // Timeouts, connection errors and non-2xx codes all arrive here as IOException
                    // and reach the listener as ERROR_IO.
                    LogUtils.error("HttpUtils", url + ": " + e);
                    listener.onException(request, ERROR_IO);
                }
            }
        });
    }

    /** A GET on the calling thread: the body of a 2xx answer; header values URL-encoded. */
    public static byte[] get(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // String.valueOf turns a null value into "null" before encoding; URLEncoder
                    // writes a space as "+", so "a b" is sent as "a+b".
                    connection.setRequestProperty(header.getKey(),
                            URLEncoder.encode(String.valueOf(header.getValue()), "UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            // Integer division groups codes by hundred: 204 gives 2 and passes, 304 gives 3 and
            // throws.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            // disconnect runs on every path, including the thrown non-2xx case.
            connection.disconnect();
        }
    }
}
