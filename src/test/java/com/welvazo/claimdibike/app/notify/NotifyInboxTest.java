/*
 * Tests the notes inbox: a back-office note arrives as a type "1009" push for a task, raises the
 * Me tab badge and is listed unread. Tapping it opens the task. Which screen opens depends on the
 * task's state on the server: the live detail, the history for a cancelled task, or just the
 * server's message when the task is someone else's. Most tests sign in as the claim surveyor
 * first, because the inbox is reached from the Me tab; the empty-inbox test opens the activity
 * directly.
 */
package com.welvazo.claimdibike.app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.Ui;
import com.welvazo.claimdibike.app.claim.ClaimLiveDetail;
import com.welvazo.claimdibike.app.claim.ClaimLiveDetailHistory;
import com.welvazo.claimdibike.push.PushMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Notes inbox: the notes the office sends about tasks, each opening its task. */
@RunWith(RobolectricTestRunner.class)
public class NotifyInboxTest {

    private Host host;
    /**
     * Set only by `signIn`, so `openInbox` needs `signIn` to run first.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The office's note arrives as a push, as on a device. */
    private void note(String taskId, String message) throws InterruptedException {
        // Builds the same intent the messaging service receives, with the task id and task type
        // "FRS", and starts the service on it.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("type", "1009")
                .putExtra("task_id", taskId).putExtra("task_type_id", "FRS").putExtra("message", message);
        Robolectric.buildService(PushMessagingService.class, push).create().startCommand(0, 1);
        // The idle lets the service store the note before the test looks for it.
        host.idle(300);
    }

    private Activity openInbox() throws Exception {
        main.findViewById(R.id.ln_notify).performClick();
        Activity inbox = host.follow(3000);
        assertTrue(inbox instanceof NotifyActivity);
        return inbox;
    }

    private void signIn() throws Exception {
        main = host.signIn("clm.surveyor", "Clm#2026");
        host.tap(main, main.getString(R.string.txt_me));
    }

    @Test
    public void noteFromTheOfficeIsListedUnreadAndOpensItsTask() throws Exception {
        signIn();
        note("50103", "Please call the insured before you go");
        // The badge counts unread notes: one note gives "1".
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_badge_notify)).getText().toString());

        Activity inbox = openInbox();
        assertTrue(Host.texts(inbox).contains("Please call the insured before you go"));
        // The alert icon marks the note as unread in the list.
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.iv_alert).getVisibility());

        Ui.tap(host, inbox, "Please call the insured before you go");
        Activity task = host.follow(5000);
        assertTrue(task instanceof ClaimLiveDetail);
        // The task screen receives the note's task id as the "task_id" extra.
        assertEquals("50103", task.getIntent().getStringExtra("task_id"));
    }

    /** A note about a task that was cancelled opens the task's history instead. */
    @Test
    public void noteOnACancelledTaskOpensItsHistory() throws Exception {
        signIn();
        note("50107", "The insurer cancelled this claim");
        Activity inbox = openInbox();
        Ui.tap(host, inbox, "The insurer cancelled this claim");
        Activity task = host.follow(5000);
        assertTrue(task instanceof ClaimLiveDetailHistory);
        assertEquals("50107", task.getIntent().getStringExtra("task_id"));
        // The history screen also gets "state_task" set to "NOTIFY", which tells it how it was
        // opened.
        assertEquals("NOTIFY", task.getIntent().getStringExtra("state_task"));
    }

    /** A task the server won't show this surveyor gives its message and opens nothing. */
    @Test
    public void noteOnAnotherSurveyorsTaskShowsTheServersMessage() throws Exception {
        signIn();
        note("50003", "Old note");
        Activity inbox = openInbox();
        Ui.tap(host, inbox, "Old note");
        List<String> texts = Ui.await(host, inbox, "The task belongs to another surveyor");
        assertTrue(texts.toString(), texts.contains("The task belongs to another surveyor"));
        // `follow(500)` returning null shows that no screen started.
        assertNull(host.follow(500));
    }

    @Test
    public void emptyInboxSaysSo() throws Exception {
        // Opened without signing in, so no notes exist: the "not found" text shows and the list is
        // hidden.
        Activity inbox = host.open(new Intent(host.app, NotifyActivity.class));
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.tv_not_found).getVisibility());
        assertEquals(View.GONE, inbox.findViewById(R.id.rv_notify).getVisibility());
        assertTrue(Host.texts(inbox).contains(inbox.getString(R.string.txt_no_notify)));
        assertFalse(inbox.isFinishing());
    }
}
