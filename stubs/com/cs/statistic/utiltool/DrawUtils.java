// Stand-in for the maker's statistics SDK (com.cs.statistic.utiltool): dp to px.
package com.cs.statistic.utiltool;

import android.content.res.Resources;

public class DrawUtils {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
