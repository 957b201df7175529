/*
 * Runs the launch sequence that ends in either the main screen or the login screen. A background
 * task runs first, then the dialog is created, the permissions are checked and, if GPS is on, init
 * starts. From init the flow passes through the library setup, the secret key and the master-data
 * sync, and then to checkHaveAccidAndGoPage, which picks the next screen from the ids stored in
 * preferences. Permission and activity results send control back into checkPermissionsApp, init or
 * checkHaveSecretKey, so each step can be re-entered. The steps share state only through the
 * inherited preferences and the activity fields.
 */
package com.welvazo.claimdibike.app;

import static android.Manifest.permission.POST_NOTIFICATIONS;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.welvazo.claimdibike.Config;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.main.MainNewActivity;
import com.welvazo.claimdibike.common.DbHandler;
import com.welvazo.claimdibike.common.Permissions;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.controller.GetSyncAccount;
import com.welvazo.claimdibike.controller.SyncMaster;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.push.PushData;
import com.welvazo.claimdibike.push.PushMessagingService;
import com.welvazo.claimdibike.push.Subscribeannouncement;
import com.welvazo.claimdibike.repository.BaseRepo;
import com.welvazo.claimdibike.repository.MQTTRepo;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.model.AuthenticationModel;
import com.telvetro.claimdilibrary.model.MasterDataModel;
import com.telvetro.claimdilibrary.response.MasterDataResponse;

public class SplashScreen extends BaseActivity {


    /**
     * Request code whose activity result only re-runs checkPermissionsApp.
     */
    private static final int REQUEST_PERMISSION_OVERLAY = 3;

    /**
     * Copied from Config.MODE in onCreate; the Developer value adds a database backup step before
     * the secret-key check in init.
     */
    AuthenticationModel.ApplicationMode applicationMode;


    /**
     * Stays null until CheckDB.onPostExecute creates it, so code that handles a permission result
     * must null-check it before dismissing.
     */
    private DialogConfirmCustom dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        applicationMode = Config.MODE;
        // Everything after this point starts from onPostExecute of this task, which runs on the
        // main thread.
        new CheckDB().execute();
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.splashscreen;
    }

    @Override
    protected boolean showTaskId() {
        return false;
    }

    @Override
    protected boolean useBackButton() {
        return false;
    }

    private class CheckDB extends AsyncTask<Void, Void, Void> {

        /**
         * Builds the repository off the main thread, so onPostExecute runs only after this
         * construction has returned.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            BaseRepo repo = new BaseRepo(SplashScreen.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog = new DialogConfirmCustom(SplashScreen.this);
            // The permission check runs only when registerLocation() returns false or
            // isConnectedServices is true; otherwise the splash flow does not continue from here.
            if (!registerLocation() || isConnectedServices) {
                checkPermissionsApp();
            }
        }
    }

    private void checkPermissionsApp() {
        // init runs only when both the permission check and the GPS check pass. Otherwise the flow
        // resumes from onActivityResult or onRequestPermissionsResult.
        if (Permissions.checkPermissionsApp(SplashScreen.this)) {

            if (Utils.checkGPS(this)) {
                init();
            }
        }
        // The notification request is independent of the branch above and is made even when init
        // was not reached. Its result code 55 is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Log.d("permission_noti", "request REQUEST_CODE_NOTIFICATION");
            if (checkSelfPermission(POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                Log.d("permission_noti", "not granted REQUEST_CODE_NOTIFICATION");
                requestPermissions(new String[]{POST_NOTIFICATIONS}, 55);
            }
        }

    }

    private void init() {
        findViewById(R.id.progressBar_splash).setVisibility(View.VISIBLE);

        // Sets up the library with the current mode before any secret-key or master-data call is
        // made.
        AuthenticationModel.init(this, applicationMode, "YOUR_APP_ID");
        if (applicationMode == AuthenticationModel.ApplicationMode.Developer) {
            // If the write permission is not granted, nothing further happens here. The handler
            // for request code 44 later runs the same backup-then-checkHaveSecretKey sequence.
            if (Permissions.checkPermissionWriteExternal(this)) {
                DbHandler.backupDB(this);
                checkHaveSecretKey();
            }
        } else {
            checkHaveSecretKey();
        }
    }

    private void getSecretKey() {
        AuthenticationModel model = new AuthenticationModel(this);
        // On success the key itself is not used here and control moves straight on to syncMaster.
        // On failure the spinner is hidden and a dialog is shown with no retry action.
        AuthenticationModel.SecretKeyCallback secretKeyCallback = new AuthenticationModel.SecretKeyCallback() {
            @Override
            public void onSuccess(String secretKey) {
                syncMaster();
            }

            @Override
            public void onFailure(TelveTroMessage message) {
                findViewById(R.id.progressBar_splash).setVisibility(View.GONE);
                Utils.showDialogOnFailure(SplashScreen.this, message, null);
            }
        };
        model.getSecretKey("YOUR_API_KEY", "api.telvetro", secretKeyCallback);

    }

    private void syncMaster() {
        // The announcement subscription is made before the branch, so it happens even when the
        // company id is still empty.
        subscribe();
        String comid = preferences.getString("com_id", "");
        // Without a stored company id the master-data sync is skipped and control goes straight to
        // screen selection.
        if (comid.isEmpty()) {
            checkHaveAccidAndGoPage();
        } else {
            MasterDataModel model = new MasterDataModel(this);
            // Passes the value stored under pref_sync_master_data, or null when none is stored,
            // and the result lands in masterDataCallback.
            model.syncMasterData(preferences.getString("pref_sync_master_data", null), "2.19.6", masterDataCallback);
        }
    }


    private void checkHaveSecretKey() {


        String key_secret = preferences.getString("claim_id_library_secret_key", "");
        // An empty stored key triggers a fetch. Any non-empty key is used without checking it and
        // goes straight to syncMaster.
        if (key_secret.equals("")) {
            getSecretKey();
        } else {
            syncMaster();
        }


    }

    /**
     * Shared by syncMaster and by GetSyncAccount in checkHaveAccidAndGoPage. A success from either
     * one leads back into checkHaveAccidAndGoPage, which repeats the account fetch while the
     * company id stays empty and a user id exists.
     */
    private MasterDataModel.MasterDataCallback masterDataCallback = new MasterDataModel.MasterDataCallback() {
        @Override
        public void onSuccess(MasterDataResponse response) {

            // Saving, the MQTT comparison, the service restart and screen selection all run on
            // this worker thread, not on the main thread.
            Thread thread = new Thread(() -> {
                SyncMaster syncMaster = new SyncMaster(SplashScreen.this);
                syncMaster.saveSyncMaster(response);
                MQTTRepo mqttRepo = new MQTTRepo(SplashScreen.this);
                // The MQTT domain and config are saved only when they differ from the stored ones.
                if (mqttRepo.isMQTTServerChange(response.getMqtt())) {
                    mqttRepo.saveDomainAndConfig(response.getMqtt());
                }

                restartService();

                checkHaveAccidAndGoPage();
            });
            thread.start();


        }

        @Override
        public void onFailure(TelveTroMessage error) {

            // The branch runs from the dialog's action. A 409 status clears the sync marker and
            // opens the store page. Any other error continues only if an earlier sync left a
            // non-empty marker; with no marker the flow stops on the splash screen.
            Utils.showDialogOnFailure(SplashScreen.this, error, () -> {
                if (error != null && error.getStatus_code() != null && error.getStatus_code().equals("409")) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("pref_sync_master_data", "");
                    editor.apply();
                    SplashScreen.this.intentToPlayStore();

                } else {
                    String syncMaster = preferences.getString("pref_sync_master_data", "");
                    if (syncMaster != null && !syncMaster.isEmpty()) {
                        restartService();
                        checkHaveAccidAndGoPage();
                    }

                }

            });


        }


    };

    private void checkHaveAccidAndGoPage() {
        try {
            String user_id = preferences.getString("claim_id_sdk_user_id", "");
            String com_id = preferences.getString("com_id", "");
            // Both ids are needed to open the main screen. If only the user id is present, the
            // account is synced first; if the user id is empty, login is shown.
            if (!user_id.equals("") && !com_id.equals("")) {

                // The device id is refreshed in preferences each time the main screen is opened.
                String deviceId = Settings.Secure.getString(AppStart.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("pref_device_id", deviceId);
                editor.apply();


                PushData pushData = null;
                // A PushData parcelled under push_data is used as is. Otherwise, when extras
                // exist, one is rebuilt from the string extras, with an empty string for each
                // missing key. With no extras at all, pushData stays null and null is passed on.
                if (getIntent() != null && getIntent().getExtras() != null) {
                    pushData = getIntent().getExtras().getParcelable("push_data");
                    // No parcelled PushData: build one from the plain notification extras
                    if (pushData == null) {
                        Bundle bundle = getIntent().getExtras();
                        if (bundle != null) {
                            String message = bundle.getString("message", "");
                            String type = bundle.getString("type", "");
                            String task_type_id = bundle.getString("task_type_id", "");
                            String task_id = bundle.getString("task_id", "");
                            String badge = bundle.getString("badge", "");
                            String task_action_id = bundle.getString("task_action_id", "");
                            String task_action_name = bundle.getString("task_action_name", "");
                            String schedule_place = bundle.getString("schedule_place", "");
                            String brand_name = bundle.getString("brand_name", "");
                            String car_regis = bundle.getString("car_regis", "");
                            String car_regis_province_name = bundle.getString("car_regis_province_name", "");
                            PushMessagingService.PushType push = PushMessagingService.PushType.fromString(type);
                            pushData = new PushData();
                            pushData.setBadge(badge);
                            pushData.setTaskId(task_id);
                            pushData.setType(type);
                            pushData.setTaskTypeId(task_type_id);
                            pushData.setPushType(push);
                            pushData.setActionId(task_action_id);
                            pushData.setActionName(task_action_name);
                            pushData.setSchedulePlace(schedule_place);
                            pushData.setBrandName(brand_name);
                            pushData.setCarRegis(car_regis);
                            pushData.setCarRegisProvinceName(car_regis_province_name);
                            pushData.setMessage(message);
                        }
                    }
                }
                Intent intent = new Intent(SplashScreen.this, MainNewActivity.class);
                intent.putExtra("push_data", pushData);
                startActivity(intent);
                finish();
            } else {
                if (user_id.isEmpty()) {
                    goToLogin();
                } else {
                    GetSyncAccount getSyncAccount = new GetSyncAccount(this);
                    getSyncAccount.get(user_id, masterDataCallback);
                }

            }
        } catch (Exception e) {
            // Any failure while choosing the screen falls back to the login screen.
            e.printStackTrace();
            goToLogin();
        }


    }

    private void goToLogin() {
        try {
            Intent intent = new Intent(SplashScreen.this, Login.class);
            startActivity(intent);
            finish();
        } catch (Exception error) {
            // A failure to start Login is only logged, and the splash activity stays open.
            Log.d("error brand", String.valueOf(error));
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result code of 0 is Activity.RESULT_CANCELED. An empty allowed-providers string means
        // no location provider is on, so the GPS check runs again; otherwise init continues.
        if (requestCode == 101 && resultCode == 0) {
            String myLocation = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (myLocation.isEmpty()) {
                Utils.checkGPS(this);
            } else {
                init();
            }
        } else if (requestCode == REQUEST_PERMISSION_OVERLAY) {
            checkPermissionsApp();
        } else if (requestCode == 33) {
            checkPermissionsApp();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 33) {
            // All four results must be granted. Any other count, or any denial, re-runs the
            // permission check.
            if (grantResults.length == 4 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                restartService();
                init();

            } else {
                checkPermissionsApp();
            }

        } else if (requestCode == 44) {
            // The backup needs the first result to be granted, but checkHaveSecretKey runs either
            // way, so a denial only skips the backup.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DbHandler.backupDB(this);
            }
            checkHaveSecretKey();
        }
        if (requestCode == 55) {
            Log.d("permission_noti", "granted REQUEST_CODE_NOTIFICATION");
        }
    }

    private void intentToPlayStore() {
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            // Opens the store app through the market scheme. If no activity can handle it, the web
            // page for the same package id is opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void restartService() {
        // Stopping the service before starting it means the start goes through a fresh instance
        // rather than a second start command on a running one.
        Intent intent = new Intent(this, TrackingService.class);
        stopService(intent);
        startService(intent);
    }


    private void subscribe() {
        String user_id = preferences.getString("claim_id_sdk_user_id", "");
        String comId = preferences.getString("com_id", "");
        String depId = preferences.getString("dep_id", "");
        // The subscription is made with whatever ids are stored, and any of them may be empty
        // strings.
        Subscribeannouncement.getInstance(this).subscribe(user_id, comId, depId);
    }

}
