/*
 * Fades a pressed view to 20% opacity and restores it on release or cancel, returning false so
 * click handlers still fire.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

// dims the view while it is pressed
public final class AlphaTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
            case 0:
                view.setAlpha(0.2F);
                break;
            case 1:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0F);
                break;
            // Other actions leave the alpha as it is and skip the redraw.
            default:
                return false;
        }

        view.invalidate();
        return false;
    }
}
