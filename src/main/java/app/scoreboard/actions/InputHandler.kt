package app.scoreboard.actions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import app.ads.ColorSettings

class InputHandler(
    @JvmField val state: MutableState<*>,
    @JvmField val kind: Int
) : Function1<Any?, Any> {
    @Suppress("UNCHECKED_CAST")
    private val cell = state as MutableState<Any?>

    override fun invoke(scope: Any?): Any {
        when (kind) {
            0 -> {
                val drawScope = scope as ContentDrawScope
                // Draws only while state holds true; state must hold a Boolean or the cast throws.
                if (state.value as Boolean) {
                    drawScope.drawContent()
                }
            }
            1 -> {
                val modifier = scope as Modifier
                return modifier.background(ColorSettings.text1Color.value).clickable(
                    onClick = StateToggleAction(state, 0)
                )
            }
            2 -> {
                val envelope = scope as Color
                // Kinds 2 and 3 behave the same: both store the picked colour.
                cell.value = Color(envelope.value)
            }
            3 -> {
                val envelope = scope as Color
                cell.value = Color(envelope.value)
            }
            4 -> {
                val modifier = scope as Modifier
                return modifier.background(ColorSettings.text1Color.value).clickable(
                    onClick = StateToggleAction(state, 4)
                )
            }
            5 -> {
                val value = scope as String
                // Input of ten or more characters is taken only as a number up to 2147483647, the
                // largest live code, and is otherwise ignored. Shorter input keeps only its digits,
                // so "12a3" is stored as "123".
                if (value.length < 10 || value.toLongOrNull() in 0..Int.MAX_VALUE.toLong()) {
                    val filtered = value.filter(Char::isDigit)
                    cell.value = filtered
                }
            }
            else -> {
                val value = scope as String
                // Unlike kind 5, any string is stored as given, with no length limit or filtering.
                cell.value = value
            }
        }
        return Unit
    }
}
