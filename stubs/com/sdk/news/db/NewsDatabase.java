// Stand-in for the maker's news SDK (com.sdk.news): its Room database "news.db", with the tables
// "topic" and "topic_news", handing out the DAO implementations TopicDaoImpl and TopicNewsDaoImpl.
// Room builds it as NewsDatabase_Impl.
package com.sdk.news.db;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

public abstract class NewsDatabase extends RoomDatabase {

    private static NewsDatabase instance;

    public static synchronized NewsDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), NewsDatabase.class, "news.db").build();
        }
        return instance;
    }

    public abstract TopicDao topicDao();

    public abstract TopicNewsDao topicNewsDao();
}
