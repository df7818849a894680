package app.score

import app.ads.FirebaseSync
import java.util.TimerTask

/**
 * Runs one second after Exit: the watched board is gone by then, so the viewer flag is cleared.
 */
class DelayedTask : TimerTask() {
    override fun run() {
        FirebaseSync.started = false
    }
}
