/*
 * Gives every item a null key, whatever the item is.
 */
package com.evnovio.app

object BagItemsNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
