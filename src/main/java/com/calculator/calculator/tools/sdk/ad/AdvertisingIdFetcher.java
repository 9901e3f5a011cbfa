/*
 * Fetches the Google advertising id through Play services. It returns the string
 * "UNABLE-TO-RETRIEVE" instead of throwing when the lookup fails, and one shared instance serves
 * every caller.
 */
package com.calculator.calculator.tools.sdk.ad;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * <br>类描述: 获取AdvertisingId类
 */
public class AdvertisingIdFetcher {

    private Context context;
    private static AdvertisingIdFetcher instance;
    private static final String TAG = AdvertisingIdFetcher.class.getName();

    private AdvertisingIdFetcher(Context context) {
        this.context = context;
    }

    /**
     * Synchronized lazy creation. The context passed on the first call is kept, and contexts
     * passed later are ignored.
     */
    public synchronized static AdvertisingIdFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new AdvertisingIdFetcher(context);
        }
        return instance;
    }


    /**
     * Each call queries Play services again; caching is left to AdManager.getUserId. Play services
     * throws IllegalStateException when called on the main thread. That exception is caught below,
     * so a main-thread call just returns the failure marker.
     */
    public String getAdvertisingId() {
        String advertisingId = null;
        AdvertisingIdClient.Info idInfo = null;
        try {
            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);

        } catch (GooglePlayServicesNotAvailableException e) {
            Log.d(TAG, "GooglePlayServicesNotAvailableException", e);
        } catch (GooglePlayServicesRepairableException e) {
            Log.d(TAG, "GooglePlayServicesRepairableException", e);
        } catch (IllegalStateException e) {
            Log.d(TAG, "IllegalStateException", e);
        } catch (IOException e) {
            Log.d(TAG, "IOException", e);
        } catch (Exception e) {
            Log.d(TAG, "Exception", e);
        }


        // Every caught failure leaves idInfo null, so all error kinds end in the same marker. The
        // catch blocks differ only in their log message.
        if (idInfo != null) {
            advertisingId = idInfo.getId();
        } else {
            advertisingId = "UNABLE-TO-RETRIEVE";

        }

        return advertisingId;
    }
}
