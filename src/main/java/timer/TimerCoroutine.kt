package timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.resumeWithException

/**
 * Internal helper: waits for the given time.
 *
 * We wait 1 ms less, then 1 ms more, and then resume with an exception.
 * The wrapper (awaitTimer) catches this exception and returns null.
 */
internal suspend fun CoroutineScope.timerCoroutine(delayMillis: Long, owner: TimerOwner) {
    delay(delayMillis - 1L)
    delay(1)
    // Does nothing when the owner holds no continuation; otherwise the waiter receives the elapsed
    // exception.
    owner.continuation?.resumeWithException(TimerElapsedException(delayMillis))
}
