/*
 * Runs a boxing scoreboard with a countdown clock and a round counter. The clock starts at
 * boxingTime × 600 and counts down. When the saved clock was running, restoreState takes off the
 * wall-clock time passed since the saved "date", so the round keeps its pace while the screen was
 * gone. Button ordinals 4 and 5 resume or pause the clock as they switch the round section's edit
 * flag, and updateTitle rewrites the round title whenever the count changes. onCreate builds the
 * timer and counter before restoring any "saveState" intent extra, so saved values replace those
 * defaults.
 */
package com.lanvobex.virtualscoreboard.controllers.sports

import app.ads.FirebaseSync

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
import java.io.Serializable
import java.util.HashMap
import app.scoreboard.actions.ButtonType
import app.scoreboard.ui.BoxingScreen
import app.scoreboard.ui.BoxingViewModelCallback
import app.ui.typography.AppTheme
import app.util.asInt
import model.Direction
import score.PeriodCounter

class BoxingActivity : ScoreboardActivity() {

    /**
     * elapsedSeconds counts tenths of a second, since restoreState subtracts elapsed seconds times
     * 10. So boxingTime × 600 is boxingTime minutes; 3 gives 1800.
     */
    var boxingTime = (SportsConfig.sportProperties["boxing"]!!["boxing_time"]!! as Number).toInt()

    /**
     * The round counter: the round number, its title and the edit flag of the round section.
     */
    val buttonState = PeriodCounter()

    override fun handleAction(type: ButtonType) {
        super.handleAction(type)

        val custom = buttonState
        val timer = this.timer

        // Done and Edit (ordinals 4 and 5) also leave and enter the round section's edit mode
        when (type.ordinal) {
            4 -> {
                timer.setPaused(false)
                custom.isActive.value = false
            }
            5 -> {
                timer.setPaused(true)
                custom.isActive.value = true
            }
            else -> println("Nothing happens")
        }
    }

    override fun buildState(): Map<String, Any?> {
        val state = super.buildState()

        val dict = mapOf(
            "tempo" to timer.elapsedSeconds.intValue,
            "rounds" to buttonState.rounds.intValue
        )

        return (state + dict + pendingExtras)
    }

    /**
     * Nothing is saved while FirebaseSync.started. Otherwise a board is saved only once it differs
     * from a fresh one: with boxingTime 3, a clock at 1800 on round 1 is not saved, but 1799 or
     * round 2 is.
     */
    override fun shouldSaveState(): Boolean = !FirebaseSync.started && (timer.elapsedSeconds.intValue != boxingTime * 600 || buttonState.rounds.intValue != 1)

    override fun clearPreviousState() {
        super.clearPreviousState()

        timer.stop()
        timer.elapsedSeconds.intValue = boxingTime * 600
        buttonState.rounds.intValue = 1
        updateTitle()
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        // The running flag is set first because the elapsed-time catch-up below runs only when
        // timer.isRunning() is true.
        val isPlaying = dict["isPlaying"] as? Boolean ?: false
        timer.setRunning(isPlaying)

        buttonState.rounds.intValue = asInt(dict["rounds"])

        updateTitle()

        boxingTime = asInt(dict["boxing_time"])
        timer.elapsedSeconds.intValue = asInt(dict["tempo"])

        // Example: a tempo of 1800 saved at date 100 s and restored at 130 s gives a delta of 300
        // and a clock of 1500. A gap of 180 s or more ends at 0. While FirebaseSync.started, the
        // saved tempo set above is kept.
        if (timer.isRunning()) {
            val date = Calendar.getInstance()
            val currentDate = date.timeInMillis / 1000
            val savedDate = asInt(dict["date"])

            // Calcoliamo la differenza
            val delta = (currentDate - savedDate) * 10
            val newTimeInSeconds = asInt(dict["tempo"]) - delta

            // Questo impedisce di superare dallo 0 al -1
            if (!FirebaseSync.started) {
                timer.elapsedSeconds.intValue = if (newTimeInSeconds > 0L) newTimeInSeconds.toInt() else 0
            }

            timer.start()
        } else {
            timer.stop()
        }
    }

    @Composable
    fun renderScreen() {

        AppTheme {
            BoxingScreen(this)
        }

        // content() is composed after BoxingScreen and outside AppTheme.
        content()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Boxing"

        super.onCreate(savedInstanceState)

        super.setupController()

        pendingExtras = SportsConfig.sportProperties["boxing"]!! as HashMap<String, Any?>

        eventLists.homeList = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)
        eventLists.awayList = mutableStateListOf(ButtonType.Edit, ButtonType.More)

        /* Setup timer */
        timer.elapsedSeconds.intValue = boxingTime * 600
        timer.mode = Direction.Down
        timer.durationSeconds = 1
        // At the end of a round the clock stops and the next round is loaded after a rest.
        timer.onTick = BoxingViewModelCallback(this, 0)
        timer.loadElapsed()

        /* Setup rounds */
        val rounds = mutableIntStateOf(1)
        val counter = buttonState

        // The counter gets a fresh rounds state starting at 1. Its title must be created here
        // before updateTitle runs, since updateTitle dereferences it with !!.
        counter.rounds = rounds
        counter.minRounds = 0
        counter.title = mutableStateOf(getString(R.string.rounds) + " " + counter.rounds.intValue)
        counter.onChange = { updateTitle() }

        items = listOf(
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
