/*
 * Tests the point screens reached from the Me tab. Each test signs in, opens the points activity
 * and waits for a known total before checking it. From there the tests open the summary, history,
 * ranking and level table, and switch the point type filter. Which points show depends on the
 * role: inspector or claim (FRS). Switching the filter is saved under "pref_level_type" and read
 * by the history screen.
 */
package com.welvazo.claimdibike.app.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.Menu;

import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Points: the month's points, its summary, history, ranking and level table, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class PointScreensTest {

    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Signs in, opens the Me tab and its points row, and returns the points activity once it has
     * started.
     */
    private Activity openPoints(String user, String password) throws Exception {
        Activity main = host.signIn(user, password);
        host.tap(main, main.getString(R.string.txt_me));
        main.findViewById(R.id.ln_point).performClick();
        Activity points = host.follow(5000);
        assertTrue(points instanceof MainPointActivity);
        return points;
    }

    @Test
    public void inspectorSeesTheMonthsPointsSummaryHistoryRankingAndLevels() throws Exception {
        Activity points = openPoints("ins.surveyor", "Ins#2026");
        // Waiting for "180", the inspector's month total, shows the points have loaded.
        List<String> texts = Ui.await(host, points, "180");
        host.show(points, "points");
        assertTrue(texts.toString(), texts.contains(points.getString(R.string.txt_menu_isp)));
        assertTrue(texts.contains("180"));
        assertTrue(texts.contains("Silver"));
        assertTrue(texts.contains("500"));
        // The bonus line is the level-bonus string formatted with the next level's "500".
        assertTrue(texts.contains(points.getString(R.string.ph_bonus_of_level, "500")));

        // Tapping the circle shows the summary: 14 tasks in all, split into 10, 3 and 1, which add
        // up to 14.
        points.findViewById(R.id.progress_circle).performClick();
        texts = Host.texts(points);
        assertTrue(texts.toString(), texts.contains(points.getString(R.string.message_point_total_task, "14")));
        assertTrue(texts.containsAll(List.of("10", "3", "1")));

        // History opens from the points screen, which is still there to open the ranking and
        // levels afterwards.
        points.findViewById(R.id.btn_history_point).performClick();
        Activity history = host.follow(3000);
        assertTrue(history instanceof HistoryPointActivity);
        texts = Ui.await(host, history, "180", "320", "90");
        assertTrue(texts.toString(), texts.containsAll(List.of("180", "320", "90")));
        assertTrue(texts.contains(history.getString(R.string.message_point_level, "Gold")));

        points.findViewById(R.id.btn_raking).performClick();
        Activity ranking = host.follow(3000);
        assertTrue(ranking instanceof RakingActivity);
        texts = Ui.await(host, ranking, "Somchai Inspect");
        assertTrue(texts.toString(), texts.contains("Somchai Inspect"));
        assertTrue(texts.contains("180 / Silver"));
        // The ranking lists only inspectors, so the claim surveyor does not appear.
        assertFalse(texts.contains("Suda Claimwong"));

        // The levels table is the menu item with id `Menu.FIRST + 1`.
        shadowOf(points).clickMenuItem(Menu.FIRST + 1);
        Activity levels = host.follow(3000);
        assertTrue(levels instanceof LevelOfMemberActivity);
        texts = Ui.await(host, levels, "Gold");
        // The inspector's table runs from Bronze to Gold, with Silver at 100-299.
        assertTrue(texts.toString(), texts.containsAll(List.of("Bronze", "Silver", "Gold", "100-299", "300-99,999")));
    }

    /** A claim surveyor's level type comes from the role: FRS points and the FRS level table. */
    @Test
    public void claimSurveyorsPointsAreTheClaimPoints() throws Exception {
        Activity points = openPoints("clm.surveyor", "Clm#2026");
        List<String> texts = Ui.await(host, points, "140");
        assertTrue(texts.toString(), texts.contains(points.getString(R.string.txt_menu_claim_live)));
        assertTrue(texts.contains("140"));
        assertTrue(texts.contains("Silver"));

        shadowOf(points).clickMenuItem(Menu.FIRST + 1);
        Activity levels = host.follow(3000);
        // The claim table's Silver range is 100-249, different from the inspector's 100-299, which
        // shows the table follows the role.
        texts = Ui.await(host, levels, "100-249");
        assertTrue(texts.toString(), texts.contains("100-249"));
    }

    /** Picking the other filter saves the level type for the other point screens and asks again; no points shows the server's message. */
    @Test
    public void switchingToClaimPointsWithNoneShowsTheServersMessageAndIsKept() throws Exception {
        Activity points = openPoints("ins.surveyor", "Ins#2026");
        Ui.await(host, points, "180");
        points.findViewById(R.id.ln_filter).performClick();
        // Picks the claim type in the filter. With no claim points, the server's message replaces
        // the total.
        points.findViewById(R.id.rlClaim).performClick();
        List<String> texts = Ui.await(host, points, "No points this month");
        assertTrue(texts.toString(), texts.contains("No points this month"));
        assertTrue(texts.contains(points.getString(R.string.txt_menu_claim_live)));
        // The choice is saved as "FRS", and the history screen's title and data follow it.
        assertEquals("FRS", PreferenceManager.getDefaultSharedPreferences(points).getString("pref_level_type", ""));

        points.findViewById(R.id.btn_history_point).performClick();
        Activity history = host.follow(3000);
        host.idle(500);
        assertEquals(history.getString(R.string.title_history_point) + " " + history.getString(R.string.txt_menu_claim_live), history.getTitle().toString());
        // The inspector's own 180 does not appear in the claim history.
        assertFalse(Host.texts(history).contains("180"));
    }
}
