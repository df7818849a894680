/*
 * Gives touch feedback by making a view faint on one action code, opaque again on another or on
 * cancel, and leaving other actions alone.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

// Dims a view while it is pressed and restores it on release
public final class TouchFeedbackListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Every case returns false, so the touch is not consumed and the view's own click handling
        // still runs.
        switch (motionEvent.getAction()) {
            case 0:
                view.setAlpha(0.2f);
                view.invalidate();
                return false;
            case 1:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0f);
                view.invalidate();
                return false;
            default:
                return false;
        }
    }
}
