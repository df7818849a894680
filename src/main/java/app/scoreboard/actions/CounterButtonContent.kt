/*
 * Renders a counter button's content in one of two ways. With no text, it builds a short label
 * from reversed, invert, hide and fontSize and sizes it from fontSizePx. With text, it places that
 * text inside a box whose width follows a resource flag. Both ways pick the text color the same
 * way from reversed and ColorSettings.button2Color.
 */
package app.scoreboard.actions

import app.ads.ColorSettings
import app.scoreboard.ui.ScreenMetrics

class CounterButtonContent(
    val text: String?,
    val reversed: Boolean,
    val invert: Boolean,
    val fontSize: Int,
    val hide: Boolean,
    val dark: Boolean,
    val fontSizePx: Float
) : (u.a0_2, P.m_2, Int) -> Unit {
    override fun invoke(scope: u.a0_2, composer: P.m_2, changed: Int) {
        // When changed masked by 0x11 equals 16 and x() returns true, L() replaces the whole body
        // and nothing below runs.
        if (changed and 0x11 == 16 && (composer as P.q_2).x()) {
            (composer as P.q_2).L()
        } else {
            if (text == null) {
                val composerImpl = composer as P.q_2
                composerImpl.R(-178265503)
                // reversed wins over invert: reversed with fontSize 3 gives "-3", or just "-" when
                // invert is also set. Without reversed, invert alone yields "+" whatever hide is.
                // Only when both are false does hide choose between the bare number "3" and the g
                // call.
                val defaultLabel = if (reversed) "-" + (if (!invert) fontSize.toString() else "")
                else if (invert) "+"
                else "" + (if (hide) fontSize.toString() else kotlin.jvm.internal.l_2.g(fontSize, "+"))
                val textColor = if (reversed) i0.z_2.g else q.j_2.e((ColorSettings.button2Color.value as i0.z_2).a)
                // Font size scales fontSizePx against ScreenMetrics.baseSize. If fontSizePx is
                // half of baseSize, dark gives 0.5 × 45 = 22.5 and otherwise 0.5 × 25 = 12.5.
                val factor = if (dark) 45f else 25f
                q4.g_2.a(
                    defaultLabel, U6.a_2.L(fontSizePx / ScreenMetrics.baseSize * factor, 4294967296L), null, textColor,
                    null, null, 0L, V0.g_2(3), 0L, 0, false, 0, null, composerImpl, 0, 32244
                )
                composerImpl.p(false)
            } else {
                val composerImpl = composer as P.q_2
                composerImpl.R(-177771053)
                val center = b0.b_2.e
                val modifier = b0.o_2.a
                // Wider box on devices flagged by the boolean resource
                val boxModifier = androidx.compose.foundation.layout.d_2.d(
                    androidx.compose.foundation.layout.d_2.o(
                        modifier,
                        if (kotlin.jvm.internal.l_2.y(2131034115)) 350f else 200f
                    ),
                    fontSizePx
                )
                val boxPolicy = u.p_2.e(center, false)
                val boxKeyHash = composerImpl.P_3
                val boxLocals = composerImpl.m()
                val boxMaterialized = b0.a_2.c(composerImpl, boxModifier)
                val nodeFactory = A0.j_2.b
                composerImpl.V()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.e0()
                }
                P.d_2.T(composerImpl, A0.j_2.f, boxPolicy)
                P.d_2.T(composerImpl, A0.j_2.e, boxLocals)
                val setKeyHash = A0.j_2.i
                // The key hash is written only when O is true or G() no longer matches the hash
                // read before V().
                if (composerImpl.O || composerImpl.G() != boxKeyHash) {
                    kotlin.jvm.internal.l_2.r(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                }
                P.d_2.T(composerImpl, A0.j_2.c, boxMaterialized)
                val textColor = if (reversed) i0.z_2.g else q.j_2.e((ColorSettings.button2Color.value as i0.z_2).a)
                // The same resource flag that widens the box also raises the text size from 25 to
                // 45.
                q4.g_2.a(
                    text, if (kotlin.jvm.internal.l_2.y(2131034115)) U6.a_2.E(45) else U6.a_2.E(25), null, textColor,
                    null, null, 0L, null, 0L, 0, false, 0, null, composerImpl, 0, 32756
                )
                composerImpl.p(true)
                composerImpl.p(false)
            }
        }
    }
}
