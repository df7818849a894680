package app.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import app.scoreboard.actions.TopBarLambda
import com.lanvobex.virtualscoreboard.controllers.CustomizeSportsActivity
import com.lanvobex.virtualscoreboard.controllers.SettingsActivity
import kotlin.jvm.internal.Ref

@OptIn(ExperimentalMaterial3Api::class)
class ScaffoldLambda private constructor(
    val kind: Int,
    val state: Any,
    val context: Context,
    val activity: Any,
    val args: Any
) {
    constructor(scrollBehavior: TopAppBarScrollBehavior, context: Context, activity: CustomizeSportsActivity, listState: LazyListState) :
        this(0, scrollBehavior, context, activity, listState)

    constructor(state: MutableState<*>, context: Context, activity: SettingsActivity, ref: Ref.ObjectRef<*>) :
        this(1, state, context, activity, ref)

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                val scrollBehavior = state as TopAppBarScrollBehavior
                val activity1 = activity as CustomizeSportsActivity
                // The same scrollBehavior drives both nestedScroll and the top bar, so scrolling
                // the list collapses and expands the bar.
                Scaffold(
                    modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
                    topBar = { TopBarContent(scrollBehavior, context, activity1, 1)() },
                    containerColor = Color.Black,
                    content = { innerPadding -> ScreenContentLambda(0, args, activity1)(innerPadding) }
                )
            }
            else -> {
                val settingsActivity = activity as SettingsActivity
                Scaffold(
                    topBar = { TopBarLambda(5, context, settingsActivity)() },
                    containerColor = Color.Black,
                    content = { innerPadding ->
                        SettingsScreenContent(state as MutableState<*>, args as Ref.ObjectRef<*>, context, settingsActivity, 1)(innerPadding)
                    }
                )
            }
        }
    }
}
