package app.util

/**
 * Reads a saved number as an Int. Gson gives JSON numbers back as Double, in-memory state holds
 * Int or Long, and a missing value reads 0.
 */
fun asInt(value: Any?): Int = when (value) {
    is Number -> value.toInt()
    is String -> value.toDoubleOrNull()?.toInt() ?: 0
    else -> 0
}
