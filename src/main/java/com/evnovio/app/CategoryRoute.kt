/*
 * Renders the category destination: reads the id and name arguments from the back stack entry and
 * gives CategoryScreen callbacks that pop back or open a product route.
 */
package com.evnovio.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class CategoryRoute(
    private val nav: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // With no arguments bundle, id falls back to 0 and name to an empty string.
        val id = entry.arguments?.getInt("id") ?: 0
        val name = entry.arguments?.getString("name").orEmpty()
        CategoryScreen(
            id = id,
            name = name,
            onBack = { nav.popBackStack() },
            openProduct = { productId -> nav.navigate("product/$productId") },
        )
    }
}
