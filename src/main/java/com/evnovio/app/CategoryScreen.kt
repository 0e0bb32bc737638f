/*
 * Shows one department's products in a grid, under a back button and the name passed in from the
 * route. The LaunchedEffect keyed on id fetches the list on the IO dispatcher, so an empty grid
 * shows until the fetch returns, and a new id fetches again.
 */
package com.evnovio.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun CategoryScreen(id: Int, name: String, onBack: () -> Unit, openProduct: (Int) -> Unit) {
    var products by remember { mutableStateOf(emptyList<Product>()) }
    LaunchedEffect(id) { products = withContext(Dispatchers.IO) { Catalog.category(id) } }
    Column(Modifier.fillMaxSize().background(Paper)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("Back") }
            Text(name, color = Ink, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
        }
        // Adaptive cells of at least 156dp, the fixed width of ProductTile, so each column fits
        // one tile.
        LazyVerticalGrid(GridCells.Adaptive(156.dp)) {
            // Each tile opens its product through the caller's openProduct with the tile's own id.
            items(products) { product -> ProductTile(product) { openProduct(product.id) } }
        }
    }
}
