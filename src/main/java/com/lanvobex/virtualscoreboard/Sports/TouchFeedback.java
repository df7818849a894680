/*
 * Gives pressed views feedback: they dim to 20% opacity on touch down and return to full opacity
 * on up or cancel.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public final class TouchFeedback implements View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                v.setAlpha(0.2f);

                v.invalidate();
            }
            break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                v.setAlpha(1f);

                v.invalidate();
            }
        }
        // Returns false so the touch is not consumed and the view's own click handling still runs.
        return false;
    }
}
