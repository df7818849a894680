/*
 * Dims a touched view to 20% opacity on press and restores full opacity on release; it returns
 * false in every case, so the view's own click handling still runs.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

public final class AlphaTouchListener implements View.OnTouchListener {
    public boolean onTouch(View view, MotionEvent motionEvent) {
        float alpha;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                alpha = 0.2F;
                break;
            case MotionEvent.ACTION_UP:
                alpha = 1F;
                break;
            default:
                return false;
        }
        view.setAlpha(alpha);
        view.invalidate();
        return false;
    }
}
