/*
 * Dims a view to 20% opacity while it is pressed and restores full opacity on release. onTouch
 * returns false in every case, so the view's own click handling still runs.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public final class TouchAlphaListener implements View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.2f); break;
            case MotionEvent.ACTION_UP:
                v.setAlpha(1f); break;
            default: return false;
        }
        v.invalidate();
        return false;
    }
}
