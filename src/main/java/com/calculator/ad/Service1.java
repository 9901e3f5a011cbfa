/*
 * Android service that offers no binding: onBind returns null.
 */
package com.calculator.ad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class Service1 extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
