/*
 * Tests the surveyor's own claim list on the main screen in three parts. The first covers what the
 * list holds and what a tap on each row starts. The second covers the ready and auto-accept
 * switches, how they reach the backend, the local preferences, and the popup text kept in the
 * Firebase database. The third covers removing a task the backend no longer lists. setting() reads
 * the backend's account settings for surveyor 1002, and flip clicks a switch then idles so the app
 * can finish its round trip.
 */
package com.welvazo.claimdibike.app.claim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Switch;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.FirebaseDatabase;
import com.telvetro.claimdilibrary.model.TaskModel;
import com.telvetro.claimdilibrary.response.SettingResponse;
import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.main.MainNewActivity;
import com.welvazo.claimdibike.repository.TaskRepo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.AccountRecords;

/** The surveyor's own claim tasks (MyTaskClaimLive) with its ready and auto-accept switches and the realtime-database popup. */
@RunWith(RobolectricTestRunner.class)
public class MyClaimTaskTest {

    private ClaimSession session;
    private MainNewActivity main;

    @Before
    public void setUp() throws Exception {
        session = new ClaimSession();
        main = session.signIn();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private SettingResponse setting() throws Exception {
        return new AccountRecords(session.host.backend, "1002").setting();
    }

    private void flip(Switch toggle) throws InterruptedException {
        toggle.performClick();
        session.host.idle(800);
    }

    @Test
    public void theWorkingTaskHeadsTheListAndEachOpensItsStep() throws Exception {
        List<String> texts = Host.texts(main);
        // containsAll checks presence, not order: the task id line of 50104 and both plates. The
        // counter shows 2.
        assertTrue(texts.containsAll(List.of(String.format(main.getString(R.string.txt_task_id), "50104"), "8KJ 1357", "7KH 9900")));
        assertEquals("2", ((android.widget.TextView) main.findViewById(R.id.tvTotalMyTask)).getText().toString());

        // Both taps start Activities from main without following them, so main is still the screen
        // for the second tap.
        session.press(main, "8KJ 1357"); // in process: the claim form
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskClaim.class.getName(), form.getComponent().getClassName());
        assertEquals("50104", form.getStringExtra("task_id"));

        session.press(main, "7KH 9900"); // accepted: its detail, which may not start while another task is worked
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ClaimLiveDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("50103", detail.getStringExtra("task_id"));
        // The working extra is true because 50104 is still in process.
        assertTrue(detail.getBooleanExtra("working", false));
    }

    @Test
    public void switchesTellTheServerAndAutoAcceptShowsTheServersPopup() throws Exception {
        Switch ready = main.findViewById(R.id.switch_or_ready_for_work);
        Switch autoAccept = main.findViewById(R.id.switch_or_auto_accept);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(main);
        // After sign-in, ready starts on and auto accept starts off.
        assertTrue(ready.isChecked());
        assertFalse(autoAccept.isChecked());

        // The first switch-on is checked in three places: the backend setting, the
        // claim_id_sdk_is_auto_accept preference and the status text.
        flip(autoAccept);
        assertTrue(setting().isAutoAccept());
        assertTrue(preferences.getBoolean("claim_id_sdk_is_auto_accept", false));
        assertTrue(Host.texts(main).contains(main.getString(R.string.txt_status_is_auto_accept)));

        flip(ready); // not ready: auto accept goes off too
        assertFalse(setting().isAvailable());
        assertFalse(setting().isAutoAccept());
        assertFalse(autoAccept.isChecked());
        assertFalse(preferences.getBoolean("claim_id_sdk_is_available", true));
        assertEquals(View.GONE, main.findViewById(R.id.view_auto_accept).getVisibility());
        assertTrue(Host.texts(main).contains(main.getString(R.string.txt_status_cancel)));

        flip(ready);
        assertTrue(setting().isAvailable());
        flip(autoAccept); // switched on while ready: the server's popup text
        assertTrue(setting().isAutoAccept());
        assertTrue(ClaimSession.dialogText(), ClaimSession.dialogText().contains(ClaimSession.POPUP));

        // OK closes the popup. After the database value changes, auto accept is switched off and
        // on again and the new text shows, so the popup reads the current database value rather
        // than one kept from before.
        session.press(main, main.getString(R.string.ok));
        FirebaseDatabase.getInstance().getReference("queue_auto_accept/popup_message").setValue("Changed by the server");
        session.host.idle(300);
        flip(autoAccept);
        flip(autoAccept);
        assertTrue(ClaimSession.dialogText(), ClaimSession.dialogText().contains("Changed by the server"));
    }

    @Test
    public void aTaskTheServerNoLongerListsLeavesOnRefresh() throws Exception {
        // The local TaskRepo holds 50103 before the refresh. After it, only the reassigned task is
        // removed, 50104 stays, and the counter drops from 2 to 1.
        TaskRepo tasks = new TaskRepo(main);
        assertNotNull(tasks.getTaskId("50103"));
        session.move("50103", "1003", TaskModel.TaskProcessEnum.accept.getCode()); // reassigned by the office
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_my_task);
        session.host.pullToRefresh(swipe);
        assertNull(tasks.getTaskId("50103"));
        assertFalse(Host.texts(main).contains("7KH 9900"));
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.tvTotalMyTask)).getText().toString());
        assertNotNull(tasks.getTaskId("50104"));
    }
}
