/*
 * Lays out the sports scoreboard screen as a black Scaffold, with ActivityScreen mode 1 as the top
 * bar and ScaffoldContent as the body. Both get the same sport state object, so a value set
 * through one is what the other reads. The top bar also gets the scroll behaviour, and the body
 * gets the list state and coroutine scope.
 */
package app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll

import android.content.Context

import com.lanvobex.virtualscoreboard.controllers.SportsActivity

import kotlinx.coroutines.CoroutineScope

/**
 * Content lambda for the sports scoreboard. All seven fields are passed unchanged into the nested
 * content lambdas each time it runs.
 */
@OptIn(ExperimentalMaterial3Api::class)
class ScoreboardContent(
    val scrollBehavior: TopAppBarScrollBehavior,
    val context: Context,
    val activity: SportsActivity,
    val expanded: MutableState<Boolean>,
    val sport: MutableState<String>,
    val listState: LazyListState,
    val coroutineScope: CoroutineScope
) {

    @Composable
    operator fun invoke() {
            val containerColor = Color.Black
            // Attaching the behaviour's nested scroll connection to the whole Scaffold lets the
            // top bar react to scrolling in the body; without it, the bar would not respond to
            // scrolling.
            val modifier = Modifier.nestedScroll(this.scrollBehavior.nestedScrollConnection)
            // innerPadding is passed on so the body can keep clear of the top bar.
            Scaffold(
                modifier = modifier,
                topBar = { ActivityScreen(this.scrollBehavior, this.context, this.activity, this.expanded, this.sport, 1)() },
                containerColor = containerColor,
            ) { innerPadding ->
                ScaffoldContent(this.listState, this.context, this.coroutineScope, this.sport)(innerPadding)
            }
    }
}
