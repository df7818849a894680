package models

/**
 * The side of the score on which a counter row puts its button.
 */
enum class Side {
    Left,
    Right,
}
