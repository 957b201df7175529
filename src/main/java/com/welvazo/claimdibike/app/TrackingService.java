/*
 * Runs in the background to turn location fixes into MQTT publishes and to keep the rest of the
 * app updated with the latest fix. onCreate schedules periodic work, subscribes to
 * LocationProvider and registers a receiver for connectivity and location-provider changes.
 * onStartCommand loads preferences, connects MQTT and creates a worker thread. Each fix enters
 * onLocationUpdate, which drops inaccurate fixes, publishes at most about once every 20 seconds,
 * and moves the service into or out of the foreground depending on a stored flag. Every fix, or
 * null when none is usable, ends in sendToActionLocation, which updates a static copy,
 * LocationCache and, while the tasks screen is active, LocationBus.
 */
package com.welvazo.claimdibike.app;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.eventbus.LocationBus;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.common.provider.LocationProvider;
import com.welvazo.claimdibike.controller.LocationCache;
import com.welvazo.claimdibike.entity.CurrentLocationEntity;
import com.welvazo.claimdibike.mqtt.MQTTHelper;
import com.welvazo.claimdibike.mqtt.MqttConfig;
import com.welvazo.claimdibike.mqtt.RequestMqttAsyncTask;
import com.welvazo.claimdibike.notification.NotificationClickBroadcast;
import com.welvazo.claimdibike.repository.MQTTRepo;
import com.telvetro.claimdilibrary.graph.GraphMQTT;

import java.util.concurrent.TimeUnit;

public class TrackingService extends Service implements LocationProvider.LocationUpdateListener {

    private static final String TAG = "Tracking";
    private static final String TAG1 = "Tracking1";

    /**
     * Tracks whether start() has put the service in the foreground, so start() and stop() each run
     * only on a real change of state.
     */
    boolean startForeground = false;
    private Context context;
    private Handler mServiceHandler;
    /**
     * Guards against registering the receiver twice, since both onCreate and onStartCommand
     * register it, and against unregistering it when it is not registered.
     */
    private boolean receiverRegistered = false;
    private long index = 0;
    private SharedPreferences preferences;
    /**
     * Time in milliseconds of the last publish; 0 means no fix has been seen yet and is replaced
     * on the first fix.
     */
    private long lastUpdate = 0;

    public TrackingService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Runs on every service creation; the REPLACE policy in scheduleWork means each creation
        // resets the existing periodic schedule rather than adding a second one.
        scheduleWork();

        Logger.logInfo(TAG1, "Service Created.");
        try {

            // Location.
            LocationProvider.getInstance().addLocationUpdate(this);
            LocationProvider.getInstance().startLocationUpdates();

            registerConnectivityReceiver();
        } catch (Exception e) {
            Logger.logError(TAG1, "start Service Exception" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        Logger.logInfo(TAG1, "onDestroyServices");
        try {
            if (mServiceHandler != null) {
                // Drops pending work before quitting the looper so nothing queued runs on a dead
                // thread.
                mServiceHandler.removeCallbacksAndMessages(null);
                mServiceHandler.getLooper().quit();
            }

            unregisterConnectivityReceiver();
            LocationProvider.getInstance().removeLocationUpdate();
            LocationProvider.getInstance().stopLocationUpdates();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logInfo(TAG1, "OnStartCommand.");
        // onLocationUpdate reads these preferences, so it relies on onStartCommand having run
        // first.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs on every start command, so each restart re-initialises and reconnects the MQTT
        // client.
        connectToMQTT();
        registerConnectivityReceiver();
        // Creates the worker thread only once, even though onStartCommand can run many times for
        // one service instance.
        if (mServiceHandler == null) {
            HandlerThread threadHandler = new HandlerThread(TAG);
            threadHandler.start();
            mServiceHandler = new Handler(threadHandler.getLooper());
        }
        // Asks the system to recreate the service after it is killed; the intent passed on
        // recreation can then be null.
        return START_STICKY;
    }

    private void registerConnectivityReceiver() {
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        registerReceiver(mConnectivityReceiver, filter);
        receiverRegistered = true;
    }

    private void unregisterConnectivityReceiver() {
        if (mConnectivityReceiver != null && receiverRegistered) {
            unregisterReceiver(mConnectivityReceiver);
            receiverRegistered = false;
        }
    }

    private void connectToMQTT() {
        // When the repository has no stored configuration it returns null and no connection is
        // attempted.
        MQTTRepo mqttRepo = new MQTTRepo(this);
        GraphMQTT graphMQTT = mqttRepo.getDomainAndConfig();
        if (graphMQTT != null) {

            RequestMqttAsyncTask.getInstance(context)
                    .init(MqttConfig.createMqtt(graphMQTT))
                    .connect();
        }
    }

    private final BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // PROVIDERS_CHANGED_ACTION covers location providers being switched on or off; every
            // other action reaching this receiver is the connectivity change.
            if (intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                Logger.logInfo("network chnage");
                final String enabledLocationProviders = Settings.Secure.getString(
                        getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

                // An empty provider list means no location provider is enabled, so the shared
                // location is cleared; any non-empty list restarts updates.
                if (enabledLocationProviders.isEmpty()) {

                    // GPS is turned off -- clear the current location

                    sendToActionLocation(null);
                } else {

                    // GPS is turned on -- register the listener
                    LocationProvider.getInstance().startLocationUpdates();
                }

            } else {

                ConnectivityManager cm =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                // No active network gives null, which counts as disconnected; updates are
                // restarted only when a network is connected or connecting.
                boolean isConnected = activeNetwork != null &&
                        activeNetwork.isConnectedOrConnecting();

                if (isConnected)
                    LocationProvider.getInstance().startLocationUpdates();
            }
        }
    };

    /**
     * Static, so the last fix stays readable through getLocation from anywhere in the process; it
     * is null until a usable fix arrives or after one is cleared.
     */
    private static Location mLocation;

    public static Location getLocation(Context context) {
        return mLocation;
    }


    /**
     * Stores the fix, or null, in the static field and the cache; it is posted on LocationBus only
     * while the application reports the tasks screen as active.
     */
    private void sendToActionLocation(Location location) {
        mLocation = location;
        LocationCache.getInstance().setLocation(mLocation);
        AppStart appController = null;

        if (getApplication() != null) {
            appController = (AppStart) getApplication();
        }

        if (appController != null && appController.isMyTasksActive()) {
            if (appController.isMyTasksActive()) {
                LocationBus.getInstance().send(new CurrentLocationEntity(location));
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Stops receiving broadcasts before the task goes away, so the restart below starts from
        // an unregistered receiver.
        unregisterConnectivityReceiver();

        Logger.logInfo(TAG1, "onTaskRemoved");
        Intent restartServiceIntent = new Intent(getApplicationContext(), TrackingService.class);
        // FLAG_ONE_SHOT lets the pending intent fire once; request code 1001 identifies it among
        // other service pending intents from this app.
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(),
                1001, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device to restart the service 10000 ms, or 10 seconds, after the
        // task is removed.
        alarmService.set(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + 10000,
                restartServicePendingIntent);
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Builds an ongoing notification whose single action broadcasts to NotificationClickBroadcast,
     * then promotes the service to the foreground under notification id 200.
     */
    public void start() {

        NotificationCompat.Builder nBuilder;
        // Notification channels exist only from Android O, so older versions use the builder
        // without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String CHANNEL_ID = "ID";
            String CHANNEL_NAME = "Name";


            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            channel.setLockscreenVisibility(0);
            channel.setShowBadge(false);

            nm.createNotificationChannel(channel);
            nBuilder = new NotificationCompat.Builder(this, channel.getId());
        } else {
            nBuilder = new NotificationCompat.Builder(this);
        }

        Intent notificationIntent = new Intent(this, NotificationClickBroadcast.class);
        notificationIntent.setAction("com.welvazo.claimdibike.notification.NotReadyToWork");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Action action = new NotificationCompat.Action(R.drawable.ic_delete, "ไม่พร้อมรับงาน"
                , pendingIntent);

        nBuilder
                .setSmallIcon(R.drawable.ic_app_bike)
                .setContentTitle("คุณกำลัง ออนไลน์")
                .addAction(action)
                .setDefaults(Notification.DEFAULT_ALL)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH);

        Notification notification = nBuilder.build();


        // From Android Q the foreground service type must be given; location marks this service as
        // one that uses location while in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(200, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(200, notification);
        }
        startForeground = true;
    }

    public void stop() {
        // STOP_FOREGROUND_REMOVE exists from Android N; older versions pass true, which also
        // removes the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }

        startForeground = false;
    }

    @Override
    public void onLocationUpdate(Location location) {

        // The first fix only starts the clock, so the earliest publish happens at least 20 seconds
        // after it.
        if (lastUpdate == 0) {
            lastUpdate = System.currentTimeMillis();
        }

        long diff = System.currentTimeMillis() - lastUpdate;
        // Truncates to whole seconds: a gap of 19999 ms gives 19 and is skipped, while 20000 ms
        // gives 20 and is published.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);

        // A fix reported as less accurate than 1000 metres is treated like no fix, so it is
        // neither published nor cached.
        if (location == null || location.getAccuracy() > 1000.0f) {
            Logger.logInfo(TAG, "location not sure");
            location = null;
        }

        if (seconds >= 20) {
            Logger.logInfo("Time", "update " + seconds);
            if (location != null) {
                Logger.logInfo(TAG, "location sure");
                Logger.logInfo(TAG, location.getLatitude() + "," + location.getLongitude());
                Logger.logInfo(TAG, "Accuracy : " + location.getAccuracy());

                String topic = MQTTHelper.getTopic(preferences);
                String message = MQTTHelper.getMessageToPublish(preferences, location);

                if (RequestMqttAsyncTask.getInstance(context).isConnected()) {
                    // The stored flag decides the foreground state: true publishes and promotes
                    // the service after the first publish, false demotes it.
                    if (preferences.getBoolean("claim_id_sdk_is_available", false)) {
                        if (topic != null && message != null) {
                            RequestMqttAsyncTask.getInstance(context).publish(topic, message);
                            if (!startForeground) {
                                start();
                            }
                        }
                    } else {
                        if (startForeground) {
                            stop();
                        }
                    }
                } else {
                    Logger.logInfo("Re Connect Mqtt");
                    // Disconnects before connecting so a half-open client is reset instead of
                    // stacking a second connection.
                    RequestMqttAsyncTask.getInstance(context).disconnect();
                    RequestMqttAsyncTask.getInstance(context).connect();
                }

                // Updated only for a usable fix; after a rejected fix at 25 seconds, the next
                // usable fix still counts as overdue and is published at once.
                lastUpdate = System.currentTimeMillis();
            }
        } else {
            Logger.logInfo("Time", "diff " + seconds);
        }

        // Runs for every fix, so a rejected fix passes null and clears the shared location.
        sendToActionLocation(location);
    }

    @Override
    public void onConnected() {
        // Seeds the shared location from the last known fix; it keeps the fix only when accuracy
        // is below 1000 metres, otherwise it clears it.
        LocationProvider.getInstance().getLastLocation(location -> {

            if (location != null) {
                if (location.getAccuracy() < 1000.0f) {
                    sendToActionLocation(location);
                } else {
                    sendToActionLocation(null);
                }
            } else {
                sendToActionLocation(null);
            }
        });
    }

    private void scheduleWork() {
        Constraints constraint = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiresCharging(false)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Fifteen minutes is the shortest interval WorkManager allows for periodic work; each run
        // waits for a connected network and a battery that is not low.
        PeriodicWorkRequest periodicWork = new PeriodicWorkRequest.Builder(AppWorker.class, 15, TimeUnit.MINUTES)
                .setConstraints(constraint)
                .build();
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.enqueueUniquePeriodicWork("AppServiceWork", ExistingPeriodicWorkPolicy.REPLACE, periodicWork);
        Logger.logInfo(TAG1, "Work scheduled.");
    }

}
