/*
 * Looks up the item at a list index and returns its key.
 */
package com.evnovio.app

class BagItemsKeyMapper(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
