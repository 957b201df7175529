/*
 * Checks how the library reads the JSON envelope around each reply and how it reacts to the
 * network state, by signing in through UserModel against a MockWebServer that serves canned
 * replies in the order they were queued. setUp seeds the default SharedPreferences with the mock
 * server's URL and the app, secret, user and password values, so requests reach the mock server
 * and carry those keys without any init call. The signIn helper stores whatever the callback
 * receives in accountId or failure. Each test then checks those two fields together with the
 * requests the server recorded.
 */
package com.telvetro.claimdilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.telvetro.claimdilibrary.internal.Constants;
import com.telvetro.claimdilibrary.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The envelope rules of BaseModel and RequestAsyncTask, seen through UserModel.signIn. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnvelopeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test method, so every test gets its own server and an
     * empty reply queue.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * The callback writes these on the main looper and signIn polls them; both stay null until a
     * callback fires.
     */
    private String accountId;
    private TelveTroMessage failure;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The domain URL ends in /v2/, so endpoint paths come out as /v2/user/signin and
        // /v2/authentication/secret_key, as the tests check.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(Constants.PREF_DOMAIN_URL, server.url("/v2/").toString())
                .putString(Constants.PREF_APP_KEY, "app")
                .putString(Constants.PREF_SECRET_KEY, "old")
                .putString(Constants.PREF_USER_KEY, "user")
                .putString(Constants.PREF_PASSWORD, "pass")
                .commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * status_code is written as a quoted string, while result is spliced in raw, so callers pass
     * JSON text such as null or an object; envelope("404", "null") gives code 404, title Title,
     * body Body and a null result.
     */
    private static MockResponse envelope(String code, String result) {
        return new MockResponse().setBody("{\"status_code\":\"" + code + "\",\"message_title\":\"Title\","
                + "\"message_body\":\"Body\",\"result\":" + result + "}");
    }

    private void signIn() throws InterruptedException {
        new UserModel(context).signIn("somchai", "secret", new UserModel.AccountIdCallback() {
            @Override
            public void onSuccess(String id) {
                accountId = id;
            }

            @Override
            public void onFailure(TelveTroMessage error) {
                failure = error;
            }
        });
        // At most 200 rounds of 25 ms, about 5 s, each idling the main looper so posted callbacks
        // run; on timeout it returns quietly and leaves both fields null for the assertions to
        // catch.
        for (int i = 0; i < 200 && accountId == null && failure == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void successGivesTheResultAndSendsTheKeys() throws Exception {
        // The acc_id inside result is what onSuccess receives and what the test expects stored
        // under PREF_USER_ID.
        server.enqueue(envelope("200", "{\"acc_id\":\"7\"}"));
        signIn();
        assertEquals("7", accountId);
        RecordedRequest request = server.takeRequest();
        assertEquals("/v2/user/signin", request.getPath());
        assertEquals("app", request.getHeader("app_key"));
        assertEquals("old", request.getHeader("secret_key"));
        assertEquals("7", PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.PREF_USER_ID, ""));
    }

    @Test
    public void expiredSecretKeyIsRefreshedAndTheCallRetried() throws Exception {
        // The replies are consumed in order: the sign-in gets 401, the library then asks for a new
        // secret key, and the retried sign-in succeeds, all inside one signIn call.
        server.enqueue(envelope("401", "null"));
        server.enqueue(envelope("200", "{\"secret_key\":\"new\"}"));
        server.enqueue(envelope("200", "{\"acc_id\":\"7\"}"));
        signIn();
        assertEquals("7", accountId);
        // Skips the first, failed sign-in request.
        server.takeRequest();
        RecordedRequest refresh = server.takeRequest();
        assertEquals("/v2/authentication/secret_key", refresh.getPath());
        assertEquals("user", refresh.getHeader("user_key"));
        assertEquals("pass", refresh.getHeader("password"));
        // The retried sign-in must carry the refreshed key, which is also written back to
        // preferences.
        assertEquals("new", server.takeRequest().getHeader("secret_key"));
        assertEquals("new", PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.PREF_SECRET_KEY, ""));
    }

    @Test
    public void otherStatusCodesAndHttpErrorsFail() throws Exception {
        // A code other than 200 or 401 ends in onFailure, with the envelope's code, title and body
        // copied into the message.
        server.enqueue(envelope("404", "null"));
        signIn();
        assertNull(accountId);
        assertEquals("404", failure.getStatus_code());
        assertEquals("Body", failure.getBodyMessage());
        assertEquals("Title", failure.getTitleMessage());

        // Must be cleared, or the polling loop in signIn would stop at once on the old failure.
        failure = null;
        // An HTTP error status without an envelope is reported as CODE_TIME_OUT, not as the HTTP
        // code.
        server.enqueue(new MockResponse().setResponseCode(502));
        signIn();
        assertEquals(Constants.CODE_TIME_OUT, failure.getStatus_code());
    }

    @Test
    public void noNetworkFailsWithoutARequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With every network removed, the library fails before sending anything, so the mock
        // server records zero requests.
        shadowOf(cm).clearAllNetworks();
        signIn();
        assertEquals(Constants.CODE_NO_INTERNET, failure.getStatus_code());
        assertEquals(0, server.getRequestCount());
    }
}
