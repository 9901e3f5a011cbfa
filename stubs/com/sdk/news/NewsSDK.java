// Stand-in for the maker's news SDK (com.sdk.news), whose news server can't be had. Each load first
// fetches the items of the JSON file that the system property "calculator.news.file" names (an
// array of news items, TopicNewsBean's fields) and stores them in its own database (NewsDatabase)
// as source SOURCE_ID, then answers from that database: the items of source SOURCE_ID, newest
// first. Answers come on the main thread. startNewsActivity opens the page of the first item last
// handed out, with a VIEW intent.
package com.sdk.news;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.VolleyError;
import com.calculator.calculator.tools.ContextHolder;
import com.sdk.news.db.NewsDatabase;
import com.sdk.news.engine.callback.NewsDataCallback;
import com.sdk.news.entity.model.TopicNewsBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewsSDK {

    /** The news source whose items the app shows. */
    public static final int SOURCE_ID = 1;
    public static final String FILE_PROPERTY = "calculator.news.file";

    private static volatile List<TopicNewsBean> lastNews = new ArrayList<>();

    public static void loadNewsData(final int count, final NewsDataCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch();
                List<TopicNewsBean> news = new ArrayList<>(NewsDatabase.getInstance(ContextHolder.getContext())
                        .topicNewsDao().getTopicNewsBySourceId(SOURCE_ID));
                Collections.sort(news, new Comparator<TopicNewsBean>() {
                    @Override
                    public int compare(TopicNewsBean a, TopicNewsBean b) {
                        return Long.compare(b.getPublishTime(), a.getPublishTime());
                    }
                });
                final List<TopicNewsBean> answer = news.size() > count ? news.subList(0, count) : news;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer.isEmpty()) {
                            callback.onLoadNewsDataFiled(new VolleyError("no news"));
                        } else {
                            lastNews = answer;
                            callback.onLoadNewsDataFinished(answer);
                        }
                    }
                });
            }
        }).start();
    }

    /** The "server's" items, from the file, stored as the real SDK stores what it fetches. */
    private static void fetch() {
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null) {
            return;
        }
        try {
            TopicNewsBean[] fetched = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(file)),
                    StandardCharsets.UTF_8), TopicNewsBean[].class);
            for (TopicNewsBean item : fetched) {
                item.setSourceId(SOURCE_ID);
            }
            NewsDatabase.getInstance(ContextHolder.getContext()).topicNewsDao().insert(Arrays.asList(fetched));
        } catch (IOException | RuntimeException e) {
            Log.e("NewsSDK", "no news from " + file + ": " + e);
        }
    }

    public static void startNewsActivity(Context context) {
        List<TopicNewsBean> news = lastNews;
        if (news.isEmpty() || news.get(0).getUrl() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(news.get(0).getUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("NewsSDK", "no browser: " + e);
        }
    }
}
