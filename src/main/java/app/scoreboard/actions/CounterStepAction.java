package app.scoreboard.actions;

import Y6.g_2;

/**
 * Kind 0 steps the value down and any other kind steps it up. The value never moves past the
 * bounds of range.
 */
public final class CounterStepAction implements S6.a_2 {
    public final int kind;
    public final P.Y_2 value;
    public final g_2 range;
    public final S6.a_2 onChange;

    public CounterStepAction(P.Y_2 value, g_2 range, S6.a_2 onChange, int kind) {
        this.kind = kind;
        this.value = value;
        this.range = range;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // The value only drops while it is above range.a, and onChange runs only when it
            // moved. Example: with range.a = 0 and value 0, nothing happens.
            case 0: {
                P.Y_2 current = this.value;
                if (((Number) current.getValue()).intValue() > this.range.a) {
                    current.setValue(((Number) current.getValue()).intValue() - 1);
                    this.onChange.invoke();
                }
                return F6.A_2.a;
            }
            default: {
                P.Y_2 current = this.value;
                if (((Number) current.getValue()).intValue() < this.range.b) {
                    current.setValue(((Number) current.getValue()).intValue() + 1);
                    this.onChange.invoke();
                }
                return F6.A_2.a;
            }
        }
    }
}
