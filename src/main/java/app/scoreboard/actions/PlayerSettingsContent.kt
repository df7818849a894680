/*
 * Builds the player settings card inside a white rounded box: a title, an editable name field, a
 * tappable colour field and one or two buttons. It reads playerViewModel.player, so that lateinit
 * property must be assigned before this composable first runs, or Kotlin throws
 * UninitializedPropertyAccessException. Name edits go straight into the player's name state. The
 * colour field and the buttons act through the callbacks and MutableState holders passed in, and
 * every button also sets backgroundColor to white. isEnabled chooses both the title resource and
 * which buttons appear.
 */
package app.scoreboard.actions

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.colors.contrastColor

@Composable
fun PlayerSettingsContent(compact: Boolean, playerViewModel: PlayerViewModel, context: Context, onSettingFurther: () -> Unit,
    backgroundColor: MutableState<Color>, onSetColor: () -> Unit, textColor: MutableState<Color>) {

    // As in the period card, clipping before the background keeps the white fill inside the
    // rounded corners.
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White, RectangleShape)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(if (compact) 16.dp else 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val player = playerViewModel.player

            // isEnabled picks one of two fixed string resource ids for the title; it is a plain
            // field rather than Compose state, so a change shows only when this card recomposes
            // for some other reason.
            val firstLine = context.getString(if (playerViewModel.isEnabled) 2131689497 else 2131689502)
            Text(
                text = firstLine,
                fontSize = (if (compact) 50 else 30).sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            val thirdLine = context.getString(2131689505)
            // The field displays player.name.value and each keystroke writes the new text back
            // into that same state, so what is shown and the player's stored name never drift
            // apart.
            SettingsTextField(
                value = player.name.value,
                label = thirdLine,
                readOnly = false,
                textColor = Color.Black,
                modifier = Modifier
                    .fillMaxWidth()
                    .border(4.dp, Color.Black, RoundedCornerShape(8.dp)),
                onValueChange = { playerViewModel.player.name.value = it }
            )

            val forthLine = context.getString(2131689499)
            // remember keeps one interaction source across recompositions, so the colour field's
            // interaction tracking is not replaced each time the card redraws.
            val interactionSource = remember { MutableInteractionSource() }
            // Read-only field showing the player's colour; tapping it opens the colour choice
            SettingsTextField(
                value = forthLine,
                readOnly = true,
                textColor = contrastColor(player.color.value),
                interactionSource = interactionSource,
                modifier = Modifier
                    .fillMaxWidth()
                    .border(4.dp, Color.Black, RoundedCornerShape(8.dp))
                    .background(player.color.value, RoundedCornerShape(8.dp)),
                onValueChange = {},
                onClick = { textColor.value = Color.Black }
            )

            // An enabled player gets one blue button that calls onSettingFurther; otherwise a red
            // button calls onSetColor and a blue one only resets the background. Wherever there is
            // a callback, it runs before backgroundColor is set to white.
            if (playerViewModel.isEnabled) {
                SettingsButton(
                    context.getString(2131689496),
                    Color.Blue,
                    onClick = {
                        onSettingFurther()
                        backgroundColor.value = Color.White
                    }
                )
            } else {
                SettingsButton(
                    context.getString(2131689507),
                    Color.Red,
                    onClick = {
                        onSetColor()
                        backgroundColor.value = Color.White
                    }
                )
                // This button writes only backgroundColor and calls nothing back in the caller.
                SettingsButton(
                    context.getString(2131689500),
                    Color.Blue,
                    onClick = { backgroundColor.value = Color.White }
                )
            }
        }
    }
}
