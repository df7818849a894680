/*
 * Builds the sound selection screen: a black Scaffold whose top bar shows the sound type being
 * chosen and a back button, and whose body comes from ScreenContentLambda with the inner padding.
 * The header text depends on the activity's type string, and the back button calls an
 * ActivityCallback remembered per activity.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.callbacks.ActivityCallback
import com.lanvobex.virtualscoreboard.R
import com.lanvobex.virtualscoreboard.controllers.SelectSoundActivity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults

@Composable
internal fun SoundSelectScreen(
    activity: SelectSoundActivity,
    context: Context
) {
    Scaffold(
        topBar = { SoundSelectTopBar(activity, context) },
        containerColor = Color.Black
    ) { innerPadding ->
        ScreenContentLambda(3, activity, context)(innerPadding)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SoundSelectTopBar(activity: SelectSoundActivity, context: Context) {
    val colors = TopAppBarDefaults.topAppBarColors(Color(0xFF222222), Color(0xFF222222), titleContentColor = Color.White)
    TopAppBar(
        title = { SoundTypeHeader(activity, context) },
        navigationIcon = { SoundSelectNavigationIcon(activity) },
        colors = colors
    )
}

@Composable
private fun SoundTypeHeader(activity: SelectSoundActivity, context: Context) {
    // Only these three type strings get a label; any other value leaves the title blank rather
    // than failing.
    val label = when (activity.type) {
        "soundEndPeriod" -> context.getString(R.string.endPeriodSound)
        "soundWhistle" -> context.getString(R.string.whistle)
        "soundBuzzer" -> context.getString(R.string.buzzer)
        else -> ""
    }
    // Kept to one line, so a long translated label is cut with an ellipsis instead of growing the
    // bar.
    Text(
        text = label,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = TextStyle(fontSize = 30.sp, fontWeight = FontWeight.Bold)
    )
}

@Composable
private fun SoundSelectNavigationIcon(activity: SelectSoundActivity) {
    // Back: closes this screen; the choice is already saved when a row is tapped.
    IconButton(onClick = remember(activity) { ActivityCallback(activity, 1) }, content = SoundIconCache.backIconFilled)
}
