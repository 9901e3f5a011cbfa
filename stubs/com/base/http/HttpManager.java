// Stand-in for the maker's http library (com.base.http), which is not published.
// Runs http tasks on its own threads.
package com.base.http;

import com.base.http.task.HttpTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager {

    private static final HttpManager INSTANCE = new HttpManager();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void execute(HttpTask task) {
        executor.execute(task);
    }
}
