/*
 * Dims a pressed view to 20% opacity and restores full opacity on release.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

public final class PressFeedbackListener implements View.OnTouchListener
{
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent)
    {
        switch(motionEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.2f);
                view.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                view.setAlpha(1);
                view.invalidate();
                break;
        }
        // Returning false leaves the touch unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
