// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here; ads are not rebuilt.
// A banner view. Only a test's own code makes one, to give a fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }
}
