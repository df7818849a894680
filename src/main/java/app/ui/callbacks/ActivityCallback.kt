package app.ui.callbacks

import android.app.Activity

/**
 * Back button of a screen's top bar: closes the activity. The code tells the screens apart
 * (3 clocks and timers, 4 info, 5 live scores); each closes its own activity.
 */
class ActivityCallback(
    val activity: Activity,
    val code: Int,
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
