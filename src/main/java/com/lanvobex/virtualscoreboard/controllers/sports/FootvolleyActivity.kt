package com.lanvobex.virtualscoreboard.controllers.sports

import G6.j_2
import app.score.GameScoreActivity
import android.os.Bundle
import androidx.activity.compose.setContent
import com.lanvobex.virtualscoreboard.R
import app.ads.SportsConfig
import screens.FootvolleyComposable

class FootvolleyActivity : GameScoreActivity() {
    var pointsPerSet = (SportsConfig.sportProperties["futevolei"]!!["futevolei_pointsPerSet"]!! as Number).toInt()

    override fun restoreState(dict: Map<String, Any>) {
        super.restoreState(dict)
        // Falls back to 0 when the result is missing or not a Number.
        pointsPerSet = (j_2.c0(arrayOf<Any?>(dict["futevolei_pointsPerSet"])) as? Number)?.toInt() ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        title = "Footvolley"
        super.onCreate(savedInstanceState)
        setupController()
        sportConfig = SportsConfig.sportProperties["futevolei"]!!

        scoreboard.apply {
            pointHistory = intArrayOf(1)
            onScoreChanged = scoreButtonHandler()
        }

        // homeScore and guestScore hold the players' own score state objects, so both always show
        // the same values.
        bShoot.apply {
            setTeamName(getString(R.string.home))
            homeScore = leftPlayer.score
            guestScore = rightPlayer.score
            firstRun = false
        }

        setContent { FootvolleyComposable() }
    }
}
