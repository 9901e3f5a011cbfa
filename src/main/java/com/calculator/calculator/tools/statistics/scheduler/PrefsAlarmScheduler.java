/*
 * Keeps an AlarmScheduler's trigger time in a field backed by the "statistics_sp" preferences key
 * "statistics_pending_time". The value is loaded on the first read and written through on each
 * change.
 */
package com.calculator.calculator.tools.statistics.scheduler;

import android.content.Context;
import android.content.SharedPreferences;

import com.calculator.calculator.tools.statistics.base.AlarmScheduler;
import com.calculator.calculator.tools.statistics.base.UploadTask;

public class PrefsAlarmScheduler extends AlarmScheduler{
    private long pendingTime = -1; // ms
    private SharedPreferences prefs;

    public PrefsAlarmScheduler(Context context, String action, long interval, UploadTask callback) {
        super(context, action, interval, callback);
    }

    @Override
    protected long getTriggerTime() {
        if (pendingTime < 0) {
            ensureAlarmManager();
            // With no stored value, the first due time is one interval after this first read.
            // Example: an interval of 3600000 read at now 0 gives 3600000. That value is not
            // persisted until setTriggerTime runs.
            pendingTime = prefs.getLong("statistics_pending_time", System.currentTimeMillis() + interval);
        }
        return pendingTime;
    }

    @Override
    protected void setTriggerTime(long timestamp) {
        pendingTime = timestamp;
        ensureAlarmManager();
        prefs.edit().putLong("statistics_pending_time", pendingTime).apply();
    }

    /**
     * Only opens the preferences; the base class's private method of the same name is separate.
     */
    private void ensureAlarmManager() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("statistics_sp", Context.MODE_MULTI_PROCESS);
        }
    }

}
