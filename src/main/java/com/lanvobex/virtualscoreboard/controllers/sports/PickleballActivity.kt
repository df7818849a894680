package com.lanvobex.virtualscoreboard.controllers.sports

import android.os.Bundle
import androidx.activity.compose.setContent
import app.ads.SportsConfig
import app.score.GameScoreActivity
import app.scoreboard.ui.ScoreHandler
import com.lanvobex.virtualscoreboard.R

class PickleballActivity : GameScoreActivity() {
    var pointsPerMatch = 0

    init {
        // Throws when the board is constructed if the pickleball config or its key is missing or
        // not a Number.
        pointsPerMatch = (SportsConfig.sportProperties["pickleball"]!!["pickleball_pointsPerMatch"]!! as Number).toInt()
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)
        // The saved value replaces the configured one. Anything that is not a Number becomes 0.
        pointsPerMatch = (arrayOf(dict["pickleball_pointsPerMatch"]).firstOrNull() as? Number)?.toInt() ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Pickleball"

        super.onCreate(savedInstanceState)
        setupController()

        pendingExtras = SportsConfig.sportProperties["pickleball"]!! as HashMap<String, Any?>
        // Each point runs the pickleball rule: game at pointsPerMatch with a two-point lead, then the match.
        teams.onScoreChange = ScoreHandler(this, 9)

        periodState.setTeamName(getString(R.string.points))
        periodState.homeScore = leftPlayer.score
        periodState.guestScore = rightPlayer.score
        // Only points are shown, so the set row is hidden.
        periodState.firstRun = false

        // Compose UI
        setContent {
            Content()
        }
    }
}
