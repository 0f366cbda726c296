package com.ixvadex.create_shipment.ui.searchAddress

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.navArgs
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.material.snackbar.Snackbar
import com.ixvadex.Analytics
import com.ixvadex.ConfigKeys
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentActivity
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.databinding.FragmentSearchAddressBinding
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.getPx
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateSafe
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.handler.LocationHandler
import com.ixvadex.handler.LocationPermissionHandler
import com.ixvadex.pages.locationSelector.LocationAdapter
import com.ixvadex.pages.locationSelector.LocationSelectorViewModel
import com.ixvadex.pages.locationSelector.selectLocation.FeaturedLocationAdapter
import com.ixvadex.pages.paxelBrowser.PaxelBrowserActivity
import kotlinx.coroutines.Job
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Address search step of shipment creation, used for both pickup and destination. The chosen
 * location and keywords are stored in the shared CreateShipmentViewModel.
 */
class SearchAddressFragment : BaseFragment() {

    private val args: SearchAddressFragmentArgs by navArgs()

    private var binding: FragmentSearchAddressBinding? = null
    private var asGuest = false

    private val searchHistory = mutableListOf<Location>()
    private val locationHistory = mutableListOf<Location>()
    private val SEARCH_DELAY = 2000L

    internal val viewModel: LocationSelectorViewModel by sharedViewModel()

    private val createShipmentViewModel: CreateShipmentViewModel by sharedViewModel()

    private val requestCode = 19923

    lateinit var parentActivity: CreateShipmentActivity

    private var timer: CountDownTimer? = null
    private var snackbar: Snackbar? = null

    var listener: DialogListener? = null

    private var isWithContactDetail = false
    private var isHomeButtonShown = false
    private var isAddNewAddressShown = false
    private var isForShipment = true
    private var shipmentType: String? = null
    internal var serviceType: String? = null


    private var type: Int? = null
    private var title: String? = null
    private var hint: String? = null
    private var location: Location? = null

    private var keyword: String = ""
    private var mLocationHandler: LocationHandler? = null
    private var mPlaceClient: PlacesClient? = null
    private var mLocationAdapter: LocationAdapter? = null
    private var mLocationPermissionHandler: LocationPermissionHandler? = null
    private var shimmerJob: Job? = null
    private var mAutocompleteSessionToken: AutocompleteSessionToken? = null
    private var featuredLocationAdapter: FeaturedLocationAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSearchAddressBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            Analytics.recordSubScreenView(it, "Search Address Screen", SearchAddressFragment::class.java.simpleName)
        }
        // Raw args 101, 102 and 0 become 0 (pickup); any other value, such as 201, becomes 1
        // (destination). Later title, hint and selector codes read this normalized value.
        type = if (args.type == 101 || args.type == 102 || args.type == 0) 0 else 1
        title = getString(if (type == 0) R.string.pickup_location else R.string.destination_location)
        hint = getString(if (type == 0) R.string.search_pickup_location else R.string.search_destination_location)


        asGuest = createShipmentViewModel.getAsGuest()
        serviceType = createShipmentViewModel.getShipmentServiceType()
        shipmentType = createShipmentViewModel.getShipmentType().translateShipmentType()
        // Guests get neither the home button nor the add-new-address entry.
        isHomeButtonShown = !asGuest
        isAddNewAddressShown = !asGuest
        isForShipment = true
        // The prefill comes from the pickup keyword only when args.type is exactly 0, and from the
        // delivery keyword only for 201, 202 or 1. Any other type, or an empty stored keyword,
        // starts with an empty field.
        keyword = if (args.type == 0 && args.keywordPickup != "") args.keywordPickup else if ((args.type == 201 || args.type == 202 || args.type == 1) && args.keywordDelivery != "") args.keywordDelivery else ""

        if (keyword.isEmpty()) {
            // The button's padding doubles as its state: 8dp means the search icon is shown, 9dp
            // the clear icon. Each branch swaps only when the other state is current, so running
            // it again changes nothing.
            if (binding?.clearBtn?.paddingStart == 9.getPx()) {
                binding?.clearBtn?.setImageResource(R.drawable.ic_search_colored)
                binding?.clearBtn?.setPadding(8.getPx(), 8.getPx(), 8.getPx(), 8.getPx())
            }
        } else {
            if (binding?.clearBtn?.paddingStart == 8.getPx()) {
                binding?.clearBtn?.setImageResource(R.drawable.ic_clear_circle_gray)
                binding?.clearBtn?.setPadding(9.getPx(), 9.getPx(), 9.getPx(), 9.getPx())
            }
        }

        binding?.textInputSearch?.setText(keyword)

        // This throws if the fragment is hosted by any activity other than CreateShipmentActivity;
        // the listener below depends on parentActivity being set.
        parentActivity = activity as CreateShipmentActivity

        // The view model gets the normalized 0/1 type, not the raw argument.
        viewModel.setType(type ?: 0)
        viewModel.getInitialData()
        viewModel.getMinCharSearchAddres()
        viewModel.getUserSavedAddress()
        viewModel.getUserData_2()
        viewModel.getStringContentText()
        handleObservable()

        val attributes = hashMapOf(
            "Login Status" to createShipmentViewModel.isSignIn(),
            "Service Type" to (serviceType ?: "-")
        )
        Analytics.recordEvent(requireContext(), "Delivery Address Page", attributes, true)

        initUI()
        listener = object : DialogListener {
            override fun onButtonClicked(data: Bundle) {
                parentActivity.hideKeyboard()
                // A bundle without "location" skips the save and navigation below, but auto-show
                // is still turned off.
                val location = data.getParcelable<Location>("location")
                if (!asGuest) {
                    createShipmentViewModel.setAutoShowLocationDialog(false)
                    location?.let {

                        createShipmentViewModel.updateSearchLocation(it)

                        // The keyword is read from the field at click time, so it is the latest
                        // typed text rather than the initial prefill.
                        keyword = binding?.textInputSearch?.text.toString()
                        createShipmentViewModel.setKeywordPickup(if (args.type == 0) keyword else "")
                        createShipmentViewModel.setKeywordDelivery(if (args.type != 0) keyword else "")
                        val action = SearchAddressFragmentDirections.actionSearchAddressFragmentToLocationDetailFragment(args.type, if (args.type == 0) keyword else "", if (args.type != 0) keyword else "")
                        // Only the first chosen location goes on to the detail screen; later
                        // choices just return to the previous screen.
                        if (createShipmentViewModel.isFirstSelectedLocation())
                            findNavController().navigateSafe(action)
                        else findNavController().popBackStack()
                    }
                } else {
                    createShipmentViewModel.setAutoShowLocationDialog(false)
                    location?.let {
                        createShipmentViewModel.updateSearchLocation(it)
                        keyword = binding?.textInputSearch?.text.toString()
                        createShipmentViewModel.setKeywordPickup(if (args.type == 0) keyword else "")
                        createShipmentViewModel.setKeywordDelivery(if (args.type != 0) keyword else "")
                        val action = SearchAddressFragmentDirections.actionSearchAddressFragmentToLocationDetailFragment(args.type, if (args.type == 0) keyword else "", if (args.type != 0) keyword else "")
                        if (createShipmentViewModel.isFirstSelectedLocation()) findNavController().navigateSafe(action) else findNavController().popBackStack()
                    }
                }
            }

            override fun onSavedAddressClicked() {
                val eventAttrs = hashMapOf(
                    "Login Status" to createShipmentViewModel.isSignIn(),
                    "Address Page" to if (viewModel.getType() == 0) "Sender" else "Receiver",
                    "Service Type" to (serviceType.takeIf { it?.isNotEmpty() == true } ?: "SAMEDAY")
                )

                Analytics.recordEvent(requireContext(), "Address Book Icon", eventAttrs, true)
                parentActivity.hideKeyboard()
                // The tail starts with "&", so the configured address book URL must already carry
                // a query string; "{addressType}" is replaced with "book" and type is left empty.
                val url = ConfigKeys.addressBookUrl().replace("{addressType}", "book") + "&from=create_shipment&type="
                val intent = Intent(requireActivity(), PaxelBrowserActivity::class.java)
                        .putExtra("feed_url", url)
                        .putExtra("type", if (type == 0) "address_book_web_pickup" else "address_book_web_delivery")
                        .putExtra("toolbarLess", true)
                // The result comes back to the parent activity under requestCode.
                parentActivity.navigateForResultTo(requestCode, intent)
            }

            override fun onNewContactClicked(data: Location) {
                // The selector code depends only on whether this screen is for pickup or
                // destination.
                parentActivity.getLocationSelector()?.show(
                    if (type == 0) 14 else 15,
                    location = data
                )
            }

            override fun onNewHomeClicked(data: Location) {
                parentActivity.hideKeyboard()
                // The same create page is opened with type=home here and type=other in
                // onNewOfficeClicked.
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
                    "Login Status" to createShipmentViewModel.isSignIn(),
                    "Address Page" to if (viewModel.getType() == 0) "Sender" else "Receiver",
                    "Service Type" to (serviceType.takeIf { it?.isNotEmpty() == true } ?: "SAMEDAY")
                )
                Analytics.recordEvent(requireContext(), "Select Via Map", eventAttrs, true)
                parentActivity.hideKeyboard()
                parentActivity.getLocationSelector()?.show(if (type == 0) 10 else 11, location = createShipmentViewModel.getDummyLocation())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here keeps a pending countdown from firing once the view is gone.
        timer?.cancel()
    }

    /**
     * Callbacks for the address search screen's actions. The fragment creates its own
     * implementation in onViewCreated and assigns it to listener.
     */
    interface DialogListener {
        fun onButtonClicked(data: Bundle)

        fun onSavedAddressClicked()
        fun onNewContactClicked(data: Location)
        fun onNewHomeClicked(data: Location)
        fun onNewOfficeClicked(data: Location)
        fun onMapClicked()
    }
}
