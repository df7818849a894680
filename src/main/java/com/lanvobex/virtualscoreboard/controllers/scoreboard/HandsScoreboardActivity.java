package com.lanvobex.virtualscoreboard.controllers.scoreboard;

import app.actions.ScoreActionHandler;

import app.scoreboard.actions.ButtonType;
import app.scoreboard.actions.ItemListsViewModel;
import app.scoreboard.actions.TimerViewModel;

import G6.o_2;

import P.d0_2;
import P.d_2;
import P.m_2;
import P.p0_2;
import P.q_2;

import X.b_2;
import X.c_2;

import android.os.Bundle;

import app.score.HandsScoreboardContent;
import app.score.ScoreboardActivity;

import theme.AppTheme;

public final class HandsScoreboardActivity extends ScoreboardActivity {
    // Compose stability marker
    public static final int $stable;
    public boolean leftHandShown;
    public boolean rightHandShown;
    public boolean handsSwapped;
    public final d0_2 leftHandScale = d_2.J(1.0F);
    public final d0_2 rightHandScale = d_2.J(1.0F);

    static {
        $stable = 0;
    }

    @Override
    public final void reset() {
        TimerViewModel timer = this.timer;
        timer.stop();
        timer.elapsed.g(0);
    }

    public final void content(m_2 composer, int changed) {
        q_2 composerImpl = (q_2) composer;
        composerImpl.T(-451241131);
        // With changed 0, flags is 4 when h returns true and 2 otherwise; only 2 passes the
        // low-bit test below.
        int flags = (composerImpl.h(this) ? 4 : 2) | changed;
        // Skip when nothing changed and recomposition may be skipped
        if ((flags & 3) == 2 && composerImpl.x()) {
            composerImpl.L();
        } else {
            AppTheme.wrap(c_2.c(-2019533986, new HandsScoreboardContent(this, 1), composerImpl), composerImpl, 6);
            // 0xe keeps bits 1 to 3 of flags and drops bit 0, e.g. 6 stays 6 and 7 becomes 6.
            renderScreen(composerImpl, flags & 0xe);
        }
        p0_2 restartScope = composerImpl.r();
        if (restartScope != null) {
            restartScope.d = new ScoreActionHandler(this, changed, 17);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // sport is set before super.onCreate, so it is already in place while the superclass sets
        // up.
        this.sport = "HandScoreboard";
        super.onCreate(bundle);
        super.setupController();
        ButtonType[] itemButtons = new ButtonType[4];
        ButtonType[] resetButtons = new ButtonType[1];
        // Reset is both the first item and the only primary button.
        itemButtons[0] = resetButtons[0] = ButtonType.Reset;
        Z.r_2 resetList = d_2.L(resetButtons);
        ItemListsViewModel buttons = this.buttonLists;
        buttons.primaryButtons = resetList;
        buttons.secondaryButtons = d_2.L(new ButtonType[]{ButtonType.More});
        TimerViewModel timer = this.timer;
        // The timer advances in hundredths.
        timer.step = 0.01;
        // Integer.MAX_VALUE leaves the timer with no practical upper limit.
        timer.maxValue = Integer.MAX_VALUE;
        itemButtons[1] = ButtonType.Timeout;
        itemButtons[2] = ButtonType.Buzzer;
        itemButtons[3] = ButtonType.Whistle;
        // Items run Reset, Timeout, Buzzer, Whistle in this order.
        items = o_2.v0(itemButtons);
        HandsScoreboardContent screen = new HandsScoreboardContent(this, 2);
        d.c_2.a(this, new b_2(1429628045, screen, true));
    }
}
