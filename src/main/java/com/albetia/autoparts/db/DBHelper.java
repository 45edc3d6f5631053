/*
 * Creates the app's SQLite database file at schema version 1 with a single search-history table,
 * which DBManager reads and writes through this helper.
 */
package com.albetia.autoparts.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作类
 */

public class DBHelper extends SQLiteOpenHelper{

    private Context context;
    private static final String DB_NAME = "shuyang.db";
    public static final String SELECT = "is_select";
    public static final String TABLE_CHANNEL = "channel";
    public static final String ID = "news_class_id";
    public static final String NAME = "news_class_name";


    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; keyWords and type are the columns
        // DBManager matches on, and id autoincrements as the row key.
        String creatTSearchHistiory = "create table t_search_history(id integer primary key autoincrement,   type integer, keyWords text )";
        db.execSQL(creatTSearchHistiory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
