/*
 * Groups two lists of NewsItemModel, top_news_list and news_list, behind getters and setters.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;

/**
 * 新闻数据Model
 */
public class NewModel {
    private ArrayList<NewsItemModel> top_news_list;
    private ArrayList<NewsItemModel> news_list;

    /**
     * Starts both lists empty so a fresh instance never returns null from its getters, though a
     * setter can still store null afterwards.
     */
    public NewModel() {
        top_news_list = new ArrayList<>();
        news_list = new ArrayList<>();
    }

    public ArrayList<NewsItemModel> getTop_news_list() {
        return top_news_list;
    }

    public void setTop_news_list(ArrayList<NewsItemModel> top_news_list) {
        this.top_news_list = top_news_list;
    }

    public ArrayList<NewsItemModel> getNews_list() {
        return news_list;
    }

    public void setNews_list(ArrayList<NewsItemModel> news_list) {
        this.news_list = news_list;
    }
}
