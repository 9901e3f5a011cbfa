// Stand-in for the MoPub SDK (com.mopub), which is not served here; ads are not rebuilt.
// A banner view. Only a test's own code makes one, to give a fill.
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

    public MoPubView(Context context) {
        super(context);
    }
}
