// Stand-in for the maker's http library (com.base.http), which is not published.
// Sends its request with HttpURLConnection; the callback gets the response (or the error) on the
// main thread.
package com.base.http.task;

import android.os.Handler;
import android.os.Looper;

import com.base.http.HttpCallback;
import com.base.http.request.Request;
import com.base.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpTask implements Runnable {

    private static final int TIMEOUT = 15000;

    private final Request request;
    private final HttpCallback callback;

    public HttpTask(Request request, HttpCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            final Response response = send();
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(response);
                }
            });
        } catch (final IOException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e);
                }
            });
        }
    }

    private Response send() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getFullUrl()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = stream.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            return new Response(code, new String(out.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }
}
