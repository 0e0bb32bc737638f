/*
 * Immutable catalog item with a selling price, an MRP and a description that defaults to empty.
 */
package com.evnovio.app

data class Product(val id: Int, val name: String, val brand: String, val price: Double, val mrp: Double,
                   val image: String, val description: String = "")
