/*
 * Dims a touched view to 20% opacity on press and restores full opacity on release; returning
 * false still lets the view's own click handling run.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

public final class TouchAlphaListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.2f);
                v.invalidate();
                break;

            case MotionEvent.ACTION_UP:
                v.setAlpha(1);
                v.invalidate();
                break;
        }
        return false;
    }
}
