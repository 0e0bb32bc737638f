/*
 * A department's id and name, as listed in HomeFeed.categories.
 */
package com.evnovio.app

data class Category(val id: Int, val name: String)
