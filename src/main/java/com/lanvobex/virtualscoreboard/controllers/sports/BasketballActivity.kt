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
import buttons.ShotClockButton
import com.lanvobex.virtualscoreboard.R
import components.ExtraContent
import app.ads.ColorSettings
import app.ads.FirebaseSync
import app.ads.SportsConfig
import display.TimerDisplay
import helpers.onGameOver
import java.io.Serializable
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max
import model.Direction
import model.FoulCompetitor
import app.scoreboard.actions.ButtonType
import scoreboard.Timer2
import utils.intValueOf

/**
 * Activity dello scoreboard di Pallacanestro, che estende le funzionalità generiche di
 * ScoreboardActivity.
 */
class BasketballActivity : ScoreboardActivity() {

    val shotClockEnabled: MutableState<Boolean> = mutableStateOf(false)

    lateinit var leftPlayer: FoulCompetitor
    lateinit var rightPlayer: FoulCompetitor

    // Configuration parameters
    var quarterTime: Int = ((SportsConfig.settings["basketball"]!! as HashMap<*, *>)["basketball_quarterTime"]!! as Number).toInt()
    var overtime: Int = ((SportsConfig.settings["basketball"]!! as HashMap<*, *>)["basketball_overtime"]!! as Number).toInt()
    var numPeriods: Int = ((SportsConfig.settings["basketball"]!! as HashMap<*, *>)["basketball_numPeriods"]!! as Number).toInt()

    val shotClockTimer = Timer2()
    val shotClockButton2Seconds: Int = ((SportsConfig.settings["basketball"]!! as HashMap<*, *>)["basketball_shotclock_button2"]!! as Number).toInt()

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

        @Suppress("UNCHECKED_CAST")
        additionalState = SportsConfig.settings["basketball"]!! as HashMap<String, Any>

        // Inizializzo le liste degli extra
        eventLists.homeList = if (isShotClockEnabled()) mutableStateListOf() else mutableStateListOf(ButtonType.ShotClock)
        eventLists.awayList = mutableStateListOf(ButtonType.Edit, ButtonType.More)
        eventLists.extraList = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)

        teams.leftTeam = leftPlayer
        teams.rightTeam = rightPlayer
        teams.pointValues = intArrayOf(1, 2, 3)

        // Timer e aggiornamenti automatici
        timer.durationSeconds.intValue = quarterTime * 60 * 10
        timer.mode = Direction.Down
        timer.onStart = { onTimerStarted(timer) }
        timer.onStop = { onTimerFinished(timer) }
        timer.onTick = { kotlin.jvm.internal.l_2.w("SendDataToLive", W1.c_2.a(this)) }
        timer.initialize()

        // Periods are counted from 1, and numPeriods is the regulation limit.
        clock.count = mutableIntStateOf(1)
        clock.value = numPeriods

        // The period display's home/guest scores are bound to the foul counters, not to the
        // points.
        periodState.setTeamName(getString(R.string.default_Token))
        periodState.setHomeScore(leftPlayer.fouls)
        periodState.setGuestScore(rightPlayer.fouls)

        items = listOf(
            ButtonType.Edit, ButtonType.Live, ButtonType.ShotClock, ButtonType.Timeout,
            ButtonType.SwitchSides, ButtonType.Buzzer, ButtonType.Whistle, ButtonType.Reset
        )

        // Imposto lo shot clock
        shotClockTimer.durationSeconds.intValue = shotClockButton2Seconds * 10
        shotClockTimer.mode = Direction.Down
        shotClockTimer.onStart = { onTimerStarted(shotClockTimer) }
        shotClockTimer.onStop = { onTimerFinished(shotClockTimer) }
        shotClockTimer.onTick = { kotlin.jvm.internal.l_2.w("SendDataToLive", W1.c_2.a(this)) }
        shotClockTimer.initialize()

        // Android 13 (TIRAMISU) and later use the typed getSerializableExtra. Older versions use
        // the deprecated one. A value that is not a Map becomes null, so no restore happens.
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

        setContent { Content() }
    }

    @Composable
    fun Content() {
        ExtraContent { ShotClockControls() }
        ScoreboardScreen()
    }

    @Composable
    fun ShotClockControls() {
        Box {
            Column(modifier = Modifier.padding(16.dp)) {
                TimerDisplay(shotClockTimer, ColorSettings.timerColor.value, modifier = Modifier)
                Spacer(Modifier.weight(1f))
                Row {
                    val button1Seconds = ((SportsConfig.settings["basketball"]!! as HashMap<*, *>)["basketball_shotclock_button1"]!! as Number).toInt()
                    val button2Seconds = ((SportsConfig.settings["basketball"]!! as HashMap<*, *>)["basketball_shotclock_button2"]!! as Number).toInt()

                    // In modalità spettatore i pulsanti restano invisibili
                    ShotClockButton(
                        value = button1Seconds,
                        enabled = true,
                        modifier = Modifier.alpha(if (FirebaseSync.isViewer) 0.0f else 1.0f),
                        onClick = { shotClockTimer.durationSeconds.intValue = button1Seconds * 10 }
                    )
                    Spacer(Modifier.width(16.dp))
                    ShotClockButton(
                        value = button2Seconds,
                        enabled = true,
                        modifier = Modifier.alpha(if (FirebaseSync.isViewer) 0.0f else 1.0f),
                        onClick = { shotClockTimer.durationSeconds.intValue = button2Seconds * 10 }
                    )
                }
            }
        }
    }

    public override fun handleAction(type: ButtonType) {
        // Confronto per posizione del tipo di pulsante
        when (type.ordinal) {
            4 -> {
                shotClockTimer.adjust(false)
            }
            5 -> {
                shotClockTimer.adjust(true)
            }
            11 -> {
                shotClockEnabled.value = !isShotClockEnabled()

                // When the shot clock is on, the ShotClock button leaves the home list and
                // Buzzer/Whistle move from the extra list to the bonus list. When it is off, the
                // reverse applies.
                val shotClockButton = if (isShotClockEnabled()) listOf() else listOf(ButtonType.ShotClock)
                val auxButtons = if (isShotClockEnabled()) listOf() else listOf(ButtonType.Buzzer, ButtonType.Whistle)
                val bonusButtons = if (isShotClockEnabled()) listOf(ButtonType.Buzzer, ButtonType.Whistle) else listOf()

                eventLists.setLists(
                    shotClockButton,
                    extraList = auxButtons,
                    bonusList = bonusButtons
                )
                kotlin.jvm.internal.l_2.w("SendDataToLive", W1.c_2.a(this))
            }
            else -> {
                println("Nothing happens")
            }
        }
        super.handleAction(type)
    }

    override fun buildState(): Map<String, Any?> {
        // In a Kotlin map sum the later entries win, so additionalState overrides equal keys. It
        // also carries the basketball_* settings that restoreState reads back.
        return super.buildState() + mapOf(
            "tempo" to timer.durationSeconds.intValue,
            "quarto" to clock.count.intValue,
            "possession" to periodState.selected.intValue,
            "score1" to leftPlayer.score.intValue,
            "score2" to rightPlayer.score.intValue,
            "fouls1" to leftPlayer.fouls.intValue,
            "fouls2" to rightPlayer.fouls.intValue,
            "name1" to leftPlayer.name.value,
            "name2" to rightPlayer.name.value,
            "hasShotClock" to isShotClockEnabled(),
            "shotClock" to shotClockTimer.durationSeconds.intValue
        ) + additionalState
    }

    override fun shouldSaveState(): Boolean {
        // Saving is skipped for viewers and for an untouched game: full first-quarter time, period
        // 1 and a 0-0 score. quarterTime * 600 is the same value as quarterTime * 60 * 10 in
        // onCreate.
        return (!FirebaseSync.isViewer && !(timer.durationSeconds.intValue == quarterTime * 600 && clock.count.intValue == 1 && teams.firstTeam().score.intValue == 0 && teams.secondTeam().score.intValue == 0))
    }

    override fun subscribeToLive() {
        super.subscribeToLive()
        // In live mode every extra button list is emptied after the base subscription.
        eventLists.homeList.clear()
        eventLists.awayList.clear()
        eventLists.extraList.clear()
        eventLists.bonusList.clear()
    }

    override fun clearPreviousState() {
        super.clearPreviousState()
        timer.stop()
        shotClockTimer.stop()

        leftPlayer.score.intValue = 0
        leftPlayer.fouls.intValue = 0

        rightPlayer.score.intValue = 0
        rightPlayer.fouls.intValue = 0

        // Reset restores the configured quarter length and the button2 shot clock value, and
        // clears the possession selection.
        timer.durationSeconds.intValue = quarterTime * 600
        shotClockTimer.durationSeconds.intValue = shotClockButton2Seconds * 10

        clock.count.intValue = 1
        periodState.select(0)
    }

    override fun restoreState(dict: Map<String, Any>) {
        super.restoreState(dict)

        // The running flag is set first, because the branch at the end of this method reads it
        // back through isRunning.
        timer.setRunning(dict["isPlaying"] as? Boolean ?: false)

        shotClockEnabled.value = dict["hasShotClock"] as? Boolean ?: false

        clock.count.intValue = intValueOf(dict["quarto"])
        periodState.select(intValueOf(dict["possession"]))

        leftPlayer.name.value = dict["name1"] as? String ?: ""
        leftPlayer.score.intValue = intValueOf(dict["score1"])
        leftPlayer.fouls.intValue = intValueOf(dict["fouls1"])

        rightPlayer.name.value = dict["name2"] as? String ?: ""
        rightPlayer.score.intValue = intValueOf(dict["score2"])
        rightPlayer.fouls.intValue = intValueOf(dict["fouls2"])

        // Saved configuration replaces the values read from SportsConfig at construction.
        quarterTime = intValueOf(dict["basketball_quarterTime"])
        overtime = intValueOf(dict["basketball_overtime"])
        numPeriods = intValueOf(dict["basketball_numPeriods"])

        timer.durationSeconds.intValue = intValueOf(dict["tempo"])
        shotClockTimer.durationSeconds.intValue = intValueOf(dict["shotClock"])

        if (!FirebaseSync.isViewer) {
            eventLists.setLists(
                if (isShotClockEnabled()) mutableStateListOf() else mutableStateListOf(ButtonType.ShotClock)
            )
        }

        if (timer.isRunning()) {
            val calendarNow = Calendar.getInstance()
            val systemDate = calendarNow.timeInMillis / 1000 // In secondi
            // Wall-clock seconds since the saved "date", converted to tenths. For example, 30 s
            // elapsed gives 300, so a saved "tempo" of 6000 resumes at 5700. Results below zero
            // are clamped to 0.
            val timeDiff = (systemDate - intValueOf(dict["date"])) * 10
            val startSeconds = intValueOf(dict["tempo"]) - timeDiff
            val shotClockSeconds = intValueOf(dict["shotClock"]) - timeDiff

            // Viewers keep the received values unchanged, and only controllers apply the
            // elapsed-time correction.
            if (!FirebaseSync.isViewer) {
                timer.durationSeconds.intValue = max(startSeconds, 0L).toInt()
                if (isShotClockEnabled())
                    shotClockTimer.durationSeconds.intValue = max(shotClockSeconds, 0L).toInt()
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

    fun onTimerStarted(t2: Timer2) {
        if (t2 == timer) {
            // A shot clock left at 0 is reloaded before the game clock restarts it. The reload
            // happens even when the shot clock is disabled.
            if (shotClockTimer.durationSeconds.intValue == 0)
                shotClockTimer.durationSeconds.intValue = shotClockButton2Seconds * 10
            if (isShotClockEnabled())
                shotClockTimer.start()
        }
    }

    fun onTimerFinished(t2: Timer2) {
        // Expiry of a disabled shot clock is ignored. Otherwise either expiry stops both clocks,
        // so the game clock also halts when the shot clock runs out.
        if (t2 == timer || (t2 == shotClockTimer && isShotClockEnabled())) {
            shotClockTimer.stop()
            timer.stop()
            if (t2 == timer) {
                // A new period follows unless the last regulation period has ended with different
                // scores. A tie keeps adding periods, and every period past numPeriods gets
                // overtime length.
                if (clock.count.intValue < numPeriods || teams.firstTeam().score.intValue == teams.secondTeam().score.intValue)
                    // The period advance happens 3 s later on a java.util.Timer thread, not on the
                    // UI thread.
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            clock.count.intValue++
                            timer.durationSeconds.intValue =
                                if (clock.count.intValue > numPeriods) overtime * 600 else quarterTime * 600
                            shotClockTimer.durationSeconds.intValue = shotClockButton2Seconds * 10
                        }
                    }, 3000L)
                else {
                    showResults.value = true
                    onGameOver(this)
                }
            }
            else // t2 == shotClockTimer
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        shotClockTimer.durationSeconds.intValue = shotClockButton2Seconds * 10
                    }
                }, 3000L)
        }
        kotlin.jvm.internal.l_2.w("SendDataToLive", W1.c_2.a(this))
    }
}
