/*
 * Full-screen alert shown over the lock screen for an automatically accepted task. It reads a
 * PushData from the "push_data" extra and shows its expected time and distance text. Like
 * AssignTaskActivity, it loops vibration and a ringtone and holds a screen wake lock while
 * resumed, releasing them in onPause. Its timer closes it after 20 seconds. The OK button stops
 * the alerts and relaunches SplashScreen in a fresh task with the data marked to open task detail;
 * back is swallowed.
 */
package com.welvazo.claimdibike.push;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.SplashScreen;
import com.welvazo.claimdibike.common.log.Logger;

public class AutoAcceptTaskActivity extends AppCompatActivity {
    private Vibrator mVibrator;
    private MediaPlayer mp;
    private CountDownTimer countDownTimer;
    private PowerManager.WakeLock wakeLock;
    private PushData data = new PushData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_auto_accept);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // Unlike the assign alert, this sets only full screen, not keep-screen-on; the wake lock
        // alone wakes the display.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The key must match the sender's and is reused for SplashScreen.
        data = getIntent().getExtras().getParcelable("push_data");

        setDataToview();
    }

    private void setDataToview() {
        TextView tvDistance = findViewById(R.id.tv_distance);
        TextView tvTime = findViewById(R.id.tv_time);

        // Null data, or a null or empty field, leaves that view with the text from the layout.
        if (data != null) {
            if (data.getExpectTime() != null && !data.getExpectTime().isEmpty()) {
                // Prefixes the expected time with the txt_time_to_deliver string and a space.
                tvTime.setText(getString(R.string.txt_time_to_deliver) + " " + data.getExpectTime());
            }
            if (data.getDistanceText() != null && !data.getDistanceText().isEmpty()) {
                tvDistance.setText(data.getDistanceText());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logInfo("onResume");

        initVibrator();
        initSound();
        setListener();
        wakeLock();
        // No logo animation is started here, unlike the assign alert.
        pushOnTimer();
    }

    private void pushOnTimer() {
        // Closes the alert after 20000 ms; the 1000 ms ticks do nothing.
        countDownTimer = new CountDownTimer(20000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                AutoAcceptTaskActivity.this.finish();
            }

        }.start();
    }

    @Override
    protected void onPause() {
        Logger.logInfo("onPause");
        // Stops and releases everything onResume started, setting each to null so the next resume
        // can recreate it.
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
        // Pattern 0 ms wait, 500 ms on, 200 ms off, repeated from index 0 until cancel().
        long[] pattern = {0, 500, 200};
        mVibrator.vibrate(pattern, 0);
    }

    private void initSound() {
        mp = MediaPlayer.create(this, R.raw.matrix_phone);
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setLooping(true);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
    }


    private void setListener() {
        Button btnOK = findViewById(R.id.btOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View view) {
                // Stops the alerts before leaving, so onPause finds null fields and skips them.
                if (mVibrator != null) {
                    mVibrator.cancel();
                    mVibrator = null;
                }

                if (mp != null) {
                    mp.stop();
                    mp.release();
                    mp = null;
                }

                data.setOpenToTaskDetail(true);
                Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
                // The time-based action keeps each launch intent distinct under Intent equality.
                intent.setAction(Long.toString(System.currentTimeMillis()));
                intent.putExtra("push_data", data);
                // Starts SplashScreen as the root of a fresh task from the application context.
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
        // Held with no timeout until onPause releases it.
        wakeLock.acquire();
    }

    @Override
    protected void onDestroy() {
        // Vibrator only; onPause has already released the player, timer and wake lock.
        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }
        super.onDestroy();
    }
}
