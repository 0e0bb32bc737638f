/*
 * Loads the bag's cart lines; any failure yields an empty list.
 */
package com.evnovio.app

internal class BagResult {
    suspend operator fun invoke(): List<CartLine> {
        return runCatching { Catalog.bag() }.getOrElse { emptyList() }
    }
}
