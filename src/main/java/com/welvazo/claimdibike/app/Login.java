/*
 * Sign-in screen. A sign-in tap clears the stored master-data sync marker, then chains
 * asynchronous calls. The chain signs in, stores the account id and device id, fetches settings,
 * fetches account details and syncs master data. Then, on a worker thread, it saves that data,
 * updates the MQTT config if it changed, restarts the tracking service, subscribes to
 * announcements and opens the main screen. Any failure closes the progress dialog and shows an
 * error dialog, which ends the chain. A signup result of RESULT_OK reopens the splash screen, and
 * other results go to the Facebook login helper when one is set.
 */
package com.welvazo.claimdibike.app;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.main.MainNewActivity;
import com.welvazo.claimdibike.common.FirebaseAnalyticsManager;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.controller.FaceBookLogin;
import com.welvazo.claimdibike.controller.SyncMaster;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.push.PushInstanceIDService;
import com.welvazo.claimdibike.push.Subscribeannouncement;
import com.welvazo.claimdibike.repository.MQTTRepo;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphAccount;
import com.telvetro.claimdilibrary.model.MasterDataModel;
import com.telvetro.claimdilibrary.model.SettingModel;
import com.telvetro.claimdilibrary.model.UserModel;
import com.telvetro.claimdilibrary.response.MasterDataResponse;
import com.facebook.FacebookSdk;

public class Login extends BaseActivity {

    private UserModel userModel;
    private ProgressDialog progressDialog;
    private EditText etUsername;
    private EditText etPassword;
    /**
     * onActivityResult compares against this request code to tell a signup result apart from a
     * Facebook login result.
     */
    private static int REQUEST_SIGNUP = 1000;
    DialogCustom dialogCustom;

    FaceBookLogin faceBookLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.login;
    }

    @Override
    protected boolean showTaskId() {
        return false;
    }

    @Override
    protected boolean useBackButton() {
        return false;
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(this);
        //initialize analytics google
        firebaseAnalyticsManager = new FirebaseAnalyticsManager(this);
        firebaseAnalyticsManager.sendEventView("signin", FirebaseAnalyticsManager.CONTENT_TYPE.SIGN_IN);
        //custom Dialog
        dialogCustom = new DialogCustom(this);
        //progress dialog
        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled by the user, so it stays up until a callback in the chain
        // dismisses it.
        progressDialog.setCancelable(false);
        userModel = new UserModel(this);

        etUsername = (EditText) findViewById(R.id.etUsername);
        etPassword = (EditText) findViewById(R.id.etPassword);


    }

    public void signInclicked(View view) {
        firebaseAnalyticsManager.sendEventButton("signin", FirebaseAnalyticsManager.CONTENT_TYPE.SIGN_IN);
        SharedPreferences.Editor editor = preferences.edit();

        // The marker is emptied on every tap, before validation. The check after saving master
        // data therefore passes only if the marker was written again in between.
        editor.putString("pref_sync_master_data", ""); //reset sync
        editor.apply();

        // Both fields must be non-empty. Whitespace is not trimmed, so a single space counts as
        // input.
        if (!etUsername.getText().toString().equals("") && !etPassword.getText().toString().equals("")) {
            //Implement sign in
            progressDialog.setMessage(getString(R.string.dialog_please_wait));
            progressDialog.show();

            userModel.signIn(etUsername.getText().toString(), etPassword.getText().toString(), new UserModel.AccountIdCallback() {
                @Override
                public void onSuccess(String id) {

                    // The push token is sent again on every successful sign-in, whether or not the
                    // returned id is empty.
                    PushInstanceIDService.sendRegistrationToServer(Login.this);
                    // An empty id ends the chain quietly: the dialog closes and no message is
                    // shown.
                    if (!id.equals("")) {

                        // ANDROID_ID is read through the application context and stored next to
                        // the account id for later use.
                        String Android_device_id = Settings.Secure.getString(AppStart.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("claim_id_sdk_user_id", id);
                        editor.putString("pref_device_id", Android_device_id);
                        editor.apply();
                        getSetting(id);
                    } else {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(TelveTroMessage telveTroMessage) {
                    progressDialog.dismiss();
                    // A status code of "5001" goes to the shared failure dialog. Any other code
                    // shows the body message in the custom dialog, whose OK button only closes it.
                    if (telveTroMessage.getStatus_code() != null && telveTroMessage.getStatus_code().equals("5001")) {
                        Utils.showDialogOnFailure(Login.this, telveTroMessage, null);
                    } else {
                        dialogCustom.setMessage(telveTroMessage.getBodyMessage());
                        dialogCustom.show();
                        dialogCustom.setOKClicked(view1 -> dialogCustom.dismiss());
                    }
                }
            });
        } else {
            dialogCustom.setMessage(getString(R.string.signin_is_null));
            dialogCustom.setOKClicked(view1 -> dialogCustom.dismiss());
            dialogCustom.show();
        }
    }

    private void getSetting(String id) {
        new SettingModel(this).getSetting(id, new SettingModel.SettingCallback() {
            @Override
            public void onSuccess(String message, boolean useGPS, boolean isTrackingTaskActive, boolean isWorkingHourActive, boolean isTimeOnDutyActive) {
                signInfo(id);
            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                progressDialog.dismiss();
                Utils.showDialogOnFailure(Login.this, telveTroMessage, () -> {
                    // Do nothing
                });
            }
        });
    }

    private void signInfo(String id) {
        new UserModel(this).getAccountDetails(id, new UserModel.AccountCallback() {
            @Override
            public void onSuccess(GraphAccount graphAccount) {
                // The returned account is not read here; only success matters, and it leads to the
                // master-data sync.
                syncMaster();
            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                progressDialog.dismiss();
                Utils.showDialogOnFailure(Login.this, telveTroMessage, () -> {
                    //Do nothing
                });
            }
        });
    }

    private void syncMaster() {
        progressDialog.setMessage(getString(R.string.progress_save_sync));
        // This sends the stored marker, or null if none was ever stored, together with a fixed
        // version string. Coming from signInclicked, the marker is the empty string.
        new MasterDataModel(Login.this).syncMasterData(preferences.getString("pref_sync_master_data", null), "2.19.6", new MasterDataModel.MasterDataCallback() {
            @Override
            public void onSuccess(MasterDataResponse masterDataResponse) {
                // Saving and all the following steps run on a new thread, so restartService,
                // subscribe and navigateTo are also called from that thread.
                new Thread(() -> {
                    new SyncMaster(Login.this).saveSyncMaster(masterDataResponse);
                    progressDialog.dismiss();
                    // If the marker is still empty after saving, the chain stops here: the dialog
                    // closes and the user stays on this screen.
                    if (preferences.getString("pref_sync_master_data", "") != null && !preferences.getString("pref_sync_master_data", "").isEmpty()) {
                        // save master domain from sync master
                        MQTTRepo mqttRepo = new MQTTRepo(Login.this);
                        // The MQTT domain and config are saved only when the server differs, but
                        // the tracking service is restarted either way.
                        if (mqttRepo.isMQTTServerChange(masterDataResponse.getMqtt())) {
                            mqttRepo.saveDomainAndConfig(masterDataResponse.getMqtt());
                        }
                        restartService();
                        subscribe();
                    }
                }).start();
            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                progressDialog.dismiss();
                Utils.showDialogOnFailure(Login.this, telveTroMessage, () -> {
                    // Only status code "409" triggers this path: the marker is cleared, then the
                    // store app is opened for this package, falling back to the store's web page
                    // when no activity handles the market scheme.
                    if (telveTroMessage != null && telveTroMessage.getStatus_code() != null && telveTroMessage.getStatus_code().equals("409")) {
                        //reset sync master data & update application
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("pref_sync_master_data", "");
                        editor.apply();
                        String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                });
            }
        });
    }

    private void navigateTo() {
        Intent intent = new Intent(this, MainNewActivity.class);
        // CLEAR_TOP removes any activities above an existing MainNewActivity, and finish removes
        // this screen, so Back from the main screen does not return to sign-in.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void subscribe() {
        String userId = preferences.getString("claim_id_sdk_user_id", "");
        String comId = preferences.getString("com_id", "");
        String depID = preferences.getString("dep_id", "");
        // A missing company or department id is passed as an empty string rather than skipped.
        Subscribeannouncement.getInstance(this).subscribe(userId, comId, depID);
        navigateTo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_SIGNUP == requestCode) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, SplashScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {
            // Any other request code goes to the Facebook helper only when one is set; otherwise
            // the result is dropped.
            if (faceBookLogin != null) {
                faceBookLogin.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void restartService() {
        Intent trackerService = new Intent(this, TrackingService.class);
        // Stopping first makes a service that is already running get a fresh start, instead of
        // only receiving another start command.
        stopService(trackerService);
        startService(trackerService);
    }
}
