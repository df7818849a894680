package app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

/**
 * Calls viewModel.scrollToItem(0) in the caller's coroutine. The scope argument is not used.
 */
class SuspendAction(val viewModel: LazyListState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.scrollToItem(0)
    }
}
