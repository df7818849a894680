/*
 * Supplies two lazy-list builders that render SportItem rows: one from sport data maps, with click
 * and data actions remembered per entry, and one from a plain list of sports.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import app.actions.ContextActions
import app.models.Sport
import app.ui.sports.SportItem

internal fun LazyListScope.SportsListContent(sportDatas: ArrayList<Map<String, Any?>>, context: Context) {
    items(sportDatas.size) { index ->
        val sportData = sportDatas[index]
        // Every entry needs a "sport" string that fromName recognises. A missing key or an
        // unknown name throws here.
        val sport = Sport.fromName(sportData["sport"] as String)!!
        val onClick = remember(context, sportData) { ContextActions(1, context, sportData) }
        val dataAction = remember(sportData) { SportDataAction(sportData) }
        SportItem(sport, sportData, onClick, dataAction)
    }
}

internal fun LazyListScope.SportsCatalogContent(sports: ArrayList<Sport>, context: Context) {
    items(sports.size) { index ->
        val sport = sports[index]
        // Keyed only on context, so every row gets an action built with the same fixed argument,
        // without the row's sport.
        val onClick = remember(context) { SportItemAction(context, 2) }
        SportItem(sport, onClick = onClick)
    }
}
