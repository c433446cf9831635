/*
 * Shows a fake incoming call over the lock screen, with the caller name, number and background
 * read from "MyPrefsFile", which ActivitySetting writes. On create it starts the ringtone and a
 * repeating vibration when each is enabled, plus a 30-second countdown that closes the task if
 * nobody swipes. One swipe button opens ActivityAnswer; the other returns to MainActivity and
 * shows an ad only when Ads.isReady() is true. onDestroy stops sound and vibration, releases the
 * player and cancels the countdown, so every exit path goes through it.
 */
package com.jallefen.scarymo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ads.loader.Ads;
import com.ebanx.swipebtn.OnStateChangeListener;
import com.ebanx.swipebtn.SwipeButton;
import com.jallefen.scarymo.caramel.AdHelper;

public class ActivityIncoming extends AppCompatActivity {
    private TextView nameUser;
    private TextView numberUser;
    private ImageView iCall;
    private MediaPlayer mPlayer;
    /**
     * Boxed flags read once in onCreate; onDestroy reuses them so it only stops what onCreate
     * started.
     */
    private Boolean vibrationOn;
    private Boolean soundOn;
    private Vibrator vibration;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    private SharedPreferences prefs;
    private CountDownTimer countdown;


    private void killapp() {
        finishAffinity();
    }

    private void setBackground(){
        ImageView mImageView = findViewById(R.id.imageCall);
        // photoUri holds a drawable resource id; 0 means nothing was chosen yet and falls back to
        // bai1.
        int image = (prefs.getInt("photoUri", 0) == 0) ? R.drawable.bai1 : prefs.getInt("photoUri", 0);
        mImageView.setImageResource(image);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_call);
        // These flags let the call screen appear over the keyguard and switch the screen on, so a
        // call that comes from the alarm in ActivityTime is seen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |  WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                |  WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);


        SwipeButton swipetoright = findViewById(R.id.swipe_btn);
        swipetoright.setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChange(boolean active) {

                // The active flag is not read, so any state change of this button answers the
                // call.
                Intent answer = new Intent(getApplicationContext(), ActivityAnswer.class);
                startActivity(answer);
                finish();
                // finishAffinity also finishes the activities below this one, leaving
                // ActivityAnswer alone in the task.
                killapp();


            }
        });

        final SwipeButton swipetoleft = findViewById(R.id.swipe_btn2);
        swipetoleft.setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChange(boolean active) {

                // Both branches finish this activity, and onDestroy then stops sound and vibration
                // as well.
                if (Ads.isReady()) {
                    if (soundOn){
                        mPlayer.stop();
                    }
                    if (vibrationOn){
                        vibration.cancel();
                    }
                    Intent returnHome = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(returnHome);
                    finish();
                    AdHelper.showAd();
                } else {
                    Intent returnHome = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(returnHome);
                    finish();
                }


            }
        });

        nameUser = findViewById(R.id.textView4);
        numberUser = findViewById(R.id.textView44);

        prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // These defaults match the ones ActivitySetting shows when nothing is saved yet.
        String name = prefs.getString("name", "Momo");
        String number = prefs.getString("idName", "+38345678");
        vibrationOn = prefs.getBoolean("phonevibration", true);
        soundOn = prefs.getBoolean("phonesound", true);

        nameUser.setText(name);
        numberUser.setText(number);

        iCall = findViewById(R.id.imageCall);
        // The player is created even when sound is off, so onDestroy always has one to release.
        mPlayer = MediaPlayer.create(this, R.raw.mmm);
        if (soundOn){
            mPlayer.start();
        }


        long[] pattern = {0, 500, 1000};
        vibration = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        // The pattern (0 ms wait, 500 ms on, 1000 ms off) repeats from index 0 until cancel().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (vibrationOn){
                vibration.vibrate(VibrationEffect.createWaveform(pattern, 0));
            }

        } else {
            if (vibrationOn){
                vibration.vibrate(pattern,0);
            }

        }

        // Only onFinish matters: after 30,000 ms with no swipe, the call screen and the task below
        // it close.
        countdown = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                //finish your activity here
                finish();
                killapp();
            }

        }.start();


        setBackground();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // stop runs only when soundOn, since only then did onCreate start the player.
        if (soundOn){
            mPlayer.stop();
        }
        if (vibrationOn){
            vibration.cancel();
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
        // Cancelling keeps onFinish from running on an activity that is already destroyed.
        countdown.cancel();

        finish();
        finishAffinity();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen silences the ringtone, but vibration keeps going until onDestroy
        // cancels it.
        if (mPlayer != null && mPlayer.isPlaying()){
            mPlayer.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPlayer != null && mPlayer.isPlaying()){
            mPlayer.stop();
        }
    }
}
