/*
 * Lays out a time picker as one bordered row of three wheel columns labelled MIN, SEC and DEC,
 * separated by ":" and ".". The value from timer.f() counts tenths of a second and is split into
 * three shared IntRef cells, one per column. Each wheel gets a TimeColumnCallback that holds its
 * own cell and the other two, so settling any wheel stores its new value and calls timer.g with
 * the recombined total. The cells are rebuilt from timer.f() on every run of this lambda.
 */
package app.scoreboard.actions

import java.util.ArrayList
import kotlin.jvm.internal.Ref

class TimePickerContent(val timer: P.e0_2, val bound: Int) : (P.m_2, Int) -> Unit {
    override fun invoke(composer: P.m_2, changed: Int) {
        // When changed masked by 3 equals 2 and x() returns true, L() stands in for the whole
        // layout.
        if (changed and 3 == 2 && (composer as P.q_2).x()) {
            (composer as P.q_2).L()
        } else {
            val centerVertically = b0.b_2.w
            val modifier = b0.o_2.a
            val textColor = i0.z_2.f
            // Bordered dark row that holds the three wheels
            val rowModifier = androidx.compose.foundation.layout.a_2.k(
                androidx.compose.foundation.a_2.c(
                    J6.f_2.p(modifier, 5f, textColor, B.g_2.b(4f)),
                    i0.U_2.e(4280427042L),
                    i0.U_2.a
                ),
                16f
            )
            val rowPolicy = u.Y_2.a(u.j_2.a, centerVertically, composer, 48)
            val composerImpl = composer as P.q_2
            val rowKeyHash = composerImpl.P_3
            val rowLocals = composerImpl.m()
            val rowMaterialized = b0.a_2.c(composer, rowModifier)
            val nodeFactory = A0.j_2.b
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.e0()
            }
            val setMeasurePolicy = A0.j_2.f
            P.d_2.T(composer, setMeasurePolicy, rowPolicy)
            val setLocals = A0.j_2.e
            P.d_2.T(composer, setLocals, rowLocals)
            val setKeyHash = A0.j_2.i
            // The key hash is rewritten only when O is true or G() differs from the hash read
            // before V(); the three columns repeat this same guard.
            if (composerImpl.O || composerImpl.G() != rowKeyHash) {
                kotlin.jvm.internal.l_2.r(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
            }
            val setModifier = A0.j_2.c
            P.d_2.T(composer, setModifier, rowMaterialized)

            // The timer value is kept in tenths of a second
            val minutes = Ref.IntRef()
            // Worked example: timer.f() of 754 gives minutes 754 / 600 = 1, seconds (754 − 600) /
            // 10 = 15 and tenths 754 − 600 − 150 = 4, shown as 1:15.4. The three reads assume f()
            // returns the same value each time.
            minutes.element = timer.f() / 600
            val seconds = Ref.IntRef()
            seconds.element = (timer.f() - minutes.element * 600) / 10
            val tenths = Ref.IntRef()
            tenths.element = timer.f() - minutes.element * 600 - seconds.element * 10

            // All three wheels share one size, one text style and one selector.
            val pickerSize = q4.g_2.b(100f, 200f)
            val textStyle = J0.H(textColor, U6.a_2.E(22), O0.G_2.w, null, 0L, 0, 0L, 16777208)
            val noBorder = 0f
            val selectorShape = B.g_2.b(noBorder)
            val selectorColor = i0.z_2.m
            val selector = U6.a_2.h0(selectorShape, selectorColor, O4.b_2.c(noBorder, selectorColor), composer, 0)

            // Minutes column
            val minutesModifier = androidx.compose.foundation.layout.a_2.p(modifier)
            val topArrangement = u.j_2.c
            val centerHorizontally = b0.b_2.y
            val minutesPolicy = u.v_2.a(topArrangement, centerHorizontally, composer, 0)
            val minutesKeyHash = composerImpl.P_3
            val minutesLocals = composerImpl.m()
            val minutesMaterialized = b0.a_2.c(composer, minutesModifier)
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.e0()
            }
            P.d_2.T(composer, setMeasurePolicy, minutesPolicy)
            P.d_2.T(composer, setLocals, minutesLocals)
            if (composerImpl.O || composerImpl.G() != minutesKeyHash) {
                kotlin.jvm.internal.l_2.r(minutesKeyHash, composerImpl, minutesKeyHash, setKeyHash)
            }
            P.d_2.T(composer, setModifier, minutesMaterialized)
            O4.b_2.h("MIN", androidx.compose.foundation.layout.d_2.c(modifier, 1.0f), composer, 54)
            // The minutes wheel offers 0 to bound − 1, so a starting value of bound × 600 or more
            // has no matching entry, and a bound of 0 leaves the list empty.
            val minuteValues = IntArray(bound)
            for (i in 0 until bound) {
                minuteValues[i] = i
            }
            val list = ArrayList<String>(bound)
            for (i in 0 until bound) {
                list.add(minuteValues[i].toString())
            }
            // Each list entry equals its index, so the cell's value doubles as the starting index.
            // The callback gets minutes as its own cell and seconds and tenths as the other two,
            // giving value × 600 + seconds × 10 + tenths.
            h5.u0_2.m(
                null, minutes.element, pickerSize, list, textStyle, i0.z_2.f, selector,
                TimeColumnCallback(minutes, timer, seconds, tenths, 0), composer, 1794432, 1
            )
            composerImpl.p(true)

            val separatorPadding = 12f
            O4.b_2.h(":", androidx.compose.foundation.layout.a_2.i(modifier, 0.0f, separatorPadding, 1), composer, 54)

            // Seconds column
            val secondsModifier = androidx.compose.foundation.layout.a_2.p(modifier)
            val secondsPolicy = u.v_2.a(u.j_2.c, centerHorizontally, composer, 0)
            val secondsKeyHash = composerImpl.P_3
            val secondsLocals = composerImpl.m()
            val secondsMaterialized = b0.a_2.c(composer, secondsModifier)
            val secondsFactory = A0.j_2.b
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(secondsFactory)
            } else {
                composerImpl.e0()
            }
            P.d_2.T(composer, A0.j_2.f, secondsPolicy)
            P.d_2.T(composer, A0.j_2.e, secondsLocals)
            val secondsSetKeyHash = A0.j_2.i
            if (composerImpl.O || composerImpl.G() != secondsKeyHash) {
                kotlin.jvm.internal.l_2.r(secondsKeyHash, composerImpl, secondsKeyHash, secondsSetKeyHash)
            }
            P.d_2.T(composer, A0.j_2.c, secondsMaterialized)
            O4.b_2.h("SEC", androidx.compose.foundation.layout.d_2.c(modifier, 1.0f), composer, 54)
            // Seconds always span 0 to 59 and tenths 0 to 9, whatever bound is.
            val secondValues = IntArray(60)
            for (i in 0 until 60) {
                secondValues[i] = i
            }
            val secondsList = ArrayList<String>(60)
            for (i in 0 until 60) {
                secondsList.add(secondValues[i].toString())
            }
            // Starting from 1:15.4, settling this wheel on 3 stores 3 in seconds and calls
            // timer.g(3 × 10 + 1 × 600 + 4) = 634.
            h5.u0_2.m(
                null, seconds.element, pickerSize, secondsList, textStyle, i0.z_2.f, selector,
                TimeColumnCallback(seconds, timer, minutes, tenths, 1), composer, 1794432, 1
            )
            composerImpl.p(true)

            O4.b_2.h(".", androidx.compose.foundation.layout.a_2.i(modifier, 0.0f, separatorPadding, 1), composer, 54)

            // Tenths column
            val tenthsModifier = androidx.compose.foundation.layout.a_2.p(modifier)
            val tenthsArrangement = u.j_2.c
            val tenthsPolicy = u.v_2.a(tenthsArrangement, centerHorizontally, composer, 0)
            val tenthsKeyHash = composerImpl.P_3
            val tenthsLocals = composerImpl.m()
            val tenthsMaterialized = b0.a_2.c(composer, tenthsModifier)
            val tenthsFactory = A0.j_2.b
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(tenthsFactory)
            } else {
                composerImpl.e0()
            }
            P.d_2.T(composer, A0.j_2.f, tenthsPolicy)
            P.d_2.T(composer, A0.j_2.e, tenthsLocals)
            val tenthsSetKeyHash = A0.j_2.i
            if (composerImpl.O || composerImpl.G() != tenthsKeyHash) {
                kotlin.jvm.internal.l_2.r(tenthsKeyHash, composerImpl, tenthsKeyHash, tenthsSetKeyHash)
            }
            P.d_2.T(composer, A0.j_2.c, tenthsMaterialized)
            O4.b_2.h("DEC", androidx.compose.foundation.layout.d_2.c(modifier, 1.0f), composer, 54)
            val tenthValues = IntArray(10)
            for (i in 0 until 10) {
                tenthValues[i] = i
            }
            val tenthsList = ArrayList<String>(10)
            for (i in 0 until 10) {
                tenthsList.add(tenthValues[i].toString())
            }
            // Here tenths is the callback's own cell, so settling on 7 from 1:15.4 gives 7 + 600 +
            // 150 = 757.
            h5.u0_2.m(
                null, tenths.element, pickerSize, tenthsList, textStyle, i0.z_2.f, selector,
                TimeColumnCallback(tenths, timer, minutes, seconds, 2), composer, 1794432, 1
            )
            // The layout has four p(true) calls, matching its four V() calls. The tenths column's
            // call comes first and the row's comes last.
            composerImpl.p(true)
            composerImpl.p(true)
        }
    }
}
