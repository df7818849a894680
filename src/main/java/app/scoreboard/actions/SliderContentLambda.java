/*
 * Keeps a TimerViewModel, a duration in milliseconds, a Float value, a modifier and two flag ints.
 * Each invoke passes them, with the first argument cast to P.m_2, to TimerSliders.timerSlider.
 */
package app.scoreboard.actions;

import sliders.TimerSliders;

public final class SliderContentLambda implements S6.e_2 {
    public final TimerViewModel timer;
    public final long durationMillis;
    public final Float value;
    public final b0.r_2 modifier;
    public final int flags;
    public final int changedFlags;

    public SliderContentLambda(TimerViewModel timer, long durationMillis, Float value, b0.r_2 modifier, int flags, int changedFlags) {
        this.timer = timer;
        this.durationMillis = durationMillis;
        this.value = value;
        this.modifier = modifier;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        P.m_2 currentComposer = (P.m_2) composer;
        ((Integer) changed).getClass();
        // flags has bit 0 set before P.d_2.X, so 8 becomes 9. changedFlags is passed unchanged.
        int i = P.d_2.X(this.flags | 1);
        b0.r_2 modifierValue = this.modifier;
        int changedValue = this.changedFlags;
        TimerSliders.timerSlider(timer, durationMillis, this.value, modifierValue, currentComposer, i, changedValue);
        return F6.A_2.a;
    }
}
