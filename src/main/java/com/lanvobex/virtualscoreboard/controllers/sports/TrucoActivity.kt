/*
 * Runs a Truco scoreboard screen on top of GameScoreActivity. The points-per-match setting is read
 * from the shared sport configuration when the activity is built, and a saved-state map can
 * overwrite it. onCreate sets the sport name, runs the base setup, attaches the Truco
 * configuration map as extra state, wires the team score buttons and the period row, and then
 * draws the Compose content.
 */
package com.lanvobex.virtualscoreboard.controllers.sports

import android.os.Bundle
import androidx.activity.compose.setContent
import app.ads.SportsConfig
import app.score.GameScoreActivity
import app.scoreboard.ui.ScoreHandler
import com.lanvobex.virtualscoreboard.R

class TrucoActivity : GameScoreActivity() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Read during construction; the !! operators and the cast throw if the "truco" map or this key
     * is missing or not numeric.
     */
    var pointsPerMatch: Int = (SportsConfig.sportProperties["truco"]!!["truco_pointsPerMatch"]!! as Number).toInt()

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)
        // A missing or non-numeric entry yields 0, not the configured value.
        pointsPerMatch = (dict["truco_pointsPerMatch"] as? Number)?.toInt() ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the base setup already sees this sport name.
        sport = "Truco"
        super.onCreate(savedInstanceState)
        setupController()
        pendingExtras = SportsConfig.sportProperties["truco"]!!
        teams.apply {
            // The score buttons offer these three increments per tap.
            points = intArrayOf(1, 3, 6)
            onScoreChange = ScoreHandler(this@TrucoActivity, 16)
        }
        periodState.apply {
            setTeamName(getString(R.string.period))
            // The period row shows the sets each side has won as its home and guest figures.
            homeScore = leftPlayer.setsWon
            guestScore = rightPlayer.setsWon
            proUser.value = false
        }

        setContent {
            Content()
        }
    }
}
