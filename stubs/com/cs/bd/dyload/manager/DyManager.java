// Stand-in for the maker's plug-in loader (com.cs.bd.dyload): its server can't be had, so it keeps
// the client facts and loads no plug-in.
package com.cs.bd.dyload.manager;

import android.content.Context;

import com.cs.bd.dyload.update.AbsClientParams;

public class DyManager {

    private static DyManager instance;

    private AbsClientParams clientParams;

    public static synchronized DyManager getInstance(Context context) {
        if (instance == null) {
            instance = new DyManager();
        }
        return instance;
    }

    public void setClientParams(AbsClientParams params) {
        clientParams = params;
    }

    public AbsClientParams getClientParams() {
        return clientParams;
    }
}
