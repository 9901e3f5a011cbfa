/*
 * Owns two repeating upload schedules for a Service: basic install info every 8 hours through a
 * NetworkAlarmScheduler, and the dot and radian settings every 24 hours through a
 * PrefsAlarmScheduler. start creates and starts both. handleAction, given one of the two action
 * strings, restarts that schedule with an immediate upload. stop drops both references, so later
 * actions are ignored until start runs again.
 */
package com.calculator.online.scientific.core;

import android.app.Service;
import android.content.Intent;

import com.calculator.calculator.tools.channel.ChannelManager;
import com.calculator.calculator.tools.install.InstallInfo;
import com.calculator.calculator.tools.statistics.base.AlarmScheduler;
import com.calculator.calculator.tools.statistics.base.UploadTask;
import com.calculator.calculator.tools.statistics.bean.Protocol102Bean;
import com.calculator.calculator.tools.statistics.bean.Protocol19Bean;
import com.calculator.calculator.tools.statistics.scheduler.NetworkAlarmScheduler;
import com.calculator.calculator.tools.statistics.scheduler.PrefsAlarmScheduler;
import com.calculator.online.scientific.settings.Settings;

/**
 * 常驻服务的后台工作：定时上传 19 协议的基础信息（无网络时等网络恢复再传），以及定时上传设置记录
 */
public class CoreController {

    public static final String ACTION_UPLOAD_19 = "action_upload_19_statistic";
    public static final String ACTION_UPLOAD_SETTINGS = "action_upload_settings_statistic";
    /**
     * 8 * 60 * 60 * 1000 = 28,800,000 ms.
     */
    private static final long INTERVAL_19 = 8 * 60 * 60 * 1000L;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    private static final long INTERVAL_SETTINGS = 24 * 60 * 60 * 1000L;

    private final Service service;
    private AlarmScheduler basicInfoScheduler;
    private AlarmScheduler settingsScheduler;

    public CoreController(Service service) {
        this.service = service;
    }

    public void start() {
        // Repeated calls do nothing; after stop both fields are null, so start builds new
        // schedulers.
        if (basicInfoScheduler != null) {
            return;
        }
        basicInfoScheduler = new NetworkAlarmScheduler(service, ACTION_UPLOAD_19, INTERVAL_19, new UploadTask(service) {
            @Override
            public void execute() {
                Protocol19Bean bean = new Protocol19Bean();
                bean.setChannel(ChannelManager.getInstance().getChannel());
                // Marked new unless InstallInfo reports an upgrade.
                bean.setNew(!InstallInfo.isUpgrade(context));
                bean.upload(context);
            }
        });
        settingsScheduler = new PrefsAlarmScheduler(service, ACTION_UPLOAD_SETTINGS, INTERVAL_SETTINGS, new UploadTask(service) {
            @Override
            public void execute() {
                // Example: "dot=true,radian=false".
                new Protocol102Bean().setSettingInfo("dot=" + Settings.isDot + ",radian=" + Settings.isRadian)
                        .upload(context);
            }
        });
        basicInfoScheduler.start();
        settingsScheduler.start();
    }

    public void stop() {
        // Clearing the fields makes handleAction ignore both actions.
        basicInfoScheduler = null;
        settingsScheduler = null;
    }

    /** 收到上传动作时立即上传并重新计时 */
    public void handleAction(Intent intent, String action) {
        // Unknown actions, and any action before start or after stop, fall through and are
        // ignored.
        if (ACTION_UPLOAD_19.equals(action) && basicInfoScheduler != null) {
            basicInfoScheduler.restart(true);
        } else if (ACTION_UPLOAD_SETTINGS.equals(action) && settingsScheduler != null) {
            settingsScheduler.restart(true);
        }
    }
}
