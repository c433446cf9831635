/*
 * Shows the answered-call screen: a camera preview and a mm:ss call timer that counts up once a
 * second. The camera starts in onResume and stops in onPause and onDestroy, and a failed start
 * becomes a toast. The timer runnable reposts itself on the shared handler until onDestroy clears
 * that handler's queue. Ending the call or pressing back calls AdHelper.showAd after navigation.
 */
package com.jallefen.scarymo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.cameraview.CameraView;
import com.jallefen.scarymo.caramel.AdHelper;

import java.util.Locale;

public class ActivityAnswer extends AppCompatActivity {
    ImageView stopCall;
    private CameraView mCamera;
    private TextView timer;
    /**
     * Seconds shown so far; it is formatted before it is incremented, so the first tick shows
     * 00:00.
     */
    private long time;
    final Handler handler = new Handler();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdHelper.showAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);


        mCamera = findViewById(R.id.camera);

        stopCall = findViewById(R.id.callendbutton);
        stopCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainPage = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(mainPage);
                AdHelper.showAd();
            }
        });

        timer = findViewById(R.id.textViewTimer);
        // The first tick runs after 10 ms, and each later one follows the previous by 1000 ms.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Example: time 125 gives minutes (125 % 3600) / 60 = 2 and seconds 5, shown as
                // "02:05"; hours are dropped, so 3600 shows "00:00".
                long minutes = (time % 3600) / 60;
                long seconds = time % 60;

                String elapsed = String.format(Locale.US,
                        "%02d:%02d", minutes, seconds);
                time++;
                timer.setText(elapsed);
                handler.postDelayed(this, 1000);
            }
        }, 10);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable, so the timer stops touching the view after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        finishAffinity();

        try {
            mCamera.stop();
        } catch (Exception e) {

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            mCamera.stop();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Any exception from start, such as from a missing camera permission, becomes a toast
            // instead of a crash.
            mCamera.start();
        } catch (Exception e) {
            Toast.makeText(this, "No permission CAMERA", Toast.LENGTH_SHORT).show();
        }

    }
}
