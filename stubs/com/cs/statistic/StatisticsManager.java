// Stand-in for the maker's statistics SDK (com.cs.statistic), which is not published and whose
// server can't be had. Each upload it is handed is kept, one line each, in the app's own file
// "statistics_uploads.txt" (files dir) instead of being sent, so it can be read back.
package com.cs.statistic;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.cs.statistic.beans.OptionBean;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class StatisticsManager {

    public static final String UPLOADS_FILE = "statistics_uploads.txt";

    private static StatisticsManager instance;
    private static String productId = "";
    private static String channel = "";

    private final Context context;
    private boolean log;

    private StatisticsManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void initBasicInfo(String productId, String channelId, String superChannelId, String provider) {
        StatisticsManager.productId = productId;
        StatisticsManager.channel = channelId;
    }

    public static synchronized StatisticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsManager(context);
        }
        return instance;
    }

    public static String getUserId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public void enableLog(boolean enable) {
        log = enable;
    }

    public void upLoadStaticData(String data) {
        keep("static", data);
    }

    public void uploadStaticData(int logId, int funcId, String data) {
        keep(logId + "/" + funcId, data);
    }

    public void upLoadBasicInfoStaticData(String channelId, boolean isOpen, boolean isOpenAcqRootInfo, String vaid,
                                          boolean isNewUser, String data) {
        keep("19/" + channelId + "/" + isNewUser, data);
    }

    public void uploadStaticDataForOptions(int logId, int funcId, String data, OnInsertDBListener listener,
                                           OptionBean option) {
        keep(logId + "/" + funcId, data);
        if (listener != null) {
            listener.onInsertToDBFinish();
        }
    }

    private synchronized void keep(String kind, String data) {
        String line = System.currentTimeMillis() + "\t" + productId + "\t" + channel + "\t" + kind + "\t" + data + "\n";
        if (log) {
            Log.d("StatisticsManager", line);
        }
        try (FileWriter out = new FileWriter(new File(context.getFilesDir(), UPLOADS_FILE), true)) {
            out.write(line);
        } catch (IOException e) {
            Log.e("StatisticsManager", "keep: " + e);
        }
    }
}
