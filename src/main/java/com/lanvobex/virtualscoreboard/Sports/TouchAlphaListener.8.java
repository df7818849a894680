/*
 * Fades any view it is attached to while pressed and restores it on release.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

public final class TouchAlphaListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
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
        // Returns false so the view's own click handling still runs.
        return false;
    }
}
