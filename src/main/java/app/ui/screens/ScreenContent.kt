/*
 * Builds the Compose body for several screens from one class whose fields are typed Any and cast
 * in invoke according to type. Types 0 and 1 show a collapsing LargeTopAppBar tied to a scroll
 * behavior, type 2 wraps the live-scores content in a black Scaffold, and other types build a
 * black Scaffold whose nested scroll drives the top bar before showing PaywallDialogContent.
 * Callers must pair each type with matching state and target objects, since a mismatch fails at a
 * cast when the screen is composed.
 */
package app.ui.screens

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll

import android.content.Context

import app.scoreboard.actions.ScreenComposables
import app.ui.components.TopBarContent

import com.lanvobex.virtualscoreboard.controllers.ClocksTimersActivity
import com.lanvobex.virtualscoreboard.controllers.CustomizeSportsActivity
import com.lanvobex.virtualscoreboard.controllers.LiveScoresActivity
import com.lanvobex.virtualscoreboard.controllers.MainActivity

/**
 * One screen body chosen by type. Types 0 and 1 build a Column and pass a TopAppBarScrollBehavior
 * state to LargeTopAppBar. Type 2 and every other type go through Scaffold.
 */
@OptIn(ExperimentalMaterial3Api::class)
class ScreenContent {
    /**
     * Selects the branch in invoke; the meaning of state and target depends on it.
     */
    val type: Int
    val state: Any
    val context: Context
    val target: Any

    /**
     * State is a scroll behavior here, so type must not be 2, where state is cast to
     * LiveScoresActivity; target must match the branch: ClocksTimersActivity for 0,
     * CustomizeSportsActivity for 1, MainActivity otherwise.
     */
    constructor(state: TopAppBarScrollBehavior, context: Context, target: ComponentActivity, type: Int) {
        this.type = type
        this.state = state
        this.context = context
        this.target = target
    }

    /**
     * Always type 2, so invoke reads the activity from state and casts target to MutableState.
     */
    constructor(context: Context, state: LiveScoresActivity, target: MutableState<String>) {
        this.type = 2
        this.context = context
        this.state = state
        this.target = target
    }

    @Composable
    operator fun invoke() {
        when (type) {
            0 -> {
                Column {
                // Container and scrolled container get the same color, so the bar keeps one
                // background while it collapses.
                val colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(Color(4280427042L), Color(4280427042L), titleContentColor = Color.White, navigationIconContentColor = Color.White, actionIconContentColor = Color.White)
                // Type 0 leaves the fourth slot null, while type 1 fills it with ActionsContent.
                LargeTopAppBar(
                    title = { SnackbarMessageContent(context, 0)() },
                    navigationIcon = { ClocksTimersContent(target as ClocksTimersActivity, 0)() },
                    colors = colors,
                    scrollBehavior = state as TopAppBarScrollBehavior,
                )
                }
            }
            1 -> {
                Column {
                val colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(Color(4280427042L), Color(4280427042L), titleContentColor = Color.White, navigationIconContentColor = Color.White, actionIconContentColor = Color.White)
                // Cast once and shared by the navigation icon and the actions row.
                val activity = target as CustomizeSportsActivity
                LargeTopAppBar(
                    title = { SnackbarMessageContent(context, 1)() },
                    navigationIcon = { CustomizeSportsLambda(activity, 0)() },
                    actions = { ScreenComposables(activity, 1)(this) },
                    colors = colors,
                    scrollBehavior = state as TopAppBarScrollBehavior,
                )
                }
            }
            2 -> {
                val activity = state as LiveScoresActivity
                Scaffold(
                    topBar = { TopBarContent(3, context, activity)() },
                    containerColor = Color.Black,
                ) { innerPadding ->
                    ScreenContentLambda(2, activity, target as MutableState<*>)(innerPadding)
                }
            }
            else -> {
                val containerColor = Color.Black
                // The same behavior object feeds both the modifier and TopBarContent, linking list
                // scrolling to the bar's collapse.
                val scrollState = state as TopAppBarScrollBehavior
                // Only this branch attaches a nested-scroll modifier, built from scrollState's
                // nestedScrollConnection. Type 2 has no modifier.
                Scaffold(
                    modifier = Modifier.nestedScroll(scrollState.nestedScrollConnection),
                    topBar = { TopBarContent(4, scrollState, context)() },
                    containerColor = containerColor,
                ) { innerPadding ->
                    PaywallDialogContent(innerPadding, target as MainActivity, context)
                }
            }
        }
    }
}
