/*
 * Maps a grid index to a key by applying key to that item.
 */
package com.evnovio.app

class SearchItemsKey(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
