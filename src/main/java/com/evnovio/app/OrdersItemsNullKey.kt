/*
 * A function object that maps any item to a null key.
 */
package com.evnovio.app

object OrdersItemsNullKey : ((Any) -> Any?) {
    override fun invoke(item: Any): Any? = null
}
