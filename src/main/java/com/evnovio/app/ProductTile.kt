/*
 * Provides the rupee price format and the product card used by the home shelves and the department
 * grid. rupees formats with two decimals and no grouping, so 1999.0 becomes ₹1999.00.
 */
package com.evnovio.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/** Prices are shown in rupees, as the store sells in India. */
fun rupees(amount: Double): String = "₹%.2f".format(amount)

@Composable
fun ProductTile(product: Product, onClick: () -> Unit) {
    // Fixed 156dp width, matching the 156dp minimum cell of the adaptive grids, with the whole
    // card clickable.
    Column(Modifier.width(156.dp).clickable(onClick = onClick).padding(8.dp)) {
        AsyncImage(product.image, product.name, Modifier.fillMaxWidth().aspectRatio(1f).background(Mist))
        Text(product.name, color = Ink, fontWeight = FontWeight.SemiBold, maxLines = 2)
        Text(product.brand, color = PlumDeep, fontSize = 12.sp)
        Text(rupees(product.price), color = Ink)
        // The MRP is struck out only when it is above the price, for example 2599.0 over 1999.0
        // gives ₹2599.00 with a line through it.
        if (product.mrp > product.price) Text(rupees(product.mrp), fontSize = 12.sp, textDecoration = TextDecoration.LineThrough)
    }
}
