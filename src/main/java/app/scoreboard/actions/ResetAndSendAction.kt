/*
 * Runs a caller-supplied action, then clears a Boolean Compose state and announces the change with
 * a local SendDataToLive broadcast. Both modes carry out these same three steps in the same order.
 */
package app.scoreboard.actions

import android.content.Intent
import android.os.VibrationEffect
import android.os.VibratorManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanvobex.virtualscoreboard.MyApplication
import android.content.Context
import androidx.compose.runtime.MutableState

class ResetAndSendAction(
    val action: () -> Unit,
    val state: MutableState<Boolean>,
    val context: Context,
    val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                // The action runs first, so anything it changes is already in place when the
                // broadcast goes out.
                action()
                state.value = false
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
                return
            }

            else -> {
                action()
                state.value = false
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
                return
            }
        }
    }
}
