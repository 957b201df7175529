package com.welvazo.claimdibike;

import android.app.Activity;
import android.widget.EditText;

import com.welvazo.claimdibike.app.Login;
import com.welvazo.claimdibike.app.main.MainNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): launches the app on Robolectric against the backend replacement
 * and a local MQTT broker, signs in at Login as a user would, and prints each screen it reaches,
 * with a PNG of it under target/screens. Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        try {
            Activity screen = host.launch();
            for (int n = 1; screen != null; n++) {
                host.show(screen, n + "-" + screen.getClass().getSimpleName());
                if (screen instanceof MainNewActivity) {
                    break;
                }
                if (screen instanceof Login) {
                    ((EditText) screen.findViewById(R.id.etUsername)).setText(System.getProperty("user", "clm.surveyor"));
                    ((EditText) screen.findViewById(R.id.etPassword)).setText(System.getProperty("password", "Clm#2026"));
                    host.tap(screen, screen.getString(R.string.btn_sign_in));
                }
                screen = host.follow(30000);
            }
        } finally {
            host.stop();
        }
    }
}
