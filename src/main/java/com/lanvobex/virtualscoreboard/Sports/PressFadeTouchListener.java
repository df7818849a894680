/*
 * Fades a touched view while the finger is down, without consuming the touch.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

import java.util.WeakHashMap;

// Dims a view while it is pressed and restores it on release
public final class PressFadeTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        float alpha;
        int actionMasked = motionEvent.getAction();
        // Action 0 (down) gives alpha 0.2 and action 1 (up) gives 1.0; any other action returns
        // early, so alpha stays as it was.
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                return false;
            }
            alpha = 1.0F;
        } else {
            alpha = 0.2F;
        }
        view.setAlpha(alpha);
        view.invalidate();
        return false;
    }
}
