package app.scoreboard.actions

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Gestures of one grid cell (playerInputModifier): a tap adds a point, a long press opens the
 * player settings dialog for that player.
 */
suspend fun PointerInputScope.handlePlayerTap(playerViewModel: PlayerViewModel, player: Player,
    dialogState: MutableState<Boolean>, context: Context) {
    detectTapGestures(
        onLongPress = {
            playerViewModel.player = player
            dialogState.value = true
        },
        onTap = {
            player.score.intValue += 1
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
        },
    )
}

/**
 * A downward swipe over a cell takes one point away; the score never goes below 0.
 */
suspend fun PointerInputScope.handlePlayerDrag(player: Player, context: Context) {
    var total = 0f
    detectVerticalDragGestures(
        onDragStart = { total = 0f },
        onDragEnd = {
            if (total > 0f && player.score.intValue > 0) {
                player.score.intValue -= 1
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
            }
        },
        onVerticalDrag = { _, dragAmount -> total += dragAmount },
    )
}
