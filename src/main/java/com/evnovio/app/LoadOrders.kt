/*
 * Fetches orders from Catalog, returning an empty list if the call throws.
 */
package com.evnovio.app

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadOrders() = runCatching { Catalog.orders() }.getOrDefault(emptyList())
