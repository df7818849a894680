/*
 * Holds four two-argument bodies picked by kind: 0 calls s0.c_2.b with the first argument cast to
 * P.m_2, 1 does nothing, 2 appends a coroutine context element to a comma-separated string, and 3
 * merges an element into a coroutine context. Any other kind returns Unit.
 */
package app.scoreboard.actions

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Two-argument lambda bodies; [kind] selects which one runs.
 */
class DispatchFunction : (Any?, Any?) -> Any? {
    val kind: Int

    // The single-argument form always selects the first branch.
    constructor(ignored: Int) {
        kind = 0
    }

    /**
     * The byte is not stored; kind is kept exactly as passed.
     */
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
    }

    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                s0.c_2.b(first as P.m_2, P.d_2.X(1))
                return Unit
            }
            1 -> {
                return Unit
            }
            2 -> {
                val acc = first as String
                val element = second as CoroutineContext.Element
                // Folding elements A then B from an empty string gives "A" and then "A, B"; no
                // separator goes before the first element.
                return if (acc.length == 0) element.toString() else "$acc, $element"
            }
            3 -> {
                // Adds the element to the context, keeping the interceptor last
                val acc = first as CoroutineContext
                val element = second as CoroutineContext.Element
                var result: CoroutineContext = element
                // Dropping the element's own key first means an element already in acc with that
                // key is replaced, and if nothing else remains the element alone is returned.
                val removed = acc.minusKey(element.key)
                if (removed !== EmptyCoroutineContext) {
                    val interceptor = removed[ContinuationInterceptor]
                    if (interceptor == null) {
                        result = J6.b_2(element, removed)
                    } else {
                        val rest = removed.minusKey(ContinuationInterceptor)
                        if (rest === EmptyCoroutineContext) {
                            result = J6.b_2(interceptor, result)
                        } else {
                            result = J6.b_2(interceptor, J6.b_2(element, rest))
                        }
                    }
                }
                return result
            }
            else -> {
                return Unit
            }
        }
    }
}
