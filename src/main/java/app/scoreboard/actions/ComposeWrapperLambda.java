/*
 * Keeps the eleven values that SettingsInputs.settingsField needs and replays them on each invoke,
 * adding the first argument cast to P.m_2 as the composer. All fields are final, so every call
 * passes the same values.
 */
package app.scoreboard.actions;

import settings.SettingsInputs;

public final class ComposeWrapperLambda implements S6.e_2 {
    public final boolean enabled;
    public final int count;
    public final boolean singleLine;
    public final boolean readOnly;
    public final String label;
    public final float fontSize;
    public final boolean selected;
    public final b0.r_2 modifier;
    public final S6.a_2 onClick;
    /**
     * flags is not passed as stored: it gets bit 0 set and then goes through P.d_2.X. changedFlags
     * is passed unchanged.
     */
    public final int flags;
    public final int changedFlags;

    public ComposeWrapperLambda(boolean enabled, int count, boolean singleLine, boolean readOnly, String label, float fontSize, boolean selected, b0.r_2 modifier, S6.a_2 onClick, int flags, int changedFlags) {
        this.enabled = enabled;
        this.count = count;
        this.singleLine = singleLine;
        this.readOnly = readOnly;
        this.label = label;
        this.fontSize = fontSize;
        this.selected = selected;
        this.modifier = modifier;
        this.onClick = onClick;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        P.m_2 currentComposer = (P.m_2) composer;
        ((Integer) changed).getClass();
        // Example: flags 4 becomes 4 | 1 = 5 before P.d_2.X, while flags 5 stays 5.
        int i = P.d_2.X(this.flags | 1);
        S6.a_2 onClickAction = this.onClick;
        int changedValue = this.changedFlags;
        SettingsInputs.settingsField(enabled, count, this.singleLine, readOnly, label, fontSize, selected, modifier, onClickAction, currentComposer, i, changedValue);
        return F6.A_2.a;
    }
}
