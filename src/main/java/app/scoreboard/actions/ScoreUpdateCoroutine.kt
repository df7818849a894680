/*
 * Builds a raising and a lowering VibrateAction for the same counter, an int state starting at -1
 * and two DragCallback(2) instances. It bundles them into a DragHandler and hands that with the
 * scope to r.J.d, suspending until that call finishes.
 */
package app.scoreboard.actions

import android.content.Context
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import app.compose.ScoreCounterItem
import app.input.DragHandler
import app.state.IntStateLambda
import app.ui.screens.DragCallback

class ScoreUpdateCoroutine(
    val counter: ScoreCounterItem,
    val context: Context,
) : suspend (u0.u_2) -> Unit {

    override suspend fun invoke(scope: u0.u_2) {
        val increment = VibrateAction(counter, context, 0)
        val decrement = VibrateAction(counter, context, 1)
        val dragState = P.d_2.K(-1)
        val callback = DragCallback(2)
        val secondCallback = DragCallback(2)
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            r.J.d(
                scope,
                DragHandler(dragState, secondCallback, callback, decrement, increment),
                IntStateLambda(dragState, 20),
                continuation,
                5
            )
        }
    }
}
