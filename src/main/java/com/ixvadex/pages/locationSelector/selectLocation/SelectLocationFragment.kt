/*
 * Lets the user find an address by typing, by looking up a phone number, or by picking a history,
 * home, saved or featured entry. It resolves the chosen entry into a full Location with province,
 * regency, zip code and related fields, then either hands it to a result callback or writes it
 * into the shared view model. Each text change goes to searchLocation, which restarts a two-second
 * CountDownTimer. When the timer runs out, it triggers either a phone lookup or an autocomplete
 * search, through the view model's endpoint or through the Places SDK. Flags on the
 * activity-shared LocationSelectorViewModel (isNewAddress, isAddHomeAddress, isEditAddress and
 * others) decide which list rows appear and where a click navigates. setupLocationList must assign
 * mLocationAdapter before any observer or search touches it.
 */
package com.ixvadex.pages.locationSelector.selectLocation

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.material.snackbar.Snackbar
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ConfigKeys
import com.ixvadex.ErrorType
import com.ixvadex.EventObserver
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.AddressWrapper
import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.decorator.MarginRecyclerViewDecorator
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.toast
import com.ixvadex.extension.visible
import com.ixvadex.handler.LocationHandler
import com.ixvadex.handler.LocationPermissionHandler
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import com.ixvadex.pages.locationSelector.LocationAdapter
import com.ixvadex.pages.locationSelector.LocationSelectorViewModel
import java.util.TimeZone
import kotlin.math.PI
import kotlin.math.cos
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SelectLocationFragment : BaseFragment() {
    /**
     * A single debounce timer shared by phone and address search. Every accepted query cancels and
     * replaces it, so only the last edit within the delay fires a lookup.
     */
    private var timer: CountDownTimer? = null

    /**
     * Koin's sharedViewModel scopes this to the activity. Mode flags and the address set here are
     * still there on the screens this fragment navigates to.
     */
    internal val viewModel: LocationSelectorViewModel by sharedViewModel()
    /**
     * A local copy of the latest history list from the view model. searchLocation shows it again
     * when the query is too short to search.
     */
    private val locationHistory = mutableListOf<Location>()

    /**
     * Assigned in setupLocationList. Observers and search callbacks that use it run only after
     * that.
     */
    private lateinit var mLocationAdapter: LocationAdapter
    private var featuredLocationAdapter: FeaturedLocationAdapter? = null
    /**
     * The coroutine that starts the shimmer and the timer for the latest query. It is cancelled
     * first on each searchLocation call, so a start that is still pending for an older query does
     * not run.
     */
    private var shimmerJob: Job? = null
    /**
     * Quiet time in milliseconds before a search runs. For example, edits at 0 ms and 1500 ms
     * restart the timer twice, so the lookup fires once at 3500 ms with the second text.
     */
    private val SEARCH_DELAY = 2000L
    /**
     * The last contact-search error snackbar. A new phone search or a successful phone result
     * dismisses it.
     */
    private var snackbar: Snackbar? = null
    private lateinit var mLocationPermissionHandler: LocationPermissionHandler
    private lateinit var mLocationHandler: LocationHandler
    /**
     * Groups Places autocomplete and fetchPlace calls into one session. getPlaceDetail replaces it
     * after a successful fetch. Its toString() is also sent to the internal autocomplete endpoint.
     */
    private lateinit var mAutocompleteSessionToken: AutocompleteSessionToken
    private lateinit var mPlaceClient: PlacesClient
    /**
     * Only coordinates are requested, because getPlaceDetail reads nothing from the fetched Place
     * except latLng.
     */
    private val PLACE_FIELD = arrayOf(Place.Field.LAT_LNG).toList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_select_location, container, false)

    /**
     * Order matters: data loads start first, then observers are registered, then initUI builds the
     * adapters. Observers that use mLocationAdapter are registered before it exists, but LiveData
     * delivers values only once the view lifecycle is started, which happens after this method
     * returns.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let {
            Analytics.recordSubScreenView(it, "Select Location Screen",this::class.java.simpleName)
        }
        // These loads report back through LiveData observed in handleObservable and
        // setupLocationList, and through fields such as minChar, addresses, user and contentText
        // that are read later.
        viewModel.getInitialData()
        viewModel.getMinCharSearchAddres()
        viewModel.getUserSavedAddress()
        viewModel.getUserData()
        viewModel.getStringContentText()

        // Every view-model error is routed to showError, which picks a full-screen page or a
        // dialog by error type.
        viewModel.onError
            .observe(viewLifecycleOwner, { error ->
                showError(error)
            })
        setBackButton()
        handleObservable()
        initUI()
    }

    /**
     * Cancelling the timer stops a pending onFinish from starting a lookup whose callbacks would
     * touch the destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        timer?.cancel()
    }

    /**
     * Wires view-model LiveData to the adapters and UI. The values arrive after initUI has created
     * mLocationAdapter and featuredLocationAdapter.
     */
    private fun handleObservable() {
        // The event carries a string resource id. The snackbar stays until Close is pressed or a
        // later phone search or phone result dismisses it.
        viewModel.eventSearchContactError.observe(viewLifecycleOwner, EventObserver<Int> {
            val snackbar = Snackbar.make(requireView(), it, Snackbar.LENGTH_INDEFINITE)
            snackbar.setAction(R.string.close) {
                snackbar.dismiss()
            }
            snackbar.setBackgroundTint(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorPrimary
                )
            )
            snackbar.setActionTextColor(Color.WHITE)
            snackbar.show()

            // Kept in the field so searchLocation and setupLocationListAddressByPhone can dismiss
            // it later.
            this.snackbar = snackbar
        })

        viewModel
            .observableHomeAddress
            .observe(viewLifecycleOwner, {
                // A home address with an empty address string is ignored, so the adapter keeps its
                // previous homeLocation.
                if (it.address.isNotEmpty()) {
                    // timeZoneOffset is the device's raw offset in whole hours, without daylight
                    // saving. For example, UTC+7 gives 25,200,000 ms / 3,600,000 = 7, and UTC+5:30
                    // truncates to 5. The administrative areas are joined with commas.
                    val location = Location(
                        "",
                        name = "",
                        phone = it.phone,
                        isHome = true,
                        note = it.additional_detail,
                        value = it.address,
                        displayAddress = it.displayed_address,
                        longitude = it.longitude,
                        latitude = it.latitude,
                        province = it.province,
                        regency = it.regency,
                        district = it.district,
                        village = it.village,
                        zipCode = it.zip_code,
                        timeZoneOffset = TimeZone.getDefault().rawOffset / (1000 * 60 * 60),
                        administrativeArea = it.administrative_areas.joinToString(",") { loc -> "$loc" },
                    )
                    // address_code and isSaved are set after construction, which marks this home
                    // entry as an already stored address.
                    location.address_code = it.address_code
                    location.isSaved = true
                    mLocationAdapter.homeLocation = location
                }
            })
        viewModel
            .showList
            .observe(viewLifecycleOwner, {
                // The adapter uses this to know whether any saved addresses exist.
                mLocationAdapter.isSavedAddressEmpty = it.isEmpty()
            })
        viewModel.successDeleteEvent
            .observe(viewLifecycleOwner, {
                context?.toast("Address deleted")
                // Reloading the saved addresses refreshes showList after a deletion.
                viewModel.getUserSavedAddress()
            })
        viewModel
            .isLoading
            .observe(viewLifecycleOwner, { isLoading ->
                if (isLoading) showLoading() else dismissLoading()
            })
        viewModel.observableFeaturedLocation
            .observe(viewLifecycleOwner, {
                featuredLocationAdapter?.notifyDataSetChanged(it)
            })
    }

    /**
     * When not creating a new address, the title and hint come from the view model. The setup
     * steps then run in order: selectAddress comes last because it changes flags on
     * mLocationAdapter, which setupLocationList creates.
     */
    private fun initUI() {
        if (!viewModel.isNewAddress) {
            view?.findViewById<TextView>(R.id.textTitle)!!.text = viewModel.title
            view?.findViewById<EditText>(R.id.textInputSearch)!!.hint = viewModel.hint
        }

        handleViewAction()
        setupAutocompleteLocation()
        setupLocationHandler()
        setupLocationList()
        handleOnButtonPressed()
        // Select-only and edit modes skip the home, saved and favorite rows and go straight to a
        // focused search field.
        if (viewModel.isSelectAddressOnly || viewModel.isEditAddress) {
            selectAddress()
        }
    }

    /**
     * Places.initialize must run before createClient. A fresh session token is created each time
     * the view is set up.
     */
    private fun setupAutocompleteLocation() {
        Places.initialize(requireContext().applicationContext, ConfigKeys.googleMapKey())
        mAutocompleteSessionToken = AutocompleteSessionToken.newInstance()
        mPlaceClient = Places.createClient(requireContext())
    }

    /**
     * The permission handler needs the activity to show the system prompt. The request is made
     * only when permission is not already granted.
     */
    private fun setupLocationHandler() {
        mLocationPermissionHandler = LocationPermissionHandler(requireActivity())
        mLocationHandler = LocationHandler(requireContext(), mLocationPermissionHandler)
        if (!mLocationPermissionHandler.isGranted()) {
            mLocationPermissionHandler.requestPermission()
        }
    }

    private fun setupLocationList() {
        featuredLocationAdapter = FeaturedLocationAdapter()
        requireView().findViewById<RecyclerView>(R.id.listFeaturedLocation).apply {
            // The featured list scrolls horizontally and uses the margin decorator between items.
            val decorator = MarginRecyclerViewDecorator(16, 8)
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = featuredLocationAdapter
            addItemDecoration(decorator)
        }
        // Featured locations start hidden. They are shown only when the home button is enabled and
        // the user is not in the add-home-address flow.
        requireView().findViewById<RecyclerView>(R.id.listFeaturedLocation).gone()
        mLocationAdapter = LocationAdapter()
        requireView().findViewById<RecyclerView>(R.id.listLocation).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mLocationAdapter
        }
        if (viewModel.isHomeButtonShown && !viewModel.isAddHomeAddress) {
            requireView().findViewById<RecyclerView>(R.id.listFeaturedLocation).visible()
        }

        // The saved-address row and favorite toggles are adapter flags. Guests never see
        // favorites.
        if (viewModel.isAddNewAddressShown) {
            mLocationAdapter.withSavedAddress = true
        }
        if (!viewModel.isShowFavorite || viewModel.asGuest) {
            mLocationAdapter.showFavorite = false
        }
        // A null history is treated as empty. The local copy is refreshed along with the adapter
        // so searchLocation can restore it.
        viewModel
            .locationHistory
            .observe(viewLifecycleOwner, {
                locationHistory.clear()
                locationHistory.addAll(it.orEmpty())
                mLocationAdapter.notifyDataSetChanged(it.orEmpty())
            })

        // Featured clicks branch on the shared mode flags. Home entries navigate or save depending
        // on the flow, work entries are ignored, and any other entry is saved directly.
        featuredLocationAdapter?.setOnItemClickListener(object :
            FeaturedLocationAdapter.OnItemClickListener {
            override fun onItemClick(location: Location) {
                if (location.isHome) {
                    // A home entry with no address switches the screen into search mode for
                    // entering the home address.
                    if (location.address.isEmpty()) {
                        // address empty
                        viewModel.isAddHomeAddress = true
                        selectAddress()
                    } else if (viewModel.isNewAddress && !viewModel.isEditAddress) {
                        viewModel.updateAddress(location)
                        findNavController().navigate(
                            SelectLocationFragmentDirections
                                .actionSelectLocationFragmentToNewContactFragment()
                        )
                    } else if (viewModel.isAddHomeAddress && !viewModel.isEditAddress) {
                        // When adding a home address, the name is cleared before it is handed on.
                        location.name = ""
                        viewModel.updateAddress(location)
                        findNavController().navigate(
                            SelectLocationFragmentDirections
                                .actionSelectLocationFragmentToNewContactFragment()
                        )
                    } else {
                        // Otherwise the entry is marked as home and saved, then stored through the
                        // view model.
                        location.isHome = true
                        location.isSaved = true
                        viewModel.updateAddress(location)
                        viewModel.saveLocation()
                    }
                } else if (!location.isWork) {
                    viewModel.updateAddress(location)
                    viewModel.saveLocation()
                }
            }

        })

        // Search-result clicks are resolved into a complete Location before use. Recent-history
        // items are skipped.
        mLocationAdapter.setOnItemClickListener(object : LocationAdapter.OnItemClickListener {
            override fun onItemClick(location: Location) {
                hideKeyboard()
                if (!location.isRecent) {
                    // address prefers secondaryText and displayAddress prefers mainText, each
                    // falling back to value. checkMPC is false in the new-address and add-home
                    // flows, so getPlaceDetailIADB then skips the zip-code lookup when it can.
                    getPlaceDetailIADB(
                        placeId = location.placeId,
                        sessionToken = location.sessionId,
                        address = if (location.secondaryText.isEmpty()) location.value else location.secondaryText,
                        displayAddress = if (location.mainText.isEmpty()) location.value else location.mainText,
                        latitude = location.latitude,
                        longitude = location.longitude,
                        location = location,
                        checkMPC = !viewModel.isNewAddress && !viewModel.isAddHomeAddress,
                        result = LocationItemClickHandler(this@SelectLocationFragment)
                    )
                }
            }

            // A null location means no home address exists yet, so the screen switches to entering
            // one. A non-null location follows the same flow branches as a featured home click.
            override fun onHomeItemClick(location: Location?) {
                if (location != null) {
                    if (viewModel.isNewAddress && !viewModel.isEditAddress) {
                        viewModel.updateAddress(location)
                        findNavController().navigate(
                            SelectLocationFragmentDirections
                                .actionSelectLocationFragmentToNewContactFragment()
                        )
                    } else if (viewModel.isAddHomeAddress && !viewModel.isEditAddress) {
                        location.name = ""
                        viewModel.updateAddress(location)
                        findNavController().navigate(
                            SelectLocationFragmentDirections
                                .actionSelectLocationFragmentToNewContactFragment()
                        )
                    } else {
                        // Only locations that came from a phone lookup are recorded.
                        // viewModel.type 0 uses the pickup and sender keys, and any other value
                        // uses the destination and receiver keys. The location-details key is
                        // added only when a note exists.
                        if(location.searchByPhone) {
                            var params = HashMap<String, Any>()
                            if(viewModel.type == 0) {
                                params.put("Pickup Address", location.address)
                                params.put("Pickup City", location.regency)
                                if(location.note.isNotEmpty()) {
                                    params.put("Pickup Location Details", location.note)
                                }
                                params.put("Sender Name", location.name)
                                params.put("Sender Phone", location.phone)
                            } else {
                                params.put("Destination Address", location.address)
                                params.put("Destination City", location.regency)
                                if(location.note.isNotEmpty()) {
                                    params.put("Destination Location Details", location.note)
                                }
                                params.put("Receiver Name", location.name)
                                params.put("Receiver Phone", location.phone)
                            }

                            context?.let {
                                Analytics.recordEvent(it.applicationContext, "Mention Member Data", params)
                            }
                        }
                        location.isHome = true
                        location.isSaved = true
                        viewModel.updateAddress(location)
                        viewModel.saveLocation()
                    }
                } else {
                    viewModel.isAddHomeAddress = true
                    selectAddress()
                }
            }

            // With no saved addresses, the click starts the new-address flow on this screen.
            // Otherwise it opens the saved-address list.
            override fun onSavedAddressClick() {
                if (viewModel.showList.value.isNullOrEmpty()) {
                    viewModel.isNewAddress = true
                    selectAddress()
                } else {
                    findNavController().navigate(
                        SelectLocationFragmentDirections
                            .actionSelectLocationFragmentToSavedAddressFragment()
                    )
                }
            }

            // The location is resolved through getPlaceDetail and passed to AddToFavoriteHandler.
            // Here the existing address and displayAddress are preferred over secondaryText and
            // mainText.
            override fun onAddToFavoriteClick(location: Location) {
                getPlaceDetail(
                    placeId = location.placeId,
                    latitude = location.latitude,
                    longitude = location.longitude,
                    address = if (location.address.isNotEmpty()) location.address else location.secondaryText,
                    displayAddress = if (location.displayAddress.isNotEmpty()) location.displayAddress else location.mainText,
                    result = AddToFavoriteHandler(location, this@SelectLocationFragment)
                )
            }

        })

        // Results of the '@' phone search arrive here after the timer fires getAddressByPhone.
        viewModel.addressByPhone.observe(viewLifecycleOwner, {
            setupLocationListAddressByPhone(it)
        })
    }

    /**
     * Shows the single address found by phone lookup. It needs a non-empty address string;
     * otherwise the search is finished with false. The name is fullname when present, else "first
     * last" when last_name is present, else first_name when last_name is an empty string. For
     * example, first "Ana" with last "" gives "Ana".
     */
    private fun setupLocationListAddressByPhone(wrapper: AddressWrapper) {
        if (wrapper.address != null && wrapper.address.address != null && wrapper.address.address.isNotEmpty()) {
            val fullname = when {
                !wrapper.fullname.isNullOrEmpty() -> wrapper.fullname
                wrapper.fullname.isNullOrEmpty() && !wrapper.last_name.isNullOrEmpty() ->
                    "${wrapper.first_name} ${wrapper.last_name}"
                wrapper.last_name?.isEmpty() == true && !wrapper.first_name.isNullOrEmpty() ->
                    wrapper.first_name
                else -> wrapper.fullname
            }

            // The result is built as a home, phone-sourced entry. searchByPhone later drives the
            // analytics call in onHomeItemClick.
            val location = Location(
                "",
                name = fullname ?: "",
                phone = wrapper.phone ?: "",
                isHome = true,
                note = wrapper.address.additional_detail,
                address = wrapper.address.address,
                displayAddress = wrapper.address.displayed_address,
                longitude = wrapper.address.longitude,
                latitude = wrapper.address.latitude,
                province = wrapper.address.province,
                regency = wrapper.address.regency,
                district = wrapper.address.district,
                village = wrapper.address.village,
                zipCode = wrapper.address.zip_code,
                timeZoneOffset = TimeZone.getDefault().rawOffset / (1000 * 60 * 60),
                administrativeArea = wrapper.address.administrative_areas.joinToString(",") { loc -> "$loc" },
                searchByPhone = true,
            )
            // The list is replaced by this one contact entry, and any contact-not-found snackbar
            // is dismissed.
            location.isContact = true
            mLocationAdapter.notifyDataSetChanged(listOf(location))
            mLocationAdapter.setSearchFinish(true)
            snackbar?.dismiss()
        } else {
            mLocationAdapter.setSearchFinish(false)
        }
    }

    /**
     * Resolves an address into a Location with administrative data from getZipcodeByAddress, using
     * only the first result. With a place id, coordinates come from Places fetchPlace. Without
     * one, the given latitude and longitude strings are sent as they are. An empty lookup result
     * only dismisses loading and never calls result.
     */
    private fun getPlaceDetail(
        placeId: String,
        longitude: String,
        latitude: String,
        address: String,
        displayAddress: String,
        result: (location: Location) -> Unit
    ) {
        showLoading()

        // A blank or whitespace-only placeId takes the no-Places branch.
        if (placeId.trim().isNotEmpty()) {
            val request =
                FetchPlaceRequest.builder(placeId.trim(), PLACE_FIELD)
                    .setSessionToken(mAutocompleteSessionToken).build()
            mPlaceClient.fetchPlace(request).addOnSuccessListener { response ->
                mAutocompleteSessionToken = AutocompleteSessionToken.newInstance()
                // A place without latLng falls back to Double.MIN_VALUE, the smallest positive
                // Double, not a negative number.
                val lat = response.place.latLng?.latitude ?: Double.MIN_VALUE
                val lon = response.place.latLng?.longitude ?: Double.MIN_VALUE

                val integrasiaRequest = listOf(
                    IntegrasiaPayload(
                        address = address,
                        displayaddress = displayAddress,
                        latitude = lat.toString(),
                        longitude = lon.toString()
                    )
                )

                val postData = ZipcodeByAddressPayload(
                    integrasiaRequest
                )

                viewModel?.getZipcodeByAddress(
                    payload = postData,
                    onResult = {
                        dismissLoading()
                        val integrasia = it.firstOrNull()
                        integrasia?.let {
                            val location = Location(
                                address = address,
                                displayAddress = displayAddress,
                                longitude = lon.toString(),
                                latitude = lat.toString(),
                                province = it.provinsi ?: "",
                                regency = it.kabkot ?: "",
                                district = it.kecamatan ?: "",
                                village = it.desa ?: "",
                                zipCode = it.post_code ?: "",
                                timeZoneOffset = TimeZone.getDefault().rawOffset / (1000 * 60 * 60),
                                administrativeArea = it.provinsi ?: "",
                                phCode = it.ph_code ?: "",
                                clusterAreaCode = it.cluster_area_code ?: ""
                            )
                            result(location)
                        }
                    }
                )
            }.addOnFailureListener { exception: Exception? ->
                dismissLoading()
                // API failures print their status code. Every failure also shows the exception
                // message in a dialog, or an empty message when there is none.
                if (exception is ApiException) {
                    println("Place not found: " + exception.statusCode)
                }
                context?.let {
                    showAlertDialog(getString(R.string.attention), exception?.message ?: "", getString(R.string.close))
                }
            }
        } else {
            // Without a place id, the caller's coordinates are used directly, so no Places quota
            // is spent.
            val integrasiaRequest = listOf(
                IntegrasiaPayload(
                    address = address,
                    displayaddress = displayAddress,
                    latitude = latitude,
                    longitude = longitude
                )
            )

            val postData = ZipcodeByAddressPayload(
                integrasiaRequest
            )

            viewModel?.getZipcodeByAddress(
                payload = postData,
                onResult = {
                    val integrasia = it.firstOrNull()
                    dismissLoading()
                    integrasia?.let {
                        val location = Location(
                            address = address,
                            displayAddress = displayAddress,
                            longitude = longitude,
                            latitude = latitude,
                            province = it.provinsi ?: "",
                            regency = it.kabkot ?: "",
                            district = it.kecamatan ?: "",
                            village = it.desa ?: "",
                            zipCode = it.post_code ?: "",
                            timeZoneOffset = TimeZone.getDefault().rawOffset / (1000 * 60 * 60),
                            administrativeArea = it.provinsi ?: "",
                            phCode = it.ph_code ?: "",
                            clusterAreaCode = it.cluster_area_code ?: ""
                        )
                        result(location)
                    }
                }
            )
        }

    }

    private fun handleOnButtonPressed() {
        // The single-click listener guards against repeated taps opening the pin-on-map screen
        // twice.
        requireView().findViewById<ImageButton>(R.id.buttonPinOnMap).setOnSingleClickListener {
            findNavController().navigate(
                SelectLocationFragmentDirections
                    .actionSelectLocationFragmentToPointOnMapFragment()
            )
        }
    }

    /**
     * Switches the screen into pure search mode. The title depends on whether a home address, a
     * contact or a plain search is being entered, and the home, saved and favorite rows are turned
     * off so only results remain.
     */
    private fun selectAddress() {
        if (viewModel.isAddHomeAddress) {
            view?.findViewById<TextView>(R.id.textTitle)!!.text = getString(R.string.enter_home_address)
            view?.findViewById<EditText>(R.id.textInputSearch)!!.hint =
                getString(R.string.search_address)
        } else if (viewModel.isEditContact) {
            view?.findViewById<TextView>(R.id.textTitle)!!.text = getString(R.string.enter_address)
            view?.findViewById<EditText>(R.id.textInputSearch)!!.hint =
                getString(R.string.search_address)
        } else {
            view?.findViewById<TextView>(R.id.textTitle)!!.text = getString(R.string.search_address)
            view?.findViewById<EditText>(R.id.textInputSearch)!!.hint = getString(R.string.search_address)
        }
        // Focusing the field lets the user start typing at once.
        view?.findViewById<EditText>(R.id.textInputSearch)!!.requestFocus()
        mLocationAdapter.withHome = false
        mLocationAdapter.withSavedAddress = false
        mLocationAdapter.showFavorite = false
    }

    private fun handleViewAction() {
        // Every edit passes the whole current text to searchLocation. Debouncing happens there,
        // not here.
        view?.findViewById<EditText>(R.id.textInputSearch)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                searchLocation(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun searchLocation(query: String) {
        shimmerJob?.cancel()
        when {
            // a query starting with '@' searches by phone
            query.firstOrNull() == '@' && query.trim().length > 5 -> {
                shimmerJob = lifecycleScope.launch {
                    // The phone path calls setSearchBegin(true) while the address path calls it
                    // without an argument, so the adapter can tell the two searches apart.
                    mLocationAdapter.setSearchBegin(true)
                    timer?.cancel()
                    timer = object : CountDownTimer(SEARCH_DELAY, 1000) {
                        override fun onTick(millisUntilFinished: Long) {

                        }

                        // Two seconds after the last edit, the phone number after the '@' is
                        // looked up; setupLocationListAddressByPhone reports the match or none.
                        override fun onFinish() {
                            // Every '@' is removed from the trimmed text, not only the leading
                            // one.
                            viewModel.getAddressByPhone(query.trim().replace("@", ""))
                        }
                    }
                    // Any earlier contact-error snackbar is cleared before the new lookup.
                    snackbar?.dismiss()
                    timer?.start()
                }
            }

            query.firstOrNull() != '@' && query.trim().length >= (viewModel.minChar ?: 7) -> {
                shimmerJob = lifecycleScope.launch {

                    mLocationAdapter.setSearchBegin()
                    timer?.cancel()
                    timer = object : CountDownTimer(SEARCH_DELAY, 1000) {
                        override fun onTick(millisUntilFinished: Long) {

                        }

                        override fun onFinish() {
                            // The captured query, not the field's current text, is searched, so it
                            // is the text from the edit that started this timer.
                            getLocationByAutocomplete(query)
                        }
                    }

                    timer?.start()
                }
            }

            else -> {
                // The pending timer is cancelled so a query shortened below the threshold does not
                // later fire an older search.
                timer?.cancel()
                if (locationHistory.isNotEmpty()) {
                    mLocationAdapter.notifyDataSetChanged(locationHistory)
                } else {
                    mLocationAdapter.clearData()
                }
                // The search is marked finished so the adapter stops showing its loading state.
                mLocationAdapter.setSearchFinish(true)

            }
        }
    }

    /**
     * Maps error types to UI. Internet and server errors open full-screen activities for a result
     * with their request codes, and contact-not-found shows nothing here.
     */
    private fun showError(error: AppError) {
        when(error.type) {
            ErrorType.INTERNET_ERROR -> activity?.navigateForResultTo(
                2212,
                NoInternetErrorActivity::class.java
            )
            ErrorType.SERVER_ERROR -> activity?.navigateForResultTo(
                2211,
                ServerErrorActivity::class.java
            )
            ErrorType.CONTACT_NOT_FOUND -> {
            }

            ErrorType.AUTOCOMPLETE_ERROR -> {
                this.showAlertDialog(
                    getString(R.string.attention),
                    error.message ?: "",
                    getString(R.string.try_again)
                )
            }
            // The message comes from the content text named "generic_error". English users get
            // description, and everyone else gets descriptionBahasa. The language defaults to "id"
            // when the user or the language is null.
            ErrorType.IADB_MAP_DATA_EMPTY -> {
                var bahasa = "id"
                viewModel.user?.let {
                    it.language?.let {
                        bahasa = it
                    }
                }
                val contentText = viewModel.contentText?.find{
                    it.name == "generic_error"
                }
                showAlertDialog(
                    getString(R.string.attention),
                    if(bahasa == "en") contentText?.description ?: "" else contentText?.descriptionBahasa ?: "",
                    getString(R.string.close),
                    DialogCallback.AlertCallback {

                    }
                )
            }
            else -> error.messageId?.let {
                // A resource message id gets a plain "Error"/"OK" dialog. Otherwise the raw
                // message is shown under the attention title.
                showAlertDialog("Error", getString(it), "OK")
            } ?: run {
                this.showAlertDialog(
                    getString(R.string.attention),
                    error.message ?: "",
                    getString(R.string.close)
                )
            }
        }
    }

    /**
     * Called when the debounce timer finishes. The view-model flag chooses between the app's own
     * autocomplete endpoint and the Places SDK. Both fill mLocationAdapter and finish the search
     * with true on results or false on none.
     */
    fun getLocationByAutocomplete(search: String?) {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        var enabledInternalAutocompleteAddress = viewModel.enabledInternalAutocompleteAddress
        if(enabledInternalAutocompleteAddress) {
            // use_db_only is always "0" here, and the session token is sent in its string form.
            val params = mapOf(
                "searchstr" to (search ?: ""),
                "session_token" to mAutocompleteSessionToken.toString(),
                "use_db_only" to "0"
            )

            viewModel.getAutocomplete(
                payload = params,
                onResult = {
                    if(it.isNotEmpty()) {
                        val locations = mutableListOf<Location>()
                        it.forEach { location ->
                            val addr = viewModel.addresses.filter { address -> address.displayed_address == location.mainText && address.address == location.secondaryText }

                            if(addr.isNotEmpty()) {
                                location.isSaved = true
                            }
                            locations.add(location)
                        }
                        mLocationAdapter.notifyDataSetChanged(locations)
                        mLocationAdapter.setSearchFinish(true)
                    } else {
                        mLocationAdapter.setSearchFinish(false)
                    }
                }
            )
        } else {

            // Places results are biased to a 50 km box around the last known position only when
            // both coordinates are non-empty and not exactly "0". Otherwise the bias is null and
            // only the country filter applies.
            val location = viewModel.currentLocationPosition
            val latlonRadius =
                if (location != null && location.latitude.isNotEmpty() && location.latitude != "0" && location.longitude.isNotEmpty() && location.longitude != "0")
                    getRadiusLocation(location, 50000.0)
                else null

            // Predictions are limited to country code ID and share the current session token.
            val request = FindAutocompletePredictionsRequest.builder().setCountry("ID").setSessionToken(mAutocompleteSessionToken)
                .setQuery(search).setLocationBias(latlonRadius).build()
            mPlaceClient.findAutocompletePredictions(request).addOnSuccessListener { response ->
                getLocationByAutocompletePredictions(response.autocompletePredictions)
            }.addOnFailureListener { exception: Exception? ->
                    mLocationAdapter.setSearchFinish(false)
                    if (exception is ApiException) {
                        println("Place not found: " + exception.statusCode)
                    }
            }
        }


    }

    /**
     * Converts Places predictions into list rows. The primary text becomes mainText, the full text
     * becomes secondaryText, and the placeId is kept for the later detail lookup. An empty list
     * finishes the search with false.
     */
    private fun getLocationByAutocompletePredictions(predictions: List<AutocompletePrediction>) {
        if(predictions.isNotEmpty()) {
            var listLocation = mutableListOf<Location>()

            for (prediction in predictions) {
                val name = prediction.getPrimaryText(null).toString()
                val address = prediction.getFullText(null).toString()

                val location = Location(
                    mainText = name, secondaryText = address
                )
                location.placeId = prediction.placeId
                // The saved check matches displayed_address against the primary text and address
                // against the full text.
                val addr = viewModel.addresses.filter { address -> address.displayed_address == prediction.getPrimaryText(null).toString() && address.address == prediction.getFullText(null).toString() }
                if(addr.size > 0) {
                    location.isSaved = true
                }

                listLocation.add(location)
            }

            mLocationAdapter.notifyDataSetChanged(listLocation)

            mLocationAdapter.setSearchFinish(true)
        } else {
            mLocationAdapter.setSearchFinish(false)
        }
    }

    private fun getRadiusLocation(location: Location, radius: Double): RectangularBounds {
        val lon = location?.longitude?.toDouble() ?: 0.0
        val lat = location?.latitude?.toDouble() ?: 0.0
        val km = (radius / 1000)
        val ugl = km / 110.574
        val lat1 = lat - ugl
        val lat2 = lat + ugl
        val lon1 = lon - km / (111.32 * cos(lat / 180 * PI));
        val lon2 = lon + km / (111.32 * cos(lat / 180 * PI));
        return RectangularBounds.newInstance(LatLng(lat1, lon1), LatLng(lat2, lon2))
    }

    /**
     * Resolves a clicked search row into a Location and passes it to result. With a placeId,
     * details come from the view model's place-detail call. Without one, the row's own coordinates
     * are used. checkMPC decides whether administrative fields come from getZipcodeByAddress or
     * from the existing data. Every path copies label, phone, address_code and note from the first
     * saved address whose display and address strings match.
     */
    private fun getPlaceDetailIADB(
        placeId: String,
        sessionToken: String,
        address: String,
        displayAddress: String,
        latitude: String,
        longitude: String,
        location: Location,
        checkMPC: Boolean = true,
        result: (location: Location) -> Unit
    ) {
        showLoading()

        if (placeId.trim().isNotEmpty()) {
            // session_token is added only when non-blank. place_id is trimmed the same way as the
            // blank check above.
            val params = hashMapOf("place_id" to placeId.trim())
            if (sessionToken.trim().isNotEmpty()) {
                params["session_token"] = sessionToken.trim()
            }

            viewModel.getPlaceDetailIADB(params) { res ->
                res.firstOrNull()?.let { placeDetail ->
                    placeDetail.value = address
                    placeDetail.displayAddress = displayAddress
                    if (!checkMPC) {
                        dismissLoading()
                        val detailLocation = Location(
                            address = placeDetail.value,
                            displayAddress = placeDetail.displayAddress,
                            longitude = placeDetail.longitude,
                            latitude = placeDetail.latitude,
                            province = placeDetail.province,
                            regency = placeDetail.regency,
                            district = placeDetail.district,
                            village = placeDetail.village,
                            zipCode = placeDetail.zipCode,
                            timeZoneOffset = TimeZone.getDefault().rawOffset / (1000 * 60 * 60),
                            administrativeArea = placeDetail.administrativeArea,
                            phCode = placeDetail.phCode ?: ""
                        )
                        // On a match, the first saved entry supplies name, phone, address_code and
                        // note, and the result is flagged as saved.
                        val addr = viewModel.addresses.filter { saved -> saved.displayed_address == placeDetail.displayAddress && saved.address == placeDetail.value }
                        if (addr.isNotEmpty()) {
                            val savedAddress = addr[0]
                            detailLocation.name = savedAddress.label
                            detailLocation.phone = savedAddress.phone
                            detailLocation.address_code = savedAddress.address_code
                            detailLocation.isSaved = true
                            detailLocation.note = savedAddress.additional_detail
                        }
                        result(detailLocation)
                    } else {
                        // Administrative fields come from the zip-code lookup using the place
                        // detail's coordinates. Only the address text and coordinates are taken
                        // from the place detail.
                        val postData = ZipcodeByAddressPayload(
                            listOf(
                                IntegrasiaPayload(
                                    address = placeDetail.value,
                                    displayaddress = placeDetail.displayAddress,
                                    latitude = placeDetail.latitude,
                                    longitude = placeDetail.longitude
                                )
                            )
                        )
                        // An empty zip-code result dismisses loading without calling result.
                        viewModel.getZipcodeByAddress(
                            payload = postData,
                            onResult = {
                                dismissLoading()
                                it.firstOrNull()?.let { integrasia ->
                                    val detailLocation = Location(
                                        address = placeDetail.value,
                                        displayAddress = placeDetail.displayAddress,
                                        longitude = placeDetail.longitude,
                                        latitude = placeDetail.latitude,
                                        province = integrasia.provinsi ?: "",
                                        regency = integrasia.kabkot ?: "",
                                        district = integrasia.kecamatan ?: "",
                                        village = integrasia.desa ?: "",
                                        zipCode = integrasia.post_code ?: "",
                                        timeZoneOffset = TimeZone.getDefault().rawOffset / (1000 * 60 * 60),
                                        administrativeArea = integrasia.provinsi ?: "",
                                        phCode = integrasia.ph_code ?: "",
                                        clusterAreaCode = integrasia.cluster_area_code ?: ""
                                    )
                                    // The saved-address merge here is the same as in the no-lookup
                                    // branch.
                                    val addr = viewModel.addresses.filter { saved -> saved.displayed_address == placeDetail.displayAddress && saved.address == placeDetail.value }
                                    if (addr.isNotEmpty()) {
                                        val savedAddress = addr[0]
                                        detailLocation.name = savedAddress.label
                                        detailLocation.phone = savedAddress.phone
                                        detailLocation.address_code = savedAddress.address_code
                                        detailLocation.isSaved = true
                                        detailLocation.note = savedAddress.additional_detail
                                    }
                                    result(detailLocation)
                                }
                            }
                        )
                    }
                } ?: dismissLoading()
            }
        } else if (checkMPC) {
            // With no placeId, the row's own coordinates are sent to the zip-code lookup.
            val postData = ZipcodeByAddressPayload(
                listOf(
                    IntegrasiaPayload(
                        address = address,
                        displayaddress = displayAddress,
                        latitude = latitude,
                        longitude = longitude
                    )
                )
            )

            viewModel.getZipcodeByAddress(
                payload = postData,
                onResult = {
                    val integrasia = it.firstOrNull()
                    dismissLoading()
                    integrasia?.let {
                        val detailLocation = Location(
                            address = address,
                            displayAddress = displayAddress,
                            longitude = longitude,
                            latitude = latitude,
                            province = it.provinsi ?: "",
                            regency = it.kabkot ?: "",
                            district = it.kecamatan ?: "",
                            village = it.desa ?: "",
                            zipCode = it.post_code ?: "",
                            timeZoneOffset = TimeZone.getDefault().rawOffset / (1000 * 60 * 60),
                            administrativeArea = it.provinsi ?: "",
                            phCode = it.ph_code ?: "",
                            clusterAreaCode = it.cluster_area_code ?: ""
                        )
                        // Matching here uses the caller's address and displayAddress, since there
                        // is no place detail.
                        val addr = viewModel.addresses.filter { saved -> saved.displayed_address == displayAddress && saved.address == address }
                        if (addr.isNotEmpty()) {
                            val savedAddress = addr[0]
                            detailLocation.name = savedAddress.label
                            detailLocation.phone = savedAddress.phone
                            detailLocation.address_code = savedAddress.address_code
                            detailLocation.isSaved = true
                            detailLocation.note = savedAddress.additional_detail
                        }
                        result(detailLocation)
                    }
                }
            )
        } else {
            // No network call is made. Administrative fields are copied from the clicked row as
            // they are.
            dismissLoading()
            val detailLocation = Location(
                address = address,
                displayAddress = displayAddress,
                longitude = longitude,
                latitude = latitude,
                province = location.province,
                regency = location.regency,
                district = location.district,
                village = location.village,
                zipCode = location.zipCode,
                timeZoneOffset = TimeZone.getDefault().rawOffset / (1000 * 60 * 60),
                administrativeArea = location.administrativeArea,
                phCode = location.phCode ?: ""
            )
            // The same saved-address merge runs before the result is delivered.
            val addr = viewModel.addresses.filter { saved -> saved.displayed_address == displayAddress && saved.address == address }
            if (addr.isNotEmpty()) {
                val savedAddress = addr[0]
                detailLocation.name = savedAddress.label
                detailLocation.phone = savedAddress.phone
                detailLocation.address_code = savedAddress.address_code
                detailLocation.isSaved = true
                detailLocation.note = savedAddress.additional_detail
            }
            result(detailLocation)
        }
    }

}
