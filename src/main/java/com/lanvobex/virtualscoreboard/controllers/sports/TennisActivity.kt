/*
 * Sets up a tennis scoreboard on GameScoreActivity with games per set, tiebreak points and a
 * tiebreak flag. Button scoring is turned off, so a ScoreHandler drives score changes, and games
 * won feed the period display. Saving adds the games and tiebreak flag, and restoring rebuilds the
 * advantage labels from the stored scores.
 */
package com.lanvobex.virtualscoreboard.controllers.sports

import android.os.Bundle
import androidx.activity.compose.setContent
import app.score.GameScoreActivity
import com.lanvobex.virtualscoreboard.R
import app.ads.SportsConfig
import app.scoreboard.ui.ScoreHandler

class TennisActivity : GameScoreActivity() {

    /**
     * Saved and restored with the match, and reset to false by clearPreviousState.
     */
    var isTiebreak = false

    var gamesPerSet = (SportsConfig.sportProperties["tennis"]!!["tennis_gamesPerSet"] as Number).toInt()
    var tiebreakPoints = (SportsConfig.sportProperties["tennis"]!!["tennis_tiebreak"] as Number).toInt()

    companion object {
        const val DEFAULT = 0
    }

    override fun buildState(): Map<String, Any?> {
        // Games and the tiebreak flag are appended to the base state, then pendingExtras, whose
        // keys win on any clash.
        return super.buildState() + mapOf(
            "games1" to leftPlayer.gamesWon.intValue,
            "games2" to rightPlayer.gamesWon.intValue,
            "isTiebreak" to isTiebreak
        ) + pendingExtras
    }

    override fun clearPreviousState() {
        super.clearPreviousState()
        isTiebreak = false

        teams.apply {
            firstText.value = ""
            secondText.value = ""
        }
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        isTiebreak = dict["isTiebreak"] as? Boolean ?: false

        // Missing or non-numeric values become DEFAULT, 0, and not the SportsConfig values.
        gamesPerSet = (arrayOf(dict["tennis_gamesPerSet"]).firstOrNull() as? Number)?.toInt() ?: DEFAULT
        tiebreakPoints = (arrayOf(dict["tennis_tiebreak"]).firstOrNull() as? Number)?.toInt() ?: DEFAULT

        teams.apply {
            // Both labels are cleared first. A stored score of exactly 50 on one side shows "AD"
            // for that side and "-" for the other, and any other score leaves both blank.
            firstText.value = ""
            secondText.value = ""

            if(leftPlayer.score.intValue == 50) {
                firstText.value = "AD"
                secondText.value = "-"
            } else if(rightPlayer.score.intValue == 50) {
                firstText.value = "-"
                secondText.value = "AD"
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Tennis"
        // Set before super.onCreate, so the flag is already true when the base setup runs.
        hasGames = true

        super.onCreate(savedInstanceState)
        setupController()

        pendingExtras = SportsConfig.sportProperties["tennis"]!!

        teams.apply {
            // The rule steps 0/15/30/40 itself, so the score buttons add nothing on their own.
            scoringEnabled = false
            onScoreChange = ScoreHandler(this@TennisActivity, 15)
        }

        periodState.apply {
            setTeamName(getString(R.string.games))
            homeScore = leftPlayer.gamesWon
            guestScore = rightPlayer.gamesWon
        }

        setContent { Content() }
    }
}
