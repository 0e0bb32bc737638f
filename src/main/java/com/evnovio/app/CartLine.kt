package com.evnovio.app

/** One line of the bag; price is per unit. */
data class CartLine(val cartId: Int, val productId: Int, val name: String, val price: Double, val qty: Int, val image: String)
