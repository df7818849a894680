/*
 * Dims a view to 20% opacity while a finger is down and restores full opacity on release;
 * returning false lets the view's click handlers still run.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

public final class TouchAlphaListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int motion = event.getAction();
        switch (motion) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.2f);
                v.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                v.setAlpha(1.0f);
                v.invalidate();
                break;
        }
        return false;
    }
}
