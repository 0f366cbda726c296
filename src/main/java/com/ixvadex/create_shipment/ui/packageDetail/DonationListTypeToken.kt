/*
 * Captures the generic type List<Donation> so Gson can deserialize donation lists.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import com.google.gson.reflect.TypeToken
import com.ixvadex.data.model.donation.Donation

internal class DonationListTypeToken : TypeToken<List<Donation>>()
