/*
 * Runs a basketball scoreboard screen on top of ScoreboardActivity, with a game clock and a
 * separate shot clock that can be switched on or off. Configuration values come from the
 * "basketball" map in SportsConfig, and they are saved and restored with the game state. onCreate
 * builds the competitors, button lists and both timers, then restores any saved state carried in
 * the launch intent. Timer callbacks lead to onTimerStarted and onTimerFinished, which keep the
 * two clocks in step and decide whether play goes on or the game ends. Time values are held in
 * tenths of a second throughout.
 */
package com.lanvobex.virtualscoreboard.controllers.sports

import android.icu.util.Calendar
import android.os.Build
import android.os.Bundle
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.scoreboard.actions.ItemListsViewModel
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import app.score.ScoreboardActivity
import app.widgets.FeatureToggle
import com.lanvobex.virtualscoreboard.R
import app.ui.typography.AppTheme
import app.scoreboard.ui.BasketballContentLambda
import app.scoreboard.ui.BasketballViewModelCallback
import app.ads.ColorSettings
import app.ads.FirebaseSync
import app.ads.SportsConfig
import app.components.TimerText
import app.scoreboard.ending.onGameEnded
import java.io.Serializable
import java.util.HashMap
import app.util.runOnceAfter
import app.scoreboard.ui.BasketballTimerTask
import kotlin.math.max
import model.Direction
import model.FoulCompetitor
import app.scoreboard.actions.ButtonType
import app.scoreboard.actions.TimerViewModel
import app.util.asInt as intValueOf

/**
 * Activity dello scoreboard di Pallacanestro, che estende le funzionalità generiche di
 * ScoreboardActivity.
 */
class BasketballActivity : ScoreboardActivity() {

    /**
     * Kept in a Compose MutableState so that UI reading it recomposes when handleAction or
     * restoreState flips it; it starts false.
     */
    val shotClockEnabled: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Assigned in onCreate; any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var leftPlayer: FoulCompetitor
    lateinit var rightPlayer: FoulCompetitor

    // Configuration parameters
    var quarterTime: Int = ((SportsConfig.sportProperties["basketball"]!! as HashMap<*, *>)["basketball_quarterTime"]!! as Number).toInt()
    /**
     * These three are vars because restoreState overwrites them from the saved keys of the same
     * names, which reach the saved map through pendingExtras.
     */
    var overtime: Int = ((SportsConfig.sportProperties["basketball"]!! as HashMap<*, *>)["basketball_overtime"]!! as Number).toInt()
    var numPeriods: Int = ((SportsConfig.sportProperties["basketball"]!! as HashMap<*, *>)["basketball_numPeriods"]!! as Number).toInt()

    /**
     * Separate from the inherited game timer, so the shot clock runs, pauses and resets on its
     * own.
     */
    val shotClockTimer = TimerViewModel()
    /**
     * Used as the shot clock's start and reset value, stored as seconds and multiplied by ten
     * wherever it is applied.
     */
    val shotClockButton2Seconds: Int = ((SportsConfig.sportProperties["basketball"]!! as HashMap<*, *>)["basketball_shotclock_button2"]!! as Number).toInt()

    /**
     * sport is assigned before super.onCreate, so it is already set when the base class runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Basketball"
        super.onCreate(savedInstanceState)
        super.setupController()

        // Inizializzo i team
        leftPlayer = FoulCompetitor(
            mutableStateOf(getString(R.string.default_player1)),
            mutableIntStateOf(0),
            mutableIntStateOf(0)
        )
        rightPlayer = FoulCompetitor(
            mutableStateOf(getString(R.string.default_player2)),
            mutableIntStateOf(0),
            mutableIntStateOf(0)
        )

        // The whole basketball config map is kept, and buildState appends it to every saved state,
        // so restoreState can read the configured durations back.
        @Suppress("UNCHECKED_CAST")
        pendingExtras = SportsConfig.sportProperties["basketball"]!!

        // Inizializzo le liste degli extra
        eventLists.homeList = if (isShotClockEnabled()) mutableStateListOf() else mutableStateListOf(ButtonType.ShotClock)
        // The home list was built while shotClockEnabled still held its false default, so it
        // always starts with the ShotClock button; restoreState rebuilds it from the saved flag.
        eventLists.awayList = mutableStateListOf(ButtonType.Edit, ButtonType.More)
        eventLists.extraList = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)

        teams.leftPlayer = leftPlayer
        teams.rightPlayer = rightPlayer
        teams.points = intArrayOf(1, 2, 3)

        // Timer e aggiornamenti automatici
        timer.elapsedSeconds.intValue = quarterTime * 60 * 10
        // The game clock counts down from quarterTime * 600 tenths; for example, a quarterTime of
        // 10 starts it at 6000.
        timer.mode = Direction.Down
        // Each timer passes itself to onTimerStarted, so one handler can tell the game clock from
        // the shot clock.
        timer.onStart = { onTimerStarted(timer) }
        timer.onStop = BasketballViewModelCallback(this, 1)
        timer.onTick = BasketballViewModelCallback(this, 2)
        timer.loadElapsed()

        // Play always begins in period 1 of numPeriods.
        clock.period = mutableIntStateOf(1)
        clock.periodCount = numPeriods

        periodState.setTeamName(getString(R.string.default_Token))
        // These assign the players' own foul state objects, so periodState reads and writes the
        // same counters as the competitors.
        periodState.homeScore = leftPlayer.fouls
        periodState.guestScore = rightPlayer.fouls

        items = listOf(
            ButtonType.Edit, ButtonType.Live, ButtonType.ShotClock, ButtonType.Timeout,
            ButtonType.SwitchSides, ButtonType.Buzzer, ButtonType.Whistle, ButtonType.Reset
        )

        // Imposto lo shot clock
        shotClockTimer.elapsedSeconds.intValue = shotClockButton2Seconds * 10
        // The shot clock starts full, for example at 240 tenths when the second button holds 24
        // seconds.
        shotClockTimer.mode = Direction.Down
        shotClockTimer.onStart = { onTimerStarted(shotClockTimer) }
        shotClockTimer.onStop = BasketballViewModelCallback(this, 4)
        shotClockTimer.onTick = BasketballViewModelCallback(this, 5)
        shotClockTimer.loadElapsed()

        // From API 33 the typed getSerializableExtra is used and the older form is deprecated; the
        // as? cast yields null for a missing or non-map extra, which skips the restore.
        val saveState = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            intent.getSerializableExtra("saveState") as? Map<String, Any>
        } else {
            @Suppress("UNCHECKED_CAST")
            intent.getSerializableExtra("saveState", Serializable::class.java) as? Map<String, Any>
        }

        // Ripristino lo stato salvato se trovato
        if (saveState != null) {
            restoreState(saveState)
        }

        // The UI is set only after any restore, so the first composition already shows the
        // restored values.
        setContent { Content() }
    }

    @Composable
    fun Content() {
        // The basketball layout is drawn inside AppTheme, while the inherited content() is called
        // outside it.
        AppTheme { BasketballContentLambda(this, 1)() }
        content()
    }

    @Composable
    fun ShotClockControls() {
        Box {
            Column(modifier = Modifier.padding(16.dp)) {
                // Shows the shot clock's remaining time at size 48 in the third text color.
                TimerText(shotClockTimer, ColorSettings.text3Color.value, 48f, modifier = Modifier)
                Spacer(Modifier.weight(1f))
                Row {
                    // Both values are read from config again on every recomposition, so they
                    // follow the current contents of SportsConfig.
                    val button1Seconds = ((SportsConfig.sportProperties["basketball"]!! as HashMap<*, *>)["basketball_shotclock_button1"]!! as Number).toInt()
                    val button2Seconds = ((SportsConfig.sportProperties["basketball"]!! as HashMap<*, *>)["basketball_shotclock_button2"]!! as Number).toInt()

                    // In modalità spettatore i pulsanti restano invisibili
                    FeatureToggle(
                        value = button1Seconds,
                        selected = true,
                        enabled = !FirebaseSync.started,
                        modifier = Modifier.alpha(if (FirebaseSync.started) 0.0f else 1.0f),
                        onClick = { shotClockTimer.elapsedSeconds.intValue = button1Seconds * 10 },
                        // Small enough to stay clear of Home's score buttons and fouls
                        size = 48.dp,
                    )
                    // Because the buttons are only made transparent, they still take their place
                    // in the row while live sync runs.
                    Spacer(Modifier.width(16.dp))
                    // Pressing a button resets the shot clock to its seconds times ten without
                    // starting or stopping it.
                    FeatureToggle(
                        value = button2Seconds,
                        selected = true,
                        enabled = !FirebaseSync.started,
                        modifier = Modifier.alpha(if (FirebaseSync.started) 0.0f else 1.0f),
                        onClick = { shotClockTimer.elapsedSeconds.intValue = button2Seconds * 10 },
                        size = 48.dp,
                    )
                }
            }
        }
    }

    /**
     * Branches on the enum ordinal, so a change in ButtonType's declaration order changes which
     * branch runs; super.handleAction always runs afterwards.
     */
    public override fun handleAction(type: ButtonType) {
        // Confronto per posizione del tipo di pulsante
        when (type.ordinal) {
            4 -> {
                shotClockTimer.setPaused(false)
            }
            5 -> {
                shotClockTimer.setPaused(true)
            }
            11 -> {
                // The flag is flipped first, so the calls to isShotClockEnabled below already see
                // the new value.
                shotClockEnabled.value = !isShotClockEnabled()

                // When enabled, the ShotClock button list is empty and Buzzer and Whistle go to
                // the bonus list; when disabled, ShotClock and the auxiliary Buzzer and Whistle
                // return and the bonus list is empty.
                val shotClockButton = if (isShotClockEnabled()) listOf() else listOf(ButtonType.ShotClock)
                val auxButtons = if (isShotClockEnabled()) listOf() else listOf(ButtonType.Buzzer, ButtonType.Whistle)
                val bonusButtons = if (isShotClockEnabled()) listOf(ButtonType.Buzzer, ButtonType.Whistle) else listOf()

                ItemListsViewModel.setLists(
                    eventLists, shotClockButton,
                    null, auxButtons,
                    bonusButtons, 2
                )
                // Tells any listener for SendDataToLive that the button layout changed.
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("SendDataToLive"))
            }
            else -> {
                println("Nothing happens")
            }
        }
        super.handleAction(type)
    }

    override fun buildState(): Map<String, Any?> {
        // Map addition lets later keys win, so a key in pendingExtras overrides one of the same
        // name from super or from this map.
        return super.buildState() + mapOf(
            "tempo" to timer.elapsedSeconds.intValue,
            "quarto" to clock.period.intValue,
            "possession" to periodState.fouls.intValue,
            "score1" to leftPlayer.score.intValue,
            "score2" to rightPlayer.score.intValue,
            "fouls1" to leftPlayer.fouls.intValue,
            "fouls2" to rightPlayer.fouls.intValue,
            "name1" to leftPlayer.name.value,
            "name2" to rightPlayer.name.value,
            "hasShotClock" to isShotClockEnabled(),
            "shotClock" to shotClockTimer.elapsedSeconds.intValue
        ) + pendingExtras
    }

    override fun shouldSaveState(): Boolean {
        // Saves only while live sync is off and the game has left its untouched start: full
        // first-quarter clock, period 1 and a 0–0 score. For example, 6000 tenths left with
        // quarterTime 10, period 1 and 0–0 means nothing is saved.
        return (!FirebaseSync.started && !(timer.elapsedSeconds.intValue == quarterTime * 600 && clock.period.intValue == 1 && teams.leftPlayer.score.intValue == 0 && teams.rightPlayer.score.intValue == 0))
    }

    override fun subscribeToLive() {
        super.subscribeToLive()
        // After subscribing, all four event lists are emptied, so no local buttons stay on screen.
        eventLists.homeList.clear()
        eventLists.awayList.clear()
        eventLists.extraList.clear()
        eventLists.bonusList.clear()
    }

    override fun clearPreviousState() {
        super.clearPreviousState()
        // Both timers are stopped before their values are reset, so no tick can write over the new
        // values.
        timer.stop()
        shotClockTimer.stop()

        leftPlayer.score.intValue = 0
        leftPlayer.fouls.intValue = 0

        rightPlayer.score.intValue = 0
        rightPlayer.fouls.intValue = 0

        // Returns to the same start values that onCreate sets: a full quarter, a full shot clock
        // and period 1.
        timer.elapsedSeconds.intValue = quarterTime * 600
        shotClockTimer.elapsedSeconds.intValue = shotClockButton2Seconds * 10

        clock.period.intValue = 1
        periodState.setFouls(0)
    }

    override fun restoreState(dict: Map<String, Any?>) {
        // The base state is restored first; the basketball fields then overwrite whatever it set.
        super.restoreState(dict)

        timer.setRunning(dict["isPlaying"] as? Boolean ?: false)

        // A missing or non-boolean entry turns the shot clock off.
        shotClockEnabled.value = dict["hasShotClock"] as? Boolean ?: false

        clock.period.intValue = intValueOf(dict["quarto"])
        periodState.setFouls(intValueOf(dict["possession"]))

        leftPlayer.name.value = dict["name1"] as? String ?: ""
        leftPlayer.score.intValue = intValueOf(dict["score1"])
        leftPlayer.fouls.intValue = intValueOf(dict["fouls1"])

        rightPlayer.name.value = dict["name2"] as? String ?: ""
        rightPlayer.score.intValue = intValueOf(dict["score2"])
        rightPlayer.fouls.intValue = intValueOf(dict["fouls2"])

        // The configured durations come from the saved map, overriding the values read from
        // SportsConfig at construction.
        quarterTime = intValueOf(dict["basketball_quarterTime"])
        overtime = intValueOf(dict["basketball_overtime"])
        numPeriods = intValueOf(dict["basketball_numPeriods"])

        timer.elapsedSeconds.intValue = intValueOf(dict["tempo"])
        shotClockTimer.elapsedSeconds.intValue = intValueOf(dict["shotClock"])

        if (!FirebaseSync.started) {
            // When not live, the home list is rebuilt from the restored flag, so it holds the
            // ShotClock button only while the shot clock is off.
            ItemListsViewModel.setLists(
                eventLists, if (isShotClockEnabled()) mutableStateListOf() else mutableStateListOf(ButtonType.ShotClock), null, null, null, 14
            )
        }

        // When the clock was running, the wall-clock seconds since the save are taken off both
        // clocks. For example, with tempo 3000 and a save 20 seconds ago, timeDiff is 200 and the
        // clock resumes at 2800; results below zero are clamped to 0.
        if (timer.isRunning()) {
            val calendarNow = Calendar.getInstance()
            val systemDate = calendarNow.timeInMillis / 1000 // In secondi
            val timeDiff = (systemDate - intValueOf(dict["date"])) * 10
            val startSeconds = intValueOf(dict["tempo"]) - timeDiff
            val shotClockSeconds = intValueOf(dict["shotClock"]) - timeDiff

            // While live sync runs, the clocks keep the saved values unchanged and only start
            // again.
            if (!FirebaseSync.started) {
                timer.elapsedSeconds.intValue = max(startSeconds, 0L).toInt()
                if (isShotClockEnabled())
                    shotClockTimer.elapsedSeconds.intValue = max(shotClockSeconds, 0L).toInt()
            }
            timer.start()
            if (isShotClockEnabled())
                shotClockTimer.start()
        } else {
            timer.stop()
            if (isShotClockEnabled())
                shotClockTimer.stop()
        }
    }

    fun isShotClockEnabled(): Boolean {
        return shotClockEnabled.value
    }

    /**
     * When the game clock starts, an expired shot clock is refilled to its default; it runs only
     * if enabled.
     */
    fun onTimerStarted(t2: TimerViewModel) {
        if (t2 == timer) {
            if (shotClockTimer.elapsedSeconds.intValue == 0)
                shotClockTimer.elapsedSeconds.intValue = shotClockButton2Seconds * 10
            if (isShotClockEnabled())
                shotClockTimer.start()
        }
    }

    /**
     * The game clock ending, or an enabled shot clock ending, stops both clocks. When the game
     * clock ends, play continues via a task after 3 seconds while periods remain or the score is
     * tied; for example, with 4 periods, period 4 and 80–80 the task is scheduled. Otherwise the
     * results are shown and the game ends.
     */
    fun onTimerFinished(t2: TimerViewModel) {
        if (t2 == timer || (t2 == shotClockTimer && isShotClockEnabled())) {
            shotClockTimer.stop()
            timer.stop()
            if (t2 == timer) {
                if (clock.period.intValue < numPeriods || teams.leftPlayer.score.intValue == teams.rightPlayer.score.intValue)
                    BasketballTimerTask(this, 0).runOnceAfter(3000L)
                else {
                    showResults.value = true
                    onGameEnded(this)
                }
            }
            else // t2 == shotClockTimer
                BasketballTimerTask(this, 1).runOnceAfter(3000L)
        }
        // The broadcast is sent on every call, even when the finishing timer is a disabled shot
        // clock.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("SendDataToLive"))
    }
}
