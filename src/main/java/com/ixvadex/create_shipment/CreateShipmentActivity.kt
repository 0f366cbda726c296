package com.ixvadex.create_shipment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.ixvadex.ConfigKeys
import com.ixvadex.Event
import com.ixvadex.EventObserver
import com.ixvadex.R as app
import com.ixvadex.builder.LocationSelector
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.data.model.locker.LockerDetail
import com.ixvadex.data.model.shipment.ShipmentPending
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.data.model.shipment.request.RatesByZipcodePayload
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.handler.LocationHandler
import com.ixvadex.handler.LocationPermissionHandler
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.pages.success.SuccessActivity
import com.ixvadex.pages.waitingPayment.WaitingPaymentActivity
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.tajchert.nammu.Nammu

/**
 * Host of the create-shipment screens (create_shipment_nav_graph, entered through
 * EmptyCreateShipmentFragment). It reads the extras its callers send into the shared view model, owns
 * the location handlers and the location selector the fragments use, and turns the result of the
 * submit into the success or waiting-payment screen.
 */
class CreateShipmentActivity : CreateShipmentBaseActivity() {

    override val viewModel: CreateShipmentViewModel by viewModel()

    private var mNavController: NavController? = null

    lateinit var mLocationPermissionHandler: LocationPermissionHandler
    var mLocationHandler: LocationHandler? = null
    var locationSelector: LocationSelector? = null

    val quickShipmentResponse: QuickShipmentResponse? by lazy {
        intent.getParcelableExtra<QuickShipmentResponse>("quick_shipment_address")
    }

    /** The draft resumed from Drafts, stored as the JSON of its request. */
    val draftShipment: CreateShipmentRequest? by lazy {
        intent.getStringExtra("DRAFT")?.let { Gson().fromJson(it, CreateShipmentRequest::class.java) }
    }

    /** A pending payment whose method is being changed. */
    val changePaymentShipment: ShipmentPending? by lazy {
        intent.getStringExtra("payment_shipment")?.let { Gson().fromJson(it, ShipmentPending::class.java) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The graph's entry screen reads the service type while the layout is set, so the extras come first.
        readExtras()
        setContentView(R.layout.activity_create_shipment)
        mNavController = findNavController(R.id.create_shipment_nav_host_fragment)
        initLocationService()
        buildLocationSelector()
        handleObservable()
    }

    private fun readExtras() {
        viewModel.asGuest = intent.getBooleanExtra("as_guest", false)
        viewModel.useLocker = intent.getIntExtra("use_locker", -1)
        viewModel.extraType = intent.getStringExtra("extra_type")
        intent.getStringExtra("service_type")?.let { viewModel.shipmentServiceType = it }
        viewModel.comeFrom = intent.getStringExtra("from") ?: ""
        viewModel.routeType = intent.getStringExtra("route_type") ?: ""
        // 0 last sent, 1 frequent, 2 draft, 3 frozen, anything else general (translateShipmentType).
        viewModel.shipmentType = when {
            draftShipment != null -> 2
            viewModel.extraType == "frozen" -> 3
            quickShipmentResponse?.type == "frequent" -> 1
            quickShipmentResponse != null -> 0
            else -> -1
        }
        quickShipmentResponse?.let { quick ->
            quick.pickupLocation()?.let { viewModel.currentPickupLocation = it }
            quick.deliveryLocation()?.let { viewModel.currentDestinationLocation = it }
            quick.serviceType?.takeIf { it.isNotEmpty() }?.let { viewModel.shipmentServiceType = it }
            viewModel.dropshipper = quick.dropshipper
        }
        draftShipment?.let { draft ->
            draft.pickup?.let { viewModel.currentPickupLocation = it }
            draft.delivery?.let { viewModel.currentDestinationLocation = it }
            draft.multiDelivery?.let { viewModel.currentMultiDestinationLocation = it }
            if (draft.shipmentServiceType.isNotEmpty()) viewModel.shipmentServiceType = draft.shipmentServiceType
            viewModel.draftId = intent.getStringExtra("draft_id") ?: draft.transactionCode
            // The draft's package as the package step left it, and the rates of its route.
            draft.packageDetail?.firstOrNull()?.let { p ->
                viewModel.packageSize = p.selectedPackageSize
                viewModel.selectedItemTypes = p.selectedItemTypes?.let { SelectedItemTypes(it.toMutableList()) }
                viewModel.isFragile = p.isFragile ?: false
                viewModel.itemName = p.itemName ?: ""
            }
            val (from, to) = viewModel.currentPickupLocation to viewModel.currentDestinationLocation
            viewModel.requestCoverageByZipcode(RatesByZipcodePayload(from.zipCode, to.zipCode, from.longitude, from.latitude,
                to.longitude, to.latitude, viewModel.shipmentServiceType, 0))
        }
        changePaymentShipment?.let { payment ->
            viewModel.paymentId = payment.transactionCode ?: ""
            viewModel.comeFrom = "payment"
        }
        viewModel.updateQuickShipmentData.value = true
    }

    private fun initLocationService() {
        mLocationPermissionHandler = LocationPermissionHandler(this)
        mLocationHandler = LocationHandler(this, mLocationPermissionHandler)
        if (mLocationPermissionHandler.isGranted()) {
            lifecycleScope.launch { updateCurrentLocationFromHandler() }
        } else {
            mLocationPermissionHandler.requestPermission()
        }
    }

    private fun buildLocationSelector() {
        locationSelector = LocationSelector.Builder(this)
            .asGuest(viewModel.asGuest)
            .serviceType(viewModel.shipmentServiceType)
            .shipmentType(viewModel.shipmentType.translateShipmentType())
            .isWithAddNewButtonShow(!viewModel.asGuest)
            .addOnLocationSelectListener { _, location ->
                location?.let { viewModel.updateSearchLocation(it) }
            }
            .build()
    }

    private fun handleObservable() {
        viewModel.isLoading.observe(this) { if (it) showLoading() else dismissLoading() }
        viewModel.requestPermissionContactEvent.observe(this) {
            if (it) Nammu.askForPermission(this, arrayOf(Manifest.permission.READ_CONTACTS), ContactPermissionCallback(this))
        }
        // The Lewat Box drop-off locker is picked on the locker search, which returns it for a service type.
        viewModel.openLockerSelectorEvent.observe(this, EventObserver { type ->
            navigateForResultTo(LOCKER_SELECTOR, Intent().setClassName(this, "com.ixvadex.locker.search.SearchLockerActivity")
                .putExtra("as_guest", viewModel.asGuest).putExtra("service_type", viewModel.shipmentServiceType)
                .putExtra("shipment_type", viewModel.shipmentType).putExtra("type", type).putExtra("location", viewModel.dummyLocation))
        })
        viewModel.observablePermissionLocation.observe(this) { granted ->
            if (!granted && !mLocationPermissionHandler.isGranted()) mLocationPermissionHandler.requestPermission()
        }
        viewModel.createShipmentResult.observe(this) {
            if (it is JsonObject && !it.get("transactionCode")?.asString.isNullOrEmpty() &&
                it.get("gopay_method")?.asString.isNullOrEmpty() && !viewModel.asGuest) {
                val intent = Intent(this, WaitingPaymentActivity::class.java)
                intent.putExtra("transactionCode", it.get("transactionCode").asString)
                intent.putExtra("comeFrom", "createShipment")
                navigateForResultTo(8889, intent, true)
            } else if (viewModel.asGuest || it is JsonNull) {
                val content = viewModel.contentText?.find { c -> c.name == "guest_shipment_creation" }
                if (viewModel.asGuest && content != null) {
                    val message = (if (viewModel.language == "en") content.description else content.descriptionBahasa)
                        .replace("{{email}}", viewModel.currentPickupLocation.email)
                    showAlertDialog(getString(app.string.form_title_error), message, getString(app.string.okay),
                        ShipmentQueuedAlertCallback(this))
                } else {
                    showShipmentQueued()
                }
            } else {
                showShipmentQueued()
            }
        }
        viewModel.cancelPaymentEvent.observe(this) {
            if (it == "force" || it == "cancel") {
                setResult(Activity.RESULT_OK, Intent().putExtra("return", "cancelPayment"))
                finish()
            }
        }
    }

    private fun showShipmentQueued() {
        val intent = Intent(this, SuccessActivity::class.java)
        intent.putExtra("title", "Assigning Your Shipment")
        intent.putExtra("body", getString(app.string.create_shipment_queue))
        intent.putExtra("button", getString(app.string.button_shipment_created))
        intent.putExtra("logo", app.raw.animate_queue_shipment)
        intent.putExtra("status", "awaiting")
        navigateForResultTo(8888, intent, true)
    }

    /** Opens the policy, terms or disclaimer page in the in-app browser. */
    fun navigateToInApp(type: String) {
        val url = when (type) {
            "policy" -> ConfigKeys.privacyAndPolicyUrl()
            "tnc" -> ConfigKeys.termAndConditionUrl()
            "disclaimer" -> if (viewModel.shipmentServiceType == "PAXEL BIG") ConfigKeys.disclaimerPaxelBig() else ConfigKeys.disclaimer()
            else -> return
        }
        val intent = Intent(this, InAppBrowserActivity::class.java)
        intent.putExtra("feed_url", url)
        navigateTo(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (mLocationPermissionHandler.isGranted()) {
            lifecycleScope.launch { mLocationHandler?.updateCurrentLocation(PermissionLocationCallback(this@CreateShipmentActivity)) }
        }
    }

    override fun onResume() {
        super.onResume()
        if (mLocationPermissionHandler.isGranted()) {
            lifecycleScope.launch { mLocationHandler?.updateCurrentLocation(CurrentLocationCallback(this@CreateShipmentActivity)) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        locationSelector?.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            8888 -> {
                setResult(if (resultCode == Activity.RESULT_OK) Activity.RESULT_OK else Activity.RESULT_CANCELED,
                    Intent().putExtra("dialog", true))
                finish()
            }
            8889 -> {
                setResult(resultCode, Intent().putExtra("return", "return"))
                finish()
            }
            LOCKER_SELECTOR -> if (resultCode == Activity.RESULT_OK)
                data?.getParcelableExtra<LockerDetail>("locker")?.let { viewModel.searchLockerObservable.value = Event(it) }
        }
    }

    override fun onBackPressed() {
        when {
            viewModel.paymentDetailBehaviorState.value == BottomSheetBehavior.STATE_EXPANDED ->
                viewModel.updatePaymentDetailBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
            viewModel.promoCodeBehaviorState.value == BottomSheetBehavior.STATE_EXPANDED ->
                viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
            viewModel.timeSlotListener.value == BottomSheetBehavior.STATE_EXPANDED ->
                viewModel.updateStateTimeSlot(BottomSheetBehavior.STATE_HIDDEN)
            mNavController?.currentDestination?.id == R.id.locationDetailFragment -> {
                viewModel.setRatesByZipcodeFromDummy()
                super.onBackPressed()
            }
            else -> super.onBackPressed()
        }
    }

    companion object {
        const val LOCKER_SELECTOR = 7002
    }
}
