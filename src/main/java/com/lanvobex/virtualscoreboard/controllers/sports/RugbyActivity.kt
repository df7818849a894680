/*
 * Runs a rugby scoreboard screen on top of the shared scoreboard activity. onCreate builds two
 * competitors, hands them to the base class's teams and sets up a two-period countdown whose
 * length comes from the rugby entry of SportsConfig. State travels as a map: buildState writes the
 * period, remaining time, scores and names plus the rugby config extras, and restoreState reads
 * the same keys back, including from an intent extra at startup. If the timer was running at save
 * time, restoreState deducts the time that passed since the saved date. shouldSaveState skips
 * saving while FirebaseSync is started or while the match is still untouched.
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
import app.scoreboard.actions.ButtonType
import app.scoreboard.ui.RugbyScreenContent
import app.scoreboard.ui.RugbyViewModelCallback
import com.lanvobex.virtualscoreboard.R
import app.ads.FirebaseSync
import app.ads.SportsConfig
import model.Competitor
import model.Direction
import app.score.ScoreboardActivity
import app.ui.typography.AppTheme
import app.util.asInt
import java.io.Serializable

class RugbyActivity : ScoreboardActivity() {
    companion object {
        /**
         * Starting score for both sides, and the value shouldSaveState treats as "no score yet".
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Assigned only in onCreate, so buildState or restoreState called earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var leftPlayer: Competitor
    private lateinit var rightPlayer: Competitor

    /**
     * Read once from the rugby config at construction, where `!!` throws if the rugby entry is
     * missing; restoreState may later replace it with the saved value.
     */
    var periodTime =
        ((SportsConfig.sportProperties["rugby"]!!["rugby_periodTime"] as Number).toInt())
    var overtime =
        ((SportsConfig.sportProperties["rugby"]!!["rugby_overtime"] as Number).toInt())

    override fun buildState(): Map<String, Any?> {
        val savedState = super.buildState()
        // With Map plus, the right-hand map wins on duplicate keys, so pendingExtras overrides the
        // base and match entries.
        return savedState +  mapOf(
            "tempo" to timer.elapsedSeconds.value,
            "quarto" to clock.period.value,
            "score1" to leftPlayer.score.value,
            "score2" to rightPlayer.score.value,
            "name1" to leftPlayer.name.value,
            "name2" to rightPlayer.name.value,
        ) + pendingExtras
    }

    override fun shouldSaveState(): Boolean {
        // A fresh match has the full period left (periodTime * 600 timer units, e.g. 40 gives
        // 24000), is in period 1 and has both scores at 0; such a match is not worth saving.
        return (!FirebaseSync.started && !(
                timer.elapsedSeconds.value == periodTime * 10 * 60 &&
                        clock.period.value == 1 &&
                        teams.leftPlayer.score.value == DEFAULT_VALUE &&
                        teams.rightPlayer.score.value == DEFAULT_VALUE
                ))
    }

    override fun clearPreviousState() {
        super.clearPreviousState()
        timer.stop()
        leftPlayer.score.value = 0
        rightPlayer.score.value = 0
        // The timer counts ten units per second, so this refills a whole period.
        timer.elapsedSeconds.value = periodTime * 10 * 60
        clock.period.value = 1
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)


        // A missing or non-Boolean value counts as stopped, which sends control to the stop branch
        // below.
        timer.isRunning = dict["isPlaying"] as? Boolean ?: false
        clock.period.value = asInt(dict["quarto"])

        leftPlayer.name.value = dict["name1"] as? String ?: ""
        leftPlayer.score.value = asInt(dict["score1"])
        rightPlayer.name.value = dict["name2"] as? String ?: ""
        rightPlayer.score.value = asInt(dict["score2"])
        periodTime = asInt(dict["rugby_periodTime"])
        overtime = asInt(dict["rugby_overtime"])

        var tempoRestaurado = asInt(dict["tempo"])

        timer.elapsedSeconds.value = tempoRestaurado


        if (timer.isRunning) {
            // Dividing by 1000 gives whole seconds, the same unit as the saved date.
            val currentTimeMillis = Calendar.getInstance().timeInMillis / 1000
            val dateBeforeClose = asInt(dict["date"])

            // Calculate how much time was missed while the app was closed
            var diff = (currentTimeMillis - dateBeforeClose) * 10

            // Calculate the corrected elapsed time
            val correctedElapsedTime = tempoRestaurado - diff

            // Example: 24000 units saved and the app closed for 30 seconds gives a diff of 300,
            // leaving 23700; while FirebaseSync is started, the restored value is kept unchanged.
            if (!FirebaseSync.started) {
                // Ensure that the elapsed time is not negative
                timer.elapsedSeconds.value =
                    if (correctedElapsedTime > 0) correctedElapsedTime.toInt() else 0
            }

            // Continue the timer
            timer.start()
        } else {
            timer.stop()
        }
    }

    @Composable
    fun Content() {
        AppTheme {
            RugbyScreenContent(this, 1)()
        }
        content()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Rugby"
        super.onCreate(savedInstanceState)
        super.setupController()
        leftPlayer = Competitor(
            mutableStateOf(getString(R.string.name_default_0)),
            mutableIntStateOf(DEFAULT_VALUE)
        )
        rightPlayer = Competitor(
            mutableStateOf(getString(R.string.name_default_1)),
            mutableIntStateOf(DEFAULT_VALUE)
        )
        pendingExtras =
            SportsConfig.sportProperties["rugby"]!! // Coloca os extras na lista de estados pendentes

        // The players must already exist, because restoreState below writes through leftPlayer and
        // rightPlayer.
        eventLists.awayList =
            mutableStateListOf(ButtonType.Edit, ButtonType.More)
        eventLists.extraList = mutableStateListOf(
            ButtonType.Buzzer, ButtonType.Whistle
        )

        teams.leftPlayer = leftPlayer
        teams.rightPlayer = rightPlayer

        teams.points = intArrayOf(1, 2, 3, 5)

        timer.elapsedSeconds.value =
            periodTime * 10 * 60
        // Counts down from the full period set above.
        timer.mode = Direction.Down
        // Once the clock runs out, move on to the next period or end the match
        timer.onTick = RugbyViewModelCallback(this, 0)
        timer.loadElapsed()

        clock.period = mutableIntStateOf(1)
        clock.periodCount = 2

        items = listOf(
            ButtonType.Edit,
            ButtonType.Live,
            ButtonType.Timeout,
            ButtonType.SwitchSides,
            ButtonType.Buzzer,
            ButtonType.Whistle,
            ButtonType.Reset,
        )

        // The typed getSerializableExtra overload exists only from Android 13 (TIRAMISU), so older
        // versions use the deprecated untyped call.
        val intentState = (if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("saveState")
        } else {
            intent.getSerializableExtra("saveState", Serializable::class.java)
        })
        (intentState as? Map<String, Any>)?.let {
            // Runs last, so saved values overwrite the defaults set above, including the elapsed
            // time loaded by loadElapsed.
            restoreState(it)
        }

        // Configurar a UI com Compose
        setContent {
            Content()
        }
    }
}
