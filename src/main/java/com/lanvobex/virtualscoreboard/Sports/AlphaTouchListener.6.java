/*
 * Dims a touched view to 20% opacity on press and restores full opacity on release, as pressed
 * feedback, and never consumes the event.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

public final class AlphaTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                view.setAlpha((float) 0.2);
                break;
            }

            case MotionEvent.ACTION_UP: {
                view.setAlpha(1);
                break;
            }

            // Other actions return early and skip the redraw.
            default: return false;
        }
        view.invalidate();
        return false;
    }
}
