/*
 * Finds lockers near an address. The user types an address or an "@"-prefixed phone number, or
 * uses the map centre or the device location, and the map then shows nearby lockers with a detail
 * panel and a booking or selection step. The screen has two modes, driven by
 * viewModel.searchLocation and applied by transformSearchLocker: search mode shows the suggestion
 * list and the map pin, and result mode shows the chosen point, its circles and the locker
 * markers. Typed text goes through searchLocation and a two-second CountDownTimer debounce, then
 * to a contact lookup or to address autocomplete (internal service or Places SDK). A picked
 * suggestion gets its coordinates in getPlaceDetailIADB before viewModel.setLocation, and view
 * model LiveData feeds lockers, details, contacts and errors back into the views.
 */
package com.ixvadex.locker.search

import android.app.Dialog
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.location.LocationManager
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.setPadding
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.google.maps.android.ui.IconGenerator
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ConfigKeys
import com.ixvadex.ErrorType
import com.ixvadex.EventObserver
import com.ixvadex.ModuleNavigator
import com.ixvadex.base.BaseActivity
import com.ixvadex.builder.EasySpannableString
import com.ixvadex.component.WorkaroundMapFragment
import com.ixvadex.data.model.locker.LockerDetail
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.decorator.DecoratorRecyclerViewVertical
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.dialog.LockerPrivateDialog
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.px
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.toast
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.visible
import com.ixvadex.handler.LocationHandler
import com.ixvadex.handler.LocationPermissionHandler
import com.ixvadex.locker.R
import com.ixvadex.locker.booking.BookingLockerActivity
import com.ixvadex.locker.injectModule
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import com.ixvadex.pages.locationSelector.LocationAdapter
import com.ixvadex.pages.success.SuccessActivity
import com.ixvadex.utils.ImageUtils
import com.ixvadex.utils.NumberUtils
import java.util.TimeZone
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.tajchert.nammu.Nammu
import pl.tajchert.nammu.PermissionCallback

/**
 * Implements OnMapReadyCallback so setupMapView can pass itself to getMapAsync. mMap stays null
 * until onMapReady runs, and every map call goes through mMap?., so drawing done before that point
 * is skipped rather than failing.
 */
class SearchLockerActivity : BaseActivity(), OnMapReadyCallback {

    override val viewModel: SearchLockerViewModel by viewModel()

    /**
     * When true and no location extra was passed, the first device fix from LocationHandler
     * becomes the search point and switches the screen to result mode.
     */
    internal val useCurrentLocation: Boolean by lazy {
        intent.getBooleanExtra("use_current_location", false)
    }

    /**
     * Preset address from the caller. onMapReady applies it only when its latitude is not the
     * string "0". Its presence also stops a later device fix from replacing it.
     */
    internal val currentLocation: Location? by lazy {
        intent.getParcelableExtra("location")
    }

    /**
     * Only copied into the view model in onCreate; nothing else in this class reads it.
     */
    private val asGuest: Boolean by lazy {
        intent.getBooleanExtra("as_guest", false)
    }

    private val serviceType: String? by lazy {
        intent.getStringExtra("service_type")
    }

    /**
     * Defaults to -1 when the extra is absent. It is only read through translateShipmentType to
     * fill the Shipment Type analytics field.
     */
    internal val shipmentType: Int? by lazy {
        intent.getIntExtra("shipment_type", -1)
    }

    private val type: Int? by lazy {
        intent.getIntExtra("type", 0)
    }

    /**
     * When true, back from the result list goes to the main screen through ModuleNavigator and
     * clears the task with finishAffinity, instead of the default back.
     */
    private val backHome: Boolean? by lazy {
        intent.getBooleanExtra("backHome", false)
    }

    /**
     * Defaults to true. Copied once into viewModel.autoDetailLocker, which decides whether a
     * detail result opens the detail panel or goes straight to the private-locker check and
     * booking.
     */
    private val autoDetailLocker: Boolean? by lazy {
        intent.getBooleanExtra("autoDetailLocker", true)
    }

    private lateinit var adapter: SearchLockerAdapter
    private lateinit var operationalTimeAdapter: OperationalTimeAdapter

    /**
     * Two circles (2500 m and 1000 m) are drawn around the chosen point in result mode. Both are
     * kept so transformSearchLocker can remove them before redrawing, or when it returns to search
     * mode.
     */
    private var locationBigCircle: Circle? = null

    private var locationSmallCircle: Circle? = null

    /**
     * The one marker for the locker in the detail panel. It is replaced on every detail refresh,
     * and removed when the list is redrawn or search mode starts.
     */
    private var detailLockerMarker: Marker? = null

    /**
     * Pickup-pin marker on the chosen point. It is added without a tag, so the marker click
     * listener ignores taps on it.
     */
    private var locationMarker: Marker? = null

    /**
     * Both handlers are created in initLocationService, which initCurrentLocation calls first in
     * onCreate. They must exist before onRequestPermissionsResult or the map-select button touches
     * them.
     */
    lateinit var mLocationHandler: LocationHandler
    private lateinit var mLocationPermissionHandler: LocationPermissionHandler
    private var mMap: GoogleMap? = null

    /**
     * Local copy of the view model's history, refreshed by its observer. searchLocation falls back
     * to it whenever a query is too short to search, and shows an empty list if it is empty.
     */
    private val locationHistory = mutableListOf<Location>()

    /**
     * Coroutine that starts the debounce timer. It is cancelled at the top of every searchLocation
     * call, so a job still pending from an older keystroke cannot start a timer.
     */
    private var shimmerJob: Job? = null
    /**
     * Debounce delay in milliseconds. A search runs only after the text has stayed unchanged for
     * 2000 ms, because every change cancels and recreates the timer.
     */
    private val SEARCH_DELAY = 2000L

    /**
     * The single pending debounce timer, shared by contact and address search. Starting either
     * kind of search cancels the other's timer, and so does falling back to history.
     */
    private var timer: CountDownTimer? = null

    private val DEFAULT_MAP_ZOOM = 13f
    private lateinit var mLocationAdapter: LocationAdapter
    /**
     * Markers for the nearby lockers, each tagged with its index into nearLockerList so a marker
     * tap can find its locker.
     */
    private val lockerMarkerList = mutableListOf<Marker>()
    /**
     * Created once in setupAutocompleteLocation. It is reused for every Places request and sent as
     * session_token to the internal autocomplete for the whole life of the activity.
     */
    private lateinit var mAutocompleteSessionToken: AutocompleteSessionToken
    private lateinit var mPlaceClient: PlacesClient
    private val PLACE_FIELD = listOf(Place.Field.LAT_LNG)

    /**
     * Locker list currently drawn on the map. The marker click listener indexes it by marker tag,
     * so it has to be replaced together with lockerMarkerList, as showSearchLocker does.
     */
    private var nearLockerList: List<JsonObject>? = null

    /**
     * Indefinite snackbar from the last contact-search error. It is kept so a new contact search
     * or a successful contact result can dismiss it.
     */
    private var snackbar: Snackbar? = null

    /**
     * Wires views, location, Places and observers, then opens in search mode. The order matters:
     * buildLocationSelector creates mLocationAdapter, which the observers use; initCurrentLocation
     * creates the location handlers it queries at once; and setup creates the locker adapter that
     * showSearchLocker needs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        injectModule()
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search_locker)
        // Nammu has to be initialised with this activity before onRightPressed asks for storage
        // permission through it.
        Nammu.init(this@SearchLockerActivity)

        buildLocationSelector()
        initCurrentLocation()
        setupAutocompleteLocation()

        setBackButton()
        setToolbarTitle(com.ixvadex.R.string.rent_locker)

        val analyticsParams = HashMap<String, Any>()
        analyticsParams["App Version"] = Analytics.getUserAppVersion()
        analyticsParams["Page Title"] = "LewatBox Locker Search Page"
        Analytics.recordEvent(applicationContext, "Page View", analyticsParams)

        // Without use_current_location, the screen starts in search mode with the address field
        // focused. The focus listener is only attached later in setup, so this request does not
        // start a search by itself.
        if (!useCurrentLocation) {
            viewModel.searchLocation = true
            transformSearchLocker()
            findViewById<EditText>(R.id.textAddress).requestFocus()
        }

        viewModel.asGuest = asGuest
        viewModel.shipmentServiceType = serviceType
        viewModel.autoDetailLocker = autoDetailLocker ?: true
        // This service type string only relabels the confirm button as "select". What the button
        // does still depends only on whether shipmentServiceType is null.
        if (viewModel.shipmentServiceType == "LEW@TBOX") {
            findViewById<Button>(R.id.buttonSave).setText(com.ixvadex.R.string.select)
        }



        // These calls load view model data that is read later. Until it arrives, the code falls
        // back: language to "id", minChar to 7, content texts to empty strings, and history to an
        // empty list.
        viewModel.getUserData()
        viewModel.getMinCharSearchAddres()
        viewModel.getInitialData()
        viewModel.getStringContentText()
        viewModel.getLocationHistory()

        viewModel.isLoading.observe(this) {
            if (it) showLoading() else dismissLoading()
        }

        viewModel.onError.observe(this) {
            renderError(it)
        }

        // History replaces the local copy in full and is shown at once, so an empty address field
        // lists recent addresses.
        viewModel.locationHistory.observe(this) {
            locationHistory.clear()
            locationHistory.addAll(it)
            mLocationAdapter.notifyDataSetChanged(it)
        }

        // Contact-search failures arrive as a string resource id. The snackbar stays until it is
        // closed, or until the next contact search or contact result dismisses it.
        viewModel.eventSearchContactError.observe(
            this,
            EventObserver<Int> { msgId ->
                val baseSnackbar = Snackbar.make(
                    findViewById<View>(android.R.id.content),
                    msgId, Snackbar.LENGTH_INDEFINITE
                )
                baseSnackbar.setAction(com.ixvadex.R.string.close) { baseSnackbar.dismiss() }
                baseSnackbar.setBackgroundTint(ContextCompat.getColor(this, com.ixvadex.R.color.colorPrimary))
                baseSnackbar.setActionTextColor(Color.WHITE)
                baseSnackbar.show()
                snackbar = baseSnackbar
            }
        )

        // Contact lookup result. Only a contact with a non-empty address becomes a suggestion; any
        // other contact makes the list report nothing found.
        viewModel.addressByPhone.observe(this) { item ->
            if (item.address?.address?.isNotEmpty() == true) {
                // Name choice: a non-empty fullname wins. Otherwise, a non-empty last_name gives
                // "first_name last_name". If last_name is exactly empty, first_name is used when
                // non-empty. Every remaining case falls back to fullname, and a null result
                // becomes "". Example: fullname empty, first_name "A", last_name "" gives "A";
                // with last_name null it gives "".
                val name = when {
                    !item.fullname.isNullOrEmpty() -> item.fullname
                    !item.last_name.isNullOrEmpty() -> "${item.first_name} ${item.last_name}"
                    item.last_name?.isEmpty() == true -> if (!item.first_name.isNullOrEmpty()) item.first_name else item.fullname
                    else -> item.fullname
                }
                // The empty placeId makes getPlaceDetailIADB take its direct branch and keep these
                // coordinates, which default to "0" when missing. timeZoneOffset is the device raw
                // offset in whole hours: 25,200,000 ms / 3,600,000 = 7, and a half-hour zone is
                // cut down to its whole hours.
                val contactLocation = Location(placeId = "", name = name ?: "", phone = item.phone ?: "",
                    isContact = true,
                    note = (item.address?.additional_detail ?: ""),
                    address = (item.address?.address ?: ""),
                    displayAddress = (item.address?.displayed_address ?: ""),
                    longitude = (item.address?.longitude ?: "0"),
                    latitude = (item.address?.latitude ?: "0"),
                    province = (item.address?.province ?: ""),
                    regency = (item.address?.regency ?: ""),
                    district = (item.address?.district ?: ""),
                    village = (item.address?.village ?: ""),
                    zipCode = (item.address?.zip_code ?: ""),
                    timeZoneOffset = TimeZone.getDefault().rawOffset / (1000 * 60 * 60),
                    administrativeArea = (item.address?.administrative_areas?.joinToString(
                        ","
                    ) { it } ?: ""))
                contactLocation.isContact = true

                // Replaces the whole suggestion list with the single contact entry and marks the
                // search as found.
                mLocationAdapter.notifyDataSetChanged(locationList = listOf(contactLocation))
                mLocationAdapter.setSearchFinish(isFound = true)
                snackbar?.dismiss()
            } else {
                mLocationAdapter.setSearchFinish(isFound = false)
            }
        }

        // Every near-locker result redraws the result list and the locker markers through
        // showSearchLocker.
        viewModel.observableNearLockers.observe(this)
        {
            showSearchLocker(it)
        }

        viewModel.detailLockerResult.observe(this)
        {
            // With auto-detail (set only from the intent in onCreate) the detail opens, and the
            // checkbox posts here again to refresh it. Without it, booking opens after the
            // private-locker check.
            if (viewModel.autoDetailLocker) {
                showDetailLocker(it)
            } else {
                privateLockerCheck(it)
            }
        }

        // getMapAsync hands the map over later through onMapReady. Until then mMap is null and all
        // marker, circle and camera calls do nothing.
        setupMapView()

        setup()

        // onCreate always ends in search mode. Result mode starts only after a location is set by
        // onMapReady, a device fix, a picked suggestion or the map-select button.
        viewModel.searchLocation = true
        transformSearchLocker()

        val params = HashMap<String, Any>()
        params["App Version"] = Analytics.getUserAppVersion()
        params["Page Title"] = "Rent PaxelBox Detail Page"
        Analytics.recordEvent(applicationContext, "Page View", params)
    }

    /**
     * Back first closes the detail panel by redrawing the stored nearLockers list, so the detail
     * view never leaves the screen directly; only back from the list does.
     */
    override fun onBackPressed() {
        when {
            findViewById<ConstraintLayout>(R.id.lockerDetailLayout).visibility == View.VISIBLE -> {
                showSearchLocker(viewModel.nearLockers)
            }
            backHome == true -> {
                ModuleNavigator().back(
                    this@SearchLockerActivity,
                    "com.ixvadex.main.MainActivity"
                )
                finishAffinity()
            }
            else -> {
                super.onBackPressed()
            }
        }

        hideKeyboard()
    }

    /**
     * The right toolbar button carries the share icon only while the detail panel is open
     * (showDetailLocker sets it, showSearchLocker clears it). It shares viewModel.selectedLocker.
     */
    override fun onRightPressed() {
        super.onRightPressed()

        val storageWPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val storageRPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)

        // Permission is asked for only when both storage permissions are denied. If either one is
        // already granted, the share runs at once; if the user refuses, nothing happens.
        if (storageWPermission != PackageManager.PERMISSION_GRANTED && storageRPermission != PackageManager.PERMISSION_GRANTED) {
            Nammu.askForPermission(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), object :
                PermissionCallback {
                override fun permissionGranted() {
                    shareLocker(viewModel.selectedLocker)
                }

                override fun permissionRefused() {
                    // Don't do anything
                }
            })
        } else {
            shareLocker(viewModel.selectedLocker)
        }
    }

    /**
     * Results go to Nammu first. Any exception it throws is printed and swallowed, so the location
     * branch below still runs.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        try {
            Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Only request code 9 with at least one granted permission fetches the location. It then
        // asks for background permission and applies the same device-fix handling as
        // initCurrentLocation.
        if (requestCode == 9) {
            if (grantResults.isNotEmpty()) {
                if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
                    mLocationPermissionHandler.requestBackgroundPermission()
                    lifecycleScope.launch {
                        mLocationHandler.updateCurrentLocation { location ->
                            if (useCurrentLocation && currentLocation == null && location != null) {
                                viewModel.setLocation(location)
                                viewModel.searchLocation = false
                                transformSearchLocker()
                                moveToCurrentLocation()
                                updateUI()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * BOOKING_LOCKER matches the request code used to open BookingLockerActivity. A successful
     * booking closes this screen too; any other result leaves it open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == BOOKING_LOCKER && resultCode == Activity.RESULT_OK) {
            finishActivity()
        }
    }

    /**
     * checkGPSEnable may start another screen and call finish, but this method carries on
     * regardless. initLocationService must run before isGranted because it sets the lateinit
     * handlers. Without permission, the outcome is handled in onRequestPermissionsResult.
     */
    private fun initCurrentLocation() {
        checkGPSEnable()
        initLocationService()

        if (mLocationPermissionHandler.isGranted()) {
            lifecycleScope.launch {
                mLocationHandler.updateCurrentLocation { location ->
                    if (useCurrentLocation && currentLocation == null && location != null) {
                        viewModel.setLocation(location)
                        viewModel.searchLocation = false
                        transformSearchLocker()
                        moveToCurrentLocation()
                        updateUI()
                    }
                }
            }
        } else {
            mLocationPermissionHandler.requestPermission()
        }
    }

    /**
     * Guide user when location is disable
     */
    private fun checkGPSEnable() {
        // Only the GPS provider counts here; network location alone does not pass this check.
        val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (!isGPSEnabled) {
            // SuccessActivity is used as the guidance screen, with title, body, button text,
            // animation and the location_enable flag passed as extras.
            val intent = Intent(this, SuccessActivity::class.java)
            intent.putExtra("title", getString(com.ixvadex.R.string.location_disable))
            intent.putExtra("body", getString(com.ixvadex.R.string.location_disable_desc))
            intent.putExtra("button", getString(com.ixvadex.R.string.location_disable_button))
            intent.putExtra("logo", com.ixvadex.R.raw.animate_no_address)
            intent.putExtra("location_enable", true)
            navigateTo(intent, true)
            finish()
        }
    }

    private fun setupAutocompleteLocation() {
        // Places must be initialised with the key before createClient. The session token made here
        // is shared by every autocomplete request from this screen.
        Places.initialize(applicationContext, ConfigKeys.googleMapKey())
        mAutocompleteSessionToken = AutocompleteSessionToken.newInstance()
        mPlaceClient = Places.createClient(this)
    }
    private fun initLocationService() {
        mLocationPermissionHandler = LocationPermissionHandler(this@SearchLockerActivity)
        mLocationHandler = LocationHandler(this@SearchLockerActivity, mLocationPermissionHandler)
    }
    /**
     * Styles the map and lets the map fragment keep drags away from the enclosing
     * NestedScrollView. It also registers marker taps, then places the camera on either the preset
     * address or the view model's current location.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        if (googleMap != null) {
            mMap = googleMap
            mMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, com.ixvadex.R.raw.map_style))
            mMap?.setPadding(0, 20.px, 0, 20.px)
            mMap?.setBuildingsEnabled(false)

            val workaroundFragment = (supportFragmentManager.findFragmentById(R.id.mapView) as WorkaroundMapFragment)
            // Without this, vertical drags on the map would be taken by the scroll view.
            // requestDisallowInterceptTouchEvent hands the gesture to the map instead.
            workaroundFragment.listener = object : WorkaroundMapFragment.OnTouchListener {
                override fun onTouch() {
                    findViewById<NestedScrollView>(R.id.scrollView)
                        .requestDisallowInterceptTouchEvent(true)
                }
            }

            // Marker tags are indices into nearLockerList, set in showSearchLocker; untagged
            // markers such as the pickup pin and the detail marker skip the lookup. Only lockers
            // with a positive freeLocker load their detail. Returning false keeps the map's
            // default tap behaviour.
            mMap?.setOnMarkerClickListener { marker ->
                marker.tag?.let { it as Int }?.let { id ->
                    nearLockerList?.get(id)?.let { locker ->
                        if ((locker["freeLocker"]?.asInt ?: 0) > 0) {
                            viewModel.getDetailLocker(locker)
                        }
                    }
                }

                return@setOnMarkerClickListener false
            }

            // A preset address whose latitude is the string "0" counts as having no coordinates
            // and leaves the screen in search mode. With no preset address, the camera only moves
            // to the view model's location.
            val location = currentLocation
            if (location == null) {
                moveToCurrentLocation()
            } else {
                if (location.latitude != "0") {
                    viewModel.setLocation(location)
                    findViewById<EditText>(R.id.textAddress).clearFocus()
                    hideKeyboard()
                    viewModel.searchLocation = false
                    transformSearchLocker()
                    moveToCurrentLocation()
                    updateUI()
                }
            }
        }

    }

    internal fun moveToCurrentLocation() {
        val currentLatLng = LatLng(viewModel.currentLocation.latitude.toDouble(), viewModel.currentLocation.longitude.toDouble())
        mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, DEFAULT_MAP_ZOOM))
    }

    /**
     * Uses displayAddress, or address when displayAddress is null or empty. Callers set
     * searchLocation to false first, so this setText does not start a search through the text
     * watcher.
     */
    internal fun updateUI() {
        val address = viewModel.currentLocation

        findViewById<EditText>(R.id.textAddress)?.setText(if (!address.displayAddress.isNullOrEmpty()) address.displayAddress else address.address)
    }

//******************************* Map ********************************/
    private fun setupMapView() {
        val mapFragment = supportFragmentManager.findFragmentById(R.id.mapView) as WorkaroundMapFragment
        mapFragment.getMapAsync(this)
    }

    /**
     * Builds the locker list and all input listeners. It must run before any showSearchLocker call
     * because it creates the lateinit adapters.
     */
    private fun setup() {
        val margin = resources.getDimension(com.ixvadex.R.dimen.dp16)
        val marginInt = margin.toInt()
        val elevation = resources.getDimension(com.ixvadex.R.dimen.dp8)

        // Each item gets 16dp side margins and 8dp above and below, with 16dp before the first
        // item and after the last.
        val decorator = DecoratorRecyclerViewVertical(
            left = marginInt, right = marginInt,
            top = elevation.toInt(), bottom = elevation.toInt(),
            topFirst = marginInt, bottomLast = marginInt
        )

        adapter = SearchLockerAdapter.getInstance(listOf())
        operationalTimeAdapter = OperationalTimeAdapter.getInstance(listOf())
        findViewById<RecyclerView>(R.id.resultRv).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(R.id.resultRv).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.resultRv).setAdapter(adapter)
        findViewById<RecyclerView>(R.id.resultRv).addItemDecoration(decorator)

        // Focusing the address field always enters search mode. It picks the search or close icon
        // by whether the field is empty, then searches with the current text at once, so
        // refocusing brings back suggestions or history.
        findViewById<EditText>(R.id.textAddress)?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewModel.searchLocation = true
                transformSearchLocker()
                if (findViewById<EditText>(R.id.textAddress)?.text.toString().isEmpty()) {
                    findViewById<ImageView>(R.id.clearBtn)?.setImageResource(com.ixvadex.R.drawable.ic_search)
                    findViewById<ImageView>(R.id.clearBtn)?.setPadding(10.px)
                } else {
                    findViewById<ImageView>(R.id.clearBtn)?.setImageResource(com.ixvadex.R.drawable.ic_close)
                    findViewById<ImageView>(R.id.clearBtn)?.setPadding(16.px)
                }
                searchLocation(findViewById<EditText>(R.id.textAddress)?.text.toString())
            }
        }

        findViewById<EditText>(R.id.textAddress).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Outside search mode, text changes come from updateUI, so no search runs and only
                // the icon is reset.
                if (!viewModel.searchLocation) {
                    findViewById<ImageView>(R.id.clearBtn)?.setImageResource(com.ixvadex.R.drawable.ic_search)
                    findViewById<ImageView>(R.id.clearBtn)?.setPadding(10.px)
                } else {
                    searchLocation(s.toString())
                    // An empty query still goes through searchLocation, which shows history; the
                    // icon then switches back to search.
                    if (s.toString().isEmpty()) {

                        // Check padding if clear icon is show more then padding start will be above than 10.dp (dirty hack)
                        if (findViewById<ImageView>(R.id.clearBtn)?.paddingStart == 16.px) {
                            findViewById<ImageView>(R.id.clearBtn)?.setImageResource(com.ixvadex.R.drawable.ic_search)
                            findViewById<ImageView>(R.id.clearBtn)?.setPadding(10.px)
                        }
                    } else {

                        // Check padding if clear icon is show more then padding start will be above than 10.dp (dirty hack)
                        if (findViewById<ImageView>(R.id.clearBtn)?.paddingStart == 10.px) {
                            findViewById<ImageView>(R.id.clearBtn)?.setImageResource(com.ixvadex.R.drawable.ic_close)
                            findViewById<ImageView>(R.id.clearBtn)?.setPadding(16.px)
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // In search mode, the button clears the text, which makes the text watcher run
        // searchLocation("") and show history. Otherwise it focuses the field, which switches to
        // search mode through the focus listener.
        findViewById<ImageView>(R.id.clearBtn)?.setOnClickListener {
            if (viewModel.searchLocation) {

                // Check padding if clear icon is show more then padding start will be above than 10.dp (dirty hack)
                findViewById<EditText>(R.id.textAddress)?.setText("")

                if (findViewById<ImageView>(R.id.clearBtn)?.paddingStart == 16.px) {
                    findViewById<ImageView>(R.id.clearBtn)?.setImageResource(com.ixvadex.R.drawable.ic_search)
                    findViewById<ImageView>(R.id.clearBtn)?.setPadding(10.px)
                }
            } else {

                findViewById<EditText>(R.id.textAddress)?.requestFocus()

                if (findViewById<EditText>(R.id.textAddress)?.text.toString().isEmpty()) {
                    findViewById<ImageView>(R.id.clearBtn)?.setImageResource(com.ixvadex.R.drawable.ic_search)
                    findViewById<ImageView>(R.id.clearBtn)?.setPadding(10.px)
                } else {
                    findViewById<ImageView>(R.id.clearBtn)?.setImageResource(com.ixvadex.R.drawable.ic_close)
                    findViewById<ImageView>(R.id.clearBtn)?.setPadding(16.px)
                }
            }
        }

        // Lockers with zero or missing freeLocker cannot be selected from the list. Analytics for
        // the tap are recorded only when a service type was passed in.
        adapter.listener = object : SearchLockerAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: JsonObject) {
                if ((data["freeLocker"]?.asInt ?: 0) > 0) {
                    viewModel.getDetailLocker(data)

                    if (viewModel.shipmentServiceType != null) {
                        val analyticsParams = HashMap<String, Any>()
                        analyticsParams["Address"] = viewModel.currentLocation
                        data["address"]?.asString?.let { analyticsParams["PaxelBox Location"] = it }
                        data["id"]?.asString?.let { analyticsParams["PaxelBox Code"] = it }
                        data["distance"]?.let { analyticsParams["PaxelBox Distance"] = it.asInt }
                        data["freeLocker"]?.let { analyticsParams["PaxelBox Slots"] = it.asInt }
                        Analytics.recordEvent(applicationContext, "Select PaxelBox DropOff Result", analyticsParams)
                    }
                }
            }
        }

        // The checkbox only tells the view model to flip its state. The view changes when
        // detailLockerResult posts the updated detail again.
        findViewById<CheckBox>(R.id.checkbox).setOnClickListener {
            viewModel.changeCheckedLocker()
        }

        // Confirm action. Analytics are recorded first, and the Service Type, Shipment Type and
        // Pickup Address fields are added only when a service type exists.
        findViewById<Button>(R.id.buttonSave).setOnClickListener {

            val analyticsParams = HashMap<String, Any>()
            analyticsParams["Address"] = viewModel.currentLocation
            viewModel.selectedLocker?.address?.let { analyticsParams["PaxelBox Location"] = it }
            viewModel.selectedLocker?.id?.let { analyticsParams["PaxelBox Code"] = it }
            viewModel.selectedLocker?.distance?.let { analyticsParams["PaxelBox Distance"] = it }
            viewModel.selectedLocker?.freeLocker?.let { analyticsParams["PaxelBox Slots"] = it }
            viewModel.shipmentServiceType?.let { val type = shipmentType?.translateShipmentType()
                analyticsParams["Service Type"] = it
                type?.let { analyticsParams["Shipment Type"] = it }
                viewModel.selectedLocker?.address?.let { analyticsParams["Pickup Address"] = it }
            }
            Analytics.recordEvent(applicationContext, "PaxelBox Location", analyticsParams)

            // With no service type, booking opens and waits for its result. With one, the selected
            // locker goes back to the caller as a RESULT_OK extra and the screen closes.
            // toBookingActivity repeats these steps for the non-auto-detail path.
            if (viewModel.shipmentServiceType == null) {
                val intent = Intent(this, BookingLockerActivity::class.java)
                intent.putExtra("locker", viewModel.selectedLocker)
                navigateForResultTo(BOOKING_LOCKER, intent)
            } else {
                val intent = Intent()
                intent.putExtra("locker", viewModel.selectedLocker)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Switches the layout between search mode and result mode using viewModel.searchLocation,
     * which callers set first. Search mode removes every map marker and circle. Result mode clears
     * the locker list, then draws the pickup marker and both circles when the current location has
     * coordinates.
     */
    fun transformSearchLocker() {
        if (viewModel.searchLocation) {
            findViewById<View>(R.id.disableMap).gone()
            findViewById<ConstraintLayout>(R.id.layoutAddress).background = ContextCompat.getDrawable(this, com.ixvadex.R.drawable.button_bluelight_top_rounded)
            findViewById<RecyclerView>(R.id.listLocation).visible()
            findViewById<ImageView>(R.id.imgPin).visible()
            findViewById<CardView>(R.id.selectMapBtn).visible()
            findViewById<ConstraintLayout>(R.id.resultLayout).gone()
            findViewById<ConstraintLayout>(R.id.lockerDetailLayout).gone()
            locationMarker?.remove()
            locationBigCircle?.remove()
            locationSmallCircle?.remove()
            detailLockerMarker?.remove()
            for (marker in lockerMarkerList) {
                marker.remove()
            }
            lockerMarkerList.clear()
        } else {
            findViewById<View>(R.id.disableMap).gone()
            findViewById<ConstraintLayout>(R.id.layoutAddress).background = ContextCompat.getDrawable(this, com.ixvadex.R.drawable.round_bluelight)
            findViewById<RecyclerView>(R.id.listLocation).gone()
            findViewById<ImageView>(R.id.imgPin).gone()
            findViewById<CardView>(R.id.selectMapBtn).gone()
            findViewById<ImageView>(R.id.clearBtn)?.setImageResource(com.ixvadex.R.drawable.ic_search)
            findViewById<ImageView>(R.id.clearBtn)?.setPadding(10.px)
            // Empties the result list and nearLockerList, so old lockers disappear until the next
            // observableNearLockers update.
            showSearchLocker(listOf())
            // When either coordinate is empty, the camera move and drawing are skipped, and result
            // mode shows no map point.
            if (viewModel.currentLocation.latitude.isNotEmpty() && viewModel.currentLocation.longitude.isNotEmpty()) {
                val currentLatLng = LatLng(viewModel.currentLocation.latitude.toDouble(), viewModel.currentLocation.longitude.toDouble())
                mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, DEFAULT_MAP_ZOOM))
                locationMarker?.remove()
                locationMarker = addMarkerOnMap(currentLatLng, com.ixvadex.R.drawable.pickup, id = 0)
                locationBigCircle?.remove()
                // Radii are in meters, as CircleOptions expects: 2500 for the big circle and 1000
                // for the small one.
                locationBigCircle = addCircleOnMap(currentLatLng, 2500.0, true)
                locationSmallCircle?.remove()
                locationSmallCircle = addCircleOnMap(currentLatLng, 1000.0, false)
            }
        }
    }

    /**
     * Sets up the suggestion list and the map-select button. Every selection path ends the same
     * way: set the view model location, hide the keyboard, leave search mode, move the camera, and
     * write the address into the field.
     */
    private fun buildLocationSelector() {
        mLocationAdapter = LocationAdapter()
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.listLocation).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(R.id.listLocation).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.listLocation).setAdapter(mLocationAdapter)
        // Favourite, home and saved-address callbacks below are left empty, and the favourite
        // control is turned off.
        mLocationAdapter.showFavorite = false
        mLocationAdapter.setOnItemClickListener(object : LocationAdapter.OnItemClickListener {
            // Suggestions from Places carry only mainText and secondaryText, so those become
            // displayAddress and address; entries without them fall back to their value. The
            // selection is applied only once getPlaceDetailIADB returns a location.
            override fun onItemClick(location: Location) {
                getPlaceDetailIADB(location.placeId, location.sessionId, location.secondaryText.ifEmpty { location.value },
                    location.mainText.ifEmpty { location.value }, location.latitude, location.longitude, location) { selected ->
                    viewModel.setLocation(selected)
                    hideKeyboard()
                    findViewById<EditText>(R.id.textAddress).clearFocus()
                    viewModel.searchLocation = false
                    transformSearchLocker()
                    moveToCurrentLocation()
                    updateUI()
                }
            }

            override fun onAddToFavoriteClick(locationSelector: Location) {

            }

            override fun onHomeItemClick(locationSelector: Location?) {

            }

            override fun onSavedAddressClick() {

            }
        })

        // Uses the map centre (the camera target) and looks up its address through
        // getLocationTagging. A null result leaves search mode as it was, apart from dropping
        // focus. Analytics are recorded only when a service type was passed.
        findViewById<CardView>(R.id.selectMapBtn).setOnClickListener {
            mMap?.cameraPosition?.target?.let {
                val location = mLocationHandler.getLocationTagging(it.latitude, it.longitude)
                if (location != null) {
                    val locationSelector = Location(address = location.address,
                        displayAddress = location.displayAddress, latitude = location.latitude,
                        longitude = location.longitude)
                    if (viewModel.shipmentServiceType != null) {
                        val analyticsParams = HashMap<String, Any>()
                        val type = shipmentType?.translateShipmentType()
                        analyticsParams["Service Type"] = viewModel.shipmentServiceType ?: ""
                        type?.let { analyticsParams["Shipment Type"] = it }
                        Analytics.recordEvent(applicationContext, "Use My Current Location", analyticsParams)
                    }
                    viewModel.setLocation(locationSelector)
                    hideKeyboard()
                    findViewById<EditText>(R.id.textAddress).clearFocus()
                    viewModel.searchLocation = false
                    transformSearchLocker()
                    moveToCurrentLocation()
                    updateUI()
                }
            }
            findViewById<EditText>(R.id.textAddress).clearFocus()
        }

    }

    /**
     * Routes each query. "@" plus phone text starts a debounced contact search, a long enough
     * address starts a debounced autocomplete, and anything else shows history at once. Every call
     * first cancels the previous coroutine and every branch cancels the previous timer, so only
     * the last query within SEARCH_DELAY runs.
     */
    private fun searchLocation(query: String) {

        shimmerJob?.cancel()

        when {
            // A query starting with "@" searches contacts
            query.firstOrNull() == '@' -> {
                // Trimmed length must be over 5, so "@" needs at least five more characters:
                // "@08123" (6) searches for "08123", while "@0812" (5) shows history. drop(1)
                // removes only the "@"; the rest is not trimmed.
                if (query.trim().length > 5) {
                    shimmerJob = lifecycleScope.launch {
                        mLocationAdapter.setSearchBegin(byPhone = true)
                        timer?.cancel()
                        timer = object : CountDownTimer(SEARCH_DELAY, 1000) {
                            override fun onTick(millisUntilFinished: Long) {}

                            override fun onFinish() {
                                viewModel.getAddressByPhone(query.drop(1))
                            }
                        }
                        snackbar?.dismiss()   //dismiss if existed
                        timer?.start()
                    }
                } else {
                    // A contact query that is too short shows history, or an empty list, and
                    // reports found, so no "not found" state appears while typing.
                    timer?.cancel()
                    if (locationHistory.isNotEmpty()) {
                        mLocationAdapter.notifyDataSetChanged(locationHistory)
                    } else {
                        mLocationAdapter.clearData()
                    }
                    mLocationAdapter.setSearchFinish(isFound = true)
                }
            }
            // Address search needs at least minChar trimmed characters, or 7 when that is
            // null. For example, "Jl. Ab" (6) shows history, and "Jl. Abc" (7) starts
            // autocomplete.
            query.trim().length >= (viewModel.minChar ?: 7) -> {
                // setSearchBegin switches the list into its searching state at once, while the
                // request itself waits for the timer.
                shimmerJob = lifecycleScope.launch {
                    mLocationAdapter.setSearchBegin()
                    timer?.cancel()
                    timer = object : CountDownTimer(SEARCH_DELAY, 1000) {
                        override fun onTick(millisUntilFinished: Long) {}

                        override fun onFinish() {
                            getLocationByAutocomplete(query)
                        }
                    }
                    timer?.start()
                }
            }
            else -> {
                timer?.cancel()
                if (locationHistory.isNotEmpty()) {
                    mLocationAdapter.notifyDataSetChanged(locationHistory)
                } else {
                    mLocationAdapter.clearData()
                }
                mLocationAdapter.setSearchFinish(isFound = true)
            }
        }
    }

    /**
     * Runs when the debounce timer fires. It uses the internal autocomplete when
     * enabledInternalAutocompleteAddress is on, and the Places SDK otherwise; both fill
     * mLocationAdapter and report found or not found.
     */
    internal fun getLocationByAutocomplete(search: String?) {
        // Adjust-resize makes the window shrink its layout while the keyboard is shown.
        this.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        val isEnabledInternalAutocomplete = viewModel.enabledInternalAutocompleteAddress
        if (isEnabledInternalAutocomplete) {
            // use_db_only is always sent as "0", and a null query is sent as an empty string.
            val params = mapOf("searchstr" to search.orEmpty(), "session_token" to mAutocompleteSessionToken.toString(), "use_db_only" to "0")
            viewModel.getAutocomplete(params) { locations ->
                if (locations.isNotEmpty()) {
                    mLocationAdapter.notifyDataSetChanged(locations)
                    mLocationAdapter.setSearchFinish(isFound = true)
                } else {
                    mLocationAdapter.setSearchFinish(isFound = false)
                }
            }
        } else {
            val currentAddress = viewModel.currentLocation
            // The bias applies only when both coordinates are non-empty and not "0". Otherwise
            // setLocationBias gets null and results are filtered only by the country code.
            val radiusLocation = if (currentAddress.latitude.isNotEmpty() && currentAddress.latitude != "0" &&
                currentAddress.longitude.isNotEmpty() && currentAddress.longitude != "0"
            ) {
                getRadiusLocation(
                    currentAddress,
                    50000.0
                )
            } else {
                null
            }

            // The request asks for predictions only; coordinates come later from the place details
            // lookup.
            val request =
                FindAutocompletePredictionsRequest.builder()
                    .setCountry("ID")
                    .setSessionToken(mAutocompleteSessionToken)
                    .setQuery(search)
                    // Restrict search near preferred Location
                    .setLocationBias(radiusLocation)
                    .build()

            mPlaceClient.findAutocompletePredictions(request)
                .addOnSuccessListener { response: FindAutocompletePredictionsResponse ->
                    val locations = response.autocompletePredictions
                    if (locations.isNotEmpty()) {
                        // Only placeId, primary text and full text are kept. getPlaceDetailIADB
                        // later fetches the coordinates by placeId.
                        mLocationAdapter.notifyDataSetChanged(locations.map {
                            Location(
                                mainText = it.getPrimaryText(null)
                                    .toString(),
                                secondaryText = it.getFullText(null)
                                    .toString(),
                                placeId = it.placeId
                                )
                        })
                        mLocationAdapter.setSearchFinish(isFound = true)
                    } else {
                        mLocationAdapter.setSearchFinish(isFound = false)
                    }

                }.addOnFailureListener { exception: Exception? ->
                    mLocationAdapter.setSearchFinish(isFound = false)
                    // A failure always reports not found; the status code is printed only for
                    // ApiException.
                    if (exception is ApiException) {
                        println("Place not found: " + exception.statusCode)
                    }
                }
        }
    }

    /**
     * Builds a box centred on the location, not a circle. The latitude half-span is radiusInKM /
     * 110.574 degrees, and the longitude half-span divides by 111.32 × cos(lat), so it widens away
     * from the equator. Example: 50000 m at lat 0, lon 100 gives degLat ≈ 0.4522 and degLong ≈
     * 0.4492, so the box runs from (-0.4522, 99.5508) to (0.4522, 100.4492).
     */
    private fun getRadiusLocation(location: Location, radius: Double): RectangularBounds {
        val lon = location.longitude.toDouble()
        val lat = location.latitude.toDouble()
        val radiusInKM = radius / 1000.0
        val latRadian: Double = 111.32 * Math.cos(Math.toRadians(lat))
        val degLat: Double = radiusInKM / 110.574
        val degLong: Double = radiusInKM / latRadian
        return RectangularBounds.newInstance(
            LatLng(lat - degLat, lon - degLong),
            LatLng(lat + degLat, lon + degLong)
        )
    }

    /**
     * Internet and server errors open full-screen error pages, each with its own request code. An
     * empty map-data error shows a localized generic message. Any other error shows its string
     * resource when messageId is set, or its raw message otherwise.
     */
    private fun renderError(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            }
            ErrorType.SERVER_ERROR -> {
                navigateForResultTo(2211, ServerErrorActivity::class.java)
            }
            ErrorType.IADB_MAP_DATA_EMPTY -> {
                val lang = viewModel.user?.language ?: "id"
                // The English description is used only when the language is "en"; any other or
                // missing language uses the Bahasa text. It becomes empty when contentText has no
                // generic_error entry.
                val genericError = viewModel.contentText?.find { it.name == "generic_error" }
                showAlertDialog(
                    getString(com.ixvadex.R.string.attention),
                    (if (lang == "en") genericError?.description else genericError?.descriptionBahasa) ?: "",
                    getString(com.ixvadex.R.string.close),
                    object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {}
                    })
            }
            else -> {
                if (error.messageId != null) {
                    showAlertDialog("Error", getString(error.messageId ?: 0), "OK")
                } else {
                    showAlertDialog(getString(com.ixvadex.R.string.attention),
                        error.message ?: "", getString(com.ixvadex.R.string.close))
                }
            }
        }
    }

    /**
     * Shows the result list for the given lockers and redraws their markers. It is also called
     * with an empty list to reset, and by back from the detail panel. Each JsonObject must carry
     * latitude, longitude and name, which are read with asDouble and asString without null checks.
     */
    private fun showSearchLocker(list: List<JsonObject>) {
        findViewById<View>(R.id.disableMap).gone()
        nearLockerList = list
        // Scrolls to the top so a new result list is seen from its first item.
        findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, 0)

        setRightBtn(drawableId = null)
        findViewById<ConstraintLayout>(R.id.layoutAddress).visible()
        findViewById<ConstraintLayout>(R.id.resultLayout).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.lockerDetailLayout).visibility = View.GONE
        findViewById<TextView>(R.id.searchTitle).setText(com.ixvadex.R.string.search_locker)
        // The count shown is the list size, so the empty reset reads as zero lockers found.
        findViewById<TextView>(R.id.resultCount).text = getString(com.ixvadex.R.string.lockers_found, list.size)

        // Set data
        val privateLocker = viewModel.contentText?.find { it.name == "private_locker" }
        val lang = viewModel.user?.language ?: "id"
        // The adapter gets the private-locker notice in English when the language is "en", and in
        // Bahasa otherwise. It gets an empty string while content texts are not loaded.
        adapter.notifyDataSetChanged(list, if (lang == "en") privateLocker?.description ?: "" else privateLocker?.descriptionBahasa ?: "")
        detailLockerMarker?.remove()
        for (marker in lockerMarkerList) {
            marker.remove()
        }
        lockerMarkerList.clear()

        // One IconGenerator and one inflated label view are made per locker, so every marker has
        // its own bitmap.
        for (i in list.indices) {
            val lockerLatLng = LatLng(list[i]["latitude"].asDouble, list[i]["longitude"].asDouble)

            val iconFactory: IconGenerator = IconGenerator(this@SearchLockerActivity)
            val customView: View = layoutInflater.inflate(com.ixvadex.R.layout.marker_locker_list, null, false)
            // The marker label is the first space-separated word of the locker name, e.g. "North
            // Tower B" shows "North".
            customView.findViewById<TextView>(com.ixvadex.R.id.amu_text).text = list[i]["name"].asString.split(" ")[0]
            iconFactory.setContentView(customView)
            iconFactory.setBackground(ContextCompat.getDrawable(this@SearchLockerActivity, com.ixvadex.R.drawable.ic_empty_pin_locker))

            // id = i + 1 only picks the bottom anchor in addMarkerOnMap. markerTag = i is what the
            // click listener uses to index nearLockerList.
            addMarkerOnMap(lockerLatLng, iconBitmap = iconFactory.makeIcon(), id = i + 1, markerTag = i)?.let { lockerMarkerList.add(it) }
        }
    }

    /**
     * Any locker group other than "PUBLIC" needs a confirmation dialog, and booking goes ahead
     * only when the dialog posts true and its private checkbox is ticked. Public lockers go
     * straight to booking.
     */
    private fun privateLockerCheck(data: LockerDetail) {
        if (data.lockerGroup != "PUBLIC") {
            val privateDialog = LockerPrivateDialog()
            privateDialog.show(supportFragmentManager, "privateLockerDialog")
            // The observer is tied to this activity's lifecycle and registered on each new dialog
            // instance.
            privateDialog.confirmLocker.observe(this) {
                if (it && privateDialog.privateChecked) {
                    toBookingActivity()
                }
            }
        } else {
            toBookingActivity()
        }
    }

    /**
     * Same analytics and navigation as the confirm button, used when auto-detail is off. Without a
     * service type it opens booking for a result; with one it returns the selected locker and
     * finishes.
     */
    private fun toBookingActivity() {
        val analyticsParams = HashMap<String, Any>()
        analyticsParams["Address"] = viewModel.currentLocation
        viewModel.selectedLocker?.address?.let { analyticsParams["PaxelBox Location"] = it }
        viewModel.selectedLocker?.id?.let { analyticsParams["PaxelBox Code"] = it }
        viewModel.selectedLocker?.distance?.let { analyticsParams["PaxelBox Distance"] = it }
        viewModel.selectedLocker?.freeLocker?.let { analyticsParams["PaxelBox Slots"] = it }
        viewModel.shipmentServiceType?.let { val type = shipmentType?.translateShipmentType()
            analyticsParams["Service Type"] = it
            type?.let { analyticsParams["Shipment Type"] = it }
            viewModel.selectedLocker?.address?.let { analyticsParams["Pickup Address"] = it }
        }
        Analytics.recordEvent(applicationContext, "PaxelBox Location", analyticsParams)

        if (viewModel.shipmentServiceType == null) {
            val intent = Intent(this, BookingLockerActivity::class.java)
            intent.putExtra("locker", viewModel.selectedLocker)
            navigateForResultTo(BOOKING_LOCKER, intent)
        } else {
            val intent = Intent()
            intent.putExtra("locker", viewModel.selectedLocker)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Fills the detail panel. It runs again when the checkbox refresh arrives, so the scroll reset
     * happens only when the panel was hidden, which keeps the user's position on a refresh.
     */
    private fun showDetailLocker(data: LockerDetail) {
        if (findViewById<ConstraintLayout>(R.id.lockerDetailLayout).visibility == View.GONE) {
            findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, 0)
        }
        findViewById<View>(R.id.disableMap).visible()
        setRightBtn(drawableId = com.ixvadex.R.drawable.ic_share)
        findViewById<ConstraintLayout>(R.id.layoutAddress).gone()
        findViewById<ConstraintLayout>(R.id.resultLayout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.lockerDetailLayout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.lockerDetailLayout).visibility = View.VISIBLE

        // List markers are taken off the map but stay in lockerMarkerList; showSearchLocker or
        // transformSearchLocker clears the list later.
        for (marker in lockerMarkerList) {
            marker.remove()
        }

        // The detail locker gets its own resource-icon marker, and the camera centres on it at
        // DEFAULT_MAP_ZOOM.
        val lockerLatLng = LatLng(data.latitude, data.longitude)
        detailLockerMarker?.remove()
        detailLockerMarker = addMarkerOnMap(lockerLatLng, com.ixvadex.R.drawable.ic_pin_locker, id = 1)
        mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(lockerLatLng, DEFAULT_MAP_ZOOM))

        findViewById<TextView>(R.id.searchTitle).setText(com.ixvadex.R.string.rent_locker)
        findViewById<TextView>(R.id.lockerTitle).text = data.name
        if (!data.address.isNullOrEmpty()) {
            findViewById<TextView>(R.id.description).visible()
            findViewById<View>(R.id.descriptionDivider).visible()
            findViewById<TextView>(R.id.description).text = data.address
        } else {
            findViewById<TextView>(R.id.description).gone()
            findViewById<View>(R.id.descriptionDivider).gone()
        }
        val freeLocker = data.freeLocker
        val slotBuilder = EasySpannableString.Builder(this)
            .appendStringDefault(com.ixvadex.R.string.available_slot, com.ixvadex.R.color.coolGrey)
        val lockerText = getString(com.ixvadex.R.string.locker)
        // A positive free slot count is shown in the primary colour; zero or negative counts are
        // shown in light red.
        if (freeLocker > 0) {
            slotBuilder.appendStringBold(" $freeLocker $lockerText", com.ixvadex.R.color.colorPrimary)
        } else {
            slotBuilder.appendStringBold(" $freeLocker $lockerText", com.ixvadex.R.color.lightRed)
        }
        findViewById<TextView>(R.id.lockerSlot).text = slotBuilder.build().stringBuilder

        val distanceMessage = EasySpannableString.Builder(this)
            .appendStringDefault(com.ixvadex.R.string.distance, com.ixvadex.R.color.coolGrey)
            .appendStringBold(NumberUtils.toKM(data.distance).toString(), com.ixvadex.R.color.colorPrimary)
            .build()
            .stringBuilder
        findViewById<TextView>(R.id.lockerDistance).text = distanceMessage

        // For non-public lockers, the confirm button follows confirmationCheck, so it is enabled
        // only after the checkbox round trip through the view model. Public lockers can always be
        // confirmed.
        if (data.lockerGroup != "PUBLIC") {
            findViewById<ConstraintLayout>(R.id.privateLockerLayout).visibility = View.VISIBLE
            findViewById<View>(R.id.privateDivider).visibility = View.VISIBLE
            findViewById<Button>(R.id.buttonSave).isEnabled = data.confirmationCheck
        } else {
            findViewById<ConstraintLayout>(R.id.privateLockerLayout).visibility = View.GONE
            findViewById<View>(R.id.privateDivider).visibility = View.GONE
            findViewById<Button>(R.id.buttonSave).isEnabled = true
        }

        // The checkbox mirrors the view model's state rather than its own click, so every refresh
        // overwrites it.
        findViewById<CheckBox>(R.id.checkbox).isChecked = data.confirmationCheck
        findViewById<TextView>(R.id.operationalTimeRange).text = data.operationalHours
    }

    /**
     * Renders the locker into the share layout as an image and opens the system share sheet. A
     * null locker leaves the name, address and hours blank and shows distance 0.
     */
    private fun shareLocker(data: LockerDetail?) {
        val shareView = layoutInflater.inflate(com.ixvadex.R.layout.share_locker, null)
        val senderTitle = shareView.findViewById<TextView>(com.ixvadex.R.id.senderTitle)
        val senderText = shareView.findViewById<TextView>(com.ixvadex.R.id.senderText)
        val recipientTitle = shareView.findViewById<TextView>(com.ixvadex.R.id.recipientTitle)
        val recipientText = shareView.findViewById<TextView>(com.ixvadex.R.id.recipientText)
        val codeTitle = shareView.findViewById<TextView>(com.ixvadex.R.id.codeTitle)
        val codeText = shareView.findViewById<TextView>(com.ixvadex.R.id.codeText)
        val lockerText = shareView.findViewById<TextView>(com.ixvadex.R.id.lockerText)
        val addressText = shareView.findViewById<TextView>(com.ixvadex.R.id.addressText)

        val statusTitle = shareView.findViewById<TextView>(com.ixvadex.R.id.statusTitle)
        val statusText = shareView.findViewById<TextView>(com.ixvadex.R.id.statusText)
        val distanceTitle = shareView.findViewById<TextView>(com.ixvadex.R.id.distanceTitle)
        val distanceText = shareView.findViewById<TextView>(com.ixvadex.R.id.distanceText)

        val operationalTitle = shareView.findViewById<TextView>(com.ixvadex.R.id.operationalTitle)

        val operationalLayout = shareView.findViewById<RelativeLayout>(com.ixvadex.R.id.operationalLayout)

        val operationalText = shareView.findViewById<TextView>(com.ixvadex.R.id.operationalText)
        val timeText = shareView.findViewById<TextView>(com.ixvadex.R.id.timeText)

        // The share layout's sender, recipient, code and status rows are hidden; only the locker,
        // address, distance and operating-hours rows stay.
        senderTitle?.gone()
        senderText?.gone()
        recipientTitle?.gone()
        recipientText?.gone()
        codeTitle?.gone()
        codeText?.gone()
        lockerText?.text = data?.name
        addressText?.text = data?.address
        statusTitle?.gone()
        statusText?.gone()
        distanceTitle?.visible()
        distanceText?.text = NumberUtils.toKM(data?.distance ?: 0)
        operationalTitle?.visible()
        operationalLayout?.visible()
        operationalText?.text = getString(com.ixvadex.R.string.monday_sunday)
        timeText?.text = data?.operationalHours

        // The layout is drawn off-screen into a bitmap and saved; if either step returns null, a
        // toast is shown instead of sharing.
        val bitmap = ImageUtils.createBitmapFromLayoutInflater(shareView)
        val bmpUri = if (bitmap == null) null else ImageUtils.saveBitmapToStorage(this, bitmap)
        if (bmpUri != null) {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri)
            // The read grant lets the receiving app open the saved image URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.type = "image/jpg"
            startActivity(Intent.createChooser(shareIntent, getString(com.ixvadex.R.string.share_your_paxelbox)))
        } else {
            toast(getString(com.ixvadex.R.string.cannot_share_image))
        }
    }

    /**
     * A resource icon wins over a bitmap when both are given. The anchor is bottom-centre when
     * there is no resource icon or when an id is passed, and centred otherwise; every call in this
     * class passes id, so these markers sit on their point by the bottom. Returns null before the
     * map is ready.
     */
    private fun addMarkerOnMap(
        latLong: LatLng,
        iconId: Int? = null,
        iconBitmap: Bitmap? = null,
        id: Int? = null,
        markerTag: Any? = null
    ): Marker? {
        val icon = if (iconId != null) BitmapDescriptorFactory.fromResource(iconId) else BitmapDescriptorFactory.fromBitmap(iconBitmap)
        val marker = mMap?.addMarker(
            MarkerOptions()
                .position(latLong)
                .icon(icon)
                .anchor(0.5f, if (iconId == null || id != null) 1f else 0.5f)
        )
        // The tag is set only when one is given, which is how untagged markers are kept out of the
        // click lookup.
        if (markerTag != null && marker != null) marker.tag = markerTag
        return marker
    }

    /**
     * Draws a filled circle with no outline. The big and small circles differ only in fill colour.
     * Returns null while mMap is null, and the circle fields then hold null.
     */
    private fun addCircleOnMap(latLong: LatLng, radius: Double, isBig: Boolean): Circle? {
        return mMap?.addCircle(
            CircleOptions()
                .center(latLong)
                .radius(radius)
                .strokeWidth(0f)
                .fillColor(if (isBig) ContextCompat.getColor(this, com.ixvadex.R.color.colorRadiusBig) else ContextCompat.getColor(this, com.ixvadex.R.color.colorRadius))
        )
    }

    /**
     * Turns a picked suggestion into a full Location and passes it to result. With a non-blank
     * placeId, it fetches place details and uses the first entry, keeping the caller's address and
     * displayAddress. If no entry comes back, loading is dismissed and result is never called, so
     * the screen stays in search mode. A blank placeId, as for history or contact entries, skips
     * the request and copies the given fields.
     */
    private fun getPlaceDetailIADB(placeId: String, sessionToken: String, address: String, displayAddress: String,
                                   latitude: String, longitude: String, location: Location, result: (location: Location) -> Unit) {
        if (placeId.trim().isNotEmpty()) {
            showLoading()
            val params = hashMapOf("place_id" to placeId.trim())
            // session_token is sent only when it is non-blank; both values are trimmed first.
            if (sessionToken.trim().isNotEmpty()) params.put("session_token", sessionToken.trim())
            viewModel.getPlaceDetailIADB(params) { locations ->
                val branch = locations.firstOrNull()
                dismissLoading()
                if (branch != null) {
                    // Coordinates are normalised through Double, e.g. "106" becomes "106.0"; a
                    // non-numeric value throws here.
                    val latStr = branch.latitude.toDouble().toString()
                    val lonStr = branch.longitude.toDouble().toString()
                    result(Location(address = address, displayAddress = displayAddress, latitude =
                    latStr, longitude = lonStr, province = branch.province, regency = branch.regency, district = branch.district,
                        village = branch.village, zipCode = branch.zipCode, timeZoneOffset = (TimeZone.getDefault().rawOffset / (1000 * 60 * 60)).toInt(), administrativeArea = branch.administrativeArea, phCode = branch.phCode ?: ""))
                }
            }
        } else {
            // The timezone offset is again the device raw offset in whole hours; phCode defaults
            // to an empty string.
            result(Location(address = address, displayAddress = displayAddress, latitude =
            latitude, longitude = longitude, province = location.province, regency = location.regency, district = location.district,
                village = location.village, zipCode = location.zipCode, timeZoneOffset = (TimeZone.getDefault().rawOffset / (1000 * 60 * 60)).toInt(), administrativeArea = location.administrativeArea, phCode = location.phCode ?: ""))
        }
    }

    companion object {
        /**
         * Request code shared by both booking launches and the check in onActivityResult, so all
         * three must use this value.
         */
        const val BOOKING_LOCKER = 101
        val days = listOf(
            "2019-09-02",
            "2019-09-03",
            "2019-09-04",
            "2019-09-05",
            "2019-09-06",
            "2019-09-07",
            "2019-09-08")

        const val REQUEST_LOCATION = 100
    }

}
