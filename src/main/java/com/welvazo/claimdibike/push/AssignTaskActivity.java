/*
 * Full-screen alert shown over the lock screen for an assigned task. It reads a PushData from the
 * "push_data" extra and shows its fields. While resumed it loops vibration and a ringtone, holds a
 * screen wake lock, animates the logo and runs a 30-second timer that closes it. onResume starts
 * these and onPause stops and releases each, so they run only while visible and restart on every
 * resume. Tapping accept stops the alerts, marks the data to open task detail and relaunches
 * SplashScreen in a fresh task with that data.
 */
package com.welvazo.claimdibike.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.SplashScreen;
import com.welvazo.claimdibike.common.log.Logger;

public class AssignTaskActivity extends AppCompatActivity {

    private Vibrator mVibrator;
    private MediaPlayer mp;
    private CountDownTimer countDownTimer;
    private PowerManager.WakeLock wakeLock;
    /**
     * Replaced in onCreate by the parcelable from the launching intent.
     */
    private PushData data = new PushData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_push_get_task);
        // Lets the alert appear above the lock screen. The next call makes it full screen and
        // keeps the display on while shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The key must match the sender's; the same key is used when the data is passed on to
        // SplashScreen.
        data = getIntent().getExtras().getParcelable("push_data");

        // Text is filled once per creation, not on each resume.
        setDataToView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logInfo("onResume");

        initVibrator();

        initSound();

        setListener();

        wakeLock();

        logoAnimation();

        pushOnTimer();
    }

    private void pushOnTimer() {
        // Runs 30000 ms in 1000 ms ticks. Ticks do nothing, so only onFinish, which closes the
        // alert, matters.
        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                AssignTaskActivity.this.finish();
            }

        }.start();
    }

    @Override
    protected void onPause() {
        Logger.logInfo("onPause");
        // Mirrors onResume: each resource is stopped, released and set to null, so a later resume
        // can recreate it and a repeated call does nothing.
        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {

    }

    private void initVibrator() {
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Waits 0 ms, vibrates 500 ms, pauses 200 ms; repeat index 0 loops the whole pattern until
        // cancel().
        long[] pattern = {0, 500, 200};
        mVibrator.vibrate(pattern, 0);
    }

    private void initSound() {
        mp = MediaPlayer.create(this, R.raw.matrix_phone);
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Looping keeps the ringtone playing; the completion listener restarts playback if an end
        // is still reported.
        mp.setLooping(true);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
    }

    private void logoAnimation() {
        ImageView imgLogo = findViewById(R.id.iv_logo);
        ((AnimationDrawable) imgLogo.getBackground()).start();
    }

    private void setDataToView() {
        TextView tvMessage = findViewById(R.id.message);
        TextView tvTaskId = findViewById(R.id.txt_task_id);
        TextView tvPlace = findViewById(R.id.tv_place);
        TextView tvProvinces = findViewById(R.id.tvProvince);
        TextView tvLicensePlate = findViewById(R.id.tvLicensePlate);
        TextView tvInfoCar = findViewById(R.id.tv_info_car);

        tvMessage.setText(data.getMessage());
        // Inserts the task id into the txt_task_id format string.
        tvTaskId.setText(String.format(getString(R.string.txt_task_id), data.getTaskId()));
        tvPlace.setText(data.getSchedulePlace());
        tvProvinces.setText(data.getCarRegisProvinceName());
        tvLicensePlate.setText(data.getCarRegis());
        tvInfoCar.setText(data.getBrandName());
    }

    private void setListener() {
        Button btnYes = findViewById(R.id.btn_get_task);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the alerts before leaving. The fields become null, so the onPause that
                // follows skips them.
                if (mVibrator != null) {
                    mVibrator.cancel();
                    mVibrator = null;
                }

                if (mp != null) {
                    mp.stop();
                    mp.release();
                    mp = null;
                }

                // The flag travels inside the parcel to SplashScreen.
                data.setOpenToTaskDetail(true);
                Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
                // A time-based action makes each launch intent distinct from earlier ones under
                // Intent equality.
                intent.setAction(Long.toString(System.currentTimeMillis()));
                intent.putExtra("push_data", data);
                // NEW_TASK is needed when starting from the application context. With CLEAR_TASK
                // the current task is emptied and SplashScreen becomes its root.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                finish();
            }
        });
    }

    private void wakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        //noinspection deprecation
        wakeLock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        // Acquired with no timeout, so it stays held until onPause releases it.
        wakeLock.acquire();
    }

    @Override
    protected void onDestroy() {
        // Only the vibrator is handled here; onPause, which runs before this, releases the rest.
        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }
        super.onDestroy();
    }
}
