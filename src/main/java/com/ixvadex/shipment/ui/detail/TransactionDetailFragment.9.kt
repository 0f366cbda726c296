package com.ixvadex.shipment.ui.detail

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.ixvadex.base.BaseFragment
import com.ixvadex.builder.EasySpannableString
import com.ixvadex.data.model.chat.ChatParam
import com.ixvadex.data.model.shipment.DetailCounterLocation
import com.ixvadex.data.model.shipment.DetailLogs
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.extension.gone
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.visible
import com.ixvadex.shipment.R
import com.ixvadex.shipment.chat.ChatActivity
import java.util.Locale

class TransactionDetailFragment : BaseFragment(), OnMapReadyCallback, GoogleMap.OnMapLoadedCallback {

    private fun renderStatusDialCourier169(detail: DetailShipment, fragment: TransactionDetailFragment, view: View) {
        // Uri.fromParts puts the courier phone into the scheme-specific part of a "tel" URI. Any
        // exception from starting the dialer is ignored.
        return try {
            fragment.startActivity(
                Intent(
                    Intent.ACTION_DIAL,
                    Uri.fromParts("tel", detail.courierPhone, null)
                )
            )
        } catch (e: Exception) {
        }
    }

    private fun renderStatusChat169(detail: DetailShipment, logs: DetailLogs, fragment: TransactionDetailFragment, view: View) {
        // Null shipment code, member code and phone are sent as empty strings. The courier name
        // fills two ChatParam slots.
        val chatParam = ChatParam(
            detail.shipmentCode ?: "",
            logs.internalMemberCode ?: "",
            logs.courierName,
            detail.courierPhone ?: "",
            logs.courierName
        )
        // ChatActivity receives the parameters under the "chat" extra key. The sender and the
        // reader must use the same key.
        val intent = Intent(fragment.requireContext(), ChatActivity::class.java)
        intent.putExtra("chat", chatParam)
        fragment.startActivity(intent)
    }

    private fun renderStatusDialCourier189(detail: DetailShipment, fragment: TransactionDetailFragment, view: View) {
        return try {
            fragment.startActivity(
                Intent(
                    Intent.ACTION_DIAL,
                    Uri.fromParts("tel", detail.courierPhone, null)
                )
            )
        } catch (e: Exception) {
        }
    }

    private fun renderStatusChat189(detail: DetailShipment, logs: DetailLogs, fragment: TransactionDetailFragment, view: View) {
        // This builds the same ChatParam as the 169 variant, with nulls sent as empty strings and
        // the courier name passed twice.
        val chatParam = ChatParam(
            detail.shipmentCode ?: "",
            logs.internalMemberCode ?: "",
            logs.courierName,
            detail.courierPhone ?: "",
            logs.courierName
        )
        val intent = Intent(fragment.requireContext(), ChatActivity::class.java)
        intent.putExtra("chat", chatParam)
        fragment.startActivity(intent)
    }

    fun renderCounterPickupInfo(detail: DetailShipment) {
        // The counter time card is hidden unless this is a counter shipment with a counter location
        val shouldHide = if (detail.isPaxelCounter == true && detail.pickupAddress?.counterLocation != null) {
            val counterLocation = detail.pickupAddress?.counterLocation
            requireView().findViewById<CardView>(R.id.cardStatus).visible()
            requireView().findViewById<CardView>(R.id.cardCounterTime).visible()
            requireView().findViewById<LinearLayout>(R.id.layoutButton).visible()
            requireView().findViewById<LinearLayout>(R.id.layoutEta).gone()
            requireView().findViewById<Button>(R.id.receivePackageButton).gone()

            viewModel.contentText?.let { contentList ->
                if (contentList.isNotEmpty()) {
                    // If no content entry has this name, counterTimeText keeps whatever text it
                    // already had.
                    val content = contentList.firstOrNull { it.name == "paxelcounter_self_drop_off_information" }
                    content?.let {
                        val lang = viewModel.user.language
                        val timeStart = counterLocation?.start_operational_hour?.split(":") ?: listOf()
                        val timeEnd = counterLocation?.end_operational_hour?.split(":") ?: listOf()
                        // Hours are trimmed to their first two colon-separated parts, e.g.
                        // "08:00:00" and "17:30:00" give "08:00 - 17:30". A value with no colon is
                        // used as it stands.
                        val operationalTime = (if (timeStart.size >= 2) timeStart[0] + ":" + timeStart[1] else counterLocation?.start_operational_hour).toString() + " - " +
                                (if (timeEnd.size >= 2) timeEnd[0] + ":" + timeEnd[1] else counterLocation?.end_operational_hour).toString()
                        val endOperationalTime = (if (timeEnd.size >= 2) timeEnd[0] + ":" + timeEnd[1] else counterLocation?.end_operational_hour).toString()
                        // Any language other than "en" falls back to the Bahasa description.
                        val text = if (lang == "en") it.description else it.descriptionBahasa
                        // Both the lower- and upper-case spellings of each placeholder are
                        // replaced. "{operationalTime}" never matches inside
                        // "{endOperationalTime}" because the brace must come right before it, so
                        // the order of these replacements does not matter.
                        val finalText = text.replace("{operationalTime}", operationalTime).replace("{OperationalTime}", operationalTime)
                            .replace("{endOperationalTime}", endOperationalTime)
                            .replace("{EndOperationalTime}", endOperationalTime)
                        requireView().findViewById<TextView>(R.id.counterTimeText).text = finalText
                    }
                }
            }

            // The title shows "name | address" in bold and regular cool grey text at size 10. This
            // runs only while a context is attached.
            context?.let {
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                val text = EasySpannableString.Builder(it).apply {
                    appendStringBold(counterLocation?.name ?: "", com.ixvadex.R.color.coolGrey, 10)
                    appendStringDefault(" | ", com.ixvadex.R.color.coolGrey, 10)
                    appendStringDefault(counterLocation?.address ?: "", com.ixvadex.R.color.coolGrey, 10)
                }.build()
                requireView().findViewById<TextView>(R.id.textStatusTitle).text = text.stringBuilder
            }

            // For counter shipments the courier buttons are reused: the call button dials the app
            // center number, and the message button opens a map to the counter.
            requireView().findViewById<Button>(R.id.btnCallCourier).text = getString(com.ixvadex.shipment.R.string.contact_us)
            requireView().findViewById<Button>(R.id.btnMessageCourier).text = getString(com.ixvadex.shipment.R.string.direction)
            requireView().findViewById<Button>(R.id.btnCallCourier).setOnSingleClickListener(CounterPickupCallCourier(counterLocation, this))
            requireView().findViewById<Button>(R.id.btnMessageCourier).setOnSingleClickListener(CounterPickupMessageCourier(counterLocation, this))
            false
        } else {
            true
        }

        if (shouldHide) {
            requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
        }
    }

    fun renderCounterDeliveryInfo(detail: DetailShipment) {
        // The counter time card is hidden unless this is a counter shipment with a counter location
        val shouldHide = if (detail.isPaxelCounter == true && detail.deliveryAddress?.counterLocation != null) {
            val counterLocation = detail.deliveryAddress?.counterLocation
            requireView().findViewById<CardView>(R.id.cardStatus).visible()
            requireView().findViewById<CardView>(R.id.cardCounterTime).visible()
            requireView().findViewById<LinearLayout>(R.id.layoutButton).visible()
            requireView().findViewById<LinearLayout>(R.id.layoutEta).gone()
            requireView().findViewById<Button>(R.id.receivePackageButton).gone()

            viewModel.contentText?.let { contentList ->
                if (contentList.isNotEmpty()) {
                    // The delivery card looks up the self-pickup text, while the pickup card uses
                    // the self-drop-off text.
                    val content = contentList.firstOrNull { it.name == "paxelcounter_selfpickup_information" }
                    content?.let {
                        val lang = viewModel.user.language
                        val timeStart = counterLocation?.start_operational_hour?.split(":") ?: listOf()
                        val timeEnd = counterLocation?.end_operational_hour?.split(":") ?: listOf()
                        // This uses the same trimming as the pickup card, e.g. "09:00:00" and
                        // "21:00:00" give "09:00 - 21:00". A value with no colon is shown
                        // unchanged.
                        val operationalTime = (if (timeStart.size >= 2) timeStart[0] + ":" + timeStart[1] else counterLocation?.start_operational_hour).toString() + " - " +
                                (if (timeEnd.size >= 2) timeEnd[0] + ":" + timeEnd[1] else counterLocation?.end_operational_hour).toString()
                        val endOperationalTime = (if (timeEnd.size >= 2) timeEnd[0] + ":" + timeEnd[1] else counterLocation?.end_operational_hour).toString()

                        val text = if (lang == "en") it.description else it.descriptionBahasa
                        val finalText = text.replace("{operationalTime}", operationalTime).replace("{OperationalTime}", operationalTime)
                            .replace("{endOperationalTime}", endOperationalTime)
                            .replace("{EndOperationalTime}", endOperationalTime)
                        requireView().findViewById<TextView>(R.id.counterTimeText).text = finalText
                    }
                }
            }

            context?.let {
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                val text = EasySpannableString.Builder(it).apply {
                    appendStringBold(counterLocation?.name ?: "", com.ixvadex.R.color.coolGrey, 10)
                    appendStringDefault(" | ", com.ixvadex.R.color.coolGrey, 10)
                    appendStringDefault(counterLocation?.address ?: "", com.ixvadex.R.color.coolGrey, 10)
                }.build()
                requireView().findViewById<TextView>(R.id.textStatusTitle).text = text.stringBuilder
            }

            requireView().findViewById<Button>(R.id.btnCallCourier).text = getString(com.ixvadex.shipment.R.string.contact_us)
            requireView().findViewById<Button>(R.id.btnMessageCourier).text = getString(com.ixvadex.shipment.R.string.direction)
            requireView().findViewById<Button>(R.id.btnCallCourier).setOnSingleClickListener(CounterDeliveryCallCourier(counterLocation, this))
            requireView().findViewById<Button>(R.id.btnMessageCourier).setOnSingleClickListener(CounterDeliveryMessageCourier(counterLocation, this))
            false
        } else {
            true
        }

        if (shouldHide) {
            requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
        }
    }

    fun renderTemperatureView(detail: DetailShipment) {
        // The card is hidden first so that a re-render leaves it hidden whenever the temperature
        // is absent or isShow is false; only a shown reading turns it back on.
        requireView().findViewById<CardView>(R.id.cardSnackTemperature).gone()
        detail.temperature?.let { temp ->
            if (temp.isShow) {
                requireView().findViewById<TextView>(R.id.textLatestTemperature).text = temp.latestTemperature.toString()
                requireView().findViewById<TextView>(R.id.textLatestLinehaulEta).text = temp.latestLinehaulTime.toString()
                requireView().findViewById<CardView>(R.id.cardSnackTemperature).visible()
            }
        }
    }
}

class CounterPickupCallCourier(private val counter: DetailCounterLocation?, private val fragment: TransactionDetailFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in. It places no call and
            // needs no call permission. Any failure to start it is swallowed.
            val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", fragment.viewModel.appConfig.appCenterNumber, null))
            fragment.startActivity(intent)
        } catch (e: Exception) {
        }
    }
}

class CounterPickupMessageCourier(private val counter: DetailCounterLocation?, private val fragment: TransactionDetailFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // Locale.ENGLISH keeps a dot as the decimal separator, e.g.
        // "geo:0,0?q=-6.200000,106.816667(Drop Point)". A locale that uses commas would break the
        // coordinate pair.
        val uri = java.lang.String.format(
            Locale.ENGLISH,
            "geo:0,0?q=%f,%f(%s)",
            counter?.lat,
            counter?.lng,
            "Drop Point"
        )
        val intent = Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri))
        fragment.startActivity(intent)
    }

}

class CounterDeliveryCallCourier(private val counter: DetailCounterLocation?, private val fragment: TransactionDetailFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        try {
            // The dialer opens with the app center number from the app config. The counter
            // location is not used here.
            val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", fragment.viewModel.appConfig.appCenterNumber, null))
            fragment.startActivity(intent)
        } catch (e: Exception) {
        }
    }
}

class CounterDeliveryMessageCourier(private val counter: DetailCounterLocation?, private val fragment: TransactionDetailFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // Locale.ENGLISH keeps dots in the coordinates so the geo query stays parseable. The label
        // is always "Drop Point".
        val uri = java.lang.String.format(
            Locale.ENGLISH,
            "geo:0,0?q=%f,%f(%s)",
            counter?.lat,
            counter?.lng,
            "Drop Point"
        )
        val intent = Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri))
        fragment.startActivity(intent)
    }
}
