/*
 * Renders the body of a scaffold for one of four screens, chosen by kind. The meaning of owner and
 * target changes per branch, and each branch casts them; a wrong pairing throws ClassCastException
 * during composition. Kind 0 and the fallback kind fill a LazyColumn through handler objects. Kind
 * 1 shows centered texts, the installed app version read from PackageManager, and two buttons.
 * Kind 2 centers a label over a text field bound to a string state. Every branch applies the
 * Scaffold's innerPadding so that content clears the top bar.
 */
package app.ui.screens

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.AppVersion
import app.scoreboard.actions.InputHandler
import app.scoreboard.actions.LabelRenderer
import app.scoreboard.actions.MultiActionHandler
import app.scoreboard.actions.ScoreboardActions
import app.ui.input.ScoreTextField
import com.lanvobex.virtualscoreboard.controllers.CustomizeSportsActivity
import com.lanvobex.virtualscoreboard.controllers.InfoActivity
import com.lanvobex.virtualscoreboard.controllers.LiveScoresActivity
import com.lanvobex.virtualscoreboard.controllers.SelectSoundActivity

class ScreenContentLambda(val kind: Int, val owner: Any, val target: Any) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        when (kind) {
            0 -> {
                val activity = target as CustomizeSportsActivity
                // Keying remember on the activity builds the handler once per activity rather than
                // on every recomposition.
                val handler = remember(activity) { MultiActionHandler(activity, 5) }
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(innerPadding),
                    state = owner as LazyListState,
                    content = { handler(this) })
            }
            1 -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // For kind 1, owner must be an InfoActivity and target a Context, which is the
                    // reverse of branch 0, where owner is the list state and target the activity.
                    val activity = owner as InfoActivity
                    Text(text = activity.getString(2131689835), modifier = Modifier.padding(8.dp), color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                    val context = target as Context
                    // Any exception from the lookup yields null instead of crashing the screen, so
                    // the version line still renders.
                    val appVersion = try {
                        val pm = context.packageManager
                        val pkg = context.packageName
                        val sdk = Build.VERSION.SDK_INT
                        // From API 33 the PackageInfoFlags overload is used; older devices take
                        // the int-flag overload.
                        val packageInfo = if (sdk >= 33) {
                            pm.getPackageInfo(pkg, PackageManager.PackageInfoFlags.of(0))
                        } else {
                            pm.getPackageInfo(pkg, 0)
                        }
                        // longVersionCode exists only from API 28, so older devices widen the int
                        // versionCode to a long.
                        AppVersion(packageInfo.versionName.toString(),
                            if (sdk >= 28) packageInfo.longVersionCode else packageInfo.versionCode.toLong())
                    } catch (e: Exception) { null }
                    // If the lookup failed, the name falls back to "", and the text is just the
                    // resource string followed by one space.
                    val version = activity.getString(2131689834) + ' ' + (appVersion?.name ?: "")
                    Text(text = version, modifier = Modifier.padding(8.dp), color = Color.White, fontSize = 25.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center)
                    Text(text = activity.getString(2131689588), modifier = Modifier.padding(8.dp), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center)
                    // remember keyed on context keeps the same click object across recompositions;
                    // the two buttons differ only by the tag, 0 or 1, that they pass.
                    Button(
                        onClick = remember(context) { SettingsIntentAction(context, 0) },
                        modifier = Modifier.width(300.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.White)
                    ) { LabelRenderer(context, 4)() }
                    Button(
                        onClick = remember(context) { SettingsIntentAction(context, 1) },
                        modifier = Modifier.width(300.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.White)
                    ) { LabelRenderer(context, 5)() }
                }
            }
            2 -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // For kind 2, owner is the LiveScoresActivity and target a
                    // MutableState<String>; that cast is unchecked.
                    val activity = owner as LiveScoresActivity
                    Text(text = activity.getString(2131689642), modifier = Modifier.padding(16.dp), color = Color.White, textAlign = TextAlign.Center,
                        style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium))
                    // The weights 1 and 2 split the leftover height one to two. For example, with
                    // 300dp free, 100dp falls above the label and 200dp below the field, which
                    // places the input above center.
                    Spacer(Modifier.weight(1f))
                    Text(text = activity.getString(2131689631) + ":",
                        style = TextStyle(color = Color.White, fontSize = 50.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center))
                    @Suppress("UNCHECKED_CAST")
                    val state = target as MutableState<String>
                    // The field shows state.value and writes edits back through InputHandler. The
                    // unkeyed remember builds that handler once for the composition, while onDone
                    // shares the same state via ScoreboardActions tag 4.
                    ScoreTextField(state.value, false, 3, 2, 50.sp,
                        modifier = Modifier.fillMaxWidth().padding(16.dp).background(Color.White),
                        onValueChange = remember { InputHandler(state, 5) },
                        onDone = remember(activity) { ScoreboardActions(4, state, activity) })
                    Spacer(Modifier.weight(2f))
                }
            }
            else -> {
                // In the fallback branch, owner is a SelectSoundActivity and target a Context, and
                // both key the remembered handler.
                val activity = owner as SelectSoundActivity
                val context = target as Context
                val handler = remember(activity, context) { ScoreboardActions(6, activity, context) }
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(innerPadding),
                    content = { handler(this) })
            }
        }
    }
}
