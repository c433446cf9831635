/*
 * Stand-in for the camera preview view, a device that is not served here: a plain black View.
 * start() needs the CAMERA permission, as the real preview does, and opens the camera until stop().
 */
package com.google.android.cameraview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * This stub is a plain View with no preview surface, unlike the library's CameraView, which
 * extends FrameLayout.
 */
public class CameraView extends View {
    private boolean opened;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void start() {
        if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("CAMERA permission not granted");
        }
        opened = true;
    }

    public void stop() {
        opened = false;
    }

    public boolean isCameraOpened() {
        return opened;
    }
}
