package app.scoreboard.ui

import L.M0_2
import L.f1_2
import buttons.ButtonBars
import com.lanvobex.virtualscoreboard.controllers.sports.BaseballActivity
import app.scoreboard.actions.MultiActionHandler
import models.Orientation
import models.Side
import panels.Panels
import app.ads.ColorSettings
import widgets.ScoreWidgets

/**
 * Compose content for the baseball board. Variant 0 draws the board, 1 wraps it in the background
 * colour, and any other value calls activity.Content.
 */
class BaseballContentLambda(
    val activity: BaseballActivity,
    val variant: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(o1: Any?, o2: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = o1 as P.m_2
                // The body is left out and Unit returned only when the low two bits of o2 equal 2
                // and impl.x() is true. Any other flag value always runs the full body.
                if (((o2 as Number).toInt() and 3) == 2) {
                    val impl = composer as P.q_2
                    if (impl.x()) {
                        impl.L()
                        return Unit
                    }
                }
                val buttonBar = activity.buttonBar
                val impl = composer as P.q_2
                impl.R(-2052073396)
                val changed = impl.h(activity)
                var rememberedOnAction = impl.G()
                // A new MultiActionHandler is built only when impl.h(activity) reports a change or
                // the stored value is P.l_2.a. Otherwise the stored instance is reused, so
                // ButtonBar gets the same handler object across runs.
                if (changed || rememberedOnAction === P.l_2.a) {
                    rememberedOnAction = MultiActionHandler(activity, 10)
                    impl.b0(rememberedOnAction)
                }
                @Suppress("UNCHECKED_CAST")
                val onAction = rememberedOnAction as Function1<Any?, Any?>
                impl.p(false)
                ButtonBars.ButtonBar(buttonBar, onAction, impl, 0)
                val centerHorizontally = b0.b_2.z
                val modifier = b0.o_2.a
                val padding = 16f
                val paddedModifier = androidx.compose.foundation.layout.a_2.m(modifier, 0.0f, padding, 1)
                val columnPolicy = u.v_2.a(u.j_2.c, centerHorizontally, impl, 48)
                val columnKey = impl.P_3
                val columnLocals = impl.m()
                val columnModifier = b0.a_2.c(impl, paddedModifier)
                val nodeFactory = A0.j_2.b
                impl.V()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.e0()
                }
                val setMeasurePolicy = A0.j_2.f
                P.d_2.T(impl, setMeasurePolicy, columnPolicy)
                val setLocals = A0.j_2.e
                P.d_2.T(impl, setLocals, columnLocals)
                val setKeyHash = A0.j_2.i
                // The key hash is written only on first insertion or when the stored value differs
                // from columnKey. The two rows below repeat this check with their own keys.
                if (impl.O || impl.G() != columnKey) {
                    kotlin.jvm.internal.l_2.r(columnKey, impl, columnKey, setKeyHash)
                }
                val setModifier = A0.j_2.c
                P.d_2.T(impl, setModifier, columnModifier)
                val columnScope = u.y_2.a
                val centerVertically = b0.b_2.w
                val arrangementStart = u.j_2.a
                val rowPolicy = u.Y_2.a(arrangementStart, centerVertically, impl, 48)
                val rowKey = impl.P_3
                val rowLocals = impl.m()
                val rowModifier = b0.a_2.c(impl, modifier)
                impl.V()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.e0()
                }
                P.d_2.T(impl, setMeasurePolicy, rowPolicy)
                P.d_2.T(impl, setLocals, rowLocals)
                if (impl.O || impl.G() != rowKey) {
                    kotlin.jvm.internal.l_2.r(rowKey, impl, rowKey, setKeyHash)
                }
                P.d_2.T(impl, setModifier, rowModifier)
                // The top row holds interleaveRow, a 32f gap, and the horizontal team score on the
                // right side.
                ScoreWidgets.interleaveRow(activity.baseState, impl, 0)
                u.c_2.b(impl, androidx.compose.foundation.layout.d_2.o(modifier, 32f))
                val string = activity.getString(2131689629)
                val horizontal = Orientation.Horizontal
                val right = Side.Right
                ScoreWidgets.TeamScoreRow(string, horizontal, right, activity.horizontalScore, impl, 432)
                impl.p(true)
                // The score panel sits between two spacers built with the same
                // columnScope.c(modifier, 1.0f, true) arguments.
                u.c_2.b(impl, columnScope.c(modifier, 1.0f, true))
                Panels.ScorePanel(activity.scoreState, impl, 0)
                u.c_2.b(impl, columnScope.c(modifier, 1.0f, true))
                val bottomRowPolicy = u.Y_2.a(arrangementStart, b0.b_2.v, impl, 0)
                val bottomRowKey = impl.P_3
                val bottomRowLocals = impl.m()
                val bottomRowModifier = b0.a_2.c(impl, modifier)
                impl.V()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.e0()
                }
                P.d_2.T(impl, setMeasurePolicy, bottomRowPolicy)
                P.d_2.T(impl, setLocals, bottomRowLocals)
                if (impl.O || impl.G() != bottomRowKey) {
                    kotlin.jvm.internal.l_2.r(bottomRowKey, impl, bottomRowKey, setKeyHash)
                }
                P.d_2.T(impl, setModifier, bottomRowModifier)
                val string1 = activity.getString(2131689487)
                val vertical = Orientation.Vertical
                // The bottom row has, in order, the left vertical score, a "-" separator, and the
                // right vertical score.
                ScoreWidgets.TeamScoreRow(string1, vertical, Side.Left, activity.leftScore, impl, 432)
                // The separator uses size 60 when l_2.y(2131034115) holds and 35 otherwise, and
                // its colour is read from ColorSettings on every run.
                val fontSize = Panels.textSizeOf(if (kotlin.jvm.internal.l_2.y(2131034115)) 60 else 35)
                val fontWeight = O0.G_2.w
                val text1Color = (ColorSettings.text1Color.getValue() as i0.z_2).a
                f1_2.b(
                    "-",
                    androidx.compose.foundation.layout.a_2.o(modifier, padding, 48f, padding, 0.0f, 8),
                    text1Color,
                    fontSize,
                    fontWeight,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    impl,
                    196614,
                    0,
                    131024,
                )
                val string2 = activity.getString(2131689810)
                ScoreWidgets.TeamScoreRow(string2, vertical, right, activity.rightScore, impl, 432)
                impl.p(true)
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
                // Fills the area with the current background colour and nests variant 0 as the
                // content. A fresh variant-0 lambda is passed on every run.
                M0_2.a(
                    androidx.compose.foundation.layout.d_2.c,
                    null,
                    background,
                    0L,
                    0.0f,
                    null,
                    X.c_2.c(
                        -1545946380,
                        BaseballContentLambda(activity, 0),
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
                // Other variants skip all drawing here and defer to activity.Content.
                activity.Content(composer, 0)
                return Unit
            }
        }
    }
}
