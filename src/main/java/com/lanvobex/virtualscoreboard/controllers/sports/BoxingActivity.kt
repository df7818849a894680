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
import app.ads.SportsConfig
import config.SyncStatus
import java.io.Serializable
import java.util.HashMap
import app.scoreboard.actions.ButtonType
import theme.AppTheme
import timing.Direction
import util.anyToInt

class BoxingActivity : ScoreboardActivity() {

    /**
     * startSeconds counts tenths of a second, since restoreState subtracts elapsed seconds times
     * 10. So boxingTime × 600 is boxingTime minutes; 3 gives 1800.
     */
    private var boxingTime = (SportsConfig.sportProperties["boxing"]!!["boxing_time"]!! as Number).toInt()

    override fun handleAction(type: ButtonType) {
        super.handleAction(type)

        val custom = buttonState
        val timer = this.timer

        // The button types at ordinals 4 and 5 stop and start the clock
        when (type.ordinal) {
            4 -> {
                timer.setRunning(false)
                custom.isActive.value = false
            }
            5 -> {
                timer.setRunning(true)
                custom.isActive.value = true
            }
            else -> println("Nothing happens")
        }
    }

    override fun buildState(): Map<String, Any?> {
        val state = super.buildState()

        val dict = mapOf(
            "tempo" to timer.startSeconds.intValue,
            "rounds" to buttonState.rounds.intValue
        )

        return (state + dict + pendingExtras)
    }

    /**
     * Nothing is saved during sync, or while clock and round still match a fresh bout at full time
     * and round 1.
     */
    override fun shouldSaveState(): Boolean = !SyncStatus.active && (timer.startSeconds.intValue != boxingTime * 600 || buttonState.rounds.intValue != 1)

    override fun clearPreviousState() {
        super.clearPreviousState()

        timer.stop()
        // These must stay equal to the defaults shouldSaveState checks, or a reset bout gets
        // saved.
        timer.startSeconds.intValue = boxingTime * 600
        buttonState.rounds.intValue = 1
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        val isPlaying = dict["isPlaying"] as? Boolean ?: false
        timer.setPaused(isPlaying)

        buttonState.rounds.intValue = anyToInt(dict["rounds"])

        updateTitle()

        boxingTime = anyToInt(dict["boxing_time"])
        timer.startSeconds.intValue = anyToInt(dict["tempo"])

        if (timer.isRunning()) {
            val date = Calendar.getInstance()
            val currentDate = date.timeInMillis / 1000
            val savedDate = anyToInt(dict["date"])

            // Calcoliamo la differenza
            val delta = (currentDate - savedDate) * 10
            // Example: tempo 1800 saved 30 s ago gives 1800 - 30 × 10 = 1500.
            val newTimeInSeconds = anyToInt(dict["tempo"]) - delta

            // Questo impedisce di superare dallo 0 al -1
            if (!SyncStatus.active) {
                // While syncing, the restored tempo is kept unchanged.
                timer.startSeconds.intValue = if (newTimeInSeconds > 0L) newTimeInSeconds.toInt() else 0
            }

            timer.start()
        } else {
            timer.stop()
        }
    }

    @Composable
    fun renderScreen() {

        AppTheme {
            Scoreboard()
        }

        renderOverlay()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Boxing"

        super.onCreate(savedInstanceState)

        super.setupController()

        pendingExtras = SportsConfig.sportProperties["boxing"]!! as HashMap<String, Any?>

        teams.homeList = mutableStateListOf(ButtonType.Edit, ButtonType.More)
        teams.awayList = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)

        /* Setup timer */
        timer.startSeconds.intValue = boxingTime * 600
        timer.direction = Direction.Down
        timer.durationSeconds = 1
        timer.onReset = { resetTimer() }
        timer.reset()

        /* Setup rounds */
        val rounds = mutableIntStateOf(1)
        val counter = buttonState

        counter.rounds = rounds
        counter.minRounds = 0
        // Must be set before restoreState runs, because updateTitle dereferences title with !!.
        counter.title = mutableStateOf(getString(R.string.rounds) + " " + counter.rounds.intValue)
        counter.onChange = { updateTitle() }

        actionButtons = listOf(
            ButtonType.Edit,
            ButtonType.Live,
            ButtonType.Timeout,
            ButtonType.Buzzer,
            ButtonType.Whistle,
            ButtonType.Reset
        )

        val restore: Map<String, Any?>?

        if (Build.VERSION.SDK_INT < 33) {
            @Suppress("DEPRECATION")
            restore = (intent.getSerializableExtra("saveState") as? Map<String, Any?>)
        } else {
            restore = (intent.getSerializableExtra("saveState", Serializable::class.java) as? Map<String, Any?>)
        }

        if (restore != null) {
            restoreState(restore)
        }

        setContent {
            renderScreen()
        }
    }

    fun updateTitle() {
        val counter = buttonState
        val rounds = counter.rounds

        counter.title!!.value = getString(R.string.rounds) + " " + rounds.intValue
    }
}
