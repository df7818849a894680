/*
 * Holds four observable ButtonType lists and a static setter that replaces chosen ones in a single
 * call. A bit mask picks which arguments are ignored, and each chosen list is cleared and then
 * refilled in the given order.
 */
package app.scoreboard.actions;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.lifecycle.ViewModel;
import java.util.List;

public final class ItemListsViewModel extends ViewModel {
    public SnapshotStateList<ButtonType> homeList = new SnapshotStateList<>();
    public SnapshotStateList<ButtonType> awayList = new SnapshotStateList<>();
    public SnapshotStateList<ButtonType> extraList = new SnapshotStateList<>();
    public SnapshotStateList<ButtonType> bonusList = new SnapshotStateList<>();

    public static void setLists(ItemListsViewModel viewModel, List home, List away, List extra, List bonus, int i) {
        // A set bit in i drops the matching argument, so that list is left as it is.
        List homeItems = (i & 1) != 0 ? null : home;
        List awayItems = (i & 2) != 0 ? null : away;
        List extraItems = (i & 4) != 0 ? null : extra;
        List bonusItems = (i & 8) != 0 ? null : bonus;

        // Clearing and then adding keeps the order of the given list. An empty list leaves the
        // target empty, and a null or masked argument leaves it untouched. Example: i = 5 sets
        // bits 1 and 4, so home and extra are kept while away and bonus are replaced.
        if (homeItems != null) {
            viewModel.homeList.clear();
            for (ButtonType item : (List<ButtonType>) homeItems) {
                viewModel.homeList.add(item);
            }
        }
        if (awayItems != null) {
            viewModel.awayList.clear();
            for (ButtonType item : (List<ButtonType>) awayItems) {
                viewModel.awayList.add(item);
            }
        }
        if (extraItems != null) {
            viewModel.extraList.clear();
            for (ButtonType item : (List<ButtonType>) extraItems) {
                viewModel.extraList.add(item);
            }
        }
        if (bonusItems != null) {
            viewModel.bonusList.clear();
            for (ButtonType item : (List<ButtonType>) bonusItems) {
                viewModel.bonusList.add(item);
            }
        }
    }
}
