package com.lanvobex.virtualscoreboard.controllers;

import app.actions.ScoreActionHandler;

import P.m_2;
import P.p0_2;
import P.q_2;

import X.b_2;
import X.c_2;

import android.content.Context;
import android.os.Bundle;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import c.o_2;

import app.ui.screens.InfoContent;
import app.ui.screens.InfoScreen;

import theme.AppTheme;

public final class InfoActivity extends o_2 {
    // Compose stability marker
    public static final int $stable;

    static {
        $stable = 0;
    }

    public final void content(m_2 composer, int changed) {
        q_2 composerImpl = (q_2) composer;
        composerImpl.T(628444057);
        // Skip when nothing changed and recomposition may be skipped
        if ((((composerImpl.f(this) ? 4 : 2) | changed) & 3) == 2 && composerImpl.x()) {
            composerImpl.L();
        } else {
            Context context = (Context) composerImpl.k(AndroidCompositionLocals_androidKt.LocalContext);
            // The content is built from the composition's LocalContext, not from the activity
            // field.
            AppTheme.wrap(c_2.c(-1328807312, new InfoScreen(context, this, 1), composerImpl), composerImpl, 6);
        }
        p0_2 restartScope = composerImpl.r();
        if (restartScope != null) {
            // The restart lambda keeps this and the original changed flags; 10 is this class's
            // value, and the other activities use 8, 11, 13 and 17.
            restartScope.d = new ScoreActionHandler(this, changed, 10);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        c.q_2.a(this);
        super.onCreate(bundle);
        InfoContent screen = new InfoContent(this, 1);
        d.c_2.a(this, new b_2(-1559192735, screen, true));
    }
}
