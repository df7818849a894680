package app.widgets

import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads.ColorSettings

/**
 * A round preset button showing value (seconds), such as the 14 and 24 of a shot clock.
 */
@Composable
fun FeatureToggle(
    value: Int,
    selected: Boolean,
    enabled: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    OutlinedButton(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier.size(96.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = if (selected) ColorSettings.text1Color.value else ColorSettings.text2Color.value
        )
    ) {
        Text(value.toString(), fontSize = 32.sp)
    }
}
