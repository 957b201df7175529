/*
 * Signs a user in through the app's login screen, or calls Subscribeannouncement directly, and
 * then checks two results. The first is the device record that the backend stores for account 1002
 * under the push token. The second is the exact set of topics on the FirebaseMessaging singleton.
 * Each test starts from a new Host and an empty topic set, and stops the host afterwards. The
 * device map is read by reflection, because it sits in the backend's private members.
 */
package com.welvazo.claimdibike.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.telvetro.claimdilibrary.request.PushRequest;
import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

/** Push registration and news topics: the push token sent to the backend and the topics joined. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Cleared so that topics joined by an earlier test on the same instance cannot break the
        // empty-topic checks.
        FirebaseMessaging.getInstance().topics.clear(); // a new install has joined no topic
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The push devices that the backend keeps for an account, read in-process. */
    @SuppressWarnings("unchecked")
    private Map<String, PushRequest> devices(String accountId) throws Exception {
        // Walks three private members in turn: the backend's "state" field, its account(String)
        // method for the given id, and that record's "devices" map, which the assertions look up
        // by push token. Renaming any of these breaks only at runtime, with NoSuchFieldException
        // or NoSuchMethodException.
        Field stateField = host.backend.getClass().getDeclaredField("state");
        stateField.setAccessible(true);
        Object state = stateField.get(host.backend);
        Method account = state.getClass().getDeclaredMethod("account", String.class);
        account.setAccessible(true);
        Object record = account.invoke(state, accountId);
        Field devices = record.getClass().getDeclaredField("devices");
        devices.setAccessible(true);
        return (Map<String, PushRequest>) devices.get(record);
    }

    @Test
    public void signingInSendsThePushTokenAndJoinsTheNewsTopicsOfTheUsersCompany() throws Exception {
        host.launch();
        Activity login = host.follow(20000);
        assertTrue(login instanceof Login);
        // Checked before sign-in, so that a later device entry can only come from signing in.
        assertTrue(devices("1002").isEmpty());
        assertTrue(FirebaseMessaging.getInstance().topics.isEmpty());

        ((EditText) login.findViewById(R.id.etUsername)).setText("clm.surveyor");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Clm#2026");
        host.tap(login, login.getString(R.string.btn_sign_in));
        host.follow(20000);

        // The registered token is the key the device is stored under; if no entry exists, device
        // is null and the next line throws.
        String token = FirebaseInstanceId.getInstance().getToken();
        PushRequest device = devices("1002").get(token);
        assertEquals("ad", device.getDevice_type());
        assertEquals("2.19.6", device.getAppVersion());
        // Set equality: a topic joined twice counts once, but any extra or missing topic fails.
        assertEquals(Set.of("7_ad_prd", "4_ad_prd", "news_ad_prd"), FirebaseMessaging.getInstance().topics);
    }

    @Test
    public void withoutStoredCompanyIdsTheAccountIsReadFirstAndAnUnknownOneJoinsNothing() throws Exception {
        host.launch();
        host.follow(20000);
        // No sign-in happens first, and the empty second and third arguments leave no company ids
        // to use. Account 9999 is unknown to the backend, so no topic may be joined.
        Subscribeannouncement.getInstance(host.app).subscribe("9999", "", "");
        // Gives the asynchronous account read time to finish before the topics are checked.
        host.idle(1000);
        assertTrue(FirebaseMessaging.getInstance().topics.isEmpty());

        Subscribeannouncement.getInstance(host.app).subscribe("1001", "", "");
        host.idle(1000);
        // Account 1001 gives a different set from the one 1002 gets in the sign-in test, so the
        // topics follow the account that was read.
        assertEquals(Set.of("7_ad_prd", "3_ad_prd", "news_ad_prd"), FirebaseMessaging.getInstance().topics);
    }
}
