// Stand-in for the maker's http library (com.base.http), which is not published.
package com.base.http;

import android.util.Log;

public class HttpLog {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
