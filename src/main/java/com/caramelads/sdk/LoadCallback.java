/*
 * Result of a single load request: success, or an error with a text reason.
 */
package com.caramelads.sdk;

public interface LoadCallback {
    void onLoaded();
    void onError(String error);
}
