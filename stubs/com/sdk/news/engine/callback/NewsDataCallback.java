// Stand-in for the maker's news SDK (com.sdk.news): the answer to loadNewsData.
package com.sdk.news.engine.callback;

import com.android.volley.VolleyError;
import com.sdk.news.entity.model.TopicNewsBean;

import java.util.List;

public interface NewsDataCallback {

    void onLoadNewsDataFinished(List<TopicNewsBean> news);

    void onLoadNewsDataFiled(VolleyError error);
}
