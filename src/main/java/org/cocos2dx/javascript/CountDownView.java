/*
 * Displays a whole-second countdown as text such as "3s", and calls the listener right after
 * showing "0s". The tick runnable reposts itself on a main-looper handler once a second. Set the
 * time and the listener before calling startCountDown. stopCountDown cancels the pending tick
 * without calling the listener.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the seconds left and counts down once a second; at zero it calls its listener.
 */
public class CountDownView extends TextView {

    public interface OnCountDownListener {
        void onCountDownFinished();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int countdownTime;
    private OnCountDownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            setText(countdownTime + "s");
            // Post-decrement: with 3 the view shows 3s, 2s, 1s and 0s one second apart, then calls
            // the listener. This leaves countdownTime at -1, so set it again before restarting.
            if (countdownTime-- > 0) {
                handler.postDelayed(this, 1000);
            } else if (listener != null) {
                listener.onCountDownFinished();
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountdownTime(int seconds) {
        countdownTime = seconds;
    }

    public void setAddCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    public void startCountDown() {
        // Drops any pending tick so that a restart runs one chain of ticks, not two at double
        // rate.
        handler.removeCallbacks(tick);
        tick.run();
    }

    public void stopCountDown() {
        handler.removeCallbacks(tick);
    }
}
