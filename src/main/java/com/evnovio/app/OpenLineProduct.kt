/*
 * Wraps one cart line as a no-argument callback that opens its product.
 */
package com.evnovio.app

internal class OpenLineProduct(
    private val openProduct: (Int) -> Unit,
    private val line: CartLine,
) : () -> Unit {
    override fun invoke() {
        openProduct(line.productId)
    }
}
