// Stand-in for the maker's push wrapper (com.base.firebasesdk), which is not published: a push
// message; its "extra" field is the JSON text the app reads.
package com.base.firebasesdk.bean;

import java.util.Map;

public class MessagingBean {

    public static final String KEY_EXTRA = "extra";

    private final Map<String, String> data;

    public MessagingBean(Map<String, String> data) {
        this.data = data;
    }

    public String getExtra() {
        return data.get(KEY_EXTRA);
    }

    @Override
    public String toString() {
        return "MessagingBean" + data;
    }
}
