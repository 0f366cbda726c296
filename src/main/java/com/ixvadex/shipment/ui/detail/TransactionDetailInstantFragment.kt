/*
 * Shows the detail screen for one instant shipment. It observes a view model shared with the host
 * activity, and each time a shipment detail or content text arrives it redraws the whole screen:
 * the codes, the courier and proof sections that depend on status, the addresses, the status log
 * and the price breakdown. Refreshing, returning from request 555 and error pages all end in
 * viewModel.getDetailShipment, so the screen only shows what the view model publishes through its
 * LiveData. The toolbar offers back, a context menu whose items depend on where the screen was
 * opened from and on the shipment status, and a share action. Share draws a summary layout to an
 * image and hands it to other apps. Labels taken from content text are kept in fields and reused
 * by both render and shareShipment.
 */
package com.ixvadex.shipment.ui.detail

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.R as app
import com.ixvadex.Status
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.shipment.DetailLogs
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.source.Prefs
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.dialog.ToastDialog
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.gone
import com.ixvadex.extension.invisible
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.toDateTime
import com.ixvadex.extension.toast
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.shipment.R
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.FontUtils
import com.ixvadex.utils.ImageUtils
import com.ixvadex.utils.NumberUtils
import com.ixvadex.utils.WhatsAppUtils
import com.ixvadex.utils.YMChatUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import kotlin.math.max
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.tajchert.nammu.Nammu
import pl.tajchert.nammu.PermissionCallback

/**
 * Swipe-to-refresh is handled by this class through onRefresh, which asks the view model to
 * reload. The reply comes back through the same observers that drive the first render.
 */
class TransactionDetailInstantFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Nullable because it is only created in setupSlideUpShipmentDetail. Render updates it through
     * ?. so a render that comes before setup leaves the status list alone instead of failing.
     */
    private var statusAdapter: StatusAdapter? = null
    /**
     * Created in setupSlideUpShipmentDetail and used directly by render. setupUI must therefore
     * have run before any shipment is rendered, or the lateinit access throws.
     */
    private lateinit var shippingAdapter: ShippingAdapter
    /**
     * The view model is scoped to the activity, so dataComingFrom, shipmentDetail, contentText and
     * user are shared with the other screens of the same activity.
     */
    internal val viewModel: ShipmentDetailViewModel by sharedViewModel()
    /**
     * Label for the surcharge row in both the on-screen price list and the share image. It is set
     * once in setupOnShipmentLoaded.
     */
    private var surchargeText: String = ""
    /**
     * Filled from viewModel.user.language when company content text arrives. Only the value en
     * selects the English description.
     */
    private var userLanguage: String = ""
    /**
     * Company name and tax number, taken from the content text entries named pau_name and pau_npwp
     * and printed at the bottom of the share image. Both stay empty until that content text has
     * been observed.
     */
    private var pauNameValue: String = ""
    private var pauNPWPValue: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_transaction_detail_instant, container, false)
    }

    /**
     * Order matters here: setupOnShipmentLoaded registers the detail observer, then setupUI builds
     * the adapters that render needs. LiveData delivers to these observers only once the view
     * lifecycle reaches STARTED, which is after this method returns, so both adapters exist by the
     * first render.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let {
            Analytics.recordSubScreenView(
                it,
                "Transaction details Instant Screen",
                TransactionDetailInstantFragment::class.java.simpleName
            )
        }
        // Pull-to-refresh calls onRefresh. The spinner is turned off again either by the detail
        // observer in setupOnShipmentLoaded or by renderError, whichever answer comes back.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener(this)
        setupOnShipmentLoaded()
        setupUI()
    }

    /**
     * Both outcomes of request 555 reload the detail. Only a successful result also switches
     * dataComingFrom to history, which makes showPopupMenu build the detail menu instead of the
     * inbox menu. Other request codes, including 2211 and 2212 started by renderError, are ignored
     * here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                555 -> {
                    viewModel.dataComingFrom = "history"
                    viewModel.getDetailShipment()
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            when (requestCode) {
                555 -> {
                    viewModel.getDetailShipment()
                }
            }
        }
    }

    private fun setupUI() {
        // Mirrors the view model's loading flag onto the shared loading indicator: true shows it,
        // false dismisses it.
        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            if (it) {
                showLoading()
            } else {
                dismissLoading()
            }
        })
        viewModel.onError.observe(viewLifecycleOwner, Observer { error ->
            renderError(error)
        })

        // Each emission looks up the two company entries by name and stores the text for the
        // user's language. It then re-renders the current detail so the new values reach the
        // screen. When an entry is absent, the value stored earlier is kept.
        viewModel._contentTextLive.observe(viewLifecycleOwner, Observer { contentText ->
            contentText.find {
                it.name.equals("pau_name")
            }?.let {
                userLanguage = viewModel.user.language
                pauNameValue = if (userLanguage == "en") it.description else it.descriptionBahasa
            }

            contentText.find {
                it.name.equals("pau_npwp")
            }?.let {
                userLanguage = viewModel.user.language
                pauNPWPValue = if (userLanguage == "en") it.description else it.descriptionBahasa
            }

            render(viewModel.shipmentDetail)
        })


        // These calls only bind listeners and adapters, so they run once per created view rather
        // than on every emission.
        onToolbarActionClick()
        setupSlideUpShipmentDetail()
        onCopyShipmentCodeClick()
    }

    private fun setupOnShipmentLoaded() {
        // Starts with the app string and replaces it with the content text named surcharge if one
        // is already loaded. It is read only once here, so content text that arrives later does
        // not change this label.
        surchargeText = getString(app.string.surcharge)
        viewModel.contentText?.find { it.name.equals("surcharge") }?.let {
            surchargeText = if (viewModel.user.language == "en") it.description else it.descriptionBahasa
        }
        // Every new detail stops the refresh spinner and then redraws the whole screen from that
        // entity.
        viewModel.observableShipmentDetail.observe(
            viewLifecycleOwner,
            Observer<DetailShipment> { entity ->
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                    false
                render(entity)
            })
    }

    /**
     * Wires the three toolbar buttons. Back delegates to the activity, more opens the popup menu,
     * and share needs storage or media permission before the image can be written and shared.
     */
    private fun onToolbarActionClick() {
        requireView().findViewById<ImageButton>(R.id.backBtn).setOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<ImageButton>(R.id.moreBtn).setOnClickListener { view ->
            showPopupMenu(view)
        }

        requireView().findViewById<ImageButton>(R.id.shareBtn).setOnClickListener {
            // From API 33 (TIRAMISU), reading images needs READ_MEDIA_IMAGES; older versions ask
            // for both external storage permissions. isGranted is true only when every permission
            // in the chosen array is already granted.
            val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            }

            val isGranted = permissions.all {
                ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
            }

            if (isGranted) {
                shareShipment()
            } else {
                // If the user grants the request, sharing runs from the callback. If the user
                // refuses, the callback does nothing and no image is shared.
                Nammu.askForPermission(this, permissions, object : PermissionCallback {
                    override fun permissionGranted() {
                        shareShipment()
                    }

                    override fun permissionRefused() {
                    }
                })
            }
        }
    }

    /**
     * For render shipment detail in UI
     * @param detail => for data shipment detail
     */
    private fun render(detail: DetailShipment) {
        // Every call overwrites all views from detail, so render can safely be repeated on each
        // refresh or content text change without leftover state, except where noted below.
        requireView().findViewById<TextView>(R.id.labelShipmentCode).text = detail.shipmentCode
        requireView().findViewById<TextView>(R.id.labelInstantCode).text = detail.orderNumber3PL
        requireView().findViewById<TextView>(R.id.titleAwbInstant).text = getString(app.string.order_id)
        // The order id title and its copy button only show when the shipment has a third-party
        // order number. The label itself is always set, even to null.
        if (detail.orderNumber3PL.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.titleAwbInstant).gone()
            requireView().findViewById<ImageButton>(R.id.btnCopyInstant).gone()
        } else {
            requireView().findViewById<TextView>(R.id.titleAwbInstant).visible()
            requireView().findViewById<ImageButton>(R.id.btnCopyInstant).visible()
        }

        // For INSTANT MULTIDROP, call and chat are allowed only until one day after creation. For
        // example, an order created at 10:00 on the 1st has a cutoff of 10:00 on the 2nd, and
        // showCallAndChat is true only while now is before that. A missing or unparsable
        // createdAt, or any other service type, leaves it false.
        val orderDate = detail.createdAt?.toDateTime()
        val isInstantMultiDrop = detail.serviceType == "INSTANT MULTIDROP" && orderDate != null
        var showCallAndChat = false
        if (isInstantMultiDrop) {
            val calendar = Calendar.getInstance()
            calendar.time = orderDate
            calendar.add(Calendar.DATE, 1)
            showCallAndChat = Date().before(calendar.time)
        }

        // All three blocks are hidden first, so each status branch only has to turn on what it
        // needs. A status that matches no branch keeps them all hidden.
        requireView().findViewById<ConstraintLayout>(R.id.heroInfoLayout).gone()
        requireView().findViewById<ConstraintLayout>(R.id.proofLayout).gone()
        requireView().findViewById<Button>(R.id.trackBtn).gone()

        //for to check, what layout visibility based on status
        if (detail.latestStatus == "PDO") {
            // PDO always shows the proof block. Courier info and tracking show only inside the
            // multidrop call window, so for other service types they stay hidden.
            requireView().findViewById<ConstraintLayout>(R.id.proofLayout).visible()
            if (showCallAndChat) {
                requireView().findViewById<ConstraintLayout>(R.id.heroInfoLayout).visible()
                requireView().findViewById<Button>(R.id.trackBtn).visible()
            }
        } else if (listOf("CCS", "PRJL").contains(detail.latestStatus)) {
            // CCS and PRJL show no proof block, and show courier info and tracking only inside the
            // same one-day multidrop window.
            if (showCallAndChat) {
                requireView().findViewById<ConstraintLayout>(R.id.heroInfoLayout).visible()
                requireView().findViewById<Button>(R.id.trackBtn).visible()
            }
        } else if (listOf("ASG", "RTP", "COL").contains(detail.latestStatus)) {
            // ASG, RTP and COL show courier info and tracking regardless of service type or time
            // since creation.
            requireView().findViewById<ConstraintLayout>(R.id.heroInfoLayout).visible()
            requireView().findViewById<Button>(R.id.trackBtn).visible()
        } else if (listOf(
                "PAPV",
                "ASGLM",
                "POD"
            ).contains(detail.latestStatus)
        ) {
            // PAPV, ASGLM and POD get the same treatment as the previous branch: courier info and
            // tracking always visible, no proof block.
            requireView().findViewById<ConstraintLayout>(R.id.heroInfoLayout).visible()
            requireView().findViewById<Button>(R.id.trackBtn).visible()
        }

        requireView().findViewById<TextView>(R.id.heroNumber)
            .text = detail.courier3PL?.vehicleNumber
        // A null or empty courier name falls back to the fixed text Courier. A null vehicle number
        // or id simply clears those labels.
        requireView().findViewById<TextView>(R.id.heroName)
            .text =
            if (detail.courier3PL?.name.isNullOrEmpty()) "Courier" else detail.courier3PL?.name
        requireView().findViewById<TextView>(R.id.heroId)
            .text = detail.courier3PL?.id
        // The photo has three cases. No courier or a null URL loads the default profile drawable,
        // an empty URL does the same, and a non-empty URL is loaded with that drawable as the
        // error image. Every case is cropped to a circle.
        val imageUrl = detail.courier3PL?.photo
        detail.courier3PL?.takeIf {
            imageUrl != null
        }?.let {
            if (imageUrl.isNullOrEmpty()) {
                Glide.with(this)
                    .load(app.drawable.ic_img_profilepicture_big)
                    .circleCrop()
                    .into(requireView().findViewById<ImageView>(R.id.heroPicture))
            } else {
                Glide.with(this)
                    .load(imageUrl)
                    .circleCrop()
                    .error(app.drawable.ic_img_profilepicture_big)
                    .circleCrop()
                    .into(requireView().findViewById<ImageView>(R.id.heroPicture))
            }
        } ?: run {
            Glide.with(this)
                .load(app.drawable.ic_img_profilepicture_big)
                .circleCrop()
                .into(requireView().findViewById<ImageView>(R.id.heroPicture))
        }
        // Prefers the receiver name recorded with the courier, and falls back to the delivery
        // address name when that one is null or empty.
        requireView().findViewById<TextView>(R.id.receiverName)
            .text = detail.courier3PL?.receiverName.takeIf {
            !it.isNullOrEmpty()
        } ?: run {
            detail.deliveryAddress?.name
        }
        requireView().findViewById<TextView>(R.id.receiverRole)
            .text = detail.images?.pdo?.relation
        // Invisible rather than gone keeps the label's space in the layout. The date text below is
        // still formatted, from an empty string when the proof date is missing.
        if (detail.images?.pdo?.pdoDateDisplay.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.receivedAt).invisible()
        } else {
            requireView().findViewById<TextView>(R.id.receivedAt).visible()
        }
        requireView().findViewById<TextView>(R.id.receivedDate).text = DateUtils(
            requireContext()
        ).toDateShipmentFormat(
            stringDate = (detail.images?.pdo?.pdoDateDisplay ?: "")
        )

        // For dropshipper shipments the pickup block shows the dropshipper's name and phone
        // instead of the pickup address. The strict == true means a null flag takes the pickup
        // address path.
        if (detail.isDropshipper == true) {
            requireView().findViewById<TextView>(R.id.pickupName)
                .text = detail.dropshipper?.name
            requireView().findViewById<TextView>(R.id.pickupAddress)
                .text = detail.dropshipper?.phone
        } else {
            // The ecommerce and corporate channels show the raw address, and all other channels
            // show the displayed address. The !! requires the pickup address and the chosen field
            // to be present; a null throws a NullPointerException.
            val pickupAddress: String = if (detail.channel == "ecommerce" || detail.channel == "corporate") {
                (detail.pickupAddress?.address)!!
            } else {
                (detail.pickupAddress?.displayedAddress)!!
            }
            requireView().findViewById<TextView>(R.id.pickupName)
                .text = detail.pickupAddress?.name
            requireView().findViewById<TextView>(R.id.pickupAddress)
                .text = pickupAddress
            // The note view is only written when a note exists, so an empty note leaves whatever
            // text the view already had from layout or an earlier render.
            if (!detail.pickupAddress?.note.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.pickupNote)
                    .text = detail.pickupAddress?.note
            }
        }

        // Applies the same channel rule and the same non-null requirement as the pickup address
        // above.
        val deliveryAddress: String = if (detail.channel == "ecommerce"
            || detail.channel == "corporate"
        ) {
            (detail.deliveryAddress?.address)!!
        } else {
            (detail.deliveryAddress?.displayedAddress)!!
        }
        requireView().findViewById<TextView>(R.id.deliveryName)
            .text = detail.deliveryAddress?.name
        requireView().findViewById<TextView>(R.id.deliveryAddress)
            .text = deliveryAddress
        requireView().findViewById<TextView>(R.id.deliveryNote)
            .text = detail.deliveryAddress?.note.orEmpty()

        // A missing createdAt shows the current time instead of leaving the date blank.
        requireView().findViewById<TextView>(R.id.orderDate).text = DateUtils().dateToString(
            detail.createdAt?.toDateTime() ?: Date(),
            DateUtils().ORDER_DATE
        )
        requireView().findViewById<TextView>(R.id.status).text = Status.getText(
            requireContext(),
            detail.latestStatus.orEmpty(),
            detail.serviceType.orEmpty()
        )

        val tempLogs = mutableListOf<DetailLogs>()

        // Logs are ordered newest first. Then each run of consecutive pickup statuses and each run
        // of consecutive drop statuses is collapsed to its newest entry. For example, drop A, drop
        // B, other, pickup X, pickup Y becomes drop A, other, pickup X. Each log is compared with
        // the last kept entry, so a status from any other group breaks a run.
        detail.logs?.sortedByDescending { it.createdAt }?.let { logs ->
            val filteredLogs = mutableListOf<DetailLogs>()
            logs.forEach { logItem ->
                if (Status.instantShipmentPickup().contains(logItem.status) || Status.instantShipmentDrop().contains(logItem.status)) {
                    if (Status.instantShipmentPickup().contains(filteredLogs.lastOrNull()?.status) && Status.instantShipmentPickup().contains(logItem.status)) {
                        // skip consecutive pickup statuses so only one of them is kept
                    } else if (Status.instantShipmentDrop().contains(filteredLogs.lastOrNull()?.status) && Status.instantShipmentDrop().contains(logItem.status)) {
                        // skip consecutive drop statuses so only one of them is kept
                    } else {
                        filteredLogs.add(logItem)
                    }
                } else {
                    filteredLogs.add(logItem)
                }
            }
            // Each kept log is copied with a location name from the view model, and its status
            // text is replaced by the display text for this service type.
            filteredLogs.forEachIndexed { index, logsItem ->
                tempLogs.add(
                    DetailLogs(
                        logsItem.createdAt,
                        logsItem.reschedulePickupDate,
                        logsItem.internalMemberCode,
                        logsItem.internalMemberName,
                        logsItem.location?.copy(name = viewModel.getLocationName(logsItem)),
                        logsItem.newShipmentCode,
                        Status.getText(requireContext(), logsItem.status.orEmpty(), detail.serviceType.orEmpty()).toString(),
                        "",
                        "",
                        logsItem.reasonEn,
                        logsItem.reasonId,
                        logsItem.shipmentCode,
                        logsItem.status,
                        logsItem.vaccineStatus,
                        logsItem.exceptionReason,
                        logsItem.exceptionType
                    )
                )
            }
            // HashSet.add returns false for a value it has already seen, so only the first entry
            // for each distinct note reaches the status list. A null logs list leaves the status
            // list as it was.
            val isDuplicate = java.util.HashSet<String?>()
            val listLog = tempLogs.filter { isDuplicate.add(it.note) }.toMutableList()
            statusAdapter?.notifyDataSetChanged(listLog)
        }

        // The package fields read the first package only. packageDetail must be non-empty: the !!
        // below throws on null, and index 0 throws on an empty list.
        requireView().findViewById<TextView>(R.id.itemType).text = detail.packageDetail?.get(0)?.itemTypesDisplay
        requireView().findViewById<TextView>(R.id.itemName).text = detail.packageDetail?.get(0)?.itemName.orEmpty()
        val shippingDetails = mutableListOf<Bundle>()
        shippingDetails.add(Bundle().apply {
            putString("title", detail.packageDetail!![0].sizeDisplay)
            putString("body",
                detail.packageDetail!![0].dimension + " cm")
        })
        // extraPackagingList must be non-null for the !! to pass. An add-ons entry is added only
        // when the list has items.
        if (detail.extraPackagingList?.isNotEmpty()!!) {
            shippingDetails.add(Bundle().apply {
                putString("title", getString(app.string.add_ons))
                putString("body", detail.extraPackagingDisplay)
            })
        }
        // isFragile must be present. True shows the yes string and false shows the no string.
        if (detail.packageDetail?.get(0)?.isFragile!!) {
            requireView().findViewById<TextView>(R.id.fragile).text = getString(app.string.yes)
        } else {
            requireView().findViewById<TextView>(R.id.fragile).text = getString(app.string.no)
        }

        if (!detail.donation.isNullOrEmpty()) {
            val donationBuilder = StringBuilder()
            // The donation language comes from Prefs, defaulting to en, rather than from
            // viewModel.user.language as elsewhere. Any value other than en selects the indo name.
            val language = Prefs(requireContext()).language ?: "en"
            // Builds one line per donation, such as 2 item | name, joined by newlines with no
            // newline after the last line.
            for (i in 0 until detail.donation?.size!!) {
                if (language == "en") {
                    donationBuilder.append(
                        "${detail.donation!![i].qty} item | ${detail.donation!![i].name?.en}"
                    )
                } else {
                    donationBuilder.append(
                        "${detail.donation!![i].qty} item | ${detail.donation!![i].name?.indo}"
                    )
                }
                if (i < detail.donation?.lastIndex!!) {
                    donationBuilder.append("\n")
                }
            }
            shippingDetails.add(Bundle().apply {
                putString("title", getString(app.string.donation))
                putString("body", donationBuilder.toString())
            })
        }

        // The coverage entry shows additionalCoverage divided by 0.002, so 2000 becomes 1,000,000
        // before German-style number formatting.
        if (detail.additionalCoverage != null && detail.additionalCoverage!! > 0) {
            shippingDetails.add(Bundle().apply {
                putString("title", getString(app.string.total_coverage))
                putString("body", "Rp ${NumberUtils.toGermanFormat(detail.additionalCoverage!!.toDouble().div(0.002))}")
            })
        }

        // start of set total shipping cost variable
        var totalShippingCostValue = detail.fixShippingCost ?: 0
        // When the shipment belongs to an agent whose code differs from the current member, the
        // discount is added back so the total shows the price before discount. For example, a
        // fixed cost of 20000 with a discount of 5000 shows 25000. The same viewer rule hides the
        // discount row and inflates the credit row further below.
        if (detail.isAgentTanpaModal == true && detail.atmAgentCode != viewModel.user.memberCode) {
            totalShippingCostValue += (detail.discountPrice ?: 0)
        }
        // end of set total shipping cost variable
        requireView().findViewById<TextView>(R.id.shippingTotal)
            .text = getString(app.string.shipping_cost_total).format(
            "Rp ${NumberUtils.toGermanFormat(totalShippingCostValue)}"
        )

        // Each Bundle carries a title and a body, and optionally a color or info text. The rows
        // are handed to shippingAdapter in the order they are added here.
        val priceDetails = mutableListOf<Bundle>()
        // start of shipping cost
        priceDetails.add(Bundle().apply {
            // The title is chosen first by service type, then by viewModel.serviceDay: 0 gives
            // sameday, 1 gives nextday and above 1 gives D+n, so 3 shows (D+3). A negative day
            // leaves an empty title.
            putString(
                "title",
                if (detail.serviceType == "INSTANT GOSEND")
                getString(app.string.shipping_cost) + " (${getString(app.string.instant)})"
                else if (detail.serviceType == "INSTANT MULTIDROP") {
                    getString(app.string.shipping_cost) + " ${getString(app.string.instant_multidrop)}"
            } else if (viewModel.serviceDay == 0){
                    getString(app.string.shipping_cost) + " ${getString(app.string.sameday)}"
                } else if (viewModel.serviceDay == 1) {
                    getString(app.string.shipping_cost) + " ${getString(app.string.nextday)}"
                } else if (viewModel.serviceDay > 1) {
                    getString(app.string.shipping_cost) + " (D+${viewModel.serviceDay})"
                } else "")
            putString("body", "Rp ${NumberUtils.toGermanFormat(detail.estimatedShippingCost)}")
        })
        // end of shipping cost

        // start of additional coverage
        if (detail.additionalCoverage?.let { it > 0 } == true) {
            // The rows from here on appear only when their amount is positive. A null amount
            // counts as zero.
            priceDetails.add(Bundle().apply {
                putString("title", getString(app.string.additional_coverage))
                putString("body", "Rp ${NumberUtils.toGermanFormat(detail.additionalCoverage ?: 0)}")
            })
        }
        // end of additional coverage

        // start of add ons
        if (detail.extraPackagingCost?.let { it > 0 } == true) {
            priceDetails.add(Bundle().apply {
                putString("title", getString(app.string.add_ons))
                putString("body", "Rp ${NumberUtils.toGermanFormat(detail.extraPackagingCost ?: 0)}")
            })
        }
        // end of add ons

        // start of donation
        if (!detail.donation.isNullOrEmpty()) {
            // The donation total is the sum of qty times amount. For example, 2 at 1000 plus 1 at
            // 5000 gives 7000.
            var totalDonation = 0
            detail.donation?.forEach {
                totalDonation += it.qty * it.donation_amount
            }
            priceDetails.add(Bundle().apply {
                putString("title", getString(app.string.donation))
                putString("body", "Rp ${NumberUtils.toGermanFormat(totalDonation)}")
            })
        }
        // end of donation

        //Start of Surcharge
        detail.packageDetail?.firstOrNull()?.itemTypeDetails?.firstOrNull()?.let { surchargeData ->
            if ((surchargeData.surcharge ?: 0) > 0) {
                priceDetails.add(Bundle().apply {
                    putString("title", surchargeText)
                    putString("body", "Rp ${NumberUtils.toGermanFormat(surchargeData.surcharge)}")
                })
            }
        }
        //End of Surcharge

        // start of special handling fee
        if ((detail.additionalItemTypeCost ?: 0) > 0) {
            priceDetails.add(Bundle().apply {
                putString("title", getString(app.string.special_handling_fee))
                putString("body", "Rp ${NumberUtils.toGermanFormat(detail.additionalItemTypeCost ?: 0)}")
            })
        }
        // end of special handling fee

        // start of discount price
        detail.discountPrice?.let { discountPrice ->
            if (discountPrice > 0) {
                // The discount row is shown only for a non-agent shipment or to the agent who
                // placed it. Because the check is an explicit == false, a null flag also hides the
                // row.
                if (detail.isAgentTanpaModal == false || (
                            detail.isAgentTanpaModal == true && detail.atmAgentCode == viewModel.user.memberCode
                            )) {
                    priceDetails.add(Bundle().apply {
                        putString("title", getString(app.string.discount))
                        putString("body", "- Rp ${NumberUtils.toGermanFormat(discountPrice)}")
                        // Color is stored as a resource id, marking the discount row green.
                        putInt("color", app.color.green)
                    })
                }
            }
        }
        // end of discount price

        // start for admin fee
        detail.adminFee?.let { adminFee ->
            if ((adminFee.totalAmount ?: 0) > 0) {
                val language = viewModel.user.language
                // The info text and the title are both looked up by name in the view model's
                // content lists and localized to the user's language. A missing entry gives an
                // empty title or empty info.
                val adminFeeLocalize = viewModel.contentText?.find { it.name == "admin_fee_information" }?.localizeDescription(language)
                val adminFeeTitle = viewModel.adminFeeMultiLanguage?.find { it.name == "admin_fee_lang_channel_ua_web" }?.localizeDescription(language)

                priceDetails.add(Bundle().apply {
                    putString("title", adminFeeTitle.orEmpty())
                    putString("body", "Rp ${NumberUtils.toGermanFormat(adminFee.totalAmount)}")
                    putString("info", adminFeeLocalize.orEmpty())
                })
            }
        }
        // end for admin fee

        // start of credit used
        detail.creditUsed?.let { creditUsed ->
            if (creditUsed > 0) {
                // For other viewers of an agent shipment, the discount is added to the credit
                // shown. For example, credit 10000 with discount 3000 shows - Rp 13000.
                val totalCreditCalc = if (detail.isAgentTanpaModal == true && detail.atmAgentCode != viewModel.user.memberCode) {
                    creditUsed + (detail.discountPrice ?: 0)
                } else {
                    creditUsed
                }
                priceDetails.add(Bundle().apply {
                    putString("title", getString(app.string.paxel_credit))
                    putString("body", "- Rp ${NumberUtils.toGermanFormat(totalCreditCalc)}")
                })
            }
        }
        // end of credit used

        // start of pay on
        if (arrayListOf("COP", "CRD", "COD").contains(detail.costType)) {
            priceDetails.add(Bundle().apply {
                putString("title", getString(app.string.total_payment_due_cash))
                putString("body", "Rp ${NumberUtils.toGermanFormat(max(0, (detail.fixShippingCost ?: 0) - (detail.creditUsed ?: 0)))}")
            })
        } else if (detail.costType == "MULTIPLE") {
            // MULTIPLE first lists every non-cash key with its own amount, then adds a cash-due
            // row for each COP or COD key. A CRD key appears in neither list.
            detail.costTypeList?.keys?.filterNot {
                arrayListOf("COP", "COD", "CRD").contains(it)
            }?.forEach {
                priceDetails.add(Bundle().apply {
                    putString("title", it)
                    putString("body", "Rp ${NumberUtils.toGermanFormat(detail.costTypeList?.get(it) ?: 0)}")
                })
            }
            detail.costTypeList?.keys?.filter {
                arrayListOf("COP", "COD").contains(it)
            }?.forEach {
                priceDetails.add(Bundle().apply {
                    putString("title", getString(app.string.total_payment_due_cash))
                    putString("body", "Rp ${NumberUtils.toGermanFormat((detail.costTypeList?.get(it) ?: 0))}")
                })
            }
        } else {
            // Any other cost type becomes the row title itself, with the same floored amount of
            // fixed cost minus credit.
            priceDetails.add(Bundle().apply {
                putString("title", detail.costType)
                putString("body", "Rp ${NumberUtils.toGermanFormat(max(0, (detail.fixShippingCost ?: 0) - (detail.creditUsed ?: 0)))}")
            })
        }
        // end of pay on

        shippingAdapter.notifyDataSetChanged(priceDetails)

        // These listeners are rebound on every render so they use the latest detail. The tracking
        // page opens the courier's live tracking URL inside the in-app browser.
        requireView().findViewById<Button>(R.id.trackBtn).setOnSingleClickListener {
            val intent = Intent(requireActivity(), InAppBrowserActivity::class.java)
            intent.putExtra("feed_url", detail.courier3PL?.liveTracking)
            intent.putExtra("type", "tracking")
            requireActivity().navigateTo(intent)
        }
        // The courier call and message handlers are built from the current detail and this
        // fragment.
        requireView().findViewById<Button>(R.id.callHeroBtn).setOnSingleClickListener(CourierCallClick(detail, this))
        requireView().findViewById<Button>(R.id.messageHeroBtn).setOnSingleClickListener(CourierMessageClick(detail, this))
    }

    /**
     * Opens a WhatsApp chat with the contact when the WhatsApp package is installed.
     * getPackageInfo throws NameNotFoundException when it is not; the fallback is then an SMS
     * compose screen, and a toast if no app can handle that either.
     */
    @Suppress("DEPRECATION")
    fun sendMessage(contact: String) {
        try {
            activity?.packageManager?.getPackageInfo("com.whatsapp", 1)
            val url = "https://api.whatsapp.com/send?phone=$contact"
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)

            startActivity(i)
        } catch (e: PackageManager.NameNotFoundException) {
            try {
                val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$contact"))
                requireActivity().startActivity(smsIntent)
            } catch (e: ActivityNotFoundException) {
                activity?.toast("Message Apps not found")
            }
        }
    }

    /**
     * ACTION_DIAL only fills in the number in the dialer, so no call permission is needed. A
     * device without a dialer gets a toast instead.
     */
    fun call(contact: String) {
        try {
            val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$contact"))
            requireActivity().startActivity(callIntent)
        } catch (e: ActivityNotFoundException) {
            activity?.toast("Phone Apps not found")
        }
    }

    /**
     * Builds the overflow menu from dataComingFrom. Inbox uses the inbox menu as it is. History
     * and shipment use the detail menu with the change and claim items hidden, then turn cancel
     * and claim on by status. Any other value shows no menu at all.
     */
    private fun showPopupMenu(v: View) {
        //Parameter v is an anchor on which popup will be shown
        val contextThemeWrapper = ContextThemeWrapper(requireContext(), app.style.popupMenu)
        val popup = PopupMenu(contextThemeWrapper, v)
        val inflater = popup.menuInflater

        popup.setOnMenuItemClickListener { item ->
            showPopupMenuItem(item)
        }

        when (viewModel.dataComingFrom) {
            "inbox" -> {
                inflater.inflate(app.menu.shipment_inbox_menu, popup.menu)
                popup.show()
            }
            "history", "shipment" -> {
                inflater.inflate(app.menu.shipment_detail_menu, popup.menu)

                popup.menu.findItem(app.id.actionChangeAddress).isVisible = false
                popup.menu.findItem(app.id.actionChangeTime).isVisible = false
                popup.menu.findItem(app.id.actionChangeArrivalTime).isVisible = false
                popup.menu.findItem(app.id.actionCancelOrder).isVisible = false
                popup.menu.findItem(app.id.actionClaim).isVisible = false

                // Cancel needs the current member to be the payer and the latest status to be one
                // in this list.
                val haveConditionForCancel = viewModel.shipmentDetail?.paidBy == viewModel.user.memberCode
                val list = listOf("RPC", "RPC3PL", "CONFIRMED", "FAILED3PL", "ASG", "RTP", "COL")
                popup.menu.findItem(app.id.actionCancel).isVisible = list.contains(viewModel.shipmentDetail?.latestStatus) && haveConditionForCancel

                // Codes whose last dash-separated part is R, such as ABC-123-R, never offer
                // cancel. The change items were already hidden above.
                if (viewModel.shipmentDetail?.shipmentCode?.split("-")?.last() == "R") {
                    popup.menu.findItem(app.id.actionChangeTime).isVisible = false
                    popup.menu.findItem(app.id.actionChangeArrivalTime).isVisible = false
                    popup.menu.findItem(app.id.actionCancel).isVisible = false
                }

                val listClaimComplaint = listOf("PDO")
                // Claim is offered only when the latest status is PDO.
                popup.menu.findItem(app.id.actionClaim).isVisible = listClaimComplaint.contains(viewModel.shipmentDetail?.latestStatus)
                popup.show()
            }
        }
    }

    /**
     * Always returns true, marking every click as handled, including ids that have no branch here.
     */
    private fun showPopupMenuItem(item: MenuItem): Boolean {
        when (item.itemId) {
            // Cancelling always goes through a confirm prompt first. The callback receives this
            // fragment.
            app.id.actionCancel -> showPromptDialog(
                getString(app.string.cancel_shipment_ask),
                getString(app.string.cancel_shipment_dialog_desc),
                getString(app.string.confirm),
                getString(app.string.cancel),
                CancelShipmentAlertCallback(this)
            )
            app.id.actionContactSupport -> {
                // Support goes to the chat bot with the service type and code when it is enabled.
                // Otherwise it goes to WhatsApp with an enquiry text ending in the shipment code.
                if (viewModel.enableChatBot) {
                    YMChatUtils(requireContext()).openChat(
                        viewModel.shipmentDetail?.serviceType,
                        viewModel.shipmentDetail?.shipmentCode
                    )
                } else {
                    WhatsAppUtils(requireContext()).send(
                        "${getString(app.string.whatsapp_enquiry_shipments)} ${viewModel.shipmentDetail?.shipmentCode}"
                    )
                }
            }
            app.id.actionChangeArrivalTime -> {
                viewModel.updateStateArrivalTimeSlot(3)
            }
            app.id.actionChangeTime -> {
                viewModel.updateStatePickupTimeSlot(3)
            }
            app.id.actionComplaint -> {
                // The complaint form is looked up by class name at runtime. Class.forName throws
                // ClassNotFoundException if that class is not in the app.
                val intent = Intent(
                    requireActivity(),
                    Class.forName("com.ixvadex.formComplaintClaim.FormComplaintClaimActivity")
                )
                intent.putExtra("title", getString(app.string.send_your_complaint))
                intent.putExtra("type", "complaint")
                intent.putExtra("code", viewModel.shipmentDetail?.shipmentCode)
                requireActivity().navigateTo(intent)
            }
        }
        return true
    }

    /**
     * Each copy button copies the text currently shown in its label, so both depend on render
     * having already filled them.
     */
    private fun onCopyShipmentCodeClick() {
        requireView().findViewById<ImageButton>(R.id.btnCopy).setOnClickListener {
            copyLinkClicked(R.id.labelShipmentCode)
        }

        requireView().findViewById<ImageButton>(R.id.btnCopyInstant).setOnClickListener {
            copyLinkClicked(R.id.labelInstantCode)
        }
    }

    /**
     * Records the copy event with the service type and the app version, then copies the label's
     * text.
     */
    private fun copyLinkClicked(labelId: Int) {
        val hashMap = HashMap<String, Any>()
        hashMap["Service Type"] = viewModel.shipmentDetail?.serviceType ?: ""
        hashMap["App Version"] = Analytics.getUserAppVersion()
        Analytics.recordEvent(
            requireActivity().applicationContext,
            "Copy Link Button", hashMap)

        copyShipmentCode(requireView().findViewById<TextView>(labelId).text.toString())
    }

    private fun copyShipmentCode(stringYouExtracted: String) {
        // Puts the text on the clipboard as plain text, replacing the current clip, and confirms
        // with a toast.
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Copied Text", stringYouExtracted)
        clipboard.setPrimaryClip(clip)
        activity?.toast("Copied to clipboard")
    }

    /**
     * Inflates the share layout off screen and fills the sender, receiver and payment sections
     * from viewModel.shipmentDetail. It then renders the layout to a bitmap, saves it and offers
     * it through a share chooser. It reads the view model rather than a parameter, so it always
     * shows the last loaded detail.
     */
    @SuppressLint("SetTextI18n")
    fun shareShipment() {
        val view: View = layoutInflater.inflate(app.layout.share_shipment, null)
        val containerFrom = view.findViewById<LinearLayout>(app.id.containerFromMe)
        val containerTo = view.findViewById<LinearLayout>(app.id.containerToYou)
        val containerPayment = view.findViewById<LinearLayout>(app.id.containerPaymentDetails)
        val textAwb = view.findViewById<TextView>(app.id.textAwb)
        val textStatus = view.findViewById<TextView>(app.id.textStatus)
        val dtvCompanyNpwpNumber = view.findViewById<TextView>(app.id.dtvCompanyNpwpNumber)

        // Sender rows in this order: name, phone, address, then pickup date and time range. For
        // dropshipper shipments the name and phone come from the dropshipper.
        arrayOf(
            if (true == viewModel.shipmentDetail?.isDropshipper) {
                viewModel.shipmentDetail?.dropshipper?.name
            } else {
                viewModel.shipmentDetail?.pickupAddress?.name
            },
            if (true == viewModel.shipmentDetail?.isDropshipper) {
                viewModel.shipmentDetail?.dropshipper?.phone
            } else {
                viewModel.shipmentDetail?.pickupAddress?.phone
            },
            if (viewModel.shipmentDetail?.channel == "ecommerce" || viewModel.shipmentDetail?.channel == "corporate") {
                viewModel.shipmentDetail?.pickupAddress?.address
            } else {
                viewModel.shipmentDetail?.pickupAddress?.address
            },
            "${DateUtils(requireContext()).toDateShipmentFormat(
                stringDate = (viewModel.shipmentDetail?.pickupAddress?.pickupDate ?: ""),
                forShare = false,
                withTime = true)} | ${viewModel.shipmentDetail?.pickupAddress?.timeRangeDisplay}"
        ).forEach { text ->
            val contentView = layoutInflater.inflate(app.layout.item_share_from_me_to_you, null)
            contentView.findViewById<TextView>(app.id.textShare)?.apply {
                this.text = text
            }
            containerFrom?.addView(contentView)
        }

        // Receiver rows in this order: name, phone, address, then delivery date and time range.
        arrayOf(
            viewModel.shipmentDetail?.deliveryAddress?.name,
            viewModel.shipmentDetail?.deliveryAddress?.phone,
            viewModel.shipmentDetail?.deliveryAddress?.address,
            "${DateUtils(requireContext()).toDateShipmentFormat(
                stringDate = (viewModel.shipmentDetail?.deliveryAddress?.deliveryDate ?: ""),
                forShare = false,
                withTime = true)} | ${viewModel.shipmentDetail?.deliveryAddress?.deliveryTimeRangeDisplay}"
        ).forEach { text ->
            val contentView = layoutInflater.inflate(app.layout.item_share_from_me_to_you, null)
            contentView.findViewById<TextView>(app.id.textShare)?.apply {
                this.text = text
            }
            containerTo?.addView(contentView)
        }

        val paymentList = ArrayList<Pair<String, String>>()

        // shipping cost
        var totalPayment = viewModel.shipmentDetail?.estimatedShippingCost ?: 0
        // totalPayment starts at the estimated cost. Each section below adds its amount, with null
        // counted as zero, whether or not its row is shown.
        paymentList.add(Pair(
            "${getString(app.string.shipping_cost)} : ${viewModel.shipmentDetail?.serviceType.toString().toLowerCase().capitalize()}",
            "Rp ${NumberUtils.toGermanFormat(viewModel.shipmentDetail?.estimatedShippingCost)}"
        ))

        // additional item type cost
        totalPayment += viewModel.shipmentDetail?.additionalItemTypeCost ?: 0
        if ((viewModel.shipmentDetail?.additionalItemTypeCost ?: 0) > 0) {
            paymentList.add(Pair(
                getString(app.string.special_handling_fee),
                "Rp ${NumberUtils.toGermanFormat(viewModel.shipmentDetail?.additionalItemTypeCost)}"
            ))
        }

        // fsg fee
        totalPayment += viewModel.shipmentDetail?.fsgFee ?: 0
        if ((viewModel.shipmentDetail?.fsgFee ?: 0) > 0) {
            paymentList.add(Pair(
                getString(app.string.food_safe_guarantee),
                "Rp ${NumberUtils.toGermanFormat(viewModel.shipmentDetail?.fsgFee)}"
            ))
        }

        // surcharge
        viewModel.shipmentDetail?.packageDetail?.firstOrNull()?.itemTypeDetails?.firstOrNull()?.let { surchargeData ->
            totalPayment += surchargeData.surcharge ?: 0
            if ((surchargeData.surcharge ?: 0) > 0) {
                paymentList.add(Pair(
                    surchargeText,
                    "Rp ${NumberUtils.toGermanFormat(surchargeData.surcharge)}"
                ))
            }
        }

        // additional coverage
        totalPayment += viewModel.shipmentDetail?.additionalCoverage ?: 0
        if ((viewModel.shipmentDetail?.additionalCoverage ?: 0) > 0) {
            paymentList.add(Pair(
                getString(app.string.additional_coverage),
                "Rp ${NumberUtils.toGermanFormat(viewModel.shipmentDetail?.additionalCoverage)}"
            ))
        }

        // extra packaging
        totalPayment += if ((viewModel.shipmentDetail?.extraPackagingDisplays?.size ?: 0) > 0) {
            // Extra packaging sums price times qty, using qty 1 when qty is missing. For example,
            // price 2000 with qty 3 adds 6000. Every entry needs a price, because the !! throws on
            // null.
            var factor = 0
            viewModel.shipmentDetail?.extraPackagingDisplays?.forEach {
                factor += it.price!! * (it.qty ?: 1)
                paymentList.add(Pair(
                    "${it.displayName.orEmpty()} x ${it.qty}",
                    "Rp ${NumberUtils.toGermanFormat(it.price.takeIf { price -> price != null }?.let { price ->
                        price * (it.qty ?: 1)
                    })}"))
            }
            factor
        } else {
            0
        }

        // donation
        totalPayment += if (!viewModel.shipmentDetail?.donation.isNullOrEmpty()) {
            // Each donation adds qty times amount, plus a row titled with its name in the user's
            // language and its qty.
            var factor = 0
            viewModel.shipmentDetail?.donation?.forEach { donationItem ->
                val totalDonation = donationItem.qty * donationItem.donation_amount
                val language = viewModel.user.language
                factor += totalDonation
                paymentList.add(
                    Pair(
                        "${if ("en" == language) donationItem.name?.en.orEmpty() else donationItem.name?.indo.orEmpty()} x ${donationItem.qty}",
                        "Rp ${NumberUtils.toGermanFormat(totalDonation)}"
                    )
                )
            }
            factor
        } else {
            0
        }

        // discount
        totalPayment -= viewModel.shipmentDetail?.discountPrice ?: 0
        // The discount is always subtracted. Its row appears only for non-agent shipments whose
        // flag is explicitly false.
        if ((viewModel.shipmentDetail?.discountPrice ?: 0) > 0 && viewModel.shipmentDetail?.isAgentTanpaModal == false) {
            paymentList.add(Pair(
                getString(app.string.discount),
                "- Rp ${NumberUtils.toGermanFormat(viewModel.shipmentDetail?.discountPrice)}"))
        }

        // admin fee
        totalPayment += viewModel.shipmentDetail?.adminFee?.totalAmount ?: 0
        viewModel.shipmentDetail?.adminFee?.let { adminFee ->
            if ((adminFee.totalAmount ?: 0) > 0) {
                val language = viewModel.user.language
                val adminFeeTitle = viewModel.adminFeeMultiLanguage?.find { it.name == "admin_fee_lang_channel_ua_web" }?.localizeDescription(language)
                paymentList.add(Pair(
                    adminFeeTitle.orEmpty(),
                    "Rp ${NumberUtils.toGermanFormat(adminFee.totalAmount)}"
                ))
            }
        }

        // For agent shipments the discount subtracted above is added back, so the total is
        // undiscounted. For example, cost 20000, admin fee 1000 and discount 5000 give 16000 for
        // others and 21000 for agent shipments.
        if (viewModel.shipmentDetail?.isAgentTanpaModal == true) {
            totalPayment += viewModel.shipmentDetail?.discountPrice ?: 0
        }

        // A negative total adds no total row.
        if (totalPayment >= 0) {
            paymentList.add(Pair(getString(app.string.total_payment_text),
                "Rp ${NumberUtils.toGermanFormat(totalPayment)}"))
        }

        // payment method
        val paymentMethod = when (viewModel.shipmentDetail?.costType) {
            "CRD" -> {
                getString(app.string.paxel_credit)
            }
            "COP" -> {
                getString(app.string.cash_on_pickup)
            }
            "MULTIPLE" -> {
                // MULTIPLE joins the cost type keys with commas and replaces COP with its label,
                // so COP, CRD becomes the cash-on-pickup text followed by , CRD. A null map gives
                // Multiple.
                val paymentMethodList = viewModel.shipmentDetail?.costTypeList?.keys ?: setOf("Multiple")
                paymentMethodList.joinToString().replace("COP", getString(app.string.cash_on_pickup))
            }
            else -> {
                viewModel.shipmentDetail?.costType.orEmpty()
            }
        }
        paymentList.add(Pair(getString(app.string.payment_method), paymentMethod))

        for (data in paymentList) {
            val contentView = layoutInflater.inflate(app.layout.item_share_payment_details, null)
            contentView.findViewById<TextView>(app.id.textPaymentDetailsLabel)?.apply {
                text = data.first
                // The total row is recognised by its text, ignoring case, and drawn bold at 12sp.
                // All other labels use the book font.
                if (this.text.toString().equals(getString(app.string.total_payment_text), true)) {
                    typeface =
                        FontUtils.getFont(requireContext(), FontUtils.FONT.BOLD)
                    textSize = 12f
                } else {
                    typeface =
                        FontUtils.getFont(requireContext(), FontUtils.FONT.BOOK)
                }
            }
            contentView.findViewById<TextView>(app.id.textPaymentDetailsContent)?.apply {
                text = data.second
            }
            containerPayment?.addView(contentView)
        }

        textAwb?.text = viewModel.shipmentDetail?.shipmentCode
        textStatus?.text =
            Status.getText(
                requireContext(),
                viewModel.shipmentDetail?.latestStatus.orEmpty(),
                viewModel.shipmentDetail?.serviceType.orEmpty())
        // The company name and tax number come from the content text fields. Before that content
        // text loads, they print empty.
        dtvCompanyNpwpNumber?.text = "$pauNameValue - NPWP: $pauNPWPValue"

        // The bitmap is recycled once it is saved. If no bitmap is produced, uri is null and the
        // share intent carries no stream.
        val uri = ImageUtils.createBitmapFromLayoutInflater(view)?.run {
            val result = ImageUtils.saveBitmapToStorage(requireContext(), this)
            this.recycle()
            result
        }
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // Grants the receiving app read access to the saved image uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.type = "image/jpg"
        startActivity(Intent.createChooser(intent, getString(app.string.share_your_shipment)))
    }

    /**
     * Creates both adapters with empty lists and sets up the expandable price list, which starts
     * hidden.
     */
    private fun setupSlideUpShipmentDetail() {
        statusAdapter = StatusAdapter.getInstance(listOf())
        // Nested scrolling is turned off so the list scrolls together with the outer scroll view
        // instead of on its own.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewStatus).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recyclerViewStatus).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerViewStatus).adapter = statusAdapter

        shippingAdapter = ShippingAdapter.getInstance(listOf())

        // Tapping a row's info shows its text in a short toast dialog.
        shippingAdapter.listener = object : ShippingAdapter.AdapterListener {
            override fun onInfoClicked(data: String) {
                ToastDialog.makeText(childFragmentManager, data, Toast.LENGTH_SHORT)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.listShippingDetail).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.listShippingDetail).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.listShippingDetail).adapter = shippingAdapter

        // The button toggles the price list and its own text. The scroll is posted so it runs
        // after the list is laid out and can reach the new bottom.
        requireView().findViewById<TextView>(R.id.showDetailBtn).setOnClickListener {
            if (requireView().findViewById<RecyclerView>(R.id.listShippingDetail).visibility == View.GONE) {
                requireView().findViewById<RecyclerView>(R.id.listShippingDetail).visible()
                requireView().findViewById<NestedScrollView>(R.id.detailSlideUp).post {
                    requireView().findViewById<NestedScrollView>(R.id.detailSlideUp).fullScroll(View.FOCUS_DOWN)
                }
                requireView().findViewById<TextView>(R.id.showDetailBtn)
                    .text = getString(app.string.hide_details)
            } else {
                requireView().findViewById<RecyclerView>(R.id.listShippingDetail).gone()
                requireView().findViewById<TextView>(R.id.showDetailBtn)
                    .text = getString(app.string.show_details)
            }
        }
        // The list starts hidden, so the button starts with the show details text.
        requireView().findViewById<RecyclerView>(R.id.listShippingDetail).gone()
        if (requireView().findViewById<RecyclerView>(R.id.listShippingDetail).visibility == View.GONE) {
            requireView().findViewById<TextView>(R.id.showDetailBtn)
                .text = getString(app.string.show_details)
        } else {
            requireView().findViewById<TextView>(R.id.showDetailBtn)
                .text = getString(app.string.hide_details)
        }
    }

    /**
     * Stops the refresh spinner first. Network and server errors then open full-screen pages for
     * result with request codes 2212 and 2211. Other errors show an alert, using the string
     * resource when messageId is set and the message text otherwise.
     */
    private fun renderError(error: AppError) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
            false
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                requireActivity().navigateForResultTo(2212,
                    NoInternetErrorActivity::class.java)
            }
            ErrorType.SERVER_ERROR -> {
                requireActivity().navigateForResultTo(2211,
                    ServerErrorActivity::class.java)
            }
            else -> {
                if (error.messageId != null) {
                    showAlertDialog(
                        "Error",
                        getString(error.messageId ?: 0),
                        "OK"
                    )
                } else {
                    showAlertDialog(
                        getString(app.string.attention),
                        error.message ?: "",
                        getString(app.string.close)
                    )
                }
            }
        }
    }

    /**
     * Reloads the detail. The result arrives through the detail and error observers registered
     * earlier.
     */
    override fun onRefresh() {
        viewModel.getDetailShipment()
    }

}
