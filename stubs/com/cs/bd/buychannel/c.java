// Stand-in for the maker's install-channel SDK (com.cs.bd.buychannel): its entry point.
// It keeps the configuration and listener it is given and answers the organic bean.
package com.cs.bd.buychannel;

import android.app.Application;
import android.content.Context;

public class c {

    private static e config;
    private static g listener;
    private static boolean debug;

    /** Debug mode. */
    public static void a() {
        debug = true;
    }

    /** Set up with a configuration. */
    public static void a(Application application, e configuration) {
        config = configuration;
    }

    /** Set the channel listener. */
    public static void a(Application application, g channelListener) {
        listener = channelListener;
    }

    /** The install-channel bean; never null. */
    public static com.cs.bd.buychannel.buyChannel.bean.a a(Context context) {
        return com.cs.bd.buychannel.buyChannel.bean.a.organic();
    }
}
