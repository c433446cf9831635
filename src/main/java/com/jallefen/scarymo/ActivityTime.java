/*
 * Schedules the fake call. Each button sets an exact wall-clock alarm that launches
 * ActivityIncoming after a fixed delay, shows a confirming toast, and closes the task three
 * seconds later. All buttons share one PendingIntent built in onCreate, so a later choice replaces
 * an earlier alarm rather than adding a second one. onCreate must run before any button is
 * pressed, because timer uses the fields it sets.
 */
package com.jallefen.scarymo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jallefen.scarymo.caramel.AdHelper;

public class ActivityTime extends AppCompatActivity {
    AlarmManager alarmManager;
    Button secondsButton;
    Button btn1;
    Button btn5;
    Button btn10;
    Button btn20;
    Button btn30;
    Button hourButton;

    PendingIntent pendingIntent;
    Intent intent;




    /**
     * sec is in seconds. For example, 3600 becomes 3,600,000 ms after now. RTC_WAKEUP wakes the
     * device at that wall-clock time. Setting it again with the same PendingIntent replaces the
     * earlier alarm.
     */
    private void timer(int sec, String message) {
        // sec * 1000 is int arithmetic; the largest value used, 3600, gives 3,600,000 ms, well
        // inside range.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+(sec*1000),pendingIntent);
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        // The Handler is created on the main thread, so the delayed close runs there after 3000
        // ms, long enough for the toast to show.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                // The alarm is held by AlarmManager, so closing the task does not cancel the
                // scheduled call.
                killapp();
            }
        }, 3000);

    }

    private void killapp() {
        finishAffinity();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdHelper.showAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);

        secondsButton = findViewById(R.id.butn10secund);
        btn1 = findViewById(R.id.butn1min);
        btn5 = findViewById(R.id.butn5min);
        btn10 = findViewById(R.id.butn10min);
        btn20 = findViewById(R.id.butn20min);
        btn30 = findViewById(R.id.butn30min);
        hourButton = findViewById(R.id.butn1hour);


        intent = new Intent(this, ActivityIncoming.class);
        // Request code 0 and the same intent give every button the same PendingIntent;
        // FLAG_ONE_SHOT lets it be sent only once.
        pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_ONE_SHOT);
        alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);

        secondsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer(10, "call after 10 seconds");
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer(60, "call after 1 minute");
            }
        });

        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 60 * 5 = 300 seconds, the same arithmetic the other minute buttons use.
                timer(60*5, "call after 5 minute");
            }
        });

        btn10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer(60*10, "call after 10 minute");
            }
        });

        btn20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer(60*20, "call after 20 minute");
            }
        });

        btn30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer(60*30, "call after 30 minute");
            }
        });

        hourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer(3600, "call after 1 hour");
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
