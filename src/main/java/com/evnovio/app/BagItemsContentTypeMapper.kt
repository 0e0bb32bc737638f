/*
 * Looks up the item at a list index and returns its content type.
 */
package com.evnovio.app

class BagItemsContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
