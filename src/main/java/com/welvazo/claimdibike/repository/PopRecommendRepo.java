/*
 * Keeps the popup recommendation's image URL and its display flag in the app's default
 * SharedPreferences. savePopupRecommend writes both values, and the two getters read them back.
 */
package com.welvazo.claimdibike.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telvetro.claimdilibrary.graph.GraphPopupRecommend;

public class PopRecommendRepo {

    private Context context;
    /**
     * Both keys are shared by save and read; renaming one leaves values saved under the old key
     * unread.
     */
    private static String URL_IMAGE_DISPLAY = "pop_recommend_url_image_display";
    private static String IS_DISPLAY = "pop_recommend_is_display";

    public PopRecommendRepo(Context context) {
        this.context = context;
    }


    public void savePopupRecommend(GraphPopupRecommend graphPopupRecommend){
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
        edit.putString(URL_IMAGE_DISPLAY,graphPopupRecommend.getUrlImageDisplay());
        edit.putBoolean(IS_DISPLAY,graphPopupRecommend.isIsDisplay());
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        edit.apply();
    }

    public GraphPopupRecommend getPopupRecommend(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        GraphPopupRecommend graphPopupRecommend = new GraphPopupRecommend();
        // When nothing has been saved yet, the popup reads as not displayed.
        graphPopupRecommend.setIsDisplay(preferences.getBoolean(IS_DISPLAY,false));
        graphPopupRecommend.setUrlImageDisplay(preferences.getString(URL_IMAGE_DISPLAY,""));
        return graphPopupRecommend;
    }

    public boolean isDisplayPopupRecommend(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        return preferences.getBoolean(IS_DISPLAY, false);
    }


}
