/*
 * Stores TopicNewsBean records in the topic_news table of a Room database and queries them by
 * source_id or by rss_topic. The constructor prepares three statement holders on one database: an
 * insertion adapter and an update adapter that bind the same 21 columns in one fixed order, and a
 * shared DELETE statement keyed by source_id. The two insert methods and deleteBySourceId each run
 * in their own transaction, which commits only when no exception is thrown. Each of the two query
 * methods acquires a one-argument query and maps every cursor row into a new bean column by
 * column. It then closes the cursor and releases the query in finally.
 */
package com.sdk.news.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.sdk.news.entity.model.TopicNewsBean;

import java.util.ArrayList;
import java.util.List;

public class TopicNewsDaoImpl implements TopicNewsDao {
    /**
     * Used for every transaction and query below, and given to each statement holder in the
     * constructor.
     */
    private final RoomDatabase database;
    /**
     * Writes beans with INSERT OR REPLACE. Both insert overloads use it, for one bean or a whole
     * list.
     */
    private final EntityInsertionAdapter<TopicNewsBean> insertionAdapter;
    /**
     * Rewrites every column of a stored row, matched by its id column, with UPDATE OR ABORT.
     */
    private final EntityDeletionOrUpdateAdapter<TopicNewsBean> updateAdapter;
    /**
     * A single compiled DELETE statement shared between calls. deleteBySourceId acquires it and
     * must release it afterwards so the next call can get it.
     */
    private final SharedSQLiteStatement deleteAdapter;

    /**
     * Builds the three statement holders against the given database, which is also kept for the
     * transactions and queries below.
     */
    public TopicNewsDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<TopicNewsBean>(database) {
            @Override
            public String createQuery() {
                // The 21 columns listed here fix the meaning of placeholders 1 to 21, and bind
                // must fill them in that order. Adding or moving a column means renumbering the
                // bind calls after it. On a uniqueness conflict the old row is replaced instead of
                // the insert failing.
                return "INSERT OR REPLACE INTO `topic_news`(`create_time`,`update_time`,`publish_time`,`source_id`,`source`,`source_image`,`title`,`description`,`image`,`url`,`id`,`content`,`source_subscribe`,`rss_topic`,`author`,`publisher_name`,`publisher_id`,`raw_source`,`publisher_image`,`publisher_follower`,`tag_json`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TopicNewsBean value) {
                // Numeric fields all go through bindLong. The query methods read create_time,
                // update_time and publish_time back with getLong, and source_id, publisher_id and
                // publisher_follower with getInt.
                statement.bindLong(1, value.getCreateTime());
                statement.bindLong(2, value.getUpdateTime());
                statement.bindLong(3, value.getPublishTime());
                statement.bindLong(4, value.getSourceId());
                // Each nullable string is checked first and bound as SQL NULL when null, so the
                // column holds NULL rather than an empty string. getString later returns null for
                // it.
                if (value.getSource() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getSource());
                }
                if (value.getSourceImage() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getSourceImage());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getTitle());
                }
                if (value.getDescription() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getDescription());
                }
                if (value.getImage() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getImage());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getUrl());
                }
                // The id is stored as text. The update adapter binds the same value a second time
                // as its WHERE key.
                if (value.getId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getId());
                }
                if (value.getContent() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getContent());
                }
                // Encoded as 1 or 0. Both query methods read any nonzero value back as true.
                statement.bindLong(13, value.isSourceSubscribe() ? 1L : 0L);
                if (value.getRssTopic() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getRssTopic());
                }
                if (value.getAuthor() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getAuthor());
                }
                if (value.getPublisherName() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getPublisherName());
                }
                statement.bindLong(17, value.getPublisherId());
                if (value.getRawSource() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getRawSource());
                }
                if (value.getPublisherImage() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getPublisherImage());
                }
                statement.bindLong(20, value.getPublisherFollower());
                // The tag JSON is stored as plain text. This class neither parses nor checks it.
                if (value.getTagJson() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getTagJson());
                }
            }
        };
        // Sets columns 1 to 21 from the bean and selects the target row by id through placeholder
        // 22.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<TopicNewsBean>(database) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT undoes just this statement on a constraint failure. Because id
                // is also in the SET list, the row found by id gets that same id written back.
                return "UPDATE OR ABORT `topic_news` SET `create_time` = ?,`update_time` = ?,`publish_time` = ?,`source_id` = ?,`source` = ?,`source_image` = ?,`title` = ?,`description` = ?,`image` = ?,`url` = ?,`id` = ?,`content` = ?,`source_subscribe` = ?,`rss_topic` = ?,`author` = ?,`publisher_name` = ?,`publisher_id` = ?,`raw_source` = ?,`publisher_image` = ?,`publisher_follower` = ?,`tag_json` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TopicNewsBean value) {
                // Indices 1 to 21 repeat the insertion adapter's order exactly, so the two bind
                // methods must change together or values land in the wrong columns.
                statement.bindLong(1, value.getCreateTime());
                statement.bindLong(2, value.getUpdateTime());
                statement.bindLong(3, value.getPublishTime());
                statement.bindLong(4, value.getSourceId());
                if (value.getSource() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getSource());
                }
                if (value.getSourceImage() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getSourceImage());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getTitle());
                }
                if (value.getDescription() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getDescription());
                }
                if (value.getImage() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getImage());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getUrl());
                }
                if (value.getId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getId());
                }
                if (value.getContent() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getContent());
                }
                statement.bindLong(13, value.isSourceSubscribe() ? 1L : 0L);
                if (value.getRssTopic() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getRssTopic());
                }
                if (value.getAuthor() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getAuthor());
                }
                if (value.getPublisherName() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getPublisherName());
                }
                statement.bindLong(17, value.getPublisherId());
                if (value.getRawSource() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getRawSource());
                }
                if (value.getPublisherImage() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getPublisherImage());
                }
                statement.bindLong(20, value.getPublisherFollower());
                if (value.getTagJson() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getTagJson());
                }
                // WHERE clause key
                if (value.getId() == null) {
                    // A null id binds NULL. In SQL, id = NULL is never true, so a bean without an
                    // id updates no row.
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getId());
                }
            }
        };
        // Holds one reusable DELETE. Its only placeholder is filled on each call to
        // deleteBySourceId.
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every topic_news row that has the given source_id. Matching no rows is
                // not an error.
                return "DELETE FROM topic_news WHERE source_id = ?";
            }
        };
    }

    @Override
    public void insert(TopicNewsBean users) {
        // If insertion throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // the write.
        this.database.beginTransaction();

        try {
            this.insertionAdapter.insert(users);
            this.database.setTransactionSuccessful();
        } finally {
            // Always runs, so the transaction is closed whether the insert committed or failed.
            this.database.endTransaction();
        }

    }

    @Override
    public void insert(List<TopicNewsBean> users) {
        // The whole list goes in one transaction. For example, if the third of five beans fails,
        // the first two are rolled back as well and none remain. An empty list commits without
        // writing anything.
        this.database.beginTransaction();

        try {
            // The adapter binds and executes its statement once per bean in list order. A later
            // bean that conflicts with an earlier one in the same list replaces it.
            this.insertionAdapter.insert(users);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void deleteBySourceId(int sourceId) {
        // The shared statement is acquired before the transaction begins. It is released last in
        // finally, after endTransaction, so it is returned even when binding or execution throws.
        SupportSQLiteStatement stmt = this.deleteAdapter.acquire();
        this.database.beginTransaction();

        try {
            // Binding happens inside the try, so a failure here still ends the transaction and
            // releases the statement.
            stmt.bindLong(1, sourceId);
            // executeUpdateDelete returns the number of deleted rows, which is discarded here. A
            // source_id with no rows deletes nothing and still commits.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAdapter.release(stmt);
        }

    }

    @Override
    public List<TopicNewsBean> getTopicNewsBySourceId(int sourceId) {
        // The source_id filter is bound as a parameter and never concatenated into the SQL text.
        final String _sql = "SELECT * FROM topic_news WHERE source_id = ?";
        // Takes a query object from Room's pool, sized for one argument. The finally block
        // releases it back to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, sourceId);
        final Cursor _cursor = this.database.query(_statement);

        try {
            // Each column index is resolved by name once, before the loop. getColumnIndexOrThrow
            // throws if a column is missing, before any bean is built.
            int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
            int _cursorIndexOfPublishTime = _cursor.getColumnIndexOrThrow("publish_time");
            int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("source_id");
            int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
            int _cursorIndexOfSourceImage = _cursor.getColumnIndexOrThrow("source_image");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            // The id column is read as a string, matching the string id bound by both adapters.
            int _cursorIndexOfStringId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            int _cursorIndexOfSourceSubscribe = _cursor.getColumnIndexOrThrow("source_subscribe");
            int _cursorIndexOfRssTopic = _cursor.getColumnIndexOrThrow("rss_topic");
            int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            int _cursorIndexOfPublisherName = _cursor.getColumnIndexOrThrow("publisher_name");
            int _cursorIndexOfPublisherId = _cursor.getColumnIndexOrThrow("publisher_id");
            int _cursorIndexOfRawSource = _cursor.getColumnIndexOrThrow("raw_source");
            int _cursorIndexOfPublisherImage = _cursor.getColumnIndexOrThrow("publisher_image");
            int _cursorIndexOfPublisherFollower = _cursor.getColumnIndexOrThrow("publisher_follower");
            int _cursorIndexOfTagJson = _cursor.getColumnIndexOrThrow("tag_json");
            // Presized to the cursor's row count. With no matching rows the loop never runs and an
            // empty list is returned, never null.
            List<TopicNewsBean> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                // Each row gets a new bean, filled through its setters one column at a time.
                TopicNewsBean _item = new TopicNewsBean();
                long _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmpUpdateTime);
                long _tmpPublishTime = _cursor.getLong(_cursorIndexOfPublishTime);
                _item.setPublishTime(_tmpPublishTime);
                int _tmpSourceId = _cursor.getInt(_cursorIndexOfSourceId);
                _item.setSourceId(_tmpSourceId);
                String _tmpSource = _cursor.getString(_cursorIndexOfSource);
                _item.setSource(_tmpSource);
                String _tmpSourceImage = _cursor.getString(_cursorIndexOfSourceImage);
                _item.setSourceImage(_tmpSourceImage);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                String _tmpImage = _cursor.getString(_cursorIndexOfImage);
                _item.setImage(_tmpImage);
                String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                String _tmpStringId = _cursor.getString(_cursorIndexOfStringId);
                _item.setId(_tmpStringId);
                String _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _item.setContent(_tmpContent);
                // Reverses the 1/0 encoding used on write: 0 reads as false and any other value
                // reads as true.
                boolean _tmpSourceSubscribe = _cursor.getInt(_cursorIndexOfSourceSubscribe) != 0;
                _item.setSourceSubscribe(_tmpSourceSubscribe);
                String _tmpRssTopic = _cursor.getString(_cursorIndexOfRssTopic);
                _item.setRssTopic(_tmpRssTopic);
                String _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                _item.setAuthor(_tmpAuthor);
                String _tmpPublisherName = _cursor.getString(_cursorIndexOfPublisherName);
                _item.setPublisherName(_tmpPublisherName);
                int _tmpPublisherId = _cursor.getInt(_cursorIndexOfPublisherId);
                _item.setPublisherId(_tmpPublisherId);
                String _tmpRawSource = _cursor.getString(_cursorIndexOfRawSource);
                _item.setRawSource(_tmpRawSource);
                String _tmpPublisherImage = _cursor.getString(_cursorIndexOfPublisherImage);
                _item.setPublisherImage(_tmpPublisherImage);
                int _tmpPublisherFollower = _cursor.getInt(_cursorIndexOfPublisherFollower);
                _item.setPublisherFollower(_tmpPublisherFollower);
                String _tmpTagJson = _cursor.getString(_cursorIndexOfTagJson);
                _item.setTagJson(_tmpTagJson);
                _result.add(_item);
            }

            return _result;
        } finally {
            // Runs on return and on exception, so the cursor is closed and the pooled query
            // released even if mapping a row fails.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TopicNewsBean> getByRssTopic(String rssTopic) {
        // Maps rows the same way as getTopicNewsBySourceId, but filters on rss_topic with a string
        // argument.
        final String _sql = "SELECT * FROM topic_news WHERE rss_topic = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null topic is bound as SQL NULL. Because rss_topic = NULL is never true, a null
        // argument returns an empty list, not the rows whose rss_topic is NULL.
        if (rssTopic == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, rssTopic);
        }

        // Runs the query only after the argument is bound. The cursor it returns must be closed in
        // finally.
        final Cursor _cursor = this.database.query(_statement);

        try {
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
            final int _cursorIndexOfPublishTime = _cursor.getColumnIndexOrThrow("publish_time");
            final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("source_id");
            final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
            final int _cursorIndexOfSourceImage = _cursor.getColumnIndexOrThrow("source_image");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfStringId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfSourceSubscribe = _cursor.getColumnIndexOrThrow("source_subscribe");
            final int _cursorIndexOfRssTopic = _cursor.getColumnIndexOrThrow("rss_topic");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfPublisherName = _cursor.getColumnIndexOrThrow("publisher_name");
            final int _cursorIndexOfPublisherId = _cursor.getColumnIndexOrThrow("publisher_id");
            final int _cursorIndexOfRawSource = _cursor.getColumnIndexOrThrow("raw_source");
            final int _cursorIndexOfPublisherImage = _cursor.getColumnIndexOrThrow("publisher_image");
            final int _cursorIndexOfPublisherFollower = _cursor.getColumnIndexOrThrow("publisher_follower");
            final int _cursorIndexOfTagJson = _cursor.getColumnIndexOrThrow("tag_json");
            // Presized to the number of matching rows. If there are none, the returned list is
            // empty.
            final List<TopicNewsBean> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                TopicNewsBean _item = new TopicNewsBean();
                final long _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmpUpdateTime);
                final long _tmpPublishTime = _cursor.getLong(_cursorIndexOfPublishTime);
                _item.setPublishTime(_tmpPublishTime);
                final int _tmpSourceId = _cursor.getInt(_cursorIndexOfSourceId);
                _item.setSourceId(_tmpSourceId);
                final String _tmpSource = _cursor.getString(_cursorIndexOfSource);
                _item.setSource(_tmpSource);
                final String _tmpSourceImage = _cursor.getString(_cursorIndexOfSourceImage);
                _item.setSourceImage(_tmpSourceImage);
                final String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final String _tmpImage = _cursor.getString(_cursorIndexOfImage);
                _item.setImage(_tmpImage);
                final String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final String _tmpStringId = _cursor.getString(_cursorIndexOfStringId);
                _item.setId(_tmpStringId);
                final String _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _item.setContent(_tmpContent);
                // Any nonzero stored value reads as true, mirroring the 1/0 written by the
                // adapters.
                final boolean _tmpSourceSubscribe = _cursor.getInt(_cursorIndexOfSourceSubscribe) != 0;
                _item.setSourceSubscribe(_tmpSourceSubscribe);
                final String _tmpRssTopic = _cursor.getString(_cursorIndexOfRssTopic);
                _item.setRssTopic(_tmpRssTopic);
                final String _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                _item.setAuthor(_tmpAuthor);
                final String _tmpPublisherName = _cursor.getString(_cursorIndexOfPublisherName);
                _item.setPublisherName(_tmpPublisherName);
                final int _tmpPublisherId = _cursor.getInt(_cursorIndexOfPublisherId);
                _item.setPublisherId(_tmpPublisherId);
                final String _tmpRawSource = _cursor.getString(_cursorIndexOfRawSource);
                _item.setRawSource(_tmpRawSource);
                final String _tmpPublisherImage = _cursor.getString(_cursorIndexOfPublisherImage);
                _item.setPublisherImage(_tmpPublisherImage);
                final int _tmpPublisherFollower = _cursor.getInt(_cursorIndexOfPublisherFollower);
                _item.setPublisherFollower(_tmpPublisherFollower);
                final String _tmpTagJson = _cursor.getString(_cursorIndexOfTagJson);
                _item.setTagJson(_tmpTagJson);
                _result.add(_item);
            }

            return _result;
        } finally {
            // The cursor is closed and the pooled query released whether the method returns
            // normally or a mapping call throws.
            _cursor.close();
            _statement.release();
        }
    }
}
