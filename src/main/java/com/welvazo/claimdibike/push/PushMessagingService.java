/*
 * Receives Firebase Cloud Messaging data messages, copies their string fields into a PushData and
 * routes it by whether AppStart reports the task screen as active. handleNotification builds the
 * PushData and, for announcements, stores the id through Subscribeannouncement before calling
 * sendNotification. sendNotification either broadcasts the data to in-app receivers and posts it
 * on PushNotificationBus, or builds a system notification that opens SplashScreen. In the second
 * case it may first start a full-screen activity for claim FRS assign or auto-accept pushes. Each
 * call of sendNotification ends by taking a timed wake lock. The nested PushType and ActionType
 * enums map the payload's string codes to constants.
 */
package com.welvazo.claimdibike.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.AppStart;
import com.welvazo.claimdibike.app.SplashScreen;
import com.welvazo.claimdibike.common.Constants;
import com.welvazo.claimdibike.common.eventbus.PushNotificationBus;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.controller.NoteNotifyManager;
import com.telvetro.claimdilibrary.model.TaskModel;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PushMessagingService extends FirebaseMessagingService {
    public static final String PUSH_DATA = "push_data";
    /**
     * Seconds the wake lock in wakeLock is held; wakeLock multiplies it by 1000L, so 10 gives a
     * timeout of 10000 ms.
     */
    private static final int TIME_TO_SHOW_TOP_SCREEN_IN_SECOND = 10;
    private final WindowManager.LayoutParams params = null;
    /**
     * Recomputed on every sendNotification call: true when the first running process reported by
     * ActivityManager is not this app's package.
     */
    private boolean isInActive = false;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.logInfo("onMessageReceived");
        super.onMessageReceived(remoteMessage);

        // The data payload is what drives delivery; a message with data goes to
        // handleNotification, which always finishes in sendNotification.
        Map<String, String> params = remoteMessage.getData();
        if (params != null) {
            handleNotification(params);
        } else {
            Logger.logInfo("onMessageReceived");
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            String message = notification.getBody();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("PushMessagingService","Create");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("PushMessagingService","Destroy");
    }

    /**
     * Reads a fixed set of keys from the data map into a PushData; any key missing from the map
     * leaves that field null. Both the raw type string and its PushType are stored, because
     * sendNotification compares both forms.
     */
    private void handleNotification(@NonNull final Map<String, String> params) {
        Logger.logInfo("push push");
        String message = params.get("message");
        String pushTypeString = params.get("type");
        String taskTypeId = params.get("task_type_id");
        String taskId = params.get("task_id");
        String badge = params.get("badge");
        String actionId = params.get("task_action_id");
        String actionName = params.get("task_action_name");
        String schedule_place = params.get("schedule_place");
        String brand_name = params.get("brand_name");
        String car_regis = params.get("car_regis");
        String car_regis_province_name = params.get("car_regis_province_name");
        String expect_time = params.get("expect_time");
        String distance_text = params.get("distance_text");

        // Unknown or missing type strings become NOT_FOUND, so the equals call below is never made
        // on null.
        PushType pushType = PushType.fromString(pushTypeString);

        PushData pushData = new PushData();
        pushData.setBadge(badge);
        pushData.setTaskId(taskId);
        pushData.setType(pushTypeString);
        pushData.setTaskTypeId(taskTypeId);
        pushData.setPushType(pushType);
        pushData.setActionId(actionId);
        pushData.setActionName(actionName);
        pushData.setSchedulePlace(schedule_place);
        pushData.setBrandName(brand_name);
        pushData.setCarRegis(car_regis);
        pushData.setCarRegisProvinceName(car_regis_province_name);
        pushData.setExpectTime(expect_time);
        pushData.setDistanceText(distance_text);
        pushData.setMessage(message);

        // Announcements carry their own id and title. The id is recorded through addAnnouncement,
        // which ignores ids already saved, and every other type uses the app name as the title.
        if(pushType.equals(PushType.ANNOUNCEMENT))
        {
            String id= params.get("id");
            String title = params.get("title");
            Subscribeannouncement ann = Subscribeannouncement.getInstance(this);
            ann.addAnnouncement(id);
            pushData.setTitle(title);
        }
        else
        {
            pushData.setTitle(getString(R.string.app_name_base));
        }
        this.sendNotification(pushData);
    }

    /**
     * Chooses between in-app delivery and a system notification based on
     * AppStart.isMyTasksActive(). Note pushes are stored in NoteNotifyManager first, stamped with
     * the current time, whichever branch follows.
     */
    private void sendNotification(PushData pushData) {
        String packageName = getPackageName();
        String getPackageRun = getPackageRun();
        // getPackageRun returns the name of the first process in the running list; when it differs
        // from this package the flag is set to true.
        isInActive = !getPackageRun.equals(packageName);

        if(PushType.NOTE_SURVEYOR.equals(pushData.getPushType()))
        {
            NoteNotifyManager notifyManager = new NoteNotifyManager(this);
            notifyManager.addNotify(pushData.getTaskId(), pushData.getMessage(), System.currentTimeMillis());
        }

        Log.d("PUSH_TYPE","sendNotification:"+pushData.getType());

        // The task screen is active, so the push is delivered by broadcast instead of a
        // notification. AUTO_ACCEPT goes only to the BASE_ACTIVITY action. Every other type goes
        // to MAIN_ACTIVITY and is also posted on PushNotificationBus, and AUTO_ASSIGN also plays a
        // sound and vibrates.
        if (((AppStart) this.getApplication()).isMyTasksActive()) {

            // Compares the raw type string, so only the exact code "1013" takes this path.
            if(PushType.AUTO_ACCEPT.getCode().equals(pushData.getType())) {
                Intent notificationIntent = new Intent();
                notificationIntent.setAction("com.welvazo.claimdibike.intent.action.BASE_ACTIVITY");
                notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
                notificationIntent.putExtra(Constants.EXTRA_SYNC_PUSH, true);
                notificationIntent.putExtra("PUSH_TYPE", pushData.getType());
                notificationIntent.putExtra("task_id", pushData.getTaskId());
                notificationIntent.putExtra(PUSH_DATA, pushData);
                this.sendBroadcast(notificationIntent);
            } else {
                Intent notificationIntent = new Intent();
                notificationIntent.setAction("com.welvazo.claimdibike.intent.action.MAIN_ACTIVITY");
                notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
                notificationIntent.putExtra(Constants.EXTRA_SYNC_PUSH, true);
                notificationIntent.putExtra("PUSH_TYPE", pushData.getType());
                notificationIntent.putExtra("task_id", pushData.getTaskId());
                notificationIntent.putExtra(PUSH_DATA, pushData);
                this.sendBroadcast(notificationIntent);

                if(PushType.AUTO_ASSIGN.equals(pushData.getPushType()))
                {
                    soundAndVibrate();
                }

                PushNotificationBus.getInstance().send(pushData);
            }


        } else {

            // The task screen is not active, so an Intent is built for the notification's tap
            // action. Non-announcement pushes reopen SplashScreen in a fresh, cleared task with
            // the PushData attached. Announcements get an Intent with no target, carrying only the
            // extra.
            Intent notificationIntent;
            if (!PushType.ANNOUNCEMENT.equals(pushData.getPushType())) {
                notificationIntent = new Intent(this, SplashScreen.class);
                // Intent matching for PendingIntents ignores extras, so a time-based action keeps
                // each push's Intent distinct from earlier ones.
                notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
                notificationIntent.putExtra(PUSH_DATA, pushData);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                notificationIntent = new Intent();
                notificationIntent.putExtra(PUSH_DATA, pushData);
            }

            // if claim FRS assign job -> show layout
            if (pushData.getTaskTypeId() != null) {
                if (TaskModel.TaskType.isClaimFRS(pushData.getTaskTypeId())
                        && PushType.ASSIGN_JOB.equals(pushData.getPushType())
                        && ActionType.NOW.getCode().equals(pushData.getActionId())) {
                    this.showPushMessageOnAssignTask(pushData, pushData.getPushType());
                } else if(TaskModel.TaskType.isClaimFRS(pushData.getTaskTypeId())
                        && PushType.AUTO_ACCEPT.equals(pushData.getPushType())
                        && ActionType.NOW.getCode().equals(pushData.getActionId())) {
                    this.showPushMessageOnAutoAcceptTask(pushData, pushData.getPushType());
                }
            }

            NotificationCompat.Builder notificationBuilder;
            // From API 26 a notification must belong to a channel. The channel is created on every
            // push, and creating one again with an existing id keeps the importance it was first
            // created with.
            if (Build.VERSION.SDK_INT >= 26) {
                String CHANNEL_ID = "ID";
                String CHANNEL_NAME = "Name";

                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_DEFAULT);

                NotificationManager manager = (NotificationManager) this.getSystemService
                        (NOTIFICATION_SERVICE);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                channel.setShowBadge(false);

                manager.createNotificationChannel(channel);

                notificationBuilder = new NotificationCompat.Builder(this, channel.getId());
            } else {
                notificationBuilder = new NotificationCompat.Builder(this);
            }

            // FLAG_ONE_SHOT lets the PendingIntent fire only once. Apps targeting API 31 and later
            // must state a mutability flag such as FLAG_IMMUTABLE.
            int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, flags);

            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_app_bike);

            notificationBuilder.setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(pushData.getTitle())
                    .setContentText(pushData.getMessage())
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(contentIntent)
                    .setLargeIcon(largeIcon)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            ;

            // BigTextStyle lets a long message expand past the single collapsed line.
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.bigText(pushData.getMessage());
            notificationBuilder.setStyle(bigText);

            notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            notificationBuilder.setLights(Color.YELLOW, 1000, 300).build();
            NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id is the current time in milliseconds cast to int, so each push gets its own
            // notification instead of replacing the last one; the cast keeps only the low 32 bits.
            nm.notify((int) System.currentTimeMillis(), notificationBuilder.build());
        }

        wakeLock();
    }

    /**
     * Takes a partial wake lock, which keeps the CPU running while the screen may stay off. Its
     * timeout of 10 * 1000L = 10000 ms releases it without a release() call.
     */
    private void wakeLock() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "MyApp::MyWakelockTag");
        wl.acquire(TIME_TO_SHOW_TOP_SCREEN_IN_SECOND * 1000L);
    }

    /**
     * Returns the process name at index 0 of getRunningAppProcesses(). On an empty list, get(0)
     * throws IndexOutOfBoundsException.
     */
    private String getPackageRun() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcess = am.getRunningAppProcesses();
        return runningProcess.get(0).processName;
    }

    /**
     * Opens AssignTaskActivity in a new, cleared task with the PushData attached.
     * FLAG_ACTIVITY_NEW_TASK is required because a Service has no activity task to start into.
     */
    private void showPushMessageOnAssignTask(
            PushData pushData,
            PushType pushType) {

        Intent intent = new Intent(getApplicationContext(), AssignTaskActivity.class);
        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.putExtra(PUSH_DATA, pushData);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Same launch as showPushMessageOnAssignTask, but the target is AutoAcceptTaskActivity.
     */
    private void showPushMessageOnAutoAcceptTask(
            PushData pushData,
            PushType pushType) {

        Intent intent = new Intent(getApplicationContext(), AutoAcceptTaskActivity.class);
        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.putExtra(PUSH_DATA, pushData);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Builds a new list on each call holding the six codes in this order: "1001", "1006", "1012",
     * "1005", "1010" and "1013". Because these are strings rather than enum constants, callers
     * match them against PushData.getType().
     */
    public static List<String> getPushTypeForTabAllAndMyTask() {
        List<String> pushTypeForTabAllAndMyTask = new ArrayList<>();
        pushTypeForTabAllAndMyTask.add(PushType.ASSIGN_JOB.getCode());
        pushTypeForTabAllAndMyTask.add(PushType.CANCEL_JOB.getCode());
        pushTypeForTabAllAndMyTask.add(PushType.RETURN_JOB.getCode());
        pushTypeForTabAllAndMyTask.add(PushType.REASSIGN_JOB.getCode());
        pushTypeForTabAllAndMyTask.add(PushType.AUTO_ASSIGN.getCode());
        pushTypeForTabAllAndMyTask.add(PushType.AUTO_ACCEPT.getCode());

        return pushTypeForTabAllAndMyTask;
    }

    /**
     * Vibrates for 500 ms and plays the auto-assign sound on STREAM_MUSIC. When playback
     * completes, the listener cancels the vibration and releases the MediaPlayer.
     */
    private void soundAndVibrate() {
        Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mVibrator.vibrate(500);

        MediaPlayer player = MediaPlayer.create (this, R.raw.auto_assign_sound_app_active);
        player.setAudioStreamType ( AudioManager.STREAM_MUSIC);
        player.start();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                if (mVibrator != null) {
                    mVibrator.cancel();
                }
                if (mp != null) {
                    mp.release();
                }
            }
        });
    }

    /**
     * Maps the payload's "type" string to a constant. The codes are not in numeric order; for
     * example RETURN_JOB is "1012" and AUTO_ASSIGN is "1010".
     */
    public enum PushType {

        ASSIGN_JOB("1001"),
        APPROVE_IMAGE("1002"),
        REJECT_IMAGE("1003"),
        EDIT_APPOINTMENT("1004"),
        REASSIGN_JOB("1005"),
        CANCEL_JOB("1006"),
        RETURN_JOB("1012"),
        KEYFULLREPORT("1007"),
        NONE("-1"),
        NOT_FOUND("-2"),
        OTHER("0"),
        ANNOUNCEMENT("1008"),
        NOTE_SURVEYOR("1009"),
        AUTO_ACCEPT("1013"),
        AUTO_ASSIGN("1010");

        private final String code;

        PushType(String code) {
            this.code = code;
        }

        /**
         * Scans values() with case-insensitive matching. Null or unmatched text returns NOT_FOUND
         * rather than null; for example "1008" gives ANNOUNCEMENT and "9999" gives NOT_FOUND.
         */
        public static PushType fromString(String text) {
            if (text != null) {
                for (PushType b : PushType.values()) {
                    if (text.equalsIgnoreCase(b.code)) {
                        return b;
                    }
                }
            }
            return NOT_FOUND;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Codes for the payload's "task_action_id". sendNotification checks only the raw string
     * against NOW's code.
     */
    public enum ActionType {

        NOW("1001"),
        OTHER("0"),
        NOT_FOUND("-2");

        private final String code;

        ActionType(String code) {
            this.code = code;
        }

        /**
         * Same lookup as PushType.fromString: null or unknown text gives NOT_FOUND.
         */
        public static ActionType fromString(String text) {
            if (text != null) {
                for (ActionType b : ActionType.values()) {
                    if (text.equalsIgnoreCase(b.code)) {
                        return b;
                    }
                }
            }
            return NOT_FOUND;
        }

        public String getCode() {
            return code;
        }
    }
}
