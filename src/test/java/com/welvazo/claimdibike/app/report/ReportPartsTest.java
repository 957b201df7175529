/*
 * Tests the parts of task 50104's report: accident summary, property damages, casualties, surveyor
 * charges and notes, plus the read-only view of sent task 50105. Each part is opened from the
 * MainReport hub made in setUp and driven with the ReportScreens helpers. tile taps a hub label
 * and follows the screen it starts. save taps Save and leaves any dialog open for the test to read
 * with dialogTexts. Results are checked both on screen and in the stored data read through
 * TaskRecords from the same backend. Refused saves are staged by handing the task to account 1003
 * with records.handTo and back to 1002.
 */
package com.welvazo.claimdibike.app.report;

import static com.welvazo.claimdibike.app.report.ReportScreens.choose;
import static com.welvazo.claimdibike.app.report.ReportScreens.dialogTexts;
import static com.welvazo.claimdibike.app.report.ReportScreens.pick;
import static com.welvazo.claimdibike.app.report.ReportScreens.pickLocation;
import static com.welvazo.claimdibike.app.report.ReportScreens.tap;
import static com.welvazo.claimdibike.app.report.ReportScreens.tapDialog;
import static com.welvazo.claimdibike.app.report.ReportScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvetro.claimdilibrary.graph.GraphExpenses;
import com.telvetro.claimdilibrary.graph.GraphPropertyDamage;
import com.telvetro.claimdilibrary.graph.GraphSummaryOfCase;
import com.telvetro.claimdilibrary.graph.GraphWounded;
import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.controller.NoteNotifyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.TaskRecords;

/** The parts of claim task 50104's report, opened from its report hub as a user does. */
@RunWith(RobolectricTestRunner.class)
public class ReportPartsTest {

    private Host host;
    /**
     * The hub for task 50104 at process 5555. sentReportIsReadOnly finishes it and replaces it
     * with the hub of task 50105.
     */
    private Activity report;
    private TaskRecords records;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        Activity main = host.signIn("clm.surveyor", "Clm#2026");
        // As MyTaskClaimLive opens the report of a task in process.
        report = host.open(new Intent(main, MainReport.class).putExtra("CarRegis", "8KJ 1357")
                .putExtra("task_id", "50104").putExtra("task_process_id", "5555"));
        // Reads the same backend the screens write to, so assertions see what the server stored.
        records = new TaskRecords(host.backend, "50104");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * follow waits up to 5 seconds and may return null; callers use the screen without checking.
     * The one-second idle lets the screen load its stored data before it is read.
     */
    private Activity tile(int label) throws Exception {
        tap(host, report, report.getString(label));
        Activity screen = host.follow(5000);
        host.idle(1000);
        return screen;
    }

    /**
     * The cast also works for buttons such as btDateAccident, since a Button is a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Unlike ReportCarsTest's save, this hands no result back. The form stays in front, and the
     * test dismisses the dialog and checks isFinishing itself.
     */
    private void save(Activity form) throws InterruptedException {
        tap(host, form, form.getString(R.string.txt_save_info));
        host.idle(700);
    }

    /** A report template's text goes into the accident details, and the saved summary comes back on reopening. */
    @Test
    public void accidentSummaryTakesATemplateAndIsSaved() throws Exception {
        Activity accident = tile(R.string.report_main_report_accidenty);
        // The seeded accident detail loads first.
        assertEquals("The pickup turned left across the motorbike's lane.", text(accident, R.id.etAccidentDetail));

        // Choosing a template asks for confirmation; OK replaces the details with text built from
        // the task, beginning with its id, date, place and plate.
        choose(host, accident.findViewById(R.id.spReport), "Accident summary");
        tapDialog(host, accident.getString(R.string.ok));
        host.idle(700);
        String detail = text(accident, R.id.etAccidentDetail);
        assertTrue(detail, detail.startsWith("Task 50104: on 17/12/2026 at Democracy Monument, Phra Nakhon, the insured motorbike 8KJ 1357"));

        pick(host, accident, "Sub-district", "Phra Borom Maha Ratchawang");
        save(accident);
        assertTrue(dialogTexts().contains(accident.getString(R.string.report_saved)));
        tapDialog(host, accident.getString(R.string.ok));
        assertTrue(accident.isFinishing());

        GraphSummaryOfCase saved = records.summaryOfCase();
        assertEquals(detail, saved.getAccidentDetail());
        assertEquals("100101", saved.getAccidentLocation().getDistrict().getId());
        // The date is stored as year-month-day with seconds, 2026-12-17 08:20:00, while the
        // reopened screen shows it split as 17/12/2026 and 08:20.
        assertEquals("2026-12-17 08:20:00", saved.getAccdientDate());

        Activity reopened = tile(R.string.report_main_report_accidenty);
        assertEquals(detail, text(reopened, R.id.etAccidentDetail));
        assertEquals("17/12/2026", text(reopened, R.id.btDateAccident));
        assertEquals("08:20", text(reopened, R.id.btTimeAccident));
    }

    /** A property damage added on the form is listed on reopening, and a delete removes one. */
    @Test
    public void propertyDamageIsAddedAndDeleted() throws Exception {
        Activity list = tile(R.string.report_main_asset);
        assertTrue(Host.texts(list).contains("Traffic cone set"));

        tap(host, list, list.getString(R.string.lbl_add_to_list));
        Activity form = host.follow(5000);
        choose(host, form.findViewById(R.id.spPropertyType), "Private property");
        type(form, R.id.etNameAsset, "Shop sign");
        pick(host, form, "Title", "Mr.");
        type(form, R.id.edt_first_name, "Preecha");
        type(form, R.id.edt_last_name, "Boonmee");
        pickLocation(host, form, "Bangkok", "Phra Nakhon", "Phra Borom Maha Ratchawang");
        type(form, R.id.etRateAssetDamage, "1500");
        save(form);
        tapDialog(host, form.getString(R.string.ok));
        assertTrue(form.isFinishing());

        // Two damages: the seeded traffic cone set at index 0 and the added one at index 1.
        assertEquals(2, records.propertyDamages().size());
        GraphPropertyDamage added = records.propertyDamages().get(1);
        assertEquals("Shop sign", added.getName());
        assertEquals(1500, added.getAmount(), 0);
        // Private property is stored with damage type id 4.
        assertEquals("4", added.getDamageType().getId());
        assertEquals("Preecha", added.getOwnerNameInfo().getFirstName());

        list = tile(R.string.report_main_asset);
        assertTrue(Host.texts(list).contains("Shop sign"));

        tap(host, list, "Traffic cone set");
        Activity existing = host.follow(5000);
        host.idle(700);
        tap(host, existing, existing.getString(R.string.report_btn_delete));
        tapDialog(host, existing.getString(R.string.ok));
        host.idle(700);
        assertTrue(dialogTexts().contains(existing.getString(R.string.report_deleted)));
        tapDialog(host, existing.getString(R.string.ok));
        // The result is passed between the item screen and the list so the list redraws without
        // the deleted item.
        ReportScreens.returnResult(host, list, existing);

        // One damage is left, and the list shows only the one added earlier.
        assertEquals(1, records.propertyDamages().size());
        assertFalse(Host.texts(list).contains("Traffic cone set"));
        assertTrue(Host.texts(list).contains("Shop sign"));
    }

    /** A casualty copied from the insured driver is saved and listed; a delete removes the seeded one. */
    @Test
    public void casualtyFromTheDriverIsAddedAndOneDeleted() throws Exception {
        Activity list = tile(R.string.report_main_casualty);
        assertTrue(Host.texts(list).contains("Ms. Jintana Wongsa"));

        tap(host, list, list.getString(R.string.lbl_add_to_list));
        Activity form = host.follow(5000);
        // Copying from the driver fills the name and age on the form. The last name and gender
        // checked below were never typed, so they come from the driver too.
        tap(host, form, form.getString(R.string.lbl_copy_from_driver));
        host.idle(700);
        assertEquals("Jintana", text(form, R.id.edt_first_name));
        assertEquals("31", text(form, R.id.etAge));
        choose(host, form.findViewById(R.id.spCasualtyStyle), "Serious injury");
        pickLocation(host, form, "Bangkok", "Dusit", "Dusit");
        type(form, R.id.etAccidentAmount, "3000");
        save(form);
        tapDialog(host, form.getString(R.string.ok));
        assertTrue(form.isFinishing());

        // The seeded casualty is at index 0 and the copied one at index 1.
        assertEquals(2, records.woundeds().size());
        GraphWounded added = records.woundeds().get(1);
        assertEquals("Wongsa", added.getNameInfo().getLastName());
        assertEquals("31", added.getAge());
        assertEquals("Female", added.getGender());
        assertEquals("1", added.getType().getId());
        assertEquals("2", added.getAccidentType().getId());
        assertEquals(3000, added.getAccidentAmount(), 0);

        list = tile(R.string.report_main_casualty);
        assertTrue(Host.texts(list).contains("Serious injury"));

        // The seeded casualty is opened by its Minor injury label, since the new one reads Serious
        // injury.
        tap(host, list, "Minor injury");
        Activity existing = host.follow(5000);
        host.idle(700);
        tap(host, existing, existing.getString(R.string.report_btn_delete));
        tapDialog(host, existing.getString(R.string.ok));
        host.idle(700);
        // The second OK dismisses the deleted message after the confirmation.
        tapDialog(host, existing.getString(R.string.ok));
        ReportScreens.returnResult(host, list, existing);

        assertEquals(1, records.woundeds().size());
        assertFalse(Host.texts(list).contains("Minor injury"));
    }

    /** A delete frees the survey fee, which is then charged again at its sub-service's price. */
    @Test
    public void surveyorChargeIsDeletedAndAddedAgain() throws Exception {
        Activity charges = tile(R.string.report_main_payment);
        RecyclerView rows = charges.findViewById(R.id.rvExpenses);
        // The delete icon on the list's second child view is clicked. Once confirmed, no charges
        // are left in the backend, so that row held the only seeded charge.
        rows.getChildAt(1).findViewById(R.id.ivRight).performClick();
        host.idle(700);
        tapDialog(host, charges.getString(R.string.ok));
        assertTrue(records.surveyorCharges().isEmpty());

        // Survey fee with the Out of town sub-service fills a locked price of 600 and a requested
        // price of 600. It is stored with type value 12 and total 600.
        choose(host, charges.findViewById(R.id.spExpenses), "Survey fee");
        choose(host, charges.findViewById(R.id.spServiceCopied), "Out of town");
        assertEquals("600", text(charges, R.id.etPrice));
        assertFalse(charges.findViewById(R.id.etPrice).isEnabled());
        assertEquals("600", text(charges, R.id.etPriceRequest));
        tap(host, charges, charges.getString(R.string.lbl_add_to_list));
        host.idle(700);
        tapDialog(host, charges.getString(R.string.ok));

        assertEquals(1, records.surveyorCharges().size());
        GraphExpenses charge = records.surveyorCharges().get(0);
        assertEquals("Out of town", charge.getDesc());
        assertEquals("12", charge.getTypeValue());
        assertEquals(600, charge.getTotal(), 0);

        // The screen is finished before the tile is tapped again, so the check reads a newly
        // loaded screen.
        charges.finish();
        Activity reopened = tile(R.string.report_main_payment);
        assertTrue(Host.texts(reopened).contains("Out of town"));
    }

    /** A note posted on the task's notes screen reaches the server and shows on reopening. */
    @Test
    public void noteIsPostedAndShownAgain() throws Exception {
        // As a note push leaves it: unread until the task's notes are opened.
        new NoteNotifyManager(report).addNotify("50104", "The insured waits at the gas station beside the roundabout.", System.currentTimeMillis());
        // The notes screen opens from the hub's task edit button. Opening it marks the pushed note
        // as read, which brings the unread count to 0.
        tap(host, report, report.getString(R.string.btn_task_edit));
        Activity notes = host.follow(5000);
        host.idle(700);
        assertTrue(Host.texts(notes).contains("The insured waits at the gas station beside the roundabout."));
        assertEquals(0, new NoteNotifyManager(notes).getCountNotRead());

        // The spaces at both ends are trimmed before posting. The field is cleared once the note
        // is sent.
        type(notes, R.id.etMessage, "  Photos of the pickup taken.  ");
        tap(host, notes, notes.getString(R.string.lbl_send));
        host.idle(700);
        assertEquals("", text(notes, R.id.etMessage));
        assertEquals(2, records.comments().size());
        assertEquals("Photos of the pickup taken.", records.comments().get(1).getCommentDesc());
        // Posted under account 1002, the same id handTo restores in the refusal tests.
        assertEquals("1002", records.comments().get(1).getAccountId());

        notes.finish();
        tap(host, report, report.getString(R.string.btn_task_edit));
        Activity reopened = host.follow(5000);
        host.idle(700);
        assertTrue(Host.texts(reopened).contains("Photos of the pickup taken."));
    }

    /** Each template goes to its own field: "report" to the details, every other type to the result; Cancel keeps the text. */
    @Test
    public void templatesFillTheirOwnFieldOnlyWhenConfirmed() throws Exception {
        Activity accident = tile(R.string.report_main_report_accidenty);
        // The summary templates fill the result field and leave the accident details as they were.
        choose(host, accident.findViewById(R.id.spSummary), "Short note for the insurer");
        tapDialog(host, accident.getString(R.string.ok));
        host.idle(700);
        assertEquals("Policy P-CLM-0104, bike 8KJ 1357: surveyed at Democracy Monument, Phra Nakhon; 1 party car(s), 1 wounded.",
                text(accident, R.id.etAccidentDetailResult));
        assertEquals("The pickup turned left across the motorbike's lane.", text(accident, R.id.etAccidentDetail));

        Spinner reportTemplates = accident.findViewById(R.id.spReport);
        choose(host, reportTemplates, "Accident summary");
        // Cancel keeps the existing details and resets the template picker to position 0, so
        // choosing the same template again is a new selection.
        tapDialog(host, accident.getString(R.string.cancel));
        host.idle(300);
        assertEquals("The pickup turned left across the motorbike's lane.", text(accident, R.id.etAccidentDetail));
        assertEquals(0, reportTemplates.getSelectedItemPosition());
    }

    /** A summary without its accident details is not sent: the field is marked and the server keeps the old one. */
    @Test
    public void accidentSummaryWithoutDetailsIsNotSent() throws Exception {
        Activity accident = tile(R.string.report_main_report_accidenty);
        pick(host, accident, "Sub-district", "Phra Borom Maha Ratchawang");
        // Details made only of spaces count as missing. No dialog appears, the form stays open,
        // the field gets focus, and the server keeps the seeded text.
        type(accident, R.id.etAccidentDetail, "   ");
        save(accident);
        assertTrue(dialogTexts().isEmpty());
        assertFalse(accident.isFinishing());
        assertTrue(accident.findViewById(R.id.etAccidentDetail).hasFocus());
        assertEquals("The pickup turned left across the motorbike's lane.", records.summaryOfCase().getAccidentDetail());
    }

    /** After the server refuses a save, OK on its dialog sends the form again. */
    @Test
    public void refusedPropertySaveIsRetried() throws Exception {
        Activity list = tile(R.string.report_main_asset);
        tap(host, list, list.getString(R.string.lbl_add_to_list));
        Activity form = host.follow(5000);
        choose(host, form.findViewById(R.id.spPropertyType), "Public property");
        type(form, R.id.etNameAsset, "Bus stop bench");
        pick(host, form, "Title", "Mrs.");
        type(form, R.id.edt_first_name, "Malee");
        type(form, R.id.edt_last_name, "Srisuk");
        pickLocation(host, form, "Bangkok", "Pathum Wan", "Lumphini");
        type(form, R.id.etRateAssetDamage, "700");

        // While account 1003 holds the task, the save is refused with the server's message. The
        // task is handed back before OK, and OK alone retries the save, so the saved dialog
        // follows with no second tap on Save.
        records.handTo("1003");
        save(form);
        assertTrue(dialogTexts().contains("The task belongs to another surveyor"));
        records.handTo("1002");
        tapDialog(host, form.getString(R.string.ok));
        host.idle(700);
        assertTrue(dialogTexts().contains(form.getString(R.string.report_saved)));
        // Index 1, after the seeded damage.
        assertEquals("Bus stop bench", records.propertyDamages().get(1).getName());
    }

    /** The same guard on the casualty form: Cancel after a refusal, then Save again, sends it. */
    @Test
    public void refusedCasualtySaveCanBeSavedAgain() throws Exception {
        Activity list = tile(R.string.report_main_casualty);
        tap(host, list, list.getString(R.string.lbl_add_to_list));
        Activity form = host.follow(5000);
        tap(host, form, form.getString(R.string.lbl_copy_from_driver));
        host.idle(700);
        choose(host, form.findViewById(R.id.spCasualtyStyle), "Minor injury");
        pickLocation(host, form, "Nonthaburi", "Bang Yai", "Sao Thong Hin");
        type(form, R.id.etAccidentAmount, "800");

        records.handTo("1003");
        save(form);
        assertTrue(dialogTexts().contains("The task belongs to another surveyor"));
        // Cancel dismisses the refusal without retrying. The later Save then stores the casualty
        // exactly once, leaving two in all.
        tapDialog(host, form.getString(R.string.cancel));
        records.handTo("1002");
        save(form);
        assertTrue(dialogTexts().contains(form.getString(R.string.report_saved)));
        assertEquals(2, records.woundeds().size());
    }

    /** A percent service takes its rate from the sub-service as the unit: 10 % of 2,000 is asked as 200. */
    @Test
    public void percentChargeIsWorkedOutFromTheRate() throws Exception {
        Activity charges = tile(R.string.report_main_payment);
        // Bonus takes its rate as the unit, so 10 appears in the amount. A price of 2000 then
        // gives a request of 2000 × 10 / 100 = 200. The price is stored as the unit price, the
        // rate as the quantity, and the request as the total.
        choose(host, charges.findViewById(R.id.spExpenses), "Bonus");
        assertEquals("10", text(charges, R.id.etAmount));
        type(charges, R.id.etPrice, "2000");
        assertEquals("200", text(charges, R.id.etPriceRequest));
        tap(host, charges, charges.getString(R.string.lbl_add_to_list));
        host.idle(700);
        tapDialog(host, charges.getString(R.string.ok));

        // Index 1, after the seeded charge.
        GraphExpenses bonus = records.surveyorCharges().get(1);
        assertEquals("Bonus", bonus.getDesc());
        assertEquals(2000, bonus.getUnitPrice(), 0);
        assertEquals(10, bonus.getQuantity(), 0);
        assertEquals(200, bonus.getTotal(), 0);
    }

    /** Service types that the surveyor may not charge are refused, and the choice goes back to the prompt. */
    @Test
    public void refusedServiceTypeIsNotTaken() throws Exception {
        Activity charges = tile(R.string.report_main_payment);
        Spinner types = charges.findViewById(R.id.spExpenses);
        choose(host, types, "Travel");
        // The refusal message is built from the type's name, and the picker goes back to position
        // 0. The add tap that follows leaves the single seeded charge unchanged.
        assertTrue(dialogTexts().contains(String.format(charges.getString(R.string.message_expense_disable), "Travel")));
        assertEquals(0, types.getSelectedItemPosition());
        tapDialog(host, charges.getString(R.string.ok));
        tap(host, charges, charges.getString(R.string.lbl_add_to_list));
        assertEquals(1, records.surveyorCharges().size());
    }

    /** A sent report opens read-only: no sending, adding or saving. */
    @Test
    public void sentReportIsReadOnly() throws Exception {
        // The in-process hub is replaced with the hub of task 50105 at process 1005.
        report.finish();
        report = host.open(new Intent(report, MainReport.class).putExtra("CarRegis", "9KK 2468")
                .putExtra("task_id", "50105").putExtra("task_process_id", "1005"));
        assertFalse(Host.texts(report).contains(report.getString(R.string.report_send_report)));

        Activity list = tile(R.string.report_main_asset);
        assertFalse(Host.texts(list).contains(list.getString(R.string.lbl_add_to_list)));
        list.finish();
        Activity accident = tile(R.string.report_main_report_accidenty);
        assertFalse(Host.texts(accident).contains(accident.getString(R.string.txt_save_info)));
        accident.finish();
        Activity charges = tile(R.string.report_main_payment);
        // The charge entry row is hidden entirely, not just disabled.
        assertEquals(android.view.View.GONE, charges.findViewById(R.id.lnExpenses).getVisibility());
        assertFalse(Host.texts(charges).contains(charges.getString(R.string.txt_save_info)));
        charges.finish();
        Activity sketch = tile(R.string.report_main_sketch_accident);
        // The sketch screen shows its no-sketch panel and hides the image save control.
        assertEquals(android.view.View.VISIBLE, sketch.findViewById(R.id.ln_no_sketch).getVisibility());
        assertEquals(android.view.View.GONE, sketch.findViewById(R.id.image_save).getVisibility());
    }

    /** A refused note keeps its text, and the dialog tells why with the server's title and message. */
    @Test
    public void refusedNoteKeepsItsText() throws Exception {
        tap(host, report, report.getString(R.string.btn_task_edit));
        Activity notes = host.follow(5000);
        host.idle(700);
        // The task is handed to account 1003 before sending. The refusal dialog shows the server's
        // title and message, the typed text stays in the field, and only the seeded comment is
        // stored.
        records.handTo("1003");
        type(notes, R.id.etMessage, "Waiting for the tow truck.");
        tap(host, notes, notes.getString(R.string.lbl_send));
        host.idle(700);
        assertTrue(dialogTexts().containsAll(java.util.Arrays.asList("Sorry", "The task belongs to another surveyor")));
        assertEquals("Waiting for the tow truck.", text(notes, R.id.etMessage));
        assertEquals(1, records.comments().size());
    }
}
