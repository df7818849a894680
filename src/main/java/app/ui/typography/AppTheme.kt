package app.ui.typography

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * The one theme wrapper of the app: MaterialTheme with the typography of AppTypography.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(typography = AppTypography.textStyle, content = content)
}
