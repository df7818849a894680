package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a pressed view to 20% opacity and restores full opacity on release.
 */
public final class AlphaTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                // Dim the view while it is pressed.
                v.setAlpha(0.2f);
                v.invalidate();

                break;
            }
            case MotionEvent.ACTION_UP: {

                // Setting Alpha to 1 f means that is not transparent at all
                v.setAlpha(1f);
                v.invalidate();
                break;
            }
        }

        // Returning false leaves the event unconsumed, so the buttons' click handlers still run.
        return false;
    }
}
