package com.evnovio.app

/**
 * Returns null for any argument, so every item gets the same result.
 */
object OrdersItemsNullKey : ((Any) -> Any?) {
    override fun invoke(p1: Any): Any? = null
}
