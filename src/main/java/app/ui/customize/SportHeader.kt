package app.ui.customize

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.models.Sport

/**
 * Title row of one sport in the customize list. sportName is the properties key ("basketball",
 * "beachtennis"...): the Sport whose enum name matches it, ignoring case, gives icon and title;
 * a key without one ("futevolei") is shown as it is.
 */
@Composable
fun SportHeader(sportName: String) {
    val sport = Sport.entries.firstOrNull { it.name.equals(sportName, ignoreCase = true) }
    Row(
        modifier = Modifier.fillMaxWidth().background(Color(0xFF222222)).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (sport != null) {
            Image(painterResource(sport.iconRes), contentDescription = null, modifier = Modifier.size(32.dp).padding(end = 8.dp))
        }
        Text(
            text = if (sport != null) stringResource(sport.nameRes) else sportName.replaceFirstChar { it.uppercase() },
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
