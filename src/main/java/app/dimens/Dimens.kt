package app.dimens

import androidx.compose.ui.unit.dp

/** Size of the start/stop icon next to a timer. */
val TimerIconSize = 64.dp
