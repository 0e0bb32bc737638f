/*
 * Draws one cell of the search grid: takes the product at the given index, which must be within
 * items, and shows a tile whose click opens that product's id.
 */
package com.evnovio.app

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

class SearchItemsContent(
    private val items: List<Product>,
    private val openProduct: (Int) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val product = items[index]
        ProductTile(
            product = product,
            onClick = { openProduct(product.id) },
        )
    }
}
