/*
 * Dims a touched view to 20% opacity on press and restores full opacity on release, ignoring other
 * actions; returning false leaves the event unconsumed, so the view's own click handling still
 * runs.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

public final class AlphaTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        float alpha;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                alpha = 0.2f;
                break;
            case MotionEvent.ACTION_UP:
                alpha = 1f;
                break;
            default:
                return false;
        }
        v.setAlpha(alpha);
        v.invalidate();
        return false;
    }
}
