package app.ui.screens;

import L.w0_2;

import app.ui.callbacks.ActivityCallback;

import com.lanvobex.virtualscoreboard.controllers.InfoActivity;

/**
 * Variant 0 draws the icon button. Any other value renders the activity's own content.
 */
public final class InfoContent implements S6.e_2 {

    public final int variant;
    public final InfoActivity activity;

    public InfoContent(InfoActivity infoActivity, int i) {
        this.variant = i;
        this.activity = infoActivity;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (this.variant) {
            case 0:
                P.m_2 composer = (P.m_2) o;
                if (((((Number) o2).intValue() & 3) == 2 && ((P.q_2) composer).x()) ? false : true) {
                    P.q_2 composerImpl = (P.q_2) composer;
                    composerImpl.R(-1998465303);
                    // The callback is rebuilt only when f() reports a change or G() returns
                    // P.l_2.a. Otherwise the stored one is reused.
                    boolean f = composerImpl.f(this.activity);
                    Object onClick = composerImpl.G();
                    if (f || onClick == P.l_2.a) {
                        InfoActivity infoActivity = this.activity;
                        onClick = new ActivityCallback(infoActivity, 4);
                        composerImpl.b0(onClick);
                    }
                    composerImpl.p(false);
                    // Clicking runs ActivityCallback code 4. The icon is ActionIconCache, which
                    // draws the "Back" icon of variant 3.
                    w0_2.d((S6.a_2) onClick, null, false, null, ActionIconCache.icon, composerImpl, 196608, 30);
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
