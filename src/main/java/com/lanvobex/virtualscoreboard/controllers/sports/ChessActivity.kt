package com.lanvobex.virtualscoreboard.controllers.sports

import app.score.ScoreboardActivity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.ads.ColorSettings
import config.LiveState
import config.Sound
import config.SoundManager
import app.ads.SportsConfig
import app.scoreboard.actions.ButtonType
import app.scoreboard.actions.TimerViewModel
import counters.PlayerCounter
import models.CountDirection
import theme.AppTheme
import utils.asInt

class ChessActivity : ScoreboardActivity() {
    private lateinit var topPlayer: PlayerCounter<MutableIntState>
    private lateinit var bottomPlayer: PlayerCounter<MutableIntState>


    /**
     * Whose clock runs on restore: 1 means the top clock, 2 means the bottom clock, and 0 (the
     * reset value) means neither.
     */
    private val currentTeam = mutableIntStateOf(0)
    private val controls = mutableStateListOf<ButtonType>(ButtonType.Reset, ButtonType.Edit, ButtonType.More)
    private val topStatus = mutableStateOf(ColorSettings.activeColor.value)
    private val bottomStatus = mutableStateOf(ColorSettings.activeColor.value)
    private val topTimer = TimerViewModel()
    private val bottomTimer = TimerViewModel()
    /**
     * Read once when the activity is constructed. This throws if the "chess" settings or their
     * "chess_time" entry is missing. restoreState later replaces it with the saved value.
     */
    private var chessTimeMinutes = (SportsConfig.settings["chess"]!!["chess_time"]!! as Number).toInt()

    // -------------------------------------------------------------------------
    // 1. LIFECYCLE / SETUP
    // -------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate() so the value is already set while the base class
        // creates itself.
        sport = "Chess"
        super.onCreate(savedInstanceState)

        setupController()
        topPlayer = PlayerCounter(mutableIntStateOf(0))
        bottomPlayer = PlayerCounter(mutableIntStateOf(0))

        pendingExtras = SportsConfig.settings["chess"]!!

        // Timer values are kept in tenths of a second
        topTimer.time.intValue = chessTimeMinutes*60*10
        topTimer.mode = CountDirection.Down
        topTimer.startSeconds = 1
        topTimer.autoRestart = false
        topTimer.onStart = { onTimerStart(topTimer) }
        topTimer.onStop = { onTimerPause(topTimer) }
        topTimer.onTick = { onTimerEnd(topTimer) }

        bottomTimer.time.intValue = chessTimeMinutes*60*10
        bottomTimer.mode = CountDirection.Down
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
        // The main timer counts as playing while either side's clock is running.
        mainTimer.setPlaying(topTimer.isRunning || bottomTimer.isRunning)
        when (timer) {
            topTimer -> {
                topStatus.setValue(ColorSettings.activeColor.value)
            }
            bottomTimer -> {
                bottomStatus.setValue(ColorSettings.activeColor.value)
            }
        }
    }

    private fun onTimerPause(timer: TimerViewModel) {
        mainTimer.setPlaying(true)
        when (timer) {
            topTimer -> {
                topStatus.setValue(ColorSettings.pausedColor.value)
            }
            bottomTimer -> {
                bottomStatus.setValue(ColorSettings.pausedColor.value)
            }
        }
    }

    private fun onTimerEnd(timer: TimerViewModel) {
        SoundManager.play(Sound.EndPeriod)
        timer.stop()
        timeUp.setValue(true)
        when (timer) {
            topTimer -> {
                topStatus.setValue(ColorSettings.finishedColor.value)
            }
            bottomTimer -> {
                bottomStatus.setValue(ColorSettings.finishedColor.value)
            }
        }
        kotlin.jvm.internal.l_2.w("SendDataToLive", W1.c_2.a(this))
    }

    // -------------------------------------------------------------------------
    // 8. MODES (TIMERS)
    // -------------------------------------------------------------------------

    override fun clearPreviousState() {
        // Both clocks are stopped before their time is reset to the full allowance, and turn and
        // scores go back to zero.
        topTimer.stop()
        bottomTimer.stop()
        timeUp.setValue(false)
        currentTeam.intValue = 0
        topTimer.time.intValue = chessTimeMinutes*60*10
        topPlayer.score.intValue = 0
        bottomTimer.time.intValue = chessTimeMinutes*60*10
        bottomPlayer.score.intValue = 0

    }

    override fun buildState(): Map<String, Any?> {
        // Map addition lets right-hand keys win, so any pendingExtras key overrides a same-named
        // key built above. time1 and time2 are in tenths of a second.
        return super.buildState() +
                mapOf(
                    "time1" to topTimer.time.value,
                    "time2" to bottomTimer.time.value,
                    "played1" to topPlayer.score.value,
                    "played2" to bottomPlayer.score.value,
                    "currentTeam" to currentTeam.value,
                ) + pendingExtras
    }

    override fun shouldSaveState(): Boolean {
        // Saved only when not connected live and at least one clock has moved off its full
        // allowance. Changed scores alone with untouched clocks are not saved.
        return !LiveState.isConnected &&
                (topTimer.time.value != chessTimeMinutes*60*10 ||
                        bottomTimer.time.value != chessTimeMinutes*60*10)
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        // A missing or non-Boolean "isPlaying" restores as not playing.
        mainTimer.setPlaying( dict["isPlaying"] as? Boolean ?: false )
        topTimer.time.intValue = dict["time1"].asInt()
        bottomTimer.time.intValue = dict["time2"].asInt()

        topPlayer.score.intValue = dict["played1"].asInt()
        bottomPlayer.score.intValue = dict["played2"].asInt()
        currentTeam.intValue = dict["currentTeam"].asInt()

        // chess_time comes back from the extras stored by buildState. The clock values were
        // restored separately just above.
        chessTimeMinutes = dict["chess_time"].asInt()

        // Only the clock of the side to move resumes. A currentTeam of 0 starts neither clock.
        if (mainTimer.isRunning) {
            when (currentTeam.value) {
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
            topTimer.stop()
            bottomTimer.stop()
            // Both clocks are stopped here, so a clock at zero is shown in the finished colour
            // right away.
            if (topTimer.time.value == 0) topStatus.setValue(ColorSettings.finishedColor.value)
            if (bottomTimer.time.value == 0) bottomStatus.setValue(ColorSettings.finishedColor.value)
        }
    }

    // -------------------------------------------------------------------------
    // 12. BUTTON HANDLERS (Controls)
    // -------------------------------------------------------------------------
    override fun handleAction(type: ButtonType) {
        // Edit pauses both clocks and leaves only the Done control. Done unpauses them, restores
        // the default controls and pushes the edit live if connected. super.handleAction runs
        // afterwards for every button type.
        when (type) {
            ButtonType.Done -> {
                topTimer.setPaused(false)
                bottomTimer.setPaused(false)
                controls.clear()
                controls.addAll(listOf(ButtonType.Reset, ButtonType.Edit, ButtonType.More))
                if (LiveState.isConnected) {
                    syncLiveState()
                }
            }
            ButtonType.Edit -> {
                topTimer.setPaused(true)
                bottomTimer.setPaused(true)
                controls.clear()
                controls.addAll(listOf(ButtonType.Done))
            }
            else -> {
                println("Nothing happens")
            }
        }
        super.handleAction(type)
    }

    // -------------------------------------------------------------------------
    // 13. COMPOSE UI CONTENT (ChessLayout)
    // -------------------------------------------------------------------------
    @Composable
    private fun Content() {
        AppTheme {
            ChessActivityContent(this)
        }
        CommonContent()
    }
}
