/*
 * Runs a beach tennis scoreboard whose settings come from the "beachtennis" entry of
 * SportsConfig.sportProperties. buildState adds both players' game counts and the two tiebreak
 * flags to the base state, then the config map, so a saved state carries the settings that
 * restoreState reads back. clearPreviousState resets only the flags. onCreate fills sport and
 * hasGames before super.onCreate, then sets up the controller, the config extras, the score
 * handler and the period view.
 */
package com.lanvobex.virtualscoreboard.controllers.sports

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import app.actions.ScoreActionHandler
import app.score.GameScoreActivity
import app.scoreboard.ui.games
import com.lanvobex.virtualscoreboard.R
import app.ads.SportsConfig
import java.util.HashMap

class BeachTennisActivity : GameScoreActivity() {

    var isTiebreak = false
    var isMatchTiebreak = false
    // Set by the score rule when the deciding set is played as a match tiebreak.
    val superTiebreakStarted = mutableStateOf(false)

    /**
     * The `!!` calls throw if the sport entry or the key is missing; the Number cast accepts any
     * numeric type, and toInt truncates a fractional value.
     */
    var gamesPerSet = (SportsConfig.sportProperties["beachtennis"]!!["beachtennis_gamesPerSet"]!! as Number).toInt()
    var tiebreak = (SportsConfig.sportProperties["beachtennis"]!!["beachtennis_tiebreak"]!! as Number).toInt()
    var matchTiebreak = (SportsConfig.sportProperties["beachtennis"]!!["beachtennis_matchTiebreak"]!! as Number).toInt()

    override fun buildState(): Map<String, Any?> {
        val state = super.buildState()
        val dict = mapOf(
            "games1" to leftPlayer.games.intValue,
            "games2" to rightPlayer.games.intValue,
            "isTiebreak" to isTiebreak,
            "isMatchTiebreak" to isMatchTiebreak
        )
        // With map plus, later maps win on equal keys, so values in pendingExtras override
        // same-named keys from the base state or dict.
        return (state + dict + pendingExtras)
    }

    override fun clearPreviousState() {
        super.clearPreviousState()
        isTiebreak = false
        isMatchTiebreak = false
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)
        isTiebreak = dict["isTiebreak"] as? Boolean ?: false
        isMatchTiebreak = dict["isMatchTiebreak"] as? Boolean ?: false

        // A state lacking these keys sets the values to 0, not to the configured defaults.
        gamesPerSet = (dict["beachtennis_gamesPerSet"] as? Number)?.toInt() ?: 0
        tiebreak = (dict["beachtennis_tiebreak"] as? Number)?.toInt() ?: 0
        matchTiebreak = (dict["beachtennis_matchTiebreak"] as? Number)?.toInt() ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Beach Tennis"
        hasGames = true
        super.onCreate(savedInstanceState)

        super.setupController()

        pendingExtras = SportsConfig.sportProperties["beachtennis"]!! as HashMap<String, Any?>

        teams.scoringEnabled = false

        teams.onScoreChange = ScoreActionHandler(this, 21)

        val teamString = getString(R.string.teams)

        periodState.setTeamName(teamString)
        // The period view's home and guest values are bound to each player's gamesWon state, so it
        // follows games rather than points.
        periodState.homeScore = leftPlayer.gamesWon
        periodState.guestScore = rightPlayer.gamesWon

        setContent {
            Content()
        }
    }
}
