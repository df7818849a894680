package app.buttons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads.ColorSettings
import app.scoreboard.actions.ScoreViewModel
import app.scoreboard.actions.VibrateAction2
import model.Direction

/**
 * Up and down arrows, one over the other. viewModel.fouls holds the chosen one: 1 highlights the
 * up arrow and 2 the down arrow; any other value highlights neither. A tap chooses that arrow
 * (VibrateAction2: vibrates and tells the live viewers).
 */
@Composable
fun ScoreButtons(viewModel: ScoreViewModel) {
    val context = LocalContext.current
    Column {
        val selected = viewModel.fouls
        val upSelected = selected.intValue == 1
        // The actions are remembered and rebuilt only for a new viewModel or context.
        val onUp = remember(viewModel, context) { VibrateAction2(viewModel, context, 0) }
        ArrowButton(Direction.Up, upSelected, Modifier.clickable { onUp() })
        Spacer(Modifier.height(16.dp))
        val downSelected = selected.intValue == 2
        val onDown = remember(viewModel, context) { VibrateAction2(viewModel, context, 1) }
        ArrowButton(Direction.Down, downSelected, Modifier.clickable { onDown() })
    }
}

@Composable
private fun ArrowButton(direction: Direction, selected: Boolean, modifier: Modifier) {
    Text(
        if (direction == Direction.Up) "▲" else "▼",
        color = ColorSettings.text4Color.value,
        fontSize = 40.sp,
        modifier = modifier.alpha(if (selected) 1f else 0.3f).testTag("arrow${direction.name}")
    )
}
