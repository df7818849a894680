package score

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.sp
import app.ads.ColorSettings

/**
 * A round counter (boxing's rounds): the number, the lowest value it may be stepped down to, the
 * title shown for it, and onChange, run after every step. isActive is the edit mode, in which
 * the section shows - and + to step it by hand.
 */
class PeriodCounter {
    val isActive: MutableState<Boolean> = mutableStateOf(false)
    var rounds: MutableIntState = mutableIntStateOf(1)
    var minRounds: Int = 0
    var title: MutableState<String>? = null
    var onChange: () -> Unit = { }
}

@Composable
fun PeriodBestOfSection(counter: PeriodCounter, fontSize: Float, modifier: Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        if (counter.isActive.value) {
            TextButton(onClick = {
                if (counter.rounds.intValue > counter.minRounds) {
                    counter.rounds.intValue -= 1
                    counter.onChange()
                }
            }) { Text("-", fontSize = fontSize.sp, color = ColorSettings.text2Color.value) }
        }
        Text(counter.title?.value ?: "", fontSize = fontSize.sp, color = ColorSettings.text2Color.value, modifier = Modifier.testTag("round"))
        if (counter.isActive.value) {
            TextButton(onClick = {
                counter.rounds.intValue += 1
                counter.onChange()
            }) { Text("+", fontSize = fontSize.sp, color = ColorSettings.text2Color.value) }
        }
    }
}
