package app.ui.shared

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A LazyColumn whose rows are added by actions, called with the list scope.
 */
@Composable
fun SharedScreenContent(actions: (LazyListScope) -> Any?, modifier: Modifier = Modifier) {
    LazyColumn(modifier = modifier) { actions(this) }
}
