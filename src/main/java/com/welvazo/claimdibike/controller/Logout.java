/*
 * Wipes local user data on sign-out. clearDataApp first resets preferences, then deletes the image
 * directories in app-private storage. It then empties the task, inspection, picture and
 * notification tables through their repositories and removes the app's calendar reminders. Inside
 * clearSharedPreferences the order matters: the database version and the company and department
 * ids are read before the editor clears every key, because sign-out, unsubscribing and the restore
 * need them.
 */
package com.welvazo.claimdibike.controller;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvazo.claimdibike.push.Subscribeannouncement;
import com.welvazo.claimdibike.repository.EventReminderRepo;
import com.welvazo.claimdibike.repository.NotifyRepo;
import com.welvazo.claimdibike.repository.TaskPictureRepo;
import com.welvazo.claimdibike.repository.TaskRepo;
import com.telvetro.claimdilibrary.model.UserModel;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;

public class Logout {
    private Context context;

    public Logout(Context context) {
        this.context = context;
    }

    public void clearDataApp() {
        clearSharedPreferences();
        clearImage(context);
        TaskRepo taskRepo = new TaskRepo(context);
        taskRepo.deleteTask();
        taskRepo.deleteInspection();
        TaskPictureRepo taskPictureRepo = new TaskPictureRepo(context);
        taskPictureRepo.deletePicture();
        NotifyRepo notifyRepo = new NotifyRepo(context);
        notifyRepo.clearNotify();
        RemindersManager manager = new RemindersManager(context,new EventReminderRepo(context));
        manager.deleteEventMyApp();
    }

    private void clearSharedPreferences() {
        // Reset shared prefs, first get what we need
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The token is fetched before anything is cleared so it can be handed to signOut.
        final String fcmToken = FirebaseInstanceId.getInstance().getToken();
        // databasePreference backup
        final int databaseVersion = prefs.getInt("pref_db_version", 10);

        UserModel userModel = new UserModel(context);
        userModel.signOut(fcmToken);
        // Both ids are read before the clear and are empty strings when never stored.
        String comId = prefs.getString("com_id","");
        String depId = prefs.getString("dep_id","");
        Subscribeannouncement test = Subscribeannouncement.getInstance(context);
        test.unSubscribe(comId,depId);

        // prepare to restore some old preferences to apply.
        SharedPreferences.Editor editor = prefs.edit();
        // clear() drops every key on apply. Only values put back afterwards, here the database
        // version, survive the logout.
        editor.clear();
        editor.apply();

        // restore db version
        editor.putInt("pref_db_version", databaseVersion);
        editor.apply();
        editor.remove("pref_time_online");
        editor.remove("pref_start_time");
        editor.apply();
        editor.remove("claim_id_sdk_user_id");
        editor.apply();
    }

    /**
     * getDir creates a directory when it is absent, so exists() is normally true here. Each
     * directory is emptied and then removed by deleteRecursive.
     */
    private void clearImage(Context context) {
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File directoryAccessory = cw.getDir("accessory_images", Context.MODE_PRIVATE);
        if(directoryAccessory.exists()){
            deleteRecursive(directoryAccessory);
        }

        File directoryBodypart = cw.getDir("bodypart_images", Context.MODE_PRIVATE);
        if(directoryBodypart.exists()){
            deleteRecursive(directoryBodypart);
        }

        File directoryDocument = cw.getDir("document_images", Context.MODE_PRIVATE);
        if(directoryDocument.exists()){
            deleteRecursive(directoryDocument);
        }

        File directorySignatures = cw.getDir("signatures", Context.MODE_PRIVATE);
        if(directorySignatures.exists()){
            deleteRecursive(directorySignatures);
        }

        File directoryIspApplication = cw.getDir("isp_application", Context.MODE_PRIVATE);
        if(directoryIspApplication.exists()){
            deleteRecursive(directoryIspApplication);
        }
    }

    /**
     * Depth first: children go before their parent, since File.delete does not remove a non-empty
     * directory. listFiles returns null for a plain file, which ends the recursion there.
     */
    private void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }
}
