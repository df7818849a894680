package app.score

/**
 * onDismissRequest of the two base dialogs: kind 0 closes the live dialog, any other kind the
 * results dialog.
 */
class DismissCallback(
    private val activity: ScoreboardActivity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> activity.setShowDialog(false)
            else -> activity.showResults.value = false
        }
    }
}
