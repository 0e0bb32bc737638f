/*
 * Immutable record of one order line, holding its id, status, name, image and price.
 */
package com.evnovio.app

data class OrderRow(val id: Int, val status: String, val name: String, val image: String, val price: Double)
