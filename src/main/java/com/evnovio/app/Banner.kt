package com.evnovio.app

/** image is the raw file name; Catalog.bannerCandidates turns it into URLs. */
data class Banner(val title: String, val image: String, val type: String)
