/*
 * Captures the generic List<Donation> type for Gson, which would otherwise lose the type argument.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import com.google.gson.reflect.TypeToken
import com.ixvadex.data.model.donation.Donation

private class DonationListTypeToken : TypeToken<List<Donation>>()
