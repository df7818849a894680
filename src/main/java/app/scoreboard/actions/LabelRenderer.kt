/*
 * Draws one fixed label as Compose content, chosen by the integer index given at construction.
 * Each composition looks up a string resource through the held Context. It then either draws that
 * string as bold Text or passes its uppercased form to SectionHeaders.sectionHeader. Nothing
 * changes between calls, so one instance draws the same branch on every composition.
 */
package app.scoreboard.actions

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import headers.SectionHeaders

/**
 * Composable content for buttons, text buttons and sticky headers; [index] selects the label to draw.
 */
class LabelRenderer(
    val context: Context,
    val index: Int
) {

    /**
     * The operator invoke lets callers write renderer() directly, and it must run inside
     * composition because of the annotation.
     */
    @Composable
    operator fun invoke() {
        // For example, index 3 reads resource 2131689727 and draws it bold at 20 sp in black.
        when (index) {
            0 -> {
                Text(context.getString(2131689589), fontSize = 20.sp, color = Color.Black, fontWeight = FontWeight.Bold)
            }
            // Indices 0 and 1 use the same resource and style, so either gives identical output.
            1 -> {
                Text(context.getString(2131689589), fontSize = 20.sp, color = Color.Black, fontWeight = FontWeight.Bold)
            }
            2 -> {
                Text(context.getString(2131689786), fontSize = 20.sp, color = Color.Black, fontWeight = FontWeight.Bold)
            }
            3 -> {
                Text(context.getString(2131689727), fontSize = 20.sp, color = Color.Black, fontWeight = FontWeight.Bold)
            }
            4 -> {
                Text(context.getString(2131689592), color = Color.Black, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            }
            5 -> {
                Text(context.getString(2131689748), color = Color.Black, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            }
            6 -> {
                // Indices 6 to 9 are uppercased with Kotlin's locale-independent uppercase(), and
                // SectionHeaders then applies the header styling.
                SectionHeaders.sectionHeader(context.getString(2131689525).uppercase())
            }
            7 -> {
                SectionHeaders.sectionHeader(context.getString(2131689841).uppercase())
            }
            8 -> {
                SectionHeaders.sectionHeader(context.getString(2131689798).uppercase())
            }
            9 -> {
                SectionHeaders.sectionHeader(context.getString(2131689552).uppercase())
            }
            10 -> {
                // Index 10 and the else branch use size 16 with white, where branches 4 and
                // 5 use size 20 with black.
                Text(context.getString(2131689844), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            else -> {
                // This branch catches every unlisted index, such as -1 or 11.
                Text(context.getString(2131689709), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
