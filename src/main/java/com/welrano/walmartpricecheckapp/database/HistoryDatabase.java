/*
 * Stores scanned codes in one SQLite table, history, inside history.db. SQLiteOpenHelper runs
 * onCreate the first time a database handle is requested, and insert then writes one HistoryItem
 * per row with an auto-increment _id.
 */
package com.welrano.walmartpricecheckapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The history of saved codes, one HistoryItem a row of the table history.
 */
public class HistoryDatabase extends SQLiteOpenHelper {
    public static final String TABLE = "history";

    public HistoryDatabase(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT NOT NULL, format TEXT NOT NULL, timestamp INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(HistoryItem item) {
        ContentValues values = new ContentValues();
        values.put("text", item.text);
        values.put("format", item.format);
        values.put("timestamp", item.timestamp);
        // insertOrThrow throws an SQLException instead of returning -1, for example when text or
        // format is null and so breaks a NOT NULL column.
        getWritableDatabase().insertOrThrow(TABLE, null, values);
    }
}
