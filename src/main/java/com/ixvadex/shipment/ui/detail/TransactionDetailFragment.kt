package com.ixvadex.shipment.ui.detail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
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

/**
 * Shows one shipment's detail over a map, with time slot pickers, a status list and a toolbar
 * menu. It registers as the map-ready and map-loaded callback.
 */
class TransactionDetailFragment : BaseFragment(), OnMapReadyCallback,
    GoogleMap.OnMapLoadedCallback {

    private lateinit var detailSheetBehavior: BottomSheetBehavior<NestedScrollView>
    private var mMap: GoogleMap? = null

    private lateinit var mLocationPermissionHandler: LocationPermissionHandler
    private lateinit var mLocationHandler: LocationHandler
    private var pickupTimeSlotBehavior: BottomSheetBehavior<DateTimeSlotPicker>? = null
    private var arrivalTimeSlotBehavior: BottomSheetBehavior<DateTimeSlotPicker>? = null
    private var heroMarker: Marker? = null
    private var pickupLatLng: LatLng? = null
    private var destinationLatLng: LatLng? = null

    /**
     * Koin's sharedViewModel scopes this view model to the host activity, so other fragments there
     * see the same state.
     */
    internal val viewModel by sharedViewModel<ShipmentDetailViewModel>()

    internal var shipmentDetail: DetailShipment? = null

    private var expandStatusOrderAdapter: ExpandStatusOrderAdapter? = null
    private var packageAdapter: PackageAdapter? = null
    private var shippingAdapter: ShippingAdapter? = null
    private val statusList: List<String> = ArrayList()
    private var userLanguage: String = ""
    private var pauNameValue: String = ""
    private var pauNPWPValue: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        println("TAG TRANSACTIONDETAIL FRAGMENT")
        return inflater.inflate(R.layout.fragment_transaction_detail, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.run {
            Analytics.recordSubScreenView(this,
                    "Transaction details Screen", TransactionDetailFragment::class.java.simpleName)
        }

        Nammu.init(requireContext())
        setupOnShipmentLoaded()
        setupUI()

    }

    /**
     * Permission results are forwarded to Nammu, which was initialised in onActivityCreated.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // NOTE: delegate the permission handling to nammu
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }

    private fun setupUI() {
        setupMap()

        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            if (it) showLoading() else dismissLoading()
        })

        viewModel.onError.observe(this, Observer {
            renderError(it)
        })

        viewModel.observableTooltipSwipe.observe(viewLifecycleOwner, Observer {
            if (it) view!!.tooltipSwipe.visible() else view!!.tooltipSwipe.gone()
        })

        viewModel._contentTextLive.observe(viewLifecycleOwner, Observer {
            // If no entry named "pau_name" exists, the previous pauNameValue is kept. Language
            // "en" picks description, and every other language picks descriptionBahasa.
            val pauNameText = it.firstOrNull { it.name == "pau_name" }
            pauNameText?.let {
                userLanguage = viewModel.user.language
                if (userLanguage == "en") {
                    pauNameValue = pauNameText.description
                } else {
                    pauNameValue = pauNameText.descriptionBahasa
                }
            }

            // Same rule as pau_name: a missing entry leaves the old value.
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

        handleRateByZipcodeResult()
        onToolbarActionClick()
        setupSlideUpTimeSlot()
        setupSlideUpShipmentDetail()
        onCopyShipmentCodeClick()
        setupTrackingHero()
        viewModel.truck()
    }


    private fun setupMapHeight() {
        val displayMetrics = requireActivity().resources.displayMetrics
        if(requireContext().isPhoneDevice()){
            // The map gets the screen's pixel height minus a fixed offset. The offset is larger on
            // non-phone devices.
            mapLayoutView.layoutParams?.height = displayMetrics.heightPixels - 350.dp
        }else{
            mapLayoutView.layoutParams?.height = displayMetrics.heightPixels - 400.dp
        }

    }

    private fun setupMap() {
        setupMapHeight()
        val f: WorkaroundMapFragment = childFragmentManager.findFragmentById(R.id.map) as WorkaroundMapFragment
        f.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.setOnMapLoadedCallback(this)
        mMap = googleMap

        // The style is loaded from a raw resource in the shared com.ixvadex module, not this
        // module's R.
        googleMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, com.ixvadex.R.raw.map_style))

        val f: WorkaroundMapFragment = childFragmentManager.findFragmentById(R.id.map) as WorkaroundMapFragment
        f.setListener(object : WorkaroundMapFragment.OnTouchListener {
            override fun onTouch() {
                // Stops the outer scroll view from taking the touch, so drag gestures pan the map
                // instead of scrolling the page.
                view!!.backgroundScrollView.requestDisallowInterceptTouchEvent(true)
            }

        })
        // Fixed starting camera, shown until shipment points are available.
        mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(
                LatLng(-6.1753924, 106.8271528), DEFAULT_MAP_ZOOM))

    }

    override fun onMapLoaded() {
        Timber.i("Map ready loaded ")
        setupOnShipmentLoaded()
    }

    private fun setupOnShipmentLoaded() {

        // Reading viewLifecycleOwner throws when the fragment has no view, for example when
        // onMapLoaded arrives after the view is gone. In that case the method returns without
        // registering observers.
        try {
            viewLifecycleOwner
        } catch (ignore: java.lang.Exception) {
            return
        }

        viewModel.observableShipmentDetail.observe(viewLifecycleOwner, Observer {
            // Render runs first, then both time slot pickers receive the same detail object.
            render(it)
            shipmentDetail = it
            view!!.timeSlotPickerSlideUp.setShipmentDetail(shipmentDetail)
            view!!.timeSlotArrivalSlideUp.setShipmentDetail(shipmentDetail)
        })
        trackingLatLon()

        viewModel.successPackageReceiveEvent.observe(viewLifecycleOwner, Observer {
            // A received package reloads the detail and logs the event with the pair's map as
            // parameters.
            viewModel.getDetailShipment()
            activity?.let { activity ->
                Analytics.recordEvent(activity = activity, eventName = "Package Received", hashMap = it.second)
            }
        })

        viewModel.openPaymentMethodEvent.observe(viewLifecycleOwner, Observer {
            // The activity is resolved by name at runtime, so Class.forName throws
            // ClassNotFoundException if that class is not in the app. The result returns with
            // REQUEST_PAYMENT_METHOD.
            val intent = Intent(activity, Class.forName("com.ixvadex.create_shipment.paymentMethod.PaymentMethodActivity"))
            intent.putExtra("paymentSummary", Gson().toJson(it))
            intent.putExtra("comeFrom", "ecod")
            startActivityForResult(intent, REQUEST_PAYMENT_METHOD)
        })

        viewModel.openWaitingPaymentEvent.observe(viewLifecycleOwner, Observer {
            val intent = Intent(activity, Class.forName("com.ixvadex.pages.waitingPayment.WaitingPaymentActivity"))
            // A missing transactionCode is passed as an empty string.
            intent.putExtra("transactionCode", it?.get("transactionCode")?.asString ?: "")
            startActivity(intent)
        })

        viewModel.observableOrderStatusList.observe(viewLifecycleOwner, Observer {
            expandStatusOrderAdapter?.notifyDataSetChanged(it)
        })
    }

    private fun handleRateByZipcodeResult() {
        viewModel.rateByZipcode.observe(viewLifecycleOwner, Observer {
            it.timeTable?.let { timeTable ->
                timeTable.timeDetail?.let { timeDetails ->
                    val calendar = Calendar.getInstance()
                    // The server's current time is preferred. A missing or empty value falls back
                    // to the device clock. HOUR_OF_DAY is 0 to 23 in the default time zone of
                    // Calendar.getInstance().
                    calendar.time = viewModel.getTimeZoneDetail()?.currenttime?.let { time ->
                        if (time.isNotEmpty())
                            DateUtils().stringToDateTime(time)
                        else Date()
                    } ?: Date()
                    viewModel.timeZoneHour = calendar.get(Calendar.HOUR_OF_DAY)

                    view!!.timeSlotPickerSlideUp.timeZoneHour = viewModel.timeZoneHour
                    view!!.timeSlotPickerSlideUp.timeZoneDetail = viewModel.getTimeZoneDetail()

                    view!!.timeSlotArrivalSlideUp.timeZoneHour = viewModel.timeZoneHour
                    view!!.timeSlotArrivalSlideUp.timeZoneDetail = viewModel.getTimeZoneDetail()

                    // The same time table feeds both pickers, with from = 0 for pickup and from =
                    // 1 for arrival.
                    view!!.timeSlotPickerSlideUp.setupTimeSlot(timeDetails = timeDetails, from = 0)
                    view!!.timeSlotArrivalSlideUp.setupTimeSlot(timeDetails = timeDetails, from = 1)
                }
            }
        })
    }

    private fun onToolbarActionClick() {
        view!!.backBtn.setOnClickListener {
            activity?.onBackPressed()
        }

        view!!.moreBtn.setOnClickListener { i ->
            showPopupMenu(i)
        }

        view!!.refreshBtn.setOnClickListener {
            // Refresh reloads the shipment and runs both setup paths again.
            viewModel.getDetailShipment()
            setupOnShipmentLoaded()
            setupUI()
        }

        view!!.shareBtn.setOnClickListener {
            val shareOptionDialog = ShareOptionDialog.newInstance()

            shareOptionDialog.setListener(ShareOptionListener(this))

            DialogUtils.showDialog(shareOptionDialog, true, childFragmentManager)
        }
    }

    private fun showPopupMenu(v: View) {
        val popup = PopupMenu(requireContext(), v)
        popup.menu.clear()
        popup.menuInflater
                .inflate(R.menu.menu_transaction_detail, popup.menu)

        // Hyperlocal shipments show Cancel only while placed or pickup-queued. Trucking always
        // hides it. Other types defer to the view model.
        when(shipmentDetail?.deliveryType) {
            Delivery.TYPE_HYPERLOCAl -> {
                if (shipmentDetail?.status == Status.SHIPMENT_PLACED || shipmentDetail?.status == Status.PICKUP_QUEUED) {
                    popup.menu.findItem(R.id.cancelShipment).isVisible = true
                }
            }
            Delivery.TYPE_TRUCKING -> {
                popup.menu.findItem(R.id.cancelShipment).isVisible = false
            }
            else -> {
                if (viewModel.isShipmentCancelable(shipmentDetail)) {
                    popup.menu.findItem(R.id.cancelShipment).isVisible = true
                }
            }
        }

        popup.menu.findItem(R.id.changeDropToMitra).isVisible = viewModel.isChangeDropToMitraAllowed(shipmentDetail)

        popup.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.helpItem -> {
                    onHelpClicked()
                    true
                }
                R.id.cancelShipment -> {
                    onCancelShipmentClicked()
                    true
                }
                R.id.changeDropToMitra -> {
                    onChangeDropToMitra()
                    true
                }
                else -> false
            }
        }
        popup.show()
    }

    private fun onHelpClicked() {

        val popupHelpDialog: DialogFragment = PopupFilterDialog.newInstance()

        (popupHelpDialog as PopupFilterDialog).initialResources(PopupFilterDialog.DEFAULT_TYPE, getString(R.string.string_fragment_home_menu_usefull_info),
                getString(R.string.string_fragment_home_root_message), R.drawable.ic_content_info)

        (popupHelpDialog).setListener(object : PopupFilterDialog.PopupFilterDialogListener {
            override fun onFilterClicked() {
                viewModel.filterTicket()
                showLoading()
            }

            override fun onFilterReopenClicked() {

            }
        })

        DialogUtils.showDialog(popupHelpDialog, true, childFragmentManager)
    }

    private fun onCancelShipmentClicked() {
        viewModel.confimCancelShipment()
    }

    private fun onChangeDropToMitra() {
        viewModel.changeDropToMitraToPegasus()
    }

    private fun onErrorPackageReceive(s: String) {
        toast(s)
    }


    private fun renderError(error: AppError) {
        dismissLoading()
        // Force logout is handled before any other error code and sends the user to the splash
        // screen with the error message.
        if (error.code == AppError.TYPE_FORCE_LOGOUT) {
            navigateToForceSplash(requireActivity(), error.message)
        } else {
            when (error.code) {
                AppError.LogAdhocTicket -> {
                    // The ticket body is built from the shipping id, waybill code, failed code and
                    // status, then the ticketing screen opens.
                    viewModel.addBody("${getString(R.string.string_fragment_log_adhoc_ticket_body)}\n\n" +
                            getString(R.string.string_fragment_log_adhoc_ticket_shipping_id, name) +
                            getString(R.string.string_fragment_log_adhoc_ticket_awb, details?.waybillCode) +
                            getString(R.string.string_fragment_log_adhoc_ticket_failed_status,details?.failedCode, details?.status))
                    activity?.run {
                        navigationToTicketing(this)
                    }

                }
                else -> {
                    toast(error.message)
                }
            }
            }
    }

    override fun onPackageSuccess(it: Pair<Boolean, HashMap<String, Any>>?) {
        // A null result shows neither the dialog nor the toast.
        if (it?.first == true) {
            successPackageReceiveDialog()
        }else if (it?.first == false) {
            toast("Error order is cancelled")
        }
    }

    /**
     * Empty when no details are loaded.
     */
    override fun getName(): String = details?.shippingId ?: ""

    companion object {
        /**
         * Must match the request code checked when the payment method result returns.
         */
        const val REQUEST_PAYMENT_METHOD = 1122
        const val DEFAULT_MAP_ZOOM = 17f
        const val DEFAULT_SPEED_PER_MINUTES = 60
    }

}
