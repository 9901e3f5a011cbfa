/*
 * Adds a network condition to AlarmScheduler. The next trigger time and a pending-upload flag are
 * cached in fields and persisted in the "statistics_sp" preferences. An upload attempted without a
 * network sets the flag. A connectivity receiver, registered when the alarm manager is first set
 * up, uploads on a connectivity broadcast once the flag is set and GDPR consent is granted. The
 * private tryUpload and scheduleNext here only open the preferences and read the flag; they are
 * separate from the base class's private methods of the same names.
 */
package com.calculator.calculator.tools.statistics.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.Log;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.statistics.base.AlarmScheduler;
import com.calculator.calculator.tools.statistics.base.UploadTask;
import com.calculator.calculator.tools.utils.NetworkUtils;
import com.calculator.scientific.math.gdprui.GdprUtils;

public class NetworkAlarmScheduler extends AlarmScheduler {
    /**
     * -1 means not yet read from preferences. After that, 1 means an upload is waiting for network
     * and 0 means none is.
     */
    private int uploadFlag = -1;
    private long nextTime = -1; // ms
    private SharedPreferences prefs;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the pending flag first, which also loads it from preferences on the first
            // broadcast.
            if (scheduleNext() && intent != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (GdprUtils.isConsentGranted(ContextHolder.getContext())) {
                    NetworkAlarmScheduler.this.upload();
                }
            }
        }
    };

    public NetworkAlarmScheduler(Context context, String action, long interval, UploadTask callback) {
        super(context, action, interval, callback);
    }

    @Override
    protected void initAlarmManager() {
        // Runs from the base class's lazy setup, so the connectivity receiver is registered when
        // the alarm manager is fetched.
        super.initAlarmManager();
        ensureAlarmManager();
    }

    private void ensureAlarmManager() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectivityReceiver, intentFilter);
    }

    @Override
    protected long getTriggerTime() {
        // A negative value means not yet loaded. A missing key reads as 0, which the clamp below
        // turns into the current time.
        if (nextTime < 0) {
            tryUpload();
            nextTime = prefs.getLong("next_19_statistic_time", 0);
        }
        long now = System.currentTimeMillis();
        // Past times are clamped to now, so the alarm is never set for a moment that has already
        // passed. Example: a stored 1000 read at now 5000 returns 5000.
        if (nextTime < now) {
            nextTime = now;
        }
        return nextTime;
    }

    @Override
    protected void setTriggerTime(long timestamp) {
        nextTime = timestamp;
        tryUpload();
        // apply writes in the background, but the field already holds the new value for reads in
        // this process.
        prefs.edit().putLong("next_19_statistic_time", nextTime).apply();
    }

    @Override
    protected boolean upload() {
        // Starts true so that an offline attempt still counts as handled and the base receiver
        // re-arms the alarm.
        boolean ret = true;
        Log.d("StatisticsManager19", "=======================> upload19Statistic");
        if (isNetworkAvailable(context)) {
            Log.d("StatisticsManager19", "=======================> net is ok");
            // The flag is cleared before the upload runs. When offline it is set instead, so the
            // connectivity receiver retries.
            setUploadPending(false);
            ret = super.upload();
        } else {
            Log.d("StatisticsManager19", "=======================> net is off");
            setUploadPending(true);
        }
        return ret;
    }

    private static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    private boolean scheduleNext() {
        if (uploadFlag < 0) {
            tryUpload();
            uploadFlag = prefs.getInt("need_upload_19", 0);
        }
        return uploadFlag == 1;
    }

    private void setUploadPending(boolean pending) {
        uploadFlag = pending ? 1 : 0;
        tryUpload();
        prefs.edit().putInt("need_upload_19", uploadFlag).apply();
    }

    private void tryUpload() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("statistics_sp", Context.MODE_MULTI_PROCESS);
        }
    }
}
