/*
 * Keeps one observable list of any objects, empty at first, on a ViewModel.
 */
package app.scoreboard.actions;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.lifecycle.ViewModel;

public final class ItemsViewModel extends ViewModel {
    public final SnapshotStateList<Object> items = new SnapshotStateList<>();
}
