/*
 * Runs a 3x3 basketball scoreboard with a main game clock and a separate shot clock, both counting
 * down in tenths of a second and set up in onCreate from the configured sport properties before
 * the Compose screen is shown. Each clock's onStart callback goes to onTimerEnded and its onTick
 * to onTeamTimeout, which refill, start or stop the shot clock and sound the buzzer. Board state
 * is written as a map by buildState and read back by restoreState, which also winds running clocks
 * forward by the seconds since the saved "date". Most changes send a "SendDataToLive" local
 * broadcast.
 */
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
import app.score.ScoreboardActivity
import app.ads.ColorSettings
import app.ads.SportsConfig
import app.scoreboard.actions.ButtonType
import app.components.TimerText
import app.widgets.FeatureToggle
import app.scoreboard.actions.TimerViewModel
import app.scoreboard.actions.ItemListsViewModel
import model.Direction
import model.FoulCompetitor
import app.ads.PeriodEvent
import app.ads.SoundSettings
import app.ui.typography.AppTheme
import app.util.asInt as toIntOrZero
import java.io.Serializable
import app.util.runOnceAfter
import kotlin.concurrent.timerTask

class Basketball3x3Activity : ScoreboardActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		sport = "Basketball 3x3"
		// sport is assigned before super.onCreate, so it is already set while the base class runs
		// its own setup.
		super.onCreate(savedInstanceState)
		super.setupController()

		leftPlayer = FoulCompetitor(mutableStateOf(getString(R.string.default_player1)), mutableIntStateOf(0), mutableIntStateOf(0))
		rightPlayer = FoulCompetitor(mutableStateOf(getString(R.string.default_player2)), mutableIntStateOf(0), mutableIntStateOf(0))

		// The !! throws if the configuration has no "basketball3x3" entry; this map is also
		// appended to every saved state in buildState.
		pendingExtras = SportsConfig.sportProperties["basketball3x3"]!!
		// The ShotClock button sits in the home list only while the shot clock is off;
		// handleAction and restoreState rebuild the list by the same rule.
		eventLists.homeList = if (hasShotClock) mutableStateListOf() else mutableStateListOf(ButtonType.ShotClock)
		eventLists.awayList = mutableStateListOf(ButtonType.Edit, ButtonType.More)
		eventLists.extraList = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)
		teams.leftPlayer = leftPlayer
		teams.rightPlayer = rightPlayer
		teams.points = intArrayOf(1, 2)
		setTimeouts(numTimeouts)

		// Minutes become tenths of a second, e.g. a 10 minute game gives 10 * 600 = 6000.
		timer.elapsedSeconds.intValue = basketballTime * 600
		timer.mode = Direction.Down
		// The casts throw if a callback ever receives something other than a TimerViewModel.
		timer.onStart = { onTimerEnded(it as TimerViewModel) }
		timer.onTick = { onTeamTimeout(it as TimerViewModel) }
		timer.onStop = { LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("SendDataToLive")) }
		timer.loadElapsed()

		clock.period = mutableIntStateOf(1)
		periodState.teamName.value = getString(R.string.fouls)
		// The period panel shares the players' foul state objects, so a foul change shows there
		// without copying.
		periodState.homeScore = leftPlayer.fouls
		periodState.guestScore = rightPlayer.fouls

		items = listOf(
			ButtonType.Edit, ButtonType.Live, ButtonType.ShotClock, ButtonType.Timeout,
			ButtonType.SwitchSides, ButtonType.Buzzer, ButtonType.Whistle, ButtonType.Reset
		)
		// Seconds become tenths, e.g. a 12 second button value gives 120.
		shotClockState.elapsedSeconds.intValue = shotClockButton2 * 10
		shotClockState.mode = Direction.Down
		shotClockState.onStart = { onTimerEnded(it as TimerViewModel) }
		shotClockState.onTick = { onTeamTimeout(it as TimerViewModel) }
		shotClockState.onStop = { LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("SendDataToLive")) }
		shotClockState.loadElapsed()

		// From API 33 the typed overload of getSerializableExtra is used; anything that is not a
		// Map is ignored.
		val intentExtras =
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra("saveState") as? Map<*, *>
			else intent.getSerializableExtra("saveState", Serializable::class.java) as? Map<*, *>
		if (intentExtras != null) {
			@Suppress("UNCHECKED_CAST")
			restoreState(intentExtras as Map<String, Any>)
		}
		setContent { ScoreboardScreen() }
	}

	override fun handleAction(type: ButtonType) {
		when (type) {
			// Done resumes the shot clock and Edit pauses it; the base class still handles every
			// type afterwards.
			ButtonType.Done -> shotClockState.setPaused(false)
			ButtonType.Edit -> shotClockState.setPaused(true)
			ButtonType.ShotClock -> {
				// Toggling rebuilds the home list so the ShotClock button disappears while the
				// shot clock is on and reappears when it is off.
				hasShotClock = !hasShotClock
				ItemListsViewModel.setLists(eventLists, if (hasShotClock) emptyList() else listOf(ButtonType.ShotClock), null, null, null, 14)
				LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("SendDataToLive"))
			}
			else -> println("Nothing happens")
		}
		super.handleAction(type)
	}

	/**
	 * With Kotlin map plus, later maps replace earlier keys, so an entry in pendingExtras
	 * overrides the same key from this map or the base state.
	 */
	override fun buildState(): Map<String, Any?> =
		super.buildState() +
			mapOf(
				"tempo" to timer.elapsedSeconds.intValue,
				"quarto" to clock.period.intValue,
				"possession" to periodState.fouls.intValue,
				"score1" to leftPlayer.score.intValue,
				"score2" to rightPlayer.score.intValue,
				"fouls1" to leftPlayer.fouls.intValue,
				"fouls2" to rightPlayer.fouls.intValue,
				"name1" to leftPlayer.name.value,
				"name2" to rightPlayer.name.value,
				"hasShotClock" to hasShotClock,
				"shotClock" to shotClockState.elapsedSeconds.intValue,
				"shotClockIsPlaying" to shotClockState.isRunning(),
				"timeouts1" to leftTimeouts.intValue,
				"timeouts2" to rightTimeouts.intValue,
				"showShotClock" to showShotClock.value
			) +
			pendingExtras

	/**
	 * An untouched board (full clock, both scores 0) is not saved, and nothing is saved while live
	 * sync has started.
	 */
	override fun shouldSaveState(): Boolean =
		!FirebaseSync.started && (timer.elapsedSeconds.intValue != basketballTime * 600 || teams.leftPlayer.score.intValue != 0 || teams.rightPlayer.score.intValue != 0)

	override fun subscribeToLive() {
		super.subscribeToLive()
		// While live, every button list is emptied.
		ItemListsViewModel.setLists(eventLists, emptyList<ButtonType>(), emptyList<ButtonType>(), emptyList<ButtonType>(), emptyList<ButtonType>(), 0)
	}

	/**
	 * Scores and fouls go to zero, timeouts to the configured count and both clocks to their full
	 * values.
	 */
	override fun clearPreviousState() {
		super.clearPreviousState()
		timer.stop()
		shotClockState.stop()
		leftPlayer.score.intValue = 0
		leftPlayer.fouls.intValue = 0
		leftTimeouts.intValue = numTimeouts
		rightPlayer.score.intValue = 0
		rightPlayer.fouls.intValue = 0
		rightTimeouts.intValue = numTimeouts
		timer.elapsedSeconds.intValue = basketballTime * 600
		shotClockState.elapsedSeconds.intValue = shotClockButton2 * 10
		periodState.setFouls(0)
	}

	/**
	 * Acts only for the main clock: an empty shot clock is refilled, and it starts with the game
	 * clock when enabled and shown.
	 */
	fun onTimerEnded(timerState: TimerViewModel) {
		if (timerState == this.timer) {
			shotClockState.apply { if (elapsedSeconds.intValue == 0) elapsedSeconds.intValue = shotClockButton2 * 10 }
			if (hasShotClock && showShotClock.value) shotClockState.start()
		}
	}

	/**
	 * The main clock, or the shot clock while enabled, stops both clocks; the broadcast is sent
	 * even when neither case applies.
	 */
	fun onTeamTimeout(timerState: TimerViewModel) {
		if (timerState == this.timer || (timerState == shotClockState && hasShotClock)) {
			shotClockState.stop()
			this.timer.stop()
			if (timerState == this.timer) {
				// End of game time shows the overlay and plays the buzzer.
				showOverlay.value = true
				SoundSettings.playSoundOfType(PeriodEvent.Buzzer)
			} else {
				// An expired shot clock is refilled to its default three seconds later, leaving
				// the zero visible until then.
				timerTask { shotClockState.elapsedSeconds.intValue = shotClockButton2 * 10 }.runOnceAfter(3000L)
			}
		}

		LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("SendDataToLive"))
	}

	/**
	 * Missing or wrong-typed keys fall back to 0, false or an empty name; showShotClock alone
	 * defaults to true.
	 */
	override fun restoreState(dict: Map<String, Any?>) {
		super.restoreState(dict)
		timer.setRunning(dict["isPlaying"] as? Boolean ?: false)
		hasShotClock = dict["hasShotClock"] as? Boolean ?: false
		clock.period.intValue = toIntOrZero(dict["quarto"])
		periodState.setFouls(toIntOrZero(dict["possession"]))
		leftPlayer.name.value = dict["name1"] as? String ?: ""
		leftPlayer.score.intValue = toIntOrZero(dict["score1"])
		leftPlayer.fouls.intValue = toIntOrZero(dict["fouls1"])
		rightPlayer.name.value = dict["name2"] as? String ?: ""
		rightPlayer.score.intValue = toIntOrZero(dict["score2"])
		rightPlayer.fouls.intValue = toIntOrZero(dict["fouls2"])

		// These keys come from pendingExtras, which buildState appends to the saved map.
		basketballTime = toIntOrZero(dict["basketball3x3_time"])
		numTimeouts = toIntOrZero(dict["basketball3x3_numTimeouts"])
		setTimeouts(numTimeouts)
		// The saved counts replace the defaults set just above.
		leftTimeouts.intValue = toIntOrZero(dict["timeouts1"])
		rightTimeouts.intValue = toIntOrZero(dict["timeouts2"])
		timer.elapsedSeconds.intValue = toIntOrZero(dict["tempo"])

		shotClockState.elapsedSeconds.intValue = toIntOrZero(dict["shotClock"])
		showShotClock.value = dict["showShotClock"] as? Boolean ?: true

		if (!FirebaseSync.started) ItemListsViewModel.setLists(eventLists, if (hasShotClock) mutableStateListOf() else mutableStateListOf(ButtonType.ShotClock), null, null, null, 14)

		// Time elapsed since the state was saved, in tenths of a second
		if (timer.isRunning()) {
			// Whole seconds since the save, in tenths. With a saved tempo of 3000 and a save 25 s
			// ago, 3000 - 250 = 2750 remains; after more than 300 s it is clamped to 0.
			val elapsed = (Calendar.getInstance().timeInMillis / 1000 - toIntOrZero(dict["date"])) * 10
			// This local val shadows the timer property, hence this.timer below.
			val timer = toIntOrZero(dict["tempo"]) - elapsed
			// While live sync has started the value is not rewound, but the clock still starts.
			if (!FirebaseSync.started) this.timer.elapsedSeconds.intValue = if (timer > 0) timer.toInt() else 0
			this.timer.start()
		} else timer.stop()
		with(shotClockState) {
			if (isRunning()) {
				// Same rewind as the main clock, applied to the saved shot clock value.
				val elapsed = (Calendar.getInstance().timeInMillis / 1000 - toIntOrZero(dict["date"])) * 10
				val shotClock: Long = toIntOrZero(dict["shotClock"]) - elapsed
				if (!FirebaseSync.started) elapsedSeconds.intValue = if (shotClock > 0) shotClock.toInt() else 0
				start()
			} else stop()
		}
	}

	@Composable
	fun ScoreboardScreen() {
		// The shot clock panel is drawn first, then the base class content.
		AppTheme { ShotClockPanel() }
		content()
	}

	@Composable
	fun ShotClockPanel() {
		Box {
			Column(Modifier.padding(16.dp)) {
				TimerText(shotClockState, ColorSettings.text3Color.value, 48f, modifier = Modifier)
				Spacer(Modifier.weight(1f))
				Row {
					val context = LocalContext.current
					// Both button values are read from configuration on each composition; the !!
					// throws if a key is missing.
					val firstButton = (SportsConfig.sportProperties["basketball3x3"]!!["basketball3x3_shotclock_button1"]!! as Number).toInt()
					val secondButton = (SportsConfig.sportProperties["basketball3x3"]!!["basketball3x3_shotclock_button2"]!! as Number).toInt()
					// While live sync has started the button is invisible and disabled; a click
					// sets the shot clock to its value in tenths and notifies the live view.
					FeatureToggle(
						modifier = Modifier.alpha(if (FirebaseSync.started) 0f else 1f),
						value = firstButton,
						enabled = !FirebaseSync.started,
						selected = true,
						onClick = {
							shotClockState.elapsedSeconds.intValue = firstButton * 10
							LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
						}
					)
					Spacer(Modifier.width(16.dp))
					FeatureToggle(
						modifier = Modifier.alpha(if (FirebaseSync.started) 0f else 1f),
						value = secondButton,
						enabled = !FirebaseSync.started,
						selected = true,
						onClick = {
							shotClockState.elapsedSeconds.intValue = secondButton * 10
							LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
						}
					)
				}
			}
		}
	}

	private lateinit var leftPlayer: FoulCompetitor
	private lateinit var rightPlayer: FoulCompetitor
	/**
	 * Backed by Compose state, so screens reading it recompose when it is toggled.
	 */
	private var hasShotClock by mutableStateOf(false)
	/**
	 * A clock separate from the inherited timer; its callbacks are wired in onCreate.
	 */
	private val shotClockState = TimerViewModel()
	// Timeouts left to each team and whether the shot clock is shown; only this board keeps them
	private val leftTimeouts = mutableIntStateOf(0)
	private val rightTimeouts = mutableIntStateOf(0)
	private val showShotClock = mutableStateOf(true)

	/**
	 * Gives both teams the same number of remaining timeouts.
	 */
	private fun setTimeouts(count: Int) {
		leftTimeouts.intValue = count
		rightTimeouts.intValue = count
	}

	// Game time in minutes and shot clock in seconds; timers count in tenths of a second
	private var basketballTime: Int =
		(SportsConfig.sportProperties["basketball3x3"]!!["basketball3x3_time"]!! as Number).toInt()
	private var numTimeouts: Int =
		(SportsConfig.sportProperties["basketball3x3"]!!["basketball3x3_numTimeouts"]!! as Number).toInt()
	/**
	 * The default shot clock value, in seconds, used whenever the shot clock is refilled.
	 */
	private val shotClockButton2: Int =
		(SportsConfig.sportProperties["basketball3x3"]!!["basketball3x3_shotclock_button2"]!! as Number).toInt()
}
