/*
 * Runs a volleyball scoreboard screen on top of GameScoreActivity. Points per set and the tiebreak
 * value come from the shared sport configuration at construction, and a saved-state map can
 * overwrite them. The screen also keeps a tiebreak flag that takes part in the state cycle:
 * buildState writes it, clearPreviousState resets it and restoreState reads it back. onCreate sets
 * the sport name, runs the base setup, attaches the volleyball configuration as extra state, wires
 * the score handler and the set row, then draws the content.
 */
package com.lanvobex.virtualscoreboard.controllers.sports

import android.os.Bundle
import androidx.activity.compose.setContent
import app.ads.SportsConfig
import app.score.GameScoreActivity
import app.scoreboard.ui.ScoreHandler
import com.lanvobex.virtualscoreboard.R

class VolleyballActivity : GameScoreActivity() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Both settings throw on construction if the "volleyball" map or the key is missing or not
     * numeric.
     */
    var pointsPerSet: Int = (SportsConfig.sportProperties["volleyball"]!!["volleyball_pointsPerSet"]!! as Number).toInt()
    var tiebreak: Int = (SportsConfig.sportProperties["volleyball"]!!["volleyball_tiebreak"]!! as Number).toInt()

    var isTiebreak: Boolean = false

    /**
     * Map plus lets later maps win on duplicate keys, so a configuration entry named "isTiebreak"
     * would replace the flag written here.
     */
    override fun buildState(): Map<String, Any?> {
        return super.buildState() + mapOf("isTiebreak" to isTiebreak) + pendingExtras
    }

    override fun clearPreviousState() {
        super.clearPreviousState()
        isTiebreak = false
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)
        // A missing or non-Boolean entry restores as false.
        isTiebreak = (dict["isTiebreak"] as? Boolean) ?: false
        // Missing or non-numeric entries fall back to 0 rather than to the configured values.
        pointsPerSet = (dict["volleyball_pointsPerSet"] as? Number)?.toInt() ?: 0
        tiebreak = (dict["volleyball_tiebreak"] as? Number)?.toInt() ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Volleyball"
        super.onCreate(savedInstanceState)
        setupController()

        pendingExtras = SportsConfig.sportProperties["volleyball"]!!
        teams.apply {
            onScoreChange = ScoreHandler(this@VolleyballActivity, 17)
        }
        periodState.apply {
            setTeamName(getString(R.string.set))
            homeScore = leftPlayer.setsWon
            guestScore = rightPlayer.setsWon
        }

        setContent {
            Content()
        }
    }
}
