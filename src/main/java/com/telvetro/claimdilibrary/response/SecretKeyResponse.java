/*
 * Receives one secret_key string from a reply. It stays null if the key is absent.
 */
package com.telvetro.claimdilibrary.response;

import com.google.gson.annotations.SerializedName;

public class SecretKeyResponse {
    @SerializedName("secret_key")
    private String secretKey;

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
