// Stand-in for the AppsFlyer attribution SDK (com.appsflyer), whose server can't
// be had: it logs the events it is given and keeps them in events().
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final List<String> events = new ArrayList<>();

    /** The instance. */
    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /** Tracks an event. */
    public synchronized void trackEvent(Context context, String eventName, Map<String, Object> values) {
        Log.i("AppsFlyer", eventName + " " + values);
        events.add(eventName);
    }

    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }
}
