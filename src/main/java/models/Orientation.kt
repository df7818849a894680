package models

/**
 * Where a counter row puts its label: above the row (Vertical) or in it, before the score
 * (Horizontal).
 */
enum class Orientation {
    Vertical,
    Horizontal,
}
