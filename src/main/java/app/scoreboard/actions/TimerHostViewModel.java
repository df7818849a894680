/*
 * Pairs a visible flag, TRUE at first, with a TimerViewModel that is created with the host and
 * kept in a final field.
 */
package app.scoreboard.actions;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.lifecycle.ViewModel;

public final class TimerHostViewModel extends ViewModel {
    public final MutableState<Boolean> visible = SnapshotStateKt.mutableStateOf(Boolean.TRUE, SnapshotStateKt.structuralEqualityPolicy());
    public final TimerViewModel timer = new TimerViewModel();
}
