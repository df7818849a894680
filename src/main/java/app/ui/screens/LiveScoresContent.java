package app.ui.screens;

import L.w0_2;

import app.ui.callbacks.ActivityCallback;

import com.lanvobex.virtualscoreboard.controllers.LiveScoresActivity;

/**
 * Variant 0 draws the icon button. Any other value renders the activity's own content.
 */
public final class LiveScoresContent implements S6.e_2 {

    public final int variant;
    public final LiveScoresActivity activity;

    public LiveScoresContent(LiveScoresActivity liveScoresActivity, int i) {
        this.variant = i;
        this.activity = liveScoresActivity;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (this.variant) {
            case 0:
                P.m_2 composer = (P.m_2) o;
                if (((((Number) o2).intValue() & 3) == 2 && ((P.q_2) composer).x()) ? false : true) {
                    P.q_2 composerImpl = (P.q_2) composer;
                    composerImpl.R(357348394);
                    // The callback is rebuilt only when f() reports a change or G() returns
                    // P.l_2.a. Otherwise the stored instance is reused.
                    boolean f = composerImpl.f(this.activity);
                    Object onClick = composerImpl.G();
                    if (f || onClick == P.l_2.a) {
                        LiveScoresActivity liveScoresActivity = this.activity;
                        onClick = new ActivityCallback(liveScoresActivity, 5);
                        composerImpl.b0(onClick);
                    }
                    composerImpl.p(false);
                    // Clicking runs ActivityCallback code 5. The icon is MenuIconCache, which
                    // draws the "Back" icon of variant 4.
                    w0_2.d((S6.a_2) onClick, null, false, null, MenuIconCache.icon, composerImpl, 196608, 30);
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
