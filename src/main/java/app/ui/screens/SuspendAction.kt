package app.ui.screens

import kotlinx.coroutines.CoroutineScope

/**
 * Calls viewModel.f() in the caller's coroutine. The scope argument is not used.
 */
class SuspendAction(val viewModel: v.u_2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.f()
    }
}
