/*
 * Shows a "Departments" heading above a horizontally scrolling row of rounded, bordered category
 * labels. Tapping a label calls open with a route of the form category/<id>/<encoded name>, so the
 * caller decides how to navigate.
 */
package com.evnovio.app

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun LazyItemScope.DepartmentsRow(categories: List<Category>, open: (String) -> Unit) {
    Text("Departments", modifier = Modifier.padding(start = 20.dp, top = 26.dp, bottom = 10.dp), fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    // The scroll state is remembered across recompositions. Padding comes after horizontalScroll,
    // so the 20dp margins scroll along with the labels.
    Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 20.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        // Only the first 16 categories appear. Each name is encoded with Uri.encode so a slash or
        // space cannot split the route; for example, "Home & Garden" becomes Home%20%26%20Garden.
        categories.take(16).forEach { category ->
            Text(category.name, modifier = Modifier.clip(RoundedCornerShape(20.dp)).background(Color.White).border(1.dp, Line, RoundedCornerShape(20.dp)).clickable { open("category/${category.id}/${Uri.encode(category.name)}") }.padding(horizontal = 14.dp, vertical = 9.dp), color = Ink)
        }
    }
}
