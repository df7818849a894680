package app.ui.screens;

import L.D0_2;

import P.a0_2;

import android.content.Context;

import com.lanvobex.virtualscoreboard.controllers.SportsActivity;

/**
 * Content lambda for the sports scoreboard. All seven fields are passed unchanged into the nested
 * content lambdas each time it runs.
 */
public final class ScoreboardContent implements S6.e_2 {

    public final G2.i_2 state;
    public final SportsActivity activity;
    public final a0_2 snackbarState;
    public final a0_2 drawerState;
    public final v.u_2 navController;
    public final i7.e_2 showSplash;
    public final Context context;

    public ScoreboardContent(
        G2.i_2 state,
        Context context,
        SportsActivity activity,
        a0_2 drawerState,
        a0_2 snackbarState,
        v.u_2 navController,
        i7.e_2 showSplash
    ) {
        this.state = state;
        this.context = context;
        this.activity = activity;
        this.drawerState = drawerState;
        this.snackbarState = snackbarState;
        this.navController = navController;
        this.showSplash = showSplash;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        P.m_2 composer = (P.m_2) o;
        // When the low two bits of the second argument equal 2 and x() is true, the body is
        // skipped and only L() runs.
        if (((((Number) o2).intValue() & 3) == 2 && ((P.q_2) composer).x()) ? false : true) {
            long containerColor = i0.z_2.b;
            // state.d must be a d4.i_2, or this cast throws ClassCastException.
            b0.r_2 modifier = androidx.compose.ui.input.nestedscroll.a_2.a(b0.o_2.a, (d4.i_2) this.state.d);
            D0_2.a(modifier, X.c_2.c(-1858854636, new ActivityScreen(this.state, this.context, this.activity, this.drawerState, this.snackbarState, 1), composer), null, null, null, 0, containerColor, 0L, null, X.c_2.c(1961114463, new ScaffoldContent(this.navController, this.context, this.showSplash, this.snackbarState), composer), composer, 806879280, 444);
        } else {
            ((P.q_2) composer).L();
        }
        return F6.A_2.a;
    }
}
