/*
 * Searches the catalog for the current query on the IO dispatcher, publishes the list, then clears
 * busy.
 */
package com.evnovio.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// A failed search yields an empty result list.
suspend fun loadResults(
    query: MutableState<String>,
    results: MutableState<List<Product>>,
    busy: MutableState<Boolean>,
) {
    results.value = withContext(Dispatchers.IO) {
        try {
            Catalog.search(query.value)
        } catch (e: Throwable) {
            emptyList()
        }
    }
    // Set after results, so busy turns false only once the new list is in place.
    busy.value = false
}
