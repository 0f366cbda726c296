/*
 * Lets the user find a pickup or destination address while creating a shipment. Each change to the
 * search field runs searchLocation. When the text is too short, it rebuilds the recent-used and
 * recent-search list. Past a length threshold it starts a delayed phone lookup (text starting with
 * '@') or an address autocomplete through the internal service or Google Places. Tapping a row
 * runs getPlaceDetailIADB to fill in coordinates and area data, then updates the shared view
 * model. A confirmed location reaches listener.onButtonClicked, which hands it to
 * CreateShipmentViewModel and opens the detail screen or pops back.
 */
package com.ixvadex.create_shipment.ui.searchAddress

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.setPadding
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.material.snackbar.Snackbar
import com.ixvadex.Constants
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ConfigKeys
import com.ixvadex.DialogUtils
import com.ixvadex.ErrorType
import com.ixvadex.EventObserver
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.builder.LocationSelector
import com.ixvadex.create_shipment.CreateShipmentActivity
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.databinding.FragmentSearchAddressBinding
import com.ixvadex.data.model.AddressWrapper
import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.dialog.CounterConfirmationDialog
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.dialog.ToastDialog
import com.ixvadex.extension.px
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateSafe
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.visible
import com.ixvadex.handler.LocationHandler
import com.ixvadex.handler.LocationPermissionHandler
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import com.ixvadex.pages.locationSelector.LocationAdapter
import com.ixvadex.pages.locationSelector.LocationSelectorViewModel
import com.ixvadex.pages.locationSelector.selectLocation.FeaturedLocationAdapter
import com.ixvadex.pages.paxelBrowser.PaxelBrowserActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.TimeZone
import kotlin.math.cos
import com.ixvadex.create_shipment.R.id as IdResources

/**
 * Must be hosted in CreateShipmentActivity, because onViewCreated casts the activity to it and
 * later code calls its keyboard helpers and locationSelector. onViewCreated registers the
 * observers before initUI runs. LiveData delivers to them only once the view lifecycle is started,
 * and by then initUI has created mLocationAdapter, which several observers use.
 */
class SearchAddressFragment : BaseFragment() {

    /**
     * Navigation arguments. type picks pickup or destination, and it also picks which of
     * keywordPickup and keywordDelivery seeds the search field.
     */
    private val args: SearchAddressFragmentArgs by navArgs()

    /**
     * Set in onCreateView and cleared in onDestroyView. Nearly every access goes through ?. so a
     * callback that arrives after the view is gone leaves the UI untouched.
     */
    private var binding: FragmentSearchAddressBinding? = null
    /**
     * Copied from CreateShipmentViewModel in onViewCreated. A guest gets no home or add-new
     * buttons, a hidden header row, no favorites and the plain LocationSelector variant.
     */
    private var asGuest = false

    /**
     * Local copies of the view model's search and usage histories. They let the list, with its
     * section headers, be rebuilt whenever the query is too short to search or either history
     * source changes.
     */
    private val searchHistory = mutableListOf<Location>()
    private val locationHistory = mutableListOf<Location>()
    /**
     * Delay in milliseconds passed to each search timer. searchLocation cancels any pending timer
     * before creating a new one, so continued typing keeps restarting the 2000 ms wait.
     */
    private val SEARCH_DELAY = 2000L

    /**
     * Activity-scoped through Koin's sharedViewModel. Flags such as isNewAddress, isEditAddress
     * and isAddHomeAddress are therefore shared with other fragments of the same activity and may
     * already be set when this screen opens.
     */
    internal val viewModel: LocationSelectorViewModel by sharedViewModel()

    /**
     * Also activity-scoped. It receives the chosen location and the search keywords, and its
     * isFirstSelectedLocation decides where navigation goes after a choice.
     */
    private val createShipmentViewModel: CreateShipmentViewModel by sharedViewModel()

    /**
     * Request code used for every address-book launch made from the listener callbacks.
     */
    private val requestCode = 19923

    /**
     * Assigned in onViewCreated by casting the host activity. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var parentActivity: CreateShipmentActivity

    /**
     * At most one pending search countdown at a time. It is cancelled on each new search and in
     * onDestroyView.
     */
    private var timer: CountDownTimer? = null
    /**
     * Error snackbar from a failed contact search. It is kept so that a new phone search or a
     * found contact can dismiss it.
     */
    private var snackbar: Snackbar? = null

    /**
     * Implemented inline at the end of onViewCreated. All callers use ?. so an event raised before
     * that assignment is dropped.
     */
    var listener: DialogListener? = null

    /**
     * Screen options that initUI copies into viewModel. setupLocationList then reads them back
     * from viewModel rather than from these fields.
     */
    private var isWithContactDetail = false
    private var isHomeButtonShown = false
    private var isAddNewAddressShown = false
    private var isForShipment = true
    private var shipmentType: String? = null
    internal var serviceType: String? = null

    /**
     * 0 for pickup, 1 for destination, computed from args.type in onViewCreated. title, hint,
     * icons, analytics labels and selector modes all follow it.
     */
    private var type: Int? = null
    private var title: String? = null
    private var hint: String? = null
    private var location: Location? = null

    /**
     * Starts as the keyword from the navigation arguments. When a location is picked, it is
     * replaced by the current search text (or a display address) and written to keywordPickup or
     * keywordDelivery, so a later visit can prefill it.
     */
    private var keyword: String = ""
    private lateinit var mLocationHandler: LocationHandler
    private lateinit var mPlaceClient: PlacesClient
    private lateinit var mLocationAdapter: LocationAdapter
    private lateinit var mLocationPermissionHandler: LocationPermissionHandler
    /**
     * Coroutine that sets up the current search timer. It is cancelled at the start of every
     * searchLocation call.
     */
    private var shimmerJob: Job? = null
    /**
     * Created once per view in setupAutocompleteLocation and reused for every autocomplete
     * request: passed directly to Places, and as a string to the internal service.
     */
    private lateinit var mAutocompleteSessionToken: AutocompleteSessionToken
    private var featuredLocationAdapter: FeaturedLocationAdapter? = null

    /**
     * Inflates without attaching to the container; the returned root becomes the fragment's view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSearchAddressBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Derives type, title, hint and keyword from the arguments, primes the search field, starts
     * the view-model loads and registers observers. It then builds the UI and only then assigns
     * listener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            Analytics.recordSubScreenView(it, "Search Address Screen", SearchAddressFragment::class.java.simpleName)
        }
        // Pickup when args.type is INIT_PICKUP_DETAIL, EDIT_PICKUP_DETAIL or 0. Any other value,
        // for example INIT_ARRIVAL_DETAIL, gives type 1.
        type = if (args.type == Constants.INIT_PICKUP_DETAIL || args.type == Constants.EDIT_PICKUP_DETAIL || args.type == 0) 0 else 1
        title = getString(if (type == 0) R.string.pickup_location else R.string.destination_location)
        hint = getString(if (type == 0) R.string.search_pickup_location else R.string.search_destination_location)


        asGuest = createShipmentViewModel.asGuest
        serviceType = createShipmentViewModel.shipmentServiceType
        shipmentType = createShipmentViewModel.shipmentType.translateShipmentType()
        // The home and add-new buttons are offered only to signed-in users.
        isHomeButtonShown = !asGuest
        isAddNewAddressShown = !asGuest
        isForShipment = true
        // The pickup keyword is used only when args.type is exactly 0 and keywordPickup is
        // non-empty. The delivery keyword is used when args.type is an arrival constant or 1 and
        // keywordDelivery is non-empty. Otherwise the field starts blank. For example, args.type 1
        // with keywordDelivery "mall" prefills "mall".
        keyword = if (args.type == 0 && args.keywordPickup != "") args.keywordPickup else if ((args.type == Constants.INIT_ARRIVAL_DETAIL || args.type == Constants.EDIT_ARRIVAL_DETAIL || args.type == 1) && args.keywordDelivery != "") args.keywordDelivery else ""

        // The clear button's padding doubles as its state: 8 px means the search icon is shown, 9
        // px the clear icon. This block makes the icon match the prefilled keyword.
        if (keyword.isEmpty()) {
            if (binding?.clearBtn?.paddingStart == 9.px) {
                binding?.clearBtn?.setImageResource(R.drawable.ic_search_colored)
                binding?.clearBtn?.setPadding(8.px, 8.px, 8.px, 8.px)
            }
        } else {
            if (binding?.clearBtn?.paddingStart == 8.px) {
                binding?.clearBtn?.setImageResource(R.drawable.ic_clear_circle_gray)
                binding?.clearBtn?.setPadding(9.px, 9.px, 9.px, 9.px)
            }
        }

        // The TextWatcher is only added later in initUI, so this prefill starts no search by
        // itself. The showList observer later runs searchLocation with whatever text is here.
        binding?.textInputSearch?.setText(keyword)

        parentActivity = activity as CreateShipmentActivity

        // type is set before the loaders run and is set again in initUI.
        viewModel.type = type ?: 0
        viewModel.getInitialData()
        viewModel.getMinCharSearchAddres()
        viewModel.getUserSavedAddress()
        viewModel.getUserData()
        viewModel.getStringContentText()
        handleObservable()

        // The login status comes from isSignIn, and Service Type falls back to "-" when null.
        val attributes = hashMapOf(
            "Login Status" to createShipmentViewModel.isSignIn,
            "Service Type" to (serviceType ?: "-")
        )
        Analytics.recordEvent(requireContext(), "Delivery Address Page", attributes, true)

        // initUI runs before listener is assigned. Handlers wired there reach listener through ?.
        // and take effect once this method finishes.
        initUI()
        listener = object : DialogListener {
            // Receives the location under the "location" key from onLocationConfirmed. Guests and
            // signed-in users take the same steps: store the location, save the field text as the
            // pickup or delivery keyword (clearing the other), then open the detail screen on the
            // first selection or pop back otherwise.
            override fun onButtonClicked(data: Bundle) {
                parentActivity.hideKeyboard()
                val location = data.getParcelable<Location>("location")
                if (!asGuest) {
                    createShipmentViewModel.autoShowLocationDialog = false
                    location?.let {

                        createShipmentViewModel.updateSearchLocation(it)

                        // The keyword is refreshed from the field so that what was typed can be
                        // restored on the next visit.
                        keyword = binding?.textInputSearch?.text.toString()
                        createShipmentViewModel.keywordPickup = if (args.type == 0) keyword else ""
                        createShipmentViewModel.keywordDelivery = if (args.type != 0) keyword else ""
                        val action = SearchAddressFragmentDirections.actionSearchAddressFragmentToLocationDetailFragment(args.type, if (args.type == 0) keyword else "", if (args.type != 0) keyword else "")
                        // isFirstSelectedLocation decides between moving forward to the detail
                        // screen and popping back to the previous one.
                        if (createShipmentViewModel.isFirstSelectedLocation)
                            findNavController().navigateSafe(action)
                        else findNavController().popBackStack()
                    }
                } else {
                    createShipmentViewModel.autoShowLocationDialog = false
                    location?.let {
                        createShipmentViewModel.updateSearchLocation(it)
                        keyword = binding?.textInputSearch?.text.toString()
                        createShipmentViewModel.keywordPickup = if (args.type == 0) keyword else ""
                        createShipmentViewModel.keywordDelivery = if (args.type != 0) keyword else ""
                        val action = SearchAddressFragmentDirections.actionSearchAddressFragmentToLocationDetailFragment(args.type, if (args.type == 0) keyword else "", if (args.type != 0) keyword else "")
                        if (createShipmentViewModel.isFirstSelectedLocation) findNavController().navigateSafe(action) else findNavController().popBackStack()
                    }
                }
            }

            override fun onSavedAddressClicked() {
                // Service Type falls back to "SAMEDAY" when the service type is null or empty.
                val eventAttrs = hashMapOf(
                    "Login Status" to createShipmentViewModel.isSignIn,
                    "Address Page" to if (viewModel.type == 0) "Sender" else "Receiver",
                    "Service Type" to (serviceType.takeIf { it?.isNotEmpty() == true } ?: "SAMEDAY")
                )

                Analytics.recordEvent(requireContext(), "Address Book Icon", eventAttrs, true)
                parentActivity.hideKeyboard()
                // The address-book URL template has its {addressType} placeholder replaced with
                // "book". The intent extras carry that URL, a type chosen by pickup or
                // destination, and toolbarLess set to true.
                val url = ConfigKeys.addressBookUrl().replace("{addressType}", "book") + "&from=create_shipment&type="
                val intent = Intent(requireActivity(), PaxelBrowserActivity::class.java)
                        .putExtra("feed_url", url)
                        .putExtra("type", if (type == 0) "address_book_web_pickup" else "address_book_web_delivery")
                        .putExtra("toolbarLess", true)
                // Launched for a result with requestCode, through the activity rather than the
                // fragment.
                parentActivity.navigateForResultTo(requestCode, intent)
            }

            override fun onNewContactClicked(data: Location) {
                // Shows the activity's location selector in mode 14 for pickup or 15 for
                // destination, prefilled with data.
                parentActivity.locationSelector?.show(
                    if (type == 0) 14 else 15,
                    location = data
                )
            }

            override fun onNewHomeClicked(data: Location?) {
                parentActivity.hideKeyboard()
                // Same launch as the address book, but the placeholder becomes "create" and the
                // URL asks for a home address. onNewOfficeClicked below asks for type other
                // instead.
                val url = ConfigKeys.addressBookUrl().replace("{addressType}", "create") + "&from=create_shipment&type=home"
                val intent = Intent(requireActivity(), PaxelBrowserActivity::class.java)
                        .putExtra("feed_url", url)
                        .putExtra("type", "address_book_web")
                        .putExtra("toolbarLess", true)
                parentActivity.navigateForResultTo(requestCode, intent)
            }

            override fun onNewOfficeClicked(data: Location) {
                parentActivity.hideKeyboard()
                val url = ConfigKeys.addressBookUrl().replace("{addressType}", "create") + "&from=create_shipment&type=other"
                val intent = Intent(requireActivity(), PaxelBrowserActivity::class.java)
                        .putExtra("feed_url", url)
                        .putExtra("type", "address_book_web")
                        .putExtra("toolbarLess", true)
                parentActivity.navigateForResultTo(requestCode, intent)
            }

            override fun onMapClicked() {
                println("TAG SMTEventRecorder onMapClicked")
                val eventAttrs = hashMapOf(
                    "Login Status" to createShipmentViewModel.isSignIn,
                    "Address Page" to if (viewModel.type == 0) "Sender" else "Receiver",
                    "Service Type" to (serviceType.takeIf { it?.isNotEmpty() == true } ?: "SAMEDAY")
                )
                Analytics.recordEvent(requireContext(), "Select Via Map", eventAttrs, true)
                parentActivity.hideKeyboard()
                // Opens the activity's location selector in mode 10 or 11 by type, starting from
                // createShipmentViewModel.dummyLocation.
                parentActivity.locationSelector?.show(if (type == 0) 10 else 11, location = createShipmentViewModel.dummyLocation)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling the timer keeps a pending search from running after the view is gone.
        // Clearing binding releases the view hierarchy.
        timer?.cancel()
        binding = null
    }

    // Wires the view model's live data to the screen: the title, the home and office address
    // buttons, the saved-address list, loading state, errors and the save and delete prompts.
    private fun handleObservable() {
        viewModel.shimmerEvent.observe(viewLifecycleOwner) {
            // true swaps the quick-access buttons for shimmer placeholders; false restores them.
            shouldRender(it)
        }
        viewModel.contentTextEvent.observe(viewLifecycleOwner, { contentData ->
            val lang = viewModel.userData?.language ?: "id"
            // The language comes from userData and defaults to "id". "en" selects description; any
            // other value selects descriptionBahasa. A missing content key gives an empty title.
            val keyTitle = if (type == 0) "search_pickup_page_title" else "search_delivery_page_title"

            val title = viewModel.contentText?.find { i ->
                i.name == keyTitle
            }
            val titleText = when (lang) {
                "en" -> title?.description
                else -> title?.descriptionBahasa
            } ?: ""
            // The fetched title is stored back into title as well as shown in the toolbar.
            this.title = titleText
            setToolbarTitle(titleText)
        })
        viewModel.eventSearchContactError.observe(viewLifecycleOwner,
            EventObserver {
                // Stays on screen until closed, or until searchLocation or onAddressLoaded
                // dismisses it.
                snackbar = Snackbar.make(requireView(), it, Snackbar.LENGTH_INDEFINITE).apply {
                    setAction(R.string.close) {
                        dismiss()
                    }
                    setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                    setActionTextColor(Color.WHITE)
                    show()
                }
            })
        // An empty address means no home address is saved. In that case the button reads the "add
        // home" text in the link colour, and the address line is hidden.
        viewModel.observableHomeAddress.observe(viewLifecycleOwner) { location ->

            if(location.address.isNotEmpty()) {
                val homeLocation = location.toLocation().apply { isSaved = true}
                // The button text falls back from name to label to displayAddress. For example,
                // name "" and label "Home 2" shows "Home 2".
                binding?.textHomeBtn?.text =
                    homeLocation.name.ifEmpty { homeLocation.label.ifEmpty { homeLocation.displayAddress } }
                if (binding != null) {
                    // The icon follows address_category. Any category other than HOME, OFFICE or
                    // FAMILY gets the generic icon.
                    when(homeLocation.address_category){
                        "HOME" -> Glide.with(this)
                            .load(R.drawable.ic_home_circle)
                            .into(binding!!.imageHomeBtn)
                        "OFFICE" -> Glide.with(this)
                            .load(R.drawable.ic_office_circle)
                            .into(binding!!.imageHomeBtn)
                        "FAMILY" -> Glide.with(this)
                            .load(R.drawable.ic_family_circle)
                            .into(binding!!.imageHomeBtn)
                        else -> Glide.with(this)
                            .load(R.drawable.ic_others_circle)
                            .into(binding!!.imageHomeBtn)
                    }
                }
                context?.let {
                    binding?.textHomeBtn?.setTextColor(ContextCompat.getColor(it,R.color.carcoalGrey))
                }
                binding?.textHomeAddressBtn?.visible()
                binding?.textHomeAddressBtn?.text = location.address
            } else
            {
                binding?.textHomeBtn?.text = getString(R.string.add_home)
                if (binding != null) {
                    Glide.with(this)
                        .load(R.drawable.ic_home_circle)
                        .into(binding!!.imageHomeBtn)
                }
                context?.let {
                    binding?.textHomeBtn?.setTextColor(ContextCompat.getColor(it,R.color.cyanblue))
                }
                binding?.textHomeAddressBtn?.gone()
            }
        }
        // Mirror of the home handler for the office slot. It uses copy() where the home handler
        // uses toLocation(), and shows the "add office" text when empty.
        viewModel.observableOfficeAddress.observe(viewLifecycleOwner) { location ->
            if(location.address.isNotEmpty()) {
                val officeLocation = location.copy().apply { address_code = location.address_code; isSaved = true }
                binding?.textOfficeBtn?.text =
                    officeLocation.name.ifEmpty { officeLocation.label.ifEmpty { officeLocation.displayAddress } }
                if (binding != null) {
                    when(officeLocation.address_category){
                        "HOME" -> Glide.with(this)
                            .load(R.drawable.ic_home_circle)
                            .into(binding!!.imageOfficeBtn)
                        "OFFICE" -> Glide.with(this)
                            .load(R.drawable.ic_office_circle)
                            .into(binding!!.imageOfficeBtn)
                        "FAMILY" -> Glide.with(this)
                            .load(R.drawable.ic_family_circle)
                            .into(binding!!.imageOfficeBtn)
                        else -> Glide.with(this)
                            .load(R.drawable.ic_others_circle)
                            .into(binding!!.imageOfficeBtn)
                    }
                }
                context?.let {
                    binding?.textOfficeBtn?.setTextColor(ContextCompat.getColor(it,R.color.carcoalGrey))
                }
                binding?.textOfficeAddressBtn?.visible()
                binding?.textOfficeAddressBtn?.text = location.address
            } else
            {
                binding?.textOfficeBtn?.text = getString(R.string.add_office)
                if (binding != null) {
                    Glide.with(this)
                        .load(R.drawable.ic_office_circle)
                        .into(binding!!.imageOfficeBtn)
                }
                context?.let {
                    binding?.textOfficeBtn?.setTextColor(ContextCompat.getColor(it,R.color.cyanblue))
                }
                binding?.textOfficeAddressBtn?.gone()
            }
        }
        viewModel.showList.observe(viewLifecycleOwner) {
            // Each new saved-address list re-runs the search with the current field text so the
            // list reflects the change. This is also what first fills the list after the view
            // starts.
            mLocationAdapter.isSavedAddressEmpty = it.isEmpty()
            searchLocation(binding?.textInputSearch?.text?.toString() ?: "")
        }
        viewModel.isLoading.observe(viewLifecycleOwner) { showProgress ->
            if (showProgress) {
                showLoading()
            } else {
                dismissLoading()
            }
        }
        viewModel.onError.observe(viewLifecycleOwner) { error ->
            showError(error)
        }

        viewModel.observableFeaturedLocation.observe(viewLifecycleOwner) {
            onFeaturedLocationsChanged(it)
        }

        // If the address already exists among saved addresses, the user must confirm replacing it,
        // and SaveAddressDialogCallback receives true. Otherwise saving goes ahead directly with
        // false.
        viewModel.isExistInSavedAddressEvent.observe(viewLifecycleOwner, EventObserver {isExist ->
            if(isExist) {
                showPromptDialog(
                    getString(R.string.already_saved_title),
                    getString(R.string.already_saved_body),
                    getString(R.string.replace),
                    getString(R.string.cancel),
                    SaveAddressDialogCallback(this, isExist),
                    DismissDialogCallback())
            } else viewModel.setSaveAddress(isExist)
        })

        viewModel.successSaveEvent.observe(viewLifecycleOwner){ success ->
            onCurrentAddressSaved(success)
        }

        viewModel.successDeleteEvent.observe(viewLifecycleOwner) { success ->
            onAddressRemoved(success)
        }

        // A saved location is passed on as the confirmed choice through onLocationConfirmed.
        viewModel.locationSaved.observe(viewLifecycleOwner) {
            onLocationConfirmed(it)
        }
    }

    private fun onFeaturedLocationsChanged(address: List<Location>) {
        featuredLocationAdapter?.notifyDataSetChanged(address)
    }

    /**
     * Records "Saved Home Address" when the handled location's isHome is true, and "Saved New
     * Address" otherwise. It then reloads the saved addresses and shows a toast with the localised
     * quick_saved_address_indicator text, which is empty when that content is missing.
     */
    private fun onCurrentAddressSaved(isSaved: Boolean?) {
        val extras = HashMap<String, String?>()
        extras["Address"] = viewModel.currentLocationHandled.address
        extras["City"] = viewModel.currentLocationHandled.regency
        extras["Detail Lokasi"] = viewModel.currentLocationHandled.note
        if (viewModel.currentLocationHandled.isHome == true) {
            Analytics.recordEvent(
                requireActivity().applicationContext, "Saved Home Address", extras
            )
        } else {
            Analytics.recordEvent(
                requireActivity().applicationContext, "Saved New Address", extras
            )
        }
        viewModel.getUserSavedAddress()
        var ln = "id"
        viewModel.userData?.let {
            ln = it.language ?: "id"
        }
        ToastDialog.makeText(
            childFragmentManager, if (ln == "en") {
                viewModel.contentText?.find { text ->
                    text.name == "quick_saved_address_indicator"
                }?.description ?: ""
            } else {
                viewModel.contentText?.find { text ->
                    text.name == "quick_saved_address_indicator"
                }?.descriptionBahasa ?: ""
            }, 0
        )
    }

    /**
     * Same reload and localised toast as after a save, using the quick_removed_address_indicator
     * content.
     */
    private fun onAddressRemoved(isRemoved: Boolean?) {
        viewModel.getUserSavedAddress()
        var ln = "id"
        viewModel.userData?.let {
            ln = it.language ?: "id"
        }
        ToastDialog.makeText(
            childFragmentManager, if (ln == "en") {
                viewModel.contentText?.find { text ->
                    text.name == "quick_removed_address_indicator"
                }?.description ?: ""
            } else {
                viewModel.contentText?.find { text ->
                    text.name == "quick_removed_address_indicator"
                }?.descriptionBahasa ?: ""
            }, 0
        )
    }

    /**
     * Wraps viewModel.currentLocationHandled under the "location" key, which
     * listener.onButtonClicked reads back.
     */
    private fun onLocationConfirmed(it: Unit) {
        val bundle = Bundle()
        bundle.putParcelable("location", viewModel.currentLocationHandled)
        listener?.onButtonClicked(bundle)
    }

    /**
     * Pushes the fragment's options into the shared viewModel first, because setupLocationList
     * reads isHomeButtonShown, isAddNewAddressShown, asGuest and isShowFavorite back from it.
     */
    private fun initUI() {
        viewModel.title = title ?: getString(R.string.search_address)
        viewModel.hint = hint ?: getString(R.string.search_address)
        viewModel.asGuest = asGuest
        viewModel.shipmentServiceType = serviceType
        viewModel.shipmentType = shipmentType
        viewModel.isHomeButtonShown = isHomeButtonShown
        viewModel.isAddNewAddressShown = isAddNewAddressShown
        viewModel.isWithContactDetail = isWithContactDetail
        // Favorites are requested here, but setupLocationList still turns them off for guests.
        viewModel.isShowFavorite = true
        viewModel.isForShipment = isForShipment

        location?.let {
            viewModel.currentLocationHandled = it
        }
        viewModel.type = type ?: 0

        // A new-address flow keeps the field's existing hint.
        if (!viewModel.isNewAddress) {
            binding?.textInputSearch?.hint = viewModel.hint
        }

        if (type == 0) {
            binding?.ivIconType?.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(), R.drawable.ic_pickup_purple
                )
            )
        } else {
            binding?.ivIconType?.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(), R.drawable.ic_delivery_red
                )
            )
        }

        // handleViewAction attaches the TextWatcher, which calls searchLocation, and
        // setupLocationList creates the mLocationAdapter that searchLocation needs. Both run
        // before the user can type.
        setupToolbar()
        handleViewAction()
        setupAutocompleteLocation()
        setupLocationHandler()
        buildLocationSelector()
        setupLocationList()

        // Both the select-only and the edit modes switch the list to plain search rows.
        if (viewModel.isSelectAddressOnly) {
            selectAddress()
        } else if (viewModel.isEditAddress) {
            selectAddress()
        }

        binding?.textInputSearch?.requestFocus()
        // Posted so the keyboard opens after the focused field has been laid out.
        binding?.textInputSearch?.post { parentActivity.showKeyboard() }

    }

    private fun setupToolbar() {
        setBackButton()
        setToolbarTitle(title)
    }

    private fun setupAutocompleteLocation() {
        // Places must be initialised with the API key before createClient is called.
        Places.initialize(requireContext().applicationContext, ConfigKeys.googleMapKey())
        mAutocompleteSessionToken = AutocompleteSessionToken.newInstance()
        mPlaceClient = Places.createClient(requireContext())
    }

    private fun setupLocationHandler() {
        mLocationPermissionHandler = LocationPermissionHandler(requireActivity())
        mLocationHandler = LocationHandler(requireContext(), mLocationPermissionHandler)

        // With permission, the current position is fetched and stored for the autocomplete
        // location bias. Without it, only a permission request is made. Autocomplete then runs
        // without bias while that position's latitude or longitude is empty or "0".
        if (mLocationPermissionHandler.isGranted()) lifecycleScope.launch {
            mLocationHandler.updateCurrentLocation { currentLocation ->
                currentLocation?.let { viewModel.currentLocationPosition = it }
            }
        }
        else {
            mLocationPermissionHandler.requestPermission()
        }
    }

    // Guests get a plain selector; signed-in users also get the home and add-new buttons.
    private fun buildLocationSelector() {
        // The guest path takes the keyword from the search field and records the address-book
        // analytics event only on the first selection. The signed-in path always records it,
        // prefers the location's displayAddress as keyword, and shows the home and add-new
        // buttons.
        val builder = (if (asGuest) {
            LocationSelector.Builder(parentActivity as AppCompatActivity)
                .asGuest(asGuest)
                .serviceType(serviceType ?: "")
                .shipmentType(createShipmentViewModel.shipmentType.translateShipmentType())
                .addOnLocationSelectListener { _, location ->
                    createShipmentViewModel.autoShowLocationDialog = false
                    // A null selection changes nothing beyond clearing autoShowLocationDialog.
                    location?.let {
                        createShipmentViewModel.updateSearchLocation(it)

                        keyword = binding?.textInputSearch?.text.toString()

                        createShipmentViewModel.keywordPickup = if (args.type == 0) {
                            keyword
                        } else {
                            ""
                        }

                        createShipmentViewModel.keywordDelivery = if (args.type == 0) {
                            ""
                        } else {
                            keyword
                        }

                        if (createShipmentViewModel.isFirstSelectedLocation) {
                            Analytics.recordEvent(
                              requireContext(), "Select Address From Address Book", hashMapOf(
                              "Login Status" to createShipmentViewModel.isSignIn,
                              "Address Page" to if (viewModel.type == 0)"Sender" else "Receiver",
                              "Service Type" to serviceType.orEmpty().ifEmpty { "SAMEDAY" },
                              "Contact Name" to location.contactName,
                              "Phone Number" to location.phone,
                              "Address Label" to location.label,
                              "Address Name" to location.name,
                              "Primary" to location.isHeaderAddress,
                              "Full Address" to location.address,
                              "Displayed Address" to location.displayAddress,
                              "Address Note" to location.address_note
                            ))
                            // The detail screen gets the keyword only in the argument for the
                            // current side; the other argument is empty.
                            val clickAction =
                                SearchAddressFragmentDirections.actionSearchAddressFragmentToLocationDetailFragment(
                                    args.type, if (args.type == 0) keyword else "",
                                    if (args.type != 0) keyword else ""
                                )
                            findNavController().navigateSafe(clickAction)
                        } else
                            findNavController().popBackStack()
                    }
                }
                .addOnActionSelectListener {

                    // Any action from the selector simply returns to the previous screen.
                    findNavController().popBackStack()
                }
        } else {
            LocationSelector.Builder(parentActivity as AppCompatActivity)
                .serviceType(serviceType ?: "")
                .shipmentType(createShipmentViewModel.shipmentType.translateShipmentType())
                .isHomeButtonShow(true)
                .isWithAddNewButtonShow(true)
                .addOnLocationSelectListener { _, location ->
                    createShipmentViewModel.autoShowLocationDialog = false
                    location?.let {
                        Analytics.recordEvent(
                          requireContext(), "Select Address From Address Book", hashMapOf(
                          "Login Status" to createShipmentViewModel.isSignIn,
                          "Address Page" to if (viewModel.type == 0)"Sender" else "Receiver",
                          "Service Type" to serviceType.orEmpty().ifEmpty { "SAMEDAY" },
                          "Contact Name" to location.contactName,
                          "Phone Number" to location.phone,
                          "Address Label" to location.label,
                          "Address Name" to location.name,
                          "Primary" to location.isHeaderAddress,
                          "Full Address" to location.address,
                          "Displayed Address" to location.displayAddress,
                          "Address Note" to location.address_note
                        ))

                        createShipmentViewModel.updateSearchLocation(location)


                        // For example, a displayAddress of "Head office" becomes the keyword,
                        // while an empty displayAddress falls back to the typed text.
                        keyword = location.displayAddress.ifEmpty {
                            binding?.textInputSearch?.text.toString()
                        }

                        createShipmentViewModel.keywordPickup = if (args.type == 0) {
                            keyword
                        } else {
                            ""
                        }

                        createShipmentViewModel.keywordDelivery = if (args.type == 0) {
                            ""
                        } else {
                            keyword
                        }

                        if (createShipmentViewModel.isFirstSelectedLocation) {
                            println("""TAG SearchAddressFragment 583""")
                            val clickAction =
                                SearchAddressFragmentDirections.actionSearchAddressFragmentToLocationDetailFragment(
                                    args.type, if (args.type == 0) keyword else "",
                                    if (args.type != 0) keyword else ""
                                )
                            findNavController().navigateSafe(clickAction)
                        } else
                            findNavController().popBackStack()
                    }
                }
                .addOnActionSelectListener {

                    findNavController().popBackStack()
                }
        })
        // Stored on the activity so that listener callbacks can call
        // parentActivity.locationSelector?.show.
        parentActivity.locationSelector = builder.build()
    }

    private fun setupLocationList() {
        // Created here, so any use of mLocationAdapter before initUI throws
        // UninitializedPropertyAccessException.
        mLocationAdapter = LocationAdapter()
        binding?.listLocation?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mLocationAdapter
        }
        // Visibility is driven by the values that initUI copied into viewModel.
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
        if (viewModel.asGuest) {
            binding?.headerButtonLayout?.gone()
            binding?.separatorHeader?.gone()
        } else {
            binding?.headerButtonLayout?.visible()
            binding?.separatorHeader?.visible()
        }
        // Favorites are turned off when disabled or for guests; otherwise the adapter keeps its
        // own default.
        if (!viewModel.isShowFavorite || viewModel.asGuest) {
            mLocationAdapter.showFavorite = false
        }

        // Rebuilds the history view: a "recent used" header followed by those rows, then a "recent
        // searches" header followed by those rows, each section only when non-empty. For example,
        // two used and one searched give five rows: header, 2 rows, header, 1 row.
        viewModel.locationHistory.observe(viewLifecycleOwner) {
            locationHistory.clear()
            locationHistory.addAll(it.orEmpty())

            val history = arrayListOf<Location>()
            if (locationHistory.isNotEmpty()) {
                history.add(Location().apply {
                    name = parentActivity?.resources?.getString(R.string.recent_used) ?: ""
                    isHeaderAddress = true
                })
                history.addAll(locationHistory)
            }
            if (searchHistory.isNotEmpty()) {
                history.add(Location().apply {
                    name = parentActivity?.resources?.getString(R.string.recent_searches) ?: ""
                    isHeaderAddress = true
                })
                history.addAll(searchHistory)
            }

            mLocationAdapter.notifyDataSetChanged(history)
        }

        // Same rebuild when the search history changes, combined with the latest locationHistory
        // copy.
        viewModel.searchHistory.observe(viewLifecycleOwner) {
            searchHistory.clear()
            searchHistory.addAll(it.orEmpty().toMutableList())

            val history = arrayListOf<Location>()
            if (locationHistory.isNotEmpty()) {
                history.add(Location().apply {
                    name = parentActivity?.resources?.getString(R.string.recent_used) ?: ""
                    isHeaderAddress = true
                })
                history.addAll(locationHistory)
            }
            if (searchHistory.isNotEmpty()) {
                // The search section is added whenever searches exist, as in the locationHistory
                // observer above.
                history.add(Location().apply {
                    name = parentActivity?.resources?.getString(R.string.recent_searches) ?: ""
                    isHeaderAddress = true
                })
                history.addAll(searchHistory)
            }

            mLocationAdapter.notifyDataSetChanged(history)
        }

        featuredLocationAdapter?.setOnItemClickListener(object : FeaturedLocationAdapter.OnItemClickListener{
            override fun onItemClick(location: Location) {
                if (location.isHome){
                    if (location.address.isEmpty()){
                        viewModel.isAddHomeAddress = true
                        selectAddress()
                    } else {
                        if (viewModel.isNewAddress && !viewModel.isEditAddress) {
                            viewModel?.updateAddress(location)
                            listener?.onNewContactClicked(location)
                        } else if (viewModel.isAddHomeAddress && !viewModel.isEditAddress) {
                            location.name = ""
                            viewModel?.updateAddress(location)
                            listener?.onNewContactClicked(location)
                        }else {
                            location.isHome = true
                            location.isSaved = true
                            viewModel?.updateAddress(location)
                            viewModel.saveLocation()
                        }
                    }
                }else if (!location.isWork){
                    viewModel?.updateAddress(location)
                    viewModel.saveLocation()
                }

            }

        })

        mLocationAdapter.setOnItemClickListener(object : LocationAdapter.OnItemClickListener {
            // Resolves full details with the area lookup (checkMPC true) before acting. The text
            // falls back from secondaryText to address to value, and from mainText to
            // displayAddress to value. The result arrives through a fresh MutableLiveData observed
            // with viewLifecycleOwner, so it is handled on the main thread and not delivered once
            // the view is destroyed.
            override fun onItemClick(location: Location) {
                var finalLocation = MutableLiveData<Location>()
                getPlaceDetailIADB(
                    location.placeId,
                    location.sessionId,
                    location.secondaryText.ifEmpty { location.address.ifEmpty { location.value } },
                    location.mainText.ifEmpty { location.displayAddress.ifEmpty { location.value } },
                    location.latitude,
                    location.longitude,
                    location, true
                ) { finalLocation.value = it }
                finalLocation.observe(viewLifecycleOwner) {
                    // New-address or add-home flows without editing continue to contact entry.
                    // Their edit variants and the contact-detail mode only update the address.
                    // Every other case updates the address and then calls saveLocation.
                    if (viewModel.isNewAddress && !viewModel.isEditAddress) {
                        viewModel.updateAddress(it)
                        listener?.onNewContactClicked(it)
                    } else if (viewModel.isAddHomeAddress && !viewModel.isEditAddress) {
                        viewModel.updateAddress(it)
                        listener?.onNewContactClicked(it)
                    } else if (viewModel.isNewAddress && viewModel.isEditAddress) {
                        viewModel.updateAddress(it)
                    }  else if (viewModel.isAddHomeAddress && viewModel.isEditAddress) {
                        viewModel.updateAddress(it)
                    } else if (viewModel.isWithContactDetail && !viewModel.isNewAddress){
                        viewModel.updateAddress(it)
                    } else {
                        viewModel.updateAddress(it)
                        viewModel.saveLocation()
                    }

                    // Analytics payload: Service Type is included only when non-null, with empty
                    // becoming "SAMEDAY". Shipment Creation Type is included only when non-empty.
                    // Login Status is the inverse of asGuest.
                    val data = hashMapOf<String, Any?>()
                    viewModel.shipmentServiceType?.let { value ->
                        data.put("Service Type", value.ifEmpty { "SAMEDAY" })
                    }
                    if (!viewModel.shipmentType.isNullOrEmpty()) {
                        data.put("Shipment Creation Type", viewModel.shipmentType ?: "")
                    }
                    data.put("Login Status", !viewModel.asGuest)
                    data.put("App Version", Analytics.getUserAppVersion())


                    // Event name by side: type 0 gives "Select Sender Address", type 1 gives
                    // "Select Receiver Address", and any other value gives "Search Delivery
                    // Address".
                    val event = if (viewModel.type == 0) {
                        data.put("Pickup Address", it.address.ifEmpty { it.secondaryText })
                        if (it.regency.isNotEmpty()) {
                            data.put("Pickup City", it.regency)
                        }
                        "Select Sender Address"
                    } else if (viewModel.type == 1) {
                        data.put("Delivery Address", it.address.ifEmpty { it.secondaryText })
                        if (it.regency.isNotEmpty()) {
                            data.put("Delivery City", it.regency)
                        }
                        data.put("Full Address", it.address.ifEmpty { it.secondaryText })
                        if (it.regency.isNotEmpty()) {
                            data.put("Delivery City", it.regency)
                        }
                        "Select Receiver Address"
                    } else {
                        "Search Delivery Address"
                    }
                    // Recent rows skip this first event. The second event below is recorded for
                    // every click.
                    if (!location.isRecent) {
                        Analytics.recordEvent(
                            requireContext(),
                            event,
                            data
                        )
                    }


                    // The second event is chosen in order: a recent search, then a recent use,
                    // then a fresh search for the current side. Each adds the clicked row's own
                    // address, not the resolved one.
                    val nextEvent =  if (location.recentTypeIsSearch == true) {
                            data.put("Full Address", location.address)
                            "Select Address From Recently Searched"
                        } else {
                            if (location.isRecent == true) {
                                data.put("Full Address", location.address)
                                "Select Address From Recently Used"
                            } else {
                                if (viewModel.type == 0) {
                                    data.put("Full Pickup Address", location.address)
                                    "Search Pickup Address"
                                } else {
                                    data.put("Full Delivery Address", location.address)
                                    "Search Delivery Address"
                                }
                            }
                        }

                    data.put("Address Page", if (viewModel.type == 0) "Sender" else "Receiver")
                    if (viewModel.type == 0) {
                        data.put(
                            "Displayed Pickup Address",
                            location.displayAddress.ifEmpty { location.mainText }
                        )
                        data.put("Pickup Address Keyword",  view!!.findViewById<EditText>(com.ixvadex.create_shipment.R.id.textInputSearch).text.toString())
                    } else  {
                        data.put(
                            "Displayed Delivery Address",
                            location.displayAddress.ifEmpty { location.mainText }
                        )
                        data.put("Delivery Address Keyword",  view!!.findViewById<EditText>(com.ixvadex.create_shipment.R.id.textInputSearch).text.toString())
                    }
                    data.put("Delivery City",  location.regency)
                    data.put("Delivery District",  location.province)
                    data.put("Delivery Subdistrict",  location.district)
                    data.put("Delivery Zipcode",  location.zipCode)
                    data.put("Delivery Latitude",  location.latitude)
                    data.put("Delivery Longitude",  location.longitude)
                    Analytics.recordEvent(
                        requireContext(),
                        nextEvent,
                        data, true
                    )

                }
            }

            override fun onHomeItemClick(location: Location?) {
                // With a location, its address and coordinates are sent for an area lookup.
                // Without one, the add-home flow starts directly.
                if (location != null) {
                    val payload = ZipcodeByAddressPayload(
                        listOf(
                            IntegrasiaPayload(
                                location.address,
                                location.displayAddress,
                                location.latitude,
                                location.longitude
                            ),
                        )
                    )
                    // A found area is applied to the location and saved. Otherwise the user is
                    // sent to the add-home flow, the same as when no home location exists.
                    viewModel.getZipcodeByAddress(payload) { result ->
                        if (result.isNotEmpty()){
                            OnHomeItemClickLocationHandler(location, this@SearchAddressFragment)(result)
                        } else {
                            viewModel.isAddHomeAddress = true
                            selectAddress()
                        }
                    }
                }else {
                    viewModel.isAddHomeAddress = true
                    selectAddress()
                }
            }

            // With saved addresses, the address book opens. When the list is empty or not yet
            // loaded, the screen switches to adding a new address.
            override fun onSavedAddressClick() {
                val list = viewModel.showList.value
                if (list != null && list.isNotEmpty()) {
                    listener?.onSavedAddressClicked()
                } else {
                    viewModel.isNewAddress = true
                    selectAddress()
                }

            }

            override fun onAddToFavoriteClick(location: Location) {

                // Resolves the detail without the area lookup (checkMPC false), then stores and
                // saves the result.
                getPlaceDetailIADB(
                    location.placeId,
                    location.sessionId,
                    location.secondaryText.ifEmpty { location.address.ifEmpty { location.value } },
                    location.mainText.ifEmpty { location.displayAddress.ifEmpty { location.value } },
                    location.latitude,
                    location.longitude,
                    location,
                    false
                ) { detail ->
                    viewModel.updateAddress(detail)
                    viewModel.saveLocation()
                }


            }
        })

        // The contact found for a phone search becomes the only entry of the list.
        viewModel.addressByPhone.observe(viewLifecycleOwner) {
            onAddressLoaded(it)
        }
    }

    private fun onSearchHistoryLoaded(list: List<Location>) {
        searchHistory.clear()
        searchHistory.addAll(list)
        val newList = mutableListOf<Location>()
        // Each non-empty history group is preceded by a header row
        if (locationHistory.isNotEmpty()) {
            newList.add(
                Location().apply {
                    name = parentActivity.resources?.getString(R.string.recent_used) ?: ""
                    isHeaderAddress = true
                }
            )
            newList.addAll(locationHistory)
        }

        if (searchHistory.isNotEmpty()) {
            newList.add(
                Location().apply {
                    name = parentActivity.resources?.getString(R.string.recent_searches) ?: ""
                    isHeaderAddress = true
                }
            )
            newList.addAll(searchHistory)
        }
        mLocationAdapter.notifyDataSetChanged(newList)
    }

    /**
     * A phone lookup result becomes the only list row, flagged isContact, when it has a non-empty
     * address. Otherwise the search is reported unsuccessful through setSearchFinish(false).
     */
    private fun onAddressLoaded(addressWrapper: AddressWrapper) {
        val hasAddress = addressWrapper.address?.address?.isNotEmpty() == true
        if (hasAddress) {
            mLocationAdapter.notifyDataSetChanged(listOf(
                Location(
                    "",
                    when {
                        // The name is chosen in order: fullname if non-empty; else "first last"
                        // when last_name is non-empty; else first_name when last_name is empty and
                        // first_name is non-empty; else fullname, or "" if null. For example,
                        // fullname "", first_name "Ana", last_name "" gives "Ana".
                        !addressWrapper.fullname.isNullOrEmpty() -> addressWrapper.fullname
                        !addressWrapper.last_name.isNullOrEmpty() -> "${addressWrapper.first_name} ${addressWrapper.last_name}"
                        addressWrapper.last_name?.isEmpty() == true && !addressWrapper.first_name.isNullOrEmpty() -> addressWrapper.first_name
                        else -> addressWrapper.fullname
                    }?: "",
                    addressWrapper.phone ?: "",
                    true,
                    addressWrapper.address?.additional_detail ?: "",
                    addressWrapper.address?.address ?: "",
                    addressWrapper.address?.displayed_address ?: "",
                    addressWrapper.address?.longitude ?: "",
                    addressWrapper.address?.latitude ?: "",
                    addressWrapper.address?.province ?: "",
                    addressWrapper.address?.regency ?: "",
                    addressWrapper.address?.district ?: "",
                    addressWrapper.address?.village ?: "",
                    addressWrapper.address?.zip_code ?: "",
                    // UTC offset of the device in hours
                    (TimeZone.getDefault().rawOffset / 3600000),
                    addressWrapper.address?.administrative_areas?.joinToString(
                        ",",
                        transform = LocationTextMapper
                    ) ?: "",
                ).apply {
                    isContact = true
                }
            ))
            mLocationAdapter.setSearchFinish(true)
            // A found contact also clears any earlier contact-search error snackbar.
            snackbar?.dismiss()
        } else {
            mLocationAdapter.setSearchFinish(false)
        }
    }

    /**
     * Switches to plain address search. It adjusts the hint, focuses the field, and turns off the
     * home, saved-address and favorite rows in the adapter.
     */
    private fun selectAddress() {
        binding?.textInputSearch?.setHint(
            when {
                // Adding a home or editing a contact uses the generic hint whatever the side.
                viewModel.isAddHomeAddress || viewModel.isEditContact -> R.string.search_address
                type == 0 -> R.string.search_pickup_location
                type == 1 -> R.string.search_destination_location
                else -> R.string.search_address
            }
        )
        binding?.textInputSearch?.requestFocus()
        mLocationAdapter.withHome = false
        mLocationAdapter.withSavedAddress = false
        mLocationAdapter.showFavorite = false
    }

    /**
     * Wires the search field, the clear button and the home, office, map and saved-address
     * buttons.
     */
    private fun handleViewAction() {
        binding?.textInputSearch?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every change, including a programmatic setText, runs searchLocation, which then
                // chooses between the history view and a delayed search.
                searchLocation(s.toString())
                // The button shows a search icon while the field is empty and a clear icon otherwise;
                // the padding tells which icon is currently shown
                if (s.toString().isEmpty()) {
                    if (binding?.clearBtn?.paddingStart == 9.px) {
                        binding?.clearBtn?.setImageResource(R.drawable.ic_search_colored)
                        // The single-value setPadding sets all four sides, so the next
                        // paddingStart check sees the same 8 or 9 px state.
                        binding?.clearBtn?.setPadding(8.px)
                    }
                } else {
                    if (binding?.clearBtn?.paddingStart == 8.px) {
                        binding?.clearBtn?.setImageResource(R.drawable.ic_clear_circle_gray)
                        binding?.clearBtn?.setPadding(9.px)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        binding?.textInputSearch?.setOnEditorActionListener { view, i, keyEvent ->
            onEditorAction(view, i, keyEvent)
        }

        binding?.clearBtn?.setOnClickListener { v -> onClearClick(v) }
        binding?.mapBtn?.setOnSingleClickListener {
            listener?.onMapClicked()
        }
        binding?.homeBtn?.setOnSingleClickListener {
            // A saved home is recognised by a non-empty address_code. Its copy, marked saved, goes
            // through an area lookup whose result HomeAddressResultCallback receives. Without a
            // saved home, the add-home page opens.
            if (viewModel.homeAddress?.address_code?.isNotEmpty() == true) {
                val location = viewModel.homeAddress!!.toLocation().copy()
                location.isSaved = true

                val request = ZipcodeByAddressPayload(
                    listOf(
                        IntegrasiaPayload(
                            location.address,
                            location.displayAddress,
                            location.latitude,
                            location.longitude
                        )
                    )
                )
                viewModel.getZipcodeByAddress(request, HomeAddressResultCallback(location, this))
            } else {
                listener?.onNewHomeClicked(null)
            }
        }
        binding?.officeBtn?.setOnSingleClickListener {
            // Same for the office slot, passing the copy to SavedAddressResultCallback. Without a
            // saved office, the add-office page opens with an empty Location.
            if (viewModel.officeAddress?.address_code?.isNotEmpty() == true) {
                val location = viewModel.officeAddress!!.copy()

                val request = ZipcodeByAddressPayload(
                    listOf(
                        IntegrasiaPayload(
                            location.address,
                            location.displayAddress,
                            location.latitude,
                            location.longitude
                        )
                    )
                )
                viewModel.getZipcodeByAddress(request, SavedAddressResultCallback(location, this))
            } else {
                listener?.onNewOfficeClicked(Location())
            }
        }
        binding?.savedAddressBtn?.setOnSingleClickListener {
            listener?.onSavedAddressClicked()
        }
    }

    // Wire the search field's keyboard action and the clear button
    private fun initTouchListener(binding: FragmentSearchAddressBinding) {

        handleEditorAction(binding)

        // Handle clear button click event
        binding.clearBtn.setOnClickListener {
            handleClearClick()
        }
    }

    // Run the search when the keyboard's search or done action is pressed
    private fun handleEditorAction(binding: FragmentSearchAddressBinding) =
        binding.textInputSearch.setOnEditorActionListener { view, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    searchLocation(view.text.toString())
                    parentActivity.hideKeyboard()
                    this.binding?.textInputSearch?.clearFocus()
                    return@setOnEditorActionListener true
                }

                EditorInfo.IME_ACTION_DONE -> {
                    searchLocation(view.text.toString())
                    parentActivity.hideKeyboard()
                    this.binding?.textInputSearch?.clearFocus()
                    return@setOnEditorActionListener true
                }
            }
            false
        }

    // The keyboard's search or done action runs the search at once; other actions keep the
    // default handling.
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE) return false
        searchLocation(view.text.toString())
        parentActivity.hideKeyboard()
        binding?.textInputSearch?.clearFocus()
        return true
    }

    private fun onClearClick(v: View) = handleClearClick()

    // Handle clear button click event
    private fun handleClearClick() {
        // setText fires the TextWatcher, which already searches with "" and swaps the icon. The
        // padding check below then normally finds 8 px and does nothing.
        binding?.textInputSearch?.setText("")
        searchLocation("")
        if (binding?.clearBtn?.paddingStart == 9.px) {
            binding?.clearBtn?.setImageResource(R.drawable.ic_search_colored)
            binding?.clearBtn?.setPadding(8.px, 8.px, 8.px, 8.px)
        }
    }

    // Search for location based on input search
    private fun searchLocation(search: String) {
        // Any in-flight setup of a previous search is cancelled first.
        shimmerJob?.cancel()
        // A leading '@' means a phone search, which needs more than five characters after
        // trimming. For example, "@1234" (5) shows history, while "@12345" (6) starts the phone
        // timer.
        if (search.firstOrNull() == '@') {
            if (search.trim().length > 5) {
                shimmerJob = lifecycleScope.launch {
                    mLocationAdapter.setSearchBegin(true)
                    timer?.cancel()
                    // Replaces any pending timer. Starting a phone search also dismisses an
                    // earlier contact-error snackbar.
                    timer = AddressPhoneSearchTimer(this@SearchAddressFragment, search, SEARCH_DELAY)
                    snackbar?.dismiss()
                    timer?.start()
                }
            } else {
                timer?.cancel()

                // Too short to search: the pending timer is cancelled, and the list falls back to
                // history with headers, or is cleared when there is no history.
                if (locationHistory.isNotEmpty() || searchHistory.isNotEmpty()) {
                    val locationList = mutableListOf<Location>()
                    if (locationHistory.isNotEmpty()) {
                        val recentUsed = Location()
                        recentUsed.name = (parentActivity.resources?.getString(R.string.recent_used) ?: "")
                        recentUsed.isHeaderAddress = true
                        locationList.add(recentUsed)
                        locationList.addAll(locationHistory)
                    }
                    if (searchHistory.isNotEmpty()) {
                        val recentSearches = Location()
                        recentSearches.name = (parentActivity.resources?.getString(R.string.recent_searches) ?: "")
                        recentSearches.isHeaderAddress = true
                        locationList.add(recentSearches)
                        locationList.addAll(searchHistory)
                    }
                    mLocationAdapter.notifyDataSetChanged(locationList)
                } else {
                    mLocationAdapter.clearData()
                }
                mLocationAdapter.setSearchFinish(true)
            }
        } else {
            // An address search needs at least viewModel.minChar characters, or 7 when that is
            // null. For example, "abcdefg" (7) searches, while "abcde" (5) shows history.
            if (search.trim().length >= (viewModel.minChar ?: 7)) {
                shimmerJob = lifecycleScope.launch {
                    mLocationAdapter.setSearchBegin()
                    timer?.cancel()
                    // The new timer receives the query and SEARCH_DELAY.
                    timer = AutocompleteSearchTimer(this@SearchAddressFragment, search, SEARCH_DELAY)
                    timer?.start()
                }
            } else {
                timer?.cancel()

                if (locationHistory.isNotEmpty() || searchHistory.isNotEmpty()) {
                    val locationList = mutableListOf<Location>()
                    if (locationHistory.isNotEmpty()) {
                        val recentUsed = Location()
                        recentUsed.name = (parentActivity.resources?.getString(R.string.recent_used) ?: "")
                        recentUsed.isHeaderAddress = true
                        locationList.add(recentUsed)
                        locationList.addAll(locationHistory)
                    }
                    if (searchHistory.isNotEmpty()) {
                        val recentSearches = Location()
                        recentSearches.name = (parentActivity.resources?.getString(R.string.recent_searches) ?: "")
                        recentSearches.isHeaderAddress = true
                        locationList.add(recentSearches)
                        locationList.addAll(searchHistory)
                    }
                    mLocationAdapter.notifyDataSetChanged(locationList)
                } else {
                    mLocationAdapter.clearData()
                }

                mLocationAdapter.setSearchFinish(true)
            }
        }
    }

    /**
     * Fetches suggestions for search and shows them under a "search result" header. A suggestion
     * is marked saved when a saved address has the same displayed_address and address. An empty or
     * failed response ends the search with setSearchFinish(false).
     */
    fun getLocationByAutocomplete(search: String?) {
        // The window resizes for the soft keyboard while results are shown.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The internal service is used when enabledInternalAutocompleteAddress is true; otherwise
        // Google Places is used.
        if (viewModel.enabledInternalAutocompleteAddress) {
            // A null search is sent as "", and use_db_only is always sent as "0".
            var params: Map<String, String?> = mapOf(
                "searchstr" to (search ?: ""),
                "session_token" to mAutocompleteSessionToken.toString(),
                "use_db_only" to "0"
            )

            viewModel.getAutocomplete(payload = params) {
                if (it.isNotEmpty()) {
                    val locationMap = it.map { location ->
                        val isSaved = viewModel.addresses.filter { address ->
                            address.displayed_address == location.mainText && address.address == location.secondaryText }
                        if (isSaved.isNotEmpty())
                            location.isSaved = true
                        location
                    }
                    val locationResult = Location()
                    locationResult.name = parentActivity.resources?.getString(R.string.search_result) ?: ""
                    locationResult.isHeaderAddress = true

                    val resultList = ArrayList(locationMap)
                    // The header is inserted at index 0 so it sits above the results.
                    resultList.add(0, locationResult)

                    mLocationAdapter.notifyDataSetChanged(resultList)
                    mLocationAdapter.setSearchFinish(true)
                } else {
                    mLocationAdapter.setSearchFinish(false)
                }
            }
        } else {
            val currentPosition = viewModel.currentLocationPosition
            // Results are biased to a 50 km box around the device when its position is known,
            // meaning latitude and longitude are non-empty and not "0". Otherwise no bias is
            // applied.
            val bounds: RectangularBounds? = if (currentPosition.latitude.isNotEmpty() && currentPosition.latitude != "0" && currentPosition.longitude.isNotEmpty() && currentPosition.longitude != "0") getRadiusLocation(currentPosition, 50000.0) else null
            // Predictions are restricted to country code ID and share the fragment's session
            // token.
            val request: FindAutocompletePredictionsRequest = FindAutocompletePredictionsRequest.builder()
                .setCountry("ID")
                .setSessionToken(mAutocompleteSessionToken)
                .setQuery(search)
                .setLocationBias(bounds)
                .build()

            mPlaceClient.findAutocompletePredictions(request).addOnSuccessListener { response ->
                if (response.autocompletePredictions.isNotEmpty()) {
                    val locationMap = response.autocompletePredictions.map {
                        val location = Location()
                        // The primary text becomes mainText and the full text becomes
                        // secondaryText. These are the same fields the saved-address match and the
                        // later detail lookup read.
                        location.mainText = it.getPrimaryText(null).toString()
                        location.secondaryText = it.getFullText(null).toString()
                        location.placeId = it.placeId
                        val isSaved = viewModel.addresses.filter { address ->
                            address.displayed_address == it.getPrimaryText(null).toString() && address.address == it.getFullText(null).toString() }
                        if (isSaved.isNotEmpty())
                            location.isSaved = true
                        location
                    }
                    val resultList = ArrayList(locationMap)
                    val locationResult = Location()
                    locationResult.name = parentActivity.resources?.getString(R.string.search_result) ?: ""
                    locationResult.isHeaderAddress = true
                    resultList.add(0, locationResult)
                    mLocationAdapter.notifyDataSetChanged(resultList)
                    mLocationAdapter.setSearchFinish(true)
                } else {
                    mLocationAdapter.setSearchFinish(false)
                }
            }.addOnFailureListener { exception ->
                mLocationAdapter.setSearchFinish(false)
                // Only ApiException status codes are printed, but the list is marked unsuccessful
                // for any failure.
                if (exception is ApiException) {
                    println("Place not found: " + exception.statusCode)
                }
            }
        }
    }

    // Builds a box around the location; one degree of latitude is about 110.574 km,
    // one degree of longitude about 111.32 km times cos(latitude).
    private fun getRadiusLocation(location: Location, radiusInM: Double): RectangularBounds {
        val lon = location.longitude.toDouble()
        val lat = location.latitude.toDouble()
        // Converts metres to kilometres. 50000.0 gives 50 km, so the box spans 50 / 110.574 ≈
        // 0.452° of latitude each way.
        val latRadius = radiusInM/1000
        // Longitude degrees shrink with latitude. At latitude −6.2, cos ≈ 0.994, so the box spans
        // 50 / (111.32 × 0.994) ≈ 0.452° each way.
        val lonRadius = latRadius / (111.32 * cos(Math.toRadians(lat)))
        // Southwest corner first, then northeast, in the order RectangularBounds.newInstance takes
        // them.
        return RectangularBounds.newInstance(LatLng(lat - latRadius/110.574, lon - lonRadius), LatLng(lat + latRadius/110.574, lon + lonRadius))
    }

    private fun showLoading() {
        binding?.loadingView?.visible()
    }

    fun dismissLoading() {
        binding?.loadingView?.gone()
    }

	/**
	 * Show error according to error dialog type
	 */
	private fun showError(error: AppError) {
		// Connection and server errors open full-screen error activities for a result, with
		// request codes 2212 and 2211.
		if (error.type == ErrorType.INTERNET_ERROR) {
			activity?.navigateForResultTo(2212, NoInternetErrorActivity::class.java)
		} else if (error.type == ErrorType.SERVER_ERROR) {
			activity?.navigateForResultTo(2211, ServerErrorActivity::class.java)
		} else if (error.type == ErrorType.CONTACT_NOT_FOUND) {
			// no dialog for a missing contact
		} else if (error.type == ErrorType.OUTCOVERAGE) {
			// Language defaults to "id". "en" picks description and anything else picks
			// descriptionBahasa; missing content leaves an empty message.
			val language = viewModel.user?.language ?: "id"
			val outOfCoverageAreaContent = viewModel.contentText?.find { it.name == "out_of_coverage_area" }
			showAlertDialog(
				title = getString(R.string.attention),
				message = if (language == "en") "${outOfCoverageAreaContent?.description ?: ""}"
				else "${outOfCoverageAreaContent?.descriptionBahasa ?: ""}",
				button = getString(R.string.close),
				event = object : DialogCallback.AlertCallback {
					// Closing also records "Out of Coverage Area" with the service type and the
					// first address of the last area-lookup payload (0.0 when absent). If the
					// error data has a kabkot field, its value is added as the city, labelled
					// destination for type 1 and pickup otherwise.
					override fun onButtonClicked(dialog: Dialog) {
						dialog.dismiss()
						val eventData = HashMap<String, Any>()
						viewModel.shipmentServiceType?.let {
							eventData["Service Type"] = it.ifEmpty { "SAMEDAY" }
						}
						eventData["Latitude"] = viewModel.currentPayloadZipcodeByAddress?.addresses?.first()?.latitude ?: 0.0
						eventData["Longitude"] = viewModel.currentPayloadZipcodeByAddress?.addresses?.first()?.longitude ?: 0.0
						eventData["App Version"] = Analytics.getUserAppVersion()

						if (type == 1) {
							if (error.data?.has("kabkot") == true) {
								eventData["Destination City"] = error.data?.get("kabkot")?.asString ?: ""
							}
							eventData["Destination Address"] = viewModel.currentPayloadZipcodeByAddress?.addresses?.first()?.address ?: 0.0
						} else {
							if (error.data?.has("kabkot") == true) {
								eventData["Pickup City"] = error.data?.get("kabkot")?.asString ?: ""
							}
							eventData["Pickup Address"] = viewModel.currentPayloadZipcodeByAddress?.addresses?.first()?.address ?: 0.0
						}
						context?.let {
							Analytics.recordEvent(
								context = it.applicationContext,
								eventName = "Out of Coverage Area",
								eventObject = eventData
							)
						}
					}
				}
			)
		} else if (error.type == ErrorType.OUTCOVERAGE_ENABLECOUNTER) {
			// The counter dialog's title, message and both button texts are looked up by keys that
			// depend on the side. Each falls back to a string resource when the content is
			// missing.
			val language = viewModel.userData?.language ?: "id"
			val ooPickupCounterDialogTitleContent = viewModel.contentText?.find {
				it.name == if (viewModel.type == 0) "paxelcounter_self_drop_off_dialogue_title" else "paxelcounter_selfpickup_dialogue_title"
			}

			val oocPickupTitle = if (language == "en") {
				ooPickupCounterDialogTitleContent?.description
			} else {
				ooPickupCounterDialogTitleContent?.descriptionBahasa
			} ?: getString(R.string.attention)

			val ooPickupCounterDialogMsgContent = viewModel.contentText?.find {
				it.name == if (viewModel.type == 0) "paxelcounter_self_drop_off_dialogue_body" else "paxelcounter_selfpickup_dialogue_body"
			}
			val oocPickupMessage = if (language == "en") {
				ooPickupCounterDialogMsgContent?.description
			} else {
				ooPickupCounterDialogMsgContent?.descriptionBahasa
			} ?: getString(if (viewModel.type == 0) R.string.ooc_paxel_counter_pickup else R.string.ooc_paxel_counter_delivery)

			val ooPickupCounterDialogButtonLeftContent = viewModel.contentText?.find {
				it.name == if (viewModel.type == 0) "paxelcounter_self_drop_off_dialogue_button_left" else "paxelcounter_selfpickup_dialogue_button_left"
			}
			val oopPickupCounterButtonLeft = if (language == "en") {
				ooPickupCounterDialogButtonLeftContent?.description
			} else {
				ooPickupCounterDialogButtonLeftContent?.descriptionBahasa
			}   ?: getString(R.string.later)

			val ooPickupCounterDialogButtonRightContent = viewModel.contentText?.find {
				it.name == if (viewModel.type == 0) "paxelcounter_self_drop_off_dialogue_button_right" else "paxelcounter_selfpickup_dialogue_button_right"
			}
			val oopPickupCounterButtonRight = if (language == "en") {
				ooPickupCounterDialogButtonRightContent?.description
			} else {
				ooPickupCounterDialogButtonRightContent?.descriptionBahasa
			} ?: getString(R.string.ok)

			// The dialog image also depends on the side.
			val counterImage = if (viewModel.type == 0) R.drawable.img_counter_confirmation_pickup else R.drawable.img_counter_confirmation_delivery

			val confirmationDialog = CounterConfirmationDialog.newInstance(
				counterImage,
				oocPickupTitle,
				oocPickupMessage,
				oopPickupCounterButtonRight,
				oopPickupCounterButtonLeft
			)

			// The OK action only dismisses the dialog.
			confirmationDialog.okListener = (object : DialogCallback.AlertCallback {
				override fun onButtonClicked(dialog: Dialog) {
					dialog.dismiss()
				}
			})
			activity?.let { activity ->
				DialogUtils.showDialog(
					confirmationDialog,
					false,
					activity.supportFragmentManager,
					CounterConfirmationDialog().TAG
				)
			}

		} else if (error.type == ErrorType.AUTOCOMPLETE_ERROR) {
			// Autocomplete failures show the error's own message with a try-again button.
			showAlertDialog(
				title = getString(R.string.attention),
				message = error.message ?: "",
				button = getString(R.string.try_again)
			)
		} else if (error.type == ErrorType.IADB_MAP_DATA_EMPTY) {
			// Uses the localised generic_error content; a missing entry gives an empty message.
			val language = viewModel.user?.language ?: "id"
			val genericErrorContent = viewModel.contentText?.find { it.name == "generic_error" }
			showAlertDialog(
				title = getString(R.string.attention),
				message = if (language == "en") "${genericErrorContent?.description ?: ""}"
				else "${genericErrorContent?.descriptionBahasa ?: ""}",
				button = getString(R.string.close),
				event = object : DialogCallback.AlertCallback {
					// Closing needs no extra handling here.
					override fun onButtonClicked(dialog: Dialog) {
					}
				}
			)
		} else if (error.messageId != null) {
			// For other error types, a message resource id takes precedence over free text.
			showAlertDialog(
				title = "Error",
				message = getString(error.messageId ?: 0),
				button = "OK"
			)
		} else {
			showAlertDialog(
				title = getString(R.string.attention),
				message = error.message ?: "",
				button = getString(R.string.close)
			)
		}
	}

    /**
     * Completes a location with coordinates and area data, then passes a copy to result. With a
     * placeId it first fetches the place detail, and with checkMPC it also runs an area lookup on
     * the resulting text and coordinates. Loading is shown at the start and dismissed once each
     * lookup answers. When the detail or the area lookup returns nothing, result is not called.
     */
    private fun getPlaceDetailIADB(
        placeId: String,
        sessionToken: String,
        address: String,
        displayAddress: String,
        latitude: String,
        longitude: String,
        location: Location,
        checkMPC: Boolean,
        result: (Location) -> Unit
    ) {
        showLoading()
        if (placeId.trim().isNotEmpty()) {
            val param = hashMapOf(
                "place_id" to placeId.trim()
            )
            // session_token is added only when it is non-blank.
            sessionToken.trim().let { if (it.isNotEmpty()) param["session_token"] = it }

            viewModel.getPlaceDetailIADB(param) {
                it.firstOrNull()?.run {
                    // The caller's address and display text replace those of the fetched detail,
                    // which supplies the coordinates.
                    this@run.value = address
                    this@run.displayAddress = displayAddress
                    if (checkMPC) {
                        viewModel.getZipcodeByAddress(payload = ZipcodeByAddressPayload(
                            addresses = listOf(
                                IntegrasiaPayload(this@run.value, this@run.displayAddress,
                                    this@run.latitude, this@run.longitude)
                            )
                        )) { zipcodes ->
                            dismissLoading()
                            zipcodes.firstOrNull()?.let { response ->
                                val newLocation = location.copy()
                                // Fields not set here come from location.copy(). Coordinates come
                                // from the detail, and the area fields come from the first
                                // area-lookup response.
                                newLocation.address = this@run.value
                                newLocation.displayAddress = this@run.displayAddress
                                newLocation.longitude = this@run.longitude
                                newLocation.latitude = this@run.latitude
                                newLocation.province = response.provinsi.orEmpty()
                                newLocation.regency = response.kabkot.orEmpty()
                                newLocation.district = response.kecamatan.orEmpty()
                                newLocation.village = response.desa.orEmpty()
                                newLocation.zipCode = response.post_code.orEmpty()
                                // Integer division turns the raw offset into whole hours. UTC+7
                                // gives 25200000 / 3600000 = 7, and UTC+5:30 gives 5.
                                newLocation.timeZoneOffset = TimeZone.getDefault().rawOffset / 3600000
                                newLocation.administrativeArea = response.provinsi.orEmpty()
                                newLocation.phCode = response.ph_code.orEmpty()
                                newLocation.clusterAreaCode = response.cluster_area_code.orEmpty()
                                // An empty counter list is stored as null.
                                newLocation.counterLocations = response.paxel_counters?.takeIf { it.isNotEmpty() }
                                result(newLocation)
                            }
                        }
                    } else {
                        // Without the area lookup, the area fields come from the place detail
                        // itself.
                        dismissLoading()
                        val newLocation = location.copy()
                        newLocation.address = this.value
                        newLocation.displayAddress = this.displayAddress
                        newLocation.longitude = this.longitude
                        newLocation.latitude = this.latitude
                        newLocation.province = this.province
                        newLocation.regency = this.regency
                        newLocation.district = this.district
                        newLocation.village = this.village
                        newLocation.zipCode = this.zipCode
                        // raw offset in milliseconds converted to whole hours
                        newLocation.timeZoneOffset = TimeZone.getDefault().rawOffset / 3600000
                        newLocation.administrativeArea = this.administrativeArea
                        newLocation.phCode = this.phCode ?: ""
                        result(newLocation)
                    }
                } ?: dismissLoading()
            }
        } else {
            // No placeId: the given text and coordinates are used as they are, optionally
            // completed by the area lookup.
            if (checkMPC) {
                viewModel.getZipcodeByAddress(
                    payload = ZipcodeByAddressPayload(
                        addresses = listOf(
                            IntegrasiaPayload(
                                address, displayAddress, latitude, longitude
                            )
                        )
                    )
                ) {
                    val firstResponse = it.firstOrNull()
                    dismissLoading()
                    firstResponse?.let { response ->
                        val newLocation = location.copy()
                        newLocation.address = address
                        newLocation.displayAddress = displayAddress
                        newLocation.longitude = longitude
                        newLocation.latitude = latitude
                        newLocation.province = response.provinsi.orEmpty()
                        newLocation.regency = response.kabkot.orEmpty()
                        newLocation.district = response.kecamatan.orEmpty()
                        newLocation.village = response.desa.orEmpty()
                        newLocation.zipCode = response.post_code.orEmpty()
                        newLocation.timeZoneOffset = TimeZone.getDefault().rawOffset / 3600000
                        newLocation.administrativeArea = response.provinsi.orEmpty()
                        newLocation.phCode = response.ph_code.orEmpty()
                        newLocation.clusterAreaCode = response.cluster_area_code.orEmpty()
                        newLocation.counterLocations = response.paxel_counters?.takeIf { it.isNotEmpty() }
                        result(newLocation)
                    }

                }
            } else {
                // Neither lookup runs. The location keeps its own area fields, and only its text,
                // coordinates and time-zone offset are refreshed.
                dismissLoading()
                val newLocation = location.copy()
                newLocation.address = address
                newLocation.displayAddress = displayAddress
                newLocation.longitude = longitude
                newLocation.latitude = latitude
                newLocation.province = location.province
                newLocation.regency = location.regency
                newLocation.district = location.district
                newLocation.village = location.village
                newLocation.zipCode = location.zipCode
                newLocation.timeZoneOffset = TimeZone.getDefault().rawOffset / 3600000
                newLocation.administrativeArea = location.administrativeArea
                newLocation.phCode = location.phCode ?: ""
                result(newLocation)
            }

        }
    }

    // Swaps the home, office and saved address buttons with their shimmer placeholders.
    private fun shouldRender(placeholder: Boolean) {
        // Works through findViewById on the fragment's root. The placeholders fade in over 300 ms
        // while shimmering.
        if (placeholder) {
            view!!.findViewById<LinearLayoutCompat>(IdResources.homeBtn).visibility =
                View.GONE
            view!!.findViewById<ShimmerFrameLayout>(IdResources.homeBtn_placeholder)
                .animate()
                .alpha(1.0f).duration = 300
            view!!.findViewById<ShimmerFrameLayout>(IdResources.homeBtn_placeholder)
                .startShimmer()
            view!!.findViewById<LinearLayoutCompat>(IdResources.officeBtn).visibility =
                View.GONE
            view!!.findViewById<ShimmerFrameLayout>(IdResources.officeBtn_placeholder)
                .animate()
                .alpha(1.0f).duration = 300
            view!!.findViewById<ShimmerFrameLayout>(IdResources.officeBtn_placeholder)
                .startShimmer()
            view!!.findViewById<LinearLayoutCompat>(IdResources.savedAddressBtn).visibility =
                View.GONE
            view!!.findViewById<ShimmerFrameLayout>(IdResources.address_book_placeholder)
                .animate()
                .alpha(1.0f).duration = 300
            view!!.findViewById<ShimmerFrameLayout>(IdResources.address_book_placeholder)
                .startShimmer()
        } else {
            // Restoring stops the shimmer, starts a 300 ms fade-out, shows the buttons and hides
            // the placeholders.
            view!!.findViewById<ShimmerFrameLayout>(IdResources.homeBtn_placeholder)
                .stopShimmer()
            view!!.findViewById<ShimmerFrameLayout>(IdResources.homeBtn_placeholder)
                .animate()
                .alpha(0.0f).duration = 300
            view!!.findViewById<LinearLayoutCompat>(IdResources.homeBtn).visibility =
                View.VISIBLE
            view!!.findViewById<ShimmerFrameLayout>(IdResources.homeBtn_placeholder)
                .visibility =
                View.GONE
            view!!.findViewById<ShimmerFrameLayout>(IdResources.officeBtn_placeholder)
                .stopShimmer()
            view!!.findViewById<ShimmerFrameLayout>(IdResources.officeBtn_placeholder)
                .animate()
                .alpha(0.0f).duration = 300
            view!!.findViewById<LinearLayoutCompat>(IdResources.officeBtn).visibility =
                View.VISIBLE
            view!!.findViewById<ShimmerFrameLayout>(IdResources.officeBtn_placeholder)
                .visibility =
                View.GONE
            view!!.findViewById<ShimmerFrameLayout>(IdResources.address_book_placeholder)
                .stopShimmer()
            view!!.findViewById<ShimmerFrameLayout>(IdResources.address_book_placeholder)
                .animate()
                .alpha(0.0f).duration = 300
            view!!.findViewById<LinearLayoutCompat>(IdResources.savedAddressBtn).visibility =
                View.VISIBLE
            view!!.findViewById<ShimmerFrameLayout>(IdResources.address_book_placeholder)
                .visibility =
                View.GONE
        }

    }

    /**
     * Callbacks the fragment calls on its own listener: one for a confirmed location, and one each
     * for the address book, new contact, new home, new office and map entry points.
     */
    interface DialogListener {
        /**
         * data holds the chosen Location under the "location" key.
         */
        fun onButtonClicked(data: Bundle)

        fun onSavedAddressClicked()
        fun onNewContactClicked(data: Location)
        /**
         * data may be null; the home button passes null.
         */
        fun onNewHomeClicked(data: Location?)
        fun onNewOfficeClicked(data: Location)
        fun onMapClicked()
    }
}
