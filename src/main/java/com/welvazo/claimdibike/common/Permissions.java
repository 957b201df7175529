/*
 * Checks and requests runtime permissions for camera and storage, phone calls, external writes and
 * a group of five app permissions. Each check returns true at once when everything is granted.
 * Otherwise it starts an asynchronous system request and returns false, so callers must handle the
 * answer in onRequestPermissionsResult under the matching request code. For the app group, a
 * shared-preferences flag together with the rationale flags tells a first request apart from a
 * permanent denial, and a permanent denial leads the user to the app's settings screen.
 */
package com.welvazo.claimdibike.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogCustom;

public class Permissions {

    /**
     * Request codes passed to requestPermissions and startActivityForResult. The system returns
     * them to the activity so it can tell which request finished.
     */
    public static final int REQUEST_CODE_CALL_PHONE = 11;
    public static final int REQUEST_CODE_CAMERA = 22;
    public static final int REQUEST_CODE_APP_PERMISSIONS = 33;
    public static final int REQUEST_CODE_WRITE_EXTERNAL = 44;
    public static final int REQUEST_CODE_NOTIFICATION = 55;

    /**
     * Records whether the app-group prompt has been shown at least once. This is needed because a
     * rationale flag is also false before the first request ever happens.
     */
    private static final String PREFS_PERMISSIONS = "permissions";
    private static final String KEY_APP_PERMISSIONS_ASKED = "app_permissions_asked";

    /**
     * Chooses which message openSettingPermissions shows.
     */
    public enum permissionsEnum {
        CALL_PHONE,
        CAMERA
    }

    /**
     * Asks for camera, read storage and write storage together when any of them is missing,
     * including ones already granted.
     */
    public static boolean checkPermissionsCamera(Activity activity) {
        boolean isPermissions = true;
        int cameraPermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA);
        int readStoragePermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStoragePermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // On Android 13 and later a granted camera is enough. If the camera is missing there, the
        // code falls through and still requests all three.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED
                || readStoragePermission != PackageManager.PERMISSION_GRANTED
                || writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            isPermissions = false;

            String[] permission = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(activity, permission
                    , Permissions.REQUEST_CODE_CAMERA);

        }
        return isPermissions;
    }

    /**
     * Same check-or-request pattern with a single permission and REQUEST_CODE_CALL_PHONE.
     */
    public static boolean checkPermissionsCallphone(Activity activity) {
        boolean isPermissions = true;
        int callPhonePermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CALL_PHONE);

        if (callPhonePermission != PackageManager.PERMISSION_GRANTED) {
            isPermissions = false;

            String[] permission = {Manifest.permission.CALL_PHONE};

            ActivityCompat.requestPermissions(activity, permission
                    , Permissions.REQUEST_CODE_CALL_PHONE);

        }
        return isPermissions;
    }

    /**
     * Returns true only when all five permissions are granted.
     */
    public static boolean checkPermissionsApp(Activity activity) {
        boolean isPermissions = true;
        int phoneStatePermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE);
        int callPhonePermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CALL_PHONE);
        int accessFineLocation = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int readCalendar = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_CALENDAR);
        int writeCalendar = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_CALENDAR);

        if (phoneStatePermission != PackageManager.PERMISSION_GRANTED
                || callPhonePermission != PackageManager.PERMISSION_GRANTED
                || accessFineLocation != PackageManager.PERMISSION_GRANTED
                || readCalendar != PackageManager.PERMISSION_GRANTED
                || writeCalendar != PackageManager.PERMISSION_GRANTED
        ) {
            isPermissions = false;

            // A rationale flag is true after the user has denied a permission once without
            // choosing "don't ask again". A missing permission whose flag is false after an earlier
            // request has been denied permanently, so the user is sent to app settings through a
            // dialog. Otherwise the system prompt is shown.
            boolean phoneState = ActivityCompat.shouldShowRequestPermissionRationale(activity
                    , Manifest.permission.READ_PHONE_STATE);
            boolean callPhone = ActivityCompat.shouldShowRequestPermissionRationale(activity
                    , Manifest.permission.CALL_PHONE);
            boolean accessFine = ActivityCompat.shouldShowRequestPermissionRationale(activity
                    , Manifest.permission.ACCESS_FINE_LOCATION);
            boolean readCalen = ActivityCompat.shouldShowRequestPermissionRationale(activity
                    , Manifest.permission.READ_CALENDAR);
            boolean writeCalen = ActivityCompat.shouldShowRequestPermissionRationale(activity
                    , Manifest.permission.WRITE_CALENDAR);

            // Example: on first launch nothing is granted and askedBefore is false, so blocked is
            // false, the prompt appears and the flag is saved. Later, if location was denied with
            // "don't ask again", accessFine is false and askedBefore is true, so blocked is true
            // and the dialog appears.
            boolean askedBefore = activity.getSharedPreferences(PREFS_PERMISSIONS, Activity.MODE_PRIVATE)
                    .getBoolean(KEY_APP_PERMISSIONS_ASKED, false);
            boolean blocked = askedBefore
                    && ((phoneStatePermission != PackageManager.PERMISSION_GRANTED && !phoneState)
                    || (callPhonePermission != PackageManager.PERMISSION_GRANTED && !callPhone)
                    || (accessFineLocation != PackageManager.PERMISSION_GRANTED && !accessFine)
                    || (readCalendar != PackageManager.PERMISSION_GRANTED && !readCalen)
                    || (writeCalendar != PackageManager.PERMISSION_GRANTED && !writeCalen));

            if (blocked) {
                // The dialog cannot be cancelled, so the user has to tap OK, which opens the
                // settings screen.
                final DialogCustom dialogCustom = new DialogCustom(activity);
                dialogCustom.setCancelable(false);
                dialogCustom.setTitle(activity.getString(R.string.txt_permissions_app));
                dialogCustom.setOKClicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogCustom.dismiss();

                        goToSetting(activity);
                    }
                });
                dialogCustom.show();

            } else {
                String[] permission = {Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR
                };

                ActivityCompat.requestPermissions(activity, permission
                        , Permissions.REQUEST_CODE_APP_PERMISSIONS);
                // The flag is written right after the request is sent, whatever the user then
                // answers.
                activity.getSharedPreferences(PREFS_PERMISSIONS, Activity.MODE_PRIVATE)
                        .edit().putBoolean(KEY_APP_PERMISSIONS_ASKED, true).apply();
            }
        }
        return isPermissions;
    }

    /**
     * Builds a yes/no dialog. CAMERA selects the camera text and any other value selects the
     * call-phone text. "Yes" opens this app's details settings through startActivity, so no result
     * comes back. "No" only dismisses the dialog.
     */
    public static void openSettingPermissions(final Activity activity, permissionsEnum permissions) {
        final DialogConfirmCustom dialog = new DialogConfirmCustom(activity);
        dialog.setMessage(permissions.equals(permissionsEnum.CAMERA) ?
                        activity.getString(R.string.txt_permissions_camera) :
                        activity.getString(R.string.txt_permissions_call_phone)
                , ""
                , activity.getString(R.string.no)
                , activity.getString(R.string.yes)
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * Same check-or-request pattern, using REQUEST_CODE_WRITE_EXTERNAL.
     */
    public static boolean checkPermissionWriteExternal(Activity activity) {
        boolean isPermissions = true;
        int writeExternal = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writeExternal != PackageManager.PERMISSION_GRANTED) {
            isPermissions = false;

            String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(activity, permission
                    , Permissions.REQUEST_CODE_WRITE_EXTERNAL);

        }
        return isPermissions;
    }

    /**
     * Unlike openSettingPermissions, this uses startActivityForResult with
     * REQUEST_CODE_APP_PERMISSIONS, so the activity gets a callback when the user returns from
     * settings and can check again.
     */
    public static void goToSetting(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, REQUEST_CODE_APP_PERMISSIONS);
    }
}
