package app.scoreboard.actions;

import app.ads.ColorSettings;
import com.lanvobex.virtualscoreboard.controllers.SportsActivity;

/**
 * The action taken depends on kind, which is fixed at construction.
 */
public final class StateToggleAction implements S6.a_2 {
    public final int kind;
    public final P.a0_2 state;

    public StateToggleAction(P.a0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        F6.A_2 unit = F6.A_2.a;
        P.a0_2 stateCell = this.state;
        // Kinds 0, 2, 4 and 6 store TRUE, and kinds 1, 3 and 5 store FALSE. Kind 7 saves the
        // colours before storing FALSE. Kind 8 stores an empty string.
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
                int initialValue = SportsActivity.INITIAL_VALUE;
                stateCell.setValue("");
                return unit;
            }
            default: {
                int initialValue = SportsActivity.INITIAL_VALUE;
                // This branch flips the current value. The cell must hold a Boolean here, or the
                // cast throws.
                stateCell.setValue(Boolean.valueOf(true ^ ((Boolean) stateCell.getValue()).booleanValue()));
                return unit;
            }
        }
    }
}
