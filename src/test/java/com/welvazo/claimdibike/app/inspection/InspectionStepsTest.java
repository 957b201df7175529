/*
 * Drives the inspection of task 50003 on a Robolectric device through InspectionSession, whose
 * server-side records the tests also move and read in-process. Each test signs in and taps the
 * task's plate on the main screen to reach TaskStatus. It then opens a step by tapping its title
 * and fills it. After the step screen finishes, s.back hands its result back before the step's
 * tick is read. Checks compare the device's copies, read through TaskRepo and TaskPictureRepo,
 * with the server's task, so both sides of a save or a refusal are seen. prepareForSending does
 * the required steps in the order the screens allow, for the two sending tests.
 */
package com.welvazo.claimdibike.app.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvetro.claimdilibrary.graph.BaseLookupGraph;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.model.TaskModel.TaskImageType;
import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.TaskStatus;
import com.welvazo.claimdibike.app.TaskSum;
import com.welvazo.claimdibike.app.main.MainNewActivity;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.repository.TaskPictureRepo;
import com.welvazo.claimdibike.repository.TaskRepo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The inspection of task 50003 (in work for ins.surveyor): its steps (arrival, car details,
 * body parts, documents, damage, accessories, signature) and its summary and sending; then
 * the rules each step keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionStepsTest {

    /**
     * A new session with its own Host is made before each test and stopped after it.
     */
    private InspectionSession s;

    @Before
    public void setUp() throws Exception {
        s = new InspectionSession();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /** Signs in and opens the steps of the task in work from the header of my tasks. */
    private Activity openSteps() throws Exception {
        MainNewActivity main = s.signIn();
        // 3KD 1122 is the plate shown on task 50003's row; tapping it opens that task's screen.
        s.press(main, "3KD 1122");
        Activity status = s.host.follow(3000);
        assertTrue(status instanceof TaskStatus);
        return status;
    }

    /**
     * Taps the row showing the step title and returns the screen that the tap started, as
     * host.follow(3000) finds it.
     */
    private Activity step(Activity status, String title) throws Exception {
        s.press(status, title);
        return s.host.follow(3000);
    }

    /**
     * Reads only task 50003's pictures on the device, filtered by type, through the repository of
     * whichever screen is passed.
     */
    private List<TaskPicture> pictures(Activity activity, TaskImageType type) {
        return new TaskPictureRepo(activity).getTaskPictures("50003", type);
    }

    /**
     * Selects by the item's BaseLookupGraph name rather than by position, so every item must be a
     * BaseLookupGraph. A name that no item has fails the test instead of leaving the previous
     * choice.
     */
    private static void select(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(((BaseLookupGraph) spinner.getItemAtPosition(i)).getName())) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("No " + name + " to select");
    }

    /** A started task is marked arrived on the server, and starting work opens its steps. */
    @Test
    public void arrivingAndStartingWorkOpenTheSteps() throws Exception {
        // Both tasks are moved, and given to account 1001, before sign-in, so the device loads
        // them with these codes. 50002, plate 2KC 6789, starts at 1003, which arrival turns into
        // 1004 on the server.
        s.move("50003", "6666");
        s.move("50002", "1003");
        MainNewActivity main = s.signIn();
        s.press(main, "2KC 6789");
        Activity status = s.host.follow(3000);
        s.host.idle(500);
        // Searching only under taskButton makes the tap land on that button's text.
        s.press(status.findViewById(R.id.taskButton), status.getString(R.string.txt_arrived));
        assertTrue(InspectionSession.dialogText().contains(status.getString(R.string.txt_confirm_arrive)));
        // OK on the confirm dialog sends the arrival at once: the server's code moves and the
        // screen finishes.
        s.press(status, status.getString(R.string.ok));
        assertEquals("1004", s.process("50002"));
        assertTrue(status.isFinishing());
        // The finished screen's result goes back to main before the row is opened again.
        s.back(status, main);

        s.press(main, "2KC 6789");
        status = s.host.follow(3000);
        assertTrue(Host.texts(status).contains(status.getString(R.string.txt_arrived_location)));
        s.press(status, status.getString(R.string.txt_start_working));
        // The second OK confirms starting work, after which the step rows show.
        s.press(status, status.getString(R.string.ok));
        assertEquals(View.VISIBLE, status.findViewById(R.id.lnTaskAPhoto).getVisibility());
        assertTrue(Host.texts(status).containsAll(Arrays.asList("Car", "Documents", "Car parts", "Accessories", "Damage", "Signature")));
        // Work starts on the device only: the server hears of it when the inspection is sent.
        assertEquals("5555", new TaskRepo(status).getTaskId("50002").getGraphTask().getTaskProcess().getId());
        assertEquals("1004", s.process("50002"));
    }

    /** Coming back from the location settings, opened because GPS was off, leaves the screen working. */
    @Test
    public void comingBackFromTheLocationSettingsBeforeArrivingKeepsTheScreen() throws Exception {
        s.move("50003", "6666");
        s.move("50002", "1003");
        MainNewActivity main = s.signIn();
        s.press(main, "2KC 6789");
        Activity status = s.host.follow(3000);
        s.host.idle(500);
        ShadowLocationManager gps = shadowOf(status.getSystemService(LocationManager.class));
        // With the GPS provider off, the arrival below is not sent, as the unchanged 1003 later
        // shows.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        s.press(status.findViewById(R.id.taskButton), status.getString(R.string.txt_arrived));
        s.press(status, status.getString(R.string.ok));
        // A second OK answers the dialog that follows the confirm while GPS is off.
        s.press(status, status.getString(R.string.ok));
        // Drains the started screens so that the next call returns only what the positive button
        // starts.
        s.started();
        // The positive button of the newest alert dialog opens the system location settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        s.host.idle(300);
        Intent settings = s.started().get(0);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        assertEquals("1003", s.process("50002"));

        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A fresh fix with 5 m accuracy and the current time, simulated once GPS is back on, gives
        // the screen a location for the second arrival.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(13.7466);
        fix.setLongitude(100.5393);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        gps.simulateLocation(fix);
        // The settings screen is handed back as cancelled with no data, the result the screen gets
        // on coming back from settings.
        shadowOf(status).receiveResult(settings, Activity.RESULT_CANCELED, null);
        s.host.idle(300);
        // The same button on the same screen now sends the arrival: 1003 becomes 1004.
        s.press(status.findViewById(R.id.taskButton), status.getString(R.string.txt_arrived));
        s.press(status, status.getString(R.string.ok));
        assertEquals("1004", s.process("50002"));
    }

    /** Car details: they go to the server and tick the car step. */
    @Test
    public void carDetailsAreSentAndTickTheCarStep() throws Exception {
        Activity status = openSteps();
        // The car step starts unticked for 50003.
        assertFalse(InspectionSession.checked(status, "Car"));
        Activity info = step(status, "Car");
        ((EditText) info.findViewById(R.id.etMileage_infomation)).setText("9500");
        // Idling after the brand lets the app react to it before the model list is searched for
        // NMAX.
        select(info.findViewById(R.id.spinnerBrand_task_infomation), "Yamaha");
        s.host.idle(200);
        select(info.findViewById(R.id.spinnerModel_task_infomation), "NMAX");
        s.host.idle(200);
        s.press(info, info.getString(R.string.txt_infomation_save));
        GraphTask task = s.task("50003");
        // Commas are stripped, so a mileage that comes back with separators, like 9,500, still
        // equals 9500.
        assertEquals("9500", task.getCarMile().replace(",", ""));
        assertEquals("Yamaha", task.getCarBrand().getName());
        assertEquals("NMAX", task.getCarModel().getName());
        // A save the server accepts closes the info screen. Its result then goes back to status,
        // which ticks the car step.
        assertTrue(info.isFinishing());
        s.back(info, status);
        assertTrue(InspectionSession.checked(status, "Car"));
    }

    /** Car details: without a model nothing is sent. */
    @Test
    public void carDetailsNeedAModel() throws Exception {
        Activity status = openSteps();
        Activity info = step(status, "Car");
        // Only the brand is chosen, so the model is missing when save is pressed.
        select(info.findViewById(R.id.spinnerBrand_task_infomation), "Yamaha");
        s.host.idle(200);
        s.press(info, info.getString(R.string.txt_infomation_save));
        assertTrue(InspectionSession.dialogText().contains(info.getString(R.string.txt_please_input)));
        assertFalse(info.isFinishing());
        // The server keeps Honda, since nothing was sent.
        assertEquals("Honda", s.task("50003").getCarBrand().getName());
    }

    /** Car details: what the server refuses is not kept, and the car step stays open. */
    @Test
    public void carDetailsTheServerRefusesAreNotKept() throws Exception {
        Activity status = openSteps();
        Activity info = step(status, "Car");
        ((EditText) info.findViewById(R.id.etMileage_infomation)).setText("9500");
        // The task is handed to account 1002 after the screen opened, so the save reaches a server
        // that refuses it for this surveyor.
        s.give("50003", "1002");
        s.press(info, info.getString(R.string.txt_infomation_save));
        assertTrue(InspectionSession.dialogText().contains("The task belongs to another surveyor"));
        s.press(info, info.getString(R.string.ok));
        assertFalse(info.isFinishing());
        // The device's copy keeps 8200, not the 9500 typed, so a refused save leaves no local
        // change.
        assertEquals("8200", new TaskRepo(info).getTaskId("50003").getGraphTask().getCarMile());
        // A refused save does not finish the screen, so the test finishes it in order to hand a
        // result back.
        info.finish();
        s.back(info, status);
        assertFalse(InspectionSession.checked(status, "Car"));
    }

    /** Body parts: a photo taken for a slot is kept for it; leaving with parts missing says so. */
    @Test
    public void aBodyPartPhotoIsKeptForItsSlot() throws Exception {
        Activity status = openSteps();
        Activity parts = step(status, "Car parts");
        // The cell labelled front_car is tapped, and the camera is answered for it.
        s.pressCell(parts, parts.getString(R.string.front_car));
        s.host.answerCamera(parts);
        s.host.idle(500);
        TaskPicture front = null;
        for (TaskPicture picture : pictures(parts, TaskImageType.BODY_PART)) {
            // The picture with seq 0 is the one the front slot received; the loop keeps the last
            // such picture.
            if (picture.getGraphTaskImage().getSeq() == 0) front = picture;
        }
        assertEquals(parts.getString(R.string.front_car), front.getGraphTaskImage().getName());
        assertTrue(new File(front.getPath()).length() > 0);

        // Sending with the other slots still empty shows the parts7 message. Its OK closes the
        // screen without ticking the step.
        s.press(parts, parts.getString(R.string.txt_send_part));
        assertTrue(InspectionSession.dialogText().contains(parts.getString(R.string.parts7)));
        s.press(parts, parts.getString(R.string.ok));
        assertTrue(parts.isFinishing());
        s.back(parts, status);
        assertFalse(InspectionSession.checked(status, "Car parts"));
    }

    /** Documents: the driving licence photo is kept under its name and ticks the documents step. */
    @Test
    public void aDocumentPhotoIsKeptUnderItsName() throws Exception {
        Activity status = openSteps();
        Activity documents = step(status, "Documents");
        s.pressCell(documents, documents.getString(R.string.txt_driver_license));
        s.host.answerCamera(documents);
        s.host.idle(500);
        List<TaskPicture> kept = pictures(documents, TaskImageType.DOCUMENT);
        // One photo is enough to tick the documents step once the screen is saved.
        assertEquals(1, kept.size());
        assertEquals(documents.getString(R.string.txt_driver_license), kept.get(0).getGraphTaskImage().getName());
        s.press(documents, documents.getString(R.string.txt_document_save));
        s.back(documents, status);
        assertTrue(InspectionSession.checked(status, "Documents"));
    }

    /** Damage: a part, a level and a photo are needed; the damage is then kept with them. */
    @Test
    public void aDamageIsKeptWithItsPartLevelAndPhoto() throws Exception {
        Activity status = openSteps();
        Activity damages = step(status, "Damage");
        s.press(damages, damages.getString(R.string.txt_add_damage));
        Activity damage = s.host.follow(3000);
        // An empty form is refused first, with a request for input.
        s.press(damage, damage.getString(R.string.txt_save_info));
        assertTrue(InspectionSession.dialogText().contains(damage.getString(R.string.txt_please_input)));
        s.press(damage, damage.getString(R.string.ok));
        // The damage part picker shows no text of its own, so tap reaches its clickable part.
        // Headlight is then pressed among the items it shows.
        s.tap(damage.findViewById(R.id.spinnerDamgeParts));
        s.press(damage, "Headlight");
        select(damage.findViewById(R.id.spinnerDamgeLevel), "Light");
        ((EditText) damage.findViewById(R.id.etDescrition)).setText("Cracked lens");
        s.press(damage, damage.getString(R.string.txt_save_info));
        // Part, level and description alone are still refused until a photo is taken.
        assertTrue(InspectionSession.dialogText().contains(damage.getString(R.string.txt_please_take_photo_damage)));
        s.press(damage, damage.getString(R.string.ok));

        // The first cell of the damage grid opens the camera, which is answered at once.
        s.pressItem(damage.findViewById(R.id.gvDamage), 0);
        s.host.answerCamera(damage);
        s.host.idle(500);
        s.press(damage, damage.getString(R.string.txt_save_info));
        assertTrue(InspectionSession.dialogText().contains(damage.getString(R.string.txt_confirm_add_more_same_detail)));
        // Declining to add another damage with the same details ends the screen with RESULT_OK.
        s.press(damage, damage.getString(R.string.no));
        assertEquals(Activity.RESULT_OK, shadowOf(damage).getResultCode());
        s.back(damage, damages);

        GraphTaskImage added = null;
        for (TaskPicture picture : pictures(damages, TaskImageType.DAMAGE)) {
            if ("Headlight".equals(picture.getGraphTaskImage().getName())) added = picture.getGraphTaskImage();
        }
        // The Light level is stored as code L1, and the description is kept with the picture.
        assertEquals("L1", added.getDamage_level_code());
        assertEquals("Cracked lens", added.getDescription());
        // Once the result is handed back, the damage list shows the new Headlight entry.
        assertTrue(Host.texts(damages).contains("Headlight"));
    }

    /** Accessories: a guide item opens the accessory form under its name; without a photo nothing is kept. */
    @Test
    public void anAccessoryIsKeptFromItsGuideItem() throws Exception {
        Activity status = openSteps();
        Activity accessories = step(status, "Accessories");
        // Tapping a guide item opens the accessory form with that item already chosen.
        s.press(accessories, accessories.getString(R.string.txt_guide_max_wheel));
        Activity accessory = s.host.follow(3000);
        assertEquals(accessory.getString(R.string.txt_guide_max_wheel),
                ((BaseLookupGraph) ((Spinner) accessory.findViewById(R.id.spinnerAccessoryParts)).getSelectedItem()).getName());
        s.press(accessory, accessory.getString(R.string.txt_save_info));
        // Saving without a photo is refused and keeps nothing on the device.
        assertTrue(InspectionSession.dialogText().contains(accessory.getString(R.string.txt_please_take_photo_accessory)));
        s.press(accessory, accessory.getString(R.string.ok));
        assertTrue(pictures(accessory, TaskImageType.ACCESSORY).isEmpty());

        s.pressItem(accessory.findViewById(R.id.gvAccessory), 0);
        s.host.answerCamera(accessory);
        s.host.idle(500);
        s.press(accessory, accessory.getString(R.string.txt_save_info));
        // With a photo, the save finishes the form at once.
        assertTrue(accessory.isFinishing());
        s.back(accessory, accessories);
        List<TaskPicture> kept = pictures(accessories, TaskImageType.ACCESSORY);
        assertEquals(1, kept.size());
        assertEquals(accessory.getString(R.string.txt_guide_max_wheel), kept.get(0).getGraphTaskImage().getName());
        // Saving the accessories screen and handing its result back ticks the step.
        s.press(accessories, accessories.getString(R.string.txt_accessory_save));
        s.back(accessories, status);
        assertTrue(InspectionSession.checked(status, "Accessories"));
    }

    /** Signature: it must be drawn before it is saved; the summary keeps it as the task's signature. */
    @Test
    public void aSignatureMustBeDrawnAndIsKeptByTheSummary() throws Exception {
        Activity status = openSteps();
        // The summary is opened straight by intent with task_id 50003. The Signature row itself
        // waits for the car details and part photos, as the rules test shows.
        Activity summary = s.host.open(new android.content.Intent(status, TaskSum.class).putExtra("task_id", "50003"));
        s.press(summary, summary.getString(R.string.txt_signature));
        Activity signature = s.host.follow(3000);
        // Saving an empty pad is refused with please_sign_touch, and the screen stays open.
        s.press(signature, signature.getString(R.string.txt_save_data));
        assertTrue(InspectionSession.dialogText().contains(signature.getString(R.string.please_sign_touch)));
        s.press(signature, signature.getString(R.string.ok));
        assertFalse(signature.isFinishing());

        sign(signature);
        s.press(signature, signature.getString(R.string.txt_save_data));
        assertEquals(Activity.RESULT_OK, shadowOf(signature).getResultCode());
        s.back(signature, summary);
        List<TaskPicture> kept = pictures(summary, TaskImageType.SIGNATURE);
        assertEquals(1, kept.size());
        assertTrue(new File(kept.get(0).getPath()).length() > 0);
        // Returning a signed result makes the summary finish too.
        assertTrue(summary.isFinishing());
    }

    /**
     * Draws one stroke on the pad, the first child of frSignature: down at (20, 20), a move to
     * (140, 80) 50 ms later and up at 100 ms. All three events share the same uptime base, so they
     * form one gesture.
     */
    private void sign(Activity signature) {
        View pad = ((ViewGroup) signature.findViewById(R.id.frSignature)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 140, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 140, 80, 0));
    }

    /** Rules: the summary opens only after the car details and all part photos, and sending only when the steps are done. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
    @Config(qualifiers = "w411dp-h891dp")
    public void theSummaryAndSendingWaitForTheRequiredSteps() throws Exception {
        Activity status = openSteps();
        // Drains earlier starts, so the emptiness checked after the tap refers only to that tap.
        s.started();
        // The Signature row is refused with a dialog asking for car details and parts, and no
        // screen starts.
        s.press(status, "Signature");
        assertTrue(InspectionSession.dialogText().contains(status.getString(R.string.txt_please_input_infocar_part)));
        assertTrue(s.started().isEmpty());
        s.press(status, status.getString(R.string.ok));

        // Sending too early asks for confirmation with the body-part warning.
        s.press(status, status.getString(R.string.txt_save_isp));
        assertTrue(InspectionSession.dialogText().contains(status.getString(R.string.txt_confirm_warning_body_message)));
        // The message view is taken from the latest dialog; with native graphics, its layout has
        // real line breaks and heights.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage);
        assertTrue(message.getLineCount() > 1); // every line of the message fits in its view
        assertTrue(message.getLayout().getHeight() <= message.getHeight() - message.getTotalPaddingTop() - message.getTotalPaddingBottom());
        // Nothing reached the server: the code stays 5555 and only its 2 pictures are there.
        assertEquals("5555", s.process("50003"));
        assertEquals(2, s.task("50003").getGraphTaskImages().size());
    }

    /** Does every step that sending needs: car details, all part photos, the inspection form and the signature. */
    private void prepareForSending(Activity status) throws Exception {
        Activity info = step(status, "Car");
        // Saving the details as loaded, with no change, is enough for the car step.
        s.press(info, info.getString(R.string.txt_infomation_save));
        s.back(info, status);

        Activity parts = step(status, "Car parts");
        GridView grid = parts.findViewById(R.id.gvBodyPart);
        // Each slot except index 1 gets a click with a null view, with position and id equal to
        // the slot index, and then a camera answer.
        for (int part = 0; part < TaskBodyPart.parts.length; part++) {
            if (part == 1) continue; // the server already has the front-left photo
            grid.performItemClick(null, part, part);
            s.host.answerCamera(parts);
        }
        s.host.idle(500);
        s.press(parts, parts.getString(R.string.txt_send_part));
        s.back(parts, status);
        assertTrue(InspectionSession.checked(status, "Car parts"));

        // With car and parts done, the Signature row now opens the summary instead of refusing.
        s.press(status, "Signature");
        Activity summary = s.host.follow(3000);
        // The form entry is pressed inside rv_application_form so that the tap reaches its list
        // row; the camera result is then supplied.
        s.press(summary.findViewById(R.id.rv_application_form), summary.getString(R.string.txt_isp_form));
        s.host.answerCamera(summary);
        s.host.idle(500);
        s.press(summary, summary.getString(R.string.txt_signature));
        Activity signature = s.host.follow(3000);
        sign(signature);
        s.press(signature, signature.getString(R.string.txt_save_data));
        s.back(signature, summary);
        // The summary's result goes back to status after the signature's result went to the
        // summary, in the reverse of the order the screens were opened.
        s.back(summary, status);
        assertTrue(InspectionSession.checked(status, "Signature"));
    }

    /**
     * With the car details, every part photo, the inspection form and the signature, the
     * inspection is sent: its new pictures are uploaded and the task moves to sent.
     */
    @Test
    public void sendingTheInspectionUploadsItsPicturesAndMovesItToSent() throws Exception {
        Activity status = openSteps();
        prepareForSending(status);
        s.press(status, status.getString(R.string.txt_save_isp));
        // With every step done, the send button asks to confirm sending rather than warning.
        assertTrue(InspectionSession.dialogText().contains(status.getString(R.string.txt_confirm_send_task)));
        s.press(status, status.getString(R.string.ok));
        // A longer idle gives the uploads time to reach the backend.
        s.host.idle(2000);
        assertEquals("1005", s.process("50003"));
        List<String> uploaded = new ArrayList<>();
        for (GraphTaskImage image : s.task("50003").getGraphTaskImages()) uploaded.add(image.getType().getId());
        // The two pictures the server had, 8 part photos, the form and the signature.
        assertEquals(12, uploaded.size());
        assertEquals(9, uploaded.stream().filter("PT04"::equals).count());
        assertTrue(uploaded.containsAll(Arrays.asList("PT05", "PT06")));
        // After a successful send, the device no longer holds the signature picture.
        assertTrue(pictures(status, TaskImageType.SIGNATURE).isEmpty());

        // A final dialog stays up after sending; its OK ends the task screen with RESULT_OK.
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        s.press(status, status.getString(R.string.ok));
        assertEquals(Activity.RESULT_OK, shadowOf(status).getResultCode());
    }

    /** A sending the server refuses leaves the task and its pictures on the device, to be sent again. */
    @Test
    public void aSendingTheServerRefusesKeepsTheWorkOnTheDevice() throws Exception {
        Activity status = openSteps();
        prepareForSending(status);
        // Handing the task to account 1002 after all steps are done makes the server refuse the
        // send.
        s.give("50003", "1002");
        s.press(status, status.getString(R.string.txt_save_isp));
        s.press(status, status.getString(R.string.ok));
        s.host.idle(1500);
        assertTrue(InspectionSession.dialogText().contains("The task belongs to another surveyor"));
        // Cancel on the refusal shows the same message again; only OK closes it, and the screen
        // stays open.
        s.press(status, status.getString(R.string.cancel));
        assertTrue(InspectionSession.dialogText().contains("The task belongs to another surveyor"));
        s.press(status, status.getString(R.string.ok));
        assertFalse(status.isFinishing());
        // The server is unchanged, still 5555 with its 2 pictures, while the device keeps the
        // signature and its 9 body-part pictures for another try.
        assertEquals("5555", s.process("50003"));
        assertEquals(2, s.task("50003").getGraphTaskImages().size());
        assertEquals(1, pictures(status, TaskImageType.SIGNATURE).size());
        assertEquals(9, pictures(status, TaskImageType.BODY_PART).size());
    }

    /** A sent task opens its summary with the inspection form and its code, and no signature. */
    @Test
    public void aSentTaskOpensItsSummaryWithTheFormAndCode() throws Exception {
        // Moving the task to 1005 before sign-in makes its row open TaskSum instead of the steps
        // screen.
        s.move("50003", "1005");
        MainNewActivity main = s.signIn();
        s.press(main, "3KD 1122");
        Activity summary = s.host.follow(3000);
        assertTrue(summary instanceof TaskSum);
        // A sent task hides the signature block and shows the form and the QR area.
        assertEquals(View.GONE, summary.findViewById(R.id.lnSignature).getVisibility());
        assertEquals(View.VISIBLE, summary.findViewById(R.id.ln_isp_form).getVisibility());
        assertEquals(View.VISIBLE, summary.findViewById(R.id.task_qr).getVisibility());
        // The generated code shown must equal the code on the server's task.
        s.press(summary, summary.getString(R.string.btn_gen_code));
        assertTrue(Host.texts(summary).contains(s.task("50003").getTaskGenerateCode()));
    }
}
