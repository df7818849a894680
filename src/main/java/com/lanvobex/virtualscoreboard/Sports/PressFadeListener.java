/*
 * Fades any view it is attached to while a finger is down: alpha drops to 0.2 on press and returns
 * to 1.0 on release or cancel.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

public final class PressFadeListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                v.setAlpha(0.2f);
                v.invalidate();
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                v.setAlpha(1.0f);
                v.invalidate();
            }
            break;
        }
        // Not consuming the event keeps click handling working.
        return false;

    }
}
