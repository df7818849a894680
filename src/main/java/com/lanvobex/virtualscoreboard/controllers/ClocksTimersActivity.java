package com.lanvobex.virtualscoreboard.controllers;

import app.actions.ScoreActionHandler;

import G2.i_2;

import L.l1_2;
import L.w_2;

import P.d_2;
import P.l_2;
import P.m_2;
import P.p0_2;
import P.q_2;
import P.x_2;

import X.c_2;

import android.content.Context;
import android.os.Bundle;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.ads.FirebaseSync;

import c.o_2;

import clocks.ClockType;

import i7.e_2;

import java.util.List;

import app.ui.screens.ActivityScreen;
import app.ui.screens.ClocksTimersContent;

import theme.AppTheme;

import v.u_2;

public final class ClocksTimersActivity extends o_2 {
    // Compose stability marker
    public static final int $stable;
    public List clockTypes;

    static {
        $stable = 0;
    }

    public final void content(m_2 composer, int changed) {
        q_2 composerImpl = (q_2) composer;
        composerImpl.T(-1766844487);
        // Skip when nothing changed and recomposition may be skipped
        if ((((composerImpl.h(this) ? 4 : 2) | changed) & 3) == 2 && composerImpl.x()) {
            composerImpl.L();
        } else {
            Context context = (Context) composerImpl.k(AndroidCompositionLocals_androidKt.LocalContext);
            float value = l1_2.a;
            i_2 layoutState = l1_2.a(w_2.e(composerImpl), composerImpl);
            Object remembered = composerImpl.G();
            // A new scope holder is built and stored only when the slot holds l_2.a; later passes
            // reuse the stored holder and its scope.
            if (remembered == l_2.a) {
                e_2 scope = d_2.z(composerImpl);
                x_2 scopeHolder = new x_2(scope);
                composerImpl.b0(scopeHolder);
                remembered = scopeHolder;
            }
            e_2 coroutineScope = ((x_2) remembered).a;
            u_2 scrollState = v.x_2.a(0, composerImpl, 0, 3);
            AppTheme.wrap(c_2.c(948191376, new ClocksTimersContent(layoutState, context, this, scrollState, coroutineScope, 0), composerImpl), composerImpl, 6);
        }
        p0_2 restartScope = composerImpl.r();
        if (restartScope != null) {
            // The restart lambda keeps this and the original changed flags; 8 is this class's
            // value.
            restartScope.d = new ScoreActionHandler(this, changed, 8);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        c.q_2.a(this);
        super.onCreate(bundle);
        // The four clock types stay in the order written here.
        this.clockTypes = G6.o_2.v0(new ClockType[]{ClockType.ShotClock, ClockType.PlayClock, ClockType.PitchClock, ClockType.ActionClock});
        ActivityScreen screen = new ActivityScreen(this, 1);
        d.c_2.a(this, new X.b_2(-293415039, screen, true));
    }

    @Override
    public final void onResume() {
        super.onResume();
        Integer pending = FirebaseSync.pendingValue;
        // The pending value is cleared on every resume, whatever it held.
        FirebaseSync.pendingValue = null;
    }
}
