/*
 * Shows one shipment's detail screen. It has a map with pickup, destination, numbered status-log
 * and courier markers, a status card over the map, and a bottom sheet listing addresses, packages,
 * costs, insurance and proof of delivery. Data comes from the shared ShipmentDetailViewModel
 * through LiveData observers into render, which fills every section and calls renderStatusMarker
 * and renderStatus for the map and the card. Observers are attached once per view lifecycle,
 * guarded by uiSetupOwner and shipmentObserversOwner, and the current detail is rendered again
 * when the map finishes loading so that its markers appear. User actions either call the view
 * model or start other activities, and their results come back through onActivityResult.
 */
package com.ixvadex.shipment.ui.detail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.DialogUtils
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.WorkaroundMapFragment
import com.ixvadex.component.datetimeslot.DateTimeSlotPicker
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.gone
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.visible
import com.ixvadex.handler.LocationHandler
import com.ixvadex.handler.LocationPermissionHandler
import com.ixvadex.shipment.R
import com.ixvadex.utils.DateUtils
import kotlinx.android.synthetic.main.fragment_transaction_detail.*
import kotlinx.android.synthetic.main.fragment_transaction_detail.view.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.tajchert.nammu.Nammu
import timber.log.Timber
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import android.net.Uri
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvadex.extension.calendarToString
import com.ixvadex.extension.toDate
import com.ixvadex.extension.toast
import com.ixvadex.utils.FontUtils
import com.ixvadex.utils.ImageUtils
import com.ixvadex.utils.NumberUtils
import java.text.SimpleDateFormat
import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.dialog.ToastDialog
import com.ixvadex.extension.dp
import com.ixvadex.extension.px
import com.ixvadex.shipment.R.id as ShipmentViewIds
import com.ixvadex.shipment.R.drawable
import com.ixvadex.utils.SizeUtils
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.location.Location
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.ixvadex.dialog.QRAwbDialog
import com.ixvadex.shipment.rating.ShipmentRatingActivity
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.ixvadex.Status
import com.ixvadex.builder.EasySpannableString
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.addPlus
import com.ixvadex.extension.invisible
import com.ixvadex.shipment.R as ShipmentR
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale
import android.app.Dialog
import android.location.LocationManager
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.pages.success.SuccessActivity
import com.ixvadex.shipment.ui.detail.cancelOrder.CancelOrderActivity
import com.google.maps.android.ui.IconGenerator
import com.ixvadex.data.model.shipment.DetailLogs
import com.ixvadex.extension.toPersonFormat
import com.ixvadex.data.model.chat.ChatParam
import com.ixvadex.data.model.shipment.DetailCounterLocation
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.shipment.chat.ChatActivity
import android.content.DialogInterface
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import com.ixvadex.utils.WhatsAppUtils
import com.ixvadex.utils.YMChatUtils
import android.graphics.Bitmap
import com.ixvadex.EventObserver
import com.ixvadex.data.model.shipment.deliveryMaxTime
import com.ixvadex.data.model.shipment.deliveryMinTime
import com.ixvadex.data.model.shipment.pickupMaxTime
import com.ixvadex.data.model.shipment.pickupMinTime
import com.ixvadex.data.model.shipment.request.RescheduleArrivalTimePayload
import com.ixvadex.data.model.shipment.request.ReschedulePickupTimePayload
import com.ixvadex.extension.dateToString
import kotlin.math.abs
import android.app.Activity
import android.content.pm.PackageManager
import com.ixvadex.ErrorType
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity

/**
 * Implements both map callbacks so that the map arriving (onMapReady) and the map finishing its
 * first draw (onMapLoaded) can each feed back into rendering. Everything else is driven by view
 * model observers registered in setupUI and setupOnShipmentLoaded.
 */
class TransactionDetailFragment : BaseFragment(), OnMapReadyCallback,
    GoogleMap.OnMapLoadedCallback {

    /**
     * Behavior of the detailSlideUp bottom sheet, created in setupSlideUpShipmentDetail.
     * updateShipmentDetailHeight changes its peek height whenever renderStatus finishes. It is
     * null until setupUI has run for the current view, so every use goes through ?.
     */
    private var detailSheetBehavior: BottomSheetBehavior<NestedScrollView>? = null
    /**
     * Null until onMapReady. Every marker and camera call uses ?., so calls made before the map
     * exists silently do nothing. This is why onMapLoaded renders the current detail a second
     * time.
     */
    private var mMap: GoogleMap? = null

    /**
     * Assigned only in initLocationService, and only when an activity is attached.
     * initCurrentLocation and the permission result read them afterwards; reading them before that
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var mLocationPermissionHandler: LocationPermissionHandler
    private lateinit var mLocationHandler: LocationHandler
    /**
     * Behaviors of the pickup and arrival DateTimeSlotPicker sheets, created in
     * setupSlideUpTimeSlot. Their state is set only from the viewModel pickupTimeSlotListener and
     * arrivalTimeSlotListener observers, so opening or closing a sheet goes through the view
     * model's update methods.
     */
    private var pickupTimeSlotBehavior: BottomSheetBehavior<DateTimeSlotPicker>? = null
    private var arrivalTimeSlotBehavior: BottomSheetBehavior<DateTimeSlotPicker>? = null
    /**
     * The single courier marker on the map. setupTrackingHero removes the previous one before
     * adding the next, and trackingLatLon overwrites it with a van marker.
     */
    private var heroMarker: Marker? = null
    /**
     * Positions written by renderStatusMarker. pickupLatLng is only updated for shipments that are
     * not dropshipper shipments, while destinationLatLng is updated on every marker render.
     */
    private var pickupLatLng: LatLng? = null
    private var destinationLatLng: LatLng? = null

    /**
     * Koin view model shared with the host activity, so other fragments of that activity read and
     * change the same shipment state as this screen.
     */
    internal val viewModel by sharedViewModel<ShipmentDetailViewModel>()

    /**
     * Latest detail delivered by observableShipmentDetail, copied here after each render. It is
     * also given to both time slot pickers and read by the reschedule listeners, the cancel-order
     * intent, setupTrackingHero and the menu's return-code check.
     */
    internal var shipmentDetail: DetailShipment? = null

    /**
     * Created empty in setupSlideUpShipmentDetail. The order-status observer fills it later; until
     * setupUI has created it, lists from that observer are dropped by the ?. call.
     */
    private var expandStatusOrderAdapter: ExpandStatusOrderAdapter? = null
    /**
     * Both adapters are created with empty lists in setupSlideUpShipmentDetail. render then
     * replaces their contents with lists of Bundles keyed "title" and "body", so render must not
     * run before setupUI.
     */
    private lateinit var packageAdapter: PackageAdapter
    private lateinit var shippingAdapter: ShippingAdapter
    /**
     * Rebuilt on each renderStatusMarker call: first the RPC status text, then one text per
     * non-null status log in step order. shareShipment shows its last entry as the shipment's
     * status.
     */
    private val statusList: MutableList<String> = mutableListOf()
    /**
     * Set by the content text observer in setupUI from the user's language. The two pau values
     * form the share image footer as "name - NPWP: number" and stay empty until the matching
     * content entries arrive.
     */
    private var userLanguage: String = ""
    private var pauNameValue: String = ""
    private var pauNPWPValue: String = ""
    /**
     * View lifecycle owners for which setupUI and setupOnShipmentLoaded already registered
     * observers. Comparing by identity keeps the refresh button's repeated calls from adding
     * duplicate observers. A recreated view has a new owner, so it gets its own observers.
     */
    private var uiSetupOwner: LifecycleOwner? = null
    private var shipmentObserversOwner: LifecycleOwner? = null

    /**
     * Only inflates the layout. All wiring waits for onActivityCreated, where the view and its
     * lifecycle owner both exist.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        println("TAG TRANSACTIONDETAIL FRAGMENT")
        return inflater.inflate(R.layout.fragment_transaction_detail, container, false)
    }

    /**
     * setupOnShipmentLoaded runs before setupUI here. The detail observer only delivers once the
     * view lifecycle reaches STARTED, so the adapters and bottom sheets created in setupUI exist
     * before render first runs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.run {
            Analytics.recordSubScreenView(this,
                    "Transaction details Screen", TransactionDetailFragment::class.java.simpleName)
        }

        // Nammu is initialised before any permission request, because onRequestPermissionsResult
        // forwards every result to it.
        Nammu.init(requireContext())
        setupOnShipmentLoaded()
        setupUI()

    }


    /**
     * Wires the current view to the view model. On a second call with the same view lifecycle
     * owner, it only asks the view model for truck data again and returns. The refresh button
     * relies on this so that it adds no new observers.
     */
    private fun setupUI() {
        if (uiSetupOwner === viewLifecycleOwner) {
            viewModel.truck()
            return
        }
        uiSetupOwner = viewLifecycleOwner
        // setupMap comes first so the map fragment starts loading while the remaining views and
        // observers are wired.
        setupMap()

        // Loading and error LiveData are tied to the view lifecycle, so they stop delivering once
        // the view is destroyed.
        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            if (it) showLoading() else dismissLoading()
        })

        viewModel.onError.observe(viewLifecycleOwner, Observer {
            renderError(it)
        })

        // Shows or hides the swipe hint. The detail sheet's slide callback turns it off through
        // setTooltipSwipe once the sheet is dragged at least 30% open.
        viewModel.observableTooltipSwipe.observe(viewLifecycleOwner, Observer {
            if (it) view!!.tooltipSwipe.visible() else view!!.tooltipSwipe.gone()
        })

        // Takes the pau_name and pau_npwp entries from the content text list. Their English
        // description is used when the user language is "en", and descriptionBahasa for any other
        // language. A list missing an entry leaves that earlier value unchanged.
        viewModel._contentTextLive.observe(viewLifecycleOwner, Observer {
            val pauNameText = it.firstOrNull { it.name == "pau_name" }
            pauNameText?.let {
                userLanguage = viewModel.user.language
                if (userLanguage == "en") {
                    pauNameValue = pauNameText.description
                } else {
                    pauNameValue = pauNameText.descriptionBahasa
                }
            }

            val pauNPWPText = it.firstOrNull { it.name == "pau_npwp" }
            pauNPWPText?.let {
                userLanguage = viewModel.user.language
                if (userLanguage == "en") {
                    pauNPWPValue = pauNPWPText.description
                } else {
                    pauNPWPValue = pauNPWPText.descriptionBahasa
                }
            }
        })

        // Order matters here. The time slot and detail sheet setup look up views and create
        // adapters that the observers and render use later, and the truck request comes last so
        // its result finds everything wired.
        handleRateByZipcodeResult()
        onToolbarActionClick()
        setupSlideUpTimeSlot()
        setupSlideUpShipmentDetail()
        onCopyShipmentCodeClick()
        setupTrackingHero()
        viewModel.truck()
    }



    /**
     * Sizes the map before requesting it asynchronously; onMapReady is then called back on this
     * fragment.
     */
    private fun setupMap() {
        setupMapHeight()
        val f: WorkaroundMapFragment = childFragmentManager.findFragmentById(R.id.map) as WorkaroundMapFragment
        f.getMapAsync(this)
    }

    /**
     * Stores the map, styles it, routes its touches away from the scrolling parent and places the
     * initial camera. Markers are not drawn here; they come from render.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        // Registering the loaded callback lets onMapLoaded render the current detail again once
        // the map has drawn.
        googleMap.setOnMapLoadedCallback(this)
        mMap = googleMap

        // The style is loaded from a raw resource in the shared com.ixvadex module, not this
        // module's R.
        googleMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, com.ixvadex.R.raw.map_style))

        val f: WorkaroundMapFragment = childFragmentManager.findFragmentById(R.id.map) as WorkaroundMapFragment
        // The map sits inside backgroundScrollView. On each touch, the parent is told not to
        // intercept, so pans and zooms go to the map instead of scrolling the page.
        f.listener = object : WorkaroundMapFragment.OnTouchListener {
            override fun onTouch() {
                view!!.backgroundScrollView.requestDisallowInterceptTouchEvent(true)
            }

        }
        // Initial camera at a fixed point with DEFAULT_MAP_ZOOM. renderStatusMarker later fits the
        // camera to the shipment's own points.
        mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(
                LatLng(-6.1753924, 106.8271528), DEFAULT_MAP_ZOOM))

    }

    /**
     * Marker drawing is skipped while mMap is null. So when the map finishes loading,
     * setupOnShipmentLoaded renders the detail the view model already holds and places the
     * tracking marker on the ready map.
     */
    override fun onMapLoaded() {
        Timber.i("Map ready loaded ")
        setupOnShipmentLoaded()
    }

    /**
     * Registers the shipment observers once per view lifecycle. On later calls with the same view,
     * it renders the current detail and tracking marker again instead. It is called from
     * onActivityCreated, onMapLoaded and the refresh button.
     */
    private fun setupOnShipmentLoaded() {

        // getViewLifecycleOwner throws when the fragment has no view, which can happen when the
        // map callback arrives after the view is gone. The method then returns without touching
        // any view.
        try {
            viewLifecycleOwner
        } catch (ignore: java.lang.Exception) {
            return
        }
        if (shipmentObserversOwner === viewLifecycleOwner) {
            // The map may have loaded after the last render, so the current detail is drawn again.
            viewModel.observableShipmentDetail.value?.let { render(it) }
            trackingLatLon()
            return
        }
        // From here on, observers are attached to this view lifecycle, and the identity check
        // above stops repeats.
        shipmentObserversOwner = viewLifecycleOwner

        // Each new detail is rendered first, then stored and handed to both time slot pickers, so
        // the reschedule payloads use the shipment the screen shows.
        viewModel.observableShipmentDetail.observe(viewLifecycleOwner, Observer {
            render(it)
            shipmentDetail = it
            view!!.timeSlotPickerSlideUp.shipmentDetail = shipmentDetail
            view!!.timeSlotArrivalSlideUp.shipmentDetail = shipmentDetail
        })
        // Draws the van marker if the view model already holds a tracked position, before any
        // position update arrives.
        trackingLatLon()

        // After a package is confirmed received, the detail is fetched again so the screen shows
        // the new status, and the analytics event carries the second element of the event pair.
        viewModel.successPackageReceiveEvent.observe(viewLifecycleOwner, Observer {
            viewModel.getDetailShipment()
            activity?.let { activity ->
                Analytics.recordEvent(context = activity, eventName = "Package Received", eventObject = it.second)
            }
        })

        // The payment method screen is looked up by class name at runtime, so a missing class
        // throws ClassNotFoundException. The summary is passed as JSON with comeFrom "ecod", and
        // the result returns under REQUEST_PAYMENT_METHOD.
        viewModel.openPaymentMethodEvent.observe(viewLifecycleOwner, Observer {
            val intent = Intent(activity, Class.forName("com.ixvadex.create_shipment.paymentMethod.PaymentMethodActivity"))
            intent.putExtra("paymentSummary", Gson().toJson(it))
            intent.putExtra("comeFrom", "ecod")
            startActivityForResult(intent, REQUEST_PAYMENT_METHOD)
        })

        // transactionCode falls back to an empty string when the event is null or has no such
        // field.
        viewModel.openWaitingPaymentEvent.observe(viewLifecycleOwner, Observer {
            val intent = Intent(activity, Class.forName("com.ixvadex.pages.waitingPayment.WaitingPaymentActivity"))
            intent.putExtra("transactionCode", it?.get("transactionCode")?.asString ?: "")
            startActivity(intent)
        })

        // Passes the whole order status list to the expand status adapter. Lists that arrive
        // before setupUI creates the adapter are dropped.
        viewModel.observableOrderStatusList.observe(viewLifecycleOwner, Observer {
            expandStatusOrderAdapter?.notifyDataSetChanged(it)
        })
    }

    /**
     * When a rate response carries time details, works out the current hour of the shipment's time
     * zone and passes it, the zone detail and the time details to both pickers.
     */
    private fun handleRateByZipcodeResult() {
        viewModel.rateByZipcode.observe(viewLifecycleOwner, Observer {
            it.timeTable?.let { timeTable ->
                timeTable.timeDetail?.let { timeDetails ->
                    val calendar = Calendar.getInstance()
                    // The time zone's currenttime is preferred, and an empty or missing value
                    // falls back to the device clock. For example, a currenttime of 14:30 gives
                    // timeZoneHour 14.
                    calendar.time = viewModel.timeZoneDetail?.currenttime?.let { time ->
                        if (time.isNotEmpty())
                            DateUtils().stringToDateTime(time)
                        else Date()
                    } ?: Date()
                    viewModel.timeZoneHour = calendar.get(Calendar.HOUR_OF_DAY)

                    // Both pickers get the hour and zone before setupTimeSlot is called, so the
                    // slots they build can use them.
                    view!!.timeSlotPickerSlideUp.timeZoneHour = viewModel.timeZoneHour
                    view!!.timeSlotPickerSlideUp.timeZoneDetail = viewModel.timeZoneDetail

                    view!!.timeSlotArrivalSlideUp.timeZoneHour = viewModel.timeZoneHour
                    view!!.timeSlotArrivalSlideUp.timeZoneDetail = viewModel.timeZoneDetail

                    // The same time detail list builds both pickers: type 0 for pickup and type 1
                    // for arrival.
                    view!!.timeSlotPickerSlideUp.setupTimeSlot(timeDetailList = timeDetails, type = 0)
                    view!!.timeSlotArrivalSlideUp.setupTimeSlot(timeDetailList = timeDetails, type = 1)
                }
            }
        })
    }

    /**
     * Wires the toolbar buttons. These listeners are set once per view, because setupUI returns
     * early on repeat calls.
     */
    private fun onToolbarActionClick() {
        view!!.backBtn.setOnClickListener {
            activity?.onBackPressed()
        }

        view!!.moreBtn.setOnClickListener { i ->
            showPopupMenu(i)
        }

        // Refresh fetches the detail again and renders the one already held. It then calls
        // setupUI, which for the same view only requests truck data, since the observers already
        // exist.
        view!!.refreshBtn.setOnClickListener {
            viewModel.getDetailShipment()
            setupOnShipmentLoaded()
            setupUI()
        }

        // The share dialog gets a listener built around this fragment; the share image itself is
        // produced by shareShipment.
        view!!.shareBtn.setOnClickListener {
            val shareOptionDialog = ShareOptionDialog.newInstance()

            shareOptionDialog.listener = ShareDialogListener(this)

            DialogUtils.showDialog(shareOptionDialog, true, childFragmentManager)
        }
    }


    /**
     * Builds the shareable image of a shipment from its detail data and sends it out through an intent.
     */
    fun shareShipment() {
        // The share image is a separate layout inflated without a parent. Its three containers are
        // filled with row views, then the whole view is drawn to a bitmap and shared as an image.
        val viewShareShipment =
            layoutInflater.inflate(com.ixvadex.R.layout.share_shipment, null)
        val containerFromMe =
            viewShareShipment.findViewById<LinearLayout>(com.ixvadex.R.id.containerFromMe)
        val containerToYou =
            viewShareShipment.findViewById<LinearLayout>(com.ixvadex.R.id.containerToYou)
        val containerPaymentDetails =
            viewShareShipment.findViewById<LinearLayout>(com.ixvadex.R.id.containerPaymentDetails)
        val textAwb = viewShareShipment.findViewById<TextView>(com.ixvadex.R.id.textAwb)
        val textStatus = viewShareShipment.findViewById<TextView>(com.ixvadex.R.id.textStatus)
        val dtvCompanyName = viewShareShipment.findViewById<TextView>(com.ixvadex.R.id.dtvCompanyNpwpNumber)
        // Each row is a pair of a type code and its text. The type only matters for notes, which
        // are cut to three lines with an ellipsis.
        val addressDetails = arrayListOf<Pair<Int, String?>>()
        val typeName = 1
        val typePhone = 2
        val typeAddress = 3
        val typeNote = 4
        val typeDate = 5

        val pickupAddress = viewModel.shipmentDetail?.pickupAddress
        // Dropshipper shipments show the dropshipper's name and phone as the sender instead of the
        // pickup contact.
        if (viewModel.shipmentDetail?.isDropshipper == true) {
            addressDetails.add(typeName to viewModel.shipmentDetail?.dropshipper?.name)
            addressDetails.add(typePhone to viewModel.shipmentDetail?.dropshipper?.phone)
        } else {
            addressDetails.add(typeName to pickupAddress?.name)
            addressDetails.add(typePhone to pickupAddress?.phone)
        }

        val isEcommerce = viewModel.shipmentDetail?.channel == "ecommerce"
        val counterLocation = pickupAddress?.counterLocation
        // Outside the ecommerce and corporate channels, a counter location replaces the address
        // with "name | address". For example, name A and address B give "A | B", and missing parts
        // become empty strings.
        if (viewModel.shipmentDetail?.channel != "ecommerce" && viewModel.shipmentDetail?.channel != "corporate") {
            if (counterLocation != null) {
                val addressWithCounter =
                    "${counterLocation.name ?: ""} | ${counterLocation.address ?: ""}"
                addressDetails.add(
                    typeAddress to addressWithCounter
                )
            } else addressDetails.add(typeAddress to pickupAddress?.address)
        } else addressDetails.add(
            typeAddress to pickupAddress?.address
        )

        // The note row is only added when the pickup note is non-empty.
        if (!pickupAddress?.note.isNullOrEmpty()) addressDetails.add(
            typeNote to
                    pickupAddress?.note
        )
        // The date row joins the pickup date, formatted without time, and the time range with " |
        // ". A missing date is passed in as an empty string.
        addressDetails.add(
            typeDate to
                    "${
                        DateUtils(requireContext()).toDateShipmentFormat(
                            pickupAddress?.pickupDate ?: "",
                            withTime = false,
                            forShare = false
                        )
                    } | ${pickupAddress?.timeRangeDisplay ?: ""}"
        )
        // Sender rows are added even when their text is null. The receiver rows below skip null or
        // empty text.
        var viewItemShareFromMeToYou: View?
        var textShare: TextView?
        addressDetails.forEach {
            viewItemShareFromMeToYou =
                layoutInflater.inflate(com.ixvadex.R.layout.item_share_from_me_to_you, null)
            textShare =
                viewItemShareFromMeToYou?.findViewById<TextView>(com.ixvadex.R.id.textShare)
            if (it.first == typeNote) {
                textShare?.ellipsize = TextUtils.TruncateAt.END
                textShare?.maxLines = 3
            }
            textShare?.text = it.second
            containerFromMe?.addView(viewItemShareFromMeToYou)
        }

        // Receiver rows follow the same order and counter rule as the sender rows: name, phone,
        // address, optional note, then date.
        val addressDetailsToYou = arrayListOf<Pair<Int, String?>>()

        val deliveryAddress = viewModel.shipmentDetail?.deliveryAddress
        addressDetailsToYou.add(typeName to deliveryAddress?.name)
        addressDetailsToYou.add(typePhone to deliveryAddress?.phone)

        val noteDeliveryAddress = deliveryAddress?.note
        val counterLocationDelivery = deliveryAddress?.counterLocation
        // Same counter location rule as the sender side, applied to the delivery address.
        if (!isEcommerce && viewModel.shipmentDetail?.channel != "corporate") {
            if (counterLocationDelivery != null) {
                val addressWithCounter =
                    "${counterLocationDelivery.name ?: ""} | ${counterLocationDelivery.address ?: ""}"
                addressDetailsToYou.add(typeAddress to addressWithCounter)
            } else addressDetailsToYou.add(typeAddress to deliveryAddress?.address)
        } else addressDetailsToYou.add(typeAddress to deliveryAddress?.address)
        if (!noteDeliveryAddress.isNullOrEmpty()) addressDetailsToYou.add(
            typeNote to
                    noteDeliveryAddress
        )
        // With the amplop ETA feature on and the matching service type, the date row shows an
        // arrival range starting the day after pickup, not the booked delivery slot.
        if (viewModel.enabledFeatureAmplopETA &&
            viewModel.shipmentDetail?.serviceType == "PAXEL AMPLOP"
        ) {
            val pickupCal = pickupAddress?.pickupDate?.let { pickupDate ->
                DateUtils().stringToDate(pickupDate)
            }

            deliveryAddress?.deliveryDate?.let { deliveryDate ->
                DateUtils().stringToDate(
                    deliveryDate
                )
            }

            Calendar.getInstance()
            val simpleDateFormat = SimpleDateFormat("MMM d")
            pickupCal?.let {
                simpleDateFormat.format(it)
            }
            // The formatter's calendar holds the pickup date once it has been formatted
            val currentDate = simpleDateFormat.calendar
            // Moving the formatter's calendar one day forward gives the first arrival day; for
            // example, a pickup on the 3rd gives the 4th.
            currentDate.add(Calendar.DAY_OF_MONTH, 1)
            val nextDay = currentDate.calendarToString(
                into = DateUtils().MD_FORMAT
            )

            val lastDeliveryDate = deliveryAddress?.deliveryDate?.toDate(requireContext())
            val deliveryDateFormat = if (lastDeliveryDate != null) {
                DateUtils(requireContext()).toMD(lastDeliveryDate)
            } else null

            // A serviceDay above 1 shows a range from that next day to the booked delivery date.
            // For example, serviceDay 3 with pickup on the 3rd and delivery on the 6th shows the
            // 4th to the 6th. Otherwise only the next day is shown.
            if (viewModel.serviceDay > 1) {
                addressDetailsToYou.add(typeDate to "$nextDay - $deliveryDateFormat")
            } else addressDetailsToYou.add(typeDate to nextDay.toString())
        } else {
            // Other shipments show the booked delivery date and its time range, joined by " | ".
            val deliveryDateAndTime = "${
                DateUtils(requireContext()).toDateShipmentFormat(
                    viewModel.shipmentDetail?.deliveryAddress?.deliveryDate ?: "",
                    withTime = false,
                    forShare = false
                )
            } | ${viewModel.shipmentDetail?.deliveryAddress?.deliveryTimeRangeDisplay ?: ""}"

            addressDetailsToYou.add(
                typeDate to
                        deliveryDateAndTime
            )
        }
        var viewItemShareToYou: View?
        var textShareToYou: TextView?
        addressDetailsToYou.forEach {
            viewItemShareToYou =
                layoutInflater.inflate(com.ixvadex.R.layout.item_share_from_me_to_you, null)
            textShareToYou =
                viewItemShareToYou?.findViewById<TextView>(com.ixvadex.R.id.textShare)
            // Receiver rows with null or empty text are not added to the image.
            if (!it.second.isNullOrEmpty()) {
                if (it.first == typeNote) {
                    textShareToYou?.ellipsize = TextUtils.TruncateAt.END
                    textShareToYou?.maxLines = 3
                }
                textShareToYou?.text = it.second
                containerToYou?.addView(viewItemShareToYou)
            }
        }

        // Payment rows are label and value pairs added in display order, ending with the total and
        // the payment method.
        val paymentDetailsArray = arrayListOf<Pair<String?, String?>>()

        // Missing costs count as 0 in the totalPayment sum below.
        val estimatedShippingCost = viewModel.shipmentDetail?.estimatedShippingCost ?: 0
        // The XL service label is plain. Other service types are appended after the label,
        // lower-cased and capitalised; for example, "REGULAR" becomes "Regular".
        paymentDetailsArray.add(
            if ((viewModel.shipmentDetail?.serviceType?.toLowerCase() == "paxel_xl")) {
                Pair(
                    getString(com.ixvadex.R.string.shipping_cost),
                    "Rp ${NumberUtils.toGermanFormat(viewModel.shipmentDetail?.estimatedShippingCost)}"
                )
            } else {
                Pair(
                    "${getString(com.ixvadex.R.string.shipping_cost)} : ${
                        viewModel.shipmentDetail?.serviceType.toString().toLowerCase()
                            .capitalize() ?: " "
                    }",
                    "Rp ${NumberUtils.toGermanFormat(viewModel.shipmentDetail?.estimatedShippingCost)}"
                )
            }
        )
        // Each order line shows regularPrice times quantity, with missing values as 0; for
        // example, 25,000 times 2 shows 50,000. These amounts are not added to totalPayment.
        viewModel.shipmentDetail?.order?.orderLine?.forEach { item ->
            paymentDetailsArray.add(
                Pair(
                    item.productDetail?.name ?: "",
                    "Rp ${
                        NumberUtils.toGermanFormat(
                            (item.productDetail?.regularPrice ?: 0) * (item.quantity ?: 0)
                        )
                    }"
                )
            )
        }
        val additionalItemTypeCost =
            viewModel.shipmentDetail?.additionalItemTypeCost ?: 0
        // This fee, like the fees below it, gets a row only when it is greater than 0.
        if (additionalItemTypeCost > 0) {
            paymentDetailsArray.add(
                Pair(
                    getString(com.ixvadex.R.string.special_handling_fee),
                    "Rp ${NumberUtils.toGermanFormat(viewModel.shipmentDetail?.additionalItemTypeCost)}"
                )
            )
        }
        /**F&B Guarantee*/
        val fsgFee = viewModel.shipmentDetail?.fsgFee ?: 0
        if (fsgFee > 0) {
            paymentDetailsArray.add(
                Pair(
                    getString(com.ixvadex.R.string.food_safe_guarantee),
                    "Rp ${NumberUtils.toGermanFormat(viewModel.shipmentDetail?.fsgFee)}"
                )
            )
        }
        /**Fragile Coverage*/
        val fragileFeeNumber = viewModel.shipmentDetail?.fragileFee ?: 0
        if (fragileFeeNumber > 0) {
            paymentDetailsArray.add(
                Pair(
                    getString(com.ixvadex.R.string.item_handling_fee, getString(com.ixvadex.R.string.fragile)),
                    "Rp ${NumberUtils.toGermanFormat(viewModel.shipmentDetail?.fragileFee)}"
                )
            )
        }
        /**Surcharge*/
        val surcharge: Int =
            viewModel.shipmentDetail?.packageDetail?.firstOrNull()
                ?.itemTypeDetails?.firstOrNull()?.surcharge ?: 0
        val itemDetail =
            viewModel.shipmentDetail?.packageDetail?.firstOrNull()
                ?.itemTypeDetails?.firstOrNull()
        // The surcharge row needs a first item type detail with a positive surcharge and a
        // "surcharge" content entry for its label. The surcharge value still enters totalPayment
        // whether or not the row is shown.
        if (itemDetail != null && surcharge > 0) {
            viewModel.contentText?.let {
                val contentTextSurcharge =
                    it.firstOrNull { it.name == "surcharge" }
                if (contentTextSurcharge != null) {
                    paymentDetailsArray.add(
                        Pair(
                            if (viewModel.user.language == "en")
                                contentTextSurcharge.description
                            else contentTextSurcharge.descriptionBahasa,
                            "Rp ${
                                NumberUtils.toGermanFormat(
                                    itemDetail.surcharge
                                )
                            }"
                        )
                    )
                }
            }
        }

        /** Additional Insurance Coverage */
        val additionalCoverage = viewModel.shipmentDetail?.additionalCoverage ?: 0
        // The cop fee row needs a "cop_fee" content entry for its label, cost type COP and a
        // positive fee.
        val copFee = viewModel.shipmentDetail?.copFee ?: 0
        viewModel.contentText?.let {
            val contentTextCopFee =
                it.firstOrNull { it.name == "cop_fee" }
            if (contentTextCopFee != null) {
                val copFeeText =
                    if (viewModel.user.language == "en")
                        contentTextCopFee.description
                    else contentTextCopFee.descriptionBahasa

                if (viewModel.shipmentDetail?.costType == "COP" && copFee > 0) {
                    paymentDetailsArray.add(
                        Pair(
                            copFeeText,
                            "Rp ${NumberUtils.toGermanFormat(copFee)}"
                        )
                    )
                }

            }
        }
        if (additionalCoverage > 0) {
            paymentDetailsArray.add(
                Pair(
                    getString(com.ixvadex.R.string.additional_coverage),
                    "Rp ${NumberUtils.toGermanFormat(viewModel.shipmentDetail?.additionalCoverage)}"
                )
            )
        }

        var extraPackagingTotal = 0
        if ((viewModel.shipmentDetail?.extraPackagingDisplays?.size ?: 0) > 0) {
            viewModel.shipmentDetail?.extraPackagingDisplays?.forEach {
                // Every extra packaging entry must have a non-null price, or this throws a
                // NullPointerException. The total counts price times qty, as booked.
                extraPackagingTotal += (it.price!! * (it.qty ?: 1))
                paymentDetailsArray.add(
                    Pair(
                        "${it.displayName ?: ""} x ${it.qty}",
                        "Rp ${NumberUtils.toGermanFormat(it.price)}"
                    )
                )
            }
        }
        // Each donation row shows qty times donation_amount; for example, 2 times 5,000 shows
        // 10,000. Those products are summed into donationTotal.
        var donationTotal = 0
        if (viewModel.shipmentDetail?.donation.isNullOrEmpty().not()) {
            viewModel.shipmentDetail?.donation?.forEach {
                val donationCost: Int = it.qty * it.donation_amount
                donationTotal += donationCost
                paymentDetailsArray.add(
                    Pair(
                        "${
                            if ("en" == viewModel.user.language) it.name?.en ?: "" else it.name?.indo
                                ?: ""
                        } x ${it.qty}",
                        "Rp ${NumberUtils.toGermanFormat(donationCost)}"
                    )
                )
            }
        }
        val discountPrice = viewModel.shipmentDetail?.discountPrice ?: 0
        // The discount row appears only for a non-zero discount when isAgentTanpaModal is exactly
        // false. A null flag hides the row.
        if (discountPrice != 0 &&
            viewModel.shipmentDetail?.isAgentTanpaModal == false
        ) {
            paymentDetailsArray.add(
                Pair(
                    getString(com.ixvadex.R.string.discount),
                    "- Rp ${NumberUtils.toGermanFormat(viewModel.shipmentDetail?.discountPrice)}"
                )
            )
        }
        // A missing admin fee counts as 0 in the total.
        val adminFee = viewModel.shipmentDetail?.adminFee?.totalAmount ?: 0

        /**Admin Fee*/
        viewModel.shipmentDetail?.adminFee?.let { adminFeeData ->
            if ((adminFeeData.totalAmount ?: 0) > 0)
                // The admin fee label comes from the admin_fee_lang_channel_ua_web entry in the
                // user's language, or is empty when that entry is missing.
                paymentDetailsArray.add(
                    Pair(
                        viewModel.adminFeeMultiLanguage?.firstOrNull {
                            it.name == "admin_fee_lang_channel_ua_web"
                        }?.localizeDescription(viewModel.user.language) ?: "",
                        "Rp ${NumberUtils.toGermanFormat(adminFeeData.totalAmount)}"
                    )
                )

        }

        // The total adds every fee and subtracts the discount. For example, shipping 20,000, admin
        // fee 1,000 and a discount of 5,000 give 16,000.
        var totalPayment =
            estimatedShippingCost +
                    additionalItemTypeCost +
                    fsgFee +
                    fragileFeeNumber +
                    additionalCoverage +
                    extraPackagingTotal +
                    donationTotal -
                    discountPrice +
                    surcharge +
                    adminFee +
                    copFee

        // For isAgentTanpaModal shipments, the discount is added back so it cancels out; the
        // example above then totals 21,000.
        if (viewModel.shipmentDetail?.isAgentTanpaModal == true) totalPayment += discountPrice

        // A negative total gets no total row.
        if (totalPayment >= 0) {
            paymentDetailsArray.add(
                Pair(
                    getString(com.ixvadex.R.string.total_payment_text),
                    "Rp ${NumberUtils.toGermanFormat(totalPayment)}"
                )
            )
        }
        // The order's payment method takes precedence over costType when it is non-empty.
        val costType =
            if (!viewModel.shipmentDetail?.order?.paymentMethod.isNullOrEmpty()) viewModel.shipmentDetail?.order?.paymentMethod
            else viewModel.shipmentDetail?.costType

        // MULTIPLE joins the costTypeList keys with ", " and swaps COP for its label. For example,
        // keys COP and CRD give the cash on pickup label followed by ", CRD", and a missing list
        // shows "Multiple". Unknown values show the raw method or cost type.
        val paymentValue = when (costType) {
            "COP" -> getString(com.ixvadex.R.string.cash_on_pickup)
            "CRD" -> getString(com.ixvadex.R.string.paxel_credit)
            "MULTIPLE" -> (viewModel.shipmentDetail?.costTypeList?.keys ?: setOf("Multiple")).joinToString()
                .replace(
                    "COP",
                    getString(com.ixvadex.R.string.cash_on_pickup)
                )

            else -> viewModel.shipmentDetail?.order?.paymentMethod ?: viewModel.shipmentDetail?.costType ?: ""
        }
        paymentDetailsArray.add(
            Pair(
                getString(com.ixvadex.R.string.payment_method),
                paymentValue
            )
        )

        // Rows are recognised by comparing the label text with string resources, ignoring case.
        // The total label is bold at 12sp, and the payment method row can switch to split-pay
        // text.
        var viewShareItemPaymentDetails: View?
        var textPaymentDetailsLabel: TextView?
        var textPaymentDetailsContent: TextView?
        paymentDetailsArray.forEach {
            viewShareItemPaymentDetails =
                layoutInflater.inflate(com.ixvadex.R.layout.item_share_payment_details, null)
            textPaymentDetailsLabel = viewShareItemPaymentDetails?.findViewById<TextView>(
                com.ixvadex.R.id.textPaymentDetailsLabel
            )
            textPaymentDetailsContent = viewShareItemPaymentDetails?.findViewById<TextView>(
                com.ixvadex.R.id.textPaymentDetailsContent
            )

            textPaymentDetailsLabel?.text = it.first
            if (textPaymentDetailsLabel?.text.toString()
                    .equals(getString(com.ixvadex.R.string.total_payment_text), true)
            ) {
                textPaymentDetailsLabel?.typeface =
                    FontUtils.getFont(
                        requireContext(),
                        FontUtils.FONT.BOLD
                    )
                textPaymentDetailsLabel?.textSize = 12f

            } else {
                textPaymentDetailsLabel?.typeface =
                    FontUtils.getFont(
                        requireContext(),
                        FontUtils.FONT.BOOK
                    )
            }

            // The promo and credit amounts come from the fragment's shipmentDetail field, not from
            // the view model's copy used for the other rows.
            val promoBalance =
                shipmentDetail?.paymentDetail?.spentUsingPromoBal?.toInt()
            if (textPaymentDetailsLabel?.text.toString()
                    .equals(getString(com.ixvadex.R.string.payment_method), true)
            ) {

                val paxelCreditSpent =
                    shipmentDetail?.paymentDetail?.spentUsingPaxelCredit?.toInt()

                val splitPayText = getString(
                    com.ixvadex.R.string.split_pay_text,
                    NumberUtils.toGermanFormat(paxelCreditSpent),
                    NumberUtils.toGermanFormat(promoBalance)
                )

                // With a positive promo balance, the payment value becomes split_pay_text filled
                // with the credit and promo amounts, right-aligned with extra line spacing. A zero
                // balance shows the plain method.
                if (promoBalance != null) {

                    if (promoBalance > 0) {
                        textPaymentDetailsContent?.text = splitPayText
                        textPaymentDetailsContent?.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                        textPaymentDetailsContent?.setLineSpacing(20f, 1f)
                    } else
                        textPaymentDetailsContent?.text = it.second
                }
            } else textPaymentDetailsContent?.text = it.second
            containerPaymentDetails?.addView(viewShareItemPaymentDetails)
        }

        // The code shown is shipmentCode, or the shop order id when there is no code. The status
        // is the newest text renderStatusMarker put in statusList, or latestStatus when that list
        // is empty.
        textAwb?.text =
            if (viewModel.shipmentDetail?.shipmentCode != null) viewModel.shipmentDetail?.shipmentCode
            else viewModel.shipmentDetail?.order?.shopOrderId
        textStatus?.text = statusList.lastOrNull()
            ?: viewModel.shipmentDetail?.latestStatus

        // The footer reads the pau values set by the content text observer in setupUI.
        dtvCompanyName?.text = pauNameValue.plus(" - NPWP: ").plus(pauNPWPValue)

        // The view is drawn to a bitmap, saved to storage, and the bitmap is recycled right after
        // saving. If either the bitmap or the URI is null, the cannot_share_image toast is shown
        // instead.
        val uri: Uri? = ImageUtils.createBitmapFromLayoutInflater(bitmapView = viewShareShipment)
            ?.let {
                val uri = ImageUtils.saveBitmapToStorage(requireContext(), it)
                it.recycle()
                uri
            }
        if (uri != null) {
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, uri)
                // temp permission for receiving app to read this file
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                type = "image/jpg"
            }

            // The chooser lets the user pick the receiving app; the read grant set above travels
            // with the intent.
            val shareIntent = Intent.createChooser(intent, getString(com.ixvadex.R.string.share_your_shipment))
            startActivity(shareIntent)
        } else activity?.toast(getString(com.ixvadex.R.string.cannot_share_image))
    }

    // Sets up the bottom sheet, the map and banner heights, and the package, shipping and status
    // lists.

    private fun updateShipmentDetailHeight(squareHeight: Boolean = false) {
        // Measured sizes are only valid after layout. The sizes are applied now when the content
        // view is laid out with no layout pending, and otherwise once on its next layout change.
        val view = requireView().findViewById<CoordinatorLayout>(ShipmentViewIds.content)
        if (ViewCompat.isLaidOut(view!!) && !view.isLayoutRequested) {
            val height: Int = view.getMeasuredHeight()
            val detailLayoutParams = requireView().findViewById<View>(ShipmentViewIds.bottomBaseLayout)!!.layoutParams as ConstraintLayout.LayoutParams
            // squareHeight gives a peek of content height minus toolbar, expand-status button and
            // 250.px. For example, 1800 - 150 - 120 - 750 gives a peek of 780.
            if (squareHeight) {
                val computed = height - requireView().findViewById<ConstraintLayout>(ShipmentViewIds.toolbar)!!.measuredHeight - requireView().findViewById<ConstraintLayout>(ShipmentViewIds.buttonExpandStatus)!!.measuredHeight - 250.px
                detailSheetBehavior?.setPeekHeight(computed)
                context?.let { c ->
                    detailLayoutParams.bottomMargin = SizeUtils.setPxToDp(c, computed.dp - 60)
                }
                requireView().findViewById<NestedScrollView>(ShipmentViewIds.detailSlideUp)!!.scrollTo(0, 0)
            } else {
                // Without squareHeight, the sheet peeks at a fixed 100.px and the base layout gets
                // a bottom margin of 40, converted through SizeUtils.
                detailSheetBehavior?.setPeekHeight(100.px)
                context?.let { c ->
                    detailLayoutParams.bottomMargin = SizeUtils.setPxToDp(c, 40)
                }
                requireView().findViewById<NestedScrollView>(ShipmentViewIds.detailSlideUp)!!.scrollTo(0, 0)
            }
            requireView().findViewById<View>(ShipmentViewIds.bottomBaseLayout)!!.layoutParams = detailLayoutParams
        } else {
            // The listener removes itself first, so each deferred call applies its sizing only
            // once.
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    val height = view.getMeasuredHeight()
                    val detailLayoutParams = requireView().findViewById<View>(ShipmentViewIds.bottomBaseLayout)!!.layoutParams as ConstraintLayout.LayoutParams
                    if (squareHeight) {
                        val computed = height - requireView().findViewById<ConstraintLayout>(ShipmentViewIds.toolbar)!!.measuredHeight - requireView().findViewById<ConstraintLayout>(ShipmentViewIds.buttonExpandStatus)!!.measuredHeight - 250.px
                        detailSheetBehavior?.setPeekHeight(computed)
                        context?.let { c ->
                            detailLayoutParams.bottomMargin = SizeUtils.setPxToDp(c, computed.dp - 60)
                        }
                        requireView().findViewById<NestedScrollView>(ShipmentViewIds.detailSlideUp)!!.scrollTo(0, 0)
                    } else {
                        detailSheetBehavior?.setPeekHeight(100.px)
                        context?.let { c ->
                            detailLayoutParams.bottomMargin = SizeUtils.setPxToDp(c, 40)
                        }
                        requireView().findViewById<NestedScrollView>(ShipmentViewIds.detailSlideUp)!!.scrollTo(0, 0)
                    }
                    requireView().findViewById<View>(ShipmentViewIds.bottomBaseLayout)!!.layoutParams = detailLayoutParams
                }
            })
        }
        // setupMapHeight runs after every update so that the map, scroll view and banner follow
        // the current content height.
        setupMapHeight()
    }

    /**
     * Gives the background scroll view, the map fragment's view and the order banner the same
     * height. That height is content height minus 60.px, toolbar and expand-status button, so
     * the three line up.
     */
    private fun setupMapHeight() {
        // Uses the same laid-out check as updateShipmentDetailHeight. For example, content 1800,
        // 60.px as 180, toolbar 150 and expand button 120 give every view a height of 1350.
        val view = requireView().findViewById<CoordinatorLayout>(ShipmentViewIds.content)
        if (ViewCompat.isLaidOut(view!!) && !view.isLayoutRequested) {
            val height: Int = view.getMeasuredHeight()

            val computed = height - 60.px - requireView().findViewById<ConstraintLayout>(ShipmentViewIds.toolbar)!!.measuredHeight - requireView().findViewById<ConstraintLayout>(ShipmentViewIds.buttonExpandStatus)!!.measuredHeight
            val scrollLayoutParams = requireView().findViewById<NestedScrollView>(ShipmentViewIds.backgroundScrollView)!!.layoutParams as? ConstraintLayout.LayoutParams
            scrollLayoutParams?.height = computed
            requireView().findViewById<NestedScrollView>(ShipmentViewIds.backgroundScrollView)!!.layoutParams = scrollLayoutParams

            // The map fragment's view can be null before it is created, so its layout params are
            // read and set through ?.
            val mapFragment = childFragmentManager.findFragmentById(ShipmentViewIds.map) as WorkaroundMapFragment
            val mapLayoutParams = mapFragment.view?.layoutParams as? ConstraintLayout.LayoutParams
            mapLayoutParams?.height = computed
            mapFragment.view?.layoutParams = mapLayoutParams


            val orderBannerLayoutParams = requireView().findViewById<ConstraintLayout>(ShipmentViewIds.orderBannerLayout)!!.layoutParams as? ConstraintLayout.LayoutParams
            orderBannerLayoutParams?.height = computed
            requireView().findViewById<ConstraintLayout>(ShipmentViewIds.orderBannerLayout)!!.layoutParams = orderBannerLayoutParams
        } else {
            // The deferred path runs once, after the next layout, and then removes itself.
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    val height = view.getMeasuredHeight()

                    val computed = height - 60.px - requireView().findViewById<ConstraintLayout>(ShipmentViewIds.toolbar)!!.measuredHeight - requireView().findViewById<ConstraintLayout>(ShipmentViewIds.buttonExpandStatus)!!.measuredHeight
                    val scrollLayoutParams = requireView().findViewById<NestedScrollView>(ShipmentViewIds.backgroundScrollView)!!.layoutParams as? ConstraintLayout.LayoutParams
                    scrollLayoutParams?.height = computed
                    requireView().findViewById<NestedScrollView>(ShipmentViewIds.backgroundScrollView)!!.layoutParams = scrollLayoutParams

                    val mapFragment = childFragmentManager.findFragmentById(ShipmentViewIds.map) as WorkaroundMapFragment
                    val mapLayoutParams = mapFragment.view?.layoutParams as? ConstraintLayout.LayoutParams
                    mapLayoutParams?.height = computed
                    mapFragment.view?.layoutParams = mapLayoutParams


                    val orderBannerLayoutParams = requireView().findViewById<ConstraintLayout>(ShipmentViewIds.orderBannerLayout)!!.layoutParams as? ConstraintLayout.LayoutParams
                    orderBannerLayoutParams?.height = computed
                    requireView().findViewById<ConstraintLayout>(ShipmentViewIds.orderBannerLayout)!!.layoutParams = orderBannerLayoutParams
                }
            })
        }
    }

    /**
     * Builds the detail sheet's behavior and callbacks, creates the three list adapters, wires the
     * show-details and expand-status toggles, and sets up the rating button.
     */
    private fun setupSlideUpShipmentDetail() {
        detailSheetBehavior = BottomSheetBehavior.from(requireView().findViewById<NestedScrollView>(ShipmentViewIds.detailSlideUp)!!)
        detailSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                // A NaN slideOffset is treated as 0, so it never meets the tooltip threshold.
                val value: Float = if (slideOffset.isNaN()) 0f else slideOffset

                // Dragging the sheet at least 30% open hides the swipe tooltip. Once it is hidden,
                // showTooltipSwipe stops further updates.
                if (value >= 0.3f) {
                    if (viewModel.showTooltipSwipe) {
                        viewModel.setTooltipSwipe(false)
                    }
                }
                detailSheetBehavior?.let {
                    // While the user drags and the sheet is below fully open, the separator is
                    // turned off and the draggable background applied. onStateChanged restores the
                    // white background and the separator when the sheet settles expanded.
                    if (it.state == BottomSheetBehavior.STATE_DRAGGING) {
                        if (slideOffset < 1) {
                            setSeparator(false)
                            val background = requireView().findViewById<NestedScrollView>(ShipmentViewIds.detailSlideUp)
                            background?.background = ContextCompat.getDrawable(requireContext(), drawable.bg_dragable)
                        }


                    }
                }
            }

            override fun onStateChanged(bottonSheet: View, state: Int) {
                if (state == BottomSheetBehavior.STATE_EXPANDED) {
                    setSeparator(true)
                    requireView().findViewById<NestedScrollView>(ShipmentViewIds.detailSlideUp)!!.setBackgroundColor(Color.WHITE)
                }

            }
        })

        // The adapters start with empty lists; render and the order-status observer later pass new
        // lists through notifyDataSetChanged.
        packageAdapter = PackageAdapter.getInstance(emptyList())

        // Nested scrolling is off on each list, so the enclosing sheet scrolls instead of the
        // list.
        requireView().findViewById<RecyclerView>(ShipmentViewIds.listPackage)!!.isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(ShipmentViewIds.listPackage)!!.layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(ShipmentViewIds.listPackage)!!.adapter = packageAdapter

        shippingAdapter = ShippingAdapter.getInstance(emptyList())
        // Tapping a row's info shows its text in a ToastDialog.
        shippingAdapter.listener = object : ShippingAdapter.AdapterListener {
            override fun onInfoClicked(data: String) {
                ToastDialog.makeText(childFragmentManager, data, 0)
            }
        }
        requireView().findViewById<RecyclerView>(ShipmentViewIds.listShippingDetail)!!.isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(ShipmentViewIds.listShippingDetail)!!.layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(ShipmentViewIds.listShippingDetail)!!.adapter = shippingAdapter

        expandStatusOrderAdapter = ExpandStatusOrderAdapter.getInstance(emptyList())
        requireView().findViewById<RecyclerView>(ShipmentViewIds.expandStatusList)!!.isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(ShipmentViewIds.expandStatusList)!!.layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(ShipmentViewIds.expandStatusList)!!.adapter = expandStatusOrderAdapter
        // Showing the shipping detail list scrolls the sheet to the bottom inside post, after the
        // list has been laid out at its new height. Hiding it only restores the label.
        requireView().findViewById<TextView>(ShipmentViewIds.showDetailBtn)!!.setOnClickListener {
            if (requireView().findViewById<RecyclerView>(ShipmentViewIds.listShippingDetail)!!.visibility == View.GONE) {
                requireView().findViewById<RecyclerView>(ShipmentViewIds.listShippingDetail)!!.visible()
                requireView().findViewById<NestedScrollView>(ShipmentViewIds.detailSlideUp)!!.post { scrollDetailSlideUpToBottom() }
                requireView().findViewById<TextView>(ShipmentViewIds.showDetailBtn)!!.text = getString(com.ixvadex.R.string.hide_details)
            } else {
                requireView().findViewById<RecyclerView>(ShipmentViewIds.listShippingDetail)!!.gone()
                requireView().findViewById<TextView>(ShipmentViewIds.showDetailBtn)!!.text = getString(com.ixvadex.R.string.show_details)
            }
        }
        // The shipping detail list starts hidden, so the button label starts as show_details.
        requireView().findViewById<RecyclerView>(ShipmentViewIds.listShippingDetail)!!.gone()
        if (requireView().findViewById<RecyclerView>(ShipmentViewIds.listShippingDetail)!!.visibility == View.GONE) {
            requireView().findViewById<TextView>(ShipmentViewIds.showDetailBtn)!!.text = getString(com.ixvadex.R.string.show_details)
        } else {
            requireView().findViewById<TextView>(ShipmentViewIds.showDetailBtn)!!.text = getString(com.ixvadex.R.string.hide_details)
        }
        requireView().findViewById<ConstraintLayout>(ShipmentViewIds.buttonExpandStatus)!!.setOnClickListener { toggleExpandStatus() }

        // The rating button is wired here, together with the sheet it lives in.
        handleRating()

    }

    // The slide-up detail panel, the rating button, the shipment code copy and QR actions, and the
    // tracking hero marker setup.

    // ---------------------------------------------------------------------
    // Slide-up detail panel
    // ---------------------------------------------------------------------
    private fun scrollDetailSlideUpToBottom() {
        // fullScroll with FOCUS_DOWN moves the sheet to its last child. It is called from post, so
        // the newly shown list is already measured.
        view!!.findViewById<NestedScrollView>(com.ixvadex.shipment.R.id.detailSlideUp)
            .fullScroll(View.FOCUS_DOWN)
    }

    // Shows or hides the status details and turns the expand arrow accordingly
    private fun toggleExpandStatus() {
        val expandStatusLayout =
            view!!.findViewById<ConstraintLayout>(com.ixvadex.shipment.R.id.expandStatusLayout)
        if (expandStatusLayout.visibility == View.GONE) {
            view!!.findViewById<ConstraintLayout>(com.ixvadex.shipment.R.id.expandStatusLayout).visible()
            view!!.findViewById<ImageView>(com.ixvadex.shipment.R.id.expandOrderImage).rotation = 180f
        } else {
            view!!.findViewById<ConstraintLayout>(com.ixvadex.shipment.R.id.expandStatusLayout).gone()
            view!!.findViewById<ImageView>(com.ixvadex.shipment.R.id.expandOrderImage).rotation = 0f
        }
    }

    // ---------------------------------------------------------------------
    // Actions
    // ---------------------------------------------------------------------
    private fun handleRating() {
        // Sends the view model's shipment detail to the rating screen. A RESULT_OK under
        // ACTIVITY_CODE writes the returned rating text and hides this button.
        view!!.findViewById<Button>(com.ixvadex.shipment.R.id.ratingBtn).setOnClickListener {
            val intent = Intent(activity, ShipmentRatingActivity::class.java)
            intent.putExtra("data", viewModel.shipmentDetail)
            startActivityForResult(intent, ACTIVITY_CODE)
        }
    }

    private fun onCopyShipmentCodeClick() {
        // Both copy buttons log the same "Copy Link Button" event, with service type and app
        // version, before copying.
        view!!.findViewById<ImageButton>(com.ixvadex.shipment.R.id.btnCopy).setOnClickListener {
            val properties = HashMap<String, Any>()
            properties["Service Type"] = viewModel.shipmentDetail.serviceType ?: ""
            properties["App Version"] = Analytics.getUserAppVersion()
            Analytics.recordEvent(requireActivity().applicationContext, "Copy Link Button", properties)
            copyShipmentCode()
        }
        view!!.findViewById<ImageButton>(com.ixvadex.shipment.R.id.btnCopyDetail).setOnClickListener {
            val properties = HashMap<String, Any>()
            properties["Service Type"] = viewModel.shipmentDetail.serviceType ?: ""
            properties["App Version"] = Analytics.getUserAppVersion()
            Analytics.recordEvent(requireActivity().applicationContext, "Copy Link Button", properties)
            copyShipmentCode()
        }
        // Tapping either shipment code label opens the QR dialog for that code.
        view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.labelShipmentCode).setOnClickListener {
            showQrAwb()
        }
        view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.labelShipmentCodeDetail).setOnClickListener {
            showQrAwb()
        }
    }

    /**
     * Copies the text labelShipmentCodeDetail shows, which render sets from shipmentCode, so a
     * code that was never set copies an empty string.
     */
    private fun copyShipmentCode() {
        val shipmentCode =
            view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.labelShipmentCodeDetail).text.toString()
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", shipmentCode))
        activity?.toast("Copied to clipboard")
    }

    /**
     * The QR dialog is built from the displayed shipment code, not from the view model's detail.
     */
    private fun showQrAwb() {
        val shipmentCode =
            view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.labelShipmentCodeDetail).text.toString()
        val dialog = QRAwbDialog.newInstance(shipmentCode)
        DialogUtils.showDialog(dialog, true, childFragmentManager)
    }

    // ---------------------------------------------------------------------
    // Observers
    // ---------------------------------------------------------------------
    private fun setupTrackingHero() {
        // Each courier position update replaces the courier marker and updates the ETA text.
        // markerData must hold LatLng values under "user" and "courier"; the casts throw
        // otherwise.
        viewModel.observablePositionMarker.observe(viewLifecycleOwner, Observer { markerData ->
            heroMarker?.remove()
            val builder = LatLngBounds.builder()

            // extract data
            val userLatLng = markerData["user"] as LatLng
            val latestCourierLatLng = markerData["courier"] as LatLng

            val userLocation = Location("").apply {
                latitude = userLatLng.latitude
                longitude = userLatLng.longitude
            }

            // Without an earlier courier location, the old and new points are the same, so the
            // bearing below is 0.
            val oldCourierLoc = Location("").apply {
                val latitude = viewModel.oldCourierLocation?.latitude ?: latestCourierLatLng.latitude
                val longitude =
                    viewModel.oldCourierLocation?.longitude ?: latestCourierLatLng.longitude
                this.latitude = latitude
                this.longitude = longitude
            }

            val newCourierLoc = Location("").apply {
                latitude = latestCourierLatLng.latitude
                longitude = latestCourierLatLng.longitude
            }

            // For dropshipper shipments, the courier marker is only drawn when the latest status
            // is POD.
            val shouldSkipAddingMarkers = shipmentDetail?.isDropshipper == true &&
                    shipmentDetail?.latestStatus != "POD"

            if (!shouldSkipAddingMarkers) {
                val icon = BitmapDescriptorFactory.fromResource(com.ixvadex.R.drawable.courier)
                // The marker is flat and rotated by the bearing from the old to the new courier
                // point, shifted by a fixed 147.
                val rotate = oldCourierLoc.bearingTo(newCourierLoc)
                val dropshipper =
                    (mMap?.addMarker(
                            MarkerOptions().position(latestCourierLatLng)
                                .flat(true)
                                .rotation((rotate - 147))
                                .icon(icon)
                                .anchor(.5f, .5f)
                        ))
                heroMarker = dropshipper
                builder.include(dropshipper?.position)
            }

            // The camera fits the user and courier points only while oldCourierLocation is null;
            // later updates do not move the camera.
            val latlongBound =
                LatLngBounds.builder().include(userLatLng).include(latestCourierLatLng).build()
            if (viewModel.oldCourierLocation == null) {
                moveCameraBound(latlongBound, true)
            }
            // Calculate the distance in meters and get eta
            val distanceInMeters: Float = userLocation.distanceTo(newCourierLoc)
            // Straight-line meters divided by 60 give whole minutes; for example, 750 m gives 12.
            // Anything under 120 m gives 1 or less and shows hero_nearby.
            val mins: Int = distanceInMeters.div(60).toInt()
            if (mins > 1) {
                view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.textEta).text =
                    getString(com.ixvadex.R.string.eta_mins, NumberUtils.toGermanFormat(mins))
            } else {
                view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.textEta).text =
                    getString(com.ixvadex.R.string.hero_nearby)
            }
        })
    }

    /**
     * Rebuilds the whole screen from one detail. It runs on each new detail and again when the map
     * loads. Order: the temperature card, status card, map markers and vaccine banner come first,
     * then the proof, addresses, packages, costs, buttons and insurance sections.
     */
    private fun render(detail: DetailShipment) {

        renderTemperatureView(detail)
        renderStatus(detail, null)
        renderStatusMarker(detail)
        renderHeroVaccineStatusView(detail)

        // Inbox mode hides the copy button and the shipping and delivery layouts, and shows the
        // receiver, signature, photo and rating state instead.
        if ("inbox" == viewModel.dataComingFrom) {
            requireView().findViewById<ImageButton>(ShipmentR.id.btnCopy).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.shippingLayout).visibility =
                View.GONE
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.deliveryLayout).visibility =
                View.GONE

            // A rated shipment hides the rating views; an unrated one shows not_rated and the
            // rating button.
            if (detail.isRate == true) {
                requireView().findViewById<TextView>(ShipmentR.id.ratingTitle).visibility = View.GONE
                requireView().findViewById<TextView>(ShipmentR.id.rating).visibility = View.GONE
                requireView().findViewById<Button>(ShipmentR.id.ratingBtn).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(ShipmentR.id.ratingTitle).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ShipmentR.id.rating).text =
                    getString(com.ixvadex.R.string.not_rated)
                requireView().findViewById<Button>(ShipmentR.id.ratingBtn).visibility = View.VISIBLE
            }

            requireView().findViewById<TextView>(ShipmentR.id.receiverName).text =
                detail.images?.pdo?.signature
            requireView().findViewById<TextView>(ShipmentR.id.receiverRole).text =
                detail.images?.pdo?.relation
            Glide.with(this)
                .load(detail.images?.pdo?.images)
                .error(com.ixvadex.R.drawable.ic_logo_purple)
                .into(requireView().findViewById<ImageView>(ShipmentR.id.signature))
            Glide.with(this).load(detail.images?.pdoPackageImage)
                .error(com.ixvadex.R.drawable.ic_logo_purple)
                .into(requireView().findViewById<ImageView>(ShipmentR.id.photo))
            // The received-at row is made invisible, not gone, when there is no PDO date, so the
            // layout keeps its space.
            if (detail.images?.pdo?.pdoDateDisplay.isNullOrEmpty()){
                requireView().findViewById<TextView>(ShipmentR.id.receivedAt).invisible()
                requireView().findViewById<ImageView>(ShipmentR.id.dateIcon).invisible()
            } else{
                requireView().findViewById<TextView>(ShipmentR.id.receivedAt).visible()
                requireView().findViewById<ImageView>(ShipmentR.id.dateIcon).visible()
            }
            requireView().findViewById<TextView>(ShipmentR.id.receivedDate).text =
                DateUtils(requireContext()).toDateShipmentFormat(detail.images?.pdo?.pdoDateDisplay?: "")

        } else if ("history" == viewModel.dataComingFrom || "shipment" == viewModel.dataComingFrom && ("PDO" == detail.latestStatus || "DSP" == detail.latestStatus)) {
            // Kotlin's && binds tighter than ||, so "history" always enters this branch, while
            // "shipment" only does for PDO or DSP. The help and rating views are hidden in all
            // these cases.
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.helpLayout).visibility = View.GONE
            requireView().findViewById<TextView>(ShipmentR.id.ratingTitle).visibility = View.GONE
            requireView().findViewById<TextView>(ShipmentR.id.rating).visibility = View.GONE
            requireView().findViewById<Button>(ShipmentR.id.ratingBtn).visibility = View.GONE
            val latestStatus = detail.latestStatus
            // DSP turns the proof block into a disposal record. The receiver and signature views
            // are hidden, the title becomes proof_of_disposal, the photo is destroyImage, and the
            // date comes from the first DSP log.
            if ("DSP" == latestStatus) {
                requireView().findViewById<ConstraintLayout>(ShipmentR.id.proofLayout).visible()
                val proofTitle = requireView().findViewById<TextView>(ShipmentR.id.receivedBy)
                proofTitle.gone()
                requireView().findViewById<ImageView>(ShipmentR.id.userIcon).gone()
                requireView().findViewById<TextView>(ShipmentR.id.receiverName).gone()
                requireView().findViewById<TextView>(ShipmentR.id.receiverRole).gone()
                requireView().findViewById<TextView>(ShipmentR.id.signatureTitle).gone()
                requireView().findViewById<ImageView>(ShipmentR.id.signature).gone()
                val dspLog = detail.logs?.firstOrNull { log ->
                    "DSP" == log.status
                }
                val date = dspLog?.createdAt ?: ""
                requireView().findViewById<TextView>(ShipmentR.id.proofTitle).text =
                    getString(com.ixvadex.R.string.proof_of_disposal)
                Glide.with(this).load(detail.images?.destroyImage)
                    .error(com.ixvadex.R.drawable.ic_logo_purple)
                        .into(requireView().findViewById<ImageView>(ShipmentR.id.photo))
                if (date.isEmpty()) {
                    requireView().findViewById<TextView>(ShipmentR.id.receivedAt).invisible()
                    requireView().findViewById<ImageView>(ShipmentR.id.dateIcon).invisible()
                } else{
                    requireView().findViewById<TextView>(ShipmentR.id.receivedAt).visible()
                    requireView().findViewById<ImageView>(ShipmentR.id.dateIcon).visible()
                }

                requireView().findViewById<TextView>(ShipmentR.id.receivedDate).text =
                    DateUtils(requireContext()).toDateShipmentFormat(date)
            } else if ("PDO" == latestStatus) {
                requireView().findViewById<ConstraintLayout>(ShipmentR.id.proofLayout).visible()
                // The receiver name and relation appear only when at least one of them is present;
                // the user icon stays hidden in both cases.
                if (detail.images?.pdo?.signature.isNullOrEmpty() && detail.images?.pdo?.relation.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(ShipmentR.id.receivedBy).run {
                        gone()
                        requireView().findViewById<ImageView>(ShipmentR.id.userIcon).gone()
                        requireView().findViewById<TextView>(ShipmentR.id.receiverName).gone()
                        requireView().findViewById<TextView>(ShipmentR.id.receiverRole).gone()
                    }
                } else {
                    requireView().findViewById<TextView>(ShipmentR.id.receivedBy).run {
                        visible()
                        requireView().findViewById<ImageView>(ShipmentR.id.userIcon).gone()
                        requireView().findViewById<TextView>(ShipmentR.id.receiverName).run {
                            visible()
                            text = detail.images?.pdo?.signature
                        }
                        requireView().findViewById<TextView>(ShipmentR.id.receiverRole).run {
                            visible()
                            text = detail.images?.pdo?.relation
                        }
                    }
                }

                // The signature and photo sections are hidden when their image URL is empty.
                // Otherwise Glide loads them, falling back to the logo on error.
                if (detail.images?.pdo?.images.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(ShipmentR.id.signatureTitle).gone()
                    requireView().findViewById<ImageView>(ShipmentR.id.signature).gone()
                } else {
                    Glide.with(this).load(detail.images?.pdo?.images)
                        .error(com.ixvadex.R.drawable.ic_logo_purple)
                        .into(requireView().findViewById<ImageView>(ShipmentR.id.signature))
                }
                if (detail.images?.pdoPackageImage.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(ShipmentR.id.photoTitle).gone()
                    requireView().findViewById<ImageView>(ShipmentR.id.photo).gone()
                } else {
                    Glide.with(this).load(detail.images?.pdoPackageImage)
                        .error(com.ixvadex.R.drawable.ic_logo_purple)
                        .into(requireView().findViewById<ImageView>(ShipmentR.id.photo))
                }

                if (detail.images?.pdo?.pdoDateDisplay.isNullOrEmpty()){
                    requireView().findViewById<TextView>(ShipmentR.id.receivedAt).invisible()
                    requireView().findViewById<ImageView>(ShipmentR.id.dateIcon).invisible()
                } else{
                    requireView().findViewById<TextView>(ShipmentR.id.receivedAt).visible()
                    requireView().findViewById<ImageView>(ShipmentR.id.dateIcon).visible()
                }

                requireView().findViewById<TextView>(ShipmentR.id.receivedDate).text =
                    DateUtils(requireContext()).toDateShipmentFormat(detail.images?.pdo?.pdoDateDisplay?: "")
            } else {
                // Other statuses in this branch hide the proof block entirely.
                requireView().findViewById<ConstraintLayout>(ShipmentR.id.proofLayout).visibility =
                    View.GONE
            }
        } else if ("shipment" == viewModel.dataComingFrom) {
            // Plain shipment mode without PDO or DSP hides rating, help and proof.
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.ratingLayout).visibility = View.GONE
            requireView().findViewById<View>(ShipmentR.id.ratingDivider).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.helpLayout).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.proofLayout).visibility =
                View.GONE
        }

        // Market Place
        val marketStatus = detail.order?.invoiceStatus?.let { Status.convertMarketStatus(it) }

        // A market order's converted invoice status picks the banner image. Any other value,
        // including null for shipments without an order, hides the banner.
        when (marketStatus) {
            "MPRC" -> {
                requireView().findViewById<ConstraintLayout>(ShipmentR.id.orderBannerLayout)
                    .visible()
                Glide.with(this).load(com.ixvadex.R.drawable.img_market_order_paid)
                    .into(requireView().findViewById<ImageView>(ShipmentR.id.imageBanner))
            }
            "MRTP" -> {
                requireView().findViewById<ConstraintLayout>(ShipmentR.id.orderBannerLayout)
                    .visible()
                Glide.with(this).load(com.ixvadex.R.drawable.img_market_processing)
                    .into(requireView().findViewById<ImageView>(ShipmentR.id.imageBanner))
            }
            "MRFD", "MFLD", "MCCL" -> {
                requireView().findViewById<ConstraintLayout>(ShipmentR.id.orderBannerLayout)
                    .visible()
                Glide.with(this).load(com.ixvadex.R.drawable.img_market_order_failed)
                    .into(requireView().findViewById<ImageView>(ShipmentR.id.imageBanner))
            }
            "MCPD" -> {
                requireView().findViewById<ConstraintLayout>(ShipmentR.id.orderBannerLayout)
                    .visible()
                Glide.with(this).load(com.ixvadex.R.drawable.img_market_order_received)
                    .into(requireView().findViewById<ImageView>(ShipmentR.id.imageBanner))
            }
            else -> requireView().findViewById<ConstraintLayout>(ShipmentR.id.orderBannerLayout)
                .gone()
        }

        // The empty listener makes the banner clickable, so taps on it are consumed by the banner.
        requireView().findViewById<ConstraintLayout>(ShipmentR.id.orderBannerLayout).setOnClickListener { }

        requireView().findViewById<TextView>(ShipmentR.id.labelShipmentCode).text =
            detail.shipmentCode
        requireView().findViewById<TextView>(ShipmentR.id.labelShipmentCodeDetail).text =
            detail.shipmentCode
        // The code overlay card is shown only when there is a non-empty shipment code.
        val shipmentCode = detail.shipmentCode
        if (shipmentCode.isNullOrEmpty()) {
            requireView().findViewById<CardView>(ShipmentR.id.cardShipmentCodeOverlay).gone()
        } else {
            requireView().findViewById<CardView>(ShipmentR.id.cardShipmentCodeOverlay).visible()
        }

        // Draw from
        if (detail.isDropshipper == true) {
            // Dropshipper shipments show the dropshipper's name and phone in the sender title and
            // address rows.
            requireView().findViewById<TextView>(ShipmentR.id.fromTitle).text =
                detail.dropshipper?.name
            requireView().findViewById<TextView>(ShipmentR.id.fromAddress).text =
                detail.dropshipper?.phone
        } else {
            // Outside the ecommerce and corporate channels, a missing pickup address falls back to
            // the delivery address's displayedAddress. Both cases end in an empty string when
            // nothing is found.
            val pickupAddress: String? =
                if (detail.channel == "ecommerce" || detail.channel == "corporate") {
                    detail.pickupAddress?.address ?: ""
                } else {
                    detail.pickupAddress?.address ?: detail.deliveryAddress?.displayedAddress ?: ""
                }

            // The phone, passed through addPlus, joins the name only for shipments without an
            // order whose pickup phone is not "".
            if (detail.order == null && detail.pickupAddress?.phone != "") {

                requireView().findViewById<TextView>(ShipmentR.id.fromTitle).text =
                    String.format(
                        "%s | %s",
                        detail.pickupAddress?.name,
                        detail.pickupAddress?.phone?.addPlus()
                    )
            } else {
                requireView().findViewById<TextView>(ShipmentR.id.fromTitle).text =
                    String.format(
                        "%s",
                        detail.pickupAddress?.name
                    )
            }

            requireView().findViewById<TextView>(ShipmentR.id.fromAddress).text = pickupAddress
            // A counter location replaces the plain address with a bold counter name, " | " and
            // the counter address.
            if (detail.pickupAddress?.counterLocation != null) {
                val counter = detail.pickupAddress?.counterLocation

                context?.run {
                    val address =
                        EasySpannableString.Builder(this).apply {
                            appendStringBold(counter?.name ?: "")
                            appendStringDefault(" | ")
                            appendStringDefault(counter?.address ?: "")
                        }.build()

                    requireView().findViewById<TextView>(ShipmentR.id.fromAddress).text =
                        address.stringBuilder
                }
            }

            // The note layout is only made visible here; an empty note leaves it as it was.
            if (!detail.pickupAddress?.note.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(ShipmentR.id.locationDetailLayout).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ShipmentR.id.locationDetail).text =
                    detail.pickupAddress?.note
            }
        }

        // Draw to
        val deliveryAddress: String? =
            if (detail.channel == "ecommerce" || detail.channel == "corporate") {
                detail.deliveryAddress?.address ?: ""
            } else {
                detail.deliveryAddress?.address ?: detail.deliveryAddress?.displayedAddress ?: ""
            }

        // Without a shop order id, the order status strip is hidden. With one, it shows the order
        // id, the converted status text and colour, and the order's update time.
        if (detail.order?.shopOrderId.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.buttonExpandStatus).gone()
        } else {
            // Orders split over several shipments show which one this is, found by matching the
            // awb to shipmentCode; for example, "Shipment 2 out of 3".
            if ((detail.order?.shipping?.size ?: 0) > 1) {
                val marketOrderShipping =
                    detail.order?.shipping?.firstOrNull { it.awb == detail.shipmentCode }
                requireView().findViewById<Button>(ShipmentR.id.marketSequence).run {
                    text = "Shipment ${marketOrderShipping?.sequence} out of ${detail.order?.shipping?.size}"
                    visible()
                }
            }

            requireView().findViewById<ConstraintLayout>(ShipmentR.id.buttonExpandStatus).visible()
            requireView().findViewById<TextView>(ShipmentR.id.orderIdText).text =
                "#" + detail.order?.shopOrderId
            requireView().findViewById<TextView>(ShipmentR.id.cardOrderIdText).text =
                "#" + detail.order?.shopOrderId
            detail.order?.invoiceStatus?.let {
                val status = Status.convertMarketStatus(it)
                requireView().findViewById<TextView>(ShipmentR.id.orderStatusToolbarText).text =
                    Status.getDetailText(
                        requireContext(),
                        status
                    )
                requireView().findViewById<TextView>(ShipmentR.id.orderDateToolbarText).text =
                    (detail.order?.updatedAt?.let {
                        DateUtils(requireContext()).createdAtToStatusDateFormat(
                            it
                        ) + " WIB"
                    } ?: "")
                context?.run {
                    requireView().findViewById<ConstraintLayout>(ShipmentR.id.buttonExpandStatus)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                this,
                                Status.getMarketOrderToolbarColor(status)
                            )
                        )
                }

                // The estimated time joins the delivery date, formatted by toEDMY, and the
                // delivery time range with " | ".
                val estimatedTime =
                    "${detail.deliveryAddress?.deliveryDate?.toDate(requireContext())
                        ?.let { DateUtils(requireContext()).toEDMY(it) }} | ${detail.deliveryAddress?.deliveryTimeRangeDisplay}"
                // For MCCL, MFLD and MRFD, the arrival rows show the update time with refund or
                // cancel text and the info icon. Other statuses show the estimated arrival.
                if (status == "MCCL" || status == "MFLD" || status == "MRFD") {
                    requireView().findViewById<ImageView>(ShipmentR.id.orderArrivalImage).gone()
                    requireView().findViewById<ImageView>(ShipmentR.id.orderInfoImage).visible()
                    requireView().findViewById<ImageView>(ShipmentR.id.expandOrderArrivalImage).gone()
                    requireView().findViewById<ImageView>(ShipmentR.id.expandOrderCancelImage)
                        .visible()
                    requireView().findViewById<TextView>(ShipmentR.id.orderArrivalTitle).text =
                        (detail.order?.updatedAt?.let {
                            DateUtils(requireContext()).createdAtToStatusDateFormat(
                                it
                            ) + " WIB"
                        } ?: "")
                    requireView().findViewById<TextView>(ShipmentR.id.orderArrivalDate).text =
                        getString(com.ixvadex.R.string.refund_order_desc)
                    requireView().findViewById<TextView>(ShipmentR.id.cardOrderArrivalTitle).text =
                        (detail.order?.updatedAt?.let {
                            DateUtils(requireContext()).createdAtToStatusDateFormat(
                                it
                            ) + " WIB"
                        } ?: "")
                    requireView().findViewById<TextView>(ShipmentR.id.cardOrderArrivalDate).text =
                        getString(com.ixvadex.R.string.refund_order_desc)
                    requireView().findViewById<TextView>(ShipmentR.id.expandOrderArrivalTitle).text =
                        (detail.order?.updatedAt?.let {
                            DateUtils(requireContext()).createdAtToStatusDateFormat(
                                it
                            ) + " WIB"
                        } ?: "")
                    requireView().findViewById<TextView>(ShipmentR.id.expandOrderArrivalDate).text =
                        getString(com.ixvadex.R.string.your_order_canceled)
                } else {
                    requireView().findViewById<ImageView>(ShipmentR.id.orderArrivalImage).visible()
                    requireView().findViewById<ImageView>(ShipmentR.id.orderInfoImage).gone()
                    requireView().findViewById<ImageView>(ShipmentR.id.expandOrderArrivalImage)
                        .visible()
                    requireView().findViewById<ImageView>(ShipmentR.id.expandOrderCancelImage).gone()
                    requireView().findViewById<TextView>(ShipmentR.id.orderArrivalTitle).text =
                        getString(com.ixvadex.R.string.estimated_arrival)
                    requireView().findViewById<TextView>(ShipmentR.id.orderArrivalDate).text =
                        estimatedTime
                    requireView().findViewById<TextView>(ShipmentR.id.cardOrderArrivalTitle).text =
                        getString(com.ixvadex.R.string.estimated_arrival)
                    requireView().findViewById<TextView>(ShipmentR.id.cardOrderArrivalDate).text =
                        estimatedTime
                    requireView().findViewById<TextView>(ShipmentR.id.expandOrderArrivalTitle).text =
                        estimatedTime
                    requireView().findViewById<TextView>(ShipmentR.id.expandOrderArrivalTitle)
                        .textSize = 12f
                    requireView().findViewById<TextView>(ShipmentR.id.expandOrderArrivalTitle)
                        .typeface = ResourcesCompat.getFont(requireContext(), com.ixvadex.R.font.gotham_medium)
                    requireView().findViewById<TextView>(ShipmentR.id.expandOrderArrivalTitle)
                        .setTextColor(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.carcoalGrey))
                    requireView().findViewById<TextView>(ShipmentR.id.expandOrderArrivalDate).text =
                        getString(com.ixvadex.R.string.estimated_time_arrival)
                    requireView().findViewById<TextView>(ShipmentR.id.expandOrderArrivalDate)
                        .textSize = 10f
                    requireView().findViewById<TextView>(ShipmentR.id.expandOrderArrivalDate)
                        .typeface = ResourcesCompat.getFont(requireContext(), com.ixvadex.R.font.gotham_book)
                    requireView().findViewById<TextView>(ShipmentR.id.expandOrderArrivalDate)
                        .setTextColor(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.settingAppVersion))
                }

                // The cancel order layout is shown only for MPRC.
                if ("MPRC" == status) {
                    requireView().findViewById<ConstraintLayout>(ShipmentR.id.cancelOrderLayout)
                        .visible()
                } else {
                    requireView().findViewById<ConstraintLayout>(ShipmentR.id.cancelOrderLayout)
                        .gone()
                }
            }
        }

        // The sender date shows the pickup date without time, followed by the pickup time range.
        requireView().findViewById<TextView>(ShipmentR.id.fromDate).text =
            (DateUtils(
                requireContext()
            ).toDateShipmentFormat(detail.pickupAddress?.pickupDate ?: "", withTime = false)) + " " + detail.pickupAddress?.timeRangeDisplay
        // Orders hide the sender date row.
        if ((detail.order?.shopOrderId.isNullOrEmpty().not())) {
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.fromDateLayout).gone()
        }
        // The receiver phone is appended with addPlus whenever it is not "".
        if (detail.deliveryAddress?.phone != "") {
            requireView().findViewById<TextView>(ShipmentR.id.toTitle).text =
                String.format(
                    "%s | %s",
                    detail.deliveryAddress?.name,
                    detail.deliveryAddress?.phone?.addPlus()
                )
        } else {
            requireView().findViewById<TextView>(ShipmentR.id.toTitle).text =
                String.format(
                    "%s",
                    detail.deliveryAddress?.name
                )
        }

        requireView().findViewById<TextView>(ShipmentR.id.toAddress).text = deliveryAddress
        // Same counter location formatting as the sender side, applied to the receiver address.
        if (detail.deliveryAddress?.counterLocation != null) {
            val counter = detail.deliveryAddress?.counterLocation

            context?.run {
                val address =
                    EasySpannableString.Builder(this).apply {
                        appendStringBold(counter?.name ?: "")
                        appendStringDefault(" | ")
                        appendStringDefault(counter?.address ?: "")
                    }.build()

                requireView().findViewById<TextView>(ShipmentR.id.toAddress).text =
                    address.stringBuilder
            }
        }
        // The receiver note layout is only made visible here, never hidden.
        if (!detail.deliveryAddress?.note.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.toLocationDetailLayout).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(ShipmentR.id.toLocationDetail).text =
                detail.deliveryAddress?.note
        }

        // The recycle service and orders hide the receiver date row and its separator.
        if (detail.serviceType == "PAXEL RECYCLE" || (detail.order?.shopOrderId.isNullOrEmpty().not())) {
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.toDateLayout).gone()
            requireView().findViewById<View>(ShipmentR.id.toSeparator).gone()

        }
        // The instruction block appears when there is a type or a note. The type comes first in
        // bold, as type for "en" or type_id otherwise, then the name and phone lines only when
        // they are non-empty, then the note, all in carcoalGrey.
        if (!detail.deliveryInstruction?.type.isNullOrEmpty() || !detail.deliveryInstruction?.note.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.deliveryInstructionLayout).visibility =
                View.VISIBLE
            val gothamBold = ResourcesCompat.getFont(requireContext(), com.ixvadex.R.font.gotham_medium)
            val instructionType = SpannableString(
                if (detail.deliveryInstruction?.type.isNullOrEmpty()) {
                    ""
                } else {
                    if ((Prefs(requireContext()).language ?: "en") == "en") {
                        "${detail.deliveryInstruction?.type}:\n"
                    } else {
                        "${detail.deliveryInstruction?.type_id}:\n"
                    }
                }
            )
            val senderName = SpannableString("${getString(com.ixvadex.R.string.name)}: ${detail.deliveryInstruction?.name}\n")
            val senderPhone = SpannableString("${getString(com.ixvadex.R.string.phone)}: ${detail.deliveryInstruction?.phone}\n")
            val note = SpannableString("${getString(com.ixvadex.R.string.notes)}: ${detail.deliveryInstruction?.note}")
            instructionType.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.carcoalGrey)), 0, instructionType.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            senderName.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.carcoalGrey)), 0, senderName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            senderPhone.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.carcoalGrey)), 0, senderPhone.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            note.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.carcoalGrey)), 0, note.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            gothamBold?.let { instructionType.setSpan(CustomTypefaceSpan("gotham", it), 0, instructionType.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
            val sendInstructionText = SpannableStringBuilder()
            sendInstructionText.append(instructionType)
            if(!detail.deliveryInstruction?.name.isNullOrEmpty()){ sendInstructionText.append(senderName) }
            if(!detail.deliveryInstruction?.phone.isNullOrEmpty()){ sendInstructionText.append(senderPhone) }
            sendInstructionText.append(note)
            requireView().findViewById<TextView>(ShipmentR.id.deliveryInstruction).text = sendInstructionText
        }

        // Same next-day arrival rule as shareShipment: with the amplop ETA feature on and the
        // matching service, the receiver date becomes a range from the day after pickup.
        if (viewModel.enabledFeatureAmplopETA && viewModel.shipmentDetail.serviceType == "PAXEL AMPLOP") {
            val targetDate =
                detail.pickupAddress?.pickupDate?.let { DateUtils().stringToDate(it) }
            val endDate =
                detail.deliveryAddress?.deliveryDate?.let { DateUtils().stringToDate(it) }
            var currentDate = Calendar.getInstance()
            val dateFormat = SimpleDateFormat("MMM d")
            // Formatting the pickup date leaves it in the formatter's calendar
            targetDate?.let { dateFormat.format(it) }
            currentDate = dateFormat.calendar
            currentDate.add(Calendar.DATE, 1)
            val nextDate =
                currentDate.calendarToString(into = DateUtils().MD_FORMAT)
            val lastDate =
                detail.deliveryAddress?.deliveryDate?.toDate(requireContext())
                    ?.let { DateUtils(requireContext()).toMD(it) }
            // A serviceDay above 1 shows "next - last"; for example, pickup on the 3rd and
            // delivery on the 6th shows the 4th to the 6th. Otherwise only the next day is shown.
            if (viewModel.serviceDay > 1) {
                requireView().findViewById<TextView>(ShipmentR.id.toDate).text =
                    "$nextDate - $lastDate"
            } else {
                requireView().findViewById<TextView>(ShipmentR.id.toDate).text =
                    nextDate.toString()
            }
        } else {
            // Other shipments fill shipment_datetime_between with the delivery date, with a day
            // suffix, and the delivery time range.
            requireView().findViewById<TextView>(ShipmentR.id.toDate).text =
                String.format(
                    getString(com.ixvadex.R.string.shipment_datetime_between),
                    DateUtils(requireContext()).toMDWithSuffix(
                        detail.deliveryAddress?.deliveryDate?.toDate(requireContext())
                    ),
                    detail.deliveryAddress?.deliveryTimeRangeDisplay
                )
        }

        // Package
        if (detail.order?.shopOrderId.isNullOrEmpty().not()) {
            // Orders show the product card instead of the package card.
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.packageLayout).gone()
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.productLayout).visible()
        } else {
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.packageLayout).visible()
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.productLayout).gone()
        }
        // The emergency label's language comes from Prefs, defaulting to "en", and the label is
        // upper-cased in the default locale.
        if (detail.isEmergency == true) {
            requireView().findViewById<Button>(ShipmentR.id.emergencyBtn).visible()
            val language: String = Prefs(requireContext()).language ?: "en"
            requireView().findViewById<Button>(ShipmentR.id.emergencyBtn).text =
                (if (language == "en") {
                    detail.packageDetail?.firstOrNull()?.labelEmergency?.en?.uppercase(Locale.getDefault())
                } else {
                    detail.packageDetail?.firstOrNull()?.labelEmergency?.id?.uppercase(Locale.getDefault())
                })
        }

        // render expects packageDetail with at least one entry: this row and the fragile and extra
        // bag checks below all read index 0.
        requireView().findViewById<TextView>(ShipmentR.id.itemType).text =
            detail.packageDetail?.get(0)?.itemTypesDisplay
        // Package rows are Bundles with "title" and "body" strings for PackageAdapter, added in
        // display order.
        val packages = arrayListOf<Bundle>()
        // The size row is skipped for the recycle service. The XL service shows weight in kg, the
        // amplop service a fixed envelope size, and others the size name and dimension.
        if (detail.serviceType != "PAXEL RECYCLE") {
            Bundle().apply {
                putString(
                    "title", if (detail.serviceType == "paxel_xl") {
                        getString(com.ixvadex.R.string.weight_size)
                    } else if (detail.serviceType == "PAXEL AMPLOP") {
                        getString(com.ixvadex.R.string.envelope_service)
                    } else {
                        if (!detail.packageDetail?.get(0)?.sizeDisplay.isNullOrEmpty()) {
                            detail.packageDetail!![0].sizeDisplay
                        } else {
                            getString(com.ixvadex.R.string.package_size)
                        }
                    }
                )
                putString(
                    "body", if (detail.serviceType == "paxel_xl") {
                        "${detail.packageDetail?.firstOrNull()?.weight} Kg"
                    } else if (detail.serviceType == "PAXEL AMPLOP") {
                        "30 x 22 cm | 1 kg"
                    } else {
                        "${detail.packageDetail?.firstOrNull()?.dimension} cm"
                    }
                )
            }.also { packages.add(it) }
        }
        if (detail.extraPackagingList.isNullOrEmpty().not()) {
            Bundle().apply {
                putString("title", getString(com.ixvadex.R.string.add_ons))
                putString("body", detail.extraPackagingDisplay)
            }.also { packages.add(it) }
        }
        // The fragile row has an empty body, so only the title shows.
        if (detail.packageDetail!![0].isFragile == true && detail.serviceType != "PAXEL RECYCLE") {
            Bundle().apply {
                putString("title", getString(com.ixvadex.R.string.Fragile_item))
                putString("body", "")
            }.run { packages.add(this) }
        }
        if (detail.donation.isNullOrEmpty().not()) {
            // Donations become one line each, such as "2 item | name" in the Prefs language,
            // joined by newlines with no trailing newline.
            val donationList: String = run {
                var donationText = ""
                var lang = Prefs(requireContext()).language
                if (lang == null) {
                    lang = "en"
                }
                for (i in 0 until detail.donation!!.count()) {
                    if (lang == "en") {
                        donationText += "${detail.donation!![i].qty} item | ${detail.donation!![i].name?.en}"
                    } else {
                        donationText += "${detail.donation!![i].qty} item | ${detail.donation!![i].name?.indo}"
                    }
                    if (i < detail.donation!!.lastIndex) {
                        donationText += "\n"
                    }
                }
                donationText
            }
            val donationItem = Bundle().apply {
                putString("title", getString(com.ixvadex.R.string.donation))
                putString("body", donationList)
            }
            packages.add(donationItem)
        }

        // The row appears when either totalCoverage or additionalCoverage is positive. Its amount
        // is additionalCoverage, shown as 0 when null.
        if ((detail.totalCoverage != null && detail.totalCoverage!! > 0) || (detail.additionalCoverage != null && detail.additionalCoverage!! > 0)) {
            val totalCoverage = Bundle().apply {
                putString("title", getString(com.ixvadex.R.string.additional_coverage))
                putString("body", "Rp " + NumberUtils.toGermanFormat(detail.additionalCoverage ?: 0))
            }
            packages.add(totalCoverage)
        }
        // High value rows list the hvsCriteria names in the user's language, joined by ", ".
        if (detail.isHighValueShipment == true) {
            val hvsBundle = Bundle().apply {
                putString("title", getString(com.ixvadex.R.string.high_value_shipment))
                putString(
                    "body",
                    detail.hvsCriteria?.joinToString(", ") {
                        if ("en" == viewModel.user.language) it.nameEn ?: "" else it.nameId ?: ""
                    } ?: "")
            }
            packages.add(hvsBundle)
        }

        // The recycle service lists each waste type as "name | total unit", one per line. It then
        // adds the summed extra bags; for example, totals 2 and 3 give "5 Bag".
        if (detail.serviceType == "PAXEL RECYCLE") {
            if (detail.wasteType.isNullOrEmpty().not()) {
                val wasteList = buildString {
                    for (i in detail.wasteType!!.indices) {
                        if (viewModel.user.language == "en") {
                            append(
                                "${detail.wasteType!![i].displayName.toString()} | ${
                                    detail.wasteType!![i].total.toString()
                                } ${detail.wasteType!![i].unit}"
                            )
                        } else {
                            append("${detail.wasteType!![i].displayNameId.toString()} | ${
                                detail.wasteType!![i].total.toString()
                            } ${detail.wasteType!![i].unit}")
                        }
                        if (i < detail.wasteType!!.lastIndex) {
                            append("\n")
                        }
                    }
                }
                val wasteBundle = Bundle().apply {
                    putString("title", getString(com.ixvadex.R.string.waste_type))
                    putString("body", wasteList)
                }
                packages.add(wasteBundle)
            }

            if (detail.packageDetail.isNullOrEmpty().not() && detail.packageDetail!![0].extraBag.isNullOrEmpty().not()
            ) {
                val extraBag = detail.packageDetail!![0].extraBag
                Bundle().apply {
                    var total = 0

                    extraBag?.let {
                        for (i in it.indices) {
                            total += it[i].total ?: 0
                        }

                        putString("title", getString(com.ixvadex.R.string.extra_bag))
                        putString("body", "$total Bag")
                    }
                }.run { packages.add(this) }
            }
        }

        // The product card shows the first order line only: its thumbnail, name with quantity, and
        // variant when present.
        if (detail.order != null) {
            detail.order?.orderLine?.firstOrNull()?.run {
                Glide.with(this@TransactionDetailFragment).load(this.productDetail?.thumbnail)
                    .into(requireView().findViewById<ImageView>(ShipmentR.id.productImage))
                requireView().findViewById<TextView>(ShipmentR.id.productName).text =
                    this.productDetail?.name + " | Qty: ${this.quantity} Pcs"
                if (this.productDetail?.variantName.isNullOrEmpty().not()) {
                    requireView().findViewById<TextView>(ShipmentR.id.productVariant).text =
                        "${getString(com.ixvadex.R.string.variant)}: ${this@run.productDetail?.variantName}"
                } else {
                    requireView().findViewById<TextView>(ShipmentR.id.productVariant).gone()
                }
            }
        }
        (packageAdapter.notifyDataSetChanged(packages))

        // Shipping
        var shippingFee = detail.fixShippingCost ?: 0
        // For another agent's isAgentTanpaModal shipment, the discount is added back onto
        // fixShippingCost; for example, 18,000 plus 2,000 shows 20,000. The agent's own shipments
        // keep the discounted fee.
        if (detail.isAgentTanpaModal == true && detail.atmAgentCode != viewModel.user.memberCode) {
            shippingFee += detail.discountPrice ?: 0
        }

        requireView().findViewById<TextView>(ShipmentR.id.shippingTotal).text =
            String.format(
                getString(com.ixvadex.R.string.shipping_cost_total),
                "Rp " + NumberUtils.toGermanFormat(shippingFee)
            )

        // Shipping rows are Bundles for ShippingAdapter with "title" and "body". The discount row
        // also carries a "color" resource, and the admin fee row an "info" text.
        val items = arrayListOf<Bundle>()
        // The title names the service type. Unlisted types show D+serviceDay when serviceDay is
        // above 1, and an empty title otherwise.
        val itemTitle = if (detail.serviceType == "paxel_xl") {
            getString(com.ixvadex.R.string.shipping_cost) + " (" + getString(com.ixvadex.R.string.paxel_big) + ")"
        } else if (detail.serviceType == "PAXEL RECYCLE") {
            (getString(com.ixvadex.R.string.shipping_cost)) + " " + getString(com.ixvadex.R.string.recycle)
        } else if (detail.serviceType == "NEXTDAY") {
            (getString(com.ixvadex.R.string.shipping_cost)) + " " + getString(com.ixvadex.R.string.nextday)
        } else if (detail.serviceType == "REGULAR") {
            (getString(com.ixvadex.R.string.shipping_cost)) + " " + "(" + getString(com.ixvadex.R.string.regular) + ")"
        } else if (detail.serviceType == "PAXEL AMPLOP") {
            (getString(com.ixvadex.R.string.shipping_cost)) + " (" + getString(com.ixvadex.R.string.envelope) + ")"
        } else if (detail.serviceType == "SAMEDAY") {
            getString(com.ixvadex.R.string.shipping_cost) + " " + getString(com.ixvadex.R.string.sameday)
        } else {
            if (viewModel.serviceDay > 1) {
                getString(com.ixvadex.R.string.shipping_cost) + " (D+" + viewModel.serviceDay + ")"
            } else {
                ""
            }
        }
        val shippingItem = Bundle().apply {
            putString(
                "title",
                itemTitle
            )
            putString(
                "body",
                "Rp " + NumberUtils.toGermanFormat(detail.estimatedShippingCost)
            )
        }
        items.add(shippingItem)
        // Order lines here use price times quantity; the share image uses regularPrice instead.
        detail.order?.orderLine?.forEach {
            Bundle().apply {
                putString("title", it.productDetail?.name ?: "")
                putString(
                    "body",
                    "Rp " + NumberUtils.toGermanFormat((it.productDetail?.price ?: 0) * (it.quantity ?: 0))
                )
            }.run { items.add(this) }
        }
        val serviceFee = detail.additionalItemTypeCost ?: 0
        if (serviceFee > 0) {
            val itemFeeTotal = Bundle().apply {
                putString("title", getString(com.ixvadex.R.string.special_handling_fee))
                putString(
                    "body",
                    "Rp " + NumberUtils.toGermanFormat(detail.additionalItemTypeCost)
                )
            }
            items.add(itemFeeTotal)
        }
        val copFee = detail.copFee ?: 0

        // The COP fee row needs a "cop_fee" content entry for its title, cost type COP and a
        // positive fee.
        val copFeeItem = viewModel.contentText?.find {
            it.name?.equals("cop_fee") == true
        }

        var copFeeTitle: String? = null
        if (copFeeItem != null) {
            copFeeTitle = if (viewModel.user.language == "en") copFeeItem.description else copFeeItem.descriptionBahasa
            if (detail.costType == "COP" && copFee > 0) {
                Bundle().apply {
                    putString("title", copFeeTitle)
                    putString(
                        "body",
                        "Rp " + NumberUtils.toGermanFormat(copFee)
                    )
                }.run { items.add(this) }
            }
        }

        val fsgFee = detail.fsgFee ?: 0
        if (fsgFee > 0) {
            val fsgFeeTotal = Bundle().apply {
                putString("title", getString(com.ixvadex.R.string.food_safe_guarantee))
                putString(
                    "body",
                    "Rp " + NumberUtils.toGermanFormat(detail.fsgFee)
                )
            }
            items.add(fsgFeeTotal)
        }

        val fragileFee = detail.fragileFee ?: 0
        if (fragileFee > 0) {
            val fragileFeeTotal = Bundle().apply {
                putString("title", getString(com.ixvadex.R.string.item_handling_fee, getString(com.ixvadex.R.string.fragile)))
                putString(
                    "body",
                    "Rp " + NumberUtils.toGermanFormat(detail.fragileFee)
                )
            }
            items.add(fragileFeeTotal)
        }

        var itemValueDisplay: String? = null
        // COD adds two rows: the item price, and the COD fee with codPercentage in its title; for
        // example, 3 gives "3%".
        if ("COD" == detail.costType) {
            Bundle().apply {
                putString("title", getString(com.ixvadex.R.string.cash_on_delivery_item))
                putString("body", "Rp " + NumberUtils.toGermanFormat(detail.eCOD?.itemPrice))
            }.also { items.add(it) }
            itemValueDisplay = "${detail.eCOD?.codPercentage}%"
            Bundle().apply {
                putString("title", getString(com.ixvadex.R.string.cash_on_delivery_fee_x, itemValueDisplay))
                putString("body", "Rp " + NumberUtils.toGermanFormat(detail.eCOD?.codFee))
            }.run { items.add(this) }
        }

        detail.additionalCoverage?.let {
            if (it > 0) {
                val additionalCoverageBundle = Bundle().apply {
                    putString("title", getString(com.ixvadex.R.string.additional_coverage))
                    putString("body", "Rp " + NumberUtils.toGermanFormat(it))
                }
                items.add(additionalCoverageBundle)
            }
        }

        detail.extraPackagingCost?.let {
            if (it > 0) {
                val extraPackagingBundle = Bundle().apply {
                    putString("title", getString(com.ixvadex.R.string.add_ons))
                    putString("body", "Rp " + NumberUtils.toGermanFormat(it))
                }
                items.add(extraPackagingBundle)
            }
        }

        // The extra bag amount sums total times price per bag entry; for example, 2 bags at 3,000
        // and 1 at 5,000 give 11,000.
        val extraBagFee = detail.packageDetail!![0].extraBag
        if (!extraBagFee.isNullOrEmpty()) {
            var totalExtraBagPrice = 0

            extraBagFee.forEachIndexed { _, extraBag ->
                val total = extraBag.total ?: 0
                val price = extraBag.price ?: 0
                totalExtraBagPrice += total * price
            }

            Bundle().apply {
                putString("title", getString(com.ixvadex.R.string.extra_bag))
                putString("body", "Rp " + NumberUtils.toGermanFormat(totalExtraBagPrice))
            }.run { items.add(this) }
        }
        if (!detail.donation.isNullOrEmpty()) {
            // Each donation counts qty times donation_amount, and the row shows the sum.
            val sumDonation = detail.donation?.sumOf { it.qty * it.donation_amount } ?: 0
            Bundle().apply {
                putString("title", getString(com.ixvadex.R.string.donation))
                putString("body", "Rp " + NumberUtils.toGermanFormat(sumDonation))
            }.run { items.add(this) }
        }

        val itemValue = detail.packageDetail?.firstOrNull()?.itemTypeDetails?.firstOrNull()

        val surchargeFeeItem = viewModel.contentText?.find {
            it.name?.equals("surcharge") == true
        }

        var surchargeFeeTitle: String? = null
        if (surchargeFeeItem != null) {
            surchargeFeeTitle = if (viewModel.user.language == "en") surchargeFeeItem.description else surchargeFeeItem.descriptionBahasa
        }

        // The surcharge row needs a positive surcharge on the first item type detail and a
        // "surcharge" content entry.
        if (((itemValue?.surcharge ?: 0) > 0) && surchargeFeeItem != null) {
            Bundle().apply {
                putString("title", surchargeFeeTitle)
                putString("body", "Rp " + NumberUtils.toGermanFormat(itemValue?.surcharge))
            }.run { items.add(this) }
        }

        // Discount is listed for non-agent shipments and for the agent's own shipments
        val isDiscounted = detail.discountPrice != null && detail.discountPrice!! > 0 && (detail.isAgentTanpaModal == false || (detail.isAgentTanpaModal == true && (detail.atmAgentCode == viewModel.user.memberCode)))
        if (isDiscounted) {
            Bundle().apply {
                putString("title", getString(com.ixvadex.R.string.discount))
                putString("body", "- Rp " + NumberUtils.toGermanFormat(detail.discountPrice))
                putInt("color", com.ixvadex.R.color.green)
            }.run { items.add(this) }
        }

        // The admin fee row takes its title from the multi-language list and its info text from
        // admin_fee_information, both in the user's language.
        if ((detail.adminFee?.totalAmount ?: 0) > 0) {
            val language = viewModel.user.language
            val adminFeeItem = viewModel.contentText?.find { it.name == "admin_fee_information" }
            val adminFeeItemMultiLanguage =
                viewModel.adminFeeMultiLanguage?.find { it.name == "admin_fee_lang_channel_ua_web" }
            Bundle().apply {
                putString("title", adminFeeItemMultiLanguage?.localizeDescription(language) ?: "")
                putString(
                    "body",
                    "Rp " + NumberUtils.toGermanFormat(detail.adminFee?.totalAmount)
                )
                putString("info", adminFeeItem?.localizeDescription(language) ?: "")
            }.run { items.add(this) }
        }

        // The payment method from the order takes precedence over costType when non-empty, as in
        // shareShipment.
        val costType = if (detail.order?.paymentMethod.isNullOrEmpty().not()) {
            detail.order?.paymentMethod
        } else {
            detail.costType
        }

        // Same agent rule as shippingFee above, recomputed for the closing payment rows.
        var totalShippingCost = detail.fixShippingCost ?: 0
        if (detail.isAgentTanpaModal == true && detail.atmAgentCode != viewModel.user.memberCode) {
            totalShippingCost += detail.discountPrice ?: 0
        }
        // Cash due is totalShippingCost minus creditUsed, never below 0; for example, 15,000 with
        // 20,000 credit shows 0.
        if ("COP" == costType) {
            Bundle().apply {
                putString("title", getString(com.ixvadex.R.string.total_payment_due_cash))
                putString(
                    "body",
                    "Rp " + NumberUtils.toGermanFormat((totalShippingCost - (detail.creditUsed ?: 0)).coerceAtLeast(0))
                )
            }.let { items.add(it) }
        } else if ("CRD" == costType) {
            // Credit pays the whole shipment. The cost appears as a negative credit line, and cash
            // due is 0.
            Bundle().apply {
                putString("title", getString(com.ixvadex.R.string.paxel_credit))
                putString("body", "- Rp " + NumberUtils.toGermanFormat(totalShippingCost))
            }.let { items.add(it) }

            Bundle().apply {
                putString("title", getString(com.ixvadex.R.string.total_payment_due_cash))
                putString("body", "Rp " + NumberUtils.toGermanFormat(0))
            }.let { items.add(it) }
        } else if ("COD" == costType) {
            // The COD title is the generic e_cash_on_delivery while eCOD is unpaid. After payment
            // it is eCOD's paymentMethod, falling back to the generic label.
            Bundle().apply {
                if (detail.eCOD?.isPaid == false) {
                    putString("title", getString(com.ixvadex.R.string.e_cash_on_delivery))
                } else {
                    putString("title", detail.eCOD?.paymentMethod ?: getString(com.ixvadex.R.string.e_cash_on_delivery))
                }
                putString("body", "Rp " + NumberUtils.toGermanFormat(totalShippingCost))
            }.let { items.add(it) }
        } else if ("MULTIPLE" == costType) {
            // Keys other than COP, COD and CRD are listed with their amounts. Each COP or COD key
            // then adds its own cash-due row, and CRD keys appear in neither list.
            val nonPaymentMethodKeys = detail.costTypeList?.keys?.filter { !listOf("COP", "COD", "CRD").contains(it) }
            nonPaymentMethodKeys?.forEach { key ->
                Bundle().apply {
                    putString("title", key)
                    putString("body", "Rp " + NumberUtils.toGermanFormat(detail.costTypeList?.get(key) ?: 0))
                }.let { items.add(it) }
            }

            val totalKeys = detail.costTypeList?.keys?.filter { listOf("COP", "COD").contains(it) }
            totalKeys?.forEach { key ->
                Bundle().apply {
                    putString("title", getString(com.ixvadex.R.string.total_payment_due_cash))
                    putString("body", "Rp " + NumberUtils.toGermanFormat(detail.costTypeList?.get(key) ?: 0))
                }.let { items.add(it) }
            }
        } else {
            // Any other cost type uses the order's payment method, then costType, then
            // total_payment_blank as the title, with the same cash-due arithmetic as COP.
            Bundle().apply {
                putString("title", if (detail.order?.paymentMethod.isNullOrEmpty().not()) {
                    detail.order?.paymentMethod
                } else {
                    if (detail.costType.isNullOrEmpty().not()) detail.costType else getString(com.ixvadex.R.string.total_payment_blank)
                })
                putString(
                    "body",
                    "Rp " + NumberUtils.toGermanFormat((totalShippingCost - (detail.creditUsed ?: 0)).coerceAtLeast(0))
                )
            }.let { items.add(it) }
        }

        shippingAdapter.notifyDataSetChanged(items)

        // Button
        requireView().findViewById<Button>(ShipmentR.id.helpBtn).setOnClickListener { }

        // Without a shipment code the status button is hidden. With one, the market status list
        // below decides.
        detail.shipmentCode?.run {
            val marketStatus = detail.order?.invoiceStatus?.let { Status.convertMarketStatus(it) }
                ?: ""
            // Marketplace orders in these states hide the status button
            if (marketStatus in listOf("MCCL", "MCPD", "MFLD", "MPRC", "MRFD", "MRTP")) {
                requireView().findViewById<Button>(ShipmentR.id.detail_status_button).gone()
            } else {
                requireView().findViewById<Button>(ShipmentR.id.detail_status_button).visible()
            }
        } ?: requireView().findViewById<Button>(ShipmentR.id.detail_status_button).gone()

        // These listeners are set again on every render, so each tap uses the detail from the most
        // recent render.
        requireView().findViewById<Button>(ShipmentR.id.detail_status_button).setOnClickListener {
            onDetailClick(this, detail, it)
        }

        requireView().findViewById<Button>(ShipmentR.id.receivePackageButton).setOnClickListener {
            onConfirmReceiveClick(this, it)
        }

        requireView().findViewById<TextView>(ShipmentR.id.cancelOrderButton).setOnClickListener {
            onCancelOrderClick(this, it)
        }

        // The insurance text comes from a content entry chosen by service type, coverage and high
        // value flag. A missing entry leaves the text from an earlier render.
        if (detail.serviceType == "PAXEL AMPLOP") {
            if (detail.additionalCoverage == null || detail.additionalCoverage!! <= 0) {
                viewModel.contentText?.run {
                    find {
                        it.name == "detail_of_paxelamplop_non_insurance_coverage"
                    }?.let { content ->
                        requireView().findViewById<TextView>(ShipmentR.id.insuranceBody).text =
                            if (viewModel.user.language == "en") content.description else content.descriptionBahasa
                    }
                }
            } else {
                viewModel.contentText?.run {
                    find {
                        it.name == "detail_of_paxelamplop_insurance_coverage"
                    }?.let { content ->
                        requireView().findViewById<TextView>(ShipmentR.id.insuranceBody).text =
                            if (viewModel.user.language == "en") content.description else content.descriptionBahasa
                    }
                }
            }
        } else if (detail.serviceType == "PAXEL RECYCLE") {
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.insuranceLayout).gone()
        } else {
            // With no positive coverage, the generic insurance_coverage text is used. Otherwise
            // the big service without high value, high value shipments, and everything else each
            // have their own entry.
            if (detail.additionalCoverage == null || detail.additionalCoverage!! <= 0) {
                viewModel.contentText?.run {
                    this.find {
                        it.name == "insurance_coverage"
                    }?.let { content ->
                        requireView().findViewById<TextView>(ShipmentR.id.insuranceBody).text =
                            if (viewModel.user.language == "en") content.description else content.descriptionBahasa
                    }
                }
            } else if (detail.serviceType == "PAXEL BIG" && detail.isHighValueShipment == false) {
                viewModel.contentText?.run {
                    find {
                        it.name == "detail_of_paxelbig_insurance_coverage"
                    }?.let { content ->
                        requireView().findViewById<TextView>(ShipmentR.id.insuranceBody).text =
                            if (viewModel.user.language == "en") content.description else content.descriptionBahasa
                    }
                }
            } else if (detail.isHighValueShipment == true) {
                viewModel.contentText?.run {
                    find {
                        it.name == "detail_of_hvs_insurance_coverage"
                    }?.let { content ->
                        requireView().findViewById<TextView>(ShipmentR.id.insuranceBody).text =
                            if (viewModel.user.language == "en") content.description else content.descriptionBahasa
                    }
                }
            } else {
                viewModel.contentText?.run {
                    this.find {
                        it.name == "insurance_10m_coverage"
                    }?.let { content ->
                        requireView().findViewById<TextView>(ShipmentR.id.insuranceBody).text =
                            if (viewModel.user.language == "en") content.description else content.descriptionBahasa
                    }
                }
            }
        }

        // This service type shows the stored package image, with the logo on error.
        if (detail.serviceType == "LEW@TBOX") {
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.imagePackageLayout).visible()
            Glide.with(this)
                .load(detail.images?.storePackageImage)
                .error(com.ixvadex.R.drawable.ic_logo_purple)
                .into(requireView().findViewById<ImageView>(ShipmentR.id.imgPackage))
        }

        // Pay eCOD only calls the view model; the screens are opened by the payment event
        // observers.
        requireView().findViewById<Button>(ShipmentR.id.payEcodButton).setOnClickListener {
            onPaymentMethodClick(this, it)
        }
    }

    /**
     * Does nothing without an attached activity, which leaves the lateinit handlers unset.
     */
    private fun initLocationService() {
        activity?.let {
            mLocationPermissionHandler = LocationPermissionHandler(it)
            mLocationHandler = LocationHandler(it, mLocationPermissionHandler)
        }
    }

    /**
     * Runs the GPS check, then creates the handlers. With permission granted, it fetches the
     * location in lifecycleScope; otherwise it requests permission, and the result continues in
     * onRequestPermissionsResult.
     */
    fun initCurrentLocation() {
        checkGPSEnable()
        initLocationService()
        when (mLocationPermissionHandler.isGranted()) {
            true -> {
                lifecycleScope.launch {
                    mLocationHandler.updateCurrentLocation(InitCurrentLocationCallback(this@TransactionDetailFragment))
                }
            }
            false -> mLocationPermissionHandler.requestPermission()
        }
    }

    // Sends the user to a prompt screen when GPS is switched off
    private fun checkGPSEnable() {
        // When the GPS provider is off, SuccessActivity is opened with location_disable texts and
        // location_enable set. The caller still goes on to the permission check afterwards.
        val locationManager = activity?.getSystemService(Context.LOCATION_SERVICE)
        if (locationManager is LocationManager && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            val intent = Intent(activity, SuccessActivity::class.java)
            intent.putExtra("title", getString(com.ixvadex.R.string.location_disable))
            intent.putExtra("body", getString(com.ixvadex.R.string.location_disable_desc))
            intent.putExtra("button", getString(com.ixvadex.R.string.location_disable_button))
            intent.putExtra("logo", com.ixvadex.R.raw.animate_no_address)
            intent.putExtra("location_enable", true)
            activity?.let { it.navigateTo(intent, true) }
        }
    }

    /**
     * Rebuilds the map and statusList from the logs. It chooses which logs become numbered steps,
     * colours the five step labels, places pickup, destination and step markers, fits the camera,
     * and makes tapped step markers show their status through renderStatus.
     */
    private fun renderStatusMarker(detail: DetailShipment) {
        // Clearing the map and statusList first removes everything from the earlier render.
        mMap?.clear()
        statusList.clear()
        val mPref = Prefs(requireContext())
        val languageSet = mPref.language ?: "en"

        // The five groups map the latest status to a step. For example, latestStatus "POL" is in
        // the third group, so step is 3. A status in no group gives indexOfFirst -1, so step 0
        // adds no log steps.
        val statusGroup = listOf(
                listOf("ASG", "RTP", "COL", "CCS"),
                listOf("CUP", "PAPV", "PRJL"),
                listOf("POL", "ODL", "BAG", "MNF", "FDR", "TR", "ASGLM",  "PDP", "POLXL", "ODLXL", "BAGXL", "MNFXL", "FDRXL", "TRXL"),
                listOf("POD", "COD"),
                listOf("UNDLM", "UNDPAHLM", "HAPH", "RTN", "DSP", "PDO")
        )
        val step = statusGroup.indexOfFirst { it.contains(detail.latestStatus) } + 1

        val labelStatus = listOf<TextView>(
                view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.labelStatus1),
                view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.labelStatus2),
                view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.labelStatus3),
                view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.labelStatus4),
                view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.labelStatus5)
        )

        val statusEntity = mutableListOf<DetailLogs?>()

        val pickupStatus = detail.logs?.filter {
            it.status in listOf("RTP", "COL")
        }

        val pickupStatusPaxelCounter = detail.logs?.filter {
            it.status in listOf("PAPV", "PRJL")
        }

        val arrivedPoStatus = detail.logs?.filter {
            it.status in listOf("POL", "ODL","POLXL", "ODLXL")
        }

        val deliveryStatus = detail.logs?.filter {
            it.status in listOf("POD", "COD")
        }

        val shippingPl = detail.logs?.filter {
            it.status in listOf("UNDLM", "UNDPAHLM", "HAPH","RTN", "DSP", "PDO")
        }

        // An RTP log decides whether the first pickup step comes from the filtered RTP and COL
        // logs.
        val finalPickupStatus = pickupStatus?.lastOrNull { it.status == "RTP" }

        // The XL service reads the POLXL arrival log instead of POL.
        var finalArrivedPoStatus = arrivedPoStatus?.lastOrNull { it.status == "POL" }
        if (detail.serviceType == "paxel_xl"){
            finalArrivedPoStatus = arrivedPoStatus?.lastOrNull { it.status == "POLXL" }
        }

        // 0 point (ASG)
        //nothing to add

        // 1 point (RTP)
        if (step >= 1 && finalPickupStatus != null)
            // With an RTP log present, the first RTP or COL log becomes the first step.
            statusEntity.add(pickupStatus?.firstOrNull())

            // 1 point (CCS)
        if (step >= 1 && "CCS" == detail.latestStatus) {
            val statusCcs = detail.logs?.lastOrNull { it.status == "CCS" }
            statusEntity.add(statusCcs)
        }

        // Fall back to the first pickup log when no point was added yet
        if (step >= 1 && statusEntity.size == 0) {
            statusEntity.add(pickupStatus?.firstOrNull())
        }

        // 2 points (PAPV)
        if (step >= 2) statusEntity.add(pickupStatusPaxelCounter?.lastOrNull())

        // 3 point (POL/ODL) || POLXL
        if (step >= 3) {
            // Step 3 adds two entries, the arrival log and the ODL log (ODLXL for XL). Either may
            // be null; null entries keep their index but draw nothing.
            statusEntity.add(finalArrivedPoStatus)
            if (detail.serviceType == "paxel_xl"){
                statusEntity.add(detail.logs?.lastOrNull { it.status == "ODLXL" })
            } else {
                statusEntity.add(detail.logs?.lastOrNull { it.status == "ODL" })
            }
        }

        // 4 point (POD/COD)
        if (step >= 4) statusEntity.add(deliveryStatus?.firstOrNull())

        // 5 point (UNDLM)
        if (step >= 5) statusEntity.add(shippingPl?.lastOrNull())

        // also represent to bound map
        val latLngBuilder = LatLngBounds.builder()

        // Coordinates arrive as strings. Missing or unparseable values become 0.0.
        val pickupLatLng = LatLng(detail.pickupAddress?.latitude?.toDoubleOrNull() ?: 0.0,
                detail.pickupAddress?.longitude?.toDoubleOrNull() ?: 0.0)

        val destinationLatLng =
                LatLng(detail.deliveryAddress?.latitude?.toDoubleOrNull() ?: 0.0,
                        detail.deliveryAddress?.longitude?.toDoubleOrNull() ?: 0.0)

        println("TAG DELIVE PAXEL COUNTER = " + detail.deliveryAddress?.isPaxelCounter())
        // Pickup and destination use the counter pin when their address is a counter, and a
        // pulsing dot otherwise.
        val destinationMarker = if(detail.deliveryAddress?.isPaxelCounter() == true) com.ixvadex.R.drawable.pin_paxelcounter else com.ixvadex.R.drawable.img_red_dot_pulse
        println("TAG PICKUP PAXEL COUNTER = " + detail.pickupAddress?.isPaxelCounter())
        val pickupMarker = if(detail.pickupAddress?.isPaxelCounter() == true) com.ixvadex.R.drawable.pin_paxelcounter else com.ixvadex.R.drawable.img_purple_dot_pulse
        // Dropshipper shipments get only the destination pin and bound point; others get both
        // pickup and destination.
        if (detail.isDropshipper == true) {
            this.destinationLatLng = destinationLatLng
            mMap?.let {
                addMarkerOnMap(destinationLatLng, destinationMarker)
            }
            latLngBuilder.include(destinationLatLng)
        } else {
            this.pickupLatLng = pickupLatLng
            this.destinationLatLng = destinationLatLng
            mMap?.let {
                addMarkerOnMap(pickupLatLng, pickupMarker)
                addMarkerOnMap(destinationLatLng, destinationMarker)
            }

            latLngBuilder.include(pickupLatLng)
            latLngBuilder.include(destinationLatLng)
        }

        // The RPC text with the pickup date and range is always the first statusList entry.
        val statusASG = Status.getDetailText(requireContext(), "RPC",
                detail.pickupAddress?.dateDisplay, detail.pickupAddress?.timeRangeDisplay)
        statusList.add(statusASG.toString())

        // All five labels are reset to the empty style before the step labels are coloured.
        labelStatus.forEach {
            updateLabelStatus(it, "")
        }

        statusEntity.forEachIndexed { index, s ->
            // the two arrival logs (POL/ODL) share the third label
            val status = when {
                // Example: pickup, PAPV, POL, ODL, POD and last-step entries sit at indexes 0 to 5
                // and land on labels 0, 1, 2, 2, 3 and 4, with markers numbered 1 to 5.
                index > 2 -> index - 1
                else -> index
            }

            // The title colour is reset on each pass; only a late PAPV or PDO log turns it
            // colorLate.
            view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.textStatusTitle)
                    .setTextColor(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.carcoalGrey))
            if (s != null) {
                // PAPV compares its log time with the pickup date at hour maxTime / 100, and PDO
                // with the delivery date. For example, maxTime 1700 sets hour 17, and a missing
                // maxTime gives 8. A log created after that moment is late.
                val isLate = when (s.status) {
                    "PAPV", "PDO" -> true
                    else -> false
                }
                if (isLate) {
                    val pickupTime = DateUtils(requireContext())
                            .stringToDateTime(s.createdAt ?: "0000-00-00T00:00:00Z")
                    val time = DateUtils(requireContext()).stringToDateTime(
                            if ("PAPV" == s.status)
                                detail.pickupAddress?.pickupDate ?: "0000-00-00T00:00:00Z"
                            else
                                detail.deliveryAddress?.deliveryDate ?: "0000-00-00T00:00:00Z")

                    val cal = Calendar.getInstance()
                    cal.time = time
                    if ("PAPV" == s.status) {
                        cal.set(
                                Calendar.HOUR_OF_DAY,
                                (detail.pickupAddress?.maxTime ?: 800) / 100
                        )
                    } else {
                        cal.set(
                                Calendar.HOUR_OF_DAY,
                                (detail.deliveryAddress?.maxTime ?: 800) / 100
                        )
                    }
                    val isLateActual = pickupTime?.after(cal.time) ?: false
                    if (isLateActual)
                        view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.textStatusTitle).setTextColor(
                                ContextCompat.getColor(requireContext(), com.ixvadex.R.color.colorLate))
                    updateLabelStatus(labelStatus[status], s.status ?: "", isLateActual)
                } else {
                    updateLabelStatus(labelStatus[status], s.status ?: "")
                }

                // Numbered markers are added for every step of normal shipments. For dropshipper
                // shipments they start from the third label.
                if (detail.isDropshipper != true || status >= 2) {
                    val iconFactory = IconGenerator(requireContext())
                    val markerCircleView = layoutInflater
                            .inflate(com.ixvadex.R.layout.marker_location_with_number, null, false)
                    markerCircleView.findViewById<TextView>(com.ixvadex.R.id.amu_text).text = "${status + 1}"
                    iconFactory.setContentView(markerCircleView)
                    iconFactory.setBackground(
                            ContextCompat.getDrawable(
                                    requireContext(), com.ixvadex.R.drawable.ic_empty_pin_locker
                            )
                    )
                    val latLong = LatLng(
                            s.location?.latitude?.toDoubleOrNull() ?: 0.0,
                            s.location?.longitude?.toDoubleOrNull() ?: 0.0
                    )
                    mMap?.let {
                        // Step markers use the generated number bitmap anchored at its bottom,
                        // tagged with the log status so a tap can find it.
                        addMarkerOnMap(
                                latLong, iconBitmap = iconFactory.makeIcon(), id = 1, markerTag = s.status)
                    }
                    latLngBuilder.include(latLong)
                }

                // Step texts use the log note in the Prefs language for CCS and UNDLM, the
                // shipment code with "-R" for RTN, and the raw note for PRJL and HAPH. Every other
                // status uses its detail text with the courier name.
                val text = when (s.status) {
                    "CCS", "UNDLM" -> {
                        val note = when {
                            languageSet == "en" -> s.note
                            !s.note_bahasa.isNullOrEmpty() -> s.note_bahasa
                            else -> s.note_id
                        }
                        Status.getDetailText(
                                requireContext(), s.status, note
                        )
                    }
                    "RTN" -> Status.getDetailText(
                            requireContext(), s.status, detail.shipmentCode + "-R")
                    "PRJL" ->{
                        // PRJL shows the note in the chosen language when it is set; the Status
                        // text is the fallback for a null note.
                        if(languageSet == "en") {
                            s.note ?: Status.getDetailText(
                                    requireContext(), s.status, s.note
                            )
                        }else {
                            if(s.note_bahasa.isNullOrEmpty()){
                                s.note_id ?: Status.getDetailText(
                                        requireContext(), s.status, s.note_id
                                )

                            }else {
                                s.note_bahasa ?: Status.getDetailText(
                                        requireContext(), s.status, s.note_bahasa
                                )
                            }
                        }
                    }
                    "HAPH" -> if (languageSet == "id") s.note_id ?: "" else s.note ?: ""
                    else -> {
                        if(detail.serviceType == "paxel_xl"){
                            s.status?.replace("XL", "")
                        }
                        Status.getDetailText(requireContext(), s.status, s.internalMemberName?.toPersonFormat())}
                }

                statusList.add(text.toString())
            }
        }

        // bound map
        val bounds = latLngBuilder.build()
        // The camera jumps without animation to fit every included point.
        moveCameraBound(bounds, false)
        // Untagged markers, such as pins and the courier, return true and consume the tap. Tagged
        // step markers show that step's status card and return false, so the default marker
        // handling still runs.
        mMap?.setOnMarkerClickListener { marker ->
            if (marker.tag == null)
                return@setOnMarkerClickListener true

            val tag = marker.tag as? String

            tag?.let { renderStatus(detail, it) }

            return@setOnMarkerClickListener false
        }
    }

    /**
     * Fills the status card for the selected status, or for the latest one. It is called from
     * render with no selection and from marker taps with the tapped log's status.
     */
    private fun renderStatus(detail: DetailShipment, selectedStatus: String?) {

        val languageSystem = Prefs(requireContext()).language ?: "en"
        // A selected status equal to the latest one counts as no selection
        val status = if (selectedStatus == detail.latestStatus) null else selectedStatus
        // Each branch decides which card parts show, and reads the last log of its status for the
        // title and date. When that log is missing, the card is hidden.
        when (status ?: detail.latestStatus) {
            "PRJL" -> {
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<TextView>(R.id.textEta).gone()

                requireView().findViewById<Button>(R.id.receivePackageButton).gone()

                // PRJL shows the log's note directly. For non-"en" languages, note_bahasa is used
                // when non-empty, otherwise note_id.
                val prjl = detail.logs?.lastOrNull { it.status == "PRJL" }


                (requireView().findViewById<TextView>(R.id.textStatusTitle)).text = if (languageSystem == "en") prjl?.note
                else prjl?.note_bahasa.let {
                    if (it?.isNotEmpty() == true) it else prjl?.note_id
                }

                requireView().findViewById<TextView>(R.id.textDateBottom).text =
                    "${if (prjl?.createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                        prjl.createdAt!!
                    ) + " WIB" else ""}"

            }

            "POL", "TR", "TRXL", "FDR", "FDRXL", "POLXL" -> {
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()
                // All arrival statuses (POL, TR, FDR and their XL forms) show the last POL log, or
                // POLXL for the XL service.
                var pol = detail.logs?.lastOrNull {
                    it.status == "POL"
                }
                if (detail.serviceType == "paxel_xl") {
                    pol = detail.logs?.lastOrNull {
                        it.status == "POLXL"
                    }
                }
                pol?.apply {
                    requireView().findViewById<TextView>(R.id.textStatusTitle).text =
                        Status.getDetailText(
                            requireContext(),
                            "POL",
                            internalMemberName?.toPersonFormat()
                        )
                    requireView().findViewById<TextView>(R.id.textDateBottom).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"
                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }


            }

            "ASG", "RPC", "RPCXL" -> {
                // ASG and both RPC forms show the RPC text with the pickup date and range, plus
                // the pickup address unless the shipment is a dropshipper one.
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<TextView>(R.id.textStatusAddress).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()
                (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                    Status.getDetailText(
                        requireContext(),
                        "RPC",
                        detail.pickupAddress?.dateDisplay,
                        detail.pickupAddress?.timeRangeDisplay
                    )

                //Set Address
                if (detail.isDropshipper == true) {
                    requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                    requireView().findViewById<TextView>(R.id.textStatusAddress)
                        .setText("")
                } else
                    requireView().findViewById<TextView>(R.id.textStatusAddress).text =
                        viewModel.shipmentDetail.pickupAddress?.address
                // For counter pickups, renderCounterPickupInfo can replace the title, buttons and
                // ETA area set above.
                renderCounterPickupInfo(detail)
            }

            "PDO" -> {
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()
                requireView().findViewById<Button>(R.id.payEcodButton).gone()

                val pdo = detail.logs?.lastOrNull { it.status == "PDO" }

                pdo?.apply {

                    requireView().findViewById<TextView>(R.id.textStatusTitle).text =
                        Status.getDetailText(
                            requireContext(),
                            "PDO",
                            pdo.internalMemberName?.toPersonFormat()
                        )

                    requireView().findViewById<TextView>(R.id.textDateBottom).text =
                        "${if (pdo.createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            pdo.createdAt!!
                        ) + " WIB" else ""}"

                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }
            }

            "ODL", "ODLXL" -> {
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()

                val odl = detail.logs?.lastOrNull { it.status == "ODL" }
                var mODL = odl
                if (detail.serviceType == "paxel_xl") {
                    mODL = detail.logs?.lastOrNull { it.status == "ODLXL" }
                }

                mODL?.run {
                    requireView().findViewById<TextView>(R.id.textStatusTitle).text =
                        Status.getDetailText(
                            requireContext(),
                            "ODL",
                            internalMemberName?.toPersonFormat()
                        )

                    requireView().findViewById<TextView>(R.id.textDateBottom).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"
                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }

                renderCounterDeliveryInfo(detail)
            }

            "COD", "POD" -> {

                // Only the live POD state, with nothing selected, of a fm or tm view asks the view
                // model for the courier location.
                if (status == null && "POD" == detail.latestStatus && listOf(
                        "fm",
                        "tm"
                    ).contains(detail.viewType)
                )
                    viewModel.requestCourierLocation()
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                // Call and message buttons appear only for the live status; a status picked from a
                // marker hides them.
                if (status == null) {
                    requireView().findViewById<LinearLayout>(R.id.layoutButton).visible()
                    requireView().findViewById<Button>(R.id.btnCallCourier)
                        .text = getString(R.string.call)
                    requireView().findViewById<Button>(R.id.btnMessageCourier).text =
                        getString(R.string.messages)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                }
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()

                // For tm views, COD shipments show pay eCOD while it is unpaid. Non-COD shipments
                // show the receive button when that feature is enabled.
                if ("tm" == detail.viewType && "COD" == detail.costType) {
                    if (detail.eCOD != null && detail.eCOD?.isPaid == false) {
                        //Show Pay eCOD
                        (requireView().findViewById<Button>(R.id.payEcodButton)).visible()
                    } else if (detail.eCOD != null && detail.eCOD?.isPaid == true) {
                        //Hide Pay eCOD
                        (requireView().findViewById<Button>(R.id.payEcodButton)).gone()
                    }
                } else if ("tm" == detail.viewType && viewModel.enabledFeatureReceivePackage && "COD" != detail.costType) {
                    (requireView().findViewById<Button>(R.id.receivePackageButton))
                        .visible()
                }
                val pod = detail.logs?.lastOrNull { it.status == "POD" }

                pod?.apply {
                    (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                        Status.getDetailText(
                            requireContext(),
                            "POD",
                            internalMemberName?.toPersonFormat()
                        )
                    requireView().findViewById<TextView>(R.id.textDateBottom).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"
                    //Call Button Listener
                    requireView().findViewById<Button>(R.id.btnCallCourier)
                        .setOnClickListener {
                            //Phone
                            renderStatusDialCourierPod(detail, this@TransactionDetailFragment, it)
                        }

                    // The user counts as debtor when paidBy matches their member code. Chat shows
                    // for tm views or debtors when chat is enabled.
                    val isDebtor = detail.paidBy == viewModel.user.memberCode
                    if (viewModel.enabledFeatureChat && ("tm" == detail.viewType || isDebtor)) {
                        requireView().findViewById<Button>(R.id.btnMessageCourier)
                            .visibility =
                            View.VISIBLE
                        // An explicit false for isChatReadByUser shows unread_messages; true or
                        // null shows messages.
                        requireView().findViewById<Button>(R.id.btnMessageCourier).text =
                            if (detail.isChatReadByUser != null) {
                                when (detail.isChatReadByUser!!) {
                                    false -> getString(R.string.unread_messages)
                                    else -> getString(R.string.messages)
                                }
                            } else getString(R.string.messages)
                        requireView().findViewById<Button>(R.id.btnMessageCourier)
                            .setOnClickListener {
                                renderStatusChatPod(detail, this@apply, this@TransactionDetailFragment, it)
                            }
                    } else {
                        requireView().findViewById<Button>(R.id.btnMessageCourier).visibility =
                            View.GONE
                    }
                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }
                renderCounterDeliveryInfo(detail)
            }

            "CCS" -> {
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()

                val ccs = detail.logs?.lastOrNull { it.status == "CCS" }
                (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                    Status.getDetailText(
                        requireContext(),
                        "CCS",
                        if (languageSystem == "en") ccs?.note
                        else ccs?.note_bahasa.let {
                            if (it?.isNotEmpty() == true) it else ccs?.note_id
                        })

                requireView().findViewById<TextView>(R.id.textDateBottom).text =
                    "${if (ccs?.createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                        ccs.createdAt!!
                    ) + " WIB" else ""}"
            }

            "PDP", "ASGLM" -> {
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                if ("tm" == detail.viewType && "COD" == detail.costType
                    && detail.eCOD != null && detail.eCOD?.isPaid == false
                )
                    (requireView().findViewById<Button>(R.id.payEcodButton)).visible()
                else if ("tm" == detail.viewType && "COD" == detail.costType
                    && detail.eCOD != null && detail.eCOD?.isPaid == true
                )
                    (requireView().findViewById<Button>(R.id.payEcodButton)).gone()

                if ("tm" == detail.viewType && viewModel.enabledFeatureReceivePackage && "COD" != detail.costType)
                    (requireView().findViewById<Button>(R.id.receivePackageButton)).visible()

                var log = detail.logs?.lastOrNull { it.status == "ODL" }
                if (detail.serviceType == "paxel_xl") {
                    log = detail.logs?.lastOrNull { it.status == "ODLXL" }
                }
                log?.apply {
                    (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                        Status.getDetailText(
                            requireContext(),
                            "ODL",
                            internalMemberName?.toPersonFormat()
                        )

                    (requireView().findViewById<TextView>(R.id.textDateBottom)).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"
                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }

                renderCounterDeliveryInfo(detail)
            }

            "COL", "RTP", "RTPXL" -> {
                // Same pattern as POD for the pickup leg: a live RTP in a fm or tm view requests
                // the courier location, and chat shows for fm views or debtors.
                if (status == null && "RTP" == detail.latestStatus && listOf(
                        "fm",
                        "tm"
                    ).contains(detail.viewType)
                )
                    viewModel.requestCourierLocation()
                requireView().findViewById<CardView>(R.id.cardStatus).visible()

                if (status == null) {
                    requireView().findViewById<LinearLayout>(R.id.layoutButton).visible()
                    requireView().findViewById<Button>(R.id.btnCallCourier)
                        .text = getString(R.string.call)
                    requireView().findViewById<Button>(R.id.btnMessageCourier).text =
                        getString(R.string.messages)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                }
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()

                val rtp = detail.logs?.lastOrNull { it.status == "RTP" }
                rtp?.apply {
                    (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                        Status.getDetailText(
                            requireContext(),
                            "RTP",
                            internalMemberName?.toPersonFormat(),
                        )

                    requireView().findViewById<TextView>(R.id.textDateBottom).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"
                    //Call Button Listener
                    requireView().findViewById<Button>(R.id.btnCallCourier)
                        .setOnClickListener {
                            //Phone
                            renderStatusDialCourierRtp(detail, this@TransactionDetailFragment, it)
                        }

                    val isDebtor = detail.paidBy == viewModel.user.memberCode
                    if (viewModel.enabledFeatureChat && ("fm" == detail.viewType || isDebtor)) {
                        requireView().findViewById<Button>(R.id.btnMessageCourier)
                            .visibility =
                            View.VISIBLE
                        requireView().findViewById<Button>(R.id.btnMessageCourier).text =
                            if (detail.isChatReadByUser != null) {
                                when (detail.isChatReadByUser!!) {
                                    false -> getString(R.string.unread_messages)
                                    else -> getString(R.string.messages)
                                }
                            } else getString(R.string.messages)
                        requireView().findViewById<Button>(R.id.btnMessageCourier)
                            .setOnClickListener {
                                renderStatusChatRtp(detail, this@apply, this@TransactionDetailFragment, it)
                            }
                    } else {
                        requireView().findViewById<Button>(R.id.btnMessageCourier).visibility =
                            View.GONE
                    }
                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }
                renderCounterPickupInfo(detail)
            }

            "DSP" -> {
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()
                requireView().findViewById<Button>(R.id.payEcodButton).gone()
                detail.logs?.lastOrNull { it.status == "DSP" }?.apply {
                    (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                        Status.getDetailText(
                            requireContext(),
                            "DSP",
                            internalMemberName?.toPersonFormat()
                        )

                    requireView().findViewById<TextView>(R.id.textDateBottom).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"

                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }

            }

            "RTN" -> {
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()
                requireView().findViewById<Button>(R.id.payEcodButton).gone()
                detail.logs?.lastOrNull { it.status == "RTN" }?.apply {
                    (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                        Status.getDetailText(
                            requireContext(),
                            "RTN",
                            detail.shipmentCode + "-R"
                        )

                    requireView().findViewById<TextView>(R.id.textDateBottom).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"

                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }
            }

            "UNDLM" -> {
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()

                if ("tm" == detail.viewType && "COD" == detail.costType
                    && detail.eCOD != null && detail.eCOD?.isPaid == false
                )
                    (requireView().findViewById<Button>(R.id.payEcodButton)).visible()
                else if ("tm" == detail.viewType && "COD" == detail.costType
                    && detail.eCOD != null && detail.eCOD?.isPaid == true
                )
                    (requireView().findViewById<Button>(R.id.payEcodButton)).gone()

                detail.logs?.lastOrNull { it.status == "UNDLM" }?.apply {
                    (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                        Status.getDetailText(
                            requireContext(),
                            "UND",
                            if (languageSystem == "en") note
                            else note_bahasa.let {
                                if (it?.isNotEmpty() == true) it else note_id
                            }

                        )

                    requireView().findViewById<TextView>(R.id.textDateBottom).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"

                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }
            }

            "UNDPAHLM" -> {
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()
                if ("tm" == detail.viewType && "COD" == detail.costType
                    && detail.eCOD != null && detail.eCOD?.isPaid == false
                )
                    (requireView().findViewById<Button>(R.id.payEcodButton)).visible()
                else if ("tm" == detail.viewType && "COD" == detail.costType
                    && detail.eCOD != null && detail.eCOD?.isPaid == true
                )
                    (requireView().findViewById<Button>(R.id.payEcodButton)).gone()
                detail.logs?.lastOrNull { it.status == "UNDPAHLM" }?.apply {
                    (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                        Status.getDetailText(
                            requireContext(),
                            "UNDPAHLM",
                            internalMemberName?.toPersonFormat()
                        )

                    requireView().findViewById<TextView>(R.id.textDateBottom).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"

                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }


            }

            "HAPH" -> {

                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).gone()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()

                requireView().findViewById<Button>(R.id.payEcodButton).gone()
                detail.logs?.lastOrNull { it.status == "HAPH" }?.apply {

                    // HAPH reads the language from the user profile and shows note_id only for
                    // "id", otherwise note, with empty strings for null.
                    val languageSystem = viewModel.user.language
                    (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                        if (languageSystem == "id") note_id.orEmpty() else note.orEmpty()

                    (requireView().findViewById<TextView>(R.id.textDateBottom)).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"

                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }
            }

            "PAPV" -> {

                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()

                detail.logs?.lastOrNull { it.status == "PAPV" }?.apply {
                    (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                        if (detail.isPaxelCounter == true && detail.pickupAddress?.counterLocation != null) {
                            Status.getDetailText(requireContext(), "PAPV_COUNTER")
                        } else {
                            Status.getDetailText(
                                requireContext(), "PAPV",
                                internalMemberName?.toPersonFormat()
                            )
                        }
                    requireView().findViewById<TextView>(R.id.textDateBottom).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"

                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }

            }

            else -> {
                requireView().findViewById<CardView>(R.id.cardStatus).gone()
            }
        }

        // Order product card follows the market order's invoice status
        if (detail.order != null && detail.order?.invoiceStatus != null) {
            // A market order in any of these invoice statuses hides the product card and uses the
            // tall sheet peek. Other orders and non-orders use the short peek.
            when (Status.convertMarketStatus(detail.order?.invoiceStatus!!)) {
                "MCPD", "MPRC", "MRFD", "MRTP", "MFLD", "MCCL" -> {
                    requireView().findViewById<CardView>(R.id.cardOrderProduct).gone()
                    updateShipmentDetailHeight(true)
                }

                else -> {
                    requireView().findViewById<CardView>(R.id.cardOrderProduct).visible()
                    updateShipmentDetailHeight(false)
                }
            }
        } else {
            (requireView().findViewById<CardView>(R.id.cardOrderProduct)).gone()
            updateShipmentDetailHeight(false)
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the courier number filled in. Any exception, such as no
     * app to handle the intent, is swallowed.
     */
    private fun renderStatusDialCourierPod(detail: DetailShipment, fragment: TransactionDetailFragment, view: View) {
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

    /**
     * Opens ChatActivity with the shipment code, the courier's member code and name, and the
     * courier phone. Missing values are sent as empty strings.
     */
    private fun renderStatusChatPod(detail: DetailShipment, logs: DetailLogs, fragment: TransactionDetailFragment, view: View) {
        val chatParam = ChatParam(
            detail.shipmentCode ?: "",
            logs.internalMemberCode ?: "",
            logs.internalMemberName ?: "",
            detail.courierPhone ?: "",
            logs.internalMemberName ?: ""
        )
        val intent = Intent(fragment.requireContext(), ChatActivity::class.java)
        intent.putExtra("chat", chatParam)
        fragment.startActivity(intent)
    }

    /**
     * Same dial behavior as the POD variant, reached from the RTP card.
     */
    private fun renderStatusDialCourierRtp(detail: DetailShipment, fragment: TransactionDetailFragment, view: View) {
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

    private fun renderStatusChatRtp(detail: DetailShipment, logs: DetailLogs, fragment: TransactionDetailFragment, view: View) {
        // This builds the same ChatParam as the POD variant, with nulls sent as empty strings and
        // the courier name passed twice.
        val chatParam = ChatParam(
            detail.shipmentCode ?: "",
            logs.internalMemberCode ?: "",
            logs.internalMemberName ?: "",
            detail.courierPhone ?: "",
            logs.internalMemberName ?: ""
        )
        val intent = Intent(fragment.requireContext(), ChatActivity::class.java)
        intent.putExtra("chat", chatParam)
        fragment.startActivity(intent)
    }

    /**
     * For counter shipments with a pickup counter location, the card turns into counter info:
     * operating hours text, counter name and address as the title, and contact and direction
     * buttons. Otherwise it only hides the counter time card.
     */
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
                    val content = contentList.firstOrNull { it.name == "paxelcounter_self_drop_off_information" }
                    content?.let {
                        val lang = viewModel.user.language
                        // Hours are cut to HH:MM when they split into at least two parts; for
                        // example, "08:00:00" and "17:30:00" give "08:00 - 17:30". Other values
                        // pass through unchanged.
                        val timeStart = counterLocation?.start_operational_hour?.split(":") ?: listOf()
                        val timeEnd = counterLocation?.end_operational_hour?.split(":") ?: listOf()
                        val operationalTime = (if (timeStart.size >= 2) timeStart[0] + ":" + timeStart[1] else counterLocation?.start_operational_hour).toString() + " - " +
                                (if (timeEnd.size >= 2) timeEnd[0] + ":" + timeEnd[1] else counterLocation?.end_operational_hour).toString()
                        val endOperationalTime = (if (timeEnd.size >= 2) timeEnd[0] + ":" + timeEnd[1] else counterLocation?.end_operational_hour).toString()
                        val text = if (lang == "en") it.description else it.descriptionBahasa
                        // Both capitalisations of each placeholder are replaced, so content using
                        // either spelling is filled.
                        val finalText = text.replace("{operationalTime}", operationalTime).replace("{OperationalTime}", operationalTime)
                            .replace("{endOperationalTime}", endOperationalTime)
                            .replace("{EndOperationalTime}", endOperationalTime)
                        requireView().findViewById<TextView>(R.id.counterTimeText).text = finalText
                    }
                }
            }

            // The counter name, in bold, and the address replace the status title, in coolGrey at
            // size 10.
            context?.let {
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                val text = EasySpannableString.Builder(it).apply {
                    appendStringBold(counterLocation?.name ?: "", com.ixvadex.R.color.coolGrey, 10)
                    appendStringDefault(" | ", com.ixvadex.R.color.coolGrey, 10)
                    appendStringDefault(counterLocation?.address ?: "", com.ixvadex.R.color.coolGrey, 10)
                }.build()
                requireView().findViewById<TextView>(R.id.textStatusTitle).text = text.stringBuilder
            }

            // The two status buttons are relabelled contact_us and direction. Single-click
            // listeners carry the counter location.
            requireView().findViewById<Button>(R.id.btnCallCourier).text = getString(com.ixvadex.shipment.R.string.contact_us)
            requireView().findViewById<Button>(R.id.btnMessageCourier).text = getString(com.ixvadex.shipment.R.string.direction)
            requireView().findViewById<Button>(R.id.btnCallCourier).setOnSingleClickListener(CounterPickupWhatsAppClick(counterLocation, this))
            requireView().findViewById<Button>(R.id.btnMessageCourier).setOnSingleClickListener(CounterPickupMapsClick(counterLocation, this))
            false
        } else {
            true
        }

        if (shouldHide) {
            requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
        }
    }

    /**
     * Same as renderCounterPickupInfo for the delivery side, using the delivery counter location
     * and the selfpickup content entry.
     */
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
                    val content = contentList.firstOrNull { it.name == "paxelcounter_selfpickup_information" }
                    content?.let {
                        val lang = viewModel.user.language
                        val timeStart = counterLocation?.start_operational_hour?.split(":") ?: listOf()
                        val timeEnd = counterLocation?.end_operational_hour?.split(":") ?: listOf()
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
            requireView().findViewById<Button>(R.id.btnCallCourier).setOnSingleClickListener(CounterDeliveryWhatsAppClick(counterLocation, this))
            requireView().findViewById<Button>(R.id.btnMessageCourier).setOnSingleClickListener(CounterDeliveryMapsClick(counterLocation, this))
            false
        } else {
            true
        }

        if (shouldHide) {
            requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
        }
    }

    /**
     * Hides the temperature card first, then shows it with the latest temperature and linehaul
     * time only when isShow is set.
     */
    fun renderTemperatureView(detail: DetailShipment) {
        requireView().findViewById<CardView>(R.id.cardSnackTemperature).gone()
        detail.temperature?.let { temp ->
            if (temp.isShow) {
                requireView().findViewById<TextView>(R.id.textLatestTemperature).text = temp.latestTemperature.toString()
                requireView().findViewById<TextView>(R.id.textLatestLinehaulEta).text = temp.latestLinehaulTime.toString()
                requireView().findViewById<CardView>(R.id.cardSnackTemperature).visible()
            }
        }
    }

    /**
     * Hides the vaccine banner by default. It shows for RTP, COL, COD and POD when the first log
     * matching the latest status has a vaccineStatus other than 0 or null.
     */
    fun renderHeroVaccineStatusView(detail: DetailShipment) {
        requireView().findViewById<ConstraintLayout>(com.ixvadex.shipment.R.id.vaccine).gone()

        // Logs whose status matches the latest status of the shipment
        val matchingStatuses = detail.logs?.filter { it.status == detail.latestStatus }

        val matchedStatus = matchingStatuses?.firstOrNull()

        if ((detail.latestStatus == "RTP"
                    || detail.latestStatus == "COL"
                    || detail.latestStatus == "COD"
                    || detail.latestStatus == "POD")
            && matchedStatus != null) {

            if (matchedStatus.vaccineStatus != null) {
                if (matchedStatus.vaccineStatus == 0) {
                    requireView().findViewById<ConstraintLayout>(com.ixvadex.shipment.R.id.vaccine).gone()
                } else {
                    // The banner text comes from hero_vaccination_status in the user's language,
                    // observed from the content text LiveData.
                    viewModel._contentTextLive.observe(viewLifecycleOwner) { cts ->
                        val contentText = cts.find { it.name == "hero_vaccination_status" }
                        contentText?.let {
                            if (viewModel.user.language == "en") {
                                requireView().findViewById<TextView>(com.ixvadex.shipment.R.id.hero_vaccine_status).text = it.description
                            } else {
                                requireView().findViewById<TextView>(com.ixvadex.shipment.R.id.hero_vaccine_status).text = it.descriptionBahasa
                            }
                        }
                    }

                    requireView().findViewById<ConstraintLayout>(com.ixvadex.shipment.R.id.vaccine).visible()

                    // The close button only hides the banner; the next render may show it again.
                    requireView().findViewById<ImageView>(com.ixvadex.shipment.R.id.btn_close_vaccine).setOnClickListener {
                        requireView().findViewById<ConstraintLayout>(com.ixvadex.shipment.R.id.vaccine).gone()
                    }
                }
            } else {
                requireView().findViewById<ConstraintLayout>(com.ixvadex.shipment.R.id.vaccine).gone()
            }
        }
    }

    /**
     * Empty labels get blueLight text. Labels with a status get -1, which as an ARGB colour int is
     * opaque white.
     */
    private fun updateLabelStatus(labelStatus: TextView, status: String, isLate:Boolean = false) {
        context?.let {
            labelStatus.setTextColor(if (status.isEmpty()) ContextCompat.getColor(requireContext(), com.ixvadex.R.color.blueLight) else -1)
        }
        // The background tint follows the status: green or colorLate for PDO, RTN and PAPV
        // depending on isLate, red for CCS, DSP and PRJL, and purple for the rest listed. Unlisted
        // statuses keep their current tint.
        when (status) {
            //late or on time
            "PDO",
            "RTN",
            "PAPV" -> if(isLate){
                ViewCompat.setBackgroundTintList(labelStatus, ContextCompat.getColorStateList(requireContext(), com.ixvadex.R.color.colorLate))
            }else{
                ViewCompat.setBackgroundTintList(labelStatus, ContextCompat.getColorStateList(requireContext(), com.ixvadex.R.color.green))
            }
            //red
            "CCS",
            "DSP",
            "PRJL" -> {
                ViewCompat.setBackgroundTintList(labelStatus, ContextCompat.getColorStateList(requireContext(), com.ixvadex.R.color.red))
            }

            //purple
            "COD",
            "COL",
            "ODL",
            "POD",
            "POL",
            "RTP",
            "HAPH",
            "ODLXL",
            "POLXL",
            "UNDLM",
            "UNDPAHLM" -> {
                ViewCompat.setBackgroundTintList(labelStatus, ContextCompat.getColorStateList(requireContext(), com.ixvadex.R.color.purple))
            }
        }

    }

    /**
     * Builds the overflow menu from dataComingFrom and the shipment's status. Unlisted sources
     * show no menu.
     */
    private fun showPopupMenu(v: View) {
        val wrapper = ContextThemeWrapper(requireContext(), com.ixvadex.R.style.popupMenu)
        val popup = PopupMenu(wrapper, v)
        // The click listener is set before a menu is inflated, so every inflated variant uses the
        // same handler.
        popup.menuInflater.let {
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    // Cancel shipment asks for confirmation first; CancelShipmentCallback handles
                    // the answer.
                    com.ixvadex.R.id.actionCancel -> {
                        showPromptDialog(
                            getString(com.ixvadex.R.string.cancel_shipment_ask),
                            getString(com.ixvadex.R.string.cancel_shipment_dialog_desc),
                            getString(com.ixvadex.R.string.confirm),
                            getString(com.ixvadex.R.string.cancel),
                            CancelShipmentCallback(this@TransactionDetailFragment))
                    }
                    // Cancel order opens CancelOrderActivity with request code 555, the same value
                    // as LOCKER_RATING_RESULT_CODE, so its result is handled in that branch of
                    // onActivityResult.
                    com.ixvadex.R.id.actionCancelOrder -> {
                        val intent = Intent(requireActivity(), CancelOrderActivity::class.java)
                        intent.putExtra("data", shipmentDetail)
                        startActivityForResult(intent, 555)
                        activity?.overridePendingTransition(com.ixvadex.R.anim.enter_from_right, com.ixvadex.R.anim.exit_to_left)
                    }
                    com.ixvadex.R.id.actionClaim -> {
                        val intent = Intent(
                            requireActivity(),
                            Class.forName("com.ixvadex.formClaim.FormClaimActivity")
                        )
                        // The claim form gets the shipment code, or the shop order id when the
                        // code is empty.
                        val code =
                            if (viewModel.shipmentDetail.shipmentCode.isNullOrEmpty()) (viewModel.shipmentDetail.order?.shopOrderId
                                ?: viewModel.shipmentDetail.shipmentCode) else viewModel.shipmentDetail.shipmentCode
                        intent.putExtra("shipmentCode", code)
                        requireActivity().navigateTo(intent)
                    }
                    com.ixvadex.R.id.actionComplaint -> {
                        val intent = Intent(
                            requireActivity(),
                            Class.forName("com.ixvadex.formComplaintClaim.FormComplaintClaimActivity")
                        )
                        intent.putExtra("title", getString(com.ixvadex.R.string.send_your_complaint))
                        intent.putExtra("type", "complaint")
                        intent.putExtra("code", viewModel.shipmentDetail.shipmentCode)
                        requireActivity().navigateTo(intent)
                    }
                    com.ixvadex.R.id.actionContactSupport -> {
                        val shipmentId =
                            if (viewModel.shipmentDetail.shipmentCode.isNullOrEmpty()) (viewModel.shipmentDetail.order?.shopOrderId
                                ?: viewModel.shipmentDetail.shipmentCode) else viewModel.shipmentDetail.shipmentCode
                        // Orders without a shipment code always go to WhatsAppUtils with the
                        // orders text. Everything else uses the chatbot when enableChatBot is set,
                        // or WhatsAppUtils with the shipments text.
                        viewModel.shipmentDetail.order?.let {
                            if (viewModel.shipmentDetail.shipmentCode.isNullOrEmpty())
                                requireContext().run {
                                    WhatsAppUtils(this).send(this@TransactionDetailFragment.getString(com.ixvadex.R.string.whatsapp_enquiry_orders) + " " + shipmentId)
                                }
                            else {
                                if(viewModel.enableChatBot)
                                    requireContext().run {
                                        YMChatUtils(this).openChat(viewModel.shipmentDetail.serviceType, shipmentId)
                                    }
                                else
                                    requireContext().run {
                                        WhatsAppUtils(this).send(this@TransactionDetailFragment.getString(com.ixvadex.R.string.whatsapp_enquiry_shipments) + " " + shipmentId)
                                    }
                            }
                        }?:run {
                            if(viewModel.enableChatBot)
                                requireContext().run {
                                    YMChatUtils(this).openChat(viewModel.shipmentDetail.serviceType, shipmentId)
                                }
                            else
                                requireContext().run {
                                    WhatsAppUtils(this).send(this@TransactionDetailFragment.getString(com.ixvadex.R.string.whatsapp_enquiry_shipments) + " " + shipmentId)
                                }
                        }
                    }
                    com.ixvadex.R.id.actionChangeTime -> {
                        // 3 is BottomSheetBehavior.STATE_EXPANDED, so the observer in
                        // setupSlideUpTimeSlot opens the matching picker.
                        viewModel.updateStatePickupTimeSlot(3)
                    }
                    com.ixvadex.R.id.actionChangeArrivalTime -> {
                        viewModel.updateStateArrivalTimeSlot(3)
                    }
                }
                true
            }
            // The inbox source uses its own menu. Shipment and history use the detail menu with
            // the visibility rules below.
            when (viewModel.dataComingFrom) {
                "inbox" -> {
                    it.inflate(com.ixvadex.R.menu.shipment_inbox_menu, popup.menu)
                    popup.show()
                }
                "shipment", "history" -> {
                    it.inflate(com.ixvadex.R.menu.shipment_detail_menu, popup.menu)

                    val changeAddressAction = popup.menu.findItem(com.ixvadex.R.id.actionChangeAddress)
                    changeAddressAction.isVisible = false

                    // Changing or cancelling is allowed only when the shipment's paidBy equals the
                    // user's member code.
                    val canChangePayByAccount = !(viewModel.shipmentDetail.paidBy != viewModel.user.memberCode)

                    // Pickup time can change only in RPC or ASG, for the paying user, when
                    // isPickupLocker is false and the service is not recycle.
                    popup.menu.findItem(com.ixvadex.R.id.actionChangeTime).isVisible =
                        listOf(
                            "RPC",
                            "ASG"
                        ).contains(viewModel.shipmentDetail.latestStatus)
                                && canChangePayByAccount
                                && viewModel.shipmentDetail.isPickupLocker == false
                                && viewModel.shipmentDetail.serviceType != "PAXEL RECYCLE"
                    // Counter shipments and amplop ETA shipments never offer an arrival change.
                    // Others offer it in RPC, ASG, RTP or COL, except for the recycle service.
                    if(
                        viewModel.shipmentDetail.isPaxelCounter == true
                        || (viewModel.enabledFeatureAmplopETA && viewModel.shipmentDetail.serviceType == "PAXEL AMPLOP")
                    ) {
                        popup.menu.findItem(com.ixvadex.R.id.actionChangeArrivalTime).isVisible =
                            false

                    } else {
                        popup.menu.findItem(com.ixvadex.R.id.actionChangeArrivalTime).isVisible =
                            listOf(
                                "RPC",
                                "ASG",
                                "RTP",
                                "COL"
                            ).contains(viewModel.shipmentDetail.latestStatus)
                                    && viewModel.shipmentDetail.serviceType != "PAXEL RECYCLE"
                    }
                    // Cancel is offered in RPC, ASG, RTP, COL or RPCXL, for the paying user.
                    popup.menu.findItem(com.ixvadex.R.id.actionCancel).isVisible =
                        listOf(
                            "RPC",
                            "ASG",
                            "RTP",
                            "COL",
                            "RPCXL"
                        ).contains(viewModel.shipmentDetail.latestStatus)
                                && canChangePayByAccount

                    val invoiceStatus = viewModel.shipmentDetail.order?.invoiceStatus?.let {
                        Status.convertMarketStatus(it)
                    }.orEmpty()


                    // Cancel order appears only when the converted invoice status is MPRC.
                    popup.menu.findItem(com.ixvadex.R.id.actionCancelOrder).isVisible =  invoiceStatus == "MPRC"

                    // A shipment code ending in the "-R" segment hides the time changes and
                    // cancel; for example, "ABC-R" splits to a last part "R".
                    if (shipmentDetail?.shipmentCode?.split("-")?.last() == "R") {
                        popup.menu.findItem(com.ixvadex.R.id.actionChangeTime).isVisible = false
                        popup.menu.findItem(com.ixvadex.R.id.actionChangeArrivalTime).isVisible = false
                        popup.menu.findItem(com.ixvadex.R.id.actionCancel).isVisible = false
                    }

                    // Orders offer claims only when MCPD. Other shipments offer them only when the
                    // latest status is PDO.
                    if (invoiceStatus.isNotEmpty()) {
                        popup.menu.findItem(com.ixvadex.R.id.actionClaim).isVisible = invoiceStatus == "MCPD"
                    } else {
                        popup.menu.findItem(com.ixvadex.R.id.actionClaim).isVisible = listOf(
                            "PDO"
                        ).contains(viewModel.shipmentDetail.latestStatus)
                    }

                    popup.show()
                }
            }
        }
    }

    /**
     * Draws the van marker at the tracked position when show is set and neither coordinate is 0.0.
     * It animates there at zoom 17 only while oldCourierLocation is null.
     */
    fun trackingLatLon() {
        val latLng = LatLng(viewModel.trackLatitude, viewModel.trackLongitude)
        if (viewModel.show && viewModel.trackLatitude != 0.0 && viewModel.trackLongitude != 0.0) {
            val vanIcon = BitmapDescriptorFactory.fromResource(com.ixvadex.R.drawable.img_van)
            heroMarker =
                mMap?.addMarker(
                    MarkerOptions().position(latLng).flat(true).icon(vanIcon)
                        .let { it.anchor(0.5f, 0.5f) },
                )

            val updateCamera = CameraUpdateFactory.newLatLngZoom(latLng, 17f)
            if (viewModel.oldCourierLocation == null) {
                mMap?.animateCamera(updateCamera)
            }
        }
    }

    /**
     * Centres on one point at zoom 17, animated or not.
     */
    fun moveCamera(latlong: LatLng, animate: Boolean = true) {
        if (animate) {
            mMap?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latlong,
                    17f,
                ),
            )
        } else {
            mMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latlong,
                    17f,
                ),
            )
        }
    }

    /**
     * Fits the camera to the bounds inside a square the size of the map's shorter side, with a
     * quarter of that side as padding.
     */
    private fun moveCameraBound(latLngBounds: LatLngBounds, animate: Boolean = true) {
        Timber.i("Map camera moved to $latLngBounds")
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.map) as WorkaroundMapFragment?

        val width = mapFragment?.view?.measuredWidth ?: resources.displayMetrics.widthPixels
        val height = mapFragment?.view?.measuredHeight ?: resources.displayMetrics.heightPixels
        // For example, a 1080 by 900 map gives a 900 square with 225 padding. Without a map view,
        // the display size is used.
        val scale = width.coerceAtMost(height)

        // Camera errors are swallowed, leaving the camera where it was.
        try {
            if (animate) {
                mMap?.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(latLngBounds, scale, scale, scale / 4),
                )
            } else {
                mMap?.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(latLngBounds, scale, scale, scale / 4),
                )
            }
        } catch (ignored: RuntimeException) {
        }
    }

    /**
     * Adds a marker from a resource or a bitmap and tags it when a tag is given. It returns the
     * new marker, or null while the map is missing.
     */
    private fun addMarkerOnMap(
        latLong: LatLng,
        iconId: Int? = null,
        iconBitmap: Bitmap? = null,
        id: Int? = null,
        markerTag: Any? = null,
    ) = let {
        val descriptor = if (iconId != null) {
            BitmapDescriptorFactory.fromResource(iconId)
        } else {
            BitmapDescriptorFactory.fromBitmap(iconBitmap)
        }

        // Resource icons without an id are centred (anchor 0.5); numbered bitmaps and resource
        // icons given an id sit on their bottom edge (anchor 1).
        mMap?.addMarker(
            MarkerOptions().position(latLong).icon(descriptor)
                .anchor(0.5f, if (iconId != null && id == null) 0.5f else 1f),
        )?.also {
            if (markerTag != null) {
                it.tag = markerTag
            }
        }
    }


    /**
     * Creates both picker sheets and binds their state to the view model. It wires selection to
     * reschedule requests, reloads the detail after each reschedule, and fades the scrim with the
     * sheet's slide.
     */
    private fun setupSlideUpTimeSlot() {

        val sheet = requireView().findViewById<DateTimeSlotPicker>(R.id.timeSlotPickerSlideUp)
        pickupTimeSlotBehavior = BottomSheetBehavior.from(sheet)
        val sheetArrival =
            requireView().findViewById<DateTimeSlotPicker>(R.id.timeSlotArrivalSlideUp)
        arrivalTimeSlotBehavior = BottomSheetBehavior.from(sheetArrival)

        // Both sheets start hidden through the view model, so the observers below apply the first
        // state.
        viewModel.updateStatePickupTimeSlot(BottomSheetBehavior.STATE_HIDDEN)
        viewModel.updateStateArrivalTimeSlot(BottomSheetBehavior.STATE_HIDDEN)

        requireView().findViewById<View>(R.id.blackTransparent).gone()

        // The sheet is hideable only while being hidden, so an opened sheet cannot be swiped away
        // and must be closed through the view model.
        viewModel.pickupTimeSlotListener.observe(viewLifecycleOwner, {
            pickupTimeSlotBehavior?.isHideable = (it == BottomSheetBehavior.STATE_HIDDEN)
            pickupTimeSlotBehavior?.state = it
        })

        viewModel.arrivalTimeSlotListener.observe(viewLifecycleOwner, {
            arrivalTimeSlotBehavior?.isHideable = (it == BottomSheetBehavior.STATE_HIDDEN)
            arrivalTimeSlotBehavior?.state = it
        })

        val pickup = requireView().findViewById<DateTimeSlotPicker>(
            R.id.timeSlotPickerSlideUp,
        )
        // Picking a slot closes the sheet, then sends phone, address, date, delivery min time,
        // pickup min and max times and language. Missing times become 0 and a missing date
        // "0000-00-00".
        pickup.addOnSelectListener { date, timeDetail ->
            viewModel.updateStatePickupTimeSlot(BottomSheetBehavior.STATE_HIDDEN)

            shipmentDetail?.run {
                val phone = pickupAddress?.phone ?: ""
                val address = pickupAddress?.address ?: ""
                val dateString = date.dateToString(requireContext()) ?: "0000-00-00"
                val minTime = timeDetail.deliveryMinTime() ?: 0
                val pickup = timeDetail.pickupMinTime() ?: 0
                val pickupArrival = timeDetail.pickupMaxTime() ?: 0

                val payload = ReschedulePickupTimePayload(
                    phone,
                    address,
                    dateString,
                    minTime,
                    pickup,
                    pickupArrival,
                    viewModel.user.language,
                )

                viewModel.reschedulePickupTime(shipmentCode ?: "", payload)
            }
        }

        val arrival = requireView().findViewById<DateTimeSlotPicker>(
            R.id.timeSlotArrivalSlideUp,
        )
        // The arrival payload carries the date, delivery min and max times and language, with the
        // same fallbacks as pickup.
        arrival.addOnSelectListener { date, timeDetail ->
            viewModel.updateStateArrivalTimeSlot(BottomSheetBehavior.STATE_HIDDEN)

            shipmentDetail?.run {
                val dateString = date.dateToString(requireContext()) ?: "0000-00-00"
                val minTime = timeDetail.deliveryMinTime() ?: 0
                val maxTime = timeDetail.deliveryMaxTime() ?: 0

                val payload = RescheduleArrivalTimePayload(dateString, minTime, maxTime, viewModel.user.language)

                viewModel.rescheduleArrivalTime(shipmentCode ?: "", payload)
            }
        }

        // A reschedule event logs analytics when it carries data, and always fetches the detail
        // again.
        viewModel.reschedulePickupTimeEvent.observe(viewLifecycleOwner, EventObserver {
            it?.apply {
                activity?.run {
                    Analytics.recordEvent(applicationContext, "Rescheduled Pickup Time", this@apply)
                }
            }
            viewModel.getDetailShipment()
        })

        viewModel.rescheduleArrivalTimeEvent.observe(viewLifecycleOwner, EventObserver {
            it?.apply {
                activity?.run {
                    Analytics.recordEvent(applicationContext, "Rescheduled Delivery Time", this@apply)
                }
            }
            viewModel.getDetailShipment()
        })

        // Tapping the scrim hides both sheets.
        requireView().findViewById<View>(R.id.blackTransparent).setOnClickListener {
            viewModel.updateStatePickupTimeSlot(BottomSheetBehavior.STATE_HIDDEN)
            viewModel.updateStateArrivalTimeSlot(BottomSheetBehavior.STATE_HIDDEN)
        }

        pickupTimeSlotBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottonSheet: View, newState: Int) {
            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                // React to dragging events
                val fade = when {
                    slideOffset.isNaN() -> 1f
                    slideOffset < 0f -> 1f - abs(slideOffset)
                    slideOffset < 1f -> abs(slideOffset) - 1f
                    else -> 1f
                }
                println(slideOffset.toString() + " : " + fade)
                // The scrim alpha follows slideOffset, and the scrim is hidden at exactly -1 or 0
                // and visible otherwise.
                requireView().findViewById<View>(R.id.blackTransparent).alpha = slideOffset
                if (slideOffset == -1f || slideOffset == 0f) {
                    requireView().findViewById<View>(R.id.blackTransparent).gone()
                } else {
                    requireView().findViewById<View>(R.id.blackTransparent).visible()
                }
            }
        })

        arrivalTimeSlotBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottonSheet: View, newState: Int) {
            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                val fade = when {
                    slideOffset.isNaN() -> 1f
                    slideOffset < 0f -> 1f - abs(slideOffset)
                    slideOffset < 1f -> abs(slideOffset) - 1f
                    else -> 1f
                }
                println(slideOffset.toString() + " : " + fade)
                requireView().findViewById<View>(R.id.blackTransparent).alpha = slideOffset
                if (slideOffset == -1f || slideOffset == 0f) {
                    requireView().findViewById<View>(R.id.blackTransparent).gone()
                } else {
                    requireView().findViewById<View>(R.id.blackTransparent).visible()
                }
            }
        })
    }

    /**
     * Forwards every result to Nammu, logging its errors. Request code 9 with its first permission
     * granted asks for background permission and fetches the current location.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        when (requestCode) {
            9 -> // Permissions granted
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionHandler.requestBackgroundPermission()
                    lifecycleScope.launch { mLocationHandler.updateCurrentLocation(PermissionLocationCallback(this@TransactionDetailFragment)) }
                }
        }
    }

    /**
     * Only RESULT_OK and RESULT_CANCELED are handled; other result codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // After payment, the host activity is sent back. Only without an activity is the
                // detail reloaded.
                REQUEST_PAYMENT_METHOD ->
                    if (activity != null) {
                        activity?.onBackPressed()
                    } else {
                        viewModel.getDetailShipment()
                    }
                // A rating result writes the returned rating text and hides the rating button.
                ACTIVITY_CODE -> if (data != null) {
                    val ratingValue = requireView().findViewById<TextView>(R.id.rating)
                    ratingValue.text = data.getStringExtra("rating")
                    val ratingBtn = requireView().findViewById<Button>(R.id.ratingBtn)
                    ratingBtn.visibility = View.GONE
                }
                // After a locker rating, the screen switches to history mode and reloads, passing
                // whether the shipment is not a pickup locker.
                LOCKER_RATING_RESULT_CODE -> {
                    viewModel.dataComingFrom = "history"
                    viewModel.getDetailShipment(viewModel.shipmentDetail.isPickupLocker == false)
                    if (viewModel.shipmentDetail.isPickupLocker == true) {
                        // Navigating to qr screen after the rating for pickup delivery.
                        findNavController().navigate(TransactionDetailFragmentDirections.actionTransactionDetailFragmentToQrShipmentLockerFragment())
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            when (requestCode) {
                // A cancelled locker rating, or a cancelled cancel-order screen sharing code 555,
                // only reloads the detail.
                LOCKER_RATING_RESULT_CODE -> viewModel.getDetailShipment()
            }
        }
    }

    /**
     * Internet and server errors open full-screen error activities for a result. Other errors show
     * an alert with the message resource, or with the raw message under the attention title.
     */
    private fun renderError(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                requireActivity().navigateForResultTo(
                    2212,
                    NoInternetErrorActivity::class.java
                )
            }
            ErrorType.SERVER_ERROR -> {
                requireActivity().navigateForResultTo(
                    2211,
                    ServerErrorActivity::class.java
                )
            }
            else -> if (error.messageId != null) {
                showAlertDialog(
                    "Error",
                    getString(error.messageId ?: 0),
                    "OK"
                )
            } else {
                showAlertDialog(
                    getString(com.ixvadex.R.string.attention),
                    error.message ?: "",
                    getString(com.ixvadex.R.string.close)
                )
            }
        }
    }

    companion object {
        /**
         * Request codes and the default zoom used across this fragment. LOCKER_RATING_RESULT_CODE
         * shares its value, 555, with the cancel-order request.
         */
        const val REQUEST_PAYMENT_METHOD = 1122
        const val DEFAULT_MAP_ZOOM = 17f
        const val DEFAULT_SPEED_PER_MINUTES = 60
        const val ACTIVITY_CODE = 1
        const val LOCKER_RATING_RESULT_CODE = 555

        /**
         * Passes a callback built from the shipment and this fragment to isEmptyShipmentLog; the
         * callback decides what happens next.
         */
        private fun onDetailClick(
            fragment: TransactionDetailFragment,
            shipmentDetail: DetailShipment,
            v: View
        ) {
            fragment.viewModel.isEmptyShipmentLog(ViewTrackingStatusCallback(shipmentDetail, fragment))
        }

        /**
         * Asks the user to confirm receipt. AlertButtonCallback handles yes, and the negative
         * button only dismisses the dialog.
         */
        private fun onConfirmReceiveClick(fragment: TransactionDetailFragment, v: View) {
            fragment.showPromptDialog(
                fragment.getString(com.ixvadex.shipment.R.string.confirm_receive_question),
                fragment.getString(com.ixvadex.shipment.R.string.by_confirming),
                fragment.getString(com.ixvadex.shipment.R.string.yes_received),
                fragment.getString(com.ixvadex.R.string.cancel),
                AlertButtonCallback(fragment),
                object : DialogCallback.AlertCallback {
                    override fun onButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                    }
                }
            )
        }

        /**
         * Opens CancelOrderActivity with the fragment's detail and a slide-in transition.
         */
        private fun onCancelOrderClick(fragment: TransactionDetailFragment, v: View) {
            val intent = Intent(fragment.requireActivity(), CancelOrderActivity::class.java)
            intent.putExtra("data", fragment.shipmentDetail)
            // Request code for the cancel-order result
            fragment.startActivityForResult(intent, 555)

            fragment.activity?.overridePendingTransition(
                com.ixvadex.R.anim.enter_from_right,
                com.ixvadex.R.anim.exit_to_left
            )
        }

        /**
         * Only asks the view model to check the payment method. The screens are started by the
         * openPaymentMethodEvent and openWaitingPaymentEvent observers.
         */
        private fun onPaymentMethodClick(fragment: TransactionDetailFragment, v: View) {
            fragment.viewModel.checkPaymentMethod()
        }
    }
}

