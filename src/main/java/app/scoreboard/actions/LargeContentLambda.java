/*
 * Keeps every value ScoreWidgets.scoreTitle needs, including text, two colours, a j_2 value, a
 * modifier and three callbacks. It replays them on each invoke, with the first argument cast to
 * P.m_2 as the composer.
 */
package app.scoreboard.actions;

import t.j_2;
import widgets.ScoreWidgets;

public final class LargeContentLambda implements S6.e_2 {
    public final String label;
    public final String hint;
    public final boolean enabled;
    public final int maxLines;
    public final long color;
    public final long background;
    public final j_2 shape;
    public final b0.r_2 modifier;
    public final S6.c_2 onValueChange;
    public final S6.c_2 onDone;
    public final S6.a_2 content;
    public final int flags;
    public final int changedFlags;
    public final int changedFlags2;

    public LargeContentLambda(String label, String hint, boolean enabled, int maxLines, long color, long background, j_2 shape, b0.r_2 modifier, S6.c_2 onValueChange, S6.c_2 onDone, S6.a_2 content, int flags, int changedFlags, int changedFlags2) {
        this.label = label;
        this.hint = hint;
        this.enabled = enabled;
        this.maxLines = maxLines;
        this.color = color;
        this.background = background;
        this.shape = shape;
        this.modifier = modifier;
        this.onValueChange = onValueChange;
        this.onDone = onDone;
        this.content = content;
        this.flags = flags;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        P.m_2 currentComposer = (P.m_2) composer;
        ((Integer) changed).getClass();
        // The three flag ints are handled differently. flags gets bit 0 set and then goes through
        // P.d_2.X. changedFlags goes through P.d_2.X without that bit. changedFlags2 is passed
        // raw. Example: flags 6 becomes 7 before the call.
        int i = P.d_2.X(this.flags | 1);
        int i1 = P.d_2.X(this.changedFlags);
        S6.a_2 contentAction = this.content;
        int changed2 = this.changedFlags2;
        ScoreWidgets.scoreTitle(label, hint, enabled, maxLines, color, background, shape, modifier, onValueChange, onDone, contentAction, currentComposer, i, i1, changed2);
        return F6.A_2.a;
    }
}
