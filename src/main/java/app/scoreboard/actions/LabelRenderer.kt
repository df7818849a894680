package app.scoreboard.actions

import L.f1_2
import android.content.Context
import headers.SectionHeaders
import text.LabeledText

/**
 * Composable content for buttons, text buttons and sticky headers; [index] selects the label to draw.
 * Each branch skips its content when the composer reports that nothing changed.
 */
class LabelRenderer(
    val context: Context,
    val index: Int
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * p3 must be a Number. p1 must match the branch's cast (v.b_2 for indices 6 to 9, u.a0_2
     * otherwise), or the call throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Indices 0 and 1 draw the same label. Any index outside 0 to 10, including negatives,
        // falls through to the else branch.
        when (index) {
            0 -> {
                p1 as u.a0_2
                val composer = p2 as P.m_2
                // The mask keeps bits 0 and 4. It equals 16 only when bit 4 is set and bit 0 is
                // clear, so 16 and 48 qualify but 0 and 17 do not. Because && short-circuits, x()
                // is queried only in that case.
                if (((p3 as Number).toInt() and 0x11) == 16 && (composer as P.q_2).x()) {
                    composer.L()
                } else {
                    LabeledText.showLabeledText(context.getString(2131689589), U6.a_2.E(20), null, i0.z_2.b, O0.G_2.w, null, 0L, null, 0L, 0, false, 0, null, composer, 199728, 32724)
                }
            }
            1 -> {
                p1 as u.a0_2
                val composer = p2 as P.m_2
                if (((p3 as Number).toInt() and 0x11) == 16 && (composer as P.q_2).x()) {
                    composer.L()
                } else {
                    LabeledText.showLabeledText(context.getString(2131689589), U6.a_2.E(20), null, i0.z_2.b, O0.G_2.w, null, 0L, null, 0L, 0, false, 0, null, composer, 199728, 32724)
                }
            }
            2 -> {
                p1 as u.a0_2
                val composer = p2 as P.m_2
                if (((p3 as Number).toInt() and 0x11) == 16 && (composer as P.q_2).x()) {
                    composer.L()
                } else {
                    LabeledText.showLabeledText(context.getString(2131689786), U6.a_2.E(20), null, i0.z_2.b, O0.G_2.w, null, 0L, null, 0L, 0, false, 0, null, composer, 199728, 32724)
                }
            }
            3 -> {
                p1 as u.a0_2
                val composer = p2 as P.m_2
                if (((p3 as Number).toInt() and 0x11) == 16 && (composer as P.q_2).x()) {
                    composer.L()
                } else {
                    LabeledText.showLabeledText(context.getString(2131689727), U6.a_2.E(20), null, i0.z_2.b, O0.G_2.w, null, 0L, null, 0L, 0, false, 0, null, composer, 199728, 32724)
                }
            }
            4 -> {
                p1 as u.a0_2
                val composer = p2 as P.m_2
                if (((p3 as Number).toInt() and 0x11) == 16 && (composer as P.q_2).x()) {
                    composer.L()
                } else {
                    // f1_2.b takes the size as its fourth argument, while showLabeledText takes it
                    // second, so the argument lists are not interchangeable.
                    f1_2.b(context.getString(2131689592), null, i0.z_2.b, U6.a_2.E(20), O0.G_2.w, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
                }
            }
            5 -> {
                p1 as u.a0_2
                val composer = p2 as P.m_2
                if (((p3 as Number).toInt() and 0x11) == 16 && (composer as P.q_2).x()) {
                    composer.L()
                } else {
                    f1_2.b(context.getString(2131689748), null, i0.z_2.b, U6.a_2.E(20), O0.G_2.w, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
                }
            }
            6 -> {
                p1 as v.b_2
                val composer = p2 as P.m_2
                if (((p3 as Number).toInt() and 0x11) == 16 && (composer as P.q_2).x()) {
                    composer.L()
                } else {
                    // Kotlin's uppercase() is locale-invariant, so header text is upper-cased the
                    // same way on every device locale.
                    SectionHeaders.sectionHeader(context.getString(2131689525).uppercase(), composer, 0)
                }
            }
            7 -> {
                p1 as v.b_2
                val composer = p2 as P.m_2
                if (((p3 as Number).toInt() and 0x11) == 16 && (composer as P.q_2).x()) {
                    composer.L()
                } else {
                    SectionHeaders.sectionHeader(context.getString(2131689841).uppercase(), composer, 0)
                }
            }
            8 -> {
                p1 as v.b_2
                val composer = p2 as P.m_2
                if (((p3 as Number).toInt() and 0x11) == 16 && (composer as P.q_2).x()) {
                    composer.L()
                } else {
                    SectionHeaders.sectionHeader(context.getString(2131689798).uppercase(), composer, 0)
                }
            }
            9 -> {
                p1 as v.b_2
                val composer = p2 as P.m_2
                if (((p3 as Number).toInt() and 0x11) == 16 && (composer as P.q_2).x()) {
                    composer.L()
                } else {
                    SectionHeaders.sectionHeader(context.getString(2131689552).uppercase(), composer, 0)
                }
            }
            10 -> {
                p1 as u.a0_2
                val composer = p2 as P.m_2
                if (((p3 as Number).toInt() and 0x11) == 16 && (composer as P.q_2).x()) {
                    composer.L()
                } else {
                    // Index 10 and the else branch use size 16 with i0.z_2.f, where branches 4 and
                    // 5 use size 20 with i0.z_2.b.
                    f1_2.b(context.getString(2131689844), null, i0.z_2.f, U6.a_2.E(16), O0.G_2.w, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
                }
            }
            else -> {
                p1 as u.a0_2
                val composer = p2 as P.m_2
                if (((p3 as Number).toInt() and 0x11) == 16 && (composer as P.q_2).x()) {
                    composer.L()
                } else {
                    f1_2.b(context.getString(2131689709), null, i0.z_2.f, U6.a_2.E(16), O0.G_2.w, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
                }
            }
        }
    }
}
