package dimens

import androidx.compose.ui.unit.dp

/** Height of the action bar at the top of a board (PlayerGridEditor's 48 dp buttons). */
val headerHeight = 48.dp
