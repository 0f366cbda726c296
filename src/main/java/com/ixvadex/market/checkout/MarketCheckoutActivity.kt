/*
 * Runs the market checkout screen. It reads a product, a JSON pending shipment, a guest flag and a
 * position from the launching intent and passes them to MarketCheckoutViewModel. It then reacts to
 * the view model's LiveData by starting result screens, payment-binding browsers and permission
 * prompts. onCreate seeds the view model first, then checks location, builds the location selector
 * and attaches observers. Results come back through onActivityResult, keyed by the companion
 * constants and by 8888 and 8889. Most paths end by setting a result with a "dialog" or "return"
 * extra and finishing.
 */
package com.ixvadex.market.checkout

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.ixvadex.EventObserver
import com.ixvadex.R
import com.ixvadex.builder.LocationSelector
import com.ixvadex.data.model.market.request.CheckoutProduct
import com.ixvadex.data.model.shipment.ShipmentPending
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.isValidUrl
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.handler.LocationHandler
import com.ixvadex.handler.LocationPermissionHandler
import com.ixvadex.market.MarketBaseActivity
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.pages.success.SuccessActivity
import com.ixvadex.pages.waitingPayment.WaitingPaymentActivity
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.tajchert.nammu.Nammu
import pl.tajchert.nammu.PermissionCallback
import timber.log.Timber

class MarketCheckoutActivity : MarketBaseActivity() {
    companion object {
        /**
         * Request codes for the payment-binding screens. onActivityResult matches each one to its
         * loginPayment call on the view model.
         */
        const val REQUEST_BIND_PAYMENT_DANA = 1111
        const val REQUEST_BIND_PAYMENT_GOPAY = 1112
        const val REQUEST_LINK_PAYMENT_ASTRAPAY = 1113
        const val REQUEST_PAYMENT_METHOD = 1122
    }


    /**
     * Supplied by Koin. It overrides the base class property, so MarketBaseActivity code sees this
     * same instance.
     */
    override val viewModel: MarketCheckoutViewModel by viewModel()

    private var mNavController: NavController? = null
    /**
     * Read lazily from the "MARKET_PRODUCT" extra. It stays null when none was passed, and
     * applyProduct then leaves the view model's product unset.
     */
    private val marketProduct: CheckoutProduct? by lazy {
        intent.getParcelableExtra<CheckoutProduct>("MARKET_PRODUCT")
    }

    /**
     * Parsed lazily from the "payment_shipment" JSON extra; Gson returns null for a null string,
     * so a missing extra also yields null. A non-null value seeds the view model and makes
     * onCreate skip getHomeAddress.
     */
    private val changePaymentShipment: ShipmentPending? by lazy {
        val mPaymentShipment = intent.getStringExtra("payment_shipment")
        Gson().fromJson<ShipmentPending>(mPaymentShipment, ShipmentPending::class.java)
    }

    /**
     * Defaults to false when the extra is missing. It selects which LocationSelector configuration
     * buildLocationSelector builds.
     */
    private val asGuest: Boolean by lazy {
        intent.getBooleanExtra("as_guest", false)
    }

    /**
     * Assigned in initLocationService, which initCurrentLocation calls before first use. Reading
     * either property before that throws, because both are lateinit.
     */
    lateinit var mLocationPermissionHandler: LocationPermissionHandler
    lateinit var mLocationHandler: LocationHandler

    /**
     * Null until buildLocationSelector runs, so onActivityResult and the openLocationSelector
     * observer reach it through ?.
     */
    private var locationSelector: LocationSelector? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.ixvadex.market.R.layout.activity_market_checkout)
        mNavController = findNavController(com.ixvadex.market.R.id.market_checkout_nav_host_fragment)
        // Seeding must come before the observers below are attached, so they see the product,
        // position and pending shipment already set.
        setupViewModel()
        navControllerSetup()
        // This may start the location-disabled screen and finish the activity, but onCreate still
        // runs the remaining setup afterwards.
        initCurrentLocation()
        buildLocationSelector()
        onLocationSelectorCalled()
        handleObservable()
        // Shows or hides the shared loading overlay from the view model's isLoading flag.
        viewModel.isLoading.observe(this, Observer {
            if (it) showLoading() else dismissLoading()
        })

        // Contact access is requested through Nammu. Only a grant is reported back, by setting
        // responsePermissionContactEvent to true; a refusal leaves it unchanged.
        viewModel.requestPermissionContactEvent.observe(this, Observer {
            if (it) {
                Nammu.askForPermission(
                    this,
                    arrayOf(
                        Manifest.permission.READ_CONTACTS
                    ),
                    object : PermissionCallback {
                        override fun permissionGranted() {
                            viewModel.responsePermissionContactEvent.value = true
                        }

                        override fun permissionRefused() {

                        }
                    }
                )
            }
        })
        // The home address is fetched only for a fresh checkout. A checkout built from a pending
        // shipment uses the values from setValueFromPaymentShipment instead.
        if (changePaymentShipment == null) {
            viewModel.getHomeAddress()
        }
    }

    override fun onResume() {
        super.onResume()
        // Branch data is requested on every resume, including a return from the external app
        // opened for REQUEST_BIND_PAYMENT_GOPAY. The observableBranchData observer acts on the
        // result.
        viewModel.getBranchData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The selector sees every result first, whatever the request code, before the checkout
        // cases below.
        locationSelector?.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // This is the result of the SuccessActivity screen started with 8888. The outcome goes
            // to this activity's caller with "dialog" = true: RESULT_OK stays RESULT_OK, anything
            // else becomes RESULT_CANCELED. Then checkout closes.
            8888 -> {
                val intent = Intent()
                intent.putExtra("dialog", true)
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK, intent)
                } else {
                    setResult(Activity.RESULT_CANCELED, intent)
                }
                finish()
            }
            // This is the result of WaitingPaymentActivity. A "changePayment" return keeps
            // checkout open and switches to a new transaction code. Any other OK result ends
            // checkout with RESULT_OK and "return", and a non-OK result ends it with
            // RESULT_CANCELED.
            8889 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data?.getExtras()?.getString("return") == "changePayment") {
                        viewModel.changeCurrentTransactionCode()
                    } else {
                        val intent = Intent()
                        intent.putExtra("return", "return")
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                } else {
                    val intent = Intent()
                    intent.putExtra("return", "return")
                    setResult(Activity.RESULT_CANCELED, intent)
                    finish()
                }
            }
            REQUEST_BIND_PAYMENT_DANA -> {
                // Success is judged by an "auth_code" extra, not by resultCode, so a result with
                // no extras does nothing.
                val hasImport = data != null && data.extras != null &&
                        data.extras!!.containsKey("auth_code")

                if (hasImport) {
                    // orEmpty turns a key present with a null value into "".
                    viewModel.loginPaymentDana(
                        data?.extras?.getString("auth_code").orEmpty(),
                        getString(R.string.waiting_payment))
                }
            }
            REQUEST_BIND_PAYMENT_GOPAY -> {
                // Only RESULT_OK continues the binding; backing out of the external app leaves
                // checkout as it was.
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.loginPaymentGopay(getString(R.string.waiting_payment))
                }
            }

            REQUEST_LINK_PAYMENT_ASTRAPAY -> {
                // Same rule as the gopay case: only RESULT_OK goes on to loginPaymentAstraPay.
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.loginPaymentAstraPay(getString(R.string.waiting_payment))
                }
            }
        }
    }

    // An expanded bottom sheet is hidden first instead of leaving the screen
    override fun onBackPressed() {
        // The id is null when there is no controller or destination, and that case falls through
        // to the default back handling.
        val fragmentId = mNavController?.currentDestination?.id
        if (fragmentId == com.ixvadex.market.R.id.marketCheckoutFragment) {
            // Sheets are checked in a fixed order: payment detail, then instruction, then phone
            // input. One press hides only the first expanded sheet, so several open sheets take
            // several presses.
            if (viewModel.paymentDetailBehaviorState.value == BottomSheetBehavior.STATE_EXPANDED) {
                viewModel.updatePaymentDetailBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
            } else if (viewModel.paymentInstructionBehaviorState.value == BottomSheetBehavior.STATE_EXPANDED) {
                viewModel.updatePaymentInstructionBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
            } else if (viewModel.inputPaymentPhoneBehaviorState.value == BottomSheetBehavior.STATE_EXPANDED) {
                viewModel.updateInputPaymentPhoneBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
            } else {
                super.onBackPressed()
            }
        } else if (fragmentId == com.ixvadex.market.R.id.marketPaymentMethodFragment) {
            if (viewModel.paymentDetailBehaviorState.value == BottomSheetBehavior.STATE_EXPANDED) {
                viewModel.updatePaymentDetailBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
            } else if (viewModel.paymentInstructionBehaviorState.value == BottomSheetBehavior.STATE_EXPANDED) {
                viewModel.updatePaymentInstructionBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
            } else if (viewModel.inputPaymentPhoneBehaviorState.value == BottomSheetBehavior.STATE_EXPANDED) {
                viewModel.updateInputPaymentPhoneBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
            } else if (viewModel.promoCodeBehaviorState.value == BottomSheetBehavior.STATE_EXPANDED) {
                viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
            } else {
                super.onBackPressed()
            }
        } else if (fragmentId == com.ixvadex.market.R.id.marketLocationDetailFragment) {
            // Leaving location detail calls setRatesByZipcodeFromDummy before the normal back
            // navigation.
            viewModel.setRatesByZipcodeFromDummy()
            super.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Hides the soft keyboard after the base class handles the left toolbar button.
     */
    override fun onLeftPressed() {
        super.onLeftPressed()
        hideKeyboard()
    }

    private fun setupViewModel(){
        applyProduct()
        checkIsFromPaymentShipment()
    }

    private fun applyProduct(){
        marketProduct?.let {
            viewModel.setMarketProduct(it)
        }
        // The position arrives as a string. A missing or empty value leaves viewModel.position as
        // it was; "3" sets it to 3, and non-numeric text makes parseInt throw
        // NumberFormatException.
        val sposition = intent.getStringExtra("position")
        sposition?.apply {
            if (this.isNotEmpty()) {
                viewModel.position = Integer.parseInt(sposition)
            }
        }
    }

    private fun navControllerSetup() {
        mNavController = findNavController(com.ixvadex.market.R.id.market_checkout_nav_host_fragment)
    }

    private fun buildLocationSelector(){
        // Guests get a selector flagged asGuest whose listener passes any chosen location on
        // unchanged. Signed-in users get the add-new button and a listener that fills in missing
        // contact fields first.
        locationSelector = if (asGuest) {
            LocationSelector.Builder(this)
                .asGuest(asGuest)
                .serviceType("")
                .shipmentType("General")
                .isForShipment(false)
                .addOnLocationSelectListener { requestCode, location ->
                    location?.let {
                        viewModel.updateSearchLocation(it)
                    }
                }
                .build()
        } else {
            LocationSelector.Builder(this)
                .serviceType("")
                .shipmentType("General")
                .isWithAddNewButtonShow(true)
                .isForShipment(false)
                .addOnLocationSelectListener { requestCode, location ->
                    location?.let {
                        // For requestCode 0, the same value that onLocationSelectorCalled labels
                        // as pickup: an empty name or phone is taken from the current pickup
                        // location, and a name of "Home" is replaced with the pickup name.
                        if (requestCode == 0) {
                            if (it.name.isEmpty()) {
                                it.name = viewModel.currentPickupLocation.name
                            }
                            if (it.phone.isEmpty()) {
                                it.phone = viewModel.currentPickupLocation.phone
                            }
                            if (it.name == "Home") {
                                it.name = viewModel.currentPickupLocation.name
                            }
                        } else {
                            // For other codes, a saved, non-home location with no name takes both
                            // name and phone from the pickup location.
                            if (it.name.isEmpty() && it.isSaved && !it.isHome){
                                it.name = viewModel.currentPickupLocation.name
                                it.phone = viewModel.currentPickupLocation.phone
                            }
                            // && binds tighter than ||, so this runs for a home location with an
                            // empty name or for any location named "Home". The name becomes
                            // fullName, or firstName and lastName joined with no space when
                            // fullName is empty (first "A", last "B" gives "AB").
                            if (it.isHome && it.name.isEmpty() || it.name == "Home") {
                                it.name = if (viewModel.userData?.fullName?.isNotEmpty()!!) {
                                    viewModel.userData?.fullName.toString()
                                } else {
                                    "${viewModel.userData?.firstName}${viewModel.userData?.lastName}"
                                }
                            }
                        }
                        // Every non-null selection reaches the view model, filled in or not.
                        viewModel.updateSearchLocation(it)
                    }
                }
                .build()
        }
    }

    private fun initLocationService() {
        // The permission handler is created first because LocationHandler takes it as a
        // dependency.
        mLocationPermissionHandler = LocationPermissionHandler(this)
        mLocationHandler = LocationHandler(this, mLocationPermissionHandler)
    }

    private fun initCurrentLocation() {
        checkGPSEnable()
        initLocationService()
        // With permission, the location is fetched in lifecycleScope, so the work is cancelled
        // with the activity, and a null result leaves currentLocationPosition unchanged. Without
        // permission, a request is made and no location is fetched here.
        if (mLocationPermissionHandler.isGranted()) {
            lifecycleScope.launch {
                mLocationHandler.updateCurrentLocation { location ->
                    location?.let {
                        viewModel.currentLocationPosition = it
                    }
                }
            }
        } else {
            mLocationPermissionHandler.requestPermission()
        }
    }

    private fun checkGPSEnable() {
        val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // isLocationEnabled is used from API 28. Older versions read the LOCATION_MODE secure
        // setting, where 0 means location is off.
        if (Build.VERSION.SDK_INT >= 28) {
            if (!lm.isLocationEnabled) {
                // With location off, the user goes to SuccessActivity with the location-disabled
                // texts and "location_enable" = true, and this activity finishes.
                val i = Intent(this, SuccessActivity::class.java)
                i.putExtra("title", getString(R.string.location_disable))
                i.putExtra("body", getString(R.string.location_disable_desc))
                i.putExtra("button", getString(R.string.location_disable_button))
                i.putExtra("logo", R.raw.animate_no_address)
                i.putExtra("location_enable", true)
                navigateTo(i, true)
                finish()
            }
        } else {
            val locationMode = Settings.Secure.getInt(
                contentResolver,
                Settings.Secure.LOCATION_MODE
            )
            if (locationMode == 0) {
                val i = Intent(this, SuccessActivity::class.java)
                i.putExtra("title", getString(R.string.location_disable))
                i.putExtra("body", getString(R.string.location_disable_desc))
                i.putExtra("button", getString(R.string.location_disable_button))
                i.putExtra("logo", R.raw.animate_no_address)
                i.putExtra("location_enable", true)
                navigateTo(i, true)
                finish()
            }
        }
    }

    private fun checkIsFromPaymentShipment(){
        // Runs only when "payment_shipment" parsed to a non-null shipment; it passes the shipment
        // to setValueFromPaymentShipment.
        changePaymentShipment?.let {
            Timber.d("Tess : $it")
            viewModel.setValueFromPaymentShipment(it)
        }
    }

    private fun onLocationSelectorCalled() {
        viewModel.openLocationSelector.observe(this, EventObserver { type ->
            val typeLabel = if (type == 0) getString(R.string.pickup_location) else
                getString(R.string.destination_location)
            // Type 0 gets the pickup title and search labels; any other value gets the destination
            // ones. The type is also passed to showDialog.
            val returnLabel = if (type == 0) {
                getString(R.string.search_pickup_location)
            } else {
                getString(R.string.search_destination_location)
            }
            locationSelector?.showDialog(type,
                typeLabel, returnLabel)
        })
    }

    private fun handleObservable() {
        // A JsonNull result leads to the "Assigning Your Shipment" screen, after a notice for
        // guests. A JsonObject leads to WaitingPaymentActivity unless it has a non-empty
        // gopay_method.
        viewModel.checkoutResult.observe(this, Observer {
            if (it is JsonNull) {
                if (viewModel.asGuest) {
                    // Guests first see the "guest_shipment_creation" content. Without that entry
                    // in contentText, the observer returns without navigating anywhere.
                    val data = viewModel.contentText?.find{ content ->
                        content.name == "guest_shipment_creation"
                    }
                    if (data != null) {
                        // English text is used only when the language is "en". A null user or
                        // language falls back to "id" and uses descriptionBahasa. {{email}} is
                        // filled with the pickup location's email.
                        val message = (if (viewModel.userData?.language ?: "id" == "en") {
                            data.description
                        } else data.descriptionBahasa).replace(
                            "{{email}}",
                            viewModel.currentPickupLocation.email
                        )
                        showAlertDialog(getString(R.string.form_title_error),
                            message,
                            getString(R.string.okay),
                            object: DialogCallback.AlertCallback {
                                override fun onButtonClicked(dialog: Dialog) {
                                    dialog.dismiss()
                                    val i = Intent(this@MarketCheckoutActivity,
                                        SuccessActivity::class.java)
                                    i.putExtra("title", "Assigning Your Shipment")
                                    i.putExtra("body", getString(R.string.create_shipment_queue))
                                    i.putExtra("button", getString(R.string.button_shipment_created))
                                    i.putExtra("logo", R.raw.animate_queue_shipment)
                                    i.putExtra("status", "awaiting")
                                    // Started with 8888, so the confirmation screen's result
                                    // closes checkout in onActivityResult.
                                    navigateForResultTo(8888,i, true)
                                }
                            })
                    } else {
                        return@Observer
                    }
                } else {
                    val i = Intent(this, SuccessActivity::class.java)
                    i.putExtra("title", "Assigning Your Shipment")
                    i.putExtra("body", getString(R.string.create_shipment_queue))
                    i.putExtra("button", getString(R.string.button_shipment_created))
                    i.putExtra("logo", R.raw.animate_queue_shipment)
                    i.putExtra("status", "awaiting")
                    navigateForResultTo(8888,i, true)
                }
            } else if (it is JsonObject) {
                // A JSON null gopay_method counts as missing. Missing or empty sends
                // transactionCode (empty if absent) and comeFrom "createShipment" to the waiting
                // screen under 8889; a non-empty method skips waiting.
                val gopayMethod = it.asJsonObject?.get("gopay_method")
                    ?.takeIf { value -> !value.isJsonNull }?.asString
                if (gopayMethod.isNullOrEmpty()) {
                    val intent = Intent(this, WaitingPaymentActivity::class.java)
                    val transactionCode = it.asJsonObject?.get("transactionCode")?.asString ?: ""
                    intent.putExtra("transactionCode", transactionCode )
                    intent.putExtra("comeFrom", "createShipment")
                    navigateForResultTo(8889, intent, true)
                } else {
                    val i = Intent(this, SuccessActivity::class.java)
                    i.putExtra("title", "Assigning Your Shipment")
                    i.putExtra("body", getString(R.string.create_shipment_queue))
                    i.putExtra("button", getString(R.string.button_shipment_created))
                    i.putExtra("logo", R.raw.animate_queue_shipment)
                    i.putExtra("status", "awaiting")
                    navigateForResultTo(8888,i, true)
                }

            }
        })

        // When payment time runs out, the order in paymentWaitingPayload is cancelled in "silent"
        // mode, with missing fields sent as empty strings. A time-up screen is then shown under
        // 8888, whose result also closes checkout.
        viewModel.timesUpPaymentEvent.observe(this, Observer {
            val transactionCode = viewModel.paymentWaitingPayload?.get("transactionCode")?.asString ?: ""
            val costType = viewModel.paymentWaitingPayload?.get("costType")?.asString ?: ""
            viewModel.cancelOrder(transactionCode, costType,
                "silent")
            val intent = Intent(this, SuccessActivity::class.java)
            intent.putExtra("title", getString(R.string.payment_time_up_title))
            intent.putExtra("body", getString(R.string.payment_time_up_desc, transactionCode))
            intent.putExtra("button", getString(R.string.back))
            intent.putExtra("logo", R.raw.animate_queue_shipment)
            intent.putExtra("status", "timeup")
            navigateForResultTo(8888,intent, true)


        })

        viewModel.observableBranchData.observe(this, Observer {
            // Only a bindingType of "gopay", compared after lowercasing, triggers
            // loginPaymentGopay, and the branch data is then deleted.
            if (it.has("bindingType")) {
                val bindingType = it.optString("bindingType", "")?.toLowerCase()
                if (bindingType == "gopay") {
                    viewModel.loginPaymentGopay(getString(R.string.waiting_payment))
                    viewModel.deleteBranchData()
                }
            }
        })

        // The auth_url opens in the in-app browser only if isValidUrl accepts it. Its result comes
        // back as REQUEST_BIND_PAYMENT_DANA and is checked for auth_code.
        viewModel.openBindPaymentDanaEvent.observe(this, Observer {
            if (it.has("auth_url")) {
                val url = it.get("auth_url").asString

                if (url.isValidUrl()) {
                    val i = Intent(this, InAppBrowserActivity::class.java)
                    i.putExtra("feed_url", url)
                    i.putExtra("type", "bindPaymentDana")
                    navigateForResultTo(
                        REQUEST_BIND_PAYMENT_DANA, i
                    )
                }
            }
        })

        viewModel.openBindPaymentGopayEvent.observe(this, Observer {
            if (it.has("activation_url")) {
                val url = it.get("activation_url").asString
                // A URL containing this scheme, matched case-insensitively, logs in right away
                // without leaving the app. Any other URL goes to an external app through
                // ACTION_VIEW; if no app handles it, the exception is only printed.
                if (url.contains("paxel://", true)) {
                    viewModel.loginPaymentGopay(getString(R.string.waiting_payment))
                } else {
                    try {

                        val uri = Uri.parse(url)
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = uri
                        startActivityForResult(intent,
                            REQUEST_BIND_PAYMENT_GOPAY
                        )
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }
        })

        viewModel.openLinkPaymentAstraPayEvent.observe(this, Observer {
            // Works like the auth_url flow above, but the browser also receives the view model's
            // baseUrl. The result arrives as REQUEST_LINK_PAYMENT_ASTRAPAY.
            if (it.has("url")) {
                val url = it.get("url").asString
                if (url.isValidUrl()) {
                    val i = Intent(this, InAppBrowserActivity::class.java)
                    i.putExtra("type", "linkPaymentAstraPay")
                    i.putExtra("base_url", viewModel.baseUrl)
                    i.putExtra("feed_url", url)
                    navigateForResultTo(
                        REQUEST_LINK_PAYMENT_ASTRAPAY,
                        i
                    )
                }
            }
        })

        viewModel.cancelPaymentEvent.observe(this, Observer {
            // Only "force" and "cancel" end checkout, returning RESULT_OK with "return" =
            // "cancelPayment"; other values are ignored.
            if (it == "force" || it == "cancel") {
                val intent = Intent()
                intent.putExtra("return", "cancelPayment")
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }
}
