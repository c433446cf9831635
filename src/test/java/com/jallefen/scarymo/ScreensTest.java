/*
 * Robolectric tests of the app's screens. They cover home navigation and the background image,
 * link and share intents, and the timer that schedules an incoming call. They also cover settings
 * stored in "MyPrefsFile", ringing and vibration on the incoming screen as set in those
 * preferences, answering and declining by swipe, the answered-call counter and the camera
 * lifecycle.
 */
package com.jallefen.scarymo;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.cameraview.CameraView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        Host.ringtone();
    }

    private MainActivity home() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private String nextStarted() {
        // Pops the next started activity intent, so each call consumes one navigation; it throws
        // if nothing was started.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Sends a down event at x 1 and an up event at x 1 + distance, on the same row 10 ms later,
     * with no move events between.
     */
    private static void swipe(View view, float distance) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1 + distance, 10, 0));
    }

    @Test
    public void homeOpensScreensShowsBackgroundAndAsksForCamera() {
        MainActivity home = home();
        ImageView background = home.findViewById(R.id.imageView3);
        // With nothing saved, home shows bai1 and asks for the camera permission on start.
        assertEquals(R.drawable.bai1, shadowOf(background.getDrawable()).getCreatedFromResId());
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        home.findViewById(R.id.setting).performClick();
        assertEquals(ActivitySetting.class.getName(), nextStarted());
        home.findViewById(R.id.call).performClick();
        assertEquals(ActivityIncoming.class.getName(), nextStarted());
        home.findViewById(R.id.timer).performClick();
        assertEquals(ActivityTime.class.getName(), nextStarted());

        // photoUri holds a drawable resource id; home reads it again on resume.
        prefs.edit().putInt("photoUri", R.drawable.bai2).commit();
        home.onResume();
        assertEquals(R.drawable.bai2, shadowOf(background.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void linksAndShareOpenTheirIntents() {
        MainActivity home = home();
        home.findViewById(R.id.moreApps).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Store and privacy buttons fire ACTION_VIEW intents; the privacy URL comes from the
        // privacy_policy string.
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/"));
        home.findViewById(R.id.privacy_btn).performClick();
        assertEquals(home.getString(R.string.privacy_policy), shadowOf(app).getNextStartedActivity().getDataString());

        shadowOf(home).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND intent in a chooser; its text begins with the app name and
        // holds the store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(home.getString(R.string.app_name)));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.jallefen.scarymo"));
    }

    @Test
    public void timeButtonSchedulesTheCallAndClosesTheTask() {
        ActivityTime time = Robolectric.buildActivity(ActivityTime.class).setup().get();
        long before = System.currentTimeMillis();
        time.findViewById(R.id.butn5min).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger time must fall within one second of five minutes after the click; for
        // example, before plus 300000 ms.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - before - 5 * 60 * 1000) < 1000);
        assertEquals(ActivityIncoming.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("call after 5 minute", ShadowToast.getTextOfLatestToast());
        // The screen must not close at once; it must be finishing after 3 seconds of looper time.
        assertFalse(time.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(time.isFinishing());
    }

    @Test
    public void settingsSaveBackgroundAtOnceAndTheRestOnLeaving() {
        ActivityController<ActivitySetting> controller = Robolectric.buildActivity(ActivitySetting.class).setup();
        ActivitySetting setting = controller.get();
        // With empty preferences the fields show their defaults, and sound starts switched on.
        assertEquals("Momo", ((EditText) setting.findViewById(R.id.textView22)).getText().toString());
        assertEquals("+38345678", ((EditText) setting.findViewById(R.id.textView22qe)).getText().toString());
        assertTrue(((Switch) setting.findViewById(R.id.switchSound)).isChecked());

        setting.findViewById(R.id.radioButton3).performClick();
        // Choosing a background saves it immediately.
        assertEquals(R.drawable.bai3, prefs.getInt("photoUri", 0));

        ((EditText) setting.findViewById(R.id.textView22)).setText("Ghost");
        ((EditText) setting.findViewById(R.id.textView22qe)).setText("+100");
        ((Switch) setting.findViewById(R.id.switchVibration)).setChecked(false);
        // Name, number and switches are not written while editing; they must be saved once the
        // screen is paused, stopped and destroyed.
        assertEquals("Momo", prefs.getString("name", "Momo"));
        controller.pause().stop().destroy();
        assertEquals("Ghost", prefs.getString("name", null));
        assertEquals("+100", prefs.getString("idName", null));
        assertFalse(prefs.getBoolean("phonevibration", true));

        ActivitySetting again = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        assertEquals("Ghost", ((EditText) again.findViewById(R.id.textView22)).getText().toString());
        assertFalse(((Switch) again.findViewById(R.id.switchVibration)).isChecked());
        // A new settings screen reads the saved values; the untouched sound switch stays on.
        assertTrue(((Switch) again.findViewById(R.id.switchSound)).isChecked());
    }

    private static MediaPlayer player(ActivityIncoming incoming) throws Exception {
        // Reads the private mPlayer field by reflection, so renaming that field breaks these
        // tests.
        Field field = ActivityIncoming.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(incoming);
    }

    @Test
    public void incomingCallRingsShowsCallerAndAnswersOnSwipe() throws Exception {
        // The caller's name and number come from the same keys the settings screen writes.
        prefs.edit().putString("name", "Ghost").putString("idName", "+100").commit();
        ActivityIncoming incoming = Robolectric.buildActivity(ActivityIncoming.class).setup().get();
        assertEquals("Ghost", ((TextView) incoming.findViewById(R.id.textView4)).getText().toString());
        assertEquals("+100", ((TextView) incoming.findViewById(R.id.textView44)).getText().toString());
        assertTrue(player(incoming).isPlaying());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        View answer = incoming.findViewById(R.id.swipe_btn);
        // A quarter-width swipe must start nothing; a swipe to two pixels short of the full width
        // answers and closes the ringing screen.
        swipe(answer, answer.getWidth() / 4f);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        swipe(answer, answer.getWidth() - 2);
        assertEquals(ActivityAnswer.class.getName(), nextStarted());
        assertTrue(incoming.isFinishing());
    }

    @Test
    public void silentCallDeclinesHomeAndEndsAfterThirtySeconds() throws Exception {
        // With sound and vibration turned off, nothing plays and nothing vibrates.
        prefs.edit().putBoolean("phonesound", false).putBoolean("phonevibration", false).commit();
        ActivityIncoming incoming = Robolectric.buildActivity(ActivityIncoming.class).setup().get();
        assertFalse(player(incoming).isPlaying());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        View decline = incoming.findViewById(R.id.swipe_btn2);
        // A full swipe on the decline button returns home.
        swipe(decline, decline.getWidth() - 2);
        assertEquals(MainActivity.class.getName(), nextStarted());

        ActivityIncoming unanswered = Robolectric.buildActivity(ActivityIncoming.class).setup().get();
        // An unanswered call must still be open at 29 seconds and finished by 31.
        shadowOf(Looper.getMainLooper()).idleFor(29, TimeUnit.SECONDS);
        assertFalse(unanswered.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(unanswered.isFinishing());
    }

    @Test
    public void answeredCallCountsSecondsAndEndsHome() {
        ActivityController<ActivityAnswer> controller = Robolectric.buildActivity(ActivityAnswer.class).setup();
        ActivityAnswer answer = controller.get();
        // Without the camera permission, the answer screen shows this toast.
        assertEquals("No permission CAMERA", ShadowToast.getTextOfLatestToast());
        TextView counter = answer.findViewById(R.id.textViewTimer);
        // The counter reads 00:00 at 10 ms and 00:02 at 2110 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        assertEquals("00:00", counter.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
        assertEquals("00:02", counter.getText().toString());
        answer.findViewById(R.id.callendbutton).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());
        controller.pause().stop().destroy();
        // After destroy the counter must stop, so it still reads 00:02 two seconds later.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("00:02", counter.getText().toString());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowToast.reset();
        // With the permission granted, no toast is shown, and the camera closes on pause and opens
        // again on resume.
        controller = Robolectric.buildActivity(ActivityAnswer.class).setup();
        assertEquals(0, ShadowToast.shownToastCount());
        CameraView camera = controller.get().findViewById(R.id.camera);
        assertTrue(camera.isCameraOpened());
        controller.pause();
        assertFalse(camera.isCameraOpened());
        controller.resume();
        assertTrue(camera.isCameraOpened());
    }
}
