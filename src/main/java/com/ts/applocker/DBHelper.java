/*
 * Opens, or creates on first use, the SQLite database score.sqlite at version 1, holding one
 * table, needs, with an autoincrement id and five non-null text columns. ApplicationListActivity
 * opens it once so that the file exists, then passes its path to usageDB.
 */
package com.ts.applocker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper 
{
  static final String DATABASE_NAME = "score.sqlite";
  /**
   * Raising this number makes SQLiteOpenHelper call onUpgrade on databases that already exist.
   */
  private static final int DATABASE_VERSION = 1;
  private static final String DATABASE_CREATE = "create table needs ("
                                                + "_id integer primary key autoincrement, "
                                                + "name text not null, "
                                                + "games_played text not null, "
                                                + "games_win text not null, "
                                                + "games_draw text not null, "
                                                + "hands_played text not null);";

  public DBHelper(Context context)
  {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase database)
  {
    database.execSQL(DATABASE_CREATE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    Log.w(DBHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");

    // Logs a warning, drops the table named bookmark if present, then runs the create statement
    // from onCreate.
    db.execSQL("DROP TABLE IF EXISTS bookmark");
    onCreate(db);
  }
}
