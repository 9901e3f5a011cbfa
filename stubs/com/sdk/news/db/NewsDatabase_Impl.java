// Stand-in for the maker's news SDK (com.sdk.news): the Room implementation of NewsDatabase.
package com.sdk.news.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

public class NewsDatabase_Impl extends NewsDatabase {

    private static final int VERSION = 1;
    private static final String[] TABLES = {"topic", "topic_news"};

    private TopicDao topicDao;
    private TopicNewsDao topicNewsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `topic` (`source_id` INTEGER NOT NULL, `image` TEXT, "
                        + "`news_title` TEXT, `news_id` TEXT, `update_time` INTEGER NOT NULL, `cursor` INTEGER NOT NULL, "
                        + "`image_turn` INTEGER NOT NULL, `news_image` TEXT, `logo` TEXT, `follower` INTEGER NOT NULL, "
                        + "PRIMARY KEY(`source_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `topic_news` (`create_time` INTEGER NOT NULL, "
                        + "`update_time` INTEGER NOT NULL, `publish_time` INTEGER NOT NULL, `source_id` INTEGER NOT NULL, "
                        + "`source` TEXT, `source_image` TEXT, `title` TEXT, `description` TEXT, `image` TEXT, `url` TEXT, "
                        + "`id` TEXT NOT NULL, `content` TEXT, `source_subscribe` INTEGER NOT NULL, `rss_topic` TEXT, "
                        + "`author` TEXT, `publisher_name` TEXT, `publisher_id` INTEGER NOT NULL, `raw_source` TEXT, "
                        + "`publisher_image` TEXT, `publisher_follower` INTEGER NOT NULL, `tag_json` TEXT, PRIMARY KEY(`id`))");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            // Empty in this stub; Room's generated implementation calls onCreate on each
            // RoomDatabase.Callback added to the builder.
            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                internalInitInvalidationTracker(db);
            }

            // Empty in this stub, so a database whose tables differ from the ones created above
            // opens unchecked; Room's generated implementation compares each table with its
            // expected TableInfo and throws IllegalStateException on a mismatch.
            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
            }
        }, "news-1");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, TABLES);
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        for (String table : TABLES) {
            db.execSQL("DELETE FROM `" + table + "`");
        }
    }

    @Override
    public synchronized TopicDao topicDao() {
        if (topicDao == null) {
            topicDao = new TopicDaoImpl(this);
        }
        return topicDao;
    }

    @Override
    public synchronized TopicNewsDao topicNewsDao() {
        if (topicNewsDao == null) {
            topicNewsDao = new TopicNewsDaoImpl(this);
        }
        return topicNewsDao;
    }
}
