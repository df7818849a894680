package app.ui.sports

import android.content.Context
import android.content.Intent
import android.text.format.DateFormat
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads.SportsConfig
import app.models.Sport
import app.ui.screens.MenuItem
import app.ui.screens.NavigationAction
import java.io.Serializable
import java.util.Date

/**
 * One row of the home menu: the entry's icon and title. A tap calls onSelect with the entry.
 */
@Composable
fun SportItem(sport: MenuItem, onSelect: (Any?) -> Unit) {
    ListRow(onClick = { onSelect(sport) }, text = LocalContext.current.getString(sport.titleRes)) {
        Icon(sport.icon, null, Modifier.size(40.dp), tint = Color.White)
    }
}

/**
 * One row of the sports list: the sport's icon and name. A tap opens the sport through
 * NavigationAction type 2, which also moves it to the top of the saved order.
 */
@Composable
fun SportItem(context: Context, sport: Sport) {
    val onSelect = remember(context) { NavigationAction(context, 2) }
    ListRow(onClick = { onSelect(sport) }, text = context.getString(sport.nameRes)) {
        Image(painterResource(sport.iconRes), null, Modifier.size(40.dp))
    }
}

/**
 * One saved match at the top of the sports list: the icon and name of its sport and its date. A
 * tap reopens the match: its board gets the saved map as the "saveState" extra.
 */
@Composable
fun CustomSportItem(context: Context, sport: Map<*, *>) {
    val savedSport = Sport.fromName(sport["sport"] as String) ?: return
    // The save time in seconds since 1970, shown as a date and time in the phone's own format
    val date = (sport["date"] as? Number)?.let { Date(it.toLong() * 1000) }
        ?.let { DateFormat.getDateFormat(context).format(it) + " " + DateFormat.getTimeFormat(context).format(it) } ?: ""
    ListRow(onClick = {
        val controller = SportsConfig.createSportController(savedSport)
        context.startActivity(Intent(context, controller.javaClass).putExtra("saveState", HashMap(sport) as Serializable))
    }, text = context.getString(savedSport.nameRes) + if (date.isEmpty()) "" else "  $date") {
        Image(painterResource(savedSport.iconRes), null, Modifier.size(40.dp))
    }
}

@Composable
private fun ListRow(onClick: () -> Unit, text: String, icon: @Composable () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        icon()
        Spacer(Modifier.width(16.dp))
        Text(text, color = Color.White, fontSize = 20.sp)
    }
}
