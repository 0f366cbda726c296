/*
 * Keeps the app's local shipment state as JSON strings in Prefs properties: pending payments,
 * shipment drafts, address histories, featured locations, dummy shipments and checked item types.
 * Each operation reads one stored string, parses it with Gson into a list (most treat a missing
 * value as "[]"), changes the list in memory and writes the whole list back to the same property.
 * The suspend functions run that work on the injected dispatcher, and all except the two history
 * updaters and updateLocationFeatured wrap failures in Result.Error. The payment-waiting functions
 * run on the caller's thread and let exceptions escape. Some readers filter by the memberCode of
 * the user parsed from prefs.user, so entries from different members share one stored list.
 */
package com.ixvadex.data.repository.shipmentRepository

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ixvadex.data.model.QuickAddress
import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.data.model.User
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.data.model.settings.toSimpleFormat
import com.ixvadex.data.model.shipment.DetailBox
import com.ixvadex.data.model.shipment.EcodShipmentsData
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.Shipment
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.data.source.Prefs
import com.ixvadex.data.source.Result
import com.ixvadex.extension.toErrorResponse
import java.lang.reflect.Type
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The class holds no state besides prefs. Every suspend function sends its body through
 * withContext(dispatcher), which defaults to Dispatchers.IO and can be swapped, for example for a
 * test dispatcher.
 */
class ShipmentLocalDataSource(
    internal val prefs: Prefs,
    private val dispatcher: CoroutineContext = Dispatchers.IO
) {

    //region waiting payment
    fun setPaymentWaiting(data: JsonObject): JsonObject {
        // Upserts a payment record keyed by its "transactionCode" member. If a stored entry has an
        // equal code, that slot is overwritten; otherwise data is appended. When nothing is stored
        // yet, a one-element list is written. The same data object is returned.
        val dataList = prefs.paymentWaitings
        dataList?.let {
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds a MutableList<JsonObject> rather than a raw list.
            val type: Type = object : TypeToken<MutableList<JsonObject>>() {}.type
            val list = Gson().fromJson<MutableList<JsonObject>>(it, type)
            val index = list.indexOfFirst {
                // JsonElement equality is structural, so two entries whose codes are both the
                // string "ABC" match. An entry without the member yields null from get, and two
                // nulls also compare equal.
                it.get("transactionCode") == data.get("transactionCode")
            }
            if(index < 0) list.add(data) else list[index] = data
            prefs.paymentWaitings = Gson().toJson(list)
            return data
        }
        prefs.paymentWaitings = Gson().toJson(listOf(data))
        return data
    }

    /**
     * Finds a pending payment by exact transactionCode. It returns null when nothing is stored or
     * no entry matches, apart from the fallback below. Each entry's code is read with asString, so
     * this path expects every stored entry to carry that member.
     */
    fun getPaymentWaiting(transactionCode: String): JsonObject? {
        val dataList = prefs.paymentWaitings
        dataList?.let {
            val type: Type = object : TypeToken<MutableList<JsonObject>>() {}.type
            val list = Gson().fromJson<MutableList<JsonObject>>(it, type)
            var index = list.indexOfFirst {
                it.get("transactionCode").asString == transactionCode
            }
            if(index < 0) {
                // no exact match: fall back to the first entry whose code also contains COD-UA2
                if(transactionCode.contains("COD-UA2", true))
                {
                    // The fallback ignores the rest of the requested code. It returns the first
                    // stored entry, in list order, whose code contains the marker
                    // case-insensitively, so several such entries cannot be told apart here.
                    index = list.indexOfFirst {
                        val trId = it.get("transactionCode").asString
                        trId.contains("COD-UA2", true)
                    }
                    if(index >= 0) return list[index]
                }
                return null
            } else return list[index]
        }
        return null
    }

    /**
     * Removes only the first exact match, and rewrites Prefs only when one was found. A missing
     * store or an unknown code leaves Prefs untouched.
     */
    fun deletePaymentWaiting(transactionCode: String) {
        val dataList = prefs.paymentWaitings
        dataList?.let {
            val type: Type = object : TypeToken<MutableList<JsonObject>>() {}.type
            val list = Gson().fromJson<MutableList<JsonObject>>(it, type)
            val index = list.indexOfFirst {
                it.get("transactionCode").asString == transactionCode
            }
            if(index >= 0) {
                list.removeAt(index)
                prefs.paymentWaitings = Gson().toJson(list)
            }
        }
    }
    //endregion

    //region local quick shipment
    suspend fun saveAsDraft(createShipmentRequest: CreateShipmentRequest): Result<String> = withContext(dispatcher) {
        // Appends without checking for an existing transactionCode, so saving the same request
        // twice stores two drafts; updateDraft is the upsert path. An absent store parses as "[]".
        try {
            val type: Type = object : TypeToken<MutableList<CreateShipmentRequest>>() {}.type
            val list = Gson().fromJson<MutableList<CreateShipmentRequest>>(prefs.shipmentDrafts ?: "[]", type)
            list.add(createShipmentRequest)
            prefs.shipmentDrafts = Gson().toJson(list)
            Result.Success("Save Success")
        } catch (e: Exception) {
            Result.Error(e.toErrorResponse())
        }
    }

    /**
     * Removes every draft with the given transactionCode, which also drops duplicates left by
     * saveAsDraft. The list is written back even when nothing matched, and the result is Success
     * either way.
     */
    suspend fun discardDraft(draftId: String): Result<String> = withContext(dispatcher) {
        try {
            val gson = Gson()
            prefs.shipmentDrafts.let {
                val type: Type = object : TypeToken<MutableList<CreateShipmentRequest>>() {}.type
                val list = gson.fromJson<MutableList<CreateShipmentRequest>>(it ?: "[]", type)
                list.removeAll { draft -> draft.transactionCode == draftId }
                prefs.shipmentDrafts = Gson().toJson(list)
            }
            Result.Success("Save Success")
        } catch (e: Exception) {
            Result.Error(e.toErrorResponse())
        }
    }

    /**
     * The match uses draftId, not the new request's own transactionCode, so a draft can be
     * replaced by a request carrying a different code. With no match, the request is appended
     * instead.
     */
    suspend fun updateDraft(createShipmentRequest: CreateShipmentRequest, draftId: String): Result<String> = withContext(dispatcher) {
        try {
            val type: Type = object : TypeToken<MutableList<CreateShipmentRequest>>() {}.type
            val list = Gson().fromJson<MutableList<CreateShipmentRequest>>(prefs.shipmentDrafts ?: "[]", type)
            val index = list.indexOfFirst { it.transactionCode == draftId }
            if (index >= 0) list[index] = createShipmentRequest else list.add(createShipmentRequest)
            prefs.shipmentDrafts = Gson().toJson(list)
            Result.Success("Update Success")
        } catch (e: Exception) {
            Result.Error(e.toErrorResponse())
        }
    }

    /**
     * Reads the single draft in prefs.listDraftShipment, which is separate from the shipmentDrafts
     * list. It turns that draft into a QuickShipmentResponse tagged "draft" with viewOrdering 0,
     * passing the stored JSON string through unchanged. If the property is null, Gson returns
     * null, the first field access throws, and the catch returns Result.Error.
     */
    suspend fun getShipmentDraft(): Result<QuickShipmentResponse> = withContext(dispatcher) {
        try {
            val listDraftShipment = prefs.listDraftShipment
            val draft = Gson().fromJson<CreateShipmentRequest>(listDraftShipment, CreateShipmentRequest::class.java)

            val pickupAddress = draft.pickup
            val deliveryAddress = draft.delivery

            // Each QuickAddress is copied field by field from the stored Location. A present boxId
            // is wrapped in DetailBox, and a missing pickup or delivery gives a QuickAddress whose
            // fields are all null.
            val pickupLoc = QuickAddress(pickupAddress?.name, pickupAddress?.note, pickupAddress?.phone, pickupAddress?.address, pickupAddress?.displayAddress,
                pickupAddress?.district, pickupAddress?.latitude, pickupAddress?.longitude, pickupAddress?.province, pickupAddress?.regency,
                pickupAddress?.village, pickupAddress?.zipCode, pickupAddress?.boxId?.let { DetailBox(it) }, pickupAddress?.phCode, clusterAreaCode = pickupAddress?.clusterAreaCode)
            val deliveryLoc = QuickAddress(deliveryAddress?.name, deliveryAddress?.note, deliveryAddress?.phone, deliveryAddress?.address, deliveryAddress?.displayAddress,
                deliveryAddress?.district, deliveryAddress?.latitude, deliveryAddress?.longitude, deliveryAddress?.province, deliveryAddress?.regency,
                deliveryAddress?.village, deliveryAddress?.zipCode, deliveryAddress?.boxId?.let { DetailBox(it) }, deliveryAddress?.phCode, clusterAreaCode = deliveryAddress?.clusterAreaCode)

            val tcode = draft.transactionCode
            val dropshipper = draft.drop_shipper
            // Only the first package detail becomes a field of the response; any others remain
            // only inside the draft JSON.
            val package_ = draft.packageDetail?.firstOrNull()
            val serviceType = draft.shipmentServiceType
            val isLocker = draft.isPickupLocker
            val draftResponse = QuickShipmentResponse(deliveryLoc, pickupLoc, "draft", listDraftShipment,
                package_, tcode, dropshipper, serviceType = serviceType, isPickupLocker = isLocker, viewOrdering = 0)
            // When the draft has multi-delivery stops, the first stop replaces the delivery
            // address built above.
            draft.multiDelivery?.firstOrNull()?.let {
                draftResponse.deliveryAddress = QuickAddress(it.name, it.note, it.phone, it.address, it.displayAddress,
                    it.district, it.latitude, it.longitude, it.province, it.regency,
                    it.village, it.zipCode, it.boxId?.let { DetailBox(it) }, it.phCode, clusterAreaCode = it.clusterAreaCode)
            }

            Result.Success(draftResponse)
        } catch (e: Exception) {
            Result.Error(e.toErrorResponse())
        }
    }

    /**
     * Builds the draft list for the current user. It takes the shipmentDrafts list, appends the
     * single listDraftShipment draft at the end when one exists, and keeps only drafts whose
     * paidBy equals the user's memberCode. Each kept draft is mapped as in getShipmentDraft, but
     * with viewOrdering 2 and its multiDelivery list attached. This function catches Throwable
     * rather than only Exception.
     */
    suspend fun getShipmentDrafts(): Result<List<QuickShipmentResponse>> = withContext(dispatcher) {
        try {
            var newerDraft = prefs.listDraftShipment?.let {
                Gson().fromJson<CreateShipmentRequest>(it, CreateShipmentRequest::class.java)
            }
            var drafts = prefs.shipmentDrafts
            var listDraft = Gson().fromJson<MutableList<CreateShipmentRequest>>(drafts
                ?: "[]", object : TypeToken<MutableList<CreateShipmentRequest>>() {}.type)

            //add newerDraft if exist to list
            newerDraft?.let {
                listDraft.add(it)
            }

            // With no stored user, a default User() supplies the memberCode compared against
            // paidBy.
            val user = prefs.user?.run { Gson().fromJson(this, User::class.java) }
                ?: User()
            val filteredListDraft =
                listDraft.filter { it.paidBy == user.memberCode }.map { it ->
                    val pickupAddress = it.pickup
                    val deliveryAddress = it.delivery

                    val pickupLoc = QuickAddress(pickupAddress?.name,
                        pickupAddress?.note,
                        pickupAddress?.phone,
                        pickupAddress?.address,
                        pickupAddress?.displayAddress,
                        pickupAddress?.district,
                        pickupAddress?.latitude,
                        pickupAddress?.longitude,
                        pickupAddress?.province,
                        pickupAddress?.regency,
                        pickupAddress?.village,
                        pickupAddress?.zipCode,
                        pickupAddress?.boxId?.let { DetailBox(it) },
                        pickupAddress?.phCode,
                        clusterAreaCode = pickupAddress?.clusterAreaCode)
                    val deliveryLoc = QuickAddress(deliveryAddress?.name,
                        deliveryAddress?.note,
                        deliveryAddress?.phone,
                        deliveryAddress?.address,
                        deliveryAddress?.displayAddress,
                        deliveryAddress?.district,
                        deliveryAddress?.latitude,
                        deliveryAddress?.longitude,
                        deliveryAddress?.province,
                        deliveryAddress?.regency,
                        deliveryAddress?.village,
                        deliveryAddress?.zipCode,
                        deliveryAddress?.boxId?.let { DetailBox(it) },
                        deliveryAddress?.phCode,
                        clusterAreaCode = deliveryAddress?.clusterAreaCode)

                    // Each draft is re-serialized, so every response carries its own JSON,
                    // including the appended listDraftShipment draft.
                    val draftJson = Gson().toJson(it)
                    val tcode = it.transactionCode
                    val dropshipper = it.drop_shipper
                    val package_ = it.packageDetail?.firstOrNull()
                    val isLocker = it.isPickupLocker
                    val multi = it.multiDelivery
                    val draftResponse = QuickShipmentResponse(deliveryLoc,
                        pickupLoc,
                        "draft",
                        draftJson,
                        package_,
                        tcode,
                        dropshipper,
                        isPickupLocker = isLocker,
                        viewOrdering = 2,
                        multiDelivery = multi)
                    it.multiDelivery?.firstOrNull()?.let {
                        draftResponse.deliveryAddress = QuickAddress(it.name, it.note, it.phone, it.address, it.displayAddress,
                            it.district, it.latitude, it.longitude, it.province, it.regency,
                            it.village, it.zipCode, it.boxId?.let { DetailBox(it) }, it.phCode, clusterAreaCode = it.clusterAreaCode)
                    }
                    return@map draftResponse
                }
            Result.Success(filteredListDraft)
        } catch (e: Throwable) {
            e.printStackTrace()
            Result.Error(e.toErrorResponse())
        }
    }
    //endregion

    //region local address

    suspend fun getLocationHistory(): Result<List<Location>> = withContext(dispatcher) {
        // A missing value reads as an empty list; malformed JSON becomes Result.Error.
        try {
            prefs.locationHistory.let {
                val gson = Gson()
                val type = object : TypeToken<List<Location>>() {}.type
                val list = gson.fromJson<List<Location>>(it ?: "[]", type)
                Result.Success(list)
            }
        } catch (e: Exception) {
            Result.Error(e.toErrorResponse())
        }
    }

    /**
     * Parses the same way as getLocationHistory, but reads the separate searchHistory key that
     * updateSearchHistory fills.
     */
    suspend fun getSearchHistory(): Result<List<Location>> = withContext(dispatcher) {
        try {
            prefs.searchHistory.let {
                val gson = Gson()
                val type = object : TypeToken<List<Location>>() {}.type
                val list = gson.fromJson<List<Location>>(it ?: "[]", type)
                Result.Success(list)
            }
        } catch (e: Exception) {
            Result.Error(e.toErrorResponse())
        }
    }

    /**
     * Reports whether the user's saved addresses contain an entry at exactly the same latitude and
     * longitude whose phone matches under one of four spellings. If no user is stored, Gson
     * returns null, reading addressList throws, and the result is Result.Error.
     */
    suspend fun isExistInSavedAddress(location: Location): Result<Boolean> = withContext(dispatcher) {
        try {
            val currentUser = prefs.user
            val savedAddresses = Gson().fromJson(currentUser, User::class.java).addressList
            // Drops the first two characters of the location's phone. Example: a location phone
            // "6281234" gives "81234", and a saved "081234" minus its first character is also
            // "81234", so the last comparison matches. A one-character phone gives "".
            val phoneNumber = if(location.phone.isNotEmpty() && location.phone.length >= 2) {
                location.phone.removeRange(0,2)
            } else {
                ""
            }
            // Coordinates are compared with ==, so only identical values match; nearby points do
            // not.
            val address = savedAddresses.firstOrNull { address ->
                address.longitude == location.longitude && address.latitude == location.latitude
                        && (address.phone == location.phone || address.phone == phoneNumber
                        /*also compare the saved phone without its first character*/
                        || (address.phone.run { if (isNotEmpty()) removeRange(0,1) else this } == location.phone)
                        || (address.phone.run { if (isNotEmpty()) removeRange(0,1) else this } == phoneNumber))
            }
            Result.Success(address != null)
        } catch (e: Exception) {
            Result.Error(e.toErrorResponse())
        }
    }

    /**
     * Records the request's pickup, delivery and multi-delivery locations in locationHistory. The
     * Location objects inside the request are changed in place: isRecent is set, and isSender is
     * set false for delivery and for every stop. The caller's request therefore carries these
     * flags afterwards. Nothing here is caught.
     */
    suspend fun updateLocationHistory(createShipmentRequest: CreateShipmentRequest) = withContext(dispatcher) {
        prefs.locationHistory.let {
            val sender = createShipmentRequest.pickup
            val recipient = createShipmentRequest.delivery
            val multi = createShipmentRequest.multiDelivery
            recipient?.isSender = false

            sender?.isRecent = true
            recipient?.isRecent = true

            it?.let {
                val gson = Gson()
                val type = object : TypeToken<MutableList<Location>>() {}.type
                val list = gson.fromJson<MutableList<Location>>(it, type)

                // A sender is put at the front only if no stored entry has the same name, phone
                // and coordinates. The match also requires the sender's own isSender to be true,
                // so a sender not flagged as one is always added. After an insert, if more than 10
                // entries are senders, the list's final element is removed, whatever its role.
                sender?.let { sender ->
                    val found = list.filter {
                        it.name == sender.name && it.phone == sender.phone && it.longitude == sender.longitude &&
                                it.latitude == sender.latitude && sender.isSender
                    }
                    val maxSender = 10
                    if (found.isEmpty()) {
                        list.add(0, sender)
                        val matchSender = list.filter { it.isSender }
                        if (matchSender.size > maxSender) {
                            list.removeAt(list.lastIndex)
                        }
                    }
                }

                // Uses the same rule for recipients with a limit of 5 non-sender entries. Because
                // isSender was cleared above, only name, phone and coordinates decide the match.
                recipient?.let { rcp ->
                    val found = list.filter {
                        it.name == rcp.name && it.phone == rcp.phone && it.longitude == rcp.longitude &&
                                it.latitude == rcp.latitude && !rcp.isSender
                    }
                    val maxSender = 5
                    if (found.isEmpty()) {
                        list.add(0, rcp)
                        val matchRecipient = list.filter { !it.isSender }
                        if (matchRecipient.size > maxSender) {
                            list.removeAt(list.lastIndex)
                        }
                    }
                }

                // Stops are handled in order, and each one is checked against the list that
                // already holds earlier stops. A stop that repeats an earlier one is skipped, and
                // later stops end up nearer the front.
                multi?.let { multiloc ->
                    for (loc in multiloc) {
                        loc.isSender = false
                        loc.isRecent = true

                        val found = list.filter {
                            it.name == loc.name && it.phone == loc.phone && it.longitude == loc.longitude &&
                                    it.latitude == loc.latitude && !loc.isSender
                        }
                        val maxSender = 5
                        if (found.isEmpty()) {
                            list.add(0, loc)
                            val matchRecipient = list.filter { !it.isSender }
                            if (matchRecipient.size > maxSender) {
                                list.removeAt(list.lastIndex)
                            }
                        }
                    }
                }
                prefs.locationHistory = Gson().toJson(list)
            } ?: run {
                // With no history stored yet, the locations are written in the order sender,
                // recipient, stops, with no duplicate check and no limits.
                val list = mutableListOf<Location>()
                sender?.let { list.add(it) }
                recipient?.let { list.add(it) }
                multi?.let { multiloc ->
                    for (loc in multiloc) {
                        loc.isSender = false
                        loc.isRecent = true
                        list.add(loc)
                    }
                }
                prefs.locationHistory = Gson().toJson(list)
            }
        }
    }

    /**
     * A type of 0 records the location as a sender search; any other value records it as a
     * recipient search. A copy is stored, so the caller's Location keeps its flags. Entries count
     * as the same when displayAddress, address and coordinates are equal; name and phone are
     * ignored.
     */
    suspend fun updateSearchHistory(location: Location, type: Int) = withContext(dispatcher) {
        prefs.searchHistory.let {
            val loc = location.copy()
            loc.isSender = type == 0
            // When nothing is stored, the block below is skipped and the store starts as a list
            // holding only this copy.
            it?.let {
                val gson = Gson()
                val mType = object : TypeToken<MutableList<Location>>() {}.type
                val list = gson.fromJson<MutableList<Location>>(it, mType)
                if (type == 0) {
                    val found = list.filter {
                        it.displayAddress == loc.displayAddress && it.address == loc.address &&
                                it.longitude == loc.longitude && it.latitude == loc.latitude && loc.isSender
                    }
                    val maxSender = 5
                    if (found.isEmpty()) {
                        // New entries go to the front, so the sender nearest the end is the
                        // oldest. Example: with 5 senders stored, adding a sixth at index 0 makes
                        // 6, and the sender nearest the end is removed while recipients stay
                        // untouched.
                        list.add(0, loc)
                        val matchSender = list.filter { it.isSender }
                        if (matchSender.size > maxSender) {
                            // lastIndexOf finds the element by equality, so it removes the last
                            // entry equal to that sender.
                            val last = list.lastIndexOf(list.last { it.isSender })
                            list.removeAt(last)
                        }
                    }
                } else {
                    val found = list.filter {
                        it.displayAddress == loc.displayAddress && it.address == loc.address &&
                                it.longitude == loc.longitude && it.latitude == loc.latitude && !loc.isSender
                    }
                    val maxRecipient = 5
                    if (found.isEmpty()) {
                        list.add(0, loc)
                        val matchRecipient = list.filter { !it.isSender }
                        if (matchRecipient.size > maxRecipient) {
                            val last = list.lastIndexOf(list.last { !it.isSender })
                            list.removeAt(last)
                        }
                    }
                }
                prefs.searchHistory = Gson().toJson(list)
            } ?: run { prefs.searchHistory = Gson().toJson(mutableListOf(loc)) }
        }
    }

    /**
     * Keeps featured pickup and delivery locations taken from a QuickShipmentResponse. The
     * returned locations are flagged as sender and recipient before they are stored. Nothing here
     * is caught.
     */
    suspend fun updateLocationFeatured(quickShipmentResponse: QuickShipmentResponse) = withContext(dispatcher) {
        prefs.locationFeatured.let {
            val sender = quickShipmentResponse.pickupLocation()
            val recipient = quickShipmentResponse.deliveryLocation()
            sender?.isSender = true
            recipient?.isSender = false
            // When nothing is stored, the block below is skipped and the store starts as sender
            // then recipient, leaving out whichever is null.
            it?.let {
                val gson = Gson()
                val type = object : TypeToken<MutableList<Location>>() {}.type
                val list = gson.fromJson<MutableList<Location>>(it, type)

                sender?.let { sender ->
                    if (quickShipmentResponse.type == "latest") {
                        // For type "latest", the first stored sender is overwritten; if there is
                        // none, the sender is appended. Recipients follow the same rule further
                        // below.
                        if (list.any { it.isSender }) {
                            val idx = list.indexOfFirst { it.isSender }
                            list[idx] = sender
                        } else  list.add(sender)
                    } else {
                        // For any other type, the location is appended while its role has at most
                        // one entry. From two entries on, the last one of that role is
                        // overwritten. Example: with one featured sender a call appends a second,
                        // and the next call overwrites that second one.
                        val matchSender = list.filter { it.isSender }
                        val maxFeatured = 1
                        if (matchSender.size > maxFeatured) {
                            val last = list.indexOfLast { it.isSender }
                            list[last] = sender
                        } else list.add(sender)
                    }
                }

                recipient?.let { rcp ->
                    if (quickShipmentResponse.type == "latest") {
                        if (list.any { !it.isSender }) {
                            val idx = list.indexOfFirst { !it.isSender }
                            list[idx] = rcp
                        } else list.add(rcp)
                    } else {
                        val matchRecipient = list.filter { !it.isSender }
                        val maxFeatured = 1
                        if (matchRecipient.size > maxFeatured) {
                            val last = list.indexOfLast { !it.isSender }
                            list[last] = rcp
                        } else list.add(rcp)
                    }
                }
                prefs.locationFeatured = Gson().toJson(list)
            } ?: run { prefs.locationFeatured = Gson().toJson(listOfNotNull(sender, recipient)) }
        }
    }

    /**
     * Returns featured entries in stored order, or an empty list when nothing is stored.
     */
    suspend fun getLocationFeatured(): Result<List<Location>> = withContext(dispatcher) {
        try {
            prefs.locationFeatured.let {
                val gson = Gson()
                val type = object : TypeToken<List<Location>>() {}.type
                val list = gson.fromJson<List<Location>>(it ?: "[]", type)
                Result.Success(list)
            }
        } catch (e: Exception) {
            Result.Error(e.toErrorResponse())
        }
    }
    //endregion

    //region dummy shipment
    suspend fun getDummyShipment(): Result<List<Shipment>> = withContext(dispatcher) {
        // Turns the stored dummy CreateShipmentRequests into Shipment rows flagged isDummy. Each
        // row keeps its request JSON in draft and its transactionCode, and discardDummyShipment
        // later matches on that code.
        try {
            prefs.dummyShipment.let { str ->
                val gson = Gson()
                val type = object : TypeToken<List<CreateShipmentRequest>>() {}.type
                val list = gson.fromJson<List<CreateShipmentRequest>>(str ?: "[]", type)

                // prefs.user is parsed without a fallback. If none is stored, Gson returns null,
                // reading the user's phone throws, and the catch returns Result.Error.
                val user = prefs.user.run { Gson().fromJson(this, User::class.java) }

                val mappedShipment =
                    list.map { request ->
                        val recipientPhone = user.phone == request.pickup?.phone
                        val recipient = request.delivery
                        // When the user's phone equals the pickup phone, the row shows the pickup
                        // party's address, name, phone and time estimates; otherwise it shows the
                        // delivery party's. Example: user and pickup phones both "0812" means the
                        // pickup name is shown. createdAt comes from the pickup note and state
                        // from the delivery note. Missing estimates become 0, and updatedAt is the
                        // device time at read.
                        val shipment = Shipment(address = (if (recipientPhone) request.pickup?.address else recipient?.address).orEmpty(),
                            costType = request.costType,
                            createdAt = request.pickup?.note.orEmpty(),
                            displayedAddress = (if (recipientPhone) request.pickup?.displayAddress else recipient?.displayAddress).orEmpty(),
                            false,
                            maxTime = (if (recipientPhone) request.pickup?.estimatedTimeMaximum else recipient?.estimatedTimeMaximum) ?: 0,
                            minTime = (if (recipientPhone) request.pickup?.estimatedTimeMinimum else recipient?.estimatedTimeMinimum) ?: 0,
                            name = (if (recipientPhone) request.pickup?.name else recipient?.name).orEmpty(),
                            phone = (if (recipientPhone) request.pickup?.phone else recipient?.phone).orEmpty(),
                            "",
                            "",
                            status = request.shipmentNote,
                            updatedAt = Calendar.getInstance().time.toSimpleFormat(Locale.getDefault()),
                            "",
                            false,
                            "fm",
                            false,
                            state = request.delivery?.note,
                            draft = Gson().toJson(request),
                            transactionCode = request.transactionCode,
                            ecodData = EcodShipmentsData(false, 0),
                            isDummy = true,
                            box = DetailBox()
                        )
                        // The drop-shipper fields are set after construction, copied straight from
                        // the request.
                        shipment.isDropshipper = request.is_drop_shipper
                        shipment.dropshipper = request.drop_shipper
                        shipment
                    }
                Result.Success(mappedShipment)
            }
        } catch (e: Exception) {
            println("e -> $e")
            Result.Error(e.toErrorResponse())
        }
    }

    /**
     * Appends without a duplicate check, so the same transactionCode can be stored more than once;
     * discardDummyShipment removes every copy.
     */
    suspend fun saveDummyShipment(createShipmentRequest: CreateShipmentRequest): Result<String> = withContext(dispatcher) {
        try {
            val type = object : TypeToken<MutableList<CreateShipmentRequest>>() {}.type
            val list = Gson().fromJson<MutableList<CreateShipmentRequest>>(prefs.dummyShipment ?: "[]", type)
            list.add(createShipmentRequest)
            prefs.dummyShipment = Gson().toJson(list)
            Result.Success("saveDummyShipment success")
        } catch (e: Exception) {
            Result.Error(e.toErrorResponse())
        }
    }

    /**
     * Removes every stored request whose transactionCode equals the shipment's, and rewrites the
     * list even when none matched.
     */
    suspend fun discardDummyShipment(shipment: Shipment): Result<String> = withContext(dispatcher) {
        try {
            prefs.dummyShipment.let {
                val gson = Gson()
                val type = object : TypeToken<MutableList<CreateShipmentRequest>>() {}.type
                val list = gson.fromJson<MutableList<CreateShipmentRequest>>(it ?: "[]", type)
                list.removeAll { request -> request.transactionCode == shipment.transactionCode }
                prefs.dummyShipment = Gson().toJson(list)
            }
            Result.Success("discardDummyShipment success yoo")
        } catch (e: Exception) {
            println("error discard")
            Result.Error(e.toErrorResponse())
        }
    }
    //endregion

    //region item type
    suspend fun saveItemType(itemType: ItemTypes): Result<String> = withContext(dispatcher) {
        // Appends the item type exactly as given. Later reads and removals separate members only
        // by the memberCode it carries, and duplicates are not checked.
        try {
            prefs.listItemTypeChecked.let {
                val gson = Gson()
                val type = object : TypeToken<MutableList<ItemTypes>>() {}.type
                val list = gson.fromJson<MutableList<ItemTypes>>(it ?: "[]", type)
                list.add(itemType)
                prefs.listItemTypeChecked = Gson().toJson(list)
            }
            Result.Success("Save Item Type Success")
        } catch (e: Exception) {
            e.printStackTrace()
            Result.Error(e.toErrorResponse())
        }
    }

    /**
     * Returns only entries whose memberCode equals the current user's; a default User() stands in
     * when none is stored.
     */
    suspend fun getItemTypes(): Result<List<ItemTypes>> = withContext(dispatcher) {
        try {
            val gson = Gson()
            val type = object : TypeToken<MutableList<ItemTypes>>() {}.type
            val storedList = gson.fromJson<MutableList<ItemTypes>>(prefs.listItemTypeChecked
                ?: "[]", type)
            val user = prefs.user?.run { Gson().fromJson(this, User::class.java) }
                ?: User()
            val filteredList = storedList.filter { it.memberCode == user.memberCode }
            Result.Success(filteredList)
        } catch (e: Exception) {
            Result.Error(e.toErrorResponse())
        }
    }

    /**
     * Removes the current user's entries, keeps other members' entries, and writes the remaining
     * list back.
     */
    suspend fun discardItemTypes(): Result<String> = withContext(dispatcher) {
        try {
            prefs.listItemTypeChecked.let {
                val gson = Gson()
                val type = object : TypeToken<MutableList<ItemTypes>>() {}.type
                val list = gson.fromJson<MutableList<ItemTypes>>(it ?: "[]", type)
                val user = prefs.user?.run { Gson().fromJson(this, User::class.java) }
                    ?: User()
                list.removeAll { item -> item.memberCode == user.memberCode }
                prefs.listItemTypeChecked = Gson().toJson(list)
            }
            Result.Success("Removed Item Type Success")
        } catch (e: Exception) {
            Result.Error(e.toErrorResponse())
        }
    }
    //endregion
}
