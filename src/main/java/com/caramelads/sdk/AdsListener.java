/*
 * Callbacks from the ad library to the app for init, loading, showing and errors.
 */
package com.caramelads.sdk;

public interface AdsListener {
    void onInitialized();
    void onFailed();
    void onAdLoaded();
    void onAdOpened();
    void onAdClicked();
    void onAdClosed();
    void onError();
}
