package app.ui.typography;

import G6.j_2;

import J0.H;

import L.n1_2;

import O0.G_2;
import O0.r_2;
import O0.t_2;
import O0.w_2;

import U6.a_2;

import app.util2.g_2;

/**
 * Holds shared text settings as static finals, built once at class load and reused by every
 * caller.
 */
public abstract class AppTypography {

    // 2131296257: font resource id
    public static final w_2 fontFamily = new w_2(j_2.N(new r_2[]{
            g_2.c(2131296257, G_2.t, 0)}));

    /**
     * Uses G_2.t, as the font entry above does; change both together.
     */
    public static final n1_2 textStyle = new n1_2(
            new H(
                    0L,
                    a_2.E(16),
                    G_2.t,
                    t_2.a,
                    a_2.D(0.5),
                    0,
                    a_2.E(24),
                    16645977
            ),
            32255);


}
