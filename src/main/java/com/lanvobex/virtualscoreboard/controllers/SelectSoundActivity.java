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

import java.util.List;

import app.ui.screens.SoundSelectContent;
import screens.SoundSelectScreen;

import theme.AppTheme;

public final class SelectSoundActivity extends o_2 {
    // Compose stability marker
    public static final int $stable;
    public String type;
    // Raw sound resource ids
    public final List primarySounds = G6.o_2.v0(new Integer[]{2131623936, 2131623937, 2131623938, 2131623939, 2131623940,
            2131623941});
    /**
     * The list keeps the order written; the last three ids come after larger ones, so it is not
     * sorted.
     */
    public final List secondarySounds = G6.o_2.v0(new Integer[]{2131623946, 2131623947, 2131623951, 2131623952, 2131623953,
            2131623954, 2131623955, 2131623956, 2131623957, 2131623958, 2131623948, 2131623949, 2131623950});

    static {
        $stable = 0;
    }

    public final void content(m_2 composer, int changed) {
        q_2 composerImpl = (q_2) composer;
        composerImpl.T(306719163);
        // Skip when nothing changed and recomposition may be skipped
        if ((((composerImpl.h(this) ? 4 : 2) | changed) & 3) == 2 && composerImpl.x()) {
            composerImpl.L();
        } else {
            Context context = (Context) composerImpl.k(AndroidCompositionLocals_androidKt.LocalContext);
            AppTheme.wrap(c_2.c(-2081514414, new SoundSelectContent(this, context, 2), composerImpl), composerImpl, 6);
        }
        p0_2 restartScope = composerImpl.r();
        if (restartScope != null) {
            // The restart lambda keeps this and the original changed flags; 13 is this class's
            // value.
            restartScope.d = new ScoreActionHandler(this, changed, 13);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        c.q_2.a(this);
        super.onCreate(bundle);
        // String.valueOf turns a missing extra into the text "null", so type is never null.
        this.type = String.valueOf(getIntent().getStringExtra("type"));
        SoundSelectScreen screen = new SoundSelectScreen(this, 1);
        d.c_2.a(this, new b_2(232274819, screen, true));
    }
}
