/*
 * Handles the three tap targets of a chess clock, chosen by the index fixed at construction. Index
 * 0 ends the top player's turn, index 1 starts or stops the clock, and any other index ends the
 * bottom player's turn. Every branch does nothing while FirebaseSync.started is true, and the two
 * turn taps also require the activity not to be locked. After a change it sends a local
 * SendDataToLive broadcast and a 50 ms vibration.
 */
package app.scoreboard.ui

import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.lanvobex.virtualscoreboard.MyApplication
import com.lanvobex.virtualscoreboard.controllers.sports.ChessActivity

import app.ads.FirebaseSync

class ChessTurnClickHandler(
    private val activity: ChessActivity,
    private val index: Int
) : () -> Unit {

    // currentTeam: 0 = not started, 1 = top player's turn, 2 = bottom player's turn
    override fun invoke() {
        when (index) {
            0 -> {
                if (!FirebaseSync.started) {
                    if (!activity.isLocked.value) {
                        val turn = activity.currentTeam
                        // From the not-started state the top tap first claims the turn and then
                        // falls straight into the next check. A single tap from 0 therefore ends
                        // at 2 with the bottom clock running.
                        if (turn.intValue == 0) {
                            turn.intValue = 1
                        }
                        // When it is already the bottom player's turn (2) this tap changes
                        // nothing, so only the player whose clock runs can pass the turn.
                        if (turn.intValue == 1) {
                            turn.intValue = 2
                            activity.topTimer.stop()
                            activity.bottomTimer.start()

                            // One point is added for each turn the top player hands over.
                            val moves = activity.topPlayer.score
                            moves.intValue = moves.intValue + 1

                            // Sent only after the turn, timers and score have changed, so
                            // receivers see the new state.
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("SendDataToLive"))

                            // API 31 and later get the vibrator through VibratorManager; older
                            // versions use the vibrator service directly.
                            val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= 31) {
                                (MyApplication.instance.getSystemService("vibrator_manager") as VibratorManager).defaultVibrator
                            } else {
                                MyApplication.instance.getSystemService("vibrator") as Vibrator
                            }
                            // -1 is VibrationEffect.DEFAULT_AMPLITUDE, the device's default
                            // strength.
                            vibrator.vibrate(VibrationEffect.createOneShot(50L, -1))
                        }
                    }
                }
            }

            1 -> {
                if (!FirebaseSync.started) {
                    // The pause toggle ignores isLocked. Whether to stop or start depends on
                    // activity.timer, not on the two side timers.
                    val running = activity.timer.isRunning()
                    val bottomTimer = activity.bottomTimer
                    val topTimer = activity.topTimer
                    // Both clocks are stopped, so neither keeps running after a pause, whichever
                    // side was active.
                    if (running) {
                        topTimer.stop()
                        bottomTimer.stop()
                    } else if (activity.currentTeam.intValue == 1) {
                        // Resumes the top clock only when it is the top player's turn; a turn of 0
                        // or 2 resumes the bottom clock.
                        topTimer.start()
                    } else {
                        bottomTimer.start()
                    }

                    // Unlike the turn taps, this branch broadcasts and vibrates on every toggle
                    // that passes the sync check.
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("SendDataToLive"))

                    val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= 31) {
                        (MyApplication.instance.getSystemService("vibrator_manager") as VibratorManager).defaultVibrator
                    } else {
                        MyApplication.instance.getSystemService("vibrator") as Vibrator
                    }
                    vibrator.vibrate(VibrationEffect.createOneShot(50L, -1))
                }
            }

            else -> {
                if (!FirebaseSync.started) {
                    if (!activity.isLocked.value) {
                        val turn = activity.currentTeam
                        // Mirror of index 0: from 0 the bottom tap claims the turn and passes it
                        // at once, leaving 1 with the top clock running.
                        if (turn.intValue == 0) {
                            turn.intValue = 2
                        }
                        if (turn.intValue == 2) {
                            turn.intValue = 1
                            activity.bottomTimer.stop()
                            activity.topTimer.start()

                            // The bottom player's score gains one for each handed-over turn.
                            val moves = activity.bottomPlayer.score
                            moves.intValue = moves.intValue + 1

                            LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("SendDataToLive"))

                            val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= 31) {
                                (MyApplication.instance.getSystemService("vibrator_manager") as VibratorManager).defaultVibrator
                            } else {
                                MyApplication.instance.getSystemService("vibrator") as Vibrator
                            }
                            vibrator.vibrate(VibrationEffect.createOneShot(50L, -1))
                        }
                    }
                }
            }
        }
    }
}
