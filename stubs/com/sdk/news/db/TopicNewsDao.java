// Stand-in for the maker's news SDK (com.sdk.news): the DAO of news items (TopicNewsDaoImpl).
package com.sdk.news.db;

import com.sdk.news.entity.model.TopicNewsBean;

import java.util.List;

public interface TopicNewsDao {

    void insert(TopicNewsBean news);

    void insert(List<TopicNewsBean> news);

    void deleteBySourceId(int sourceId);

    List<TopicNewsBean> getTopicNewsBySourceId(int sourceId);

    List<TopicNewsBean> getByRssTopic(String rssTopic);
}
