package app.scoreboard.actions;

import androidx.lifecycle.ViewModel;
import screens.ScreenHolder;

/**
 * count starts from P.d_2.K(1), flag starts at FALSE, and events is built with 2.
 */
public final class SettingsViewModel extends ViewModel {
    public P.e0_2 count = P.d_2.K(1);
    public final P.h0_2 flag = P.d_2.M(Boolean.FALSE, P.T_2.f);
    public final ScreenHolder events = new ScreenHolder(2);
}
