/*
 * Searches products from a text field and shows the results in an adaptive grid. The Search button
 * sets busy, which disables it, and launches loadResults in the screen's scope with the query,
 * results and busy holders. The grid redraws from whatever list results holds, with each cell
 * built by SearchItemsContent with openProduct.
 */
package com.evnovio.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun SearchScreen(openProduct: (Int) -> Unit) {
    val query = remember { mutableStateOf("") }
    val results = remember { mutableStateOf(emptyList<Product>()) }
    val busy = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    Column(Modifier.fillMaxSize().background(Paper)) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(query.value, { query.value = it }, Modifier.weight(1f), label = { Text("Search products") }, singleLine = true)
            // busy is set before the launch so the button is disabled from the next recomposition.
            Button(onClick = {
                busy.value = true
                scope.launch { loadResults(query, results, busy) }
            }, Modifier.padding(start = 8.dp), enabled = !busy.value) { Text("Search") }
        }
        val items = results.value
        // Columns at least 156dp wide, as on the department screen.
        LazyVerticalGrid(GridCells.Adaptive(156.dp)) {
            // Keyed by product id, so the ids in one result list have to be distinct; the span
            // lambda gives every result exactly one cell.
            items(
                items.size,
                key = SearchItemsKey({ (it as Product).id }, items),
                span = SearchItemsSpan({ _, _ -> GridItemSpan(1) }, items),
                contentType = SearchItemsContentType(SearchItemsNullKey, items),
            ) { SearchItemsContent(items, openProduct)(this, it) }
        }
    }
}
