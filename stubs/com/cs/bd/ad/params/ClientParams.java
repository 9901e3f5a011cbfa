// Stand-in for the maker's ad SDK (com.cs.bd.ad), which is not published and whose ad server can't be had.
// The client's attribution: buy channel, install time, upgrade, user origin.
package com.cs.bd.ad.params;

public class ClientParams {

    private final String buyChannel;
    private final long installTime;
    private final boolean upgrade;
    private String useFrom;

    public ClientParams(String buyChannel, long installTime, boolean upgrade) {
        this.buyChannel = buyChannel;
        this.installTime = installTime;
        this.upgrade = upgrade;
    }

    public void setUseFrom(String useFrom) {
        this.useFrom = useFrom;
    }
}
