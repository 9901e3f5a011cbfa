/*
 * Stores Topic objects in the topic table of a Room database and reads them back by source_id. The
 * constructor builds two statement adapters that bind the same ten columns in the same order. The
 * insertion adapter writes them with INSERT OR REPLACE, and the update adapter writes them and
 * picks the row by source_id. insert runs the insertion inside a transaction. getTopicsBySourceId
 * runs a one-argument SELECT and maps each cursor row back into a new Topic, field by field.
 */
package com.sdk.news.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.sdk.news.entity.model.Topic;

import java.util.ArrayList;
import java.util.List;

public class TopicDaoImpl implements TopicDao {
        /**
         * Shared by every method: insert opens its transaction on it, the query runs through it,
         * and both adapters are built against it.
         */
        private final RoomDatabase database;
        private final EntityInsertionAdapter<Topic> insertionAdapter;
        private final EntityDeletionOrUpdateAdapter<Topic> updateAdapter;
public TopicDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Topic>(database) {
        @Override
        public String createQuery() {
        // Placeholders 1 to 10 follow this column list in order, so bind below must fill them in
        // exactly the same order. A row that breaks a uniqueness constraint is replaced instead of
        // making the insert fail.
        return "INSERT OR REPLACE INTO `topic`(`source_id`,`image`,`news_title`,`news_id`,`update_time`,`cursor`,`image_turn`,`news_image`,`logo`,`follower`) VALUES (?,?,?,?,?,?,?,?,?,?)";
        }

        @Override
        public void bind(SupportSQLiteStatement statement, Topic value) {
        // Bind indices start at 1. Each nullable string is checked first and bound as SQL NULL
        // through bindNull instead of being passed to bindString.
        statement.bindLong(1, value.getSourceId());
        if (value.getImage() == null) {
        statement.bindNull(2);
        } else {
        statement.bindString(2, value.getImage());
        }
        if (value.getNewsTitle() == null) {
        statement.bindNull(3);
        } else {
        statement.bindString(3, value.getNewsTitle());
        }
        if (value.getNewsId() == null) {
        statement.bindNull(4);
        } else {
        statement.bindString(4, value.getNewsId());
        }
        statement.bindLong(5, value.getUpdateTime());
        statement.bindLong(6, value.getCursor());
        // Stored as 1 or 0. getTopicsBySourceId reads any nonzero value back as true.
        statement.bindLong(7, value.isImageTurn() ? 1L : 0L);
        if (value.getNewsImage() == null) {
        statement.bindNull(8);
        } else {
        statement.bindString(8, value.getNewsImage());
        }
        if (value.getLogo() == null) {
        statement.bindNull(9);
        } else {
        statement.bindString(9, value.getLogo());
        }
        statement.bindLong(10, value.getFollower());
        }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Topic>(database) {
        @Override
        public String createQuery() {
        // UPDATE OR ABORT undoes this one statement if it breaks a constraint. Placeholder 11 is
        // the WHERE key, so source_id is bound twice: once as a new value and once to select the
        // row.
        return "UPDATE OR ABORT `topic` SET `source_id` = ?,`image` = ?,`news_title` = ?,`news_id` = ?,`update_time` = ?,`cursor` = ?,`image_turn` = ?,`news_image` = ?,`logo` = ?,`follower` = ? WHERE `source_id` = ?";
        }

        @Override
        public void bind(SupportSQLiteStatement statement, Topic value) {
        statement.bindLong(1, value.getSourceId());
        if (value.getImage() == null) {
        statement.bindNull(2);
        } else {
        statement.bindString(2, value.getImage());
        }
        if (value.getNewsTitle() == null) {
        statement.bindNull(3);
        } else {
        statement.bindString(3, value.getNewsTitle());
        }
        if (value.getNewsId() == null) {
        statement.bindNull(4);
        } else {
        statement.bindString(4, value.getNewsId());
        }
        statement.bindLong(5, value.getUpdateTime());
        statement.bindLong(6, value.getCursor());
        statement.bindLong(7, value.isImageTurn() ? 1L : 0L);
        if (value.getNewsImage() == null) {
        statement.bindNull(8);
        } else {
        statement.bindString(8, value.getNewsImage());
        }
        if (value.getLogo() == null) {
        statement.bindNull(9);
        } else {
        statement.bindString(9, value.getLogo());
        }
        statement.bindLong(10, value.getFollower());
        // WHERE clause key
        statement.bindLong(11, value.getSourceId());
        }
        };
        }

@Override
public void insert(Topic users) {
        // The write commits only if setTransactionSuccessful is reached. If the insert throws,
        // endTransaction in finally rolls it back.
        database.beginTransaction();
        try {
        insertionAdapter.insert(users);
        database.setTransactionSuccessful();
        } finally {
        database.endTransaction();
        }
        }

@Override
public List<Topic> getTopicsBySourceId(int sourceId) {
final String _sql = "SELECT * FROM topic WHERE source_id = ?";
// Takes a query object from Room's pool, sized for one argument. The finally block must release it
// so it can be reused.
final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
int _argIndex = 1;
        _statement.bindLong(_argIndex, sourceId);
final Cursor _cursor = database.query(_statement);
        try {
// Each column position is looked up by name once, before the loop, so the mapping does not depend
// on the table's column order. A missing column throws before any row is read.
final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("source_id");
final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
final int _cursorIndexOfNewsTitle = _cursor.getColumnIndexOrThrow("news_title");
final int _cursorIndexOfNewsId = _cursor.getColumnIndexOrThrow("news_id");
final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
final int _cursorIndexOfCursor = _cursor.getColumnIndexOrThrow("cursor");
final int _cursorIndexOfImageTurn = _cursor.getColumnIndexOrThrow("image_turn");
final int _cursorIndexOfNewsImage = _cursor.getColumnIndexOrThrow("news_image");
final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
final int _cursorIndexOfFollower = _cursor.getColumnIndexOrThrow("follower");
// Presized to the row count. With no matching rows the loop never runs, and an empty list is
// returned rather than null.
final List<Topic> _result = new ArrayList<Topic>(_cursor.getCount());
        while(_cursor.moveToNext()) {
final Topic _item;
                _item = new Topic();
final int _tmpSourceId;
        _tmpSourceId = _cursor.getInt(_cursorIndexOfSourceId);
        _item.setSourceId(_tmpSourceId);
final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
final String _tmpNewsTitle;
        _tmpNewsTitle = _cursor.getString(_cursorIndexOfNewsTitle);
        _item.setNewsTitle(_tmpNewsTitle);
final String _tmpNewsId;
        _tmpNewsId = _cursor.getString(_cursorIndexOfNewsId);
        _item.setNewsId(_tmpNewsId);
final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
final long _tmpCursor;
        _tmpCursor = _cursor.getLong(_cursorIndexOfCursor);
        _item.setCursor(_tmpCursor);
final boolean _tmpImageTurn;
        // Reverses the 1/0 encoding from bind: 0 reads as false and any other value reads as true.
        _tmpImageTurn = _cursor.getInt(_cursorIndexOfImageTurn) != 0;
        _item.setImageTurn(_tmpImageTurn);
final String _tmpNewsImage;
        _tmpNewsImage = _cursor.getString(_cursorIndexOfNewsImage);
        _item.setNewsImage(_tmpNewsImage);
final String _tmpLogo;
        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        _item.setLogo(_tmpLogo);
final int _tmpFollower;
        _tmpFollower = _cursor.getInt(_cursorIndexOfFollower);
        _item.setFollower(_tmpFollower);
        _result.add(_item);
        }
        return _result;
        } finally {
        // Runs on return and on exception, so the cursor is closed and the pooled query is
        // released even if mapping a row fails.
        _cursor.close();
        _statement.release();
        }
        }
        }
