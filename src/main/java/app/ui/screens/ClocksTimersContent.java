package app.ui.screens;

import L.w0_2;

import app.ui.callbacks.ActivityCallback;

import com.lanvobex.virtualscoreboard.controllers.ClocksTimersActivity;

/**
 * Variant 0 draws the icon button. Any other value renders the activity's own content.
 */
public final class ClocksTimersContent implements S6.e_2 {

    public final int variant;
    public final ClocksTimersActivity activity;

    public ClocksTimersContent(ClocksTimersActivity clocksTimersActivity, int i) {
        this.variant = i;
        this.activity = clocksTimersActivity;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (this.variant) {
            case 0:
                P.m_2 composer = (P.m_2) o;
                if (((((Number) o2).intValue() & 3) == 2 && ((P.q_2) composer).x()) ? false : true) {
                    P.q_2 composerImpl = (P.q_2) composer;
                    composerImpl.R(747358723);
                    // The callback is rebuilt only when h() reports a change or G() returns
                    // P.l_2.a. Otherwise the stored instance is reused.
                    boolean changed = composerImpl.h(this.activity);
                    Object onClick = composerImpl.G();
                    if (changed || onClick == P.l_2.a) {
                        onClick = new ActivityCallback(this.activity, 3);
                        composerImpl.b0(onClick);
                    }
                    composerImpl.p(false);
                    // Clicking runs ActivityCallback code 3 on this activity, with the icon from
                    // BackIconCache.
                    w0_2.d((S6.a_2) onClick, null, false, null, BackIconCache.icon, composerImpl, 196608, 30);
                } else {
                    ((P.q_2) composer).L();
                }
                return F6.A_2.a;
            default:
                P.m_2 composer2 = (P.m_2) o;
                if ((((Number) o2).intValue() & 3) == 2 && ((P.q_2) composer2).x()) {
                    ((P.q_2) composer2).L();
                    return F6.A_2.a;
                }
                this.activity.content(composer2, 0);
                return F6.A_2.a;
        }
    }
}
