/*
 * Dims a touched view to 20% opacity on press and restores full opacity on release or cancel,
 * returning false so the view's own click handling still runs.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

public final class NetballActivity$TouchFadeListener implements View.OnTouchListener {

    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // We're only changing the alpha
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.2F);
                break;
            // Action value 1 is MotionEvent.ACTION_UP.
            case 1:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0F);
                break;
            default:
                return false;
        }

        view.invalidate();
        return false;
    }
}
