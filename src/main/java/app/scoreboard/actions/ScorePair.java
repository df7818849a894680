/*
 * Mutable pair of home and away scores; both fields start at 0.
 */
package app.scoreboard.actions;

public final class ScorePair {
    public int homeScore;
    public int awayScore;
}
