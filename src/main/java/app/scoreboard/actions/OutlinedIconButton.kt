package app.scoreboard.actions

import android.graphics.PorterDuffColorFilter
import android.os.Build
import app.ads.ColorSettings

class OutlinedIconButton(val type: ButtonType, val tinted: Boolean) : (u.a0_2, P.m_2, Int) -> Unit {
    override fun invoke(scope: u.a0_2, composer: P.m_2, changed: Int) {
        // If the changed bits masked with 0x11 equal 16 and x() holds, only L() is called and
        // nothing is drawn.
        if (changed and 0x11 == 16 && (composer as P.q_2).x()) {
            (composer as P.q_2).L()
        } else {
            // Ordinals 0 and 1 share one drawable. A ButtonType past ordinal 14 throws until it
            // gets its own entry here.
            val icon = when (type.ordinal) {
                0, 1 -> 2131230739
                2 -> 2131230740
                3 -> 2131230741
                4 -> 2131230742
                5 -> 2131230743
                6 -> 2131230744
                7 -> 2131230746
                8 -> 2131230747
                9 -> 2131230748
                10 -> 2131230749
                11 -> 2131230750
                12 -> 2131230751
                13 -> 2131230752
                14 -> 2131230753
                else -> throw NoWhenBranchMatchedException()
            }
            val painter = O4.b_2.L(composer, icon)
            // Tinted buttons follow button2Color, read each time this runs. Untinted ones use
            // i0.z_2.b.
            val tint = if (tinted) {
                q.j_2.e((ColorSettings.button2Color.value as i0.z_2).a)
            } else {
                i0.z_2.b
            }
            // Tint filter in SrcIn mode
            val colorFilter = i0.o_2(
                tint, 5,
                if (Build.VERSION.SDK_INT >= 29) i0.q_2.a.a(tint, 5)
                else PorterDuffColorFilter(i0.U_2.E(tint), i0.U_2.I(5))
            )
            o4.b_2.e(painter, "", null, null, null, 0.0f, colorFilter, composer, 48, 60)
        }
    }
}
