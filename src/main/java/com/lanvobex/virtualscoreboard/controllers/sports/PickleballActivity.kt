package com.lanvobex.virtualscoreboard.controllers.sports

import G6.j_2
import android.os.Bundle
import androidx.activity.compose.setContent
import app.ui.screens.GameScreenContent
import app.ads.SportsConfig
import app.score.GameScoreActivity

class PickleballActivity : GameScoreActivity() {
    var pointsPerMatch = 0

    init {
        // Throws when the board is constructed if the pickleball config or its key is missing or
        // not an Int.
        pointsPerMatch = (SportsConfig.sportProperties["pickleball"]!! as HashMap<String, Any?>)["pickleball_pointsPerMatch"]!! as Int
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)
        // The saved value replaces the configured one. Anything that is not a Number becomes 0.
        pointsPerMatch = (j_2.c0(arrayOf(dict["pickleball_pointsPerMatch"])) as? Number)?.toInt() ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Pickleball"

        super.onCreate(savedInstanceState)
        setupController()

        pendingExtras = SportsConfig.sportProperties["pickleball"]!! as HashMap<String, Any?>
        // Editing a score resets the whole match.
        teams.onScoreChanged = { viewModel.resetMatch(this) }

        boardView.title = getString(2131689701)
        boardView.observeLeft(leftPlayer.score)
        boardView.observeRight(rightPlayer.score)
        // Only points are shown, so the set row is hidden.
        boardView.isSetVisible = false

        // Compose UI
        setContent {
            GameScreenContent(boardView)
        }
    }
}
