package com.evnovio.app

class DecreaseQtyAction(
    private val line: CartLine,
) {
    operator fun invoke(): Result<Unit> =
        try {
            // Reads the bag's current qty (line's if it is gone) under a lock so that quick taps each
            // count. Any Throwable comes back as failure and is never thrown.
            synchronized(Catalog) { Catalog.setQty(line.cartId, (Catalog.bag().find { it.cartId == line.cartId } ?: line).qty - 1) }
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
