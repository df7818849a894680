/*
 * Supplies LazyListScope builders for three list screens, clock types, settings and sports, plus a
 * modifier factory that attaches tap and drag handling for a player. The clock and sport builders
 * add their rows and then launch a scroll to the first item in the given coroutine scope, so the
 * list goes back to the top each time a builder runs. The settings builder lays out two sticky
 * labelled sections and a closing item in a fixed order.
 */
package app.scoreboard.actions

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import app.ads.SportsConfig
import app.ui.screens.ItemListContent
import app.ui.screens.SettingsColorsContent
import app.ui.screens.SettingsRowContent
import app.ui.sports.CustomSportItem
import app.ui.sports.SportItem
import com.lanvobex.virtualscoreboard.controllers.ClocksTimersActivity
import com.lanvobex.virtualscoreboard.controllers.SettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Applied through Modifier.conditional: two gesture handlers keyed on the player
fun playerInputModifier(playerViewModel: PlayerViewModel, player: Player, dialogState: MutableState<Boolean>,
    context: Context): Modifier.() -> Modifier = {
    pointerInput(player) { handlePlayerTap(playerViewModel, player, dialogState, context) }
        .pointerInput(player) { handlePlayerDrag(player, context) }
}

fun LazyListScope.clocksTimersItems(activity: ClocksTimersActivity, scope: CoroutineScope, context: Context,
    listState: LazyListState) {
    // Each clock type is keyed by its hashCode, and lazy-list keys must be unique, so no two
    // entries in clockTypes may share a hash code.
    items(activity.clockTypes.size, key = { activity.clockTypes[it].hashCode() }) { index ->
        ItemListContent(0, context, activity.clockTypes)(this, index)
    }
    // scrollToItem suspends, so it has to be launched; the launch happens while the list is being
    // built, so every rebuild scrolls back to the top.
    scope.launch { listState.scrollToItem(0) }
}

@OptIn(ExperimentalFoundationApi::class)
fun LazyListScope.settingsItems(dialogState: MutableState<Boolean>, context: Context, activity: SettingsActivity,
    ref: kotlin.jvm.internal.Ref.ObjectRef<Any?>) {
    // Each sticky header stays pinned while its section scrolls beneath it; the numbers 8 and 9 go
    // straight to LabelRenderer, and its result is invoked immediately.
    stickyHeader { LabelRenderer(context, 8)() }
    SettingsRowContent(activity, context)
    stickyHeader { LabelRenderer(context, 9)() }
    SettingsColorsContent(activity, ref, dialogState)
    item { ScreenComposables(activity, 3)() }
}

// Lists the custom sports and then the built-in sports whose names contain the search text
fun LazyListScope.sportsItems(scope: CoroutineScope, searchQuery: MutableState<String>, context: Context,
    listState: LazyListState) {
    // Saved entries are cast to maps and matched on their "sport" value; an entry where that value
    // is missing or not a String makes the cast throw. Matching is a case-insensitive substring
    // test, so "ball" keeps "Basketball".
    val customSports = SportsConfig.savedStates.value.map { it as Map<*, *> }.filter {
        (it["sport"] as String).contains(searchQuery.value, ignoreCase = true)
    }
    // Custom rows are keyed by the map's hashCode, so two saved entries with equal contents would
    // produce the same key.
    items(customSports, key = { it.hashCode() }) { sport ->
        CustomSportItem(context, sport)
    }
    val sports = SportsConfig.sports.filter {
        it.name.contains(searchQuery.value, ignoreCase = true)
    }
    // Built-in sports are keyed by name, so names must be unique within the filtered list.
    items(sports, key = { it.name }) { sport ->
        SportItem(context, sport)
    }
    scope.launch { listState.scrollToItem(0) }
}
