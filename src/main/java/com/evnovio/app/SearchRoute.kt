/*
 * Renders the search destination, giving SearchScreen a callback that navigates to a product route
 * built from the chosen id, so id 42 gives product/42.
 */
package com.evnovio.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class SearchRoute(
    private val nav: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        SearchScreen(openProduct = { id -> nav.navigate("product/$id") })
    }
}
