/*
 * Shows one product by its route id, with image, brand, price, struck-out MRP and description,
 * plus Add to bag and View bag. The LaunchedEffect keyed on id fetches the product on the IO
 * dispatcher and turns any failure into null. loaded then tells a missing product apart from one
 * still loading. Add to bag posts by the same route id and reports the outcome in note.
 */
package com.evnovio.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun ProductScreen(id: Int, openBag: () -> Unit) {
    var product by remember { mutableStateOf<Product?>(null) }
    // Stays false until the fetch finishes, so nothing is shown during loading rather than
    // "Product not found".
    var loaded by remember { mutableStateOf(false) }
    var note by remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    LaunchedEffect(id) {
        product = withContext(Dispatchers.IO) { runCatching { Catalog.product(id) }.getOrNull() }
        loaded = true
    }
    Column(Modifier.fillMaxSize().background(Paper).verticalScroll(rememberScrollState()).padding(16.dp)) {
        val p = product
        if (p == null) {
            if (loaded) Text("Product not found", color = Ink)
            // Ends the column's content early, leaving the rest unbuilt until a product arrives.
            return@Column
        }
        AsyncImage(p.image, p.name, Modifier.fillMaxWidth().aspectRatio(1f).background(Mist))
        Text(p.name, color = Ink, fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
        Text(p.brand, color = PlumDeep)
        Text(rupees(p.price), color = Ink, fontSize = 20.sp)
        // The MRP shows only above the price: a price of 1999 against an MRP of 2599 shows
        // ₹2599.00 struck out, and an equal MRP shows nothing.
        if (p.mrp > p.price) Text(rupees(p.mrp), textDecoration = TextDecoration.LineThrough)
        Text(p.description, Modifier.padding(vertical = 12.dp), color = Ink)
        Button(onClick = {
            scope.launch {
                note = withContext(Dispatchers.IO) {
                    // Success maps to a fixed text and failure to its message, or to a fallback
                    // when it has none.
                    runCatching { Catalog.addToBag(id) }.fold({ "Added to bag" }, { it.message ?: "Could not add this" })
                }
            }
        }) { Text("Add to bag") }
        if (note.isNotEmpty()) Text(note, color = Plum)
        TextButton(onClick = openBag) { Text("View bag") }
    }
}
