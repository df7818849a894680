/*
 * Makes a pressed view translucent and restores it on release, used as a shared touch feedback
 * listener for buttons.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

import java.util.WeakHashMap;

import l0.f0_2;

public final class AlphaTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        float alpha;

        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Any other action, such as a move or cancel,
        // leaves the alpha unchanged.
        switch (motionEvent.getAction()) {
            case 0:
                alpha = 0.2f;
                WeakHashMap<View, String> weakHashMap = f0_2.a;
                break;

            case 1:
                alpha = 1.0f;
                WeakHashMap<View, String> weakHashMap2 = f0_2.a;
                break;

            default:
                return false;
        }

        view.setAlpha(alpha);
        view.invalidate();
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after the alpha change.
        return false;
    }
}
