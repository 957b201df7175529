package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

// Stands in for the Facebook SDK's GraphRequest; the Graph API is not reachable here, so a request
// is never answered.
public class GraphRequest {

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest();
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
