package app.scoreboard.actions

/**
 * Which way a player's cell faces; MultiActionHandler kind 1 turns it into the graphics layer's
 * rotation (0, 180, 90 and 270 degrees in this order).
 */
enum class Orientation { Bottom, Top, Left, Right }
