/*
 * Renders the home destination, passing HomeScreen a callback that navigates to whatever route
 * string it is given; the animation scope and entry go unused.
 */
package com.evnovio.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class HomeRoute(
    private val nav: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        HomeScreen(open = { route -> nav.navigate(route) })
    }
}
