/*
 * Checks the open claim list of the "All tasks" tab: its total, which plates it lists, what a tap
 * opens, and that pulling to refresh drops a task the backend has handed elsewhere. setUp signs in
 * and selects the tab before each test.
 */
package com.welvazo.claimdibike.app.claim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.main.MainNewActivity;
import com.welvazo.claimdibike.app.main.fragment.OpenTaskFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The open claim tasks (ClaimOpenTaskFragment with OpenTaskFragment) of the "All tasks" tab. */
@RunWith(RobolectricTestRunner.class)
public class ClaimOpenTaskTest {

    private ClaimSession session;
    private MainNewActivity main;

    @Before
    public void setUp() throws Exception {
        session = new ClaimSession();
        main = session.signIn();
        session.host.tap(main, main.getString(R.string.txt_task_all));
        session.host.idle(1000);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Reads the count from the view of the fragment that newInstance returns. That must be the
     * fragment on screen, or getView would give no view.
     */
    private String total() {
        return ((TextView) OpenTaskFragment.newInstance().getView().findViewById(R.id.tvTotalTask)).getText().toString();
    }

    @Test
    public void openClaimsAreListedAndATapOpensTheirDetail() throws Exception {
        assertEquals("3", total());
        assertTrue(Host.texts(main).containsAll(java.util.List.of("5KF 5566", "6KG 7788")));
        assertFalse(Host.texts(main).contains("7KH 9900")); // already accepted: a "my task"

        // The detail gets task_id 50101 in its Intent. Once loaded, it shows the task's id line,
        // its distance and the accept button.
        session.press(main, "5KF 5566");
        Activity detail = session.host.follow(5000);
        assertTrue(detail instanceof ClaimLiveDetail);
        assertEquals("50101", detail.getIntent().getStringExtra("task_id"));
        session.host.idle(1000);
        assertTrue(Host.texts(detail).containsAll(java.util.List.of("Task ID: 50101", "4.0 km", detail.getString(R.string.txt_accept))));
    }

    @Test
    public void pullingToRefreshDropsATaskThatAnotherSurveyorTook() throws Exception {
        // Hands 50102 to owner 1003 with the raw process code 1002. After the refresh the total
        // drops from 3 to 2 and the refresh indicator is stopped.
        session.move("50102", "1003", "1002");
        SwipeRefreshLayout swipe = OpenTaskFragment.newInstance().getView().findViewById(R.id.swipe_refresh_layout);
        session.host.pullToRefresh(swipe);
        assertEquals("2", total());
        assertFalse(Host.texts(main).contains("6KG 7788"));
        assertFalse(swipe.isRefreshing());
    }
}
