package app.scoreboard.actions

import androidx.compose.runtime.MutableState

/**
 * Text-change callback: stores each new text in state. kind only tells the callers apart.
 */
class ScreenLambda(val state: MutableState<String>, val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        state.value = text
    }
}
