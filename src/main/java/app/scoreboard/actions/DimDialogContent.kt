/*
 * Runs as a composable body inside a dialog. It reads the current View and casts that view's
 * parent to DialogWindowProvider, which throws ClassCastException outside a dialog window. It then
 * sets the window's dim amount and emits one layout node, writing its modifier, measure policy,
 * locals and key hash. Finally it invokes content with 0 and closes the node with p(true).
 */
package app.scoreboard.actions

import android.view.View
import androidx.compose.ui.ZIndexElement
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider

/**
 * Sets the dialog window's dim amount, then shows the content in a box on top.
 */
class DimDialogContent(
    val dimAmount: Float,
    val content: X.b_2,
) : (P.m_2, Int) -> Unit {

    override fun invoke(composer: P.m_2, changed: Int) {
        // When the low two bits of changed equal 2 and x() returns true, the whole body is
        // bypassed for L(), so the dim amount is not set again.
        if (changed and 3 == 2 && (composer as P.q_2).x()) {
            composer.L()
        } else {
            val composerImpl = composer as P.q_2
            val parent = (composerImpl.k(LocalView) as View).parent
            val dialogWindowProvider = parent as DialogWindowProvider
            dialogWindowProvider.window.setDimAmount(dimAmount)
            val modifier = androidx.compose.foundation.layout.a_2.k(
                androidx.compose.foundation.a_2.c(b0.o_2.a, i0.z_2.m, i0.U_2.a).i(ZIndexElement(10.0f)),
                8
            )
            val measurePolicy = u.p_2.e(b0.b_2.e, false)
            val compositeKeyHash = composerImpl.P_3
            val locals = composerImpl.m()
            val materialized = b0.a_2.c(composerImpl, modifier)
            val factory = A0.j_2.b
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(factory)
            } else {
                composerImpl.e0()
            }
            P.d_2.T(composerImpl, A0.j_2.f, measurePolicy)
            P.d_2.T(composerImpl, A0.j_2.e, locals)
            val setKeyHash = A0.j_2.i
            if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                kotlin.jvm.internal.l_2.r(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
            }
            P.d_2.T(composerImpl, A0.j_2.c, materialized)
            content.invoke(composerImpl, 0)
            composerImpl.p(true)
        }
    }
}
