// Stand-in for the maker's statistics SDK (com.cs.statistic.utiltool): device facts.
package com.cs.statistic.utiltool;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class Machine {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry().toLowerCase(Locale.US);
    }

    /** The SIM's country, or the locale's when there is no SIM (or when upperCase is asked, upper case). */
    public static String getSimCountryIso(Context context, boolean upperCase) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager == null ? null : manager.getSimCountryIso();
        if (country == null || country.isEmpty()) {
            country = getCountry(context);
        }
        return upperCase ? country.toUpperCase(Locale.US) : country.toLowerCase(Locale.US);
    }
}
