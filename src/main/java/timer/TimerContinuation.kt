/*
 * Waits on awaitElapsed, returning null when it throws TimerElapsedException.
 */
package timer

internal suspend fun TimerOwner.awaitTimer() = try {
    awaitElapsed(0L, null)
} catch (e: TimerElapsedException) {
    null
}
