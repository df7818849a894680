package playergrid

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.dimens.ActionBarHeight
import app.scoreboard.actions.ButtonType
import app.scoreboard.actions.ConsumerAction
import app.scoreboard.actions.ItemListsViewModel
import app.scoreboard.actions.OutlinedIconButton

/**
 * The action bar at the top of every board: home and extra buttons at the left, bonus buttons in
 * the middle, away buttons at the right, so that the board's clock or header at the top centre
 * stays clear. Each button hands its ButtonType to onAction. The lists
 * are snapshot lists, so the bar follows every change to them (edit mode, live mode).
 */
@Composable
fun PlayerGridEditor(lists: ItemListsViewModel, onAction: (ButtonType) -> Any?) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
        // Top: inside a Surface the bar gets the whole height and stays at the top.
        verticalAlignment = Alignment.Top
    ) {
        lists.homeList.forEach { ActionButton(it, onAction) }
        lists.extraList.forEach { ActionButton(it, onAction) }
        Spacer(Modifier.weight(1f))
        lists.bonusList.forEach { ActionButton(it, onAction) }
        Spacer(Modifier.weight(1f))
        lists.awayList.forEach { ActionButton(it, onAction) }
    }
}

@Composable
private fun ActionButton(type: ButtonType, onAction: (ButtonType) -> Any?) {
    // Named after the ButtonType, so the button can be found by its description.
    // The click is remembered per button type and handler.
    val onClick = remember(type, onAction) { ConsumerAction(onAction, type, 0) }
    IconButton(
        onClick = { onClick() },
        modifier = Modifier.size(ActionBarHeight).semantics { contentDescription = type.name }
    ) {
        OutlinedIconButton(type, true)()
    }
}
