/*
 * Dims a touched view to 20% opacity on press and restores full opacity on release. It always
 * returns false so the view's own click handling still runs.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

public final class TouchAlphaListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        float alpha;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                alpha = 0.2f;
                break;
            case MotionEvent.ACTION_UP:
                alpha = 1.0F;
                break;
            default:
                return false;
        }

        view.setAlpha(alpha);

        view.invalidate();
        return false;
    }
}
