/*
 * Drives the address-and-contact form for one side of a shipment: the pickup when routeType is 0,
 * the destination when it is 1. A map sits under the form, and its camera follows the chosen
 * point. New addresses arrive through view-model events, mostly searchLocationObservable, and are
 * copied field by field into the single currentLocation object. updateLocation then redraws the
 * form, moves the camera and, once per address, asks the shared CreateShipmentViewModel for rates
 * or coverage when both ends have coordinates. Text watchers keep currentLocation's name, phone
 * and note in step with the fields. Done either updates the shipment, books a temporary address,
 * or runs handleFormAction, which records analytics, stores the contact through setContactDetail
 * and picks the next screen from flags kept on the view model.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import android.annotation.SuppressLint
import android.util.Patterns
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.google.maps.android.ui.IconGenerator
import com.ixvadex.Constants
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ConfigKeys
import com.ixvadex.DialogUtils
import com.ixvadex.ErrorType
import com.ixvadex.EventObserver
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.bottomsheet.SelectionCenterBottomSheet
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.component.WorkaroundMapFragment
import com.ixvadex.create_shipment.CreateShipmentActivity
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.databinding.FragmentLocationDetailBinding
import com.ixvadex.create_shipment.dialog.changeService.ChangeServiceDialog
import com.ixvadex.create_shipment.dialog.counterList.CounterListDialog
import com.ixvadex.create_shipment.ui.deliveryInstruction.SelectedDeliveryInstruction
import com.ixvadex.data.model.Dropshipper
import com.ixvadex.data.model.UserSaveAddress
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.integrasia.CounterLocation
import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.locker.LockerDetail
import com.ixvadex.data.model.settings.MultiServiceMenu
import com.ixvadex.data.model.settings.selectedString
import com.ixvadex.data.model.shipment.DeliveryInstruction
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.TimeDetail
import com.ixvadex.data.model.shipment.deliveryMaxTime
import com.ixvadex.data.model.shipment.deliveryMinTime
import com.ixvadex.data.model.shipment.pickupMaxTime
import com.ixvadex.data.model.shipment.pickupMinTime
import com.ixvadex.data.model.shipment.request.RatesByZipcodePayload
import com.ixvadex.data.model.shipment.request.RatesMultiDropPayload
import com.ixvadex.data.model.shipment.request.RatesMultiDropReceiver
import com.ixvadex.data.model.shipment.request.RatesMultiDropReceiverPackageDetail
import com.ixvadex.data.model.shipment.request.RatesMultiDropSender
import com.ixvadex.data.model.shipment.response.RatesByZipcodeResponse
import com.ixvadex.databinding.DialogAddressSuggestionBinding
import com.ixvadex.decorator.DecoratorRecyclerViewHorizontal
import com.ixvadex.dialog.CounterConfirmationDialog
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.dialog.ToastDialog
import com.ixvadex.dialog.cityDistrictVillage.SelectionCityDistrictVillageDialog
import com.ixvadex.extension.addPlus
import com.ixvadex.extension.dateToString
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.expand
import com.ixvadex.extension.filterPhone
import com.ixvadex.extension.getCountryCodeFromPhone
import com.ixvadex.extension.getEvaluatedHandlingFee
import com.ixvadex.extension.gone
import com.ixvadex.extension.invisibleAnimate
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateSafe
import com.ixvadex.extension.px
import com.ixvadex.extension.removeCountryCodeFromPhone
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.toTitleCase
import com.ixvadex.extension.toast
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.truncateHead
import com.ixvadex.extension.truncateTail
import com.ixvadex.extension.visible
import com.ixvadex.extension.visibleAnimate
import com.ixvadex.handler.LocationPermissionHandler
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.locationSelector.LocationSelectorViewModel
import com.ixvadex.utils.FontUtils
import com.ixvadex.utils.NumberUtils
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlin.math.cos
import com.ixvadex.R as app
import com.ixvadex.create_shipment.R as CreateShipmentR

/**
 * Address detail screen for one leg of a shipment. routeType 0 sets the pickup edit flags, 1 sets
 * the destination ones, and any other value sets neither. Navigation runs both from the
 * saved-address check and from the Done button.
 *
 * This fragment shows the details of one shipment endpoint: the pickup side when routeType is 0,
 * the destination side otherwise. It also starts the rate or coverage request once both ends have
 * coordinates.
 *
 * Fragment for one shipment location; a map callback, and the place where rate and validation
 * errors from the view model become dialogs or input states.
 */
class LocationDetailFragment : BaseFragment(),
    OnMapReadyCallback {

    /**
     * Set from the hosting activity at the start of onViewCreated, and the cast there throws if
     * another activity hosts this fragment. Its location permission handler and location handler
     * are read by the map, current-location and permission code, so nothing that runs before
     * onViewCreated may touch it.
     */
    lateinit var parentActivity: CreateShipmentActivity

    /**
     * Navigation arguments. type decides the route and whether the screen is a first (INIT) or an
     * edit pass. isEdit changes where a tap on the counter field leads.
     */
    private val args: LocationDetailFragmentArgs by navArgs()
    /**
     * Shared through Koin's sharedViewModel, so the pickup, destination, package, rate and flow
     * flags written here are the same ones later screens of the shipment flow read.
     */
    val viewModel: CreateShipmentViewModel by sharedViewModel()
    /**
     * Address-book state: the saved-address list, save and delete, and the already-saved check
     * used by the save button.
     */
    val locationViewModel: LocationSelectorViewModel by sharedViewModel()
    /**
     * Activity-scoped through activityViewModels. The exact-location sheet opened from the city
     * line writes the chosen pickup or destination location into it.
     */
    private val appLevelViewModel: AppLevelViewModel by activityViewModels()

//    CONSTANT
    private val DEFAULT_MAP_ZOOM = 16F
    /**
     * Set in onCreateView and read only with ?. calls. A callback that runs while it is null
     * touches no view instead of throwing.
     */
    var binding: FragmentLocationDetailBinding? = null

    /**
     * Last instruction delivered by deliveryInstructionEvent. setContactDetail copies it to the
     * view model on the destination route, and handleFormAction puts it into the receiver
     * analytics.
     */
    var deliveryInstruction: SelectedDeliveryInstruction? = null

    /**
     * Bold font loaded in onViewCreated. When it is null, updatePackageDetail leaves the size text
     * unstyled.
     */
    private var mediumFont: Typeface? = null

    //    MAP
    private var mMap: GoogleMap? = null

    /**
     * Written by updateSelectedTimeSlot from estimatedDatePick. "0000-00-00" and the zero times
     * below are what it holds when no slot has been picked.
     */
    private var selectedEstimatedDate: String = "0000-00-00"
    private var selectedEstimatedTimeMinimum: Int = 0
    private var selectedEstimatedTimeMaximum: Int = 0

    /**
     * Locker chosen through searchLockerObservable on a locker pickup (useLocker == 0).
     * setContactDetail hands it and its slot list to the view model, and updateLocation pins it on
     * the map.
     */
    var currentLocker: LockerDetail? = null

    /**
     * The form's working address. It is a val, so every new address is copied into this one object
     * field by field rather than replacing it. Holders of the same reference, such as
     * viewModel.dummyLocation after updateLocation or currentPickupLocation after onResume, see
     * every later edit.
     */
    val currentLocation = Location()
    /**
     * Position the camera was last moved to from code. onMapReady and updateLocation set it.
     */
    var draggedLocation = Location()

    // ============================================ City District Village ===========================================
    private lateinit var selectionDialog: SelectionCenterBottomSheet
    /**
     * The single locker pin. updateLocation removes it before drawing a new one, so repeated
     * redraws do not stack pins.
     */
    private var lockerMarker: Marker? = null
    /**
     * Places client and session token, both created in setupAutocompleteLocation after
     * Places.initialize.
     */
    private var mPlaceClient: PlacesClient? = null
    private var mAutocompleteSessionToken: AutocompleteSessionToken? = null
    /**
     * Horizontal list of quick addresses. It is shown only on a member's non-locker pickup that
     * has at least one item.
     */
    private var quickAddressAdapter: QuickAddressAdapter? = null

    /**
     * Main-thread handler for the phone watcher's delayed work. removeCallbacksAndMessages(null)
     * on every edit drops all pending posts, so only the text after the last keystroke is
     * validated or cleared.
     */
    var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Mirror of viewModel.isPhoneNumValid. btnDoneValidation combines it with oosOrOOC.
     */
    private var isPhoneNumValid = false

    // Door and entry details of the address and the map answer for it; Done copies them onto the
    // location.
    private var phoneNumber: String? = null
    /**
     * Passed through mapsData before it is stored on the location, so only its data object is kept
     * when it has one.
     */
    private var mapResponse: JsonObject? = null
    private var mapObject: JsonObject? = null
    /**
     * Fallback for Done's residential status when loc_opt is none of the three codes that force it
     * to true.
     */
    private var residentialStatus = false
    private var isLock = false
    private var isThrowDoor = false
    private var doorAccess = ""
    private var doorValue = ""
    private var floorValue = ""
    private var unitValue = ""
    private var doorTypeValueOther = ""
    private var doorNumberValueOther = ""

    /**
     * Inputs to updateSelectedTimeSlot. null gives the "0000-00-00" date and zero times.
     */
    private var estimatedDatePick: Date? = null
    private var estimatedTimeDetailPick: TimeDetail? = null

    /**
     * updateLocation sends a rate or coverage request only while this is false and sets it to true
     * afterwards. Paths that load a new address or handle a rate error clear it again, so the next
     * redraw asks once more.
     */
    var isRateCalled = false

    /**
     * True while the current address is out of service or coverage. The error handlers and rate
     * callbacks set it, and btnDoneValidation keeps Done disabled while it holds.
     */
    var oosOrOOC: Boolean = false
    /**
     * Overwritten in onViewCreated from args.type. The value given here only matters before that.
     */
    var routeType: Int = 0 //0 = pick up. 1 = drop off

    /**
     * Built on first use, which needs parentActivity, so it cannot be shown before onViewCreated.
     */
    private val userSuggestDialog: BottomSheetDialog by lazy {
        val dialogAddressSuggestionBinding = DialogAddressSuggestionBinding.inflate(
            LayoutInflater.from(parentActivity)
        )
        val dialog =
            BottomSheetDialog(
                parentActivity,
                com.ixvadex.R.style.BottomSheetTransparentStyle
            )
        dialog.setContentView(dialogAddressSuggestionBinding.root)

        // Runs on every show, so the hint, the add-me row and the listeners follow the routeType
        // in force at that moment.
        dialog.setOnShowListener {
            // Route type 0 is the pickup (sender) side
            dialogAddressSuggestionBinding.textName.setHint(if (routeType == 0) com.ixvadex.R.string.sender_name else com.ixvadex.R.string.recipient_name)
            // Copies each change into the form's own name field, whose watcher in turn writes
            // currentLocation.name.
            dialogAddressSuggestionBinding.textName.addTextChangedListener(
                object : TextWatcher {
                    // The name typed in the sheet is the contact name of the form.
                    override fun afterTextChanged(s: Editable?) {
                        binding?.textName?.setText(s?.toString())
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                }
            )
            // For members the form's name field is not focusable (see handleTextWatcher), so the
            // name is typed here and the focus is requested when the sheet opens.
            dialogAddressSuggestionBinding.textName.isFocusable = true;
            dialogAddressSuggestionBinding.textName.isFocusableInTouchMode = true;
            dialogAddressSuggestionBinding.textName.requestFocus()

            // Raising requestPermissionContactEvent leads, once the permission is granted, to
            // responsePermissionContactEvent and then readContactFromIntent. The sheet closes
            // first so the picker is not covered.
            dialogAddressSuggestionBinding.pickContact.setOnClickListener {
                viewModel.requestPermissionContactEvent.value = true
                dialog.dismiss()
            }
            // Only a signed-in user has userData. Without it, the add-me row keeps whatever its
            // layout shows and has no click handler.
            viewModel.userData?.let {
                val remarkString =
                    getString(if (routeType == 0) com.ixvadex.R.string.add_me_as_sender else com.ixvadex.R.string.add_me_as_recipient)
                dialogAddressSuggestionBinding.userName.text = "${it.fullName()} $remarkString"
                // The country code from the stored phone with a plus added, or +62 when no code is
                // found, followed by the number without its code.
                dialogAddressSuggestionBinding.userPhone.text = (it.phone.getCountryCodeFromPhone()?.let { code -> code.addPlus() }
                    ?: "+62") + it.phone.removeCountryCodeFromPhone()

                // Fills the form's name and phone with the user's own details through
                // updateContactUI. Setting the phone fires the phone watchers, so the number is
                // validated like a typed one.
                dialogAddressSuggestionBinding.suggestion.setOnClickListener { _ ->
                    updateContactUI(it.fullName(), it.phone)

                    dialog.dismiss()
                }
            }
        }
        // The sheet requested focus and may have raised the keyboard, so it is hidden on every
        // dismiss, whatever closed the sheet.
        dialog.setOnDismissListener {
            hideKeyboard()
        }
        dialog
    }

    /**
     * Second watcher on the phone field. It resets the border, then either clears the error state
     * of an empty field after 200 ms, or checks the length and schedules a server check.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Cancels the validation or empty-state post left by the previous keystroke. Typing
            // "0812345678" quickly therefore sends a single check for the final text.
            handler.removeCallbacksAndMessages(null)
            val phone = binding?.textPhone?.text.toString()
            var phoneRes = ""
            // The email row, visible only on a guest pickup, decides the border shape: fully
            // rounded when the email sits below, bottom-rounded otherwise.
            if (binding?.textEmail?.visibility == View.VISIBLE) {
                binding?.phoneLayout?.setBackgroundResource(
                    com.ixvadex.R.drawable.button_white_border_bluelight_disable
                )
            } else {
                binding?.phoneLayout?.setBackgroundResource(
                    com.ixvadex.R.drawable.bottom_round_white_border_bluelight_disable
                )
            }
            // Deferred so that PhoneLayoutEmptyView checks the text again after the pause. A
            // number typed in between keeps its own state.
            if (phone.trim().isEmpty()) {
                handler.postDelayed({
                    PhoneLayoutEmptyView()
                }, 200)
            } else {
                val phoneCode = binding?.phoneCodeText?.text.toString().trim()
                // A leading zero is dropped before the code is put in front: "+62" and
                // "08123456789" give "+628123456789". The code text is used as shown, with no
                // filterPhone.
                val phoneNumber = if (phone[0] == '0') {
                    phone.substring(1)
                } else {
                    phone
                }
                phoneRes = "$phoneCode$phoneNumber"

                s?.let {
                    // The bound applies to the text as typed, leading zero included. "08123456789"
                    // has 11 characters and is checked; "0812" shows the length error at once,
                    // with no server call.
                    if (phone.length in 9..13) {
                        // Sent 750 ms after the last edit. The answer comes back through
                        // viewModel.isPhoneNumValid or as a phone error in handleError.
                        handler.postDelayed({
                            viewModel.postPhoneValidate(phoneRes)
                        }, 750)
                        binding?.inputMessage?.gone()
                    } else {
                        context?.let { cx ->
                            val drawable = ContextCompat.getDrawable(cx, com.ixvadex.R.drawable.round_lightred_border)
                            binding?.phoneLayout?.background = drawable
                            binding?.inputMessage?.text = getString(com.ixvadex.R.string.phoneLengthError)
                            binding?.inputMessage?.visible()
                        }
                    }
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    /**
     * Inflates the binding and keeps it in the binding field, through which all later view access
     * goes.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLocationDetailBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // A form that shows an address is the stored location of the route being edited; a new,
        // empty form keeps the stored one, which fills the form once the map is ready
        if (args.type == Constants.INIT_PICKUP_DETAIL && currentLocation.address.isNotEmpty()) {
            viewModel.currentPickupLocation = currentLocation
        } else if (args.type == Constants.INIT_ARRIVAL_DETAIL && currentLocation.address.isNotEmpty()) {
            viewModel.currentDestinationLocation = currentLocation
        }
    }

    /**
     * Wires the screen. It sets parentActivity and routeType first, because most setup steps read
     * them, then builds the map, sheet, lists and listeners, and then subscribes to both view
     * models. setupUIData and the history and saved-address loads run last, after their observers
     * are attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.recordSubScreenView(
            requireContext(),
            "Location details Screen",
            LocationDetailFragment::class.java.simpleName
        )
        // Must stay first: setupPickupCurrentLocation, onMapReady, handleError and the lazy
        // suggestion sheet all read parentActivity.
        parentActivity = activity as CreateShipmentActivity
        viewModel.isFirstSelectedLocation = false
        // 0 shows the pickup icons, 1 the delivery icons
        routeType =
            if (args.type != Constants.INIT_PICKUP_DETAIL && args.type != Constants.EDIT_PICKUP_DETAIL && args.type != 0) 1 else 0
        mediumFont =
            ResourcesCompat.getFont(requireContext(), com.ixvadex.R.font.gotham_bold)

        // setupState runs now, again after the scroll view's next layout, and on every global
        // layout of the root. Its visibility rules are therefore reapplied whenever the layout
        // changes, for example when asGuest or useLocker have been set by then.
        val doOnLayout = Runnable {
            binding?.scrollView?.doOnLayout { setupState() }
        }
        binding?.scrollView?.post(doOnLayout)
        binding?.root?.viewTreeObserver?.addOnGlobalLayoutListener {
            setupState()
        }
        setupState()
        // Only requests the map. The GoogleMap instance arrives later in onMapReady, and until
        // then mMap is null and camera calls do nothing.
        setupMapView()
        setupScrollView()
        // Runs only for a pickup with no coordinates yet, so routeType must already be set above.
        setupPickupCurrentLocation()
        setupQuickAddressList()
        setupAutocompleteLocation()
        handleButtonAction()
        handleTextWatcher()
        setupSaveAddressAction()
        setupDropshipperAction()
        netCoreNudgeEvents()
        // The same pickup or delivery icon goes on both the address card and the locker card, and
        // only one of the two cards is visible for a route.
        if (routeType == 0) {
            binding?.locationImage?.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    com.ixvadex.R.drawable.ic_pickup_purple
                )
            )
            binding?.lockerImage?.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    com.ixvadex.R.drawable.ic_pickup_purple
                )
            )
        } else {
            binding?.locationImage?.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    com.ixvadex.R.drawable.ic_delivery_red
                )
            )
            binding?.lockerImage?.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    com.ixvadex.R.drawable.ic_delivery_red
                )
            )
        }
        // The form's empty-field errors show their own message; every other error goes to handleError.
        viewModel.onError.observe(viewLifecycleOwner) {
            observerOnError(it)
        }
        // Data-check failures go to an alert. Multi-service failures also block Done (see
        // handleErrorGroupMultiServiceType).
        viewModel.onErrorCheckDataLocationDetail.observe(viewLifecycleOwner) {
            handleErrorCheckDataLocationDetail(it)
        }
        viewModel.onErrorGroupMultiServiceType.observe(viewLifecycleOwner) {
            handleErrorGroupMultiServiceType(it)
        }
        // A permission answer turns on the blue-dot layer and may seed the pickup from the device
        // (see handlePermissionCheckLocation).
        viewModel.observablePermissionLocation.observe(viewLifecycleOwner) {
            handlePermissionCheckLocation(it)
        }
        // A picked instruction is kept and drawn under the address. setContactDetail later passes
        // it to the view model.
        viewModel.deliveryInstructionEvent.observe(viewLifecycleOwner, EventObserver {
            this.deliveryInstruction = it
            updateDeliveryInstruction()
        })
        viewModel.successSaveEvent.observe(viewLifecycleOwner) {

        }
        // Main entry for a new address. Every field is copied into the existing currentLocation,
        // so holders of that object stay in step. The contact fields are overwritten too, then
        // patched just below.
        viewModel.searchLocationObservable.observe(viewLifecycleOwner, EventObserver {
            currentLocation.run {
                address = it.address
                displayAddress = it.displayAddress
                longitude = it.longitude
                latitude = it.latitude
                province = it.province
                regency = it.regency
                district = it.district
                village = it.village
                zipCode = it.zipCode
                timeZoneOffset = it.timeZoneOffset
                administrativeArea = it.administrativeArea
                address_code = it.address_code
                recentCode = it.recentCode
                name = it.name
                phone = it.phone
                email = it.email
                note = it.note
                isPaxelMember = it.isPaxelMember
                isSender = it.isSender
                isContact = it.isContact
                isHeaderAddress = it.isHeaderAddress
                isHome = it.isHome
                isSaved = it.isSaved
                isRecent = it.isRecent
                pointMapClicked = it.pointMapClicked
                phCode = it.phCode
                searchLocation = it.searchLocation
                counterLocation = it.counterLocation
                counterLocations = it.counterLocations
                clusterAreaCode = it.clusterAreaCode
            }
            // Contact fields the incoming address lacks are taken from dummyLocation. editAddress,
            // setupPackageDetailAction and updateLocation leave it holding what the form showed
            // before leaving.
            if (currentLocation.name.isEmpty()) currentLocation.name =
                viewModel.dummyLocation.name
            if (currentLocation.phone.isEmpty()) currentLocation.phone =
                viewModel.dummyLocation.phone
            if (currentLocation.email.isEmpty()) currentLocation.email =
                viewModel.dummyLocation.email
            // A new address needs a new rate check, so the guard is cleared before updateLocation
            // redraws and requests.
            isRateCalled = false
            updateLocation()
            // More than one counter lets the user pick one in a dialog. One counter or none leaves
            // the address as it arrived.
            if ((this.currentLocation.counterLocations
                    ?: emptyList()).size > 1
            )
                openCounterListDialog()
            // The recycle service first asks for waste banks, and observableNoWasteBank then
            // decides whether Done is offered. Every other service enables Done at once.
            if (viewModel.shipmentServiceType == "PAXEL RECYCLE")
                viewModel.getBankList(this.currentLocation)
            else binding?.buttonDone?.isEnabled = true
        })
        // While the waste-bank lookup runs, the progress bar replaces the Done container. A false
        // or null answer brings the container back.
        viewModel.observableNoWasteBank.observe(viewLifecycleOwner) {
            binding?.progressbar?.isVisible = it == true
            binding?.buttonDoneContainer?.isVisible = it != true
        }
        // Only a locker pickup listens for locker picks. Every other form ignores
        // searchLockerObservable.
        if (routeType == 0 && viewModel.useLocker == 0) {
            viewModel.searchLockerObservable.observe(viewLifecycleOwner, EventObserver { locker ->
                this.currentLocker = locker
                // The locker becomes a plain location with its coordinates as text. The zipcode
                // lookup below fills in the rest.
                val data = Location(
                    address = locker.address ?: "",
                    name = locker.name,
                    longitude = locker.longitude.toString(),
                    latitude = locker.latitude.toString()
                )

                // Only the locker's address and coordinates are sent. The display address is
                // whatever a new Location holds by default.
                val paylaod = ZipcodeByAddressPayload(
                    listOf(
                        IntegrasiaPayload(
                            address = data.address,
                            displayaddress = data.displayAddress,
                            latitude = data.latitude,
                            longitude = data.longitude
                        )
                    )
                )

                // The locker's address, once its zipcode is known, fills the form as a searched address does.
                viewModel.getZipcodeByAddress(
                    paylaod,
                    data
                ) { location, error ->
                    if (error == null) viewModel.updateSearchLocation(location)
                }
            })
        }
        // An address changed after the package step goes on as a first one does: a new drop to its package, an edit back to the summary.
        viewModel.successUpdateEvent.observe(viewLifecycleOwner) {
            handleFormAction()
        }
        // A granted permission opens the contact picker. A refusal does nothing here.
        viewModel.responsePermissionContactEvent.observe(viewLifecycleOwner) {
            onContactPermissionResponse(it)
        }
        viewModel.observableMultiCoverage.observe(viewLifecycleOwner) {
        }
        viewModel.ratesByZipcodeResult.observe(viewLifecycleOwner) {
        }
        viewModel.observableFeaturedLocation.observe(viewLifecycleOwner) {
        }
        viewModel.cancelSelectLockerEvent.observe(viewLifecycleOwner) {
        }
        viewModel.openDialogChangeServiceEvent.observe(viewLifecycleOwner) { list ->
        }
        // Shows any stored delivery instruction and dropshipper, and wires the instruction button.
        setupUIData()
        // Loads the address history for this route.
        viewModel.getLocationHistory(this.routeType)
        // Each phone-check answer is stored and the form redrawn through updateLocation, which
        // refills the name and phone fields from currentLocation.
        viewModel.isPhoneNumValid.observe(viewLifecycleOwner) {
            this.isPhoneNumValid = it
            updateLocation()
        }
        // While the address book is busy, the save button is swapped for a progress bar.
        locationViewModel.isLoading.observe(viewLifecycleOwner) {
            binding?.layoutButtonSave?.isVisible = !it
            binding?.progressbarSave?.isVisible = it
        }
        locationViewModel.isSavedEvent.observe(viewLifecycleOwner) {
        }
        // Failures of the address-book calls put the save button back and show their message as a
        // toast.
        locationViewModel.onError.observe(viewLifecycleOwner) {
            handleGetUserAddressesErrorUi(it)
        }
        // An address already in the book asks before replacing it. Replace and a fresh address
        // both go to setSaveAddress, and Cancel does nothing.
        locationViewModel.isExistInSavedAddressEvent.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                showPromptDialog(
                    getString(com.ixvadex.R.string.already_saved_title),
                    getString(com.ixvadex.R.string.already_saved_body),
                    getString(com.ixvadex.R.string.replace),
                    getString(com.ixvadex.R.string.cancel),
                    DialogCallback.AlertCallback { _ -> locationViewModel.setSaveAddress(it) },
                    DialogCallback.AlertCallback { }
                )
            } else locationViewModel.setSaveAddress(it)
        })
        // After a save or a delete the saved list is reloaded, so the quick list and the saved
        // state match the server's list.
        locationViewModel.successSaveEvent.observe(viewLifecycleOwner) {
            locationViewModel.getUserSavedAddress()
        }
        locationViewModel.successDeleteEvent.observe(viewLifecycleOwner) {
            locationViewModel.getUserSavedAddress()
        }
        // First load of the saved addresses for this screen.
        locationViewModel.getUserSavedAddress()
    }

    /**
     * Scrolls so the bottom edge of the note field is at the top of the scroll position.
     */
    private fun scrollToLocationNote() {
        binding?.scrollView?.scrollTo(0, binding?.textLocationNote?.bottom ?: 0)
    }

    /**
     * Decides from the visible window frame whether the soft keyboard is up, and publishes the
     * answer on viewModel.keyboarOpened for handleTextWatcher's observer.
     */
    private fun checkKeyboardOpened() {
        val r = Rect()
        binding?.root?.getWindowVisibleDisplayFrame(r)
        val screenHeight = binding?.root?.rootView?.height ?: 0
        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        val keypadHeight = screenHeight - r.bottom;

        // The keyboard counts as open above 15 % of the root height. On a 2000 px root, r.bottom
        // 1200 gives 800 > 300, so it is open; r.bottom 1950 gives 50, so it is closed. postValue
        // works from any thread.
        if (keypadHeight > screenHeight * 0.15) {
            viewModel.keyboarOpened.postValue(true)
        } else {
            viewModel.keyboarOpened.postValue(false)
        }
    }

    private fun onViewCreatedLambda3(e: AppError) {
        observerOnError(e)
    }

    private fun onViewCreatedLambda4(e: AppError) {
        observerOnError(e)
    }

    private fun onViewCreatedLambda5(e: AppError) {
        observerOnError(e)
    }

    /**
     * The blue-dot layer is turned on only when the permission handler reports a grant. The form
     * is then redrawn.
     */
    private fun onLocationPermissionChecked(b: Boolean?) {
        if (parentActivity.mLocationPermissionHandler.isGranted()){
            mMap?.isMyLocationEnabled = true
        }
        updateLocation()
    }

    /**
     * The argument is not read; any emission stores the form's contact through setContactDetail.
     */
    private fun refreshContactDetail(b: Boolean?) {
        setContactDetail()
    }

    /**
     * true means no waste bank serves this address. The flag and the disabled Done stop the flow,
     * and the alert explains why. false lifts both.
     */
    private fun onNoWasteBankResult(b: Boolean) {
        if (b) {
            oosOrOOC = true
            binding?.buttonDone?.isEnabled = false
            noWasteBankAddressFound()
        } else {
            oosOrOOC = false
            binding?.buttonDone?.isEnabled = true
        }
    }

    /**
     * Follows a successful address update. A recycle shipment opens waste types on its first pass
     * and pops back afterwards. Otherwise the first click opens the opposite route's form, then
     * service selection, then package detail, and a later edit pops back.
     */
    private fun onAddressUpdated(b: Boolean?) {
        activity?.toast("Address updated")
        // The branches are tried in order. A shipment still on its first click therefore opens the
        // other route's form before any service or package check is reached.
        when {
            "PAXEL RECYCLE" == viewModel.shipmentServiceType -> {
                if (viewModel.isFirstWasteType) {
                    viewModel.getPaxelRecyleLimit()
                    findNavController().navigate(LocationDetailFragmentDirections.actionLocationDetailFragmentToWasteType(
                            Constants.INIT_WASTE_TYPE
                    ))
                } else {
                    findNavController().popBackStack()
                }
            }
            (routeType == 0 && viewModel.isFirstClick
                    && viewModel.shipmentType.translateShipmentType() != "Draft"
                    && viewModel.shipmentType.translateShipmentType() != "Frequent"
                    && viewModel.shipmentType.translateShipmentType() != "Last Sent") -> {
                viewModel.isFirstClick = false
                // A fresh dummyLocation keeps the next form from inheriting this form's contact
                // through searchLocationObservable.
                viewModel.dummyLocation = Location()
                findNavController().navigate(LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(Constants.INIT_ARRIVAL_DETAIL))

            }
            (routeType == 1 && viewModel.isFirstClick
                    && viewModel.shipmentType.translateShipmentType() != "Draft"
                    && viewModel.shipmentType.translateShipmentType() != "Frequent"
                    && viewModel.shipmentType.translateShipmentType() != "Last Sent") -> {
                viewModel.isFirstClick = false
                viewModel.dummyLocation = Location()
                findNavController().navigate(LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(Constants.INIT_PICKUP_DETAIL))

            }
            viewModel.isFirstSelectedService -> {
                findNavController().navigate(LocationDetailFragmentDirections.actionLocationDetailFragmentToSelectServiceFragment())
            }
            // Also taken after the first pass whenever no package size has been chosen yet.
            viewModel.isFirstPackageDetail || viewModel.packageSize == null-> {
                viewModel.isFirstForceService = false
                viewModel.getItemTypeAlvaboard()
                viewModel.getExtraPackagingData()
                viewModel.getItemTypes()

                if (viewModel.isOrderConsultEnabled) {
                    viewModel.checkOrderConsult(viewModel.generateOrderConsultRequest())
                }

                // 401 when this form was opened with one of the two INIT types, 402 for any other
                // type.
                findNavController().navigate(
                    LocationDetailFragmentDirections.actionLocationDetailFragmentToPackageDetailFragment(
                        if (args.type == Constants.INIT_PICKUP_DETAIL || args.type == Constants.INIT_ARRIVAL_DETAIL) {
                            401
                        } else {
                            402
                        }
                    )
                )
            }
            // An edit made after the package step pops back, unless isDirectToAboutSender (pickup)
            // or isDirectToAboutRecipient (destination) is set. In that case the screen stays.
            viewModel.packageSize != null -> {
                when (routeType) {
                    0 -> {
                        if (!viewModel.isDirectToAboutSender) {
                            findNavController().popBackStack()
                        }
                    }
                    1 -> {
                        if (!viewModel.isDirectToAboutRecipient) {
                            findNavController().popBackStack()
                        }
                    }
                }
            }

        }
    }

    private fun onContactPermissionResponse(b: Boolean) {
            if (b){
                readContactFromIntent()
            }
    }

    /**
     * Only a non-empty list changes state. null or an empty list leaves oosOrOOC, isRateValid and
     * Done as they were.
     */
    private fun onRatesByZipcodeList(response: List<RatesByZipcodeResponse>?) {
        if (!response.isNullOrEmpty()){
            oosOrOOC = false
            viewModel.isRateValid = true
            binding?.buttonDone?.isEnabled = true
        }
    }

    /**
     * A missing rate blocks the flow: the address counts as out of service or coverage and Done is
     * disabled until a later rate arrives.
     */
    private fun onRateByZipcode(b: RatesByZipcodeResponse?) {
        if (b != null) {
            oosOrOOC = false
            viewModel.isRateValid = true
            binding?.buttonDone?.isEnabled = true
        }else{
            oosOrOOC = true
            viewModel.isRateValid = false
            binding?.buttonDone?.isEnabled = false
        }
    }

    /**
     * The adapter takes the new items. The list is shown only for a member's non-locker pickup
     * with at least one item, the same rule updateLocation applies.
     */
    private fun onQuickAddressesLoaded(b: List<Location>) {
        quickAddressAdapter?.notifyDataSetChanged(b)
        if (!viewModel.asGuest && viewModel.useLocker != 0 && quickAddressAdapter?.items?.isNotEmpty() == true && routeType == 0
        ) {
            binding?.quickAddressList?.visible()
        } else binding?.quickAddressList?.gone()
    }

    /**
     * A locker pickup with no locker chosen leaves the screen. The argument is not read.
     */
    private fun leaveIfNoLockerChosen(t: Boolean?) {
        if (routeType == 0 && viewModel.useLocker == 0 && currentLocker == null) {
            findNavController().popBackStack()
        }
    }

    /**
     * Keeps the configured services that appear among the rate responses, marks them available
     * under the response's service name, and offers them in a dialog. OK switches the shipment to
     * the picked service, and Cancel finishes the activity.
     */
    private fun showChangeServiceDialog(responses: List<RatesByZipcodeResponse>) {
        val mentioned = ArrayList<MultiServiceMenu>()
        for (dataResponse in viewModel.multiServiceType.toMutableList()) {
            var response: RatesByZipcodeResponse? = null
            var dataResponseService = dataResponse.serviceName
            // The bare instant service is matched under the multi-drop or the single-drop instant
            // name, depending on whether there is more than one destination.
            if(dataResponse.serviceName.equals("INSTANT", true)){
                dataResponseService = if(viewModel.currentMultiDestinationLocation.size >  1){
                    "INSTANT MULTIDROP"
                }else{
                    "INSTANT GOSEND"
                }
            }else{
                dataResponseService = dataResponse.serviceName
            }

            // Names are compared without spaces and ignoring case, and the first response
            // containing the menu name wins. Menu "SAME DAY" matches response "Same Day Express",
            // because "SAMEDAY" is contained in "SameDayExpress".
            for (data in responses) {
                val nameResponse = data.serviceName?.replace(" ", "")

                if (nameResponse != null && nameResponse.contains(
                        "${dataResponseService.replace(" ", "")}",
                        true
                    )
                ) {
                    response = data
                    break
                }
            }
            // A configured service with no matching response is left out of the dialog.
            response?.let {
                dataResponse.apply {
                    serviceType = it.serviceName ?: ""
                    available = true
                }
                mentioned.add(dataResponse)
            }
        }

        // Users with no language setting get "id". The dialog text uses description for "en" and
        // descriptionBahasa otherwise, and an empty text when the content entry is missing.
        val language = viewModel.userData?.language ?: "id"

        var contentText = viewModel.contentText?.find { it.name == "out_of_service_2" }

        val dialog = ChangeServiceDialog.newInstance(
            getString(R.string.notes), if(language.equals("en")) contentText?.description ?: "" else contentText?.descriptionBahasa ?: "", mentioned, language,
            getString(R.string.ok),getString(R.string.cancel)
        )
        dialog.okListener = (object : ChangeServiceDialog.DialogListener{
            override fun onServiceChanged(item: MultiServiceMenu, dialog: Dialog) {
                viewModel.serviceType = item.serviceName ?: ""
                // The code is the name trimmed, without spaces and in capitals: " Same Day " gives
                // "SAMEDAY".
                viewModel.serviceCode = serviceCodeTranslator(item.serviceName ?: "")
                // Drops the stored rate list so rates of the previous service are not reused.
                viewModel.getRatesByZipcode.clear()
                DialogUtils.dismissDialog(childFragmentManager)
            }
        })
        // Cancel finishes the whole hosting activity, not just the dialog.
        dialog.cancelListener = (object : DialogCallback.AlertCallback{
            override fun onButtonClicked(dialog: Dialog) {
                activity?.finish()

            }
        })
        DialogUtils.showDialog(dialog, false, childFragmentManager)
    }

    /**
     * Done follows the new validity and the coverage flag together, through btnDoneValidation.
     */
    private fun onPhoneNumValidChanged(b: Boolean) {
        isPhoneNumValid = b
        binding?.buttonDone?.isEnabled = btnDoneValidation()
    }

    private fun onLoadingChanged(b: Boolean) {
        if (b) {
            showLoading()
        } else {
            dismissLoading()
        }
    }

    /**
     * A non-empty code marks the address saved and tints the save icon with the accent colour. An
     * empty code clears both and uses the plain colour. The context check guards the !! below.
     */
    private fun onAddressCodeChanged(addressCode: String) {
        if (addressCode.isNotEmpty()) {
            currentLocation.address_code = addressCode
            currentLocation.isSaved = true
            if (context != null) {
                binding?.buttonSave?.setColorFilter(
                    ContextCompat.getColor(
                        context!!,
                        R.color.colorAccent
                    )
                )
            }
        } else {
            currentLocation.address_code = ""
            currentLocation.isSaved = false
            if (context != null) {
                binding?.buttonSave?.setColorFilter(
                    ContextCompat.getColor(
                        context!!,
                        R.color.cyanblue
                    )
                )
            }
        }
    }

    private fun onViewCreatedLambda27(e: AppError) {
        observerOnError(e)
    }

    // Records the saved address and shows the "address saved" indicator.
    private fun onQuickAddressSaved(saved: Boolean?) {
        // The analytics values come from locationViewModel's handled copy, the entry that was just
        // saved, not from the form.
        val data = HashMap<String, Any?>()
        data["Address"] = locationViewModel.currentLocationHandled.address
        data["City"] = locationViewModel.currentLocationHandled.regency
        data["Detail Lokasi"] = locationViewModel.currentLocationHandled.note
        if (locationViewModel.currentLocationHandled.isHome) {
            // A home entry is recorded under its own event name; any other saved entry is recorded
            // as a new address.
            Analytics.recordEvent(requireContext(), "Saved Home Address", data)
        } else {
            Analytics.recordEvent(requireContext(), "Saved New Address", data)
        }
        val language = viewModel.userData?.language ?: "id"
        val text = viewModel.contentText?.find { it.name == "quick_saved_address_indicator" }
        // The indicator text comes from content in the user's language, falling back to "id", and
        // is empty when the entry is missing.
        ToastDialog.makeText(
            childFragmentManager,
            if (language == "en") text?.description ?: "" else text?.descriptionBahasa ?: "",
            0
        )
        // The saved flag and code are taken from the handled copy, so the save icon drawn by
        // updateLocation matches the address book.
        currentLocation.isSaved = locationViewModel.currentLocationHandled.isSaved
        currentLocation.address_code = locationViewModel.currentLocationHandled.address_code
        updateLocation()
    }

    // Shows the "address removed" indicator and syncs the saved state.
    private fun onQuickAddressRemoved(removed: Boolean?) {
        val language = viewModel.userData?.language ?: "id"
        val text = viewModel.contentText?.find { it.name == "quick_removed_address_indicator" }
        ToastDialog.makeText(
            childFragmentManager,
            if (language == "en") text?.description ?: "" else text?.descriptionBahasa ?: "",
            0
        )
        // After a removal, the handled copy carries the cleared saved state, which the form then
        // takes over.
        currentLocation.isSaved = locationViewModel.currentLocationHandled.isSaved
        currentLocation.address_code = locationViewModel.currentLocationHandled.address_code
        updateLocation()
    }

    /**
     * The empty-field errors map to fixed message strings shown in an alert. INTERNET, SERVER and
     * OTHER take the same handleError path as any type not listed.
     */
    private fun observerOnError(it: AppError) {
        when (it.type) {
            ErrorType.PICKUP_NAME_EMPTY -> {
                showError(getString(app.string.please_input_pickup_name))
            }
            ErrorType.PICKUP_PHONE_EMPTY -> {
                showError(getString(app.string.please_input_pickup_phone))
            }
            ErrorType.PICKUP_DETAIL_EMPTY -> {
                showError(getString(app.string.please_complete_pickup_detail))
            }

            ErrorType.PICKUP_EMAIL_EMPTY -> {
                showError(getString(app.string.please_input_pickup_email))
            }
            ErrorType.DESTINATION_ADDRESS_EMPTY -> {
                showError(getString(app.string.please_input_receiver_address))
            }
            ErrorType.DESTINATION_NAME_EMPTY -> {
                showError(getString(app.string.please_input_destination_name))
            }
            ErrorType.DESTINATION_PHONE_EMPTY -> {
                showError(getString(app.string.please_input_destination_phone))
            }
            ErrorType.DESTINATION_DETAIL_EMPTY -> {
                showError(getString(app.string.please_complete_destination_detail))
            }
            ErrorType.DROPSHIPPER_NAME_EMPTY -> {
                showError(getString(app.string.please_input_dropshipper_name))
            }
            ErrorType.DROPSHIPPER_PHONE_EMPTY -> {
                showError(getString(app.string.please_input_dropshipper_phone))
            }
            ErrorType.DROPSHIPPER_DETAIL_EMPTY -> {
                showError(getString(app.string.please_complete_dropshipper_detail))
            }
            ErrorType.PACKAGE_DETAIL_EMPTY -> {
                showError(getString(app.string.please_complete_package_detail))
            }
            ErrorType.INTERNET_ERROR -> {
                handleError(it)
            }
            ErrorType.SERVER_ERROR -> {
                handleError(it)
            }
            ErrorType.OTHER -> {
                handleError(it)
            }
            else -> {
                handleError(it)
            }
        }
    }

    /**
     * Sends two analytics events when the screen opens. The first is a generic page view with a
     * page title picked from route and service. The second uses the route-specific event name with
     * login, page, service and creation-type attributes.
     */
    private fun netCoreNudgeEvents() {
        val data = HashMap<String, Any?>()
        // Stays "Page View" when routeType is neither 0 nor 1, so the second recording below then
        // repeats that name with eventData.
        var event = "Page View"
        data["App Version"] = Analytics.getUserAppVersion()
        // A service type that is not listed leaves Page Title unset, so the generic event then
        // carries only the app version. The recycle type has a title only on the pickup route.
        when (routeType) {
            0 -> {
                when (viewModel.shipmentServiceType) {
                    "REGULAR" -> data["Page Title"] = "About Sender Page (Regular)"
                    "PAXEL BIG" -> data["Page Title"] = "About Sender Page (PaxelBig)"
                    "PAXEL AMPLOP" -> data["Page Title"] = "About Sender Page (Amplop)"
                    "PAXEL RECYCLE" -> data["Page Title"] =
                        "About Sender Page (PaxelRecycle)"
                    "INSTANT GOSEND" -> data["Page Title"] = "About Sender Page (Instant)"
                    "LEW@TBOX" -> data["Page Title"] = "About Sender Page (LewatBox)"
                    "INSTANT MULTIDROP" -> data["Page Title"] =
                        "About Sender Page (Multidrop)"
                    "SAMEDAY" -> data["Page Title"] = "About Sender Page (Sameday)"
                    "NEXTDAY" -> data["Page Title"] = "About Sender Page (Nextday)"
                }
                event = "Pickup Detail Page"
            }
            1 -> {
                when (viewModel.shipmentServiceType) {
                    "REGULAR" -> data["Page Title"] = "About Receiver Page (Regular)"
                    "PAXEL BIG" -> data["Page Title"] = "About Receiver Page (PaxelBig)"
                    "PAXEL AMPLOP" -> data["Page Title"] = "About Receiver Page (Amplop)"
                    "INSTANT GOSEND" -> data["Page Title"] = "About Receiver Page (Instant)"
                    "LEW@TBOX" -> data["Page Title"] = "About Receiver Page (LewatBox)"
                    "INSTANT MULTIDROP" -> data["Page Title"] =
                        "About Receiver Page (Multidrop)"
                    "SAMEDAY" -> data["Page Title"] = "About Receiver Page (Sameday)"
                    "NEXTDAY" -> data["Page Title"] = "About Receiver Page (Nextday)"
                }
                event = "Delivery Detail Page"
            }
        }

        // The generic "Page View" event always carries data, with its page title. The
        // route-specific name chosen above is sent separately below, with eventData.
        Analytics.recordEvent(
            requireContext(), "Page View", data
        )
        // An empty service type is reported as SAMEDAY. The creation type goes through
        // translateShipmentType.
        val eventData = hashMapOf<String,Any?>(
            "Login Status" to viewModel.isSignIn,
            "Address Page" to if (routeType == 0) "Sender" else "Receiver",
            "Service Type" to viewModel.shipmentServiceType.ifEmpty { "SAMEDAY" },
            "Shipment Creation Type" to viewModel.shipmentType.translateShipmentType()
        )

        Analytics.recordEvent(requireContext(), event, eventData, true, false)

    }

    private fun setupMapView() {
        // The cast throws if CreateShipmentR.id.map is absent or is not a WorkaroundMapFragment.
        // getMapAsync(this) sends the map to this fragment's onMapReady.
        val smf =
            childFragmentManager.findFragmentById(CreateShipmentR.id.map) as WorkaroundMapFragment
        smf.getMapAsync(this)
    }

    /**
     * Treats the scroll view as a bottom sheet over the map, with a 300.px peek height, and opens
     * it fully at start.
     */
    private fun setupScrollView() {
        binding?.scrollView?.run {
            val bsScrollView = BottomSheetBehavior.from(this)
            bsScrollView.peekHeight = 300.px
            bsScrollView.expand()
        }
    }

    /**
     * Applies the visibility rules for the route and sets viewModel.pickup. It runs several times
     * from onViewCreated's layout listeners, so every call sets the same views to the same states
     * for the same flags.
     */
    private fun setupState() {
        when (routeType) {
            // sender (pickup) route
            0 -> {
                viewModel.pickup = true
                binding?.textName?.setHint(R.string.sender_name)
                // A guest pickup hides the quick list and the save button and shows the email
                // field, which validAddress and handleFormAction then require.
                if (viewModel.asGuest) {
                    binding?.quickAddressList?.gone()
                    binding?.textEmail?.visible()
                    binding?.layoutButtonSave?.gone()
                } else {
                    // A member's locker pickup hides the quick list and the save button. Other
                    // member pickups show both.
                    if (viewModel.useLocker == 0) {
                        binding?.quickAddressList?.gone()
                        binding?.layoutButtonSave?.gone()
                    } else {
                        binding?.quickAddressList?.visible()
                        binding?.layoutButtonSave?.visible()
                    }
                    binding?.textEmail?.gone()
                }
                // A locker pickup shows the locker card instead of the address card, pin, map
                // button and note field.
                if(viewModel.useLocker == 0) {
                    binding?.layoutLocker?.visible()
                    binding?.layoutLocation?.gone()
                    binding?.imgPin?.gone()
                    binding?.selectMapBtn?.gone()
                    binding?.textLocationNote?.gone()
                } else{
                    binding?.layoutLocker?.gone()
                    binding?.layoutLocation?.visible()
                    binding?.imgPin?.visible()
                    binding?.selectMapBtn?.visible()
                    binding?.textLocationNote?.visible()
                }
                // The detail, separator and payment rows are hidden on both routes.
                binding?.separatorDetailTop?.gone()
                binding?.separatorDetailBottom?.gone()
                binding?.detailLayout?.gone()
                binding?.totalPaymentLayout?.gone()
            }
            // receiver route
            1 -> {
                viewModel.pickup = false
                // On a first-click destination form, each device-location event fills
                // currentPickupLocation with that address and the user's own name and phone.
                // viewModel.currentLocation gets the same address with the contact cleared.
                if( viewModel.isFirstClick) {
                    viewModel.currentLocationEvent.observe(
                        viewLifecycleOwner,
                        EventObserver { it ->
                            viewModel.currentPickupLocation.apply {
                                name = viewModel.userData?.fullName() ?: ""
                                phone = viewModel.userData?.phone ?: ""
                                address = it.address
                                displayAddress = it.displayAddress
                                address_code = it.address_code
                                isSaved = it.isSaved
                                recentCode = it.recentCode
                                longitude = it.longitude
                                latitude = it.latitude
                                province = it.province
                                regency = it.regency
                                district = it.district
                                village = it.village
                                zipCode = it.zipCode
                                timeZoneOffset = it.timeZoneOffset
                                administrativeArea = it.administrativeArea
                                phCode = it.phCode
                                searchLocation = it.searchLocation
                                counterLocation = it.counterLocation
                                counterLocations = it.counterLocations
                                clusterAreaCode = it.clusterAreaCode
                            }
                            viewModel.currentLocation.apply {
                                name = ""
                                phone = ""
                                address = it.address
                                displayAddress = it.displayAddress
                                address_code = it.address_code
                                isSaved = it.isSaved
                                recentCode = it.recentCode
                                longitude = it.longitude
                                latitude = it.latitude
                                province = it.province
                                regency = it.regency
                                district = it.district
                                village = it.village
                                zipCode = it.zipCode
                                timeZoneOffset = it.timeZoneOffset
                                administrativeArea = it.administrativeArea
                                phCode = it.phCode
                                searchLocation = it.searchLocation
                                counterLocation = it.counterLocation
                                counterLocations = it.counterLocations
                                clusterAreaCode = it.clusterAreaCode
                            }
                        })

                }

                // The destination never asks for an email, and its save button and quick list
                // depend only on whether the user is a guest.
                binding?.textName?.setHint(R.string.recipient_name)
                binding?.textEmail?.gone()
                if (viewModel.asGuest) {
                    binding?.quickAddressList?.gone()
                    binding?.layoutButtonSave?.gone()
                } else {
                    binding?.quickAddressList?.visible()
                    binding?.layoutButtonSave?.visible()
                }
                // The destination always uses the map pin and the address card, never the locker
                // card.
                binding?.layoutLocker?.gone()
                binding?.layoutLocation?.visible()
                binding?.imgPin?.visible()
                binding?.selectMapBtn?.visible()
                binding?.textLocationNote?.visible()
                binding?.separatorDetailTop?.gone()
                binding?.separatorDetailBottom?.gone()
                binding?.detailLayout?.gone()
                binding?.totalPaymentLayout?.gone()
            }
        }
    }

    /**
     * Builds the quick-address list. A tap records a widget event, resolves the entry through
     * getPlaceDetailIADB, and feeds the result into updateSearchLocation with the entry's contact
     * attached.
     */
    private fun setupQuickAddressList() {
        quickAddressAdapter = QuickAddressAdapter().apply {
            layoutVersion = "v2"
        }
        // The event reports the tapped entry's fields and the pickup keyword, whatever route this
        // form is on.
        quickAddressAdapter?.addOnItemClickListener { location ->
                Analytics.recordEvent(
                    requireContext(),
                    "Select Pickup Detail Widget",
                    hashMapOf(
                        "Login Status" to viewModel.isSignIn,
                        "Service Type" to viewModel.shipmentServiceType,
                        "Shipment Creation Type" to viewModel.shipmentType.translateShipmentType(),
                        "App Version" to Analytics.getUserAppVersion(),
                        "Full Pickup Address" to location.address,
                        "Pickup Address Keyword" to (viewModel.keywordPickup ?: ""),
                        "Displayed Pickup Address" to location.displayAddress,
                        "Pickup City" to location.regency,
                        "Pickup District" to location.district,
                        "Pickup Subdistrict" to location.village,
                        "Pickup Zipcode" to location.zipCode,
                        "Pickup Latitude" to location.latitude,
                        "Pickup Longitude" to location.longitude,
                        "Sender Name" to location.name,
                        "Sender Phone Number" to location.phone,
                        "Sender Address Label" to location.label,
                        "Sender Address Name" to location.displayAddress,
                        "Sender Primary Address" to location.isHome,
                        "Sender Address Note" to location.address_note
                    ),
                    true,
                    false
                )
            // obs carries the resolved address. When enabledInternalAutocompleteAddress is off
            // nothing is posted to it, and the tap only records the event.
            val obs = MutableLiveData<Location>()
            if(viewModel.enabledInternalAutocompleteAddress){
                getPlaceDetailIADB(
                    placeId  = location.placeId,
                    sessionToken  = location.sessionId,
                    address  = location.address ,
                    latitude  = location.latitude ,
                    longitude  = location.longitude , displayAddress = location.displayAddress,
                    result = { obs.value = it }
                )
            }
            obs.observe(viewLifecycleOwner){
                // An entry without a name falls back to its contact name. Phone and email come
                // from the entry and replace what the lookup returned.
                it.name = location.name.ifEmpty { location.contactName }

                it.phone = location.phone
                it.email = location.email
                viewModel.updateSearchLocation(it)
            }
        }
        // Spacing between the horizontal items, in px converted values.
        val decorator = DecoratorRecyclerViewHorizontal(0.px, 16.px, 16.px,0.px,8.px,8.px)
        binding?.quickAddressList?.apply {
            adapter = quickAddressAdapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(decorator)
        }
    }

    /**
     * Seeds an empty, non-locker pickup. With location permission it uses the device position;
     * without it, the primary saved address, resolved to a zipcode first.
     */
    @SuppressLint("MissingPermission", "SetTextI18n")
    private fun setupPickupCurrentLocation() {
        try {
            // Runs only when neither the form nor the view model's pickup has coordinates ("0"
            // latitude) and no counter is chosen, so an address already picked is never replaced.
            if (routeType == 0 && currentLocation.counterLocation == null && currentLocation.latitude == "0" && viewModel.currentPickupLocation.latitude == "0" && viewModel.useLocker != 0) {
                if (parentActivity.mLocationPermissionHandler.isGranted()) {
                    // The device-position callback launches its own child coroutine to hand a
                    // non-null location to updateSearchLocation. A null location does nothing.
                    lifecycleScope.launch {
                        parentActivity.mLocationHandler
                            ?.updateCurrentLocation { location ->
                                launch { location?.let { viewModel.updateSearchLocation(it) } }
                            }
                    }
                } else {
                    locationViewModel.primaryAddress
                        ?.toLocation()
                        ?.let { item ->
                            val payload = ZipcodeByAddressPayload(listOf(IntegrasiaPayload(item.address,item.displayAddress,item.latitude,item.longitude)))
                            // The user's own name and phone are put on the result before it
                            // reaches the form.
                            viewModel.getZipcodeByAddress(payload,item) { newLocation, error ->
                                newLocation.name = viewModel.userData?.fullName() ?: ""
                                newLocation.phone =
                                    viewModel.userData?.phone ?: ""
                                // On success the point is marked as map-clicked. On error the
                                // address is still handed to the form, and the error then goes to
                                // handleError.
                                if (error == null) {
                                    isRateCalled = false
                                    newLocation.pointMapClicked = true
                                    viewModel.updateSearchLocation(newLocation)
                                } else {
                                    isRateCalled = true
                                    viewModel.updateSearchLocation(newLocation)
                                    handleError(error)
                                }
                            }
                        }
                }
            }
        } catch (exc: Exception) {
            // An uninitialized permission handler shows up as an exception whose message contains
            // "initialized". A new handler is created and the setup is run again; any other
            // exception is only printed.
            exc.printStackTrace()
            if (exc.message?.contains("initialized") == true) {
                parentActivity.mLocationPermissionHandler = LocationPermissionHandler(requireActivity())
                setupPickupCurrentLocation()
            }
        }
    }

    /**
     * Initializes the Places SDK with the app's map key, then creates a client and a fresh
     * autocomplete session token for this screen.
     */
    private fun setupAutocompleteLocation() {
        Places.initialize(requireContext().applicationContext, ConfigKeys.googleMapKey())

        // Create a new Places client instance.
        mAutocompleteSessionToken = AutocompleteSessionToken.newInstance()
        mPlaceClient = Places.createClient(requireContext())
    }

    /**
     * The dropshipper row toggles: the new state is the opposite of what the checkbox shows. It is
     * stored on the view model and applied to the layout.
     */
    private fun setupDropshipperAction() {
        binding?.dropshipperBtn?.setOnClickListener {
            viewModel.isDropshipperChecked = !(binding?.dropshipperCheckbox?.isChecked ?: false)
            updateDropshipperLayout(!(binding?.dropshipperCheckbox?.isChecked ?: false))
        }
        // Applies the stored state at start, so a dropshipper kept from an earlier visit shows
        // open.
        updateDropshipperLayout(viewModel.isDropshipperChecked)
    }

    /**
     * Package-detail button. When an address and zip exist, it stores the typed contact as
     * dummyLocation, invalidates the rate, prefetches packaging and item types, and opens package
     * detail. Otherwise setMessage reports the missing part.
     */
    @SuppressLint("WrongConstant")
    private fun setupPackageDetailAction() {
        binding?.buttonPackageDetail?.setOnSingleClickListener {
            if (binding?.textLocationAddress?.text.toString().trim()
                    .isNotEmpty() && currentLocation.zipCode.isNotEmpty()
            ) {
                // A copy is stored, so later typing on this form does not change what package
                // detail sees as the dummy location.
                viewModel.dummyLocation = currentLocation.copy().apply {
                    name = binding?.textName?.text.toString()
                    if (binding?.textPhone?.text.toString().trim().isNotEmpty()) {
                        phone = "${binding?.phoneCodeText?.text.toString().filterPhone()}" +
                                binding?.textPhone?.text.toString().trim()
                    }
                    note = binding?.textLocationNote?.text.toString()
                }
                // Leaving for package detail forgets the current rate, so it is asked for again on
                // return.
                viewModel.isRateValid = false
                isRateCalled = false
                viewModel.getExtraPackagingData()
                viewModel.getItemTypes()
                updatePreviousItemLayout(false)
                if (viewModel.isOrderConsultEnabled) {
                    viewModel.checkOrderConsult(viewModel.generateOrderConsultRequest())
                }
                findNavController().navigate(LocationDetailFragmentDirections.actionLocationDetailFragmentToPackageDetailFragment())
            } else {
                // Only the address text and zip code are real values here; setMessage works out
                // from them what to report.
                viewModel.setMessage("destination", "name", "textPhoneString", binding?.textLocationAddress?.text.toString().trim(), "", currentLocation.zipCode)
            }
        }
    }

    /**
     * Builds the package summary: the size name (or the weight with "Kg" for the big service type)
     * in bold, then " | " and the selected item types joined by commas. When neither exists, the
     * text and button stay as they were.
     */
    @SuppressLint("WrongConstant")
    private fun updatePackageDetail() {
        val sb = SpannableStringBuilder()
        viewModel.packageSize?.let { packageSize ->
            val packageSizeValue = if (viewModel.shipmentServiceType != "PAXEL BIG") {
                SpannableString(packageSize.displayName)
            } else {
                SpannableString("${packageSize.weight}Kg")
            }
            // The bold span covers only the size part, so the item list after it keeps the normal
            // font.
            mediumFont?.let { packageSizeValue.setSpan(CustomTypefaceSpan("gotham", it), 0, packageSizeValue.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
            sb.append(packageSizeValue)
        }
        viewModel.selectedItemTypes?.let { itemTypes ->
            val itemsString = SpannableString(" | " + itemTypes.types.selectedString(requireContext(), ","))
            sb.append(itemsString)
        }
        if (sb.isNotEmpty()) {
            binding?.textPackageDetail?.text = sb
            binding?.buttonPackageDetail?.setText(R.string.edit_package_detail)
            binding?.textPackageDetail?.visibleAnimate()
        }
    }

    /**
     * Recomputes the total from the package price and the fees, stores it in viewModel.costTotal,
     * and shows it in rupiah.
     */
    private fun updatePaymentDetail(){
        val baseCost =viewModel.packageSize?.price ?: 0

        // Hitung fragile fee
        val fragileFee: Int = if (viewModel.isFragile && "INSTANT MULTIDROP" != viewModel.shipmentServiceType) viewModel.fragileFee else 0

        // Hitung itemtype fee
        val handlingFee = if ("INSTANT MULTIDROP" == viewModel.shipmentServiceType) 0
            else
                viewModel.selectedItemTypes?.types.getEvaluatedHandlingFee(viewModel.enabledCumulativeHandlingFee, viewModel.shipmentServiceType , viewModel.packageSize?.value ?: "" )

        // Hitung food fee
        val isFoodPackage = ("INSTANT MULTIDROP" != viewModel.shipmentServiceType) && viewModel.isFoodSafeGuaranteed
        // The food cost is parsed from the first selected item type. A missing or unparsable value
        // counts as 0.
        val prefFoodFee = NumberUtils.parseNumber(viewModel.selectedItemTypes?.types?.firstOrNull()?.foodSafeGuaranteeCost ?: "0")?.toInt()
        val foodFee = if(isFoodPackage) (prefFoodFee ?: 0) else 0

        // Hitung extra packaging
        val extraPackagesCost: MutableList<Pair<SpannableStringBuilder, Int>> = mutableListOf<Pair<SpannableStringBuilder, Int>>()
        // Each extra packaging item adds price × count: 2 items at 3000 add 6000. The bold, grey
        // label "2 item | name" is built with each amount.
        viewModel.selectedExtraPackaging?.let { extraPackaging ->
            extraPackagesCost.clear()
            val strBuilder = SpannableStringBuilder()
            val biggerTypeface: Typeface? = ResourcesCompat.getFont(requireContext(), R.font.gotham_bold)

            extraPackaging.items.forEachIndexed { index, item ->
                val strName = SpannableString("${item.count} item")
                if(biggerTypeface != null) strName.setSpan(CustomTypefaceSpan("gotham", biggerTypeface ), 0, strName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                val strDetail = SpannableString(" | ${item.name}")
                strBuilder.append(strName)
                strBuilder.append(strDetail)

                val strDetailBuilder = SpannableStringBuilder()
                strName.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), R.color.carcoalGrey)
                    ),
                    0,
                    strName.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                strDetailBuilder.append(strName)
                strDetailBuilder.append(strDetail)
                extraPackagesCost.add(strDetailBuilder to (item.price * item.count))

                // A line break separates items, none after the last.
                if (index != extraPackaging.items.lastIndex) {
                    strBuilder.append("\n")
                }
            }
        }

        // Hitung promo
        val promoFee = viewModel.promoCodeData.let {
            // No promo gives 0, and a free shipment cancels the whole costShipping. Otherwise a
            // fixed discount_price wins over the percentage: 10 % of a 20000 shipping cost is
            // (20000 × 10) / 100 = 2000.
            when {
                it == null -> 0
                it.free_shipment -> viewModel.costShipping
                else -> it.discount_price ?: ((viewModel.costShipping * it.discount_percentage) / 100)
            }
        }

        // Base 20000, fragile 5000, no coverage, handling or food, donations 1000, packaging 6000,
        // promo 2000 gives 20000 + 5000 + 1000 + 6000 − 2000 = 30000.
        viewModel.costTotal = (baseCost + fragileFee + viewModel.costAdditionalCoverage + handlingFee + foodFee).toInt() + viewModel.costDonation.sumBy { it.second }  + extraPackagesCost.sumBy { it.second } - promoFee
        binding?.textTotalCashToPay?.let {
            it.text = getString(R.string.shipping_cost_total, NumberUtils.toIDR(viewModel.costTotal))
        }

        println("""
            INSURANCE = ${viewModel.costAdditionalCoverage}
            DONATION = ${viewModel.costDonation.sumBy { it.second }}
            EXTRAPACKAGING = ${extraPackagesCost.sumBy { it.second }}
            SHIPPING = ${baseCost}
            TOTAL = ${viewModel.costTotal}
        """.trimIndent())
    }

    /**
     * Checks the box, then animates the input block in or out. Turning it off also drops
     * viewModel.dropshipper, so a dropshipper typed earlier is not sent.
     */
    private fun updateDropshipperLayout(isActive: Boolean) {
        context?.let { context ->
            binding?.dropshipperCheckbox?.isChecked = isActive
            if(isActive) {
                binding?.layoutInputDrop?.let {
                    it.visibleAnimate()
                }
                binding?.dropshipperBtn?.background = ContextCompat.getDrawable(context, R.drawable.top_round_white_border_bluelight)

            } else {
                binding?.layoutInputDrop?.let {
                    it.invisibleAnimate()
                }
                viewModel.dropshipper = null
                binding?.dropshipperBtn?.background = ContextCompat.getDrawable(context, R.drawable.round_white_border_bluelight)
            }
        }
    }

    /**
     * Save icon. A saved address (one with a code) can be deleted after a prompt. An unsaved one
     * is sent to the address book as a new OTHER entry built from the form.
     */
    private fun setupSaveAddressAction(){
        binding?.buttonSave?.let {
            it.setOnClickListener { _ ->
                // An address that already has a code is saved: offer to delete it instead
                if(currentLocation.address_code.length > 0) {
                    showPromptDialog(
                        title = getString(R.string.delete_address_dialog_title),
                        message = getString(R.string.delete_address_dialog_body),
                        cancelbutton = getString(R.string.cancel),
                        okbutton = getString(R.string.delete),
                        oklistener = object : DialogCallback.AlertCallback {
                            override fun onButtonClicked(dialog: Dialog) {
                                // The handled copy tells deleteAddress which entry to remove.
                                // successDeleteEvent then reloads the saved list.
                                locationViewModel.currentLocationHandled = currentLocation
                                locationViewModel.deleteAddress()
                                dialog.dismiss()
                            }
                        }
                    )
                } else {
                    // currentLocation is pushed to the view model before the save payload is built
                    // from currentLocation.
                    locationViewModel.updateAddress(currentLocation)
                    // The entry is never marked home or primary from this screen.
                    val addressType = UserSaveAddress()
                    val addressLabel = binding?.textName?.text.toString().trim()

                    val addressPhone = if (binding?.textPhone?.text.toString().trim().isNotEmpty()) {
                        binding?.phoneCodeText?.text.toString().filterPhone() + binding?.textPhone?.text.toString().trim()
                    } else {
                        ""
                    }
                    addressType.apply {
                        isHome = false
                        isPrimary = false
                        // Label and name fall back to the display address when the name field is
                        // empty. The phone falls back to the account phone, or to "" without one.
                        label = addressLabel.ifEmpty { currentLocation.displayAddress }
                        name = addressLabel.ifEmpty { currentLocation.displayAddress }
                        phone = addressPhone.ifEmpty { locationViewModel.user?.phone ?: "" }
                        address = currentLocation.address
                        displayedAddress = currentLocation.displayAddress
                        district = currentLocation.district
                        latitude = currentLocation.latitude
                        longitude = currentLocation.longitude
                        additionalDetail = ""
                        province = currentLocation.province
                        regency = currentLocation.regency
                        village = currentLocation.village
                        zipCode = currentLocation.zipCode
                        administrativeAreas = currentLocation.administrativeArea
                        address_code = currentLocation.address_code
                        address_label = addressLabel.ifEmpty { currentLocation.displayAddress }
                        address_category = "OTHER"
                    }

                    addressType.memberCode = viewModel.userData?.memberCode ?: ""
                    addressType.recentCode = currentLocation.recentCode

                    // The outcome arrives through locationViewModel.successSaveEvent, which
                    // reloads the list, or its onError.
                    locationViewModel.saveAddress(addressType)

                    Analytics.recordEvent(requireContext(), "Quick Save Icon", hashMapOf(
                        "Login Status" to viewModel.isSignIn,
                        "Address Page" to (if(routeType == 0) "Sender" else "Receiver"),
                        "Service Type" to (viewModel.shipmentServiceType ?: "").ifEmpty { "SAMEDAY" } ,
                        "Shipment Creation Type" to viewModel.shipmentType.translateShipmentType()
                    ),true
                    )
                }

            }
        }
    }

    /**
     * Ticks the previous-item box and sets its label bold when active, book weight otherwise.
     */
    private fun updatePreviousItemLayout(active: Boolean) {
        context?.let {
            binding?.previousItemCheckbox?.isChecked = active
            if(active) {
                binding?.previousItemText?.typeface = FontUtils.getFont(it, FontUtils.FONT.BOLD)
            } else {
                binding?.previousItemText?.typeface = FontUtils.getFont(it, FontUtils.FONT.BOOK)
            }
        }
    }

    // Saves the contact details entered on this screen into the view model.
    private fun setContactDetail() {
        // A service type chosen while rating (updateLocation sets dummyShipmentServiceType for the
        // instant services) becomes the shipment's type here.
        viewModel.dummyShipmentServiceType?.let {
            viewModel.shipmentServiceType = it
        }

        // item is currentLocation itself, so these writes also change the form's object and any
        // holder of it.
        val item = currentLocation
        item.name = binding?.textName?.text.toString()
        // The phone is overwritten only when a number was typed. Otherwise the stored phone stays,
        // whether it came from the address, the watcher or a contact.
        if (binding?.textPhone?.text.toString().trim().isNotEmpty()) {
            item.phone =
                binding?.phoneCodeText?.text.toString().filterPhone() + binding?.textPhone?.text.toString().trim()
        }
        item.note = binding?.textLocationNote?.text.toString()
        item.email = binding?.textEmail?.text.toString()
        // The time bounds are cleared, so a slot picked for an earlier address is not carried
        // over.
        item.estimatedTimeMinimum = null
        item.estimatedTimeMaximum = null
        if (routeType == 0) {
            viewModel.currentPickupLocation = item
            // listOfNotNull keeps only the slot sizes this locker reports. The list is published
            // to _slotList for the later screens.
            currentLocker?.let {
                viewModel.currentPickupLocker = it
                val slotList = listOfNotNull(
                    it.smallMouth,
                    it.smallFoodMouth,
                    it.mediumMouth,
                    it.mediumFoodMouth,
                    it.largeMouth,
                    it.largeFoodMouth,
                    it.extraLargeMouth,
                    it.extraLargeFoodMouth,
                    it.seliBoxMouth
                )
                viewModel._slotList.value = slotList
            }
        } else {
            // The recycle service leaves the stored destination untouched.
            if (viewModel.shipmentServiceType != "PAXEL RECYCLE"){
                viewModel.currentDestinationLocation = item
            }
            viewModel.selectedDeliveryInstruction = deliveryInstruction

            // Only the instant services keep several destinations. For any other service the list
            // is emptied first, so this address becomes its only entry.
            if (viewModel.shipmentServiceType != "INSTANT GOSEND" &&
                viewModel.shipmentServiceType != "INSTANT MULTIDROP"){
                viewModel.currentMultiDestinationLocation.clear()
            }
            // Replaces the entry at currentSequence when there is one, otherwise appends and
            // points currentSequence at it. With 2 entries and sequence 5 the copy is appended at
            // index 2, and sequence becomes 2.
            val sequence = viewModel.currentSequence
            if (sequence >= 0 && viewModel.currentMultiDestinationLocation.size > sequence) {
                // A copy goes into the list, so later edits of the form do not change the stored
                // entry. The package, item, donation, insurance and instruction choices are
                // attached to it.
                viewModel.currentMultiDestinationLocation[sequence] = currentLocation.copy().apply {
                    this.packageSize = viewModel.packageSize
                    this.selectedItemTypes =
                        viewModel.selectedItemTypes?.types?.toMutableList().orEmpty()
                    this.selectedDonation =
                        viewModel.selectedDonation?.items?.toMutableList().orEmpty()
                    this.selectedDeliveryInstruction = viewModel.selectedDeliveryInstruction?.let {
                        DeliveryInstruction(it.value, it.en, it.id, it.name, it.phone, it.note)
                    }
                    this.itemName = viewModel.itemName
                    this.isFragile = viewModel.isFragile
                    this.isFoodSafeGuaranteed = viewModel.isFoodSafeGuaranteed
                    this.selectedInsurance = viewModel.selectedInsurance
                    this.selectedItemPrice = viewModel.selectedItemPrice
                }
            } else {
                viewModel.currentMultiDestinationLocation.add(
                        currentLocation.copy().apply {
                            this.packageSize = viewModel.packageSize
                            this.selectedItemTypes =
                                viewModel.selectedItemTypes?.types?.toMutableList().orEmpty()
                            this.selectedDonation =
                                viewModel.selectedDonation?.items?.toMutableList().orEmpty()
                            this.selectedDeliveryInstruction = viewModel.selectedDeliveryInstruction?.let {
                                DeliveryInstruction(it.value, it.en, it.id, it.name, it.phone, it.note)
                            }
                            this.itemName = viewModel.itemName
                            this.isFragile = viewModel.isFragile
                            this.isFoodSafeGuaranteed = viewModel.isFoodSafeGuaranteed
                            this.selectedInsurance = viewModel.selectedInsurance
                            this.selectedItemPrice = viewModel.selectedItemPrice
                        }
                )
                viewModel.currentSequence = viewModel.currentMultiDestinationLocation.size - 1
            }
        }
        // Coverage and rates fetched for the new address replace the current ones only when they
        // exist.
        viewModel.newMultiCoverage?.let {
            viewModel.multiCoverage = it
        }
        viewModel.newRates?.let {
            viewModel.currentRates = it
        }

        viewModel.newRatesMultiDrop?.let {
            viewModel.currentRatesMultiDrop = it
        }

        // Once a service is already set and the flow is past the first service and forced-service
        // steps, changing an address drops every package choice and reloads sizes, item types and
        // donations.
        if (viewModel.currentServiceType != null && (!viewModel.isFirstSelectedService && !viewModel.isFirstForceService)) {
            viewModel.currentServiceType = null
            viewModel.paymentSummaryPayload = null
            viewModel.getParcelSize()
            viewModel.itemTypeList = null
            viewModel.getItemTypes()
            viewModel.itemName = ""
            viewModel.packageSize = null
            viewModel.selectedItemTypes = null
            if (!viewModel.extraType.isNullOrEmpty()) {
                viewModel.getItemTypes()
            }
            viewModel.isFragile = false
            viewModel.isFoodSafeGuaranteed = false
            viewModel.selectedInsurance = 0
            viewModel.selectedItemPrice = 0
            viewModel.selectedExtraPackaging = null
            viewModel.selectedDonation = null
            viewModel.donations = ArrayList()
            // Asks for the first page of 10 donations, sorted ascending by order_field, with no
            // search text.
            val filterPayload = FilterPayload()
            filterPayload.let {
                it.sort_type = "asc"
                it.sort_by = "order_field"
                it.page = 1
                it.limit = 10
                it.search_param = ""
            }
            viewModel.getDonation(filterPayload)
            // A multi-drop list shrinks to a single copy of the current destination with its
            // package choices cleared.
            if (viewModel.currentMultiDestinationLocation.isNotEmpty()) {
                viewModel.currentMultiDestinationLocation.clear()
                viewModel.currentMultiDestinationLocation.add(viewModel.currentDestinationLocation.copy().apply {
                    this.itemName = ""
                    this.packageSize = null
                    this.selectedItemTypes = emptyList()
                    this.isFragile = false
                    this.isFoodSafeGuaranteed = false
                    this.selectedInsurance = 0
                    this.selectedItemPrice = 0
                    this.donation_data = null
                })
            }
            viewModel.showAllService = false
            // Both dates return to the no-date value.
            viewModel.currentPickupLocation.estimatedDate = "0000-00-00"
            viewModel.currentDestinationLocation.estimatedDate = "0000-00-00"
            viewModel.setRatesByZipcodeFromDummy()
        } else {
            // On either path the chosen service type is cleared and rates are rebuilt from the
            // dummy state.
            viewModel.currentServiceType = null
            viewModel.setRatesByZipcodeFromDummy()
        }
    }

    /**
     * Alert for an address that no waste bank serves. Closing it records the out-of-coverage event
     * for this location.
     */
    fun noWasteBankAddressFound() {
        val userData = viewModel.userData
        val language = userData?.language ?: "id"
        val contentText = viewModel.contentText?.filter { it.name == "waste_bank_not_available" }?.firstOrNull()
        showAlertDialog(
                getString(R.string.attention),
                if (language == "en") contentText?.description ?: "" else contentText?.descriptionBahasa ?: "",
                getString(R.string.close),
                object : DialogCallback.AlertCallback {
                    override fun onButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                        recordOOCRecycle()
                    }
                }
        )
    }

    /**
     * The screen's buttons. Done writes the address details of a valid address; a temporary address is then
     * booked and the screen dismissed, an edit after package detail updates the shipment's address (whose
     * success event then runs handleFormAction too), and the first pass (or an address with a field missing)
     * goes to handleFormAction, which checks the form for the current route (naming a missing field through
     * setMessage), stores the contact and moves on.
     */
    private fun handleButtonAction() {
        // Delegates to the activity's back handling.
        binding?.buttonBack?.setOnClickListener { activity?.onBackPressed() }
        // Tapping the address opens the address search.
        binding?.layoutLocationAddress?.setOnClickListener { editAddress(it) }
        // Raises the permission request. A grant comes back through
        // responsePermissionContactEvent.
        binding?.pickContact?.setOnClickListener {
            viewModel.requestPermissionContactEvent.value = true
        }
        // Decides where to navigate once it is known whether the address is already saved
        viewModel.isExistInSavedAddressEvent.observe(viewLifecycleOwner, EventObserver {
            // false: the address is not in the book. The contact is stored and the flow moves on.
            // The already-saved branch below takes almost the same steps after comparing phones.
            if (it.not()) {
            setContactDetail()
            // Recycle: the first pass opens waste types. Later passes sync order-consult when
            // enabled, pop back and flag which route was edited.
            if ("PAXEL RECYCLE" == viewModel.shipmentServiceType) {
                if (viewModel.isFirstWasteType) {
                    viewModel.getPaxelRecyleLimit()
                    findNavController().navigate(
                        LocationDetailFragmentDirections.actionLocationDetailFragmentToWasteType(
                            Constants.INIT_WASTE_TYPE
                        )
                    )
                } else {
                    // add for check orderconsult api
                    if (viewModel.isOrderConsultEnabled)
                        viewModel.updateOrderConsultAddress(true)
                    findNavController().popBackStack()
                    if (routeType == 0) {
                        // Exactly one of the two edit flags ends up true, the one for the route
                        // just edited.
                        viewModel.successEditPickUpAddress = true
                        viewModel.successEditDestinationAddress = false
                    } else if (routeType == 1) {
                        viewModel.successEditDestinationAddress = true
                        viewModel.successEditPickUpAddress = false
                    }
                }
            } else {
                if (routeType == 0 && viewModel.isFirstClick && viewModel.shipmentType.translateShipmentType() != "Draft" && viewModel.shipmentType.translateShipmentType() != "Frequent" && viewModel.shipmentType.translateShipmentType() != "Last Sent"
                ) {
                    viewModel.isFirstClick = false
                    viewModel.dummyLocation = Location()
                    // A first-click locker pickup goes on to search the destination address, and
                    // isFirstSelectedLocation marks that. Any other pickup opens the destination
                    // form directly.
                    if (viewModel.useLocker == 0) {
                        viewModel.isFirstSelectedLocation = true
                        findNavController().navigateSafe(
                            LocationDetailFragmentDirections
                                .actionLocationDetailFragmentToSearchAddressFragment(
                                    Constants.INIT_ARRIVAL_DETAIL,
                                    viewModel.keywordPickup
                                        ?: "",
                                    viewModel.keywordDelivery
                                        ?: ""
                                )
                        )
                    } else {
                        findNavController().navigate(
                            LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(
                                Constants.INIT_ARRIVAL_DETAIL
                            )
                        )
                    }
                    return@EventObserver
                } else if (routeType == 1 && viewModel.isFirstClick && viewModel.shipmentType.translateShipmentType() != "Draft" && viewModel.shipmentType.translateShipmentType() != "Frequent" && viewModel.shipmentType.translateShipmentType() != "Last Sent"
                ) {
                    viewModel.isFirstClick = false
                    viewModel.dummyLocation = Location()
                    findNavController().navigate(
                        LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(
                            Constants.INIT_PICKUP_DETAIL
                        )
                    )
                    return@EventObserver
                }
                // Service selection comes first unless an extra type is already set.
                if (viewModel.isFirstSelectedService && viewModel.extraType.isNullOrEmpty()) {
                    findNavController().navigate(LocationDetailFragmentDirections.actionLocationDetailFragmentToSelectServiceFragment())
                    return@EventObserver
                }
                // A form revisited after package detail pops back (with order-consult sync) unless
                // the flow came straight here; either way nothing further runs.
                if (viewModel.isFirstPackageDetail.not() && viewModel.packageSize != null) {
                    if ((routeType == 0 && viewModel.isDirectToAboutSender
                            .not()) || (routeType == 1 && viewModel.isDirectToAboutRecipient
                            .not())
                    ) {
                        findNavController().popBackStack()
                        // add for check orderconsult api
                        viewModel.updateOrderConsultAddress()
                        if (routeType == 0) {
                            viewModel.successEditPickUpAddress = true
                            viewModel.successEditDestinationAddress = false
                        } else if (routeType == 1) {
                            viewModel.successEditDestinationAddress = true
                            viewModel.successEditPickUpAddress = false
                        }
                    }
                    return@EventObserver
                }
                // First pass into package detail: the forced-service flag is cleared, and item,
                // packaging and type data are prefetched before navigating.
                viewModel.isFirstForceService = false
                viewModel.getItemTypeAlvaboard()
                viewModel.getExtraPackagingData()
                viewModel.getItemTypes()
                hideKeyboard()
                // add for check orderconsult api
                if (viewModel.isOrderConsultEnabled) {
                    viewModel.checkOrderConsult(viewModel.generateOrderConsultRequest())
                }
                findNavController().navigate(
                    LocationDetailFragmentDirections.actionLocationDetailFragmentToPackageDetailFragment(
                        if (args.type == Constants.INIT_PICKUP_DETAIL || args.type == Constants.INIT_ARRIVAL_DETAIL) {
                            401
                        } else {
                            402
                        }
                    )
                )
            }
        } else {
            // The address is already saved. The stored phone is compared with the code plus the
            // typed number, the same form handleFormAction builds.
            currentLocation.address
            val phone = currentLocation.phone
            val EnterPhone = binding?.phoneCodeText?.text.toString().filterPhone() + binding?.textPhone?.text.toString().trim()
            if (phone != EnterPhone) {
                setContactDetail()
                if ("PAXEL RECYCLE" == viewModel.shipmentServiceType) {
                    if (viewModel.isFirstWasteType) {
                        viewModel.getPaxelRecyleLimit()
                        findNavController().navigate(
                            LocationDetailFragmentDirections.actionLocationDetailFragmentToWasteType(
                                Constants.INIT_WASTE_TYPE
                            )
                        )
                    } else {
                        // add for check orderconsult api
                        if (viewModel.isOrderConsultEnabled)
                            viewModel.updateOrderConsultAddress(true)
                        findNavController().popBackStack()
                        if (routeType == 0) {
                            viewModel.successEditPickUpAddress = true
                            viewModel.successEditDestinationAddress = false
                        } else if (routeType == 1) {
                            viewModel.successEditDestinationAddress = true
                            viewModel.successEditPickUpAddress = false
                        }
                    }
                } else {
                    // In this arm a first-click pickup opens the destination form directly,
                    // without the locker check the other arms make.
                    if (routeType == 0 && viewModel.isFirstClick && viewModel.shipmentType.translateShipmentType() != "Draft" && viewModel.shipmentType.translateShipmentType() != "Frequent" && viewModel.shipmentType.translateShipmentType() != "Last Sent"
                    ) {
                        viewModel.isFirstClick = false
                        viewModel.dummyLocation = Location()
                        findNavController().navigate(
                            LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(
                                Constants.INIT_ARRIVAL_DETAIL
                            )
                        )
                        return@EventObserver
                    } else if (routeType == 1 && viewModel.isFirstClick && viewModel.shipmentType.translateShipmentType() != "Draft" && viewModel.shipmentType.translateShipmentType() != "Frequent" && viewModel.shipmentType.translateShipmentType() != "Last Sent"
                    ) {
                        viewModel.isFirstClick = false
                        viewModel.dummyLocation = Location()
                        findNavController().navigate(
                            LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(
                                Constants.INIT_PICKUP_DETAIL
                            )
                        )
                        return@EventObserver
                    }
                    if (viewModel.isFirstSelectedService && viewModel.extraType
                            .isNullOrEmpty()
                    ) {
                        findNavController().navigate(LocationDetailFragmentDirections.actionLocationDetailFragmentToSelectServiceFragment())
                        return@EventObserver
                    }
                    if (viewModel.isFirstPackageDetail.not() && viewModel.packageSize != null) {
                        if ((routeType == 0 && viewModel.isDirectToAboutSender
                                .not()) || (routeType == 1 && viewModel.isDirectToAboutRecipient
                                .not())
                        ) {
                            findNavController().popBackStack()
                            // add for check orderconsult api
                            viewModel.updateOrderConsultAddress()
                            if (routeType == 0) {
                                viewModel.successEditPickUpAddress = true
                                viewModel.successEditDestinationAddress = false
                            } else if (routeType == 1) {
                                viewModel.successEditDestinationAddress = true
                                viewModel.successEditPickUpAddress = false
                            }
                        }
                        return@EventObserver
                    }
                    viewModel.isFirstForceService = false
                    viewModel.getItemTypeAlvaboard()
                    viewModel.getExtraPackagingData()
                    viewModel.getItemTypes()
                    // add for check orderconsult api
                    if (viewModel.isOrderConsultEnabled) {
                        viewModel.checkOrderConsult(viewModel.generateOrderConsultRequest())
                    }
                    findNavController().navigate(
                        LocationDetailFragmentDirections.actionLocationDetailFragmentToPackageDetailFragment(
                            if (args.type == Constants.INIT_PICKUP_DETAIL || args.type == Constants.INIT_ARRIVAL_DETAIL) {
                                401
                            } else {
                                402
                            }
                        )
                    )
                }
            } else {
                // Same phone: the same steps as for an unsaved address, except that the keyboard
                // is not hidden before package detail.
                setContactDetail()
                if ("PAXEL RECYCLE" == viewModel.shipmentServiceType) {
                    if (viewModel.isFirstWasteType) {
                        viewModel.getPaxelRecyleLimit()
                        findNavController().navigate(
                            LocationDetailFragmentDirections.actionLocationDetailFragmentToWasteType(
                                Constants.INIT_WASTE_TYPE
                            )
                        )
                    } else {
                        // add for check orderconsult api
                        if (viewModel.isOrderConsultEnabled)
                            viewModel.updateOrderConsultAddress(true)
                        findNavController().popBackStack()
                        if (routeType == 0) {
                            viewModel.successEditPickUpAddress = true
                            viewModel.successEditDestinationAddress = false
                        } else if (routeType == 1) {
                            viewModel.successEditDestinationAddress = true
                            viewModel.successEditPickUpAddress = false
                        }
                    }
                } else {
                    if (routeType == 0 && viewModel.isFirstClick && viewModel.shipmentType.translateShipmentType() != "Draft" && viewModel.shipmentType.translateShipmentType() != "Frequent" && viewModel.shipmentType.translateShipmentType() != "Last Sent"
                    ) {
                        viewModel.isFirstClick = false
                        viewModel.dummyLocation = Location()
                        if (viewModel.useLocker == 0) {
                            viewModel.isFirstSelectedLocation = true
                            findNavController().navigateSafe(
                                LocationDetailFragmentDirections
                                    .actionLocationDetailFragmentToSearchAddressFragment(
                                        Constants.INIT_ARRIVAL_DETAIL,
                                        viewModel.keywordPickup
                                            ?: "",
                                        viewModel.keywordDelivery
                                            ?: ""
                                    )
                            )
                        } else {
                            findNavController().navigate(
                                LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(
                                    Constants.INIT_ARRIVAL_DETAIL
                                )
                            )
                        }
                        return@EventObserver
                    } else if (routeType == 1 && viewModel.isFirstClick && viewModel.shipmentType.translateShipmentType() != "Draft" && viewModel.shipmentType.translateShipmentType() != "Frequent" && viewModel.shipmentType.translateShipmentType() != "Last Sent"
                    ) {
                        viewModel.isFirstClick = false
                        viewModel.dummyLocation = Location()
                        findNavController().navigate(
                            LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(
                                Constants.INIT_PICKUP_DETAIL
                            )
                        )
                        return@EventObserver
                    }
                    if (viewModel.isFirstSelectedService && viewModel.extraType
                            .isNullOrEmpty()
                    ) {
                        findNavController().navigate(LocationDetailFragmentDirections.actionLocationDetailFragmentToSelectServiceFragment())
                        return@EventObserver
                    }
                    if (viewModel.isFirstPackageDetail.not() && viewModel.packageSize != null) {
                        if ((routeType == 0 && viewModel.isDirectToAboutSender
                                .not()) || (routeType == 1 && viewModel.isDirectToAboutRecipient
                                .not())
                        ) {
                            findNavController().popBackStack()
                            // add for check orderconsult api
                            viewModel.updateOrderConsultAddress()
                            if (routeType == 0) {
                                viewModel.successEditPickUpAddress = true
                                viewModel.successEditDestinationAddress = false
                            } else if (routeType == 1) {
                                viewModel.successEditDestinationAddress = true
                                viewModel.successEditPickUpAddress = false
                            }
                        }
                        return@EventObserver
                    }
                    viewModel.isFirstForceService = false
                    viewModel.getItemTypeAlvaboard()
                    viewModel.getExtraPackagingData()
                    viewModel.getItemTypes()
                    // add for check orderconsult api
                    if (viewModel.isOrderConsultEnabled) {
                        viewModel.checkOrderConsult(viewModel.generateOrderConsultRequest())
                    }
                    findNavController().navigate(
                        LocationDetailFragmentDirections.actionLocationDetailFragmentToPackageDetailFragment(
                            if (args.type == Constants.INIT_PICKUP_DETAIL || args.type == Constants.INIT_ARRIVAL_DETAIL) {
                                401
                            } else {
                                402
                            }
                        )
                    )
                }
            }
        }

        })
        // Done. A valid address gets the door, entry, map and note details written onto
        // currentLocation, then is booked as temporary, updated on the shipment, or routed on. An
        // invalid one goes to handleFormAction so the missing field is named.
        binding?.buttonDone?.setOnClickListener {
            Log.d(TAG, "setOnClickListener: dummy address case:- ${viewModel.isDummyAddress}")

            // The three loc_opt codes force true. Any other value keeps the residentialStatus
            // field.
            val residentialStatus =
                if (currentLocation.loc_opt == "WH") {
                    true
                } else if (currentLocation.loc_opt == "ST") {
                    true
                } else if (currentLocation.loc_opt == "OF") {
                    true
                } else residentialStatus

            // Nothing is written to currentLocation unless the address is valid; otherwise the
            // form's checks name the missing field.
            if (validAddress()) {
                // phoneNumber, mapResponse and mapObject replace the stored values only when set.
                phoneNumber?.let {
                    currentLocation.phone = it
                }
                mapResponse?.let {
                    val resultMap = mapsData(it)
                    currentLocation.resultMapData = resultMap
                }
                mapObject?.let {
                    currentLocation.map_obj = it
                }
                // Trimmed texts of the note, name and label fields.
                currentLocation.location_notes =
                    binding?.textLocationNote?.text?.trim().toString()
                currentLocation.dest_name =
                    binding?.textName?.text?.trim().toString()
                currentLocation.residentialStatus = residentialStatus
                currentLocation.isLock = isLock
                currentLocation.isThrowDoor = isThrowDoor
                currentLocation.doorAccess = doorAccess
                currentLocation.door = doorValue
                currentLocation.floor = floorValue
                currentLocation.unit = unitValue
                currentLocation.entry = doorTypeValueOther
                currentLocation.entry_room = doorNumberValueOther
                currentLocation.addressLabel =
                    binding?.addressLabel?.text?.trim().toString()
                // Without viewModel.currentLatlng both values become the text "null".
                currentLocation.accuracyLat =
                    viewModel.currentLatlng?.latitude.toString()
                currentLocation.accuracyLng =
                    viewModel.currentLatlng?.longitude.toString()

                // A temporary address is booked with the new address and dismissEvent is raised;
                // no further checks run here.
                if (currentLocation.is_temp == 1) {
                    binding?.progressBar?.visibility = View.VISIBLE
                    viewModel.isBookTemporary = true
                    viewModel.isBookWithNewAddress = true
                    viewModel.dismissEvent.value = true
                } else {
                    // After package detail the shipment's own address is updated, and its success
                    // event then runs handleFormAction.
                    if (viewModel.isFirstPackageDetail
                            .not()
                    ) {
                        viewModel.updateShipmentAddress(currentLocation, routeType == 0)
                        binding?.progressBar?.visibility = View.VISIBLE
                    } else {
                        // First-time flow: the form's own action checks the fields, keeps the dropshipper,
                        // stores the contact and routes (a guest at once through routeAfterContact, a member
                        // through the saved-address check; both open package detail with 401 for
                        // types 101/201).
                        handleFormAction()
                    }
                }

            } else {
                // The form's checks name the field that is missing.
                handleFormAction()
            }
        }
    }

    /**
     * The Done form of the route: on the pickup the dropshipper is kept (or its missing field named), then the
     * contact must be complete. On success the completion events are recorded, the contact is stored and the route
     * goes on: a guest at once, a member through the saved-address check. On failure setMessage names the field.
     */
    private fun handleFormAction() {
        // The dropshipper applies only to the pickup route; a blank field is reported, and the pickup fields are
        // still checked below.
        if (viewModel.isDropshipperChecked && routeType == 0) {
            // The dropshipper fields, trimmed. Both must be filled to be stored.
            val dropshipperName = binding?.fullName?.text.toString().trim()
            val dropshipperPhone = binding?.phoneNumber?.text.toString().trim()
            if (dropshipperName.isNotEmpty() && dropshipperPhone.isNotEmpty())
                viewModel.dropshipper = Dropshipper(dropshipperName, dropshipperPhone)
            else viewModel.setMessage("dropshipper", dropshipperName, dropshipperPhone, "", "", "")
        }

        // contactName, contactNumber and locationAddress are checked raw; contactPhone, with the
        // code, is what gets stored and reported.
        val contactName = binding?.textName?.text.toString().trim()
        // The phone code is prepended only when a number was typed, e.g. "62" and "8123" give "628123".
        val contactPhone = if (binding?.textPhone?.text.toString().trim().isNotEmpty()) {
            binding?.phoneCodeText?.text.toString().filterPhone() + binding?.textPhone?.text.toString().trim()
        } else ""
        val contactNumber = binding?.textPhone?.text.toString().trim()
        val locationAddress = binding?.textLocationAddress?.text.toString().trim()
        val contactEmail = binding?.textEmail?.text.toString().trim()

        // Route 0 is the pickup and route 1 the destination, matching the setMessage tags.
        when (routeType) {
            0 -> {
                // A guest must also give a valid contact email.
                if (contactName.isNotEmpty() && contactNumber.isNotEmpty() && locationAddress.isNotEmpty() &&
                    currentLocation.zipCode.isNotEmpty() &&
                    (!viewModel.asGuest || contactEmail.isNotEmpty()) &&
                    (!viewModel.asGuest || Patterns.EMAIL_ADDRESS.matcher(contactEmail).matches())) {
                    // Sender analytics. The city, district, village, map-click and save keys are
                    // added only when set or true.
                    val data = HashMap<String, Any>()
                    // Locker shipments (useLocker == 0) keep the locker service type.
                    data["Service Type"] = if (viewModel.useLocker != 0) viewModel.shipmentServiceType.ifEmpty { "SAMEDAY" } else "LEW@TBOX"
                    data["Free Text Address"] = currentLocation.address
                    if (currentLocation.regency.isNotEmpty()) data["City"] = currentLocation.regency
                    if (currentLocation.district.isNotEmpty()) data["District"] = currentLocation.district
                    if (currentLocation.village.isNotEmpty()) data["Subdisctrict"] = currentLocation.village
                    // Only true flags are sent; false leaves the key out.
                    if (currentLocation.pointMapClicked) data["Use this location button"] = currentLocation.pointMapClicked
                    if (currentLocation.saveChecked) data["Save address"] = currentLocation.saveChecked
                    data["Pickup Address"] = currentLocation.address
                    data["Pickup City"] = currentLocation.regency
                    data["Pickup Location Detail"] = currentLocation.note
                    data["Sender Name"] = contactName
                    data["Sender Phone Number"] = contactPhone
                    // Dropshipper keys are sent when either field has text, even with the box
                    // unticked.
                    val dropName = binding?.fullName?.text.toString().trim()
                    val dropPhone = binding?.phoneNumber?.text.toString().trim()
                    if (dropName.isNotEmpty() || dropPhone.isNotEmpty()) {
                        data["Dropshipper Name"] = dropName
                        data["Dropshipper Phone Number"] = dropPhone
                    }
                    data["App Version"] = Analytics.getUserAppVersion()
                    // A locker pickup adds the locker's search address, location, code, distance
                    // and free slots, each only when present, and uses the locker event name.
                    if (viewModel.useLocker == 0) {
                        currentLocker?.searchLocation?.address?.let { data["Address"] = it }
                        currentLocker?.address?.let { data["PaxelBox Location"] = it }
                        currentLocker?.id?.let { data["PaxelBox Code"] = it }
                        currentLocker?.distance?.let { data["PaxelBox Distance"] = it }
                        currentLocker?.freeLocker?.let { data["PaxelBox Slots"] = it }
                        Analytics.recordEvent(requireContext(), "PaxelBox DropOff Information On Shipment Creation", data)
                    } else {
                        Analytics.recordEvent(requireContext(), "Sender Information On Shipment Creation", data)
                    }
                    // Built before the contact is stored below, so the sender keys carry the location's earlier values.
                    data.putAll(mapOf(
                        "Login Status" to viewModel.isSignIn,
                        "Service Type" to viewModel.shipmentServiceType.ifEmpty { "SAMEDAY" },
                        "Shipment Creation Type" to viewModel.shipmentType.translateShipmentType(),
                        "Full Pickup Address" to currentLocation.address,
                        "Displayed Pickup Address" to currentLocation.displayAddress,
                        "Pickup City" to currentLocation.regency,
                        "Pickup District" to currentLocation.district,
                        "Pickup Subdistrict" to currentLocation.village,
                        "Pickup Zipcode" to currentLocation.zipCode,
                        "Pickup Latitude" to currentLocation.latitude,
                        "Pickup Longitude" to currentLocation.longitude,
                        "Sender Name" to currentLocation.name,
                        "Sender Phone Number " to currentLocation.phone,
                        "Sender Address Label" to currentLocation.address_note,
                        "Sender Address Name" to currentLocation.displayAddress,
                        "Sender Primary Address" to currentLocation.isHome,
                        "Sender Address Note" to currentLocation.address_note,
                        "Pickup Address Keyword" to viewModel.keywordPickup.orEmpty()
                    ))
                    // The event name carries the pickup-completed name, with the combined map
                    // built above.
                    Analytics.recordEvent(requireContext(), "Completed Pickup Detail", data, true, false)
                    currentLocation.apply {
                        name = contactName
                        phone = contactPhone
                        email = contactEmail
                    }
                    // A passing form hides any phone message under the field.
                    binding?.inputMessage?.gone()
                    // A guest has no address book, so the contact is stored and the next screen
                    // chosen at once. A member goes through isExistInSavedAddress, whose answer
                    // routes in handleButtonAction.
                    if (viewModel.asGuest) {
                        setContactDetail()
                        routeAfterContact()
                    } else if (!viewModel.isDropshipperChecked ||
                        (binding?.fullName?.text.toString().isNotEmpty() && binding?.phoneNumber?.text.toString().isNotEmpty())) {
                        // With the dropshipper box checked, both its fields must be filled.
                        viewModel.isExistInSavedAddress(currentLocation)
                    }
                } else {
                    viewModel.setMessage("pickup", contactName, contactNumber, locationAddress, contactEmail, currentLocation.zipCode)
                }
            }
            // The destination never checks the email.
            1 -> {
                // The destination needs name, number, address text and zip code.
                if (contactName.isNotEmpty() && contactNumber.isNotEmpty() && locationAddress.isNotEmpty() &&
                    currentLocation.zipCode.isNotEmpty()) {
                    val data = HashMap<String, Any>()
                    // The service key reports the locker service type whenever useLocker is 0, on
                    // this route too.
                    data["Service Type"] = if (viewModel.useLocker != 0) viewModel.shipmentServiceType.ifEmpty { "SAMEDAY" } else "LEW@TBOX"
                    data["Free Text Address"] = currentLocation.address
                    if (currentLocation.regency.isNotEmpty()) data["City"] = currentLocation.regency
                    if (currentLocation.district.isNotEmpty()) data["District"] = currentLocation.district
                    if (currentLocation.village.isNotEmpty()) data["Subdisctrict"] = currentLocation.village
                    if (currentLocation.pointMapClicked) data["Use this location button"] = currentLocation.pointMapClicked
                    if (currentLocation.saveChecked) data["Save address"] = currentLocation.saveChecked
                    data["Destination City"] = currentLocation.regency
                    data["Destination Address"] = currentLocation.address
                    data["Destination Location Detail"] = currentLocation.note
                    // The instruction is reported as "value, name, phone, note".
                    deliveryInstruction?.let {
                        data["Delivery Instruction"] = "${it.value}, ${it.name}, ${it.phone}, ${it.note}"
                    }
                    data["Receiver Name"] = contactName
                    data["Receiver Phone Number"] = contactPhone
                    data["App Version"] = Analytics.getUserAppVersion()
                    data["Shipment Creation Type"] = viewModel.shipmentType.translateShipmentType()
                    data["Full Delivery Address"] = currentLocation.address
                    // An empty display address falls back to mainText, and an empty address note
                    // falls back to the location note.
                    data["Displayed Delivery Address"] = currentLocation.displayAddress.ifEmpty { currentLocation.mainText }
                    data["Delivery City"] = currentLocation.regency
                    data["Delivery District"] = currentLocation.province
                    data["Delivery Subdistrict"] = currentLocation.district
                    data["Delivery Zipcode"] = currentLocation.zipCode
                    data["Delivery Latitude"] = currentLocation.latitude
                    data["Delivery Longitude"] = currentLocation.longitude
                    data["Delivery Address Note"] = currentLocation.address_note.ifEmpty { currentLocation.note }
                    data["Delivery Address Keyword"] = viewModel.keywordDelivery.orEmpty()
                    Analytics.recordEvent(requireContext(), "Receiver Information On Shipment Creation", data)
                    // Login Status is added after the first event, so only the completed-delivery
                    // event carries it.
                    data["Login Status"] = viewModel.isSignIn
                    Analytics.recordEvent(requireContext(), "Completed Delivery Detail", data, true, false)
                    currentLocation.apply {
                        name = contactName
                        phone = contactPhone
                        email = contactEmail
                    }
                    // Same split as the pickup: a guest goes on at once, a member through the
                    // saved-address check.
                    if (viewModel.asGuest) {
                        setContactDetail()
                        routeAfterContact()
                    } else {
                        viewModel.isExistInSavedAddress(currentLocation)
                    }
                } else {
                    viewModel.setMessage("destination", contactName, contactNumber, locationAddress, "", currentLocation.zipCode)
                }
            }
        }
    }

    /** After the contact is stored on the first pass: the next screen of the route. */
    private fun routeAfterContact() {
        // Recycle pickups go on through the saved-address check, whose answer opens the waste types.
        if ("PAXEL RECYCLE" == viewModel.shipmentServiceType) {
            viewModel.isExistInSavedAddress(currentLocation)
            return
        }
        // First click on a normal shipment: the opposite route's form comes next, the locker
        // pickup by way of address search.
        if (routeType == 0 && viewModel.isFirstClick && viewModel.shipmentType.translateShipmentType() != "Draft" && viewModel.shipmentType.translateShipmentType() != "Frequent" && viewModel.shipmentType.translateShipmentType() != "Last Sent"
        ) {
            viewModel.isFirstClick = false
            viewModel.dummyLocation = Location()
            if (viewModel.useLocker == 0) {
                viewModel.isFirstSelectedLocation = true
                findNavController().navigateSafe(
                    LocationDetailFragmentDirections
                        .actionLocationDetailFragmentToSearchAddressFragment(
                            Constants.INIT_ARRIVAL_DETAIL,
                            viewModel.keywordPickup
                                ?: "",
                            viewModel.keywordDelivery
                                ?: ""
                        )
                )
            } else {
                findNavController().navigate(
                    LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(
                        Constants.INIT_ARRIVAL_DETAIL
                    )
                )
            }
            return
        } else if (routeType == 1 && viewModel.isFirstClick && viewModel.shipmentType.translateShipmentType() != "Draft" && viewModel.shipmentType.translateShipmentType() != "Frequent" && viewModel.shipmentType.translateShipmentType() != "Last Sent"
        ) {
            viewModel.isFirstClick = false
            viewModel.dummyLocation = Location()
            findNavController().navigate(
                LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(
                    Constants.INIT_PICKUP_DETAIL
                )
            )
            return
        }
        // Service selection next, unless an extra type already fixes it.
        if (viewModel.isFirstSelectedService && viewModel.extraType
                .isNullOrEmpty()
        ) {
            findNavController().navigate(LocationDetailFragmentDirections.actionLocationDetailFragmentToSelectServiceFragment())
            return
        }
        // After the package step the form pops back, flagging the edited route, unless the flow
        // came here directly.
        if (viewModel.isFirstPackageDetail
                .not() && viewModel.packageSize != null
        ) {
            if ((routeType == 0 && viewModel.isDirectToAboutSender
                    .not()) || (routeType == 1 && viewModel.isDirectToAboutRecipient
                    .not())
            ) {
                findNavController().popBackStack()
                // add for check orderconsult api
                viewModel.updateOrderConsultAddress()
                if (routeType == 0) {
                    viewModel.successEditPickUpAddress = true
                    viewModel.successEditDestinationAddress = false
                } else if (routeType == 1) {
                    viewModel.successEditDestinationAddress = true
                    viewModel.successEditPickUpAddress = false
                }
            }
            return
        }
        // Otherwise this is the first pass into package detail.
        viewModel.isFirstForceService = false
        viewModel.getItemTypeAlvaboard()
        viewModel.getExtraPackagingData()
        viewModel.getItemTypes()
        hideKeyboard()
        // add for check orderconsult api
        if (viewModel.isOrderConsultEnabled) {
            viewModel.checkOrderConsult(viewModel.generateOrderConsultRequest())
        }
        // In this handler, 101 or 201 opens package detail with 401 and any other
        // type gives 402.
        findNavController().navigate(
            LocationDetailFragmentDirections.actionLocationDetailFragmentToPackageDetailFragment(
                if (args.type == Constants.INIT_PICKUP_DETAIL || args.type == Constants.INIT_ARRIVAL_DETAIL) {
                    401
                } else {
                    402
                }
            )
        )
    }

    /**
     * Wires the fields: the name filter, keyboard handling, the member's name sheet, the syncing
     * watchers for name, phone and note, the phone border on focus, and the validating phone
     * watcher.
     */
    private fun handleTextWatcher() {
        // An InputFilter that returns null accepts the input unchanged.
        binding?.textName?.filters = arrayOf<InputFilter>(object : InputFilter {
            override fun filter(
                source: CharSequence?, start: Int, end: Int,
                dest: Spanned?, dstart: Int, dend: Int
            ): CharSequence? {
                return null
            }
        })

        // When the keyboard opens over the dropshipper or phone fields, the scroll view moves down
        // by the Done bar's height plus its margins, keeping the field above the bar. A 56 px bar
        // with 16 px margins adds 88 px. When the keyboard closes, the suggestion sheet is
        // dismissed.
        viewModel.keyboarOpened.observe(viewLifecycleOwner) {
            if (!it && userSuggestDialog.isShowing) userSuggestDialog.dismiss()
            if (it) {
                if (binding?.fullName?.hasFocus() != true && binding?.phoneNumber?.hasFocus() != true &&
                    binding?.textPhone?.hasFocus() != true) return@observe
                val params = binding?.buttonDoneContainer?.layoutParams
                val getMarginParams = params as? ViewGroup.MarginLayoutParams
                val height = (binding?.buttonDoneContainer?.height ?: 0) + (getMarginParams?.topMargin ?: 0) +
                        (getMarginParams?.bottomMargin ?: 0)

                binding?.scrollView?.scrollTo(0, (binding?.scrollView?.scrollY ?: 0) + height)
            }
        }

        // Members cannot type the name here; a tap hides the keyboard and opens the suggestion
        // sheet. Guests type directly.
        if (!viewModel.asGuest) {
            binding?.textName?.apply {
                isFocusable = false
                isFocusableInTouchMode = false
            }
            binding?.textName?.setOnClickListener {
                hideKeyboard()
                userSuggestDialog.show()
            }
        }

        binding?.textName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
            // Keeps currentLocation.name equal to the field on every edit.
            override fun afterTextChanged(s: Editable) {
                currentLocation.name = binding?.textName?.text.toString()
            }
        })

        binding?.textPhone?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The code is taken from the stored phone on each edit, with +62 when none is
                // found. An emptied field clears the stored phone.
                val sanitizedPhone = currentLocation.phone.getCountryCodeFromPhone()?.addPlus() ?: "+62"
                if (binding?.textPhone?.text.toString().isNotEmpty()) {
                    currentLocation.phone = sanitizedPhone + binding?.textPhone?.text.toString()
                } else
                    currentLocation.phone = ""
            }
        })

        // The initial border shape follows whether the email row is shown, as in the phone
        // watcher.
        if (binding?.textEmail?.visibility == View.VISIBLE) {
            binding?.phoneLayout?.setBackgroundResource(R.drawable.button_white_border_bluelight_disable)
        } else {
            binding?.phoneLayout?.setBackgroundResource(R.drawable.bottom_round_white_border_bluelight_disable)
        }
        // Focus switches the border to its enabled style and blur back to disabled, in the shape
        // the email row decides.
        binding?.textPhone?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus)
                if (binding?.textEmail?.visibility == View.VISIBLE) {
                    binding?.phoneLayout?.setBackgroundResource(R.drawable.button_white_border_bluelight_enable)
                } else {
                    binding?.phoneLayout?.setBackgroundResource(R.drawable.bottom_round_white_border_bluelight_enable)
                }
            else
                if (binding?.textEmail?.visibility == View.VISIBLE) {
                    binding?.phoneLayout?.setBackgroundResource(R.drawable.button_white_border_bluelight_disable)
                } else {
                    binding?.phoneLayout?.setBackgroundResource(R.drawable.bottom_round_white_border_bluelight_disable)
                }
        }

        binding?.textLocationNote?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
            // Keeps currentLocation.note equal to the note field.
            override fun afterTextChanged(s: Editable) {
                currentLocation.note = binding?.textLocationNote?.text.toString()
            }
        })

        // Added after the syncing watcher, so on each edit the stored phone is updated before
        // validation is scheduled.
        binding?.textPhone?.addTextChangedListener(textWatcher)
    }

    /**
     * Runs 200 ms after the field became empty. It checks again, so a number typed in between
     * keeps its message and border.
     */
    private fun PhoneLayoutEmptyView() {
        if (binding?.textPhone?.text.toString().isEmpty()) {
            binding?.inputMessage?.error = null
            binding?.inputMessage?.gone()
            if (binding?.textEmail?.visibility == View.VISIBLE) {
                binding?.phoneLayout?.setBackgroundResource(R.drawable.button_white_border_bluelight_disable)
            } else {
                binding?.phoneLayout?.setBackgroundResource(R.drawable.bottom_round_white_border_bluelight_disable)
            }
        }
    }

    /**
     * Reduces to isPhoneNumValid && !oosOrOOC: a valid phone on a covered address enables Done; an
     * invalid phone or an out-of-coverage address disables it.
     */
    private fun btnDoneValidation(): Boolean {
        return isPhoneNumValid && !(isPhoneNumValid && oosOrOOC)
    }

    /**
     * The pickup route takes the pickup bounds of the picked slot, any other route the delivery
     * bounds. Nothing picked gives 0 for both.
     */
    private fun updateSelectedTimeSlot() {
        selectedEstimatedDate = estimatedDatePick?.dateToString(requireContext()) ?: "0000-00-00"
        if (routeType == 0) {
            selectedEstimatedTimeMaximum = estimatedTimeDetailPick?.pickupMaxTime() ?: 0
            selectedEstimatedTimeMinimum = estimatedTimeDetailPick?.pickupMinTime() ?: 0
        } else {
            selectedEstimatedTimeMaximum = estimatedTimeDetailPick?.deliveryMaxTime() ?: 0
            selectedEstimatedTimeMinimum = estimatedTimeDetailPick?.deliveryMinTime() ?: 0
        }
    }

    // Map setup when the map is ready, the layout wait, and the "use this location" button handling.
  override fun onMapReady(googleMap: GoogleMap) {
    // The bottom padding needs the layout's height, so setup waits until the layout has been
    // measured. A 2000 px layout padded by 2000 − 320.px keeps the camera target in the top 320.px
    // strip above the sheet.
    binding?.constraintLayout?.let { layout ->
      if (ViewCompat.isLaidOut(layout) && !layout.isLayoutRequested) {
        // mMap is set only here, so every camera call made earlier does nothing.
        mMap = googleMap
        mMap?.setMapStyle(
          MapStyleOptions.loadRawResourceStyle(
            context, R.raw.map_style
          )
        )
        // GoogleMap centres the camera target inside the padded area, so the pin overlay must sit
        // in that top strip.
        mMap?.setPadding(0, 0, 0, layout.height - 320.px)
        // The blue dot needs the permission, and enabling it without one would throw
        // SecurityException.
        if (parentActivity.mLocationPermissionHandler.isGranted())
          mMap?.isMyLocationEnabled = true
        mMap?.uiSettings?.isZoomControlsEnabled = false
        mMap?.uiSettings?.isMyLocationButtonEnabled = false
        mMap?.isBuildingsEnabled = false
        (childFragmentManager.findFragmentById(com.ixvadex.create_shipment.R.id.map) as WorkaroundMapFragment).apply {
          // Touches on the map go to LocationDetailMapTouchListener with this fragment.
          listener = LocationDetailMapTouchListener(this@LocationDetailFragment)
        }
        // Jumps, without animation, to the view model's current position, and remembers it as the
        // dragged location.
        moveCamera(
          LatLng(
            viewModel.currentLocationPosition.latitude.toDouble(),
            viewModel.currentLocationPosition.longitude.toDouble()
          ), false
        )
        draggedLocation = viewModel.currentLocationPosition
      } else {
        // Not laid out yet: the same setup runs once on the next layout change, since the listener
        // removes itself first.
        layout.addOnLayoutChangeListener(object :
          View.OnLayoutChangeListener {
          override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
          ) {
            view.removeOnLayoutChangeListener(this)
            mMap = googleMap
            mMap?.setMapStyle(
              MapStyleOptions.loadRawResourceStyle(
                context, R.raw.map_style
              )
            )
            mMap?.setPadding(0, 0, 0, view.height - 320.px)
            if (parentActivity.mLocationPermissionHandler.isGranted()) mMap?.isMyLocationEnabled =
              true
            mMap?.uiSettings?.isZoomControlsEnabled = false
            mMap?.uiSettings?.isMyLocationButtonEnabled = false
            mMap?.isBuildingsEnabled = false
            (childFragmentManager.findFragmentById(com.ixvadex.create_shipment.R.id.map) as WorkaroundMapFragment).apply {
              listener = LocationDetailMapTouchListener(this@LocationDetailFragment)
            }
            var pos = LatLng(
              viewModel.currentLocationPosition.latitude.toDouble(),
              viewModel.currentLocationPosition.longitude.toDouble()
            )
            moveCamera(
              pos, false
            )
            draggedLocation = viewModel.currentLocationPosition
          }
        })
      }
    }


    // Use this location: the camera centre is tagged into an address through the location handler,
    // its zipcode is looked up, and LocationDetailMapPickHandler receives the result.
    binding?.selectMapBtn?.setOnClickListener { view ->
      Analytics.recordEvent(
        requireContext(),
        "Use This Location Button",
        hashMapOf(
          "Login Status" to viewModel.isSignIn,
          "Address Page" to (if (routeType == 0) "Sender" else "Receiver"),
          "Service Type" to (viewModel.shipmentServiceType ?: "").ifEmpty {
            "SAMEDAY"
          },
          "Shipment Creation Type" to viewModel.shipmentType.translateShipmentType(),
        ),
        isSendToNetCore = true
      )
      // This local is the camera target, not the form's currentLocation. It is null until the map
      // is ready.
      val currentLocation = mMap?.cameraPosition?.target

      currentLocation?.let {

        val location = parentActivity.mLocationHandler?.getLocationTagging(
          it.latitude,
          it.longitude
        )
        // When the handler gives no location, nothing is looked up.
        location?.let { loc ->
          viewModel.getZipcodeByAddress(
            payload = ZipcodeByAddressPayload(
              listOf(
                IntegrasiaPayload(
                  loc.address,
                  loc.displayAddress,
                  loc.latitude,
                  loc.longitude
                )
              )
            ),
            location = Location(
              address = loc.address,
              displayAddress = loc.displayAddress,
              longitude = loc.longitude,
              latitude = loc.latitude
            ),
            function = LocationDetailMapPickHandler(this@LocationDetailFragment)
          )
        }
      }
    }
    // One-shot timer. Cancelling inside run lets its thread end. 500 ms later the runnable goes to
    // the UI thread, and it is skipped if the fragment has no activity by then.
    val timer = Timer()
    timer.schedule(object : TimerTask() {
      override fun run() {
        timer.cancel()
        // this code will be executed after half a second
        activity?.runOnUiThread(LocationUpdateRunnable(this@LocationDetailFragment))
      }
    }, 500)
  }

    /**
     * Redraws the form from currentLocation: title, address, city line, counter, buttons, locker
     * pin and map camera, plus the once-per-address rate or coverage request. It runs after every
     * address change and every phone-check answer.
     */
    fun updateLocation() {
        if (routeType == 0) {
            // A locker pickup gets the locker title and keeps the default Done text.
            if (viewModel.useLocker == 0){
                binding?.titleLocation?.text = getString(R.string.locker_location)
            }else{
                val lang = viewModel.userData?.language ?: "id"

                // On an edit pass, content from the view model replaces the title and Done text:
                // description for "en", descriptionBahasa otherwise, with a string resource when
                // the entry is missing.
                if (args.type == Constants.EDIT_PICKUP_DETAIL) {
                    val contentItem  = viewModel.contentText?.firstOrNull { it.name == "pickup_details_page_edit_title" }
                    binding?.titleLocation?.text = if (lang == "en") contentItem?.description ?: getString(R.string.edit_pickup_details) else contentItem?.descriptionBahasa ?: getString(R.string.edit_pickup_details)

                    val buttonContent  = viewModel.contentText?.firstOrNull { it.name == "pickup_details_page_edit_button"}
                    val btnDoneText = if (lang == "en") buttonContent?.description ?: getString(R.string.pickup_details_page_edit_button) else buttonContent?.descriptionBahasa ?: getString(R.string.pickup_details_page_edit_button)
                    binding?.buttonDone?.text = btnDoneText

                } else {
                    val contentItem  = viewModel.contentText?.firstOrNull { it.name == "pickup_details_page_title" }
                    binding?.titleLocation?.text = if (lang == "en") contentItem?.description ?: getString(R.string.pickup_details) else contentItem?.descriptionBahasa ?: getString(R.string.pickup_details)
                }
            }
        } else {
            val lang = viewModel.userData?.language ?: "id"

            if (args.type == Constants.EDIT_ARRIVAL_DETAIL) {
                val contentItem = viewModel.contentText?.firstOrNull { it.name == "delivery_details_page_edit_title" }
                binding?.titleLocation?.text = if (lang == "en") contentItem?.description ?: getString(R.string.edit_destination_details) else contentItem?.descriptionBahasa ?: getString(R.string.edit_destination_details)

                val buttonContent = viewModel.contentText?.firstOrNull { it.name == "delivery_details_page_edit_button"}
                val btnDoneText = if (lang == "en") buttonContent?.description ?: getString(R.string.delivery_details_page_edit_button) else buttonContent?.descriptionBahasa ?: getString(R.string.delivery_details_page_edit_button)
                binding?.buttonDone?.text = btnDoneText

            } else {
                val contentItem = viewModel.contentText?.firstOrNull {it.name == "delivery_details_page_title"}
                binding?.titleLocation?.text = if (lang == "en") contentItem?.description ?: getString(R.string.destination_details) else contentItem?.descriptionBahasa ?: getString(R.string.destination_details)
            }
        }

        // The name is the display address up to its first comma: "Tower A, Block 5" gives "Tower
        // A". The locker card shows the same text.
        binding?.textLocationName?.text = currentLocation.displayAddress.split(",").firstOrNull()
        binding?.textLocationAddress?.text = currentLocation.address

        binding?.textLockerName?.text = currentLocation.displayAddress.split(",").firstOrNull()
        binding?.textLockerAddress?.text = currentLocation.address

        // The city line is shown only once the address has a zip code. Regency, district and
        // village are title-cased, shortened with truncateTail or truncateHead at 10, stripped of
        // empty parts and joined with "/".
        if (currentLocation.address.isNotEmpty() && currentLocation.zipCode.isNotEmpty()) {
            val city = mutableListOf(
                currentLocation.regency.toTitleCase().truncateTail(10),
                currentLocation.district.toTitleCase().truncateHead(10),
                currentLocation.village.toTitleCase().truncateHead(10)
            ).filter {
                it.isNotEmpty()
            }.joinToString(
                separator = "/"
            )
            if (city.isNotEmpty()) {
                // A complete city line also records the typed-address event and scrolls the sheet
                // to its bottom after layout.
                setCTAfterAddressSet()
                binding?.textLocationCity?.text = city
                binding?.scrollView?.post {
                    binding?.scrollView?.scrollTo(0, binding?.scrollView?.bottom ?: 0)
                }
            } else {
                binding?.textLocationCity?.text = "-"
            }
        }

        // Counter location
        if (currentLocation.counterLocation != null) {
            // A counter replaces the address card's texts with the counter's name and address, and
            // shows a highlight note under it.
            binding?.textLocationCounter?.visible()
            binding?.counterHighlight?.visible()
            binding?.textLocationName?.text = currentLocation.counterLocation?.name
            binding?.textLocationAddress?.text = currentLocation.counterLocation?.address
            binding?.textLocationCounter?.text = currentLocation.counterLocation?.name ?: "-"

            //highlight counter
            val content: String? = if (routeType == 0) {
                // Footnote text comes from content in viewModel.language, with a resource string
                // when the entry is missing.
                viewModel.contentText?.firstOrNull { it.name == "footnote_self_drop_off" }?.let {
                    if (viewModel.language == "en") it.description else it.descriptionBahasa
                } ?: getString(R.string.highlight_counter_pickup)
            } else {
                viewModel.contentText?.firstOrNull { it.name == "footnote_selfpickup" }?.let {
                    if (viewModel.language == "en") it.description else it.descriptionBahasa
                } ?: getString(R.string.highlight_counter_delivery)
            }
            binding?.counterHighlight?.text = content
        } else {
            binding?.textLocationCounter?.gone()
            binding?.counterHighlight?.gone()
        }

        //populate quick address
        if (!viewModel.asGuest && viewModel.useLocker != 0) {
            // Same rule as onQuickAddressesLoaded: a member's non-locker pickup with items.
            if (quickAddressAdapter?.items?.isNotEmpty() == true && routeType == 0) binding?.quickAddressList?.visible() else binding?.quickAddressList?.gone()
        } else
            binding?.quickAddressList?.gone()

        // Opens the exact-location sheet for this address; pilihLokasi is set before its arguments
        // are read.
        binding?.editLocationBtn?.setOnClickListener {
            viewModel.pilihLokasi = true

            val newExactLocationFragment =
                NewExactLocationFragment.newInstance(
                    currentLocation,
                    routeType == 0,
                    !viewModel.pilihLokasi ?: false,
                    false,
                    viewModel.currentDestinationLocation.name != "",
                    false,
                    isReceiverCurrentLocation = viewModel.isReceiverCurrentLocation
                )

            newExactLocationFragment.show(childFragmentManager, newExactLocationFragment.tag)
        }
        // dummyLocation now points at the form's own object, so later edits of currentLocation
        // show through it.
        viewModel.dummyLocation = currentLocation
        // Pops back to home, removing it too, then opens the locker map.
        binding?.editLockerBtn?.setOnClickListener {
            val navController = findNavController()
            navController.popBackStack(R.id.homeFragment, true)
            navController.navigate(R.id.action_lockerMap, null)
        }
        binding?.textLocationCity?.setOnClickListener {
            val newExactLocationFragment = NewExactLocationFragment.newInstance(
                currentLocation,
                routeType == 0,
                useLocker = !viewModel.pilihLokasi ?: false
            )
            newExactLocationFragment.setListener(object :
                NewExactLocationFragment.ClickListener {
                override fun onBackClicked(bundle: Bundle?) {
                    //donothing
                }

                // Next: the chosen location goes to appLevelViewModel for this route, with the
                // note and name taken from MyPreference when stored and otherwise kept. Then the
                // screen pops back.
                override fun onNextClicked(exactDetailBundle: Bundle?) {
                    if (exactDetailBundle == null) return
                    val exactLocation =
                        exactDetailBundle.getParcelable(Constant.EXACT_DETAIL) as Location?

                    if (routeType != 0) {
                        appLevelViewModel.destinationLocation = exactLocation
                        val myPreference = com.ixvadex.app.helper.MyPreference(requireContext())
                        appLevelViewModel.destinationLocation?.note =
                            myPreference.note ?: appLevelViewModel.destinationLocation?.note ?: ""
                        appLevelViewModel.destinationLocation?.name =
                            myPreference.destinationName?.trim()
                                ?: appLevelViewModel.destinationLocation?.name ?: ""
                        appLevelViewModel.destinationLocation?.phone =
                            appLevelViewModel.destinationLocation?.phone ?: ""
                        appLevelViewModel.destinationLocation?.email =
                            appLevelViewModel.destinationLocation?.email ?: ""
                    } else {
                        appLevelViewModel.pickupLocation = exactLocation
                        val myPreference = com.ixvadex.app.helper.MyPreference(requireContext())
                        appLevelViewModel.pickupLocation?.note =
                            myPreference.note ?: appLevelViewModel.pickupLocation?.note ?: ""
                        appLevelViewModel.pickupLocation?.name =
                            myPreference.shipmentPickupOrigin?.trim()
                                ?: appLevelViewModel.pickupLocation?.name ?: ""
                        appLevelViewModel.pickupLocation?.phone =
                            appLevelViewModel.pickupLocation?.phone ?: ""
                        appLevelViewModel.pickupLocation?.email =
                            appLevelViewModel.pickupLocation?.email ?: ""
                    }

                    // A receiver change marks the destination screen for clearing, and the flag is
                    // reset after popping.
                    if (viewModel.changeReceiver) {
                        viewModel.destinationDetailsFragmentChange =
                            DestinationDetailsShipment.CLEAR_RECEIVER
                    }
                    findNavController().popBackStack()
                    viewModel.changeReceiver = false
                }
            })
            newExactLocationFragment.show(childFragmentManager, newExactLocationFragment.tag)
        }

        // On an edit pass the form's address is stored for the route and the stored app-level data
        // cleared before the counter edit opens. A first pass opens the counter picker.
        binding?.textLocationCounter?.setOnClickListener {
            if (args.isEdit) {
                if (routeType == 0) {
                    viewModel.pickupAddress = currentLocation
                } else {
                    viewModel.destinationAddress = currentLocation
                }

                appLevelViewModel.clearStoredData()
                findNavController().navigate(
                    LocationDetailFragmentDirections.actionCounterEditLocation(routeType)
                )
            } else {
                findNavController().navigate(R.id.pickCounterFragment)
            }
        }

        // A complete address hides the not-found warning.
        if (currentLocation.address.isNotEmpty() && currentLocation.zipCode.isNotEmpty()) {
            setSearchFinish(true)
        }

        // Fields are filled only from non-empty values, so text already typed is not wiped by an
        // empty address.
        if (currentLocation.note.isNotEmpty()) binding?.textLocationNote?.setText(currentLocation.note)

        if (currentLocation.name.isNotEmpty()) binding?.textName?.setText(currentLocation.name)

        // The phone is split into its code, with +62 when none is found, and the remaining number.
        if (currentLocation.phone.isNotEmpty()) {
            val removedPhone = currentLocation.phone.getCountryCodeFromPhone()?.addPlus()
            binding?.phoneCodeText?.text = removedPhone ?: "+62"
            binding?.textPhone?.setText(currentLocation.phone.removeCountryCodeFromPhone())
        }

        if (currentLocation.email.isNotEmpty()) binding?.textEmail?.setText(currentLocation.email)

        // Save button: hidden for guests and locker pickups, shown otherwise.
        if (routeType == 0) {
            if (viewModel.asGuest) {
                binding?.layoutButtonSave?.gone()
            } else if (viewModel.useLocker == 0) {
                binding?.layoutButtonSave?.gone()
            } else {
                binding?.layoutButtonSave?.visible()
            }
        } else {
            if (viewModel.asGuest) binding?.layoutButtonSave?.gone() else binding?.layoutButtonSave?.visible()
        }

        // a counter disables the map; otherwise a locker is pinned, falling back to map selection
        currentLocation.counterLocation?.let {
            // A counter disables the map and hides its button. Without a counter, a chosen locker
            // does the same and is pinned, and with neither the map is active.
            binding?.disableMap?.visible()
            binding?.selectMapBtn?.gone()
        } ?: currentLocker?.let { locker ->
            binding?.disableMap?.visible()
            binding?.selectMapBtn?.gone()
            // The previous pin goes before the new one is drawn.
            lockerMarker?.remove()
            //add pin locker
            val latLng = LatLng(locker.latitude, locker.longitude)

            val thumbnailGenerator = IconGenerator(context)
            val myCustomView =
                layoutInflater.inflate(R.layout.marker_locker_list, null, false)
            // The marker's label is the locker name's first word.
            myCustomView.findViewById<TextView>(R.id.amu_text).text =
                locker.name.split(" ")[0]
            thumbnailGenerator.setContentView(myCustomView)
            val background =
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_empty_pin_locker
                )
            thumbnailGenerator.setBackground(background)
            val icon = thumbnailGenerator.makeIcon()
            // A bitmap icon with id 1 anchors at the bottom centre (see addMarkerOnMap).
            addMarkerOnMap(latLng, null, icon, 1, 0)?.let {
                lockerMarker = it
            }
            Unit
        } ?: run {
            binding?.disableMap?.gone()
            binding?.selectMapBtn?.visible()
        }

        // Runs once per address (isRateCalled), and only when the form has coordinates. "0" stands
        // for none.
        if (!isRateCalled && currentLocation.latitude != "0" && currentLocation.longitude != "0") {

            // The instant services rate all destinations together. The list is copied, this form's
            // address is put at currentSequence or appended on the destination route, and each
            // entry becomes a receiver numbered from 1.
            if (viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                val senderLocation =
                    if (routeType == 0) currentLocation else viewModel.currentPickupLocation
                val destinationLocationList =
                    viewModel.currentMultiDestinationLocation.toMutableList()

                if (routeType != 0) {
                    // apply writes the package fields into currentLocation itself before it goes
                    // into the copied list.
                    if ((viewModel.currentSequence >= 0) && destinationLocationList.size > viewModel.currentSequence) {
                        destinationLocationList[viewModel.currentSequence] =
                            currentLocation.apply {
                                packageSize = viewModel.packageSize
                                selectedItemTypes =
                                    viewModel.selectedItemTypes?.types ?: listOf()
                                itemName = viewModel.itemName
                            }
                    } else {
                        destinationLocationList.add(
                            currentLocation.apply {
                                packageSize = viewModel.packageSize
                                selectedItemTypes =
                                    viewModel.selectedItemTypes?.types ?: listOf()
                                itemName = viewModel.itemName
                            }
                        )
                    }
                }

                // Each receiver carries its item types joined by "|" (or the first known type),
                // its item name or "item 1", "item 2"…, and its dimension or the first parcel
                // size's.
                val destinationDetail: List<RatesMultiDropReceiver> =
                    destinationLocationList.mapIndexed { index, destinationLocation ->
                        val sequence = (index + 1)
                        val pkgDetail = RatesMultiDropReceiverPackageDetail(
                            item_types =
                            if (destinationLocation.selectedItemTypes.isNotEmpty()) {
                                destinationLocation.selectedItemTypes.joinToString(separator = "|") { itemType -> itemType.value ?: "" }
                            } else {
                                viewModel.itemTypeList?.firstOrNull()?.value ?: ""
                            },
                            item_name =
                            if (destinationLocation.itemName.isNotEmpty()) {
                                destinationLocation.itemName
                            } else {
                                "item " + sequence
                            },
                            dimension =
                            destinationLocation.packageSize?.dimension
                                ?: viewModel.parcelSizes?.firstOrNull()?.dimension ?: "",
                        )
                        RatesMultiDropReceiver(
                            sequence,
                            destinationLocation.latitude,
                            destinationLocation.longitude,
                            destinationLocation.zipCode,
                            pkgDetail
                        )
                    }.filter { location ->
                        location.latitude != "0" && location.longitude != "0"
                    }

                // A request goes out only when the pickup has coordinates and at least one
                // receiver survived the "0" filter.
                val isUpdatePickupAddress = if (routeType == 0) {
                    destinationDetail.isNotEmpty() &&
                            currentLocation.longitude != "0" && currentLocation.latitude != "0"
                } else {
                    viewModel.currentPickupLocation.longitude != "0" &&
                            viewModel.currentPickupLocation.latitude != "0" &&
                            destinationDetail.isNotEmpty()
                }

                if (isUpdatePickupAddress) {
                    val senderDetail = RatesMultiDropSender(
                        latitude = senderLocation.latitude,
                        longitude = senderLocation.longitude,
                        zipCode = senderLocation.zipCode
                    )

                    val payloadMD = RatesMultiDropPayload(
                        userLanguage = viewModel.language,
                        sender = senderDetail,
                        receiver = destinationDetail
                    )


                    // More than one receiver selects the multi-drop type, otherwise the single
                    // instant type. setContactDetail adopts it later.
                    if (destinationDetail.size > 1) {
                        viewModel.dummyShipmentServiceType = "INSTANT MULTIDROP"

                    } else {
                        viewModel.dummyShipmentServiceType = "INSTANT GOSEND"

                    }

                    // The zipcode payload uses the sender and the first receiver. The weight is
                    // the package weight, or 6 without one, only for the big service type, and 0
                    // otherwise.
                    val payloadSZ = RatesByZipcodePayload(
                        zipcodeOrigin = senderDetail.zipCode ?: "",
                        zipcodeDestination = destinationDetail.firstOrNull()?.zipCode ?: "",
                        longitudeOrigin = senderDetail.longitude ?: "",
                        latitudeOrigin = senderDetail.latitude ?: "",
                        longitudeDestination = destinationDetail.firstOrNull()?.longitude ?: "",
                        latitudeDestination = destinationDetail.firstOrNull()?.latitude ?: "",
                        serviceType = viewModel.dummyShipmentServiceType ?: "",
                        weight = if (viewModel.dummyShipmentServiceType == "PAXEL BIG")  viewModel.packageSize?.weight?.toInt() ?: 6  else 0
                    )
                    // Multi-drop goes to coverage when multiService is set with at most one
                    // receiver, and to the multi-drop rates otherwise. The single instant type
                    // uses coverage or plain rates by multiService.
                    if (viewModel.dummyShipmentServiceType == "INSTANT MULTIDROP") {
                        if (viewModel.multiService && destinationDetail.size <= 1) {
                            viewModel.requestCoverageByZipcode(payloadSZ, payloadMD, true)
                        }else{
                            viewModel.requestRatesMultiDrop(payloadMD, true)
                        }
                    } else {
                        if (viewModel.multiService) {
                            viewModel.requestCoverageByZipcode(payloadSZ, null, true)
                        } else {
                            viewModel.requestRatesByZipcode(payloadSZ, true)
                        }
                    }

                }
            } else {
                // On the pickup route with no destination zip yet, the receiver zip falls back to
                // the sender's: pickup 12190 with no destination sends 12190 for both.
                val senderZipCode = if (routeType == 0) currentLocation.zipCode
                else viewModel.currentPickupLocation.zipCode
                val receiverZipCode =
                    if (routeType == 0) {
                        if (viewModel.currentDestinationLocation.zipCode.isEmpty()) {
                            senderZipCode
                        } else {
                            viewModel.currentDestinationLocation.zipCode
                        }
                    } else {
                        currentLocation.zipCode
                    }
                // Both ends must have coordinates before any request is sent.
                val isUpdatePickupAddress = if (routeType == 0) {
                    viewModel.currentDestinationLocation.longitude != "0" &&
                            viewModel.currentDestinationLocation.latitude != "0" &&
                            currentLocation.longitude != "0" && currentLocation.latitude != "0"
                } else {
                    viewModel.currentPickupLocation.longitude != "0" &&
                            viewModel.currentPickupLocation.latitude != "0" &&
                            currentLocation.longitude != "0" && currentLocation.latitude != "0"
                }
                if (isUpdatePickupAddress) {
                    val payload = RatesByZipcodePayload(
                        zipcodeOrigin = senderZipCode,
                        zipcodeDestination = receiverZipCode,
                        longitudeOrigin = if (routeType == 0) currentLocation.longitude else viewModel.currentPickupLocation.longitude,
                        latitudeOrigin = if (routeType == 0) currentLocation.latitude else viewModel.currentPickupLocation.latitude,
                        longitudeDestination = if (routeType == 0) viewModel.currentDestinationLocation.longitude else currentLocation.longitude,
                        latitudeDestination = if (routeType == 0) viewModel.currentDestinationLocation.latitude else currentLocation.latitude,
                        serviceType = viewModel.shipmentServiceType,
                        weight = if (viewModel.shipmentServiceType == "PAXEL BIG")  viewModel.packageSize?.weight?.toInt() ?: 6  else 0
                    )

                    // multiService asks for coverage. Otherwise rates are requested, except for
                    // the recycle service, which gets neither.
                    if (viewModel.multiService) {
                        viewModel.requestCoverageByZipcode(payload, null, true)
                    } else {
                        if (viewModel.shipmentServiceType != "PAXEL RECYCLE") {
                            viewModel.requestRatesByZipcode(payload, true)
                        }
                    }


                }
            }
            // Set even when the other end lacked coordinates and nothing was sent. A new address
            // clears it again.
            isRateCalled = true
        }

        // The pickup refills every contact field from currentLocation, even with empty values. The
        // destination refills only when the stored destination already has a name.
        if (routeType == 0) {
            binding?.textName?.setText(currentLocation.name)
            val myPhoneCode = currentLocation.phone.getCountryCodeFromPhone()?.addPlus()
            binding?.phoneCodeText?.text = myPhoneCode ?: "+62"
            binding?.textPhone?.setText(currentLocation.phone.removeCountryCodeFromPhone())
            binding?.textEmail?.setText(currentLocation.email)
            binding?.textLocationNote?.setText(currentLocation.note)
        } else {
            if (viewModel.currentDestinationLocation.name.isNotEmpty()) {
                binding?.textName?.setText(currentLocation.name)
                if (currentLocation.phone.isNotEmpty()){
                    val myPhoneCode = currentLocation.phone.getCountryCodeFromPhone()?.addPlus()
                    binding?.phoneCodeText?.text = myPhoneCode ?: "+62"
                }

                if (currentLocation.phone.isNotEmpty()) binding?.textPhone?.setText(currentLocation.phone.removeCountryCodeFromPhone())

                if (currentLocation.email.isNotEmpty()) binding?.textEmail?.setText(currentLocation.email)

                binding?.textLocationNote?.setText(currentLocation.note)
            }
            // The dropshipper section belongs to the pickup only.
            binding?.dropshipperSection?.gone()
        }

        if (routeType == 0) {
            if (viewModel.asGuest) {
                binding?.layoutButtonSave?.gone()
            } else if (viewModel.useLocker == 0) {
                binding?.layoutButtonSave?.gone()
            } else {
                binding?.layoutButtonSave?.visible()
                binding?.layoutButtonSave?.post {
                }
            }
        } else {
            if (viewModel.asGuest) {
                binding?.layoutButtonSave?.gone()
            } else {
                binding?.layoutButtonSave?.visible()
                binding?.layoutButtonSave?.post {
                }
            }
        }

        // Camera: counter coordinates win over the address's. A location without coordinates falls
        // back to the view model's position, then to the device position when permitted.
        if (mMap != null) {
            var latlong =
                LatLng(
                    currentLocation.counterLocation?.latitude
                        ?: currentLocation.latitude.toDouble(),
                    currentLocation.counterLocation?.longitude
                        ?: currentLocation.longitude.toDouble()
                )

            if (currentLocation.counterLocation == null) {
                // "0" means no coordinates. The camera jumps to the stored position first, then
                // again once the device reports one.
                if (currentLocation.latitude == "0") {
                    latlong = LatLng(
                        viewModel.currentLocationPosition.latitude.toDouble(),
                        viewModel.currentLocationPosition.longitude.toDouble()
                    )
                    moveCamera(latlong, false)
                    draggedLocation = viewModel.currentLocationPosition
                    if (parentActivity.mLocationPermissionHandler.isGranted()) {
                        lifecycleScope.launch {
                            parentActivity.mLocationHandler?.updateCurrentLocation { location ->
                                location ?: return@updateCurrentLocation
                                latlong = LatLng(
                                    location.latitude.toDouble(),
                                    location.longitude.toDouble()
                                )
                                moveCamera(latlong, false)
                            }
                        }
                    }
                } else {
                    moveCamera(latlong, false)
                    draggedLocation = currentLocation
                }
            } else {
                moveCamera(latlong, false)
                draggedLocation = currentLocation
            }

            // The pin is the counter pin, or the pickup or delivery pin by route.
            if (currentLocation.counterLocation != null) {
                binding?.imgPin?.setImageResource(R.drawable.pin_paxelcounter)
            } else {
                if (routeType == 0) {
                    binding?.imgPin?.setImageResource(R.drawable.ic_location_pickup)
                } else {
                    binding?.imgPin?.setImageResource(R.drawable.ic_location_delivery)
                }
            }
        }
    }

    private fun scrollToNote() {
        binding?.scrollView?.scrollTo(0, binding?.textLocationNote?.bottom ?: 0)
    }

    /**
     * Stores the typed contact on a copy as dummyLocation and opens address search for this route,
     * then records two analytics events. searchLocationObservable later restores the contact from
     * the copy.
     */
    private fun editAddress(view: View) {
        val location = currentLocation.copy().apply {
            name = binding?.textName?.text.toString()
            // The phone is only replaced when the user typed one
            if (binding?.textPhone?.text.toString().trim().isNotEmpty()) {
                // As elsewhere, the code text goes through filterPhone and the number is trimmed.
                phone = binding?.phoneCodeText?.text.toString().filterPhone() + binding?.textPhone?.text.toString().trim()
            }
            note = binding?.textLocationNote?.text.toString()
        }

        viewModel.dummyLocation = location
        // The search screen is told not to open its location dialog by itself.
        viewModel.autoShowLocationDialog = false
        findNavController().navigateSafe(
            LocationDetailFragmentDirections.actionLocationDetailFragmentToSearchAddressFragment(
                routeType,
                viewModel.keywordPickup ?: "",
                viewModel.keywordDelivery ?: ""
            )
        )

        // The search event describes the address as it was before leaving, using the sender or
        // receiver keys by route.
        HashMap<String, Any?>().apply {
            put("Service Type", if (viewModel.shipmentServiceType.isEmpty()) "SAMEDAY" else viewModel.shipmentServiceType)
            put("Shipment Creation Type", viewModel.shipmentType.translateShipmentType())
            put("Login Status", viewModel.isSignIn)
            put("App Version", Analytics.getUserAppVersion())
            if (routeType == 0) {
                put("Full Pickup Address", currentLocation.address ?: "")
                put("Pickup Address Keyword", viewModel.keywordPickup ?: "")
                put("Displayed Pickup Address", currentLocation.displayAddress.ifEmpty { currentLocation.mainText })
                put("Pickup City", currentLocation.regency)
                put("Pickup District", currentLocation.province)
                put("Pickup Subdistrict", currentLocation.district)
                put("Pickup Zipcode", currentLocation.zipCode)
                put("Pickup Latitude", currentLocation.latitude)
                put("Pickup Longitude", currentLocation.longitude)
                put("Full Pickup Address", currentLocation.address)
                Analytics.recordEvent(requireContext(), "Search Sender Address", this)

            } else {
                put("Full Delivery Address", currentLocation.address ?: "")
                put("Delivery Address Keyword", viewModel.keywordDelivery ?: "")
                put("Displayed Delivery Address", currentLocation.displayAddress.ifEmpty { currentLocation.mainText })
                put("Delivery City", currentLocation.regency)
                put("Delivery District", currentLocation.province)
                put("Delivery Subdistrict", currentLocation.district)
                put("Delivery Zipcode", currentLocation.zipCode)
                put("Delivery Latitude", currentLocation.latitude)
                put("Delivery Longitude", currentLocation.longitude)
                Analytics.recordEvent(requireContext(), "Search Receiver Address", this)
            }
        }

        // The edit-button event goes out on both routes with the same four attributes.
        Analytics.recordEvent(requireContext(),"Edit Address Button", hashMapOf("Login Status" to viewModel.isSignIn,
            "Address Page" to if (routeType == 0) "Sender" else "Receiver", "Service Type" to (viewModel.shipmentServiceType ?: "").ifEmpty { "SAMEDAY" },
            "Shipment Creation Type" to viewModel.shipmentType.translateShipmentType()), true, false)
    }

    /**
     * Hands route and address to the view model's locker selector, then records the search event.
     */
    private fun openLockerSelector(view: View) {
        viewModel.openLockerSelector(routeType, currentLocation)
        Analytics.recordEvent(requireContext(),"Search PaxelBox DropOff Location")
    }

    /**
     * The dialog is shown on the activity's fragment manager, and its choice comes back through
     * LocationDetailFragmentUpdateLocationListener.
     */
    private fun openCityDistrictVillageDialog(view: View) {
        val dialog = SelectionCityDistrictVillageDialog.newInstance(viewModel.asGuest)
        dialog.listener = LocationDetailFragmentUpdateLocationListener(this)
        activity?.let {
            dialog.show(it.supportFragmentManager, "SelectionCityDistrictVillageDialog")
        }
    }

    /**
     * Known counters open the list at once. Otherwise they are looked up from the searched
     * location, each field falling back to the address's own.
     */
    private fun searchCounterOrAddress(view: View) {
        currentLocation.counterLocations?.let { openCounterListDialog() } ?: getCounterLocation(
            ZipcodeByAddressPayload(
                listOf(
                    IntegrasiaPayload(
                        address = currentLocation.searchLocation?.address ?: currentLocation.address,
                        displayaddress = currentLocation.searchLocation?.displayAddress
                            ?: currentLocation.displayAddress,
                        latitude = currentLocation.searchLocation?.latitude
                            ?: currentLocation.latitude,
                        longitude = currentLocation.searchLocation?.longitude
                            ?: currentLocation.longitude
                    )
                )
            )
        )
    }

    /**
     * Both ask the address book whether currentLocation is saved; the answer comes back through
     * locationViewModel.
     */
    private fun refreshSavedStatusOnLoad() {
        locationViewModel.checkIsSaved(currentLocation)
    }

    private fun refreshSavedStatusOnUpdate() {
        locationViewModel.checkIsSaved(currentLocation)
    }

    /**
     * Records the typed-address event with Address Status "Valid". City, district and village keys
     * are added only when non-empty.
     */
    private fun setCTAfterAddressSet() {
        val attributes = hashMapOf<String, Any?>()
        attributes["Login Status"] = viewModel.isSignIn
        attributes["Service Type"] = viewModel.shipmentServiceType.ifEmpty { "SAMEDAY" }
        attributes["Shipment Creation Type"] = viewModel.shipmentType.translateShipmentType()
        attributes["Free Text Address"] = currentLocation.address
        if (currentLocation.regency.isNotEmpty()){
            attributes["City"] = currentLocation.regency
        }
        if (currentLocation.district.isNotEmpty()){
            attributes["District"] = currentLocation.district
        }
        if (currentLocation.village.isNotEmpty()){
            attributes["Subdisctrict"] = currentLocation.village
        }
        attributes["Address Status"] = "Valid"
        attributes["App Version"] = Analytics.getUserAppVersion()
        if (routeType == 0) Analytics.recordEvent(requireContext(),"Type In Sender Address", attributes)
        else Analytics.recordEvent(requireContext(),"Type In Receiver Address", attributes)
    }

    /**
     * Shows the instruction as its label in the user's language, " : ", then the note. Without an
     * instruction the text is left as it is.
     */
    private fun updateDeliveryInstruction() {
        deliveryInstruction?.let {
            val lang = viewModel.userData?.language ?: "id"
            binding?.textDeliveryIntruction?.text = buildString {
                append(if (lang == "en") it.en else it.id)
                append(" : ")
                append(it.note)
            }
            binding?.textDeliveryIntruction?.visibleAnimate(150L)
        }
    }

    /**
     * Offers the known counters. Picking one copies the counter's address into currentLocation,
     * keeps the typed contact, note and search origin, and redraws with a new rate check.
     */
    private fun openCounterListDialog() {
        val locations = currentLocation.counterLocations ?: listOf()
        if (locations.isNotEmpty()) {
            val title = getString(app.string.paxel_counter)
            val counterListDialog = CounterListDialog.newInstance(title, locations)
            counterListDialog.listener = object : CounterListDialog.DialogListener {
                override fun onItemClicked(dialog: Dialog, data: CounterLocation) {
                    dialog.dismiss()
                    val selectedLocation = data.toLocation()!!
                    // The typed name, phone and email move with the selection, so picking a
                    // counter does not wipe the contact.
                    selectedLocation.name = binding?.textName?.text.toString()
                    if (binding?.textPhone?.text.toString().trim().isNotEmpty()) {
                        selectedLocation.phone =
                            binding?.phoneCodeText?.text.toString().filterPhone() +
                                    binding?.textPhone?.text.toString().trim()
                    }
                    selectedLocation.note = binding?.textLocationNote?.text.toString()
                    selectedLocation.email = binding?.textEmail?.text.toString()
                    selectedLocation.searchLocation = currentLocation.searchLocation
                    selectedLocation.counterLocation = data
                    selectedLocation.counterLocations = currentLocation.counterLocations
                    currentLocation.apply {
                        name = selectedLocation.name
                        phone = selectedLocation.phone
                        email = selectedLocation.email
                        note = selectedLocation.note
                        estimatedDate = selectedLocation.estimatedDate
                        estimatedTimeMinimum = selectedLocation.estimatedTimeMinimum
                        estimatedTimeMaximum = selectedLocation.estimatedTimeMaximum
                        address = selectedLocation.address
                        address_code = selectedLocation.address_code
                        isSaved = selectedLocation.isSaved
                        recentCode = selectedLocation.recentCode
                        displayAddress = selectedLocation.displayAddress
                        longitude = selectedLocation.longitude
                        latitude = selectedLocation.latitude
                        province = selectedLocation.province
                        regency = selectedLocation.regency
                        district = selectedLocation.district
                        village = selectedLocation.village
                        zipCode = selectedLocation.zipCode
                        timeZoneOffset = selectedLocation.timeZoneOffset
                        administrativeArea = selectedLocation.administrativeArea
                        saveChecked = selectedLocation.saveChecked
                        pointMapClicked = selectedLocation.pointMapClicked
                        phCode = selectedLocation.phCode
                        searchLocation = selectedLocation.searchLocation
                        counterLocation = selectedLocation.counterLocation
                        counterLocations = selectedLocation.counterLocations
                    }
                    // The counter is a new address, so the rate is asked for again.
                    isRateCalled = false

                    updateLocation()
                }
            }
            // The current counter is preselected in the list.
            counterListDialog.selectedData = currentLocation.counterLocation

            activity?.let { counterListDialog.show(it.supportFragmentManager, "CounterListDialog") }
        }
    }

    /**
     * Shows the stored instruction, wires its button with the stored values as arguments, and
     * restores a stored dropshipper into its fields.
     */
    private fun setupUIData() {
        updateDeliveryInstruction()
        binding?.buttonDeliveryIntruction?.setOnSingleClickListener {
            findNavController().navigate(
                LocationDetailFragmentDirections
                    .actionLocationDetailFragmentToDeliveryInstructionFragment(
                        viewModel.selectedDeliveryInstruction?.value ?: "",
                        viewModel.selectedDeliveryInstruction?.name ?: "",
                        viewModel.selectedDeliveryInstruction?.phone ?: "",
                        viewModel.selectedDeliveryInstruction?.note ?: ""
                    )
            )
        }

        //data dropshipper
        val dropshipper = viewModel.dropshipper
        // A stored dropshipper also ticks the box and opens its layout.
        if (dropshipper != null) {
            viewModel.isDropshipperChecked = true
            updateDropshipperLayout(viewModel.isDropshipperChecked)
            binding?.fullName?.setText(dropshipper.name)
            binding?.phoneNumber?.setText(dropshipper.phone)
        }
    }

    //    =================================MAP==========================================
    internal fun moveCamera(latlong: LatLng, animate: Boolean = true) {
        // Both paths zoom to DEFAULT_MAP_ZOOM. animate false jumps. Before onMapReady, mMap is
        // null and nothing moves.
        if (animate) {
            mMap?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latlong,
                    DEFAULT_MAP_ZOOM
                )
            )
        } else {
            mMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latlong,
                    DEFAULT_MAP_ZOOM
                )
            )
        }

    }

    /**
     * Adds a marker from a resource id or, when no id is given, from the bitmap. A resource icon
     * with no id is centred (anchor 0.5, 0.5); everything else is anchored at its bottom centre
     * (0.5, 1).
     */
    private fun addMarkerOnMap(
        latLong: LatLng,
        iconId: Int? = null,
        iconBitmap: Bitmap? = null,
        id: Int? = null,
        markerTag: Any? = null
    ): Marker? {
        val bitmapDescriptor =
            if (iconId != null) BitmapDescriptorFactory.fromResource(iconId) else BitmapDescriptorFactory.fromBitmap(
                iconBitmap
            )
        val marker = mMap?.addMarker(
            MarkerOptions().position(latLong).icon(bitmapDescriptor)
                .anchor(0.5F, if (iconId != null && id == null) 0.5F else 1F)
        )
        // The tag is set only when both the tag and the marker exist.
        if (markerTag != null && marker != null) {
            marker.tag = markerTag
        }
        return marker
    }

    /**
     * Opens the contact picker limited to phone entries. onActivityResult matches request code
     * 7001. When no activity handles the typed intent, it retries without the type.
     */
    private fun readContactFromIntent() {
        try {
            val intent = Intent(
                Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI
            )

            intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE

            startActivityForResult(
                intent, 7001
            )
        } catch (activityException: ActivityNotFoundException) {
            val intent = Intent(
                Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI
            )
            startActivityForResult(
                intent, 7001
            )
        }
    }

    /**
     * Setting the phone text fires both phone watchers, so a picked number is stored and validated
     * like a typed one.
     */
    private fun updateContactUI(name : String, phone: String) {
        binding?.textName?.setText(name)
        binding?.phoneCodeText?.setText(phone.getCountryCodeFromPhone()?.addPlus() ?: "+62")
        binding?.textPhone?.setText(phone.removeCountryCodeFromPhone())
    }

    /**
     * Reads the picked contact: its name, and its number from the picked row or, failing that,
     * from the phone table by contact id. The form is filled through updateContactUI.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 7001 && resultCode == Activity.RESULT_OK) {
            data?.data?.let{
                var phoneNumber = ""
                val cursor: Cursor? = requireActivity()
                    .contentResolver
                    .query(it, null, null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    try {
                        val hasNumber = cursor.getString(
                            cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)
                        )
                        // Contacts without a phone number are ignored.
                        if (hasNumber.toInt() > 0) {
                            val id = cursor.getString(
                                cursor.getColumnIndex(ContactsContract.Contacts._ID)
                            )
                            val name = cursor.getColumnIndex(
                                ContactsContract.Contacts.DISPLAY_NAME
                            )
                            val phone = cursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER
                            )
                            // Only letters, digits, apostrophes and spaces are kept: "Shop-A
                            // (Work)" becomes "ShopA Work".
                            val contactName = cursor.getString(name).replace("[^a-zA-Z0-9' ]".toRegex(), "")
                            // getColumnIndex gives -1 when the picked row has no number column,
                            // and the number then stays empty.
                            phoneNumber = if (phone != -1) {
                                cursor.getString(phone)
                            } else {
                                ""
                            }
                            // Fallback lookup by contact id. When the contact has several numbers,
                            // the last one read wins.
                            if (phoneNumber.isEmpty()) {
                                val phones: Cursor? = requireActivity()
                                    .contentResolver
                                    .query(
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                        arrayOf(id.orEmpty()),
                                        null
                                    )
                                while (phones?.moveToNext() == true) {
                                    try {
                                        phoneNumber = phones.getString(
                                            phones.getColumnIndex(
                                                ContactsContract.CommonDataKinds.Phone.NUMBER
                                            )
                                        )
                                    } catch (e: java.lang.Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                phones?.close()
                            }
                            updateContactUI(contactName, phoneNumber)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                // The cursor is closed whether or not it had a row.
                cursor?.close()
            }
        }
    }

    // Maps an AppError to the matching dialog or behaviour.
    fun handleError(error: AppError) {
        // Every error invalidates the rate and clears isRateCalled, so the next redraw asks again.
        viewModel.isRateValid = false
        this.isRateCalled = false
        // No internet opens the error screen with request code 2212 and stops here.
        if (error.type == ErrorType.INTERNET_ERROR) {
            parentActivity.navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            return
        }
        // Out of coverage blocks Done and shows the content text, empty when missing. Closing it
        // records the out-of-coverage event with both ends.
        if (error.type == ErrorType.OUTCOVERAGE) {
            this.oosOrOOC = true
            binding?.buttonDone?.setEnabled(false)
            val language = viewModel.userData?.language ?: "id"
            val contentText = viewModel.contentText?.firstOrNull { it.name == "out_of_coverage_area" }
            var title = activity?.getString(R.string.attention)
            if (title == null) {
                title = ""
            }
            var description = if (language == "en") contentText?.description else contentText?.descriptionBahasa
            if (description == null) {
                description = ""
            }
            var buttonText = activity?.getString(R.string.close)
            if (buttonText == null) {
                buttonText = ""
            }
            showAlertDialog(title, description, buttonText, object : DialogCallback.AlertCallback {
                override fun onButtonClicked(dialog: Dialog) {
                    dialog.dismiss()
                    recordOOC()
                }
            })
        } else if (error.type == ErrorType.OUTCOVERAGE_ENABLECOUNTER) {
            // The counter-enabled coverage error takes its texts from the self drop-off content
            // (pickup) or the self pickup content (destination), falling back to resources. Cancel
            // blocks Done, and OK only closes the dialog.
            val language = viewModel.userData?.language ?: "id"
            val titleContent = viewModel.contentText?.firstOrNull {
                it.name == if (routeType == 0) "paxelcounter_self_drop_off_dialogue_title" else "paxelcounter_selfpickup_dialogue_title"
            }
            var title = if (titleContent != null) if (language == "en") titleContent.description else titleContent.descriptionBahasa else null
            if (title == null) {
                title = activity?.getString(R.string.attention)
                if (title == null) {
                    title = ""
                }
            }
            val bodyContent = viewModel.contentText?.firstOrNull {
                it.name == if (routeType == 0) "paxelcounter_self_drop_off_dialogue_body" else "paxelcounter_selfpickup_dialogue_body"
            }
            var body = if (bodyContent != null) if (language == "en") bodyContent.description else bodyContent.descriptionBahasa else null
            if (body == null) {
                val isPickup = routeType == 0
                body = activity?.getString(if (isPickup) R.string.ooc_paxel_counter_pickup else R.string.ooc_paxel_counter_delivery)
                if (body == null) {
                    body = ""
                }
            }
            val leftButtonContent = viewModel.contentText?.firstOrNull {
                it.name == if (routeType == 0) "paxelcounter_self_drop_off_dialogue_button_left" else "paxelcounter_selfpickup_dialogue_button_left"
            }
            var leftButtonText = if (leftButtonContent != null) if (language == "en") leftButtonContent.description else leftButtonContent.descriptionBahasa else null
            if (leftButtonText == null) {
                leftButtonText = activity?.getString(R.string.later)
                if (leftButtonText == null) {
                    leftButtonText = ""
                }
            }
            val rightButtonContent = viewModel.contentText?.firstOrNull {
                it.name == if (routeType == 0) "paxelcounter_self_drop_off_dialogue_button_right" else "paxelcounter_selfpickup_dialogue_button_right"
            }
            var rightButtonText: String? = null
            if (rightButtonContent != null) {
                rightButtonText = if (language == "en") rightButtonContent.description else rightButtonContent.descriptionBahasa
            }
            if (rightButtonText == null) {
                rightButtonText = activity?.getString(R.string.ok)
                if (rightButtonText == null) {
                    rightButtonText = ""
                }
            }
            val imageRes: Int
            if (routeType == 0) {
                imageRes = R.drawable.img_counter_confirmation_pickup
            } else {
                imageRes = R.drawable.img_counter_confirmation_delivery
            }
            // The right-button text is passed before the left-button text.
            val counterDialog = CounterConfirmationDialog.newInstance(imageRes, title, body, rightButtonText, leftButtonText)
            counterDialog.okListener = HandleErrorOkListener(error, this)
            counterDialog.cancelListener = (object : DialogCallback.AlertCallback {
                override fun onButtonClicked(dialog: Dialog) {
                    dialog.dismiss()
                    oosOrOOC = true
                    binding?.buttonDone?.setEnabled(false)
                }
            })
            activity?.let {
                DialogUtils.showDialog(counterDialog, false, it.supportFragmentManager, CounterConfirmationDialog().TAG)
            }
        } else if (error.type == ErrorType.OUTSERVICE) {
            // Out of service blocks Done and shows the out_of_services text in the user's
            // language.
            this.oosOrOOC = true
            binding?.buttonDone?.setEnabled(false)
            val languages = viewModel.userData?.language ?: "id"
            val content = viewModel.contentText?.firstOrNull { it.name == "out_of_services" }
            var title = activity?.getString(R.string.attention)
            if (title == null) {
                title = ""
            }
            var errorMessage = if (languages == "en") content?.description else content?.descriptionBahasa
            if (errorMessage == null) {
                errorMessage = ""
            }
            var buttonText = activity?.getString(R.string.close)
            if (buttonText == null) {
                buttonText = ""
            }
            showAlertDialog(title, errorMessage, buttonText, OutOfServiceDismissListener())
        } else if (error.type == ErrorType.OUTRADIUS) {
            // Out of radius shows the error's message. Closing it records the pickup and every
            // destination, with this form's address put into the list as in updateLocation.
            var title = activity?.getString(R.string.form_title_error)
            if (title == null) {
                title = ""
            }
            var message = error.message
            if (message == null) {
                message = ""
            }
            var buttonText = activity?.getString(R.string.okay)
            if (buttonText == null) {
                buttonText = ""
            }
            showAlertDialog(title, message, buttonText, object : DialogCallback.AlertCallback {
                override fun onButtonClicked(dialog: Dialog) {
                    dialog.dismiss()
                    val pickupLocation: Location
                    if (routeType == 0) {
                        pickupLocation = currentLocation
                    } else {
                        pickupLocation = viewModel.currentPickupLocation
                    }
                    val list = ArrayList(viewModel.currentMultiDestinationLocation)
                    if (routeType != 0) {
                        if (viewModel.currentSequence >= 0 && list.size > viewModel.currentSequence) {
                            list[viewModel.currentSequence] = currentLocation.apply {
                                this.packageSize = viewModel.packageSize
                                this.selectedItemTypes = viewModel.selectedItemTypes?.types ?: emptyList()
                                this.itemName = viewModel.itemName
                            }
                        } else {
                            list.add(currentLocation.apply {
                                this.packageSize = viewModel.packageSize
                                this.selectedItemTypes = viewModel.selectedItemTypes?.types ?: emptyList()
                                this.itemName = viewModel.itemName
                            })
                        }
                    }
                    val hashMap = HashMap<String, String?>()
                    hashMap.put(
                        "Service Type",
                        if (viewModel.shipmentServiceType.length == 0) "SAMEDAY" else viewModel.shipmentServiceType
                    )
                    hashMap.put("Pickup Address", pickupLocation.address)
                    hashMap.put("Pickup City", pickupLocation.regency)
                    // The first destination's keys carry no suffix, later ones " 2", " 3"…: three
                    // drops give Delivery Address, Delivery Address 2 and Delivery Address 3.
                    var index = 0
                    val iterator: Iterator<*> = list.iterator()
                    while (iterator.hasNext()) {
                        val location = iterator.next() as Location
                        var loc = ""
                        if (index != 0) {
                            loc = " " + (index + 1)
                        }
                        hashMap.put("Delivery Address$loc", location.address)
                        hashMap.put("Delivery City$loc", location.regency)
                        index++
                    }
                    hashMap.put("App Version", Analytics.getUserAppVersion())
                    activity?.let { Analytics.recordEvent(it, "Out Of Radius", hashMap) }
                }
            })
        } else if (error.type == ErrorType.OUTDISTANCE) {
            // Out of distance shows the error's message and, on close, records only the service
            // type and the app version.
            var title = activity?.getString(R.string.form_title_error)
            if (title == null) {
                title = ""
            }
            var message = error.message
            if (message == null) {
                message = ""
            }
            var buttonText = activity?.getString(R.string.okay)
            if (buttonText == null) {
                buttonText = ""
            }
            showAlertDialog(title, message, buttonText, object : DialogCallback.AlertCallback {
                override fun onButtonClicked(dialog: Dialog) {
                    dialog.dismiss()
                    val hashMap = HashMap<String, String?>()
                    hashMap.put(
                        "Service Type",
                        if (viewModel.shipmentServiceType.length == 0) "SAMEDAY" else viewModel.shipmentServiceType
                    )
                    hashMap.put(
                        "App Version",
                        Analytics.getUserAppVersion()
                    )
                    activity?.let { Analytics.recordEvent(it, "Out Of Distance", hashMap) }
                }
            })
        } else if (error.type == ErrorType.PHONE_NUMBER_VALID) {
            // The server refused the number: red border, Done off, and the message from
            // phonevalidateError put under the field.
            val languages = viewModel.userData?.language ?: "id"
            binding?.inputMessage?.visible()
            binding?.buttonDone?.setEnabled(false)
            binding?.phoneLayout?.background = context?.let {
                ContextCompat.getDrawable(
                    it, R.drawable.round_lightred_border
                ) }
            viewModel.phonevalidateError.observe(viewLifecycleOwner) {
                onPhoneValidateError(languages, this, it)
            }
        } else if (error.type == ErrorType.PHONE_LENGTH_VALID) {
            // Length error: the same red state, with the message from phonevalidatelenghtError or
            // the default length text.
            binding?.inputMessage?.visible()
            binding?.buttonDone?.setEnabled(false)
            binding?.phoneLayout?.background = context?.let {
                ContextCompat.getDrawable(
                    it, R.drawable.round_lightred_border
                ) }
            viewModel.phonevalidatelenghtError.observe(viewLifecycleOwner) {
                onPhoneLengthError(this, it)
            }
        } else if (error.type == ErrorType.IADB_MAP_DATA_EMPTY) {
            // Empty map data shows the generic_error text in viewModel.language.
            val languages = viewModel.language

            val title: String
            val content = viewModel.contentText?.firstOrNull { it.name == "generic_error" }
            val attention = activity?.getString(R.string.attention)
            if (attention != null) {
                title = attention
            } else {
                title = ""
            }
            var description = if (languages == "en") content?.description else content?.descriptionBahasa
            if (description == null) {
                description = ""
            }
            var buttonText = activity?.getString(R.string.close)
            if (buttonText == null) {
                buttonText = ""
            }
            showAlertDialog(title, description, buttonText, MapDataEmptyDismissListener())
        } else {
            // Any other error shows its own message, empty when there is none.
            var title = activity?.getString(R.string.form_title_error)
            if (title == null) {
                title = ""
            }
            var message = error.message
            if (message == null) {
                message = ""
            }
            var buttonText = activity?.getString(R.string.okay)
            if (buttonText == null) {
                buttonText = ""
            }
            showAlertDialog(title, message, buttonText, ErrorDismissListener())
        }
    }

    /**
     * Gson's toString keeps the JSON quotes, so they are stripped: "\"Invalid number\"" shows as
     * Invalid number. "en" uses message, anything else message_bahasa.
     */
    private fun handleErrorMessage(
        userLanguage: String,
        fragment: LocationDetailFragment,
        jsonObject: JsonObject
    ) {
        val message = jsonObject["message"] ?: ""
        val messageBahasa = jsonObject["message_bahasa"] ?: ""
        if (userLanguage == "en") fragment.binding?.inputMessage?.setText(
            message.toString().removeSurrounding("\"")
        ) else fragment.binding?.inputMessage?.setText(
            messageBahasa.toString().removeSurrounding("\"")
        )
    }

    /**
     * Strips surrounding quotes and puts the text under the phone field.
     */
    private fun handleErrorString(fragment: LocationDetailFragment, jsonObject: String) {
        fragment.binding?.inputMessage?.setText(jsonObject.removeSurrounding("\""))
    }

    /**
     * Alert with only an OK button, since the second label is empty. ErrorDialogCallback handles
     * the tap.
     */
    private fun showError(error: String){
        showPromptDialog(
            activity?.getString(com.ixvadex.R.string.notes) ?: "",
            error.removeSurrounding("\""),
            activity?.getString(com.ixvadex.R.string.ok) ?: "",
            "",
            ErrorDialogCallback()
        )
    }

    /**
     * Geocodes free text. A hit is resolved through getPlaceDetailIADB when the internal
     * autocomplete flag is on. A miss stores a bare address at the camera centre through
     * setSearchFinish(false).
     */
    private fun getLocationByFreeTextGeocode(search: String?) {
        // The window resizes for the keyboard from here on.
        activity?.window?.setSoftInputMode(
            android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )

        viewModel.isLoading.value = true
        viewModel.getFreeTextGeocode(search ?: "") {
            if (it != null) {
                setSearchFinish(true)
                val data = MutableLiveData<Location>()
                if (viewModel.enabledInternalAutocompleteAddress) {
                    // Empty secondary text falls back to value for the address, and empty main
                    // text falls back to value for the display address.
                    getPlaceDetailIADB(
                        it.placeId, it.sessionId,
                        if (it.secondaryText.isEmpty()) it.value else it.secondaryText,
                        it.latitude,
                        it.longitude,
                        if (it.mainText.isEmpty()) it.value else it.mainText,
                        LocationDetailGeocodeResultHandler(data)
                    )
                }

                data.observe(viewLifecycleOwner) {
                    saveSearchLocation(it)
                }
            } else {
                viewModel.isLoading.value = false
                setSearchFinish(false, search)
            }
        }
    }

    /**
     * Attaches the typed contact to the found location, hands it to the form, and records the
     * typed-address event as "Valid".
     */
    private fun saveSearchLocation(location: Location) {
        val name = binding?.textName?.text.toString().trim()
        val formatPhone =
            if (binding?.textPhone?.text.toString()
                    .trim().isNotEmpty()
            )
                binding?.phoneCodeText?.text.toString().filterPhone() + binding?.textPhone?.text.toString()
                    .trim()
            else ""
        val phone = binding?.textPhone?.text.toString().trim()
        val email = binding?.textEmail?.text.toString().trim()
        location.name = name
        // The phone is replaced only when a number was typed.
        if (phone.isNotEmpty()) {
            location.phone = formatPhone
        }
        location.email = email
        viewModel.updateSearchLocation(location)

        val eventProperties: HashMap<String, Any?> = HashMap()
        eventProperties["Service Type"] =
            viewModel.shipmentServiceType.ifEmpty { "SAMEDAY" }
        eventProperties["Shipment Creation Type"] =
            viewModel.shipmentType.translateShipmentType()
        eventProperties["Login Status"] = viewModel.isSignIn
        eventProperties["Free Text Address"] = location.address
        if (location.regency.isNotEmpty())
            eventProperties["City"] = location.regency
        if (location.district.isNotEmpty())
            eventProperties["District"] = location.district
        if (location.village.isNotEmpty())
            eventProperties["Subdisctrict"] = location.village
        eventProperties["Address Status"] = "Valid"
        eventProperties["App Version"] = Analytics.getUserAppVersion()
        if (routeType == 0)
            Analytics.recordEvent(
                requireContext(),
                "Type In Sender Address", eventProperties
            )
        else
            Analytics.recordEvent(
                requireContext(),
                "Type In Receiver Address", eventProperties
            )
    }

    /**
     * true hides the not-found warning. false shows it and stores the typed text as an address at
     * the camera centre, with "0" coordinates when there is no map, and records it as "Invalid".
     */
    private fun setSearchFinish(isFound: Boolean, address: String? = null) {
        if (isFound) {
            binding?.warningAddress?.gone()
        } else {
            binding?.warningAddress?.visible()

            val address = address ?: ""
            val latitude = mMap?.cameraPosition?.target?.latitude?.toString() ?: "0"
            val longitude = mMap?.cameraPosition?.target?.longitude?.toString() ?: "0"

            val location = Location(
                address = address,
                longitude = longitude,
                latitude = latitude
            )
            val name = binding?.textName?.text.toString().trim()
            val formatPhone =
                if (binding?.textPhone?.text.toString()
                        .trim().isNotEmpty()
                )
                    binding?.phoneCodeText?.text.toString().filterPhone() + binding?.textPhone?.text.toString()
                        .trim()
                else ""
            val phone = binding?.textPhone?.text.toString().trim()
            val email = binding?.textEmail?.text.toString().trim()
            location.name = name
            if (phone.isNotEmpty()) {
                location.phone = formatPhone
            }
            location.email = email
            viewModel.updateSearchLocation(location)

            val eventProperties: HashMap<String, Any?> = HashMap()
            eventProperties["Service Type"] =
                viewModel.shipmentServiceType.ifEmpty { "SAMEDAY" }
            eventProperties["Shipment Creation Type"] =
                viewModel.shipmentType.translateShipmentType()
            eventProperties["Login Status"] = viewModel.isSignIn
            eventProperties["Free Text Address"] = location.address
            if (location.regency.isNotEmpty())
                eventProperties["City"] = location.regency
            if (location.district.isNotEmpty())
                eventProperties["District"] = location.district
            if (location.village.isNotEmpty())
                eventProperties["Subdisctrict"] = location.village
            eventProperties["Address Status"] = "Invalid"
            eventProperties["App Version"] = Analytics.getUserAppVersion()
            if (routeType == 0)
                Analytics.recordEvent(
                    requireContext(),
                    "Type In Sender Address", eventProperties
                )
            else
                Analytics.recordEvent(
                    requireContext(),
                    "Type In Receiver Address", eventProperties
                )
        }
    }

    /**
     * Radius converted to RectangularBounds
     * 1. Provide Latitude /Longitude
     * 2. Provide radius in meters
     * */

    private fun getRadiusLocation(location: Location, radius: Double): RectangularBounds {
        // The bounds form a square of ± radius around the point: 5000 m at latitude −6.2 gives 5 /
        // 110.574 ≈ 0.0452° of latitude and 5 / (cos(−6.2°) × 111.32) ≈ 0.0452° of longitude.
        val longitude = location.longitude.toDouble()
        val latitude = location.latitude.toDouble()
        val kmRadius = radius / 1000.toDouble()
        val kmPerLatitude: Double = 110.574
        val kmPerLongitude: Double = 111.32
        val latitudePrime: Double =
            kmRadius / kmPerLatitude
        // A degree of longitude shrinks by cos(latitude), so the east-west span widens away from
        // the equator.
        val longitudePrime = kmRadius / (cos(Math.toRadians(latitude)) * kmPerLongitude)

        val southWest =
            LatLng(latitude - latitudePrime, longitude - longitudePrime)
        val northEast =
            LatLng(latitude + latitudePrime, longitude + longitudePrime)
        return RectangularBounds.newInstance(southWest, northEast)
    }

    /**
     * Loads cities, districts or villages for the given keys and shows them in a selection sheet.
     * An empty result shows nothing.
     */
    private fun getCityDistrictVillage(map: Map<String, String>, selectedValue: String?) {
        viewModel.isLoading.value = true
        viewModel.getCityDistrictVillage(map) {
            viewModel.isLoading.value = false
            val listData = it.map { item ->
                when {
                    // Rows use their "name" or "village" value, and "" when they have neither.
                    item.has("name") -> item["name"].asString
                    item.has("village") -> item["village"].asString
                    else -> ""
                }
            }
            if (listData.isNotEmpty()) {
                // city and district given: the village title; city only: the district title;
                // otherwise the city title.
                val title = when {
                    map.containsKey("district") && map.containsKey("city") -> requireContext().getString(
                        com.ixvadex.R.string.select_village
                    )
                    map.containsKey("city") -> requireContext().getString(com.ixvadex.R.string.select_district)
                    else -> requireContext().getString(com.ixvadex.R.string.select_city)
                }
                selectionDialog =
                    SelectionCenterBottomSheet.newInstance(listData, title, true).apply {
                        changeSelectedBackground = true
                        listener = CityDistrictVillageListener()
                        selectedTitle = selectedValue
                    }
                activity?.let { activity ->
                    selectionDialog.show(activity.supportFragmentManager, "selectionCenterDialog")
                }
            }
        }
    }

    // Records out-of-coverage analytics for the current pickup or destination, and resolves a place
    // or an address into a zipcode and counter locations.
    private fun getCounterLocation(payload: ZipcodeByAddressPayload) {
        // Loading shows until the lookup answers. A non-empty result is stored on the location and
        // offered as a list, and an empty one changes nothing.
        viewModel.isLoading.value = true
        viewModel.getCounterLocation(payload) {
            viewModel.isLoading.value = false
            if (it.isNotEmpty()) {
                currentLocation.counterLocations = it
                openCounterListDialog()
            }
        }
    }

    /**
     * Out-of-coverage event for a recycle pickup, built from this form's location. Name, phone,
     * city and address are added only when non-empty.
     */
    private fun recordOOCRecycle() {
        val map = HashMap<String, Any?>().apply {
            put("Latitude", currentLocation.latitude)
            put("Longitude", currentLocation.longitude)
            put("Service Type", if (viewModel.shipmentServiceType
                    .isEmpty()
            ) "SAMEDAY" else viewModel.shipmentServiceType)
            if (currentLocation.name.isNotEmpty()) {
                put("Pickup Name", currentLocation.name)
            }
            if (currentLocation.phone.isNotEmpty()) {
                put("Pickup Phone", currentLocation.phone)
            }
            if (currentLocation.regency.isNotEmpty()) {
                put("Pickup City", currentLocation.regency)
            }
            if (currentLocation.address.isNotEmpty()) {
                put("Pickup Address", currentLocation.address)
            }
            put("App Version", Analytics.getUserAppVersion())
        }
        activity?.let {
            Analytics.recordEvent(it, "Out of Coverage Area", map)
        }
    }

    /**
     * Coordinates come from this form's location, while names, phones, cities and addresses come
     * from the view model's stored pickup and destination, each only when non-empty.
     */
    private fun recordOOC() {
        val map = HashMap<String, Any?>().apply {
            val pickup = viewModel.currentPickupLocation
            val destination = viewModel.currentDestinationLocation
            put("Latitude", currentLocation.latitude)
            put("Longitude", currentLocation.longitude)
            put("Service Type", if (viewModel.shipmentServiceType
                    .isEmpty()
            ) "SAMEDAY" else viewModel.shipmentServiceType)
            if (pickup.name.isNotEmpty()) {
                put("Pickup Name", pickup.name)
            }
            if (pickup.phone.isNotEmpty()) {
                put("Pickup Phone", pickup.phone)
            }
            if (pickup.regency.isNotEmpty()) {
                put("Pickup City", pickup.regency)
            }
            if (pickup.address.isNotEmpty()) {
                put("Pickup Address", pickup.address)
            }
            if (destination.name.isNotEmpty()) {
                put("Receiver Name", destination.name)
            }
            if (destination.phone.isNotEmpty()) {
                put("Receiver Phone", destination.phone)
            }
            if (destination.regency.isNotEmpty()) {
                put("Destination City", destination.regency)
            }
            if (destination.address.isNotEmpty()) {
                put("Destination Address", destination.address)
            }
            put("App Version", Analytics.getUserAppVersion())
        }
        activity?.let {
            Analytics.recordEvent(it, "Out of Coverage Area", map)
        }
    }

    // With a place id the place details are fetched first; otherwise the given address is used as is.
    private fun getPlaceDetailIADB(
        placeId: String = "",
        sessionToken: String = "",
        address: String = "",
        latitude: String = "",
        longitude: String = "",
        displayAddress: String = "",
        result: (location: Location) -> Unit
    ) {
        // Loading is dismissed in every answer, including an empty place-detail result.
        showLoading()
        if (placeId.trim().isNotEmpty()) {
            hashMapOf(
                "place_id" to placeId.trim()
            ).apply {
                // The session token is sent only when one is given.
                if (sessionToken.trim().isNotEmpty()) {
                    put("session_token", sessionToken.trim())
                }
                viewModel.getPlaceDetailIADB(this) { res ->
                    res.firstOrNull()?.apply {
                        viewModel.getZipcodeByAddress(
                            ZipcodeByAddressPayload(
                                addresses = listOf(
                                    IntegrasiaPayload(
                                        value, this.displayAddress, this.latitude, this.longitude
                                    )
                                )
                            ),
                            Location(
                                value = value,
                                displayAddress = this.displayAddress,
                                latitude = this.latitude,
                                longitude = this.longitude
                            )
                        ) { location, error ->
                            dismissLoading()
                            // On error the caller still gets the location before handleError runs.
                            // On success isRateCalled is cleared for a fresh rate check.
                            error?.let {
                                isRateCalled = true
                                result.invoke(location)
                                handleError(it)
                            } ?: run {
                                isRateCalled = false
                                result.invoke(location)
                            }
                        }
                    } ?: dismissLoading()
                }
            }
        } else {
            // Without a place id, the given address and coordinates go straight to the zipcode
            // lookup.
            viewModel.getZipcodeByAddress(
                ZipcodeByAddressPayload(
                    addresses = listOf(
                        IntegrasiaPayload(
                            address = address,
                            displayaddress = displayAddress,
                            latitude = latitude,
                            longitude = longitude
                        )
                    )
                ),
                Location(
                    value = address,
                    displayAddress = displayAddress,
                    latitude = latitude,
                    longitude = longitude
                )
            ) { location, error ->
                dismissLoading()
                error?.let {
                    isRateCalled = true
                    result.invoke(location)
                    handleError(it)
                } ?: run {
                    isRateCalled = false
                    result.invoke(location)
                }
            }
        }
    }

    /**
     * OK only closes the counter dialog.
     */
    class HandleErrorOkListener(
        private val error: AppError,
        private val fragment: LocationDetailFragment
    ) : DialogCallback.AlertCallback {
        override fun onButtonClicked(dialog: Dialog) {
            dialog.dismiss()
        }
    }

    class MapDataEmptyDismissListener : DialogCallback.AlertCallback {
        override fun onButtonClicked(dialog: Dialog) {
            dialog.dismiss()
        }
    }

    // The location data check failed: its message is shown in an alert.
    private fun handleErrorCheckDataLocationDetail(error: AppError) {
        showError(error.message ?: error.messageId?.let { getString(it) } ?: "")
    }

    // No service of the multi-service group covers this location, so Done stays off.
    private fun handleErrorGroupMultiServiceType(error: AppError) {
        oosOrOOC = true
        binding?.buttonDone?.isEnabled = false
        showError(error.message ?: error.messageId?.let { getString(it) } ?: "")
    }

    // Once location permission is granted the map shows the device position and the pickup may
    // start from it.
    @SuppressLint("MissingPermission")
    private fun handlePermissionCheckLocation(granted: Boolean?) {
        // Both the event and the handler must report a grant before the blue dot is enabled and
        // the pickup seeded.
        if (granted == true && parentActivity.mLocationPermissionHandler.isGranted()) {
            mMap?.isMyLocationEnabled = true
            setupPickupCurrentLocation()
        }
    }

    // The saved addresses could not be loaded: the save button comes back and the reason is shown.
    private fun handleGetUserAddressesErrorUi(error: AppError) {
        binding?.layoutButtonSave?.isVisible = true
        (error.message ?: error.messageId?.let { getString(it) })?.let { context?.toast(it) }
    }

    // The map answer kept with the location: its "data" object when it has one.
    private fun mapsData(response: JsonObject): JsonObject =
        response.get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: response

    // The service code sent with the rates: the service name in capitals without spaces.
    private fun serviceCodeTranslator(serviceName: String): String =
        serviceName.trim().replace(" ", "").uppercase()

    /**
     * The Done checks of the form: contact name, phone, address text and zip code must be filled,
     * and a guest's pickup also needs a valid email.
     */
    private fun validAddress(): Boolean {
        val contactName = binding?.textName?.text.toString().trim()
        val contactNumber = binding?.textPhone?.text.toString().trim()
        val locationAddress = binding?.textLocationAddress?.text.toString().trim()
        val contactEmail = binding?.textEmail?.text.toString().trim()
        // The email matters only on a guest's pickup, where it must match Patterns.EMAIL_ADDRESS;
        // an address whose domain part has no dot fails it.
        val emailValid = routeType != 0 || !viewModel.asGuest ||
                (contactEmail.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(contactEmail).matches())
        return contactName.isNotEmpty() && contactNumber.isNotEmpty() &&
                locationAddress.isNotEmpty() && currentLocation.zipCode.isNotEmpty() && emailValid
    }

    // The server refused the phone number: its message, in the user's language, goes under the
    // field.
    private fun onPhoneValidateError(languages: String, fragment: LocationDetailFragment, error: AppError?) {
        // A JSON body gives the message in the user's language. Otherwise the plain message is
        // used, or "".
        val data = error?.data
        if (data != null) handleErrorMessage(languages, fragment, data)
        else handleErrorString(fragment, error?.message ?: "")
    }

    /**
     * A missing message falls back to the default length text.
     */
    private fun onPhoneLengthError(fragment: LocationDetailFragment, error: AppError?) {
        handleErrorString(fragment, error?.message ?: fragment.getString(com.ixvadex.R.string.phoneLengthError))
    }

    class ErrorDismissListener : DialogCallback.AlertCallback {
        override fun onButtonClicked(dialog: Dialog) {
            dialog.dismiss()
        }
    }

    class OutOfServiceDismissListener : DialogCallback.AlertCallback {
        override fun onButtonClicked(dialog: Dialog) {
            dialog.dismiss()
        }
    }

    private class CityDistrictVillageListener :
        SelectionCenterBottomSheet.DialogListener {
        override fun rightButtonClicked(selectedName: String) {
        }

        override fun onSelectItem(item: String) {
        }
    }


    companion object {
        /**
         * Tag for the Done-button log line.
         */
        private val TAG = LocationDetailFragment::class.java.simpleName
    }
}
