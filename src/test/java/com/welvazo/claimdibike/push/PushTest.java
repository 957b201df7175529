/*
 * Delivers data pushes, built from key/value extras, to PushMessagingService. Each push arrives
 * either with the signed-in main screen in front or with it paused and stopped. The tests then
 * check what each push leaves behind: posted notifications, started activities, vibration, the
 * news badge, stored notes and preferences. setUp signs in and drains the activity starts that
 * signing in caused, so later start checks see only what a push opened. The last test sends the
 * RECEIVE broadcast instead and reads the auto-assign log back from the realtime database.
 */
package com.welvazo.claimdibike.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.SplashScreen;
import com.welvazo.claimdibike.app.claim.ClaimLiveDetail;
import com.welvazo.claimdibike.common.DateUtils;
import com.welvazo.claimdibike.controller.NoteNotifyManager;
import com.welvazo.claimdibike.entity.Notify;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Push messages: data pushes delivered to PushMessagingService as the messaging service does,
 * with the app in front or away, the alert screens they open, and the auto-assign broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Host host;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        main = host.signIn("clm.surveyor", "Clm#2026");
        // getNextStartedActivity removes one recorded start per call, so looping until null
        // empties the queue.
        while (shadowOf(host.app).getNextStartedActivity() != null) {
            // the screens that signing in opened are shown already
        }
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The user leaves the app with the Home button. */
    private void leaveTheApp() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing then stopping, in lifecycle order, puts the main screen in the background
        // without finishing it; the tests treat this as the app being away.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
    }

    /** Delivers a data push to the app's messaging service. */
    private void push(String... keysAndValues) throws InterruptedException {
        Intent intent = new Intent(host.app, PushMessagingService.class);
        // Arguments pair up as key then value; an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        // Runs a new service instance through create, one start command (flags 0, start id 1) and
        // destroy. The idle that follows lets the work the service posted finish before the
        // assertions.
        Robolectric.buildService(PushMessagingService.class, intent).create().startCommand(0, 1).destroy();
        host.idle(300);
    }

    private List<Notification> tray() {
        // Every notification currently posted, as the shadow NotificationManager records them;
        // tests compare the count after each push.
        return shadowOf(host.app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private boolean vibrating() {
        return shadowOf(host.app.getSystemService(Vibrator.class)).isVibrating();
    }

    private String newsBadge() {
        // The in-app test parses this text as an integer, so it must hold a plain number.
        return ((TextView) main.findViewById(R.id.tvNewsBadge)).getText().toString();
    }

    @Test
    public void aClaimAssignedNowRingsOverTheLockScreenAndOpensTheTask() throws Exception {
        leaveTheApp();
        push("type", "1001", "message", "New claim near you", "task_id", "50106", "task_type_id", "FRS",
                "task_action_id", "1001", "schedule_place", "Wat Pho, Phra Nakhon", "brand_name", "Honda",
                "car_regis", "1KL 8642", "car_regis_province_name", "Bangkok");

        assertEquals(1, tray().size());
        Notification notification = tray().get(0);
        assertEquals("Claim Bike", notification.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("New claim near you", notification.extras.getString(NotificationCompat.EXTRA_TEXT));
        // The notification's tap target is a PendingIntent. Its saved intent shows that it reopens
        // the app through SplashScreen, carrying the push as a PushData parcel with task id 50106.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), tapped.getComponent().getClassName());
        assertEquals("50106", ((PushData) tapped.getParcelableExtra(PushMessagingService.PUSH_DATA)).getTaskId());

        // The alert opens without a tap on the notification, even though the main screen is
        // stopped.
        Activity alert = host.follow(2000);
        assertTrue(alert instanceof AssignTaskActivity);
        List<String> texts = Host.texts(alert);
        // The full text list is the failure message, so a missing field shows what was rendered
        // instead.
        assertTrue(texts.toString(), texts.containsAll(List.of("New claim near you", "Task ID: 50106", "Honda", "1KL 8642", "Bangkok", "Wat Pho, Phra Nakhon")));
        assertTrue(vibrating());

        // Tapping the view button silences the vibration and finishes the alert. Then the splash
        // screen, the main screen and the task detail open in turn.
        host.tap(alert, alert.getString(R.string.btn_view_task));
        assertFalse(vibrating());
        assertTrue(alert.isFinishing());
        assertTrue(host.follow(3000) instanceof SplashScreen);
        host.follow(20000); // the main screen, which opens the task
        Activity detail = host.follow(5000);
        assertTrue(detail instanceof ClaimLiveDetail);
        // Lets the detail screen load task 50106 before its text is read.
        host.idle(1000);
        assertTrue(Host.texts(detail).contains("Task ID: 50106"));
    }

    @Test
    public void anAutoAcceptedClaimShowsItsDistanceAndTimeAndOkOpensTheTask() throws Exception {
        leaveTheApp();
        push("type", "1013", "message", "Task accepted for you", "task_id", "50106", "task_type_id", "FRS",
                "task_action_id", "1001", "distance_text", "1.7 km", "expect_time", "15 min");

        assertEquals(1, tray().size());
        Activity alert = host.follow(2000);
        assertTrue(alert instanceof AutoAcceptTaskActivity);
        // expect_time is shown with a prefix, so "15 min" appears as "Arrive within 15 min", while
        // distance_text appears unchanged.
        assertTrue(Host.texts(alert).containsAll(List.of("1.7 km", "Arrive within 15 min")));
        host.tap(alert, alert.getString(R.string.ok));
        // OK starts SplashScreen directly. Its PushData is flagged to open the task detail and
        // keeps type 1013.
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        PushData data = next.getParcelableExtra(PushMessagingService.PUSH_DATA);
        assertTrue(data.isOpenToTaskDetail());
        assertEquals("1013", data.getType());
    }

    @Test
    public void awayFromTheAppOnlyAClaimForNowRingsAndNotesAreKept() throws Exception {
        leaveTheApp();
        // Four pushes while away: type 1001 with task type INS, type 1001 with action 1004, type
        // 1009 and type 1008.
        push("type", "1001", "message", "Inspection for you", "task_id", "50002", "task_type_id", "INS", "task_action_id", "1001");
        push("type", "1001", "message", "Claim for later", "task_id", "50102", "task_type_id", "FRS", "task_action_id", "1004");
        push("type", "1009", "message", "Bring the claim form", "task_id", "50103");
        push("type", "1008", "message", "Read the new rules", "id", "304", "title", "Photo rules");

        // None of the four starts an activity, yet each posts its own notification, so four stay
        // in the tray.
        assertNull(shadowOf(host.app).getNextStartedActivity());
        assertEquals(4, tray().size());
        // The 1008 notification takes its title from the push's title extra and its text from
        // message.
        Notification announcement = tray().stream()
                .filter(n -> "Photo rules".equals(n.extras.getString(NotificationCompat.EXTRA_TITLE))).findFirst().get();
        assertEquals("Read the new rules", announcement.extras.getString(NotificationCompat.EXTRA_TEXT));
        // Its tap intent names no component, unlike the claim notification that targets
        // SplashScreen.
        assertNull(shadowOf(announcement.contentIntent).getSavedIntent().getComponent());
        // Only the 1009 push is stored as a note, with its task id and message.
        List<Notify> notes = new NoteNotifyManager(host.app).getNoteNotify();
        assertEquals(1, notes.size());
        assertEquals("50103", notes.get(0).getTaskId());
        assertEquals("Bring the claim form", notes.get(0).getMessage());
        // The 1008 push's id is recorded, in quotes, inside the "news_new" preference string.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(host.app).getString("news_new", "").contains("\"304\""));
    }

    @Test
    public void inTheAppPushesUpdateTheScreenInsteadOfTheTray() throws Exception {
        // The starting number depends on what signing in loaded, so every check is relative to it.
        int badge = Integer.parseInt(newsBadge());
        push("message", "Call the office", "task_id", "50103"); // a push without a type changes nothing
        assertEquals(String.valueOf(badge), newsBadge());
        push("type", "1008", "message", "Read the new rules", "id", "304", "title", "Photo rules");
        assertEquals(String.valueOf(badge + 1), newsBadge());
        // Repeating announcement id 304 leaves the badge at one more, so a duplicate id is not
        // counted twice.
        push("type", "1008", "message", "Read the new rules", "id", "304", "title", "Photo rules");
        assertEquals(String.valueOf(badge + 1), newsBadge());
        // A 1009 note also raises the badge, and the note store then holds one unread note.
        push("type", "1009", "message", "Bring the claim form", "task_id", "50103");
        assertEquals(String.valueOf(badge + 2), newsBadge());
        assertEquals(1, new NoteNotifyManager(host.app).getCountNotRead());

        // With the app in front, this push vibrates but opens no screen.
        push("type", "1010", "message", "A task near you", "task_id", "50101", "task_type_id", "FRS", "task_action_id", "1001");
        assertTrue(vibrating());
        assertNull(shadowOf(host.app).getNextStartedActivity());

        // Pushed in front, 1013 opens the auto-accept screen at once. Together with the earlier
        // pushes, this test leaves the tray empty.
        push("type", "1013", "message", "Task accepted for you", "task_id", "50106", "task_type_id", "FRS",
                "task_action_id", "1001", "distance_text", "1.7 km", "expect_time", "15 min");
        Activity notice = host.follow(2000);
        assertTrue(notice instanceof AutoAcceptTaskActivity);
        assertTrue(Host.texts(notice).contains("1.7 km"));
        assertTrue(tray().isEmpty());
    }

    @Test
    public void theAutoAssignBroadcastIsLoggedAndRingsOnlyWhileTheAppIsAway() throws Exception {
        // Sent as the RECEIVE broadcast to the app's package rather than through push().
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(host.app.getPackageName())
                .putExtra("type", "1010").putExtra("task_id", "50101");
        // The log lives under today's date and may already hold entries, so the counts are taken
        // first and the assertions compare against them.
        int logged = autoAssignLog("50101").size();
        long pushed = pushes(autoAssignLog("50101"));
        host.app.sendBroadcast(receive);
        host.idle(300);
        // With the app in front, the broadcast is logged but does not vibrate.
        assertFalse(vibrating());
        assertEquals(logged + 1, autoAssignLog("50101").size());

        leaveTheApp();
        host.app.sendBroadcast(receive);
        host.idle(300);
        assertTrue(vibrating());
        Map<String, Object> entries = autoAssignLog("50101");
        assertEquals(logged + 2, entries.size());
        // Both broadcasts, the one in front and the one away, are logged with type_receive
        // PUSH_NOTIFICATION.
        assertEquals(pushed + 2, pushes(entries));

        int others = autoAssignLog("50106").size();
        // new Intent(receive) copies the intent, and the putExtra calls overwrite type and
        // task_id. The result is a type 1001 push for task 50106, which must add no log entry.
        host.app.sendBroadcast(new Intent(receive).putExtra("type", "1001").putExtra("task_id", "50106"));
        host.idle(300);
        assertEquals(others, autoAssignLog("50106").size());
    }

    private static long pushes(Map<String, Object> entries) {
        // Counts only the entries whose type_receive is PUSH_NOTIFICATION; an entry that is not a
        // map throws ClassCastException.
        return entries.values().stream().filter(entry -> "PUSH_NOTIFICATION".equals(((Map<?, ?>) entry).get("type_receive"))).count();
    }

    /** The log entries that the app wrote for a task today in the realtime database. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> autoAssignLog(String taskId) throws InterruptedException {
        // A one-element array lets the anonymous listener hand its value back, since a captured
        // local must be effectively final.
        Object[] value = new Object[1];
        // Reads log_auto_assign/production/today's date/android/1002/task id, where 1002 is the
        // account id that the registration test finds for clm.surveyor.
        FirebaseDatabase.getInstance().getReference("log_auto_assign").child("production").child(DateUtils.getDateNow())
                .child("android").child("1002").child(taskId).addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        value[0] = snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // Gives the listener time to fire. If it has not fired, or the task has no entries, the
        // value stays null and an empty map is returned.
        host.idle(100);
        return value[0] == null ? new HashMap<>() : (Map<String, Object>) value[0];
    }
}
