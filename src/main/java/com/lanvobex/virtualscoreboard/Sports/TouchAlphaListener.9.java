/*
 * Fades a touched view to 20% opacity on press and restores full opacity on release; it returns
 * false in every case, so the view's own click handling still runs.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

public final class TouchAlphaListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.2F);
                break;
            case MotionEvent.ACTION_UP:
                v.setAlpha(1F);
                break;
            default:
                return false;
        }
        v.invalidate();
        return false;
    }
}
