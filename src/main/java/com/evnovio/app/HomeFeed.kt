package com.evnovio.app

/** The five shelves of the home screen. */
data class HomeFeed(
    val banners: List<Banner> = emptyList(),
    val categories: List<Category> = emptyList(),
    val newArrivals: List<Product> = emptyList(),
    val topSelling: List<Product> = emptyList(),
    val todayBestDeal: List<Product> = emptyList(),
)
