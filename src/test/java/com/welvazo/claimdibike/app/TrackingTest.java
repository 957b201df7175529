/*
 * Starts TrackingService by hand after sign-in and listens as the server on the user's MQTT topic
 * through a Paho client on host.broker, gathering each payload in published. fix sends GPS fixes
 * through the LocationManager shadow and runs the clock past the request interval.
 * twentySecondsPass moves the service's private lastUpdate back instead of waiting, and
 * backendAvailable reads the backend's account setting by reflection. The tests cover the 20 s
 * wait and the 1 km accuracy limit, the foreground notification and its not-ready action, the
 * restart alarm when the app is swiped away, cleanup on destroy, and clearing of the location when
 * the providers go off.
 */
package com.welvazo.claimdibike.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvetro.claimdilibrary.response.SettingResponse;
import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.controller.LocationCache;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Location tracking: TrackingService as Login starts it, publishing to the broker that the
 * master data names, its foreground notification and the not-ready action behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    private Host host;
    private MqttClient listener;
    /**
     * The Paho callback adds from the client's own thread while the test reads on the main thread,
     * hence a copy-on-write list.
     */
    private final List<String> published = new CopyOnWriteArrayList<>();
    private ServiceController<TrackingService> tracking;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() throws Exception {
        // listener exists only after signInAndTrack; it disconnects first, while host's broker is
        // still up.
        if (listener != null) listener.disconnect();
        host.stop();
    }

    /** Signs in, runs the TrackingService that Login started and listens on the user's topic as the server does. */
    private BaseActivity signInAndTrack() throws Exception {
        Activity main = host.signIn("clm.surveyor", "Clm#2026");
        Intent started;
        // Drops started services until TrackingService's Intent comes up; if none does, started
        // ends as null and the assertion below reports it.
        do {
            started = shadowOf(host.app).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(TrackingService.class.getName()));
        assertNotNull("Login starts TrackingService", started);
        // The client id is "server", and MemoryPersistence keeps its state in memory only.
        listener = new MqttClient("tcp://127.0.0.1:" + host.broker.getPort(), "server", new MemoryPersistence());
        listener.connect();
        // The topic ends in 1002, the user id that sign-in stores for this account.
        listener.subscribe("telvetro/bike/production/users/1002", (topic, message) -> published.add(new String(message.getPayload())));
        // The service is built from the very Intent that Login sent, then gets create and one
        // start command (flags 0, startId 1).
        tracking = Robolectric.buildService(TrackingService.class, started).create().startCommand(0, 1);
        // 1.5 s lets the service's start-up work run before the first fix arrives.
        host.idle(1500);
        return (BaseActivity) main;
    }

    /** Gives the device a fix, as the GPS does. */
    private void fix(double latitude, double longitude, float accuracy) throws InterruptedException {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow hands the fix to the listeners registered with LocationManager.
        shadowOf(host.app.getSystemService(LocationManager.class)).simulateLocation(location);
        host.idle(100);
        // the location request asks for one update every 10 s at most
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    }

    /** Stands for the 20 s of wall time that the service waits between publishes. */
    private void twentySecondsPass() throws Exception {
        // Moves lastUpdate back by 20000 ms, so a value of 50000 becomes 30000 and the next good
        // fix finds the wait already over.
        Field lastUpdate = TrackingService.class.getDeclaredField("lastUpdate");
        lastUpdate.setAccessible(true);
        lastUpdate.setLong(tracking.get(), lastUpdate.getLong(tracking.get()) - 20000);
    }

    private void awaitPublished(int count) throws InterruptedException {
        // Waits at most 100 rounds of 30 ms, about 3 s, for count messages, then 300 ms more so an
        // extra message would still arrive and fail an exact-size check.
        for (int i = 0; i < 100 && published.size() < count; i++) host.idle(30);
        host.idle(300);
    }

    /** The backend's setting of an account, read in-process. */
    private boolean backendAvailable(String accountId) throws Exception {
        // Follows host.backend's private state, its account(accountId) method and the record's
        // setting field, and returns the setting's isAvailable.
        Field stateField = host.backend.getClass().getDeclaredField("state");
        stateField.setAccessible(true);
        Object state = stateField.get(host.backend);
        Method account = state.getClass().getDeclaredMethod("account", String.class);
        account.setAccessible(true);
        Object record = account.invoke(state, accountId);
        Field setting = record.getClass().getDeclaredField("setting");
        setting.setAccessible(true);
        return ((SettingResponse) setting.get(record)).isAvailable();
    }

    @Test
    public void publishesTheLocationInTheForegroundUntilNotReadyIsTapped() throws Exception {
        BaseActivity main = signInAndTrack();
        // The first fix comes inside the wait and is not published; after the shift, the second
        // fix (accuracy 8) is the one that goes out.
        fix(13.7601, 100.5001, 5);
        twentySecondsPass();
        fix(13.7612, 100.5023, 8);
        awaitPublished(1);

        assertEquals(1, published.size());
        JsonObject message = JsonParser.parseString(published.get(0)).getAsJsonObject();
        assertEquals(13.7612, message.getAsJsonObject("location").get("latitude").getAsDouble(), 1e-9);
        assertEquals(100.5023, message.getAsJsonObject("location").get("longitude").getAsDouble(), 1e-9);
        assertEquals("1002", message.getAsJsonObject("account").get("acc_id").getAsString());
        assertEquals("Suda Claimwong", message.getAsJsonObject("account").get("full_name").getAsString());
        assertEquals("android", message.get("device_type").getAsString());
        // main.location follows the published fix too.
        assertEquals(13.7612, main.location.getLatitude(), 1e-9);

        // The foreground notification exists only once publishing has started (the next test finds
        // none before it); its title and action are checked by their exact text.
        Notification online = shadowOf(tracking.get()).getLastForegroundNotification();
        assertNotNull(online);
        assertEquals("คุณกำลัง ออนไลน์", online.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("ไม่พร้อมรับงาน", online.actions[0].title.toString());
        // Unique work AppServiceWork is queued once, tagged with AppWorker's class name.
        List<WorkInfo> work = WorkManager.getInstance(host.app).getWorkInfosForUniqueWork("AppServiceWork").get();
        assertEquals(1, work.size());
        assertTrue(work.get(0).getTags().contains(AppWorker.class.getName()));

        // Sending the action's PendingIntent turns the account off on the backend and in
        // preferences, where the default true means false must have been written, and the Me badge
        // shows the off text.
        online.actions[0].actionIntent.send();
        host.idle(1500);
        assertFalse(backendAvailable("1002"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(host.app).getBoolean("claim_id_sdk_is_available", true));
        assertEquals(main.getString(R.string.txt_off), ((TextView) main.findViewById(R.id.tvMeBadgeadge)).getText().toString());

        // After not-ready, even a good fix past the wait adds no message, and the service has left
        // the foreground.
        twentySecondsPass();
        fix(13.7620, 100.5030, 5);
        host.idle(500);
        assertEquals(1, published.size());
        assertTrue(shadowOf(tracking.get()).isForegroundStopped());
    }

    @Test
    public void waitsTwentySecondsAndSkipsFixesCoarserThanOneKilometre() throws Exception {
        signInAndTrack();
        // Two good fixes inside the 20 s wait publish nothing and raise no notification.
        fix(13.7601, 100.5001, 5);
        fix(13.7605, 100.5005, 5);
        host.idle(500);
        assertTrue(published.isEmpty());
        assertNull(shadowOf(tracking.get()).getLastForegroundNotification());

        twentySecondsPass();
        // A 1500 m accuracy is coarser than 1 km, so this fix is skipped and LocationCache still
        // holds nothing.
        fix(13.7700, 100.5100, 1500);
        host.idle(500);
        assertTrue(published.isEmpty());
        assertNull(LocationCache.getInstance().getLocation());

        // a coarse fix does not restart the wait, so the next good one goes out at once
        fix(13.7610, 100.5010, 5);
        awaitPublished(1);
        assertEquals(1, published.size());
        assertEquals(13.7610, JsonParser.parseString(published.get(0)).getAsJsonObject()
                .getAsJsonObject("location").get("latitude").getAsDouble(), 1e-9);
    }

    @Test
    public void swipingTheAppAwaySchedulesARestartAndStoppingLeavesNoReceiverOrLocationListener() throws Exception {
        signInAndTrack();
        // now is taken before onTaskRemoved; the alarm must fall within 2000 ms of now plus 10000.
        long now = System.currentTimeMillis();
        tracking.get().onTaskRemoved(new Intent());
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf(host.app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertNotNull(restart);
        assertEquals(AlarmManager.RTC_WAKEUP, restart.getType());
        assertTrue(Math.abs(restart.getTriggerAtMs() - (now + 10000)) < 2000);
        // The alarm's PendingIntent starts TrackingService again.
        assertEquals(TrackingService.class.getName(),
                shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());

        // Holding the cached object shows that after destroy no provider receiver is left and a
        // new fix leaves the very same object in the cache, so no location listener still runs.
        Location known = LocationCache.getInstance().getLocation();
        tracking.destroy();
        assertTrue(shadowOf(host.app).getReceiversForIntent(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION)).isEmpty());
        fix(13.7601, 100.5001, 5);
        assertSame(known, LocationCache.getInstance().getLocation());
    }

    @Test
    public void turningTheLocationOffClearsTheLocation() throws Exception {
        BaseActivity main = signInAndTrack();
        fix(13.7601, 100.5001, 5);
        assertNotNull(LocationCache.getInstance().getLocation());
        LocationManager locationManager = host.app.getSystemService(LocationManager.class);
        // Turning off every provider must clear both LocationCache and the activity's location
        // field.
        for (String provider : locationManager.getAllProviders()) shadowOf(locationManager).setProviderEnabled(provider, false);
        host.idle(300);
        assertNull(LocationCache.getInstance().getLocation());
        assertNull(main.location);
    }
}
