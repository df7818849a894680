/*
 * Passes the scope to r.e1_2.d together with a PressHandler of kind 1 and a ScoreboardActions of
 * kind 1, which calls increment on the counter's score, broadcasts "SendDataToLive" and vibrates.
 * It suspends until that call completes.
 */
package app.scoreboard.actions

import android.content.Context
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import app.compose.ScoreCounterItem

class SendDataToLiveCoroutine(
    val controller: ScoreboardController,
    val counter: ScoreCounterItem,
    val state: P.h0_2,
    val context: Context,
) : suspend (u0.u_2) -> Unit {

    override suspend fun invoke(scope: u0.u_2) {
        val onPress = PressHandler(controller, counter, state, 1)
        val onTap = ScoreboardActions(1, counter, context)
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            r.e1_2.d(scope, onPress, onTap, continuation, 5)
        }
    }
}
