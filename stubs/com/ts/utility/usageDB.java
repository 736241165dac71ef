package com.ts.utility;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Stand-in for the maker's usage store: a small key-value table in the SQLite file at dbPath. */
public class usageDB {
  public static String dbPath;

  private static SQLiteDatabase open() {
    SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
    db.execSQL("create table if not exists usage (key text primary key, value text not null)");
    return db;
  }

  public static String getValue(String key, String defaultValue) {
    SQLiteDatabase db = open();
    try (Cursor cursor = db.rawQuery("select value from usage where key = ?", new String[] {key})) {
      return cursor.moveToFirst() ? cursor.getString(0) : defaultValue;
    } finally {
      db.close();
    }
  }

  public static void setValue(String key, String value) {
    ContentValues row = new ContentValues();
    row.put("key", key);
    row.put("value", value);
    SQLiteDatabase db = open();
    try {
      db.insertWithOnConflict("usage", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    } finally {
      db.close();
    }
  }
}
