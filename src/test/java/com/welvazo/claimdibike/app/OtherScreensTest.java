/*
 * Drives the signed-in app through Host and checks the finished-task list with its history
 * screens, the task map, the insurer adviser page, the master-data check screen, insurer storage
 * in InsurerRepo and the library test screen. Each test gets a fresh Host in setUp, which tearDown
 * stops. The map test also starts TrackingService by hand through runTrackingService and keeps its
 * controller in the tracking field, so tearDown can destroy it and clear LocationCache. Screens
 * are driven by visible text: tests wait on a text with Ui.await, press views with Ui.tap or
 * host.tap, and take the Activity that a tap starts from host.follow.
 */
package com.welvazo.claimdibike.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.FirebaseDatabase;
import com.telvetro.claimdilibrary.TestActivity;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;
import com.telvetro.claimdilibrary.graph.GraphInsuranceCompany;
import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.claim.ClaimLiveDetail;
import com.welvazo.claimdibike.app.claim.ClaimLiveDetailHistory;
import com.welvazo.claimdibike.app.inspection.TaskInspectionHistoryDetail;
import com.welvazo.claimdibike.controller.LocationCache;
import com.welvazo.claimdibike.repository.InsurerRepo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finished tasks, map, insurer page, master-data check screen and library
 * test screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    private Host host;
    /**
     * Stays null unless a test calls runTrackingService, so only the map test has a service to
     * destroy.
     */
    private ServiceController<TrackingService> tracking;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        // The null check keeps tests that never started tracking from touching the service or the
        // cache.
        if (tracking != null) {
            // The process ends: the service stops and the location it kept goes.
            tracking.destroy();
            // LocationCache is a process-wide instance reached through getInstance, so a fix left
            // here would carry into the next test in the same run.
            LocationCache.getInstance().setLocation(null);
        }
        host.stop();
    }

    @Test
    public void finishedInspectionsShowTheirPointsAndOpenTheirHistory() throws Exception {
        Activity main = host.signIn("ins.surveyor", "Ins#2026");
        // Tapping the finished-tab label switches the main screen to the finished list.
        host.tap(main, main.getString(R.string.txt_task_done));
        // Waiting on the plate number means the list has loaded before its texts are checked.
        List<String> texts = Ui.await(host, main, "4KE 3344");
        host.show(main, "finished");
        // Passing texts.toString() as the message prints everything that was on screen if a value
        // is missing.
        assertTrue(texts.toString(), texts.containsAll(List.of("50004", "4KE 3344", "Finished", "12", "150", "Silver")));

        Ui.tap(host, main, "4KE 3344");
        // follow(3000) gives the row tap up to 3 s to start the next Activity.
        Activity history = host.follow(3000);
        assertTrue(history instanceof TaskInspectionHistoryDetail);
        assertEquals("50004", history.getIntent().getStringExtra("task_id"));
    }

    /** The list follows the task type: none under inspections, the claim history under claims. */
    @Test
    public void finishedTasksFollowTheTaskTypeFilter() throws Exception {
        // Under the default inspection filter this claim account has no finished task, so the
        // empty-list text shows first.
        Activity main = host.signIn("clm.surveyor", "Clm#2026");
        host.tap(main, main.getString(R.string.txt_task_done));
        assertTrue(Ui.await(host, main, main.getString(R.string.txt_no_data_assign)).contains(main.getString(R.string.txt_no_data_assign)));

        // rlClaim switches the task-type filter to claims; performClick fires its click listener
        // directly instead of finding it by text.
        main.findViewById(R.id.rlClaim).performClick();
        List<String> texts = Ui.await(host, main, "9KK 2468");
        assertTrue(texts.toString(), texts.containsAll(List.of("50105", "9KK 2468", "Sent", "10")));
        // The empty-list text must be gone once the claim rows load.
        assertFalse(texts.contains(main.getString(R.string.txt_no_data_assign)));

        Ui.tap(host, main, "9KK 2468");
        Activity history = host.follow(3000);
        assertTrue(history instanceof ClaimLiveDetailHistory);
        assertEquals("50105", history.getIntent().getStringExtra("task_id"));
        // Claim history also gets the task state through the state_task extra, here Finish.
        assertEquals("Finish", history.getIntent().getStringExtra("state_task"));
    }

    @Test
    public void mapFromATaskShowsTheSurveyorAndThePlace() throws Exception {
        Activity main = host.signIn("ins.surveyor", "Ins#2026");
        // Tracking runs before the map opens, so LocationCache already holds a fix when the map
        // reads it.
        runTrackingService();
        host.tap(main, main.getString(R.string.txt_task_all));
        Ui.await(host, main, "1KB 2345");
        Ui.tap(host, main, "1KB 2345");
        Activity detail = host.follow(3000);
        assertTrue(detail instanceof TaskDetail);
        // Waiting for the task id means task 50001 has loaded in the detail screen before its map
        // button is tapped.
        Ui.await(host, detail, detail.getString(R.string.txt_task_id, "50001"));
        host.tap(detail, detail.getString(R.string.btn_open_map));
        Activity map = host.follow(3000);
        assertTrue(map instanceof Map);
        // 300 ms of idle lets the map place its markers and camera before they are read.
        host.idle(300);
        host.show(map, "map");

        assertEquals("1KB 2345", map.getTitle().toString());
        assertEquals(map.getString(R.string.txt_task_id, "50001"), ((AppCompatActivity) map).getSupportActionBar().getSubtitle().toString());
        List<String> marked = new ArrayList<>();
        // mMap on Map keeps the MarkerOptions it was given; each position is turned into
        // "latitude,longitude" text so the points compare as strings.
        for (MarkerOptions marker : ((Map) map).mMap.markers) marked.add(text(marker.getPosition()));
        // The list is compared in order, and the camera check below ties the second point to the
        // camera target.
        assertEquals(List.of("13.7563,100.5018", "13.8621,100.5144"), marked);
        assertEquals("13.8621,100.5144", text(((Map) map).mMap.getCameraPosition().target));
        assertEquals(1, ((Map) map).mMap.polylines.size());
    }

    /**
     * Uses Double's default text form, so 100.5018 stays "100.5018" while a value such as 100.50
     * would print as "100.5"; the expected strings are written to match.
     */
    private static String text(LatLng position) {
        return position.latitude + "," + position.longitude;
    }

    @Test
    public void insurersAdviserLinkOpensItsPage() throws Exception {
        // The realtime database holds the auto-accept popup text that the claim task list reads.
        FirebaseDatabase.getInstance().getReference("queue_auto_accept/popup_message").setValue("Auto accept is on");
        Activity main = host.signIn("clm.surveyor", "Clm#2026");
        // The claim filter is needed because the task 7KH 9900 is a claim.
        main.findViewById(R.id.rlClaim).performClick();
        Ui.await(host, main, "7KH 9900");
        Ui.tap(host, main, "7KH 9900");
        Activity detail = host.follow(3000);
        assertTrue(detail instanceof ClaimLiveDetail);
        Ui.await(host, detail, detail.getString(R.string.view));
        host.tap(detail, detail.getString(R.string.view));
        Activity page = host.follow(3000);
        // The adviser link opens InsureDetailActivity, whose title is the adviser title string.
        assertTrue(page instanceof InsureDetailActivity);
        host.idle(200);
        assertEquals(page.getString(R.string.title_adviser), page.getTitle().toString());
        // The page shows a fragment in R.id.content whose root view is a WebView; its shadow
        // reports the URL last loaded, which must be the insurer's adviser link.
        WebView web = (WebView) ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.content).getView();
        assertEquals("https://adviser.example/siam-mutual", shadowOf(web).getLastLoadedUrl());
    }

    /** The check screen lists the synced master data; a brand narrows the models to its own. */
    @Test
    public void masterDataCheckListsTheSyncedMasterData() throws Exception {
        host.signIn("ins.surveyor", "Ins#2026");
        // Signing in first syncs the master data; host.open then starts MasterDataCheck directly
        // from an explicit Intent on host.app.
        Activity check = host.open(new Intent(host.app, MasterDataCheck.class));
        // Each spinner starts with its prompt string, followed by the synced entries in their
        // stored order.
        assertEquals(List.of(check.getString(R.string.select_current_company), "Chao Phraya Insurance", "Siam Mutual"),
                names(check.findViewById(R.id.spinnerCompany)));
        assertEquals(List.of(check.getString(R.string.select_province), "Chiang Mai", "Nonthaburi", "Bangkok"),
                names(check.findViewById(R.id.spinnerProvince)));
        // The type and cause-of-loss spinners are checked by count only, prompt included.
        assertEquals(4, ((Spinner) check.findViewById(R.id.spinnerType)).getAdapter().getCount());
        assertEquals(4, ((Spinner) check.findViewById(R.id.spinnerCauseOfLosses)).getAdapter().getCount());
        assertEquals(List.of(check.getString(R.string.select_car_brand), "Toyota", "Suzuki", "Yamaha", "Honda"),
                names(check.findViewById(R.id.spinnerBrand)));

        ((Spinner) check.findViewById(R.id.spinnerBrand)).setSelection(3);
        // Index 3 counts the prompt at 0, so it selects Yamaha (Toyota 1, Suzuki 2, Yamaha 3); the
        // idle lets the selection refill the model spinner.
        host.idle(200);
        assertEquals(List.of(check.getString(R.string.select_car_model), "Fino", "NMAX"), names(check.findViewById(R.id.spinnerModel)));
    }

    /** A new insurer sent without its phone, links or evidence keeps them absent, so no empty link is offered. */
    @Test
    public void insurerSavedWithoutItsLinksKeepsThemAbsent() throws Exception {
        Activity main = host.signIn("ins.surveyor", "Ins#2026");
        // The company gets only an id and names; phone, links and evidence fields are never set.
        GraphInsuranceCompany company = new GraphInsuranceCompany();
        company.setId("3");
        company.setNameTh("Lanna Insurance");
        company.setNameEng("Lanna Insurance");
        new InsurerRepo(main).save(new ArrayList<>(List.of(company)));
        // Reading back by id "3" through a second InsurerRepo checks what save stored.
        GraphInsuranceCompany stored = new InsurerRepo(main).getInsuredComp("3");
        assertEquals("Lanna Insurance", stored.getNameTh());
        // Comparing five fields as one list reports every value at once; an empty string in any of
        // them fails the null check.
        assertEquals(Arrays.asList(null, null, null, null, null), Arrays.asList(stored.getTel(), stored.getAdviserLink(),
                stored.getClaimForm(), stored.getEvidenceDocument(), stored.getEvidenceTel()));
    }

    @Test
    public void libraryTestScreenOpens() throws Exception {
        // No sign-in is needed; the library's TestActivity opens straight from an Intent.
        Activity test = host.open(new Intent(host.app, TestActivity.class));
        assertTrue(Host.texts(test).contains("Claim library test"));
    }

    /** Runs the location service that the sign-in started, as the system does, until it knows the GPS fix. */
    private void runTrackingService() throws Exception {
        Intent started;
        // getNextStartedService takes one queued start at a time and returns null once the queue
        // is empty; starts for other services are dropped.
        while ((started = shadowOf(host.app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(TrackingService.class.getName())) {
                // The controller is built from the first matching Intent, and later starts go to
                // that same instance.
                if (tracking == null) tracking = Robolectric.buildService(TrackingService.class, started).create();
                tracking.withIntent(started).startCommand(0, 1);
            }
        }
        // Polls at most 50 times at 100 ms, about 5 s, until a fix reaches LocationCache.
        for (int i = 0; i < 50 && LocationCache.getInstance().getLocation() == null; i++) host.idle(100);
        assertNotNull(LocationCache.getInstance().getLocation());
    }

    private static List<String> names(Spinner spinner) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            Object item = spinner.getAdapter().getItem(i);
            // Index 0 is the prompt and is also read through getName, so every entry that is not a
            // company must be a BaseLookupGraph.
            names.add(item instanceof GraphInsuranceCompany ? ((GraphInsuranceCompany) item).getNameTh() : ((BaseLookupGraph) item).getName());
        }
        return names;
    }
}
