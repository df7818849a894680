package app.scoreboard.ui

import L.M0_2

import P.k0_2

import com.lanvobex.virtualscoreboard.controllers.sports.FootballActivity

// kind 0 draws the screen column, kind 1 wraps it in a surface, any other kind draws the activity content
class FootballComposable(
    val activity: FootballActivity,
    val kind: Int
) : S6.e_2<Any?, Any?, Any?> {

    /**
     * p1 must be a P.m_2 and p2 a Number in every branch, or the casts throw ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as P.m_2
                // When the low two bits of p2 equal 2 and x() reports true, only L() runs and
                // nothing below is emitted.
                if (((p2 as Number).toInt() and 0x3) == 2 && (composer as P.q_2).x()) {
                    (composer as P.q_2).L()
                } else {
                    val activity = this.activity
                    val headerState = activity.headerState
                    val composerImpl = composer as P.q_2
                    composerImpl.R(-1258078321)
                    val changed = composerImpl.h(activity)
                    var callback = composerImpl.G()
                    // A new FootballActivityAction is built and stored only when h(activity)
                    // reports a change or G() returns P.l_2.a; otherwise the stored callback is
                    // reused.
                    if (changed || callback === P.l_2.a) {
                        callback = FootballActivityAction(activity, 1)
                        composerImpl.b0(callback)
                    }
                    val onAction = callback as S6.c_2<*>
                    composerImpl.p(false)
                    O4.b_2.d(headerState, onAction, composerImpl, 0)
                    val modifier = b0.o_2.a
                    val measurePolicy = u.v_2.a(u.j_2.c, b0.b_2.y, composerImpl, 0)
                    val compositeKeyHash = composerImpl.P_3
                    val localMap: k0_2 = composerImpl.m()
                    val materialized = b0.a_2.c(composerImpl, modifier)
                    val constructor = A0.j_2.b
                    composerImpl.V()
                    // When O is true, l(constructor) runs; otherwise e0() runs instead.
                    if (composerImpl.O) {
                        composerImpl.l(constructor)
                    } else {
                        composerImpl.e0()
                    }
                    P.d_2.T(composerImpl, A0.j_2.f, measurePolicy)
                    P.d_2.T(composerImpl, A0.j_2.e, localMap)
                    val setCompositeKeyHash = A0.j_2.i
                    // The key hash is written only when O is true or G() differs from it.
                    if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                        kotlin.jvm.internal.l_2.r(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                    }
                    P.d_2.T(composerImpl, A0.j_2.c, materialized)
                    val columnScope = u.y_2.a
                    val scoreboardFlow = activity.scoreboardFlow
                    o4.b_2.g(activity.scoreboardState, scoreboardFlow, composerImpl, 0)
                    u.c_2.b(composerImpl, columnScope.c(modifier, 1.0f, true))
                    U6.a_2.f(activity.controlsState, composerImpl, 0)
                    u.c_2.b(composerImpl, columnScope.c(modifier, 10.0f, true))
                    composerImpl.p(true)
                }
                // Each branch returns F6.A_2.a, whether or not it drew anything.
                return F6.A_2.a
            }
            1 -> {
                val composer = p1 as P.m_2
                if (((p2 as Number).toInt() and 0x3) == 2 && (composer as P.q_2).x()) {
                    (composer as P.q_2).L()
                } else {
                    val color = (y6.e_2.b.getValue() as i0.z_2).a
                    M0_2.a(
                        androidx.compose.foundation.layout.d_2.c, null, color, 0L, 0.0f, null,
                        X.c_2.c(-1860913094, FootballComposable(activity, 0), composer),
                        composer, 12582918, 122
                    )
                }
                return F6.A_2.a
            }
            else -> {
                // Any kind other than 0 or 1, including negative values, ends up here.
                val composer = p1 as P.m_2
                if (((p2 as Number).toInt() and 0x3) == 2 && (composer as P.q_2).x()) {
                    (composer as P.q_2).L()
                } else {
                    activity.Content(composer, 0)
                }
                return F6.A_2.a
            }
        }
    }
}
