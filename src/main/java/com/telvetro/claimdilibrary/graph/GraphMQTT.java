/*
 * Carries broker connection settings that Gson reads from master data. It is a plain holder with
 * no parcel code.
 */
package com.telvetro.claimdilibrary.graph;

import com.google.gson.annotations.SerializedName;

/**
 * Broker settings from master data. domain is the broker host; port stays 0 when absent.
 */
public class GraphMQTT {
    @SerializedName("domain")
    private String domain;
    /**
     * Being an int, the port cannot tell an absent key apart from a port sent as 0.
     */
    @SerializedName("port")
    private int port;
    /**
     * username and password are stored as sent, and their getters return them unchanged.
     */
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
