package ads.loader;

import android.app.Activity;
import android.content.Context;

import com.caramelads.sdk.AdsListener;
import com.caramelads.sdk.LoadCallback;
import logging.LogListener;
import logging.Logger;

public final class Ads {
    private static AdManager manager = new AdManager();
    private static Logger log = Logger.getLogger(Ads.class);

    private Ads() { }

    public static void setListener(AdsListener listener) {
        manager.setListener(listener);
        log.debug("set ads listener");
    }

    public static void setLogListener(LogListener listener) {
        manager.setLogListener(listener);
    }

    public static boolean isReady() {
        return manager.isReady();
    }

    public static void show() {
        manager.show();
        log.debug("show");
        log.event(31, "show");
    }

    public static void cacheAd(Activity activity) {
        manager.showAd(activity);
        log.debug("cache");
        log.event(30, "cache");
    }

    public static void loadAd(Context context, boolean allowPartly, LoadCallback callback) {
        manager.loadAd(context, allowPartly, callback);
    }

    public static void init(Context context) {
        manager.init(context);
        log.debug("initialized");
    }
}
