/*
 * Holds fixed MQTT topic prefixes and the QoS, and keeps one shared MQTT client configuration.
 */
package com.welvazo.claimdibike.mqtt;

import com.telvetro.claimdilibrary.graph.GraphMQTT;

public class MqttConfig {
    public static final String TOPIC = "telvetro/bike/production/";
    /**
     * Resolves to telvetro/bike/production/available/.
     */
    public static final String TOPIC_AVAILABLE_TASK = TOPIC + "available/";
    public static final String TOPIC_WAITING_TASK = TOPIC + "waitingtask/";

    public static final int QOS = 0;
    public static MQTT mqtt;

    public static MQTT createMqtt(GraphMQTT graphMQTT) {
        // Only the first call configures the client; later calls return the cached instance and
        // ignore their graphMQTT argument.
        if (mqtt == null) {
            mqtt = new MQTT();
            mqtt.setBrokerUrl(graphMQTT.getDomain());
            mqtt.setPort(graphMQTT.getPort());
            mqtt.setUsername(graphMQTT.getUsername());
            mqtt.setPassword(graphMQTT.getPassword());
            mqtt.setQos(QOS);
        }
        return mqtt;
    }


}
