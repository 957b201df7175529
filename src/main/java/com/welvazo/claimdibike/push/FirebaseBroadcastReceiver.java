/*
 * Receives a push broadcast, reads its task_id and type extras, and acts only on the auto-assign
 * type. It logs receipt through PushLogToFirebase. Unless the my-tasks screen is active, it also
 * vibrates, plays a sound and wakes the screen for about 10 seconds. A 10-second CountDownTimer
 * stops the alert early once the my-tasks screen becomes active, and again when it ends. The
 * sound's completion listener also stops the vibration.
 */
package com.welvazo.claimdibike.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.os.Vibrator;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.AppStart;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.controller.PushLogToFirebase;

import java.util.concurrent.TimeUnit;

public class FirebaseBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logInfo("FirebaseBroadcastReceiver");
        Bundle dataPush = intent.getExtras();

        // Missing extras become empty strings; the type is then mapped by PushType.fromString.
        String taskId = dataPush.getString("task_id", "");
        String pushType = dataPush.getString("type", "");

        PushMessagingService.PushType typePush = PushMessagingService.PushType.fromString(pushType);
        if (typePush.equals(PushMessagingService.PushType.AUTO_ASSIGN)) {
            // Logged for every auto-assign push, even when the alert below is skipped.
            PushLogToFirebase.getInstance()
                    .pushLogAutoAssign(context, taskId, PushLogToFirebase.AutoAssignReceive.PUSH_NOTIFICATION);
            // Skips the alert when the my-tasks screen is already active.
            if (!AppStart.getAppStart().isMyTasksActive()) {
                Vibrator mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                final MediaPlayer mp = MediaPlayer.create(context, R.raw.auto_assign_sound);
                long[] pattern = {0, 500, 200};
                // Waits 0, vibrates 500 ms, pauses 200 ms, looping from index 0 until cancelled.
                mVibrator.vibrate(pattern, 0);
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.start();

                new CountDownTimer(10000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Checked once a second, so the alert stops within about a second of the
                        // my-tasks screen becoming active.
                        if (AppStart.getAppStart().isMyTasksActive()) {
                            if (mVibrator != null) {
                                mVibrator.cancel();
                            }

                            // An earlier tick or the completion listener may already have released
                            // the player. Calls on it are wrapped, and any exception is printed.
                            try {
                                if (mp.isPlaying()) {
                                    mp.stop();
                                }

                                if (mp != null) {
                                    mp.release();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // At 10 s it stops vibration and sound whether or not the screen became
                    // active.
                    public void onFinish() {
                        if (mVibrator != null) {
                            mVibrator.cancel();
                        }

                        try {
                            if (mp.isPlaying()) {
                                mp.stop();
                            }

                            if (mp != null) {
                                mp.release();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mVibrator != null) {
                            mVibrator.cancel();
                        }

                        if (mp != null) {
                            mp.release();
                        }
                    }
                });

                try {
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    PowerManager.WakeLock wl = pm.newWakeLock(
                            PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                    PowerManager.FULL_WAKE_LOCK, "MyApp::MyWakelockTag");
                    // keep the screen awake for as long as the alert timer runs
                    wl.acquire(TimeUnit.SECONDS.toMillis(10));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
