/*
 * Writes a value chosen by kind into a MutableState: TRUE, FALSE, an empty String, or the negation
 * of the current Boolean.
 */
package app.scoreboard.actions;

import androidx.compose.runtime.MutableState;
import app.ads.ColorSettings;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateToggleAction implements Function0<Unit> {
    public final int kind;
    /**
     * Left raw so that one class can store both Boolean values and a String.
     */
    public final MutableState state;

    public StateToggleAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState stateCell = this.state;
        // Kinds 0, 2, 4 and 6 store TRUE, and kinds 1, 3 and 5 store FALSE. Kind 7 calls
        // ColorSettings.saveColors() first, so if that save throws, the state is left unchanged.
        switch (this.kind) {
            case 0:
                stateCell.setValue(Boolean.TRUE);
                return unit;
            case 1:
                stateCell.setValue(Boolean.FALSE);
                return unit;
            case 2:
                stateCell.setValue(Boolean.TRUE);
                return unit;
            case 3:
                stateCell.setValue(Boolean.FALSE);
                return unit;
            case 4:
                stateCell.setValue(Boolean.TRUE);
                return unit;
            case 5:
                stateCell.setValue(Boolean.FALSE);
                return unit;
            case 6:
                stateCell.setValue(Boolean.TRUE);
                return unit;
            case 7:
                ColorSettings.saveColors();
                stateCell.setValue(Boolean.FALSE);
                return unit;
            case 8: {
                stateCell.setValue("");
                return unit;
            }
            default: {
                // The default flips the stored Boolean, so TRUE becomes FALSE. A non-Boolean value
                // throws ClassCastException and null throws NullPointerException.
                stateCell.setValue(Boolean.valueOf(true ^ ((Boolean) stateCell.getValue()).booleanValue()));
                return unit;
            }
        }
    }
}
