package com.lanvobex.virtualscoreboard.testing

import android.os.Handler
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor

/**
 * Compose runs recompositions through one main-thread dispatcher (AndroidUiDispatcher.Main) that
 * posts a callback to the main looper and to the Choreographer and remembers that it did. When a
 * test ends with such a callback still queued, Robolectric drops it with the looper's queue, but
 * the dispatcher still believes it is scheduled, so no later test's screen recomposes again.
 * [unstick] (call it before each test) posts the callback anew; a spare run does nothing.
 */
object ComposeDispatcher {
    fun unstick() {
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val type = AndroidUiDispatcher::class.java
        fun field(name: String) = type.getDeclaredField(name).apply { isAccessible = true }
        val callback = field("dispatchCallback").get(main)
        synchronized(field("lock").get(main)) {
            field("scheduledTrampolineDispatch").setBoolean(main, true)
            field("scheduledFrameDispatch").setBoolean(main, true)
        }
        (field("handler").get(main) as Handler).post(callback as Runnable)
        (field("choreographer").get(main) as Choreographer).postFrameCallback(callback as Choreographer.FrameCallback)
    }
}
