/*
 * Runs a repeating upload on an AlarmManager broadcast alarm, while subclasses store the due time
 * through getTriggerTime and setTriggerTime. start registers a receiver for the action and arms
 * the first alarm. Each broadcast then runs tryUpload, which uploads only when isDue holds; before
 * uploading it pushes the trigger time one interval ahead, and then the alarm is re-armed. If GDPR
 * consent is not granted, a due upload is deferred by one interval instead. restart skips the due
 * check and uploads at once.
 */
package com.calculator.calculator.tools.statistics.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.scientific.math.gdprui.GdprUtils;

public abstract class AlarmScheduler {
    protected Context context;
    protected final long interval;
    /**
     * Shared by all instances and pre-incremented for each PendingIntent, so every alarm gets its
     * own request code, starting at 1.
     */
    public static int requestCode = 0;

    private final String action;
    private UploadTask callback;
    private AlarmManager alarmManager;

    protected AlarmScheduler(Context context, String action, long interval, UploadTask callback) {
        this.context = context;
        this.action = action;
        this.interval = interval;
        this.callback = callback;
    }

    protected void initAlarmManager() {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
    /**
     * Set up lazily so that restart also works without start. It goes through initAlarmManager,
     * which subclasses may extend.
     */
    private void ensureAlarmManager() {
        if (alarmManager == null) {
            initAlarmManager();
        }
    }
    public void start() {
        LogUtils.info("StatisticAlarm", "startSchedule: mAction " + action);
        ensureAlarmManager();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // Only intents carrying this scheduler's own action trigger an upload attempt.
                    if (action.equals(intent.getAction())) {
                        // When the upload is not due, tryUpload has already re-armed the alarm and
                        // returns false. So the alarm is re-armed here only after an upload; if
                        // upload returns false because there is no callback, no alarm stays
                        // pending.
                        if (tryUpload()) {
                            scheduleNext();
                        }
                    }
                }
            }
        }, intentFilter);
        // Arms the first alarm at the current trigger time; each later alarm is armed from the
        // broadcast.
        scheduleNext();
    }

    private void scheduleNext() {
        try {
            long timeStamp = getTriggerTime();
            LogUtils.info("StatisticAlarm", "scheduleNext: triggerTime " + timeStamp + "   now " + System.currentTimeMillis());
            // RTC fires on wall-clock time and does not wake the device. Any exception is printed
            // and swallowed, and then no new alarm is set.
            alarmManager.set(AlarmManager.RTC, timeStamp, createPendingIntent());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean tryUpload() {
        LogUtils.log("StatisticAlarm", "=======================> tryUploadStatistic , Action:" + action);
        boolean ret = false;
        long now = System.currentTimeMillis();
        if (isDue(now)) {
            // The trigger time moves forward before the upload runs, so a broadcast arriving after
            // this point finds the upload not due. Example: with an interval of 3600000 and now at
            // 1000, the next trigger is 3601000.
            setTriggerTime(now + interval);
            LogUtils.log("StatisticAlarm", "=======================> start upload , Action:" + action);
            ret = upload();
        } else {
            LogUtils.log("StatisticAlarm", "=======================> no need to upload , now: " + now + " next: " +
                    getTriggerTime() + " next - now: " + (getTriggerTime() - now));
            // Re-arms for the stored time, so the receiver does not need to.
            scheduleNext();
        }
        return ret;
    }


    private PendingIntent createPendingIntent() {
        Intent intent = new Intent(action);
        return PendingIntent.getBroadcast(context, ++requestCode, intent, 0);
    }

    protected abstract void setTriggerTime(long timestamp);

    protected abstract long getTriggerTime();


    /**
     * Package-private. This is where consent is checked before an alarm-driven upload. Example:
     * with a trigger of 500, now at 900 and no consent, the trigger becomes 900 + interval and the
     * method returns false.
     */
    boolean isDue(long now) {
        boolean isDue = getTriggerTime() <= now;
        // Without consent the upload is postponed by one interval
        if (isDue && !GdprUtils.isConsentGranted(ContextHolder.getContext())) {
            setTriggerTime(now + interval);
            isDue = false;
        }
        return isDue;
    }

    /**
     * If asked, restarts the interval from now, then calls upload directly, with no isDue or
     * consent check.
     */
    public void restart(boolean resetAlarmTime) {
        ensureAlarmManager();
        if (resetAlarmTime) {
            setTriggerTime(System.currentTimeMillis() + interval);
        }
        upload();
    }


    /**
     * Returns true whenever a callback exists, whatever execute does. That result decides whether
     * the receiver re-arms the alarm.
     */
    protected boolean upload() {
        if (callback != null) {
            callback.execute();
            return true;
        } else {
            return false;
        }
    }
}
