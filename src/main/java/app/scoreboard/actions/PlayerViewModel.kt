/*
 * Holds the player being edited and the flag that picks the settings card's title and buttons.
 */
package app.scoreboard.actions

import androidx.lifecycle.ViewModel

class PlayerViewModel : ViewModel() {

    lateinit var player: Player
    var isEnabled: Boolean = false
}
