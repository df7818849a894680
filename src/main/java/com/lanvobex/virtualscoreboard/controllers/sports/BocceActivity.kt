/*
 * Runs a bocce scoreboard with an extra frame counter, a CounterState drawn at the bottom-right
 * over the base content. handleAction enables or disables that counter by button ordinal, after
 * the base handling runs. The frame number is saved as "frame" alongside the bocce config,
 * restored from it, and reset to 1 on clear. onCreate sets sport before super.onCreate, empties
 * the item list and binds the period view to the players' scores.
 */
package com.lanvobex.virtualscoreboard.controllers.sports

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.actions.ScoreActionHandler
import app.score.GameScoreActivity
import com.lanvobex.virtualscoreboard.R
import components.TeamScoreRow
import app.ads.SportsConfig
import java.util.HashMap
import app.scoreboard.actions.ButtonType
import models.Orientation
import models.Side
import scoreboard.CounterState

class BocceActivity : GameScoreActivity() {
    
    private val pointCounter = CounterState()

    var pointsPerMatch = (SportsConfig.sportProperties["bocce"]!!["bocce_pointsPerMatch"]!! as Number).toInt()

    override fun handleAction(type: ButtonType) {
        super.handleAction(type)

        val counter = pointCounter

        // The button types at ordinals 4 and 5 switch the frame counter's side
        when (type.ordinal) {
            // Ordinal 4 disables the counter and ordinal 5 enables it; every other type leaves it
            // as it is.
            4 -> {
                counter.enabled = false
            }
            5 -> {
                counter.enabled = true
            }
            else -> {}
        }
    }

    override fun buildState(): Map<String, Any?> {
        val state = super.buildState()

        val dict = mapOf(
            "frame" to pointCounter.value.intValue
        )

        // pendingExtras is added last, so its bocce settings win over same-named keys; this
        // includes bocce_pointsPerMatch, which restoreState reads back.
        return (state + dict + pendingExtras)
    }

    override fun clearPreviousState() {
        super.clearPreviousState()

        pointCounter.value.intValue = 1
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        // A state without "frame" gives 0 here, while a clear and onCreate both start the count at
        // 1.
        pointCounter.value.intValue = (dict["frame"] as? Number)?.toInt() ?: 0
        pointsPerMatch = (dict["bocce_pointsPerMatch"] as? Number)?.toInt() ?: 0
    }

    @Composable
    override fun Content() {
        super.Content()

        // Weighted Spacers take the free space in the Column and in the Row, which pushes the
        // frame row to the bottom and to the right, inside 16 dp of padding.
        Box(modifier = Modifier.padding(16.dp)) {
            Column {
                Spacer(modifier = Modifier.weight(1f))

                Row {
                    Spacer(modifier = Modifier.weight(1f))

                    TeamScoreRow("Frame", Orientation.Vertical, Side.Right, pointCounter)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Bocce"

        super.onCreate(savedInstanceState)

        super.setupController()

        pendingExtras = SportsConfig.sportProperties["bocce"]!! as HashMap<String, Any?>

        items = emptyList<ButtonType>()

        teams.onScoreChange = ScoreActionHandler(this, 22)

        val teamString = getString(R.string.team)

        periodState.setTeamName(teamString)
        periodState.homeScore = leftPlayer.score
        periodState.guestScore = rightPlayer.score
        periodState.firstRun = false

        pointCounter.value.intValue = 1
        pointCounter.bound = 1

        setContent {
            Content()
        }
    }
}
