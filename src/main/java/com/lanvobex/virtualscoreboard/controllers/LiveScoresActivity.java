package com.lanvobex.virtualscoreboard.controllers;

import app.actions.ScoreActionHandler;

import P.T_2;
import P.a0_2;
import P.d_2;
import P.l_2;
import P.m_2;
import P.p0_2;
import P.q_2;

import X.b_2;
import X.c_2;

import android.content.Context;
import android.os.Bundle;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import c.o_2;

import app.ui.screens.LiveScoresContent;
import app.ui.screens.ScreenContent;

import theme.AppTheme;

public final class LiveScoresActivity extends o_2 {
    // Compose stability marker
    public static final int $stable;

    static {
        $stable = 0;
    }

    public final void content(m_2 composer, int changed) {
        q_2 composerImpl = (q_2) composer;
        composerImpl.T(684726969);
        // Skip when nothing changed and recomposition may be skipped
        if ((((composerImpl.f(this) ? 4 : 2) | changed) & 3) == 2 && composerImpl.x()) {
            composerImpl.L();
        } else {
            Context context = (Context) composerImpl.k(AndroidCompositionLocals_androidKt.LocalContext);
            // The group opened here is closed by the p(false) call below; keep the remembered
            // state between them.
            composerImpl.R(-696108224);
            Object remembered = composerImpl.G();
            if (remembered == l_2.a) {
                // The state is created once, starting as "" with T_2.f, and is reused on later
                // passes, so typed text is not reset.
                remembered = d_2.M("", T_2.f);
                composerImpl.b0(remembered);
            }
            a0_2 textState = (a0_2) remembered;
            composerImpl.p(false);
            AppTheme.wrap(c_2.c(-640661744, new ScreenContent(context, this, textState), composerImpl), composerImpl, 6);
        }
        p0_2 restartScope = composerImpl.r();
        if (restartScope != null) {
            // The restart lambda keeps this and the original changed flags; 11 is this class's
            // value.
            restartScope.d = new ScoreActionHandler(this, changed, 11);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        c.q_2.a(this);
        super.onCreate(bundle);
        LiveScoresContent screen = new LiveScoresContent(this, 1);
        d.c_2.a(this, new b_2(-615907711, screen, true));
    }
}
