/*
 * Wraps a list as a position-to-item function; each index branch reads itemList at the position,
 * and invoke then returns null.
 */
package app.ui.screens

class ListItemGetter(
    val index: Int,
    val itemList: List<*>
) : (Int) -> Any? {

    override fun invoke(p0: Int): Any? {
        val i = p0
        when (index) {
            0 -> {
                itemList[i]
            }
            1 -> {
                itemList[i]
            }
            2 -> {
                itemList[i]
            }
            3 -> {
                itemList[i]
            }
            else -> {
                itemList[i]
            }
        }
        return null
    }
}
