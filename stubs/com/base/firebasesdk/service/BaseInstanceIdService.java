// Stand-in for the maker's push wrapper (com.base.firebasesdk): a new push token is delivered as an
// Intent to this service with the extra "token"; it reaches onTokenUpdate.
package com.base.firebasesdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class BaseInstanceIdService extends Service {

    public static final String EXTRA_TOKEN = "token";

    public abstract void onTokenUpdate(String token);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String token = intent == null ? null : intent.getStringExtra(EXTRA_TOKEN);
        if (token != null) {
            onTokenUpdate(token);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
