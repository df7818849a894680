/*
 * Dispatches on kind to one of four updates fed by one input. These are stepping a font size down
 * while text overflows, recording a selected BoardElement, launching a task, or deriving a radius
 * and centre from a size. The three fields mean something different in each branch, so callers
 * must pass them in the order that branch casts them.
 */
package app.scoreboard.actions

import app.encoding.BoardElement

class StateUpdater(
    @JvmField val extra: Any?,
    @JvmField val anim: Any?,
    @JvmField val state: Any?,
    @JvmField val kind: Int
) : Function1<Any?, Any> {
    /**
     * Reorders its arguments: radius becomes extra, center becomes anim, size becomes state, and
     * kind is 3.
     */
    constructor(
        size: P.a0_2,
        radius: P.a0_2,
        center: P.a0_2
    ) : this(radius, center, size, 3)

    override fun invoke(o: Any?): Any {
        when (kind) {
            0 -> {
                // While the text overflows, shrink the font by one step down to the minimum, then mark it ready.
                val layoutResult = o as J0.E_2
                val paragraph = layoutResult.b
                val bigger = paragraph.c || (0xffffffffL and layoutResult.c).toInt() < paragraph.e

                val cond = state as P.a0_2
                if (bigger) {
                    val counter = anim as P.d0_2
                    val cur = counter.f()
                    val animated = extra as FontSizeRange
                    // Suppose c(step) = 2 and c(min) = 12. A current value of 20 becomes 18. From
                    // 13, the result 11 is at or below 12, so the value is pinned at 12 and cond
                    // turns true.
                    val delta = cur - X0.m_2.c(animated.step)
                    val end = animated.min
                    if (delta <= X0.m_2.c(end)) {
                        counter.g(X0.m_2.c(end))
                        cond.value = true
                    } else {
                        counter.g(delta)
                    }
                } else {
                    cond.value = true
                }
            }
            1 -> {
                val holder = extra as SelectionHolder
                holder.selected = anim as BoardElement
                holder.active = false
                (state as P.h0_2).value = true
            }
            2 -> {
                val controller = extra as f3.f_2
                d7.N_2.a
                val dispatcher = i7.n_2.a
                val task = f3.h_2(controller, anim as Long?, state as Function1<*, *>?, null)
                d7.F_2.u(controller.a, dispatcher, task, 2)
                return B0.Y_2(controller, 5)
            }
            else -> {
                val newSize = o as X0.j_2
                val size = state as P.a0_2
                val radius = extra as P.a0_2
                val center = anim as P.a0_2
                size.value = X0.j_2(newSize.a)
                val packed = (size.value as X0.j_2).a
                // The packed Long holds two Ints, one in the high half and one in the low half.
                // With 200 and 120 the radius is 60.0, half the smaller one.
                radius.value = Math.min((packed shr 32).toInt(), (packed and 0xffffffffL).toInt()) * 0.5f
                center.value = h0.c_2(U6.a_2.A((size.value as X0.j_2).a))
            }
        }
        return Unit
    }
}
