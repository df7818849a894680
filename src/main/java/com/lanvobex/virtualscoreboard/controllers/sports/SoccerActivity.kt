package com.lanvobex.virtualscoreboard.controllers.sports

import android.icu.util.Calendar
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
import com.lanvobex.virtualscoreboard.R
import components.CounterControl
import app.ads.FirebaseSync
import app.ads.SportsConfig
import models.Direction
import models.FoulCompetitor
import app.scoreboard.actions.ButtonType
import state.Orientation
import app.scoreboard.ui.ScoreHandler
import state.Side
import theme.AppTheme
import util.asInt
import java.io.Serializable

class SoccerActivity : ScoreboardActivity() {

    val showButtons = mutableStateOf(false)
    val timeout = ScoreHandler()

    lateinit var leftPlayer: FoulCompetitor
    lateinit var rightPlayer: FoulCompetitor

    var halfTime = (SportsConfig.settings["soccer"]!!["soccer_halfTime"] as Number).toInt()
    var overtime = (SportsConfig.settings["soccer"]!!["soccer_overtime"] as Number).toInt()

    companion object {
        const val DEFAULT = 0
    }


    @Composable
    fun Content() {
        AppTheme { ScoreboardView() }
        if (showButtons.value) {
            // Added-time control in the bottom right corner
            Box(modifier = Modifier.padding(16.dp)) {
                Column {
                    Spacer(modifier = Modifier.weight(1f))
                    Row {
                        Spacer(modifier = Modifier.weight(1f))
                        CounterControl(getString(R.string.soccer_timeout), Orientation.Vertical, Side.Right, timeout)
                    }
                }
            }
        }
        Overlays()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sportName = "Soccer"

        super.onCreate(savedInstanceState)
        setupController()

        leftPlayer = FoulCompetitor(
            name = mutableStateOf(getString(R.string.competitor_home)),
            points = mutableIntStateOf(0),
            fouls = mutableIntStateOf(0)
        )

        rightPlayer = FoulCompetitor(
            name = mutableStateOf(getString(R.string.competitor_away)),
            points = mutableIntStateOf(0),
            fouls = mutableIntStateOf(0)
        )

        pendingExtras = SportsConfig.settings["soccer"]!!

        // Buttons
        items.edit = mutableStateListOf(ButtonType.Edit, ButtonType.More)
        items.row5 = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)

        // Score
        scoreState.left = leftPlayer
        scoreState.right = rightPlayer
        scoreState.targets = intArrayOf(1)

        // Timer
        timer.apply {
            // Timer values are in tenths of a second: restoreState adds elapsed seconds × 10, so
            // 600 is one minute. A halfTime of 45 gives 27000.
            duration.intValue = halfTime * 600
            direction = Direction.Up
            // With halfTime 45 and overtime 15 this is 45·2 + 15·2 + 30 = 150.
            limit = halfTime * 2 + overtime * 2 + 30
            increments = listOf(5, 4, 3, 2, 1)
            // The added-time control appears when the timer completes and is hidden again once a
            // duration is set.
            onComplete = { showButtons.value = true }
            onDuration = { showButtons.value = false }
        }
        timer.setup()

        // Periods
        clock.apply {
            // updateDuration handles periods 1 to 4. Any other period leaves periodEnd unchanged.
            period = mutableIntStateOf(1)
            periodCount = 2
            addView = { updateDuration() }
        }

        periodState.apply {
            label = getString(R.string.fouls)
            addLeftScore(leftPlayer.fouls)
            addRightScore(rightPlayer.fouls)
            isTimerStopped = false
        }

        // Changing the added time moves the current period's end straight away.
        timeout.onChange = { updateDuration() }

        menuItems = listOf(
            ButtonType.Edit,
            ButtonType.Live,
            ButtonType.Timeout,
            ButtonType.SwitchSides,
            ButtonType.Buzzer,
            ButtonType.Whistle,
            ButtonType.Reset
        )

        // The typed getSerializableExtra overload exists only from API 33. Anything that is not a
        // Map becomes null, and no state is restored.
        val dictionary = if (Build.VERSION.SDK_INT < 33) {
            intent.getSerializableExtra("saveState") as? Map<String, Any?>
        } else {
            intent.getSerializableExtra("saveState", Serializable::class.java) as? Map<String, Any?>
        }
        if(dictionary != null) {
            restoreState(dictionary)
        }

        setContent { Content() }
    }

    override fun onButtonPressed(type: ButtonType) {
        when (type.ordinal) {
            // This dispatches on enum position, so reordering ButtonType changes which buttons
            // lower (4) or raise (5) the added time. The base handler still runs for every type.
            4 -> timeout.change(false)
            5 -> timeout.change(true)
            else -> println("Nothing happens")
        }
        super.onButtonPressed(type)
    }

    override fun buildState(): Map<String, Any?> {
        // The keys must match those read in restoreState. pendingExtras comes last, so its entries
        // win on duplicate keys.
        return super.buildState() + mapOf(
            "tempo" to timer.duration.intValue,
            "quarto" to clock.period.intValue,
            "score1" to leftPlayer.points.intValue,
            "score2" to rightPlayer.points.intValue,
            "fouls1" to leftPlayer.fouls.intValue,
            "fouls2" to rightPlayer.fouls.intValue,
            "name1" to leftPlayer.name.value,
            "name2" to rightPlayer.name.value
        ) + pendingExtras
    }

    override val shouldSaveState: Boolean
        get() {
            // A shared scoreboard is never saved locally. An untouched board (zero time, first
            // period, 0–0) is not saved either.
            if(FirebaseSync.isSharedScoreboard) {
                return false
            } else {
                if (timer.duration.intValue == 0 && clock.period.intValue == 1 && scoreState.left.points.intValue == 0 && scoreState.right.points.intValue == 0) {
                    return false
                }
                return true
            }
        }

    override fun clearPreviousState() {
        super.clearPreviousState()
        timer.pause()

        leftPlayer.apply {
            points.intValue = 0
            fouls.intValue = 0
        }

        rightPlayer.apply {
            points.intValue = 0
            fouls.intValue = 0
        }

        timer.apply {
            duration.intValue = 0
            // 45 minutes gives 45 × 10 × 60 = 27000 tenths, the end of the first half.
            periodEnd = halfTime * 10 * 60
        }

        clock.period.intValue = 1

        showButtons.value = false
        timeout.points.intValue = 0
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        (dict["isPlaying"] as? Boolean)?.let {
            timer.isRunning = it
        } ?: run {
            timer.isRunning = false
        }

        clock.period.intValue = asInt(dict["quarto"])

        // A missing name restores as an empty string.
        leftPlayer.name.value = (dict["name1"] as? String) ?: ""
        leftPlayer.points.intValue = asInt(dict["score1"])
        leftPlayer.fouls.intValue = asInt(dict["fouls1"])

        rightPlayer.name.value = (dict["name2"] as? String) ?: ""
        rightPlayer.points.intValue = asInt(dict["score2"])
        rightPlayer.fouls.intValue = asInt(dict["fouls2"])

        // These are restored before updateDuration can use them for periodEnd.
        halfTime = asInt(dict["soccer_halfTime"])
        overtime = asInt(dict["soccer_overtime"])

        timer.duration.intValue = asInt(dict["tempo"])

        // A running clock catches up by the wall-clock seconds since "date". Saved tempo 1200 plus
        // a 30 s gap gives 1500, and a negative total clamps to 0.
        if (timer.isRunning == true) {
            val cal = Calendar.getInstance()
            val lastRun = cal.timeInMillis / 1000
            val timeGap = lastRun - asInt(dict["date"])
            val duration = asInt(dict["tempo"]) + timeGap * 10
            // A shared scoreboard keeps the saved tempo but still syncs.
            if (!FirebaseSync.isSharedScoreboard) {
                timer.duration.intValue = if (duration > 0) duration.toInt() else 0
            }
            timer.sync()
        } else {
            timer.pause()
        }
    }

    /**
     * periodEnd is the added minutes plus the regulation time up to the current period. halfTime
     * 45, overtime 15, 2 added minutes in period 3: 1200 + 54000 + 9000 = 64200.
     */
    fun updateDuration() {
        val timeoutDuration = timeout.points.intValue * 600
        when (clock.period.intValue) {
            1 -> timer.periodEnd = timeoutDuration + halfTime * 600
            2 -> timer.periodEnd = timeoutDuration + halfTime * 1200
            3 -> timer.periodEnd = timeoutDuration + halfTime * 600 * 2 + overtime * 600
            4 -> timer.periodEnd = timeoutDuration + halfTime * 600 * 2 + overtime * 600 * 2
        }
    }
}
