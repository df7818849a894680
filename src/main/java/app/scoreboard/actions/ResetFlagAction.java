package app.scoreboard.actions;

/**
 * Every kind stores FALSE. Kind only tells instances apart.
 */
public final class ResetFlagAction implements S6.a_2 {
    public final int kind;
    public final P.h0_2 state;

    public ResetFlagAction(P.h0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // A kind with different behaviour needs its own case, since default handles all the rest.
        switch (this.kind) {
            case 0: {
                Boolean value = Boolean.FALSE;
                this.state.setValue(value);
                return F6.A_2.a;
            }
            case 1: {
                Boolean value = Boolean.FALSE;
                this.state.setValue(value);
                return F6.A_2.a;
            }
            default: {
                Boolean value = Boolean.FALSE;
                this.state.setValue(value);
                return F6.A_2.a;
            }
        }
    }
}
