package app.ui.screens

import L.D0_2
import L.k1_2
import L.l1_2

import P.a0_2
import P.k0_2

import android.content.Context

import app.ui.components.ActionsContent
import app.ui.components.TopBarContent

import com.lanvobex.virtualscoreboard.controllers.ClocksTimersActivity
import com.lanvobex.virtualscoreboard.controllers.CustomizeSportsActivity
import com.lanvobex.virtualscoreboard.controllers.LiveScoresActivity
import com.lanvobex.virtualscoreboard.controllers.MainActivity

import i0.U_2

/**
 * One screen body chosen by type. Types 0 and 1 build a layout node and pass a G2.i_2 state to
 * L.w_2.a. Type 2 and every other type go through D0_2.a.
 */
class ScreenContent : (P.m_2, Int) -> Unit {
    val type: Int
    val state: Any
    val context: Context
    val target: Any

    /**
     * state and target are stored as Any and cast inside invoke. Type 0 needs a
     * ClocksTimersActivity target and type 1 a CustomizeSportsActivity target. Any type other than
     * 0, 1 or 2 needs a MainActivity target. A mismatch throws ClassCastException. Passing 2 here
     * also fails, because state is not a LiveScoresActivity.
     */
    constructor(state: G2.i_2, context: Context, target: c.o_2, type: Int) {
        this.type = type
        this.state = state
        this.context = context
        this.target = target
    }

    /**
     * Always type 2, so invoke reads the activity from state and casts target to a0_2.
     */
    constructor(context: Context, state: LiveScoresActivity, target: a0_2) {
        this.type = 2
        this.context = context
        this.state = state
        this.target = target
    }

    override fun invoke(composer: P.m_2, changed: Int) {
        when (type) {
            0 -> {
                if ((changed and 3) == 2 && (composer as P.q_2).x()) {
                    (composer as P.q_2).L()
                    return
                }
                val measurePolicy = u.v_2.a(u.j_2.c, b0.b_2.y, composer, 0)
                val nextComposer = composer as P.q_2
                // Read before V(), so the check below compares G() with the hash from before this
                // node was opened.
                val currentCompoundKeyHash = nextComposer.P_3
                val nextComposable: k0_2 = nextComposer.m()
                val modifier = b0.a_2.c(composer, b0.o_2.a)
                val nodeFactory = A0.j_2.b
                // Every path after V() reaches p(true) at the end of this branch. Keep it that way
                // if an early exit is added.
                nextComposer.V()
                if (nextComposer.O) nextComposer.l(nodeFactory)
                else nextComposer.e0()
                P.d_2.T(composer, A0.j_2.f, measurePolicy)
                P.d_2.T(composer, A0.j_2.e, nextComposable)
                val nextComposable2 = A0.j_2.i
                if (nextComposer.O || nextComposer.G() != currentCompoundKeyHash) kotlin.jvm.internal.l_2.r(currentCompoundKeyHash, nextComposer, currentCompoundKeyHash, nextComposable2)
                P.d_2.T(composer, A0.j_2.c, modifier)
                // Both colour arguments get the same value.
                val colors: k1_2 = l1_2.b(U_2.e(4280427042L), U_2.e(4280427042L), i0.z_2.f, composer)
                // Type 0 leaves the fourth slot null, while type 1 fills it with ActionsContent.
                // The trailing flag pairs differ to match: 390/122 here, 3462/114 there.
                L.w_2.a(
                    X.c_2.c(2044527377, SnackbarMessageContent(context, 0), composer),
                    null,
                    X.c_2.c(-1578607025, ClocksTimersContent(target as ClocksTimersActivity, 0), composer),
                    null, 0.0f, 0.0f, null,
                    colors,
                    state as G2.i_2,
                    composer,
                    390,
                    122
                )
                nextComposer.p(true)
            }
            1 -> {
                if ((3 and changed) == 2 && (composer as P.q_2).x()) {
                    (composer as P.q_2).L()
                    return
                }
                val measurePolicy = u.v_2.a(u.j_2.c, b0.b_2.y, composer, 0)
                val nextComposer = composer as P.q_2
                val currentCompoundKeyHash = nextComposer.P_3
                val nextComposable: k0_2 = nextComposer.m()
                val modifier = b0.a_2.c(composer, b0.o_2.a)
                val nodeFactory = A0.j_2.b
                nextComposer.V()
                if (nextComposer.O) nextComposer.l(nodeFactory)
                else nextComposer.e0()
                P.d_2.T(composer, A0.j_2.f, measurePolicy)
                P.d_2.T(composer, A0.j_2.e, nextComposable)
                val nextComposable2 = A0.j_2.i
                if (nextComposer.O || nextComposer.G() != currentCompoundKeyHash) kotlin.jvm.internal.l_2.r(currentCompoundKeyHash, nextComposer, currentCompoundKeyHash, nextComposable2)
                P.d_2.T(composer, A0.j_2.c, modifier)
                val colors: k1_2 = l1_2.b(U_2.e(4280427042L), U_2.e(4280427042L), i0.z_2.f, composer)
                val activity = target as CustomizeSportsActivity
                L.w_2.a(
                    X.c_2.c(1384039349, SnackbarMessageContent(context, 1), composer),
                    null,
                    X.c_2.c(-1390659469, CustomizeSportsContent(activity, 0), composer),
                    X.c_2.c(-85383638, ActionsContent(activity, 1), composer),
                    0.0f, 0.0f, null,
                    colors,
                    state as G2.i_2,
                    composer,
                    3462,
                    114
                )
                nextComposer.p(true)
            }
            2 -> {
                if ((changed and 3) == 2 && (composer as P.q_2).x()) {
                    (composer as P.q_2).L()
                    return
                }
                // Unlike the other types, the activity comes from state, not target.
                val activity = state as LiveScoresActivity
                D0_2.a(
                    null,
                    X.c_2.c(-618102316, TopBarContent(3, context, activity), composer),
                    null, null, null, 0, i0.z_2.b, 0L, null,
                    X.c_2.c(1915429151, ScreenBodyContent(2, activity, target as a0_2), composer),
                    composer, 806879280, 445
                )
            }
            else -> {
                // Reached by every type other than 0, 1 and 2.
                if ((changed and 3) == 2 && (composer as P.q_2).x()) {
                    (composer as P.q_2).L()
                    return
                }
                val containerColor = i0.z_2.b
                val scrollState = state as G2.i_2
                // Only this branch attaches a nested-scroll modifier, built from scrollState.d.
                // Type 2 passes null in that slot and uses 445 instead of 444.
                D0_2.a(
                    androidx.compose.ui.input.nestedscroll.a_2.a(b0.o_2.a, scrollState.d as d4.i_2),
                    X.c_2.c(1822276628, TopBarContent(4, scrollState, context), composer),
                    null, null, null, 0, containerColor, 0L, null,
                    X.c_2.c(125088735, MainScreenBody(target as MainActivity, context), composer),
                    composer, 806879280, 444
                )
            }
        }
    }
}
