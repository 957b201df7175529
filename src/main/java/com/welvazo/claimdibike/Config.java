/*
 * Collects the production build settings as public static final constants for other classes to
 * read. The mode, the log target and both MQTT topic parts all name production, so changing
 * environment means changing these values together.
 */
package com.welvazo.claimdibike;

import com.telvetro.claimdilibrary.model.AuthenticationModel;

public class Config {
    public final static String FIREBASE_SERVER_LOG = "production";
    public final static AuthenticationModel.ApplicationMode MODE = AuthenticationModel.ApplicationMode.Production;

    public final static boolean IS_SHOWN_LOG = true;
    public final static String FILE_PROVIDER = "com.welvazo.claimdibike.fileprovider";
    public final static String TOPIC_MQTT = "telvetro/bike/production/";
    public final static String TOPIC_SUBSCRIBES = "_prd";
    public final static String DOMAIN_SCAN_QR = "http://scan.vendor.example/";

}
