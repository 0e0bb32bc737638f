/*
 * Ignores its item and returns null for every input.
 */
package com.evnovio.app

object SearchItemsNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
