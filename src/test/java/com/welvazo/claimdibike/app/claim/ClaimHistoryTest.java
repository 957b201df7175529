/*
 * Opens a finished claim from the "Finish task" tab and checks what ClaimLiveDetailHistory shows
 * in its Finish state, and what it shows when the backend refuses the task. setUp signs in through
 * ClaimSession and switches to that tab before every test, so each test starts by tapping a plate
 * on main.
 */
package com.welvazo.claimdibike.app.claim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.main.MainNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A finished claim's history (ClaimLiveDetailHistory), opened from the "Finish task" tab. */
@RunWith(RobolectricTestRunner.class)
public class ClaimHistoryTest {

    private ClaimSession session;
    private MainNewActivity main;

    @Before
    public void setUp() throws Exception {
        session = new ClaimSession();
        main = session.signIn();
        session.host.tap(main, main.getString(R.string.txt_task_done));
        session.host.idle(1000);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void aFinishedClaimShowsItsFiguresPointsLogAndQr() throws Exception {
        // 9KK 2468 is task 50105. The idle after follow lets the history load its figures and its
        // point view, and the QR title is built from the same two strings the screen formats.
        session.press(main, "9KK 2468");
        Activity history = session.host.follow(5000);
        assertTrue(history instanceof ClaimLiveDetailHistory);
        assertEquals("Finish", history.getIntent().getStringExtra("state_task"));
        session.host.idle(1000);
        List<String> texts = Host.texts(history);
        assertTrue(texts.toString(), texts.containsAll(List.of("C-0105", "No party", "3,000", "Sent", "Fell avoiding a dog",
                String.format(history.getString(R.string.title_qr), history.getString(R.string.title_qr_claim)))));
        assertEquals(View.VISIBLE, history.findViewById(R.id.point_view).getVisibility());

        session.press(history, history.getString(R.string.btn_gen_code));
        session.host.idle(800);
        assertTrue(Host.texts(history).contains(session.task("50105").getTaskGenerateCode()));
    }

    @Test
    public void aHistoryTheServerRefusesShowsItsMessage() throws Exception {
        // The process is given as the raw code string 1005. After the move the backend answers
        // with its refusal text, the history shows none of the task's figures, and it stays open
        // rather than finishing.
        session.move("50105", "1003", "1005"); // handed to another surveyor meanwhile
        session.press(main, "9KK 2468");
        Activity history = session.host.follow(5000);
        session.host.idle(1000);
        assertTrue(ClaimSession.dialogText(), ClaimSession.dialogText().contains("The task belongs to another surveyor"));
        assertFalse(Host.texts(history).contains("C-0105"));
        assertFalse(history.isFinishing());
    }
}
