/*
 * Drives the checkout screen where a sender (type 0) or recipient (type 1) address and contact are
 * entered, using a map, free-text geocoding and city, district and village pickers. The mutable
 * currentLocation is the working copy. Text watchers, search results, map picks and geocoding all
 * write into it, and updateLocation repaints the form from it and requests rates once per change
 * while isRateCalled is false. The activity-scoped MarketCheckoutViewModel carries pickup,
 * destination, dummyLocation, dropshipper and rate validity across screens, and emits the events
 * these observers turn into UI updates. onActivityCreated wires everything, onMapReady fills
 * currentLocation from the view model, and the done button validates the form and commits it
 * through setContactDetail before popping the back stack.
 */
package com.ixvadex.market.checkout.ui.locationDetail

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.PlacesClient
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ConfigKeys
import com.ixvadex.ErrorType
import com.ixvadex.EventObserver
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.WorkaroundMapFragment
import com.ixvadex.create_shipment.dialog.FreeTextDialog
import com.ixvadex.data.model.Dropshipper
import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.market.request.CheckoutRequest
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.TimeDetail
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.dialog.SelectionCenterDialog
import com.ixvadex.extension.addPlus
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.filterPhone
import com.ixvadex.extension.gone
import com.ixvadex.extension.getCountryCodeFromPhone
import com.ixvadex.extension.px
import com.ixvadex.extension.invisibleAnimate
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.removeCountryCodeFromPhone
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.visible
import com.ixvadex.extension.visibleAnimate
import com.ixvadex.market.R.id as ViewIds
import com.ixvadex.market.checkout.MarketCheckoutActivity
import com.ixvadex.market.checkout.MarketCheckoutViewModel
import com.ixvadex.market.checkout.ui.deliveryInstruction.SelectedDeliveryInstruction
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.utils.FontUtils
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import kotlin.math.cos

/**
 * Implements OnMapReadyCallback so that getMapAsync(this) in setupMapView delivers the map to
 * onMapReady.
 */
class MarketLocationDetailFragment : BaseFragment(), OnMapReadyCallback {

    /**
     * Assigned in onActivityCreated by casting the host activity. The fragment relies on
     * MarketCheckoutActivity for its location permission handler and location handler, and any
     * other host throws ClassCastException at that cast.
     */
    lateinit var parentActivity: MarketCheckoutActivity
    /**
     * Navigation arguments. args.type selects the mode: 0 is handled as the sender/pickup form and
     * 1 as the recipient/destination form throughout.
     */
    internal val args: MarketLocationDetailFragmentArgs by navArgs()
    /**
     * Activity-scoped through sharedViewModel, so the pickup, destination, dropshipper and rate
     * state written here outlives this fragment once it pops and is visible to the other checkout
     * screens.
     */
    internal val viewModel: MarketCheckoutViewModel by sharedViewModel()
    /**
     * Zoom level used for every camera move, animated or not.
     */
    private val DEFAULT_MAP_ZOOM = 16f
    /**
     * Null until onMapReady runs. Calls made earlier through mMap?. are silently skipped, and
     * updateLocation only centres the camera and sets the pin once it is non-null.
     */
    private var mMap: GoogleMap? = null
    private lateinit var selectionDialog: SelectionCenterDialog

    private var mPlaceClient: PlacesClient? = null
    private var mAutocompleteSessionToken: AutocompleteSessionToken? = null

    /**
     * The working copy of the address being edited. The reference never changes, but text
     * watchers, search results and geocoding keep rewriting its fields. setContactDetail hands
     * this same object to the view model, so later edits here also show up there.
     */
    val currentLocation: Location = Location()
    private var timeDetailList: List<TimeDetail>? = null

    /**
     * Guards the rate request in updateLocation. While it is false, the next updateLocation call
     * requests rates for currentLocation and then sets it to true. Paths that change the address
     * (search, map pick, successful zip lookup, handleError) reset it to false so that a fresh
     * request follows.
     */
    internal var isRateCalled = false

    /**
     * The chosen delivery instruction for the recipient form. It is filled from
     * deliveryInstructionEvent or from the view model in updateLocation, and it is copied to
     * viewModel.selectedDeliveryInstruction only by setContactDetail for type 1.
     */
    var deliveryInstruction: SelectedDeliveryInstruction? = null
    /**
     * Records the last position the camera was centred on: the view model's current position, the
     * device location or currentLocation.
     */
    var draggedLocation: Location = Location()
    private var mediumFont: Typeface? = null

    private val PLACE_FIELD = listOf(
        Place.Field.LAT_LNG
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(com.ixvadex.market.R.layout.fragment_market_location_detail, container, false)
    }

    /**
     * Wires the whole screen once the host activity exists, and the order of calls matters.
     * parentActivity must be assigned before setupPickupCurrentLocation and onMapReady read its
     * handlers. setupState must run before anything toggles the views it shows. setupUIData runs
     * last, so a stored dropshipper is restored after setupDropshipperAction has registered its
     * toggle.
     */
    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.also {
            Analytics.recordSubScreenView(
                it,
                "Location details Screen",
                MarketLocationDetailFragment::class.java.simpleName
            )
        }
        parentActivity = activity as MarketCheckoutActivity
        mediumFont = ResourcesCompat.getFont(requireContext(), R.font.gotham_bold)
        setBackButton()
        setupState()
        setupMapView()
        setupPickupCurrentLocation()
        setupAutocompleteLocation()
        handleButtonAction()
        handleTextWatcher()
        setupSaveAddressAction()
        setupDropshipperAction()

        // Opening the location selector first snapshots the form. A copy of currentLocation
        // carrying the typed name, phone and note is stored as viewModel.dummyLocation, and the
        // searchLocationObservable observer later uses it to fill back contact fields that the
        // search result leaves empty. isRateCalled is cleared so that the returned address
        // triggers a new rate request.
        requireView().findViewById<CardView>(ViewIds.searchLayout).setOnClickListener {

            val location = currentLocation.copy()
            location.name = requireView().findViewById<EditText>(ViewIds.textName).text.toString()
            // The phone is composed only when the local part is non-blank. An empty field
            // therefore keeps whatever phone the copy already carried, instead of storing the bare
            // country code.
            if (requireView().findViewById<EditText>(ViewIds.textPhone).text.toString().trim().isNotEmpty()) {
                location.phone = requireView().findViewById<TextView>(ViewIds.phoneCodeText).text.toString().filterPhone() + requireView().findViewById<EditText>(
                    ViewIds.textPhone
                ).text.toString().trim()
            }
            location.note = requireView().findViewById<EditText>(ViewIds.textLocationNote).text.toString()
            viewModel.dummyLocation = location
            isRateCalled = false
            viewModel.openLocationSelector(args.type)

            val data: HashMap<String, Any> =
                HashMap()
            data["Login Status"] = viewModel.isSignIn
            data["Service Type"] = "SAMEDAY"
            data["Shipment Creation Type"] = "Click2Buy"
            data["App Version"] = Analytics.getUserAppVersion()

            // Type 0 logs the sender search event; every other type logs the receiver one.
            if (args.type == 0) {
                Analytics.recordEvent(
                    requireActivity().applicationContext,
                    "Search Sender Address",
                    data
                )
            } else {
                Analytics.recordEvent(
                    requireActivity().applicationContext,
                    "Search Receiver Address",
                    data
                )
            }
        }


        /* Observer */
        viewModel.onError.observe(viewLifecycleOwner, { error ->
            when (error.type) {

                // Validation error types map one-to-one to a prompt with a fixed message.
                // Internet, server, other and any unlisted type go to handleError, which also
                // invalidates the current rates.
                ErrorType.PICKUP_NAME_EMPTY -> {
                    this.showError(getString(R.string.please_input_pickup_name))
                }
                ErrorType.PICKUP_PHONE_EMPTY -> {
                    this.showError(getString(R.string.please_input_pickup_phone))
                }
                ErrorType.PICKUP_DETAIL_EMPTY -> {
                    this.showError(getString(R.string.please_complete_pickup_detail))
                }
                ErrorType.PICKUP_EMAIL_EMPTY -> {
                    this.showError(getString(R.string.please_input_pickup_email))
                }
                ErrorType.DESTINATION_ADDRESS_EMPTY -> {
                    this.showError(getString(R.string.please_input_receiver_address))
                }
                ErrorType.DESTINATION_NAME_EMPTY -> {
                    this.showError(getString(R.string.please_input_destination_name))
                }
                ErrorType.DESTINATION_PHONE_EMPTY -> {
                    this.showError(getString(R.string.please_input_destination_phone))
                }
                ErrorType.DESTINATION_DETAIL_EMPTY -> {
                    this.showError(getString(R.string.please_complete_destination_detail))
                }
                ErrorType.DROPSHIPPER_NAME_EMPTY -> {
                    this.showError(getString(R.string.please_input_dropshipper_name))
                }
                ErrorType.DROPSHIPPER_PHONE_EMPTY -> {
                    this.showError(getString(R.string.please_input_dropshipper_phone))
                }
                ErrorType.DROPSHIPPER_DETAIL_EMPTY -> {
                    this.showError(getString(R.string.please_complete_dropshipper_detail))
                }
                ErrorType.PACKAGE_DETAIL_EMPTY -> {
                    this.showError(getString(R.string.please_complete_package_detail))
                }

                ErrorType.INTERNET_ERROR -> {
                    handleError(error)
                }
                ErrorType.SERVER_ERROR -> {
                    handleError(error)
                }
                ErrorType.OTHER -> {
                    handleError(error)
                }
                else -> {
                    this.handleError(error)
                }
            }
        })

        // EventObserver delivers each delivery instruction event once. The instruction is stored
        // locally and shown at once, and it reaches the view model only when the form is
        // committed.
        viewModel.deliveryInstructionEvent.observe(viewLifecycleOwner, EventObserver {
            this.deliveryInstruction = it
            updateDeliveryInstruction()
        })

        // When the view model reports a successful save, the form is committed the same way the
        // done button does it, through setContactDetail.
        viewModel.successSaveEvent.observe(viewLifecycleOwner, {
            setContactDetail()

        })

        // A search result overwrites every listed address and contact field of currentLocation
        // while the object itself stays the same. Fields not listed, such as estimatedDate,
        // saveChecked, placeId and sessionId, keep their previous values.
        viewModel.searchLocationObservable.observe(viewLifecycleOwner, EventObserver {
            this.currentLocation.address = it.address
            this.currentLocation.displayAddress = it.displayAddress
            this.currentLocation.longitude = it.longitude
            this.currentLocation.latitude = it.latitude
            this.currentLocation.province = it.province
            this.currentLocation.regency = it.regency
            this.currentLocation.district = it.district
            this.currentLocation.village = it.village
            this.currentLocation.zipCode = it.zipCode
            this.currentLocation.timeZoneOffset = it.timeZoneOffset
            this.currentLocation.administrativeArea = it.administrativeArea
            this.currentLocation.address_code = it.address_code
            this.currentLocation.name = it.name
            this.currentLocation.phone = it.phone
            this.currentLocation.email = it.email
            this.currentLocation.note = it.note
            this.currentLocation.isPaxelMember = it.isPaxelMember
            this.currentLocation.isSender = it.isSender
            this.currentLocation.isContact = it.isContact
            this.currentLocation.isHeaderAddress = it.isHeaderAddress
            this.currentLocation.isHome = it.isHome
            this.currentLocation.isSaved = it.isSaved
            this.currentLocation.isRecent = it.isRecent
            this.currentLocation.pointMapClicked = it.pointMapClicked
            this.currentLocation.phCode = it.phCode
            this.currentLocation.clusterAreaCode = it.clusterAreaCode

            // Empty contact fields in the result fall back to the dummyLocation snapshot taken
            // when the search was opened. A search that returns only an address therefore keeps
            // what the user typed: a typed name X with a result name "" ends as X.
            if (this.currentLocation.name.isEmpty()) {
                this.currentLocation.name = viewModel.dummyLocation.name
            }

            if (this.currentLocation.phone.isEmpty()) {
                this.currentLocation.phone = viewModel.dummyLocation.phone
            }

            if (this.currentLocation.email.isEmpty()) {
                this.currentLocation.email = viewModel.dummyLocation.email
            }
            // updateLocation then repaints the form and, because isRateCalled was cleared before
            // the search, requests new rates. The done button is enabled right away, until
            // ratesByProductResult reports otherwise.
            this.updateLocation()
            requireView().findViewById<Button>(ViewIds.buttonDone).isEnabled = true

        })

        // Reading contacts starts only after the permission request raised by the pickContact
        // button is answered with true.
        viewModel.responsePermissionContactEvent.observe(viewLifecycleOwner, {
            if (it) {
                this.readContactFromIntent()
            }
        })

        // A null rates result marks the rates invalid and disables the done button; any non-null
        // result enables it. onMapReady checks the flag set here to decide whether a rate request
        // can be skipped.
        viewModel.ratesByProductResult.observe(viewLifecycleOwner, {
            if (it == null) {
                viewModel.isRateValid = false
                requireView().findViewById<Button>(ViewIds.buttonDone).isEnabled = false
            } else {
                viewModel.isRateValid = true
                requireView().findViewById<Button>(ViewIds.buttonDone).isEnabled = true
            }
        })

        // Applies the same rule as updateLocation. With free-text hiding on, the address row is
        // shown only once an address exists; with it off, the row is always visible.
        viewModel.enabledHideFreeTextEvent.observe(viewLifecycleOwner, {
            if (viewModel.enabledHideFreeText) {
                if (currentLocation.address.isNotEmpty()) {
                    requireView().findViewById<TextView>(ViewIds.textLocationAddress).visible()
                } else {
                    requireView().findViewById<TextView>(ViewIds.textLocationAddress).gone()
                }
            } else {
                requireView().findViewById<TextView>(ViewIds.textLocationAddress).visible()
            }
        })

        setupUIData()
        /* Observer */
    }

    /**
     * The child fragment with id map must be a WorkaroundMapFragment, or the cast throws. The map
     * arrives asynchronously in onMapReady.
     */
    private fun setupMapView() {
        (childFragmentManager
            .findFragmentById(ViewIds.map) as WorkaroundMapFragment).getMapAsync(this)
    }

    /**
     * Both modes show the same location widgets and hide the email and save-address controls; they
     * differ only in toolbar title and name hint. Any other type leaves the layout as inflated.
     */
    private fun setupState() {
        when (args.type) {
            0 -> {
                setToolbarTitle(R.string.about_sender)

                requireView().findViewById<EditText>(ViewIds.textName).setHint(R.string.sender_name)
                requireView().findViewById<ConstraintLayout>(ViewIds.saveAddressBtn).gone()
                requireView().findViewById<EditText>(ViewIds.textEmail).gone()
                requireView().findViewById<ConstraintLayout>(ViewIds.layoutLocation).visible()
                requireView().findViewById<CardView>(ViewIds.searchLayout).visible()
                requireView().findViewById<ImageView>(ViewIds.imgPin).visible()
                requireView().findViewById<CardView>(ViewIds.selectMapBtn).visible()
                requireView().findViewById<EditText>(ViewIds.textLocationNote).visible()
            }
            1 -> {
                setToolbarTitle(R.string.about_recipient)

                requireView().findViewById<EditText>(ViewIds.textName).setHint(R.string.recipient_name)
                requireView().findViewById<EditText>(ViewIds.textEmail).gone()
                requireView().findViewById<ConstraintLayout>(ViewIds.saveAddressBtn).gone()
                requireView().findViewById<ConstraintLayout>(ViewIds.layoutLocation).visible()
                requireView().findViewById<CardView>(ViewIds.searchLayout).visible()
                requireView().findViewById<ImageView>(ViewIds.imgPin).visible()
                requireView().findViewById<CardView>(ViewIds.selectMapBtn).visible()
                requireView().findViewById<EditText>(ViewIds.textLocationNote).visible()
            }
        }
    }

    /**
     * Prefetches the device position for the sender form only. It runs only when the stored pickup
     * latitude is still the string "0" and location permission is granted.
     */
    private fun setupPickupCurrentLocation() {

        if (args.type == 0 && viewModel.currentPickupLocation.latitude == "0" && parentActivity.mLocationPermissionHandler.isGranted()) {

            lifecycleScope.launch {
                // The callback may receive null, and only a non-null location replaces
                // viewModel.currentPickupLocation. The assignment runs in a child coroutine of the
                // lifecycle scope, so it is cancelled together with that scope.
                parentActivity.mLocationHandler.updateCurrentLocation { location ->
                    launch {
                        location?.let { viewModel.currentPickupLocation = it }
                    }
                }
            }

        }

    }

    /**
     * Initializes the Places SDK with the configured map key. Each time the screen is set up it
     * creates a fresh autocomplete session token and client and keeps both in fields.
     */
    private fun setupAutocompleteLocation() {

        // Initialize the SDK
        Places.initialize(requireContext().applicationContext, ConfigKeys.googleMapKey())

        // Create a new Places client instance
        mAutocompleteSessionToken = AutocompleteSessionToken.newInstance()
        mPlaceClient = Places.createClient(requireContext())
    }

    /**
     * A row click flips the state based on the checkbox's current value, writing the new state to
     * the view model before repainting. The initial call restores the state from the view model
     * when the screen is recreated.
     */
    private fun setupDropshipperAction() {
        requireView().findViewById<ConstraintLayout>(ViewIds.dropshipperBtn).setOnClickListener {
            viewModel.isDropshipperChecked =
                !requireView().findViewById<CheckBox>(ViewIds.dropshipperCheckbox).isChecked
            updateDropshipperLayout(!requireView().findViewById<CheckBox>(ViewIds.dropshipperCheckbox).isChecked)
        }
        updateDropshipperLayout(viewModel.isDropshipperChecked)
    }

    /**
     * Takes the new state, not a toggle. Unchecking also sets viewModel.dropshipper to null,
     * dropping any stored name and phone. Checking only reveals the inputs; the done button builds
     * the Dropshipper object later. Nothing happens when the fragment has no context.
     */
    private fun updateDropshipperLayout(status: Boolean) {
        context?.also {
            requireView().findViewById<CheckBox>(ViewIds.dropshipperCheckbox).isChecked = status
            if (status) {
                requireView().findViewById<TextView>(ViewIds.dropshipperText).typeface = FontUtils.getFont(
                    it,
                    FontUtils.FONT.BOLD
                )
                requireView().findViewById<LinearLayout>(ViewIds.layoutInputDrop).visibleAnimate()

            } else {
                requireView().findViewById<TextView>(ViewIds.dropshipperText).typeface = FontUtils.getFont(
                    it,
                    FontUtils.FONT.BOOK
                )
                requireView().findViewById<LinearLayout>(ViewIds.layoutInputDrop).invisibleAnimate()
                viewModel.dropshipper = null
            }
        }
    }

    /**
     * Uses the same toggle pattern as the dropshipper row, but the state lives in
     * currentLocation.saveChecked, so it travels with the location object into the view model and
     * the analytics events.
     */
    private fun setupSaveAddressAction() {
        requireView().findViewById<ConstraintLayout>(ViewIds.saveAddressBtn).setOnClickListener {
            currentLocation.saveChecked=!requireView().findViewById<CheckBox>(ViewIds.saveAddressCheckbox).isChecked
            updateSaveAddressLayout(!requireView().findViewById<CheckBox>(ViewIds.saveAddressCheckbox).isChecked)
        }
        updateSaveAddressLayout(currentLocation.saveChecked)
    }

    private fun updateSaveAddressLayout(status: Boolean) {
        context?.also {
            requireView().findViewById<CheckBox>(ViewIds.saveAddressCheckbox).isChecked = status
            if (status) {
                requireView().findViewById<TextView>(ViewIds.saveAddressText).typeface = FontUtils.getFont(
                    it,
                    FontUtils.FONT.BOLD
                )
            } else {
                requireView().findViewById<TextView>(ViewIds.saveAddressText).typeface = FontUtils.getFont(
                    it,
                    FontUtils.FONT.BOOK
                )
            }
        }
    }

    /**
     * Commits the form to the view model. Name, phone, note and email are reread from the views
     * rather than taken from currentLocation. The estimated time window is cleared so it is
     * recomputed for the new address. The same currentLocation object is then stored as pickup
     * (type 0) or as destination together with its delivery instruction. Pending newRates replace
     * currentRates only when present, and setRatesByZipcodeFromDummy is called in every case.
     */
    private fun setContactDetail() {
        this.currentLocation.name = requireView().findViewById<EditText>(ViewIds.textName)?.text.toString()
        // Joins the phoneCodeText passed through filterPhone with the trimmed local number. With
        // an empty local field this still yields the filtered code alone, unlike the search
        // snapshot, which skips empty numbers.
        this.currentLocation.phone =
            requireView().findViewById<TextView>(ViewIds.phoneCodeText)?.text.toString().filterPhone()+requireView().findViewById<EditText>(ViewIds.textPhone)?.text.toString().trim()
        this.currentLocation.note =
            requireView().findViewById<EditText>(ViewIds.textLocationNote)?.text.toString()
        this.currentLocation.email = requireView().findViewById<EditText>(ViewIds.textEmail)?.text.toString()

        /* Reset ETD */
        this.currentLocation.estimatedTimeMinimum = null
        this.currentLocation.estimatedTimeMaximum = null
        /* Reset ETD */

        if (args.type == 0) {
            viewModel.currentPickupLocation = this.currentLocation
        } else {
            viewModel.currentDestinationLocation = this.currentLocation
            viewModel.selectedDeliveryInstruction = deliveryInstruction
        }
        val newRates = viewModel.newRates
        if (newRates != null) {
            viewModel.currentRates = newRates
        }
        viewModel.setRatesByZipcodeFromDummy()
    }

    private fun handleButtonAction() {
        // The button only raises the permission request flag; the contact pick itself starts in
        // the responsePermissionContactEvent observer.
        requireView().findViewById<ImageButton>(ViewIds.pickContact).setOnClickListener {
            viewModel.requestPermissionContactEvent.value = true
        }

        // Validates and saves the form. The dropshipper pair is checked first: with the option on,
        // an incomplete pair calls setMessage with "dropshipper", and a complete pair is stored as
        // a Dropshipper. Mode-specific checks then either save and pop back, or call setMessage
        // with the section name and the raw values.
        requireView().findViewById<Button>(ViewIds.buttonDone).setOnClickListener {

            /* check dropshipper*/
            if (viewModel.isDropshipperChecked) {
                val name = requireView().findViewById<EditText>(ViewIds.fullName).text.toString().trim()
                val phone = requireView().findViewById<EditText>(ViewIds.phoneNumber).text.toString().trim()

                if (name.isEmpty() || phone.isEmpty()) {
                    viewModel.setMessage(
                        "dropshipper",
                        name,
                        phone,
                        "",
                        "",
                        ""
                    )
                } else {
                    viewModel.dropshipper = Dropshipper(name, phone)
                }

            }
            /* check dropshipper*/

            val name = requireView().findViewById<EditText>(ViewIds.textName).text.toString().trim()
            // phone is the full number with its code and is the value that gets stored. phoneOnly
            // is the local part and is what the emptiness checks use, so a field holding nothing
            // beyond the code prefix counts as empty.
            val phone = requireView().findViewById<TextView>(ViewIds.phoneCodeText).text.toString().filterPhone() + requireView().findViewById<EditText>(ViewIds.textPhone).text.toString().trim()
            val phoneOnly = requireView().findViewById<EditText>(ViewIds.textPhone).text.toString().trim()
            val address =
                requireView().findViewById<TextView>(ViewIds.textLocationAddress).text.toString().trim()
            val email = requireView().findViewById<EditText>(ViewIds.textEmail).text.toString().trim()
            if (args.type == 0) {
                if (!(name.isEmpty() ||
                            phoneOnly.isEmpty() ||
                            address.isEmpty() ||
                            currentLocation.zipCode.isEmpty() ||
                    viewModel.asGuest && email.isEmpty())&&
                    (!viewModel.asGuest || Patterns.EMAIL_ADDRESS.matcher(email)
                        .matches())
                ) {

                    val pickupEventData: HashMap<String, Any> =
                        HashMap()
                    pickupEventData["Service Type"] = "SAMEDAY"

                    pickupEventData["Pickup Address"] = currentLocation.address
                    pickupEventData["Pickup City"] = currentLocation.regency
                    pickupEventData["Pickup Location Detail"] = currentLocation.note
                    pickupEventData["Sender Name"] = name
                    pickupEventData["Sender Phone Number"] = phone
                    pickupEventData["Email"] = email
                    // The dropshipper fields are logged whenever either one has text, even when
                    // the option is unchecked.
                    val dropshipperName =
                        requireView().findViewById<EditText>(ViewIds.fullName).text.toString().trim()
                    val dropshipperPhone =
                        requireView().findViewById<EditText>(ViewIds.phoneNumber).text.toString().trim()
                    if (!(dropshipperName.isEmpty() && dropshipperPhone.isEmpty())) {
                        pickupEventData["Dropshipper Name"] = dropshipperName
                        pickupEventData["Dropshipper Phone"] = dropshipperPhone
                    }
                    pickupEventData["Login Status"] = viewModel.isSignIn
                    pickupEventData["Free Text Address"] = currentLocation.address
                    if (currentLocation.regency.isNotEmpty()) {
                        pickupEventData["City"] = currentLocation.regency
                    }
                    if (currentLocation.district.isNotEmpty()) {
                        pickupEventData["District"] = currentLocation.district
                    }
                    if (currentLocation.village.isNotEmpty()) {
                        pickupEventData["Subdisctrict"] = currentLocation.village
                    }
                    pickupEventData["Use this location button"] = currentLocation.pointMapClicked
                    pickupEventData["Save address"] = currentLocation.saveChecked
                    pickupEventData["App Version"] = Analytics.getUserAppVersion()

                    Analytics.recordEvent(
                        requireActivity().applicationContext,
                        "Sender Information On Shipment Creation",
                        pickupEventData
                    )

                    currentLocation.name = name
                    currentLocation.phone = phone
                    currentLocation.email = email

                    // Guests save and leave regardless of the dropshipper fields. With the
                    // dropshipper option on, the form leaves only when both dropshipper fields are
                    // non-empty after trimming; otherwise it stays on screen after the earlier
                    // message. With the option off, it saves and leaves.
                    if (viewModel.asGuest) {
                        setContactDetail()
                        findNavController().popBackStack()
                    } else if (viewModel.isDropshipperChecked) {
                        if (!viewModel.isDropshipperChecked || (
                                    requireView().findViewById<EditText>(ViewIds.fullName).text.toString().trim()
                                        .isNotEmpty() && requireView().findViewById<EditText>(ViewIds.phoneNumber).text.toString().trim()
                                        .isNotEmpty())
                        ) {
                            setContactDetail()
                            findNavController().popBackStack()
                        }
                    } else {
                        setContactDetail()
                        findNavController().popBackStack()
                    }
                } else {
                    // Passes the raw values, including the local phone and the zip code, to
                    // setMessage under the "pickup" section name.
                    viewModel.setMessage(
                        "pickup",
                        name,
                        phoneOnly,
                        address,
                        email,
                        currentLocation.zipCode
                    )
                }
            } else if (args.type == 1) {
                // The recipient form needs the same four fields but never checks the email.
                if (!(name.isEmpty() ||
                            phoneOnly.isEmpty() ||
                            address.isEmpty() ||
                            currentLocation.zipCode.isEmpty())
                ) {
                    val destinationEventData: HashMap<String, Any> =
                        HashMap()
                    destinationEventData["Destination Address"] = currentLocation.address
                    destinationEventData["Destination City"] = currentLocation.regency
                    destinationEventData["Destination Location Detail"] = currentLocation.note
                    destinationEventData["Receiver Name"] = name
                    destinationEventData["Receiver Phone"] = phone
                    if (deliveryInstruction != null) {
                        destinationEventData["Delivery Instruction"] =
                            deliveryInstruction!!.value + ", " + deliveryInstruction!!.name + ", " + deliveryInstruction!!.phone + ", " + deliveryInstruction!!.note

                    }
                    destinationEventData["Service Type"] = "SAMEDAY"
                    destinationEventData["Shipment Creation Type"] = "Click2Buy"
                    destinationEventData["Login Status"] = viewModel.isSignIn
                    destinationEventData["Free Text Address"] = currentLocation.address
                    if (currentLocation.regency.isNotEmpty()) {
                        destinationEventData["City"] = currentLocation.regency
                    }
                    if (currentLocation.district.isNotEmpty()) {
                        destinationEventData["District"] = currentLocation.district
                    }
                    if (currentLocation.village.isNotEmpty()) {
                        destinationEventData["Subdisctrict"] = currentLocation.village
                    }
                    destinationEventData["Use this location button"] =
                        currentLocation.pointMapClicked
                    destinationEventData["Save address"] = currentLocation.saveChecked
                    destinationEventData["App Version"] = Analytics.getUserAppVersion()

                    Analytics.recordEvent(
                        requireActivity().applicationContext,
                        "Receiver Information On Shipment Creation",
                        destinationEventData
                    )

                    currentLocation.name = name
                    currentLocation.phone = phone
                    currentLocation.email = email

                    // Uses the same three-way exit as the sender form. Guests leave directly, a
                    // checked dropshipper option requires text in both of its fields, and
                    // otherwise the form saves and leaves.
                    if (viewModel.asGuest) {
                        setContactDetail()
                        findNavController().popBackStack()
                    } else if (viewModel.isDropshipperChecked) {
                        if (!viewModel.isDropshipperChecked || (
                                    viewModel.isDropshipperChecked && requireView().findViewById<EditText>(
                                        ViewIds.fullName
                                    ).text.toString()
                                        .isNotEmpty() && requireView().findViewById<EditText>(ViewIds.phoneNumber).text.toString()
                                        .isNotEmpty())
                        ) {
                            setContactDetail()
                            findNavController().popBackStack()
                        }
                    } else {
                        setContactDetail()
                        findNavController().popBackStack()
                    }
                } else {
                    viewModel.setMessage(
                        "destination",
                        name,
                        phoneOnly,
                        address,
                        "",
                        currentLocation.zipCode
                    )
                }
            }
        }
    }

    /**
     * Installs the name filter and the watchers that keep currentLocation in step with the name,
     * phone and note fields on every edit, plus the focus highlight for the phone box.
     */
    private fun handleTextWatcher() {

        // The filter checks the whole inserted chunk. If any character is not a letter, digit,
        // space or apostrophe, it returns an empty string and the entire insertion is dropped;
        // returning null keeps the insertion unchanged. Example: inserting "ab'c 2" is kept, while
        // pasting "a-b" inserts nothing. Filters also apply to setText, which is why contact names
        // are cleaned before updateContactUI.
        requireView().findViewById<EditText>(ViewIds.textName).filters = arrayOf(object : InputFilter {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // Accept only letters, digits, spaces and apostrophes
                for (index in start until end) {
                    val char = source[index]
                    if (!char.isLetterOrDigit() && char != ' ' && char != '\'') {
                        return ""
                    }
                }
                return null
            }
        })
        requireView().findViewById<EditText>(ViewIds.textName).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            // currentLocation.name mirrors the field on every change, including changes made by
            // setText in updateLocation and updateContactUI.
            override fun afterTextChanged(p0: Editable?) {
                currentLocation.name = requireView().findViewById<EditText>(ViewIds.textName).text.toString()
            }
        })

        requireView().findViewById<EditText>(ViewIds.textPhone).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            // The stored phone is rebuilt from the country code of the previously stored phone,
            // not from phoneCodeText, with "+62" as the fallback when no code can be read.
            // Example: with no readable code, typing 812 stores "+62812". Clearing the field
            // clears the stored phone.
            override fun afterTextChanged(p0: Editable?) {
                val countryCode = currentLocation.phone.getCountryCodeFromPhone()?.let { it.addPlus() } ?: "+62"
                if(requireView().findViewById<EditText>(ViewIds.textPhone).text.toString().isNotEmpty()){
                    currentLocation.phone = countryCode + requireView().findViewById<EditText>(ViewIds.textPhone).text
                }else{
                    currentLocation.phone = ""
                }
            }

        })

        // The phone box starts with the disabled border and shows the enabled border only while
        // the phone field has focus.
        requireView().findViewById<ConstraintLayout>(ViewIds.phoneLayout)
            .setBackgroundResource(R.drawable.button_white_border_bluelight_disable)
        requireView().findViewById<EditText>(ViewIds.textPhone)
            .setOnFocusChangeListener { view: View, hasFocus: Boolean ->
                if (hasFocus) {
                    requireView().findViewById<ConstraintLayout>(ViewIds.phoneLayout)
                        .setBackgroundResource(R.drawable.button_white_border_bluelight_enable)
                } else {
                    requireView().findViewById<ConstraintLayout>(ViewIds.phoneLayout)
                        .setBackgroundResource(R.drawable.button_white_border_bluelight_disable)
                }
            }

        requireView().findViewById<EditText>(ViewIds.textLocationNote).addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            // Keeps currentLocation.note current, so the note survives a search round-trip through
            // dummyLocation.
            override fun afterTextChanged(p0: Editable?) {
                currentLocation.note =
                    requireView().findViewById<EditText>(ViewIds.textLocationNote).text.toString()
            }
        })
    }

    /**
     * Runs once the map is ready. It styles and pads the map, enables the my-location layer only
     * with permission, stops the ScrollView from taking drag gestures on the map, and centres the
     * camera on viewModel.currentLocationPosition. It then fills currentLocation from the view
     * model when no address is set yet and repaints through updateLocation.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.mMap = googleMap
        // Customise the styling of the base map using a JSON object
        val style =
            MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style)
        googleMap.setMapStyle(
            style
        )
        // Set padding for map
        mMap?.setPadding(0, 64.px, 0, 64.px)

        // Only show the user's location when the location permission is granted
        if (parentActivity.mLocationPermissionHandler.isGranted()) {
            // Enabling the my-location layer without location permission throws a
            // SecurityException, hence the guard.
            mMap?.isMyLocationEnabled = true
        }

        val uiSettings = mMap?.uiSettings
        uiSettings?.isZoomControlsEnabled = true
        mMap?.isBuildingsEnabled = false


        (childFragmentManager.findFragmentById(ViewIds.map) as WorkaroundMapFragment)
            .listener = object : WorkaroundMapFragment.OnTouchListener {
                // Each touch on the map asks the ScrollView not to intercept the gesture, so
                // panning the map does not scroll the page.
                override fun onTouch() {
                    requireView().findViewById<ScrollView>(ViewIds.scrollView)
                        .requestDisallowInterceptTouchEvent(true)
                }
            }


        moveCamera(
            LatLng(
                viewModel.currentLocationPosition.latitude.toDouble(),
                viewModel.currentLocationPosition.longitude.toDouble()
            ), false
        )
        draggedLocation = viewModel.currentLocationPosition

        // "Use this location" takes the camera centre, asks the location handler to tag it, and
        // looks up the zip code for that address. An error goes through handleError. On success
        // isRateCalled is cleared and the location is passed to viewModel.updateSearchLocation. A
        // null camera target or a null tag does nothing.
        requireView().findViewById<CardView>(ViewIds.selectMapBtn).setOnClickListener {

            val position = mMap?.cameraPosition?.target

            if (position != null) {
                val locationTagging = parentActivity.mLocationHandler.getLocationTagging(position.latitude, position.longitude)
                if (locationTagging != null) {
                    val payloadZipcode = ZipcodeByAddressPayload(
                        listOf(
                            IntegrasiaPayload(
                                locationTagging.address,
                                locationTagging.displayAddress,
                                locationTagging.latitude,
                                locationTagging.longitude
                            )
                        )
                    )
                     val zipcodeLocation = Location(
                        address = locationTagging.address,
                        displayAddress = locationTagging.displayAddress,
                        longitude = locationTagging.longitude,
                        latitude = locationTagging.latitude
                    )
                    viewModel.getZipcodeByAddress(payloadZipcode, zipcodeLocation) { location, error ->
                        if (error != null) {
                            handleError(error)
                        } else {
                            isRateCalled = false
                            viewModel.updateSearchLocation(location)
                        }
                    }
                }
            }
        }

        // Prefill happens only while currentLocation has no address, so an address already set by
        // a search or a geocode is not overwritten. The sender form copies the stored pickup.
        if (currentLocation.address.isEmpty()) {
            if (args.type == 0) {

                val pickup = viewModel.currentPickupLocation

                this.currentLocation.name = pickup.name
                this.currentLocation.phone = pickup.phone
                this.currentLocation.email = pickup.email
                this.currentLocation.note = pickup.note
                this.currentLocation.estimatedDate = pickup.estimatedDate
                this.currentLocation.estimatedTimeMinimum = pickup.estimatedTimeMinimum
                this.currentLocation.estimatedTimeMaximum = pickup.estimatedTimeMaximum
                this.currentLocation.address = pickup.address
                this.currentLocation.displayAddress = pickup.displayAddress
                this.currentLocation.longitude = pickup.longitude
                this.currentLocation.latitude = pickup.latitude
                this.currentLocation.province = pickup.province
                this.currentLocation.regency = pickup.regency
                this.currentLocation.district = pickup.district
                this.currentLocation.village = pickup.village
                this.currentLocation.zipCode = pickup.zipCode
                this.currentLocation.timeZoneOffset = pickup.timeZoneOffset
                this.currentLocation.administrativeArea = pickup.administrativeArea
                this.currentLocation.saveChecked = pickup.saveChecked
                this.currentLocation.pointMapClicked = pickup.pointMapClicked
                this.currentLocation.phCode = pickup.phCode
                this.currentLocation.clusterAreaCode = pickup.clusterAreaCode

            } else {

                // The recipient form prefills in this order. It first uses the dummyLocation
                // snapshot if that has an address, then the stored destination if that has one.
                // Otherwise it copies only the coordinates of viewModel.currentLocation, so the
                // map has a place to centre while the address stays empty.
                val header = viewModel.dummyLocation
                val destination = viewModel.currentDestinationLocation

                if (header.address.isNotEmpty()) {
                    this.currentLocation.estimatedDate = header.estimatedDate
                    this.currentLocation.estimatedTimeMinimum = header.estimatedTimeMinimum
                    this.currentLocation.estimatedTimeMaximum = header.estimatedTimeMaximum
                    this.currentLocation.address = header.address
                    this.currentLocation.displayAddress = header.displayAddress
                    this.currentLocation.longitude = header.longitude
                    this.currentLocation.latitude = header.latitude
                    this.currentLocation.province = header.province
                    this.currentLocation.regency = header.regency
                    this.currentLocation.district = header.district
                    this.currentLocation.village = header.village
                    this.currentLocation.zipCode = header.zipCode
                    this.currentLocation.timeZoneOffset = header.timeZoneOffset
                    this.currentLocation.administrativeArea = header.administrativeArea
                    this.currentLocation.name = header.name
                    this.currentLocation.phone = header.phone
                    this.currentLocation.email = header.email
                    this.currentLocation.note = header.note
                    this.currentLocation.saveChecked = header.saveChecked
                    this.currentLocation.pointMapClicked = header.pointMapClicked
                    this.currentLocation.phCode = header.phCode
                    this.currentLocation.clusterAreaCode = header.clusterAreaCode
                } else {
                    if (destination.address.isEmpty()) {
                        this.currentLocation.longitude = viewModel.currentLocation.longitude
                        this.currentLocation.latitude = viewModel.currentLocation.latitude
                    } else {
                        this.currentLocation.estimatedDate = destination.estimatedDate
                        this.currentLocation.estimatedTimeMinimum = destination.estimatedTimeMinimum
                        this.currentLocation.estimatedTimeMaximum = destination.estimatedTimeMaximum
                        this.currentLocation.address = destination.address
                        this.currentLocation.displayAddress = destination.displayAddress
                        this.currentLocation.longitude = destination.longitude
                        this.currentLocation.latitude = destination.latitude
                        this.currentLocation.province = destination.province
                        this.currentLocation.regency = destination.regency
                        this.currentLocation.district = destination.district
                        this.currentLocation.village = destination.village
                        this.currentLocation.zipCode = destination.zipCode
                        this.currentLocation.timeZoneOffset = destination.timeZoneOffset
                        this.currentLocation.administrativeArea = destination.administrativeArea
                        this.currentLocation.name = destination.name
                        this.currentLocation.phone = destination.phone
                        this.currentLocation.email = destination.email
                        this.currentLocation.note = destination.note
                        this.currentLocation.saveChecked = destination.saveChecked
                        this.currentLocation.pointMapClicked = destination.pointMapClicked
                        this.currentLocation.phCode = destination.phCode
                        this.currentLocation.clusterAreaCode = destination.clusterAreaCode
                    }
                }
            }
        }

        // When earlier rates are still valid, marking them as already requested makes the
        // following updateLocation skip a new rate request.
        if (viewModel.isRateValid) {
            isRateCalled = true
        }
        this.updateLocation()
    }

    /**
     * Repaints the form from currentLocation and runs after every change to it. It sets titles and
     * the address, city, district and village rows, and re-registers the click handlers. It
     * requests rates once while isRateCalled is false, fills the contact fields, and, once the map
     * exists, centres it and sets the pin icon.
     */
    private fun updateLocation() {
        if (args.type == 0) {
            requireView().findViewById<TextView>(ViewIds.textLocationTitle)
                .text = getString(R.string.search_your_pickup_location)
            requireView().findViewById<TextView>(ViewIds.titleLocation).text =
                getString(R.string.pickup_location)
        } else {
            requireView().findViewById<TextView>(ViewIds.textLocationTitle)
                .text = getString(R.string.search_your_destination_location)
            requireView().findViewById<TextView>(ViewIds.titleLocation).text =
                getString(R.string.destination_location)
        }

        if (viewModel.enabledHideFreeText) {
            if (currentLocation.address.isNotEmpty()) {
                requireView().findViewById<TextView>(ViewIds.textLocationAddress).visible()
            } else {
                requireView().findViewById<TextView>(ViewIds.textLocationAddress).gone()
            }
        } else {
            requireView().findViewById<TextView>(ViewIds.textLocationAddress).visible()
        }

        requireView().findViewById<TextView>(ViewIds.textLocationAddress).text = currentLocation.address
        // The city, district and village rows appear only when both address and zip code are set,
        // and a part that is set but empty shows "-". Example: address "X", zip "40132" and
        // district "" show the district row as "-". An empty zip hides all three rows.
        if (currentLocation.address.isNotEmpty() && currentLocation.zipCode.isNotEmpty()) {
            requireView().findViewById<TextView>(ViewIds.textLocationCity).visible()
            if (currentLocation.regency.isNotEmpty()) {
                requireView().findViewById<TextView>(ViewIds.textLocationCity).text =
                    this.currentLocation.regency
            } else {
                requireView().findViewById<TextView>(ViewIds.textLocationCity).text = "-"
            }
        } else {
            requireView().findViewById<TextView>(ViewIds.textLocationCity).gone()
        }

        if (currentLocation.address.isNotEmpty() && currentLocation.zipCode.isNotEmpty()) {
            requireView().findViewById<TextView>(ViewIds.textLocationDistrict).visible()
            if (currentLocation.district.isNotEmpty()) {
                requireView().findViewById<TextView>(ViewIds.textLocationDistrict).text =
                    currentLocation.district
            } else {
                requireView().findViewById<TextView>(ViewIds.textLocationDistrict).text = "-"
            }
        } else {
            requireView().findViewById<TextView>(ViewIds.textLocationDistrict).gone()
        }

        if (currentLocation.address.isNotEmpty() && currentLocation.zipCode.isNotEmpty()) {
            requireView().findViewById<TextView>(ViewIds.textLocationVillage).visible()
            if (currentLocation.village.isNotEmpty()) {
                requireView().findViewById<TextView>(ViewIds.textLocationVillage).text = currentLocation.village
            } else {
                requireView().findViewById<TextView>(ViewIds.textLocationVillage).text = "-"
            }
        } else {
            requireView().findViewById<TextView>(ViewIds.textLocationVillage).gone()
        }

        // The address box styling follows the city row. When the rows are hidden, the box is fully
        // rounded, with colours that depend on whether it is enabled. When the rows are shown, it
        // gets the top-rounded border so the rows sit beneath it.
        if (requireView().findViewById<TextView>(ViewIds.textLocationCity).visibility == View.GONE) {
            if (context != null) {
                if (requireView().findViewById<TextView>(ViewIds.textLocationAddress).isEnabled) {
                    requireView().findViewById<TextView>(ViewIds.textLocationAddress).background =
                        ContextCompat.getDrawable(
                            context!!,
                            R.drawable.button_round_white_border_bluelight
                        )
                    requireView().findViewById<TextView>(ViewIds.textLocationAddress).setHintTextColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.silver
                        )
                    )
                } else {
                    requireView().findViewById<TextView>(ViewIds.textLocationAddress).background =
                        ContextCompat.getDrawable(
                            context!!,
                            R.drawable.round_bluelight
                        )
                    requireView().findViewById<TextView>(ViewIds.textLocationAddress).setHintTextColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.subDesc
                        )
                    )
                }
            }
        } else {
            if (context != null) {
                requireView().findViewById<TextView>(ViewIds.textLocationAddress).background =
                    ContextCompat.getDrawable(
                        context!!,
                        R.drawable.top_round_white_border_bluelight_full_border
                    )
                requireView().findViewById<TextView>(ViewIds.textLocationAddress).setHintTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.silver
                    )
                )
            }
        }

        // Tapping the address opens FreeTextDialog prefilled with the current text. A saved
        // free-text address is logged and geocoded through getLocationByFreeTextGeocode.
        // setOnClickListener replaces the previous listener, so repeated updateLocation calls do
        // not stack handlers.
        requireView().findViewById<TextView>(ViewIds.textLocationAddress).setOnClickListener {
            val freeTextDialog =
                FreeTextDialog.newInstance(
                    requireView().findViewById<TextView>(ViewIds.textLocationAddress).text.toString()
                )
            freeTextDialog.listener = object : FreeTextDialog.DialogListener {
                override fun onFreeTextChanged(address: String, dialog: Dialog?) {

                    val data: HashMap<String, Any> =
                        HashMap()
                    data["Login status"] = viewModel.isSignIn
                    data["Free Text address"] = address
                    data["App Version"] = Analytics.getUserAppVersion()

                    Analytics.recordEvent(
                        requireActivity().applicationContext,
                        "Save Free Text Address Button",
                        data
                    )

                    getLocationByFreeTextGeocode(address)
                }
            }
            // The dialog is shown only while an activity is attached.
            activity?.also {
                freeTextDialog.show(it.supportFragmentManager, "freeTextDialog")
            }

        }

        // Each row opens a picker filtered by the levels above it: city with no filter, district
        // with the city text, village with city and district. The payload size later tells
        // getCityDistrictVillage which level was edited. When a parent row shows "-", that dash is
        // sent as the filter value.
        requireView().findViewById<TextView>(ViewIds.textLocationCity).setOnClickListener {
            this.getCityDistrictVillage(
                emptyMap(),
                requireView().findViewById<TextView>(ViewIds.textLocationCity).text.toString()
            )
        }
        requireView().findViewById<TextView>(ViewIds.textLocationDistrict).setOnClickListener {
            this.getCityDistrictVillage(
                mapOf("city" to requireView().findViewById<TextView>(ViewIds.textLocationCity).text.toString()),
                requireView().findViewById<TextView>(ViewIds.textLocationDistrict).text.toString()
            )
        }
        requireView().findViewById<TextView>(ViewIds.textLocationVillage).setOnClickListener {
            this.getCityDistrictVillage(
                mapOf(
                    "city" to requireView().findViewById<TextView>(ViewIds.textLocationCity).text.toString(),
                    "district" to requireView().findViewById<TextView>(ViewIds.textLocationDistrict).text.toString()
                ),
                requireView().findViewById<TextView>(ViewIds.textLocationVillage).text.toString()
            )
        }

        // Hides the invalid-address warning once the address has a zip code; the opposite case is
        // handled by setSearchFinish(false) in the search paths.
        if (currentLocation.address.isNotEmpty() && currentLocation.zipCode.isNotEmpty()) {
            setSearchFinish(true)
        }

        if (currentLocation.note.isNotEmpty()) {
            requireView().findViewById<EditText>(ViewIds.textLocationNote).setText(currentLocation.note)
        }

        if (currentLocation.name.isNotEmpty()) {
            requireView().findViewById<EditText>(ViewIds.textName).setText(currentLocation.name)
        }

        // Each setText below fires the watchers from handleTextWatcher, which write the values
        // back into currentLocation. For the phone, the stored number is rebuilt from its own
        // country code plus the local part shown here.
        if (currentLocation.phone.isNotEmpty()) {
            requireView().findViewById<EditText>(ViewIds.textPhone).setText(
                currentLocation.phone.removeCountryCodeFromPhone()
            )
        }

        if (currentLocation.phone.isNotEmpty()) {
            requireView().findViewById<TextView>(ViewIds.phoneCodeText).text =
                currentLocation.phone.getCountryCodeFromPhone()?.let { it.addPlus() } ?: "+62"
        }

        if (currentLocation.email.isNotEmpty()) {
            requireView().findViewById<EditText>(ViewIds.textEmail).setText(currentLocation.email)
        }

        requireView().findViewById<View>(ViewIds.disableMap).gone()

        // Rates are requested at most once per address change: only while isRateCalled is false,
        // and only when both coordinates differ from the string "0". The flag is set afterwards
        // even when the request was skipped for a missing coordinate. The request sends the
        // current products with currentLocation as buyer, and the answer arrives through
        // ratesByProductResult.
        if (!isRateCalled) {
            if ((currentLocation.longitude != "0" && currentLocation.latitude != "0")) {
                val params = CheckoutRequest(
                    orderLine = viewModel.currentProducts,
                    buyer = currentLocation
                )
                viewModel.requestRatesByProduct(params, true)
            }
            isRateCalled = true
        }

        // The sender form always overwrites the contact fields from currentLocation, even with
        // empty values. The recipient form fills them only when a stored destination already has a
        // name. It also restores a non-empty delivery instruction from the view model and hides
        // the dropshipper section.
        if (args.type == 0) {
            requireView().findViewById<EditText>(ViewIds.textName).setText(currentLocation.name)
            requireView().findViewById<EditText>(ViewIds.textPhone).setText(
                currentLocation.phone.removeCountryCodeFromPhone()
            )

            requireView().findViewById<TextView>(ViewIds.phoneCodeText).text =
                currentLocation.phone.getCountryCodeFromPhone()?.let { it.addPlus() } ?: "+62"
            requireView().findViewById<EditText>(ViewIds.textEmail).setText(currentLocation.email)
            requireView().findViewById<EditText>(ViewIds.textLocationNote).setText(currentLocation.note)
        } else {
            if (viewModel.currentDestinationLocation.name.isNotEmpty()) {
                requireView().findViewById<EditText>(ViewIds.textName).setText(currentLocation.name)
                if (currentLocation.phone.isNotEmpty()) {
                    requireView().findViewById<EditText>(ViewIds.textPhone).setText(
                        currentLocation.phone.removeCountryCodeFromPhone()
                    )
                }

                if (currentLocation.phone.isNotEmpty()) {
                    requireView().findViewById<TextView>(ViewIds.phoneCodeText).text =
                        currentLocation.phone.getCountryCodeFromPhone()?.let { it.addPlus() } ?: "+62"
                }

                if (currentLocation.email.isNotEmpty()) {
                    requireView().findViewById<EditText>(ViewIds.textEmail).setText(currentLocation.email)
                }
                requireView().findViewById<EditText>(ViewIds.textLocationNote).setText(currentLocation.note)
            }

            val sdi = viewModel.selectedDeliveryInstruction

            if (!(sdi == null || sdi.value.isNullOrEmpty())) {
                this.deliveryInstruction = viewModel.selectedDeliveryInstruction
                this.updateDeliveryInstruction()
            }
            requireView().findViewById<ConstraintLayout>(ViewIds.dropshipperSection).visibility = View.GONE
        }


        if (mMap != null) {
            var markerCoordinate = LatLng(
                currentLocation.latitude.toDouble(),
                currentLocation.longitude.toDouble()
            )


            // With no coordinate yet (latitude "0"), the camera waits for the device location if
            // permission allows, and a null result is ignored. Otherwise it centres on
            // currentLocation without animation. Either way, draggedLocation records the position
            // used.
            if (currentLocation.latitude == "0") {
                if (parentActivity.mLocationPermissionHandler.isGranted()) {
                    lifecycleScope.launch {
                        parentActivity.mLocationHandler.updateCurrentLocation { location ->
                            location ?: return@updateCurrentLocation
                            markerCoordinate = LatLng(
                                location.latitude.toDouble(),
                                location.longitude.toDouble()
                            )
                            moveCamera(markerCoordinate, false)
                            draggedLocation = location
                        }
                    }
                }
            } else {
                moveCamera(markerCoordinate, false)
                draggedLocation = currentLocation
            }

            // The pin icon follows the mode: the pickup drawable for type 0 and the destination
            // drawable otherwise.
            if (args.type == 0) {
                requireView().findViewById<ImageView>(ViewIds.imgPin).setImageResource(R.drawable.pickup)
            } else {
                requireView().findViewById<ImageView>(ViewIds.imgPin)
                    .setImageResource(R.drawable.destination)
            }
        }
    }

    /**
     * Shows the instruction in the app language: the en text when getLanguage returns "en",
     * otherwise the id text, followed by " : " and the note. Example: en "Leave at door" with note
     * "blue gate" shows "Leave at door : blue gate". Nothing changes when no instruction is set.
     */
    private fun updateDeliveryInstruction() {
        this.deliveryInstruction?.also {
            requireView().findViewById<TextView>(ViewIds.textDeliveryIntruction).text =
                ((if (viewModel.getLanguage() == "en") it.en else it.id)
                        + " : "
                        + it.note)
            requireView().findViewById<TextView>(ViewIds.textDeliveryIntruction).visibleAnimate(150)
        }
    }

    /**
     * Shows any stored instruction and wires the instruction and info buttons. It also restores a
     * previously entered dropshipper: a non-null viewModel.dropshipper turns the option on and
     * refills its name and phone.
     */
    private fun setupUIData() {
        this.updateDeliveryInstruction()
        requireView().findViewById<TextView>(ViewIds.buttonDeliveryIntruction).setOnSingleClickListener {
            // The current selection is passed as four strings, with "" for any missing part, so
            // the instruction screen can prefill its form.
            findNavController().navigate(
                MarketLocationDetailFragmentDirections.actionMarketLocationDetailFragmentToMarketDeliveryInstructionFragment(
                    viewModel.selectedDeliveryInstruction?.value.orEmpty(),
                    viewModel.selectedDeliveryInstruction?.name.orEmpty(),
                    viewModel.selectedDeliveryInstruction?.phone.orEmpty(),
                    viewModel.selectedDeliveryInstruction?.note.orEmpty()
                )
            )
        }
        requireView().findViewById<ImageButton>(ViewIds.buttonInfoDropshipper2).setOnClickListener {
            showPromptDialog(
                getString(R.string.notes),
                getString(R.string.dropshipper_info_body),
                getString(R.string.ok),
                ""
            )
        }

        viewModel.dropshipper?.also {
            viewModel.isDropshipperChecked = true
            updateDropshipperLayout(viewModel.isDropshipperChecked)
            requireView().findViewById<EditText>(ViewIds.fullName).setText(it.name)
            requireView().findViewById<EditText>(ViewIds.phoneNumber).setText(it.phone)

        }
    }

    /**
     * Centres on latlong at DEFAULT_MAP_ZOOM, animated by default; callers in this class pass
     * false for an instant jump. Does nothing before the map is ready.
     */
    internal fun moveCamera(latlong: LatLng, animate: Boolean = true) {
        if (animate)
            mMap?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latlong,
                    DEFAULT_MAP_ZOOM
                )
            )
        else
            mMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latlong,
                    DEFAULT_MAP_ZOOM
                )
            )
    }

    private fun addMarkerOnMap(
        latLong: LatLng,
        iconId: Int? = null,
        iconBitmap: Bitmap? = null,
        id: Int? = null,
        markerTag: Any? = null
    ): Marker? {
        val icon = iconId?.run {
            BitmapDescriptorFactory.fromResource(this)
        } ?: BitmapDescriptorFactory.fromBitmap(iconBitmap)

        val marker = mMap?.addMarker(
            MarkerOptions()
                .position(latLong)
                .icon(icon)
                .anchor(
                    0.5f,
                    iconId?.run {
                        id?.let { 1.0f } ?: 0.5f
                    } ?: 1.0f
                )
        )

        if (markerTag != null && marker != null) {
            marker.tag = markerTag
        }

        return marker
    }

    /**
     * Starts a contact pick limited to entries with phone numbers. When no activity handles that
     * type, it falls back to a general contact pick. Both use request code 7001, which
     * onActivityResult matches.
     */
    private fun readContactFromIntent() {
        try {

            val intent =
                Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
            intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
            startActivityForResult(intent, 7001)
        } catch (ex: ActivityNotFoundException) {
            startActivityForResult(
                Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                7001
            )
        }
    }

    /**
     * Fills the name and the split phone. Each setText also runs the field watchers, and the name
     * passes through the name filter.
     */
    private fun updateContactUI(name: String, phone: String) {
        requireView().findViewById<EditText>(ViewIds.textName).setText(name)
        requireView().findViewById<EditText>(ViewIds.textPhone).setText(phone.removeCountryCodeFromPhone())
        requireView().findViewById<TextView>(ViewIds.phoneCodeText).text = phone.getCountryCodeFromPhone()?.let { it.addPlus() } ?: "+62"
    }

    /**
     * Handles the contact pick by reading the first row. Only when the contact has a phone number
     * does it take the display name, stripped to ASCII letters, digits, apostrophes and spaces so
     * the name filter accepts it, together with its number. A missing column makes getString fail;
     * the catch logs it and the UI stays unchanged. The main cursor is closed whether or not
     * reading succeeds.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            7001 -> if (resultCode == Activity.RESULT_OK) {
                val contactData = data?.data
                val c: Cursor? = contactData?.run {
                    requireActivity().contentResolver.query(this, null, null, null, null)
                }

                val cursor: Cursor? = c

                if (cursor != null && cursor.moveToFirst()) {
                    try {
                        // The flag arrives as text and is parsed to an Int; a non-numeric value
                        // throws, and the surrounding catch absorbs it.
                        val hasPhoneContact: Int =
                            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                                .toInt()

                        if (hasPhoneContact > 0) {

                            val id: String = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                            val nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                            val phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                           val cleanName = Regex("[^a-zA-Z0-9' ]").replace(cursor.getString(nameIndex), "")

                            var phoneNo: String = ""
                            if (phoneIndex != -1) {
                                phoneNo = cursor.getString(phoneIndex)
                            }

                            // When the picked row has no number column, all phone rows of the
                            // contact are read and the last one wins. Example: for a contact with
                            // two numbers, the second row returned is used.
                            if (phoneNo.isEmpty()) {
                              val phoneCursor: Cursor? = requireActivity().contentResolver.query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    arrayOf(id),
                                    null
                                )
                                phoneCursor?.also {
                                    while (it.moveToNext()) {
                                        try {
                                            phoneNo =
                                                it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                                phoneCursor?.close()
                            }

                            this.updateContactUI(cleanName, phoneNo)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                cursor?.close()

            }
        }
    }


    /**
     * Invalidates the rates and clears isRateCalled before showing anything, so the next
     * updateLocation requests rates again. No internet opens NoInternetErrorActivity for a result.
     * The two coverage types disable the done button and show the matching text from
     * viewModel.contentText. Server errors show the generic_error text, and any other type shows
     * error.message.
     */
    internal fun handleError(error: AppError) {
        viewModel.isRateValid = false
        isRateCalled = false
        when (error.type) {

            ErrorType.INTERNET_ERROR -> {
                parentActivity.navigateForResultTo(
                    2212,
                    NoInternetErrorActivity::class.java
                )
            }

            ErrorType.OUTSERVICE -> {
                requireView().findViewById<Button>(ViewIds.buttonDone).isEnabled = false
                val userData = viewModel.userData
                // The language comes from the user data, with "id" as the default. "en" picks the
                // description and any other value picks descriptionBahasa. A missing content entry
                // shows an empty message.
                val language = userData?.language ?: "id"

                val contentList: List<ContentText>? = viewModel.contentText
                var content: ContentText? = null
                contentList?.also { list ->
                    content = list.find { it.name == "out_of_coverage_area" }
                }
                showAlertDialog(
                    getString(R.string.attention),
                    if (language == "en") {
                        content?.description ?: ""
                    } else {
                        content?.descriptionBahasa ?: ""
                    },
                    getString(R.string.close),
                    object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()
                            // Only this out-of-coverage dialog logs the coordinates and contacts
                            // through recordOOC when it is closed.
                            recordOOC()
                        }
                    }
                )
            }

            ErrorType.OUTCOVERAGE -> {
                requireView().findViewById<Button>(ViewIds.buttonDone).isEnabled = false
                val userData = viewModel.userData
                val language = userData?.language ?: "id"

                val contentList: List<ContentText>? = viewModel.contentText
                var content: ContentText? = null
                contentList?.also { list ->
                    content = list.find { it.name == "out_of_services" }
                }
                showAlertDialog(
                    getString(R.string.attention),
                    if (language == "en") {
                        content?.description ?: ""
                    } else {
                        content?.descriptionBahasa ?: ""
                    },
                    getString(R.string.close),
                    object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()
                        }
                    }
                )
            }

            ErrorType.SERVER_ERROR -> {
                // Unlike the coverage branches, this branch takes the language from
                // viewModel.getLanguage and leaves the done button as it is.
                val language = viewModel.getLanguage()
                val contentList: List<ContentText>? = viewModel.contentText
                var content: ContentText? = null
                contentList?.also { list ->
                    content = list.find { it.name == "generic_error" }
                }
                showAlertDialog(
                    getString(R.string.attention),
                    if (language == "en") {
                        content?.description ?: ""
                    } else {
                        content?.descriptionBahasa ?: ""
                    },
                    getString(R.string.close),
                    object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()
                        }
                    }
                )
            }

            else -> {
                parentActivity.showAlertDialog(
                    getString(R.string.form_title_error),
                    error.message ?: "",
                    getString(R.string.okay),
                    object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()
                        }
                    }
                )
            }
        }
    }

    /**
     * Shows a validation message in a notes prompt whose callback only dismisses it.
     */
    private fun showError(error: String) {
        showPromptDialog(
            getString(R.string.notes),
            error,
            getString(R.string.ok),
            "",
            object : DialogCallback.AlertCallback {
                override fun onButtonClicked(dialog: Dialog) {
                    dialog.dismiss()
                }
            }
        )
    }

    /**
     * Geocodes typed text, first setting the soft input mode to resize so the keyboard does not
     * cover the form. A hit marks the search as found and resolves place details and the zip code
     * through getPlaceDetailIADB. The resolved address fields are then copied into currentLocation
     * and the form is repainted. A miss hides the loading state and records the text as an
     * unresolved address through setSearchFinish(false).
     */
    internal fun getLocationByFreeTextGeocode(search: String?) {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        viewModel.isLoading.value = true
        viewModel.getFreeTextGeocode(search.orEmpty()) { location ->

            if (location != null) {
                setSearchFinish(true)

                // The typed text is used as both the address and the display address, replacing
                // the place lookup's own address text.
                getPlaceDetailIADB(
                    placeId = location.placeId, sessionToken = location.sessionId,
                    address = search.orEmpty(), displayAddress = search.orEmpty(),
                    longitude = location.longitude, latitude = location.latitude
                ) { location ->
                    currentLocation.address = location.address
                    currentLocation.displayAddress = location.displayAddress
                    currentLocation.longitude = location.longitude
                    currentLocation.latitude = location.latitude
                    currentLocation.province = location.province
                    currentLocation.regency = location.regency
                    currentLocation.district = location.district
                    currentLocation.village = location.village
                    currentLocation.zipCode = location.zipCode
                    currentLocation.timeZoneOffset = location.timeZoneOffset
                    currentLocation.administrativeArea = location.administrativeArea
                    currentLocation.address_code = location.address_code
                    currentLocation.phCode = location.phCode
                    currentLocation.clusterAreaCode = location.clusterAreaCode
                    currentLocation.placeId = location.placeId
                    currentLocation.sessionId = location.sessionId

                    updateLocation()
                }

            } else {
                viewModel.isLoading.value = false
                setSearchFinish(false, search)
            }
        }
    }

    /**
     * With isFound true it only hides the warning. With isFound false it shows the warning and
     * builds an unresolved location from the given address, the map centre ("0" for each
     * coordinate before the map exists) and the typed contact. It passes that location to
     * viewModel.updateSearchLocation and logs it with "Address Status" set to Invalid. The phone
     * is set only when the local part is non-empty.
     */
    private fun setSearchFinish(isFound: Boolean, address: String? = null) {
        if (isFound) {
            requireView().findViewById<TextView>(ViewIds.warningAddress).gone()
        } else {
            requireView().findViewById<TextView>(ViewIds.warningAddress).visible()

            val tempAddress = address.orEmpty()
            val latitude = mMap?.cameraPosition?.target?.latitude?.toString() ?: "0"
            val longitude = mMap?.cameraPosition?.target?.longitude?.toString() ?: "0"

            val location = Location(address = tempAddress, longitude = longitude, latitude = latitude)

            val name = requireView().findViewById<EditText>(ViewIds.textName).text.toString().trim()
            val phone = requireView().findViewById<TextView>(ViewIds.phoneCodeText).text.toString().filterPhone() + requireView().findViewById<EditText>(ViewIds.textPhone).text.toString().trim()
            val phoneOnly = requireView().findViewById<EditText>(ViewIds.textPhone).text.toString().trim()
            val email = requireView().findViewById<EditText>(ViewIds.textEmail).text.toString().trim()

            location.name = name
            if (phoneOnly.isNotEmpty()) {
                location.phone = phone
            }
            location.email = email

            viewModel.updateSearchLocation(location)

            val data: HashMap<String, Any> =
                HashMap()
            data["Login Status"] = viewModel.isSignIn
            data["Free Text Address"] = location.address
            if (location.regency.isNotEmpty()) {
                data["City"] = location.regency
            }
            if (location.district.isNotEmpty()) {
                data["District"] = location.district
            }
            if (location.village.isNotEmpty()) {
                data["Subdisctrict"] = location.village
            }
            data["Address Status"] = "Invalid"
            data["Service Type"] = "SAMEDAY"
            data["Shipment Creation Type"] = "Click2Buy"
            data["App Version"] = Analytics.getUserAppVersion()
            if(args.type==0){
                Analytics.recordEvent(
                    requireActivity().applicationContext,
                    "Type In Sender Address",
                    data
                )
            }else{
                Analytics.recordEvent(
                    requireActivity().applicationContext,
                    "Type In Receiver Address",
                    data
                )
            }
        }
    }

    private fun getRadiusLocation(location: Location, radius: Double): RectangularBounds {
        val lng = location.longitude.toDouble()
        val lat = location.latitude.toDouble()
        val disMeter = radius / 1000
        val a = 111.32
        val b = 110.574
        val lonDelta = disMeter / (a * cos(Math.toRadians(lat)))
        val latDelta = disMeter / b
        val latFrom = lat - latDelta
        val lngFrom = lng - lonDelta
        val lonTo = lat + latDelta
        val lngTo = lng + lonDelta
        val bounds: RectangularBounds =
            RectangularBounds.newInstance(com.google.android.gms.maps.model.LatLng(latFrom, lngFrom), com.google.android.gms.maps.model.LatLng(lonTo, lngTo))

        return bounds
    }

    /**
     * Loads the choices for one address level and shows them in a picker. The payload size selects
     * the level: 0 for city, 1 for district, 2 or more for village. Each item contributes its
     * name, otherwise its village field, otherwise "". No dialog appears when the list is empty.
     */
    private fun getCityDistrictVillage(payload: Map<String, String>, currentText: String) {
        viewModel.isLoading.value = true
        viewModel.getCityDistrictVillage(payload) {

            viewModel.isLoading.value = false
            val contentList: MutableList<String> = mutableListOf()
            it.forEach { item ->
                var address = ""
                if (item.has("name")) {
                    address = item.get("name").asString
                } else if (item.has("village")) {
                    address = item.get("village").asString
                }
                contentList.add(address)
            }
            if (contentList.isNotEmpty()) {
                this.selectionDialog = SelectionCenterDialog.newInstance("", contentList)
                this.selectionDialog.changeSelectedBackground = true
                this.selectionDialog.listener = object : SelectionCenterDialog.DialogListener {
                    override fun onItemClicked(dialog: Dialog, value: String) {
                        // Picking the value already shown does nothing and leaves the dialog open.
                        // A new city resets district and village to "-", and a new district resets
                        // village. Any change clears the zip code and pushes an unresolved address
                        // through setSearchFinish(false), which also shows the warning.
                        when (payload.size) {
                            0 -> {
                                if (value != currentText) {
                                    requireView().findViewById<TextView>(ViewIds.textLocationCity).text = value
                                    requireView().findViewById<TextView>(ViewIds.textLocationDistrict).text = "-"
                                    requireView().findViewById<TextView>(ViewIds.textLocationVillage).text = "-"
                                    currentLocation.zipCode = ""
                                    setSearchFinish(isFound = false)
                                    selectionDialog.dismiss()
                                }
                            }
                            1 -> {
                                if (value != currentText) {
                                    requireView().findViewById<TextView>(ViewIds.textLocationDistrict).text = value
                                    requireView().findViewById<TextView>(ViewIds.textLocationVillage).text = "-"
                                    currentLocation.zipCode = ""
                                    setSearchFinish(isFound = false)
                                    selectionDialog.dismiss()
                                }
                            }
                            else -> {
                                if (value != currentText) {
                                    requireView().findViewById<TextView>(ViewIds.textLocationVillage).text = value
                                    currentLocation.zipCode = ""

                                    // The village choice builds a free-text address from the
                                    // filters and the choice, skipping empty parts. Example: city
                                    // "A", district "B" and village "C" give "A , B , C"; with an
                                    // empty district the result is "A , C".
                                    var fullAddress = ""
                                    val city = payload["city"] ?: ""
                                    val district = payload["district"] ?: ""

                                    if (city.isNotEmpty()) {
                                        fullAddress += city
                                    }

                                    if (district.isNotEmpty()) {
                                        fullAddress += " , $district"
                                    }

                                    if (value.isNotEmpty()) {
                                        fullAddress += " , $value"
                                    }

                                    setSearchFinish(isFound = false, fullAddress)
                                    selectionDialog.dismiss()
                                }
                            }
                        }
                    }
                }
                // Marks the value currently shown as the selected entry in the picker.
                this.selectionDialog.selectedTitle = currentText
                activity?.also {
                    this.selectionDialog.show(it.supportFragmentManager, "selectionCenterDialog")
                }
            }
        }
    }

    /**
     * Logs an out-of-coverage event with currentLocation's coordinates plus whichever pickup and
     * receiver name, phone, city and address fields are non-empty. The event is recorded only
     * while an activity is attached.
     */
    private fun recordOOC() {
        val data: HashMap<String, Any> =
            HashMap()

        data["Latitude"] = currentLocation.latitude
        data["Longitude"] = currentLocation.longitude

        val pickup = viewModel.currentPickupLocation
        val receiver = viewModel.currentDestinationLocation

        if(pickup.name.isNotEmpty()){
            data["Pickup Name"] = pickup.name
        }

        if(pickup.phone.isNotEmpty()){
            data["Pickup Phone"] = pickup.phone
        }

        if(pickup.regency.isNotEmpty()){
            data["Pickup City"] = pickup.regency
        }

        if(pickup.address.isNotEmpty()){
            data["Pickup Address"] = pickup.address
        }

        if(receiver.name.isNotEmpty()){
            data["Receiver Name"] = receiver.name
        }

        if(receiver.phone.isNotEmpty()){
            data["Receiver Phone"] = receiver.phone
        }

        if(receiver.regency.isNotEmpty()){
            data["Destination City"] = receiver.regency
        }

        if(receiver.address.isNotEmpty()){
            data["Destination Address"] = receiver.address
        }

        data["App Version"] = Analytics.getUserAppVersion()

        activity?.also {
            Analytics.recordEvent(
                it,
                "Out of Coverage Area",
                data
            )
        }
    }

    /**
     * Resolves a place into a full location with zip code and passes it to result. With a
     * non-blank placeId, it uses the first place detail, replaces that detail's value and display
     * address with the given texts, and looks up the zip code. With a blank placeId, the zip
     * lookup uses the given text and coordinates directly. If no place detail comes back, loading
     * is dismissed and result is never called.
     */
    private fun getPlaceDetailIADB(placeId: String, sessionToken: String, address: String, displayAddress: String, latitude: String, longitude: String, result: (Location) -> Unit) {
        showLoading()
        
        if (placeId.trim().isNotEmpty()) {

            // The place id is sent trimmed; the session token is added only when it is non-blank.
            val params = HashMap<String, String>()
            params["place_id"] = placeId.trim()

            if (sessionToken.trim().isNotEmpty()) {
                params["session_token"] = sessionToken.trim()
            }

            viewModel.getPlaceDetailIADB(params) { locationResult ->
                val location = locationResult.getOrNull(0)
                if (location == null) {
                    dismissLoading()
                } else {
                    location.value = address
                    location.displayAddress = displayAddress
                    val payload = ZipcodeByAddressPayload(
                        listOf(
                            IntegrasiaPayload(
                                location.value,
                                location.displayAddress,
                                location.latitude,
                                location.longitude
                            )
                        )
                    )
                    val payloadZipcode = Location(
                        address = location.value,
                        displayAddress = location.displayAddress,
                        longitude = location.longitude,
                        latitude = location.latitude
                    )
                    viewModel.getZipcodeByAddress(payload, payloadZipcode) { resultLocation, error ->
                        dismissLoading()
                        // On a zip error the partial location is still delivered. isRateCalled is
                        // set true first, so the updateLocation that result runs skips the rate
                        // request; handleError then clears the flag and invalidates the rates. On
                        // success the flag is cleared before result, so updateLocation requests
                        // rates for the new address.
                        if (error != null) {
                            isRateCalled = true
                            result(resultLocation)
                            handleError(error)
                        } else {
                            isRateCalled = false
                            result(resultLocation)
                        }
                    }

                }
            }
        } else {
            val payload = ZipcodeByAddressPayload(
                listOf(
                    IntegrasiaPayload(
                        address,
                        displayAddress,
                        latitude,
                        longitude
                    )
                )
            )
            val payloadZipcode = Location(
                address = address,
                displayAddress = displayAddress,
                longitude = longitude,
                latitude = latitude
            )
            viewModel.getZipcodeByAddress(
                payload,
                payloadZipcode
            ) { location, error ->
                dismissLoading()
                // Applies the same error and success handling as the place-detail path, including
                // the isRateCalled ordering around result and handleError.
                if (error != null) {
                    isRateCalled = true
                    result(location)
                    handleError(error)
                } else {
                    isRateCalled = false
                    result(location)
                }
            }
        }
    }

}
