package app.scoreboard.actions;

import androidx.lifecycle.ViewModel;

/**
 * Each instance makes its own items collection when it is built.
 */
public final class ItemsViewModel extends ViewModel {
    public final Z.r_2 items = new Z.r_2();
}
