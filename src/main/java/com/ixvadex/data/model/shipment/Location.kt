/*
 * Models a pickup or drop-off point that Gson reads and writes through its SerializedName keys and
 * that Android passes between components as a Parcelable. The primary constructor holds all
 * parcelled state, while the Transient properties in the class body travel by neither route.
 * writeToParcel and the Parcel constructor must agree value for value: a nullable value goes out
 * as a 0/1 presence int followed by the value, and a list as its count followed by each element.
 * applyNonLocationDetailFrom moves contact, schedule and package data from one Location onto
 * another. convertToOrderConsultLocation turns the current state into an OrderConsultLocation,
 * adding package, sequence and donation data only when the service type is INSTANT MULTIDROP and
 * type is 1.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.consult.OrderCalculationDetail
import com.ixvadex.data.model.consult.OrderConsultLocation
import com.ixvadex.data.model.consult.OrderPricing
import com.ixvadex.data.model.donation.Donation
import com.ixvadex.data.model.donation.DonationOrderConsult
import com.ixvadex.data.model.donation.DonationRequest
import com.ixvadex.data.model.integrasia.CounterLocation
import com.ixvadex.data.model.locker.LockerDetail
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.data.model.settings.selectedString
import com.ixvadex.data.model.parcelableCreator

/**
 * Parameter order matters because the Parcel constructor passes its reads positionally, so adding,
 * removing or moving a parameter here must be mirrored in both that constructor and writeToParcel.
 * Some defaults act as unset markers elsewhere in the class: a latitude or longitude of "0" makes
 * isEmpty true, and an estimatedDate of "0000-00-00" is sent as null by
 * convertToOrderConsultLocation.
 */
data class Location(

    var email: String = "",
    var name: String = "",
    var phone: String = "",
    @SerializedName("is_paxel_member") var isPaxelMember: Boolean? = false,
    var note: String = "",
    var address: String = "",
    @SerializedName("displayed_address") var displayAddress: String = "",
    var longitude: String = "0",
    var latitude: String = "0",
    var province: String = "",
    var regency: String = "",
    var district: String = "",
    var village: String = "",
    @SerializedName("zip_code") var zipCode: String = "",
    @SerializedName("tz_offset") var timeZoneOffset: Int? = 0,
    @SerializedName("administrative_area") var administrativeArea: String = "",
    @SerializedName("estimated_date") var estimatedDate: String? = "0000-00-00",
    @SerializedName("estimated_time_minimum") var estimatedTimeMinimum: Int? = 0,
    @SerializedName("estimated_time_maximum") var estimatedTimeMaximum: Int? = 0,
    @SerializedName("ph_code") var phCode: String? = "",
    @SerializedName("cluster_area_code") var clusterAreaCode: String? = "",
    var mainText : String = "",
    @SerializedName("secondaryText") var secondaryText : String ="",
    @SerializedName("value") var value :String = "",
    var placeId : String = "",
    var sessionId : String = "",
    var boxId : String? = null,
    var sequence: Int? = 0,
    @SerializedName("contact_name") var contactName: String = "",
    @SerializedName("recent_code")var recentCode: String = "",

    @SerializedName("package_detail") var packageDetail: PackageDetail?=null,
    var donation_data: List<DonationRequest>? = null,
    @SerializedName("delivery_instruction") var deliveryInstruction : DeliveryInstruction?    = null,
    @SerializedName("shipment_note") var shipmentNote: String = "",
    @Expose(serialize = false, deserialize = false) var box : LockerDetail?      = null,
    @Expose(serialize = false, deserialize = false) var itemName: String        = "",
    @Expose(serialize = false, deserialize = false) var packageSize: ParcelSize? = null,
    @Expose(serialize = false, deserialize = false) var selectedItemTypes : List<ItemTypes> = emptyList(),
    @Expose(serialize = false, deserialize = false) var selectedDonation : List<Donation>    = emptyList(),
    @Expose(serialize = false, deserialize = false) var selectedDeliveryInstruction : DeliveryInstruction? = null,
    @Expose(serialize = false, deserialize = false) var isFragile: Boolean = false,
    @Expose(serialize = false, deserialize = false) var isFoodSafeGuaranteed: Boolean = false,
    @Expose(serialize = false, deserialize = false) var selectedInsurance: Int = 0,
    @Expose(serialize = false, deserialize = false) var selectedItemPrice: Int = 0,

    var saveChecked: Boolean = false,
    var pointMapClicked: Boolean = false,
    var isSender: Boolean = true,
    @SerializedName("is_saved") var isSaved: Boolean = false,
    var id: String = "",
    var isRecent: Boolean = false,
    var recentTypeIsSearch: Boolean = false,
    var isContact: Boolean = false,
    var isHeaderAddress: Boolean = false,
    var country : String     = "",
    var label : String       = "",
    var address_code: String = "",
    var address_category : String = "",
    var address_note: String = "",
    var isHome: Boolean = false,
    var isWork: Boolean = false,
    var searchByPhone: Boolean = false,

    @SerializedName("is_waste_bank")      var isWasteBank: Boolean = false,
    @SerializedName("waste_bank_detail") var wasteBankDetail : WasteBankDetail? = null,

    var searchLocation : Location? = null,
    @SerializedName("paxel_counter") var counterLocation : CounterLocation? = null,
    var counterLocations : List<CounterLocation>? = null,
    @SerializedName("order_pricing") var orderPricing: OrderPricing? = null,
    @SerializedName("order_calculation_detail") var orderCalculationDetail: List<OrderCalculationDetail>? = null
) : Parcelable {

    // Address form details the location detail screen sets on Done (location option, door and
    // entry, label, map answer, fix accuracy); they are neither parcelled nor serialized.
    @Transient var loc_opt: String = ""
    // These properties sit in the class body rather than in the primary constructor, so the
    // data-class equals, hashCode, toString and copy ignore them, and a copy() starts them at
    // their defaults.
    @Transient var resultMapData: com.google.gson.JsonObject? = null
    @Transient var map_obj: com.google.gson.JsonObject? = null
    @Transient var location_notes: String = ""
    @Transient var dest_name: String = ""
    @Transient var residentialStatus: Boolean = false
    @Transient var isLock: Boolean = false
    @Transient var isThrowDoor: Boolean = false
    @Transient var doorAccess: String = ""
    @Transient var door: String = ""
    @Transient var floor: String = ""
    @Transient var unit: String = ""
    @Transient var entry: String = ""
    @Transient var entry_room: String = ""
    @Transient var addressLabel: String = ""
    @Transient var accuracyLat: String = ""
    @Transient var accuracyLng: String = ""
    @Transient var is_temp: Int = 0

    // Overwrites this object's contact, schedule, package, donation, delivery-instruction,
    // waste-bank, counter and identifier fields with those of location. Address, coordinates and
    // region fields stay as they were. The method returns this so calls can be chained. Objects
    // and lists are assigned by reference, so both Locations then share the same PackageDetail,
    // lists and other nested objects. packageSize, selectedInsurance, selectedItemPrice, box,
    // selectedDeliveryInstruction and the Transient properties are not copied.
    fun applyNonLocationDetailFrom(location: Location): Location {
        name = location.name
        phone = location.phone
        email = location.email
        note = location.note
        isPaxelMember = location.isPaxelMember
        estimatedDate = location.estimatedDate
        estimatedTimeMinimum = location.estimatedTimeMinimum
        estimatedTimeMaximum = location.estimatedTimeMaximum
        packageDetail = location.packageDetail
        isFragile = location.isFragile
        selectedItemTypes = location.selectedItemTypes
        itemName = location.itemName
        isFoodSafeGuaranteed = location.isFoodSafeGuaranteed
        selectedDonation = location.selectedDonation
        donation_data = location.donation_data
        deliveryInstruction = location.deliveryInstruction
        shipmentNote = location.shipmentNote
        wasteBankDetail = location.wasteBankDetail
        counterLocation = location.counterLocation
        id = location.id
        address_code = location.address_code

        boxId = location.boxId
        isWasteBank = location.isWasteBank

        return this
    }

    // Returns the first non-empty text among address, displayAddress and value. For example,
    // address "" with displayAddress "Block A 5" yields "Block A 5". When all three are empty, the
    // result is the empty value.
    val placeDetailAddress: String
        get() {
            return when {
                address.isNotEmpty() -> address
                displayAddress.isNotEmpty() -> displayAddress
                else -> value
            }
        }

    // Builds the request form of this location for serviceType. The package detail, sequence and
    // donation fields are filled only for the exact pair serviceType "INSTANT MULTIDROP" and type
    // 1; any other pair leaves them null. language is used only to build the displayed item-type
    // text.
    fun convertToOrderConsultLocation(
        serviceType: String,
        language: String,
        type: Int
    ) : OrderConsultLocation {
        // This local packageDetail shadows the property of the same name. The packageDetail handed
        // to OrderConsultLocation below is therefore this converted value, not the Location's own
        // PackageDetail.
        val packageDetail = if (serviceType == "INSTANT MULTIDROP"
            && type == 1) {
            // weight parses packageSize.weight as an Int and falls back to 1 when packageSize is
            // null or its weight is empty or not a whole number, so "3" gives 3 while "" or "2.5"
            // gives 1. itemTypes joins the value of each selected ItemTypes with commas: values
            // "food" and "toys" give "food,toys", and an empty selection gives "". subTotalPrice
            // and packagePrice both take packageSize.price.
            PackageDetail(
                name =
                    when {
                        "PAXEL AMPLOP" == serviceType -> "SML"
                        "PAXEL RECYCLE" == serviceType -> "LAR"
                        else -> packageSize?.parcelSize
                    },
                isFragile = isFragile,
                dimension = when {
                    "PAXEL BIG" == serviceType -> ""
                    "PAXEL RECYCLE" == serviceType -> "35x30x25"
                    else -> packageSize?.dimension
                },
                size = when {
                    "PAXEL RECYCLE" == serviceType -> "LAR"
                    else -> packageSize?.value
                },
                volume = when {
                    "PAXEL RECYCLE" == serviceType -> 26250
                    else -> packageSize?.volume
                },
                weight = packageSize?.weight?.takeIf { it.isNotEmpty() }?.toIntOrNull() ?: 1,
                subTotalPrice = packageSize?.price,
                priceCode = packageSize?.priceCode,
                itemTypes = when {
                    "PAXEL RECYCLE" == serviceType -> "household_and_homewares"
                    else -> selectedItemTypes.joinToString (",") { it.value }
                },
                displayedTypes = selectedItemTypes.selectedString(language, ","),
                packagePrice = packageSize?.price,
                selectedItemTypes = selectedItemTypes,
                selectedPackageSize = packageSize,
                itemName = itemName,
                isFsg = isFoodSafeGuaranteed
            ).convertToOrderConsultPackageDetail(selectedItemPrice)
        } else null

        // estimatedDate is sent as null when it still holds the "0000-00-00" default. The minimum
        // and maximum times are nulled for INSTANT GOSEND and INSTANT MULTIDROP whatever type is.
        // isWasteBank is sent as true or null, never false.
        return OrderConsultLocation(
            address = address,
            displayedAddress = displayAddress,
            province = province,
            regency = regency,
            district = district,
            village = village,
            estimatedDate = if (estimatedDate == "0000-00-00") null else estimatedDate,
            estimatedTimeMaximum =  if (serviceType == "INSTANT GOSEND" || serviceType == "INSTANT MULTIDROP") null else estimatedTimeMaximum,
            estimatedTimeMinimum = if (serviceType == "INSTANT GOSEND" || serviceType == "INSTANT MULTIDROP") null else estimatedTimeMinimum,
            latitude = latitude,
            longitude = longitude,
            zipCode = zipCode,
            name = name,
            phone = phone,
            email = email,
            note = note,
            isWasteBank = if (isWasteBank) true else null,
            counterLocation = counterLocation,
            sequence =
                if (serviceType == "INSTANT MULTIDROP" && type == 1) sequence
                else null,
            packageDetail =
                if (serviceType == "INSTANT MULTIDROP" && type == 1) packageDetail
                else null,
            donationData =
                if (serviceType == "INSTANT MULTIDROP" && type == 1)
                    selectedDonation.map {
                        // Missing amount becomes 0, and missing code or id becomes "". title and
                        // count pass through unchanged.
                        DonationOrderConsult(
                            amount = it.amount ?: 0,
                            code = it.code ?: "",
                            id = it.id ?: "",
                            name = it.title,
                            qty = it.count
                        )
                    }
                else null
        )
    }

    // Reads values in exactly the order writeToParcel writes them and passes them positionally to
    // the primary constructor. Non-null String parameters assert with !!, which relies on
    // writeToParcel having written a non-null string for each. Nullable strings are read without
    // it. A nullable Int or Boolean is read as a presence int and then the value, so a
    // timeZoneOffset of 7 arrives as 1, 7, and null arrives as a single 0.
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()!!,
            parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcelableCreator<PackageDetail>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else {
            // The presence flag has already been read as 1, so the next int is the element count,
            // followed by that many DonationRequest records.
            val size = parcel.readInt()
            val list = ArrayList<DonationRequest>(size)
            for (i in 0 until size) {
                list.add(DonationRequest.CREATOR.createFromParcel(parcel))
            }
            list
        },
        if (parcel.readInt() == 0) null else DeliveryInstruction.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
        if (parcel.readInt() == 0) null else LockerDetail.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcelableCreator<ParcelSize>().createFromParcel(parcel),
        ArrayList<ItemTypes>().apply {
            // Non-null lists carry no presence flag, only a count; a count of 0 gives an empty
            // list. selectedDonation on the next read follows the same layout.
            repeat(parcel.readInt()) { add(ItemTypes.CREATOR.createFromParcel(parcel)) }
        },
        ArrayList<Donation>().apply {
            repeat(parcel.readInt()) { add(Donation.CREATOR.createFromParcel(parcel)) }
        },
        if (parcel.readInt() == 0) null else DeliveryInstruction.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
            parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else WasteBankDetail.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Location.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else CounterLocation.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else {
            // counterLocations uses the same flag, count and elements layout as donation_data.
            val size = parcel.readInt()
            val list = ArrayList<CounterLocation>(size)
            for (i in 0 until size) {
                list.add(CounterLocation.CREATOR.createFromParcel(parcel))
            }
            list
        },
        if(parcel.readInt() == 0) null else OrderPricing.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else {
            // orderCalculationDetail is the last value in the stream and matches the final block
            // of writeToParcel.
            val size = parcel.readInt()
            val list = ArrayList<OrderCalculationDetail>(size)
            for (i in 0 until size) {
                list.add(parcelableCreator<OrderCalculationDetail>().createFromParcel(parcel))
            }
            list
        }
    )

    // Returns 0 because no field is a file descriptor or any other special object that Parcelable
    // flags.
    override fun describeContents(): Int {
        return 0
    }

    // Mirrors the Parcel constructor value for value. Any write added, dropped or reordered here
    // shifts every later read. The Transient properties are not written, so an unparcelled
    // Location has them at their defaults. Nested Parcelables receive the same flags.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(name)
        parcel.writeString(phone)
        // The !! after the null check is needed because a mutable property cannot be smart-cast.
        // true is written as 1, 1; false as 1, 0; and null as a single 0.
        if (isPaxelMember == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPaxelMember!!) 1 else 0)
        }
        parcel.writeString(note)
        parcel.writeString(address)
        parcel.writeString(displayAddress)
        parcel.writeString(longitude)
        parcel.writeString(latitude)
        parcel.writeString(province)
        parcel.writeString(regency)
        parcel.writeString(district)
        parcel.writeString(village)
        parcel.writeString(zipCode)
        if (timeZoneOffset == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(timeZoneOffset!!)
        }
        parcel.writeString(administrativeArea)
        // writeString accepts null, and the constructor reads estimatedDate without !!, so a null
        // date round-trips as null.
        parcel.writeString(estimatedDate)
        if (estimatedTimeMinimum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(estimatedTimeMinimum!!)
        }
        if (estimatedTimeMaximum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(estimatedTimeMaximum!!)
        }
        // phCode, clusterAreaCode and, below, boxId are nullable and are read back without !!, so
        // null survives the round trip.
        parcel.writeString(phCode)
        parcel.writeString(clusterAreaCode)
        parcel.writeString(mainText)
        parcel.writeString(secondaryText)
        parcel.writeString(value)
        parcel.writeString(placeId)
        parcel.writeString(sessionId)
        parcel.writeString(boxId)
        if (sequence == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sequence!!)
        }
        parcel.writeString(contactName)
        parcel.writeString(recentCode)

        if (packageDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            packageDetail!!.writeToParcel(parcel, flags)
        }
        // let binds the current value once, so the null check, size and loop all see the same list
        // even though donation_data is a mutable property.
        donation_data.let { list ->
            if(list == null){
                parcel.writeInt(0)
            }else{
                parcel.writeInt(1)

                parcel.writeInt(list.size)
                for (data in list) {
                    data.writeToParcel(parcel, flags)
                }
            }
        }
        if (deliveryInstruction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            deliveryInstruction!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(shipmentNote)
        if (box == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            box!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(itemName)
        if (packageSize == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            packageSize!!.writeToParcel(parcel, flags)
        }
        // No presence flag here: the list is non-null, so only its size and elements are written,
        // matching the repeat-based reads.
        parcel.writeInt(selectedItemTypes.size)
        for (data in selectedItemTypes) {
            data.writeToParcel(parcel, flags)
        }
        parcel.writeInt(selectedDonation.size)
        for (data in selectedDonation) {
            data.writeToParcel(parcel, flags)
        }
        if (selectedDeliveryInstruction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            selectedDeliveryInstruction!!.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isFragile) 1 else 0)
        parcel.writeInt(if (isFoodSafeGuaranteed) 1 else 0)
        // selectedInsurance and selectedItemPrice are non-null Ints, written raw with no presence
        // flag.
        parcel.writeInt(selectedInsurance)
        parcel.writeInt(selectedItemPrice)

        parcel.writeInt(if (saveChecked) 1 else 0)
        parcel.writeInt(if (pointMapClicked) 1 else 0)
        parcel.writeInt(if (isSender) 1 else 0)
        parcel.writeInt(if (isSaved) 1 else 0)
        parcel.writeString(id)
        parcel.writeInt(if (isRecent) 1 else 0)
        parcel.writeInt(if (recentTypeIsSearch) 1 else 0)
        parcel.writeInt(if (isContact) 1 else 0)
        parcel.writeInt(if (isHeaderAddress) 1 else 0)
        parcel.writeString(country)
        parcel.writeString(label)
        parcel.writeString(address_code)
        parcel.writeString(address_category)
        parcel.writeString(address_note)
        parcel.writeInt(if (isHome) 1 else 0)
        parcel.writeInt(if (isWork) 1 else 0)
        parcel.writeInt(if (searchByPhone) 1 else 0)

        parcel.writeInt(if (isWasteBank) 1 else 0)
        wasteBankDetail.let{
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        // searchLocation is written through this same method. A nested chain is therefore laid out
        // depth-first, each level preceded by its own presence flag.
        searchLocation.let{
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        counterLocation.let{
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        counterLocations.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                for(data in it) {
                    data.writeToParcel(parcel, flags)
                }
            }
        }
        orderPricing.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        orderCalculationDetail.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                for(data in it) {
                    data.writeToParcel(parcel, flags)
                }
            }
        }
    }

    // Reports a location as unset when the address is empty or either coordinate is exactly the
    // string "0". For example, address "A" with latitude "-6.2" and longitude "0" gives true. The
    // comparison is on strings, so "0.0" does not count as unset.
    fun isEmpty(): Boolean {
        return address.isEmpty() || latitude == "0" || longitude == "0"
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
    // when recreating a Parcelable. The nested searchLocation read calls it recursively.
    companion object CREATOR : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location {
            return Location(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<Location?> {
            return arrayOfNulls(size)
        }
    }

}
