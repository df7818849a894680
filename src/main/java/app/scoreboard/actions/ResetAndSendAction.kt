package app.scoreboard.actions

import android.content.Context

class ResetAndSendAction(
    val action: () -> Unit,
    val state: P.h0_2<Boolean>,
    val context: Context,
    val mode: Int,
) : () -> Unit {
    /**
     * Both modes do the same thing. The state is cleared after the action runs and before the data
     * is sent.
     */
    override fun invoke() {
        when (mode) {
            0 -> {
                action()
                state.value = false
                kotlin.jvm.internal.l_2.w("SendDataToLive", W1.c_2.a(context))
                return
            }

            else -> {
                action()
                state.value = false
                kotlin.jvm.internal.l_2.w("SendDataToLive", W1.c_2.a(context))
                return
            }
        }
    }
}
