/*
 * Dims a touched view to 20% alpha while pressed and restores it on release, returning false so
 * the view's own click handling still runs.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

public final class TouchAlphaListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.2f);
                v.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                v.setAlpha(1.0f);
                v.invalidate();
                break;
        }
        return false;
    }
}
