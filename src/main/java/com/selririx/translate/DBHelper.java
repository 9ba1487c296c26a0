/*
 * Creates and opens the local SQLite database record.db, which holds one table of translation
 * records with indexes on its time and star columns. The framework calls onCreate when the file is
 * first made and onUpgrade when DATABASE_VERSION is raised.
 */
package com.selririx.translate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    // table name
    public static final String TABLE_NAME = "record";
    // database filename
    public static final String DATABASE_NAME = "record.db";
    // database version
    public static final int DATABASE_VERSION = 1;

    //fields
    //_id   time    src_lang    des_lang    src_str    des_str    star

    public static final String DATABASE_CREATE =
            "create table if not exists record(_id integer primary key AUTOINCREMENT, "
                    + "time datetime, "
                    + "srcLang integer, "
                    + "desLang integer, "
                    + "srcStr string, "
                    + "desStr string, "
                    + "star integer"
                    + ");";
    //Index for time
    public static final String DATABASE_INDEX1 =
            "Create Index if not exists time_idx ON " + TABLE_NAME + "(time);";

    //Index for star
    public static final String DATABASE_INDEX2 =
            "Create Index if not exists type_idx ON " + TABLE_NAME + "(star);";


    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table is created before the two indexes because each index refers to it.
        db.execSQL(DATABASE_CREATE);
        db.execSQL(DATABASE_INDEX1);
        db.execSQL(DATABASE_INDEX2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, losing every stored record, and then rebuilds it empty under
        // the new schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
