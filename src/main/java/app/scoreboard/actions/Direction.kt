package app.scoreboard.actions

/**
 * Which way a score button moves a score: Increase adds a point, Decrease (the subtract / edit mode)
 * takes one away. The set-sport rules step their 0/15/30/40 or tie-break counts by it.
 */
enum class Direction {
    Increase,
    Decrease,
}
