// Stand-in for the maker's plug-in loader (com.cs.bd.dyload), which is not published: the client
// facts a plug-in update is asked with.
package com.cs.bd.dyload.update;

public abstract class AbsClientParams {

    private String buyChannel;
    private String userFrom;

    public abstract String getCid();

    public abstract String getEntranceId();

    public abstract long getInstalledTime();

    public abstract boolean getIsUpgrade();

    public void setUserFrom(String buyChannel, String userFrom) {
        this.buyChannel = buyChannel;
        this.userFrom = userFrom;
    }

    public String getBuyChannel() {
        return buyChannel;
    }

    public String getUserFrom() {
        return userFrom;
    }
}
