package com.lanvobex.virtualscoreboard.controllers.sports

import app.ads.FirebaseSync

import android.content.Intent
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanvobex.virtualscoreboard.R
import com.lanvobex.virtualscoreboard.controllers.scoreboard.ScoreboardActivity
import common.AppColors
import common.Settings
import components.Action
import components.ShotClockDisplay
import components.TimeButton
import components.TimerState
import model.Direction
import model.FoulsTeam
import sound.playBuzzer
import theme.AppTheme
import utils.toIntOrZero
import java.io.Serializable
import java.util.Timer
import kotlin.concurrent.schedule

class Basketball3x3Activity : ScoreboardActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		// Set before super.onCreate so the value is already in place while the base onCreate runs.
		sport = "Basketball 3x3"
		super.onCreate(savedInstanceState)
		super.setupWindow()

		leftPlayer = FoulsTeam(mutableStateOf(getString(R.string.team_1)), mutableIntStateOf(0), mutableIntStateOf(0))
		rightPlayer = FoulsTeam(mutableStateOf(getString(R.string.team_2)), mutableIntStateOf(0), mutableIntStateOf(0))

		extras = Settings.values["basketball3x3"]!!
		// The ShotClock action is offered in the extra menu only while the shot clock is off. The
		// same rule is applied on toggle and on restore.
		actionMenu.extraItems = if (hasShotClock) mutableStateListOf() else mutableStateListOf(Action.ShotClock)
		actionMenu.mainItems = mutableStateListOf(Action.Edit, Action.More)
		actionMenu.soundItems = mutableStateListOf(Action.Buzzer, Action.Whistle)
		teamsState.leftTeam = leftPlayer
		teamsState.rightTeam = rightPlayer
		teamsState.teamIds = intArrayOf(1, 2)
		teamsState.setTimeouts(numTimeouts)

		// Minutes to tenths of a second: a 10-minute setting gives 6000.
		timerState.time.intValue = basketballTime * 600
		timerState.direction = Direction.Down
		// When the game clock starts, onTimerEnded resets an expired shot clock and starts it if
		// it is enabled and visible.
		timerState.onStart = { onTimerEnded(it) }
		timerState.onFinish = { onTeamTimeout(it) }
		timerState.onUpdate = { LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("SendDataToLive")) }
		timerState.initialize()

		toggleState.counter = mutableIntStateOf(1)
		toggleState.minimum = 0
		possessionState.label.value = getString(R.string.fouls)
		possessionState.bindLeft(leftPlayer.fouls)
		possessionState.bindRight(rightPlayer.fouls)

		items = listOf(
			Action.Edit, Action.Live, Action.ShotClock, Action.Timeout,
			Action.SwitchSides, Action.Buzzer, Action.Whistle, Action.Reset
		)
		// Seconds to tenths: a 12-second button gives 120.
		shotClockState.time.intValue = shotClockButton2 * 10
		shotClockState.direction = Direction.Down
		shotClockState.onStart = { onTimerEnded(it) }
		shotClockState.onFinish = { onTeamTimeout(it) }
		shotClockState.onUpdate = { LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("SendDataToLive")) }
		shotClockState.initialize()

		val intentExtras =
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra("saveState") as? Map<*, *>
			else intent.getSerializableExtra("saveState", Serializable::class.java) as? Map<*, *>
		if (intentExtras != null) {
			@Suppress("UNCHECKED_CAST")
			restoreState(intentExtras as Map<String, Any>)
		}
		setContent { ScoreboardScreen() }
	}

	override fun handleAction(type: Action) {
		when (type) {
			Action.Timeout -> shotClockState.setActive(false)
			Action.Live -> shotClockState.setActive(true)
			Action.ShotClock -> {
				hasShotClock = !hasShotClock
				actionMenu.update(if (hasShotClock) emptyList() else listOf(Action.ShotClock))
				LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("SendDataToLive"))
			}
			else -> println("Nothing happens")
		}
		// The base handling runs after the sport-specific step for every action.
		super.handleAction(type)
	}

	/**
	 * Keys here must match those read in restoreState. With Map plus, later entries win, so extras
	 * overrides same-named keys.
	 */
	override val buildState: Map<String, Any?>
		get() = super.buildState +
			mapOf(
				"tempo" to timerState.time.intValue,
				"quarto" to toggleState.counter.intValue,
				"possession" to possessionState.possession.intValue,
				"score1" to leftPlayer.score.intValue,
				"score2" to rightPlayer.score.intValue,
				"fouls1" to leftPlayer.fouls.intValue,
				"fouls2" to rightPlayer.fouls.intValue,
				"name1" to leftPlayer.name.value,
				"name2" to rightPlayer.name.value,
				"hasShotClock" to hasShotClock,
				"shotClock" to shotClockState.time.intValue,
				"shotClockIsPlaying" to shotClockState.isRunning(),
				"timeouts1" to teamsState.leftTimeouts.count.intValue,
				"timeouts2" to teamsState.rightTimeouts.count.intValue,
				"showShotClock" to shotClockState.isVisible.value
			) +
			extras

	/**
	 * Only the controlling device saves, and only once the clock or a score has moved from the
	 * initial values.
	 */
	override val shouldSaveState: Boolean
		get() = !FirebaseSync.started && (timerState.time.intValue != basketballTime * 600 || teamsState.leftTeam.score.intValue != 0 || teamsState.rightTeam.score.intValue != 0)

	override fun refreshUi() {
		super.refreshUi()
		actionMenu.refresh()
	}

	override fun resetState() {
		super.resetState()
		timerState.stop()
		shotClockState.stop()
		leftPlayer.score.intValue = 0
		leftPlayer.fouls.intValue = 0
		teamsState.leftTimeouts.count.intValue = numTimeouts
		rightPlayer.score.intValue = 0
		rightPlayer.fouls.intValue = 0
		teamsState.rightTimeouts.count.intValue = numTimeouts
		timerState.time.intValue = basketballTime * 600
		shotClockState.time.intValue = shotClockButton2 * 10
		possessionState.changePossession(0)
	}

	fun onTimerEnded(timerState: TimerState) {
		if (timerState == this.timerState) {
			// The shot clock is reloaded only when it has run out; a partial count carries over.
			shotClockState.apply { if (time.intValue == 0) time.intValue = shotClockButton2 * 10 }
			if (hasShotClock && shotClockState.isVisible.value) shotClockState.start()
		}
	}

	/**
	 * Game clock expiry stops both clocks and sounds the buzzer. Shot clock expiry counts only
	 * while the shot clock is enabled; it stops both clocks and reloads the shot clock 3 s later
	 * on a background Timer thread. The live broadcast is sent in every case, even when neither
	 * clock applies.
	 */
	fun onTeamTimeout(timerState: TimerState) {
		if (timerState == this.timerState || (timerState == shotClockState && hasShotClock)) {
			shotClockState.stop()
			this.timerState.stop()
			if (timerState == this.timerState) {
				isTimeout.value = true
				playBuzzer(this)
			} else {
				Timer().schedule(3000L) { shotClockState.time.intValue = shotClockButton2 * 10 }
			}
		}

		LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("SendDataToLive"))
	}

	override fun restoreState(dict: Map<String, Any>) {
		super.restoreState(dict)
		timerState.setPlaying(dict["isPlaying"] as? Boolean ?: false)
		hasShotClock = dict["hasShotClock"] as? Boolean ?: false
		toggleState.counter.intValue = toIntOrZero(dict["quarto"])
		possessionState.changePossession(toIntOrZero(dict["possession"]))
		leftPlayer.name.value = dict["name1"] as? String ?: ""
		leftPlayer.score.intValue = toIntOrZero(dict["score1"])
		leftPlayer.fouls.intValue = toIntOrZero(dict["fouls1"])
		rightPlayer.name.value = dict["name2"] as? String ?: ""
		rightPlayer.score.intValue = toIntOrZero(dict["score2"])
		rightPlayer.fouls.intValue = toIntOrZero(dict["fouls2"])

		// Settings are taken from the saved state so that a later reset uses the saved game length
		// and timeout count.
		basketballTime = toIntOrZero(dict["basketball3x3_time"])
		numTimeouts = toIntOrZero(dict["basketball3x3_numTimeouts"])
		teamsState.setTimeouts(numTimeouts)
		// Saved counts are assigned after setTimeouts so that they are the final values.
		teamsState.leftTimeouts.count.intValue = toIntOrZero(dict["timeouts1"])
		teamsState.rightTimeouts.count.intValue = toIntOrZero(dict["timeouts2"])
		timerState.time.intValue = toIntOrZero(dict["tempo"])

		shotClockState.time.intValue = toIntOrZero(dict["shotClock"])
		// Older or partial states without this key show the shot clock.
		shotClockState.setVisible(dict["showShotClock"] as? Boolean ?: true)

		if (!FirebaseSync.started) actionMenu.update(if (hasShotClock) mutableStateListOf() else mutableStateListOf(Action.ShotClock))

		// Time elapsed since the state was saved, in tenths of a second
		if (timerState.isRunning()) {
			// Saved "date" is in whole seconds, so the elapsed seconds times 10 gives tenths. For
			// example, saved "tempo" 6000 with 30 s gone gives elapsed 300 and a remaining 5700;
			// anything below zero is clamped to 0.
			val elapsed = (Calendar.getInstance().timeInMillis / 1000 - toIntOrZero(dict["date"])) * 10
			val timer = toIntOrZero(dict["tempo"]) - elapsed
			// A viewer keeps the time it received and only resumes ticking; the controlling device
			// applies the catch-up.
			if (!FirebaseSync.started) timerState.time.intValue = if (timer > 0) timer.toInt() else 0
			timerState.start()
		} else timerState.stop()
		with(shotClockState) {
			if (isRunning()) {
				val elapsed = (Calendar.getInstance().timeInMillis / 1000 - toIntOrZero(dict["date"])) * 10
				// The same catch-up as the game clock, using the same saved "date".
				val shotClock: Long = toIntOrZero(dict["shotClock"]) - elapsed
				if (!FirebaseSync.started) time.intValue = if (shotClock > 0) shotClock.toInt() else 0
				start()
			} else stop()
		}
	}

	@Composable
	fun ScoreboardScreen() {
		AppTheme { ShotClockPanel() }
		Overlays()
	}

	@Composable
	fun ShotClockPanel() {
		Box {
			Column(Modifier.padding(16.dp)) {
				ShotClockDisplay(shotClockState, AppColors.accent.value, modifier = Modifier)
				Spacer(Modifier.weight(1f))
				Row {
					val context = LocalContext.current
					// Read from Settings on each composition, so a changed button setting shows
					// without restarting the activity.
					val firstButton = (Settings.values["basketball3x3"]!!["basketball3x3_shotclock_button1"]!! as Number).toInt()
					val secondButton = (Settings.values["basketball3x3"]!!["basketball3x3_shotclock_button2"]!! as Number).toInt()
					TimeButton(
						modifier = Modifier.alpha(if (FirebaseSync.started) 0f else 1f),
						seconds = firstButton,
						enabled = true,
						isShotClock = true,
						onLongClick = {
							if (shotClockState.isRunning()) shotClockState.stop() else shotClockState.start()
							LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
						},
						onClick = {
							shotClockState.time.intValue = firstButton * 10
							LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
						}
					)
					Spacer(Modifier.width(16.dp))
					TimeButton(
						modifier = Modifier.alpha(if (FirebaseSync.started) 0f else 1f),
						seconds = secondButton,
						enabled = true,
						isShotClock = true,
						onLongClick = {
							if (shotClockState.isRunning()) shotClockState.stop() else shotClockState.start()
							LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
						},
						onClick = {
							shotClockState.time.intValue = secondButton * 10
							LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
						}
					)
				}
			}
		}
	}

	private lateinit var leftPlayer: FoulsTeam
	private lateinit var rightPlayer: FoulsTeam
	private var hasShotClock by mutableStateOf(false)
	private val shotClockState = TimerState()

	// Game time in minutes and shot clock in seconds; timers count in tenths of a second
	private var basketballTime: Int =
		(Settings.values["basketball3x3"]!!["basketball3x3_time"]!! as Number).toInt()
	private var numTimeouts: Int =
		(Settings.values["basketball3x3"]!!["basketball3x3_numTimeouts"]!! as Number).toInt()
	private val shotClockButton2: Int =
		(Settings.values["basketball3x3"]!!["basketball3x3_shotclock_button2"]!! as Number).toInt()
}
