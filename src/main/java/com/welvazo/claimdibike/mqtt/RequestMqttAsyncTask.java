/*
 * Wraps a Paho MqttClient in a one-shot AsyncTask that opens the connection on a background
 * thread, then keeps the client for subscribing, unsubscribing, publishing and reconnecting.
 * connect() executes the task the first time, while its status is PENDING, and afterwards hands
 * off to reconnect(), which only acts once the task has FINISHED. The topic list inside the shared
 * MQTT configuration is the single source for every subscribe, including the resubscribe after
 * each reconnect. Paho callbacks for lost connections, arriving messages, finished deliveries and
 * completed connects are forwarded to one callbackConnecting listener, and failures from any step
 * go to its onFailure. The configuration must be supplied through the three-argument constructor
 * or init before connect, or connect starts nothing.
 */
package com.welvazo.claimdibike.mqtt;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.TelveTroError;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

public class RequestMqttAsyncTask extends AsyncTask<Void, Void, Boolean>
        implements MqttCallbackExtended {

    public static final String DEBUG_TAG = "Mqtt";
    public static final String DEBUG_TAG_PUBLISH = "Publish";

    private Context context;
    /**
     * Created lazily by getInstance; init, addCallback, connect and subscribe return this field
     * rather than this, so a call chain refers to the getInstance object, not necessarily the one
     * the call was made on.
     */
    private static RequestMqttAsyncTask instance = null;
    /**
     * Static, so a value written by the constructor or init on any instance is the configuration
     * every instance reads.
     */
    private static MQTT mqtt;
    private MqttClient mClient;
    private MqttDefaultFilePersistence mDataStore;
    private MqttTopic mqttTopic;
    private MqttConnectOptions options;
    /**
     * Passes the random client id through unchanged.
     */
    private static final String DEVICE_ID_FORMAT = "%s";
    /**
     * True from the start of doInBackground until onPostExecute; publish ignores calls during this
     * window.
     */
    private boolean isConnecting;
    /**
     * Keeps reconnect from starting a second connect thread while one is running; the thread
     * clears it on both success and failure.
     */
    private boolean isReConnecting;
    /**
     * True from a lost connection until Paho's automatic reconnect completes; reconnect() stays
     * idle meanwhile.
     */
    private volatile boolean isAutoReconnecting;
    /**
     * Set when doInBackground has already reported its failure, so onPostExecute does not report
     * it again.
     */
    private boolean isFailureReported;
    private callbackConnecting callbackConnecting;

    public RequestMqttAsyncTask(Context context) {
        this.context = context;
    }

    public RequestMqttAsyncTask(Context context, MQTT mqtt, callbackConnecting callbackConnecting) {
        this.context = context;
        this.mqtt = mqtt;
        this.callbackConnecting = callbackConnecting;
    }

    /**
     * Uses the application context, which lives as long as the process; once the instance exists,
     * the context argument of later calls is ignored.
     */
    public static RequestMqttAsyncTask getInstance(Context context) {
        if (instance == null) {
            instance = new RequestMqttAsyncTask(context.getApplicationContext());
        }
        return instance;
    }

    public RequestMqttAsyncTask init(MQTT mqtt) {
        this.mqtt = mqtt;
        return instance;
    }

    public RequestMqttAsyncTask addCallback(RequestMqttAsyncTask.callbackConnecting callbackConnecting) {
        this.callbackConnecting = callbackConnecting;
        return instance;
    }

    /**
     * An AsyncTask can execute only once, so while PENDING it runs on the shared thread pool, and
     * afterwards the call becomes a reconnect attempt. If mqtt is null while PENDING, nothing runs
     * and the status stays PENDING, so a later call can still execute the task.
     */
    public RequestMqttAsyncTask connect() {
        if (getStatus() == Status.PENDING) {
            Logger.logInfo("PENDDING");
            if (mqtt != null) {
                Logger.logInfo("execute");
                executeOnExecutor(THREAD_POOL_EXECUTOR);
            }

        } else {
            reconnect();
        }
        return instance;
    }

    /**
     * Stores the topic only if no equal entry exists, then subscribes the whole list. When not
     * connected, the topic is just kept and gets subscribed after connecting; for example, with
     * list [a], subscribe("a") keeps [a] and subscribes a again.
     */
    public RequestMqttAsyncTask subscribe(String topic) {
        if (mqtt != null) {
            if (mqtt.getSubscribeTopicList().size() > 0) {
                boolean isDuplicate = false;
                for (String t : mqtt.getSubscribeTopicList()) {
                    if (t.equals(topic)) {
                        isDuplicate = true;
                        break;
                    }
                }
                if (!isDuplicate) {
                    mqtt.getSubscribeTopicList().add(topic);
                }
            } else {
                mqtt.getSubscribeTopicList().add(topic);
            }
            subscribeTopic();
        }

        return instance;

    }

    /**
     * Unlike the single-topic version, this stores the topics only when connected and the array is
     * non-empty, and has no duplicate check, so repeats can appear in the list; the unsubscribe
     * methods' removeAll drops every copy.
     */
    public RequestMqttAsyncTask subscribe(String[] topics) {
        if (mqtt != null) {
            if (mClient != null && mClient.isConnected() && topics.length > 0) {
                try {
                    // The topics are added before the subscribe call, so if it throws they stay in
                    // the list and are subscribed on the next reconnect.
                    mqtt.getSubscribeTopicList().addAll(Arrays.asList(topics));
                    mClient.subscribe(topics);
                    Logger.logInfo(DEBUG_TAG, "Mqtt is subscribe " + Arrays.toString(topics));
                } catch (MqttException e) {
                    e.printStackTrace();
                    if (callbackConnecting != null) {
                        callbackConnecting.onFailure(new TelveTroError(e.getMessage()));
                    }
                }
            }
        }

        return instance;

    }

    /**
     * Subscribes the full stored list in one call; used after the first connect, after an
     * automatic reconnect, and by subscribe(String). Without a connected client it does nothing.
     */
    private void subscribeTopic() {
        Logger.logInfo(DEBUG_TAG, "subscribeTopic to do");
        if (mqtt != null) {
            if (mClient != null && mClient.isConnected()) {
                Logger.logInfo(DEBUG_TAG, "subscribeTopic to do connect");
                if (getSubscribeTopicList().length > 0) {
                    try {
                        mClient.subscribe(getSubscribeTopicList());
                        Logger.logInfo(DEBUG_TAG, "Mqtt is subscribe" + Arrays.toString(getSubscribeTopicList()));

                    } catch (MqttException e) {
                        e.printStackTrace();
                        if (callbackConnecting != null) {
                            callbackConnecting.onFailure(new TelveTroError(e.getMessage()));
                        }
                    }
                }
            }
        }

    }

    public void unSubscribeTopic(String topic) {
        if (mqtt != null) {
            if (mClient != null && mClient.isConnected()) {
                try {
                    // The topic is removed from the subscribe list, so a later subscribeTopic or
                    // reconnect does not subscribe it again.
                    mClient.unsubscribe(topic);
                    mqtt.getSubscribeTopicList().removeAll(Collections.singleton(topic));
                    Logger.logInfo(DEBUG_TAG, "Mqtt is unsubscribe " + topic);
                } catch (MqttException e) {
                    e.printStackTrace();
                    if (callbackConnecting != null) {
                        callbackConnecting.onFailure(new TelveTroError(e.getMessage()));
                    }
                }
            }
        }

    }

    /**
     * Removes every copy of each given topic from the list only after the broker call succeeds; on
     * failure the list keeps them.
     */
    public void unSubscribeTopic(String[] topic) {
        if (mqtt != null) {
            if (mClient != null && mClient.isConnected()) {
                try {
                    mClient.unsubscribe(topic);
                    mqtt.getSubscribeTopicList().removeAll(Arrays.asList(topic));
                    Logger.logInfo(DEBUG_TAG, "Mqtt is unsubscribe" + Arrays.toString(topic));
                } catch (MqttException e) {
                    e.printStackTrace();
                    if (callbackConnecting != null) {
                        callbackConnecting.onFailure(new TelveTroError(e.getMessage()));
                    }
                }
            }
        }

    }

    /**
     * Copies the list into an array for Paho's subscribe; mqtt must be non-null here.
     */
    private String[] getSubscribeTopicList() {
        return mqtt.getSubscribeTopicList().toArray(new String[mqtt.getSubscribeTopicList().size()]);
    }

    /**
     * Acts only when the client exists but is disconnected, options were built by doInBackground,
     * a network is up, the task has FINISHED, and neither this method's thread nor Paho's
     * automatic reconnect is already running. Otherwise the call is silently ignored.
     */
    public void reconnect() {
        if (mClient != null && !mClient.isConnected()) {
            if (options != null)
                if (checkConnection(context)) {
                    if (getStatus() == Status.FINISHED) {
                        if (!isReConnecting && !isAutoReconnecting) {
                            isReConnecting = true;
                            // The blocking connect runs on its own thread because callers such as
                            // publish may be on the main thread.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mClient.connect(options);
                                        // The options use a clean session, so the stored topics
                                        // are subscribed again right after connecting.
                                        mClient.subscribe(getSubscribeTopicList());
                                        Logger.logInfo(DEBUG_TAG, "Mqtt is reconnect Success");
                                        isReConnecting = false;
                                    } catch (MqttException e) {
                                        e.printStackTrace();
                                        if (callbackConnecting != null) {
                                            callbackConnecting.onFailure(new TelveTroError(e.getMessage()));
                                        }
                                        Logger.logInfo(DEBUG_TAG, "Mqtt is reconnect Fail");
                                        isReConnecting = false;
                                    }
                                }
                            });
                            thread.start();
                        }
                    }

                }
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean isSuccess = false;
        try {
            isConnecting = true;
            // The cache directory holds Paho's file persistence; if it neither exists nor can be
            // created, mDataStore stays null and no client is built.
            File cacheDir = context.getCacheDir();
            if (cacheDir.exists()) {
                mDataStore = new MqttDefaultFilePersistence(context.getCacheDir().getAbsolutePath());
            } else if (cacheDir.mkdirs()) {
                mDataStore = new MqttDefaultFilePersistence(context.getCacheDir().getAbsolutePath());
            }

            if (mqtt != null) {
                // Keep-alive is 60 seconds, and automatic reconnect lets Paho restore the
                // connection itself, reporting through connectionLost and then connectComplete.
                options = new MqttConnectOptions();
                options.setUserName(mqtt.getUsername());
                // The configuration must provide a non-null password.
                options.setPassword(mqtt.getPassword().toCharArray());
                options.setCleanSession(true);
                options.setKeepAliveInterval(60);
                options.setAutomaticReconnect(true);
                final String deviceId = String.format(DEVICE_ID_FORMAT, randomClientId());
                if (mDataStore != null) {
                    Logger.logInfo(DEBUG_TAG, "Mqtt URL " + mqtt.getUrl());
                    Logger.logInfo(DEBUG_TAG, "Mqtt DeviceId " + deviceId);
                    mClient = new MqttClient(mqtt.getUrl(), deviceId, mDataStore);
                }
                // This connect blocks the background thread; onPostExecute reports the resulting
                // first connection through onConnected.
                mClient.connect(options);
                mClient.setCallback(this);
            }
        } catch (MqttPersistenceException e) {
            e.printStackTrace();
            // A failure here also reaches onPostExecute with false; the flag keeps it from
            // reporting onFailure a second time.
            isFailureReported = true;
            if (callbackConnecting != null) {
                callbackConnecting.onFailure(new TelveTroError(e.getMessage()));
            }
            return false;
        } catch (MqttException e) {
            e.printStackTrace();
            isFailureReported = true;
            if (callbackConnecting != null) {
                callbackConnecting.onFailure(new TelveTroError(e.getMessage()));
            }
            return false;
        }
        // Success requires a connected client; when mqtt is null this returns false and
        // onPostExecute reports onFailure with an empty message.
        if (mClient != null && mClient.isConnected()) {
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        isConnecting = false;
        if (aBoolean) {
            Logger.logInfo(DEBUG_TAG, "Mqtt is Connect");
            subscribeTopic();
            if (callbackConnecting != null) {
                callbackConnecting.onConnected();
            }
        } else {
            Logger.logInfo(DEBUG_TAG, "Mqtt is Fail");
            if (callbackConnecting != null && !isFailureReported) {
                callbackConnecting.onFailure(new TelveTroError(""));
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Logger.logInfo(DEBUG_TAG, "RequestAsyncTask Cancel");
    }

    /**
     * Messages are not queued: during the first connect they are dropped, and when disconnected
     * the call only starts a reconnect. The payload uses the platform default charset of getBytes,
     * and the QoS comes from the configuration.
     */
    public void publish(String resultTopic, String resultPayload) {
        try {
            if (!isConnecting) {
                if (mClient != null && mClient.isConnected()) {
                    Logger.logInfo(DEBUG_TAG_PUBLISH, resultTopic);
                    Logger.logInfo(DEBUG_TAG_PUBLISH, resultPayload);
                    mqttTopic = mClient.getTopic(resultTopic);
                    byte[] encodedPayload = resultPayload.getBytes();
                    MqttMessage message = new MqttMessage(encodedPayload);
                    message.setQos(mqtt.getQos());
                    mqttTopic.publish(message);
                } else {
                    reconnect();
                }
            }
        } catch (MqttException e) {
            e.printStackTrace();
            if (callbackConnecting != null) {
                callbackConnecting.onFailure(new TelveTroError(e.getMessage()));
            }
        }

    }

    @Override
    public void connectionLost(Throwable cause) {
        Logger.logInfo(DEBUG_TAG, "connectionLost" + cause.getMessage());
        isAutoReconnecting = true;
        disconnect();
        if (callbackConnecting != null) {
            callbackConnecting.onConnectionLost();
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        Logger.logInfo(DEBUG_TAG, "messageArrived" + topic);
        if (callbackConnecting != null) {
            callbackConnecting.onMessageArrived(topic, message);
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        Logger.logInfo(DEBUG_TAG, "deliveryComplete");
        if (callbackConnecting != null) {
            callbackConnecting.onDeliveryComplete(token);
        }
    }

    public boolean isConnected() {
        if (mClient != null && mClient.isConnected()) {
            return true;
        }
        return false;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    /**
     * Synchronized so two callers cannot disconnect the same client at once; a client that is not
     * connected is left alone.
     */
    public synchronized void disconnect() {
        try {
            if (mClient != null && mClient.isConnected()) {
                mClient.disconnect();
                Logger.logInfo(DEBUG_TAG, "Mqtt is disconnect Success");

            }
        } catch (MqttException e) {
            e.printStackTrace();
            Logger.logInfo(DEBUG_TAG, "Mqtt is disconnect Error");
            if (callbackConnecting != null) {
                callbackConnecting.onFailure(new TelveTroError(e.getMessage()));
            }

        }
    }

    /**
     * Tries Wi-Fi, then mobile, then the active network, returning true on the first connected
     * one; any exception, such as a missing permission, counts as no connection.
     */
    private boolean checkConnection(Context context) {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
            networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
            networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    // 23 characters: the MQTT 3.1 client id length limit
    public String randomClientId() {
        // A UUID string has 36 characters; removing its 4 hyphens leaves 32 hex digits, of which
        // the first 23 are kept.
        return UUID.randomUUID()
                .toString().replaceAll("-", "").substring(0, 23);
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        Logger.logInfo(DEBUG_TAG, "connectComplete " + reconnect);
        isAutoReconnecting = false;
        if (reconnect) {
            // With a clean session the broker dropped the subscriptions, so the list is
            // subscribed again.
            subscribeTopic();
        }
        if (callbackConnecting != null) {
            callbackConnecting.onConnected();
        }
    }

    /**
     * Methods may be called from the task's background thread, the reconnect thread or Paho's
     * threads, as well as the main thread, so implementations must not assume the main thread.
     */
    public interface callbackConnecting {
        void onConnected();

        void onFailure(TelveTroError telveTroError);

        void onConnectionLost();

        void onMessageArrived(String topic, MqttMessage message);

        void onDeliveryComplete(IMqttDeliveryToken token);
    }
}
