/*
 * Lazily created singleton giving row-level access to the history table through HistoryDbHelper.
 * Each operation locks on the helper, so calls through this instance run one at a time. Each also
 * catches any exception, prints it, and reports failure as null or false instead of throwing.
 */
package com.calculator.online.scientific.history;

import android.content.ContentValues;
import android.database.Cursor;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.database.DatabaseUtils;
import com.calculator.online.scientific.history.model.HistoryItem;

import java.util.ArrayList;
import java.util.List;

public class HistoryManager {
    private static HistoryManager instance;
    /**
     * Built from ContextHolder's context when the singleton is first created, so that context has
     * to be available by then.
     */
    private HistoryDbHelper dbHelper = new HistoryDbHelper(ContextHolder.getContext());

    private HistoryManager() {
    }

    public static HistoryManager getInstance() {
        if (instance == null) {
            instance = new HistoryManager();
        }
        return instance;
    }

    // Returns null when the table is empty or the query fails.
    public List<HistoryItem> getAll() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            List<HistoryItem> result = null;
            try {
                List<HistoryItem> items = new ArrayList<>();
                // Rows come back in ascending date order.
                cursor = dbHelper.query("select * from " + "history" + " order by date", null);
                while (cursor.moveToNext()) {
                    HistoryItem historyItem = new HistoryItem();
                    historyItem.fromCursor(cursor, "history");
                    items.add(historyItem);
                }
                if (!items.isEmpty()) {
                    result = items;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }

    public HistoryItem addEntry(String note, String expression) {
        synchronized (dbHelper) {
            HistoryItem historyItem = null;
            try {
                HistoryItem newItem = new HistoryItem(note, expression);
                ContentValues contentValues = new ContentValues();
                newItem.toValues(contentValues, "history");
                // SQLiteDatabase.insert returns -1 on error, so a -1 id makes the method return
                // null; otherwise the item carries its new row id.
                newItem.id = dbHelper.getWritableDatabase().insert("history", null, contentValues);
                if (newItem.id != -1) {
                    historyItem = newItem;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return historyItem;
        }
    }

    public boolean deleteEntries(List<HistoryItem> list) {
        synchronized (dbHelper) {
            boolean deleted = false;
            try {
                // One delete is built per item, keyed by its id, e.g. ids 3 and 8 give "delete
                // from history where id=3" and "delete from history where id=8". An empty list
                // passes an empty array, and a null list ends in the catch with false.
                String[] statements = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    statements[i] = "delete from " + "history" + " where " + "id" + "=" + list.get(i).id;
                }
                deleted = dbHelper.executeStatements(statements);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return deleted;
        }
    }

    public boolean updateEntry(HistoryItem historyItem) {
        boolean updated;
        synchronized (dbHelper) {
            updated = false;
            try {
                ContentValues contentValues = new ContentValues();
                historyItem.toValues(contentValues, "history");
                // Only the row whose id matches is updated, e.g. "id=7"; the helper's update
                // result is returned.
                updated = dbHelper.update(new DatabaseUtils.UpdateParams(contentValues, "id" + "=" + historyItem.id, "history"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return updated;
    }
}
