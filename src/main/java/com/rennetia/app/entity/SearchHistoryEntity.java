/*
 * Loads the saved search keywords from PrefsStore, stored as a JSON array, and exposes them as a
 * list of keyword entries read once at construction.
 */
package com.rennetia.app.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennetia.app.util.AppUtils;
import com.rennetia.net.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:搜索历史实体类,读取本地保存的搜索关键字
 */
public class SearchHistoryEntity
{
    /**搜索历史列表*/
    private List<HistoryEntity> searchHistory;

    public SearchHistoryEntity()
    {
        // The anonymous TypeToken subclass keeps the List element type despite erasure, so Gson
        // builds HistoryEntity objects instead of generic maps.
        searchHistory = new Gson().fromJson(PrefsStore.getSearchHistory(AppUtils.getAppContext()),
                new TypeToken<List<HistoryEntity>>(){}.getType());
        // Gson returns null for null or empty JSON, for example before anything is saved. An empty
        // list is used then, so getSearchHistory never returns null.
        if (searchHistory == null)
        {
            searchHistory = new ArrayList<HistoryEntity>();
        }
    }

    public List<HistoryEntity> getSearchHistory()
    {
        return searchHistory;
    }

    /**
     * 描述:搜索关键字实体类
     */
    public static class HistoryEntity
    {
        /**关键字*/
        private String keyword;

        public HistoryEntity(String keyword)
        {
            this.keyword = keyword;
        }

        public String getKeyword()
        {
            return keyword;
        }
    }
}
