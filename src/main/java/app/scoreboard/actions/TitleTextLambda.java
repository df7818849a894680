/*
 * Draws the stored text through CommonHelpers.showLabeledText with a J0.H style built from color,
 * unless the composer allows a skip.
 */
package app.scoreboard.actions;

import J0.H;
import app.util2.CommonHelpers;

public final class TitleTextLambda implements S6.e_2 {
    public final long color;
    public final String text;
    public final long fontSize;

    public TitleTextLambda(long color, long fontSize, String text) {
        this.color = color;
        this.text = text;
        this.fontSize = fontSize;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        P.m_2 currentComposer = (P.m_2) composer;
        P.q_2 composerImpl;
        // It skips with L() only when the low two bits of changed are 2 and x() returns true.
        if ((((Number) changed).intValue() & 3) == 2 && (composerImpl = (P.q_2) currentComposer).x()) {
            composerImpl.L();
        } else {
            long themeColor = i0.z_2.b(0.3F, this.color);
            O0.G_2 fontWeight = O0.G_2.w;
            H style = new H(themeColor, 0L, fontWeight, null, 0L, 3, 0L, 16744442);
            b0.r_2 modifier = androidx.compose.foundation.layout.d_2.c(b0.o_2.a, 1.0F);
            // The fontSize field is the second argument; the modifier comes from layout.d_2.c
            // applied to b0.o_2.a with 1.0F.
            CommonHelpers.showLabeledText(this.text, this.fontSize, modifier, 0L, null, null, 0L, null, 0L, 0, false, 0, style, currentComposer, 384, 16376);
        }
        return F6.A_2.a;
    }
}
