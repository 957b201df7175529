package com.welvazo.claimdibike.mqtt;

import java.util.ArrayList;
import java.util.List;

/**
 * Broker address, credentials and QoS for the MQTT client, and the topics it keeps subscribed.
 */
public class MQTT {
    private String brokerUrl;
    private int port;
    private String username;
    private String password;
    private int qos;
    private List<String> subscribeTopicList = new ArrayList<>();

    /**
     * The broker host and port as a TCP URL, for example tcp://broker.example:1883.
     */
    public String getUrl() {
        return "tcp://" + brokerUrl + ":" + port;
    }

    public void setBrokerUrl(String brokerUrl) {
        this.brokerUrl = brokerUrl;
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

    public int getQos() {
        return qos;
    }

    public void setQos(int qos) {
        this.qos = qos;
    }

    /**
     * The live list; callers add topics to it.
     */
    public List<String> getSubscribeTopicList() {
        return subscribeTopicList;
    }
}
