package app.dimens

import androidx.compose.ui.unit.dp

/** Size of the start/stop icon next to a timer. */
val TimerIconSize = 64.dp

/** Height of the action bar at the top of a board: its buttons are this size square. */
val ActionBarHeight = 48.dp
