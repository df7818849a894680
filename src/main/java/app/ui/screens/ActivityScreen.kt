/*
 * Renders one of two screen layouts, chosen by kind. Kind 0 builds a black Scaffold whose top bar
 * comes from ScreenContent and whose body comes from ScaffoldContent. Every other kind builds a
 * Column holding a dark TopAppBar and, below it, a text-entry dialog that appears only while a
 * boolean state is true. The untyped toggleState and textState slots hold different types
 * depending on kind, so each caller must pass values that match the kind it chooses.
 */
package app.ui.screens

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import app.scoreboard.actions.InputHandler
import app.scoreboard.actions.ScreenComposables
import app.scoreboard.actions.StateToggleAction
import com.lanvobex.virtualscoreboard.controllers.ClocksTimersActivity
import com.lanvobex.virtualscoreboard.controllers.SportsActivity
import kotlinx.coroutines.CoroutineScope

/**
 * For kind 0, toggleState must be a LazyListState and textState a CoroutineScope. For any other
 * kind, they must be a MutableState<Boolean> and a MutableState<String>. A mismatch fails with
 * ClassCastException at the casts below.
 */
@OptIn(ExperimentalMaterial3Api::class)
class ActivityScreen(
    val state: TopAppBarScrollBehavior,
    val context: Context,
    val activity: ComponentActivity,
    val toggleState: Any?,
    val textState: Any?,
    val kind: Int,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                val state = state
                val context = context
                // Each cast runs on every recomposition of this branch, so a wrong activity
                // subtype fails as soon as the screen first composes.
                val activity = activity as ClocksTimersActivity
                val scope = textState as CoroutineScope
                val listState = toggleState as LazyListState
                // The nestedScroll modifier feeds the body's scroll events to the same scroll
                // behavior that the top bar receives, so the bar can react to list scrolling.
                Scaffold(
                    modifier = Modifier.nestedScroll(state.nestedScrollConnection),
                    topBar = { ScreenContent(state, context, activity, 0)() },
                    containerColor = Color.Black,
                ) { innerPadding ->
                    ScaffoldContent(listState, activity, context, scope, 0)(innerPadding)
                }
            }
            else -> {
                Column {
                    // Both container colors are the same, so the bar keeps one color whether or
                    // not content has scrolled under it.
                    val colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color(0xFF222222),
                        scrolledContainerColor = Color(0xFF222222),
                        titleContentColor = Color.White,
                        navigationIconContentColor = Color.White,
                        actionIconContentColor = Color.White,
                    )
                    val context = context
                    val activity = activity as SportsActivity
                    // The same boolean state is handed to the bar's actions and also decides
                    // dialog visibility below, so an action that flips it opens or closes the
                    // dialog.
                    val toggleState = toggleState as MutableState<Boolean>
                    TopAppBar(
                        title = { SnackbarMessageContent(context, 6)() },
                        navigationIcon = { NavigationIconContent(activity, 0)() },
                        actions = { ScreenComposables(toggleState, 4)(this) },
                        colors = colors,
                        scrollBehavior = state,
                    )
                    // Reading value here subscribes this composable to the state, so toggling it
                    // recomposes and adds or removes the dialog.
                    if (toggleState.value) {
                        Box(
                            modifier = Modifier.background(Color(0xFF222222)),
                        ) {
                            // textState is cast only while the dialog is shown, so its type is
                            // checked only then.
                            val textState = textState as MutableState<String>
                            val text = textState.value
                            // Without keys, remember creates each handler once and then reuses it
                            // on every recomposition. Both handlers are bound to the same
                            // textState.
                            val onValueChange = remember { InputHandler(textState, 6) }
                            val onDismiss = remember { StateToggleAction(textState, 8) }
                            TextEntryDialog(
                                text,
                                onValueChange,
                                onDismiss,
                                Modifier.fillMaxWidth().padding(16.dp),
                            )
                        }
                    }
                }
            }
        }
    }
}
