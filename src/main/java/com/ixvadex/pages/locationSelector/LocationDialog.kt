/*
 * A full-screen dialog for choosing a pickup or delivery address. onCreate reads its settings from
 * the fragment arguments, and initUI copies them into a view model shared with the activity. Typed
 * text is debounced and then sent to the view model's own autocomplete or to the Google Places
 * prediction service; text starting with '@' looks up a contact's address by phone instead.
 * Tapping a result turns it into a full Location through getPlaceDetailIADB, which uses place
 * detail and zip-code lookups, and the Location is then either passed to the host through
 * DialogListener or saved through the view model. LiveData observers drive the home button, the
 * loading overlay, the list contents and the error dialogs.
 */
package com.ixvadex.pages.locationSelector

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.material.snackbar.Snackbar
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ConfigKeys
import com.ixvadex.DialogUtils
import com.ixvadex.ErrorType
import com.ixvadex.EventObserver
import com.ixvadex.R
import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.databinding.LocationDialogBinding
import com.ixvadex.dialog.CounterConfirmationDialog
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.px
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.toast
import com.ixvadex.extension.visible
import com.ixvadex.handler.LocationHandler
import com.ixvadex.handler.LocationPermissionHandler
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import com.ixvadex.pages.locationSelector.selectLocation.FeaturedLocationAdapter
import java.util.TimeZone
import kotlin.math.cos
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Callers supply the argument keys read in onCreate and set listener. Every listener call below
 * uses a safe call, so with no listener set the host notifications are skipped while the
 * view-model work still runs.
 */
class LocationDialog : DialogFragment() {
    /**
     * Koin's sharedViewModel scopes this view model to the host activity. Flags such as
     * isNewAddress, isEditAddress and currentLocationHandled are therefore shared with the
     * activity's other screens and outlive this dialog instance.
     */
    internal val viewModel: LocationSelectorViewModel by sharedViewModel()

    var listener: DialogListener? = null

    /**
     * Debounce length in milliseconds. Each search builds a CountDownTimer with this value as both
     * total time and tick interval, so a search runs only after 2000 ms pass with no newer
     * keystroke.
     */
    private val SEARCH_DELAY = 2000L
    private lateinit var mLocationHandler: LocationHandler
    private lateinit var mLocationPermissionHandler: LocationPermissionHandler

    /**
     * Assigned in setupAutocompleteLocation during initUI; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPlaceClient: PlacesClient
    /**
     * Created once per view creation. It is passed to Places predictions as a token and to the
     * internal autocomplete as its string form.
     */
    private lateinit var mAutocompleteSessionToken: AutocompleteSessionToken
    private lateinit var mLocationAdapter: LocationAdapter
    /**
     * At most one pending debounce timer exists: each new search cancels the old one before
     * replacing it, and onDestroyView cancels it so a delayed search cannot reach a destroyed
     * view.
     */
    private var timer: CountDownTimer? = null
    /**
     * Coroutine that puts the adapter into its searching state and schedules the timer;
     * searchLocation cancels it at the start of every call.
     */
    private var shimmerJob: Job? = null
    /**
     * Set in onCreateView and read only through safe calls, so view work requested without a
     * binding does nothing.
     */
    private var binding: LocationDialogBinding? = null
    /**
     * Local copy of the view model's history, shown whenever the query is too short to search or
     * is cleared.
     */
    private val locationHistory = mutableListOf<Location>()
    /**
     * Indefinite snackbar for contact-search errors. It is dismissed when a new '@' search is
     * scheduled or when a contact address arrives.
     */
    private var snackbar: Snackbar? = null
    private var isForShipment: Boolean = true

    private var featuredLocationAdapter: FeaturedLocationAdapter? = null
    private val PLACE_FIELD = listOf(
        Place.Field.LAT_LNG
    )
    /**
     * Optional address from the arguments. When present it becomes
     * viewModel.currentLocationHandled, which the locationSaved observer later sends back to the
     * host.
     */
    private var location: Location? = null

    private var asGuest: Boolean = false
    private var title: String? = null
    private var serviceType: String? = null
    private var shipmentType: String? = null
    /**
     * 0 selects the sender/pickup variant, 1 the recipient/delivery variant; see the toolbar, icon
     * and analytics branches. onCreate reads it with default 0, so it stays null only when no
     * arguments were given.
     */
    private var type: Int? = null
    private var hint: String? = null
    private var isHomeButtonShown: Boolean = false
    private var isAddNewAddressShown: Boolean = false
    private var isWithContactDetail: Boolean = false

    /**
     * Each callback receives the Dialog so the host can dismiss it; onCancel passes null instead.
     */
    interface DialogListener {
        fun onBackClicked(dialog: Dialog?)
        fun onNewContactClicked(dialog: Dialog?, data: Location)
        fun onNewHomeClicked(dialog: Dialog?, data: Location?)
        fun onSavedAddressClicked(dialog: Dialog?)
        fun onMapClicked(dialog: Dialog?)
        /**
         * The Bundle carries the saved Location under the key "location", taken from
         * currentLocationHandled.
         */
        fun onButtonClicked(dialog: Dialog?, data: Bundle)
    }

    /**
     * The arguments must be read here because initUI, called from onViewCreated, copies these
     * fields into the view model. Missing booleans default to false, except "for_shipment", which
     * defaults to true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A no-title full-screen theme; onStart then stretches the window to match the parent.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar)
        arguments?.let {
            asGuest = it.getBoolean("as_guest", false)
            title = it.getString("title")
            serviceType = it.getString("service_type")
            shipmentType = it.getString("shipment_type")
            type = it.getInt("type", 0)
            hint = it.getString("hint")
            isHomeButtonShown = it.getBoolean("with_home_button", false)
            isAddNewAddressShown = it.getBoolean("with_add_new_button", false)
            isWithContactDetail = it.getBoolean("with_contact_detail", false)
            isForShipment = it.getBoolean("for_shipment", true)
            location = it.getParcelable<Location>("location")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LocationDialogBinding.inflate(inflater, container, false)

        return binding?.root
    }

    /**
     * Order matters. The view-model loads start first, then the observers are attached, then
     * initUI builds mLocationAdapter. LiveData delivers to an observer only once its owner reaches
     * STARTED, so observers registered here that touch mLocationAdapter run only after initUI has
     * created it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getInitialData()
        viewModel.getMinCharSearchAddres()
        viewModel.getUserSavedAddress()
        viewModel.getUserData()
        viewModel.getStringContentText()
        handleObservable()
        initUI()
    }

    /**
     * Done in onStart because the window exists only once the dialog is shown. The transparent
     * background lets the layout's own backdrop fill the screen.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        context?.let {
            dialog?.window?.setBackgroundDrawable(ContextCompat.getDrawable(it, R.color.transparent))
        }
    }

    /**
     * A back press or outside tap tells the host with a null dialog, unlike the toolbar back
     * button, which passes the dialog.
     */
    override fun onCancel(dialog: DialogInterface) {
        listener?.onBackClicked(null)
        super.onCancel(dialog)
    }

    /**
     * Stops a pending debounce so onFinish cannot call the view model or the adapter after the
     * view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        timer?.cancel()
    }

    /**
     * Connects view-model LiveData to the UI. The grouped saved-address request is made last,
     * after every observer here is attached.
     */
    private fun handleObservable() {
        viewModel.eventSearchContactError.observe(viewLifecycleOwner, EventObserver {
            // The snackbar stays until the user taps Close, a new '@' search is scheduled, or a
            // contact's address is found.
            snackbar = Snackbar.make(requireView(), it, Snackbar.LENGTH_INDEFINITE).apply {
                setAction(R.string.close) {
                    dismiss()
                }
                setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                setActionTextColor(Color.WHITE)
                show()
            }
        })

        // A non-empty home address shows the "home" label with a primary-colour icon tint; an
        // empty one shows "add home" in grey.
        viewModel.observableHomeAddress.observe(viewLifecycleOwner, Observer {
            if (it.address.isNotEmpty()) {

                val location = Location(
                    "",
                    "",
                    it.phone,
                    true,
                    it.additional_detail,
                    it.address,
                    it.displayed_address,
                    it.longitude,
                    it.latitude,
                    it.province,
                    it.regency,
                    it.district,
                    it.village,
                    it.zip_code,
                    TimeZone.getDefault().rawOffset / 3600000,
                    it.administrative_areas.joinToString(",") { area -> area })

                location.address_code = it.address_code
                location.isSaved = true

                binding?.textHomeBtn?.text = getString(R.string.home)
                context?.let { context ->
                    val color = ContextCompat.getColor(context, R.color.colorPrimary)
                    binding?.imageHomeBtn?.let { imageHomeBtn ->
                        ImageViewCompat.setImageTintList(
                            imageHomeBtn,
                            ColorStateList.valueOf(color)
                        )
                    }
                }
            } else {
                binding?.textHomeBtn?.text = getString(R.string.add_home)
                context?.let { context ->
                    val color = ContextCompat.getColor(context, R.color.gray)
                    binding?.imageHomeBtn?.let { imageHomeBtn ->
                        ImageViewCompat.setImageTintList(
                            imageHomeBtn,
                            ColorStateList.valueOf(color)
                        )
                    }
                }
            }
        })

        // The adapter only learns whether the saved list is empty. onSavedAddressClick reads
        // showList.value directly to choose between starting a new address and opening the saved
        // list.
        viewModel.showList.observe(viewLifecycleOwner) {
            mLocationAdapter.isSavedAddressEmpty = it.isEmpty()
        }

        // After a delete, the saved addresses are fetched again so the list matches the server.
        viewModel.successDeleteEvent.observe(viewLifecycleOwner, Observer {
            context?.toast("Address deleted")
            viewModel.getUserSavedAddress()
        })

        // Toggles the same overlay that getPlaceDetailIADB shows and hides directly, so either
        // source can change its state.
        viewModel.isLoading.observe(viewLifecycleOwner) {
            if (it) {
                showLoading()
            } else {
                dismissLoading()
            }
        }

        viewModel.onError.observe(viewLifecycleOwner, Observer {
            showError(it)
        })

        viewModel.observableFeaturedLocation.observe(viewLifecycleOwner, Observer {
            featuredLocationAdapter?.notifyDataSetChanged(it)
        })

        // Fires after viewModel.saveLocation succeeds and returns the current Location to the host
        // under the key "location".
        viewModel.locationSaved.observe(this) {
            val bundle = Bundle()
            bundle.putParcelable("location", viewModel.currentLocationHandled)
            listener?.onButtonClicked(dialog, bundle)
        }

        viewModel.getSavedAddressWithGrouping()

    }

    /**
     * Pushes the argument values into the view model, which the click handlers read instead of
     * this fragment's fields, then builds the UI. setupLocationList must run before selectAddress,
     * because selectAddress writes fields on mLocationAdapter.
     */
    private fun initUI() {
        // Title and hint both fall back to the search_address string when the arguments omit them.
        viewModel.title = title ?: getString(R.string.search_address)
        viewModel.hint = hint ?: getString(R.string.search_address)
        viewModel.asGuest = asGuest
        viewModel.shipmentServiceType = serviceType
        viewModel.shipmentType = shipmentType
        viewModel.isHomeButtonShown = isHomeButtonShown
        viewModel.isAddNewAddressShown = isAddNewAddressShown
        viewModel.isWithContactDetail = isWithContactDetail
        viewModel.isShowFavorite = true
        viewModel.isForShipment = isForShipment
        // currentLocationHandled is overwritten only when a location was passed; otherwise the
        // shared view model keeps its earlier value.
        location?.let {
            viewModel.currentLocationHandled = it
        }
        viewModel.type = type ?: 0
        // In new-address mode the argument hint is not applied, and selectAddress may set its own
        // hint later.
        if (!viewModel.isNewAddress) {
            binding?.textInputSearch?.hint = viewModel.hint
        }
        // A null or non-zero type shows the delivery icon; only type 0 shows the pickup icon.
        binding?.ivIconType?.let {
            it.setImageDrawable(
                if (type == null || type != 0) ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_delivery_red
                )
                else ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_pickup_purple
                )
            )
        }

        // setupAutocompleteLocation must finish before any search can fire, since
        // getLocationByAutocomplete uses the client and the token it creates.
        setupToolbar()
        handleViewAction()
        setupAutocompleteLocation()
        setupLocationHandler()
        setupLocationList()
        // Select-only and edit modes start with the home, saved-address and favorite rows already
        // hidden.
        if (viewModel.isSelectAddressOnly || viewModel.isEditAddress) {
            selectAddress()
        }
        binding?.textInputSearch?.requestFocus()
    }

    /**
     * Type 0 shows the sender title; any other value shows the recipient title.
     */
    private fun setupToolbar() {
        if (viewModel.type == 0) {
            binding?.toolbar?.toolbarTitle?.text =
                getString(R.string.about_sender)
        } else {
            binding?.toolbar?.toolbarTitle?.text =
                getString(R.string.about_recipient)
        }
        binding?.toolbar?.backBtn?.setOnClickListener {
            listener?.onBackClicked(dialog)
        }
    }

    /**
     * Places is initialized with the key from ConfigKeys, and a fresh session token and client are
     * created each time the view is built.
     */
    private fun setupAutocompleteLocation() {
        Places.initialize(requireContext().applicationContext, ConfigKeys.googleMapKey())
        mAutocompleteSessionToken = AutocompleteSessionToken.newInstance()
        mPlaceClient = Places.createClient(requireContext())
    }

    /**
     * With permission granted, the current location is refreshed in a coroutine. The callback is
     * empty, so only LocationHandler's own side effects matter. Without permission it asks the
     * activity once; nothing here retries after a grant.
     */
    private fun setupLocationHandler() {
        mLocationPermissionHandler = LocationPermissionHandler(requireActivity())
        mLocationHandler = LocationHandler(requireContext(), mLocationPermissionHandler)

        if (mLocationPermissionHandler.isGranted()) {
            lifecycleScope.launch {
                mLocationHandler.updateCurrentLocation { }
            }
        } else {
            mLocationPermissionHandler.requestPermission()
        }
    }

    /**
     * Creates the list adapter, shows or hides the home and saved-address buttons from the
     * view-model flags, and attaches all list click handlers.
     */
    private fun setupLocationList() {

        mLocationAdapter = LocationAdapter()
        binding?.listLocation?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = mLocationAdapter
        }

        if (viewModel.isHomeButtonShown) {
            binding?.homeBtn?.visible()
        } else {
            binding?.homeBtn?.gone()
        }

        if (viewModel.isAddNewAddressShown) {
            binding?.savedAddressBtn?.visible()
        } else {
            binding?.savedAddressBtn?.gone()
        }

        // initUI always sets isShowFavorite to true, so in practice guest mode alone hides the
        // favorite action.
        if (!viewModel.isShowFavorite || viewModel.asGuest) {
            mLocationAdapter.showFavorite = false
        }

        // Each emission replaces the local copy. A null list is treated as empty, so the adapter
        // is cleared rather than left stale.
        viewModel.locationHistory.observe(viewLifecycleOwner) {
            locationHistory.clear()
            locationHistory.addAll(it.orEmpty())
            mLocationAdapter.notifyDataSetChanged(it.orEmpty())
        }


        // Featured items work as follows. A home item with no address starts the add-home search.
        // A home item with an address goes to the host in new-address or add-home mode when not
        // editing; the add-home case clears the name first. In every other home case the item is
        // marked home and saved, then saved. Non-home items are saved unless they are work items,
        // which this handler ignores.
        featuredLocationAdapter?.setOnItemClickListener(object :
            FeaturedLocationAdapter.OnItemClickListener {
            override fun onItemClick(item: Location) {
                if (item.isHome) {
                    if (item.address.isEmpty()) {
                        viewModel.isAddHomeAddress = true
                        selectAddress()
                    } else {
                        if (viewModel.isNewAddress && !viewModel.isEditAddress) {
                            viewModel.updateAddress(item)
                            listener?.onNewContactClicked(dialog, item)
                        } else if (viewModel.isAddHomeAddress && !viewModel.isEditAddress) {
                            item.name = ""
                            viewModel.updateAddress(item)
                            listener?.onNewContactClicked(dialog, item)
                        } else {
                            item.isHome = true
                            item.isSaved = true

                            viewModel.updateAddress(item)
                            viewModel.saveLocation()

                        }
                    }
                } else if (!item.isWork) {

                    viewModel.updateAddress(item)
                    viewModel.saveLocation()

                }
            }

        })

        // These handlers decide what a tap on a search result, the home row, the saved-address row
        // or the favorite action does, based on the view-model mode flags.
        mLocationAdapter.setOnItemClickListener(object : LocationAdapter.OnItemClickListener {
            override fun onItemClick(item: Location) {
                // A per-tap LiveData carries the getPlaceDetailIADB callback into an observer tied
                // to viewLifecycleOwner, so the result is handled only while the view is started.
                val location = MutableLiveData<Location>()
                // Items flagged isRecent are ignored by this handler.
                if (!item.isRecent) {

                    // Empty main or secondary texts fall back to item.value. For example, an item
                    // with mainText "" and value "X" passes "X" as the display text.
                    getPlaceDetailIADB(
                        item.placeId,
                        item.sessionId,
                        item.secondaryText.ifEmpty { item.value },
                        item.mainText.ifEmpty { item.value },
                        item.latitude,
                        item.longitude,
                        item
                    ) { location.value = it }
                    // The branches are checked in order. New address or add home, when not
                    // editing, passes the Location to the host. The same modes while editing only
                    // update the view model. Contact-detail mode outside new-address mode also
                    // only updates. Otherwise the address is saved, which ends with locationSaved
                    // and onButtonClicked.
                    location.observe(viewLifecycleOwner) { data ->
                        if (viewModel.isNewAddress && !viewModel.isEditAddress) {
                            viewModel.updateAddress(data)
                            listener?.onNewContactClicked(dialog, data)
                        } else if (viewModel.isAddHomeAddress && !viewModel.isEditAddress) {
                            viewModel.updateAddress(data)
                            listener?.onNewContactClicked(dialog, data)
                        } else if (viewModel.isNewAddress && viewModel.isEditAddress) {
                            viewModel.updateAddress(data)
                        } else if (viewModel.isAddHomeAddress && viewModel.isEditAddress) {
                            viewModel.updateAddress(data)
                        } else if (viewModel.isWithContactDetail && !viewModel.isNewAddress) {
                            viewModel.updateAddress(data)
                        } else {
                            viewModel.updateAddress(data)
                            viewModel.saveLocation()
                        }

                        // The service type is recorded as "SAMEDAY" when it is an empty string and
                        // left out when it is null. Login status is the inverse of asGuest.
                        val eventData = HashMap<String, Any>()
                        viewModel.shipmentServiceType?.let {
                            eventData["Service Type"] = it.ifEmpty { "SAMEDAY" }
                        }
                        if (!viewModel.shipmentType.isNullOrEmpty()) {
                            eventData["Shipment Creation Type"] = viewModel.shipmentType ?: ""
                        }
                        eventData["Login Status"] = !viewModel.asGuest
                        // Type 0 records a sender event and type 1 a receiver event; any other
                        // type records nothing. The address falls back to secondaryText when
                        // empty, and the city is added only when regency is non-empty.
                        if (viewModel.type == 0) {
                            eventData["Pickup Address"] = data.address.ifEmpty { data.secondaryText }
                            if (data.regency.isNotEmpty()) {
                                eventData["Pickup City"] = data.regency
                            }
                            context?.let {
                                Analytics.recordEvent(
                                    it.applicationContext,
                                    "Select Sender Address",
                                    eventData
                                )
                            }
                        } else if (viewModel.type == 1) {
                            eventData["Delivery Address"] = data.address.ifEmpty { data.secondaryText }
                            if (data.regency.isNotEmpty()) {
                                eventData["Delivery City"] = data.regency
                            }
                            context?.let {
                                Analytics.recordEvent(
                                    it.applicationContext,
                                    "Select Receiver Address",
                                    eventData
                                )
                            }
                        }
                    }

                }
            }

            // A home row with data runs the zip-code lookup first and saves only inside its
            // callback, so nothing is saved unless that callback runs. A null item switches to the
            // add-home search.
            override fun onHomeItemClick(item: Location?) {
                if (item != null) {
                    val payload = listOf(
                        IntegrasiaPayload(
                            item.address,
                            item.displayAddress,
                            item.latitude,
                            item.longitude
                        )
                    )
                    viewModel.getZipcodeByAddress(ZipcodeByAddressPayload(payload)) {
                        viewModel.updateAddress(item)
                        viewModel.saveLocation()
                    }
                } else {
                    viewModel.isAddHomeAddress = true
                    selectAddress()
                }
            }

            // A null or empty saved list switches to new-address search mode; otherwise the host
            // opens the saved-address screen.
            override fun onSavedAddressClick() {
                if (viewModel.showList.value.isNullOrEmpty()) {
                    viewModel.isNewAddress = true
                    selectAddress()
                } else {
                    listener?.onSavedAddressClicked(dialog)
                }
            }

            // Passes checkMPC = false. When the item has a placeId this skips the zip-code lookup,
            // and when it has none it builds the Location from the item's own regional fields; the
            // result then goes straight to the host.
            override fun onAddToFavoriteClick(item: Location) {
                getPlaceDetailIADB(
                    item.placeId,
                    item.sessionId,
                    item.secondaryText.ifEmpty { item.value },
                    item.mainText.ifEmpty { item.value },
                    item.latitude,
                    item.longitude,
                    item,
                    false
                ) {
                    viewModel.updateAddress(it)
                    listener?.onNewContactClicked(dialog, it)
                }
            }

        })

        // Result of the '@' phone search. Only a wrapper with a non-empty address is shown, as a
        // single list row.
        viewModel.addressByPhone.observe(viewLifecycleOwner) { wrapper ->
            val address = wrapper.address
            if (address != null && address.address.isNotEmpty()) {
                // The first matching rule picks the name: a non-empty fullname; then a non-empty
                // last_name as "first last"; then an empty last_name with a non-empty first_name.
                // For example, fullname "", first "A" and last "" yields "A". If no rule matches,
                // fullname is used, and null becomes "" below.
                val name = when {
                    wrapper.fullname?.isNotEmpty() == true -> wrapper.fullname
                    wrapper.last_name?.isNotEmpty() == true -> "${wrapper.first_name} ${wrapper.last_name}"
                    wrapper.last_name?.isEmpty() == true && wrapper.first_name?.isNotEmpty() == true -> wrapper.first_name
                    else -> wrapper.fullname
                }
                val location = Location(
                    "",
                    name ?: "",
                    wrapper.phone ?: "",
                    true,
                    address.additional_detail,
                    address.address,
                    address.displayed_address,
                    address.longitude,
                    address.latitude,
                    address.province,
                    address.regency,
                    address.district,
                    address.village,
                    address.zip_code,
                    TimeZone.getDefault().rawOffset / 3600000,
                    address.administrative_areas.joinToString(",") { area -> area }
                )
                // The row is flagged both saved and contact, and the list is replaced by this one
                // entry.
                location.isSaved = true
                location.isContact = true
                mLocationAdapter.notifyDataSetChanged(listOf(location))
                mLocationAdapter.setSearchFinish(true)
                snackbar?.dismiss()
            } else {
                // The same no-result call that autocomplete uses when it returns nothing.
                mLocationAdapter.setSearchFinish(false)
            }
        }
    }

    /**
     * Switches the list into plain search mode. The hint follows the mode: add-home or
     * edit-contact uses the generic hint; otherwise type 0 gives the pickup hint and type 1 the
     * destination hint.
     */
    private fun selectAddress() {
        binding?.textInputSearch?.let {
            val hintId = when {
                (viewModel.isAddHomeAddress || viewModel.isEditContact) -> com.ixvadex.R.string.search_address
                type == 0 -> com.ixvadex.R.string.search_pickup_location
                type == 1 -> com.ixvadex.R.string.search_destination_location
                else -> com.ixvadex.R.string.search_address
            }
            it.setHint(hintId)
        }

        // Focus is taken again, and the home, saved-address and favorite rows are turned off in
        // the adapter.
        binding?.textInputSearch?.requestFocus()
        mLocationAdapter.withHome = false
        mLocationAdapter.withSavedAddress = false
        mLocationAdapter.showFavorite = false
    }

    private fun handleViewAction() {
        // The empty listener makes the backdrop clickable, so taps on it are consumed instead of
        // reaching views beneath.
        binding?.blackTransparent?.setOnClickListener {
        }
        binding?.textInputSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            // Every text change runs searchLocation. The clear button's padding serves as its
            // state: 16dp means the close icon is shown and 10dp means the search icon. Typing the
            // first character swaps 10dp to close at 16dp; emptying the field swaps back.
            override fun afterTextChanged(p0: Editable?) {
                searchLocation(p0.toString())
                if (p0.toString().isEmpty() && binding?.clearBtn?.paddingStart == 16.px) {
                    binding?.clearBtn?.setImageResource(R.drawable.ic_search)
                    binding?.clearBtn?.let {
                        it.setPadding(10.px, 10.px, 10.px, 10.px)
                    }
                } else if (p0.toString().isNotEmpty() && binding?.clearBtn?.paddingStart == 10.px) {
                    binding?.clearBtn?.setImageResource(R.drawable.ic_close)
                    binding?.clearBtn?.let {
                        it.setPadding(16.px, 16.px, 16.px, 16.px)
                    }
                }
            }
        })
        // Empties the field and resets the icon to search if it was showing close.
        binding?.clearBtn?.setOnClickListener {
            binding?.textInputSearch?.setText("")
            searchLocation("")
            if (binding?.clearBtn?.paddingStart == 16.px) {
                binding?.clearBtn?.setImageResource(R.drawable.ic_search)
                binding?.clearBtn?.let {
                    it.setPadding(10.px, 10.px, 10.px, 10.px)
                }
            }
        }

        binding?.mapBtn?.setOnSingleClickListener {
            listener?.onMapClicked(dialog)
        }


        // With a stored home address, missing fields become "" in the Location. The zip-code
        // lookup then runs, and the address is saved only in its callback. Without one, the host
        // is asked to create a home address.
        binding?.homeBtn?.setOnSingleClickListener {
            if (viewModel.homeAddress != null) {
                val location = Location(
                    "",
                    "",
                    viewModel.homeAddress?.phone ?: "",
                    true,
                    viewModel.homeAddress?.additional_detail ?: "",
                    viewModel.homeAddress?.address ?: "",
                    viewModel.homeAddress?.displayed_address ?: "",
                    viewModel.homeAddress?.longitude ?: "",
                    viewModel.homeAddress?.latitude ?: "",
                    viewModel.homeAddress?.province ?: "",
                    viewModel.homeAddress?.regency ?: "",
                    viewModel.homeAddress?.district ?: "",
                    viewModel.homeAddress?.village ?: "",
                    viewModel.homeAddress?.zip_code ?: "",
                    TimeZone.getDefault().rawOffset / 3600000,
                    viewModel.homeAddress?.administrative_areas?.joinToString(",") { area -> area } ?: ""
                )

                // The address_code is copied because the Location constructor has no slot for it.
                location.address_code = viewModel.homeAddress?.address_code ?: ""
                location.isSaved = true
                val payload = listOf(
                    IntegrasiaPayload(
                        location.address,
                        location.displayAddress,
                        location.latitude,
                        location.longitude
                    )
                )
                viewModel.getZipcodeByAddress(ZipcodeByAddressPayload(payload)) {
                    viewModel.updateAddress(location)
                    viewModel.saveLocation()
                }
            } else {
                listener?.onNewHomeClicked(dialog, null)
            }
        }

        binding?.savedAddressBtn?.setOnSingleClickListener {
            listener?.onSavedAddressClicked(dialog)
        }
    }

    private fun searchLocation(search: String) {
        shimmerJob?.cancel()
        when {
            (search.firstOrNull() == '@') -> {
                if (search.trim().length > 5) {
                    shimmerJob = lifecycleScope.launch {
                        mLocationAdapter.setSearchBegin(true)
                        timer?.cancel()

                        timer = object : CountDownTimer(SEARCH_DELAY, SEARCH_DELAY) {
                            override fun onTick(millisUntilFinished: Long) {
                            }

                            override fun onFinish() {
                                // replace removes every '@' in the text, not only the first.
                                viewModel.getAddressByPhone(search.trim().replace("@", ""))
                            }
                        }
                        snackbar?.dismiss()
                        timer?.start()
                    }
                } else {
                    timer?.cancel()
                    if (locationHistory.isNotEmpty())
                        mLocationAdapter.notifyDataSetChanged(locationHistory)
                    else
                        mLocationAdapter.clearData()
                    mLocationAdapter.setSearchFinish(true)
                }

            }
            (search.trim().length >= (viewModel.minChar ?: 7)) ->
                shimmerJob = lifecycleScope.launch {
                    // Unlike the '@' branch, this call passes no argument to setSearchBegin.
                    mLocationAdapter.setSearchBegin()
                    timer?.cancel()

                    timer = object : CountDownTimer(SEARCH_DELAY, SEARCH_DELAY) {
                        override fun onTick(millisUntilFinished: Long) {
                        }

                        override fun onFinish() {
                            getLocationByAutocomplete(search)
                        }
                    }
                    timer?.start()
                }
            else -> {
                timer?.cancel()
                if (locationHistory.isNotEmpty())
                    mLocationAdapter.notifyDataSetChanged(locationHistory)
                else
                    mLocationAdapter.clearData()
                mLocationAdapter.setSearchFinish(true)
            }
        }
    }

    /**
     * Chooses the backend with enabledInternalAutocompleteAddress: the view model's own
     * autocomplete or Google Places predictions. In both cases a result matching a saved address
     * on both texts is marked isSaved.
     */
    @SuppressLint("MissingPermission")
    internal fun getLocationByAutocomplete(search: String?) {

        // Resizes the window for the keyboard so the result list stays visible.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        if (viewModel.enabledInternalAutocompleteAddress) {

            // All values are strings; "use_db_only" is sent as "0".
            val map = mapOf(
                "searchstr" to (search ?: ""),
                "session_token" to mAutocompleteSessionToken.toString(),
                "use_db_only" to "0",
            )
            viewModel.getAutocomplete(map) {
                if (it.isNotEmpty()) {
                    // A prediction counts as saved when some saved address has displayed_address
                    // equal to its mainText and address equal to its secondaryText.
                    mLocationAdapter.notifyDataSetChanged(it.map {
                        val address =
                            viewModel.addresses.filter { adrs -> adrs.displayed_address == it.mainText && adrs.address == it.secondaryText }
                        if (address.isNotEmpty())
                            it.isSaved = true
                        it
                    })
                    mLocationAdapter.setSearchFinish(true)

                } else {
                    mLocationAdapter.setSearchFinish(false)
                }
            }
        } else {
            // The bias applies only when both coordinates are non-empty and not "0"; it is a box
            // of about 50 km around the position. Otherwise the bias is null.
            val position = viewModel.currentLocationPosition
            val tmpLocationBias = if (
                position.latitude.isNotEmpty() &&
                position.latitude != "0" && position.longitude.isNotEmpty() &&
                position.longitude != "0"
            ) getRadiusLocation(position, 50000.0) else null
            // Predictions are limited to the country code "ID" and use this dialog's session
            // token.
            val request =
                FindAutocompletePredictionsRequest.builder()
                    .setCountry("ID")
                    .setSessionToken(mAutocompleteSessionToken)
                    .setQuery(search)
                    .setLocationBias(tmpLocationBias)
                    .build()

            mPlaceClient.findAutocompletePredictions(request).addOnSuccessListener { response ->
                if (response.autocompletePredictions.isNotEmpty()) {
                    // The primary text becomes mainText and the full text secondaryText; placeId
                    // is kept so getPlaceDetailIADB can resolve details later.
                    mLocationAdapter.notifyDataSetChanged(response.autocompletePredictions.map {
                        val location = Location(
                            mainText = it.getPrimaryText(null).toString(),
                            secondaryText = it.getFullText(null).toString()
                        )
                        location.placeId = it.placeId
                        val address =
                            viewModel.addresses.filter { adrs ->
                                adrs.displayed_address == it.getPrimaryText(null).toString() &&
                                        adrs.address == it.getFullText(null).toString()
                            }
                        if (address.isNotEmpty())
                            location.isSaved = true
                        location
                    })
                    mLocationAdapter.setSearchFinish(true)
                } else {
                    mLocationAdapter.setSearchFinish(false)
                }
            }.addOnFailureListener { exception: Exception ->
                mLocationAdapter.setSearchFinish(false)
                // Only an ApiException's status code is printed to standard output; other failures
                // just end the search state.
                if (exception is ApiException) {
                    println("Place not found: " + exception.statusCode)
                }
            }
        }
    }

    private fun getRadiusLocation(
        location: Location,
        distanceInMeters: Double
    ): RectangularBounds {
        val centerLongitude = location.longitude.toDouble()
        val centerLatitude = location.latitude.toDouble()

        val distanceInKm = distanceInMeters / 1000
        val lngDist = distanceInKm / (cos(Math.toRadians(centerLatitude)) * 111.32)
        val latDist = distanceInKm / 110.574

        return RectangularBounds.newInstance(
            LatLng(centerLatitude - latDist, centerLongitude - lngDist),
            LatLng(centerLatitude + latDist, centerLongitude + lngDist)
        )
    }

    /**
     * Shows the full-screen loading overlay.
     */
    private fun showLoading() {
        binding?.loadingView?.visible()
    }

    /**
     * Internal, so code outside this class can hide the overlay too.
     */
    internal fun dismissLoading() {
        binding?.loadingView?.gone()
    }

    /**
     * Maps an AppError to a screen or dialog; the first matching case wins. messageId is used only
     * when the type matched none of the earlier cases.
     */
    private fun showError(error: AppError) {
        when {
            error.type == ErrorType.INTERNET_ERROR -> {
                // Network and server errors open full-screen activities for a result instead of a
                // dialog.
                activity?.navigateForResultTo(
                    2212,
                    NoInternetErrorActivity::class.java
                )
            }
            error.type == ErrorType.SERVER_ERROR -> {
                activity?.navigateForResultTo(
                    2211,
                    ServerErrorActivity::class.java
                )
            }
            // A contact-not-found error shows nothing from here.
            error.type == ErrorType.CONTACT_NOT_FOUND -> {

            }
            // The text is looked up by name in contentText. The language defaults to "id" when the
            // user is null, and only "en" selects the English description. A missing entry leaves
            // the message empty.
            error.type == ErrorType.OUTCOVERAGE -> {
                val lang = viewModel.user?.language ?: "id"
                val contentText = viewModel.contentText?.firstOrNull {
                    it.name == "out_of_coverage_area"
                }
                showAlertDialog(
                    getString(R.string.attention),
                    (if (lang == "en") contentText?.description else contentText?.descriptionBahasa)
                        ?: "",
                    getString(R.string.close),
                    object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()

                            // When the alert is closed, an analytics event is recorded. Latitude
                            // and longitude come from the first address of the last zip-code
                            // payload and default to 0.0 when the payload is null.
                            val data = HashMap<String, Any>()
                            viewModel.shipmentServiceType?.let {
                                data.put("Service Type", it.ifEmpty { "SAMEDAY" })
                            }
                            data.put("Latitude", viewModel.currentPayloadZipcodeByAddress?.addresses?.first()?.latitude ?: 0.0)
                            data.put("Longitude", viewModel.currentPayloadZipcodeByAddress?.addresses?.first()?.longitude ?: 0.0)
                            data.put("App Version", Analytics.getUserAppVersion())

                            if (type == 1) {
                                // The city is added only when the error data has a "kabkot" entry.
                                if (error.data?.has("kabkot") == true) {
                                    data.put(
                                        "Destination City",
                                        error.data?.get("kabkot")?.asString.orEmpty()
                                    )
                                }
                                data.put("Destination Address", viewModel.currentPayloadZipcodeByAddress?.addresses?.first()?.address ?: 0.0)

                            } else {
                                if (error.data?.has("kabkot") == true) {
                                    data.put(
                                        "Pickup City",
                                        error.data?.get("kabkot")?.asString.orEmpty()
                                    )
                                }
                                data.put("Pickup Address", viewModel.currentPayloadZipcodeByAddress?.addresses?.first()?.address ?: 0.0)
                            }

                            context?.let {
                                Analytics.recordEvent(
                                    it.applicationContext,
                                    "Out of Coverage Area",
                                    data
                                )
                            }
                        }
                    }
                )
            }
            // The content keys are chosen by type: type 0 uses the self-drop-off set, anything
            // else the self-pickup set. The language comes from userData, not from user as in the
            // out-of-coverage case.
            error.type == ErrorType.OUTCOVERAGE_ENABLECOUNTER -> {
                val lang = viewModel.userData?.language ?: "id"
                val title = if (viewModel.type == 0)
                    "paxelcounter_self_drop_off_dialogue_title"
                else "paxelcounter_selfpickup_dialogue_title"

                val body = if (viewModel.type == 0)
                    "paxelcounter_self_drop_off_dialogue_body"
                else "paxelcounter_selfpickup_dialogue_body"

                val okBtn = if (viewModel.type == 0)
                    "paxelcounter_self_drop_off_dialogue_button_right"
                else "paxelcounter_selfpickup_dialogue_button_right"

                val cancelBtn = if (viewModel.type == 0)
                    "paxelcounter_self_drop_off_dialogue_button_left"
                else "paxelcounter_selfpickup_dialogue_button_left"

                // Each text falls back to a string resource when no content entry with that name
                // exists.
                val titleContent =
                    viewModel.contentText?.firstOrNull {
                        it.name == title
                    }?.let {
                        if (lang == "en") it.description
                        else it.descriptionBahasa
                    } ?: getString(R.string.attention)

                val bodyContent =
                    viewModel.contentText?.firstOrNull {
                        it.name == body
                    }?.let {
                        if (lang == "en") it.description
                        else it.descriptionBahasa
                    } ?: getString(
                        if (viewModel.type == 0)
                            R.string.ooc_paxel_counter_pickup
                        else
                            R.string.ooc_paxel_counter_delivery
                    )

                val okTitle =
                    viewModel.contentText?.firstOrNull {
                        it.name == cancelBtn
                    }?.let {
                        if (lang == "en") it.description
                        else it.descriptionBahasa
                    } ?: getString(R.string.later)

                val cancelTitle =
                    viewModel.contentText?.firstOrNull {
                        it.name == okBtn
                    }?.let {
                        if (lang == "en") it.description
                        else it.descriptionBahasa
                    } ?: getString(R.string.ok)

                // Type 0 shows the pickup illustration; any other type shows the delivery
                // illustration.
                if (viewModel.type == 0) {
                    val dialog =
                        CounterConfirmationDialog.newInstance(
                            R.drawable.img_counter_confirmation_pickup,
                            titleContent,
                            bodyContent,
                            cancelTitle,
                            okTitle
                        )
                    dialog.okListener = (object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            when (error.type) {
                                ErrorType.OUTCOVERAGE_ENABLECOUNTER -> {

                                }
                                else -> {}
                            }
                        }
                    })

                    activity?.let {
                        DialogUtils.showDialog(
                            dialog,
                            false,
                            it.supportFragmentManager,
                            CounterConfirmationDialog().TAG
                        )
                    }

                } else {
                    val dialog = CounterConfirmationDialog.newInstance(
                        R.drawable.img_counter_confirmation_delivery,
                        titleContent,
                        bodyContent,
                        cancelTitle,
                        okTitle
                    )
                    dialog.okListener = (object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            when (error.type) {
                                ErrorType.OUTCOVERAGE_ENABLECOUNTER -> {

                                }
                                else -> {}
                            }
                        }
                    })

                    activity?.let {
                        DialogUtils.showDialog(
                            dialog,
                            false,
                            it.supportFragmentManager,
                            CounterConfirmationDialog().TAG
                        )
                    }

                }
            }
            // Shows the error's own message with a try-again button.
            error.type == ErrorType.AUTOCOMPLETE_ERROR -> {
                showAlertDialog(
                    getString(R.string.attention),
                    error.message ?: "",
                    getString(R.string.try_again)
                )
            }
            // Uses the "generic_error" content text, chosen by language the same way as the
            // out-of-coverage case.
            error.type == ErrorType.IADB_MAP_DATA_EMPTY -> {
                val lang = viewModel.user?.language ?: "id"
                val contentText = viewModel.contentText?.firstOrNull {
                    it.name == "generic_error"
                }

                showAlertDialog(
                    getString(R.string.attention),
                    (if (lang == "en") contentText?.description else contentText?.descriptionBahasa)
                        ?: "",
                    getString(R.string.close),
                    object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                        }

                    })
            }
            // messageId is a string resource id, so getString resolves it.
            error.messageId != null -> {
                showAlertDialog(
                    "Error",
                    getString(error.messageId!!),
                    "OK"
                )
            }
            else -> {
                showAlertDialog(
                    getString(R.string.attention),
                    error.message ?: "",
                    getString(R.string.close)
                )
            }
        }
    }

    /**
     * Turns a tapped row into a full Location and passes it to result; there are three paths. A
     * non-blank placeId fetches place details first. A blank placeId with checkMPC runs the
     * zip-code lookup on the given texts and coordinates. A blank placeId without checkMPC copies
     * the regions from locationData. The loading overlay is shown at the start and hidden on every
     * path that calls back; when a lookup returns no data, result is never called.
     */
    private fun getPlaceDetailIADB(
        placeId: String,
        session_token: String,
        secondaryText: String,
        mainText: String,
        lat: String,
        long: String,
        locationData: Location,
        checkMPC: Boolean = true,
        result: (Location) -> Unit
    ) {
        showLoading()
        if (placeId.trim().isNotEmpty()) {
            val payload =
                hashMapOf(
                    "place_id" to placeId.trim()
                )
            // The session token is added only when it is not blank.
            if (session_token.trim().isNotEmpty()) {
                payload["session_token"] = session_token.trim()
            }
            viewModel.getPlaceDetailIADB(
                payload
            ) { data ->
                val location = data.firstOrNull()
                // The detail's value and displayAddress are replaced with the texts passed in, so
                // the returned Location shows what the list row showed.
                if (location != null) {
                    location.value = secondaryText
                    location.displayAddress = mainText

                    // Without checkMPC, a new Location is built from the detail's regional fields;
                    // the fourth argument is null here.
                    if (!checkMPC) {
                        this.dismissLoading()
                        val locationData = Location(
                            "",
                            "",
                            "",
                            null,
                            "",
                            location.value,
                            location.displayAddress,
                            location.longitude,
                            location.latitude,
                            location.province,
                            location.regency,
                            location.district,
                            location.village,
                            location.zipCode,
                            TimeZone.getDefault().rawOffset / 3600000,
                            location.administrativeArea,
                            phCode = location.phCode ?: ""
                        )

                        // Merge with saved addresses: a match needs both displayed_address and
                        // address. The first match gives the label, phone, address_code and note,
                        // and isSaved is set only when that address_code is non-empty.
                        val address =
                            viewModel.addresses.filter {
                                it.displayed_address == location.displayAddress && it.address == location.value
                            }
                        if (address.isNotEmpty()) {
                            locationData.name = address[0].label
                            locationData.phone = address[0].phone
                            locationData.address_code = address[0].address_code
                            locationData.isSaved = address[0].address_code.isNotEmpty()
                            locationData.note = address[0].additional_detail
                        }

                        result(locationData)
                    } else {
                        val payload = listOf(
                            IntegrasiaPayload(
                                location.value,
                                location.displayAddress,
                                location.latitude,
                                location.longitude
                            )
                        )
                        // The lookup's own data is not read here. The caller receives the
                        // place-detail Location, but only after the lookup calls back.
                        viewModel.getZipcodeByAddress(ZipcodeByAddressPayload(payload)) {
                            this.dismissLoading()
                            result(location)
                        }
                    }
                } else {
                    this.dismissLoading()
                }
            }
        } else if (checkMPC) {
            val payload = listOf(
                IntegrasiaPayload(
                    secondaryText,
                    mainText,
                    lat,
                    long
                )
            )
            viewModel.getZipcodeByAddress(ZipcodeByAddressPayload(payload)) {
                val location = it.firstOrNull()
                dismissLoading()
                if (location != null) {
                    // Regions come from the zip-code response, with "" for nulls. The province is
                    // also used for the administrative-area slot, and cluster_area_code is carried
                    // over.
                    val locationData = Location(
                        "",
                        "",
                        "",
                        null,
                        "",
                        secondaryText,
                        mainText,
                        long,
                        lat,
                        location.provinsi ?: "",
                        location.kabkot ?: "",
                        location.kecamatan ?: "",
                        location.desa ?: "",
                        location.post_code ?: "",
                        TimeZone.getDefault().rawOffset / 3600000,
                        location.provinsi ?: "",
                        phCode = location.ph_code ?: "",
                        clusterAreaCode = location.cluster_area_code ?: ""
                    )

                    // Same saved-address merge as the place-detail path, matched on the texts
                    // passed in.
                    val address =
                        viewModel.addresses.filter { it.displayed_address == mainText && it.address == secondaryText }
                    if (address.isNotEmpty()) {
                        locationData.name = address[0].label
                        locationData.phone = address[0].phone
                        locationData.address_code = address[0].address_code
                        locationData.isSaved = address[0].address_code.isNotEmpty()
                        locationData.note = address[0].additional_detail
                    }

                    result(locationData)
                }

            }
        } else {
            // Inside the initializer, locationData still refers to the parameter, so the regions
            // come from the tapped item. After this line the name refers to the new Location.
            this.dismissLoading()
            val locationData = Location(
                "",
                "",
                "",
                null,
                "",
                secondaryText,
                mainText,
                long,
                lat,
                locationData.province,
                locationData.regency,
                locationData.district,
                locationData.village,
                locationData.zipCode,
                TimeZone.getDefault().rawOffset / 3600000,
                locationData.administrativeArea,
                phCode = locationData.phCode ?: ""
            )

            // Same saved-address merge as the other paths: the first match on both texts fills the
            // label, phone, code and note.
            val address =
                viewModel.addresses.filter {
                    it.displayed_address == mainText && it.address == secondaryText
                }
            if (address.isNotEmpty()) {
                locationData.name = address[0].label
                locationData.phone = address[0].phone
                locationData.address_code = address[0].address_code
                locationData.isSaved = address[0].address_code.isNotEmpty()
                locationData.note = address[0].additional_detail
            }
            result(locationData)
        }
    }
}
