/*
 * Runs a curling scoreboard screen on top of ScoreboardActivity, tracking the current end and two
 * competitors' scores. onCreate builds both competitors, hands them to the inherited teams object
 * and starts the ends counter at 1, then restores a saved game from the "saveState" intent extra
 * before setting the UI. The competitors are lateinit, so restoreState, buildState and
 * clearPreviousState must not run before onCreate assigns them. buildState and restoreState share
 * the keys "ends", "score1", "score2", "name1" and "name2", so renaming one side breaks restoring.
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
import java.io.Serializable
import model.Competitor
import app.ui.typography.AppTheme
import app.scoreboard.ui.CurlingActivityContent
import app.util.asInt
import app.scoreboard.actions.ButtonType
import scoreboard.CounterState

class CurlingActivity : ScoreboardActivity() {
    lateinit var leftPlayer: Competitor
    lateinit var rightPlayer: Competitor

    // The ends counter: value is the current end, bound its lowest value.
    val game = CounterState()

    /**
     * Read at construction from the shared config; the !! calls throw if the "curling" section or
     * this key is missing, and a non-Number value fails the cast.
     */
    var numberOfEnds = (SportsConfig.sportProperties["curling"]!!["curling_numberOfEnds"]!! as Number).toInt()

    /**
     * The base handling runs first; only afterwards does Done lock the ends counter and Edit
     * unlock it.
     */
    override fun handleAction(type: ButtonType) =
        super.handleAction(type).also {
            when (type) {
                // The ends counter takes an end back only in edit mode, as the other boards' counters.
                ButtonType.Done -> game.enabled = false
                ButtonType.Edit -> game.enabled = true
                else -> Unit
            }
        }

    /**
     * Saved entries for the end, scores and names, with the curling config map appended last, so
     * its keys win over any matching key from the base state.
     */
    override fun buildState() = super.buildState() + mapOf(
        "ends" to game.value.intValue,
        "score1" to leftPlayer.score.intValue,
        "score2" to rightPlayer.score.intValue,
        "name1" to leftPlayer.name.value,
        "name2" to rightPlayer.name.value,
    ) + pendingExtras

    /**
     * A fresh game (end 1, score 0–0) is not saved; for example, end 2 at 0–0 returns true, unless
     * FirebaseSync has started, which always gives false.
     */
    override fun shouldSaveState() =
        !FirebaseSync.started && (teams.leftPlayer.score.intValue != 0 || teams.rightPlayer.score.intValue != 0 || game.value.intValue != 1)

    /**
     * Puts the board back to the same values onCreate starts with, so shouldSaveState then returns
     * false.
     */
    override fun clearPreviousState() {
        super.clearPreviousState()
        game.value.intValue = 1
        leftPlayer.score.intValue = 0
        rightPlayer.score.intValue = 0
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)
        game.value.intValue = asInt(dict["ends"])
        leftPlayer.name.value = dict["name1"] as? String ?: ""
        leftPlayer.score.intValue = asInt(dict["score1"])
        rightPlayer.name.value = dict["name2"] as? String ?: ""
        rightPlayer.score.intValue = asInt(dict["score2"])
        // This key reaches the saved map through pendingExtras, so it holds the config value
        // rather than this field.
        numberOfEnds = asInt(dict["curling_numberOfEnds"])
    }

    /**
     * Draws the themed curling layout, then the base class content after it.
     */
    @Composable
    fun Content() {
        AppTheme {
            CurlingActivityContent(this@CurlingActivity)
        }
        content()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Curling"
        super.onCreate(savedInstanceState)
        setupController()

        // Both competitors are assigned before restoreState can run below, which writes into them.
        leftPlayer = Competitor(mutableStateOf(getString(R.string.side_left)), mutableIntStateOf(0))
        rightPlayer = Competitor(mutableStateOf(getString(R.string.side_right)), mutableIntStateOf(0))
        pendingExtras = SportsConfig.sportProperties["curling"]!!

        eventLists.awayList = mutableStateListOf(ButtonType.Edit, ButtonType.More)
        eventLists.extraList = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)

        teams.apply {
            leftPlayer = this@CurlingActivity.leftPlayer
            rightPlayer = this@CurlingActivity.rightPlayer
            points = intArrayOf(1, 2, 3)
        }

        game.value.intValue = 1
        // The bound equals the starting end, so end 1 is the lowest the counter holds.
        game.bound = 1

        items = listOf(
            ButtonType.Edit,
            ButtonType.Live,
            ButtonType.Timeout,
            ButtonType.SwitchSides,
            ButtonType.Buzzer,
            ButtonType.Whistle,
            ButtonType.Reset
        )

        // API 33 and later use the typed getSerializableExtra overload; on both paths the cast to
        // a map is unchecked, and any other type gives null and skips the restore.
        val savedState = if (Build.VERSION.SDK_INT < 33) {
            intent.getSerializableExtra("saveState") as? Map<String, Any>
        } else {
            intent.getSerializableExtra("saveState", Serializable::class.java) as? Map<String, Any>
        }
        savedState?.also { restoreState(it) }

        setContent {
            Content()
        }
    }
}
