/*
 * Builds MQTT values from SharedPreferences: a per-user topic and a JSON location report. Both
 * read the SDK user id under the same key, so the topic and the report's account id match.
 * getMessageToPublish nests the Location coordinates, the stored account and role, and the working
 * status into a RequestLocation, then serialises it with Gson.
 */
package com.welvazo.claimdibike.mqtt;

import android.content.SharedPreferences;
import android.location.Location;

import com.welvazo.claimdibike.entity.GraphLocation;
import com.welvazo.claimdibike.entity.RequestLocation;
import com.welvazo.claimdibike.entity.StatusWorking;
import com.telvetro.claimdilibrary.graph.GraphAccount;
import com.telvetro.claimdilibrary.graph.GraphRole;
import com.telvetro.claimdilibrary.model.AuthenticationModel;
import com.google.gson.Gson;

public class MQTTHelper {

    /**
     * Returns null when no SDK user id is stored. Otherwise returns the per-user topic: user 42
     * gives telvetro/bike/production/users/42.
     */
    public static String getTopic(SharedPreferences sharedPreferences) {
        String sdk_user_id = sharedPreferences.getString("claim_id_sdk_user_id", "");
        // An empty or missing id yields null, so callers must check the topic before using it.
        if (sdk_user_id != null && !sdk_user_id.isEmpty()) {
            // When no mode is stored, it defaults to the Production name.
            String libMode = sharedPreferences.getString("claim_id_library_name_mode", AuthenticationModel.ApplicationMode.Production.toString());
            // Every library mode publishes to the production topic.
            if (libMode.equals(AuthenticationModel.ApplicationMode.Developer.toString())) {
                return MqttConfig.TOPIC + "users/" + sdk_user_id;
            } else if (libMode.equals(AuthenticationModel.ApplicationMode.Tester.toString())) {
                return MqttConfig.TOPIC + "users/" + sdk_user_id;
            } else {
                return MqttConfig.TOPIC + "users/" + sdk_user_id;
            }
        }
        return null;
    }


    public static String getMessageToPublish(SharedPreferences sharedPreferences, Location location) {
        String messageToPublish = null;
        // A null location gives a null message rather than an empty report.
        if (location != null) {
            // Unlike getTopic, an empty user id is not rejected here; the report is still built,
            // with an empty account id.
            String accountId = sharedPreferences.getString("claim_id_sdk_user_id", "");
            String firstName = sharedPreferences.getString("first_name", "");
            String lastName = sharedPreferences.getString("last_name", "");
            // The separator is always added: "A" and "B" give "A B", and with both names unset
            // fullName is a single space.
            String fullName = firstName + " " + lastName;
            String tel = sharedPreferences.getString("tel", "");
            String roleId = sharedPreferences.getString("role_id", "");
            String roleName = sharedPreferences.getString("role_name", "");

            // If these preferences were never written, the status is not working with an empty
            // task id.
            boolean working = sharedPreferences.getBoolean("pref_is_working", false);
            String task_id_working = sharedPreferences.getString("pref_task_id_working", "");

            GraphLocation graphLocation = new GraphLocation();
            graphLocation.setLatitude(location.getLatitude());
            graphLocation.setLongitude(location.getLongitude());

            GraphRole graphRole = new GraphRole();
            graphRole.setRoleId(roleId);
            graphRole.setRoleName(roleName);

            GraphAccount graphAccount = new GraphAccount();
            graphAccount.setAccountId(accountId);
            graphAccount.setFullName(fullName);
            graphAccount.setTel(tel);
            graphAccount.setRole(graphRole);

            StatusWorking statusWorking = new StatusWorking();
            statusWorking.setTaskId(task_id_working);
            statusWorking.setWorking(working);

            RequestLocation requestLocation = new RequestLocation();
            requestLocation.setLocation(graphLocation);
            requestLocation.setAccount(graphAccount);
            requestLocation.setStatus(statusWorking);

            Gson gson = new Gson();
            messageToPublish = gson.toJson(requestLocation);
        }
        return messageToPublish;
    }


}
