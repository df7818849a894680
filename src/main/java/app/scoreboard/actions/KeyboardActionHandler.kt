/*
 * Keyboard action callback that clears focus on the given FocusManager; every kind does the same,
 * and the scope argument is never read.
 */
package app.scoreboard.actions

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

class KeyboardActionHandler(
    @JvmField val focusManager: FocusManager,
    @JvmField val kind: Int
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(keyboardActions: KeyboardActionScope) {
        when (kind) {
            0 -> focusManager.clearFocus()
            1 -> focusManager.clearFocus()
            else -> focusManager.clearFocus()
        }
    }
}
