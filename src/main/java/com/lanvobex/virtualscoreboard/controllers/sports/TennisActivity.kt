package com.lanvobex.virtualscoreboard.controllers.sports

import android.os.Bundle
import androidx.activity.compose.setContent
import app.score.GameScoreActivity
import com.lanvobex.virtualscoreboard.R
import app.ads.SportsConfig

class TennisActivity : GameScoreActivity() {

    var isTiebreak = false

    /**
     * These throw at construction if the tennis settings or keys are missing or not a Number.
     */
    var gamesPerSet = (SportsConfig.settings["tennis"]!!["tennis_gamesPerSet"] as Number).toInt()
    var tiebreakPoints = (SportsConfig.settings["tennis"]!!["tennis_tiebreak"] as Number).toInt()

    companion object {
        const val DEFAULT = 0
    }

    override fun buildState(): Map<String, Any?> {
        return super.buildState() + mapOf(
            "games1" to getLeftPlayer().games.intValue,
            "games2" to getRightPlayer().games.intValue,
            "isTiebreak" to isTiebreak
        ) + pendingExtras
    }

    override fun clearPreviousState() {
        super.clearPreviousState()
        // A reset returns to normal game scoring with no advantage markers.
        isTiebreak = false

        scoreState.apply {
            leftPointSuffix.value = ""
            rightPointSuffix.value = ""
        }
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        // A missing or non-boolean flag restores as no tiebreak.
        isTiebreak = dict["isTiebreak"] as? Boolean ?: false

        // Missing or non-numeric saved values become DEFAULT (0), not the configured values.
        gamesPerSet = (arrayOf(dict["tennis_gamesPerSet"]).firstOrNull() as? Number)?.toInt() ?: DEFAULT
        tiebreakPoints = (arrayOf(dict["tennis_tiebreak"]).firstOrNull() as? Number)?.toInt() ?: DEFAULT

        scoreState.apply {
            // Both suffixes are cleared first, so a restored score without advantage keeps no
            // stale "AD".
            leftPointSuffix.value = ""
            rightPointSuffix.value = ""

            // A points value of 50 marks advantage. That side shows "AD" and the other side shows
            // "-".
            if(getLeftPlayer().points.intValue == 50) {
                leftPointSuffix.value = "AD"
                rightPointSuffix.value = "-"
            } else if(getRightPlayer().points.intValue == 50) {
                leftPointSuffix.value = "-"
                rightPointSuffix.value = "AD"
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sportName = "Tennis"
        isRunning = true

        super.onCreate(savedInstanceState)
        setupController()

        pendingExtras = SportsConfig.settings["tennis"]!!

        scoreState.apply {
            shouldCommentOnTie = false
            onPoint = { left, right -> pointEvent(left, right) }
        }

        periodState.apply {
            label = getString(R.string.games)
            addLeftScore(getLeftPlayer().games)
            addRightScore(getRightPlayer().games)
        }

        setContent { ScoreboardView() }
    }
}
