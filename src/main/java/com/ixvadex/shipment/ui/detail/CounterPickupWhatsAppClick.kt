/*
 * Opens a WhatsApp chat with the counter's contact person on click, passing an empty message and
 * the adjusted phone number; with no fragment context nothing happens.
 */
package com.ixvadex.shipment.ui.detail

import android.view.View

import com.ixvadex.data.model.shipment.DetailCounterLocation
import com.ixvadex.extension.filterPhone
import com.ixvadex.utils.WhatsAppUtils

internal class CounterPickupWhatsAppClick (
    private val location: DetailCounterLocation?,
    private val fragment: TransactionDetailFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        val number = (location?.contact_person_number?.filterPhone() ?: "") .let {
            // A leading 0 becomes 62, e.g. 0812 gives 62812; a missing number stays empty.
            if (it.firstOrNull().toString() == "0") it.replaceFirst("0", "62") else it
        }
        fragment.context?.let {
            WhatsAppUtils(it).send("", number)
        }
    }

}
