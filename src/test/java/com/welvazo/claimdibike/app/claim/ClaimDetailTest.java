/*
 * Drives the claim detail screen end to end through ClaimSession, which signs in, taps screens and
 * dialogs by their shown text and reads the backend's records of each task. Each test opens a task
 * in one of two ways: from the "All tasks" tab through openFromAllTasks, or from the surveyor's
 * own list. It then presses the detail's buttons and their confirmation dialogs. Assertions check
 * both sides: the process and owner the backend now keeps, and what the app did locally, such as
 * the result code it finished with, the task kept in TaskRepo or the Activity it started.
 */
package com.welvazo.claimdibike.app.claim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.google.android.gms.maps.model.LatLng;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;
import com.telvetro.claimdilibrary.model.TaskModel;
import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.Map;
import com.welvazo.claimdibike.app.main.MainNewActivity;
import com.welvazo.claimdibike.controller.LocationCache;
import com.welvazo.claimdibike.repository.TaskRepo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The claim detail (ClaimLiveDetail): accept, reject, start after a call, arrive, start working, map, QR, tracking report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ClaimDetailTest {

    /**
     * A new session is built in setUp and stopped in tearDown for each test, and its constructor
     * resets the static app state an earlier test left in this JVM.
     */
    private ClaimSession session;
    /**
     * Set by signIn, either directly or through openFromAllTasks. returnResult needs it as the
     * screen the detail reports back to.
     */
    private MainNewActivity main;

    @Before
    public void setUp() throws Exception {
        session = new ClaimSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Opens the detail of an open task from the "All tasks" tab, as the user does. */
    private Activity openFromAllTasks(String plate) throws Exception {
        main = session.signIn();
        // host.tap selects the tab, and the idle gives the open-task list time to load from the
        // backend before the plate is looked up.
        session.host.tap(main, main.getString(R.string.txt_task_all));
        session.host.idle(1000);
        session.press(main, plate);
        // follow returns the Activity that the tap on the plate started. The idle after it lets
        // the detail load the task before any button is pressed.
        Activity detail = session.host.follow(5000);
        session.host.idle(1000);
        return detail;
    }

    @Test
    public void acceptingMovesTheTaskToTheSurveyor() throws Exception {
        Activity detail = openFromAllTasks("5KF 5566");
        session.press(detail, detail.getString(R.string.txt_accept));
        session.press(detail, detail.getString(R.string.ok)); // confirm
        session.host.idle(1000);
        // Right after confirming, the backend already lists 1002, the signed-in surveyor, as owner
        // with process accept.
        assertEquals("1002", session.owner("50101"));
        assertEquals(TaskModel.TaskProcessEnum.accept.getCode(), session.process("50101"));
        session.press(detail, detail.getString(R.string.ok)); // the server's answer
        assertTrue(detail.isFinishing());
        // 3001 is the result code the detail finishes with after this accept. The test below,
        // where another surveyor got the task first, expects 3007 instead.
        assertEquals(3001, shadowOf(detail).getResultCode());
        assertNotNull(new TaskRepo(detail).getTaskId("50101")); // kept for offline work

        session.returnResult(detail, main); // back on "My tasks", synced with the server
        assertTrue(Host.texts(main).contains("5KF 5566"));
        // checkTaskInMyTask confirms that the local copy sits in the my_tasks group as a CLAIM.
        assertTrue(new TaskRepo(main).checkTaskInMyTask("50101", TaskModel.TaskGroup.my_tasks, TaskModel.TaskType.CLAIM));

        session.press(main, "5KF 5566"); // the accepted task now has its QR code
        Activity accepted = session.host.follow(5000);
        session.host.idle(1000);
        // The QR text on screen must equal the code the backend keeps for 50101.
        session.press(accepted, accepted.getString(R.string.btn_gen_code));
        session.host.idle(800);
        assertTrue(Host.texts(accepted).contains(session.task("50101").getTaskGenerateCode()));
    }

    /**
     * Walks 50103 from accept through start, arrived and start working. The start step is refused
     * until a call to the customer has been logged.
     */
    @Test
    public void startNeedsALoggedCallThenArrivedAndStartWorkingHandOver() throws Exception {
        session.move("50104", "1002", TaskModel.TaskProcessEnum.send_job.getCode()); // no task in progress
        main = session.signIn();
        // 7KH 9900 is the surveyor's accepted task 50103, so the detail opens from the main list
        // without changing tabs.
        session.press(main, "7KH 9900");
        Activity detail = session.host.follow(5000);
        session.host.idle(1000);

        // The first start, before any call, only shows the call reminder. After OK the backend
        // process is still accept.
        session.press(detail, detail.getString(R.string.txt_start));
        assertTrue(ClaimSession.dialogText().contains(detail.getString(R.string.reminder_call)));
        session.press(detail, detail.getString(R.string.ok));
        assertEquals(TaskModel.TaskProcessEnum.accept.getCode(), session.process("50103"));

        // Calling logs exactly one call record on the backend and starts an ACTION_CALL Intent
        // with the customer's tel: number.
        session.press(detail, detail.getString(R.string.txt_call_to_customer));
        session.press(detail, detail.getString(R.string.call));
        session.host.idle(500);
        assertEquals(1, session.records("50103").calls().size());
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0891230103", dial.getDataString());

        // With the call logged, the same start now reaches the backend. Each following step then
        // moves the process one stage: start, then arrived.
        session.press(detail, detail.getString(R.string.txt_start));
        session.press(detail, detail.getString(R.string.ok));
        session.host.idle(800);
        assertEquals(TaskModel.TaskProcessEnum.start.getCode(), session.process("50103"));

        session.press(detail, detail.getString(R.string.txt_arrived));
        session.press(detail, detail.getString(R.string.ok));
        session.host.idle(800);
        assertEquals(TaskModel.TaskProcessEnum.arrived.getCode(), session.process("50103"));

        session.press(detail, detail.getString(R.string.txt_start_working));
        session.press(detail, detail.getString(R.string.ok));
        // Start working finishes the detail with result code 100, and in_process is checked on the
        // local TaskRepo copy.
        assertEquals(100, shadowOf(detail).getResultCode());
        assertEquals(TaskModel.TaskProcessEnum.in_process.getCode(),
                new TaskRepo(detail).getTaskId("50103").getGraphTask().getTaskProcess().getId());

        session.returnResult(detail, main); // the main screen opens the claim form
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskClaim.class.getName(), form.getComponent().getClassName());
        // The claim form is opened for the same task id the detail worked on.
        assertEquals("50103", form.getStringExtra("task_id"));
    }

    /**
     * Rejecting takes two confirms. OK without a chosen reason keeps the reason dialog showing and
     * leaves the task open on the backend.
     */
    @Test
    public void rejectingNeedsAReasonAndGivesTheTaskUp() throws Exception {
        Activity detail = openFromAllTasks("1KL 8642"); // assigned to this surveyor: accept or reject
        session.press(detail, detail.getString(R.string.txt_reject));
        session.press(detail, detail.getString(R.string.ok));
        assertTrue(ClaimSession.dialogText().contains(detail.getString(R.string.txt_title_dialog_reject_task))); // no reason yet
        assertEquals(TaskModel.TaskProcessEnum.open.getCode(), session.process("50106"));

        // The reason spinner sits in the latest showing dialog. Its items are BaseLookupGraph
        // lookups matched by name, and the idle lets the selection land before OK.
        Spinner reasons = ClaimSession.showing().get(0).findViewById(R.id.spReason);
        for (int i = 0; i < reasons.getCount(); i++) {
            if ("Too far away".equals(((BaseLookupGraph) reasons.getItemAtPosition(i)).getName())) reasons.setSelection(i);
        }
        session.host.idle(200);
        session.press(detail, detail.getString(R.string.ok));
        session.host.idle(800);
        // The chosen reason is stored as the task's cancel note, and 1002 is added to the task's
        // rejectedBy list.
        assertEquals(TaskModel.TaskProcessEnum.reject.getCode(), session.process("50106"));
        assertEquals("Too far away", session.task("50106").getCancelNote());
        assertTrue(session.records("50106").rejectedBy().contains("1002"));
        assertTrue(detail.isFinishing());
    }

    /**
     * The task is handed to 1003 after the detail has loaded it, so the screen still offers
     * accept, and the backend's refusal comes back as its own message text.
     */
    @Test
    public void acceptingATaskTakenMeanwhileShowsTheServersAnswer() throws Exception {
        Activity detail = openFromAllTasks("5KF 5566");
        session.move("50101", "1003", TaskModel.TaskProcessEnum.accept.getCode());
        session.press(detail, detail.getString(R.string.txt_accept));
        session.press(detail, detail.getString(R.string.ok));
        session.host.idle(1000);
        assertTrue(ClaimSession.dialogText(), ClaimSession.dialogText().contains("The task belongs to another surveyor"));
        session.press(detail, detail.getString(R.string.ok));
        // The detail finishes with 3007 here, against 3001 on success. The owner stays 1003, and
        // no local copy of the task is kept.
        assertEquals(3007, shadowOf(detail).getResultCode());
        assertEquals("1003", session.owner("50101"));
        assertNull(new TaskRepo(detail).getTaskId("50101"));
    }

    /**
     * With no cached location, accept is stopped before it reaches the backend. A warning dialog
     * shows, the process stays open and the detail does not finish.
     */
    @Test
    public void withoutALocationFixNoStepIsSent() throws Exception {
        Activity detail = openFromAllTasks("5KF 5566");
        LocationCache.getInstance().setLocation(null); // the GPS fix is lost
        session.press(detail, detail.getString(R.string.txt_accept));
        session.press(detail, detail.getString(R.string.ok));
        session.host.idle(500);
        assertTrue(ClaimSession.dialogText().contains(detail.getString(R.string.txt_wraning_find_location)));
        assertEquals(TaskModel.TaskProcessEnum.open.getCode(), session.process("50101"));
        assertFalse(detail.isFinishing());
    }

    /**
     * Opens 50103 from the main list and checks four things: its description, its QR code, the map
     * Intent, and the tracking report of the earlier task it tracks.
     */
    @Test
    public void qrCodeMapAndTrackingReport() throws Exception {
        main = session.signIn();
        session.press(main, "7KH 9900");
        Activity detail = session.host.follow(5000);
        session.host.idle(1000);
        assertTrue(Host.texts(detail).contains("Side collision with a car"));

        session.press(detail, detail.getString(R.string.btn_gen_code));
        session.host.idle(800);
        assertTrue(Host.texts(detail).contains(session.task("50103").getTaskGenerateCode()));

        session.press(detail, detail.getString(R.string.lbl_open_map));
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(Map.class.getName(), map.getComponent().getClassName());
        // MAP_TO_LCOATION is the extra's key exactly as spelled. Both coordinates are compared as
        // doubles with a 1e-9 tolerance.
        LatLng place = map.getParcelableExtra("MAP_TO_LCOATION");
        assertEquals(13.72, place.latitude, 1e-9);
        assertEquals(100.58, place.longitude, 1e-9);
        assertNotNull(map.getParcelableExtra("MAP_DATA")); // the route drawn on the detail's map

        session.press(detail, detail.getString(R.string.lbl_view_report)); // the earlier task it tracks
        Activity report = session.host.follow(5000);
        // The tracking report reuses ClaimLiveDetailHistory with state_task TRACK. Unlike the
        // Finish state in ClaimHistoryTest, it shows no claim QR title.
        assertTrue(report instanceof ClaimLiveDetailHistory);
        assertEquals("TRACK", report.getIntent().getStringExtra("state_task"));
        List<String> texts = Host.texts(report);
        assertTrue(texts.toString(), texts.containsAll(List.of("8KJ 1357", "Traffic cone set", "Jintana Wongsa")));
        assertFalse(texts.contains(String.format(report.getString(R.string.title_qr), report.getString(R.string.title_qr_claim))));
    }
}
