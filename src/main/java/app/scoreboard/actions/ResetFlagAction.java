/*
 * Sets a boolean MutableState back to FALSE when run as a Function0.
 */
package app.scoreboard.actions;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetFlagAction implements Function0<Unit> {
    public final int kind;
    public final MutableState<Boolean> state;

    public ResetFlagAction(MutableState<Boolean> state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Unit invoke() {
        // All three branches store Boolean.FALSE and return Unit.INSTANCE, so kind 0, 1 or any
        // other value acts the same. Running it when the state is already FALSE just stores the
        // same value again.
        switch (this.kind) {
            case 0: {
                Boolean value = Boolean.FALSE;
                this.state.setValue(value);
                return Unit.INSTANCE;
            }
            case 1: {
                Boolean value = Boolean.FALSE;
                this.state.setValue(value);
                return Unit.INSTANCE;
            }
            default: {
                Boolean value = Boolean.FALSE;
                this.state.setValue(value);
                return Unit.INSTANCE;
            }
        }
    }
}
