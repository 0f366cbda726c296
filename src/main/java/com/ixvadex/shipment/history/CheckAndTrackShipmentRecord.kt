/*
 * Builds one flat map of analytics properties for a single shipment and sends it as one "Check and
 * Track Shipments" event. The class holds the shipment detail and the history activity. record()
 * reads the shipment, the activity's view-model document size and the toolbar title, then hands
 * the map to Analytics.recordEvent. Which keys are added depends on the service type, the package
 * data, the flags and the optional fields, so the key set varies from shipment to shipment. Most
 * missing values are sent as empty strings, zero or false rather than left out.
 */
package com.ixvadex.shipment.history

import android.widget.TextView
import com.ixvadex.Analytics
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.shipment.R
import com.ixvadex.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The activity is kept so record() can read its view model and views; record() needs the
 * toolbarTitle view to exist, since it reads that view's text.
 */
internal class CheckAndTrackShipmentRecord(
    private val shipment: DetailShipment,
    private val activity: HistoryShipmentActivity
) {
    fun record() {
        // Elvis binds inside the else branch: "paxel_xl" gives "PAXEL BIG", null gives "SAMEDAY",
        // and any other value passes through unchanged for the later branch checks.
        val requestTypeToSort =
            if (shipment.serviceType == "paxel_xl") "PAXEL BIG" else shipment.serviceType ?: "SAMEDAY"
        // Values mix String, Boolean and numeric types, hence Any.
        val addressMap = hashMapOf<String, Any>()

        addressMap["Pickup Address"] = shipment.pickupAddress?.address ?: ""
        addressMap["Pickup City"] = shipment.pickupAddress?.regency ?: ""
        // The location detail key is added only when the note is non-empty, unlike the name and
        // phone keys, which fall back to "".
        if (!shipment.pickupAddress?.note.isNullOrEmpty())
            addressMap["Pickup Location Detail"] = shipment.pickupAddress?.note ?: ""
        addressMap["Sender Name"] = shipment.pickupAddress?.name ?: ""
        addressMap["Sender Phone Number"] = shipment.pickupAddress?.phone ?: ""

        // isDropshipper is nullable, and null is handled like false.
        if (shipment.isDropshipper == true) {
            addressMap["Dropshipper Name"] = shipment.dropshipper?.name ?: ""
            addressMap["Dropshipper Phone Number"] = shipment.dropshipper?.phone ?: ""
        }

        addressMap["Destination City"] = shipment.deliveryAddress?.regency ?: ""
        addressMap["Destination Address"] = shipment.deliveryAddress?.address ?: ""
        if (!shipment.deliveryAddress?.note.isNullOrEmpty())
            addressMap["Destination Location Detail"] = shipment.deliveryAddress?.note ?: ""
        addressMap["Receiver Name"] = shipment.deliveryAddress?.name ?: ""
        addressMap["Receiver Phone Number"] = shipment.deliveryAddress?.phone ?: ""
        // Each of the four fields is interpolated directly, so a null field appears as the text
        // "null" inside the comma-separated value.
        if (!shipment.deliveryInstruction?.type.isNullOrEmpty())
            addressMap["Delivery Instruction"] =
                "${shipment.deliveryInstruction?.type}, ${shipment.deliveryInstruction?.name}, ${shipment.deliveryInstruction?.phone}, ${shipment.deliveryInstruction?.note}"
        addressMap["Pickup Time"] = shipment.pickupAddress?.timeRangeDisplay ?: ""
        addressMap["Delivery Time"] = shipment.deliveryAddress?.deliveryTimeRangeDisplay ?: ""
        // Only the first package detail feeds these keys; any further entries are ignored here.
        if (!shipment.packageDetail.isNullOrEmpty()) {

            val firstPackageDetail =
                shipment.packageDetail?.first()
            val isFragile = firstPackageDetail?.isFragile == true
            val isJMA = firstPackageDetail?.isFsg == true
            addressMap["Fragile"] = isFragile
            // For "INSTANT GOSEND" only Package Type, taken from the item name, is sent, and the
            // fee, size and JMA keys are omitted.
            if (requestTypeToSort != "INSTANT GOSEND") {
                // The fragile fee counts only when the first package is fragile. For example,
                // fragile with fragileFee 5000 and additionalItemTypeCost 2000 gives a Total
                // Handling Fee of 7000; jmaFee is reported separately and is not added to that
                // total.
                val fragileFee = if (isFragile) (shipment.fragileFee ?: 0) else 0
                val packagingCost = shipment.additionalItemTypeCost ?: 0
                val jmaFee = shipment.fsgFee ?: 0
                val itemType =
                    firstPackageDetail?.itemTypeDetails?.joinToString(", ", transform = ItemTypeSummary)
                        ?: ""
                addressMap["Package Type"] = itemType
                // PAXEL BIG reports the raw dimension; other types report sizeDisplay.
                val itemSize = if (requestTypeToSort == "PAXEL BIG")
                    firstPackageDetail?.dimension ?: ""
                else firstPackageDetail?.sizeDisplay ?: ""
                addressMap["Package Size"] = itemSize
                addressMap["JMA"] = isJMA
                addressMap["JMA Fee"] = jmaFee
                addressMap["Fragile Fee"] = fragileFee
                addressMap["Total Handling Fee"] = fragileFee + packagingCost
            } else {
                val itemType = firstPackageDetail?.item ?: ""
                addressMap["Package Type"] = itemType
            }
        }

        // The document size comes from the activity's view model, not from the shipment.
        if (requestTypeToSort == "DOCUMENT" || requestTypeToSort == "PAXEL AMPLOP")
            addressMap["Document Size"] = activity.viewModel.docSize ?: ""

        if (!shipment.extraPackagingList.isNullOrEmpty()) {
            val extraPackaging =
                shipment.extraPackagingDisplays?.joinToString("| ", transform = ExtraPackagingSummary) ?: ""
            addressMap["Extra Packaging"] = extraPackaging
        }

        // Coverage and the two discount keys are added only for values above zero, so zero or null
        // leaves the key out entirely.
        if ((shipment.additionalCoverage ?: 0) > 0) addressMap["Additional Coverage Amount"] =
            (shipment.additionalCoverage ?: 0)

        if (!shipment.donation.isNullOrEmpty()) {
            val charity =
                shipment.donation?.joinToString("| ", transform = DonationRequestSummary) ?: ""
            addressMap["Donation"] = charity
        }

        addressMap["Free Shipment"] = shipment.isFreeShipment ?: false

        if (!shipment.promoCode.isNullOrEmpty())
            addressMap["Promo Code"] = shipment.promoCode ?: ""

        if ((shipment.discountPrice ?: 0) > 0) addressMap["Discount Price"] =
            (shipment.discountPrice ?: 0)

        if ((shipment.discountPercentage ?: 0) > 0) addressMap["Discount Percentage"] =
            (shipment.discountPercentage ?: 0)

        addressMap["Payment Method"] = shipment.costType ?: ""
        addressMap["Total Amount"] = shipment.estimatedShippingCost ?: 0
        addressMap["Credit Used"] = shipment.creditUsed ?: 0

        // This is the text currently shown in the toolbar, so it follows whatever title the screen
        // has set.
        addressMap["Check and Track Page"] =
            activity.findViewById<TextView>(R.id.toolbarTitle).text.toString()

        addressMap["Delivery Type"] = requestTypeToSort
        addressMap["Shipment Code"] = shipment.shipmentCode ?: ""

        shipment.temperature?.let {
            if (it.isShow) {
                addressMap["Temperature"] = it.latestTemperature
                addressMap["ETA"] = it.latestLinehaulTime
            }
        }

        // Compared against the raw serviceType, not the normalised delivery type.
        if (shipment.serviceType == "LEW@TBOX") {
            // The calendar starts at the current time and keeps it when createdAt is null or
            // cannot be parsed into a date.
            val calendar = Calendar.getInstance()
            shipment.createdAt?.let {
                val date = DateUtils(activity).stringToDateTime(it)
                calendar.time = date ?: Date()
            }

            // For example, a creation time of 09:30 gives "09:30 - 10:30", and 23:30 gives "23:30
            // - 00:30", because only hours and minutes are formatted.
            val formatter = SimpleDateFormat("HH:mm", Locale.getDefault())
            // Two clones let the end time move forward one hour without shifting the start time.
            val startCal = calendar.clone() as Calendar
            val endCal = calendar.clone() as Calendar
            // Drop window spans one hour from the creation time
            endCal.add(Calendar.HOUR_OF_DAY, 1)

            val formattedStartTime = formatter.format(startCal.time)
            val formattedEndTime = formatter.format(endCal.time)
            addressMap["Drop Time"] = "$formattedStartTime - $formattedEndTime"
            addressMap["Arrival Time"] =
                shipment.deliveryAddress?.deliveryTimeRangeDisplay ?: ""

            addressMap["PaxelBox Location"] = shipment.pickupAddress?.address ?: ""

            addressMap["Address"] = shipment.pickupAddress?.address ?: ""
            addressMap["PaxelBox Slots"] = shipment.pickupAddress?.box?.slotNumber ?: ""
        }

        // Like the LEW@TBOX check, this matches the raw serviceType.
        if (shipment.serviceType == "PAXEL RECYCLE") {
            addressMap["Waste Bank Address"] = shipment.deliveryAddress?.address ?: ""
            addressMap["Waste Bank Distance"] =
                shipment.deliveryAddress?.wasteBankDetail?.distanceFromPickupAddress ?: ""
            // Waste Type and Waste Weight join the same list with different transforms, so their
            // entries line up by position.
            addressMap["Waste Type"] =
                shipment.wasteType?.joinToString(", ", transform = WasteTypeNameText) ?: ""
            addressMap["Waste Weight"] =
                shipment.wasteType?.joinToString(", ", transform = WasteTypeAmountText) ?: ""
            addressMap["Service Type"] = shipment.serviceType ?: ""
            // Unlike the earlier package keys, these three join every package detail entry,
            // separated by "| ".
            addressMap["Bag Quantity"] =shipment.packageDetail?.joinToString("| ", transform = PackageExtraBagTotalSummary) ?: ""
            addressMap["Bag Dimension"] =shipment.packageDetail?.joinToString("| ", transform = PackageExtraBagSizeSummary) ?: ""
            addressMap["Bag Amount"] =shipment.packageDetail?.joinToString("| ", transform = PackageExtraBagPriceSummary) ?: ""
        }

        // When an order is present, the shipment is tagged "Click2Buy" and product and vendor data
        // are taken from the first order line only.
        val order = shipment.order
        if (order != null) {
            addressMap.put("Shipment Type", "Click2Buy")
            val orderLine = order.orderLine?.firstOrNull()
            addressMap.put("Product Name", orderLine?.productDetail?.name ?: "")
            addressMap.put(
                "Item Price",
                order.orderLine?.firstOrNull()?.productDetail?.regularPrice ?: 0
            )
            addressMap.put("Vendor Name", orderLine?.merchant?.name ?: "")
            addressMap.put("Vendor Address", orderLine?.merchant?.address?.street1 ?: "")
            // shopOrderId is put as it is, with no default value.
            addressMap.put("Paxel Market Order ID",order.shopOrderId)
        }
        // Each call sends a separate event, so calling record() twice records the same shipment
        // twice.
        Analytics.recordEvent(activity.applicationContext, "Check and Track Shipments", addressMap)
    }
}
