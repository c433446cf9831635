/*
 * Stand-in for the swipe button library, which no registry here serves: a labelled button whose
 * state toggles on a horizontal swipe across most of its width; shorter moves do nothing.
 */
package com.ebanx.swipebtn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * This stub extends TextView and has no sliding knob view, unlike the library's SwipeButton, which
 * extends RelativeLayout.
 */
public class SwipeButton extends TextView {
    private OnStateChangeListener listener;
    private boolean active;
    private float startX;

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - startX) > getWidth() * 0.7f) {
            active = !active;
            if (listener != null) listener.onStateChange(active);
        }
        return true;
    }
}
