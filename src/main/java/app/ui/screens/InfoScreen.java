package app.ui.screens;

import L.D0_2;
import L.k1_2;
import L.l1_2;

import android.content.Context;

import com.lanvobex.virtualscoreboard.controllers.InfoActivity;

import i0.U_2;

/**
 * Variant 1, or any value other than 0, builds the screen and nests a variant 0 instance of this
 * class as its first lambda. Variant 0 must not build variant 1, or composition would recurse.
 */
public final class InfoScreen implements S6.e_2 {

    public final int variant;
    public final InfoActivity activity;
    public final Context context;

    public InfoScreen(Context context, InfoActivity infoActivity, int i) {
        this.variant = i;
        this.context = context;
        this.activity = infoActivity;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        F6.A_2 unit = F6.A_2.a;
        InfoActivity infoActivity = this.activity;
        Context context = this.context;
        switch (this.variant) {
            case 0:
                P.m_2 composer = (P.m_2) o;
                if (((((Number) o2).intValue() & 3) == 2 && ((P.q_2) composer).x()) ? false : true) {
                    float barHeight = l1_2.a;
                    // The same color value goes in as both the first and second argument to
                    // l1_2.b.
                    long containerColor = U_2.e(4280427042L);
                    long titleColor = i0.z_2.f;
                    k1_2 colors = l1_2.b(containerColor, U_2.e(4280427042L), titleColor, composer);
                    // Its parts come from SnackbarMessageContent code 2 and InfoContent variant 0.
                    L.w_2.a(X.c_2.c(445919867, new SnackbarMessageContent(context, 2), composer), null, X.c_2.c(-1945383751, new InfoContent(infoActivity, 0), composer), null, 0.0f, 0.0f, null, colors, null, composer, 390, 378);
                } else {
                    ((P.q_2) composer).L();
                }
                return unit;
            default:
                P.m_2 composer2 = (P.m_2) o;
                if ((((Number) o2).intValue() & 3) == 2 && ((P.q_2) composer2).x()) {
                    ((P.q_2) composer2).L();
                    return unit;
                }
                D0_2.a(null, X.c_2.c(-156024012, new InfoScreen(context, infoActivity, 0), composer2), null, null, null, 0, i0.z_2.b, 0L, null, X.c_2.c(-1853211905, new ScreenContentLambda(1, infoActivity, context), composer2), composer2, 806879280, 445);
                return unit;
        }
    }
}
