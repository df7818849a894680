/*
 * Dims a touched view to 20% opacity on press and restores full opacity on release; it always
 * returns false, so the touch is never consumed and click handlers still fire.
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
                v.setAlpha(1F);
                v.invalidate();
                break;
            default:
                return false;
        }
        return false;
    }

}
