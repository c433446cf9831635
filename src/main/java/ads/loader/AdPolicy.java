/*
 * Rate-limits ad actions: isAllowed passes at most once per timeout seconds of elapsed realtime,
 * and each pass moves nextAllowed forward.
 */
package ads.loader;

import android.os.SystemClock;

final class AdPolicy {
    static int timeout;
    static long nextAllowed;

    private AdPolicy() { }

    static boolean isAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now < nextAllowed) return false;
        nextAllowed = now + timeout * 1000L;
        return true;
    }
}
