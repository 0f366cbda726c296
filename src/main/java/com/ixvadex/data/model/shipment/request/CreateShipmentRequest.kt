/*
 * Holds one shipment order as it is being built: package details, pickup and delivery locations,
 * pricing and discount figures, payment choices and the fields used by digital-product payments.
 * The object leaves the app in two ways, as Gson JSON and as an Android Parcel. A companion keeps
 * one shared instance that callers fetch, replace or clear. The Parcel form is a fixed sequence:
 * writeToParcel emits the constructor properties in parameter order, each nullable one behind a
 * presence flag, then the body properties, and CREATOR reads that same sequence back.
 */
package com.ixvadex.data.model.shipment.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.Dropshipper
import com.ixvadex.data.model.ImageShipment
import com.ixvadex.data.model.donation.DonationRequest
import com.ixvadex.data.model.ppob.DigitalProduct
import com.ixvadex.data.model.settings.DeliveryInstructions
import com.ixvadex.data.model.settings.DeliveryTimePreferences
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.data.model.shipment.AdminFee
import com.ixvadex.data.model.shipment.CreateShipmentState
import com.ixvadex.data.model.shipment.DeliveryInstruction
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.PackageDetail
import com.ixvadex.data.model.shipment.SelectedWasteType
import com.ixvadex.data.model.parcelableCreator

class CreateShipmentRequest constructor(
    @SerializedName("package_detail")
    var packageDetail: MutableList<PackageDetail>? = null,
    var pickup: Location? = null,
    var delivery: Location? = null,
    @SerializedName("estimated_shipping_cost")
    var estimatedShippingCost: Int? = 0,
    @SerializedName("paid_by")
    var paidBy: String = "",
    @SerializedName("extra_packaging_cost")
    var extraPackagingCost: Int? = 0,
    @SerializedName("earn_credit")
    var earnCredit: Int = 0,
    @SerializedName("shipment_note")
    var shipmentNote: String = "",
    @SerializedName("promo_code")
    var promoCode: String = "",
    @SerializedName("discount_percentage")
    var discountPercentage: Int = 0,
    @SerializedName("discount_price")
    var discountPrice: Int = 0,
    @SerializedName("free_shipment")
    var freeShipment: Boolean = false,
    @SerializedName("max_discount")
    var maxDiscount: Int = 0,
    @Expose var parcelList: MutableList<ParcelSize>? = null,
    var donation_data: MutableList<DonationRequest>? = null,
    var is_drop_shipper: Boolean = false,
    var drop_shipper : Dropshipper? = null,
    var user_language : String = "id",
    @SerializedName("multi_delivery")
    var multiDelivery: MutableList<Location>? = null,
    var images: ImageShipment? = null,
    @SerializedName("waste_type_item")
    var wasteTypeItem: MutableList<SelectedWasteType>? = null,
    @SerializedName("is_emergency")
    var isEmergency: Boolean = false,
    @SerializedName("cop_fee")
    var copFee: Int? = null,
    @SerializedName("session_id")
    var sessionId: String? = "",
    @SerializedName("promo_provider")
    var promoProvider: String? = "",
    @SerializedName("admin_fee")
    var adminFee: AdminFee? = null
): Parcelable{

    // Properties declared in the class body are written by writeToParcel after the constructor
    // properties and set again on the rebuilt object.
    @SerializedName("transaction_code")
    var transactionCode: String = ""

    @SerializedName("batch_number")
    var batchNumber: String = ""

    @SerializedName("cost_type")
    var costType: String = ""

    // The @Expose with serialize = false takes effect only through toJson's exclusion strategy. A
    // plain Gson() ignores @Expose, so the companion's json text still includes this field under
    // "log_status_code".
    @Expose(deserialize = false, serialize = false)
    @SerializedName("log_status_code")
    var logStatusCode: String = ""

    // Minus one is the value before any type has been chosen; it is parceled as a plain int, so it
    // survives a round trip unchanged.
    @Expose(deserialize = false, serialize = false)
    var shipmentType = -1

    // Sent as "service_type"; a new request defaults to "SAMEDAY" until a caller overrides it.
    @SerializedName("service_type")
    var shipmentServiceType = "SAMEDAY"

    @Expose(deserialize = false, serialize = false)
    var courierCode: String = ""

    @Expose(deserialize = false, serialize = false)
    var shipmentCode: String = ""

    @Expose(deserialize = false, serialize = false)
    var currentTime: String = ""

    // Has no annotations, so both toJson and the companion's json write it under the key
    // "selectedPlan".
    var selectedPlan : String = ""

    // Parceled by enum name and rebuilt with valueOf, so renaming a CreateShipmentState constant
    // makes an earlier parceled name throw IllegalArgumentException when read back.
    @Expose(deserialize = false, serialize = false)
    var state: CreateShipmentState? = null

    @Expose(deserialize = false, serialize = false)
    var isDraft: Boolean = false

    @Expose(deserialize = false, serialize = false)
    var instructionSelection: DeliveryInstructions? = null

    @Expose(deserialize = false, serialize = false)
    var pickupTimeSelection: DeliveryTimePreferences? = null

    @Expose(deserialize = false, serialize = false)
    var deliveryTimeSelection: DeliveryTimePreferences? = null

    @SerializedName("delivery_instruction")
    var deliveryInstruction: DeliveryInstruction? = null

    @SerializedName("is_custom_delivery_time")
    var isCustomDeliveryTime: Boolean = false

    // Nullable so that "not set" can differ from false; writeValue and readValue keep that null
    // across a Parcel round trip.
    @SerializedName("is_high_value_shipment")
    var isHighValueShipment: Boolean? = null

    @SerializedName("is_pickup_locker")
    var isPickupLocker: Boolean = false

    @SerializedName("e_cod")
    var eCOD: ECODData? = null

    /**
     * gopay saldo
     */
    @SerializedName("gopay_method")
    var gopayMethod: String? = null

    @SerializedName("credit_used")
    var creditUsed: Int = 0

    @SerializedName("ewallet_phone_number")
    var ewalletPhoneNumber: String? = null

    @Expose(deserialize = false, serialize = false)
    var extraType: String? = null

    @SerializedName("additional_coverage")
    var additionalCoverage: Int = 0

    // Goes into a Parcel as JSON text. A null redemption is written as the text "null", which
    // Gson.fromJson turns back into null.
    @SerializedName("redemption")
    var redemption: Redemption? = null

    // This property and the ones up to paymentMethod have nullable types with empty-string
    // defaults, so JSON carries "" unless a caller assigns null.
    @SerializedName("transaction_type")
    var transactionType: String? = ""
    @SerializedName("product_id")
    var productId: String? = ""
    var brand: String? = ""
    var type: String? = ""
    @SerializedName("bill_type")
    var billType: String? = ""
    @SerializedName("check_bill_id")
    var checkBillId: String? = ""
    // Nullable Int parceled with writeValue and readValue, so a null amount stays null rather than
    // becoming zero.
    var amount: Int? = 0
    @SerializedName("customer_id")
    var customerId: String? = ""
    @SerializedName("payment_method")
    var paymentMethod: String? = ""
    // Left out of toJson output by its @Expose flags, but it still travels in a Parcel through
    // writeParcelable.
    @Expose(deserialize = false, serialize = false)
    var digitalProduct: DigitalProduct? = null

    // Sent as "channel_source" with "USERAPP" as the default. The Parcel read uses !!, so it must
    // not be set to null before writing.
    @SerializedName("channel_source")
    var channelSource = "USERAPP"

    // The shared instance lives here; every caller of getInstance gets the same mutable object
    // until setInstance or destroyInstance changes it.
    companion object {
        private var instance: CreateShipmentRequest? = null
        private val lock = CreateShipmentRequest::class.java

        /**
         * Creates the object lazily under a lock on the class object, so two threads asking at
         * once see a single default instance. The result is never null.
         */
        @JvmStatic
        fun getInstance(): CreateShipmentRequest {
            synchronized(lock) {
                if (instance == null) {
                    instance =
                        CreateShipmentRequest()
                }
                return instance!!
            }
        }

        /**
         * Stores the caller's object itself, so later getInstance calls return that reference and
         * any edits made through either reference are visible to both.
         */
        fun setInstance(createShipment:CreateShipmentRequest){
            instance = createShipment
        }

        val json: String?
            get() = if (instance != null) Gson().toJson(instance) else null


        /**
         * After this, the next getInstance call builds a fresh request with every default
         * restored.
         */
        @JvmStatic
        fun destroyInstance() {
            instance = null
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<CreateShipmentRequest> {
            override fun createFromParcel(parcel: Parcel): CreateShipmentRequest {
                // Arguments are read in write order and match constructor parameter order one to
                // one; the body properties, such as transactionCode or state, follow them and are
                // set on the built object.
                return CreateShipmentRequest(
                    parcel.run {
                        // A nullable list is encoded as a flag, then a count, then the elements.
                        // Zero means null. For two items the sequence is 1, 2, item, item. An
                        // empty list is written as 1, 0 and comes back as an empty list, not as
                        // null.
                        if (readInt() == 0) null
                        else {
                            val size = readInt()
                            ArrayList<PackageDetail>(size).apply {
                                repeat(size) {
                                    // Each element reads its own fields from the shared parcel
                                    // position, so elements must be read in the order
                                    // writeToParcel wrote them.
                                    add(parcelableCreator<PackageDetail>().createFromParcel(parcel))
                                }
                            }
                        }
                    },
                    if (parcel.readInt() == 0) null
                    else Location.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null
                    else Location.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null
                    else parcel.readInt(),
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null
                    else parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.run {
                        if (readInt() == 0) null
                        else {
                            val size = readInt()
                            ArrayList<ParcelSize>(size).apply {
                                repeat(size) {
                                    add(parcelableCreator<ParcelSize>().createFromParcel(parcel))
                                }
                            }
                        }
                    },
                    parcel.run {
                        if (readInt() == 0) null
                        else {
                            val size = readInt()
                            ArrayList<DonationRequest>(size).apply {
                                repeat(size) {
                                    // Donation entries are rebuilt through DonationRequest's own
                                    // CREATOR. The read must consume exactly what
                                    // DonationRequest.writeToParcel produced, or every later field
                                    // would be read from the wrong position.
                                    add(DonationRequest.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                    },
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null
                    else Dropshipper.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.run {
                        if (readInt() == 0) null
                        else {
                            val size = readInt()
                            ArrayList<Location>(size).apply {
                                repeat(size) {
                                    add(Location.createFromParcel(parcel))
                                }
                            }
                        }
                    },
                    if (parcel.readInt() == 0) null
                    else ImageShipment.CREATOR.createFromParcel(parcel),
                    parcel.run {
                        if (readInt() == 0) null
                        else {
                            val size = readInt()
                            ArrayList<SelectedWasteType>(size).apply {
                                repeat(size) {
                                    add(parcelableCreator<SelectedWasteType>().createFromParcel(parcel))
                                }
                            }
                        }
                    },
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null
                    else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null
                    else AdminFee.createFromParcel(parcel)
                ).apply {
                    // These fields were written with writeString from non-null properties, so !!
                    // holds for a parcel produced by writeToParcel. A parcel laid out differently
                    // would throw a NullPointerException here.
                    transactionCode = parcel.readString()!!
                    batchNumber = parcel.readString()!!
                    costType = parcel.readString()!!
                    logStatusCode = parcel.readString()!!
                    shipmentType = parcel.readInt()
                    shipmentServiceType = parcel.readString()!!
                    courierCode = parcel.readString()!!
                    shipmentCode = parcel.readString()!!
                    currentTime = parcel.readString()!!
                    selectedPlan = parcel.readString()!!
                    // A null name (state unset) skips valueOf and leaves state null.
                    state = parcel.readString()?.let { CreateShipmentState.valueOf(it) }
                    isDraft = parcel.readInt() != 0
                    // The class loader lets the Parcel load the concrete class that
                    // writeParcelable recorded. A null written by writeParcelable reads back as
                    // null.
                    instructionSelection = parcel.readParcelable(DeliveryInstructions::class.java.classLoader)
                    // The time selection arrives as JSON text. If the stored text is "null",
                    // because the selection was null, fromJson returns null.
                    pickupTimeSelection = Gson().fromJson(parcel.readString(), DeliveryTimePreferences::class.java)
                    deliveryTimeSelection = Gson().fromJson(parcel.readString(), DeliveryTimePreferences::class.java)
                    deliveryInstruction = parcel.readParcelable(DeliveryInstruction::class.java.classLoader)
                    isCustomDeliveryTime = parcel.readInt() != 0
                    // readValue returns the boxed value written by writeValue, or null, and the
                    // cast keeps that nullability.
                    isHighValueShipment = parcel.readValue(null) as Boolean?
                    isPickupLocker = parcel.readInt() != 0
                    eCOD = parcel.readParcelable(ECODData::class.java.classLoader)
                    gopayMethod = parcel.readString()
                    creditUsed = parcel.readInt()
                    ewalletPhoneNumber = parcel.readString()
                    extraType = parcel.readString()
                    additionalCoverage = parcel.readInt()
                    // The JSON text is parsed back into a Redemption; the text "null" gives a null
                    // redemption.
                    redemption = Gson().fromJson(parcel.readString(), Redemption::class.java)
                    transactionType = parcel.readString()
                    productId = parcel.readString()
                    brand = parcel.readString()
                    type = parcel.readString()
                    billType = parcel.readString()
                    checkBillId = parcel.readString()
                    // Mirrors writeValue(amount); a null amount comes back as null.
                    amount = parcel.readValue(null) as Int?
                    customerId = parcel.readString()
                    paymentMethod = parcel.readString()
                    digitalProduct = parcel.readParcelable(DigitalProduct::class.java.classLoader)
                    // This is the last value in the sequence; reading it leaves the parcel
                    // positioned just past this object.
                    channelSource = parcel.readString()!!
                }
            }

            override fun newArray(size: Int): Array<CreateShipmentRequest?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Builds a Gson whose serialization-only strategy drops any field whose @Expose has serialize
    // = false. Fields with no @Expose give a null annotation, so they are kept. For example,
    // logStatusCode and state are dropped, while parcelList, whose @Expose uses the default
    // serialize = true, is written. The strategy also applies to fields of nested objects.
    fun toJson(): String {
        return GsonBuilder()
            .addSerializationExclusionStrategy(object : ExclusionStrategy {
                override fun shouldSkipField(f: FieldAttributes): Boolean =
                    f.getAnnotation(Expose::class.java)?.serialize == false

                // No whole class is skipped, so nested types such as Location and AdminFee are
                // serialized field by field under the same field rule.
                override fun shouldSkipClass(clazz: Class<*>): Boolean = false
            })
            .create()
            .toJson(this)
    }

    // Zero declares that the parcel holds no file descriptors.
    override fun describeContents(): Int {
       return 0
    }

    // The write order here is the wire format: createFromParcel reads fields in exactly this
    // sequence, passes the constructor ones positionally to the constructor and sets the body ones
    // after it, so adding, removing or reordering a field must be done in both places at once.
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Running inside out lets writeInt and writeString target the destination parcel directly.
        // Inside each forEach, the element's writeToParcel receives that same parcel through this.
        out.run {
            // A null list writes only 0. Otherwise it writes 1, the size and then each element's
            // own fields, matching the count-then-items read in CREATOR.
            packageDetail?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach {
                    it.writeToParcel(this, flags)
                }
            } ?: writeInt(0)

            pickup?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)

            delivery?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)

            // Nullable Ints are written as a flag followed by the value: a cost of 15000 becomes
            // 1, 15000, and null becomes a single 0.
            estimatedShippingCost?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)

            writeString(paidBy)

            extraPackagingCost?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)

            writeInt(earnCredit)

            writeString(shipmentNote)

            writeString(promoCode)

            writeInt(discountPercentage)

            writeInt(discountPrice)

            // Booleans travel as 1 or 0, and the reader turns any non-zero value back into true.
            writeInt(if (freeShipment) 1 else 0)

            writeInt(maxDiscount)

            parcelList?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach {
                    it.writeToParcel(this, flags)
                }
            } ?: writeInt(0)

            donation_data?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach {
                    it.writeToParcel(this, flags)
                }
            } ?: writeInt(0)

            writeInt(if (is_drop_shipper) 1 else 0)

            drop_shipper?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)

            writeString(user_language)

            multiDelivery?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach {
                    it.writeToParcel(this, flags)
                }
            } ?: writeInt(0)

            images?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)

            wasteTypeItem?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach {
                    it.writeToParcel(this, flags)
                }
            } ?: writeInt(0)

            writeInt(if (isEmergency) 1 else 0)

            copFee?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)

            // sessionId and promoProvider may be null; writeString accepts null, and the reader
            // uses readString without !!, so null survives the round trip.
            writeString(sessionId)

            writeString(promoProvider)

            adminFee?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)

            // The body properties, in declaration order. The time selections and the redemption
            // are not Parcelable, so they travel as their JSON text.
            writeString(transactionCode)
            writeString(batchNumber)
            writeString(costType)
            writeString(logStatusCode)
            writeInt(shipmentType)
            writeString(shipmentServiceType)
            writeString(courierCode)
            writeString(shipmentCode)
            writeString(currentTime)
            writeString(selectedPlan)
            // Writes the enum's name, or null when no state is set; the reader relies on that null
            // to skip valueOf.
            writeString(state?.name)
            writeInt(if (isDraft) 1 else 0)
            // writeParcelable records the object's class name before its fields, which is why the
            // reader needs a class loader. Null is accepted and reads back as null.
            writeParcelable(instructionSelection, flags)
            // DeliveryTimePreferences is written as JSON text rather than through writeParcelable.
            // A null selection becomes the text "null".
            writeString(Gson().toJson(pickupTimeSelection))
            writeString(Gson().toJson(deliveryTimeSelection))
            writeParcelable(deliveryInstruction, flags)
            writeInt(if (isCustomDeliveryTime) 1 else 0)
            // writeValue tags the value with its type, so a null Boolean stays distinct from
            // false.
            writeValue(isHighValueShipment)
            writeInt(if (isPickupLocker) 1 else 0)
            writeParcelable(eCOD, flags)
            writeString(gopayMethod)
            writeInt(creditUsed)
            writeString(ewalletPhoneNumber)
            writeString(extraType)
            writeInt(additionalCoverage)
            writeString(Gson().toJson(redemption))
            writeString(transactionType)
            writeString(productId)
            writeString(brand)
            writeString(type)
            writeString(billType)
            writeString(checkBillId)
            // Written with writeValue for the same reason as isHighValueShipment, so a null amount
            // is kept as null.
            writeValue(amount)
            writeString(customerId)
            writeString(paymentMethod)
            writeParcelable(digitalProduct, flags)
            // This must remain the final write, because CREATOR reads channelSource last.
            writeString(channelSource)
        }
    }
}
