/*
 * Writes the new text into the left player's name when kind is 0, and otherwise into the right
 * player's name.
 */
package app.scoreboard.actions

class ScoreTextChangeListener(
    val viewModel: ScoreboardViewModel,
    val kind: Int,
) : (String) -> Unit {

    override fun invoke(newText: String) {
        when (kind) {
            0 -> viewModel.leftPlayer.name.value = newText
            else -> viewModel.rightPlayer.name.value = newText
        }
    }
}
