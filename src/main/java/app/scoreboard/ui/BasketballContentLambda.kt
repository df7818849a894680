package app.scoreboard.ui

import L.M0_2
import buttons.ButtonBars
import com.lanvobex.virtualscoreboard.controllers.sports.BasketballActivity
import h5.u0_2
import panels.Panels
import app.ads.ColorSettings
import widgets.ScoreWidgets

/**
 * Compose content for the basketball board, with the same variant split as the baseball one: 0
 * draws, 1 adds the background, and others call activity.Content.
 */
class BasketballContentLambda(
    val activity: BasketballActivity,
    val variant: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(o1: Any?, o2: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = o1 as P.m_2
                if (((o2 as Number).toInt() and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.x()) {
                        impl.L()
                        return Unit
                    }
                }
                val impl = composer as P.q_2
                impl.R(-944575077)
                // Player buttons are drawn only while the shot clock is enabled.
                if (activity.isShotClockEnabled()) {
                    activity.PlayerButtons(impl, 0)
                }
                impl.p(false)
                impl.R(-944569033)
                val changed = impl.h(activity)
                var rememberedOnAction = impl.G()
                // The button callback is variant 6, so it routes presses to handleAction. It is
                // rebuilt only when impl.h(activity) reports a change or the stored value is
                // P.l_2.a.
                if (changed || rememberedOnAction === P.l_2.a) {
                    rememberedOnAction = BasketballViewModelCallback(activity, 6)
                    impl.b0(rememberedOnAction)
                }
                @Suppress("UNCHECKED_CAST")
                val onAction = rememberedOnAction as Function1<Any?, Any?>
                impl.p(false)
                ButtonBars.ButtonBar(activity.buttonBar, onAction, impl, 0)
                val modifier = b0.o_2.a
                val columnPolicy = u.v_2.a(u.j_2.c, b0.b_2.y, impl, 0)
                val columnKey = impl.P_3
                val columnLocals = impl.m()
                val columnModifier = b0.a_2.c(impl, modifier)
                val nodeFactory = A0.j_2.b
                impl.V()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.e0()
                }
                P.d_2.T(impl, A0.j_2.f, columnPolicy)
                P.d_2.T(impl, A0.j_2.e, columnLocals)
                val setKeyHash = A0.j_2.i
                if (impl.O || impl.G() != columnKey) {
                    kotlin.jvm.internal.l_2.r(columnKey, impl, columnKey, setKeyHash)
                }
                P.d_2.T(impl, A0.j_2.c, columnModifier)
                val columnScope = u.y_2.a
                val clock = activity.clock
                ScoreWidgets.ClockPanel(activity.timer, clock, impl, 0)
                // The spacer after the clock panel is built with 2.0f and the one after the score
                // panel with 1.0f, both through columnScope.c.
                u.c_2.b(impl, columnScope.c(modifier, 2.0f, true))
                Panels.ScorePanel(activity.scoreState, impl, 0)
                u.c_2.b(impl, columnScope.c(modifier, 1.0f, true))
                // The period display comes last in the column, below the score panel.
                u0_2.h(activity.periodState, null, null, impl, 0, 6)
                impl.p(true)
                return Unit
            }
            1 -> {
                val composer = o1 as P.m_2
                if (((o2 as Number).toInt() and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.x()) {
                        impl.L()
                        return Unit
                    }
                }
                val background = (ColorSettings.backgroundColor.getValue() as i0.z_2).a
                // Fills the area with the current background colour and nests variant 0 as its
                // content.
                M0_2.a(
                    androidx.compose.foundation.layout.d_2.c,
                    null,
                    background,
                    0L,
                    0.0f,
                    null,
                    X.c_2.c(
                        -1279805046,
                        BasketballContentLambda(activity, 0),
                        composer,
                    ),
                    composer,
                    12582918,
                    122,
                )
                return Unit
            }
            else -> {
                val composer = o1 as P.m_2
                if (((o2 as Number).toInt() and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.x()) {
                        impl.L()
                        return Unit
                    }
                }
                activity.Content(composer, 0)
                return Unit
            }
        }
    }
}
