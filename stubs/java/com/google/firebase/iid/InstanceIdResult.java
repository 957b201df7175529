package com.google.firebase.iid;

// Stands in for Firebase's InstanceIdResult.
public interface InstanceIdResult {
    String getToken();
}
