/*
 * Sets up a cornhole board on the shared game-score activity. Score buttons add 1 or 3 points, a
 * ScoreActionHandler reacts to each score change, and the period row shows games won per side. The
 * points per game start from the "cornhole" config and are replaced on restore.
 */
package com.lanvobex.virtualscoreboard.controllers.sports

import app.actions.ScoreActionHandler
import app.score.GameScoreActivity
import android.os.Bundle
import androidx.activity.compose.setContent
import com.lanvobex.virtualscoreboard.R
import app.ads.SportsConfig

class CornholeActivity : GameScoreActivity() {

    companion object {
        /**
         * Points-per-game value used when the saved entry is missing or is not a number.
         */
        private const val DEFAULT_VALUE = 0
    }

    var pointsPerGame: Int = (SportsConfig.sportProperties["cornhole"]!!["cornhole_pointsPerGame"]!! as Number).toInt()

    // -------------------------------------------------------------------------
    // 1. LIFECYCLE / SETUP
    // -------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Cornhole"
        super.onCreate(savedInstanceState)

        setupController()

        pendingExtras = SportsConfig.sportProperties["cornhole"]!!

        // The two score increments offered to each side.
        teams.points = intArrayOf(1, 3)
        // The rule reads pointsPerGame on each point, so it picks up the value set by
        // restoreState.
        teams.onScoreChange = ScoreActionHandler(this, 25)
        // Set the team name for the period (e.g., "Game")
        periodState.run {
            setTeamName(getString(R.string.game))
            // The period counters are bound to each player's setsWon, so they show games won
            // rather than a separate count.
            homeScore = leftPlayer.setsWon
            guestScore = rightPlayer.setsWon
            firstRun = false
        }
        setContent { Content() }
    }

    // -------------------------------------------------------------------------
    // 2. STATE PERSISTENCE / SAVE & RESTORE
    // -------------------------------------------------------------------------
    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        // Runs after super.restoreState; a missing or non-numeric "cornhole_pointsPerGame" gives
        // DEFAULT_VALUE.
        pointsPerGame = (dict["cornhole_pointsPerGame"] as? Number)?.toInt() ?: DEFAULT_VALUE
    }
}
