/*
 * Sets up a cricket board on the shared scoreboard activity: two named teams scoring in steps of
 * 1, 4 or 6, an overs counter, and the period row reused as an outs count per side. onCreate
 * builds the teams, then restores any map passed in the "saveState" intent extra before composing
 * the UI. buildState and restoreState use the same keys. The Edit and Done buttons also switch the
 * overs counter in and out of edit mode.
 */
package com.lanvobex.virtualscoreboard.controllers.sports

import app.ads.FirebaseSync

import app.score.ScoreboardActivity
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.lanvobex.virtualscoreboard.R
import app.ads.SportsConfig
import app.scoreboard.actions.ButtonType
import controls.OversCounter
import java.io.Serializable
import model.Competitor
import app.ui.typography.AppTheme
import app.util.asInt
import app.scoreboard.ui.CricketActivityContent

class CricketActivity : ScoreboardActivity() {

    private lateinit var leftPlayer: Competitor
    private lateinit var rightPlayer: Competitor
    val overs = OversCounter()

    /**
     * Read from the "cricket" config at construction and replaced by the saved values in
     * restoreState.
     */
    private var cricketOvers = (SportsConfig.sportProperties["cricket"]!!["cricket_overs"]!! as Number).toInt()
    private var cricketOuts = (SportsConfig.sportProperties["cricket"]!!["cricket_outs"]!! as Number).toInt()

    // -------------------------------------------------------------------------
    // 1. LIFECYCLE / SETUP
    // -------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Cricket"
        super.onCreate(savedInstanceState)

        setupController()

        // The players must be assigned here, before the intent restore below writes their names
        // and scores.
        leftPlayer = Competitor(mutableStateOf(getString(R.string.GreenTeamName)), mutableIntStateOf(0))
        rightPlayer = Competitor(mutableStateOf(getString(R.string.blueTeamName)), mutableIntStateOf(0))

        pendingExtras = SportsConfig.sportProperties["cricket"]!!
        eventLists.apply {
            // Button lists for the away and extra slots of the board.
            awayList = mutableStateListOf(ButtonType.Edit, ButtonType.More)
            extraList = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)
        }
        // Assign the players and the score increments
        teams.run {
            leftPlayer = this@CricketActivity.leftPlayer
            rightPlayer = this@CricketActivity.rightPlayer
            // Score increments offered to each team.
            points = intArrayOf(1, 4, 6)
        }
        // Set the label of the outs counter
        periodState.run {
            // The period row is labelled Outs, and its home and guest scores hold each side's
            // outs.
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

        // Saves only while FirebaseSync is not started and at least one of the five counters is
        // non-zero.
        return !FirebaseSync.started && (teams.leftPlayer.score.value != 0 || teams.rightPlayer.score.value != 0 ||
                overs.count.value != 0 || periodState.homeScore.value != 0 || periodState.guestScore.value != 0)
    }

    override fun clearPreviousState() {
        // The base reset runs first, then this board's scores, overs and outs go to zero; team
        // names are left as they are.
        super.clearPreviousState()

        leftPlayer.score.intValue = 0
        rightPlayer.score.intValue = 0
        overs.count.intValue = 0
        periodState.homeScore.intValue = 0
        periodState.guestScore.intValue = 0
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        // Restore scores
        leftPlayer.name.value = dict["name1"] as? String ?: ""
        leftPlayer.score.intValue = asInt(dict["score1"])
        // A missing or non-String name becomes an empty string for either team.
        rightPlayer.name.value = dict["name2"] as? String ?: ""
        rightPlayer.score.intValue = asInt(dict["score2"])
        overs.count.intValue = asInt(dict["overs"])
        // outs1 and outs2 map to the home and guest period scores, matching the keys buildState
        // writes.
        periodState.homeScore.intValue = asInt(dict["outs1"])
        periodState.guestScore.intValue = asInt(dict["outs2"])

        cricketOvers = asInt(dict["cricket_overs"])
        cricketOuts = asInt(dict["cricket_outs"])
    }

    override fun buildState(): Map<String, Any?> {

        // pendingExtras is added last, so its config keys, including cricket_overs and
        // cricket_outs that restoreState reads back, override any equal keys before it.
        return super.buildState() +
                mapOf(
                    "score1" to leftPlayer.score.value,
                    "score2" to rightPlayer.score.value,
                    "name1" to leftPlayer.name.value,
                    "name2" to rightPlayer.name.value,
                    "overs" to overs.count.value,
                    "outs1" to periodState.homeScore.value,
                    "outs2" to periodState.guestScore.value,
                ) +
                pendingExtras
    }

    // -------------------------------------------------------------------------
    // 12. BUTTON HANDLERS (Controls)
    // -------------------------------------------------------------------------
    override fun handleAction(type: ButtonType) {
        when (type) {
            ButtonType.Done -> {
                // Done and Edit toggle the overs counter's edit mode; every type, these two
                // included, then goes to the base handler.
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
    fun Content() {

        AppTheme {
            CricketActivityContent(this)
        }
        // The base content is composed after the AppTheme block and outside it.
        content()
    }
}
