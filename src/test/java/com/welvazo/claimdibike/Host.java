package com.welvazo.claimdibike;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import backend.BackendServer;
import com.google.firebase.database.FirebaseDatabase;
import com.welvazo.claimdibike.mqtt.MQTT;
import io.moquette.broker.Server;

/**
 * The host's part for runs and tests: the backend replacement and an MQTT broker on loopback,
 * the settings that point the app at them, the manifest's content providers started as the
 * system starts them, the permissions a user allows, a GPS fix, and the
 * screens the app opens, followed as the system would.
 */
public class Host {

    public final BackendServer backend;
    public final Server broker = new Server();
    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    public Host() throws Exception {
        newProcess();
        int mqttPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            mqttPort = socket.getLocalPort();
        }
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(mqttPort));
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        broker.startServer(config);
        WorkManagerImpl.setDelegate(null); // a new process has no WorkManager yet
        // Shared storage, as on a device: the public Pictures folder lies under the external storage root, which
        // stays the same for the whole run, as the FileProvider keeps the roots it first saw.
        Path storage = Files.createDirectories(Paths.get("target/external-storage").toAbsolutePath());
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        backend = BackendServer.start(mqttPort);
        System.setProperty("claimdi.base_url", backend.baseUrl());
        System.setProperty("claimdi.directions_url", backend.directionsUrl());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.POST_NOTIFICATIONS);
        // What the realtime database holds on the server side, and sound the device can play.
        FirebaseDatabase.getInstance().getReference("queue_auto_accept/popup_message").setValue("A new task is waiting for you");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        ShadowLocationManager shadowLocation = shadowOf(locationManager);
        shadowLocation.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(13.7563);
        fix.setLongitude(100.5018);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowLocation.simulateLocation(fix);
    }

    /**
     * Forgets the app's singletons, as a new process would: Robolectric keeps the app's classes
     * loaded from one test to the next, and a singleton would keep the last test's Context.
     */
    private static void newProcess() throws Exception {
        Path root = Paths.get("target/classes");
        try (Stream<Path> files = Files.walk(root.resolve("com/welvazo"))) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, Host.class.getClassLoader());
                for (Field field : type.getDeclaredFields()) {
                    // The Application, made for this run before the Host, stays; the MQTT settings read from the last
                    // master data go with the singletons.
                    boolean forget = field.getType() == type && !Application.class.isAssignableFrom(type) || field.getType() == MQTT.class;
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && forget) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }

    public void stop() {
        for (ActivityController<? extends Activity> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        backend.stop();
        broker.stopServer();
    }

    /** Starts the manifest's launcher Activity, as tapping the app's icon does. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        return open(main.setClassName(app, info.activityInfo.name));
    }

    /** Creates and shows the Activity that an Intent names. */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle(300);
        return controller.get();
    }

    /** Ends an Activity that the app finished (as after the back key), as the system does. */
    public void close(Activity activity) throws InterruptedException {
        activity.finish();
        for (Iterator<ActivityController<? extends Activity>> it = opened.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                it.remove();
            }
        }
        idle(100);
    }

    /** Runs the main looper and background work for about the given time. */
    public void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls a list down until it refreshes, as a finger does. */
    public void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idle(1500);
    }

    /** Launches the app, signs in at Login as a user does, and returns the main screen it reaches. */
    public Activity signIn(String user, String password) throws Exception {
        launch();
        Activity login = follow(20000);
        ((EditText) login.findViewById(R.id.etUsername)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        tap(login, login.getString(R.string.btn_sign_in));
        return follow(20000);
    }

    /** Answers the camera intent that the Activity started: writes a JPEG to its output URI and returns OK. */
    public void answerCamera(Activity activity) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 120, 200));
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle(300);
    }

    /** Waits until the app starts another Activity and opens it; null when none comes in time. */
    public Activity follow(long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            idle(50);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return open(next);
            }
        }
        return null;
    }

    /** The visible texts of an Activity and of the dialog it shows, if any. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the visible view that shows the given text, as a user does. */
    public void tap(Activity activity, String text) throws InterruptedException {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("No view shows " + text + " on " + texts(activity));
        view.performClick();
        idle(300);
    }

    /** The visible view under the root that shows the text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Prints the screen and writes a PNG of it under target/screens. */
    public void show(Activity activity, String name) throws Exception {
        System.out.println("SCREEN " + activity.getClass().getName() + " " + texts(activity));
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
