/*
 * Sets up a squash scoreboard on GameScoreActivity: it reads points per set from SportsConfig,
 * routes score changes to a ScoreHandler and shows sets won in the period display.
 */
package com.lanvobex.virtualscoreboard.controllers.sports

import android.os.Bundle
import androidx.activity.compose.setContent
import app.score.GameScoreActivity
import com.lanvobex.virtualscoreboard.R
import app.ads.SportsConfig
import app.scoreboard.ui.ScoreHandler

class SquashActivity : GameScoreActivity() {

    companion object {
        const val DEFAULT = 0
    }

    var pointsPerSet = (SportsConfig.sportProperties["squash"]!!["squash_pointsPerSet"] as Number).toInt()

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        // Wrapping the value in a one-element array and taking firstOrNull just returns that
        // value; if it is missing or not a Number, pointsPerSet falls back to DEFAULT, 0.
        pointsPerSet = (arrayOf(dict["squash_pointsPerSet"]).firstOrNull() as? Number)?.toInt() ?: DEFAULT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Squash"

        super.onCreate(savedInstanceState)
        setupController()

        // The config map is kept so the base state can carry squash_pointsPerSet back into
        // restoreState.
        pendingExtras = SportsConfig.sportProperties["squash"]!!

        teams.apply {
            onScoreChange = ScoreHandler(this@SquashActivity, 13)
        }

        periodState.apply {
            setTeamName(getString(R.string.sets))
            homeScore = leftPlayer.setsWon
            guestScore = rightPlayer.setsWon
        }

        setContent { Content() }
    }
}
