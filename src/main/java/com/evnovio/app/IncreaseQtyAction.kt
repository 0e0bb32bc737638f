package com.evnovio.app

class IncreaseQtyAction(
    private val line: CartLine,
) {
    operator fun invoke(): Result<Unit> =
        try {
            // Builds the new quantity from the bag's current qty (line's if it is gone), under a lock so
            // that quick taps each count; errors return as failure.
            synchronized(Catalog) { Catalog.setQty(line.cartId, (Catalog.bag().find { it.cartId == line.cartId } ?: line).qty + 1) }
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
