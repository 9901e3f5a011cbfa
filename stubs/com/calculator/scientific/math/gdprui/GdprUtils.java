// Stand-in for the maker's GDPR consent module (com.calculator.scientific.math.gdprui), which is
// not published. The app has no consent screen, so consent is granted.
package com.calculator.scientific.math.gdprui;

import android.content.Context;

public class GdprUtils {

    public static boolean isConsentGranted(Context context) {
        return true;
    }
}
