package app.util

import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.schedule

/**
 * Runs this task once, delayMillis from now, on a timer of its own that is cancelled once the task
 * has run, so no idle timer thread is left behind.
 */
fun TimerTask.runOnceAfter(delayMillis: Long) {
    val timer = Timer()
    timer.schedule(delayMillis) {
        this@runOnceAfter.run()
        timer.cancel()
    }
}
