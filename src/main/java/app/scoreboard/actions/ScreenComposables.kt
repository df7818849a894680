package app.scoreboard.actions

import app.ui.modifiers.ClickAction
import app.ui.screens.CustomizeSportsAction
import app.ui.screens.CustomizeSportsIcons
import app.ui.screens.MainScreenAction
import app.ui.screens.SettingsItemAction
import app.ui.screens.TopBarIcons
import app.util2.CommonHelpers
import com.lanvobex.virtualscoreboard.controllers.CustomizeSportsActivity
import com.lanvobex.virtualscoreboard.controllers.MainActivity
import com.lanvobex.virtualscoreboard.controllers.SettingsActivity

/**
 * Composable-lambda dispatcher. The mode decides what is emitted and what type target must be. A
 * wrong type fails at the cast.
 */
class ScreenComposables(
    val target: Any,
    val mode: Int,
) : (Any?, Any?, Any?) -> Any {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any {
        val emptyValue = P.l_2.a
        when (mode) {
            0 -> {
                val currentComposer = composer as P.m_2
                val flags = (changed as Number).toInt()
                // Skip when the composer reports nothing changed
                if ((flags and 0x11) == 16) {
                    val composerImpl = currentComposer as P.q_2
                    // A skip happens only when bit 0x10 is set, bit 0x01 is clear, and x() also
                    // agrees. For example, flags 0x10 may skip, but 0x11 or 0x00 always recompose.
                    if (composerImpl.x()) {
                        composerImpl.L()
                        return Unit
                    }
                }
                val color = i0.z_2.f
                // The text size is 40 when the resource check passes and 25 otherwise. Either
                // value is converted to sp.
                val fontSize = CommonHelpers.toSp(if (kotlin.jvm.internal.l_2.y(2131034115)) 40 else 25)
                val fontWeight = O0.G_2.w
                q4.g_2.a(
                    target as String,
                    fontSize,
                    null,
                    color,
                    fontWeight,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    currentComposer,
                    199680,
                    32724,
                )
                return Unit
            }

            1 -> {
                val currentComposer = composer as P.m_2
                val flags = (changed as Number).toInt()
                if ((flags and 0x11) == 16) {
                    val composerImpl = currentComposer as P.q_2
                    if (composerImpl.x()) {
                        composerImpl.L()
                        return Unit
                    }
                }
                val composerImpl = currentComposer as P.q_2
                // G() reads the cached slot and b0 stores a new value. The action is rebuilt only
                // when the activity changed or the slot still holds the empty marker. p(false)
                // closes the group opened by R.
                composerImpl.R(629266141)
                val activity = target as CustomizeSportsActivity
                val activityChanged = composerImpl.h(activity)
                var action = composerImpl.G()
                if (activityChanged || action === emptyValue) {
                    action = CustomizeSportsAction(activity, 3)
                    composerImpl.b0(action)
                }
                composerImpl.p(false)
                L.w0_2.d(action as () -> Unit, null, false, null, CustomizeSportsIcons.navigationIcon, composerImpl, 196608, 30)
                return Unit
            }

            2 -> {
                val currentComposer = composer as P.m_2
                val flags = (changed as Number).toInt()
                if ((flags and 0x11) == 16) {
                    val composerImpl = currentComposer as P.q_2
                    if (composerImpl.x()) {
                        composerImpl.L()
                        return Unit
                    }
                }
                val composerImpl = currentComposer as P.q_2
                composerImpl.R(1548157736)
                val activity = target as MainActivity
                val activityChanged = composerImpl.f(activity)
                var action = composerImpl.G()
                // Same caching rule as the sports screen, keyed on the MainActivity instance.
                if (activityChanged || action === emptyValue) {
                    action = MainScreenAction(activity, 1)
                    composerImpl.b0(action)
                }
                composerImpl.p(false)
                CommonHelpers.ActionItem(action as () -> Unit, composerImpl, 0)
                return Unit
            }

            3 -> {
                val currentComposer = composer as P.m_2
                val flags = (changed as Number).toInt()
                if ((flags and 0x11) == 16) {
                    val composerImpl = currentComposer as P.q_2
                    if (composerImpl.x()) {
                        composerImpl.L()
                        return Unit
                    }
                }
                // The label is read again on every composition. Only the action is cached.
                val string = (target as SettingsActivity).getString(2131689761)
                val composerImpl = currentComposer as P.q_2
                composerImpl.R(241981447)
                var action = composerImpl.G()
                // There is no change check here. The SettingsItemAction is created once for this
                // slot and reused, because it does not depend on target.
                if (action === emptyValue) {
                    action = SettingsItemAction(0)
                    composerImpl.b0(action)
                }
                composerImpl.p(false)
                a.a_2.i(string, null, action as () -> Unit, composerImpl, 384, 2)
                return Unit
            }

            4 -> {
                val currentComposer = composer as P.m_2
                val flags = (changed as Number).toInt()
                if ((flags and 0x11) == 16) {
                    val composerImpl = currentComposer as P.q_2
                    if (composerImpl.x()) {
                        composerImpl.L()
                        return Unit
                    }
                }
                val composerImpl = currentComposer as P.q_2
                composerImpl.R(-246022885)
                val state = target as P.a0_2<Boolean>
                val stateChanged = composerImpl.f(state)
                var action = composerImpl.G()
                // The toggle is rebuilt whenever a different state holder is passed in. Otherwise
                // it would keep flipping the old one.
                if (stateChanged || action === emptyValue) {
                    action = StateToggleAction(state, 9)
                    composerImpl.b0(action)
                }
                composerImpl.p(false)
                L.w0_2.d(action as () -> Unit, null, false, null, TopBarIcons.navigationIcon, composerImpl, 196608, 30)
                return Unit
            }

            else -> {
                // Clickable modifier with a remembered interaction source
                val modifier = scope as b0.r_2
                // This branch has no changed-flags skip, so the modifier is rebuilt on every call.
                // Only the two cached values below survive between calls.
                val composerImpl = composer as P.q_2
                composerImpl.R(1574769935)
                val companion = b0.o_2.a
                composerImpl.R(435011264)
                var interactionSource = composerImpl.G()
                if (interactionSource === emptyValue) {
                    // The interaction source is created once and kept for the life of the slot. It
                    // does not depend on onClick.
                    interactionSource = t.j_2()
                    composerImpl.b0(interactionSource)
                }
                composerImpl.p(false)
                composerImpl.R(435014502)
                val onClick = target as () -> Unit
                val onClickChanged = composerImpl.f(onClick)
                var clickAction = composerImpl.G()
                // The click wrapper is rebuilt when onClick changes, so it never holds a stale
                // callback.
                if (onClickChanged || clickAction === emptyValue) {
                    clickAction = ClickAction(onClick, 10)
                    composerImpl.b0(clickAction)
                }
                composerImpl.p(false)
                val result =
                    modifier.i(
                        androidx.compose.foundation.a_2.e(
                            companion,
                            interactionSource as t.j_2,
                            null,
                            false,
                            null,
                            clickAction as () -> Unit,
                            28,
                        ),
                    )
                // Closes the outer group opened before the two cached values. Dropping it would
                // leave the groups unbalanced.
                composerImpl.p(false)
                return result
            }
        }
    }
}
