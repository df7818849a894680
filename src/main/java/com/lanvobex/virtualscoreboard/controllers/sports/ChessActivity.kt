/*
 * Runs a two-sided chess clock on top of the shared scoreboard activity. Each side has its own
 * count-down TimerViewModel, and its start, stop and tick callbacks feed back here to keep the
 * shared running flag, the per-side status colours and the match-over flag in step. The allowance
 * comes from the "chess" sport config in minutes and is stored on the clocks in tenths of a
 * second. buildState writes the saved state and restoreState reads it back, using currentTeam to
 * decide which clock resumes. The Edit and Done buttons switch between play and edit mode by
 * pausing and unpausing both clocks.
 */
package com.lanvobex.virtualscoreboard.controllers.sports

import app.ads.FirebaseSync

import app.score.ScoreboardActivity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ads.ColorSettings
import app.ads.PeriodEvent
import app.ads.SoundSettings
import app.ads.SportsConfig
import app.scoreboard.actions.ButtonType
import app.scoreboard.actions.TimerViewModel
import app.scoreboard.ui.ChessActivityContent
import counters.PlayerCounter
import model.Direction
import app.ui.typography.AppTheme
import app.util.asInt

class ChessActivity : ScoreboardActivity() {
    lateinit var topPlayer: PlayerCounter<MutableIntState>
    lateinit var bottomPlayer: PlayerCounter<MutableIntState>


    /**
     * Side to move, used by restoreState: 1 resumes the top clock, 2 the bottom one, and any other
     * value (0 after a reset) starts neither.
     */
    val currentTeam = mutableIntStateOf(0)
    /**
     * Buttons shown for the clocks; handleAction replaces this whole list, with Reset, Edit and
     * More in play mode and only Done in edit mode.
     */
    val controls = mutableStateListOf<ButtonType>(ButtonType.Reset, ButtonType.Edit, ButtonType.More)
    /**
     * Status colour per side: text2Color while that clock runs, text4Color once it is paused and
     * text3Color when it has ended.
     */
    val topStatus = mutableStateOf(ColorSettings.text2Color.value)
    val bottomStatus = mutableStateOf(ColorSettings.text2Color.value)
    val topTimer = TimerViewModel()
    val bottomTimer = TimerViewModel()
    /**
     * Edit mode: turn taps are ignored and each clock can be reset or given more time.
     */
    val isLocked = mutableStateOf(false)
    /**
     * Allowance in minutes, read from config at construction; restoreState replaces it with the
     * saved "chess_time", and later resets and shouldSaveState then compare against that value.
     */
    private var chessTimeMinutes = (SportsConfig.sportProperties["chess"]!!["chess_time"]!! as Number).toInt()

    // -------------------------------------------------------------------------
    // 1. LIFECYCLE / SETUP
    // -------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so it is already in place while the base class runs its own
        // onCreate.
        sport = "Chess"
        super.onCreate(savedInstanceState)

        setupController()
        topPlayer = PlayerCounter(mutableIntStateOf(0))
        bottomPlayer = PlayerCounter(mutableIntStateOf(0))

        // These config entries are appended to every saved map by buildState, which is how
        // "chess_time" reaches restoreState.
        pendingExtras = SportsConfig.sportProperties["chess"]!!

        // Timer values are kept in tenths of a second
        topTimer.elapsedSeconds.intValue = chessTimeMinutes*60*10
        // For example, a 10-minute allowance gives 10*60*10 = 6000 tenths, and the clock counts
        // down from there.
        topTimer.mode = Direction.Down
        topTimer.startSeconds = 1
        topTimer.autoRestart = false
        // Both clocks send their callbacks to the same three handlers, which branch on which
        // instance called them.
        topTimer.onStart = { onTimerStart(topTimer) }
        topTimer.onStop = { onTimerPause(topTimer) }
        topTimer.onTick = { onTimerEnd(topTimer) }

        bottomTimer.elapsedSeconds.intValue = chessTimeMinutes*60*10
        bottomTimer.mode = Direction.Down
        bottomTimer.startSeconds = 1
        bottomTimer.autoRestart = false
        bottomTimer.onStart = { onTimerStart(bottomTimer) }
        bottomTimer.onStop = { onTimerPause(bottomTimer) }
        bottomTimer.onTick = { onTimerEnd(bottomTimer) }
        items = listOf<ButtonType>(ButtonType.Edit, ButtonType.Live, ButtonType.Timeout, ButtonType.Buzzer, ButtonType.Whistle, ButtonType.Reset)
        setContent { Content() }
    }

    // -------------------------------------------------------------------------
    // 7. TIMER CALLBACKS
    // -------------------------------------------------------------------------
    private fun onTimerStart(timer: TimerViewModel) {
        // The shared scoreboard timer counts as running while either clock runs, so handing the
        // move from one clock to the other leaves it set.
        this.timer.setRunning(topTimer.isRunning() || bottomTimer.isRunning())
        when (timer) {
            topTimer -> {
                topStatus.value = ColorSettings.text2Color.value
            }
            bottomTimer -> {
                bottomStatus.value = ColorSettings.text2Color.value
            }
        }
    }

    private fun onTimerPause(timer: TimerViewModel) {
        // Same rule as in onTimerStart: the shared flag only drops once neither clock is running.
        this.timer.setRunning(topTimer.isRunning() || bottomTimer.isRunning())
        when (timer) {
            topTimer -> {
                topStatus.value = ColorSettings.text4Color.value
            }
            bottomTimer -> {
                bottomStatus.value = ColorSettings.text4Color.value
            }
        }
    }

    private fun onTimerEnd(timer: TimerViewModel) {
        // Ends the match for both sides: it plays a sound, stops this clock, sets matchOver and
        // gives this side the end colour.
        SoundSettings.playSoundOfType(PeriodEvent.EndPeriod)
        timer.stop()
        matchOver.value = true
        when (timer) {
            topTimer -> {
                topStatus.value = ColorSettings.text3Color.value
            }
            bottomTimer -> {
                bottomStatus.value = ColorSettings.text3Color.value
            }
        }
        // Tells local listeners to push the final state to the live view.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("SendDataToLive"))
    }

    // -------------------------------------------------------------------------
    // 8. MODES (TIMERS)
    // -------------------------------------------------------------------------

    /**
     * The edit button of a clock puts the board into edit mode, where each clock can be reset or
     * given more time.
     */
    fun openClockSettings(timer: TimerViewModel) {
        handleAction(ButtonType.Edit)
    }

    /**
     * One clock back to the full allowance, stopped.
     */
    fun resetClock(timer: TimerViewModel) {
        timer.stop()
        // Resets to the current allowance, which after a restore is the saved "chess_time" rather
        // than the config value.
        timer.elapsedSeconds.intValue = chessTimeMinutes*60*10
    }

    /**
     * One more minute on a clock.
     */
    fun adjustClock(timer: TimerViewModel) {
        // 600 tenths is one minute, so 3000 (5:00) becomes 3600 (6:00); the clock is neither
        // started nor stopped.
        timer.elapsedSeconds.intValue = timer.elapsedSeconds.intValue + 60*10
    }

    /**
     * Stops both clocks first so that no callback runs while the values are reset; each clock goes
     * back to the full allowance and each score to zero.
     */
    override fun clearPreviousState() {
        topTimer.stop()
        bottomTimer.stop()
        matchOver.value = false
        currentTeam.intValue = 0
        topTimer.elapsedSeconds.intValue = chessTimeMinutes*60*10
        topPlayer.score.intValue = 0
        bottomTimer.elapsedSeconds.intValue = chessTimeMinutes*60*10
        bottomPlayer.score.intValue = 0

    }

    override fun buildState(): Map<String, Any?> {
        // In Kotlin map addition later entries win, so a key in pendingExtras overrides the same
        // key from the base state or from this map.
        return super.buildState() +
                mapOf(
                    "time1" to topTimer.elapsedSeconds.intValue,
                    "time2" to bottomTimer.elapsedSeconds.intValue,
                    "played1" to topPlayer.score.intValue,
                    "played2" to bottomPlayer.score.intValue,
                    "currentTeam" to currentTeam.intValue,
                ) + pendingExtras
    }

    override fun shouldSaveState(): Boolean {
        // Saves only while FirebaseSync is not started and at least one clock has moved off the
        // full allowance; with 10 minutes, a top clock at 5990 and a bottom clock at 6000 is
        // enough.
        return !FirebaseSync.started &&
                (topTimer.elapsedSeconds.intValue != chessTimeMinutes*60*10 ||
                        bottomTimer.elapsedSeconds.intValue != chessTimeMinutes*60*10)
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        // The running flag comes from "isPlaying" and defaults to false when that key is absent or
        // not a Boolean.
        timer.setRunning( dict["isPlaying"] as? Boolean ?: false )
        topTimer.elapsedSeconds.intValue = asInt(dict["time1"])
        bottomTimer.elapsedSeconds.intValue = asInt(dict["time2"])

        topPlayer.score.intValue = asInt(dict["played1"])
        bottomPlayer.score.intValue = asInt(dict["played2"])
        currentTeam.intValue = asInt(dict["currentTeam"])

        // Read after the clock values, so it affects only later resets and the shouldSaveState
        // check, not the restored times.
        chessTimeMinutes = asInt(dict["chess_time"])

        if (timer.isRunning()) {
            // Restarts only the side to move: currentTeam 1 starts the top clock and stops the
            // bottom one, and 2 does the reverse.
            when (currentTeam.intValue) {
                1 -> {
                    bottomTimer.stop()
                    topTimer.start()
                }
                2 -> {
                    topTimer.stop()
                    bottomTimer.start()
                }
            }
        } else {
            // Paused restore: both clocks stop, and a clock already at zero gets the end colour,
            // since onTimerEnd will not run for it.
            topTimer.stop()
            bottomTimer.stop()
            if (topTimer.elapsedSeconds.intValue == 0) topStatus.value = ColorSettings.text3Color.value
            if (bottomTimer.elapsedSeconds.intValue == 0) bottomStatus.value = ColorSettings.text3Color.value
        }
    }

    // -------------------------------------------------------------------------
    // 12. BUTTON HANDLERS (Controls)
    // -------------------------------------------------------------------------
    override fun handleAction(type: ButtonType) {
        when (type) {
            // Done leaves edit mode: it unpauses both clocks, restores the play-mode buttons and
            // subscribes to live updates again if FirebaseSync is running.
            ButtonType.Done -> {
                isLocked.value = false
                topTimer.setPaused(false)
                bottomTimer.setPaused(false)
                controls.clear()
                controls.addAll(listOf(ButtonType.Reset, ButtonType.Edit, ButtonType.More))
                if (FirebaseSync.started) {
                    subscribeToLive()
                }
            }
            ButtonType.Edit -> {
                // Edit pauses both clocks so neither runs down while times are changed, and only
                // Done remains on screen.
                isLocked.value = true
                topTimer.setPaused(true)
                bottomTimer.setPaused(true)
                controls.clear()
                controls.addAll(listOf(ButtonType.Done))
            }
            else -> {
                println("Nothing happens")
            }
        }
        // Every button type, Done and Edit included, is also passed to the base handler after the
        // local handling.
        super.handleAction(type)
    }

    // -------------------------------------------------------------------------
    // 13. COMPOSE UI CONTENT (ChessLayout)
    // -------------------------------------------------------------------------
    @Composable
    fun Content() {
        AppTheme {
            ChessActivityContent(this)
        }
        // The base content is composed after the AppTheme block and outside it.
        content()
    }
}
