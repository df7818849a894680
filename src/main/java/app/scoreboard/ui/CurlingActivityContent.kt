package app.scoreboard.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ads.ColorSettings
import com.lanvobex.virtualscoreboard.R
import com.lanvobex.virtualscoreboard.controllers.sports.CurlingActivity
import components.TeamScoreRow
import models.Orientation
import models.Side
import playergrid.PlayerGridEditor
import teams.TeamsSection

/**
 * Curling board, laid out as the other boards: the action bar over a column with the ends counter
 * (the current end of numberOfEnds) and both teams' scores below, on the background colour.
 */
@Composable
fun CurlingActivityContent(activity: CurlingActivity) {
    Surface(modifier = Modifier.fillMaxSize(), color = ColorSettings.backgroundColor.value) {
        PlayerGridEditor(activity.eventLists) { activity.handleAction(it) }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(Modifier.weight(1.0f))
            TeamScoreRow("${stringResource(R.string.ends)} (${activity.numberOfEnds})", Orientation.Vertical, Side.Right, activity.game)
            Spacer(Modifier.weight(1.0f))
            TeamsSection(activity.teams)
            Spacer(Modifier.weight(2.5f))
        }
    }
}
