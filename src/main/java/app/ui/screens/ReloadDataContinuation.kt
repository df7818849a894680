/*
 * Builds a coroutine block that jumps the given list back to its first item.
 */
package app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

internal fun ReloadDataContinuation(listState: LazyListState): suspend CoroutineScope.() -> Unit = {
    listState.scrollToItem(0)
}
