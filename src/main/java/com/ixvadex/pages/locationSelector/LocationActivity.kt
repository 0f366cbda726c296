/*
 * Hosts the address-picking flow inside a navigation graph. It copies the launching intent's
 * extras into LocationSelectorViewModel, picks the graph's start screen from the selector type,
 * and asks for the device location. It then reacts to view-model events: it saves, asks about
 * replacing a saved address, asks for contact permission, and shows errors. The view model holds
 * the state shared by the fragments. The activity returns the chosen Location as the "location"
 * extra with RESULT_OK. onCreate must run setupUI before navControllerSetup, because the start
 * destination is read from viewModel.type, which setupUI assigns.
 */
package com.ixvadex.pages.locationSelector

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.Gson
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.DialogUtils
import com.ixvadex.ErrorType
import com.ixvadex.EventObserver
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.dialog.CounterConfirmationDialog
import com.ixvadex.dialog.DialogCallback.AlertCallback
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.handler.LocationHandler
import com.ixvadex.handler.LocationPermissionHandler
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import com.ixvadex.pages.success.SuccessActivity
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.tajchert.nammu.Nammu
import pl.tajchert.nammu.PermissionCallback

class LocationActivity : BaseActivity() {

    /**
     * Shared with the fragments of the nested graph, which read the flags and values set here and
     * raise the events observed below.
     */
    override val viewModel: LocationSelectorViewModel by viewModel()

    private var mNavController: NavController? = null
    lateinit var mLocationHandler: LocationHandler
    lateinit var mLocationPermissionHandler: LocationPermissionHandler

    /**
     * Each extra is read from the intent once, on first access. Only "for_shipment" defaults to
     * true; the other boolean extras default to false.
     */
    private val asGuest: Boolean by lazy { intent.getBooleanExtra("as_guest", false) }

    private val serviceType: String? by lazy { intent.getStringExtra("service_type") }

    private val shipmentType: String? by lazy { intent.getStringExtra("shipment_type") }

    private val titleExtra: String? by lazy { intent.getStringExtra("title") }

    /**
     * getIntExtra falls back to 0 when "type" is absent, so a missing extra selects the default
     * selectLocationFragment start.
     */
    private val typeExtra: Int? by lazy { intent.getIntExtra("type", 0) }

    private val hintExtra: String? by lazy { intent.getStringExtra("hint") }

    private val isHomeButtonShown: Boolean by lazy { intent.getBooleanExtra("with_home_button", false) }

    private val isAddNewAddressShown: Boolean by lazy { intent.getBooleanExtra("with_add_new_button", false) }

    private val isWithContactDetail: Boolean by lazy { intent.getBooleanExtra("with_contact_detail", false) }

    private val isForShipment: Boolean by lazy { intent.getBooleanExtra("for_shipment", true) }

    private val locationExtra: Location? by lazy { intent.getParcelableExtra<Location>("location") }

    private val addNewHome: Boolean by lazy { intent.getBooleanExtra("add_new_home", false) }

    /**
     * Holds the last value emitted by outOfCoverageAreaDesc. It is the body of the out-of-coverage
     * alert in showError and stays empty until the first emission arrives.
     */
    private var contentText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location)
        // Nammu is initialised before any permission request, because setupUI registers a
        // contact-permission observer that calls Nammu.askForPermission.
        Nammu.init(this)
        setupUI()
        navControllerSetup()
        // Runs after setupUI so that mLocationPermissionHandler and mLocationHandler exist before
        // onRequestPermissionsResult can use them.
        initCurrentLocation()

        viewModel.getStringContentText()
        viewModel.outOfCoverageAreaDesc.observe(this) { response ->
            contentText = response.toString()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        try {
            // Lets Nammu deliver results for the permissions it requested, such as READ_CONTACTS.
            // An exception there is only printed, so the location handling below still runs.
            Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 9 is the location permission request
        if (requestCode == 9) {
            // The first result decides the fine-location path. If it is denied and a second result
            // exists, only that one is checked and the coarse path is used. For example, [DENIED,
            // GRANTED] reaches updateCoarseLocation, while [DENIED] alone does nothing.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Background permission is requested only after the first result is granted, never
                // on the coarse path.
                mLocationPermissionHandler.requestBackgroundPermission()
                lifecycleScope.launch {
                    mLocationHandler.updateCurrentLocation {
                        if (it != null) {
                            viewModel.currentLocationPosition = it
                            // Raised only when a position was obtained, so observers of
                            // observablePermissionLocation see true only with
                            // currentLocationPosition already set.
                            viewModel.observablePermissionLocation.value = true
                        }
                    }
                }
            } else if (grantResults.size > 1) {
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    lifecycleScope.launch {
                        mLocationHandler.updateCoarseLocation {
                            if (it != null) {
                                viewModel.currentLocationPosition = it
                                viewModel.observablePermissionLocation.value = true
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onLeftPressed() {
        super.onLeftPressed()
        hideKeyboard()
    }

    private fun setupUI() {
        val tempTitle = titleExtra ?: getString(R.string.search_address)
        viewModel.title = tempTitle

        val tempHint = hintExtra ?: getString(R.string.search_address)
        viewModel.hint = tempHint

        viewModel.asGuest = asGuest

        viewModel.shipmentServiceType = serviceType

        viewModel.shipmentType = shipmentType

        viewModel.isHomeButtonShown = isHomeButtonShown

        viewModel.isAddNewAddressShown = isAddNewAddressShown

        viewModel.isWithContactDetail = isWithContactDetail

        viewModel.isForShipment = isForShipment

        // The add_new_home extra forces a select-only home-address mode. It overrides isNewAddress
        // and isEditContact regardless of the other extras.
        if (addNewHome) {
            viewModel.isAddHomeAddress = true
            viewModel.isNewAddress = false
            viewModel.isSelectAddressOnly = true
            viewModel.isEditContact = false
        }

        locationExtra?.let {
            viewModel.currentLocationHandled = it
        }

        // Must be set before navControllerSetup, which maps this value to the start destination
        // and may rewrite it.
        viewModel.type = typeExtra ?: 0

        // A save completes the activity: the caller receives currentLocationHandled, as held by
        // the view model at that moment, under "location".
        viewModel.locationSaved.observe(this) {
            val intent = Intent()
            intent.putExtra("location", viewModel.currentLocationHandled)
            setResult(Activity.RESULT_OK, intent)
            finishActivity()
        }

        viewModel.onError.observe(this) {
            showError(it)
        }

        viewModel.isNotEdited.observe(this, EventObserver {
            if (it) {
                // An unchanged address skips saving and goes straight to the success event.
                viewModel.successSaveEvent.call()
            }
        })

        // The event's Boolean tells whether the address already exists among saved addresses. When
        // true, the user must confirm the replacement first. In both cases that same flag is
        // passed to setSaveAddress, so the replace button sends true and the direct path sends
        // false.
        viewModel.isExistInSavedAddressEvent.observe(this, EventObserver {
            if (it) {
                showPromptDialog(
                    getString(R.string.already_saved_title),
                    getString(R.string.already_saved_body),
                    getString(R.string.replace),
                    getString(R.string.cancel),
                    object : AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            viewModel.setSaveAddress(it)
                            dialog.dismiss()
                        }
                    },
                    object : AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()
                        }
                    })
            } else {
                viewModel.setSaveAddress(it)
            }
        })

        viewModel.requestPermissionContactEvent.observe(this) {
            // Only true values trigger the READ_CONTACTS request. A refusal leaves
            // responsePermissionContactEvent untouched, so nothing reacts.
            if (it) Nammu.askForPermission(this, arrayOf(Manifest.permission.READ_CONTACTS), object : PermissionCallback {
                override fun permissionRefused() {
                    // do nothing
                }

                override fun permissionGranted() {
                    viewModel.responsePermissionContactEvent.value = true
                }
            })
        }
    }

    /**
     * Builds the graph by hand rather than from the layout, so the start destination can depend on
     * viewModel.type.
     */
    private fun navControllerSetup() {
        val nestedHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val inflater = nestedHostFragment.navController.navInflater
        val graph = inflater.inflate(R.navigation.location_nav_graph)

        mNavController = nestedHostFragment.navController

        // start destination depends on the selector type
        val destination =
            when (viewModel.type) {
                // Types 2, 3 and 10 to 15 have fixed start screens, and every other value,
                // including 0 and 1, starts at selectLocationFragment.
                2 -> R.id.savedAddressFragment
                3 -> R.id.newContactFragment
                10, 11 -> R.id.pointOnMapFragment
                12, 13 -> R.id.savedAddressFragment
                14, 15 -> R.id.newContactFragment
                else -> R.id.selectLocationFragment
            }

        // Types 12 and 13 only choose the start screen: afterwards the view model sees them as 0
        // and 1. For example, type 13 opens savedAddressFragment and then behaves as type 1 in the
        // later checks of viewModel.type == 0.
        if (viewModel.type == 12) viewModel.type = 0
        if (viewModel.type == 13) viewModel.type = 1

        graph.setStartDestination(destination)
        // Assigning the graph after setStartDestination makes the chosen fragment the first one
        // shown.
        mNavController?.graph = graph
    }

    private fun showError(appError: AppError) {
        when (appError.type) {
            // Network and server errors open full-screen error pages with request codes 2212 and
            // 2211. A missing contact is ignored silently.
            ErrorType.INTERNET_ERROR -> navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            ErrorType.SERVER_ERROR -> navigateForResultTo(2211, ServerErrorActivity::class.java)
            ErrorType.CONTACT_NOT_FOUND -> return
            else -> {
                when {
                    // Plain out-of-coverage, or the counter variant when type is 2, shows a simple
                    // alert. Type 2 with OUTCOVERAGE_ENABLECOUNTER therefore never reaches the
                    // counter dialog below.
                    appError.type == ErrorType.OUTCOVERAGE || (viewModel.type == 2 && appError.type == ErrorType.OUTCOVERAGE_ENABLECOUNTER) -> {
                        // The text is re-requested here, but the alert is built at once from the
                        // contentText already cached. A fresh value only affects later alerts.
                        viewModel.getStringContentText()
                        showAlertDialog(
                            getString(R.string.attention),
                            contentText,
                            getString(R.string.close),
                            object : AlertCallback {
                                override fun onButtonClicked(dialog: Dialog) {
                                    dialog.dismiss()

                                    // The analytics event is recorded only when the alert's close
                                    // button is pressed, not when the alert is shown.
                                    val attrs = HashMap<String, Any>()
                                    viewModel.shipmentServiceType?.let {
                                        // An empty service type is reported as "SAMEDAY". When
                                        // shipmentServiceType is null, the "Service Type" key is
                                        // left out entirely.
                                        attrs["Service Type"] = it.ifEmpty { "SAMEDAY" }
                                    }
                                    // Coordinates come from the first address of the zipcode
                                    // lookup and fall back to 0.0 when there is no lookup payload
                                    // or address.
                                    attrs["Latitude"] = viewModel.currentPayloadZipcodeByAddress?.addresses?.first()?.latitude ?: 0.0
                                    attrs["Longitude"] = viewModel.currentPayloadZipcodeByAddress?.addresses?.first()?.longitude ?: 0.0
                                    attrs["App Version"] = Analytics.getUserAppVersion()

                                    // This branches on the raw intent value, not on
                                    // viewModel.type. Intent type 1 reports destination keys, and
                                    // every other value, including 13 (which the view model turned
                                    // into 1), reports pickup keys.
                                    when (typeExtra) {
                                        1 -> {
                                            var city = ""
                                            if (appError.data != null) {
                                                // The city key is added only when the error data
                                                // carries "kabkot". Otherwise the event has no city
                                                // attribute at all.
                                                if (appError.data?.has("kabkot") == true) {
                                                    city = appError.data?.get("kabkot")?.asString ?: city
                                                    attrs["Destination City"] = city
                                                }
                                            }
                                            attrs["Destination Address"] = viewModel.currentPayloadZipcodeByAddress?.addresses?.first()?.address ?: 0.0
                                        }
                                        else -> {
                                            var city = ""
                                            if (appError.data != null) {
                                                if (appError.data?.has("kabkot") == true) {
                                                    city = appError.data?.get("kabkot")?.asString ?: city
                                                    attrs["Pickup City"] = city
                                                }
                                            }
                                            attrs["Pickup Address"] = viewModel.currentPayloadZipcodeByAddress?.addresses?.first()?.address ?: 0.0
                                        }
                                    }
                                    Analytics.recordEvent(this@LocationActivity, "Out of Coverage Area", attrs)
                                }
                            }
                        )
                    }
                    appError.type == ErrorType.OUTCOVERAGE_ENABLECOUNTER -> {
                        // Language falls back to "id" when there is no user data. Only "en"
                        // selects description, and any other value uses descriptionBahasa.
                        val language = viewModel.userData?.language ?: "id"
                        val title =
                            viewModel.contentText?.find {
                                // Each dialog text is looked up by name in the server-provided
                                // contentText list. The name set is chosen by viewModel.type == 0
                                // versus any other type, and a local string resource is used when
                                // no entry matches.
                                it.name == if (viewModel.type == 0) "paxelcounter_self_drop_off_dialogue_title" else "paxelcounter_selfpickup_dialogue_title"
                            }?.let { text -> if (language == "en") text.description else text.descriptionBahasa }
                                ?: getString(R.string.attention)

                        val descriptionBody =
                            viewModel.contentText?.find {
                                it.name == if (viewModel.type == 0) "paxelcounter_self_drop_off_dialogue_body" else "paxelcounter_selfpickup_dialogue_body"
                            }?.let { text -> if (language == "en") text.description else text.descriptionBahasa }
                                ?: getString(if (viewModel.type == 0) R.string.ooc_paxel_counter_pickup else R.string.ooc_paxel_counter_delivery)

                        val leftTextButton =
                            viewModel.contentText?.find {
                                it.name == if (viewModel.type == 0) "paxelcounter_self_drop_off_dialogue_button_left" else "paxelcounter_selfpickup_dialogue_button_left"
                            }?.let { text -> if (language == "en") text.description else text.descriptionBahasa }
                                ?: getString(R.string.later)

                        val rightTextButton =
                            viewModel.contentText?.find {
                                it.name == if (viewModel.type == 0) "paxelcounter_self_drop_off_dialogue_button_right" else "paxelcounter_selfpickup_dialogue_button_right"
                            }?.let { text -> if (language == "en") text.description else text.descriptionBahasa }
                                ?: getString(R.string.ok)

                        val resImage =
                            if (viewModel.type == 0)
                                R.drawable.img_counter_confirmation_pickup
                            else
                                R.drawable.img_counter_confirmation_delivery

                        // The right-button text is passed before the left-button text, matching
                        // newInstance's parameter order as called here.
                        val counterConfirmationDialog = CounterConfirmationDialog.newInstance(
                            resImage,
                            title,
                            descriptionBody,
                            rightTextButton,
                            leftTextButton
                        )

                        // Only the OK action has a listener attached here. The other button gets
                        // nothing from this code.
                        counterConfirmationDialog.okListener = (object : AlertCallback {
                            override fun onButtonClicked(dialog: Dialog) {
                                dialog.dismiss()

                                // The error data is read as a Location. If a saved address matches
                                // on both displayed address and address text, the first match
                                // supplies label, phone, code and note, and the result is marked
                                // as saved.
                                val address = Gson().fromJson(appError.data, Location::class.java)
                                val validAddress = viewModel.addresses.filter { savAddress -> (savAddress.displayed_address == address.displayAddress && savAddress.address == address.address) }
                                if (validAddress.isNotEmpty()) {
                                    val ads = validAddress[0]
                                    address.name = ads.label
                                    address.phone = ads.phone
                                    address.address_code = ads.address_code
                                    address.isSaved = true
                                    address.note = ads.additional_detail
                                }
                                // The address is updated in the view model before saveLocation is
                                // called, so the save works on the converted address.
                                viewModel.updateAddress(address)
                                viewModel.saveLocation()
                            }
                        })

                        DialogUtils.showDialog(counterConfirmationDialog, false, supportFragmentManager, CounterConfirmationDialog().TAG)
                    }
                    // A resource-based message is shown under a fixed "Error" title. Otherwise the
                    // raw message is shown, or an empty body when it is null.
                    appError.messageId != null -> {
                        showAlertDialog("Error", getString(appError.messageId), "OK")
                    }
                    else -> showAlertDialog(getString(R.string.attention), appError.message ?: "", getString(R.string.close))
                }
            }
        }
    }

    /**
     * Both handlers are created together, and the location handler receives the permission handler
     * it works with.
     */
    private fun initLocationService() {
        mLocationPermissionHandler = LocationPermissionHandler(this)
        mLocationHandler = LocationHandler(this, mLocationPermissionHandler)
    }

    private fun initCurrentLocation() {
        // This check can start SuccessActivity and finish this activity, but the handler setup
        // below still runs in the same call.
        checkGPSEnable()
        initLocationService()
        // When permission is already granted, the position is fetched without raising
        // observablePermissionLocation. On the request path, onRequestPermissionsResult raises it
        // instead.
        if (mLocationPermissionHandler.isGranted()) {
            lifecycleScope.launch {
                mLocationHandler.updateCurrentLocation {
                    if (it != null) viewModel.currentLocationPosition = it
                }
            }
        } else {
            mLocationPermissionHandler.requestPermission()
        }
    }

    private fun checkGPSEnable() {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked, so a device with only network location enabled still
        // sees the disabled-location screen.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            val intent = Intent(this, SuccessActivity::class.java)
            intent.putExtra("title", getString(R.string.location_disable))
            intent.putExtra("body", getString(R.string.location_disable_desc))
            intent.putExtra("button", getString(R.string.location_disable_button))
            intent.putExtra("logo", R.raw.animate_no_address)
            // Reuses SuccessActivity as an informational screen: the text extras and animation
            // describe disabled location, and "location_enable" is set to true.
            intent.putExtra("location_enable", true)
            navigateTo(intent, true)
            finish()
        }
    }
}
