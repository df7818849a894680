package app.models

/**
 * The four game clocks, built by SportsConfig.createClockController. MultiActionHandler maps the
 * saved names "Shot Clock", "Play Clock", "Pitch Clock" and "Action Clock" onto these.
 */
enum class ClockType {
    Action,
    Pitch,
    Play,
    Shot,
}
