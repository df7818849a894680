package app.scoreboard.actions

import app.ads.ColorSettings
import com.lanvobex.virtualscoreboard.controllers.SportsActivity

class InputHandler(
    @JvmField val state: P.a0_2,
    @JvmField val kind: Int
) : Function1<Any?, Any> {
    override fun invoke(scope: Any?): Any {
        when (kind) {
            0 -> {
                val drawScope = scope as k0.c_2
                // Draws only while state holds true; state must hold a Boolean or the cast throws.
                if (state.value as Boolean) {
                    (drawScope as A0.K_2).a()
                }
            }
            1 -> {
                val modifier = scope as b0.r_2
                return q7.k_2.G(
                    q7.h_2.M(modifier, (ColorSettings.text1Color.value as i0.z_2).a),
                    StateToggleAction(state, 0)
                )
            }
            2 -> {
                val envelope = scope as f3.e_2
                // Kinds 2 and 3 behave the same: both wrap envelope.a in i0.z_2 and store it.
                state.value = i0.z_2(envelope.a)
            }
            3 -> {
                val envelope = scope as f3.e_2
                state.value = i0.z_2(envelope.a)
            }
            4 -> {
                val modifier = scope as b0.r_2
                return q7.k_2.G(
                    q7.h_2.M(modifier, (ColorSettings.text1Color.value as i0.z_2).a),
                    StateToggleAction(state, 4)
                )
            }
            5 -> {
                val value = scope as String
                // Input of ten or more characters is ignored and the previous value stays. Shorter
                // input keeps only its digits, so "12a3" is stored as "123".
                if (value.length < 10) {
                    val filtered = value.filter(Char::isDigit)
                    state.value = filtered
                }
            }
            else -> {
                val value = scope as String
                val unused = SportsActivity.INITIAL_VALUE
                // Unlike kind 5, any string is stored as given, with no length limit or filtering.
                state.value = value
            }
        }
        return Unit
    }
}
