/*
 * Opens a named, versioned SQLite database and routes raw queries, statement lists and batched
 * updates through DatabaseUtils; subclasses still supply onCreate and onUpgrade.
 */
package com.calculator.calculator.tools.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类，操作交给 DatabaseUtils
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, int version) {
        // A null cursor factory gives the default cursors.
        super(context, name, null, version);
    }

    /** 调用方负责关闭返回的 Cursor；失败时为 null */
    public Cursor query(String sql, String[] selectionArgs) {
        return DatabaseUtils.rawQuery(this, sql, selectionArgs);
    }

    public boolean executeStatements(String[] sqls) {
        return DatabaseUtils.executeSql(this, sqls);
    }

    public boolean update(DatabaseUtils.UpdateParams params) {
        return DatabaseUtils.executeBatch(this, params);
    }
}
