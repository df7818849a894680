package app.score

import app.ads.SoundSettings
import history.History
import indicators.Indicators
import layouts.Layouts
import panels.Panels
import widgets.Widgets

class ScoreboardComposable(
    val activity: GameScoreActivity,
    val kind: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(o1: Any?, o2: Any?): Any? {
        // Kind 0 lays out the scoreboard. Any other kind wraps kind 0 in a surface colored from
        // SoundSettings.
        when (kind) {
            0 -> {
                val composer = o1 as P.m_2
                // o2 carries the changed bits. With low bits equal to 2 and composer.x() true, the
                // body is skipped.
                if (((o2 as Number).toInt() and 3) == 2 && (composer as P.q_2).x()) {
                    composer.L()
                } else {
                    val model = activity
                    val impl = composer as P.q_2
                    impl.R(297195564)
                    val changedInstance = impl.h(model)
                    var remembered = impl.G()
                    // ActionCallback kind 1 forwards each ButtonType to handleAction. It is
                    // rebuilt only when impl.h(model) is true or the slot holds P.l_2.a.
                    if (changedInstance || remembered === P.l_2.a) {
                        remembered = ActionCallback(model, 1)
                        impl.b0(remembered)
                    }
                    val onAction = remembered as (Any?) -> Any?
                    impl.p(false)
                    Widgets.ButtonsBar(model.eventLists, onAction, impl, 0)
                    val modifier = b0.o_2.a
                    val paddedModifier = androidx.compose.foundation.layout.a_2.k(modifier, 16)
                    val boxPolicy = u.p_2.e(b0.b_2.a, false)
                    val boxKeyHash = impl.P_3
                    val boxLocals = impl.m()
                    val boxModifier = b0.a_2.c(impl, paddedModifier)
                    val nodeConstructor = A0.j_2.b
                    impl.V()
                    if (impl.O) {
                        impl.l(nodeConstructor)
                    } else {
                        impl.e0()
                    }
                    val setMeasurePolicy = A0.j_2.f
                    P.d_2.T(impl, setMeasurePolicy, boxPolicy)
                    val setLocals = A0.j_2.e
                    P.d_2.T(impl, setLocals, boxLocals)
                    val setKeyHash = A0.j_2.i
                    if (impl.O || impl.G() != boxKeyHash) {
                        kotlin.jvm.internal.l_2.r(boxKeyHash, impl, boxKeyHash, setKeyHash)
                    }
                    val setModifier = A0.j_2.c
                    P.d_2.T(impl, setModifier, boxModifier)
                    History.SetsRow(model.matchSettings, impl, 0)
                    impl.p(true)
                    val columnPolicy = u.v_2.a(u.j_2.c, b0.b_2.y, impl, 0)
                    val columnKeyHash = impl.P_3
                    val columnLocals = impl.m()
                    val columnModifier = b0.a_2.c(impl, modifier)
                    impl.V()
                    if (impl.O) {
                        impl.l(nodeConstructor)
                    } else {
                        impl.e0()
                    }
                    P.d_2.T(impl, setMeasurePolicy, columnPolicy)
                    P.d_2.T(impl, setLocals, columnLocals)
                    if (impl.O || impl.G() != columnKeyHash) {
                        kotlin.jvm.internal.l_2.r(columnKeyHash, impl, columnKeyHash, setKeyHash)
                    }
                    P.d_2.T(impl, setModifier, columnModifier)
                    val columnScope = u.y_2.a
                    val gameScore = model.gameScore
                    Layouts.ScoreRow(model.clock, gameScore, impl, 0)
                    u.c_2.b(impl, columnScope.c(modifier, 2.0f, true))
                    Panels.TeamsPanel(model.teams, impl, 0)
                    u.c_2.b(impl, columnScope.c(modifier, 1.0f, true))
                    val pending = model.pending
                    // isIndicatorHidden only picks alpha 0.0f or 1.0f. SideIndicator is composed
                    // either way.
                    val indicatorModifier = Layouts.alpha(
                        modifier,
                        if (model.isIndicatorHidden.value as Boolean) 0.0f else 1.0f
                    )
                    Indicators.SideIndicator(model.periodState, pending, indicatorModifier, impl, 0, 0)
                    impl.p(true)
                }
                return Unit
            }
            else -> {
                val composer = o1 as P.m_2
                if (((o2 as Number).toInt() and 3) == 2 && (composer as P.q_2).x()) {
                    composer.L()
                } else {
                    // The color is read on every run of this branch.
                    val color = (SoundSettings.backgroundColor.value as i0.z_2).a
                    L.M0_2.a(
                        androidx.compose.foundation.layout.d_2.c,
                        null,
                        color,
                        0L,
                        0.0f,
                        null,
                        X.c_2.c(697338581, ScoreboardComposable(activity, 0), composer),
                        composer,
                        12582918,
                        122
                    )
                }
                return Unit
            }
        }
    }
}
