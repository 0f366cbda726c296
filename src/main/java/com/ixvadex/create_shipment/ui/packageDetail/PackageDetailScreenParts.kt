package com.ixvadex.create_shipment.ui.packageDetail

/**
 * The price answer PackageDetailFragment keeps a field of. The fragment reads none of its members,
 * so it holds none; the shared view model holds the prices.
 */
class CalculateShipmentResponseModel
