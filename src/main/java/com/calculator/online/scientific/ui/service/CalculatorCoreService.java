/*
 * Runs as a started, unbound service that owns a CoreController and a FloatViewController from
 * onCreate to onDestroy, starting the core controller on creation and stopping it on destruction.
 * Each start intent with a non-empty action goes to the core controller first. The refresh action
 * then also makes the float controller refresh its state and visibility. On Android O and later,
 * that action puts up a foreground notification and takes it down again when the float is
 * disabled. The foregroundShown flag tracks whether that notification is currently up.
 */
package com.calculator.online.scientific.ui.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.calculator.online.scientific.core.CoreController;
import com.calculator.online.scientific.floatview.FloatViewController;
import com.calculator.online.scientific.ui.activity.MainActivity;
import com.calculator.scientific.pro.R;

public class CalculatorCoreService extends Service {
    /**
     * True between a startForeground call and the next stopForeground, so the refresh branch calls
     * startForeground only when no notification is up.
     */
    private boolean foregroundShown;

    private CoreController coreController;
    private FloatViewController floatController;

    @Override
    public void onCreate() {
        super.onCreate();
        coreController = new CoreController(this);
        coreController.start();

        floatController = new FloatViewController(this);
        foregroundShown = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; returning null means clients can only drive the service
        // through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service restarted by the system can receive a null intent; with no action there
        // is nothing to dispatch.
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                coreController.handleAction(intent, action);
                // Only this action touches the float controller; every other non-empty action is
                // handled by the core controller alone.
                if ("action_refresh_float_calculator_state".equals(action)
                        && floatController != null) {
                    floatController.refreshState();
                    floatController.updateVisibility();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Started with startForegroundService, so startForeground is always
                        // called; without the float the notification is taken down again.
                        if (!foregroundShown) {
                            startForegroundNotification();
                            foregroundShown = true;
                        }
                        if (!floatController.isFloatEnabled()) {
                            stopForeground(true);
                            foregroundShown = false;
                        }
                    }
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why a
        // null intent must be tolerated above.
        return START_STICKY;
    }

    /**
     * 指定Notification
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void startForegroundNotification() {
        String channelId = "com.calculator.scientific.pro.CalculatorCoreService.noti";

        //指定NotificationChannel，并指定优先级
        NotificationChannel notificationChannel = new NotificationChannel(channelId, "Test Noti", NotificationManager.IMPORTANCE_LOW);

        //指定Notification，并指定Channel
        Notification.Builder builder = new Notification.Builder(getApplicationContext(), channelId);

        //设置trayIconId为icon
        builder.setSmallIcon(R.mipmap.ic_launcher);

        //添加文字
        builder.setContentText(getString(R.string.permission_float_noti_desc));

        // The notification opens MainActivity; FLAG_ACTIVITY_NEW_TASK is required because the
        // launch comes from outside an activity.
        Intent hideIntent = new Intent(getApplicationContext(), MainActivity.class);
        hideIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // update it rather than create another.
        PendingIntent contentIndent = PendingIntent.getActivity(getApplicationContext(), 0, hideIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //设置PendingInten
        builder.setContentIntent(contentIndent);

        //创建NotificationManager对象，并create NotificationChannel
        NotificationManager notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
        // On O and later the channel must exist before a notification is posted to it; creating
        // the same channel id again does not add a second channel.
        notificationManager.createNotificationChannel(notificationChannel);

        // A fixed non-zero id means each call replaces the same notification instead of stacking
        // new ones.
        startForeground(12345, builder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        coreController.stop();
    }
}
