/*
 * Converts a history entry between a Cursor row and ContentValues. Whenever an entry is built or
 * read, formula is taken from the stored note.
 */
package com.calculator.online.scientific.history.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 一条历史记录：算式（note，显示为 formula）、结果和时间。
 * 面板中的日期标题行只有 dateLabel；time 为 -1 的是占位行。
 * equals 按对象比较，面板删除记录时依赖这一点。
 */
public class HistoryItem {

    public long id = -1;
    /** 显示的算式 */
    public String formula;
    /** 保存的算式，切换小数点时会重新格式化 */
    public String note;
    public String result;
    public long time;
    public String dateLabel;

    public HistoryItem() {
    }

    /**
     * A new entry shows the note unchanged and is stamped with the current time in milliseconds.
     */
    public HistoryItem(String note, String result) {
        this.note = note;
        this.formula = note;
        this.result = result;
        this.time = System.currentTimeMillis();
    }

    /**
     * Needs the id, note, result and date columns. getColumnIndexOrThrow throws
     * IllegalArgumentException if one is missing.
     */
    public void fromCursor(Cursor cursor, String table) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        note = cursor.getString(cursor.getColumnIndexOrThrow("note"));
        formula = note;
        result = cursor.getString(cursor.getColumnIndexOrThrow("result"));
        time = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
    }

    public void toValues(ContentValues values, String table) {
        // formula is written to the expression column, but fromCursor rebuilds formula from note.
        values.put("expression", formula);
        values.put("note", note);
        values.put("result", result);
        values.put("date", time);
    }
}
