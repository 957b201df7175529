/*
 * Places phone calls after a confirmation dialog and can log the call to the server first through
 * CallModel. Both public entry points return silently for a null or empty number, or when the
 * CALL_PHONE permission check fails; otherwise they ask the user to confirm. On confirmation they
 * either log and then dial through saveLogCall, or dial directly through call. CallPhoneCheckTask
 * also notifies the CallListener. The context is cast to Activity in several places, so it must be
 * one.
 */
package com.welvazo.claimdibike.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.MyProgressDialog;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.model.CallModel;

public class CallUtils {
    /**
     * Used for dialogs, the package manager and startActivity, and cast to Activity for the
     * permission check and the alert.
     */
    Context context;

    /**
     * Notified only from CallPhoneCheckTask, right after the chosen call path starts; it is null
     * until addCallListener runs.
     */
    private CallListener callListener;


    public CallUtils(Context context) {
        this.context = context;
    }

    public void addCallListener(CallListener callListener) {
        this.callListener = callListener;
    }

    /**
     * SendAPI picks the route after confirmation: true logs the call through saveLogCall, which
     * dials only after a server reply, and false dials at once.
     */
    public void CallPhone(final String tel, String taskId, String note, CallModel.Call call, Location location ,boolean  SendAPI) {
        if (tel == null || tel.equals(""))
            return;

        // If the permission is missing, nothing is shown here; Permissions handles the case
        // itself.
        if (Permissions.checkPermissionsCallphone((Activity) context)) {

            new AlertDialog.Builder(context)
                    .setTitle("")
                    .setMessage(R.string.call_message)
                    .setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if(SendAPI) {
                                saveLogCall(tel, taskId, call, location);
                            }else{
                                call(tel);
                            }

                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }


    /**
     * Same flow as CallPhone, except that after either route starts it also notifies callListener.
     * The listener fires even while the log request is still pending.
     */
    public void CallPhoneCheckTask(final String tel, String taskId, String note, CallModel.Call call, Location location ,boolean  SendAPI) {
        if (tel == null || tel.equals(""))
            return;

        if (Permissions.checkPermissionsCallphone((Activity) context)) {
            new AlertDialog.Builder(context)
                    .setTitle("")
                    .setMessage(R.string.call_message)
                    .setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent phone =new Intent(Intent.ACTION_CALL, Uri.parse(tel));
                            if(SendAPI) {
                                saveLogCall(tel, taskId, call, location);
                            }else{
                                call(tel);
                            }
                            if (callListener != null)
                                callListener.onCall();

                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Dials only when the device has telephony and CALL_PHONE is granted; otherwise it shows an
     * alert or returns silently.
     */
    private void call(final String tel) {
        boolean isSupportCall;
        // Strips the characters the class rejects, so "(090) 123-4567" becomes "tel:0901234567"
        // and "+84 90" becomes "tel:+8490".
        String phoneNumber = "tel:" + tel.replaceAll("[^0-9|\\+]", "");
        isSupportCall = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        if (isSupportCall) {
            // Fires before the permission check below, so it is notified even when the call then
            // does not start.
            if (callCustomerCallback != null)
                callCustomerCallback.onCall();
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
            // Starting ACTION_CALL without this runtime permission would throw a
            // SecurityException, so the method stops here instead.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                return;

            context.startActivity(callIntent);
        } else {
            CreateDialog.Alert((Activity) context, context.getString(R.string.can_not_call));
        }
    }

    /**
     * The progress dialog is dismissed in both outcomes. A failure offers a retry, which re-enters
     * this method with a new dialog and request and has no limit, or a direct call without
     * logging.
     */
    private void saveLogCall(final String tel, final String taskId, CallModel.Call call, Location location) {
        final MyProgressDialog myProgressDialog = new MyProgressDialog(context);
        myProgressDialog.show();
        // callCustomer runs asynchronously; the number is dialed only from these callbacks.
        new CallModel(context).callCustomer(taskId, location, call, new Callback() {
            @Override
            public void onSuccess(TelveTroMessage telveTroMessage) {
                myProgressDialog.dismiss();
                call(tel);
            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                myProgressDialog.dismiss();

                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setMessage(R.string.message_save_log_call_failed)
                        .setPositiveButton(R.string.lb_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                saveLogCall(tel, taskId, call, location);
                            }
                        })
                        .setNegativeButton(R.string.lb_contact_customer, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                call(tel);
                            }
                        })
                        .show();
            }
        });
    }

    public interface CallListener {
        void onCall();
    }

    public interface CallCustomerCallback {
        void onCall();
    }

    /**
     * Package-private; set through addCallCustomerCallback and read only by call().
     */
    CallCustomerCallback callCustomerCallback;

    public void addCallCustomerCallback(CallCustomerCallback callCustomerCallback) {
        this.callCustomerCallback = callCustomerCallback;
    }

}
