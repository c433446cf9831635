/*
 * The listener loads on init and again after every close, so a new ad is requested each time one
 * is shown. init must run before showAd, because it sets the context that load passes on.
 */
package com.jallefen.scarymo.caramel;

import android.content.Context;

import ads.loader.Ads;
import com.caramelads.sdk.AdsListener;

/**
 * The app's side of the ad library: starts it once, keeps an ad loaded and shows it when asked.
 */
public final class AdHelper {
    private static Context context;

    private AdHelper() { }

    public static void init(Context activity) {
        context = activity.getApplicationContext();
        Ads.setListener(new AdsListener() {
            @Override public void onInitialized() { load(); }
            @Override public void onFailed() { }
            @Override public void onAdLoaded() { }
            @Override public void onAdOpened() { }
            @Override public void onAdClicked() { }
            @Override public void onAdClosed() { load(); }
            @Override public void onError() { }
        });
        Ads.init(context);
    }

    private static void load() {
        // Passes a null callback, so results reach the app only through the listener; a partial
        // fill is accepted.
        Ads.loadAd(context, true, null);
    }

    public static void showAd() {
        // Does nothing when no ad is ready, so callers never wait on a load.
        if (Ads.isReady()) {
            Ads.show();
        }
    }
}
