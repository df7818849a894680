/*
 * Dims a touched view to 20% opacity on press and brings it back to full opacity on release.
 * Returning false leaves the event unconsumed, so normal click handling still runs.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

public final class TouchAlphaListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                v.setAlpha(0.2f);
                v.invalidate();
                break;
            }

            case MotionEvent.ACTION_UP: {
                v.setAlpha(1f);
                v.invalidate();
                break;
            }
        }

        return false;
    }
}
