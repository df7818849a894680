/*
 * Keeps a ButtonType in the field named modifier, two booleans, an S6.a_2 onClick and two flag
 * ints. Each invoke passes them, with the first argument cast to P.m_2, to
 * SettingsInputs.settingsToggle.
 */
package app.scoreboard.actions;

import settings.SettingsInputs;

public final class DialogContentLambda implements S6.e_2 {
    public final ButtonType modifier;
    public final boolean selected;
    public final boolean enabled;
    public final S6.a_2 onClick;
    public final int flags;
    public final int changedFlags;

    public DialogContentLambda(ButtonType modifier, boolean selected, boolean enabled, S6.a_2 onClick, int flags, int changedFlags) {
        this.modifier = modifier;
        this.selected = selected;
        this.enabled = enabled;
        this.onClick = onClick;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        P.m_2 currentComposer = (P.m_2) composer;
        ((Integer) changed).getClass();
        // Bit 0 of flags is set before P.d_2.X, so flags 0 becomes 1. changedFlags goes through
        // unchanged.
        int i = P.d_2.X(this.flags | 1);
        S6.a_2 onClickAction = this.onClick;
        int changedValue = this.changedFlags;
        SettingsInputs.settingsToggle(modifier, selected, this.enabled, onClickAction, currentComposer, i, changedValue);
        return F6.A_2.a;
    }
}
