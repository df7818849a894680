/*
 * Serves as the base for scoreboard screens. It owns the view models for teams, timer, clock,
 * period, event lists and timeout controller, plus flags for two dialogs and the timeout overlay.
 * handleAction maps button ordinals to state changes, and some of them send a SendDataToLive local
 * broadcast that liveReceiver hears only between onResume and onPause. onPause stores buildState
 * as JSON under previousState2, onResume passes it once to restoreState and deletes it, and
 * onDestroy hands it to SportsConfig and may prepend it to the saveState list.
 * FirebaseSync.started and ready carry live status across recreation through the instance bundle.
 */
package app.score

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.icu.util.Calendar
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.gson.Gson
import com.lanvobex.virtualscoreboard.MyApplication
import com.lanvobex.virtualscoreboard.helpers.`SharedPreferencesHelper$getPreviousState$type$1`
import app.ads.AdManager
import app.ads.FirebaseSync
import app.ads.SyncTask
import app.ads.PeriodEvent
import app.ads.PurchaseState
import app.ads.SoundSettings
import app.ads.SportsConfig
import app.util.runOnceAfter
import kotlin.random.Random
import listeners.ValueListener
import model.Direction
import receivers.ActivityReceiver
import app.scoreboard.actions.ScreenContent
import timeout.TimeoutViews
import app.scoreboard.actions.ButtonType
import ui.ClockViewModel
import ui.DialogContent
import app.scoreboard.actions.ItemListsViewModel
import app.scoreboard.actions.ScoreViewModel
import app.scoreboard.actions.ScoreboardViewModel
import app.scoreboard.actions.TimerHostViewModel
import app.scoreboard.actions.TimerViewModel
import widgets.Widgets

// region ScoreboardActivity
abstract class ScoreboardActivity : ComponentActivity() {
    var isTimeout = false
    var timeoutTime = 0
    /**
     * Random for each instance until restoreState replaces it (0 when the stored id is not a
     * number) or onCreate reads it back from the instance bundle.
     */
    var matchId: Int = Random.nextInt()
    /**
     * onCreate logs this value in the sport_open event, so a subclass must set it before calling
     * super.onCreate for it to appear there.
     */
    var sport = ""
    /**
     * The sport's settings from SportsConfig.sportProperties. Every buildState appends it last,
     * so the saved state carries the settings the match was played with.
     */
    var pendingExtras: Map<String, Any?> = HashMap()
    /** True once the match is over: nothing is saved any more, and set boards take no points. */
    val matchOver = mutableStateOf(false)
    var items: List<*> = emptyList<Any?>()
    /**
     * These three flags drive resultsDialog, dialog and the timeout panel, and each dialog is
     * composed only while its flag is true.
     */
    val showResults = mutableStateOf(false)
    val showDialog = mutableStateOf(false)
    val showOverlay = mutableStateOf(false)
    /**
     * Registered for SendDataToLive in onResume and unregistered in onPause, so this receiver gets
     * no broadcasts sent while the activity is paused.
     */
    val liveReceiver = ActivityReceiver(this, 3)
    val eventLists = ItemListsViewModel()
    val teams = ScoreboardViewModel()
    val timer = TimerViewModel()
    val clock = ClockViewModel()
    val periodState = ScoreViewModel()
    val controller = TimerHostViewModel()

    @Composable
    fun dialog() {
        val context = LocalContext.current
        if (showDialog.value) {
            // remember keyed on the activity keeps one callback object across recompositions.
            val onDismiss = remember(this) { DismissCallback(this, 0) }
            Widgets.ScoreDialog(
                0.9f,
                onDismiss,
                { DialogContent(6, this, context)() }
            )
        }
    }

    @Composable
    fun resultsDialog() {
        if (showResults.value) {
            val onDismiss = remember(this) { DismissCallback(this, 1) }
            Widgets.ScoreDialog(
                0.9f,
                onDismiss,
                { ScreenContent(this, 5)() }
            )
        }
    }

    @Composable
    fun content() {
        // Mask 0xe keeps bits 1 to 3, the receiver bits, since both dialogs take the same
        // this. Example: dirty 0b0111 becomes 0b0110, and bit 0 is dropped.
        // resultsDialog is composed before dialog. Each emits nothing while its flag is false.
        resultsDialog()
        dialog()
        val overlayState = showOverlay
        // Receives the showOverlay state object itself rather than its current value.
        TimeoutViews.TimeoutPanel(controller, overlayState)
    }

    /**
     * Dispatches on the ButtonType ordinal. Ordinals 4 and 5 leave and enter edit mode by setting
     * the same four flags to opposite values and swapping the button list. Ordinal 6 detaches the
     * live listener, schedules a DelayedTask after 1000 ms and finishes. Ordinal 8 marks live as
     * ready and opens the dialog, 9 and 13 show results and the overlay, 10 clears the saved
     * state, and 2 and 14 play sounds.
     */
    open fun handleAction(type: ButtonType) {
        val clockModel = clock
        val timerModel = timer
        val scoreModel = periodState
        val teamsModel = teams
        when (type.ordinal) {
            2 -> SoundSettings.playSoundOfType(PeriodEvent.Buzzer)
            4 -> {
                teamsModel.subtractMode.value = false
                timerModel.setPaused(false)
                clockModel.editMode.value = false
                scoreModel.proUser.value = false
                val list = listOf(ButtonType.Edit, ButtonType.More)
                ItemListsViewModel.setLists(eventLists, null, list, null, null, 0)
                // Leaving edit mode re-subscribes only when a live session has already started.
                if (FirebaseSync.started) {
                    subscribeToLive()
                }
            }
            5 -> {
                teamsModel.subtractMode.value = true
                timerModel.setPaused(true)
                clockModel.editMode.value = true
                scoreModel.proUser.value = true
                val list = listOf(ButtonType.Done)
                ItemListsViewModel.setLists(eventLists, null, list, null, null, 0)
            }
            6 -> {
                FirebaseSync.detachListener()
                DelayedTask().runOnceAfter(1000L)
                finish()
            }
            8 -> {
                FirebaseSync.ready = true
                setShowDialog(true)
            }
            9 -> showResults.value = true
            10 -> clearPreviousState()
            12 -> {
                // Swap both teams, their per-team values and the active side
                val leftName = teamsModel.leftPlayer.name.value
                val leftTeam = teamsModel.leftPlayer
                val rightName = teamsModel.rightPlayer.name.value
                leftTeam.name.value = rightName
                teamsModel.rightPlayer.name.value = leftName
                val leftScore = teamsModel.leftPlayer.score.intValue
                val leftScoreTeam = teamsModel.leftPlayer
                val rightScore = teamsModel.rightPlayer.score.intValue
                leftScoreTeam.score.intValue = rightScore
                teamsModel.rightPlayer.score.intValue = leftScore
                val leftValue = scoreModel.homeScore.intValue
                val leftState = scoreModel.homeScore
                val rightValue = scoreModel.guestScore.intValue
                leftState.intValue = rightValue
                scoreModel.guestScore.intValue = leftValue
                val side = scoreModel.fouls
                // Active side 1 becomes 2 and 2 becomes 1; any other value, such as 0, stays as it
                // is.
                if (side.intValue == 1) {
                    scoreModel.setFouls(2)
                } else if (side.intValue == 2) {
                    scoreModel.setFouls(1)
                }
            }
            13 -> showOverlay.value = true
            14 -> SoundSettings.playSoundOfType(PeriodEvent.Whistle)
            else -> return
        }
        val ordinal = type.ordinal
        // Only ordinals 4, 8, 10 and 12 notify the live receiver. Unhandled ordinals never get
        // here because of the early return above.
        if (ordinal == 4 || ordinal == 8 || ordinal == 10 || ordinal == 12) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("SendDataToLive"))
        }
    }

    open fun setupController() {
        val timeoutModel = controller
        val timeoutTimer = timeoutModel.timer
        // Mode and onTick are set here; the timeout panel starts the countdown when it opens, as a
        // countdown started at 0 would end on its first tick.
        timeoutTimer.mode = Direction.Down
        val callbackTimer = timeoutModel.timer
        callbackTimer.onTick = ScoreboardEventHandler(this, 0)
    }

    open fun buildState(): Map<String, Any?> {
        // A null pathId is stored as livestreamId -1, which restoreState takes as no live stream.
        val livestreamId = FirebaseSync.pathId
        // restoreState reads id, livestreamId, isTimeout and timeTimeout back from this map. The
        // timeout fields follow the overlay and its countdown.
        isTimeout = showOverlay.value
        timeoutTime = controller.timer.elapsedSeconds.intValue
        // date is timeInMillis divided by 1000 with truncation, so for example 5,999 ms gives 5.
        return mapOf(
            "id" to matchId,
            "sport" to sport,
            "isPlaying" to timer.isRunning(),
            "date" to Calendar.getInstance().timeInMillis / 1000,
            "livestreamId" to (livestreamId ?: -1),
            "isTimeout" to isTimeout,
            "timeTimeout" to timeoutTime
        )
    }

    /**
     * Defaults to no saving. onPause and onDestroy write state only when a subclass returns true.
     */
    open fun shouldSaveState(): Boolean = false

    open fun subscribeToLive() {
        // The four event lists are emptied before the new listener is attached.
        val lists = eventLists
        lists.homeList.clear()
        lists.awayList.clear()
        lists.extraList.clear()
        lists.bonusList.clear()
        val callback = ScoreboardEventHandler(this, 1)
        // The previous listener is detached first. The new one is always stored in
        // FirebaseSync.listener but registered only when a reference exists.
        FirebaseSync.detachListener()
        val listener = ValueListener(callback)
        FirebaseSync.listener = listener
        val reference = FirebaseSync.reference
        if (reference != null) {
            // Registers the value listener on the live reference
            reference.addValueEventListener(listener)
        }
    }

    open fun clearPreviousState() {
        // Resets the match-over flag and removes previousState2, so the next onResume finds
        // nothing to restore.
        matchOver.value = false
        val sharedPreferences = MyApplication.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        sharedPreferences.edit().remove("previousState2").apply()
    }

    fun setShowDialog(show: Boolean) {
        showDialog.value = show
    }

    open fun restoreState(dict: Map<String, Any?>) {
        // arrayOf(...).firstOrNull() yields the stored value itself. Gson reads JSON numbers in an
        // untyped map as Double, hence the Number check: 42.0 becomes 42, and a missing id becomes
        // 0.
        val id = arrayOf(dict["id"]).firstOrNull()
        matchId = if (id is Number) id.toInt() else 0
        val livestreamValue = arrayOf(dict["livestreamId"]).firstOrNull()
        val livestreamId = if (livestreamValue is Number) livestreamValue.toInt() else 0
        // The live reference is set up from the stored id only when no live session has started;
        // -1 skips this.
        if (livestreamId != -1 && !FirebaseSync.started) {
            FirebaseSync.ready = true
            FirebaseSync.pathId = livestreamId
            FirebaseSync.initReference()
        }
        // Timeout fields are applied only when isTimeout is stored as a Boolean. Otherwise the
        // overlay and countdown stay as they are.
        if ((dict["isTimeout"] as? Boolean) != null) {
            isTimeout = (dict["isTimeout"] as? Boolean) ?: false
            val timeValue = arrayOf(dict["timeTimeout"]).firstOrNull()
            val time = if (timeValue is Number) timeValue.toInt() else 0
            timeoutTime = time
            val overlay = showOverlay
            // A running timeout restores the elapsed seconds, hides controller.visible, shows the
            // overlay and returns early. Otherwise the overlay is hidden.
            if (isTimeout) {
                controller.timer.elapsedSeconds.intValue = time
                controller.visible.value = false
                overlay.value = true
                return
            }
            overlay.value = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate. Both system bar types are then hidden and
        // reappear only briefly on a swipe.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val currentWindow = window
        val decorView = window.decorView
        val insetsController = WindowInsetsControllerCompat(currentWindow, decorView)
        insetsController.hide(WindowInsetsCompat.Type.navigationBars())
        insetsController.hide(WindowInsetsCompat.Type.statusBars())
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        val sport = this.sport
        val firebaseAnalytics = Firebase.analytics
        val params = Bundle()
        params.putString("sport", sport)
        firebaseAnalytics.logEvent("sport_open", params)
        // The interstitial is shown only when ads are not removed and both the ad and a host
        // activity are found. SyncTask receives its full-screen callbacks.
        val activity = AdManager.findActivity(this)
        if (!PurchaseState.removeAds) {
            val interstitial = AdManager.interstitialAd
            if (interstitial != null && activity != null) {
                interstitial.setFullScreenContentCallback(SyncTask(this))
                AdManager.interstitialAd?.show(activity)
            }
        }
        // pathId is cleared on every create, and restoreState may set it again in onResume. When a
        // bundle is present, it restores the match id and both live flags written by
        // onSaveInstanceState.
        FirebaseSync.pathId = null
        if (savedInstanceState != null) {
            matchId = savedInstanceState.getInt("id")
            FirebaseSync.started = savedInstanceState.getBoolean("isWatchingLive")
            FirebaseSync.ready = savedInstanceState.getBoolean("isLivestreaming")
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Passing null removes every pending callback and message on the main handler.
        FirebaseSync.mainHandler.removeCallbacksAndMessages(null)
        val state = buildState()
        // updateSavedStates runs either way. The list is extended and written to saveState only
        // when saving is enabled and matchOver is false.
        val shouldSave = shouldSaveState() && !matchOver.value
        SportsConfig.updateSavedStates(state as MutableMap<String, Any>)
        if (shouldSave) {
            val savedStates = SportsConfig.savedStates
            val currentList = savedStates.value.toMutableList()
            // The new state is prepended at index 0, which keeps the list newest first.
            currentList.add(0, state)
            val prefs = MyApplication.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
            val json = Gson().toJson(currentList)
            prefs.edit().putString("saveState", json).apply()
            savedStates.value = currentList
        }
        FirebaseSync.started = false
        FirebaseSync.ready = false
    }

    final override fun onPause() {
        super.onPause()
        val receiver = liveReceiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        // The JSON written here is what onResume reads back and then deletes.
        if (shouldSaveState() && !matchOver.value && !FirebaseSync.started) {
            val prefs = MyApplication.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
            val json = Gson().toJson(buildState())
            prefs.edit().putString("previousState2", json).apply()
        }
    }

    final override fun onResume() {
        super.onResume()
        val appContext = MyApplication.context
        val prefs = appContext.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        // Gson returns null for a null string, so a missing previousState2 skips the restore.
        val previousState = Gson().fromJson<Map<String, Any?>>(
            prefs.getString("previousState2", null),
            `SharedPreferencesHelper$getPreviousState$type$1`().type
        )
        if (previousState != null) {
            restoreState(previousState)
            val prefs2 = MyApplication.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
            // Deleting the key after restoring makes each saved state apply at most once.
            prefs2.edit().remove("previousState2").apply()
        }
        if (FirebaseSync.started) {
            subscribeToLive()
        }
        val receiver = liveReceiver
        val filter = IntentFilter("SendDataToLive")
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
        // Keeps the screen on while the activity is resumed; onDestroy clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys match the ones onCreate reads back.
        outState.putInt("id", matchId)
        outState.putBoolean("isWatchingLive", FirebaseSync.started)
        outState.putBoolean("isLivestreaming", FirebaseSync.ready)
    }

    companion object {
        const val Some = 0
    }
}
// endregion
