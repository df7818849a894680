/*
 * Keeps a title, an enabled flag, maxLines, overflow, two colours, a modifier, two S6.c_2
 * callbacks and two flag ints. Each invoke replays them, with the first argument cast to P.m_2, to
 * ScoreWidgets.scoreText.
 */
package app.scoreboard.actions;

import widgets.ScoreWidgets;

public final class TimedTextLambda implements S6.e_2 {
    public final String title;
    public final boolean enabled;
    public final int maxLines;
    public final int overflow;
    public final long primaryColor;
    public final long secondaryColor;
    public final b0.r_2 modifier;
    public final S6.c_2 onClick;
    public final S6.c_2 onLongClick;
    public final int flags;
    public final int changedFlags;

    public TimedTextLambda(String title, boolean enabled, int maxLines, int overflow, long primaryColor, long secondaryColor, b0.r_2 modifier, S6.c_2 onClick, S6.c_2 onLongClick, int flags, int changedFlags) {
        this.title = title;
        this.enabled = enabled;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.modifier = modifier;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // A non-Integer second argument makes the cast below throw ClassCastException; otherwise
        // its value is ignored.
        P.m_2 currentComposer = (P.m_2) composer;
        ((Integer) changed).getClass();
        // flags is combined with bit 0 before P.d_2.X, so 0 becomes 1 and 3 stays 3. changedFlags
        // is passed unchanged as the last argument.
        int i = P.d_2.X(this.flags | 1);
        S6.c_2 onLongClickAction = this.onLongClick;
        int changedValue = this.changedFlags;
        ScoreWidgets.scoreText(title, enabled, maxLines, overflow, primaryColor, secondaryColor, modifier, onClick, onLongClickAction, currentComposer, i, changedValue);
        return F6.A_2.a;
    }
}
