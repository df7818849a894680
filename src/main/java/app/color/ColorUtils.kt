package app.color

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

object ColorUtils {

    /**
     * "#AARRGGBB", the form android.graphics.Color.parseColor reads back.
     */
    fun toHexString(color: Color): String = String.format("#%08X", color.toArgb())
}
