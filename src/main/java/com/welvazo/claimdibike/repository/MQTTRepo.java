/*
 * Keeps the MQTT server settings in the app's default SharedPreferences under four fixed keys,
 * writing them with saveDomainAndConfig and reading them back with getDomainAndConfig, while
 * isMQTTServerChange compares a given domain with the stored one.
 */
package com.welvazo.claimdibike.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.telvetro.claimdilibrary.graph.GraphMQTT;

public class MQTTRepo {
    private Context context;
    private static String MQTT_DOMAIN = "mqtt_domain";
    private static String MQTT_PASSWORD = "mqtt_password";
    private static String MQTT_USERNAME = "mqtt_username";
    private static String MQTT_PORT = "mqtt_port";

    public MQTTRepo(Context context){
        this.context = context;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * read right after sees the new values.
     */
    public void saveDomainAndConfig(GraphMQTT graphMQTT){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(MQTT_DOMAIN,graphMQTT.getDomain());
        editor.putString(MQTT_USERNAME, graphMQTT.getUsername());
        editor.putString(MQTT_PASSWORD, graphMQTT.getPassword());
        editor.putInt(MQTT_PORT, graphMQTT.getPort());

        editor.apply();
    }

    //return null if result is empty
    public GraphMQTT getDomainAndConfig(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String domain = sp.getString(MQTT_DOMAIN, "");
        GraphMQTT result = null;
        // An empty or missing domain counts as no saved config. The stored password is read as
        // Base64 text and decoded into a string, and the port defaults to 0.
        if (!domain.isEmpty()) {
            result = new GraphMQTT();
            result.setDomain(domain);
            result.setUsername(sp.getString(MQTT_USERNAME, ""));

            String passwordBase64 = sp.getString(MQTT_PASSWORD, "");
            result.setPassword(new String(Base64.decode(passwordBase64, Base64.DEFAULT)));

            result.setPort(sp.getInt(MQTT_PORT, 0));
        }

        return result;
    }

    // to know the server has changed or not
    public boolean isMQTTServerChange(GraphMQTT mqttServer){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String domain = sp.getString(MQTT_DOMAIN, "");
        // True when nothing is stored or the domains differ, for example stored x and given y;
        // username, password and port are not compared.
        return domain.isEmpty() || !domain.equals(mqttServer.getDomain());
    }
}
