package app.ads;

import java.util.Date;

import app.score.ScoreboardActivity;

import w3.m_2;

public final class SyncTask extends m_2 {
    public final ScoreboardActivity source;
    public SyncTask(ScoreboardActivity _source) { source = _source; }
    @Override
    public final void b(w3.a_2 m) { }
    /**
     * Requests a new interstitial for the scoreboard activity held since construction.
     */
    @Override
    public final void a() {
        Date loadTime = AdManager.loadTime;
        AdManager.loadInterstitial(source);
    }
}
