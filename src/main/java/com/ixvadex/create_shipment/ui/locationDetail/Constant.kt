package com.ixvadex.create_shipment.ui.locationDetail

object Constant {
    // Bundle key under which NewExactLocationFragment hands back the refined location.
    const val EXACT_DETAIL = "exact_detail"
}
