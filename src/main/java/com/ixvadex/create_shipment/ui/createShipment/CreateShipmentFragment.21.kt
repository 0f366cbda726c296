package com.ixvadex.create_shipment.ui.createShipment

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.DecimalEditText
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.Dropshipper
import com.ixvadex.data.model.ImageShipment
import com.ixvadex.data.model.donation.DonationRequest
import com.ixvadex.data.model.settings.ExtraBag
import com.ixvadex.data.model.settings.selectedString
import com.ixvadex.data.model.shipment.DeliveryInstruction
import com.ixvadex.data.model.shipment.LabelEmergency
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.PackageDetail
import com.ixvadex.data.model.shipment.SelectedExtraPackaging
import com.ixvadex.data.model.shipment.SelectedHvsCriteria
import com.ixvadex.data.model.shipment.WasteBankDetail
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.data.model.shipment.request.ECODData
import com.ixvadex.extension.getString
import kotlin.math.ceil

class CreateShipmentFragment : BaseFragment() {
    var selectedPaymentMethod: String? = null

    /**
     * Collects the current view model state into the request sent when a shipment is created.
     */
    fun buildCreateshipment(): CreateShipmentRequest {

        // ECOD always forces "COD". Otherwise the payment map's "id" wins over
        // selectedPaymentMethod, which may leave costType null.
        val costType = if(viewModel.isECODChecked)"COD"else{
            if(viewModel.selectedPayment.containsKey("id")){
                viewModel.selectedPayment["id"] as String
            }else{
                selectedPaymentMethod
            }
        }

        // Only items with a positive count are sent. A null count is treated as 0.
        val extraPackagingList = viewModel.selectedExtraPackaging?.items?.filter { it.count ?: 0 > 0 }?.map {
            SelectedExtraPackaging(
                it.code,it.count,price=it.price,name= it.name,dimension=it.dimension
            )
        }

        val selectedHvsCriteria = viewModel.selectedHvsCriteria?.types?.map {
            SelectedHvsCriteria(
                it.indo,it.en
            )
        }

        // Sums every item, including zero-count ones, which add 0. It throws if any item has a
        // null price or count, and is null when nothing is selected.
        val extraPackagingTotalPrice = viewModel.selectedExtraPackaging?.items?.sumOf { it.price!! * it.count!! }

        // The list is cleared before it is rebuilt, so calling this more than once does not repeat
        // bags.
        if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
            viewModel.extraBagSelected.clear()
            viewModel.selectedExtraBag?.forEach { bag ->
                if (bag.count!! > 0) {
                    val data = ExtraBag(
                        bag.dimention,
                        bag.count, "Bag", bag.name, bag.price?.toInt(),
                        bag.count * (bag.price?.toInt() ?: 0)
                    )
                    viewModel.extraBagSelected.add(data)
                }
            }

        }

        val packageDetail = PackageDetail(
            viewModel.packageSize?.parcelSize,
            viewModel.isFragile,
            if (viewModel.shipmentServiceType == "PAXEL BIG") "" else viewModel.packageSize?.dimension,
            viewModel.packageSize?.value,
            viewModel.packageSize?.volume,
            viewModel.packageSize?.weight?.takeIf { it.isNotEmpty() }?.toIntOrNull()
                ?: 1,
            viewModel.packageSize?.price,
            viewModel.packageSize?.priceCode,
            viewModel.selectedItemTypes?.types?.joinToString(","){ it.en!! },
            extraPackagingList,
            viewModel.selectedExtraPackaging?.items?.filter { it.count ?: 0 > 0 },
            viewModel.selectedItemTypes?.types?.let {
                it.selectedString(requireContext(), ",")
            },
            viewModel.packageSize?.price,
            viewModel.selectedItemTypes?.types,
            viewModel.packageSize,
            viewModel.itemName,
            if(viewModel.isFoodSafeGuaranteed) true else false,
            viewModel.extraBagSelected,
            viewModel.selectedGoodValue,
            hvsCriteria = selectedHvsCriteria,
            hvs_criteria = viewModel.selectedHvsCriteria?.types,
            labelEmergency = viewModel.labelEmergency ?: LabelEmergency()
        )

        val donationList: List<DonationRequest>? =
            viewModel.selectedDonation?.items?.map {
                DonationRequest(
                    it.code ?: "",
                    it.amount ?: 0,
                    it.count, it.title, it.id
                )
            }

        // Uses the search location with non-location details applied when there is one, otherwise
        // the current location. It throws if currentPickupLocation is null.
        val pickup: Location = (viewModel.currentPickupLocation!!.searchLocation?.applyNonLocationDetailFrom(viewModel.currentPickupLocation!!) ?: viewModel.currentPickupLocation)!!

        // Normalises the phone to the 62 prefix: "0812" becomes "62812", "812" becomes "62812",
        // and numbers already starting with "62" are kept. An empty phone is left as it is.
        if (pickup.phone.length > 0 && pickup.phone.substring(0, 1) == "0") {
            pickup.phone = pickup.phone.replaceFirst(Regex("^0"), "62")
        } else if (pickup.phone.length > 0 && pickup.phone.substring(0, 1) != "0" && pickup.phone.substring(0, 2) != "62") {
            pickup.phone = "62" + pickup.phone
        }

        // Runs after normalisation, so a local "0..." number still matches the stored user phone
        // if that phone uses the 62 form.
        if (pickup.phone == viewModel.userData?.phone) {
            pickup.paxelMember = true
        }

        // The same condition sets isPickupLocker further down, so both must change together.
        if (viewModel.useLocker == 0 && viewModel.currentPickupLocker != null) {
            pickup.boxId = viewModel.currentPickupLocker!!.id
            pickup.box = viewModel.currentPickupLocker
        }

        val destinationList = viewModel.currentMultiDestinationLocation.toMutableList()
        destinationList.mapIndexed { index, it ->
            val dest: Location = (it.searchLocation?.applyNonLocationDetailFrom(it) ?: it)!!


            val packageDetail2 = PackageDetail(
                it.packageSize?.parcelSize,
                it.isFragile,
                it.packageSize?.dimension,
                it.packageSize?.value,
                it.packageSize?.volume,
                it.packageSize?.weight?.takeIf { it.isNotEmpty() }?.toIntOrNull()
                    ?: 1,
                it.packageSize?.price,
                it.packageSize?.priceCode,
                it.selectedItemTypes.joinToString(","){ it.en!! },
                emptyList(),
                extraPackagingItems = null,
                it.selectedItemTypes.selectedString(requireContext(), ","),
                it.packageSize?.price,
                it.selectedItemTypes,
                it.packageSize,
                it.itemName,
                if(it.isFoodSafeGuaranteed) true else false
            )

            val donationList2 = it.selectedDonation.map {
                DonationRequest(
                    it.code ?: "",
                    it.amount ?: 0,
                    it.count, it.title
                )
            }


            // Drop sequence numbers start at 1.
            dest.sequence = index + 1
            dest.packageDetail = packageDetail2
            dest.donation_data = donationList2
            // Every drop gets the estimated date and times of the single current destination.
            dest.estimatedDate = viewModel.currentDestinationLocation?.estimatedDate
            dest.estimatedTimeMinimum = viewModel.currentDestinationLocation?.estimatedTimeMinimum
            dest.estimatedTimeMaximum = viewModel.currentDestinationLocation?.estimatedTimeMaximum



            run {

                val deliveryInstruction = viewModel.selectedDeliveryInstruction
                dest.deliveryInstruction = DeliveryInstruction(
                    value = deliveryInstruction?.value,
                    en = deliveryInstruction?.en,
                    id = deliveryInstruction?.id,
                    name = deliveryInstruction?.name,
                    phone = deliveryInstruction?.phone,
                    note = deliveryInstruction?.note

                )

                // The match on "other" ignores case. Only then is the note copied into
                // shipmentNote, with a null note sent as "".
                if ("other" == deliveryInstruction?.en?.toLowerCase()) {
                    dest.shipmentNote = deliveryInstruction!!.note ?: ""
                }
            }

            // Falls back to the rate entry at the same index. getOrNull gives null when rates have
            // fewer entries than destinations.
            if (dest.clusterAreaCode.isNullOrEmpty()) {
                dest.clusterAreaCode = viewModel.currentRatesMultiDrop?.user?.priceTimeList?.getOrNull(index)?.clusterAreaCodeDestination
            }

            dest
        }


        var destination: Location =  (viewModel.currentDestinationLocation!!.searchLocation?.applyNonLocationDetailFrom(viewModel.currentDestinationLocation!!) ?: viewModel.currentDestinationLocation)!!

        if (destination.phone.length > 0 && destination.phone.substring(0, 1) == "0") {
            destination.phone = destination.phone.replaceFirst(Regex("^0"), "62")
        } else if (destination.phone.length > 0 && destination.phone.substring(0, 1) != "0" && destination.phone.substring(0, 2) != "62") {
            destination.phone = "62" + destination.phone
        }

        if (destination.phone == viewModel.userData?.phone) {
            destination.paxelMember = true
        }

        val language = viewModel.userData?.language ?: "id"

        if ("PAXEL RECYCLE" == viewModel.shipmentServiceType) {
            destination.wasteBank = true
            destination.wasteBankDetail = WasteBankDetail(
                waste_bank_code = viewModel.bankWaste?.getString("waste_bank_code"),
                waste_bank_name = viewModel.bankWaste?.getString("waste_bank_name"),
                address = viewModel.bankWaste?.getString("address"),
                distance = viewModel.bankWaste?.get("distance")?.asFloat
            )

        }

        pickup.let {

            // Keeps an existing cluster code and only fills a null or empty one from the current
            // rates.
            if (it.clusterAreaCode.isNullOrEmpty()) {
                it.clusterAreaCode =  viewModel.currentRates?.clusterAreaCodeOrigin
            }
        }

        destination.let {
            if (it.clusterAreaCode.isNullOrEmpty()) {
                it.clusterAreaCode = viewModel.currentRates?.clusterAreaCodeDestination
            }
        }

        val createShipmentRequest = when {
            "INSTANT MULTIDROP" == viewModel.shipmentServiceType -> {
                // Multidrop sends no package list and no single destination. Drops travel in
                // destinations.
                CreateShipmentRequest(null, pickup, costTotal = viewModel.costTotal , memberCode = viewModel.userData?.memberCode?:""  , itemPrice = extraPackagingTotalPrice, weight = 0, note = "", promoCode = if (costType == "CRD") viewModel.promoCodeUsed else "",
                    discount = if (costType == "CRD" && viewModel.promoCodeData != null) viewModel.promoCodeData!!.discount_percentage else 0
                    , nominalPromo = if (costType == "CRD" && viewModel.promoCodeData != null && viewModel.promoCodeData!!.discount_price != null) viewModel.promoCodeData!!.discount_price
                        ?: 0 else 0
                    ,free_shipment = if (costType == "CRD" && viewModel.promoCodeData != null) viewModel.promoCodeData!!.free_shipment else false
                    , paxel_size_upgrade = viewModel.observableParcelSizes.value
                    , lang = language
                    , destinations = destinationList

                )

            }

            "PAXEL RECYCLE" == viewModel.shipmentServiceType -> {
                CreateShipmentRequest(
                    listOf(packageDetail),
                    pickup,
                    destination,
                    costTotal = viewModel.costTotal,
                    memberCode = viewModel.userData?.memberCode ?: "",
                    itemPrice = extraPackagingTotalPrice,
                    weight = 0,
                    note = "",
                    promoCode = if (costType == "CRD") viewModel.promoCodeUsed else "",
                    discount = if (costType == "CRD" && viewModel.promoCodeData != null) viewModel.promoCodeData!!.discount_percentage else 0
                    , nominalPromo = if (costType == "CRD" && viewModel.promoCodeData != null && viewModel.promoCodeData!!.discount_price != null) viewModel.promoCodeData!!.discount_price
                        ?: 0 else 0
                    , free_shipment = if (costType == "CRD" && viewModel.promoCodeData != null) viewModel.promoCodeData!!.free_shipment else false
                    , paxel_size_upgrade = viewModel.observableParcelSizes.value
                    , donationData = donationList
                    , lang = language,
                    wasteType = viewModel.wasteTypeItem
                )
            }

            else -> {
                CreateShipmentRequest(listOf(packageDetail), pickup, destination, costTotal = viewModel.costTotal, memberCode = viewModel.userData?.memberCode?: ""  , itemPrice = extraPackagingTotalPrice, weight = 0, note = "", promoCode = if (costType == "CRD") viewModel.promoCodeUsed else "",
                    discount = if (costType == "CRD" && viewModel.promoCodeData != null) viewModel.promoCodeData!!.discount_percentage else 0
                    , nominalPromo = if (costType == "CRD" && viewModel.promoCodeData != null && viewModel.promoCodeData!!.discount_price != null) viewModel.promoCodeData!!.discount_price
                        ?: 0 else 0 , free_shipment = if (costType == "CRD" && viewModel.promoCodeData != null) viewModel.promoCodeData!!.free_shipment else false
                    , paxel_size_upgrade = viewModel.observableParcelSizes.value
                    , donationData = donationList
                    , lang = language
                )
            }


        }

        createShipmentRequest.shipmentType = viewModel.shipmentType
        createShipmentRequest.emergency = viewModel.isEmergency

        // The dropshipper view is shown whenever the box is checked and a dropshipper exists, even
        // if its name or phone is empty.
        if (viewModel.isDropshipperChecked && viewModel.dropshipper != null) {
            view!!.findViewById<ConstraintLayout>(R.id.pickupDropshipperView).visibility = View.VISIBLE
            viewModel.dropshipper?.run {
                // The drop shipper is flagged only when both name and phone are non-empty.
                if (name != "" && phone != "") {
                    createShipmentRequest.is_drop_shipper = true
                    createShipmentRequest.drop_shipper = Dropshipper(name, phone)
                }
            }
        }




        createShipmentRequest.costType = costType

        if (costType == "CRD") {
            // On credit payment the whole costTotal is recorded as credit used. Every other type
            // records 0.
            createShipmentRequest.creditUsed = viewModel.costTotal
        } else {
            createShipmentRequest.creditUsed = 0
        }

        //generate
        createShipmentRequest.transactionCode = viewModel.generateTransactionCode()
        if ("INSTANT MULTIDROP" == viewModel.shipmentServiceType) {
            // A multidrop batch shares its transaction code as batch number. A new code is
            // generated on each call.
            createShipmentRequest.batchNumber = createShipmentRequest.transactionCode
        } else {
            // Coverage and the request-level delivery instruction are set only for non-multidrop
            // shipments. Multidrop carries instructions per destination.
            createShipmentRequest.additionalCoverage = viewModel.selectedItemPrice
            createShipmentRequest.run {

                val deliveryInstruction = viewModel.selectedDeliveryInstruction

                createShipmentRequest.deliveryInstruction = DeliveryInstruction(
                    value = deliveryInstruction?.value,
                    en = deliveryInstruction?.en,
                    id = deliveryInstruction?.id,
                    name = deliveryInstruction?.name,
                    phone = deliveryInstruction?.phone,
                    note = deliveryInstruction?.note
                )
                if ("other" == deliveryInstruction?.en?.toLowerCase()) {
                    createShipmentRequest.shipmentNote = deliveryInstruction!!.note ?: ""
                }
            }
        }
        if (viewModel.isCustomDeliveryTime || viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT GOSEND") {
            createShipmentRequest.customDeliveryTime = true
        }
        createShipmentRequest.shipmentServiceType = viewModel.shipmentServiceType

        if (viewModel.isECODChecked){
            val ecodPriceString = view!!.findViewById<DecimalEditText>(R.id.ecodPrice).text
            // Dots are stripped as thousands separators, so "150.000" becomes 150000. Empty or
            // unparsable text gives a principal of 0.
            val ecodPrice = ecodPriceString.toString().replace(".","").toIntOrNull() ?:0
            // Example: costShipping 20000, an entered amount of 50000 and codFeePercentage 2 give
            // a fee of (70000 * 2 / 100) = 1400.
            val fee = ceil(((viewModel.costShipping + ecodPrice) * viewModel.codFeePercentage / 100).toDouble()).toInt()
            val ecodData = ECODData(
                principal = ecodPrice,
                fee = fee
            )
            createShipmentRequest.ECOD = ecodData
        }

        createShipmentRequest.isHighValueShipment = viewModel.isHighValueShipment

        viewModel.timeZoneDetail?.let {
            // Without a current time from the time zone detail, the request keeps its default
            // currentTime.
            if(it.currenttime != null) {
                createShipmentRequest.currentTime = it.currenttime!!
            }
        }



        if (viewModel.useLocker == 0 && viewModel.currentPickupLocker != null) {
            createShipmentRequest.isPickupLocker = true
        }

        // Package images are attached only for LEW@TBOX.
        if((viewModel.shipmentServiceType == "LEW@TBOX")) {
            createShipmentRequest.images = ImageShipment(viewModel.selectedImagePackage)
        }

        createShipmentRequest.extraType = viewModel.extraType

        return createShipmentRequest



    }
}
