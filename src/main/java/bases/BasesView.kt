package bases

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.ads.ColorSettings
import app.ads.FirebaseSync
import app.scoreboard.actions.ItemsViewModel
import app.scoreboard.actions.ToggleItemAction

/**
 * The three bases as a diamond: second on top, third on the left, first on the right. A base held
 * in bases.items is filled; a tap toggles it through ToggleItemAction (kind 0 = third, 1 = second,
 * 2 = first). A live viewer cannot change them.
 */
@Composable
fun BasesView(bases: ItemsViewModel) {
    val context = LocalContext.current
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Base(2, bases, remember(bases, context) { ToggleItemAction(bases, context, 1) })
        Row {
            Base(3, bases, remember(bases, context) { ToggleItemAction(bases, context, 0) })
            Spacer(Modifier.width(40.dp))
            Base(1, bases, remember(bases, context) { ToggleItemAction(bases, context, 2) })
        }
    }
}

@Composable
private fun Base(id: Int, bases: ItemsViewModel, onClick: () -> Unit) {
    val color = ColorSettings.text1Color.value
    val shape = Modifier.size(36.dp).graphicsLayer { rotationZ = 45f }
    Box(
        modifier = (if (bases.items.contains(id)) shape.background(color) else shape.border(2.dp, color))
            .clickable(enabled = !FirebaseSync.started, onClick = onClick)
            .testTag("base$id")
    )
}
