/*
 * Dims a view to 20% opacity while pressed and restores full opacity on release, serving as the
 * shared touch feedback for the scoreboard buttons. It returns false for every event, so each
 * view's own click handling still runs.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

public final class TouchAlphaListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                view.setAlpha(0.2f);
                break;
            }

            case MotionEvent.ACTION_UP: {
                view.setAlpha(1f);
                break;
            }

            default: {
                return false;
            }
        }

        view.invalidate();
        return false;
    }
}
