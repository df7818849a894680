/*
 * Runs a soccer scoreboard on top of ScoreboardActivity, with two FoulCompetitor sides, an
 * up-counting timer and a foul display. onCreate wires the sides, timer, clock and period display,
 * then restores any map passed in the intent under "saveState" before showing Content.
 * updateDuration is the one place that computes the timer's end point (tickCount). It runs on
 * restore, on clock taps and on every change to the added-time counter. buildState and
 * restoreState use the same string keys, and clearPreviousState returns everything to the first
 * half.
 */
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
import components.TeamScoreRow
import app.ads.FirebaseSync
import app.ads.SportsConfig
import model.Direction
import model.FoulCompetitor
import app.scoreboard.actions.ButtonType
import models.Orientation
import scoreboard.CounterState
import app.scoreboard.ui.SoccerContentComposable
import app.scoreboard.ui.SoccerEventHandler
import models.Side
import app.ui.typography.AppTheme
import app.util.asInt
import java.io.Serializable

class SoccerActivity : ScoreboardActivity() {

    /**
     * Set to true by the timer's onReset and back to false in clearPreviousState; while it is
     * true, Content adds the added-time counter.
     */
    val showButtons = mutableStateOf(false)
    /**
     * Counts added-time units, and each unit adds 600 ticks to the end point in updateDuration.
     */
    val timeout = CounterState()

    lateinit var leftPlayer: FoulCompetitor
    lateinit var rightPlayer: FoulCompetitor

    /**
     * Read from SportsConfig's soccer entry; the !! and the Number cast throw if the entry or key
     * is missing or not numeric, and restoreState later overwrites both values.
     */
    var halfTime = (SportsConfig.sportProperties["soccer"]!!["soccer_halfTime"] as Number).toInt()
    var overtime = (SportsConfig.sportProperties["soccer"]!!["soccer_overtime"] as Number).toInt()

    companion object {
        const val DEFAULT = 0
    }


    @Composable
    fun Content() {
        AppTheme { SoccerContentComposable(this, 1)() }
        if (showButtons.value) {
            // Added-time control in the bottom right corner
            Box(modifier = Modifier.padding(16.dp)) {
                Column {
                    Spacer(modifier = Modifier.weight(1f))
                    Row {
                        Spacer(modifier = Modifier.weight(1f))
                        TeamScoreRow(getString(R.string.soccer_timeout), Orientation.Vertical, Side.Right, timeout)
                    }
                }
            }
        }
        content()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Soccer"

        super.onCreate(savedInstanceState)
        setupController()

        // Both competitors must exist before teams, periodState and restoreState touch them,
        // because these lateinit fields throw if read unset.
        leftPlayer = FoulCompetitor(
            name = mutableStateOf(getString(R.string.competitor_home)),
            score = mutableIntStateOf(0),
            fouls = mutableIntStateOf(0)
        )

        rightPlayer = FoulCompetitor(
            name = mutableStateOf(getString(R.string.competitor_away)),
            score = mutableIntStateOf(0),
            fouls = mutableIntStateOf(0)
        )

        // buildState appends this map, which is how soccer_halfTime and soccer_overtime come back
        // to restoreState.
        pendingExtras = SportsConfig.sportProperties["soccer"]!!

        // Buttons
        eventLists.awayList = mutableStateListOf(ButtonType.Edit, ButtonType.More)
        eventLists.extraList = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)

        // Score
        teams.leftPlayer = leftPlayer
        teams.rightPlayer = rightPlayer
        teams.points = intArrayOf(1)

        // Timer
        timer.apply {
            elapsedSeconds.intValue = halfTime * 600
            mode = Direction.Up
            durationSeconds = halfTime * 2 + overtime * 2 + 30
            laps = listOf(5, 4, 3, 2, 1)
            onReset = { showButtons.value = true }
            onTick = SoccerEventHandler(this@SoccerActivity, 0)
        }
        timer.loadElapsed()

        // Periods
        clock.apply {
            period = mutableIntStateOf(1)
            periodCount = 2
            onClick = { updateDuration() }
        }

        periodState.apply {
            setTeamName(getString(R.string.fouls))
            // The period display is handed the competitors' own foul state objects, so it shows
            // fouls, not periods, and sees foul changes without copying.
            homeScore = leftPlayer.fouls
            guestScore = rightPlayer.fouls
            proUser.value = false
        }

        timeout.onChange = { updateDuration() }

        items = listOf(
            ButtonType.Edit,
            ButtonType.Live,
            ButtonType.Timeout,
            ButtonType.SwitchSides,
            ButtonType.Buzzer,
            ButtonType.Whistle,
            ButtonType.Reset
        )

        // Before API 33 the untyped getSerializableExtra is used, and from 33 the typed overload.
        // A missing extra or a value that is not a map gives null, and nothing is restored.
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

    override fun handleAction(type: ButtonType) {
        // This matches on the enum's position, so reordering ButtonType changes which entries
        // toggle timeout.enabled; the base handler still runs afterward for every type.
        when (type.ordinal) {
            4 -> timeout.enabled = false
            5 -> timeout.enabled = true
            else -> println("Nothing happens")
        }
        super.handleAction(type)
    }

    override fun buildState(): Map<String, Any?> {
        // Later maps win on duplicate keys, so a pendingExtras entry replaces any same-named match
        // entry.
        return super.buildState() + mapOf(
            "tempo" to timer.elapsedSeconds.intValue,
            "quarto" to clock.period.intValue,
            "score1" to leftPlayer.score.intValue,
            "score2" to rightPlayer.score.intValue,
            "fouls1" to leftPlayer.fouls.intValue,
            "fouls2" to rightPlayer.fouls.intValue,
            "name1" to leftPlayer.name.value,
            "name2" to rightPlayer.name.value
        ) + pendingExtras
    }

    override fun shouldSaveState(): Boolean {
            // Nothing is saved while FirebaseSync.started is true, or for an untouched board with
            // zero elapsed, the first period and both scores zero; fouls and names are not part of
            // that test.
            if(FirebaseSync.started) {
                return false
            } else {
                if (timer.elapsedSeconds.intValue == 0 && clock.period.intValue == 1 && teams.leftPlayer.score.intValue == 0 && teams.rightPlayer.score.intValue == 0) {
                    return false
                }
                return true
            }
        }

    override fun clearPreviousState() {
        super.clearPreviousState()
        timer.stop()

        leftPlayer.apply {
            score.intValue = 0
            fouls.intValue = 0
        }

        rightPlayer.apply {
            score.intValue = 0
            fouls.intValue = 0
        }

        timer.apply {
            elapsedSeconds.intValue = 0
            tickCount = halfTime * 10 * 60
        }

        clock.period.intValue = 1

        showButtons.value = false
        timeout.value.intValue = 0
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        (dict["isPlaying"] as? Boolean)?.let {
            timer.isRunning = it
        } ?: run {
            timer.isRunning = false
        }

        clock.period.intValue = asInt(dict["quarto"])

        leftPlayer.name.value = (dict["name1"] as? String) ?: ""
        leftPlayer.score.intValue = asInt(dict["score1"])
        leftPlayer.fouls.intValue = asInt(dict["fouls1"])

        rightPlayer.name.value = (dict["name2"] as? String) ?: ""
        rightPlayer.score.intValue = asInt(dict["score2"])
        rightPlayer.fouls.intValue = asInt(dict["fouls2"])

        // Period, halfTime and overtime must be restored before updateDuration, because it reads
        // all three along with timeout.
        halfTime = asInt(dict["soccer_halfTime"])
        overtime = asInt(dict["soccer_overtime"])

        timer.elapsedSeconds.intValue = asInt(dict["tempo"])
        updateDuration()

        // Time spent away is added back at 10 ticks per second since the saved date, so tempo 3000
        // saved 120 s ago becomes 4200. A negative result is clamped to 0, and the catch-up is
        // skipped while FirebaseSync.started is true.
        if (timer.isRunning == true) {
            val cal = Calendar.getInstance()
            val lastRun = cal.timeInMillis / 1000
            val timeGap = lastRun - asInt(dict["date"])
            val duration = asInt(dict["tempo"]) + timeGap * 10
            if (!FirebaseSync.started) {
                timer.elapsedSeconds.intValue = if (duration > 0) duration.toInt() else 0
            }
            timer.start()
        } else {
            timer.stop()
        }
    }

    fun updateDuration() {
        // The end point is added time plus the halves and overtime due by the end of the current
        // period. For example, halfTime 45, period 2 and timeout 2 give 1200 + 54000 = 55200.
        // Periods outside 1 to 4 leave tickCount unchanged.
        val timeoutDuration = timeout.value.intValue * 600
        when (clock.period.intValue) {
            1 -> timer.tickCount = timeoutDuration + halfTime * 600
            2 -> timer.tickCount = timeoutDuration + halfTime * 1200
            3 -> timer.tickCount = timeoutDuration + halfTime * 600 * 2 + overtime * 600
            4 -> timer.tickCount = timeoutDuration + halfTime * 600 * 2 + overtime * 600 * 2
        }
    }
}
