/*
 * Reads the signed-in account id and full name from the default shared preferences through a
 * lazily created shared instance. The Context given on the first getInstance call builds that
 * instance, and Contexts given later are ignored.
 */
package com.welvazo.claimdibike.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesUtils {

    private SharedPreferences preferences;
    static SharedPreferencesUtils instance;

    public static SharedPreferencesUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtils(context);
        }
        return instance;
    }

    public SharedPreferencesUtils(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns an empty string when the id key is absent.
     */
    public String getAccountId() {
        if (preferences != null) {
            return preferences.getString("claim_id_sdk_user_id", "");
        }
        return "";
    }

    /**
     * Joins first and last name with a space. Missing keys become empty strings, so "Ann" with no
     * last name gives "Ann ", and no names at all gives " ".
     */
    public String getFullName() {
        if (preferences != null) {
            return preferences.getString("first_name", "") + " " + preferences.getString("last_name", "");
        }
        return "";
    }
}
