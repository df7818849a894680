/*
 * Provides one stateless touch handler that can be shared across many views, since it changes only
 * the view passed to each call.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

// Dims a view while it is pressed and restores it on release
public final class TouchAlphaListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.2F);
                break;
            case MotionEvent.ACTION_UP:
                view.setAlpha(1.0F);
                break;
            default:
                return false;
        }
        view.invalidate();
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
