/*
 * Static helpers run groups of SQL statements, updates and inserts inside one transaction and
 * report success as a boolean, and run raw queries that yield null instead of throwing. The
 * SQLiteOpenHelper overloads only fetch a database and delegate. InsertParams and UpdateParams
 * carry the table, values and where clause that executeBatch hands to insert and update.
 */
package com.calculator.calculator.tools.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseUtils {

    public static class InsertParams {
        public String table;

        public ContentValues values;

        @Override
        public String toString() {
            return "InsertParams[" + table + ", " + values + "]";
        }
    }

    public static class UpdateParams {
        public String table;

        public ContentValues values;

        /**
         * Passed to update with no bound arguments, so any values must be written into the clause
         * itself.
         */
        public String whereClause;

        public UpdateParams(ContentValues v, String w, String t) {
            values = v;
            whereClause = w;
            table = t;
        }

        @Override
        public String toString() {
            return "UpdateParams[" + table + ", " + values + ", " + whereClause + "]";
        }
    }

    public static boolean executeSql(SQLiteOpenHelper helper, String... sqls) {
        // getWritableDatabase runs outside the try block, so a failure to open the database throws
        // to the caller instead of returning false.
        return executeSql(helper.getWritableDatabase(), sqls);
    }

    public static boolean executeSql(SQLiteDatabase db, String... sqls) {
        boolean result = false;
        // Null or empty input returns false without starting a transaction.
        if (sqls == null || sqls.length == 0) {
            return result;
        }
        try {
            db.beginTransaction();
            for (String sql : sqls) {
                db.execSQL(sql);
            }
            // Reached only if every statement ran; an exception skips it, so endTransaction rolls
            // back all the statements and the result stays false.
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return result;
    }

    public static boolean executeBatch(SQLiteOpenHelper helper, Object... sqls) {
        return executeBatch(helper.getWritableDatabase(), sqls);
    }

    public static boolean executeBatch(SQLiteDatabase db, Object... sqls) {
        boolean result = false;
        if (sqls == null || sqls.length == 0) {
            return result;
        }
        try {
            db.beginTransaction();
            for (Object entity : sqls) {
                // Null entries are skipped, and entries that are neither String, UpdateParams nor
                // InsertParams fall through every branch and are ignored.
                if (entity == null) {
                    continue;
                }
                if (entity instanceof String) {
                    db.execSQL(entity.toString());
                } else if (entity instanceof UpdateParams) {
                    UpdateParams bean = (UpdateParams) entity;
                    db.update(bean.table, bean.values, bean.whereClause, null);
                } else if (entity instanceof InsertParams) {
                    InsertParams bean = (InsertParams) entity;
                    db.insert(bean.table, null, bean.values);
                }
            }
            // Only a thrown exception rolls the batch back; the values returned by update and
            // insert are not examined.
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * Returns null when the query throws SQLException or IllegalStateException, so callers must
     * check for null and close any cursor they receive.
     */
    public static Cursor rawQuery(SQLiteOpenHelper helper, String sql, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().rawQuery(sql, selectionArgs);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
        }
        return cursor;
    }

}
