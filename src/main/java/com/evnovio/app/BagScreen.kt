/*
 * Shows the bag as a lazy list with per-line quantity buttons, a total, and a cash-on-delivery
 * address form that places the order. tick is the reload counter: the LaunchedEffect keyed on it
 * fetches the lines on the IO dispatcher. The quantity launchers are handed tick, and the
 * place-order coroutine bumps it, so the list is fetched again after each change. note holds the
 * last message from any of these actions.
 */
package com.evnovio.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun BagScreen(openProduct: (Int) -> Unit) {
    val tick = remember { mutableIntStateOf(0) }
    var lines by remember { mutableStateOf(emptyList<CartLine>()) }
    val note = remember { mutableStateOf("") }
    // Six field holders, indexed in the label order below and passed in that same order to
    // Catalog.place.
    val form = remember { List(6) { mutableStateOf("") } }
    val scope = rememberCoroutineScope()
    // Re-runs whenever tick changes; the old lines stay shown until the new fetch returns.
    LaunchedEffect(tick.intValue) { lines = withContext(Dispatchers.IO) { BagResult()() } }
    val items = lines
    // Keys rows by cartId so Compose keeps each row's state with its bag line when lines are added
    // or removed.
    val key = BagItemsKeyMapper({ (it as CartLine).cartId }, items)
    LazyColumn(Modifier.fillMaxSize().background(Paper).padding(horizontal = 16.dp)) {
        item { Text("Bag", Modifier.padding(vertical = 12.dp), color = Ink, fontSize = 22.sp, fontWeight = FontWeight.SemiBold) }
        items(items.size, key = { key(it)!! }, contentType = BagItemsContentTypeMapper(BagItemsNullKey, items)) { index ->
            val line = items[index]
            Row(Modifier.fillMaxWidth().clickable(onClick = OpenLineProduct(openProduct, line)).padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                AsyncImage(line.image, line.name, Modifier.size(56.dp).background(Mist))
                Column(Modifier.weight(1f).padding(horizontal = 10.dp)) {
                    Text(line.name, color = Ink, fontWeight = FontWeight.SemiBold)
                    Text(rupees(line.price), color = Ink)
                }
                TextButton(onClick = DecreaseQtyLauncher(scope, line, tick, note)::invoke) { Text("−") }
                Text("${line.qty}", color = Ink)
                TextButton(onClick = IncreaseQtyLauncher(scope, line, tick, note)::invoke) { Text("+") }
            }
        }
        item {
            // The total sums price times qty, price being per unit: one line at 179.0 with qty 2
            // gives ₹358.00.
            Text(if (items.isEmpty()) "Your bag is empty" else "Total " + rupees(items.sumOf { it.price * it.qty }), Modifier.padding(vertical = 12.dp), color = Ink, fontWeight = FontWeight.SemiBold)
            Text("Cash on delivery", color = PlumDeep)
            listOf("Name", "Phone", "Street", "City", "State", "PIN").forEachIndexed { i, label -> Field(label, form[i]) }
            Button(onClick = {
                scope.launch {
                    val f = form.map { it.value }
                    note.value = withContext(Dispatchers.IO) {
                        // A failure's message becomes the note, with a fixed text when it has
                        // none; the same note slot shows success.
                        runCatching { "Order placed: " + Catalog.place(f[0], f[1], f[2], f[3], f[4], f[5]) }.getOrElse { it.message ?: "Order was not placed" }
                    }
                    // Bumped after success and failure alike, so the bag is reloaded either way,
                    // for example showing it empty after a placed order.
                    tick.intValue++
                }
            }, Modifier.padding(vertical = 8.dp)) { Text("Place order") }
            if (note.value.isNotEmpty()) Text(note.value, color = Plum)
        }
    }
}

@Composable
fun Field(label: String, value: MutableState<String>) {
    // Single-line text field bound straight to a state holder, so typing writes into the holder
    // the caller reads; AccountScreen uses it too.
    OutlinedTextField(value.value, { value.value = it }, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true)
}
