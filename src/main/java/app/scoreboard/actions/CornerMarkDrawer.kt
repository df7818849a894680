/*
 * Turns a side length into calls on the given scope. Kind 0 works with a square and any other kind
 * with a three-point outline, while outlined picks one call or one call per edge; the result is
 * always Unit.
 */
package app.scoreboard.actions

class CornerMarkDrawer(
    @JvmField val size: Float,
    @JvmField val outlined: Boolean,
    @JvmField val kind: Int
) : Function1<Any?, Any> {
    override fun invoke(scope: Any?): Any {
        when (kind) {
            0 -> {
                val drawScope = scope as k0.e_2
                // Every point below is built from arrowSize, the result of C(size), not from size
                // itself.
                val arrowSize = drawScope.C(size)
                if (outlined) {
                    k0.e_2.c0(drawScope, i0.z_2.f, O4.b_2.k(arrowSize, arrowSize), 122)
                    return Unit
                }
                // With s = arrowSize, the four calls pass (0,0)-(0,s), (0,s)-(s,s), (s,s)-(s,0)
                // and (s,0)-(0,0). Each edge starts where the last one ended, so the square
                // closes.
                drawScope.f0(i0.z_2.b(0.5f, i0.z_2.f), s0.c_2.d(0f, 0f), s0.c_2.d(0f, arrowSize), 8.0f)
                drawScope.f0(i0.z_2.b(0.5f, i0.z_2.f), s0.c_2.d(0f, arrowSize), s0.c_2.d(arrowSize, arrowSize), 8.0f)
                drawScope.f0(i0.z_2.b(0.5f, i0.z_2.f), s0.c_2.d(arrowSize, arrowSize), s0.c_2.d(arrowSize, 0f), 8.0f)
                drawScope.f0(i0.z_2.b(0.5f, i0.z_2.f), s0.c_2.d(arrowSize, 0f), s0.c_2.d(0f, 0f), 8.0f)
            }
            else -> {
                val drawScope = scope as k0.e_2
                val arrowSize = drawScope.C(size)
                if (outlined) {
                    val path = i0.U_2.i()

                    // The points run (s,0), (0,s/2), (s,s); with s = 24 the middle point is
                    // (0,12).
                    path.a.moveTo(arrowSize, 0f)
                    path.d(0f, arrowSize / 2)
                    path.d(arrowSize, arrowSize)
                    drawScope.z(path, i0.z_2.g)
                    return Unit
                }
                // The third call runs from (s,s) back to (s,0), joining the outline's two ends.
                drawScope.f0(i0.z_2.b(0.5f, i0.z_2.g), s0.c_2.d(arrowSize, 0f), s0.c_2.d(0f, arrowSize / 2), 8.0f)
                drawScope.f0(i0.z_2.b(0.5f, i0.z_2.g), s0.c_2.d(0f, arrowSize / 2), s0.c_2.d(arrowSize, arrowSize), 8.0f)
                drawScope.f0(i0.z_2.b(0.5f, i0.z_2.g), s0.c_2.d(arrowSize, arrowSize), s0.c_2.d(arrowSize, 0f), 8.0f)
            }
        }
        return Unit
    }
}
