/*
 * Lists the user's orders with image, name, order id with status, and price. rows starts as null
 * and is set once from loadOrders() on the IO dispatcher. A null rows therefore means still
 * loading, and an empty list means loaded with no orders.
 */
package com.evnovio.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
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
import coil.compose.AsyncImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun OrdersScreen() {
    var rows by remember { mutableStateOf<List<OrderRow>?>(null) }
    // Runs once while the screen stays in composition; coming back to the route loads again.
    LaunchedEffect(Unit) { rows = withContext(Dispatchers.IO) { loadOrders() } }
    val items = rows.orEmpty()
    LazyColumn(Modifier.fillMaxSize().background(Paper).padding(horizontal = 16.dp)) {
        item {
            Text("Orders", Modifier.padding(vertical = 12.dp), color = Ink, fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
            // Checked on rows rather than items, so the empty message waits for the load instead
            // of showing while rows is null.
            if (rows?.isEmpty() == true) Text("No orders yet", color = Ink)
        }
        // Keyed by the id and name pair, so several rows of one order each get their own key.
        items(items.size, key = OrdersItemKeyFunction({ it.id to it.name }, items), contentType = OrdersItemContentTypeFunction(OrdersItemsNullKey, items)) { index ->
            val row = items[index]
            Row(Modifier.padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                AsyncImage(row.image, row.name, Modifier.size(56.dp).background(Mist))
                Column(Modifier.padding(horizontal = 10.dp)) {
                    Text(row.name, color = Ink, fontWeight = FontWeight.SemiBold)
                    Text("Order ${row.id} · ${row.status}", color = PlumDeep)
                    Text(rupees(row.price), color = Ink)
                }
            }
        }
    }
}
