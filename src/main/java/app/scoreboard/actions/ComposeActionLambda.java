/*
 * Keeps a ScoreViewModel, a P.a0_2 state, a modifier and changedFlags. Each invoke hands them, the
 * first argument cast to P.m_2 and P.d_2.X(1) to ScoreWidgets.scoreRow.
 */
package app.scoreboard.actions;

import widgets.ScoreWidgets;

public final class ComposeActionLambda implements S6.e_2 {
    public final ScoreViewModel viewModel;
    public final P.a0_2 state;
    public final b0.r_2 modifier;
    public final int changedFlags;

    public ComposeActionLambda(ScoreViewModel viewModel, P.a0_2 state, b0.r_2 modifier, int i, int changedFlags) {
        this.viewModel = viewModel;
        this.state = state;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The second argument is cast to Integer only as a check, and its value is then dropped. A
        // non-Integer throws ClassCastException and null throws NullPointerException.
        P.m_2 currentComposer = (P.m_2) composer;
        ((Integer) changed).getClass();
        int i = P.d_2.X(1);
        b0.r_2 modifierValue = this.modifier;
        int flagsValue = this.changedFlags;
        ScoreWidgets.scoreRow(viewModel, state, modifierValue, currentComposer, i, flagsValue);
        return F6.A_2.a;
    }
}
