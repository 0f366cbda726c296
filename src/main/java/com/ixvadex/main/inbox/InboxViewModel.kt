/*
 * Gathers inbox entries from three repository sources and from the Smartech app inbox, converts
 * them to Gson JsonObjects of one shared shape, and publishes the list chosen for the current view
 * type. getNotifications starts the shipment, rent locker and general inbox requests together and
 * merges each successful result into its own per-source list. It then calls filterShipment, which
 * uses generateListForAdapter to sort rows by their date text and appends the Smartech entries at
 * the end. currentData is the published list; the detail loaders and changeData patch entries in
 * it by index, so they act on whatever list is current when their response arrives.
 * clearNotifications dismisses the Smartech messages, clears all three sources and reloads the
 * last view type, while an awb taken from a notification makes the matching row open expanded
 * once.
 */
package com.ixvadex.main.inbox

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.pritanor.android.smartechappinbox.SmartechAppInbox
import com.pritanor.android.smartechappinbox.network.model.SMTInboxMessageData
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.model.shipment.ShipmentNotification
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.locker.LockerRepository
import com.ixvadex.extension.getString
import com.ixvadex.extension.toDateTime
import com.ixvadex.handler.EnabledFeatureHandler
import com.ixvadex.utils.DateUtils
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The repositories divide the data. shipmentRepository serves the shipment list, the general inbox
 * list and shipment detail. lockerRepository serves rent locker lists, detail and release.
 * userRepository gives the user's language and reward detail, and settingRepository gives content
 * texts. Every error path passes both userRepository and settingRepository to handleGenericError
 * from BaseViewModel.
 */
class InboxViewModel(
    internal val shipmentRepository: ShipmentRepository,
    internal val lockerRepository: LockerRepository,
    internal val userRepository: UserRepository,
    internal val settingRepository: SettingRepository,
    internal val enabledFeatureHandler: EnabledFeatureHandler
): BaseViewModel() {

    /**
     * Content texts filled by getStringContentText. This stays null until that load finishes, and
     * while it is null, MULTIPLE_OPEN_REMINDER rows get a null title and a null description.
     */
    private var contentText: List<ContentText>? = null
    /**
     * Set asynchronously by initData from the "yellow_ai" feature check, so it reads false until
     * that check has returned.
     */
    var enableChatBot: Boolean = false

    /**
     * Chooses which indicator getNotifications drives: shimmerEvent while this is true, the base
     * isLoading otherwise. Both the show step and the hide step read it, so changing it during a
     * load would leave one indicator on.
     */
    private var shouldShowShimmer = true

    /**
     * Entries built by setNetCoreInbox. filterShipment appends them to every published list after
     * the sort, whatever the view type, so they always sit at the end in the order they were
     * added.
     */
    private val listNetCoreInbox = ArrayList<JsonObject>()

    /**
     * Holds entries tagged origin "shipment" from the shipment request and origin "general" built
     * from the general inbox. The tag lets a reload replace only the general ones, and lets
     * clearNotifications tell which source still has content.
     */
    var shipmentNotifications = listOf<ShipmentNotification>()
    /**
     * Starts as the locker response's CUSTOMER_TAKEN entries. A successful general inbox load then
     * appends locker reminder, rental and reward entries to it.
     */
    internal var rentLockerNotifications = listOf<JsonObject>()
    /**
     * Rebuilt on each successful general inbox load from the drop off, periodic and drop off
     * locker types. Each entry carries its detail as a JSON string.
     */
    internal var dropOffNotifications = listOf<JsonObject>()
    /**
     * VOUCHER entries from the general inbox, one per inbox_code, read only by the promo and full
     * views.
     */
    internal var voucherNotifications = listOf<JsonObject>()
    /**
     * The tail of rentLockerNotifications appended by the last general inbox load. It is compared
     * by reference, not by content, so those entries can be stripped out before the next append.
     */
    private var generalLockerNotifications = listOf<JsonObject>()

    /**
     * Remembered so that clearNotifications can reload the same view after clearing.
     */
    private var viewType: String = ""
    /**
     * Code carried by an opened notification. The first row that matches it is built expanded and
     * has its detail fetched, then this is reset so later rebuilds do not expand it again.
     */
    private var awb: String = ""

    var shimmerEvent = SingleLiveEvent<Boolean>()

    /**
     * The list last published. observableNotifications holds this same instance, and changeData
     * and the detail loaders replace items by index in it, so its order must match the order the
     * observer received.
     */
    var currentData = mutableListOf<JsonObject>()

    /**
     * Emits the reward detail returned by getDetailReward.
     */
    var observableDetailReward = SingleLiveEvent<JsonObject?>()
    var observableNotifications = MutableLiveData<List<JsonObject>>()
    var openShipmentDetailEvent = SingleLiveEvent<DetailShipment?>()
    var openRentLockerDetailEvent = SingleLiveEvent<JsonObject?>()
    var toRentLockerDetail = SingleLiveEvent<JsonObject?>()

    /**
     * Receives the shipment detail only when getDetailShipment is given a non-empty shipmentCode.
     * The code's value itself is not used for the lookup.
     */
    var observableShipmentClick = SingleLiveEvent<DetailShipment?>()
    /**
     * Fired when releaseLocker succeeds.
     */
    var userConfirmPikcup = SingleLiveEvent<Boolean>()

    /**
     * Both calls only launch coroutines, so the content text and the feature flag may still be
     * loading when the first getNotifications call runs.
     */
    init {
        initData()
        getStringContentText()
    }

    fun getContentText(): List<ContentText>? {
        return contentText
    }

    fun setContentText(contentText: List<ContentText>?) {
        this.contentText = contentText
    }

    /**
     * Reads the flag inside viewModelScope, so the value arrives after construction returns. The
     * coroutine is cancelled if the ViewModel is cleared first.
     */
    fun initData(){
        viewModelScope.launch {
            enableChatBot = enabledFeatureHandler.isEnabled("yellow_ai")
        }
    }

    /**
     * Must be set before the next list build, because generateListForAdapter reads it while
     * mapping rows and clears it on the first match.
     */
    fun setAwbFromNotif(awb: String){
        this.awb = awb
    }

    /**
     * Loads all three sources and rebuilds the list for byViewType. A failed source keeps its
     * previous list and reports through handleGenericError, so one failure does not blank the
     * other sections.
     */
    fun getNotifications(byViewType: String){
        this.viewType = byViewType
        viewModelScope.launch {
            if (shouldShowShimmer) {
                // Shown before any request starts and hidden only after filterShipment has
                // republished the list.
                shimmerEvent.value = true
            } else {
                isLoading.value = true
            }
            // All three requests start before any is awaited, so their waits can overlap. The
            // results are then handled strictly in the order shipment, locker, general, and this
            // order matters because the general step builds on the lists the first two left
            // behind.
            val shipment = async { shipmentRepository.getShipmentNotifications() }
            val locker = async { lockerRepository.getRentLockerNotifications() }
            val voucher = async { shipmentRepository.getGeneralInboxNotifications() }

            val resShipment = shipment.await()

            // A success with null data leaves shipmentNotifications as it was; only non-null data
            // replaces it.
            if (resShipment.status == ResourceState.SUCCESS){
                if (resShipment.data != null) {
                    shipmentNotifications = listOf()
                    // When entries share a shipment_code, the first one is kept. Each kept object
                    // is tagged origin "shipment" in place.
                    shipmentNotifications = resShipment.data.distinctBy {
                        it.shipment_code
                    }.map {
                        it.origin = "shipment"
                        it
                    }
                }
            } else {
                // On failure the previous shipment list stays, including any general entries
                // merged into it by the last load.
                handleGenericError(resShipment.error, userRepository, settingRepository)
            }

            val resLocker = locker.await()

            if (resLocker.status == ResourceState.SUCCESS){
                if (resLocker.data != null) {
                   rentLockerNotifications = listOf()
                   // Only entries whose status is "CUSTOMER_TAKEN" are kept from the locker
                   // response; every other status is dropped here.
                   rentLockerNotifications = resLocker.data.filter {
                       "CUSTOMER_TAKEN" == it.get("status").asString
                   }
                }
            } else {
                handleGenericError(resLocker.error, userRepository, settingRepository)
            }

            val resVoucher = voucher.await()

            // Only a Success result changes the general-derived lists. Any other Result variant
            // leaves them untouched and reports nothing.
            when(resVoucher){
                is Result.Success -> {
                    // Earlier general entries are removed first, so repeated loads do not pile
                    // them up, while shipment-origin entries stay. PAXEL_XL, INSTANT_GOSEND and
                    // PAXEL_MARKET entries are each deduplicated by order_number and get a
                    // reformatted created_at.
                    shipmentNotifications = shipmentNotifications.filter { it.origin != "general" }.toMutableList().apply {
                        addAll(
                            resVoucher.data.filter { it.inbox_type == "PAXEL_XL" }.distinctBy {
                                it.order_number
                            }.map {
                                // The original date is kept when it cannot be reformatted
                                it.created_at?.toDateTime(true)?.let { date ->
                                    DateUtils().dateToString(date, DateUtils().TIMESTAMPSHIPMENTLOGFORMAT)
                                }?.let { formatted -> it.created_at = formatted }

                                // Copying order_number into shipment_code lets the later
                                // distinctBy, the view type filters and the awb match treat these
                                // entries like shipments.
                                it.shipment_code = it.order_number
                                it.origin = "general"

                                it
                            }
                        )
                        addAll(
                            resVoucher.data.filter { it.inbox_type == "INSTANT_GOSEND" }.distinctBy {
                                it.order_number
                            }.map {
                                it.created_at?.toDateTime(true)?.let { date ->
                                    DateUtils().dateToString(date, DateUtils().TIMESTAMPSHIPMENTLOGFORMAT)
                                }?.let { formatted -> it.created_at = formatted }
                                it.shipment_code = it.order_number
                                it.origin = "general"
                                it
                            }
                        )
                        addAll(
                            resVoucher.data.filter { it.inbox_type == "PAXEL_MARKET" }.distinctBy {
                                it.order_number
                            }.map {
                                it.created_at?.toDateTime(true)?.let { date ->
                                    DateUtils().dateToString(date, DateUtils().TIMESTAMPSHIPMENTLOGFORMAT)
                                }?.let { formatted -> it.created_at = formatted }
                                it.shipment_code = it.order_number
                                it.origin = "general"
                                it
                            }
                        )
                    }.distinctBy {
                        // This runs across the whole merged list, with shipment entries first, so
                        // a general entry whose order number equals an existing shipment code is
                        // dropped. For example, shipment "A1" plus a PAXEL_XL order "A1" leaves
                        // only the shipment entry.
                        it.shipment_code
                    }

                    // Exception handling entries are appended after that dedup and are not
                    // deduplicated themselves, so several entries with the same order number all
                    // stay.
                    shipmentNotifications = shipmentNotifications.toMutableList().apply {
                        addAll(
                            resVoucher.data.filter { it.inbox_type == "SHIPMENT_EXCEPTION_HANDLING" }.map {
                                it.created_at?.toDateTime(true)?.let { date ->
                                    DateUtils().dateToString(date, DateUtils().TIMESTAMPSHIPMENTLOGFORMAT)
                                }?.let { formatted -> it.created_at = formatted }
                                it.shipment_code = it.order_number
                                it.origin = "general"
                                it
                            }
                        )
                    }

                    voucherNotifications = listOf()
                    // VOUCHER entries are rebuilt from scratch on each success, one per
                    // inbox_code. Here an unparseable created_at becomes "" rather than keeping
                    // the original text, and a null is_read counts as read.
                    voucherNotifications = voucherNotifications.toMutableList().apply {
                        addAll(
                            resVoucher.data.filter {
                                it.inbox_type == "VOUCHER"
                            }.distinctBy {
                                it.inbox_code
                            }.map {
                                val data = JsonObject().apply {
                                    addProperty("created_at", it.created_at?.toDateTime(true)?.let { it ->
                                        DateUtils().dateToString(it, DateUtils().TIMESTAMPSHIPMENTLOGFORMAT)
                                    } ?: "")
                                    addProperty("customerStoreNumber", it.order_number ?: "")
                                    addProperty("id", it.inbox_code ?: "")
                                    addProperty("is_read", it.is_read ?: true)
                                    addProperty("name", it.rentLockerDetail?.locker_name ?: "")
                                    addProperty("notification_code", "")
                                    addProperty("inbox_code", it.inbox_code ?: "")
                                    addProperty("status", it.rentLockerDetail?.rent_status ?: "")
                                    addProperty("inbox_type", it.inbox_type ?: "")
                                    addProperty("note_id", it.note_id ?: "")
                                    addProperty("note_en", it.note_en ?: "")
                                    addProperty("external_member_name", it.external_member_name ?: "")
                                }

                                data
                            }
                        )
                    }

                    // This appends to the list taken from the locker response in this call.
                    // Entries appended by the previous load are removed first.
                    val lockerBase = rentLockerNotifications.filter { old -> generalLockerNotifications.none { it === old } }
                    // The appended types are not deduplicated. Their id comes from rent_id for the
                    // rent locker types and for reward, and from order_id for PAXELBOX_RENTAL.
                    rentLockerNotifications = lockerBase.toMutableList().apply {
                        addAll(
                            resVoucher.data.filter { it.inbox_type == "RENT_LOCKER_OVERDUE" }.map {
                                val data = JsonObject().apply {
                                    // These entries keep created_at as raw text; the locker pass
                                    // in generateListForAdapter parses it when it builds the date.
                                    addProperty("created_at", it.created_at ?: "")
                                    addProperty("customerStoreNumber", it.order_number ?: "")
                                    addProperty("id", it.rentLockerDetail?.rent_id ?: "")
                                    addProperty("is_read", it.is_read ?: true)
                                    addProperty("name", it.rentLockerDetail?.locker_name ?: "")
                                    addProperty("notification_code", "")
                                    addProperty("inbox_code", it.inbox_code ?: "")
                                    addProperty("status", it.rentLockerDetail?.rent_status ?: "")
                                    addProperty("inbox_type", it.inbox_type ?: "")
                                }

                                data
                            }
                        )
                        addAll(
                            resVoucher.data.filter { it.inbox_type == "PAXELBOX_RENTAL" }.map {
                                val data = JsonObject().apply {
                                    addProperty("created_at", it.created_at ?: "")
                                    addProperty("customerStoreNumber", it.order_number ?: "")
                                    addProperty("id", it.order_detail?.order_id ?: "")
                                    addProperty("is_read", it.is_read ?: true)
                                    addProperty("name", it.order_detail?.box_name ?: "")
                                    addProperty("notification_code", "")
                                    addProperty("inbox_code", it.inbox_code ?: "")
                                    addProperty("status", it.order_detail?.status ?: "")
                                    addProperty("inbox_type", it.inbox_type ?: "")
                                    addProperty("note_id", it.note_id ?: "")
                                    addProperty("note_en", it.note_en ?: "")
                                }

                                data
                            }
                        )
                        addAll(
                            resVoucher.data.filter { it.inbox_type == "RENT_LOCKER_REMINDER" }.map {
                                val data = JsonObject().apply {
                                    addProperty("created_at", it.created_at ?: "")
                                    addProperty("customerStoreNumber", it.order_number ?: "")
                                    addProperty("id", it.rentLockerDetail?.rent_id ?: "")
                                    addProperty("is_read", it.is_read ?: true)
                                    addProperty("name", it.rentLockerDetail?.locker_name ?: "")
                                    addProperty("notification_code", "")
                                    addProperty("inbox_code", it.inbox_code ?: "")
                                    addProperty("status", it.rentLockerDetail?.rent_status ?: "")
                                    addProperty("inbox_type", it.inbox_type ?: "")
                                    // rent_end is added only for reminder and operator taken
                                    // entries. generateListForAdapter turns its presence into an
                                    // end_date field.
                                    addProperty("rent_end", it.rentLockerDetail?.rent_end ?: "")
                                }

                                data
                            }
                        )
                        addAll(
                            resVoucher.data.filter { it.inbox_type == "MULTIPLE_OPEN_REMINDER" }.map {
                                val data = JsonObject().apply {
                                    addProperty("created_at", it.created_at ?: "")
                                    addProperty("customerStoreNumber", it.order_number ?: "")
                                    addProperty("id", it.rentLockerDetail?.rent_id ?: "")
                                    addProperty("is_read", it.is_read ?: true)
                                    addProperty("name", it.rentLockerDetail?.locker_name ?: "")
                                    addProperty("notification_code", "")
                                    addProperty("inbox_code", it.inbox_code ?: "")
                                    addProperty("status", it.rentLockerDetail?.rent_status ?: "")
                                    addProperty("inbox_type", it.inbox_type ?: "")
                                }

                                data
                            }
                        )
                        addAll(
                            resVoucher.data.filter { it.inbox_type == "RENT_LOCKER_OPERATOR_TAKEN" }.map {
                                val data = JsonObject().apply {
                                    addProperty("created_at", it.created_at ?: "")
                                    addProperty("customerStoreNumber", it.order_number ?: "")
                                    addProperty("id", it.rentLockerDetail?.rent_id ?: "")
                                    addProperty("is_read", it.is_read ?: true)
                                    addProperty("name", it.rentLockerDetail?.locker_name ?: "")
                                    addProperty("notification_code", "")
                                    addProperty("inbox_code", it.inbox_code ?: "")
                                    addProperty("status", it.rentLockerDetail?.rent_status ?: "")
                                    addProperty("inbox_type", it.inbox_type ?: "")
                                    addProperty("rent_end", it.rentLockerDetail?.rent_end ?: "")
                                }

                                data
                            }
                        )
                        addAll(
                            resVoucher.data.filter { it.inbox_type == "reward" }.map {
                                // Reward entries go into the locker list with the reward fields
                                // kept. They are shown only through the second rent locker pass,
                                // which checks the view type.
                                val data = JsonObject().apply {
                                    addProperty("created_at", it.created_at ?: "")
                                    addProperty("is_read", it.is_read ?: true)
                                    addProperty("id", it.rentLockerDetail?.rent_id ?: "")
                                    addProperty("notification_code", "")
                                    addProperty("inbox_code", it.inbox_code ?: "")
                                    addProperty("inbox_type", it.inbox_type ?: "")
                                    addProperty("status", it.rentLockerDetail?.rent_status ?: "")
                                    addProperty("bahasaChallengeName", it.reward?.bahasaChallengeName ?: "")
                                    addProperty("challengeName", it.reward?.challengeName ?: "")
                                    addProperty("ruleId", it.reward?.ruleId ?: "")
                                    addProperty("rewardId", it.reward?.rewardId ?: "")
                                }

                                data
                            }
                        )
                    }
                    // Worked case: with 3 entries in lockerBase and 2 appended, the list holds 5
                    // entries, and drop(3) keeps the 2 new objects, which the next load strips by
                    // reference.
                    generalLockerNotifications = rentLockerNotifications.drop(lockerBase.size)

                    dropOffNotifications = listOf()
                    // Drop off entries are rebuilt from scratch. The drop off and periodic types
                    // are deduplicated by inbox_code; DROP_OFF_LOCKER entries are not.
                    dropOffNotifications = dropOffNotifications.toMutableList().apply {
                        addAll(
                            resVoucher.data.filter { it.inbox_type == "PAXELBOX_DROP_OFF" }.distinctBy {
                                it.inbox_code
                            }.map {
                                val data = JsonObject().apply {
                                    addProperty("created_at", it.created_at ?: "")
                                    addProperty("customerStoreNumber", it.order_number ?: "")
                                    addProperty("id", it.order_detail?.order_id ?: "")
                                    addProperty("is_read", it.is_read ?: true)
                                    addProperty("name", it.order_detail?.box_name ?: "")
                                    addProperty("notification_code", "")
                                    addProperty("inbox_code", it.inbox_code ?: "")
                                    addProperty("status", it.order_detail?.status ?: "")
                                    addProperty("inbox_type", it.inbox_type ?: "")
                                    addProperty("note_id", it.note_id ?: "")
                                    addProperty("note_en", it.note_en ?: "")
                                    // Gson's addProperty stores a null value as JsonNull, so
                                    // redirectType and redirectUrl can be JsonNull here. This is
                                    // why the locker pass checks isJsonNull before reading them.
                                    addProperty("redirectType", it.redirectType)
                                    addProperty("redirectUrl", it.redirectUrl)
                                    // The nested detail is serialized to a string, so readers must
                                    // parse it again, as the status step below does. It holds a
                                    // barcode with the take code, and a mouth with the box id,
                                    // name and address, the slot size and the slot number. It also
                                    // holds the order id, status, createTime, and datetimeEnd
                                    // taken from created_at.
                                    addProperty("detail", JsonObject().apply {
                                        add("barcode", JsonObject().apply {
                                            addProperty("qrcodeCustomerTake", it.order_detail?.barcode?.take)
                                        })
                                        add("mouth", JsonObject().apply {
                                            add("box", JsonObject().apply {
                                                addProperty("id", it.order_detail?.barcode?.id)
                                                addProperty("name", it.order_detail?.box_name)
                                                addProperty("address", it.order_detail?.box_address)
                                            })
                                            add("mouthType", JsonObject().apply {
                                                addProperty("name", it.order_detail?.slot_size)
                                            })
                                            addProperty("number", it.order_detail?.slot_number)
                                        })


                                        addProperty("id", it.order_detail?.order_id)
                                        addProperty("status", it.order_detail?.status)
                                        addProperty("customerStoreNumber", "")
                                        addProperty("createTime", it.order_detail?.create_time)
                                        addProperty("datetimeEnd", it.created_at)

                                    }.toString())
                                }


                                data
                            }
                        )

                        addAll(
                            resVoucher.data.filter { it.inbox_type == "PAXELBOX_PERIODIC" }.distinctBy {
                                it.inbox_code
                            }.map {
                                val data = JsonObject().apply {
                                    addProperty("created_at", it.created_at ?: "")
                                    addProperty("customerStoreNumber", it.order_number ?: "")
                                    addProperty("id", it.order_detail?.order_id ?: "")
                                    addProperty("is_read", it.is_read ?: true)
                                    addProperty("name", it.order_detail?.box_name ?: "")
                                    addProperty("notification_code", "")
                                    addProperty("inbox_code", it.inbox_code ?: "")
                                    addProperty("status", it.order_detail?.status ?: "")
                                    addProperty("inbox_type", it.inbox_type ?: "")
                                    addProperty("note_id", it.note_id ?: "")
                                    addProperty("note_en", it.note_en ?: "")
                                    addProperty("redirectType", it.redirectType)
                                    addProperty("redirectUrl", it.redirectUrl)
                                    addProperty("detail", JsonObject().apply {
                                        add("barcode", JsonObject().apply {
                                            addProperty("qrcodeCustomerTake", it.order_detail?.barcode?.take)
                                        })
                                        add("mouth", JsonObject().apply {
                                            add("box", JsonObject().apply {
                                                addProperty("id", it.order_detail?.barcode?.id)
                                                addProperty("name", it.order_detail?.box_name)
                                                addProperty("address", it.order_detail?.box_address)
                                            })
                                            add("mouthType", JsonObject().apply {
                                                addProperty("name", it.order_detail?.slot_size)
                                            })
                                            addProperty("number", it.order_detail?.slot_number)
                                        })


                                        addProperty("id", it.order_detail?.order_id)
                                        addProperty("status", it.order_detail?.status)
                                        addProperty("customerStoreNumber", "")
                                        addProperty("createTime", it.order_detail?.create_time)
                                        addProperty("datetimeEnd", it.created_at)

                                    }.toString())
                                }


                                data
                            }
                        )

                        addAll(
                            resVoucher.data.filter { it.inbox_type == "DROP_OFF_LOCKER" }.map {
                                val data = JsonObject().apply {
                                    addProperty("created_at", it.created_at ?: "")
                                    addProperty("customerStoreNumber", it.order_number ?: "")
                                    addProperty("id", it.order_detail?.order_id ?: "")
                                    addProperty("is_read", it.is_read ?: true)
                                    addProperty("name", it.order_detail?.box_name ?: "")
                                    addProperty("notification_code", "")
                                    addProperty("inbox_code", it.inbox_code ?: "")
                                    addProperty("status", it.order_detail?.status ?: "")
                                    addProperty("inbox_type", it.inbox_type ?: "")
                                    addProperty("detail", JsonObject().apply {
                                        add("barcode", JsonObject().apply {
                                            addProperty("qrcodeCustomerTake", it.order_detail?.barcode?.take)
                                        })
                                        add("mouth", JsonObject().apply {
                                            add("box", JsonObject().apply {
                                                addProperty("id", it.order_detail?.barcode?.id)
                                                addProperty("name", it.order_detail?.box_name)
                                                addProperty("address", it.order_detail?.box_address)
                                            })
                                            add("mouthType", JsonObject().apply {
                                                addProperty("name", it.order_detail?.slot_size)
                                            })
                                            addProperty("number", it.order_detail?.slot_number)
                                        })


                                        addProperty("id", it.order_detail?.order_id)
                                        addProperty("status", it.order_detail?.status)
                                        addProperty("customerStoreNumber", "")
                                        addProperty("createTime", it.order_detail?.create_time)
                                        addProperty("datetimeEnd", it.created_at)

                                    }.toString())
                                }


                                data
                            }
                        )
                    }

                    // Entries whose status is CUSTOMER_TAKEN or OPERATOR_TAKEN act as the source
                    // of the status written into matching details.
                    val filteredData = dropOffNotifications.filter {
                        it.get("status").asString == "CUSTOMER_TAKEN"
                                || it.get("status").asString == "OPERATOR_TAKEN"
                    }

                    // Copy the taken status into the detail of the drop off entry with the same id
                    val newData = dropOffNotifications.map {
                        // Entries with an empty id are skipped. Matching compares JsonElements by
                        // value, and the first taken entry with that id wins, including the entry
                        // itself. For example, id "77" with IN_STORE and id "77" with
                        // CUSTOMER_TAKEN both get detail status CUSTOMER_TAKEN, while each
                        // top-level status stays as it was.
                        if (it.get("id").asString.isNotEmpty()){
                            val data = filteredData.firstOrNull { filter -> filter.get("id") == it.get("id") }
                            if (data != null){
                                val detail = Gson().fromJson(it.get("detail").asString, JsonObject::class.java)
                                detail.add("status", data.get("status"))
                                // The objects are changed in place, so newData holds the same
                                // instances dropOffNotifications already held.
                                it.addProperty("detail", detail.toString())
                            }
                        }

                        it
                    }
                    dropOffNotifications = newData

                }
                is Result.Error -> {
                    // Only this failure is reported; every list the general load would have
                    // rebuilt keeps its previous content.
                    handleGenericError(resVoucher.exception, userRepository, settingRepository)
                }
                else -> {}
            }




            // Runs even when every request failed, so the view is republished from whatever lists
            // remain.
            filterShipment(byViewType)

            if (shouldShowShimmer){
                shimmerEvent.value = false
            } else {
                isLoading.value = false
            }
        }
    }

    /**
     * Call this before setNetCoreInbox when replacing the messages, because that method only
     * appends.
     */
    fun clearNetCoreInbox(){
        listNetCoreInbox.clear()
    }

    /**
     * Converts each Smartech message into an inbox entry and appends it. Nothing is published
     * until the next filterShipment.
     */
    fun setNetCoreInbox(netCoreInbox: List<SMTInboxMessageData>){
        listNetCoreInbox.addAll(netCoreInbox.map {
            var smtPayload = it.smtCustomPayload
            try {
                val gson = Gson()
                // The custom payload round trip goes through a Map, so Gson turns numbers into
                // doubles; a value of 5 comes back as 5.0. If parsing fails, the exception is
                // printed and the original text is kept without the is_from_netcore flag.
                val dataInbox = gson.fromJson<HashMap<String, Any>>(smtPayload, object : TypeToken<HashMap<String, Any>>() {}.type)
                dataInbox["is_from_netcore"] = true
                smtPayload = gson.toJson(dataInbox)
            } catch (e: java.lang.Exception) {
                println("TAG VIEWMODEL ERROR $e")
                e.printStackTrace()
            }

            // The whole message is serialized as the entry's base, and the display fields are
            // added on top of it.
            val data = Gson().toJsonTree(it).asJsonObject
            val status = it.smtPayload.status
            // Only "viewed" and "clicked" count as read; any other status leaves the entry unread.
            val isRead = status == "viewed" || status == "clicked"
            data.addProperty("type", "netcore_notification")
            data.addProperty("netcore_type", it.smtPayload.type)
            data.addProperty("title", it.smtPayload.title)
            // desc falls back to the body only when subTitle is empty.
            data.addProperty("desc", it.smtPayload.subTitle.ifEmpty {
                it.smtPayload.body
            })
            data.addProperty("is_netCore", true)
            data.addProperty("deep_link_uri", it.smtPayload.deeplink)
            data.addProperty("deep_link_custom_data", smtPayload)
            data.addProperty("branch_force_new", false)
            data.addProperty("date", it.smtPayload.publishedDate)
            data.addProperty("is_read", isRead)
            // The full message JSON is kept so that clearNotifications can rebuild the
            // SMTInboxMessageData and dismiss it.
            data.addProperty("netCore_payload", Gson().toJson(it))
            data.addProperty("main_deeplink", it.smtPayload.deeplink)
            data
        })
    }

    /**
     * Dismisses every Smartech message, clears the three sources and reloads. At most one error is
     * shown: each later failure is reported only if no earlier one was and its source still had
     * content.
     */
    fun clearNotifications(netCoreInbox: SmartechAppInbox){
        viewModelScope.launch {
            isLoading.value = true
            // A message that fails to parse or dismiss is skipped silently. The local list is
            // cleared regardless, so the message leaves the inbox until setNetCoreInbox supplies
            // it again.
            listNetCoreInbox.forEach {
                try {
                    val payload = Gson().fromJson(it.getString("netCore_payload"), SMTInboxMessageData::class.java)
                    netCoreInbox.markMessageAsDismissed(payload)
                } catch (e: Exception){ }
            }
            clearNetCoreInbox()


            // All three clear calls start before any is awaited. They are then checked in reverse,
            // general first, so a general failure takes priority under the one-error rule.
            val one = async { shipmentRepository.clearShipmentNotifications() }
            val two = async { lockerRepository.clearRentLockerNotifications() }
            val three = async { shipmentRepository.clearGeneralInboxNotifications() }

            val respThree = three.await()

            // Only one error is reported; later failures are skipped once it is set
            var isError = false

            // A successful general clear empties only voucherNotifications. General-origin
            // shipment entries and general locker entries stay until their own clears or the
            // reload replace them.
            if(respThree is Result.Success){
                voucherNotifications = listOf()
            } else if(respThree is Result.Error){
                isError = true
                // A failure with no general content left is not shown. For example, no vouchers
                // and no general shipments set isError back to false.
                if (voucherNotifications.isEmpty() && shipmentNotifications.none { it.origin == "general" }){
                    isError = false
                }

                if (isError){
                    handleGenericError(respThree.exception, userRepository, settingRepository)
                }
            }


            val respTwo = two.await()

            // Success empties both locker lists. A failure is shown only when one of them still
            // had entries and nothing has been reported yet.
            if(respTwo.status == ResourceState.SUCCESS){
                rentLockerNotifications = listOf()
                dropOffNotifications = listOf()
            } else {
                if (!((rentLockerNotifications.isEmpty()) && (dropOffNotifications.isEmpty())) && !isError){
                    handleGenericError(respTwo.error, userRepository, settingRepository)
                    isError = true
                }
            }


            val respOne = one.await()
            if(respOne.status == ResourceState.SUCCESS){
                shipmentNotifications = listOf()
            } else {
                // The shipment failure is shown only when a shipment-origin entry exists and no
                // earlier error was reported.
                if (shipmentNotifications.any { it.origin == "shipment" } && !isError){
                    val error = respOne.error
                    // A 400 response shows the "error_clear_notification" content text in the
                    // user's language, falling back to the error's own message when that text is
                    // missing. Other codes go through handleGenericError.
                    if (error?.code == 400){

                        // The content text is read on Dispatchers.IO, and the error is then set on
                        // onError directly instead of going through handleGenericError.
                        val text = withContext(Dispatchers.IO){
                            settingRepository.getContentText().firstOrNull { it.name == "error_clear_notification" }
                        }

                        // Only "id" selects the Bahasa text; any other or missing language uses
                        // the English one.
                        val language = userRepository.getUser()?.language ?: "en"
                        onError.value = if (language == "id"){
                            AppError(
                                ErrorType.OTHER,
                                text?.descriptionBahasa ?: (respOne.error.let {
                                    it?.codeMessageBahasa
                                })
                            )
                        } else {
                            AppError(
                                ErrorType.OTHER,
                                text?.description ?: (respOne.error.let {
                                    it?.codeMessage
                                })
                            )
                        }



                    } else {
                        handleGenericError(respOne.error, userRepository, settingRepository)
                    }
                }
            }

            // The reload runs whether or not the clears succeeded and uses the last view type.
            // Before any getNotifications call, that view type is "", which filterShipment treats
            // as the full list.
            isLoading.value = false
            getNotifications(viewType)
        }
    }

    /**
     * Delegates to InboxViewModelReadNotification, which is constructed with the entry, this
     * ViewModel and the view type, and is invoked at once inside viewModelScope.
     */
    fun readNotification(data: JsonObject, byViewType: String){
        viewModelScope.launch {
            InboxViewModelReadNotification(data, this@InboxViewModel, byViewType)()
        }

    }

    /**
     * Fetches shipment detail by shipment_code, falling back to order_number and then to "". The
     * response is matched to currentData only after it arrives, so it patches whatever list is
     * current at that moment.
     */
    fun getDetailShipment(data: ShipmentNotification?, shipmentCode: String = ""){
        viewModelScope.launch {
            when (val response = shipmentRepository.getShipmentDetails(data?.shipment_code ?: data?.order_number ?: "")) {
                is Result.Success -> {
                    response.data.also {
                        it.notificationCode = data?.notification_code
                        it.inboxCode = data?.inbox_code
                        it.isRate = data?.is_rate
                        // Only "en" picks the English label; any other language, or no user, picks
                        // label.indo.
                        it.rate?.labelDisplay = if ("en" == userRepository.getUser()?.language) {
                            it.rate?.label?.en
                        }  else it.rate?.label?.indo
                    }

                    // The row is found by comparing its id with the response's shipmentCode, not
                    // with the code that was requested. If no row matches, the list is left
                    // untouched.
                    val index = currentData.indexOfFirst { it.get("id").asString == response.data.shipmentCode }
                    if (index >= 0){
                        currentData[index].addProperty("detail", Gson().toJson(response.data))
                        changeData(index, currentData[index])
                    }

                    if (shipmentCode.isNotEmpty()){
                        observableShipmentClick.value = response.data
                    }


                }
                is Result.Error -> {
                    // On failure the row is collapsed by the requested shipment_code, so the view
                    // does not stay expanded without detail.
                    val index = currentData.indexOfFirst { it.getString("id") == data?.shipment_code }
                    if (index >= 0){
                        currentData[index].addProperty("expanded", false)
                        changeData(index, currentData[index])
                    }
                    handleGenericError(response.exception, userRepository, settingRepository)
                }
                else -> {}
            }
        }
    }

    /**
     * Stores rent locker detail as a JSON string in the matching row's detail. Success matches on
     * the id inside the result; failure matches on byOrderId and collapses that row.
     */
    fun getDetailRentLocker(byOrderId: String){
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO){
                lockerRepository.getDetailRentLocker(byOrderId)
            }

            when(result){
                is Result.Success -> {
                    val index = currentData.indexOfFirst { it.get("id").asString == result.data.getString("id") }
                    if (index >= 0){
                        currentData[index].addProperty("detail", Gson().toJson(result.data))
                        changeData(index, currentData[index])
                    }

                }
                is Result.Error -> {
                    val index = currentData.indexOfFirst { it.get("id").asString == byOrderId }
                    if (index >= 0){
                        currentData[index].addProperty("expanded", false)
                        changeData(index, currentData[index])
                    }
                    handleGenericError(result.exception, userRepository, settingRepository)
                }
                else -> {}
            }
        }
    }

    /**
     * Makes the same request as getDetailRentLocker, with two outcomes. With toDetail, the result
     * goes to toRentLockerDetail and the list is not touched; otherwise the result is stored on
     * the row whose id equals byOrderId. A failure here does not collapse the row.
     */
    fun getOrderDetail(byOrderId: String, toDetail: Boolean = false){
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO){
                lockerRepository.getDetailRentLocker(byOrderId)
            }

            when(result){
                is Result.Success -> {
                    if (toDetail){
                        toRentLockerDetail.value = result.data
                    } else {
                        val index = currentData.indexOfFirst { it.get("id").asString == byOrderId }
                        if (index >= 0){
                            currentData[index].addProperty("detail", Gson().toJson(result.data))
                            changeData(index, currentData[index])
                        }
                    }
                }
                is Result.Error -> {
                    handleGenericError(result.exception, userRepository, settingRepository)
                }
                else -> {}
            }
        }
    }

    /**
     * Picks the sources for each view type and replaces currentData. "locker" passes "" as the
     * view type, so it adds no reward rows, and "promonews" passes no locker list, so it shows
     * vouchers only. Reward rows therefore appear only through the fallback branch with view type
     * "all", and the fallback keeps every shipment.
     */
    fun filterShipment(byViewType: String){
        currentData = when(byViewType){
            "shipment" -> {
                generateListForAdapter(shipmentNotifications, listOf(), listOf(), byViewType)
            }
            "locker" -> {
                generateListForAdapter(listOf(), rentLockerNotifications + dropOffNotifications, listOf(), "")
            }
            "promonews" -> {
                generateListForAdapter(listOf(), listOf(), voucherNotifications, byViewType)
            }
            "paxelmarket" -> {
                generateListForAdapter(shipmentNotifications,  listOf(), listOf(), byViewType)
            }
            "paxelbig" -> {
                generateListForAdapter(shipmentNotifications,  listOf(), listOf(), byViewType)
            }
            "instant" -> {
                generateListForAdapter(shipmentNotifications,  listOf(), listOf(), byViewType)
            }
            else -> {
                generateListForAdapter(shipmentNotifications, rentLockerNotifications + dropOffNotifications, voucherNotifications, byViewType)
            }
        }

        // Appended after the sort inside generateListForAdapter, so Smartech entries are never
        // ordered by date together with the rest.
        currentData.addAll(listNetCoreInbox)
        // Publishes the same mutable instance that currentData holds, so in-place edits to it also
        // change the value observers already hold.
        observableNotifications.value = currentData
    }


    /**
     * Builds adapter rows from the three sources in the shared JsonObject shape and returns them
     * in one list. Titles and descriptions are often R.string ids stored as numbers, while
     * note-based and content-text rows hold plain text.
     */
    private fun generateListForAdapter(
        fromShipments: List<ShipmentNotification>,
        fromRentLockers: List<JsonObject>,
        fromPromoNews: List<JsonObject>,
        viewType: String
    ): MutableList<JsonObject> {
        val filterList = mutableListOf<JsonObject?>()
        if (fromShipments.isNotEmpty()){
            filterList.addAll(fromShipments.filter {
                // The view type filters: "shipment" keeps entries with a null or empty inbox_type;
                // "paxelmarket", "paxelbig" and "instant" keep PAXEL_MARKET, PAXEL_XL and
                // INSTANT_GOSEND; any other value keeps every entry.
                if (viewType == "shipment")
                    it.inbox_type.isNullOrEmpty()
                else {
                    if (viewType == "paxelmarket"){
                        it.inbox_type.equals("PAXEL_MARKET")
                    }else{
                        if (viewType == "paxelbig"){
                            it.inbox_type.equals("PAXEL_XL")
                        }else{
                            if (viewType == "instant"){
                                it.inbox_type.equals("INSTANT_GOSEND")
                            }else{
                                true
                            }
                        }
                    }
                }
            }.map {
                JsonObject().apply {
                    addProperty("id", it.shipment_code ?: "")
                    addProperty("notification_code", it.notification_code ?: "")
                    addProperty("inbox_code", it.inbox_code ?: "")
                    addProperty("inbox_type", it.inbox_type ?: "")
                    addProperty("is_read", it.is_read ?: true)
                    // Entries of type "destroy" use the disposed texts and put the current user's
                    // full name in member_name.
                    if (it.type == "destroy"){
                        addProperty("type", it.type)
                        // addProperty with an Int stores the resource id number, not resolved
                        // text.
                        addProperty("title", R.string.inbox_disposed_title)
                        addProperty("desc", R.string.inbox_disposed_desc)
                        addProperty("member_name", userRepository.getUser()?.fullName())
                    } else {
                        if (it.inbox_type == "SHIPMENT_EXCEPTION_HANDLING"){
                            val language = userRepository.getUser()?.language ?: "en"
                            addProperty("type", "shipment")
                            addProperty("title", R.string.inbox_shipment_exeption_handling_title)
                            if (language == "id"){
                                addProperty("desc", it.note_id)
                            } else{
                                addProperty("desc", it.note_en)
                            }
                            addProperty("member_name", it.external_member_name)
                        } else {
                            val language = userRepository.getUser()?.language ?: "en"
                            addProperty("type", "shipment")
                            // A webview redirect uses the note in the user's language as its
                            // title, with an empty description; all other rows use the fixed
                            // shipment texts.
                            if (it.redirectType == "webview"){
                                if (language == "id"){
                                    addProperty("title", it.note_id)
                                } else{
                                    addProperty("title", it.note_en)
                                }
                                addProperty("desc", "")
                            } else {
                                addProperty("title", R.string.inbox_shipment_title)
                                addProperty("desc", R.string.inbox_shipment_desc)
                            }
                            addProperty("member_name", it.external_member_name)
                            addProperty("redirectType", it.redirectType)
                            addProperty("redirectUrl", it.redirectUrl)
                        }
                    }
                    addProperty("date", it.created_at ?: "")

                    // The entry opened from a notification is expanded and its detail loaded
                    if ((it.shipment_code == awb || it.order_number == awb) && it.inbox_type != "SHIPMENT_EXCEPTION_HANDLING" && it.inbox_type != "VOUCHER" && it.redirectType == ""){
                        addProperty("expanded", true)
                        // This launches while the list is still being built; its result patches
                        // currentData only after the response arrives.
                        getDetailShipment(it)
                        // Reset after the first match, so when two rows match, only the first is
                        // expanded and fetched. The match requires redirectType to be exactly "",
                        // so a null redirectType never matches.
                        awb = ""
                    } else {
                        // Exception handling and VOUCHER rows get no expanded key at all.
                        if (it.inbox_type != "SHIPMENT_EXCEPTION_HANDLING" && it.inbox_type != "VOUCHER"){
                            addProperty("expanded", false)
                        }

                    }
                }
            })
        }

        if (fromRentLockers.isNotEmpty()){
            filterList.addAll(fromRentLockers.map {
                // A missing inbox_type becomes "", which falls to the final branch with the
                // IN_STORE check.
                val inboxType = if (it.has("inbox_type")) it.get("inbox_type").asString else ""
                // Rewards are mapped to null here and removed by filterNotNull. They are built by
                // the later pass.
                if (inboxType != "reward"){
                    JsonObject().apply {
                        add("id", it.get("id"))
                        add("notification_code", it.get("notification_code"))
                        addProperty("inbox_code", if (it.has("inbox_code")) it.get("inbox_code").asString else "")
                        addProperty("inbox_type", inboxType)
                        // The order number is exposed under "code" here, taken from
                        // customerStoreNumber.
                        add("code", it.get("customerStoreNumber"))
                        addProperty("name", if (it.has("name")) it.get("name").asString else "")
                        add("is_read", it.get("is_read"))
                        add("status", it.get("status"))
                        addProperty("type", "locker")


                        if (inboxType == "RENT_LOCKER_OVERDUE"){
                            addProperty("expanded", false)
                            addProperty("title", R.string.inbox_rent_locker_overdue_title)
                            addProperty("desc", R.string.inbox_rent_locker_desc)
                        } else if (inboxType == "RENT_LOCKER_REMINDER"){
                            addProperty("title", R.string.inbox_rent_locker_end_soon_title)
                            addProperty("desc", R.string.inbox_rent_locker_end_soon_desc)
                        }else if (inboxType == "MULTIPLE_OPEN_REMINDER"){
                            val language = userRepository.getUser()?.language ?: "en"
                            // This is null until the content text has loaded, which leaves both
                            // the title and the description null.
                            val title = getContentText()?.firstOrNull { content -> content.name == "reminder_multiple_open_paxelbox_collapse" }

                            val textDesc = if (language == "id"){
                                title?.descriptionBahasa
                            } else {
                                title?.description
                            }

                            // The content text holds title and description separated by "[enter]"
                            val desc = textDesc?.split("[enter]")?.get(0)?.replace(" {{order_number}}", " ${it.getString("customerStoreNumber")}")
                            val desc2 = textDesc?.split("[enter]")?.get(1)

                            addProperty("expanded", false)
                            addProperty("title", desc)
                            addProperty("desc", desc2)
                        } else if (inboxType == "RENT_LOCKER_OPERATOR_TAKEN"){
                            addProperty("title", R.string.inbox_rent_locker_operator_taken_title)
                            addProperty("desc", R.string.inbox_rent_locker_operator_taken_desc)
                        } else if (inboxType == "DROP_OFF_LOCKER") {
                            // An operator taken drop off gets no expanded key in this branch and
                            // no detail; every other status carries the stored detail string.
                            if (it.get("status").asString == "OPERATOR_TAKEN"){
                                addProperty("title", R.string.inbox_rent_locker_operator_taken_title)
                                addProperty("desc", R.string.inbox_rent_locker_operator_taken_desc)
                            } else {
                                addProperty("expanded", false)
                                addProperty("title", R.string.inbox_rent_locker_stored_title)
                                addProperty("desc", R.string.inbox_rent_locker_stored_desc)

                                add("detail", it.get("detail"))
                            }
                        } else if(inboxType == "PAXELBOX_DROP_OFF" || inboxType == "PAXELBOX_RENTAL" || inboxType == "PAXELBOX_PERIODIC"){
                            val language = userRepository.getUser()?.language ?: "en"
                            // Only "en" picks note_en here; every other language picks note_id.
                            addProperty("title", if (language == "en") it.get("note_en").asString else it.get("note_id").asString)
                            addProperty("desc", "")

                            // The redirect fields are copied only for webview, and a JsonNull
                            // redirectType from the general load is skipped.
                            if(it.has("redirectType") && !it.get("redirectType").isJsonNull){
                                if (it.get("redirectType").asString == "webview"){
                                    addProperty("redirectType", it.get("redirectType").asString)
                                    addProperty("redirectUrl", it.get("redirectUrl").asString)
                                }
                            }

                        } else {
                            if (it.get("status").asString == "IN_STORE"){
                                addProperty("expanded", false)
                                addProperty("title", R.string.inbox_rent_locker_stored_title)
                                addProperty("desc", R.string.inbox_rent_locker_stored_desc)
                            } else {
                                addProperty("expanded", false)
                                addProperty("title", R.string.inbox_rent_locker_title)
                                addProperty("desc", R.string.inbox_rent_locker_desc)
                            }
                        }

                        // An unparseable created_at falls back to the current time, so such a row
                        // sorts by the moment the list was built.
                        addProperty("date", DateUtils().dateToString(it.get("created_at").asString.toDateTime(true) ?: Date(), DateUtils().TIMESTAMPFORMAT))
                        if (it.has("rent_end")){
                            addProperty("end_date", DateUtils().dateToString(it.get("rent_end").asString.toDateTime(true) ?: Date(), DateUtils().TIMESTAMPFORMAT))
                        }

                        // A MULTIPLE_OPEN_REMINDER whose order number matches awb opens expanded
                        // and loads its order detail into the list. awb is cleared so this happens
                        // only once.
                        if (inboxType == "MULTIPLE_OPEN_REMINDER" && it.getString("customerStoreNumber") == awb){
                            addProperty("expanded", true)
                            getOrderDetail(it.getString("id"))
                            awb = ""
                        } else {
                            // This overwrites any expanded value set above. PAXELBOX_RENTAL rows
                            // get no expanded key at all.
                            if (inboxType != "PAXELBOX_RENTAL"){
                                addProperty("expanded", false)
                            }
                        }
                    }
                } else null

            }.filterNotNull())
        }

        // Only VOUCHER entries become rows here; every other type maps to null and is dropped.
        if (fromPromoNews.isNotEmpty()){
            filterList.addAll(
                fromPromoNews.map {
                    val inboxType = if (it.has("inbox_type")) it.get("inbox_type").asString else ""
                    if (inboxType == "VOUCHER"){
                        JsonObject().apply {

                            val language = userRepository.getUser()?.language ?: "en"
                            addProperty("title", if (language == "en") it.get("note_en").asString else it.get("note_id").asString)
                            addProperty("id", it.get("id").asString)
                            addProperty("type", "shipment")
                            addProperty("desc", "")
                            addProperty("member_name", it.get("external_member_name").asString)

                            addProperty("date", it.get("created_at").asString)
                            add("is_read", it.get("is_read"))
                            addProperty("inbox_code", it.get("inbox_code").asString)


                        }
                    } else null

                }.filterNotNull()
            )
        }

        if (fromRentLockers.isNotEmpty()){
            filterList.addAll(fromRentLockers.map {
                println("itttt reward $it")
                val inboxType = if (it.has("inbox_type")) it.get("inbox_type").asString else ""
                // Reward rows are built only for the view types "promonews" and "all".
                if (inboxType == "reward" && (viewType == "promonews" || viewType == "all")){
                    JsonObject().apply {

                        add("id", it.get("id"))
                        add("notification_code", it.get("notification_code"))
                        addProperty("inbox_code", if (it.has("inbox_code")) it.get("inbox_code").asString else "")
                        addProperty("inbox_type", inboxType)
                        add("code", it.get("customerStoreNumber"))
                        addProperty("name", if (it.has("name")) it.get("name").asString else "")
                        add("is_read", it.get("is_read"))
                        add("status", it.get("status"))
                        addProperty("type", "reward")
                        addProperty("rewardId", it.get("rewardId").asString)


                        addProperty("date", DateUtils().dateToString(it.get("created_at").asString.toDateTime(true) ?: Date(), DateUtils().TIMESTAMPFORMAT))

                        // Without challengeName, the reward row gets no title and no description.
                        if (it.has("challengeName")) {
                            val language = userRepository.getUser()?.language ?: "en"
                            addProperty("title", if (language == "en") it.get("challengeName").asString else it.get("bahasaChallengeName").asString)
                            addProperty("desc", R.string.reward_desc)
                        }

                    }
                } else null

            }.filterNotNull())

        }


        // The descending sort compares the date strings as text, not as parsed times. Shipment
        // dates use TIMESTAMPSHIPMENTLOGFORMAT, while locker and reward dates use TIMESTAMPFORMAT,
        // so their order against each other follows the text.
        return filterList.sortedByDescending { it?.get("date")?.asString }.filterNotNull().toMutableList()
    }

    /**
     * position must index currentData. The detail loaders get it from indexOfFirst and check that
     * it is not negative before calling this.
     */
    fun changeData(position: Int, data: JsonObject){
        currentData[position] = data
        observableNotifications.value = currentData
    }

    /**
     * Loads reward detail on Dispatchers.IO and emits it once through observableDetailReward;
     * failures go through handleGenericError.
     */
    fun getDetailReward(rewardId: String){
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO){
                userRepository.getDetailReward(rewardId)
            }

            when(result){
                is Result.Success -> {
                    observableDetailReward.value = result.data
                }
                is Result.Error -> {
                    handleGenericError(result.exception, userRepository, settingRepository)
                }
                else -> {}
            }
        }
    }

    /**
     * Loads the content text on Dispatchers.IO. A list built before this completes has no text for
     * its MULTIPLE_OPEN_REMINDER rows.
     */
    fun getStringContentText(){
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO){
                settingRepository.getContentText()
            }

            setContentText(result)
        }
    }

    /**
     * Releases the locker by id on Dispatchers.IO. Success fires userConfirmPikcup and failure
     * goes through handleGenericError; the inbox list is not reloaded here.
     */
    fun releaseLocker(id: String){
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO){
                lockerRepository.releaseLocker(id)
            }

            when(result){
                is Result.Success -> {
                    userConfirmPikcup.call()
                }
                is Result.Error -> {
                    handleGenericError(result.exception, userRepository, settingRepository)
                }
                else -> {}
            }
        }
    }
}
