// Stand-in for the maker's ad SDK (com.cs.bd.ad), which is not published and whose ad server can't be had.
// An offline (own) ad: name, text, icon and banner urls.
package com.cs.bd.ad.bean;

public class AdInfoBean {

    private final String name;
    private final String remdMsg;
    private final String icon;
    private final String banner;

    public AdInfoBean(String name, String remdMsg, String icon, String banner) {
        this.name = name;
        this.remdMsg = remdMsg;
        this.icon = icon;
        this.banner = banner;
    }

    public String getName() {
        return name;
    }

    public String getRemdMsg() {
        return remdMsg;
    }

    public String getIcon() {
        return icon;
    }

    public String getBanner() {
        return banner;
    }
}
