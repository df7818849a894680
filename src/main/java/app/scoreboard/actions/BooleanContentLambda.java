/*
 * Keeps an enabled flag and a modifier. Each invoke passes them, the first argument cast to P.m_2
 * and P.d_2.X(1) to ToggleRow.toggleRow, then returns F6.A_2.a.
 */
package app.scoreboard.actions;

import toggles.ToggleRow;

public final class BooleanContentLambda implements S6.e_2 {
    public final boolean enabled;
    public final b0.r_2 modifier;

    public BooleanContentLambda(boolean enabled, b0.r_2 modifier, int i) {
        this.enabled = enabled;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        P.m_2 currentComposer = (P.m_2) composer;
        ((Integer) changed).getClass();
        int i = P.d_2.X(1);
        ToggleRow.toggleRow(enabled, modifier, currentComposer, i);
        return F6.A_2.a;
    }
}
