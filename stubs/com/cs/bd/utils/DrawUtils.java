// Stand-in for the maker's utility library (com.cs.bd.utils): dp to px.
package com.cs.bd.utils;

import android.content.res.Resources;

public class DrawUtils {

    public static int dip2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
