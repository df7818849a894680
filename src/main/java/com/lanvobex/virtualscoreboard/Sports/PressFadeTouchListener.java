package com.lanvobex.virtualscoreboard.Sports;

import android.view.MotionEvent;
import android.view.View;

import java.util.WeakHashMap;

import l0.f0_2;

// Dims a view while it is pressed and restores it on release
public final class PressFadeTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        float alpha;
        int actionMasked = motionEvent.getAction();
        // Action 0 is a press, which dims the view. Action 1 is a release, which restores full
        // opacity.
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                return false;
            }
            alpha = 1.0F;
            WeakHashMap<View, String> tags = f0_2.a;
        } else {
            alpha = 0.2F;
            WeakHashMap<View, String> tags = f0_2.a;
        }
        view.setAlpha(alpha);
        view.invalidate();
        // Returning false lets the click handler still receive the touch.
        return false;
    }
}
