/*
 * Runs a padel board on top of the shared game-score board, adding games per competitor and a
 * tiebreak flag to the saved state. init reads games per set and tiebreak points from the padel
 * config. restoreState reloads those values from the saved map and rebuilds the advantage labels.
 * onCreate hands every score press to a ScoreHandler, while the period display follows the games
 * won.
 */
package com.lanvobex.virtualscoreboard.controllers.sports

import android.os.Bundle
import androidx.activity.compose.setContent
import com.lanvobex.virtualscoreboard.R
import app.ads.SportsConfig
import app.score.GameScoreActivity
import app.scoreboard.ui.ScoreHandler
import app.scoreboard.ui.games
import app.scoreboard.ui.points

class PadelActivity : GameScoreActivity() {
    var gamesPerSet = 0
    var tiebreakPoints = 0
    var isTiebreak = false

    init {
        // Throws when the board is constructed if the padel config or either key is missing or not
        // a Number.
        gamesPerSet = (SportsConfig.sportProperties["padel"]!!["padel_gamesPerSet"]!! as Number).toInt()
        tiebreakPoints =
            (SportsConfig.sportProperties["padel"]!!["padel_tiebreak"]!! as Number).toInt()
    }

    override fun buildState(): Map<String, Any?> {
        // pendingExtras is merged last, so its config keys win on any clash and come back through
        // restoreState.
        return super.buildState() + mapOf(
            Pair("games1", leftPlayer.games.intValue),
            Pair("games2", rightPlayer.games.intValue),
            Pair("isTiebreak", isTiebreak),
        ) + pendingExtras
    }

    override fun clearPreviousState() {
        super.clearPreviousState()
        isTiebreak = false
        teams.firstText.value = ""
        teams.secondText.value = ""
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        isTiebreak = dict["isTiebreak"] as? Boolean ?: false
        // A missing or non-numeric value becomes 0 rather than keeping the value read in init.
        gamesPerSet = (arrayOf(dict["padel_gamesPerSet"]).firstOrNull() as? Number)?.toInt() ?: 0
        tiebreakPoints = (arrayOf(dict["padel_tiebreak"]).firstOrNull() as? Number)?.toInt() ?: 0

        // Both labels are cleared first, so a restore without advantage shows no leftover "AD".
        teams.firstText.value = ""
        teams.secondText.value = ""

        // 50 points stands for advantage
        if (leftPlayer.points.intValue == 50) {
            teams.firstText.value = "AD"
            teams.secondText.value = "-"
        } else if (rightPlayer.points.intValue == 50) {
            teams.firstText.value = "-"
            teams.secondText.value = "AD"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Padel"
        hasGames = true

        super.onCreate(savedInstanceState)
        setupController()

        pendingExtras = SportsConfig.sportProperties["padel"]!! as HashMap<String, Any?>

        teams.scoringEnabled = false
        // Each score button runs the padel rule: 15/30/40, advantage, games, tiebreak and sets.
        teams.onScoreChange = ScoreHandler(this, 8)

        periodState.setTeamName(getString(R.string.titlenav_game))
        // The period row shows games won by each side instead of points.
        periodState.homeScore = leftPlayer.gamesWon
        periodState.guestScore = rightPlayer.gamesWon

        // Compose UI
        setContent {
            Content()
        }
    }
}
