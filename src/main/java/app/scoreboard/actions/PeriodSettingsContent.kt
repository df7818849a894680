/*
 * Draws a white rounded card holding a bold title, an image, a line of text and one button, all
 * centred in a column. The title comes from a fixed string resource id, while the image and the
 * other two strings come from resource ids the caller passes. The compact flag enlarges the fonts
 * and the spacing. Pressing the button writes to two MutableState holders that the caller owns, so
 * the caller sees the result on its next recomposition rather than through a callback.
 */
package app.scoreboard.actions

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun PeriodSettingsContent(compact: Boolean, context: Context, contentScreenRes: Int,
    contentContentsRes: Int, contentText: Int, onSetColor: MutableState<Color>, isInitialized: MutableState<Boolean>) {

    // The clip comes before the background so the white fill is cut to the 16.dp rounded corners;
    // drawn with RectangleShape alone it would have square corners.
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White, RectangleShape)
    ) {
        // Compact layouts put 16.dp between children and the others 8.dp, alongside the larger
        // fonts below: 50 against 30 sp for the title and 30 against 20 sp for the body.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(if (compact) 16.dp else 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title uses a fixed numeric resource id rather than a parameter, so it is the
            // same for every caller.
            val firstLine = context.getString(2131689503)
            Text(
                text = firstLine,
                fontSize = if (compact) 50.sp else 30.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Image(painter = painterResource(id = contentScreenRes), contentDescription = "")

            val secondLine = context.getString(contentContentsRes)
            Text(
                text = secondLine,
                fontSize = if (compact) 30.sp else 20.sp,
                textAlign = TextAlign.Center
            )

            val thirdLine = context.getString(contentText)
            // Each press sets isInitialized to true and onSetColor to Color.White; both are plain
            // overwrites, so pressing again changes nothing further.
            SettingsButton(
                thirdLine,
                Color.Blue,
                onClick = {
                    isInitialized.value = true
                    onSetColor.value = Color.White
                }
            )
        }
    }
}
