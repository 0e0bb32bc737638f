/*
 * Turns a per-row content-type lambda into a lookup by index over items.
 */
package com.evnovio.app

class OrdersItemContentTypeFunction(
    private val contentType: (OrderRow) -> Any?,
    private val items: List<OrderRow>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
