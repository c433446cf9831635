/*
 * Supplies device identity for requests. The user id is a random UUID stored once in the "ads"
 * preferences, so every later call returns the same value. The user agent comes from the WebView
 * default, or from the http.agent property if that call throws.
 */
package ads.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebSettings;

import java.util.UUID;

final class DeviceInfo {
    private DeviceInfo() { }

    static String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
        String id = prefs.getString("uid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("uid", id).apply();
        }
        return id;
    }

    static String getUserAgent(Context context) {
        String agent = null;
        try {
            agent = WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            agent = System.getProperty("http.agent");
        }
        // "Android" is the last fallback when both sources give null.
        return agent != null ? agent : "Android";
    }

    // Called from ConfigLoader's main-thread handler, so the injector runs on the main thread.
    static void attach(Runnable injector) {
        injector.run();
    }
}
