package com.albetia.autoparts.db;

/**
 * 类描述:数据库表名统一管理类
 */

public class TableName {
    /**
     * 搜索
     */
    public static final String T_SEARCH_HISTORY = "t_search_history";

}
