/*
 * Stores and serves search-history keywords per type in the t_search_history table, through a
 * singleton that is created on first use and holds one DBHelper. Each method opens the database
 * from that helper, runs its statement, then closes the database before returning, so callers need
 * nothing beyond getInstance. Adding and reading are synchronized on the instance; the two delete
 * methods are not.
 */
package com.albetia.autoparts.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:数据库管理类
 */

public class DBManager {
    private static final String TAG = "cyb";

    private static Context applicationContext;
    private static DBHelper helper;
    private static DBManager manager;

    private DBManager() {
    }

    /**
     * The first call's context builds the helper and is kept; contexts passed on later calls are
     * ignored.
     */
    public static DBManager getInstance(Context context) {
        if (null == manager) {
            manager = new DBManager();
            applicationContext = context;
            helper = new DBHelper(context);
        }
        return manager;
    }

    //    -----------------------------搜索记录------------------------------------
    /**
     * 添加搜索记录数据库方法
     *
     * @param keyWords 输入内容
     * @param type     类型
     */
    public synchronized void addSearchHistory(String keyWords, String type) {
        // Empty or null keywords are skipped, so blank searches are never recorded.
        if (!TextUtils.isEmpty(keyWords)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Looking up the same keyWords and type first keeps one row per pair: a repeated
            // search updates the existing row instead of inserting a duplicate.
            Cursor cursor = db.query(TableName.T_SEARCH_HISTORY, null, "keyWords = ? and type = ?",
                    new String[]{keyWords, type}, null, null, null);
            ContentValues cv = new ContentValues();
            cv.put("keyWords", keyWords);
            cv.put("type", type);
            if (cursor.getCount() > 0) {
                db.update(TableName.T_SEARCH_HISTORY, cv, "keyWords = ? and type = ?", new String[]{keyWords, type});
            } else {
                db.insert(TableName.T_SEARCH_HISTORY, null, cv);
            }
            cursor.close();
            db.close();
        }

    }

    /**
     * 获取搜索历史
     *
     * @param type 类型
     * @return 搜索历史列表
     */
    public synchronized List<String> getSearchHistoryList(String type) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The query has no ORDER BY, so rows come back in the database's default order; a type
        // with no rows yields an empty list, never null.
        Cursor c = db.query(TableName.T_SEARCH_HISTORY, null, "type = ?",
                new String[]{type}, null, null, null);
        List<String> list = new ArrayList<String>();
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                list.add(c.getString(c.getColumnIndex("keyWords")));
            }
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * 删除该类型的所有历史搜索记录
     *
     * @param type 类型
     */
    public void deleteSearchHistoryByType(String type) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query(TableName.T_SEARCH_HISTORY, null, "type = ?",
                new String[]{type}, null, null, null);
        // The delete runs only when the count query finds at least one row of this type.
        if (c.getCount() > 0) {
            db.delete(TableName.T_SEARCH_HISTORY, "type = ?", new String[]{type + ""});
        }
        c.close();
        db.close();
    }

    /**
     * 删除单个历史搜索记录
     *
     * @param keyWord 记录
     * @param type    类型
     */
    public void deleteSingleSearchHistoryByType(String keyWord, String type) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Removes every row matching both keyWord and type; when nothing matches, the delete
        // simply affects no rows.
        db.delete(TableName.T_SEARCH_HISTORY, "keyWords = ? and type = ?", new String[]{keyWord, type});
        db.close();

    }



}
