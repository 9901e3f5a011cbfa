// Stand-in for the maker's push wrapper (com.base.firebasesdk), which is not published and whose
// push server can't be had. A push is delivered as the push service would: an Intent to this
// service with the message's data as string extras. Each reaches onMessage(Map) and
// onMessageModel(MessagingBean).
package com.base.firebasesdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.base.firebasesdk.bean.MessagingBean;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseMessagingService extends Service {

    public abstract void onMessageModel(MessagingBean messagingBean);

    public abstract void onMessage(Map<String, String> messageMap);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null) {
                    data.put(key, String.valueOf(value));
                }
            }
            onMessage(data);
            onMessageModel(new MessagingBean(data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
