/*
 * Turns a per-row key lambda into a lookup by index over items.
 */
package com.evnovio.app

class OrdersItemKeyFunction(
    private val key: (OrderRow) -> Any,
    private val items: List<OrderRow>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
