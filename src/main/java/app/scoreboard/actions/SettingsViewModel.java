/*
 * Holds an int counter, a boolean flag and a list of ScorePair values as snapshot state on one
 * ViewModel.
 */
package app.scoreboard.actions;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.lifecycle.ViewModel;

/**
 * count (best of) starts at 1, flag starts at FALSE, and events starts empty.
 */
public final class SettingsViewModel extends ViewModel {
    /**
     * count is not final, so the state object itself may be swapped out. flag and events are fixed
     * references.
     */
    public MutableIntState count = SnapshotIntStateKt.mutableIntStateOf(1);
    public final MutableState<Boolean> flag = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    public final SnapshotStateList<ScorePair> events = new SnapshotStateList<>();
}
