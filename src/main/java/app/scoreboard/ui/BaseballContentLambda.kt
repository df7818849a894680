/*
 * Renders the baseball scoreboard in Compose, and variant picks the layout. Variant 0 draws the
 * player grid editor, then a column holding the header, the teams and the balls-dash-strikes
 * count. Variant 1 draws that same layout inside a full-screen Surface in the background colour.
 * Any other value hands rendering to the activity's ComposeContent(). The object is itself a
 * composable function, so callers invoke it directly.
 */
package app.scoreboard.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.scoreboard.actions.ButtonType
import com.lanvobex.virtualscoreboard.MyApplication
import com.lanvobex.virtualscoreboard.controllers.sports.BaseballActivity
import app.scoreboard.actions.MultiActionHandler
import models.Orientation
import models.Side
import playergrid.PlayerGridEditor
import teams.TeamsSection
import app.ads.ColorSettings
import components.TeamScoreRow

class BaseballContentLambda(
    val activity: BaseballActivity,
    val variant: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        when (variant) {
            0 -> {
                val buttonBar = activity.eventLists
                // remember, keyed on activity, keeps one MultiActionHandler across recompositions
                // and builds a new one only when the activity instance changes; the lambda passed
                // to the editor forwards each ButtonType to it.
                val onAction = remember(activity) { MultiActionHandler(activity, 10) }
                PlayerGridEditor(buttonBar, { type: ButtonType -> onAction(type) })
                // One spacing value in dp serves as the column's vertical padding and as the gap
                // on each side of the dash.
                val padding = 16f
                Column(
                    modifier = Modifier.padding(vertical = padding.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    activity.Header()
                    // The two equal-weight spacers split the column's free height evenly, so the
                    // teams section sits midway between the header and the count row.
                    Spacer(Modifier.weight(1.0f))
                    TeamsSection(activity.teams)
                    Spacer(Modifier.weight(1.0f))
                    Row(verticalAlignment = Alignment.Top) {
                        val string1 = activity.getString(2131689487)
                        val vertical = Orientation.Vertical
                        TeamScoreRow(string1, vertical, Side.Left, activity.balls)
                        // The dash is 60 sp when MyApplication.getBoolean returns true for that
                        // resource, otherwise 35 sp; its 48 dp top padding lowers it relative to
                        // the two score rows.
                        Text(
                            "-",
                            modifier = Modifier.padding(start = padding.dp, top = 48.dp, end = padding.dp),
                            color = ColorSettings.text1Color.value,
                            fontSize = (if (MyApplication.getBoolean(2131034115)) 60 else 35).sp,
                            fontWeight = FontWeight.Bold,
                        )
                        val string2 = activity.getString(2131689810)
                        TeamScoreRow(string2, vertical, Side.Right, activity.strikes)
                    }
                }
            }
            1 -> {
                Surface(modifier = Modifier.fillMaxSize(), color = ColorSettings.backgroundColor.value) {
                    // Calls variant 0 directly, so both variants share one layout.
                    BaseballContentLambda(activity, 0)()
                }
            }
            else -> {
                activity.ComposeContent()
            }
        }
    }
}
