/*
 * Keeps a list of GraphAnnouncement objects per SharedPreferences key as one JSON string that is
 * rewritten whole on each change. An instance is bound to one key. add and remove read the list,
 * edit it and save it back, and mergeAnnouncement copies the stored state onto a server list as
 * flags.
 */
package com.welvazo.claimdibike.controller.news;

import android.content.SharedPreferences;

import com.telvetro.claimdilibrary.graph.GraphAnnouncement;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Announcement {

    /**
     * mergeAnnouncement treats an instance built with KEY_NEWS_NEW as the new-news list and any
     * other key as a favorites list.
     */
    public static String KEY_FAVORITE = "news";
    public static String KEY_NEWS_NEW = "news_new";
    public static String KEY_NEWS_ALL = "news_all";

    private SharedPreferences preferences;
    private String KEY;

    public Announcement(SharedPreferences preferences,String key) {
        this.preferences = preferences;
        this.KEY = key;
    }

    public List<GraphAnnouncement> getAnnouncements() {
        // A missing key gives the empty default, so an empty ArrayList is returned without
        // parsing.
        String jsonPreferences = preferences.getString(KEY,"");
        List<GraphAnnouncement> list = new ArrayList<>();
        if (!jsonPreferences.isEmpty()) {
            Type type = new TypeToken<ArrayList<GraphAnnouncement>>(){}.getType();
            list = new Gson().fromJson(jsonPreferences,type);
        }
        return list;
    }

    //    mark locally stored announcements as new or favorite in the server list
    public List<GraphAnnouncement> mergeAnnouncement(List<GraphAnnouncement> serverAnnounce) {
        // Matches ids with a nested loop and flags the server objects in place, so the argument
        // list itself is changed and returned. Example: stored [A] under news_new and server [A,
        // B] gives A.setNew(true) and leaves B unchanged; under any other key A gets
        // setFavorite(true).
        List<GraphAnnouncement> mergeList;
        List<GraphAnnouncement> localFavorite = getAnnouncements();

        for (GraphAnnouncement local : localFavorite) {
            for (int i = 0; i < serverAnnounce.size(); i++) {
                GraphAnnouncement server = serverAnnounce.get(i);
                if (local.getId().equals(server.getId())) {
                    if (KEY.equals(KEY_NEWS_NEW)){
                        server.setNew(true);
                    } else {
                        server.setFavorite(true);
                    }
                    serverAnnounce.set(i,server);
                }
            }
        }

        mergeList = serverAnnounce;

        return mergeList;
    }

    public void add(GraphAnnouncement announcement) {
        List<GraphAnnouncement> currentNews = getAnnouncements();
        // There is no duplicate check, so adding an id that is already stored keeps both copies.
        currentNews.add(announcement);
        save(currentNews);
    }

    public void remove(GraphAnnouncement announcement) {
        List<GraphAnnouncement> currentNews = getAnnouncements();
        // Only the first entry with a matching id is removed, and the list is saved even if
        // nothing matched.
        for (int i = 0; i < currentNews.size(); i++) {
            if (announcement.getId().equals(currentNews.get(i).getId())) {
                currentNews.remove(i);
                break;
            }
        }
        save(currentNews);
    }

    public void save(List<GraphAnnouncement> preferencesList) {
        String jsonRequest = new Gson().toJson(preferencesList);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY,jsonRequest);
        // apply updates the in-memory preferences at once, so a following getAnnouncements already
        // sees this list.
        editor.apply();
    }
}
