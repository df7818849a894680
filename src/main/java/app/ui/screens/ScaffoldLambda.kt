/*
 * Wraps one of two screen scaffolds as a callable composable object. The private constructor
 * stores a kind tag and untyped slots, and each public constructor fixes both the tag and the
 * types that go into the slots. invoke switches on the tag and casts the slots back, so what
 * state, activity and args mean depends entirely on kind. Kind 0 builds a black scaffold whose top
 * bar follows list scrolling. Any other kind builds the settings scaffold, passing a state and a
 * ref on to ScaffoldContent.
 */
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
import app.ui.components.TopBarContent
import com.lanvobex.virtualscoreboard.controllers.CustomizeSportsActivity
import com.lanvobex.virtualscoreboard.controllers.SettingsActivity
import kotlin.jvm.internal.Ref

/**
 * The opt-in is required because TopAppBarScrollBehavior is experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
class ScaffoldLambda private constructor(
    val kind: Int,
    val state: Any,
    val context: Context,
    val activity: Any,
    val args: Any
) {
    /**
     * Sets tag 0: scrollBehavior goes into state and listState into args, which is the pairing
     * that invoke's branch 0 casts back.
     */
    constructor(scrollBehavior: TopAppBarScrollBehavior, context: Context, activity: CustomizeSportsActivity, listState: LazyListState) :
        this(0, scrollBehavior, context, activity, listState)

    /**
     * Sets tag 1, but invoke handles it in its else branch, so any non-zero kind takes this
     * settings layout; appDarkMode goes into state and sportColor into args.
     */
    constructor(appDarkMode: MutableState<*>, context: Context, activity: SettingsActivity, sportColor: Ref.ObjectRef<*>) :
        this(1, appDarkMode, context, activity, sportColor)

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                val scrollBehavior = state as TopAppBarScrollBehavior
                val activity1 = activity as CustomizeSportsActivity
                // nestedScroll feeds the list's scroll deltas to the scroll behavior so the top
                // bar can react. ScreenContentLambda kind 0 later casts args back to a
                // LazyListState.
                Scaffold(
                    modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
                    topBar = { ScreenContent(scrollBehavior, context, activity1, 1)() },
                    containerColor = Color.Black,
                    content = { innerPadding -> ScreenContentLambda(0, args, activity1)(innerPadding) }
                )
            }
            else -> {
                val settingsActivity = activity as SettingsActivity
                // Without a nestedScroll modifier, this top bar does not respond to content
                // scrolling.
                Scaffold(
                    topBar = { TopBarContent(5, context, settingsActivity)() },
                    containerColor = Color.Black,
                    content = { innerPadding ->
                        ScaffoldContent(state as MutableState<*>, args as Ref.ObjectRef<*>, context, settingsActivity, 1)(innerPadding)
                    }
                )
            }
        }
    }
}
