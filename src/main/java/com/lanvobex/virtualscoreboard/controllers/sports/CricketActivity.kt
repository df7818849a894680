package com.lanvobex.virtualscoreboard.controllers.sports

import app.score.ScoreboardActivity
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.lanvobex.virtualscoreboard.R
import config.LiveState
import app.ads.SportsConfig
import app.scoreboard.actions.ButtonType
import controls.OversCounter
import java.io.Serializable
import models.Competitor
import theme.AppTheme
import utils.asInt

class CricketActivity : ScoreboardActivity() {

    private lateinit var leftPlayer: Competitor
    private lateinit var rightPlayer: Competitor
    private val overs = OversCounter()

    /**
     * Both limits are read when the activity is constructed and throw if their settings entry is
     * missing. restoreState replaces them with saved values.
     */
    private var cricketOvers = (SportsConfig.settings["cricket"]!!["cricket_overs"]!! as Number).toInt()
    private var cricketOuts = (SportsConfig.settings["cricket"]!!["cricket_outs"]!! as Number).toInt()

    // -------------------------------------------------------------------------
    // 1. LIFECYCLE / SETUP
    // -------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Cricket"
        super.onCreate(savedInstanceState)

        setupController()

        // The players must exist before the scoreboard is wired up and before the saved state is
        // restored below, since restoreState writes into them.
        leftPlayer = Competitor(mutableStateOf(getString(R.string.GreenTeamName)), mutableIntStateOf(0))
        rightPlayer = Competitor(mutableStateOf(getString(R.string.blueTeamName)), mutableIntStateOf(0))

        pendingExtras = SportsConfig.settings["cricket"]!!
        itemLists.apply {
            mainItems = mutableStateListOf(ButtonType.Edit, ButtonType.More)
            extraItems = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)
        }
        // Assign the players and the score increments
        scoreboard.run {
            left = leftPlayer
            right = rightPlayer
            // Score buttons add 1, 4 or 6 runs.
            increments = intArrayOf(1, 4, 6)
        }
        // Set the label of the outs counter
        periodState.run {
            setTeamName(getString(R.string.Outs))
            firstRun=false
        }
        overs.count.intValue = 0

        items = listOf(ButtonType.Edit, ButtonType.Live, ButtonType.Timeout, ButtonType.SwitchSides, ButtonType.Buzzer, ButtonType.Whistle,
            ButtonType.Reset)
        (if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("saveState")
        } else {
            intent.getSerializableExtra("saveState", Serializable::class.java)
        } as? Map<String, Any?>)?.let { restoreState(it) }
        setContent { Content() }
    }

    override fun shouldSaveState(): Boolean {

        // Saved only when not connected live and a score, the overs or either outs count is
        // non-zero. Renamed teams alone do not trigger a save.
        return !LiveState.isConnected && (scoreboard.left.score.value != 0 || scoreboard.right.score.value != 0 ||
                overs.count.value != 0 || periodState.home.value != 0 || periodState.guest.value != 0)
    }

    override fun clearPreviousState() {
        // The base state is cleared first, then this screen's counters are zeroed.
        super.clearPreviousState()

        leftPlayer.score.intValue = 0
        rightPlayer.score.intValue = 0
        overs.count.intValue = 0
        periodState.home.intValue = 0
        periodState.guest.intValue = 0
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        // Restore scores
        leftPlayer.name.value = dict["name1"] as? String ?: ""
        leftPlayer.score.intValue = dict["score1"].asInt()
        rightPlayer.name.value = dict["name2"] as? String ?: ""
        rightPlayer.score.intValue = dict["score2"].asInt()
        overs.count.intValue = dict["overs"].asInt()
        periodState.home.intValue = dict["outs1"].asInt()
        periodState.guest.intValue = dict["outs2"].asInt()

        cricketOvers = dict["cricket_overs"].asInt()
        cricketOuts = dict["cricket_outs"].asInt()
    }

    override fun buildState(): Map<String, Any?> {

        // pendingExtras is added last, so its keys override same-named keys built here.
        return super.buildState() +
                mapOf(
                    "score1" to leftPlayer.score.value,
                    "score2" to rightPlayer.score.value,
                    "name1" to leftPlayer.name.value,
                    "name2" to rightPlayer.name.value,
                    "overs" to overs.count.value,
                    "outs1" to periodState.home.value,
                    "outs2" to periodState.guest.value,
                ) +
                pendingExtras
    }

    // -------------------------------------------------------------------------
    // 12. BUTTON HANDLERS (Controls)
    // -------------------------------------------------------------------------
    override fun handleAction(type: ButtonType) {
        // Done and Edit switch the overs counter out of and into editing. super.handleAction still
        // runs for every button type.
        when (type) {
            ButtonType.Done -> {
                overs.setEditing(false)
            }
            ButtonType.Edit -> {
                overs.setEditing(true)
            }
            else -> {
                println("Nothing happens")
            }
        }
        super.handleAction(type)
    }

    // -------------------------------------------------------------------------
    // 13. COMPOSE UI CONTENT (CricketLayout)
    // -------------------------------------------------------------------------
    @Composable
    private fun Content() {

        AppTheme {
            CricketActivityContent(this)
        }
        CommonContent()
    }
}
