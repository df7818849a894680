package com.lanvobex.virtualscoreboard.controllers.sports

import G6.B_2
import G6.j_2
import android.os.Bundle
import androidx.activity.compose.setContent
import app.ui.screens.GameScreenContent
import com.lanvobex.virtualscoreboard.R
import app.ads.SportsConfig
import app.score.GameScoreActivity

/**
 * Padel board scored in games, with a tiebreak flag and labels for advantage.
 */
class PadelActivity : GameScoreActivity() {
    var gamesPerSet = 0
    var tiebreakPoints = 0
    var isTiebreak = false

    init {
        // Throws when the board is constructed if the padel config or either key is missing or not
        // an Int.
        gamesPerSet = (SportsConfig.sportProperties["padel"]!! as HashMap<String, Any?>)["padel_gamesPerSet"]!! as Int
        tiebreakPoints =
            (SportsConfig.sportProperties["padel"]!! as HashMap<String, Any?>)["padel_tiebreak"]!! as Int
    }

    /**
     * Config extras come last and replace same-named keys, so restoreState can read them back.
     */
    override fun buildState(): Map<String, Any?> {
        return super.buildState() + B_2.s0(
            Pair("games1", leftPlayer.games.intValue),
            Pair("games2", rightPlayer.games.intValue),
            Pair("isTiebreak", isTiebreak),
        ) + pendingExtras
    }

    override fun clearPreviousState() {
        super.clearPreviousState()
        isTiebreak = false
        teams.leftLabel.value = ""
        teams.rightLabel.value = ""
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        isTiebreak = dict["isTiebreak"] as? Boolean ?: false
        // Saved values replace the configured ones. Anything that is not a Number becomes 0.
        gamesPerSet = (j_2.c0(arrayOf(dict["padel_gamesPerSet"])) as? Number)?.toInt() ?: 0
        tiebreakPoints = (j_2.c0(arrayOf(dict["padel_tiebreak"])) as? Number)?.toInt() ?: 0

        // Labels are cleared first, so a state without advantage shows none.
        teams.leftLabel.value = ""
        teams.rightLabel.value = ""

        // 50 points stands for advantage
        if (leftPlayer.points.intValue == 50) {
            teams.leftLabel.value = "AD"
            teams.rightLabel.value = "-"
        } else if (rightPlayer.points.intValue == 50) {
            teams.leftLabel.value = "-"
            teams.rightLabel.value = "AD"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Padel"
        // Set before super.onCreate runs.
        useGames = true

        super.onCreate(savedInstanceState)
        setupController()

        pendingExtras = SportsConfig.sportProperties["padel"]!! as HashMap<String, Any?>

        teams.enabled = false
        // Editing a score resets the current game.
        teams.onScoreChanged = { viewModel.resetGame(this) }

        boardView.title = getString(R.string.titlenav_game)
        boardView.observeLeft(leftPlayer.games)
        boardView.observeRight(rightPlayer.games)

        // Compose UI
        setContent {
            GameScreenContent(boardView)
        }
    }
}
