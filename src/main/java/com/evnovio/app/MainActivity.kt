/*
 * Sets up the session and the navigation graph. Each route string maps to one screen, and screens
 * move between them through the NavController or through callbacks built from it.
 */
package com.evnovio.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Run before setContent, so Session is set up before any screen reads it.
        Session.init(this)
        // Declares id as an Int, so the category and product routes can read it with getInt.
        val idArg = listOf(navArgument("id") { type = NavType.IntType })
        setContent {
            EvnovioTheme {
                // Remembered within this content, so the back stack lives as long as the
                // composition does.
                val nav = rememberNavController()
                // The route classes are called from lambdas: passed as the content value itself
                // they throw AbstractMethodError when shown.
                NavHost(nav, startDestination = "home") {
                    composable("home") { HomeRoute(nav)(this, it) }
                    composable("category/{id}/{name}", idArg) { CategoryRoute(nav)(this, it) }
                    composable("search") { SearchRoute(nav)(this, it) }
                    composable("product/{id}", idArg) {
                        // A missing argument bundle falls back to id 0.
                        ProductScreen(id = it.arguments?.getInt("id") ?: 0, openBag = { nav.navigate("bag") })
                    }
                    composable("bag") { BagScreen(openProduct = { id -> nav.navigate("product/$id") }) }
                    composable("account") { AccountScreen(openOrders = { nav.navigate("orders") }) }
                    composable("orders") { OrdersScreen() }
                }
            }
        }
    }
}
