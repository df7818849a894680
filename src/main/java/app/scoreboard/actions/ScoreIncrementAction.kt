/*
 * Holds two one-argument bodies chosen by which constructor ran. Kind 0 maps a picked index to a
 * score value and then fires the callback. Kind 1 calls the supplied draw lambda between
 * canvas.l() and canvas.j(), and when flag is set calls k with the controller's selected value,
 * paint and radius.
 */
package app.scoreboard.actions

/**
 * Kind 0 sets the next score and runs a callback; kind 1 draws the picker canvas.
 */
class ScoreIncrementAction : (Any?) -> Any? {
    val kind: Int
    val target: Any?
    val callback: Function<*>
    val flag: Boolean

    constructor(controller: f3.f_2, draw: (Any?, Any?) -> Any?, flag: Boolean) {
        kind = 1
        target = controller
        callback = draw
        this.flag = flag
    }

    constructor(flag: Boolean, score: P.e0_2, onComplete: () -> Any?) {
        kind = 0
        this.flag = flag
        target = score
        callback = onComplete
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val index = value as Int
                val score = target as P.e0_2
                val next = index + 1
                // With flag set, index 2 gives next 3 and stores 5 (2*3-1), so only odd values are
                // written; without it, 3 is stored.
                score.g(if (flag) next * 2 - 1 else next)
                (callback as () -> Any?).invoke()
                return value
            }
            else -> {
                val scope = value as k0.e_2
                val controller = target as f3.f_2
                val draw = callback as (Any?, Any?) -> Any?
                val canvas = scope.F().n()
                canvas.l()
                canvas.g(0.0f, 0.0f, h0.f_2.d(scope.e()), h0.f_2.b(scope.e()), 1)
                draw.invoke(canvas, h0.f_2(scope.e()))
                canvas.j()
                val selected = (controller.d.value as h0.c_2).a
                val radius = scope.C(controller.k)
                val paint = controller.l
                if (flag) {
                    canvas.k(selected, paint, radius)
                }
                // This call happens on every draw, whether or not flag is set.
                controller.o.f()
                return Unit
            }
        }
    }
}
