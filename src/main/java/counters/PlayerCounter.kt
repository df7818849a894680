package counters

/**
 * One chess player's counter: score holds the number of moves made (saved as played1/played2).
 */
class PlayerCounter<T>(val score: T)
