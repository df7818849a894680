package operation

/**
 * Helper for SportsConfig.initDefaultProperties: gives a sport an empty settings map, which the
 * defaults are then put into.
 */
object PropertiesHelper {
    @JvmStatic
    fun putEmptyEntry(key: String, properties: HashMap<String, HashMap<String, Any>>) {
        properties[key] = hashMapOf()
    }
}
