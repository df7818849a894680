/*
 * Draws one icon chosen from the ButtonType ordinal, tinted with either ColorSettings.button2Color
 * or black. The tint uses SrcIn, so the drawable keeps its shape and takes the tint color wherever
 * it is opaque.
 */
package app.scoreboard.actions

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import app.ads.ColorSettings

class OutlinedIconButton(val type: ButtonType, val tinted: Boolean) {
    @Composable
    operator fun invoke() {
        run {
            // Ordinals 0 and 1 share the first icon, ordinals 2 to 14 each map to their own
            // resource, and any other ordinal throws.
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
            val painter = painterResource(icon)
            // Unless tinted is set, every icon is drawn in black.
            val tint = if (tinted) {
                ColorSettings.button2Color.value
            } else {
                Color.Black
            }
            // Tint filter in SrcIn mode
            val colorFilter = ColorFilter.tint(tint, BlendMode.SrcIn)
            Image(painter, "", colorFilter = colorFilter)
        }
    }
}
