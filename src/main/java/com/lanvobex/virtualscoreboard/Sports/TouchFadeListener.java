/*
 * Dims a touched view to 20% opacity on press and restores it on release or cancel. Returning
 * false leaves click handling to the view.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

public final class TouchFadeListener
        implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();

        if (action != 0) {
            if (action == 1 || action == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1.0f);
                v.invalidate();
            }

            return false;
        } else {
            v.setAlpha(0.2f);
        }

        v.invalidate();
        return false;
    }

}
