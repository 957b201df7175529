/*
 * Checks the launch path and sign-in: a fresh start shows SplashScreen, which moves on to Login
 * and leaves the library settings and the local database in place. Signing in reaches
 * MainNewActivity, whose four bottom labels each swap the fragment in one container. A wrong
 * password shows the server's text and starts no new screen. Each test uses a new Host, stopped in
 * tearDown.
 */
package com.welvazo.claimdibike.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.main.MainNewActivity;
import com.welvazo.claimdibike.app.main.fragment.MainAllTaskFragment;
import com.welvazo.claimdibike.app.main.fragment.MainTaskFragment;
import com.welvazo.claimdibike.app.main.fragment.MeFragment;
import com.welvazo.claimdibike.fragment.FinishTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start and sign in, through the launcher Activity as the system starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {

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
    public void freshInstallStartsAtSplashAndReachesLogin() throws Exception {
        // host.launch() starts the launcher Activity; follow(20000) gives the splash up to 20 s to
        // move on.
        assertTrue(host.launch() instanceof SplashScreen);
        Activity next = host.follow(20000);
        assertTrue(next instanceof Login);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(next);
        // The stored library mode is host.backend's base URL. The secret key is only checked for
        // being non-empty, because the default "" would also pass a missing value.
        assertEquals(host.backend.baseUrl(), preferences.getString("claim_id_library_mode", ""));
        assertFalse(preferences.getString("claim_id_library_secret_key", "").isEmpty());
        // The local database file already exists by the time Login shows.
        assertTrue(next.getDatabasePath("telvetroBike").exists());
    }

    @Test
    public void signingInReachesTheMainScreenWithItsFourTabs() throws Exception {
        FragmentActivity main = (FragmentActivity) host.signIn("clm.surveyor", "Clm#2026");
        assertTrue(main instanceof MainNewActivity);
        // Sign-in stores the library user id, 1002 for this account.
        assertEquals("1002", PreferenceManager.getDefaultSharedPreferences(main).getString("claim_id_sdk_user_id", ""));
        // tabs[i] and labels[i] pair up by index: tapping the label at i must leave the fragment
        // class at i in fragment_container1.
        Class<?>[] tabs = {MainTaskFragment.class, MainAllTaskFragment.class, FinishTask.class, MeFragment.class};
        int[] labels = {R.string.menu_my_task, R.string.txt_task_all, R.string.txt_task_done, R.string.txt_me};
        for (int i = 0; i < tabs.length; i++) {
            host.tap(main, main.getString(labels[i]));
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container1);
            assertEquals(tabs[i], shown.getClass());
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() throws Exception {
        host.launch();
        Activity login = host.follow(20000);
        ((EditText) login.findViewById(R.id.etUsername)).setText("clm.surveyor");
        ((EditText) login.findViewById(R.id.etPassword)).setText("wrong");
        host.tap(login, login.getString(R.string.btn_sign_in));
        // One second lets the server's reply reach the screen before its texts are read.
        host.idle(1000);
        // The message shown is the server's own text.
        assertTrue(Host.texts(login).contains("Wrong username or password"));
        assertFalse(login.isFinishing());
        // A null from follow after 1 s means the failed sign-in started no other Activity.
        assertNull(host.follow(1000));
    }
}
