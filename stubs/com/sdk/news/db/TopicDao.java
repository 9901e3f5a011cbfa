// Stand-in for the maker's news SDK (com.sdk.news): the DAO of news sources (TopicDaoImpl).
package com.sdk.news.db;

import com.sdk.news.entity.model.Topic;

import java.util.List;

public interface TopicDao {

    void insert(Topic topic);

    List<Topic> getTopicsBySourceId(int sourceId);
}
