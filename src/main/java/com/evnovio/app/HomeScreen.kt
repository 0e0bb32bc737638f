/*
 * Builds the home page as one lazy column: a header with the logo and four route buttons, a banner
 * strip, the departments row and three product shelves. An empty HomeFeed is shown first, and the
 * LaunchedEffect keyed on Unit replaces it once with Catalog.home() run on the IO dispatcher.
 * Every navigation goes through the single open callback with a route string.
 */
package com.evnovio.app

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun HomeScreen(open: (String) -> Unit) {
    var feed by remember { mutableStateOf(HomeFeed()) }
    LaunchedEffect(Unit) { feed = withContext(Dispatchers.IO) { Catalog.home() } }
    LazyColumn(Modifier.fillMaxSize().background(Paper)) {
        item {
            Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Image(painterResource(R.drawable.ic_logo), null, Modifier.size(32.dp))
                Text("Evnovio", Modifier.padding(start = 8.dp), color = Plum, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            }
            Row(Modifier.padding(horizontal = 8.dp)) {
                // Each pair is a label then a route; the route strings must match the NavHost
                // destinations in MainActivity.
                listOf("Search" to "search", "Bag" to "bag", "Orders" to "orders", "Account" to "account").forEach { (label, route) ->
                    TextButton(onClick = { open(route) }) { Text(label) }
                }
            }
        }
        item {
            LazyRow(contentPadding = PaddingValues(horizontal = 20.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(feed.banners) { banner ->
                    // When a URL fails to load, the next candidate is tried.
                    val urls = remember(banner.image) { Catalog.bannerCandidates(banner.image) }
                    // Index into urls, reset along with urls when the banner's image changes.
                    var tried by remember(banner.image) { mutableIntStateOf(0) }
                    // Once every candidate has failed, getOrNull gives null and only the Mist
                    // background shows; for "/s.png" that happens after two errors, when tried is
                    // 2. A blank image gives no candidates, so the model is null from the start.
                    AsyncImage(urls.getOrNull(tried), banner.title, Modifier.width(300.dp).height(140.dp).background(Mist), onError = { tried++ })
                }
            }
        }
        item { DepartmentsRow(feed.categories, open) }
        // Each shelf is its own item holding a horizontal LazyRow, in this fixed order with these
        // titles.
        listOf("New arrivals" to feed.newArrivals, "Top selling" to feed.topSelling, "Today's best deal" to feed.todayBestDeal).forEach { (title, shelf) ->
            item {
                Text(title, Modifier.padding(start = 20.dp, top = 22.dp, bottom = 6.dp), fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                LazyRow(contentPadding = PaddingValues(horizontal = 12.dp)) {
                    // Product routes are built as product/<id>, matching the product/{id}
                    // destination with its Int argument.
                    items(shelf) { product -> ProductTile(product) { open("product/${product.id}") } }
                }
            }
        }
    }
}
