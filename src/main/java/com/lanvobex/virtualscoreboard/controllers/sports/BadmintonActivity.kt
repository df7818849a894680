package com.lanvobex.virtualscoreboard.controllers.sports

import android.os.Bundle
import androidx.activity.compose.setContent
import app.actions.ScoreActionHandler
import app.score.GameScoreActivity
import com.lanvobex.virtualscoreboard.R
import app.ads.SportsConfig

/**
 * Badminton board: rally points to pointsPerSet with a two-point lead, sets won shown in the set row.
 */
class BadmintonActivity : GameScoreActivity() {

    companion object {
        const val DEFAULT = 0
    }

    /**
     * This throws at construction if the badminton settings or this key are missing or not a Number.
     */
    var pointsPerSet = (SportsConfig.sportProperties["badminton"]!!["badminton_pointsPerSet"] as Number).toInt()

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        // A missing or non-numeric saved value sets pointsPerSet to DEFAULT (0), not to the
        // configured value.
        pointsPerSet = (arrayOf(dict["badminton_pointsPerSet"]).firstOrNull() as? Number)?.toInt() ?: DEFAULT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Badminton"

        super.onCreate(savedInstanceState)
        setupController()

        pendingExtras = SportsConfig.sportProperties["badminton"]!!

        teams.apply {
            onScoreChange = ScoreActionHandler(this@BadmintonActivity, 19)
        }

        periodState.apply {
            setTeamName(getString(R.string.sets))
            homeScore = leftPlayer.setsWon
            guestScore = rightPlayer.setsWon
        }

        setContent { Content() }
    }
}
