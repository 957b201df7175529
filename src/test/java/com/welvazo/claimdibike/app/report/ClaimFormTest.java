/*
 * Tests the claim form opened from the surveyor's task in progress, task 50104 on the fake
 * backend. Each test signs in as the claim surveyor, picks the claim tasks and opens the form,
 * then works through its sub-screens and the finish and send dialogs. Checks cover the backend's
 * `TaskRecords` (process id, claim fields, images) and local state (task and task-log
 * repositories). The process id is "5555" before finishing and "8001" after a full send. A refused
 * finish leaves it at "5555". A send rejected by the server leaves the form saved locally at
 * "6666" to send later.
 */
package com.welvazo.claimdibike.app.report;

import static com.welvazo.claimdibike.app.report.ClaimScreens.dialogShows;
import static com.welvazo.claimdibike.app.report.ClaimScreens.returnResult;
import static com.welvazo.claimdibike.app.report.ClaimScreens.waitFor;
import static com.welvazo.claimdibike.app.report.ReportScreens.choose;
import static com.welvazo.claimdibike.app.report.ReportScreens.dialog;
import static com.welvazo.claimdibike.app.report.ReportScreens.tap;
import static com.welvazo.claimdibike.app.report.ReportScreens.tapDialog;
import static com.welvazo.claimdibike.app.report.ReportScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.telvetro.claimdilibrary.graph.GraphClaimLive;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.graph.GraphTaskProcessLog;
import com.telvetro.claimdilibrary.graph.GraphTaskProgress;
import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.claim.ClaimAccidentDetail;
import com.welvazo.claimdibike.app.claim.ClaimCarInsured;
import com.welvazo.claimdibike.app.claim.ClaimCarParty;
import com.welvazo.claimdibike.app.claim.TaskClaim;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.entity.TaskLog;
import com.welvazo.claimdibike.repository.TaskLogRepo;
import com.welvazo.claimdibike.repository.TaskRepo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.TaskRecords;

/** The claim form (TaskClaim and its photo, third-party and accident screens), opened from the task in progress. */
@RunWith(RobolectricTestRunner.class)
public class ClaimFormTest {

    private Host host;
    /**
     * Backend view of task 50104. Tests read it and change it, for example taking away images or
     * handing the task to another surveyor.
     */
    private TaskRecords records;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        records = new TaskRecords(host.backend, "50104");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone that shows My tasks' rows
    public void finishingTheFormSendsClaimAndPhotosAndOpensTheReport() throws Exception {
        TaskClaim first = openClaimForm();
        // The amount typed before going back must still be there, formatted as "18,500", when the
        // form is reopened from My tasks.
        type(first, R.id.etClaimRequest, "18500");
        shadowOf(first).clickMenuItem(android.R.id.home); // back keeps the form
        assertTrue(first.isFinishing());
        main.findViewById(R.id.getTask_head_my_task).performClick();
        TaskClaim form = (TaskClaim) host.follow(5000);
        assertEquals("18,500", ((EditText) form.findViewById(R.id.etClaimRequest)).getText().toString());

        // Choosing "not as reported" asks for a reason in a dialog, and saving keeps it with the
        // claim.
        tap(host, form, form.getString(R.string.txt_not_straight));
        ((EditText) dialog().findViewById(R.id.etReason)).setText("The insured reported a different junction");
        tapDialog(host, form.getString(R.string.txt_save_data));
        takeInsuredCarPhoto(form);

        tap(host, form, form.getString(R.string.txt_add_party_car));
        Activity party = host.follow(5000);
        assertTrue(party instanceof ClaimCarParty);
        type(party, R.id.etRegistrationNo, "1GH 4455");
        choose(host, party.findViewById(R.id.spProvince), "Bangkok");
        party.findViewById(R.id.frAddPhotoDamage).performClick();
        host.idle(300);
        host.answerCamera(party);
        shadowOf(party).clickMenuItem(android.R.id.home);
        // Returning the third-party screen's result to the form adds a row labelled with the
        // party's plate.
        returnResult(host, party, form);
        assertTrue(Host.texts(form).contains(String.format(form.getString(R.string.txt_picture_car_party), "1GH 4455")));

        tap(host, form, form.getString(R.string.lbl_accident_detail));
        Activity detail = host.follow(5000);
        assertTrue(detail instanceof ClaimAccidentDetail);
        type(detail, R.id.etAccidentDetail, "Hit from the left at the roundabout");
        // Going back from the accident detail keeps the text. The backend receives it with the
        // claim.
        detail.onBackPressed();

        finish(form);
        // Finishing shows "send now". After sending, a second dialog offers to fill in the report,
        // with a longer wait for the upload.
        waitFor(host, () -> dialogShows(form.getString(R.string.txt_send_now)), 10000);
        tapDialog(host, form.getString(R.string.txt_send_now));
        waitFor(host, () -> dialogShows(form.getString(R.string.txt_input_now)), 20000);
        tapDialog(host, form.getString(R.string.txt_input_now));

        assertEquals("8001", records.task().getTaskProcess().getId());
        GraphClaimLive claim = records.task().getClaim();
        assertEquals(18500, claim.getClaimRequest(), 0);
        assertFalse(claim.getSameInform());
        assertEquals("The insured reported a different junction", claim.getNotInformDetail());
        assertEquals("Hit from the left at the roundabout", records.task().getClaim_accident_detail());
        GraphTaskImage insured = null, thirdParty = null;
        // Finds the insured-car image (type "CI01") and the third-party image (type "CP01"); if
        // several match, the last one wins.
        for (GraphTaskImage image : records.images()) {
            if (image.getType().getId().equals("CI01")) insured = image;
            if (image.getType().getId().equals("CP01")) thirdParty = image;
        }
        assertNotNull(insured);
        assertTrue(records.file(insured.getId()).length > 0);
        assertEquals("1GH 4455", thirdParty.getName());

        // The form finishes with result code 90. Handing it back to the main screen opens the
        // report.
        assertEquals(90, shadowOf(form).getResultCode());
        returnResult(host, form, main);
        Activity report = host.follow(5000);
        assertTrue(report instanceof MainReport);

        // Back from the report the surveyor pulls My tasks to refresh; the finished claim's row opens its report again.
        report.onBackPressed();
        returnResult(host, report, main);
        // Pulling My tasks to refresh reloads the list, and the finished task's row opens its
        // report again.
        host.pullToRefresh(main.findViewById(R.id.swipe_refresh_my_task));
        tap(host, main, "8KJ 1357");
        assertTrue(host.follow(5000) instanceof MainReport);
    }

    @Test
    public void notAsReportedNeedsItsDetailBeforeTheTaskCanFinish() throws Exception {
        TaskClaim form = openClaimForm();
        tap(host, form, form.getString(R.string.txt_not_straight));
        // Cancelling the dialog leaves the reason empty, so finishing is refused and nothing
        // reaches the backend.
        tapDialog(host, form.getString(R.string.cancel)); // leaves the detail empty

        tap(host, form, form.getString(R.string.txt_task_done));
        assertTrue(dialog() instanceof DialogCustom);
        assertTrue(dialogShows(form.getString(R.string.txt_report_detail_not_same)));
        assertEquals("5555", records.task().getTaskProcess().getId());
        assertTrue(records.task().getClaim().getSameInform());
    }

    @Test
    public void aCountLosesTheZerosLeftInFrontWhenItsFirstDigitIsDeleted() throws Exception {
        EditText casualties = openClaimForm().findViewById(R.id.etCasualty);
        // Deleting the first digit of "1007" leaves "007", which the field trims to "7".
        casualties.setText("1007");
        casualties.getText().delete(0, 1);
        assertEquals("7", casualties.getText().toString());
    }

    @Test
    public void theTaskCannotFinishWithoutAPhotoOfTheInsuredCar() throws Exception {
        // Removes the insured-car images from the backend before opening the form, so it has no
        // photo of the insured car.
        records.images().removeIf(image -> image.getType().getId().equals("CI"));
        TaskClaim form = openClaimForm();
        tap(host, form, form.getString(R.string.txt_task_done));
        assertTrue(dialogShows(form.getString(R.string.txt_please_take_photo)));
        assertEquals("5555", records.task().getTaskProcess().getId());
    }

    @Test
    public void statusStepsThatFailedOfflineAreSentBeforeTheClaim() throws Exception {
        TaskClaim form = openClaimForm();
        takeInsuredCarPhoto(form);
        // The server only saw the arrival: starting work was kept while offline, as ClaimLiveDetail keeps it.
        records.task().getTaskProcess().setId("1004");
        // Log entries the backend already has, so that anything added while finishing sits ahead
        // of them.
        int logged = records.task().getTaskProcessLog().size();
        TaskLogRepo logs = TaskLogRepo.getInstance(form);
        logs.saveTaskLog(log("1004", "2026-12-17 09:00:00"));
        logs.saveTaskLog(log("5555", "2026-12-17 09:10:00"));

        finish(form);
        waitFor(host, () -> dialogShows(form.getString(R.string.txt_send_now)), 10000);

        List<String> sent = new ArrayList<>();
        List<GraphTaskProcessLog> processLog = records.task().getTaskProcessLog();
        // Takes only the new entries and puts them in reverse list order. Only "5555" goes out,
        // since "1004" already matches the server, and the local log is emptied.
        for (GraphTaskProcessLog entry : processLog.subList(0, processLog.size() - logged)) sent.add(0, entry.getTaskProcess().getId());
        assertEquals(Collections.singletonList("5555"), sent);
        assertTrue(logs.getTaskLogs("50104").isEmpty());
    }

    @Test
    public void aTaskTakenByAnotherSurveyorIsKeptToSendLaterAndSaysWhy() throws Exception {
        TaskClaim form = openClaimForm();
        takeInsuredCarPhoto(form);
        type(form, R.id.etClaimRequest, "18500");
        // Hands the task to another surveyor on the backend, so the server rejects the send with
        // its message.
        records.handTo("1003");

        finish(form);
        waitFor(host, () -> dialogShows(form.getString(R.string.txt_send_now)), 10000);
        tapDialog(host, form.getString(R.string.txt_send_now));
        waitFor(host, () -> dialogShows("The task belongs to another surveyor"), 10000);
        assertFalse(form.isFinishing());
        // The backend keeps its earlier amount and process, and the form stays open.
        assertEquals(15000, records.task().getClaim().getClaimRequest(), 0);
        assertEquals("5555", records.task().getTaskProcess().getId());

        // The finished form waits to send its photos when it is opened again.
        assertEquals("6666", new TaskRepo(form).getTaskId("50104").getGraphTask().getTaskProcess().getId());
        Activity again = host.open(form.getIntent());
        assertTrue(Host.texts(again).contains(form.getString(R.string.txt_task_wait_upload)));
        assertEquals("18,500", ((EditText) again.findViewById(R.id.etClaimRequest)).getText().toString());
    }

    /** Signs in, picks the claim tasks and taps the task in progress, as a surveyor does. */
    private TaskClaim openClaimForm() throws Exception {
        // Signs in, picks the claim tasks and waits until task 50104 is listed. Tapping the head
        // of My tasks then opens its form.
        main = host.signIn("clm.surveyor", "Clm#2026");
        main.findViewById(R.id.rlClaim).performClick();
        waitFor(host, () -> Host.texts(main).contains(String.format(main.getString(R.string.txt_task_id), "50104")), 5000);
        main.findViewById(R.id.getTask_head_my_task).performClick();
        Activity form = host.follow(5000);
        assertTrue(form instanceof TaskClaim);
        return (TaskClaim) form;
    }

    /** Opens the insured-car photos from the form's list and takes one. */
    private void takeInsuredCarPhoto(TaskClaim form) throws Exception {
        // Opens the insured-car photos, takes one through the host's camera answer, and closes the
        // screen.
        tap(host, form, form.getString(R.string.txt_insured));
        Activity photos = host.follow(5000);
        assertTrue(photos instanceof ClaimCarInsured);
        photos.findViewById(R.id.frAddPhotoDamage).performClick();
        host.idle(300);
        host.answerCamera(photos);
        host.close(photos);
    }

    /** Taps "Finish task" and confirms. */
    private void finish(TaskClaim form) throws InterruptedException {
        tap(host, form, form.getString(R.string.txt_task_done));
        // Finishing needs confirmation; OK starts the checks and the send.
        tapDialog(host, form.getString(R.string.ok));
    }

    /**
     * Builds a local task-log entry for task 50104 at fixed coordinates. The process id also
     * serves as the step's name.
     */
    private static TaskLog log(String process, String date) {
        TaskLog log = new TaskLog();
        log.setTask_id("50104");
        log.setLatitude("13.7563");
        log.setLogitude("100.5018");
        log.setCreate_date(date);
        GraphTaskProgress progress = new GraphTaskProgress();
        progress.setId(process);
        progress.setName(process);
        log.setTaskProgress(progress);
        return log;
    }
}
