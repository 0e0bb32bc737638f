/*
 * Maps a grid index to a content type by applying contentType to that item.
 */
package com.evnovio.app

class SearchItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
