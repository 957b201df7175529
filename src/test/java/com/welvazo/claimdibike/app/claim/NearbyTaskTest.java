/*
 * Checks the nearby claim list of the "All tasks" tab, first as loaded from the server and then as
 * MQTT messages change it. publish plays the server by sending the backend's JSON of a task
 * through the host's in-process broker. A topic of TOPIC plus waitingtask/<surveyor> offers the
 * task, and TOPIC plus available/<task> takes it off the list. setUp opens the tab and the nearby
 * page, and both tests read that page's total and texts.
 */
package com.welvazo.claimdibike.app.claim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.main.MainNewActivity;
import com.welvazo.claimdibike.app.main.fragment.NearbyTaskFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

/** The nearby claim tasks (NearbyTaskFragment), loaded from the server and kept up to date over MQTT (NearbyTaskService). */
@RunWith(RobolectricTestRunner.class)
public class NearbyTaskTest {

    private static final String TOPIC = "telvetro/bike/production/";

    private ClaimSession session;
    private MainNewActivity main;
    private View page;

    @Before
    public void setUp() throws Exception {
        session = new ClaimSession();
        main = session.signIn();
        session.host.tap(main, main.getString(R.string.txt_task_all));
        session.press(main, main.getString(R.string.txt_nearby));
        session.host.idle(1000);
        // Read once here and used by every check. This assumes newInstance(false) returns the
        // fragment on screen, since a new one would have no view.
        page = NearbyTaskFragment.newInstance(false).getView();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Publishes as the server does. */
    private void publish(String topic, String taskId) throws Exception {
        // The payload is the Gson JSON of the backend's current GraphTask, UTF-8 encoded. It is
        // sent at QoS 0 and not retained, so only a subscriber connected now receives it, and the
        // idle gives the app time to update the list.
        byte[] payload = new Gson().toJson(session.task(taskId)).getBytes(StandardCharsets.UTF_8);
        session.host.broker.internalPublish(MqttMessageBuilders.publish().topicName(TOPIC + topic).retained(false)
                .qos(MqttQoS.AT_MOST_ONCE).payload(Unpooled.copiedBuffer(payload)).build(), "server");
        session.host.idle(1000);
    }

    private String total() {
        return ((TextView) page.findViewById(R.id.tvTotalTask)).getText().toString();
    }

    @Test
    public void closeTasksAreListedAndTheServersMessagesAddAndRemoveThem() throws Exception {
        assertEquals("1", total()); // 50101 is 4 km away; 50102 is in Chiang Mai
        assertTrue(ClaimSession.texts(page).contains("5KF 5566"));

        publish("waitingtask/1002", "50102"); // offered to this surveyor
        publish("waitingtask/1002", "50102"); // the same offer again is listed once
        assertEquals("2", total());
        assertTrue(ClaimSession.texts(page).contains("6KG 7788"));

        publish("available/50102", "50102"); // taken by someone else
        assertEquals("1", total());
        assertFalse(ClaimSession.texts(page).contains("6KG 7788"));
    }

    @Test
    public void whenTheLastTaskGoesTheWaitingStateShows() throws Exception {
        // The waiting view stays hidden while one task is listed. It shows once the last one,
        // 50101, is taken and the total reaches 0.
        assertEquals(View.GONE, page.findViewById(R.id.ln_waiting).getVisibility());
        publish("available/50101", "50101");
        assertEquals("0", total());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ln_waiting).getVisibility());
        assertFalse(ClaimSession.texts(page).contains("5KF 5566"));
    }
}
