/*
 * Runs a goalball scoreboard screen. It follows the same layout as the other sport activities:
 * onCreate creates two score-only competitors, hands them to the inherited teams state, configures
 * a countdown timer measured in tenths of a second with two periods, restores any "saveState"
 * intent map and then sets the Compose content. buildState and restoreState form a round trip over
 * the same keys. clearPreviousState and shouldSaveState both use time * 600 as the fresh-board
 * clock value.
 */
package com.lanvobex.virtualscoreboard.controllers.sports

import android.icu.util.Calendar
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.score.ScoreboardActivity
import com.lanvobex.virtualscoreboard.R
import app.ads.FirebaseSync
import app.ads.SportsConfig
import app.scoreboard.actions.ButtonType
import model.Competitor
import model.Direction
import app.ui.typography.AppTheme
import app.scoreboard.ui.GoalballEventHandler
import app.scoreboard.ui.GoalballScreenContent
import app.util.asInt
import java.io.Serializable

class GoalballActivity : ScoreboardActivity() {

    lateinit var leftPlayer: Competitor
    lateinit var rightPlayer: Competitor

    /**
     * Game time in minutes, taken at construction from the goalball config map. The !! casts throw
     * if that entry or key is missing. restoreState overwrites it from the saved map.
     */
    var time = ((SportsConfig.sportProperties["goalball"]!! as HashMap<*, *>)["goalball_time"]!! as Number).toInt()
    var overtime = ((SportsConfig.sportProperties["goalball"]!! as HashMap<*, *>)["goalball_overtime"]!! as Number).toInt()

    /**
     * pendingExtras comes last in the chain, so its keys override earlier ones. Because it is the
     * goalball config map, goalball_time and goalball_overtime travel with every saved state.
     */
    override fun buildState(): Map<String, Any?> =
        super.buildState() +
            mapOf(
                "tempo" to timer.elapsedSeconds.value,
                "quarto" to clock.period.value,
                "score1" to leftPlayer.score.value,
                "score2" to rightPlayer.score.value,
                "name1" to leftPlayer.name.value,
                "name2" to rightPlayer.name.value
            ) +
            pendingExtras

    /**
     * Skips saving while FirebaseSync.started or when the board is unchanged from a reset. For
     * example, with time 12, the board is unchanged when the clock shows 7200 tenths, the period
     * is 1 and the score is 0-0.
     */
    override fun shouldSaveState(): Boolean =
        !FirebaseSync.started && !(timer.elapsedSeconds.value == time * 600 &&
                clock.period.value == 1 &&
                teams.leftPlayer.score.value == 0 &&
                teams.rightPlayer.score.value == 0)

    override fun clearPreviousState() {
        super.clearPreviousState()
        timer.stop()
        leftPlayer.score.value = 0
        rightPlayer.score.value = 0
        timer.elapsedSeconds.value = time * 600
        clock.period.value = 1
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)
        val running = (dict["isPlaying"] as? Boolean) ?: false
        timer.setRunning(running)
        clock.period.value = asInt(dict["quarto"])
        leftPlayer.name.value = dict["name1"] as? String ?: ""
        leftPlayer.score.value = asInt(dict["score1"])
        rightPlayer.name.value = dict["name2"] as? String ?: ""
        rightPlayer.score.value = asInt(dict["score2"])
        time = asInt(dict["goalball_time"])
        overtime = asInt(dict["goalball_overtime"])
        // The clock is assigned after time is restored, so the saved clock overrides the fresh
        // game length.
        timer.elapsedSeconds.value = asInt(dict["tempo"])
        if (timer.isRunning) {
            // Time passed since the state was saved, in tenths of a second
            val now = Calendar.getInstance().timeInMillis / 1000
            // Example: a date 5 s before now with a saved tempo of 7200 gives diffMs 50 and
            // newValue 7150. A result at or below 0 is stored as 0.
            val diffMs = (now - asInt(dict["date"])) * 10
            val newValue = asInt(dict["tempo"]) - diffMs
            // With FirebaseSync.started, the saved tempo is used unchanged.
            if (!FirebaseSync.started) {
                timer.elapsedSeconds.value = if (newValue > 0) newValue.toInt() else 0
            }
            timer.start()
        } else {
            timer.stop()
        }
    }

    @Composable
    fun Content() {
        AppTheme {
            GoalballScreenContent(this@GoalballActivity, 1)()
        }
        content()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Goalball"
        super.onCreate(savedInstanceState)
        setupController()

        leftPlayer = Competitor(
            mutableStateOf(getString(R.string.score_your_team)),
            mutableIntStateOf(0)
        )
        rightPlayer = Competitor(
            mutableStateOf(getString(R.string.score_him)),
            mutableIntStateOf(0)
        )

        // This unchecked cast yields the map that buildState appends on every save.
        pendingExtras = SportsConfig.sportProperties["goalball"] as HashMap<String, Any>

        eventLists.awayList = mutableStateListOf(ButtonType.Edit, ButtonType.More)
        eventLists.extraList = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)
        teams.leftPlayer = leftPlayer
        teams.rightPlayer = rightPlayer
        teams.points = intArrayOf(1)

        // The timer counts tenths of a second, the game time is in minutes
        timer.elapsedSeconds.value = time * 600
        // The timer counts down from time * 600, the same value clearPreviousState and
        // shouldSaveState compare against.
        timer.mode = Direction.Down
        timer.onTick = GoalballEventHandler(this, 0)
        timer.loadElapsed()

        // This is a new state object, and restoreState later writes the saved period into it.
        clock.period = mutableIntStateOf(1)
        clock.periodCount = 2

        items = listOf(
            ButtonType.Edit,
            ButtonType.Live,
            ButtonType.Timeout,
            ButtonType.SwitchSides,
            ButtonType.Buzzer,
            ButtonType.Whistle,
            ButtonType.Reset
        )

        // Uses the typed getSerializableExtra on API 33 and later. A missing extra, or one that is
        // not a Map, yields null.
        val saveState = if (Build.VERSION.SDK_INT < 33) {
            intent.getSerializableExtra("saveState") as? Map<*, *>
        } else {
            intent.getSerializableExtra("saveState", Serializable::class.java) as? Map<*, *>
        }
        // Placed after all fields are initialised, because restoreState writes into the players,
        // timer and clock.
        saveState?.let { restoreState(it as Map<String, Any?>) }

        setContent { Content() }
    }
}
