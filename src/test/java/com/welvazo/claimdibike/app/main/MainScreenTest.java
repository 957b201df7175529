/*
 * Robolectric tests that drive the main screen through a Host, which signs in a surveyor, opens
 * and follows activities and idles the main looper, against a backend whose account and task
 * records the tests read and change directly. A task type is chosen by clicking the options item
 * Menu.FIRST and then pressing the type's text; the tests then read the badges, the type stored in
 * preferences and the fragments that are shown. Pushes arrive two ways: a PushMessagingService
 * built with intent extras, or a SplashScreen launch carrying either a PushData or plain extras.
 * Every test signs in before anything else, and press and badge work only on views that the
 * activity or its latest dialog shows.
 */
package com.welvazo.claimdibike.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.SplashScreen;
import com.welvazo.claimdibike.app.TaskDetail;
import com.welvazo.claimdibike.app.Ui;
import com.welvazo.claimdibike.app.main.fragment.MainAllTaskFragment;
import com.welvazo.claimdibike.app.main.fragment.MainTaskFragment;
import com.welvazo.claimdibike.app.main.fragment.OpenTaskInspectionFragment;
import com.welvazo.claimdibike.fragment.MyTaskInspection;
import com.welvazo.claimdibike.fragment.live.MyTaskClaimLive;
import com.welvazo.claimdibike.push.PushData;
import com.welvazo.claimdibike.push.PushMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.AccountRecords;
import backend.TaskRecords;

/** Main screen: the claim/inspection filter with its badges, the ready-to-work dialog, push routing. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * A new Host is made before each test and stopped after it, so no backend or screen state
     * passes from one test to the next through this field.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void filterSwitchesTheTaskTypeAndBadgesCountTheBackendsOpenTasks() throws Exception {
        FragmentActivity main = (FragmentActivity) host.signIn("clm.surveyor", "Clm#2026");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(main);
        View filter = main.findViewById(R.id.menuFilter);

        // Menu.FIRST opens the type filter; it has to be visible before a type's text can be
        // pressed.
        shadowOf(main).clickMenuItem(Menu.FIRST);
        assertEquals(View.VISIBLE, filter.getVisibility());
        press(main, main.getString(R.string.txt_menu_claim_live));
        host.idle(500);
        assertEquals(View.GONE, filter.getVisibility());
        // The chosen type is kept in the default shared preferences under current_type: CLAIM here
        // and INS after the switch below.
        assertEquals("CLAIM", preferences.getString("current_type", ""));
        assertEquals(main.getString(R.string.txt_menu_claim_live), main.getTitle().toString());
        // 1002 sees the open claims 50101, 50102 and 50106 (queued for it)
        assertEquals("3", badge(main, R.id.tvBadgeadgeClaim));
        // tvBadgeadge follows the type in force. It equals the claim badge here and the inspection
        // badge after the switch to INS.
        assertEquals("3", badge(main, R.id.tvBadgeadge));
        assertTrue(myTasks(main) instanceof MyTaskClaimLive);

        shadowOf(main).clickMenuItem(Menu.FIRST);
        press(main, main.getString(R.string.txt_menu_isp));
        host.idle(500);
        assertEquals("INS", preferences.getString("current_type", ""));
        assertEquals(main.getString(R.string.txt_menu_isp), main.getTitle().toString());
        // the only open inspection for 1002 is 50001; the claim count stays in the filter
        assertEquals("1", badge(main, R.id.tvBadgeadgeISP));
        assertEquals("3", badge(main, R.id.tvBadgeadgeClaim));
        assertEquals("1", badge(main, R.id.tvBadgeadge));
        assertTrue(myTasks(main) instanceof MyTaskInspection);

        // on the open-tasks tab the filter swaps the open list
        host.tap(main, main.getString(R.string.txt_task_all));
        host.idle(500);
        assertTrue(Host.texts(main).contains("1KB 2345"));
        shadowOf(main).clickMenuItem(Menu.FIRST);
        press(main, main.getString(R.string.txt_menu_claim_live));
        // Ui.await returns the texts it ends with, and the assert message prints them, so a
        // failure shows what was on screen.
        List<String> texts = Ui.await(host, main, "5KF 5566");
        assertTrue(texts.toString(), texts.contains("5KF 5566") && !texts.contains("1KB 2345"));
    }

    @Test
    public void acceptingAnOpenTaskTakesItOffTheBadge() throws Exception {
        FragmentActivity main = (FragmentActivity) host.signIn("ins.surveyor", "Ins#2026");
        shadowOf(main).clickMenuItem(Menu.FIRST);
        press(main, main.getString(R.string.txt_menu_isp));
        host.idle(500);
        // 1001 sees the open inspections 50001 and 50002 (assigned to it)
        assertEquals("2", badge(main, R.id.tvBadgeadgeISP));

        host.tap(main, main.getString(R.string.txt_task_all));
        host.idle(500);
        press(main, "1KB 2345");
        // follow gives the next activity that starts within the time given. The auto-assign test
        // below expects null when none starts.
        Activity detail = host.follow(5000);
        assertTrue(detail instanceof TaskDetail);
        host.idle(500);
        press(detail, detail.getString(R.string.txt_accept));
        press(detail, detail.getString(R.string.ok)); // "Accept this task?"
        host.idle(500);
        // Only after this second OK, which dismisses the server's answer, is the detail expected
        // to be finishing.
        press(detail, detail.getString(R.string.ok)); // the server's answer
        host.idle(300);
        assertTrue(detail.isFinishing());
        // The badge drops from 2 to 1 on the screen before any new count is asked for; the
        // reselect below then checks that the backend agrees.
        assertEquals("1", badge(main, R.id.tvBadgeadgeISP));
        assertEquals("1", badge(main, R.id.tvBadgeadge));
        // a new count from the backend agrees: 50001 is no longer open
        shadowOf(main).clickMenuItem(Menu.FIRST);
        press(main, main.getString(R.string.txt_menu_isp));
        host.idle(500);
        assertEquals("1", badge(main, R.id.tvBadgeadgeISP));
    }

    @Test
    public void aPushWhileTheMainScreenIsShownReloadsTheListsAndRecountsTheBadges() throws Exception {
        Activity main = host.signIn("ins.surveyor", "Ins#2026");
        // choosing the type already shown reloads its lists
        shadowOf(main).clickMenuItem(Menu.FIRST);
        press(main, main.getString(R.string.txt_menu_isp));
        host.idle(500);
        assertEquals("2", badge(main, R.id.tvBadgeadgeISP));

        // the back office gives 50002 to another surveyor and tells 1001 so
        new TaskRecords(host.backend, "50002").handTo("1003");
        reassigned("50002");
        assertEquals("1", badge(main, R.id.tvBadgeadgeISP));
        assertEquals("1", badge(main, R.id.tvBadgeadge));
        assertEquals("2", badge(main, R.id.tvBadgeadgeClaim));

        host.tap(main, main.getString(R.string.txt_task_all));
        shadowOf(main).clickMenuItem(Menu.FIRST);
        press(main, main.getString(R.string.txt_menu_isp));
        host.idle(500);
        assertTrue(Host.texts(main).contains("1KB 2345"));
        new TaskRecords(host.backend, "50001").handTo("1003");
        reassigned("50001");
        assertFalse(Host.texts(main).contains("1KB 2345"));
        // With no open inspection left, the badge is no longer visible, which badge() reads as the
        // empty string rather than "0".
        assertEquals("", badge(main, R.id.tvBadgeadgeISP));
    }

    /** Delivers the server's push that an inspection went to another surveyor. */
    private void reassigned(String taskId) throws InterruptedException {
        // The extras carry the fields the push is built from: the REASSIGN_JOB type code, a
        // message, task_id and task_type_id INS.
        Intent push = new Intent(host.app, PushMessagingService.class).putExtra("type", PushMessagingService.PushType.REASSIGN_JOB.getCode())
                .putExtra("message", "Task " + taskId + " went to another surveyor").putExtra("task_id", taskId).putExtra("task_type_id", "INS");
        // The service is built, created, given one start command with start id 1 and destroyed in
        // one chain. The 1000 ms idle lets the reload and recount that follow finish before the
        // caller reads the badges.
        Robolectric.buildService(PushMessagingService.class, push).create().startCommand(0, 1).destroy();
        host.idle(1000);
    }

    @Test
    public void readyToWorkDialogSetsTheSurveyorReadyOnTheBackend() throws Exception {
        AccountRecords account = new AccountRecords(host.backend, "1003");
        // Account 1003 starts not available, which is why signing in as clm.second shows the
        // not-ready dialog checked below.
        assertFalse(account.setting().isAvailable());
        Activity main = host.signIn("clm.second", "Clm2#2026");
        assertTrue(Host.texts(main).contains(main.getString(R.string.dialog_title_not_ready_to_work_now)));

        press(main, main.getString(R.string.btn_ready_to_work));
        host.idle(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(account.setting().isAvailable());
        assertFalse(account.setting().isAutoAccept());
        // Availability is also written to local preferences under claim_id_sdk_is_available.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("claim_id_sdk_is_available", false));
        assertEquals(main.getString(R.string.txt_on), ((TextView) main.findViewById(R.id.tvMeBadgeadge)).getText().toString());
    }

    @Test
    public void readyToWorkDialogStaysOpenWhenTheServerCannotBeReached() throws Exception {
        Activity main = host.signIn("clm.second", "Clm2#2026");
        Dialog ready = ShadowDialog.getLatestDialog();
        // Stopping the backend before the press makes the availability request fail.
        host.backend.stop();

        press(main, main.getString(R.string.btn_ready_to_work));
        host.idle(1000);
        assertTrue(ready.isShowing());
        // The error comes up as a second dialog on top of the ready dialog, which is still
        // showing.
        assertTrue(ShadowDialog.getLatestDialog() != ready && ShadowDialog.getLatestDialog().isShowing());
        // The default here is true, so the assert passes only if claim_id_sdk_is_available is
        // stored as false; a missing key would read true and fail.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("claim_id_sdk_is_available", true));
    }

    @Test
    public void notReadyInTheDialogKeepsTheSurveyorOffWork() throws Exception {
        AccountRecords account = new AccountRecords(host.backend, "1003");
        // Auto-accept is switched on first, so the test shows that choosing not ready clears it as
        // well as availability.
        account.setting().setAutoAccept(true);
        Activity main = host.signIn("clm.second", "Clm2#2026");

        press(main, main.getString(R.string.btn_not_ready_to_work));
        host.idle(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(account.setting().isAvailable());
        assertFalse(account.setting().isAutoAccept());
        assertEquals(main.getString(R.string.txt_off), ((TextView) main.findViewById(R.id.tvMeBadgeadge)).getText().toString());
    }

    @Test
    public void assignmentPushOpensTheTaskDetailOverTheOpenTasksTab() throws Exception {
        host.signIn("ins.surveyor", "Ins#2026");
        // what AssignTaskActivity hands the launcher when the surveyor takes an assigned task
        PushData push = new PushData();
        push.setType(PushMessagingService.PushType.ASSIGN_JOB.getCode());
        push.setTaskId("50002");
        push.setTaskTypeId("INS");
        push.setOpenToTaskDetail(true);
        // NEW_TASK together with CLEAR_TASK starts SplashScreen as the root of a fresh task,
        // clearing the activities the sign-in left.
        Intent intent = new Intent(host.app, SplashScreen.class).putExtra("push_data", push)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        host.open(intent);
        // The 20000 ms wait covers the splash going on to the main screen; the detail is then
        // followed as the next activity after it.
        FragmentActivity main = (FragmentActivity) host.follow(20000);
        assertTrue(main instanceof MainNewActivity);
        Activity detail = host.follow(5000);
        assertTrue(detail instanceof TaskDetail);
        assertEquals("50002", detail.getIntent().getStringExtra("task_id"));
        host.idle(1000);
        assertEquals(main.getString(R.string.txt_task_id, "50002"), ((TaskDetail) detail).getSupportActionBar().getSubtitle());

        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container1);
        assertTrue(shown instanceof MainAllTaskFragment);
        assertTrue(((MainAllTaskFragment) shown).getFragment(MainAllTaskFragment.TAB_ISP) instanceof OpenTaskInspectionFragment);
        // A disabled tvTaskAll is what this test takes as the open-tasks tab being the one shown.
        assertFalse(main.findViewById(R.id.tvTaskAll).isEnabled());
    }

    @Test
    public void autoAssignPushOpensTheNearbyPageWithoutADetail() throws Exception {
        Activity first = host.signIn("clm.surveyor", "Clm#2026");
        shadowOf(first).clickMenuItem(Menu.FIRST);
        press(first, first.getString(R.string.txt_menu_claim_live));
        // a tap on the system notification of an auto-assign push: plain extras to the launcher
        Intent intent = new Intent(host.app, SplashScreen.class).putExtra("type", PushMessagingService.PushType.AUTO_ASSIGN.getCode())
                .putExtra("task_type_id", "FRS").putExtra("task_id", "50101");

        host.open(intent);
        FragmentActivity main = (FragmentActivity) host.follow(20000);
        assertTrue(main instanceof MainNewActivity);
        // No activity may start within 1000 ms after the main screen, so an auto-assign push opens
        // no detail.
        assertNull(host.follow(1000));
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container1);
        assertTrue(shown instanceof MainAllTaskFragment);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem()); // nearby
    }

    /**
     * Reads the my-tasks fragment as the child in R.id.content of the MainTaskFragment held in
     * fragment_container1. The cast throws ClassCastException if some other fragment is shown
     * there.
     */
    private static Fragment myTasks(FragmentActivity main) {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container1);
        return ((MainTaskFragment) shown).getChildFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * A badge that isn't VISIBLE reads as the empty string, so tests compare a hidden badge with
     * "" and a shown one with its text.
     */
    private static String badge(Activity main, int id) {
        TextView badge = main.findViewById(id);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /**
     * Taps what shows the text on the Activity or its dialog, as a finger does: the touch goes to the
     * nearest view that takes clicks.
     */
    static void press(Activity activity, String text) {
        // The latest dialog is searched first only while it is still showing, so a dialog
        // dismissed in an earlier step can't take the tap. Otherwise, or when nothing in the
        // dialog matches, the activity's own window is searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? clickable(dialog.getWindow().getDecorView(), text) : null;
        if (view == null) view = clickable(activity.getWindow().getDecorView(), text);
        // The failure lists the activity's texts so the test's output shows what could have been
        // pressed.
        if (view == null) throw new AssertionError("Nothing that takes clicks shows " + text + " on " + Host.texts(activity));
        view.performClick();
        // Idling the main looper runs what the click posts before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order for a visible TextView whose text equals the given text.
     * It returns the nearest view, from that TextView up through its parents, that has a click
     * listener, and it skips hidden subtrees whole. For example, a label with no listener inside a
     * clickable row returns the row. If a match has no clickable ancestor, the search goes on
     * through later siblings.
     */
    private static View clickable(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the characters of any CharSequence, so styled or spanned text
        // matches plain text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // The walk up stops once getParent() is no longer a View, which happens above the
            // window's decor view.
            for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
                if (at.hasOnClickListeners()) return at;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
