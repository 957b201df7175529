package com.telvetro.claimdilibrary;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.telvetro.claimdilibrary.model.AuthenticationModel;
import com.telvetro.claimdilibrary.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;

import backend.BackendServer;

/**
 * Runs the library's models against the backend replacement: each test starts a fresh server from
 * the seed, points the library at it through the "claimdi.base_url" property the way the start
 * does, and holds the secret key that the app's credentials get.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class BackendTestCase {

    protected final Context context = RuntimeEnvironment.getApplication();
    protected BackendServer server;
    protected int mqttPort;
    private Object[] success;
    private TelveTroMessage failure;

    @Before
    public void startBackend() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            mqttPort = socket.getLocalPort();
        }
        server = BackendServer.start(mqttPort);
        System.setProperty("claimdi.base_url", server.baseUrl());
        AuthenticationModel.init(context, AuthenticationModel.ApplicationMode.Production, "YOUR_APP_ID");
        new AuthenticationModel(context).getSecretKey("YOUR_API_KEY", "api.telvetro", callback(AuthenticationModel.SecretKeyCallback.class));
        done();
    }

    @After
    public void stopBackend() {
        server.stop();
        System.clearProperty("claimdi.base_url");
    }

    protected String signIn(String username, String password) {
        new UserModel(context).signIn(username, password, callback(UserModel.AccountIdCallback.class));
        return (String) done()[0];
    }

    /** A callback of the given interface that keeps what onSuccess or onFailure receives. */
    @SuppressWarnings("unchecked")
    protected <T extends BaseCallback> T callback(Class<T> type) {
        success = null;
        failure = null;
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("onFailure")) failure = (TelveTroMessage) args[0];
            else if (method.getName().equals("onSuccess")) success = args;
            return null;
        });
    }

    /** Runs the main looper until the callback has fired (at most 10 s) and returns onSuccess's arguments. */
    protected Object[] done() {
        await();
        if (failure != null) fail("onFailure " + failure.getStatus_code() + ": " + failure.getBodyMessage());
        return success;
    }

    /** Runs the main looper until the callback has fired and returns what onFailure received. */
    protected TelveTroMessage failed() {
        await();
        assertNull("onSuccess was called", success);
        return failure;
    }

    private void await() {
        for (int i = 0; i < 400 && success == null && failure == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull("no callback within 10 s", success != null ? success : failure);
    }
}
