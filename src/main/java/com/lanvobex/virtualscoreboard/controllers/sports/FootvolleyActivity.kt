/*
 * Sets up footvolley scoring on GameScoreActivity, with one point per rally, a points-per-set
 * value from the "futevolei" config and the home and guest scores tied to the inherited players'
 * scores.
 */
package com.lanvobex.virtualscoreboard.controllers.sports

import app.actions.ScoreActionHandler
import app.score.GameScoreActivity
import android.os.Bundle
import androidx.activity.compose.setContent
import com.lanvobex.virtualscoreboard.R
import app.ads.SportsConfig

class FootvolleyActivity : GameScoreActivity() {
    var pointsPerSet = (SportsConfig.sportProperties["futevolei"]!!["futevolei_pointsPerSet"]!! as Number).toInt()

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)
        // The saved value is put into a one-element array and taken back out, which reads the same
        // as casting it directly; a missing or non-Number value gives 0.
        pointsPerSet = (arrayOf<Any?>(dict["futevolei_pointsPerSet"]).firstOrNull() as? Number)?.toInt() ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Footvolley"
        super.onCreate(savedInstanceState)
        setupController()
        pendingExtras = SportsConfig.sportProperties["futevolei"]!!

        teams.apply {
            points = intArrayOf(1)
            // Every change to a score is routed through ScoreActionHandler.
            onScoreChange = ScoreActionHandler(this@FootvolleyActivity, 29)
        }

        periodState.apply {
            setTeamName(getString(R.string.home))
            // The period state holds the same score objects as the players, so a change on either
            // side shows on both.
            homeScore = leftPlayer.score
            guestScore = rightPlayer.score
            firstRun = false
        }

        setContent { Content() }
    }
}
