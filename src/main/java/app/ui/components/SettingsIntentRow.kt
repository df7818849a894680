/*
 * Draws one tappable settings row with a title and a trailing icon, with the same padding and text
 * style as the colour row.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Settings row that opens another screen: the title, and the arrow icon at its end.
 */
@Composable
fun SettingsIntentRow(title: String, icon: ImageVector, onClick: () -> Unit) {
    // clickable precedes padding, so the whole row, margins included, calls onClick.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 24.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, color = Color.White, fontSize = 20.sp, modifier = Modifier.weight(1f))
        // contentDescription is null, so accessibility services read only the title for this row.
        Icon(icon, contentDescription = null, tint = Color.White)
    }
}
