/*
 * Maps a task rate to a small star drawable, and stores or derives the level type that the point
 * screens use, all backed by the default SharedPreferences. getLevelType returns the stored value
 * once setLevelType has written one. Until then it derives a value from the stored "role_id" on
 * every call and never saves it.
 */
package com.welvazo.claimdibike.app.point;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.Utils;
import com.telvetro.claimdilibrary.graph.GraphTaskPoint;
import com.telvetro.claimdilibrary.model.PointModel;

/**
 * Single shared instance; only the application context of the first Context passed to getInstance is kept.
 */
public class PointManager {

    private static PointManager instance;
    private Context context;
    private SharedPreferences preferences;

    /**
     * Later calls return the same instance and ignore their Context argument.
     */
    public static PointManager getInstance(Context context){
        if(instance == null){
            instance = new PointManager(context.getApplicationContext());
        }

        return instance;
    }

    public PointManager(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns a drawable resource id, or 0 when rate is null. The name is lower-cased before
     * comparison, so "Good" and "GOOD" both match the lowercase good constant.
     */
    public int getIConStarRate(GraphTaskPoint.GraphRate rate){

        if(rate == null){
            return 0;
        }

        String rateName = Utils.stringNotNull(rate.getRateName()).toLowerCase();

        if(PointModel.TaskRate.bad.toString().equals(rateName)){
            return R.drawable.ic_star1_small;
        }else if(PointModel.TaskRate.normal.toString().equals(rateName)){
            return R.drawable.ic_star2_small;
        }else if(PointModel.TaskRate.good.toString().equals(rateName)){
            return R.drawable.ic_star3_small;
        }else{
            return R.drawable.ic_star0_small;
        }

    }

    private static String PREF_LEVEL_TYPE = "pref_level_type";
    /**
     * apply() writes to disk asynchronously but updates the in-memory preferences at once, so an
     * immediate getLevelType sees the new value.
     */
    public void setLevelType(String levelType){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_LEVEL_TYPE, levelType);
        editor.apply();
    }

    /**
     * With nothing stored, a role_id of "103" (compared case-insensitively) gives INS and any
     * other role gives FRS. The result is not persisted, so a later change to role_id changes the
     * answer.
     */
    public String getLevelType(){
        String levelType = preferences.getString(PREF_LEVEL_TYPE, null);
        if(levelType == null){
            String userRole = preferences.getString("role_id", null);
            if(userRole.equalsIgnoreCase("103")){
                String PL = PointModel.PointLevelType.INS.toString();
                levelType = PL;
            }else{
                String FRP = PointModel.PointLevelType.FRS.toString();
                levelType = FRP;
            }
        }
        return levelType;
    }
}
