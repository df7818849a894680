/*
 * Keeps a PanelContent, an enabled flag and a modifier. Each invoke forwards them, with the first
 * argument cast to P.m_2, to ActionButtons.actionButton.
 */
package app.scoreboard.actions;

import buttons.ActionButtons;

public final class FlagContentLambda implements S6.e_2 {
    public final PanelContent content;
    public final boolean enabled;
    public final b0.r_2 modifier;

    public FlagContentLambda(PanelContent content, boolean enabled, b0.r_2 modifier, int i) {
        this.content = content;
        this.enabled = enabled;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        P.m_2 currentComposer = (P.m_2) composer;
        ((Integer) changed).getClass();
        // The int handed on is always P.d_2.X(7); it comes from no stored field.
        int i = P.d_2.X(7);
        ActionButtons.actionButton(content, enabled, this.modifier, currentComposer, i);
        return F6.A_2.a;
    }
}
