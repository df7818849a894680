package app.ads

/**
 * Referenced by MyApplication.onCreate so it is set up at startup. It holds no state that any
 * caller reads.
 */
object AppCounters
