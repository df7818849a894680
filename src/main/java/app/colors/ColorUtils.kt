package app.colors

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * Black on light colours and white on dark ones, so text and icons stay readable on any chosen
 * background.
 */
fun contrastColor(color: Color): Color = if (color.luminance() > 0.5f) Color.Black else Color.White
