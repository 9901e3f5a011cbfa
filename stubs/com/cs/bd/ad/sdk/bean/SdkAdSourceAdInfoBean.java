// Stand-in for the maker's ad SDK (com.cs.bd.ad), which is not published and whose ad server can't be had.
// The SDK ads of an answer.
package com.cs.bd.ad.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class SdkAdSourceAdInfoBean {

    private final List<SdkAdSourceAdWrapper> adViewList = new ArrayList<>();

    public void addAdViewList(String appKey, List<Object> adObjects) {
        if (adObjects != null) {
            for (Object adObject : adObjects) {
                adViewList.add(new SdkAdSourceAdWrapper(appKey, adObject));
            }
        }
    }

    public List<SdkAdSourceAdWrapper> getAdViewList() {
        return adViewList;
    }
}
