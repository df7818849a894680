/*
 * Dims a touched view to 20% opacity on press and restores it on release; returning false lets the
 * view still handle the click.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

public final class TouchAlphaListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha((float) 0.2);
                v.invalidate();
                return false;
            case MotionEvent.ACTION_UP:
                v.setAlpha((float) 1);
                v.invalidate();
                return false;
            default:
                return false;
        }
    }
}
