/*
 * Lists the user's ongoing transactions (shipments, locker rentals, marketplace orders and
 * digital-product purchases) inside MainActivity, filtered by a category shown as the toolbar
 * title. ShipmentsViewModel does the fetching. The fragment registers observers on its LiveData in
 * onActivityCreated and turns each emission into adapter updates, dialogs, analytics events or
 * navigation to detail, history, waiting-payment and browser screens. The toolbar title text is
 * the shared state: selectedType maps it to a query key on resume, on swipe refresh, on a
 * notification and after a locker timeout. selectionSetup must run before any of these because it
 * fills selectionArr. Row taps reach the adapter listener, which routes by transaction type and
 * status into view-model calls whose results come back through those observers.
 */
package com.ixvadex.main.shipment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.common.Language
import com.ixvadex.data.model.locker.DataPaymentTemporary
import com.ixvadex.data.model.market.MarketOrderShipping
import com.ixvadex.data.model.ppob.DetailTransactionPpob
import com.ixvadex.data.model.ppob.DigitalProduct
import com.ixvadex.data.model.shipment.ShipmentPending
import com.ixvadex.data.model.transaction.Transactions
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.dialog.SelectionDialog
import com.ixvadex.extension.addTimerPayment
import com.ixvadex.extension.getInt
import com.ixvadex.extension.getString
import com.ixvadex.extension.lockerSizeTransform
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.main.MainActivity
import com.ixvadex.main.R.id as ViewId
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.pages.waitingPayment.WaitingPaymentActivity
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.WhatsAppUtils
import com.ixvadex.utils.YMChatUtils
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.HashMap
import com.ixvadex.R

/**
 * onActivityCreated casts the host to MainActivity and uses its listener slot and its
 * pending-payment methods, so this fragment can only be hosted there.
 */
class ShipmentFragment : BaseFragment() {
    private var parentActivity: MainActivity? = null
    /**
     * Koin provides this lazily, scoped to the fragment, so the same view model survives view
     * recreation while the fragment lives.
     */
    internal val viewModel: ShipmentsViewModel by viewModel()
    /**
     * Assigned in onActivityCreated before any observer that touches it is registered. Reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: ShipmentAdapter
    /**
     * Empty until selectionSetup loads the string array. selectionSetup and selectedType index it
     * from 0 to 6, so the resource needs at least seven entries.
     */
    var selectionArr = arrayOf<String>()
    /**
     * Holds the category requested through newInstance and is read only by selectionSetup to
     * choose the initial toolbar title.
     */
    private var filter: String = ""
    var resultShipments = MutableLiveData<List<JsonObject>>()
    /**
     * Kept as a field so onDestroyView can clear the activity's listener only when it is still
     * this exact object.
     */
    private var notifListener: MainActivity.ActivityListener? = null

    companion object {
        private const val FILTER = "filter"

        /**
         * The default empty filter, like any unknown value, falls to the else branch of
         * selectionSetup and shows selectionArr[0].
         */
        fun newInstance(withFilter: String = ""): ShipmentFragment {
            val fragment = ShipmentFragment()
            val args = Bundle()
            args.putString(FILTER, withFilter)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "all" default applies only when the key is absent. newInstance always writes the
        // key, so an empty string is also possible, and both end at index 0.
        arguments?.let { bundle ->
            filter = bundle.getString(FILTER, "all")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Uses the module's own R for the layout and view ids. The imported com.ixvadex.R supplies
        // strings and arrays.
        return inflater.inflate(com.ixvadex.main.R.layout.fragment_shipment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let {
            Analytics.recordSubScreenView(it, "Transactions Screen", ShipmentFragment::class.java.simpleName)
        }
        // Throws ClassCastException if another activity hosts the fragment, which is why the host
        // is treated as MainActivity everywhere below.
        parentActivity = activity as MainActivity
        // On a notification from the activity, the list reloads for whatever category the toolbar
        // currently shows.
        notifListener = object : MainActivity.ActivityListener {
            override fun onNotifReceived(action: String) {
                viewModel.getOngoingShipments(selectedType(requireView().findViewById<TextView>(ViewId.toolbarTitle).text.toString()))
            }
        }
        parentActivity?.listener = notifListener

        // Must run before the listener, refresh and onResume paths call selectedType, since those
        // read selectionArr.
        selectionSetup()

        viewModel.documentsetup()
        requireView().findViewById<TextView>(ViewId.completeRightBtn).setOnClickListener {
            // The result does not return here. It arrives through openShipmentHistoryEvent, whose
            // observer below opens the history screen.
            viewModel.showHistoryShipments()
        }
        // Starts with an empty list. Rows appear once observableShipments emits.
        this.adapter = ShipmentAdapter.getInstance(listOf<Transactions>())
        adapter.listener = (object : ShipmentAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: Transactions) {
                // Routes by type: "locker", "c2b" and "ppob" each have a branch, and every other
                // type is treated as a shipment.
                when (data.type) {
                    "locker" -> {
                        // LiveData hands an active observer its latest value, so lockerNavigate
                        // runs with the current awaiting-payment list as soon as it is available.
                        viewModel.dataPaymentTemporary.observe(viewLifecycleOwner) { awaitingPayment ->
                            lockerNavigate(awaitingPayment, data)
                        }
                    }
                    "c2b" -> {
                        // A marketplace order with an empty name does nothing on tap.
                        if (data.name.isNotEmpty()) {
                            viewModel.getDetailOrder(data.transactionCode, data.type)
                        }

                    }
                    "ppob" -> {
                        when {
                            // Failed or expired purchases need no fetch. The detail is built from
                            // the cached allPpobList entry with the same transaction code.
                            // Statuses are upper-cased first, so "failed" matches too.
                            data.status.toUpperCase() == "FAILED" || data.status.toUpperCase() == "EXPIRED" -> {
                                val ppobList = viewModel.allPpobList.firstOrNull {
                                    it.transactionCode == data.transactionCode
                                }
                                // Each missing field falls back to 0 or "". If no cached entry
                                // matched, the screen gets an all-default detail. Product name and
                                // description repeat the same text for both languages, and
                                // adminFee is passed through as it is.
                                val detailPpob = DetailTransactionPpob(adjustmentAmount = ppobList?.adjustmentAmount
                                        ?: 0,
                                        adjustmentAs = ppobList?.adjustmentAs ?: "",
                                        adjustmentType = ppobList?.adjustmentType ?: "",
                                        amount = ppobList?.amount ?: 0, baseRate = ppobList?.baseRate
                                        ?: 0, customerId = ppobList?.customerId ?: "",
                                        invoiceNumber = ppobList?.invoiceNumber ?: "",
                                        productDesc = Language(ppobList?.productDesc ?: "", ppobList?.productDesc ?: ""),
                                        productName = Language(ppobList?.productName ?: "", ppobList?.productName
                                                ?: ""), productType = ppobList?.productType
                                        ?: "", publishRate = ppobList?.publishRate ?: 0, specialRate = ppobList?.specialRate
                                        ?: 0, status = ppobList?.status ?: "",
                                        transactionCode = ppobList?.transactionCode ?: "",
                                        updatedAt = ppobList?.updatedAt ?: "",
                                        paymentMethod = ppobList?.paymentMethod ?: "",
                                        billType = ppobList?.billType ?: "",
                                        brandName = ppobList?.brand ?: "",
                                        adminFee = ppobList?.adminFee)
                                // The target activity is loaded by name at runtime. Renaming it is
                                // not caught at compile time and makes Class.forName throw
                                // ClassNotFoundException here.
                                val intent = Intent(parentActivity,
                                        Class.forName("com.ixvadex.ppob.transactions.TransactionDetailPpobActivity"))
                                intent.putExtra("detailPpob", detailPpob as Parcelable)
                                parentActivity?.navigateTo(intent)
                            }
                            // This check is exact and case-sensitive, unlike the upper-cased
                            // checks around it. It asks the view model to look up the waiting
                            // payment and then leaves onItemClicked.
                            data.status == "PENPAY" -> {
                                viewModel.findWaitingPayment(data.transactionCode)
                                return
                            }
                            // Fetches the live detail. The result opens the detail screen through
                            // the openTransactioDetailPpob observer. Any other status does
                            // nothing.
                            data.status.toUpperCase() == "IN_PROGRESS" -> {
                                viewModel.getTransactionDetailPpob(data.transactionCode)
                            }
                        }
                    }
                    else -> {
                        // Matches the exact text "Failed". The failure reason shown is the row's
                        // draft text, or empty when draft is null.
                        if (data.status == "Failed") {

                            var reason = data.draft ?: ""

                            // deadlock failures show the localized text from the content settings
                            if (reason.toLowerCase().contains("deadlock")) {
                                val cLang = viewModel.getLanguage()
                                val content = viewModel.contentText?.find { it.value == "deadlock_payment" }

                                // Language "en" selects the English description and any other
                                // language selects the Bahasa one. A missing "deadlock_payment"
                                // entry leaves an empty reason.
                                reason =
                                        if (cLang == "en") content?.description
                                                ?: "" else content?.descriptionBahasa ?: ""
                            }


                            this@ShipmentFragment.showPromptDialog(getString(R.string.shipment_failed_title_prompt), reason, getString(R.string.ok), "", DismissAlertCallback())
                        } else if (data.status == "PENPAY") {
                            viewModel.findWaitingPayment(data.transactionCode)
                        } else if (!data.isDummy && data.status != "PENREF") {
                            viewModel.getDetailShipment(data.id, data.type)
                        }
                    }
                }
            }

            // Locker and plain shipment rows open the chatbot when it is enabled and otherwise
            // send a prefilled WhatsApp message. Marketplace orders always use WhatsApp.
            override fun onWhatsappEnqClicked(position: Int, data: Transactions) {
                if (data.type == "locker") {
                    if (viewModel.enableChatBot) {
                        YMChatUtils(requireContext()).openChat(data.serviceType, data.customerStoreNumber)
                    } else {
                        WhatsAppUtils(requireContext()).send(getString(R.string.complaint_paxelbox) + " ${data.customerStoreNumber}")
                    }
                } else if (data.type == "c2b") {
                    // Only the first shipping entry's awb decides which message is sent. When an
                    // awb exists, the message quotes the transaction id, not the awb. Otherwise it
                    // quotes the shop order id.
                    data.marketShipping?.firstOrNull()?.awb?.let {
                        WhatsAppUtils(requireContext()).send(getString(R.string.whatsapp_enquiry_shipments) + " ${data.id}")
                    } ?: run {
                        WhatsAppUtils(requireContext()).send(getString(R.string.whatsapp_enquiry_orders) + " ${data.shopOrderId}")
                    }
                } else {
                    if (viewModel.enableChatBot) {
                        YMChatUtils(requireContext()).openChat(data.serviceType, data.id)
                    } else WhatsAppUtils(requireContext()).send(getString(R.string.whatsapp_enquiry_shipments) + " ${data.id}")
                }
            }

            // Called when a row's payment countdown runs out. The lookup is flagged as a timeout.
            override fun onTimeoutShipmentPayment(data: Transactions) {
                viewModel.findWaitingPayment(data.transactionCode, isTimeout = true)
            }

            override fun onItemClickedShipmentMarket(position: Int, data: Transactions, shipment: MarketOrderShipping) {
                // A marketplace shipment without an awb ignores the tap. With one, the order
                // detail is fetched for that awb.
                shipment.awb?.let {
                    viewModel.getDetailOrder(data.transactionCode, data.type, it)
                }
            }

            override fun onWhatsappEnqClickedMarket(position: Int, item: Transactions, shipment: MarketOrderShipping) {

                shipment.awb?.let {
                    // The enquiry quotes the shipment's awb when present and falls back to the
                    // order's id.
                    WhatsAppUtils(requireContext()).send(getString(R.string.whatsapp_enquiry_shipments) + " ${shipment.awb}")
                } ?: run {
                    WhatsAppUtils(requireContext()).send(getString(R.string.whatsapp_enquiry_orders) + " ${item.id}")
                }

            }
        })

        // The emitted value is matched against each rent locker's "id". A match is logged to
        // analytics first. The cancel call below runs whether or not a match was found.
        adapter.finishCountDown.observe(viewLifecycleOwner) {
            viewModel.allRentLockers.find { l ->
                l.getString("id") == it
            }?.let { details ->
                val locker = HashMap<String, Any>()
                locker["Address"] = details.getAsJsonObject("mouth")?.getAsJsonObject("box")?.getString("address")
                        ?: ""
                locker["PaxelBox Location"] = details.getAsJsonObject("mouth")?.getAsJsonObject("box")?.getString("name")
                        ?: ""
                // Without a "mouth" object the slot number is recorded as "0".
                locker["Slot Number"] = (details.getAsJsonObject("mouth")?.getInt("number") ?: 0).toString()
                locker["Duration"] = details.getInt("rentTime").toString()
                locker["Duration Type"] = details.getString("rentTimeUnit")
                locker["Tenant Name"] = details.getString("senderName")
                locker["Phone Number"] = details.getString("senderContact")
                // Rent Cost stays numeric, while Duration and Slot Number are sent as strings.
                locker["Rent Cost"] = details.getInt("payOfAmount")
                locker["Locker Size"] = details.getAsJsonObject("mouth")?.let { mouth ->
                    mouth.getAsJsonObject("mouthType")?.getString("name")?.lockerSizeTransform()
                } ?: ""
                locker["Booking Code"] = details.getString("customerStoreNumber")
                locker["Payment Method"] = details.getString("paymentMethod")
                parentActivity?.let { activity ->
                    Analytics.recordEvent(activity.applicationContext, "Timeout PaxelBox Payment", locker)
                }
            }
            // Cancels the rental and passes the current category key alongside the rental id.
            viewModel.cancelRentLocker(it, selectedType(requireView().findViewById<TextView>(ViewId.toolbarTitle).text.toString()))
        }
        requireView().findViewById<RecyclerView>(ViewId.shipmentRv).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewId.shipmentRv).adapter = adapter
        requireView().findViewById<SwipeRefreshLayout>(ViewId.swipeShipmentRV).setOnRefreshListener {
            // The spinner is cleared at once. From then on loadingPaxelMarketEvent alone decides
            // whether it shows.
            requireView().findViewById<SwipeRefreshLayout>(ViewId.swipeShipmentRV).isRefreshing = false
            viewModel.getOngoingShipments(selectedType(requireView().findViewById<TextView>(ViewId.toolbarTitle).text.toString()))
        }
        listenTokenExpired(viewModel)
        // The loaded list feeds the adapter through the observer below, and it is also what locker
        // taps read in lockerNavigate.
        viewModel.getDataPaymentTemporary()
        // Each emission cross-fades between the shimmer placeholder and the list.
        viewModel.shimmerEvent.observe(viewLifecycleOwner, ::shouldRender)
        viewModel.loadingPaxelMarketEvent.observe(viewLifecycleOwner) { isLoading ->
            requireView().findViewById<SwipeRefreshLayout>(ViewId.swipeShipmentRV).isRefreshing = isLoading ?: false
        }
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            val activity = parentActivity
            if (isLoading) {
                activity?.showLoading()
            } else {
                activity?.dismissLoading()
            }
        }
        viewModel.onError.observe(viewLifecycleOwner) {
            render(it)
        }
        viewModel.settingChatBotEvent.observe(viewLifecycleOwner) {
            // The pair's first value is the WhatsApp image (null becomes "") and the second
            // enables the chatbot. The whole list is redrawn because every row may show the
            // contact button.
            adapter.waImage = it.first ?: ""
            adapter.chatBotEnable = it.second
            adapter.notifyDataSetChanged()
        }
        viewModel.dataPaymentTemporary.observe(viewLifecycleOwner) {
            adapter.dataPaymentTemporary(it)
        }
        viewModel.observableShipments.observe(viewLifecycleOwner) {
            // Hands the new list to the adapter's own list-taking overload, not to RecyclerView's
            // no-argument one.
            adapter.notifyDataSetChanged(it)
        }
        viewModel.openShipmentDetailEvent.observe(viewLifecycleOwner) { shipment ->
            lifecycleScope.launch {
                updateShipmentDetails(shipment)
            }
            val intent = Intent(parentActivity,
                    Class.forName("com.ixvadex.shipment.MyTransactionActivity"))
            intent.putExtra("from", "shipment")
            // The emitted shipment must be Parcelable. The cast throws otherwise.
            intent.putExtra("data", shipment as Parcelable)
            parentActivity?.navigateTo(intent)
        }
        viewModel.openShipmentHistoryEvent.observe(viewLifecycleOwner) { shipmentList ->
            val intent = Intent(parentActivity,
                    Class.forName("com.ixvadex.shipment.history.HistoryShipmentActivity"))
            // Each map entry is forwarded under its own key. A missing key puts a null extra.
            intent.putExtra("shipments", shipmentList["shipments"])
            intent.putExtra("rentLockers", shipmentList["rentLockers"])
            intent.putExtra("marketOrders", shipmentList["marketOrders"])
            intent.putExtra("ppobList", shipmentList["ppobList"])
            // Lets the history screen open on the same category. The value is -1 if the title is
            // not found in selectionArr.
            val pos = selectionArr.indexOf(requireView().findViewById<TextView>(ViewId.toolbarTitle).text.toString())
            intent.putExtra("type", pos)
            parentActivity?.navigateTo(intent)
        }
        viewModel.openRentLockerDetailEvent.observe(viewLifecycleOwner) {
            lifecycleScope.launch {
                trackShipmentDetails(it)
            }
            val intent = Intent(parentActivity,
                    Class.forName("com.ixvadex.locker.detailBooked.DetailBookedLockerActivity"))
            // The rental is passed as its JSON text, not as a Parcelable.
            intent.putExtra("rentLocker", it.toString())
            parentActivity?.navigateTo(intent)
        }
        viewModel.openTransactioDetailPpob.observe(viewLifecycleOwner) {
            val intent = Intent(parentActivity,
                    Class.forName("com.ixvadex.ppob.transactions.TransactionDetailPpobActivity"))
            intent.putExtra("detailPpob", it as Parcelable)
            parentActivity?.navigateTo(intent)
        }
        viewModel.openWaitingPaymentEvent.observe(viewLifecycleOwner) {
            // Compares the "countdown" epoch milliseconds with the current time. A countdown still
            // in the future opens the waiting-payment screen. A missing value counts as 0, which
            // goes to the expired branch.
            if ((it?.get("countdown")?.asLong ?: 0L) > System.currentTimeMillis()) {
                val waitingPaymentIntent = Intent(parentActivity, WaitingPaymentActivity::class.java)
                waitingPaymentIntent.putExtra("transactionCode", it?.get("transactionCode")?.asString ?: "")
                waitingPaymentIntent.putExtra("originalData", it?.get("originalData")?.asString ?: "")
                parentActivity?.navigateForResultTo(602, waitingPaymentIntent)
            } else {
                // When the countdown has passed, the order is re-created from its stored
                // originalData through MainActivity. Missing or empty originalData does nothing.
                it?.get("originalData")?.asString?.let { originalData ->
                    if (originalData.isNotEmpty()) {

                        // JSON that cannot be parsed prints the stack trace and ends this emission
                        // with no action.
                        val data: ShipmentPending = try {
                            Gson().fromJson(originalData, ShipmentPending::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        } ?: return@observe

                        // The top-level transactionType takes priority over the payment's. An
                        // empty result falls to the shipment branch.
                        val transactionType =
                                data.transactionType ?: data.payment?.transactionType ?: ""
                        if (transactionType == "userapp_click2buy") {
                            parentActivity?.createOrderFromPendingPayment(originalData)
                        } else if (transactionType == "userapp_ppob") {
                            // A digital-product payment whose billType is neither "post_paid" nor
                            // "pre_paid" is not re-created.
                            if (data.billType == "post_paid") {
                                parentActivity?.createPPOBPostPaidFromPendingPayment(originalData)
                            } else if (data.billType == "pre_paid") {
                                parentActivity?.createPPOBPrePaidFromPendingPayment(originalData)
                            }
                        } else parentActivity?.createShipmentFromPendingPayment(originalData)
                    }
                }
            }
        }

        viewModel.timeoutPaymentShipmentEvent.observe(viewLifecycleOwner) { shipment ->
            val originalData = shipment["originalData"].asString
            // The timeout analytics event is built from the stored originalData. JSON that cannot
            // be parsed skips the event.
            val shipmentPending: ShipmentPending = try {
                Gson().fromJson(originalData, ShipmentPending::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } ?: return@observe

            val size = shipmentPending?.packageDetail?.firstOrNull()?.size
            // Maps the first package's size code to a label. An unknown code or an empty package
            // list records "".
            val pSize = when (size) {
                "SML" -> "Small"
                "MED" -> "Medium"
                "LAR" -> "Large"
                "CUS" -> "Custom"
                else -> {
                    ""
                }
            }

            val detailPayment = HashMap<String, Any>()
            // Falls back from pickup data to the merchant, and from delivery data to the buyer, so
            // marketplace orders without pickup or delivery blocks still fill these fields.
            detailPayment["Pickup Address"] = shipmentPending?.pickup?.address
                    ?: shipmentPending?.productDetail?.merchant?.address
                            ?: ""
            detailPayment["Pickup City"] = shipmentPending?.pickup?.regency ?: ""
            detailPayment["Delivery Address"] = shipmentPending?.delivery?.address
                    ?: shipmentPending?.buyer?.address ?: ""
            detailPayment["Delivery City"] = shipmentPending?.delivery?.regency
                    ?: shipmentPending?.buyer?.regency ?: ""
            // Joins the min and max estimates, for example 30 and 60 give "30 - 60". A missing
            // bound becomes 0.
            detailPayment["Pickup Time"] = "${shipmentPending?.pickup?.estimatedTimeMinimum
                    ?: 0} - ${shipmentPending?.pickup?.estimatedTimeMaximum
                    ?: 0}"
            detailPayment["Delivery Time"] = "${shipmentPending?.delivery?.estimatedTimeMinimum
                    ?: 0} - ${shipmentPending?.delivery?.estimatedTimeMaximum
                    ?: 0}"
            detailPayment["Package Size"] = pSize
            detailPayment["Package Type"] = shipmentPending?.packageDetail?.firstOrNull()?.itemTypes ?: ""
            detailPayment["Coupon"] = shipmentPending.promoCode ?: ""
            detailPayment["Voucher Value"] = shipmentPending?.discountPrice ?: 0
            // Payment Type is added only when costType is present. Other fields always appear,
            // with defaults.
            shipmentPending.costType?.let {
                detailPayment["Payment Type"] = it
            }
            // Uses fixShippingCost or else the payment amount. With fixShippingCost null and
            // amount 15000, Total Amount is "15000" and Value is the number 15000.
            detailPayment["Total Amount"] = (shipmentPending.fixShippingCost
                    ?: shipmentPending.payment?.amount ?: 0).toString()
            detailPayment["Value"] = shipmentPending.fixShippingCost
                    ?: shipmentPending.payment?.amount ?: 0
            detailPayment["Sender Name"] = shipmentPending.pickup?.name
                    ?: shipmentPending.productDetail?.merchant?.name ?: ""
            detailPayment["Receiver Name"] = shipmentPending.delivery?.name
                    ?: shipmentPending.buyer?.name ?: ""
            detailPayment["Currency"] = "IDR"
            detailPayment["App Version"] = Analytics.getUserAppVersion()
            parentActivity?.let { activity ->
                Analytics.recordEvent(activity.applicationContext, "Timeout Payment", detailPayment)
            }
        }

        // The pair carries a shipment code and a reload flag. The shipment with that code is
        // looked up in allShipments to build a waiting-payment record.
        viewModel.generateWaitingPaymentEvent.observe(viewLifecycleOwner) {
            val shipmentCode = it.first
            val reloadWaitingPayment = it.second
            val shipment = viewModel.allShipments.find { shipment ->
                shipment.shipmentCode == shipmentCode
            }
            // With no matching shipment or no originalData, "{}" is parsed. Gson then returns an
            // object whose fields are all null, so the branch below still runs, with defaults.
            val shipmentPending: ShipmentPending? = Gson().fromJson(shipment?.originalData
                    ?: "{}", ShipmentPending::class.java)

            val d = JsonObject()
            if (shipmentPending != null) {
                // Missing service type defaults to "SAMEDAY".
                val serviceType = shipmentPending.serviceType ?: "SAMEDAY"

                // The checkout and check URLs are stored only when non-empty, so empty strings
                // never become properties.
                if (shipmentPending.paymentUrl?.isNotEmpty() == true) {
                    d.addProperty("checkout_url", shipmentPending.paymentUrl)
                }
                if (shipmentPending.paymentCheckUrl?.isNotEmpty() == true) {
                    d.addProperty("redirect_url_http", shipmentPending.paymentCheckUrl)
                }
                d.addProperty("serviceType", serviceType)
                // Falls back to the shipment code when the pending data has no transaction code.
                d.addProperty("transactionCode", shipmentPending.transactionCode ?: shipmentCode)
                // Estimated cost, else the payment amount. When both are null, JsonObject stores a
                // JSON null.
                d.addProperty("amount", shipmentPending.estimatedShippingCost
                        ?: shipmentPending.payment?.amount)
                d.addProperty("costType", shipment?.costType)
                // Digital-product extras are added only when the service type is "userapp_ppob".
                if (serviceType == "userapp_ppob") {
                    val ppob = DigitalProduct()
                    ppob.billType = shipmentPending.billType
                    // Post-paid bills show a generic bill-total label. Other purchases use the
                    // product name in English when the language is "en" and in Bahasa otherwise.
                    ppob.name = if (shipmentPending.billType == "post_paid") getString(R.string.bill_total)
                    else if (viewModel.getLanguage() == "en") shipmentPending.productName?.en
                            ?: "" else shipmentPending.productName?.indo ?: ""
                    ppob.id = shipmentPending.productId ?: ""
                    ppob.description = if (shipmentPending.billType != "post_paid") {
                        if (viewModel.getLanguage() == "en") shipmentPending.productDesc?.en
                                ?: "" else shipmentPending.productDesc?.indo ?: ""
                    } else ""
                    ppob.publishRate = shipmentPending.estimatedShippingCost
                            ?: shipmentPending.payment?.amount ?: 0
                    // The product is stored as a JSON string inside the property, not as a nested
                    // object.
                    d.addProperty("digitalProduct", Gson().toJson(ppob))
                    d.addProperty("customerId", shipmentPending.customerId)
                }
                // Parses the creation time, using a fixed fallback string when it is absent. If
                // parsing yields null, time becomes 0.
                val sdf = DateUtils().stringToDateTime(shipmentPending.createdAt
                        ?: "0000-01-01T00:00:00", true)
                val time = sdf?.time ?: 0L
                val costType = shipment?.costType ?: ""
                // Stored under the same "countdown" key that the openWaitingPaymentEvent observer
                // compares with the current time. It is derived from the creation time and the
                // cost type.
                d.addProperty("countdown", time.addTimerPayment(costType))
                viewModel.saveNewWaitingPayment(d, shipment, reloadWaitingPayment)
            }
        }
    }

    /**
     * With no awaiting payment for the tapped rental, the rent-locker detail is fetched.
     * Otherwise each of that rental's entries is checked in turn. A running entry of an unpaid
     * rental opens the in-app browser, and an entry that is not running, or whose payment
     * succeeded, triggers a detail fetch.
     */
    private fun lockerNavigate(awaitingPayment: List<DataPaymentTemporary>, data: Transactions) {
        // Each entry with the tapped id is handled on its own, so duplicate entries for one id
        // each trigger their action.
        if (awaitingPayment.any { it.id == data.id }) {
            awaitingPayment.filter { it.id == data.id }.forEach { getAwaitingPayment ->
                val timeStamp = Calendar.getInstance().timeInMillis
                // Running means the entry's time is still after now. Any payment status other than
                // "SUCCESS", including null, counts as unpaid.
                if (getAwaitingPayment.time > timeStamp && (data.paymentStatus == null || data.paymentStatus != "SUCCESS")) {
                    if (data.id == getAwaitingPayment.id) {
                        // Tells the view model about the browser request, then registers the
                        // observer that opens the browser once openInAppBrowserEvent emits.
                        viewModel.inAppBrowser(data.id, getAwaitingPayment.url)
                        navigateToInApp(getAwaitingPayment.url)
                    }
                } else {
                    viewModel.getDetailRentLocker(data.id)
                }
            }
        } else {
            viewModel.getDetailRentLocker(data.id)
        }
    }

    private fun navigateToInApp(url: String) {
        // The browser opens only after openInAppBrowserEvent emits. The URL is the one passed at
        // call time; an earlier tap's observer is removed first, or it would take the event with
        // its own URL.
        viewModel.openInAppBrowserEvent.removeObservers(viewLifecycleOwner)
        viewModel.openInAppBrowserEvent.observe(viewLifecycleOwner) {
            val intent = Intent(parentActivity, InAppBrowserActivity::class.java)
            intent.putExtra("feed_url", url)
            intent.putExtra("toolbarLess", true)
            // The event's payload is passed as text, next to the URL captured when the observer
            // was registered.
            intent.putExtra("orderDetail", it.toString())
            parentActivity?.navigateTo(intent)
        }
    }

    /**
     * An internet error opens the no-internet screen for a result. Every other error shows an
     * alert with its message, or an empty message when it is null.
     */
    private fun render(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                parentActivity?.navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            }
            else -> {
                parentActivity?.showAlertDialog(getString(R.string.attention), error.message
                        ?: "", getString(R.string.close))
            }
        }
    }

    /**
     * Cross-fades over 300 ms. While loading, the list fades out and the shimmer fades in and
     * animates. Once done, the shimmer stops and fades out and the list fades back in.
     */
    private fun shouldRender(placeholder: Boolean) = with(requireView()) {
        if (placeholder) {
            findViewById<RecyclerView>(ViewId.shipmentRv).animate().alpha(0.0f).setDuration(300)
            findViewById<ShimmerFrameLayout>(ViewId.shipments_placeholder).animate().alpha(1.0f).setDuration(300)
            findViewById<ShimmerFrameLayout>(ViewId.shipments_placeholder).startShimmer()
        } else {
            findViewById<ShimmerFrameLayout>(ViewId.shipments_placeholder).stopShimmer()
            findViewById<ShimmerFrameLayout>(ViewId.shipments_placeholder).animate().alpha(0.0f).setDuration(300)
            findViewById<RecyclerView>(ViewId.shipmentRv).animate().alpha(1.0f).setDuration(300)
        }
    }

    private fun selectionSetup() {
        selectionArr = resources.getStringArray(R.array.shipment_option)
        // Example: filter "toMe" shows selectionArr[2]. No filter value selects index 3, and "",
        // "all" or any unknown value selects index 0.
        requireView().findViewById<TextView>(ViewId.toolbarTitle).text = when (filter) {
            "fromMe" -> selectionArr[1]
            "toMe" -> selectionArr[2]
            "locker" -> selectionArr[4]
            "market" -> selectionArr[5]
            "topupPayment" -> selectionArr[6]
            else -> selectionArr[0]
        }

        // Opens the category picker with the current title preselected. The picker's choice is
        // handled by ShipmentSelectionListener.
        requireView().findViewById<ConstraintLayout>(ViewId.selectionBtn).setOnSingleClickListener {
            SelectionDialog.newInstance(getString(R.string.show_shipment), selectionArr.toList()).apply {
                listener = ShipmentSelectionListener(this@ShipmentFragment)
                selectedTitle = this@ShipmentFragment.requireView().findViewById<TextView>(ViewId.toolbarTitle).text.toString()
            }.run {
                // The dialog is shown only while the fragment is attached to its activity.
                parentActivity?.supportFragmentManager?.let {
                    show(it, "selectionDialog")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the return from detail, history, browser and payment
        // screens, so the list reflects changes made there.
        viewModel.getOngoingShipments(selectedType(requireView().findViewById<TextView>(ViewId.toolbarTitle).text.toString()))
    }

    /**
     * Maps a toolbar title to the category key used by the view model and logs an analytics event
     * on every call. Example: the title selectionArr[2] logs "Active To Me shipment" and returns
     * "tm". A title that is not found logs "All Active Shipment" and returns "all".
     */
    fun selectedType(item: String): String {
        val event = when (item) {
            selectionArr[1] -> "Active From Me Shipment"
            selectionArr[2] -> "Active To Me shipment"
            selectionArr[3] -> "Active Other Shipments"
            selectionArr[4] -> "Active PaxelBox Shipment"
            selectionArr[5] -> "Active PaxelMarket Shipment"
            selectionArr[6] -> "Active Top-up & Payment"
            else -> "All Active Shipment"
        }
        // requireActivity throws if the fragment is detached, so this must run only while the
        // fragment is attached.
        Analytics.recordEvent(requireActivity().applicationContext, event)

        return when (item) {
            selectionArr[1] -> "fm"
            selectionArr[2] -> "tm"
            selectionArr[3] -> "other"
            selectionArr[4] -> "locker"
            selectionArr[5] -> "market"
            selectionArr[6] -> "topupPayment"
            else -> "all"
        }
    }

    override fun onDestroyView() {
        // The activity keeps this listener and would call into the fragment once its view is gone,
        // where requireView() throws, so it is cleared first. A fragment that replaced this one
        // may already have set its own listener, and that one is kept.
        if (parentActivity?.listener === notifListener) parentActivity?.listener = null
        super.onDestroyView()
    }

    private fun showTutorial() {}
}
