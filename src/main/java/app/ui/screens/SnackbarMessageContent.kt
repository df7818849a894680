package app.ui.screens

import L.f1_2

import android.content.Context

/**
 * Builds the title text for one screen; type picks the string resource.
 */
class SnackbarMessageContent(
    val context: Context,
    val type: Int
) : (P.m_2, Int) -> Unit {

    override fun invoke(composer: P.m_2, changed: Int) {
        // Takes the skip path and calls L() only when the low two bits of changed equal 2 and x()
        // returns true.
        if ((changed and 3) != 2 || !(composer as P.q_2).x()) {
            // Title string resource for each screen
            val textId = when (type) {
                // Any type outside 0 to 5 falls back to the else resource.
                0 -> 2131689544
                1 -> 2131689580
                2 -> 2131689627
                3 -> 2131689640
                4 -> 2131689835
                5 -> 2131689784
                else -> 2131689800
            }
            val titleSize: Long = U6.a_2.E(30)
            val titleWeight = O0.G_2.w
            f1_2.b(
                context.getString(textId),
                null,
                0L, 0L, null, null,
                0L, null, 0L, 2,
                false, 1, 0, null,
                J0.H(0L, titleSize, titleWeight, null, 0L,
                    0, 0L, 16777209), composer, 0, 1575984, 55294
            )
        } else {
            (composer as P.q_2).L()
        }
    }
}
