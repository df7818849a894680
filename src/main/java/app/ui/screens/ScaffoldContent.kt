/*
 * Fills a Scaffold body with a LazyColumn padded by the scaffold's inner padding. The item builder
 * depends on kind: clocksTimersItems for 0, settingsItems plus an optional SnackbarMessageHost for
 * 1, and sportsItems for any other kind. The untyped model, activity and helper slots change
 * meaning with kind. The secondary constructor fixes kind at 2 and takes typed arguments.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.scoreboard.actions.clocksTimersItems
import app.scoreboard.actions.settingsItems
import app.scoreboard.actions.sportsItems
import app.scoreboard.actions.StateToggleAction
import com.lanvobex.virtualscoreboard.controllers.ClocksTimersActivity
import com.lanvobex.virtualscoreboard.controllers.SettingsActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class ScaffoldContent(
    val model: Any?,
    val activity: Any?,
    val context: Context,
    val helper: Any?,
    val kind: Int,
) {
    /**
     * The MutableState argument goes into the activity slot. For example, ScaffoldContent(list,
     * ctx, scope, state) yields model=list, activity=state, helper=scope and kind=2.
     */
    constructor(
        model: LazyListState,
        context: Context,
        helper: CoroutineScope,
        state: MutableState<*>,
    ) : this(model, state, context, helper, 2)

    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        when (kind) {
            0 -> {
                val modifier = Modifier.fillMaxSize().padding(innerPadding)
                val activity = activity as ClocksTimersActivity
                val context = context
                val helper = helper as CoroutineScope
                val model = model as LazyListState
                // The content lambda is remembered with all four captured values as keys. It is
                // rebuilt only when one of them changes, so the list does not get a new content
                // block on every recomposition.
                LazyColumn(
                    content = remember<LazyListScope.() -> Unit>(activity, context, helper, model) {
                        { clocksTimersItems(activity, helper, context, model) }
                    },
                    modifier = modifier,
                    state = model,
                )
            }
            1 -> {
                val modifier = Modifier.fillMaxSize().padding(innerPadding)
                // Holds a captured, reassignable state created by the activity
                val stateRef = activity as Ref.ObjectRef<Any?>
                val context = context
                val settingsActivity = helper as SettingsActivity
                val dialogState = model as MutableState<Boolean>
                // Unlike the other branches, this content lambda is not remembered, so a new one
                // is built on each recomposition.
                LazyColumn(
                    content = { settingsItems(dialogState, context, settingsActivity, stateRef) },
                    modifier = modifier,
                )
                // The snackbar host is composed only while dialogState is true. Reading value here
                // recomposes this branch whenever the state flips.
                if (dialogState.value) {
                    // stateRef.element must hold a MutableState by the time the dialog opens. A
                    // null or other value fails this cast.
                    val snackbarHostState = stateRef.element as MutableState<*>
                    SnackbarMessageHost(
                        snackbarHostState,
                        remember { StateToggleAction(dialogState, 7) },
                    )
                }
            }
            else -> {
                val modifier = Modifier.fillMaxSize().padding(innerPadding)
                val context = context
                val helper = helper as CoroutineScope
                val model = model as LazyListState
                LazyColumn(
                    content = remember<LazyListScope.() -> Unit>(context, helper, model) {
                        { sportsItems(helper, activity as MutableState<String>, context, model) }
                    },
                    modifier = modifier,
                    state = model,
                )
            }
        }
    }
}
