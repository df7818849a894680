/*
 * Sets up a table tennis scoreboard on GameScoreActivity: it reads points per set from
 * SportsConfig, routes score changes to a ScoreHandler and shows sets won in the period display.
 */
package com.lanvobex.virtualscoreboard.controllers.sports

import android.os.Bundle
import androidx.activity.compose.setContent
import app.score.GameScoreActivity
import com.lanvobex.virtualscoreboard.R
import app.ads.SportsConfig
import app.scoreboard.ui.ScoreHandler

class TableTennisActivity : GameScoreActivity() {

    var pointsPerSet = (SportsConfig.sportProperties["tabletennis"]!!["tabletennis_pointsPerSet"] as Number).toInt()

    companion object {
        const val DEFAULT = 0
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        // The one-element array plus firstOrNull just yields the stored value; if it is absent or
        // not numeric, pointsPerSet drops to DEFAULT, 0, and not to the config value.
        pointsPerSet = (arrayOf(dict["tabletennis_pointsPerSet"]).firstOrNull() as? Number)?.toInt() ?: DEFAULT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Table Tennis"

        super.onCreate(savedInstanceState)
        setupController()

        pendingExtras = SportsConfig.sportProperties["tabletennis"]!!

        teams.apply {
            onScoreChange = ScoreHandler(this@TableTennisActivity, 14)
        }

        periodState.apply {
            setTeamName(getString(R.string.sets))
            homeScore = leftPlayer.setsWon
            guestScore = rightPlayer.setsWon
        }

        setContent { Content() }
    }

}
