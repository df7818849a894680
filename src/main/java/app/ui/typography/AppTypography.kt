/*
 * Builds, once, the app's single font family and the Typography that AppTheme hands to
 * MaterialTheme. Only bodyLarge is set, so every other text style keeps the Material default.
 */
package app.ui.typography

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * JvmField exposes both fields to Java as static fields, with no getters.
 */
object AppTypography {

    // 2131296257: font resource id
    @JvmField val fontFamily = FontFamily(listOf(
            Font(2131296257, FontWeight.Normal)))

    /**
     * Uses FontWeight.Normal, as the font entry above does; change both together.
     */
    @JvmField val textStyle = Typography(
            bodyLarge = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = fontFamily,
                    letterSpacing = 0.5.sp,
                    lineHeight = 24.sp
            ))


}
