/*
 * Creates the single history table in the "calculator" database at version 1. The create runs
 * inside a transaction, so a failed create is rolled back and its exception only printed.
 */
package com.calculator.online.scientific.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calculator.calculator.tools.database.DatabaseHelper;

public class HistoryDbHelper extends DatabaseHelper {
    public HistoryDbHelper(Context context) {
        super(context, "calculator", 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            // id is an autoincrement primary key, and date is stored as an integer.
            db.execSQL("create table " + "history" + " (" + "expression" + " text, " + "id" + " integer primary key autoincrement, " + "note" + " text, " + "result" + " text, " + "date" + " integer)");
            db.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * No migration steps run when the version number changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
