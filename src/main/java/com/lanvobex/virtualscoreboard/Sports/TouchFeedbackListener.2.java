/*
 * Gives pressed feedback by dimming a view to 20% opacity on touch-down and restoring full opacity
 * on touch-up.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

public final class TouchFeedbackListener implements View.OnTouchListener
{
    // Dims the view while pressed and restores it on release
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch(motionEvent.getAction()) {
            case 0:
                view.setAlpha(0.2F);
                view.invalidate();
                break;
            case 1:
                view.setAlpha(1.0F);
                view.invalidate();
                break;
        }
        // Returning false leaves the event unconsumed, so clicks still reach the buttons' own
        // handlers.
        return false;
    }
}
