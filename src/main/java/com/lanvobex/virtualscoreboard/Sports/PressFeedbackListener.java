/*
 * Gives visual press feedback to each button it is attached to.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

import java.util.WeakHashMap;

// Dims a button while it is pressed
public final class PressFeedbackListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View target, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                target.setAlpha(0.2f);
                target.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                target.setAlpha(1);
                target.invalidate();
                break;
            default:
                break;
        }
        return false;
    }
}
