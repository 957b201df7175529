/*
 * Drives the Me tab and the account screens reached from it in Robolectric, against the fake
 * backend that `Host` starts fresh for each test and stops afterwards. Each test signs in through
 * `meTab`, which also empties the queue of started activities, then checks what the screen shows
 * and what changed on the backend, in the default shared preferences and in the local database.
 * The logout tests plant data first, such as a push note, a signature file and the database
 * version, so they can prove logout clears only the user's data. Reading the QR code back with
 * ZXing checks the card's link as a scanner would.
 */
package com.welvazo.claimdibike.app.main;

import static com.welvazo.claimdibike.app.main.MainScreenTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.DeviceInfoActivity;
import com.welvazo.claimdibike.app.Login;
import com.welvazo.claimdibike.app.SplashScreen;
import com.welvazo.claimdibike.app.card.EmployeeCardActivity;
import com.welvazo.claimdibike.app.income.InCome;
import com.welvazo.claimdibike.app.news.AnnouncementActivity;
import com.welvazo.claimdibike.app.notify.NotifyActivity;
import com.welvazo.claimdibike.app.point.MainPointActivity;
import com.welvazo.claimdibike.controller.NoteNotifyManager;
import com.welvazo.claimdibike.push.PushMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import backend.AccountRecords;

/** Me tab, logout, device info, employee card. */
@RunWith(RobolectricTestRunner.class)
public class MeAndAccountTest {

    /**
     * A fresh `Host` per test, so backend records, preferences and the database start clean each
     * time.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Signs in, opens the Me tab and returns the main activity. The emptied queue lets later
     * `getNextStartedActivity` calls see only screens that this test opens.
     */
    private Activity meTab(String user, String password) throws Exception {
        Activity main = host.signIn(user, password);
        // Each call removes one queued intent, so the empty loop ends once the queue returns null.
        while (shadowOf(host.app).getNextStartedActivity() != null) {
            // what signing in opened is shown already
        }
        host.tap(main, main.getString(R.string.txt_me));
        host.idle(500);
        return main;
    }

    @Test
    public void meTabShowsTheAccountAndItsSwitchSetsAvailabilityOnTheBackend() throws Exception {
        // Auto-accept is turned on before sign-in, so the test can show that switching off clears
        // it and that switching back on leaves it off.
        AccountRecords account = new AccountRecords(host.backend, "1002");
        account.setting().setAutoAccept(true);
        Activity main = meTab("clm.surveyor", "Clm#2026");
        List<String> texts = Host.texts(main);
        // Passing `texts.toString()` as the message shows everything on screen when the check
        // fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("Suda Claimwong", "51 h 5 min", "Version 2.19.6")));
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_rank_account)).getText().toString());
        assertTrue(main.findViewById(R.id.tvStatusInternet).isSelected());
        Switch ready = main.findViewById(R.id.switch_or_ready_for_work);
        assertTrue(ready.isChecked());

        // The first click turns availability off. The backend and both preference keys must turn
        // false. The default `true` makes the check fail if a key was never written.
        ready.performClick();
        host.idle(1000);
        assertFalse(account.setting().isAvailable());
        assertFalse(account.setting().isAutoAccept());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(main);
        assertFalse(preferences.getBoolean("claim_id_sdk_is_available", true));
        assertFalse(preferences.getBoolean("claim_id_sdk_is_auto_accept", true));

        // The second click makes the account available again but not auto-accepting. The default
        // `false` here requires the key to be written as true.
        ready.performClick();
        host.idle(1000);
        assertTrue(account.setting().isAvailable());
        assertFalse(account.setting().isAutoAccept());
        assertTrue(preferences.getBoolean("claim_id_sdk_is_available", false));
    }

    @Test
    public void meTabLinksOpenTheirScreens() throws Exception {
        Activity main = meTab("clm.surveyor", "Clm#2026");
        // `rows` and `screens` are parallel arrays: index i pairs a row's label with the activity
        // class it must start.
        String[] rows = {main.getString(R.string.txt_check_income), main.getString(R.string.me_point),
                main.getString(R.string.title_news), main.getString(R.string.me_notify)};
        Class<?>[] screens = {InCome.class, MainPointActivity.class, AnnouncementActivity.class, NotifyActivity.class};
        for (int i = 0; i < rows.length; i++) {
            press(main, rows[i]);
            // Because `meTab` drained the queue, the next started intent is the one from this
            // press, and its component names the screen.
            Intent next = shadowOf(host.app).getNextStartedActivity();
            assertEquals(rows[i], screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void logoutSignsOutOnTheBackendClearsLocalDataAndGoesBackToLogin() throws Exception {
        Activity main = meTab("clm.surveyor", "Clm#2026");
        AccountRecords account = new AccountRecords(host.backend, "1002");
        // Sign-in registered exactly one device for account 1002; logout must remove it.
        assertEquals(1, account.devices().size());
        // a note from the back office, as the messaging service delivers it
        Intent push = new Intent(host.app, PushMessagingService.class).putExtra("type", "1009")
                .putExtra("message", "Bring the claim form").putExtra("task_id", "50103");
        Robolectric.buildService(PushMessagingService.class, push).create().startCommand(0, 1).destroy();
        host.idle(300);
        assertEquals(1, new NoteNotifyManager(host.app).getCountNotRead());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(main);
        // The database version is read before logout so the test can show logout keeps it while it
        // clears the user's keys.
        int databaseVersion = preferences.getInt("pref_db_version", 0);
        File signature = new File(main.getDir("signatures", Context.MODE_PRIVATE), "50103.png");
        // `createNewFile` returning true shows the file did not exist before, so its later absence
        // comes from logout.
        assertTrue(signature.createNewFile());

        // Logout asks for confirmation first. Only OK finishes the main screen, which passes
        // through the splash screen to login.
        press(main, main.getString(R.string.lb_logout));
        assertTrue(Host.texts(main).contains(main.getString(R.string.txt_logout)));
        press(main, main.getString(R.string.ok));
        assertTrue(main.isFinishing());
        assertTrue(host.follow(1000) instanceof SplashScreen);
        assertTrue(host.follow(20000) instanceof Login);

        assertTrue(account.devices().isEmpty());
        assertFalse(account.setting().isAvailable());
        // With the default "", the check passes whether logout removed the key or wrote it empty.
        assertEquals("", preferences.getString("claim_id_sdk_user_id", ""));
        assertEquals("", preferences.getString("com_id", ""));
        assertEquals("", preferences.getString("first_name", ""));
        assertEquals(databaseVersion, preferences.getInt("pref_db_version", 0));
        assertEquals(0, new NoteNotifyManager(host.app).getCountNotRead());
        assertEquals(0, count(main, "task"));
        assertFalse(signature.exists());
    }

    @Test
    public void logoutWaitsWhileATaskIsInProcess() throws Exception {
        // 50003 is in process for 1001, so its list keeps it on the device
        Activity main = meTab("ins.surveyor", "Ins#2026");
        // The signed-in account's task stays in the local task table because it is in process.
        assertEquals(1, count(main, "task"));

        press(main, main.getString(R.string.lb_logout));
        press(main, main.getString(R.string.ok));
        host.idle(300);
        // Logout is refused with a warning. The screen stays and nothing else opens. The device,
        // user id and task all remain.
        assertTrue(Host.texts(main).contains(main.getString(R.string.txt_wraning_logout_message)));
        assertFalse(main.isFinishing());
        assertNull(host.follow(500));
        assertEquals(1, new AccountRecords(host.backend, "1001").devices().size());
        assertEquals("1001", PreferenceManager.getDefaultSharedPreferences(main).getString("claim_id_sdk_user_id", ""));
        assertEquals(1, count(main, "task"));
    }

    @Test
    public void deviceInfoShowsTheDeviceAndTheSurveyorsNumber() throws Exception {
        Activity main = meTab("clm.surveyor", "Clm#2026");
        press(main, main.getString(R.string.me_phone_detail));
        Activity info = host.follow(1000);
        assertTrue(info instanceof DeviceInfoActivity);
        assertEquals(main.getString(R.string.me_phone_detail), info.getTitle().toString());
        List<String> texts = Host.texts(info);
        // The expected strings are built from `Build`, so they match whatever device Robolectric
        // reports, plus the surveyor's number.
        assertTrue(texts.toString(), texts.containsAll(List.of("Android " + Build.VERSION.RELEASE, Build.BRAND + " " + Build.MODEL, "0811110002")));
    }

    @Test
    public void employeeCardShowsTheAccountAndAQrOfItsLogLink() throws Exception {
        Activity main = meTab("clm.surveyor", "Clm#2026");
        press(main, main.getString(R.string.lb_employee_card));
        Activity card = host.follow(1000);
        assertTrue(card instanceof EmployeeCardActivity);
        List<String> texts = Host.texts(card);
        assertTrue(texts.toString(), texts.containsAll(List.of("Suda Claimwong", card.getString(R.string.role_surveyor),
                "Employee code: SV-1002", "021110002")));

        // Reads the QR bitmap from the card's image view and copies its pixels row by row, with
        // the width as the stride. ZXing then binarizes and decodes them into the encoded text.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("http://app.example/SurveyorQRCodeLog/Index/1002", link);

        // The close icon finishes the card activity.
        card.findViewById(R.id.ivCloseDialog).performClick();
        assertTrue(card.isFinishing());
    }

    /** Rows of a table in the app's local database. */
    private static int count(Activity activity, String table) {
        // Opens the app's "telvetroBike" database read-only and runs COUNT(*) on the table. The
        // table name is joined into the SQL text, so only the fixed names from these tests are
        // passed. Try-with-resources closes the cursor and then the database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("telvetroBike").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            // COUNT(*) always yields one row, so moving to the first row cannot fail on an empty
            // table; it just reads 0.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
