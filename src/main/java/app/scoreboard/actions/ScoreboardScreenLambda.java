/*
 * On each invoke it either calls L() on the composer when a skip is allowed, or builds the inputs
 * for one L.n0_2.a call. Those inputs are a J0.H style, specs for elevation and clicks, a colour
 * set derived from a Q0_2 cached on the theme, and a TitleTextLambda as content. It then watches a
 * state from the border and, on a t.m_2 value, runs onDismiss.
 */
package app.scoreboard.actions;

import L.Q0_2;
import P.U0_2;
import t.j_2;

public final class ScoreboardScreenLambda implements S6.e_2 {
    public final long containerColor;
    public final long contentColor;
    public final int elevation;
    public final g0.g_2 shape;
    public final S6.c_2 onClick;
    public final String title;
    public final S6.c_2 onLongClick;
    public final b0.r_2 modifier;
    public final boolean enabled;
    public final j_2 border;
    public final S6.a_2 onDismiss;
    public final String subtitle;

    public ScoreboardScreenLambda(long containerColor, long contentColor, int elevation, g0.g_2 shape, S6.c_2 onClick, String title, S6.c_2 onLongClick, b0.r_2 modifier, boolean enabled, j_2 border, S6.a_2 onDismiss, String subtitle) {
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.elevation = elevation;
        this.shape = shape;
        this.onClick = onClick;
        this.title = title;
        this.onLongClick = onLongClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.border = border;
        this.onDismiss = onDismiss;
        this.subtitle = subtitle;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        P.m_2 currentComposer = (P.m_2) composer;
        P.q_2 skippingComposer;
        // Only a changed value whose low two bits are 2 can skip, and then only if x() returns
        // true. Example: 6 & 3 = 2 checks x(), while 3 & 3 = 3 always builds.
        if ((((Number) changed).intValue() & 3) == 2 && (skippingComposer = (P.q_2) currentComposer).x()) {
            skippingComposer.L();
        } else {
            O0.G_2 fontWeight = O0.G_2.w;
            J0.H style;
            // style and textStyle are one J0.H object built from containerColor and contentColor.
            // It is the style passed to L.n0_2.a.
            J0.H textStyle = style = new J0.H(this.containerColor, this.contentColor, fontWeight, null, 0L, 3, 0L, 16744440);
            int elevationValue = this.elevation;
            C.i0_2 elevationSpec = new C.i0_2(2, 0, elevationValue, 80);
            P.q_2 composerImpl = (P.q_2) currentComposer;
            // This R call opens a block that the p(false) after the handler read closes. The
            // colour block below is bracketed the same way, so keep each pair together.
            composerImpl.R(-1404686319);
            g0.g_2 focusManager = this.shape;
            boolean focusChanged = composerImpl.h(focusManager);
            Object value = composerImpl.G();
            // A new KeyboardActionHandler (shape, kind 1) is built and stored with b0 only when
            // h(shape) is true or G() returns P.l_2.a. Otherwise the value from G() is reused
            // across invokes.
            if (focusChanged || value == P.l_2.a) {
                value = new KeyboardActionHandler(focusManager, 1);
                composerImpl.b0(value);
            }
            S6.c_2 handler = (S6.c_2) value;
            composerImpl.p(false);
            S6.c_2 onClickAction = this.onClick;
            C.h0_2 clickSpec = new C.h0_2(handler, onClickAction, null, 60);
            L.h0_2 cardShape = L.h0_2.a;
            long colorM = i0.z_2.m;
            long colorN = i0.z_2.n;
            // The theme comes from k(L.G_2.a). Its P field is both read and written here, so the
            // cached colours are shared by every caller holding that theme object.
            L.E_2 theme = (L.E_2) composerImpl.k(L.G_2.a);
            Q0_2 colors = theme.P;
            composerImpl.R(1540400102);
            // The default colour set is built once and cached on the theme.
            if (colors == null) {
                // Each entry comes from L.G_2.c on the theme with index 18, 26, 2, 24 or 19, and
                // some are wrapped in i0.z_2.b with 0.38F or 0.12F. Constructor arguments five to
                // eight all reuse i0.z_2.m, and the eleventh is a G.Y_2 read through k(G.Z_2.a).
                long color1 = L.G_2.c(theme, 18);
                long color2 = L.G_2.c(theme, 18);
                long color3 = i0.z_2.b(0.38F, L.G_2.c(theme, 18));
                long color4 = L.G_2.c(theme, 18);
                long constantColor = i0.z_2.m;
                long color9 = L.G_2.c(theme, 26);
                long color10 = L.G_2.c(theme, 2);
                G.Y_2 selectionColors = (G.Y_2) composerImpl.k(G.Z_2.a);
                long color12 = L.G_2.c(theme, 26);
                long color13 = L.G_2.c(theme, 24);
                long color14 = i0.z_2.b(0.12F, L.G_2.c(theme, 18));
                long color15 = L.G_2.c(theme, 2);
                long color16 = L.G_2.c(theme, 19);
                long color17 = L.G_2.c(theme, 19);
                long color18 = i0.z_2.b(0.38F, L.G_2.c(theme, 18));
                long color19 = L.G_2.c(theme, 19);
                long color20 = L.G_2.c(theme, 19);
                long color21 = L.G_2.c(theme, 19);
                long color22 = i0.z_2.b(0.38F, L.G_2.c(theme, 18));
                long color23 = L.G_2.c(theme, 2);
                long color24 = L.G_2.c(theme, 26);
                long color25 = L.G_2.c(theme, 19);
                long color26 = i0.z_2.b(0.38F, L.G_2.c(theme, 18));
                long color27 = L.G_2.c(theme, 2);
                long color28 = L.G_2.c(theme, 19);
                long color29 = L.G_2.c(theme, 19);
                long color30 = i0.z_2.b(0.38F, L.G_2.c(theme, 18));
                long color31 = L.G_2.c(theme, 19);
                long color32 = L.G_2.c(theme, 19);
                long color33 = L.G_2.c(theme, 19);
                long color34 = i0.z_2.b(0.38F, L.G_2.c(theme, 18));
                long color35 = L.G_2.c(theme, 2);
                long color36 = L.G_2.c(theme, 19);
                long color37 = L.G_2.c(theme, 19);
                long color38 = i0.z_2.b(0.38F, L.G_2.c(theme, 19));
                long color39 = L.G_2.c(theme, 19);
                long color40 = L.G_2.c(theme, 19);
                long color41 = L.G_2.c(theme, 19);
                long color42 = i0.z_2.b(0.38F, L.G_2.c(theme, 19));
                long color43 = L.G_2.c(theme, 19);
                colors = new Q0_2(color1, color2, color3, color4, constantColor, constantColor, constantColor, constantColor, color9, color10, selectionColors, color12, color13, color14, color15, color16, color17, color18, color19, color20, color21,
                        color22, color23, color24, color25, color26, color27, color28, color29, color30, color31, color32, color33, color34, color35, color36, color37, color38, color39, color40, color41,
                        color42, color43);
                theme.P = colors;
            }
            composerImpl.p(false);
            // colors2, the result of a(...), is what goes to L.n0_2.a, not the cached set. In it
            // the ninth argument is containerColor, the eleventh to fourteenth are i0.z_2.m and
            // every other position is i0.z_2.n.
            Q0_2 colors2 = colors.a(colorN, colorN, colorN, colorN, colorN, colorN, colorN, colorN, this.containerColor, colorN, colorM, colorM, colorM, colorM,
                    colorN, colorN, colorN, colorN, colorN, colorN, colorN, colorN, colorN, colorN, colorN, colorN, colorN, colorN, colorN, colorN,
                    colorN, colorN, colorN, colorN, colorN, colorN, colorN, colorN, colorN, colorN, colorN, colorN);
            long containerValue = this.containerColor;
            String subtitleValue = this.subtitle;
            long contentValue = this.contentColor;
            // TitleTextLambda takes (color, fontSize, text), so containerColor becomes its color,
            // contentColor its fontSize and subtitle its text.
            X.b_2 content = X.c_2.c(-468238265, new TitleTextLambda(containerValue, contentValue, subtitleValue), composerImpl);
            j_2 border = this.border;
            L.n0_2.a(this.title, this.onLongClick, this.modifier, false, this.enabled, textStyle, content, null, elevationSpec, clickSpec, true, 0, 0, border, null, colors2, composerImpl, 12582912);
            j_2 borderValue = this.border;
            g7.M_2 resource;
            // A null border, or a border whose a field is null, both lead to a null state below,
            // so nothing is watched.
            if (borderValue != null) {
                resource = borderValue.a;
            } else {
                resource = null;
            }
            U0_2 state;
            if (resource == null) {
                state = null;
            } else {
                t.l_2 press = new t.l_2(0L);
                state = P.d_2.v(resource, new t.k_2(press), null, composerImpl, 0, 2);
            }
            // borderValue cannot be null in this branch, since a non-null state only arises from a
            // non-null border. After onDismiss runs, a fresh t.k_2 is sent through the border's b
            // method.
            if ((state != null ? (t.i_2) state.getValue() : null) instanceof t.m_2) {
                this.onDismiss.invoke();
                t.l_2 press = new t.l_2(0L);
                borderValue.b(new t.k_2(press));
            }
        }
        return F6.A_2.a;
    }
}
