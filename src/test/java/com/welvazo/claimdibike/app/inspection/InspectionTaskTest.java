package com.welvazo.claimdibike.app.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.telvetro.claimdilibrary.request.CallRequest;
import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.Map;
import com.welvazo.claimdibike.app.TaskDetail;
import com.welvazo.claimdibike.app.TaskStatus;
import com.welvazo.claimdibike.app.main.MainNewActivity;
import com.welvazo.claimdibike.app.report.ReportNote;
import com.welvazo.claimdibike.repository.TaskPictureRepo;
import com.welvazo.claimdibike.repository.TaskRepo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The inspection tasks as the surveyor ins.surveyor (account 1001) works them: the open
 * tasks, a task's detail (accept, reject, start, call, reminders, route, map, QR, notes),
 * My tasks and the history of a finished task; then the rules and error paths they
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionTaskTest {

    private InspectionSession s;

    @Before
    public void setUp() throws Exception {
        s = new InspectionSession();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /** The open tab lists the inspection tasks open to the surveyor, with the distance from where the device is. */
    @Test
    public void openTasksListTheInspectionTasksOpenToTheSurveyor() throws Exception {
        MainNewActivity main = s.signIn();
        s.press(main, main.getString(R.string.txt_task_all));
        List<String> texts = Host.texts(main);
        assertEquals("2", ((TextView) main.findViewById(R.id.tvTotalTask)).getText().toString());
        // 50001 is open to all, 50002 is assigned to this surveyor; claims and the tasks in work are not listed.
        assertTrue(texts.containsAll(Arrays.asList("1KB 2345", "11.8", "2KC 6789", "4.2", main.getString(R.string.lbl_assigned))));
        assertFalse(texts.contains("3KD 1122"));
        assertFalse(texts.contains("5KF 5566"));
    }

    /** Accept: the task becomes the surveyor's on the server, gets its reminders, and shows in my tasks. */
    @Test
    public void acceptingAnOpenTaskMakesItTheSurveyorsAndListsItInMyTasks() throws Exception {
        MainNewActivity main = s.signIn();
        s.press(main, main.getString(R.string.txt_task_all));
        s.press(main, "1KB 2345");
        Activity detail = s.host.follow(3000);
        assertTrue(detail instanceof TaskDetail);
        s.host.idle(500);
        assertTrue(Host.texts(detail).containsAll(Arrays.asList("Malee Srisuk", "Central Rattanathibet, Nonthaburi", "18/12/2026", "10:00")));

        s.press(detail, detail.getString(R.string.txt_accept));
        assertTrue(InspectionSession.dialogText().contains(detail.getString(R.string.txt_confirm_accept)));
        s.press(detail, detail.getString(R.string.ok));
        s.host.idle(500);
        assertEquals("1002", s.process("50001"));
        assertEquals("1001", s.owner("50001"));
        // Reminders to call, to start and to arrive, 90, 30 and 10 minutes before the appointment.
        assertEquals(Arrays.asList(detail.getString(R.string.reminder_call) + " 90", detail.getString(R.string.reminder_start) + " 30",
                detail.getString(R.string.reminder_arrived) + " 10"), s.calendar.reminders("50001"));

        s.press(detail, detail.getString(R.string.ok));
        assertEquals(3001, shadowOf(detail).getResultCode());
        s.back(detail, main);
        List<String> myTasks = Host.texts(main);
        assertTrue(myTasks.contains("1KB 2345"));
        assertEquals("1", ((TextView) main.findViewById(R.id.tvTotalMyTask)).getText().toString());
    }

    /** With no task open to the surveyor the list says so. */
    @Test
    public void anEmptyOpenListSaysSo() throws Exception {
        s.give("50001", "1002");
        s.move("50002", "1002");
        MainNewActivity main = s.signIn();
        s.press(main, main.getString(R.string.txt_task_all));
        assertEquals("0", ((TextView) main.findViewById(R.id.tvTotalTask)).getText().toString());
        assertTrue(Host.texts(main).contains(main.getString(R.string.txt_no_data_assign)));
    }

    /** A task that another surveyor took first cannot be accepted; the server's reason shows and nothing changes. */
    @Test
    public void acceptingATaskAnotherSurveyorTookFirstChangesNothing() throws Exception {
        MainNewActivity main = s.signIn();
        s.press(main, main.getString(R.string.txt_task_all));
        s.press(main, "1KB 2345");
        Activity detail = s.host.follow(3000);
        s.host.idle(500);
        s.give("50001", "1002");
        s.press(detail, detail.getString(R.string.txt_accept));
        s.press(detail, detail.getString(R.string.ok));
        assertTrue(InspectionSession.dialogText().contains("The task belongs to another surveyor"));
        s.press(detail, detail.getString(R.string.ok));
        assertFalse(detail.isFinishing());
        assertEquals("1002", s.owner("50001"));
        assertEquals("1001", s.process("50001"));
        assertTrue(s.calendar.reminders("50001").isEmpty());
    }

    /** Reject: no reason, nothing is sent; with a reason the task leaves the surveyor's open list. */
    @Test
    public void rejectingAnAssignedTaskNeedsAReason() throws Exception {
        MainNewActivity main = s.signIn();
        s.press(main, main.getString(R.string.txt_task_all));
        s.press(main, "2KC 6789");
        Activity detail = s.host.follow(3000);
        s.host.idle(500);
        s.press(detail, detail.getString(R.string.txt_reject));
        Dialog reasons = ShadowDialog.getLatestDialog();
        s.press(detail, detail.getString(R.string.ok));
        assertTrue(reasons.isShowing());
        assertEquals("1001", s.process("50002"));

        ((Spinner) reasons.findViewById(R.id.spReason)).setSelection(2);
        s.host.idle(200);
        s.press(detail, detail.getString(R.string.ok));
        assertEquals("1012", s.process("50002"));
        assertEquals("Busy with another task", s.task("50002").getCancelNote());
        assertTrue(detail.isFinishing());
        s.back(detail, main);
        assertFalse(Host.texts(main).contains("2KC 6789"));
    }

    /** Start: an accepted task is started from its detail and shows as the one in work. */
    @Test
    public void startingAnAcceptedTaskPutsItInTheHeaderOfMyTasks() throws Exception {
        s.move("50003", "6666");
        s.move("50002", "1002");
        MainNewActivity main = s.signIn();
        assertTrue(Host.texts(main).contains(main.getString(R.string.txt_no_current_task)));
        s.press(main, "2KC 6789");
        Activity detail = s.host.follow(3000);
        s.host.idle(500);
        s.press(detail, detail.getString(R.string.txt_start));
        assertTrue(InspectionSession.dialogText().contains(detail.getString(R.string.txt_confirm_start)));
        s.press(detail, detail.getString(R.string.ok));
        assertEquals("1003", s.process("50002"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        s.back(detail, main);
        assertFalse(Host.texts(main).contains(main.getString(R.string.txt_no_current_task)));
        assertEquals("2KC 6789", ((TextView) main.findViewById(R.id.tvLicensePlate)).getText().toString());
    }

    /**
     * For an accepted task: the first customer call is logged and dialled and leaves only the
     * reminders to start and arrive; the route, map, navigation, QR code and notes open.
     */
    @Test
    public void anAcceptedTasksDetailCallsRoutesAndShowsItsCode() throws Exception {
        s.move("50003", "6666");
        s.move("50002", "1002");
        MainNewActivity main = s.signIn();
        assertEquals(3, s.calendar.reminders("50002").size());
        s.press(main, "2KC 6789");
        Activity detail = s.host.follow(3000);
        s.host.idle(500);
        s.started();
        // The route from the device's fix to the appointment, from the directions service.
        assertTrue(Host.texts(detail).contains("4.2 km"));

        s.press(detail, detail.getString(R.string.txt_call_to_customer));
        s.press(detail, detail.getString(R.string.call));
        List<CallRequest> calls = s.records("50002").calls();
        assertEquals(1, calls.size());
        assertEquals("1001", calls.get(0).getAccountId());
        Intent dial = s.started().get(0);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0891230002", dial.getDataString());
        assertTrue(new TaskRepo(detail).isTaskCall("50002"));
        assertEquals(Arrays.asList(detail.getString(R.string.reminder_start) + " 30", detail.getString(R.string.reminder_arrived) + " 10"),
                s.calendar.reminders("50002"));

        s.press(detail, detail.getString(R.string.btn_open_map));
        Intent map = s.started().get(0);
        assertEquals(Map.class.getName(), map.getComponent().getClassName());
        LatLng place = map.getParcelableExtra("MAP_TO_LCOATION");
        assertEquals(13.7466, place.latitude, 1e-9);
        assertEquals(100.5393, place.longitude, 1e-9);
        s.press(detail, detail.getString(R.string.btn_navigate));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("http://maps.google.com/maps?q=loc:13.7466,100.5393", s.started().get(0).getDataString());

        s.press(detail, detail.getString(R.string.btn_gen_code));
        String code = s.task("50002").getTaskGenerateCode();
        assertEquals(6, code.length());
        assertTrue(Host.texts(detail).contains(code));

        s.press(detail, detail.getString(R.string.btn_task_edit));
        Intent note = s.started().get(0);
        assertEquals(ReportNote.class.getName(), note.getComponent().getClassName());
        assertEquals("50002", note.getStringExtra("task_id"));
    }

    /** My tasks show the task in work in the header; a tap opens its steps, with the server's pictures kept. */
    @Test
    public void myTasksShowTheTaskInWorkAndOpenItsSteps() throws Exception {
        MainNewActivity main = s.signIn();
        assertEquals("3KD 1122", ((TextView) main.findViewById(R.id.tvLicensePlate)).getText().toString());
        assertTrue(Host.texts(main).contains("Wichai Thongdee"));
        s.press(main, "3KD 1122");
        Activity status = s.host.follow(3000);
        assertTrue(status instanceof TaskStatus);
        assertEquals("50003", status.getIntent().getStringExtra("task_id"));
        assertTrue(Host.texts(status).containsAll(Arrays.asList("Car", "Documents", "Car parts", "Accessories", "Damage", "Signature")));
        assertEquals(2, new TaskPictureRepo(status).getTaskPictures("50003").size());
    }

    /** While a task is in work, another accepted task cannot be started. */
    @Test
    public void anotherTaskCannotStartWhileOneIsInWork() throws Exception {
        s.move("50002", "1002");
        MainNewActivity main = s.signIn();
        s.press(main, "2KC 6789");
        Activity detail = s.host.follow(3000);
        s.host.idle(500);
        assertTrue(detail.getIntent().getBooleanExtra("working", false));
        assertFalse(Host.texts(detail).contains(detail.getString(R.string.txt_start)));
        s.press(detail, detail.getString(R.string.txt_cannot_task));
        assertEquals("", InspectionSession.dialogText());
        assertEquals("1002", s.process("50002"));
    }

    /** A task whose photos are approved is let go from the header, so the next can start. */
    @Test
    public void aTaskWithApprovedPhotosIsLetGoFromTheHeader() throws Exception {
        s.move("50003", "1007");
        MainNewActivity main = s.signIn();
        s.press(main, "3KD 1122");
        assertTrue(InspectionSession.dialogText().contains(main.getString(R.string.txt_alert_can_start_task)));
        s.press(main, main.getString(R.string.ok));
        assertTrue(Host.texts(main).contains(main.getString(R.string.txt_no_current_task)));
        assertNull(new TaskRepo(main).getTaskId("50003"));
        assertEquals("1007", s.process("50003"));
    }

    /** A task in work that the server has cancelled is dropped, with its pictures, at the next refresh. */
    @Test
    public void aTaskCancelledOnTheServerIsDroppedAtTheNextRefresh() throws Exception {
        MainNewActivity main = s.signIn();
        s.press(main, "3KD 1122");
        Activity status = s.host.follow(3000);
        status.finish();
        assertEquals(2, new TaskPictureRepo(main).getTaskPictures("50003").size());

        s.move("50003", "1011");
        s.host.pullToRefresh(main.findViewById(R.id.swipe_refresh_my_task));
        assertTrue(Host.texts(main).contains(main.getString(R.string.txt_no_current_task)));
        assertTrue(new TaskPictureRepo(main).getTaskPictures("50003").isEmpty());
    }

    /** A finished task's history shows its points, bonuses and process log. */
    @Test
    public void theHistoryOfAFinishedTaskShowsItsPointsAndLog() throws Exception {
        MainNewActivity main = s.signIn();
        s.press(main, main.getString(R.string.txt_task_done));
        s.press(main, "4KE 3344");
        Activity history = s.host.follow(3000);
        assertTrue(history instanceof TaskInspectionHistoryDetail);
        s.host.idle(500);
        List<String> texts = Host.texts(history);
        assertTrue(texts.containsAll(Arrays.asList("4KE 3344", "Silom Road, Bang Rak", "12", "Silver", "150 baht",
                "Arrived on time", "5 points", "Finished", "Sent", "23100")));
    }

    /** A history the server refuses (another surveyor's task) says why and closes. */
    @Test
    public void aHistoryTheServerRefusesClosesAfterSayingWhy() throws Exception {
        MainNewActivity main = s.signIn();
        Activity history = s.host.open(new Intent(main, TaskInspectionHistoryDetail.class).putExtra("task_id", "50105"));
        s.host.idle(500);
        assertTrue(InspectionSession.dialogText().contains("The task belongs to another surveyor"));
        s.press(history, history.getString(R.string.ok));
        assertTrue(history.isFinishing());
    }
}
