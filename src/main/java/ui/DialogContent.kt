/*
 * Renders the body of a board's dialog, chosen by kind. Only kind 6 has content, so any other kind
 * draws nothing. For the live dialog, a remembered state holds the code on screen. A launched
 * effect creates the code and reference when none exists yet, then asks the board to send its
 * data. The Share and Close buttons hand off to DispatchAction and DismissCallback.
 */
package ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.actions.DispatchAction
import app.ads.ColorSettings
import app.ads.FirebaseSync
import app.score.DismissCallback
import app.score.ScoreboardActivity
import app.scoreboard.actions.MiscHandler
import com.lanvobex.virtualscoreboard.R

/**
 * Body of the base dialogs opened from a board. Kind 6 is the live dialog: the first time it
 * opens the board gets a live code (MiscHandler 13: a random id from 65536 up), its live
 * reference is built and the board is sent once; the dialog shows the code with Share and Close.
 */
class DialogContent(
    private val kind: Int,
    private val activity: ScoreboardActivity,
    private val context: Context,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            6 -> {
                // The code shown; FirebaseSync.pathId itself is no snapshot state.
                val shown = remember { mutableStateOf(FirebaseSync.pathId) }
                // Keyed on the activity, the effect runs when the dialog body enters composition,
                // not on each recomposition. Reopening the dialog runs it again: an existing code
                // is kept, but the broadcast is sent again.
                LaunchedEffect(activity) {
                    if (FirebaseSync.pathId == null) {
                        // The result is cast to Int, so the handler must return an Int here or the
                        // effect throws.
                        FirebaseSync.pathId = MiscHandler(13).invoke(null) as Int
                        // The reference is set up only together with a newly made code; when a
                        // code already exists, both steps are skipped.
                        FirebaseSync.initReference()
                    }
                    // Copying into the remembered state is what recomposes the text from the
                    // starting message to the code.
                    shown.value = FirebaseSync.pathId
                    // Sent once the code exists, to receivers registered in this process for the
                    // SendDataToLive action.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
                }
                Column(
                    modifier = Modifier.padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Text(stringResource(R.string.live_title), color = ColorSettings.text1Color.value, fontSize = 28.sp)
                    // A null code means the effect has not finished yet, so the starting message
                    // is shown instead.
                    val code = shown.value
                    Text(
                        if (code == null) stringResource(R.string.live_starting)
                        else stringResource(R.string.live_code, code.toString()),
                        color = ColorSettings.text2Color.value,
                        fontSize = 22.sp
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                        // A new DispatchAction is built on each tap and invoked at once.
                        TextButton(onClick = { DispatchAction(8, activity, context)() }) {
                            Text(stringResource(R.string.live_share), color = ColorSettings.text1Color.value)
                        }
                        // DismissCallback is passed as the click handler itself, not called here.
                        TextButton(onClick = DismissCallback(activity, 0)) {
                            Text(stringResource(R.string.close), color = ColorSettings.text1Color.value)
                        }
                    }
                }
            }
        }
    }
}
