// Stand-in for the maker's install-channel SDK (com.cs.bd.buychannel), which is not published:
// the install-channel bean. Without the attribution server every install is organic.
// Obfuscated members and their readable forms agree: a() = isBuyChannel(), d() = getUserType(),
// g() = getBuyChannel().
package com.cs.bd.buychannel.buyChannel.bean;

public class a {

    public static final int USER_TYPE_ORGANIC = 0;
    public static final String CHANNEL_ORGANIC = "organic";

    private final boolean buyChannel;
    private final int userType;
    private final String channel;

    public a(boolean buyChannel, int userType, String channel) {
        this.buyChannel = buyChannel;
        this.userType = userType;
        this.channel = channel;
    }

    public static a organic() {
        return new a(false, USER_TYPE_ORGANIC, CHANNEL_ORGANIC);
    }

    public boolean a() {
        return isBuyChannel();
    }

    public int d() {
        return getUserType();
    }

    public String g() {
        return getBuyChannel();
    }

    public boolean isBuyChannel() {
        return buyChannel;
    }

    public boolean isBuyUser() {
        return buyChannel;
    }

    public boolean isNaturalUser() {
        return !buyChannel;
    }

    /** Ads go to organic users; bought users are kept free of them. */
    public boolean isAdAllowed() {
        return !buyChannel;
    }

    public String getBuyChannel() {
        return channel;
    }

    public int getUserType() {
        return userType;
    }
}
