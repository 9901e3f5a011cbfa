// Stand-in for the maker's ad SDK (com.cs.bd.ad), which is not published and whose ad server can't be had.
// The context the SDK loads full-screen ads with: an activity's context wrapped.
package com.cs.bd.ad.sdk;

import android.content.Context;
import android.content.ContextWrapper;

public class SdkAdContext extends ContextWrapper {

    public SdkAdContext(Context base) {
        super(base);
    }
}
