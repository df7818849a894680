package model

/**
 * Counting direction of a TimerViewModel. PeriodTimerTask keys on the ordinals: 0 counts up, 1
 * counts down.
 */
enum class Direction {
    Up,
    Down,
}
