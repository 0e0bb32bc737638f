package com.evnovio.app

class DecreaseQtyAction(
    private val line: CartLine,
) {
    operator fun invoke(): Result<Unit> =
        try {
            // Any Throwable from setQty comes back as failure and is never thrown.
            Catalog.setQty(line.cartId, line.qty - 1)
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
