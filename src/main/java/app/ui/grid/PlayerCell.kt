/*
 * Draws one player's cell of the grid scoreboard. The caller's modifier gets the player's colour
 * and fills the space, and the tap and swipe modifier is added on top unless FirebaseSync.started
 * is set. Inside, the cell measures itself through onSizeChanged into two remembered int states.
 * Those states drive the name and score sizes, so each layout pass that changes the cell size
 * recomposes the text at a new size.
 */
package app.ui.grid

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.ads.FirebaseSync
import app.colors.contrastColor
import app.scoreboard.actions.Player
import app.scoreboard.actions.PlayerViewModel
import app.scoreboard.actions.playerInputModifier
import com.lanvobex.virtualscoreboard.MyApplication

/**
 * One cell of the grid scoreboard: the player's colour as background, name and score centred.
 */
@Composable
fun PlayerCell(
    player: Player,
    modifier: Modifier,
    showGridEditView: MutableState<Boolean>,
    gridEditViewModel: PlayerViewModel,
) {
    val context = LocalContext.current
    val color = player.color
    val background = modifier.background(color.value, RectangleShape)
    val filled = background.then(Modifier.fillMaxSize())
    // When FirebaseSync.started is true, the cell is drawn without gestures, so taps and swipes do
    // nothing.
    val enabled = !FirebaseSync.started
    // The gesture is rebuilt when showGridEditView, player, gridEditViewModel or context changes.
    val gestureModifier = if (enabled) {
        // Tap and swipe handlers of SettingsLambda's playerInputModifier, applied only for the
        // scoring device.
        val gesture = remember(player, gridEditViewModel, showGridEditView, context) {
            playerInputModifier(gridEditViewModel, player, showGridEditView, context)
        }
        filled.then(Modifier.gesture())
    } else {
        filled
    }
    Box(modifier = gestureModifier) {
        val configuration = LocalConfiguration.current
        val density = LocalDensity.current
        // This is the screen width in pixels (dp times density). The next check swaps in the
        // height when the width is not smaller, which leaves the screen's smaller side.
        var minSide = with(density) { configuration.screenWidthDp.toFloat() * this.density }
        val heightPx = with(density) { configuration.screenHeightDp.toFloat() * this.density }
        if (!(minSide < heightPx)) {
            minSide = heightPx
        }
        // Width and height start at 0 and are filled in after layout. Until then the scale is 0.
        val widthState: MutableIntState = remember { mutableIntStateOf(0) }
        val heightState: MutableIntState = remember { mutableIntStateOf(0) }
        // A boolean read from MyApplication by resource id. When it is true, both text sizes
        // double: 140 and 400 instead of 70 and 200.
        val large = MyApplication.getBoolean(2131034115)
        Column(
            modifier = Modifier.fillMaxSize().onSizeChanged {
                // Writing the measured pixel size here recomposes the Column content below, which
                // reads these states.
                widthState.intValue = it.width
                heightState.intValue = it.height
            },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val widthValue = widthState.intValue
            val smaller = if (widthValue < heightState.intValue) widthState.intValue else heightState.intValue
            val playerName = player.name.value
            val textColor = contrastColor(color.value)
            // Text sizes follow the cell's smaller side relative to the screen's smaller side
            val scale = smaller / minSide
            // Example: a 411 x 843 dp screen at density 2.625 gives minSide of about 1079 px. A
            // 540 x 600 px cell gives smaller 540 and a scale of about 0.5, so the name is about
            // 35 sp and the score 100 sp, or 70 and 200 sp when large is set.
            val nameSize = ((if (large) 140 else 70) * scale).sp
            val heavyWeight = FontWeight.Black
            Text(playerName, color = textColor, fontSize = nameSize, fontWeight = heavyWeight, textAlign = TextAlign.Center)
            Text(
                player.score.intValue.toString(), color = contrastColor(color.value),
                fontSize = (scale * (if (large) 400 else 200)).sp, fontWeight = heavyWeight, textAlign = TextAlign.Center
            )
        }
    }
}
