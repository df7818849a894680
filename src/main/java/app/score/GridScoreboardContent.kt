/*
 * Lays out the activity's players as a grid of PlayerCell views and shows the player grid editor
 * wired to a remembered MultiActionHandler. Branch 0 builds the grid, branch 1 draws branch 0
 * inside a Surface with the background colour, and any other branch calls the activity's own
 * Content. After emitting the grid, branch 0 checks how stretched the cells are and may pass
 * selectedIndex to increment, which feeds the line count of the next composition.
 */
package app.score

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import app.ads.ColorSettings
import app.scoreboard.actions.MultiActionHandler
import app.util.increment
import playergrid.PlayerGridEditor
import app.ui.grid.PlayerCell
import com.lanvobex.virtualscoreboard.controllers.scoreboard.GridScoreboardActivity
import kotlin.math.ceil

class GridScoreboardContent(
    private val activity: GridScoreboardActivity,
    private val branch: Int
) {

    @Composable
    operator fun invoke() {
        when (branch) {
            0 -> {
                // Get screen size
                val configuration = LocalConfiguration.current
                val screenWidth = configuration.screenWidthDp
                val screenHeight = configuration.screenHeightDp

                // Calculate grid dimensions
                val playerCount = activity.players.size.toFloat()
                // Cells per line, rounded up so every player fits: 7 players over 3 lines gives
                // ceil(7 / 3.0) = 3.
                val spacesPerRow = ceil(playerCount / activity.selectedIndex.intValue)

                // Get current players list
                val players = activity.players

                // Check if landscape
                val isLandscape = screenWidth > screenHeight

                if (isLandscape) {
                    // Landscape: a column of rows
                    Column(
                        modifier = androidx.compose.ui.Modifier.fillMaxSize()
                    ) {
                        // Here selectedIndex counts rows, and the same slicing runs over columns
                        // in portrait: line i takes indices from i * spacesPerRow up to, not
                        // including, (i + 1) * spacesPerRow.
                        for (column in 0 until activity.selectedIndex.intValue) {
                            Row(
                                modifier = androidx.compose.ui.Modifier
                                    .weight(1f)
                            ) {
                                val startIndex = (column * spacesPerRow).toInt()
                                val endIndex = ((column + 1) * spacesPerRow).toInt()

                                for (index in startIndex until endIndex) {
                                    if (index < players.size) {
                                        PlayerCell(
                                            players[index],
                                            androidx.compose.ui.Modifier.weight(1f),
                                            activity.isPlayerDialogVisible,
                                            activity.pendingPlayer
                                        )
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Portrait: a row of columns
                    Row(
                        modifier = androidx.compose.ui.Modifier.fillMaxSize()
                    ) {
                        for (row in 0 until activity.selectedIndex.intValue) {
                            Column(
                                modifier = androidx.compose.ui.Modifier
                                    .weight(1f)
                            ) {
                                val startIndex = (row * spacesPerRow).toInt()
                                val endIndex = ((row + 1) * spacesPerRow).toInt()

                                for (index in startIndex until endIndex) {
                                    if (index < players.size) {
                                        PlayerCell(
                                            players[index],
                                            androidx.compose.ui.Modifier.weight(1f),
                                            activity.isPlayerDialogVisible,
                                            activity.pendingPlayer
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // Adjust grid if aspect ratio is too extreme
                val squareWidth = (if (isLandscape) {
                    screenWidth / spacesPerRow
                } else {
                    // Both operands are Int, so this width is truncated before toFloat, unlike the
                    // Float division in the landscape branch.
                    screenWidth / activity.selectedIndex.intValue
                }).toFloat()

                val squareHeight = (if (isLandscape) {
                    screenHeight / activity.selectedIndex.intValue
                } else {
                    screenHeight / spacesPerRow
                }).toFloat()

                // Worked case: a landscape 800 by 400 screen with 6 players on 1 row gives cells
                // 133.3 wide and 400 tall, and 400 > 266.7 trips the test; at 2 rows the cells are
                // 266.7 by 200 and pass. A square screen matches neither side.
                if ((isLandscape && squareHeight > 2 * squareWidth) ||
                    (screenWidth < screenHeight && squareWidth > 2 * squareHeight)
                ) {
                    // This runs during composition, after the grid above is already emitted with
                    // the old count.
                    increment(activity.selectedIndex, 1)
                }

                // Keyed on activity so recomposition reuses the same handler.
                val onAction = remember(activity) { MultiActionHandler(activity, 8) }
                PlayerGridEditor(activity.eventLists) { onAction(it) }
            }

            1 -> {
                Surface(
                    modifier = androidx.compose.ui.Modifier.fillMaxSize(),
                    color = ColorSettings.backgroundColor.value
                ) {
                    GridScoreboardContent(activity, 0)()
                }
            }

            else -> {
                activity.Content()
            }
        }
    }
}
