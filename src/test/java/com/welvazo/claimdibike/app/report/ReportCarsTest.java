/*
 * Drives the claim report screens under Robolectric and then reads task 50104's stored data
 * through TaskRecords to check what reached the backend. Each test signs in and opens the
 * MainReport hub with openReport. It moves on with open, which taps a row and follows the screen
 * that row starts. It closes a section with save, which taps Save and passes the section's result
 * back to its caller with ClaimScreens.returnResult, so the caller reacts as it would after a real
 * return. Sending goes through send, which taps the hub's send button and confirms it; waitFor
 * then polls a dialog or the task's process id. The last test calls FullReportValidate directly,
 * with no screens.
 */
package com.welvazo.claimdibike.app.report;

import static com.welvazo.claimdibike.app.report.ClaimScreens.dialogShows;
import static com.welvazo.claimdibike.app.report.ClaimScreens.returnResult;
import static com.welvazo.claimdibike.app.report.ClaimScreens.waitFor;
import static com.welvazo.claimdibike.app.report.ReportScreens.choose;
import static com.welvazo.claimdibike.app.report.ReportScreens.pickLocation;
import static com.welvazo.claimdibike.app.report.ReportScreens.tap;
import static com.welvazo.claimdibike.app.report.ReportScreens.tapDialog;
import static com.welvazo.claimdibike.app.report.ReportScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.telvetro.claimdilibrary.graph.GraphAumphur;
import com.telvetro.claimdilibrary.graph.GraphDistrict;
import com.telvetro.claimdilibrary.graph.GraphExpenses;
import com.telvetro.claimdilibrary.graph.GraphLocation;
import com.telvetro.claimdilibrary.graph.GraphProvince;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.response.CarInsurerResponse;
import com.telvetro.claimdilibrary.response.CarPartyResponse;
import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.controller.FullReportValidate;
import com.welvazo.claimdibike.repository.DamagePartsRepo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.TaskRecords;

/** The report hub and its send chain, the insured car and the third-party cars of a claim report. */
@RunWith(RobolectricTestRunner.class)
public class ReportCarsTest {

    /**
     * A new Host is built before each test and stopped after it.
     */
    private Host host;
    /**
     * Bound to task 50104 in host.backend. Tests change these records before opening a screen to
     * set up a case, and read them after a save to see what arrived.
     */
    private TaskRecords records;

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
    public void sendingTheReportMovesTheTaskToSent() throws Exception {
        // The driver's address is filled in first. As theInsuredCarNeedsMoreThanAThirdPartyCar
        // shows, the seeded insured driver has no address area, so without it the send would stop
        // at the driver section instead.
        insuredDriverAddressIsComplete();
        Activity hub = openReport("50104", "8KJ 1357", "8001");
        send(hub);
        // The Done dialog is polled for up to 10 seconds before the process id is read. Until then
        // the send is still running.
        waitFor(host, () -> dialogShows("Done"), 10000);
        assertEquals("1005", records.task().getTaskProcess().getId());
        // OK on the Done dialog closes the hub with RESULT_OK, so the screen that opened the
        // report learns the report was sent.
        tapDialog(host, hub.getString(R.string.ok));
        assertTrue(hub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
    }

    @Test
    public void sendingStopsAtEachMissingPartOfTheReportWithItsMessage() throws Exception {
        insuredDriverAddressIsComplete();
        // Three parts are broken before the hub opens: the accident result detail is emptied, the
        // charges are replaced by a lone bonus entry, and the photos whose type id starts with CI
        // are removed. The original charges and photos are kept so they can be put back later.
        records.summaryOfCase().setAccidentResultDetail("");
        List<GraphExpenses> charges = new ArrayList<>(records.surveyorCharges());
        records.surveyorCharges().clear();
        GraphExpenses bonus = new GraphExpenses();
        bonus.setId("65009");
        bonus.setDesc("โบนัส");
        records.surveyorCharges().add(bonus);
        List<GraphTaskImage> photos = new ArrayList<>(records.images());
        records.images().removeIf(image -> image.getType().getId().startsWith("CI"));
        Activity hub = openReport("50104", "8KJ 1357", "8001");

        // Each send stops at the first part still missing and shows that part's message. The order
        // here is accident result, then pay result, then insured car photos, and fixing one part
        // lets the next send reach the next part.
        send(hub);
        waitFor(host, () -> dialogShows(hub.getString(R.string.report_alert_please_accident_result)), 10000);
        tapDialog(host, hub.getString(R.string.ok));
        records.summaryOfCase().setAccidentResultDetail("The pickup driver admits fault.");

        send(hub);
        waitFor(host, () -> dialogShows(hub.getString(R.string.report_alert_please_pay_result)), 10000);
        tapDialog(host, hub.getString(R.string.ok));
        records.surveyorCharges().addAll(charges);

        send(hub);
        waitFor(host, () -> dialogShows(hub.getString(R.string.alert_please_take_photo_car_insured)), 10000);
        tapDialog(host, hub.getString(R.string.ok));
        // A refused send leaves the task at process 5555, the id it was opened with.
        assertEquals("5555", records.task().getTaskProcess().getId());
        records.images().clear();
        records.images().addAll(photos);

        // With every part restored the send goes through. The wait ends once the process id reads
        // 1005, without checking a dialog.
        send(hub);
        waitFor(host, () -> "1005".equals(records.task().getTaskProcess().getId()), 10000);
    }

    @Test
    public void sendingWithAnIncompleteInsuredCarOpensTheSectionThatLacksIt() throws Exception {
        insuredDriverAddressIsComplete();
        // Only the driver's phone is emptied, so the insured car fails in exactly one section.
        records.carInsurer().getDriver().setTel("");
        Activity hub = openReport("50104", "8KJ 1357", "8001");
        send(hub);
        // The send opens two screens in turn: first the insured-car menu, then the driver section
        // inside it. The driver section gets have_validate set to true.
        Activity menu = host.follow(5000);
        assertTrue(menu instanceof ReportMainCarInsurance);
        Activity driver = host.follow(5000);
        assertTrue(driver instanceof ReportCarInsuranceDriverInfo);
        assertTrue(driver.getIntent().getBooleanExtra("have_validate", false));
        // After an idle the phone field holds focus, which shows the driver screen marks the field
        // that is missing.
        host.idle(300);
        assertTrue(driver.findViewById(R.id.etTel).isFocused());
        assertEquals("5555", records.task().getTaskProcess().getId());
    }

    @Test
    public void insuredCarChangesReachTheBackendAndShowWhenReopened() throws Exception {
        Activity hub = openReport("50104", "8KJ 1357", "8001");
        Activity menu = open(hub, hub.getString(R.string.report_car_insurance));

        Activity info = open(menu, menu.getString(R.string.report_car_insurance_info));
        // The seeded chassis shows first, which proves the info section loads the stored car
        // before it is edited.
        assertEquals("MH3SG3190PK010400", ((EditText) info.findViewById(R.id.etChassis)).getText().toString());
        type(info, R.id.etChassis, "MH3SG3190PK099999");
        save(info, menu);

        Activity driver = open(menu, menu.getString(R.string.report_car_insurance_driver_info));
        type(driver, R.id.etTel, "0899990104");
        // The sub-district picked here has id 100101, which the backend check below expects.
        pickLocation(host, driver, "Bangkok", "Phra Nakhon", "Phra Borom Maha Ratchawang");
        save(driver, menu);

        Activity damage = open(menu, menu.getString(R.string.report_car_insurance_damage_info));
        type(damage, R.id.etSummaryDamage, "12000");
        // The damage list is built in steps: pick the bike part type, open the part search and
        // choose Handlebar, pick a level, then add the row.
        choose(host, damage.findViewById(R.id.spDamageCarType), DamagePartsRepo.PartType.bike.getName());
        damage.findViewById(R.id.fl_search_spinner).performClick(); // its hint repeats the label above it
        host.idle(300);
        tapDialog(host, "Handlebar");
        choose(host, damage.findViewById(R.id.spDamageLevel), "Heavy");
        tap(host, damage, damage.getString(R.string.lbl_add_to_list));
        save(damage, menu);

        // Saving a section only hands its data back to the menu. The backend is written when the
        // menu's send button is tapped, and its saved dialog then closes the menu.
        tap(host, menu, menu.getString(R.string.txt_btn_send_data));
        waitFor(host, () -> dialogShows(menu.getString(R.string.report_saved)), 10000);
        tapDialog(host, menu.getString(R.string.ok));
        assertTrue(menu.isFinishing());
        CarInsurerResponse saved = records.carInsurer();
        assertEquals("MH3SG3190PK099999", saved.getInfo().getChassis());
        assertEquals("0899990104", saved.getDriver().getTel());
        assertEquals("100101", saved.getDriver().getDriverLocation().getDistrict().getId());
        assertEquals(12000, saved.getSummaryDamage(), 0);
        // A count of 2 after one row was added through the screen.
        assertEquals(2, saved.getDamages().size());

        // A fresh menu opened from the hub reloads the car, so the new chassis must come back from
        // the stored data.
        Activity reopened = open(open(hub, hub.getString(R.string.report_car_insurance)), menu.getString(R.string.report_car_insurance_info));
        assertEquals("MH3SG3190PK099999", ((EditText) reopened.findViewById(R.id.etChassis)).getText().toString());
    }

    @Test
    public void thirdPartyCarChangesReachTheBackendAndShowInTheList() throws Exception {
        Activity hub = openReport("50104", "8KJ 1357", "8001");
        // List rows read as plate and province. The party screen's heading is built from its topic
        // string with the plate filled in.
        Activity list = open(hub, hub.getString(R.string.report_main_car_party));
        Activity party = open(list, "1GH 4455 Bangkok");
        assertTrue(Host.texts(party).contains(String.format(party.getString(R.string.report_main_car_party_topic), "1GH 4455")));

        Activity info = open(party, party.getString(R.string.report_car_party_info));
        type(info, R.id.etRegistrationNo, "1GH 9999");
        save(info, party);
        tap(host, party, party.getString(R.string.txt_btn_send_data));
        waitFor(host, () -> dialogShows(party.getString(R.string.report_saved)), 10000);
        tapDialog(host, party.getString(R.string.ok));

        // Still a single party after the change, so the edit updated the existing car rather than
        // adding one.
        assertEquals(1, records.carParties().size());
        assertEquals("1GH 9999", records.carParties().get(0).getInfo().getRegis());
        // The list only redraws after it gets the party screen's result; the extra idle lets its
        // rows refresh.
        returnResult(host, party, list);
        host.idle(500);
        assertTrue(Host.texts(list).contains("1GH 9999 Bangkok"));
    }

    @Test
    public void aNewThirdPartyCarIsCheckedSectionBySectionBeforeItIsSaved() throws Exception {
        Activity hub = openReport("50104", "8KJ 1357", "8001");
        Activity list = open(hub, hub.getString(R.string.report_main_car_party));
        // Clicked by id, because the add control is found by its view id rather than by its text.
        list.findViewById(R.id.frAddMore).performClick();
        Activity party = host.follow(5000);
        assertTrue(party instanceof ReportMainCarParty);

        // Sending a new, empty party does not save it. Instead it opens the info section with
        // have_validate set to true.
        tap(host, party, party.getString(R.string.txt_btn_send_data));
        Activity info = host.follow(5000);
        assertTrue(info instanceof ReportCarPartyInfo);
        assertTrue(info.getIntent().getBooleanExtra("have_validate", false));
        type(info, R.id.etRegistrationNo, "2KT 5050");
        choose(host, info.findViewById(R.id.spCompany), "Chao Phraya Insurance");
        choose(host, info.findViewById(R.id.spProvince), "Nonthaburi");
        choose(host, info.findViewById(R.id.spBrand), "Toyota");
        choose(host, info.findViewById(R.id.spCarCapacity), "2400 cc");
        save(info, party);

        // Once info is saved, the next send moves on to the driver section. This shows the
        // sections are checked one after another.
        tap(host, party, party.getString(R.string.txt_btn_send_data));
        Activity driver = host.follow(5000);
        assertTrue(driver instanceof ReportCarPartyDriverInfo);
        // Still a single party, so the new car is not stored while a section is incomplete.
        assertEquals(1, records.carParties().size());
    }

    @Test
    public void deletingAThirdPartyCarRemovesItFromTheBackendAndTheList() throws Exception {
        Activity hub = openReport("50104", "8KJ 1357", "8001");
        Activity list = open(hub, hub.getString(R.string.report_main_car_party));
        Activity party = open(list, "1GH 4455 Bangkok");
        // Delete asks for confirmation first; only after OK does the deleted message appear, which
        // also needs OK.
        tap(host, party, party.getString(R.string.report_btn_delete));
        tapDialog(host, party.getString(R.string.ok));
        waitFor(host, () -> dialogShows(party.getString(R.string.report_deleted)), 10000);
        tapDialog(host, party.getString(R.string.ok));

        assertTrue(records.carParties().isEmpty());
        // The list redraws from the returned result and no longer shows the deleted plate.
        returnResult(host, party, list);
        host.idle(500);
        assertFalse(Host.texts(list).contains("1GH 4455 Bangkok"));
    }

    @Test
    public void theReportOfASentTaskOpensReadOnly() throws Exception {
        // Task 50105 opened at process 1005 shows no send, send-data or save buttons, and its add
        // control is not shown.
        Activity hub = openReport("50105", "9KK 2468", "1005");
        assertFalse(Host.texts(hub).contains(hub.getString(R.string.report_send_report)));
        Activity menu = open(hub, hub.getString(R.string.report_car_insurance));
        assertFalse(Host.texts(menu).contains(menu.getString(R.string.txt_btn_send_data)));
        Activity info = open(menu, menu.getString(R.string.report_car_insurance_info));
        assertFalse(Host.texts(info).contains(info.getString(R.string.txt_save_info)));
        Activity list = open(hub, hub.getString(R.string.report_main_car_party));
        assertFalse(list.findViewById(R.id.frAddMore).isShown());
    }

    @Test
    public void theInsuredCarNeedsMoreThanAThirdPartyCar() {
        FullReportValidate validate = new FullReportValidate();
        CarInsurerResponse insured = records.carInsurer();
        // The callback writes into a one-slot array because a lambda cannot assign a local
        // variable. found[0] is never reset between calls, so the assertNull checks pass only if
        // the validator calls back with null when nothing is missing.
        Class<?>[] found = new Class<?>[1];
        validate.validateCarInsurer(insured, section -> found[0] = section);
        assertEquals(ReportCarInsuranceDriverInfo.class, found[0]); // the seeded driver has no address area yet
        insuredDriverAddressIsComplete();
        validate.validateCarInsurer(insured, section -> found[0] = section);
        assertNull(found[0]);

        // A car and driver that are complete for a third party: no chassis, ID card, licence date or type.
        insured.getInfo().setChassis("");
        insured.getDriver().setIdCard("");
        insured.getDriver().setIssuedDate("");
        insured.getDriver().setLicenseCardType(null);
        // The party shares the insured car's own info and driver objects. Every later change to
        // the insured car, including the district cleared below, is therefore also a change to the
        // party.
        CarPartyResponse party = new CarPartyResponse();
        party.setInfo(insured.getInfo());
        party.setDriver(insured.getDriver());
        validate.validateCarParty(party, section -> found[0] = section);
        assertNull(found[0]);
        validate.validateCarInsurer(insured, section -> found[0] = section);
        // Without the chassis the insured car fails at its info section. With the chassis restored
        // it fails at the driver section, because the ID card, issue date and licence type are
        // still blank.
        assertEquals(ReportCarInsuranceInfo.class, found[0]);
        insured.getInfo().setChassis("MH3SG3190PK010400");
        validate.validateCarInsurer(insured, section -> found[0] = section);
        assertEquals(ReportCarInsuranceDriverInfo.class, found[0]);

        // Both need where the driver lives, down to the sub-district.
        insured.getDriver().getDriverLocation().setDistrict(null);
        validate.validateCarParty(party, section -> found[0] = section);
        assertEquals(ReportCarPartyDriverInfo.class, found[0]);
    }

    /** The insured driver's province, district and sub-district, as the surveyor keys them in on the driver screen. */
    private void insuredDriverAddressIsComplete() {
        // Replaces the driver's location with a new province, district and sub-district chain. The
        // ids 10, 1001 and 100101 nest one inside the next, and 100101 matches what the location
        // picker stores.
        GraphLocation location = new GraphLocation();
        GraphProvince province = new GraphProvince();
        province.setId("10");
        province.setName("Bangkok");
        GraphAumphur district = new GraphAumphur();
        district.setId("1001");
        district.setName("Phra Nakhon");
        GraphDistrict subDistrict = new GraphDistrict();
        subDistrict.setId("100101");
        subDistrict.setName("Phra Borom Maha Ratchawang");
        location.setProvince(province);
        location.setAumphur(district);
        location.setDistrict(subDistrict);
        records.carInsurer().getDriver().setDriverLocation(location);
    }

    /** Signs in and opens the report as the main screen does for a task whose photos are sent. */
    private Activity openReport(String taskId, String carRegis, String process) throws Exception {
        // The car registration is stored in the default preferences as well as sent as an intent
        // extra. The process id passed in decides the mode: 1005 opens the report read-only, 8001
        // lets it be sent.
        Activity main = host.signIn("clm.surveyor", "Clm#2026");
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("CarRegis", carRegis).apply();
        Activity hub = host.open(new Intent(main, MainReport.class).putExtra("CarRegis", carRegis)
                .putExtra("task_id", taskId).putExtra("task_process_id", process));
        assertTrue(hub instanceof MainReport);
        return hub;
    }

    /** Taps a row and opens the screen it starts, once that screen has loaded. */
    private Activity open(Activity from, String row) throws Exception {
        tap(host, from, row);
        // follow waits up to 5 seconds. A null result means the tap started nothing, and the test
        // fails with the row's text; the idle then lets the new screen load.
        Activity next = host.follow(5000);
        if (next == null) throw new AssertionError("Tapping " + row + " opened nothing");
        host.idle(300);
        return next;
    }

    /** Taps Save on a section, which hands its data back to the screen that opened it. */
    private void save(Activity section, Activity caller) throws InterruptedException {
        // The section finishes on Save, and returnResult checks that before passing the result to
        // the caller.
        tap(host, section, section.getString(R.string.txt_save_info));
        returnResult(host, section, caller);
    }

    private void send(Activity hub) throws InterruptedException {
        // Sending is a two-step action: tap the hub's send button, then OK on its confirmation
        // dialog.
        tap(host, hub, hub.getString(R.string.report_send_report));
        tapDialog(host, hub.getString(R.string.ok));
    }
}
