/*
 * Gives a view press feedback: on touch-down it drops alpha to 0.2, on release it restores 1.0,
 * then redraws the view.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

import java.util.WeakHashMap;

import l0.f0_2;

public final class AlphaTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        float alpha = 1.0f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                alpha = 0.2f;
                // falls through: pressed dims, released restores full alpha
            case MotionEvent.ACTION_UP:
                WeakHashMap<View, String> weakHashMap = f0_2.a;
                v.setAlpha(alpha);
                v.invalidate();
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
