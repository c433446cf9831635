/* Stand-in for the swipe button library's listener, which no registry here serves. */
package com.ebanx.swipebtn;

public interface OnStateChangeListener {
    void onStateChange(boolean active);
}
