package app.scoreboard.actions;

import androidx.lifecycle.ViewModel;

/**
 * visible starts at TRUE. Each host creates one TimerViewModel of its own.
 */
public final class TimerHostViewModel extends ViewModel {
    public final P.h0_2 visible = P.d_2.M(Boolean.TRUE, P.T_2.f);
    public final TimerViewModel timer = new TimerViewModel();
}
