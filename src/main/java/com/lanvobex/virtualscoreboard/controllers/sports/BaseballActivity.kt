/*
 * Runs a baseball scoreboard screen on top of ScoreboardActivity. onCreate builds two competitors,
 * sets up the counters and button lists, and applies any saved state from the intent before
 * setting the Compose content. buildState, restoreState and clearPreviousState share the same set
 * of values: scores, names, innings, balls, strikes, outs, currentTeam, top/bottom inning and
 * bases. A new value therefore needs matching changes in all three. leftPlayer and rightPlayer are
 * lateinit and are only assigned in onCreate, so those methods must not run before it.
 */
package com.lanvobex.virtualscoreboard.controllers.sports

import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.score.ScoreboardActivity
import bases.BasesView
import com.lanvobex.virtualscoreboard.R
import app.ads.FirebaseSync
import app.ads.SportsConfig
import components.TeamScoreRow as CounterView
import header.HeaderBox
import header.InningsView
import model.Competitor
import app.scoreboard.actions.ButtonType
import scoreboard.CounterState
import models.Orientation as Direction
import app.scoreboard.actions.ItemsViewModel
import app.scoreboard.ui.BaseballContentLambda
import models.Side
import scoreboard.TopBottomViewModel
import app.util.asInt
import java.io.Serializable

class BaseballActivity : ScoreboardActivity() {
    private lateinit var leftPlayer: Competitor
    private lateinit var rightPlayer: Competitor
    /**
     * Starts at 1 and goes back to 1 in clearPreviousState; it is saved under "currentTeam" and
     * read back by restoreState.
     */
    private var currentTeam = 1
    private val innings = CounterState()
    val balls = CounterState()
    val strikes = CounterState()
    private val outs = CounterState()
    private val topBottomInning = TopBottomViewModel()
    /**
     * Holds integers that buildState writes as one comma-joined string, e.g. items [1, 3] become
     * "1,3".
     */
    private val bases = ItemsViewModel()

    /**
     * The inning row, the first row of the board's column (BaseballContentLambda), so the team
     * names and scores sit below it.
     */
    @Composable
    fun Header() {
        HeaderBox {
            InningsView(innings, topBottomInning)
        }
    }

    /**
     * Each Box uses weighted Spacers to push its child into a corner. The Column's leading Spacer
     * pushes the Row to the bottom, and the Row's Spacer places the counter right or the bases
     * left.
     */
    @Composable
    fun ComposeContent() {
        // BaseballContentLambda returns a composable lambda, which is invoked right away with the
        // trailing ().
        BaseballContentLambda(this, 1)()
        // Outs counter, bottom-right corner
        Box(
            modifier = Modifier.padding(16.dp)
        ) {
            Column {
                Spacer(modifier = Modifier.weight(1f))
                Row {
                    Spacer(modifier = Modifier.weight(1f))
                    CounterView(getString(R.string.outs), Direction.Vertical, Side.Right, outs)
                }
            }
        }
        // Bases, bottom-left corner
        Box(
            modifier = Modifier.padding(32.dp)
        ) {
            Column {
                Spacer(modifier = Modifier.weight(1f))
                Row {
                    BasesView(bases)
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
        // The base class content is emitted last, after the two corner overlays.
        content()
    }

    /**
     * Read when the activity object is constructed, before onCreate. Either !! throws if the
     * "baseball" entry or its "baseball_innings" key is absent. restoreState later overwrites it
     * from the saved map.
     */
    private var baseballInnings =
        (SportsConfig.sportProperties["baseball"]!!["baseball_innings"]!! as Number).toInt()


    /**
     * Edit and Done switch all four counters into and out of their minus mode together. Every
     * button type is still passed to the base class afterwards.
     */
    override fun handleAction(type: ButtonType) {
        // Only Edit and Done change counter state here; other types reach the base class
        // unchanged.
        when (type) {
            ButtonType.Edit -> {
                innings.enabled = true
                balls.enabled = true
                strikes.enabled = true
                outs.enabled = true
            }

            ButtonType.Done -> {
                innings.enabled = false
                balls.enabled = false
                strikes.enabled = false
                outs.enabled = false
            }

            else -> {
                println("Nothing happens")
            }
        }
        super.handleAction(type)
    }

    /**
     * Maps are merged with +, so on a duplicate key the later map wins. Order: base state, then
     * these values, then pendingExtras. The pendingExtras from onCreate carry "baseball_innings",
     * which restoreState reads back.
     */
    override fun buildState(): Map<String, Any?> {
        val mutableMap = super.buildState()
        val durationData = mapOf<String, Any>(
            "score1" to leftPlayer.score.intValue,
            "score2" to rightPlayer.score.intValue,
            "name1" to leftPlayer.name.value,
            "name2" to rightPlayer.name.value,
            "innings" to innings.value.intValue,
            "ball" to balls.value.intValue,
            "strike" to strikes.value.intValue,
            "outs" to outs.value.intValue,
            "currentTeam" to currentTeam,
            "topBottomInning" to topBottomInning.value.intValue,
            "basesArray" to bases.items.toList().joinToString(separator = ",")
        )
        return mutableMap + durationData + pendingExtras
    }


    override fun shouldSaveState(): Boolean {
        // A fresh game does not save: scores 0, innings 1, balls, strikes and outs 0 gives false.
        // Any change, such as balls at 2, gives true unless FirebaseSync has started.
        return !FirebaseSync.started && (teams.leftPlayer.score.intValue != 0 || teams.rightPlayer.score.intValue != 0 || innings.value.intValue != 1 || balls.value.intValue != 0 || strikes.value.intValue != 0 || outs.value.intValue != 0)
    }

    override fun clearPreviousState() {
        super.clearPreviousState()
        // These defaults match the baseline checked in shouldSaveState, so a cleared board reports
        // nothing to save.
        leftPlayer.score.intValue = 0
        rightPlayer.score.intValue = 0
        innings.value.intValue = 1
        balls.value.intValue = 0
        strikes.value.intValue = 0
        outs.value.intValue = 0
        currentTeam = 1
        topBottomInning.value.intValue = 0
        bases.items.clear()
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)
        // Missing or non-String names become empty strings.
        leftPlayer.name.value = dict["name1"] as? String ?: ""
        leftPlayer.score.intValue = asInt(dict["score1"])
        rightPlayer.name.value = dict["name2"] as? String ?: ""
        rightPlayer.score.intValue = asInt(dict["score2"])
        innings.value.intValue = asInt(dict["innings"])
        balls.value.intValue = asInt(dict["ball"])
        strikes.value.intValue = asInt(dict["strike"])
        outs.value.intValue = asInt(dict["outs"])
        currentTeam = asInt(dict["currentTeam"])
        topBottomInning.value.intValue = asInt(dict["topBottomInning"])
        baseballInnings = asInt(dict["baseball_innings"])
        bases.items.clear()
        // Empty strings are skipped because "".split(",") yields [""], and toInt on that would
        // throw. "1,3" becomes items 1 and 3.
        val basesArrayString = (dict["basesArray"] as? String) ?: ""
        if (basesArrayString.isNotEmpty()) {
            basesArrayString.split(",").map { it.toInt() }.forEach {
                bases.items.add(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already set while the base class's
        // onCreate runs.
        sport = "Baseball"
        super.onCreate(savedInstanceState)
        super.setupController()

        leftPlayer = Competitor(
            mutableStateOf(getString(R.string.left_scoreboard)),
            mutableIntStateOf(0)
        )
        rightPlayer = Competitor(
            mutableStateOf(getString(R.string.right_scoreboard)),
            mutableIntStateOf(0)
        )

        // The whole baseball property map becomes pendingExtras, appended to every state that
        // buildState produces.
        pendingExtras = SportsConfig.sportProperties["baseball"]!!

        eventLists.awayList = mutableStateListOf(ButtonType.Edit, ButtonType.More)
        eventLists.extraList = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)

        teams.leftPlayer = leftPlayer
        teams.rightPlayer = rightPlayer
        teams.points = intArrayOf(1)
        // Innings start at 1, the same value shouldSaveState treats as unchanged.
        innings.value.intValue = 1
        innings.bound = 1
        innings.onChange = {}
        balls.onChange = {}
        strikes.onChange = {}
        outs.onChange = {}
        items = listOf(
            ButtonType.Edit,
            ButtonType.Live,
            ButtonType.Timeout,
            ButtonType.SwitchSides,
            ButtonType.Buzzer,
            ButtonType.Whistle,
            ButtonType.Reset
        )

        // API 33 and above use the typed getSerializableExtra overload, older versions the untyped
        // one. Anything that is not a Map yields null.
        val dict = when {
            Build.VERSION.SDK_INT < 33 -> intent.getSerializableExtra("saveState") as? Map<String, Any>
            else -> intent.getSerializableExtra("saveState", Serializable::class.java) as? Map<String, Any>
        }
        // Restoring after the defaults are set lets saved values replace them, e.g. a saved
        // innings of 4 overrides the initial 1.
        dict?.let { restoreState(it) }

        setContent {
            ComposeContent()
        }
    }
}
