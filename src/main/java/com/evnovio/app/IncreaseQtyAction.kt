package com.evnovio.app

class IncreaseQtyAction(
    private val line: CartLine,
) {
    operator fun invoke(): Result<Unit> =
        try {
            // Builds the new quantity from line's held qty; errors return as failure.
            Catalog.setQty(line.cartId, line.qty + 1)
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
