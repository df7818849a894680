package app.score

import analytics.AnalyticsProvider
import android.content.Context
import android.content.IntentFilter
import android.icu.util.Calendar
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.encoding.AppContextHolder
import com.lanvobex.virtualscoreboard.helpers.`SharedPreferencesHelper$getPreviousState$type$1`
import app.ads.AdManager
import app.ads.FirebaseSync
import helpers.InterstitialCallback
import app.ads.PurchaseState
import helpers.Sound
import helpers.SoundPlayer
import app.ads.SportsConfig
import java.util.Timer
import kotlin.random.Random
import listeners.ValueListener
import model.TimerDirection
import receivers.ActivityReceiver
import app.scoreboard.actions.ScreenContent
import timeout.TimeoutViews
import app.scoreboard.actions.ButtonType
import ui.ClockViewModel
import ui.DialogContent
import app.scoreboard.actions.ItemListsViewModel
import ui.ScoreState
import app.scoreboard.actions.ScoreViewModel
import app.scoreboard.actions.ScoreboardViewModel
import app.scoreboard.actions.TimerViewModel
import widgets.Widgets

// region ScoreboardActivity
abstract class ScoreboardActivity : c.o_2() {
    /**
     * Match state read by buildState and restoreState. matchId starts random and is replaced from
     * the saved bundle in onCreate or from a restored state.
     */
    var isTimeout = false
    var timeoutTime = 0
    var matchId: Int = Random.nextInt()
    var sport = ""
    var extraData = HashMap<Any?, Any?>()
    val isPlayingState = P.d_2.M(false, P.T_2.f)
    var items: List<*> = emptyList<Any?>()
    val showResults = P.d_2.M(false, P.T_2.f)
    val showDialog = P.d_2.M(false, P.T_2.f)
    val showOverlay = P.d_2.M(false, P.T_2.f)
    val liveReceiver = ActivityReceiver(this, 3)
    val eventLists = ItemListsViewModel()
    val teams = ScoreState()
    val timer = TimerViewModel()
    val clock = ClockViewModel()
    val periodState = ScoreViewModel()
    val controller = ScoreboardViewModel()

    fun dialog(composer: P.m_2, changed: Int) {
        val impl = composer as P.q_2
        impl.T(-1258033447)
        // Bits masked by 6 describe this receiver. When they are 0 they are filled in here: 4 when
        // impl.h(this) is true, else 2. With changed = 0 and impl.h(this) false, dirty is 2, and
        // if impl.x() is also true the body is skipped through impl.L().
        val dirty = if ((changed and 6) == 0) (if (impl.h(this)) 4 else 2) or changed else changed
        if ((dirty and 3) == 2 && impl.x()) {
            impl.L()
        } else {
            val context = impl.k(AndroidCompositionLocals_androidKt.b) as Context
            if (showDialog.value as Boolean) {
                impl.R(-2144885656)
                val changedInstance = impl.h(this)
                var remembered = impl.G()
                // A new DismissCallback is built only when impl.h(this) is true or the slot holds
                // P.l_2.a. Otherwise the stored callback is reused, so ScoreDialog gets the same
                // instance across runs.
                if (changedInstance || remembered === P.l_2.a) {
                    remembered = DismissCallback(this, 0)
                    impl.b0(remembered)
                }
                val onDismiss = remembered as () -> Unit
                impl.p(false)
                Widgets.ScoreDialog(
                    0.9f,
                    onDismiss,
                    X.c_2.c(1315778384, DialogContent(6, this, context), impl),
                    impl,
                    390
                )
            }
        }
        val scope = impl.r()
        if (scope != null) {
            // The original changed, not dirty, is handed on. The last argument 1 selects this
            // function, as 2 does resultsDialog and 0 does content.
            scope.d = RecomposeCallback(this, changed, 1)
        }
    }

    fun resultsDialog(composer: P.m_2, changed: Int) {
        val impl = composer as P.q_2
        impl.T(-1011750068)
        // Same skip rule and callback reuse as dialog. DismissCallback kind 1 serves the results
        // dialog.
        val dirty = if ((changed and 6) == 0) (if (impl.h(this)) 4 else 2) or changed else changed
        if ((dirty and 3) == 2 && impl.x()) {
            impl.L()
        } else if (showResults.value as Boolean) {
            impl.R(-546631247)
            val changedInstance = impl.h(this)
            var remembered = impl.G()
            if (changedInstance || remembered === P.l_2.a) {
                remembered = DismissCallback(this, 1)
                impl.b0(remembered)
            }
            val onDismiss = remembered as () -> Unit
            impl.p(false)
            Widgets.ScoreDialog(
                0.9f,
                onDismiss,
                X.c_2.c(151258243, ScreenContent(this, 5), impl),
                impl,
                390
            )
        }
        val scope = impl.r()
        if (scope != null) {
            scope.d = RecomposeCallback(this, changed, 2)
        }
    }

    fun content(composer: P.m_2, changed: Int) {
        val impl = composer as P.q_2
        impl.T(-1382748095)
        val dirty = if ((changed and 6) == 0) {
            (if (impl.h(this)) 4 else 2) or changed
        } else {
            changed
        }
        if ((dirty and 3) == 2 && impl.x()) {
            impl.L()
        } else {
            // Mask 0xe keeps bits 1 to 3, the receiver bits, since both dialogs take the same
            // this. Example: dirty 0b0111 becomes 0b0110, and bit 0 is dropped.
            val childChanged = dirty and 0xe
            // resultsDialog is composed before dialog. Each emits nothing while its flag is false.
            resultsDialog(impl, childChanged)
            dialog(impl, childChanged)
            val overlayState = showOverlay
            // The state holder is passed rather than its value, so the panel reads showOverlay
            // itself.
            TimeoutViews.TimeoutPanel(controller, overlayState, impl, 0)
        }
        val scope = impl.r()
        if (scope != null) {
            scope.d = RecomposeCallback(this, changed, 0)
        }
    }

    open fun handleAction(type: ButtonType) {
        val clockModel = clock
        val timerModel = timer
        val scoreModel = periodState
        val teamsModel = teams
        // Branches key on ButtonType ordinals, so reordering that enum changes which action runs.
        when (type.ordinal) {
            2 -> SoundPlayer.play(Sound.Buzzer)
            // Leaves edit mode for every model and resumes the timer. A live viewer is subscribed
            // again.
            4 -> {
                teamsModel.editMode.value = false
                timerModel.setPaused(false)
                clockModel.editMode.value = false
                scoreModel.editMode.value = false
                val list = listOf(ButtonType.Edit, ButtonType.More)
                eventLists.setLists(awayList = list)
                if (FirebaseSync.isWatchingLive) {
                    subscribeToLive()
                }
            }
            // Edit mode pauses the timer and leaves only Done on the away list.
            5 -> {
                teamsModel.editMode.value = true
                timerModel.setPaused(true)
                clockModel.editMode.value = true
                scoreModel.editMode.value = true
                val list = listOf(ButtonType.Done)
                eventLists.setLists(awayList = list)
            }
            // Listening stops before finish(). DelayedTask runs on a Timer thread one second
            // later, after finishing has begun.
            6 -> {
                FirebaseSync.stopListening()
                Timer().schedule(DelayedTask(), 1000L)
                finish()
            }
            8 -> {
                // The livestreaming flag is set before the dialog opens.
                FirebaseSync.isLivestreaming = true
                setShowDialog(true)
            }
            9 -> showResults.value = true
            10 -> clearPreviousState()
            12 -> {
                // Swap both teams, their per-team values and the active side
                val leftName = teamsModel.leftTeam().name.value as String
                val leftTeam = teamsModel.leftTeam()
                val rightName = teamsModel.rightTeam().name.value
                leftTeam.name.value = rightName
                teamsModel.rightTeam().name.value = leftName
                val leftScore = teamsModel.leftTeam().score.f()
                val leftScoreTeam = teamsModel.leftTeam()
                val rightScore = teamsModel.rightTeam().score.f()
                leftScoreTeam.score.g(rightScore)
                teamsModel.rightTeam().score.g(leftScore)
                val leftValue = (scoreModel.leftValue as P.e0_2).f()
                val leftState = scoreModel.leftValue
                val rightValue = (scoreModel.rightValue as P.e0_2).f()
                (leftState as P.e0_2).g(rightValue)
                (scoreModel.rightValue as P.e0_2).g(leftValue)
                val side = scoreModel.side
                // Only sides 1 and 2 are flipped. Any other side value stays as it is.
                if (side.f() == 1) {
                    scoreModel.setSide(2)
                } else if (side.f() == 2) {
                    scoreModel.setSide(1)
                }
            }
            13 -> showOverlay.value = true
            14 -> SoundPlayer.play(Sound.Whistle)
            else -> return
        }
        // Unmatched ordinals already returned above. Of the handled ones, 4, 8, 10 and 12 post
        // "SendDataToLive", the action liveReceiver listens for while resumed.
        val ordinal = type.ordinal
        if (ordinal == 4 || ordinal == 8 || ordinal == 10 || ordinal == 12) {
            kotlin.jvm.internal.l_2.w("SendDataToLive", W1.c_2.a(this))
        }
    }

    open fun setupController() {
        val timeoutModel = controller
        val timeoutTimer = timeoutModel.timer
        // Mode and onTick are set before start(), so the first tick already counts down and
        // reaches the listener.
        timeoutTimer.mode = TimerDirection.Down
        val callbackTimer = timeoutModel.timer
        callbackTimer.onTick = ActivityListener(this, 0)
        timeoutModel.timer.start()
    }

    open fun buildState(): Map<String, Any?> {
        val livestreamId = FirebaseSync.pathId
        // restoreState reads id, livestreamId, isTimeout and timeTimeout back from this map.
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
     * Defaults to false, so onPause and onDestroy persist nothing unless a subclass returns true.
     */
    open fun shouldSaveState(): Boolean = false

    open fun subscribeToLive() {
        // Lists are emptied before the new listener attaches, so only data from the live source
        // fills them.
        val lists = eventLists
        lists.homeList.clear()
        lists.awayList.clear()
        lists.extraList.clear()
        lists.bonusList.clear()
        val callback = ActivityListener(this, 1)
        // The previous listener is stopped before the new one is stored, leaving one active.
        FirebaseSync.stopListening()
        val listener = ValueListener(callback)
        FirebaseSync.listener = listener
        val reference = FirebaseSync.reference
        if (reference != null) {
            // Registers the value listener on the live reference
            val registration = registration.C_2(reference.a, listener, reference.a())
            val zombieManager = registration.G_2.b
            // All bookkeeping happens under the lock on zombieManager.a. The registration is filed
            // under itself and, when registration.f.b() is false, also under the key built from
            // registration.f.a. Each key's list is created on first use.
            synchronized(zombieManager.a) {
                var registrations = zombieManager.a.get(registration) as MutableList<Any?>?
                if (registrations == null) {
                    registrations = ArrayList()
                    zombieManager.a.put(registration, registrations)
                }
                registrations.add(registration)
                if (!registration.f.b()) {
                    val defaultRegistration = registration.a(z5.g_2.a(registration.f.a))
                    var defaultRegistrations = zombieManager.a.get(defaultRegistration) as MutableList<Any?>?
                    if (defaultRegistrations == null) {
                        defaultRegistrations = ArrayList()
                        zombieManager.a.put(defaultRegistration, defaultRegistrations)
                    }
                    defaultRegistrations.add(registration)
                }
                // c and b are set while the lock is still held, before the registration is queued
                // below.
                registration.c = true
                x5.k_2.c(!registration.a.get())
                x5.k_2.c(registration.b == null)
                registration.b = zombieManager
            }
            // Queued on reference.a only after the bookkeeping above is complete.
            reference.a.j(p5.j_2(reference, registration, 1))
        }
    }

    open fun clearPreviousState() {
        // Deleting previousState2 leaves onResume nothing to restore. apply() writes
        // asynchronously.
        isPlayingState.value = false
        val sharedPreferences = AppContextHolder.get().getSharedPreferences("prefs", Context.MODE_PRIVATE)
        j6.m_2()
        sharedPreferences.edit().remove("previousState2").apply()
    }

    fun setShowDialog(show: Boolean) {
        showDialog.value = show
    }

    open fun restoreState(dict: Map<String, Any?>) {
        // A missing or non-numeric id becomes 0.
        val id = arrayOf(dict["id"]).firstOrNull()
        matchId = if (id is Number) id.toInt() else 0
        val livestreamValue = arrayOf(dict["livestreamId"]).firstOrNull()
        val livestreamId = if (livestreamValue is Number) livestreamValue.toInt() else 0
        // Reconnects only for a saved id other than -1 and only when this device is not watching
        // live. pathId is set before reload().
        if (livestreamId != -1 && !FirebaseSync.isWatchingLive) {
            FirebaseSync.isLivestreaming = true
            FirebaseSync.pathId = livestreamId
            FirebaseSync.reload()
        }
        // Timeout fields apply only when isTimeout is a Boolean. Otherwise the overlay and timeout
        // values keep their current values.
        if ((dict["isTimeout"] as? Boolean) != null) {
            isTimeout = (dict["isTimeout"] as? Boolean) ?: false
            val timeValue = arrayOf(dict["timeTimeout"]).firstOrNull()
            val time = if (timeValue is Number) timeValue.toInt() else 0
            timeoutTime = time
            val overlay = showOverlay
            // A saved timeout loads its seconds into the controller timer, stops it and shows the
            // overlay. The return skips hiding it.
            if (isTimeout) {
                controller.timer.elapsedSeconds.g(time)
                controller.running.value = false
                overlay.value = true
                return
            }
            overlay.value = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        c.q_2.a(this)
        super.onCreate(savedInstanceState)
        q.b_2.m(window, false)
        val currentWindow = window
        val decorView = window.decorView
        val keyboardController = s3.k_2(decorView)
        val sdkInt = Build.VERSION.SDK_INT
        val insetsController: q.j_2
        // The insets controller is chosen by API level: 35 and up, 30 to 34, and older.
        if (sdkInt >= 35) {
            insetsController = x1.Z_2(currentWindow, keyboardController)
        } else if (sdkInt >= 30) {
            insetsController = x1.Y_2(currentWindow, keyboardController)
        } else {
            insetsController = x1.W_2(currentWindow, keyboardController)
        }
        insetsController.g(2)
        insetsController.g(1)
        insetsController.n()
        val sport = this.sport
        val firebaseAnalytics = AnalyticsProvider.get()
        val params = Bundle()
        params.putString("sport", sport)
        firebaseAnalytics.a.zzy("sport_open", params)
        val activity = AdManager.findActivity(this)
        // The interstitial shows only without ad removal and when both the ad and an activity
        // exist. The callback is attached before show().
        if (!PurchaseState.removeAds) {
            val interstitial = AdManager.interstitialAd
            if (interstitial != null && activity != null) {
                interstitial.setFullScreenContentCallback(InterstitialCallback(this))
                AdManager.interstitialAd?.show(activity)
            }
        }
        // Cleared on every creation, so buildState reports -1 until pathId is set again, for
        // example by restoreState.
        FirebaseSync.pathId = null
        // Restores the values onSaveInstanceState wrote under the same keys.
        if (savedInstanceState != null) {
            matchId = savedInstanceState.getInt("id")
            FirebaseSync.isWatchingLive = savedInstanceState.getBoolean("isWatchingLive")
            FirebaseSync.isLivestreaming = savedInstanceState.getBoolean("isLivestreaming")
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Pairs with addFlags in onResume.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // A null token removes every pending callback and message.
        FirebaseSync.mainHandler.removeCallbacksAndMessages(null)
        val state = buildState()
        // updateSavedStates runs either way. The list is extended and written to saveState only
        // when saving is enabled and isPlayingState is false.
        val shouldSave = shouldSaveState() && !(isPlayingState.value as Boolean)
        SportsConfig.updateSavedStates(state)
        if (shouldSave) {
            val savedStates = SportsConfig.savedStates
            val currentList = (savedStates.value as Collection<*>).toMutableList()
            // New states go to index 0, so the list is newest first. The in-memory value is
            // replaced after the write is queued.
            currentList.add(0, state)
            val prefs = AppContextHolder.get().getSharedPreferences("prefs", Context.MODE_PRIVATE)
            val json = j6.m_2().e(currentList)
            prefs.edit().putString("saveState", json).apply()
            savedStates.value = currentList
        }
        // Reset after the state is built, so the next screen starts without live flags. A
        // recreated activity gets them back from its bundle.
        FirebaseSync.isWatchingLive = false
        FirebaseSync.isLivestreaming = false
    }

    final override fun onPause() {
        super.onPause()
        val sender = W1.c_2.a(this)
        val receiver = liveReceiver
        // Reverses the onResume registration under the same sender.b lock. Every wrapper for
        // liveReceiver is marked d = true and removed from each action list, and an action whose
        // list empties is dropped.
        val receivers = sender.b
        synchronized(receivers) {
            val wrappers = sender.b.remove(receiver) as ArrayList<*>?
            if (wrappers != null) {
                for (i in wrappers.size - 1 downTo 0) {
                    val wrapper = wrappers[i] as W1.b_2
                    wrapper.d = true
                    for (j in 0 until wrapper.a.countActions()) {
                        val action = wrapper.a.getAction(j)
                        val filters = sender.c.get(action) as ArrayList<*>?
                        if (filters != null) {
                            // Walking backwards keeps removeAt(k) from skipping the next entry.
                            for (k in filters.size - 1 downTo 0) {
                                val info = filters[k] as W1.b_2
                                if (info.b === receiver) {
                                    info.d = true
                                    filters.removeAt(k)
                                }
                            }
                            if (filters.size <= 0) {
                                sender.c.remove(action)
                            }
                        }
                    }
                }
            }
        }
        // Saved only when enabled, not playing and not watching live. onResume reads
        // previousState2 back once.
        if (shouldSaveState() && !(isPlayingState.value as Boolean) && !FirebaseSync.isWatchingLive) {
            val prefs = AppContextHolder.get().getSharedPreferences("prefs", Context.MODE_PRIVATE)
            val json = j6.m_2().e(buildState())
            prefs.edit().putString("previousState2", json).apply()
        }
    }

    final override fun onResume() {
        super.onResume()
        val appContext = AppContextHolder.get()
        val prefs = appContext.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        val previousState = j6.m_2().b(
            prefs.getString("previousState2", null),
            `SharedPreferencesHelper$getPreviousState$type$1`().b
        ) as Map<String, Any?>?
        if (previousState != null) {
            // The entry is removed after restoring, so it is applied only once.
            restoreState(previousState)
            val prefs2 = AppContextHolder.get().getSharedPreferences("prefs", Context.MODE_PRIVATE)
            j6.m_2()
            prefs2.edit().remove("previousState2").apply()
        }
        // Resubscription happens before the receiver is registered.
        if (FirebaseSync.isWatchingLive) {
            subscribeToLive()
        }
        val sender = W1.c_2.a(this)
        val receiver = liveReceiver
        val filter = IntentFilter("SendDataToLive")
        // Each onResume adds one wrapper under liveReceiver and under each filter action. onPause
        // removes all of them, so registrations stay balanced.
        synchronized(sender.b) {
            val wrapper = W1.b_2(filter, receiver)
            var wrappers = sender.b.get(receiver) as ArrayList<Any?>?
            if (wrappers == null) {
                wrappers = ArrayList(1)
                sender.b.put(receiver, wrappers)
            }
            wrappers.add(wrapper)
            for (i in 0 until filter.countActions()) {
                val action = filter.getAction(i)
                var filters = sender.c.get(action) as ArrayList<Any?>?
                if (filters == null) {
                    filters = ArrayList(1)
                    sender.c.put(action, filters)
                }
                filters.add(wrapper)
            }
        }
        // The screen stays on only while resumed. onDestroy clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("id", matchId)
        outState.putBoolean("isWatchingLive", FirebaseSync.isWatchingLive)
        outState.putBoolean("isLivestreaming", FirebaseSync.isLivestreaming)
    }

    companion object {
        const val Some = 0
    }
}
// endregion
