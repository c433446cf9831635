/*
 * Gathers helpers for driving the app under Robolectric. await pumps the paused main looper until
 * a condition holds. freshAds resets the ad library's static state by reflection, so state left by
 * earlier tests in the same JVM is replaced. ringtone registers media info so the shadow
 * MediaPlayer can play the app's raw sound.
 */
package testing;

import android.os.Looper;

import com.jallefen.scarymo.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ads.loader.Ads;

import static org.robolectric.Shadows.shadowOf;

/** What the host does for the app in tests and the start. */
public final class Host {
    private Host() { }

    /** Runs the main looper until the condition holds, for about ten seconds at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each idle, so one already true returns at once. Failing
        // checks for i from 0 to 1000 give 1001 rounds of 10 ms sleep, the ten seconds.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 1000) throw new AssertionError("condition not met in time");
            // Robolectric holds posted main-looper tasks until idled, so callbacks the condition
            // waits on only run here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The ad library as at the app's first start: Ads keeps one static AdManager. */
    public static void freshAds() throws Exception {
        // The class is looked up by name and its no-argument constructor is made accessible, so a
        // new manager can be built for the static field.
        Constructor<?> manager = Class.forName("ads.loader.AdManager").getDeclaredConstructor();
        manager.setAccessible(true);
        set(Ads.class, "manager", manager.newInstance());
        set(Class.forName("ads.loader.AdPolicy"), "nextAllowed", 0L);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The null target works only because the fields are static; an instance field would make
        // this throw NullPointerException.
        field.set(null, value);
    }

    /** Robolectric's MediaPlayer plays the ringtone only once it knows its length. */
    public static void ringtone() {
        // The URI must match the one the app gives MediaPlayer for the shadow to find it. The info
        // gives a 1000 ms length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.jallefen.scarymo/" + R.raw.mmm),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }
}
