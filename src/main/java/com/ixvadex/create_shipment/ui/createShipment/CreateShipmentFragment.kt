package com.ixvadex.create_shipment.ui.createShipment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.DialogUtils
import com.ixvadex.ErrorType
import com.ixvadex.EventObserver
import com.ixvadex.ModuleNavigator
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.component.DecimalEditText
import com.ixvadex.component.NumberPickerView
import com.ixvadex.create_shipment.CreateShipmentActivity
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.RenderErrorDismissCallback
import com.ixvadex.create_shipment.R.id.buttonPackageDetail
import com.ixvadex.create_shipment.R.id.createShipmentEstimateTimeSwitcer
import com.ixvadex.create_shipment.R.id.createShipmentLabelPickup
import com.ixvadex.create_shipment.R.id.emergencyShipment
import com.ixvadex.create_shipment.R.id.imgBanner
import com.ixvadex.create_shipment.R.id.textDestinationAddress
import com.ixvadex.create_shipment.R.id.textDestinationEmpty
import com.ixvadex.create_shipment.R.id.textDestinationName
import com.ixvadex.create_shipment.R.id.textPackageDetail
import com.ixvadex.create_shipment.dialog.dropshipper.DropshipperDialog
import com.ixvadex.create_shipment.dialog.ecodInfo.ECODInfoDialog
import com.ixvadex.create_shipment.paymentMethod.PaymentMethodActivity
import com.ixvadex.create_shipment.ui.deliveryInstruction.SelectedDeliveryInstruction
import com.ixvadex.create_shipment.ui.donation.SelectedDonation
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.create_shipment.ui.packageDetail.QuickItemTypeAdapter
import com.ixvadex.data.model.Address
import com.ixvadex.data.model.Dropshipper
import com.ixvadex.data.model.ImageShipment
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.consult.OrderConsult
import com.ixvadex.data.model.donation.DonationRequest
import com.ixvadex.data.model.donation.DonationResults
import com.ixvadex.data.model.promo.PromoCodeApplyPayload
import com.ixvadex.data.model.settings.ExtraBag
import com.ixvadex.data.model.settings.MultiServiceMenu
import com.ixvadex.data.model.settings.PaxelRecycleBag
import com.ixvadex.data.model.settings.selectedString
import com.ixvadex.data.model.shipment.DeliveryInstruction
import com.ixvadex.data.model.shipment.LabelEmergency
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.PackageDetail
import com.ixvadex.data.model.shipment.SelectedExtraPackaging
import com.ixvadex.data.model.shipment.SelectedHvsCriteria
import com.ixvadex.data.model.shipment.ShipmentPending
import com.ixvadex.data.model.shipment.TimeDetail
import com.ixvadex.data.model.shipment.WasteBankDetail
import com.ixvadex.data.model.shipment.arrivalDisplayText
import com.ixvadex.data.model.shipment.convertIntoDayWeek
import com.ixvadex.data.model.shipment.deliveryMaxTime
import com.ixvadex.data.model.shipment.deliveryMinTime
import com.ixvadex.data.model.shipment.displayTime
import com.ixvadex.data.model.shipment.getAvailableDay
import com.ixvadex.data.model.shipment.getAvailableTimeSlot
import com.ixvadex.data.model.shipment.pickupDisplayText
import com.ixvadex.data.model.shipment.pickupMaxTime
import com.ixvadex.data.model.shipment.pickupMinTime
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.data.model.shipment.request.ECODData
import com.ixvadex.data.model.shipment.request.RatesByZipcodePayload
import com.ixvadex.data.model.shipment.request.RatesMultiDropPayload
import com.ixvadex.data.model.shipment.request.RatesMultiDropReceiver
import com.ixvadex.data.model.shipment.request.RatesMultiDropReceiverPackageDetail
import com.ixvadex.data.model.shipment.request.RatesMultiDropSender
import com.ixvadex.data.source.Prefs
import com.ixvadex.decorator.DecoratorRecyclerViewHorizontal
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.dialog.TnCDialog
import com.ixvadex.extension.calendarToString
import com.ixvadex.extension.dateToString
import com.ixvadex.extension.errorFromObject
import com.ixvadex.extension.getEvaluatedHandlingFee
import com.ixvadex.extension.getRealAdditionalCostToInt
import com.ixvadex.extension.getRealSurchargeCost
import com.ixvadex.extension.getString
import com.ixvadex.extension.gone
import com.ixvadex.extension.hidden
import com.ixvadex.extension.invisible
import com.ixvadex.extension.invisibleAnimate
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.openCustomTab
import com.ixvadex.extension.setGone
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.setVisible
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.toDate
import com.ixvadex.extension.toast
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.visible
import com.ixvadex.extension.visibleAnimate
import com.ixvadex.interfaces.OnSwipeTouchListener
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.donation.DonationHighlightAdapter
import com.ixvadex.pages.donation.DonationListActivity
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.FontUtils
import com.ixvadex.utils.ImageLoader
import com.ixvadex.utils.ImageLoaderOptions
import com.ixvadex.utils.NumberUtils
import com.ixvadex.utils.NumberUtils.toIDR
import kotlinx.android.synthetic.main.fragment_create_shipment.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Observable
import kotlin.Pair
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.ceil
import com.ixvadex.R as app
import com.ixvadex.create_shipment.R.id as IdResources

class CreateShipmentFragment : BaseFragment() {

    /**
     * Comes from Koin's sharedViewModel, so it is scoped to the host activity and not to this
     * fragment. State set here survives navigating to another destination of the same activity and
     * back, and the view model outlives this fragment's view, which is why many fields are reset
     * explicitly in onActivityCreated and onResume.
     */
    internal val viewModel: CreateShipmentViewModel by sharedViewModel()

    /**
     * Injected preferences. Only language is read here, and a null language is treated as "en"
     * when the promo message, the item type notes and the time labels are chosen.
     */
    private val prefs: Prefs by inject()
    /**
     * While false, updatePaymentDetail may call checkPaymentMethod to switch the credit or cash
     * header to match the total. onActivityCreated sets it back to false right before the first
     * updatePaymentDetail call.
     */
    private var isPaymentMethodSelection = false
    /**
     * Set by handleShimmer: true while the order-consult price is loading, during which the
     * floating create button is disabled and the total is replaced by a shimmer.
     */
    var isShimmerOrderConsult = false
    /**
     * Which time the time-slot sheet is choosing: 0 for pickup, set by setupTimeSlotForPickup, and
     * 1 for arrival, set by setupTimeSlotForArrival. slideUpTimeSlotClick and
     * slideUpTimeSlotInfoClick branch on this value, so it must be set before the sheet is
     * expanded.
     */
    private var currentTimeSlotSlideUp = 0
    /**
     * Loaded from the gotham_bold font in onActivityCreated, before initUI builds spans with it.
     * When the font can't be loaded it stays null, and every span that uses it is skipped through
     * ?.let rather than failing.
     */
    private var mediumFont: Typeface? = null

    /**
     * The four bottom sheets are created by the setup*SlideUp functions. Their state is normally
     * changed by posting to the view model (updatePromoBehaviorState, updateStateTimeSlot and the
     * like); the observers in onActivityCreated then copy the posted state into these behaviors,
     * and do nothing while a behavior is still null.
     */
    var paymentDetailBehavior: BottomSheetBehavior<NestedScrollView>? = null
    var promoBehavior: BottomSheetBehavior<LinearLayout>? = null
    var selectServiceBehavior: BottomSheetBehavior<LinearLayout>? = null
    var timeSlotBehavior: BottomSheetBehavior<LinearLayout>? = null

    // Adapters & Lists
    val paymentDetailAdapter = PaymentDetailsAdapter()
    /**
     * Per-destination cost breakdown. updatePaymentDetail fills it only for "INSTANT MULTIDROP"
     * and hides its RecyclerView for every other service.
     */
    val multiDetailAdapter = MultiDetailsAdapter()
    /**
     * Inline service list in the bottom layout. setupMultiService replaces this instance, and the
     * observableMultiCoverage observer gives it only the entries of the current service type.
     */
    var multiServiceAdapter = MultiServiceAdapter()
    /**
     * Service list inside the select-service sheet. It receives every service with displaySize
     * switched on, and updatePaymentDetail pushes the total and a size label into it.
     */
    var multiServiceInDialogAdapter = MultiServiceAdapter()
    /**
     * Quick item type chips for instant shipments; setupInstant replaces the instance before
     * binding it to listQuickItemType.
     */
    var typesAdapter = QuickItemTypeAdapter()
    /**
     * Replaced in setupMultiDestination by MultiDestinationAdapter.getInstance over
     * viewModel.currentMultiDestinationLocation, and refreshed with notifyDataSetChanged each time
     * that list changes.
     */
    var multiDestinationAdapter = MultiDestinationAdapter()
    /**
     * Shows the highlighted donations on the main screen. Its item-change listener in
     * onActivityCreated merges the changed count into viewModel.donations and recomputes every
     * cost.
     */
    var donationHighlightAdapter = DonationHighlightAdapter()
    /**
     * Lists the selected waste types; updateWasteType binds it again and hands it the selection
     * each time it runs.
     */
    var wasteSelectedAdapter = WasteSelectedAdapter()
    /**
     * Lists the recycle bags. setupRecycle fills it from observablePaxelRecycleBag, and its change
     * listener writes the edited list to viewModel.selectedExtraBag.
     */
    var extraBagAdapter = RecycleExtraBagAdapter()

    /**
     * Rows of the payment detail sheet. updatePaymentDetail clears and rebuilds this list on every
     * call, so no row is carried over between calls.
     */
    private val costList = mutableListOf<PaymentDetailsAdapter.PaymentDetail>()
    /**
     * Rows of the multi-drop breakdown; only filled when the service is "INSTANT MULTIDROP".
     */
    private val multiList = mutableListOf<MultiDetailsAdapter.MultiDetail>()
    /**
     * Fallback payment method code, used when viewModel.selectedPayment has no "id".
     * checkPaymentMethod overwrites it, and requestMultiDropRates resets it to "CRD".
     */
    private var selectedPaymentMethod: String = PAYMENT_METHOD_CRD

    /**
     * Parcel size text for "DOCUMENT" and "PAXEL AMPLOP", set by the viewModel.doc observer that
     * updatePackageDetail registers. It stays null until that observer has fired.
     */
    private var docSize: String? = null
    /**
     * The same layout resource that onCreateView inflates.
     */
    val layoutRes = com.ixvadex.create_shipment.R.layout.fragment_create_shipment

    /**
     * Built on first access only, so the recycle and domestic checks below use the service type
     * and order scope as they are at that moment. Later changes to either don't add or remove
     * entries from the list.
     */
    val observableViewModel by lazy {
        val observables = arrayListOf<Observable?>(
            viewModel.dashboardStates,
            viewModel.toppingState,
            viewModel.timeSlotState,
            viewModel.brandListState,
            viewModel.brandLoadMoreState,
            viewModel.draftShipmentState,
            viewModel.journalShipmentState,
            viewModel.calculateState,
            viewModel.selectedRecipientList,
            viewModel.selectedRecipient,
            viewModel.needSaveState,
            viewModel.orderState,
            viewModel.orderConsultState,
            viewModel.shipmentPending,
            viewModel.isDonation,
            viewModel.donationResults,
            viewModel.orderConsultStateLocker,
            viewModel.selectedPaymentMethod,
            viewModel.voucherState,
            viewModel.notes,
        )

        // Recycle orders also track the green certificate and the not-recyclable flag.
        if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
            observables.add(viewModel.greenCertificate)
            observables.add(viewModel.isNotRecyclable)
        }

        // Orders that are not domestic also track the country list and the content flag.
        if (!viewModel.isDomesticOrder) {
            observables.add(viewModel.countries)
            observables.add(viewModel.isContent)
        }

        observables
    }
    private val clearText = MutableLiveData<Boolean>()
    /**
     * These three come from viewModels(), so they are scoped to this fragment and are not shared
     * with the activity, unlike viewModel above.
     */
    private val singleShipmentViewModel: SingleShipmentViewModel by viewModels()
    private val addressViewModel: AddressViewModel by viewModels()
    private val personalDriverViewModel: PersonalDriverViewModel by viewModels()
    private var mTTS: TextToSpeech? = null
    private var mSTT: SpeechRecognizer? = null
    private var sttIntent : Intent? = null
    private var ttsLanguage: Int? = null
    private var utteranceId: String = ""
    private var sourceSpeech: String = ""
    private val feedbackManager = FeedbackManager()

    // total delivery point
    private var multiDeliveryPoint: MutableList<Location> = mutableListOf()
  var googleMap: GoogleMap? = null
  private lateinit var bottomSheetCreateShipmentBehavior: BottomSheetBehavior<NestedScrollView>
  var mBottomSheetDialog: BottomSheetDialog? = null
  private lateinit var marker: Marker
  private var currentLocation: LatLng? = null
  private lateinit var mapView: MapStateManager
  private lateinit var mapManager: CreateShipmentMapManager
  private lateinit var uiManager: CreateShipmentUIManager
  private lateinit var dialogManager: CreateShipmentDialogManager
  private lateinit var navigationHelper: CreateShipmentNavigationHandler
  private var isInitialLoad = true
    private var currentPosition = 0
    private var error = ""



    companion object {
        /**
         * Payment method codes: "COP" drives the cash branch and "CRD" the credit branch of
         * updatePaymentDetail; any other id found in viewModel.selectedPayment is handled as a
         * separate method with its own name.
         */
        private const val PAYMENT_METHOD_COP = "COP"
        private const val PAYMENT_METHOD_CRD = "CRD"
        /**
         * Request code for DonationListActivity; onActivityResult only handles results that carry
         * this code.
         */
        private const val SELECT_DONATION = 300
        /**
         * Equal to Activity.RESULT_FIRST_USER. onLeftPressed sets it as the activity result,
         * together with the payment id, when the screen was opened from a waiting payment.
         */
        private const val RESULT_NEED_UPDATE_WAITING_PAYMENT = Activity.RESULT_FIRST_USER

        /**
         * A getter, so every read builds a new fragment; it is not a cached single instance.
         */
        val instance: CreateShipmentFragment
            get() = CreateShipmentFragment()
        const val KEY_CLEAR_EXTRA_TYPE = "KEY_CLEAR_EXTRA_TYPE"
    }

    /**
     * Only inflates the layout. Views are looked up later through requireView, findViewById and
     * the synthetic properties, so all wiring has to wait for onActivityCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_create_shipment, container, false)
    }

    /**
     * Wiring happens here because it needs both the view and the activity. The order matters:
     * mediumFont is loaded before initUI builds spans with it, costTotal is reset before the
     * update functions add to it, and the sections are set up before the observers that redraw
     * them are registered.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        context?.let {
            // Records the sub-screen view once per view creation, and only while a context is
            // attached.
            Analytics.recordSubScreenView(
                it,
                "Create Shipment Screen",
                CreateShipmentFragment::class.java.simpleName
            )
        }

        // Set back to true each time the view is recreated.
        viewModel.isFirstSelectedLocation = true
        mediumFont = ResourcesCompat.getFont(requireContext(), app.font.gotham_bold)
        // The update functions add into costTotal instead of assigning it, so it has to start from
        // 0 here; otherwise a recreated view would count every cost twice.
        viewModel.costTotal = 0

        renderToolbar()
        initUI()
        onLocationStateUpdate()
        recordEvents()

        // For the three instant services the screen opens scrolled to the bottom. post defers the
        // scroll until the scroll view has been laid out, since fullScroll needs measured content
        // to know where the bottom is.
        if (
            viewModel.shipmentServiceType == "INSTANT" ||
            viewModel.shipmentServiceType == "INSTANT GOSEND" ||
            viewModel.shipmentServiceType == "INSTANT MULTIDROP"
        ) {
            nestedScrollView?.post {
                nestedScrollView?.fullScroll(View.FOCUS_DOWN)
            }
        }

        // Opening the pickup editor clears dummyLocation and navigates with argument 0. For a
        // locker drop (useLocker 0) with no locker chosen yet, the locker selector is opened too,
        // after the navigation call.
        pickupSection.setOnSingleClickListener {
            viewModel.dummyLocation = Location()
            findNavController().navigate(CreateShipmentFragmentDirections.actionCreateShipmentFragmentToLocationDetailFragment(0))
            if (viewModel.useLocker == 0 && viewModel.currentPickupLocker == null) {
                viewModel.openLockerSelector(0)
            }
        }
        // Recycle shipments choose a waste bank from the bank list instead of editing an address;
        // every other service edits the destination with argument 1.
        destinationSection.setOnSingleClickListener {
            if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
                findNavController().navigate(CreateShipmentFragmentDirections.actionCreateShipmentFragmentToAddressListBankWaste())
            } else {
                viewModel.dummyLocation = Location()
                findNavController().navigate(CreateShipmentFragmentDirections.actionCreateShipmentFragmentToLocationDetailFragment(1))
            }
        }

        // Section setup. setupRecycle runs last because it hides the package detail container that
        // setupPackageDetailAction has just shown and then recomputes the package detail for
        // recycle.
        setupLayout()
        setupPackageDetailAction()
        setupDonationAction()
        setupDropshipperAction()
        setupECOD()
        setupPromoSlideUp()
        setupSlideUpTimeSlot()
        setupPaymentDetailSlideUp()
        setupSelectServiceSlideUp()
        setupMultiService()
        setupMultiDestination()
        setupRecycle()

        // Once both locations have a name, isFirstClick is cleared; nothing here sets it back to
        // true.
        if (viewModel.currentPickupLocation.name != "" && viewModel.currentDestinationLocation.name != "")
            viewModel.isFirstClick = false

        // The pickup check result is a JsonObject. When its "is_allowed" is false, its "message"
        // is shown in an attention dialog whose only button dismisses it.
        viewModel.isPickupRecycleAllow().observe(viewLifecycleOwner, { json ->
            if (!json.get("is_allowed").asBoolean) {
                showAlertDialog(
                    getString(app.string.attention),
                    json.get("message").asString,
                    getString(app.string.ok),
                    object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()
                        }
                    })
            }
        })

        // Rebuilds the toolbar each time observableToolbar emits.
        viewModel.observableToolbar.observe(viewLifecycleOwner, {
            renderToolbar()
        })

        // The bottom sheet states are owned by the view model: this and the next three observers
        // copy each posted state into the matching behavior.
        viewModel.promoCodeBehaviorState.observe(viewLifecycleOwner, { state ->
            promoBehavior?.state = state
        })

        viewModel.timeSlotListener.observe(viewLifecycleOwner, { state ->
            timeSlotBehavior?.state = state
        })

        viewModel.paymentDetailBehaviorState.observe(viewLifecycleOwner, { state ->
            paymentDetailBehavior?.state = state
        })

        viewModel.selectServiceBehaviorState.observe(viewLifecycleOwner, { state ->
            selectServiceBehavior?.state = state
        })

        // Errors from the view model go through renderError, which opens the no-internet screen
        // for internet errors and an alert for the rest.
        viewModel.onError.observe(viewLifecycleOwner, {
            renderError(it)
        })

        // A pending payment opens the payment screen the way the pending-shipment data does.
        viewModel.navigatePayment.observe(viewLifecycleOwner, { payment ->
            handleShipmentPending(payment)
        })

        // A rejected promo shows its message in the user's language. A null language counts as
        // English because ?: binds tighter than ==, so the test reads (language ?: "en") == "en".
        // The label is then turned light red.
        viewModel.invalidPromoEvent.observe(viewLifecycleOwner, EventObserver {
            if (prefs.language ?: "en" == "en") {
                labelStatusPromo.text = it.codeMessage
            } else {
                labelStatusPromo.text = it.codeMessageBahasa
            }
            labelStatusPromo.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    app.color.lightRed
                )
            )
            labelStatusPromo.visibleAnimate()
        })

        // First page of 10 donations, sorted ascending by order_field, with no search text. The
        // same payload is built again in onCurrentServiceTypeChanged and onActivityResult.
        val payload = FilterPayload()
        payload.sort_type = "asc"
        payload.sort_by = "order_field"
        payload.page = 1
        payload.limit = 10
        payload.search_param = ""

        viewModel.getDonation(payload)

        // Each donation list result redraws the highlighted donations through
        // handleDonationResults.
        viewModel.donationListResult.observe(viewLifecycleOwner, { results ->
            handleDonationResults(results)
        })

        // Merges a highlight change into viewModel.donations by code. Starting from [A×2], setting
        // A to 3 updates A in place, setting B to 1 appends B, and setting A to 0 rebuilds the
        // list without A. selectedDonation is rebuilt from the result so that updateDonation reads
        // the new selection.
        donationHighlightAdapter.addOnItemChangeListener { donation ->
            donationHighlightAdapter.setSelectedDonation(donation)
            if (donation.count > 0) {
                if (viewModel.donations.size > 0) {
                    val isSelectedBefore =
                        viewModel.donations.filter { it.code == donation.code }
                    if (isSelectedBefore.isNotEmpty()) {
                        val itemSelected = viewModel.donations.find { it.code == donation.code }
                        itemSelected?.count = donation.count
                    } else {
                        viewModel.donations.add(donation)
                    }
                } else {
                    viewModel.donations.add(donation)
                }

                viewModel.selectedDonation = SelectedDonation(viewModel.donations)
            } else {
                if (viewModel.donations.size > 0) {
                    val updatedList = viewModel.donations.filter { it.code != donation.code }
                    viewModel.donations = updatedList.toMutableList()
                    viewModel.selectedDonation = SelectedDonation(updatedList)
                } else {
                    viewModel.donations.add(donation)
                    viewModel.selectedDonation = SelectedDonation(viewModel.donations)
                }
            }
            // Full cost recompute: costTotal starts from 0, and the update functions run in the
            // fixed order that updatePaymentDetail relies on, since it reads the total they leave
            // behind.
            viewModel.costTotal = 0
            updateWasteType()
            updateBagRecycle()
            updatePackageDetail()
            updateExtraPackaging()
            updateDonation()
            updatePaymentDetail()
        }

        // Shows or hides the donation block and its container from the boolean, then hands the
        // inverted value to handleDonationVisibility.
        viewModel.donationListCount.observe(viewLifecycleOwner, { b ->
            if (b) {
                donationBlock.setVisible()
                container.setVisible()
            } else {
                donationBlock.setGone()
                container.setGone()
            }
            // handleDonationVisibility takes whether the list is empty; a donation link opens the list once it has items.
            handleDonationVisibility(!b)
        })

        // Restores the waste list when a waste type was already chosen before the view was
        // recreated.
        if (viewModel.selectedWasteType != null) {
            updateWasteType()
        }

        // An info message replaces the time pickers: the select-service label becomes the
        // confirmation text and both time sections are hidden.
        viewModel.infoTimeEvent.observe(viewLifecycleOwner, {
            infoText.text = it
            infoTimesSlot.setVisible()
            idLabelSelectService.setText(app.string.label_confirmation)
            idDeliveryTimes.setGone()
            idTimeSlots.setGone()
        })

        // Skipped while the fragment has no context, so an event that arrives after detaching
        // shows nothing.
        viewModel.invalidPickupTimeEvent.observe(viewLifecycleOwner, {
            context?.let { context ->
                showAlertDialog(
                    context.getString(app.string.title_invalid_pickup_time),
                    it,
                    context.getString(app.string.ok),
                    object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()
                        }
                    })
            }
        })

        // Lets updatePaymentDetail pick the payment header on this first render.
        isPaymentMethodSelection = false
        updatePaymentDetail()

        // With order consult on, the shimmer observer is registered before the request is sent so
        // the loading state is drawn, and the result observer shows the consult layout only for a
        // non-null value.
        if (viewModel.isOrderConsultEnabled) {
            viewModel.shimmerOrderConsult.observe(
                viewLifecycleOwner,
                {
                    if (it) {
                        orderConsultShimmer.startShimmer()
                        layoutOrderConsult.setGone()
                    } else {
                        orderConsultShimmer.stopShimmer()
                    }
                }
            )
            // LiveData hands its latest value to an observer when it starts observing, so a
            // consult result that arrives before the observer below is registered is still shown.
            viewModel.checkOrderConsult(viewModel.generateOrderConsultRequest())
            viewModel.displayOrderConsultEvent.observe(
                viewLifecycleOwner,
                { orderConsult ->
                    if (orderConsult != null) {
                        // The consult's pricing is shown the way the screen's order consult data
                        // is handled.
                        handleOrderConsult(orderConsult)
                        layoutOrderConsult.setVisible()
                        orderConsultShimmer.stopShimmer()
                    } else {
                        // A null consult hides the consult layout and leaves the shimmer as it
                        // was.
                        layoutOrderConsult.setGone()
                    }
                }
            )
        }
    }

    /**
     * Each return to this screen drops focus from the four text fields and ends
     * add-new-destination mode, which the add-destination button turned on before navigating away.
     */
    override fun onResume() {
        super.onResume()
        fullName?.clearFocus()
        phoneNumber?.clearFocus()
        instantItemName?.clearFocus()
        ecodPrice?.clearFocus()
        viewModel.addNewDestination = false
    }

    /**
     * Dispatches a value by its runtime type, and the order of the branches matters. A List is
     * passed on only when it holds at least one Address, any Boolean is taken as donation
     * visibility, any String as notes, and any Triple is shown as its toString, such as "(a, b,
     * c)". Values that match nothing reach updateData, which does nothing.
     */
    fun onObservableGetData(data: Any) {
        when (data) {
            is ShipmentPending -> {
                handleShipmentPending(data)
            }

            is List<*> -> {
                if (data.any { it is Address }) {
                    updateData(data)
                }
            }

            is Unit -> {
                updatePaymentDetail()
            }

            is DonationResults -> {
                handleDonationResults(data)
            }

            is Boolean -> {
                handleDonationVisibility(data)
            }

            is String -> {
                showNotesDialog(data)
            }

            is Triple<*, *, *> -> {
                showAlert(data.toString())
            }

            is Shimmer -> {
                handleShimmer(data.show)
            }

            is OrderConsult -> {
                handleOrderConsult(data)
            }

            else -> {
                updateData(data)
            }
        }
    }

    /**
     * Rebuilds the payment detail rows and the shown total from the current costs. With order
     * consult enabled each amount comes from displayOrderConsultEvent's pricing instead, or 0
     * while no consult has arrived. It reads viewModel.costTotal, so the update functions must
     * have run first, and it also decides which payment header (credit, cash or another method) is
     * visible.
     */
    fun updatePaymentDetail() {
        // Rows are rebuilt from scratch on every call.
        costList.clear()

        //Check the type of serviceday and shipment
        val shippingCostText =
            if (viewModel.shipmentServiceType == "INSTANT GOSEND") {
                "${getString(app.string.shipping_cost)} (${getString(app.string.instant)})"
            } else if (viewModel.shipmentServiceType == "PAXEL BIG") {
                "${getString(app.string.shipping_cost)} (${getString(app.string.paxel_big)})"
            } else if (viewModel.shipmentServiceType == "NEXTDAY") {
                "${getString(app.string.shipping_cost)} ${getString(app.string.nextday)}"
            } else if (viewModel.shipmentServiceType == "REGULAR") {
                "${getString(app.string.shipping_cost)} (${getString(app.string.regular)})"
            } else if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
                "${getString(app.string.shipping_cost)} ${getString(app.string.recycle)}"
            } else if (viewModel.shipmentServiceType == "PAXEL AMPLOP") {
                "${getString(app.string.shipping_cost)} ${getString(app.string.envelope)}"
            } else if (viewModel.serviceday == 0) {
                "${getString(app.string.shipping_cost)} ${getString(app.string.sameday)}"
            } else if (viewModel.serviceday == 1) {
                "${getString(app.string.shipping_cost)} ${getString(app.string.nextday)}"
            } else if (viewModel.serviceday > 1) {
                "${getString(app.string.shipping_cost)} (D+${viewModel.serviceday})"
            } else {
                ""
            }

        // Both are assigned on every path; the instant services have no handling or fragile fee,
        // so they stay 0 there.
        val totalHandling: Int
        val totalFragile: Int

        // The shipping row is always the first row, even when its amount is 0.
        val shipmentCostData =
            PaymentDetailsAdapter.PaymentDetail(
                shippingCostText,
                if (viewModel.isOrderConsultEnabled) viewModel.displayOrderConsultEvent.value?.orderPricing?.estimatedShippingCost
                    ?: 0 else viewModel.costShipping,
                false
            )
        costList.add(shipmentCostData)

        // The FSG row is added only for a positive amount, but the amount is returned either way
        // so it feeds the promo total below.
        val totalFsg = if (viewModel.isFoodSafeGuaranteed) {

            val amount = if(viewModel.isOrderConsultEnabled){
                viewModel.displayOrderConsultEvent.value?.orderPricing?.fsg ?: 0
            }else viewModel.fsgFee

            if (amount > 0){
                val fsgCostDetail =
                    PaymentDetailsAdapter.PaymentDetail(
                        getString(app.string.food_safe_guarantee),
                        amount,
                        false
                    )
                costList.add(fsgCostDetail)
            }

            amount
        } else 0

        // Handling and fragile fees apply to every service except the two instant ones.
        if (viewModel.shipmentServiceType != "INSTANT GOSEND" && viewModel.shipmentServiceType != "INSTANT MULTIDROP") {
            // A handling row needs both item type costs and a selected item type.
            val isHandlingFeeShowedAndChecked =
                viewModel.costItemType.isNotEmpty() && viewModel.selectedItemTypes != null

            totalHandling = if (isHandlingFeeShowedAndChecked) {
                // Cumulative handling sums every item type's cost, otherwise only the largest one
                // counts: with costs 5000 and 8000 the fee is 13000 cumulative and 8000 otherwise.
                val amount =
                    if (viewModel.isOrderConsultEnabled) viewModel.displayOrderConsultEvent.value?.orderPricing?.handlingFee
                        ?: 0
                    else if (viewModel.enabledCumulativeHandlingFee) viewModel.costItemType.map { it.second }
                        .sum()
                    else viewModel.costItemType.map { itemType -> itemType.second }.maxOrNull() ?: 0

                if (amount > 0) {
                    val handlingFeeCostData =
                        PaymentDetailsAdapter.PaymentDetail(
                            getString(app.string.special_handling_fee),
                            amount,
                            false
                        )
                    costList.add(handlingFeeCostData)
                }

                amount
            } else 0

            // The fragile row uses fragileFee, or the consult's fragileFee with order consult on,
            // and is only added for a positive amount.
            totalFragile = if (viewModel.isFragile) {
                val amount =
                    if (viewModel.isOrderConsultEnabled) viewModel.displayOrderConsultEvent.value?.orderPricing?.fragileFee
                        ?: 0
                    else viewModel.fragileFee

                if (amount > 0) {
                    val fragileCostData =
                        PaymentDetailsAdapter.PaymentDetail(
                            getString(
                                app.string.item_handling_fee,
                                getString(app.string.fragile)
                            ),
                            amount,
                            false
                        )
                    costList.add(fragileCostData)
                }

                amount
            } else 0
        } else {
            totalHandling = 0
            totalFragile = 0
        }

        val totalCodAmount: Int
        val copFee: Int

        if (viewModel.isECODChecked) {
            // The item price is typed with dot thousands separators, so "150.000" becomes 150000
            // once the dots are removed; text that still doesn't parse counts as 0.
            totalCodAmount =
                requireView().findViewById<DecimalEditText>(IdResources.ecodPrice).text.toString()
                    .replace(".", "").toIntOrNull()
                    ?: 0
            val codCostItemData =
                PaymentDetailsAdapter.PaymentDetail(
                    getString(app.string.cash_on_delivery_item), totalCodAmount, false
                )
            costList.add(codCostItemData)
            // Without order consult the COD fee is rounded up: shipping 20001 plus an item of
            // 100000 at 3% gives 120001 × 3 / 100.0 = 3600.03, shown as 3601.
            val codCost = if(viewModel.isOrderConsultEnabled){
                viewModel.displayOrderConsultEvent.value?.orderPricing?.copFee
                    ?: 0
            }  else ceil(
                (viewModel.costShipping + totalCodAmount) * viewModel.codFeePercentage / 100.0
            )
                .toInt()
            copFee = codCost
            val codCostData =
                PaymentDetailsAdapter.PaymentDetail(
                    getString(app.string.cash_on_delivery_fee_x, "${viewModel.codFeePercentage}%"),
                    codCost,
                    false
                )
            costList.add(codCostData)
        } else {
            totalCodAmount = 0
            copFee = 0
        }

        // One surcharge row per selected item type with a positive surcharge. With order consult
        // on, every such row carries the consult's surcharge amount instead of the type's own.
        viewModel.selectedItemTypes?.types?.forEach { type ->
            val surchargeCost =
                if (viewModel.isOrderConsultEnabled) viewModel.displayOrderConsultEvent.value?.orderPricing?.surcharge
                    ?: 0 else
                    type.getRealSurchargeCost(
                        viewModel.shipmentServiceType, viewModel.packageSize?.value ?: ""
                    )
            if (surchargeCost > 0){
                costList.add(
                    PaymentDetailsAdapter.PaymentDetail(
                        String.format("%s", viewModel.surchargeFeeText.value),
                        surchargeCost,
                        false
                    )
                )
            }
        }

        // Coverage is listed for any non-zero amount.
        if (viewModel.costAdditionalCoverage != 0) {
            val additionalCoverageCostData =
                PaymentDetailsAdapter.PaymentDetail(
                    getString(app.string.additional_coverage),
                    viewModel.costAdditionalCoverage,
                    false
                )
            costList.add(additionalCoverageCostData)
        }

        val extraPackagingList = viewModel.costExtraPackaging
        // Extra packaging rows need both costs and a selection. With order consult on, every row
        // shows the consult's extraPackagingCost instead of the item's own price.
        if (viewModel.costExtraPackaging.isNotEmpty() && viewModel.selectedExtraPackaging != null) {
            extraPackagingList.forEach { currentExtraPackaging ->
                val cost = if(viewModel.isOrderConsultEnabled){
                    viewModel.displayOrderConsultEvent.value?.orderPricing?.extraPackagingCost
                        ?: 0
                } else   currentExtraPackaging.second

                val extraPackagingCostData =
                    PaymentDetailsAdapter.PaymentDetail(
                        currentExtraPackaging.first,
                        cost,
                        false
                    )
                costList.add(extraPackagingCostData)
            }
        }

        // Donation and extra bag rows come straight from the pairs that updateDonation and
        // updateBagRecycle filled.
        if (viewModel.costDonation.isNotEmpty()) {
            val donationList = viewModel.costDonation
            donationList.forEach { currentDonation ->
                val donationCostData =
                    PaymentDetailsAdapter.PaymentDetail(
                        currentDonation.first, currentDonation.second, false
                    )
                costList.add(donationCostData)
            }
        }

        if (viewModel.costExtraBagRecycle.isNotEmpty()) {
            val costExtraBagRecycleList = viewModel.costExtraBagRecycle
            costExtraBagRecycleList.forEach { currentExtraBag ->
                val plusBagCostData =
                    PaymentDetailsAdapter.PaymentDetail(
                        currentExtraBag.first, currentExtraBag.second, false
                    )
                costList.add(plusBagCostData)
            }
        }

        // Multiple Delivery Content
        if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
            // Multi-drop throws away every row built above and shows only multiList, one block per
            // destination.
            costList.clear()
            multiList.clear()

            // The last argument of MultiDetail sets the divider: 1 for the name row, 2 for the
            // shipping row when the destination has no donations, 2 for its last donation row, and
            // 3 for the separator between destinations. Two destinations where the first has one
            // donation give name(1), cost(0), donation(2), separator(3), name(1), cost(2).
            viewModel.currentMultiDestinationLocation.forEachIndexed { dIndex, destination ->
                val currentPosition = dIndex + 1
                val locationName = SpannableString(destination.name)
                mediumFont?.let { locationName.setSpan(CustomTypefaceSpan("gotham", it), 0, locationName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
                val writeNameConfig = SpannableStringBuilder()
                locationName.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), app.color.carcoalGrey)), 0, locationName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                writeNameConfig.append(locationName)
                val destinationDetail =
                    MultiDetailsAdapter.MultiDetail(writeNameConfig, null, false, 1)
                multiList.add(destinationDetail)

                // A destination without a package size shows a shipping cost of 0.
                val shippingCost = destination.packageSize?.price ?: 0
                val dividerConfig = if (destination.selectedDonation.isEmpty()) 2 else 0
                multiList.add(
                    MultiDetailsAdapter.MultiDetail(
                        getString(app.string.shipping_cost),
                        shippingCost,
                        false,
                        dividerConfig
                    )
                )

                destination.selectedDonation.forEachIndexed { dIndex, selectedDonation ->
                    val currentPosition = dIndex + 1
                    val donationCount = SpannableString("${selectedDonation.count} item")
                    mediumFont?.let { donationCount.setSpan(CustomTypefaceSpan("gotham", it), 0, donationCount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }

                    // Donation titles follow userData's language, "id" when missing; any language
                    // other than "en" uses title.indo.
                    val title = if ((viewModel.userData?.language ?: "id") == "en") {
                        selectedDonation.title?.en
                    } else {
                        selectedDonation.title?.indo
                    }

                    val donationTitle = SpannableString(" | $title")
                    val writeNameConfig = SpannableStringBuilder()

                    donationCount.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), app.color.carcoalGrey)), 0, donationCount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    // The row amount is amount × count, with a null amount counted as 0: 2 items
                    // at 5000 give 10000.
                    val donationCost = (selectedDonation.amount ?: 0) * selectedDonation.count
                    val dividerConfig = if (currentPosition == destination.selectedDonation.size) 2 else 0

                    writeNameConfig.append(donationCount)
                    writeNameConfig.append(donationTitle)
                    multiList.add(
                        MultiDetailsAdapter.MultiDetail(
                            writeNameConfig,
                            donationCost,
                            false,
                            dividerConfig
                        )
                    )
                }

                // A separator row follows every destination except the last.
                if (currentPosition != viewModel.currentMultiDestinationLocation.size) {
                    multiList.add(
                        MultiDetailsAdapter.MultiDetail(
                            "",
                            null,
                            false,
                            3
                        )
                    )
                }
            }
        }

        // costTotal is recomputed only when a promo is present; otherwise it keeps whatever value
        // it already had. A non-free promo takes its discount_price when present, else integer division, so 25001 × 15 / 100 is truncated
        // to 3750. A free shipment discounts the whole of costShipping.
        viewModel.promoCodeData?.let { promoCodeData ->
            val discountCost =
                if (promoCodeData.free_shipment) viewModel.costShipping else promoCodeData.discount_price ?: ((viewModel.costShipping * promoCodeData.discount_percentage) / 100)

            // With order consult on, the discount row uses the consult's discountPrice, 0 while
            // none has arrived.
            val promoCodePrice = if (viewModel.isOrderConsultEnabled) viewModel.displayOrderConsultEvent.value?.orderPricing?.discountPrice
                ?: 0 else discountCost

            val promoCodeData =
                PaymentDetailsAdapter.PaymentDetail(
                    getString(app.string.discount),
                    promoCodePrice,
                    true
                )
            costList.add(promoCodeData)

            // The total sums fragile, coverage, handling, FSG, donations, extra packaging and
            // shipping, then subtracts the discount; extra bag, surcharge and COD amounts are not
            // part of this sum. Shipping 20000, fragile 5000 and a 15% promo give 25000 − 3000 =
            // 22000.
            viewModel.costTotal = (totalFragile + viewModel.costAdditionalCoverage +
                    totalHandling + totalFsg + viewModel.costDonation.map { it.second }
                .sum() + viewModel.costExtraPackaging.map { it.second }
                .sum() + viewModel.costShipping) - promoCodePrice
        }

        // An id in selectedPayment wins over the local fallback; its value is cast to String.
        val currentSelected =
            if (viewModel.selectedPayment.containsKey("id")) viewModel.selectedPayment["id"] as String else selectedPaymentMethod

        // The shown total comes from the consult when order consult is on, otherwise from
        // costTotal.
        val totalPayment =
            if (viewModel.isOrderConsultEnabled) viewModel.displayOrderConsultEvent.value?.orderPricing?.totalPayment
                ?: 0 else viewModel.costTotal

        requireView().apply {

            findViewById<TextView>(IdResources.textTotalCashToPay).text =
                getString(
                    app.string.shipping_cost_total,
                    toIDR(totalPayment)
                )

            // With E-COD on, the credit row is hidden and the cash total adds the item price and
            // COD fee to costTotal: 20000 + 150000 + 3400 gives 173400.
            if (viewModel.isECODChecked) {
                findViewById<View>(IdResources.dividerPaxelCredit).gone()
                findViewById<LinearLayout>(IdResources.layoutPaxelCredit).gone()

                findViewById<TextView>(IdResources.textTotalCostTitle).text =
                    getString(app.string.total_payment_blank)
                findViewById<TextView>(IdResources.textTotalCostCOP).text = toIDR(
                    (viewModel.costTotal  + totalCodAmount + copFee)
                )

                findViewById<TextView>(IdResources.textTotalCashToPay).text = getString(
                    app.string.shipping_cost_total,
                    toIDR(
                        (viewModel.costTotal  + totalCodAmount + copFee)
                    )
                )

            } else if (currentSelected !in listOf("COP", "CRD")) {
                // Any other payment method shows its "name" from selectedPayment in the credit row
                // with the whole total against it, and nothing due in cash.
                if (!isPaymentMethodSelection) checkPaymentMethod(currentSelected)

                findViewById<View>(IdResources.dividerPaxelCredit).visible()
                findViewById<LinearLayout>(IdResources.layoutPaxelCredit).visible()

                val dividerCost = findViewById<View>(IdResources.dividerCost)
                dividerCost.visible()

                val currentPaymentName = findViewById<TextView>(IdResources.textPaxelCredit)
                currentPaymentName.text = viewModel.selectedPayment["name"] as String

                findViewById<TextView>(IdResources.textBalanceMoreDetails).gone()

                findViewById<TextView>(IdResources.textCostPaxelCredit).text = toIDR(totalPayment)
                findViewById<TextView>(IdResources.textTotalCostTitle).text =
                    getString(app.string.total_payment_due_cash)
                findViewById<TextView>(IdResources.textTotalCostCOP).text = toIDR(0)

            } else {
                // Credit covers the order when the total is at most the balance (a missing balance
                // counts as 0) and cash was not chosen; only then is the credit row shown.
                if (totalPayment <= viewModel.userCredit.value?.balance ?:0 && currentSelected != "COP") {
                    if (totalPayment < viewModel.userCredit.value?.balance ?:0 || currentSelected == "CRD") {
                        if (!isPaymentMethodSelection) checkPaymentMethod("CRD")

                        findViewById<View>(IdResources.dividerPaxelCredit).visible()
                        findViewById<LinearLayout>(IdResources.layoutPaxelCredit).visible()

                        val dividerCost = findViewById<View>(IdResources.dividerCost)
                        dividerCost.visible()

                        findViewById<TextView>(IdResources.textPaxelCredit).text =
                            getString(app.string.paxel_credit)

                        findViewById<TextView>(IdResources.textBalanceMoreDetails).visible()

                        // The credit row shows the total with a leading "- " only when both the
                        // shipping cost and the total are non-zero; otherwise it shows 0.
                        findViewById<TextView>(IdResources.textCostPaxelCredit).text =
                            if (viewModel.costShipping != 0) {
                                if (totalPayment != 0) "- ${toIDR(totalPayment)}" else toIDR(0)
                            } else toIDR(0)

                        findViewById<TextView>(IdResources.textTotalCostTitle).text =
                            getString(app.string.total_payment_due_cash)
                        findViewById<TextView>(IdResources.textTotalCostCOP).text = toIDR(0)
                    }
                } else {
                    // Otherwise the whole total is due in cash. Cash is selected automatically
                    // unless a method is being chosen, the service is "PAXEL BIG" or one of the
                    // instant services, or the shipment uses a locker (useLocker 0).
                    if (!isPaymentMethodSelection
                        && viewModel.shipmentServiceType != "PAXEL BIG"
                        && viewModel.shipmentServiceType != "INSTANT GOSEND"
                        && viewModel.shipmentServiceType != "INSTANT MULTIDROP"
                        && viewModel.useLocker != 0
                    ) {
                        checkPaymentMethod("COP")
                    }

                    findViewById<View>(IdResources.dividerPaxelCredit).gone()
                    findViewById<View>(IdResources.dividerCost).gone()
                    findViewById<LinearLayout>(IdResources.layoutPaxelCredit).gone()

                    findViewById<TextView>(IdResources.textTotalCostTitle).text =
                        getString(app.string.total_payment_due_cash)
                    findViewById<TextView>(IdResources.textTotalCostCOP).text = toIDR(
                        totalPayment
                    )

                    findViewById<TextView>(IdResources.textTotalCashToPay).text = getString(
                        app.string.shipping_cost_total,
                        toIDR(
                            totalPayment
                        )
                    )
                }
            }

            // The rows are handed to the adapter after the header has been decided.
            paymentDetailAdapter.update(costList)

            findViewById<RecyclerView>(IdResources.listPaymentDetail).adapter =
                paymentDetailAdapter

            // This runs after the branches above, so an empty list hides dividerPaxelCredit even
            // where a branch showed it, and a non-empty list shows it even where a branch hid it.
            if (costList.isEmpty()) {
                findViewById<RecyclerView>(IdResources.listPaymentDetail).gone()
                findViewById<View>(IdResources.dividerPaxelCredit).gone()
            } else {
                findViewById<RecyclerView>(IdResources.listPaymentDetail).visible()
                findViewById<View>(IdResources.dividerPaxelCredit).visible()
            }


            // The multi adapter is always updated, but its list is visible only for "INSTANT
            // MULTIDROP".
            multiDetailAdapter.update(multiList)
            findViewById<RecyclerView>(IdResources.listMultiDetail).adapter = multiDetailAdapter

            if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                findViewById<RecyclerView>(IdResources.listMultiDetail).visible()
            } else {
                findViewById<RecyclerView>(IdResources.listMultiDetail).gone()
            }
        }

        // Service lists only receive positive totals. The size label is the weight for "PAXEL BIG"
        // ("10" gives "10Kg", no weight gives "6Kg"), a fixed distance text for the instant
        // services and the package size name otherwise.
        if (totalPayment > 0) {
            multiServiceAdapter.updatePrice(totalPayment, viewModel.shipmentServiceType)
            multiServiceInDialogAdapter.updatePrice(totalPayment, viewModel.shipmentServiceType)
            val serviceSize = when (viewModel.shipmentServiceType) {
                "PAXEL BIG" -> "${viewModel.packageSize?.weight?.toInt() ?: 6}Kg"
                "INSTANT GOSEND" -> getString(app.string.up_to_40_km)
                "INSTANT MULTIDROP" -> getString(app.string.up_to_40_km)
                else -> viewModel.packageSize?.name ?: ""
            }
            multiServiceInDialogAdapter.updateSize(serviceSize, viewModel.shipmentServiceType)
        }

        //Add info payment
        val adminFeeHint = viewModel.contentText?.firstOrNull { it.value == "admin_fee_hint" }
        val language = viewModel.userData?.language ?: "id"
        val infoDescription = if (language == "en") {
            adminFeeHint?.description ?: ""
        } else {
            adminFeeHint?.descriptionBahasa ?: ""
        }
        // "[enter]" in the hint marks where the line breaks
        val infoText = if (infoDescription.contains("[enter]")) {
            "${infoDescription.split("[enter]").firstOrNull()} \n ${infoDescription.split("[enter]")[1]}"
        } else infoDescription

        // Only the parts before and after the first "[enter]" are used, joined as "A \n B", so
        // "A[enter]B[enter]C" shows A and B. The info view is shown even when the text is empty.
        requireView().apply {
            findViewById<ConstraintLayout>(IdResources.infoPaymentView).visible()
            findViewById<TextView>(IdResources.finalTextInfo).text = infoText
        }


        println("""
            INSURANCE = ${viewModel.costAdditionalCoverage}
            DONATION = ${viewModel.costDonation.map { donation -> donation.second }.sum()}
            EXTRAPACKAGING = ${viewModel.costExtraPackaging.map { donation -> donation.second }.sum()}
            SHIPPING = ${viewModel.costShipping}
            TOTAL = ${viewModel.costTotal}

        """.trimIndent())
    }

    /**
     * Does nothing, so values routed here by onObservableGetData are dropped.
     */
    private fun updateData(data: Any) {}

    /**
     * Acts only when the screen was opened from a waiting payment. The pending shipment becomes a
     * summary with a new transaction code, is saved, and is sent as JSON to PaymentMethodActivity
     * with service type "PAXELINCLUB" and the payment id.
     */
    private fun handleShipmentPending(data: ShipmentPending) {
        if (viewModel.comeFrom == "payment") {
            val summary = viewModel.buildCreateShipmentPaxelinClub(data)
            val summaryData = viewModel.recreateTransactionCodeForPaymentPaxelinCLub(summary)
            viewModel.saveDataForPaymentSummary(summaryData)

            // The cast throws ClassCastException if the host activity is not
            // CreateShipmentActivity.
            val actAsCreateShipment = activity as CreateShipmentActivity
            val intent = Intent(actAsCreateShipment, PaymentMethodActivity::class.java)
            intent.putExtra("paymentSummary", Gson().toJson(summaryData))
            intent.putExtra("comeFrom", viewModel.comeFrom)
            intent.putExtra("serviceType", "PAXELINCLUB")
            intent.putExtra("asGuest", viewModel.asGuest)
            intent.putExtra("hasChangeService", viewModel.hasChangeService)
            if (viewModel.comeFrom == "payment") {
                intent.putExtra("id", viewModel.paymentId)
            } else {
                intent.putExtra("id", viewModel.draftId)
            }
            actAsCreateShipment.navigateForResultTo(1122, intent)
        }
    }

    /**
     * The donation layout is shown in both cases; with results, only the highlighted donations are
     * listed.
     */
    private fun handleDonationResults(data: DonationResults) {
        if (data.results.isNullOrEmpty()) {
            layoutDonation.visible()
        } else {
            layoutDonation.visible()
            donationHighlight.adapter = donationHighlightAdapter
            donationHighlight.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            // Highlighted donations take over the count already chosen for the same donation
            val data = (data.results?.filter { it.is_highlight } ?: listOf()).map {
                // Each highlighted result takes the count of the chosen donation with the same id,
                // or 0, and the count is written into the result object itself.
                val x = viewModel.donations.find { d -> d.id == it.id }
                it.count = if(x == null) {0} else {x.count}
                return@map it
            }

            donationHighlightAdapter.notifyDataSetChanged(data)
        }
    }

    /**
     * The layout is shown in both cases. When the value is false and the screen was routed here
     * for donations, routeType is cleared before the list opens so it opens only once.
     */
    private fun handleDonationVisibility(data: Boolean) {
        if (data) {
            layoutDonation.visible()
        } else {
            layoutDonation.visible()

            if (viewModel.routeType == "donation") {
                viewModel.routeType = ""
                val actAsCreateShipment = activity as CreateShipmentActivity
                val intent = Intent(actAsCreateShipment, DonationListActivity::class.java)
                intent.putExtra("donation", Gson().toJson(viewModel.selectedDonation))
                // The service type passed to the list: "LEW@TBOX" for lockers (useLocker 0),
                // "SAMEDAY" when no type is set, otherwise the current type.
                intent.putExtra("Service Type",
                        when {
                            viewModel.useLocker == 0 -> {
                                "LEW@TBOX"
                            }
                            viewModel.shipmentServiceType.isNullOrEmpty() -> {
                                "SAMEDAY"
                            }
                            else -> {
                                viewModel.shipmentServiceType
                            }
                        }
                )
                intent.putExtra("Shipment Type", viewModel.shipmentType.translateShipmentType())
                // The result comes back to onActivityResult under SELECT_DONATION.
                startActivityForResult(intent, SELECT_DONATION)
            }
        }
    }

    private fun showNotesDialog(text: String) {
        // Shows the notes text with an OK button and no second button.
        showPromptDialog(getString(app.string.notes), text, getString(app.string.ok), "")
    }

    private fun showAlert(text: String) {
        showAlertDialog(getString(app.string.attention), text, getString(app.string.ok))
    }

    /**
     * A null value counts as not loading. While loading, the floating create button is disabled
     * and a shimmer replaces the total and the payment detail button; the payment detail is
     * recomputed in both cases.
     */
    private fun handleShimmer(shimmer: Boolean?) {
        isShimmerOrderConsult = shimmer == true
        if (isShimmerOrderConsult) {
            buttonCreateShipmentFloating.isEnabled = false
            textTotalCashToPay.invisible()
            totalCashToPayShimmer.visible()
            buttonPaymentDetails.invisible()

            multiServiceAdapter.showShimmer(true)
        } else {
            buttonCreateShipmentFloating.isEnabled = true
            totalCashToPayShimmer.gone()
            textTotalCashToPay.visible()
            buttonPaymentDetails.visible()
            multiServiceAdapter.showShimmer(false)
        }
        updatePaymentDetail()
    }

    /**
     * A null consult is ignored. Otherwise the current service is marked selected, and the total
     * text shows the consult's totalPayment (0 when missing); without pricing the text is left as
     * it was.
     */
    private fun handleOrderConsult(data: OrderConsult?) {
        data ?: return
        multiServiceAdapter.changeSelectedType(viewModel.shipmentServiceType)
        data.orderPricing?.let {
            textTotalCashToPay.text = getString(app.string.shipping_cost_total, NumberUtils.toIDR(it.totalPayment ?: 0))
        }
    }

    /**
     * Rebuilt on every observableToolbar emission. The save button is only for signed-in users and
     * not for recycle shipments; drafts get a discard menu and waiting payments a forced cancel,
     * each with a toast when its id is empty.
     */
    @SuppressLint("RestrictedApi")
    private fun renderToolbar() {
        setBackButton()
        setToolbarTitle(app.string.new_shipment)
        if (!viewModel.asGuest) {
            if (viewModel.shipmentServiceType != "PAXEL RECYCLE") {
                setRightBtn(app.string.save)
            }
        }
        when (viewModel.comeFrom) {
            "draft" -> {
                setMoreMenu(com.ixvadex.create_shipment.R.menu.draft_menu) { item ->
                    when (item.itemId) {
                        com.ixvadex.create_shipment.R.id.menuDiscardDraft -> {
                            if (viewModel.draftId.isNotEmpty()) {
                                viewModel.discardDraft(viewModel.draftId)
                            } else {
                                activity?.toast("Draft id is not found")
                            }
                            true
                        }
                        else -> false
                    }
                }
            }
            "payment" -> {
                setMoreMenu(app.menu.waiting_payment_menu) { item ->
                    when (item.itemId) {
                        app.id.actionCancel -> {
                            if (viewModel.paymentId.isNotEmpty()) {
                                viewModel.cancelPayment(viewModel.paymentId, type = "force")
                            } else {
                                activity?.toast("Transaction code is not found")
                            }
                            true
                        }
                        else -> false
                    }
                }
            }
        }
    }

    /**
     * The toolbar's right button saves through saveDraft's confirmation.
     */
    fun onToolbarBtnClicked() {
        saveDraft()
    }

    /**
     * Coming back from a waiting payment, the result is set before super.onLeftPressed so the
     * caller receives RESULT_NEED_UPDATE_WAITING_PAYMENT with the payment id.
     */
    override fun onLeftPressed() {
        when (viewModel.comeFrom) {
            "payment" -> {
                val data = Intent()
                data.putExtra("data", viewModel.paymentId)
                activity?.setResult(RESULT_NEED_UPDATE_WAITING_PAYMENT, data)
            }
        }
        super.onLeftPressed()
    }

    /**
     * Guests only get a notice. Signed-in users confirm first, and while the recipient search list
     * is visible, confirming opens the recipient list instead of saving.
     */
    fun saveDraft() {
        if (!viewModel.asGuest) {
            if (viewModel.searchRecipientSelectedVisibility.value == View.VISIBLE) {
                showPromptDialog(getString(app.string.save_as_draft_recipient), getString(app.string.save_as_draft_recipient_description), getString(app.string.save_as_draft_recipient_positive), getString(app.string.save_as_draft_recipient_negative), { viewModel.showRecipientList() })
            } else {
                // The draft is built when the user confirms, so it reflects the state at that
                // moment, and it is saved under the current draftId.
                showPromptDialog(getString(app.string.save_as_draft), getString(app.string.save_as_draft_description), getString(app.string.save_as_draft_positive), getString(app.string.save_as_draft_negative), { viewModel.saveAsDraft(buildCreateshipment(), viewModel.draftId) })
            }
        } else {
            showPromptDialog(getString(app.string.alert), getString(app.string.create_shipment_save_as_draft_description), getString(app.string.ok), "", null, null, false, null)
        }
    }

    /**
     * Builds the disclaimer, wires both create buttons, the service sheet gestures and the
     * dropshipper view, then runs the update functions once for the first render.
     */
    private fun initUI() {
        if (!viewModel.asGuest) {
            val spannable = SpannableString(getString(app.string.discalimer_1) + " ")
            val spannable2 = SpannableString(getString(app.string.discalimer_2) + " ")
            val spannable3 = SpannableString(getString(app.string.discalimer_3))

            spannable2.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        app.color.colorPrimary
                    )
                ),
                0,
                spannable2.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The clickable middle part opens the in-app disclaimer. updateDrawState is overridden
            // with an empty body so ClickableSpan's default drawing (underline and link colour) is
            // not applied and the colour span above stays in effect.
            spannable2.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        (activity as CreateShipmentActivity).navigateToInApp("disclaimer")

                    }

                    override fun updateDrawState(ds: TextPaint) {
                    }
                },
                0,
                spannable2.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // The bold face is added only when the font loaded.
            mediumFont?.let {
                spannable2.setSpan(
                    CustomTypefaceSpan("gotham", it),
                    0,
                    spannable2.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            val builder = SpannableStringBuilder()
            builder.append(spannable)
            builder.append(spannable2)
            builder.append(spannable3)
            // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
            // highlight hides the tap highlight.
            requireView().findViewById<TextView>(R.id.disclaimer_text).text = builder
            requireView().findViewById<TextView>(R.id.disclaimer_text).movementMethod =
                LinkMovementMethod.getInstance()
            requireView().findViewById<TextView>(R.id.disclaimer_text).highlightColor =
                Color.TRANSPARENT

            // The floating layout repeats the same disclaimer text, wired the same way.
            requireView().findViewById<TextView>(R.id.disclaimer_floating_text).text = builder
            requireView().findViewById<TextView>(R.id.disclaimer_floating_text).movementMethod =
                LinkMovementMethod.getInstance()
            requireView().findViewById<TextView>(R.id.disclaimer_floating_text).highlightColor =
                Color.TRANSPARENT

            // Ticking either disclaimer re-evaluates both create buttons, since formValidation
            // reads the checkbox of whichever layout is in use.
            requireView().findViewById<CheckBox>(R.id.disclaimer_checkbox).setOnClickListener {
                requireView().findViewById<Button>(R.id.buttonCreateShipment).isEnabled =
                    formValidation()
                requireView().findViewById<Button>(R.id.buttonCreateShipment)
                    .setText(setButtonTextBasedOnFormValidation())

                requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating).isEnabled =
                    formValidation()
                requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating)
                    .setText(setButtonTextBasedOnFormValidation())
            }

            requireView().findViewById<CheckBox>(R.id.disclaimer_floating_checkbox)
                .setOnClickListener {
                    requireView().findViewById<Button>(R.id.buttonCreateShipment).isEnabled =
                        formValidation()
                    requireView().findViewById<Button>(R.id.buttonCreateShipment)
                        .setText(setButtonTextBasedOnFormValidation())

                    requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating).isEnabled =
                        formValidation()
                    requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating)
                        .setText(setButtonTextBasedOnFormValidation())
                }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.disclaimer).gone()
            requireView().findViewById<ConstraintLayout>(R.id.disclaimerFloating).gone()
        }

        // First render of the balance and sections; costTotal was reset in onActivityCreated
        // before this point.
        updateBalance()
        updatePackageDetail()
        updateExtraPackaging()
        updateWasteType()
        updateBagRecycle()
        updateDonation()

        requireView().findViewById<ImageButton>(R.id.buttonInfoDropshipper).setOnClickListener {
            showPromptDialog(
                getString(app.string.notes),
                getString(app.string.dropshipper_info_body),
                getString(app.string.ok),
                ""
            )
        }

        // Shared by both create buttons and acting only for the "shipment" create type: focus is
        // cleared, the keyboard closed and a loading state shown before the click is handled.
        val doCreateShipmentListener = View.OnClickListener {
            if (viewModel.shipmentCreateType == "shipment") {
                viewModel.sourceCreatePackage = "create_shipment"
                callEditText(requireView())
                showLoading()
                handleCreateShipmentClick(requireView())
            }
        }

        requireView().findViewById<Button>(R.id.buttonCreateShipment)
            .setOnSingleClickListener(doCreateShipmentListener)
        requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating)
            .setOnSingleClickListener(doCreateShipmentListener)

        // Initial button state; it is refreshed after every change that can affect formValidation.
        requireView().findViewById<Button>(R.id.buttonCreateShipment).isEnabled = formValidation()
        requireView().findViewById<Button>(R.id.buttonCreateShipment)
            .setText(setButtonTextBasedOnFormValidation())

        requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating).isEnabled =
            formValidation()
        requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating)
            .setText(setButtonTextBasedOnFormValidation())

        // Swiping the bottom panel up shows all services, swiping it down shows the short list
        requireView().findViewById<ConstraintLayout>(R.id.bottomFloatingLayout).setOnTouchListener(object : OnSwipeTouchListener(context) {

            // Swiping up acts only while the short list is shown, and swiping down only while all
            // services are shown; either way the rates are re-applied and the sheet expanded.
            override fun onSwipeUp() {
                super.onSwipeUp()

                if (!viewModel.showAllService) {
                    viewModel.showAllService = !viewModel.showAllService
                    viewModel.setRatesByZipcodeFromDummy()
                    viewModel.updateSelectServiceBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }

            override fun onSwipeDown() {
                super.onSwipeDown()
                if (viewModel.showAllService) {
                    viewModel.showAllService = !viewModel.showAllService
                    viewModel.setRatesByZipcodeFromDummy()
                    viewModel.updateSelectServiceBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
        })
        // The change-service row toggles between the short and the full list; the analytics event
        // is recorded only when the full list opens.
        requireView().findViewById<ConstraintLayout>(R.id.changeService).setOnSingleClickListener {
            viewModel.showAllService = !viewModel.showAllService
            viewModel.setRatesByZipcodeFromDummy()
            viewModel.updateSelectServiceBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
            if (viewModel.showAllService) {
                Analytics.recordEvent(requireActivity().applicationContext, "View All Button")
            }
        }

        // Tapping the dimmed overlay returns to the short list.
        requireView().findViewById<View>(R.id.blackTransparent).setOnClickListener {
            viewModel.showAllService = false
            viewModel.setRatesByZipcodeFromDummy()
            viewModel.updateSelectServiceBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
        }

        // Quick shipment changes re-evaluate both buttons.
        viewModel.updateQuickShipmentData.observe(viewLifecycleOwner) {
            requireView().findViewById<Button>(R.id.buttonCreateShipment).isEnabled =
                formValidation()
            requireView().findViewById<Button>(R.id.buttonCreateShipment).text =
                getString(setButtonTextBasedOnFormValidation())

            requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating).isEnabled =
                formValidation()
            requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating).text =
                getString(setButtonTextBasedOnFormValidation())
        }

        val dropshipper = viewModel.dropshipper
        // The dropshipper view is shown only when a dropshipper exists with both a name and a
        // phone.
        if ((dropshipper != null) && (dropshipper.name != "") && (dropshipper.phone != "")) {
            requireView().findViewById<ConstraintLayout>(R.id.pickupDropshipperView)
                .visibility = View.VISIBLE
        }
        // Only for the "shipment" create type: an existing dropshipper opens in its dialog,
        // otherwise the add-dropshipper prompt appears.
        requireView().findViewById<TextView>(R.id.textDetailDropshipper).setOnClickListener {
            if (viewModel.shipmentCreateType == "shipment") {
                showDropshipperPrompt(
                    getString(app.string.title_add_dropshipper),
                    getString(app.string.body_add_dropshipper),
                    "",
                    "",
                    viewModel.dropshipper
                )
            }
        }

        // Recycle shipments have no arrival time section.
        if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
            requireView().findViewById<ConstraintLayout>(R.id.createShipmentLayoutArrival).gone()
        }
        // When the view model's btnText equals the account warning string, the activity's
        // noteMember text shows that warning.
        viewModel.observableMpcRecycleNotSet.observe(viewLifecycleOwner, {
            if (viewModel.btnText == getString(app.string.account_warning)) {
                (activity?.findViewById(R.id.noteMember) as TextView).text =
                    getString(app.string.account_warning)
            }
        })
    }

    /**
     * Hides only sheets that are fully expanded; collapsed or hidden sheets are left alone.
     */
    private fun hideBottomSheets(view: View) {
        if (paymentDetailBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            paymentDetailBehavior?.hidden()
        }
        if (promoBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            promoBehavior?.hidden()
        }
        if (timeSlotBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            timeSlotBehavior?.hidden()
        }
        if (selectServiceBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            selectServiceBehavior?.hidden()
        }
    }

    /**
     * The action follows the label the button currently shows, so the same button steps the user
     * through the missing parts before opening payment.
     */
    private fun handleCreateShipmentClick(view: View) {
        when (setButtonTextBasedOnFormValidation()) {
            app.string.set_item_name, app.string.set_shipment_detail -> {
                if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                    // Continue with the first destination that has no package size yet
                    var airwayIndex =
                        viewModel.currentMultiDestinationLocation.indexOfFirst { it.packageSize == null }

                    // indexOfFirst gives -1 when every destination already has a size; getOrNull
                    // then returns null and nothing happens.
                    val nextLocation =
                        viewModel.currentMultiDestinationLocation.getOrNull(airwayIndex)
                    if (nextLocation == null)
                        return
                    viewModel.dummyLocation = Location()
                    // The chosen destination becomes the current one and its saved package details
                    // are copied into the view model, where the package detail screen edits them;
                    // currentSequence records its position.
                    viewModel.currentDestinationLocation = nextLocation

                    viewModel.currentSequence = airwayIndex

                    viewModel.itemName = nextLocation.itemName
                    viewModel.packageSize = nextLocation.packageSize
                    viewModel.selectedItemTypes = if (nextLocation.selectedItemTypes.isNotEmpty()) SelectedItemTypes(
                            nextLocation.selectedItemTypes.toMutableList()
                        ) else null
                    
                    viewModel.selectedDonation = if (nextLocation.selectedDonation.isNotEmpty()) SelectedDonation(
                            nextLocation.selectedDonation
                        ) else null
                    
                    // The delivery instruction is copied into a new SelectedDeliveryInstruction
                    // field by field.
                    viewModel.selectedDeliveryInstruction =
                        nextLocation.selectedDeliveryInstruction?.let {
                            SelectedDeliveryInstruction(
                                it.type,
                                it.name,
                                it.phone,
                                it.note,
                                it.type_en,
                                it.type_id
                            )
                        }

                    viewModel.isFragile = nextLocation.isFragile
                    viewModel.isFoodSafeGuaranteed = nextLocation.isFoodSafeGuaranteed
                    viewModel.selectedInsurance = nextLocation.selectedInsurance
                    viewModel.selectedItemPrice = nextLocation.selectedItemPrice

                    // Extra packaging and item types are fetched before the package detail screen
                    // opens.
                    viewModel.getExtraPackagingData()
                    viewModel.getItemTypes()

                    findNavController().navigate(
                        CreateShipmentFragmentDirections
                            .actionCreateShipmentFragmentToPackageDetailFragment()
                    )


                } else {
                    // Single-destination shipments also fetch the alvaboard item types.
                    viewModel.getItemTypeAlvaboard()
                    viewModel.getExtraPackagingData()
                    viewModel.getItemTypes()
                    findNavController().navigate(
                        CreateShipmentFragmentDirections
                            .actionCreateShipmentFragmentToPackageDetailFragment()
                    )
                }


            }
            // Recycle shipments without a waste type open the waste type screen.
            app.string.set_waste_type -> {
                findNavController().navigate(
                    CreateShipmentFragmentDirections.actionCreateShipmentFragmentToWasteType()
                )
            }
            else -> {
                // Final checks before paying, in order: a zero minimum time on either location
                // raises the invalid pickup time event, then the package size is checked, then the
                // photo required for "LEW@TBOX".
                if (viewModel.currentPickupLocation.estimatedTimeMinimum == 0 ||
                    viewModel.currentDestinationLocation.estimatedTimeMinimum == 0

                ) {

                    viewModel.onInvalidTimePickup()
                } else if (!viewModel.checkPackageSizeValid()) {
                    showAlertDialog(
                        getString(app.string.attention),
                        getString(app.string.dialog_unavailable_locker_slot_body),
                        getString(app.string.ok)
                    )
                } else if (viewModel.shipmentServiceType == "LEW@TBOX" &&
                    viewModel.imageFiles == null
                ) {
                    showAlertDialog(
                        getString(app.string.attention),
                        getString(app.string.please_take_photo),
                        getString(app.string.ok)
                    )
                } else if (viewModel.isECODChecked) {
                    // With E-COD on, the shipment is created directly, and only for a positive
                    // parsed item price ("150.000" gives 150000); otherwise nothing further
                    // happens.
                    val price =
                        this.view!!.findViewById<DecimalEditText>(com.ixvadex.create_shipment.R.id.ecodPrice).text.toString()
                            .replace(".", "").toIntOrNull()
                    if (price != null && price > 0) {
                        createShipment()
                    }
                } else if (viewModel.asGuest) {
                    // Guests must accept the terms first. The text joins the footer, the terms
                    // link, "and" and the privacy link, with grey plain parts and primary-coloured
                    // links.
                    var fontTypeface =
                        ResourcesCompat.getFont(view.context, app.font.gotham_medium)
                    val spannable = SpannableString(getString(app.string.setup_pin_footer))
                    val space = SpannableString(" ")
                    val termsAndCondition =
                        SpannableString(getString(app.string.terms_and_conditions))
                    val and = SpannableString(getString(app.string.and))
                    val privacyPolicy = SpannableString(getString(app.string.privacy_policy))

                    spannable.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(view.context, app.color.coolGrey)),
                        0,
                        spannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    and.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(view.context, app.color.coolGrey)),
                        0,
                        and.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    termsAndCondition.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                view.context,
                                app.color.colorPrimary
                            )
                        ),
                        0, termsAndCondition.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    privacyPolicy.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                view.context,
                                app.color.colorPrimary
                            )
                        ),
                        0, privacyPolicy.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // TncSpan and PolicySpan are attached to the two link words, each receiving
                    // this fragment.
                    termsAndCondition.setSpan(
                        TncSpan(this),
                        0, termsAndCondition.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    privacyPolicy.setSpan(
                        PolicySpan(this),
                        0, privacyPolicy.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // The medium font is applied to the links only when it loaded.
                    if (fontTypeface != null) {
                        termsAndCondition.setSpan(
                            CustomTypefaceSpan("gotham", fontTypeface),
                            0, termsAndCondition.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        privacyPolicy.setSpan(
                            CustomTypefaceSpan("gotham", fontTypeface),
                            0, privacyPolicy.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                    }
                    val sb = SpannableStringBuilder()
                    sb.apply {
                        append(spannable)
                        append(space)
                        append(termsAndCondition)
                        append(space)
                        append(and)
                        append(space)
                        append(privacyPolicy)
                    }

                    val dialog = TnCDialog.newInstance("asGuestShipment", sb)
                    // TnCAgreeListener receives both the dialog and this fragment.
                    dialog.listener = TnCAgreeListener(dialog, this)

                    DialogUtils.showDialog(dialog, true, childFragmentManager)
                } else {
                    // Signed-in users go to the payment method screen; the item name is reported
                    // to analytics first when one is set.
                    if (viewModel.itemName.isNotEmpty()) {
                        val logParams = HashMap<String, Any>()
                        logParams["Item Name"] = viewModel.itemName
                        // Service naming used across this file's analytics: "LEW@TBOX" for lockers
                        // (useLocker 0), "SAMEDAY" when no type is set, otherwise the type.
                        logParams["Service Type"] = if (viewModel.useLocker != 0) {
                            if (viewModel.shipmentServiceType.isEmpty())
                                "SAMEDAY"
                            else
                                viewModel.shipmentServiceType
                        } else {
                            "LEW@TBOX"
                        }
                        logParams["Shipment Type"] =
                            viewModel.shipmentType.translateShipmentType()
                        logParams["Login"] = viewModel.isSignIn
                        Analytics.recordEvent(
                            requireActivity().applicationContext,
                            "Item Name On Shipment Creation",
                            logParams
                        )
                    }
                    // The request is built, given a new transaction code for the payment summary
                    // and saved, then passed as JSON to PaymentMethodActivity.
                    val createShipmentRequest = buildCreateshipment()
                    val recreate = viewModel.recreateTransactionCodeForPaymentSummary(createShipmentRequest)

                    viewModel.saveDataForPaymentSummary(recreate)
                    val intentNext = Intent(
                        activity as CreateShipmentActivity,
                        PaymentMethodActivity::class.java
                    ).apply {
                        val parseTransactionSummary = Gson().toJson((recreate))
                        this.putExtra("paymentSummary", parseTransactionSummary)
                        this.putExtra("comeFrom", viewModel.comeFrom)
                        this.putExtra("asGuest", viewModel.asGuest)
                        this.putExtra("hasChangeService", viewModel.hasChangeService)
                        // The promo extra is null when the payload has no "code" or its value is
                        // not a String.
                        this.putExtra("promoCode", viewModel.promoCodePayload?.get("code") as? String)
                        this.putExtra("image", viewModel.selectedImagePackage)
                        // The total waste weight is divided by the first selected waste type's
                        // maxValue. A missing, unparsable or zero maxValue divides by 1f.
                        this.putExtra(
                            "totalWeightWaste",
                            viewModel.totalWeightWaste /
                                    (viewModel.selectedWasteType?.firstOrNull()?.maxValue?.toFloatOrNull()?.takeIf { it > 0f }
                                        ?: 1f)
                        )
                        // Carbon is the sum over waste types of count / 1000 × conversionValue,
                        // with a missing conversionValue counted as 0; the extra is null when no
                        // waste type is selected.
                        this.putExtra(
                            "totalCarbon",
                            viewModel.selectedWasteType?.sumOf { (it.count / 1000 * (it.conversionValue ?: 0f)).toDouble() })
                        // The id is the payment id for a waiting payment, otherwise the draft id.
                        if (viewModel.comeFrom == "payment")
                            this.putExtra("id", viewModel.paymentId)
                        else
                            this.putExtra("id", viewModel.draftId)

                    }
                    (activity as CreateShipmentActivity).navigateForResultTo(1122, intentNext)
                }
            }
        }
    }

    // Requests multi-drop rates (or zipcode coverage for multi-service) once package size and item types are known,
    // then refreshes the cost and payment sections.
    private fun requestMultiDropRates(it: Unit) {
        // Requests only for "INSTANT MULTIDROP", while no multi-drop rates are held, and once both
        // a package size and item types are set.
        if ("INSTANT MULTIDROP" == viewModel.shipmentServiceType
            && viewModel.currentRatesMultiDrop == null
            && viewModel.packageSize != null
            && viewModel.selectedItemTypes != null) {
            // The first destination takes the current package size and item types and is written
            // back at index 0.
            viewModel.currentMultiDestinationLocation.firstOrNull()?.let { locationReceiver ->
                locationReceiver.packageSize = viewModel.packageSize
                locationReceiver.selectedItemTypes = viewModel.selectedItemTypes?.types ?: listOf()

                viewModel.currentMultiDestinationLocation[0] = locationReceiver

            }
            val locationPickup = viewModel.currentPickupLocation
            // Receivers whose latitude or longitude is "0" are dropped after numbering, so
            // sequences keep their original positions: with the second of three destinations at
            // "0", the receivers are numbered 1 and 3. Item type names are joined with "|".
            val multiTypeReceivers = viewModel.currentMultiDestinationLocation.toMutableList()
                .map {
                    RatesMultiDropReceiverPackageDetail(
                        it.selectedItemTypes.joinToString(separator = "|", transform = { itemType -> itemType.name.orEmpty() }),
                        it.itemName,
                        it.packageSize?.dimension
                    ) to it
                }
                .mapIndexed { index, (packageDetail, receiver) ->
                   if (receiver.latitude != "0" && receiver.longitude != "0" )
                        RatesMultiDropReceiver(
                            sequence = index + 1,
                            latitude = receiver.latitude,
                            longitude = receiver.longitude,
                            zipCode = receiver.zipCode,
                            package_detail = packageDetail
                        )
                    else null
                }
                .filterNotNull()

            if (multiTypeReceivers.isNotEmpty())
            {
                // A pickup at "0" coordinates sends nothing.
                if  (locationPickup.longitude == "0" || locationPickup.latitude == "0"){

                }else {
                    val sender = RatesMultiDropSender(
                        locationPickup.latitude,
                        locationPickup.longitude,
                        locationPickup.zipCode
                        )
                    val payload = RatesMultiDropPayload(
                        userLanguage = viewModel.language,
                        sender = sender,
                        receiver = multiTypeReceivers
                    )

                    // With multi-service on, coverage is checked against the first receiver and
                    // the multi-drop payload goes with it; otherwise multi-drop rates are
                    // requested directly. The service here is "INSTANT MULTIDROP", so weight is 0.
                    if (viewModel.multiService)
                    {
                        val originZipcode = sender.zipCode ?: ""
                        val destinationZipcode = multiTypeReceivers.firstOrNull()?.zipCode ?: ""
                        val originLongitude = sender.longitude ?: ""
                        val originLatitude = sender.latitude ?: ""
                        val destinationLongitude = multiTypeReceivers.firstOrNull()?.longitude ?: ""
                        val destinationLatitude = multiTypeReceivers.firstOrNull()?.latitude ?: ""
                        val serviceName = viewModel.shipmentServiceType
                        val weight =
                            if (viewModel.shipmentServiceType == "PAXEL BIG") {
                                viewModel.packageSize?.weight?.toInt() ?: 6
                            }else {
                                0
                            }

                        val rateByZipcodePayload = RatesByZipcodePayload(originZipcode,
                            destinationZipcode,
                            originLongitude, originLatitude,
                            destinationLongitude, destinationLatitude,
                            serviceName, weight)
                        viewModel.requestCoverageByZipcode(rateByZipcodePayload, payload)

                    }
                    else {
                        viewModel.requestRatesMultiDrop(payload)
                    }



                }

            }
        }
        // Runs whether or not a request was sent: costs restart from 0, the payment method returns
        // to "CRD" and every section is recomputed.
        viewModel.costTotal=0
        selectedPaymentMethod = "CRD"
        updateWasteType()
        updateBagRecycle()
        updatePackageDetail()
        updateExtraPackaging()
        updateDonation()
        updatePaymentDetail()

    }

    /**
     * Nothing is shown when no dropshipper is set.
     */
    private fun showDropshipperDialog(view: View) {
        viewModel.dropshipper?.let { dropshipper ->
            DialogUtils.showDialog(
                dialogFragment = DropshipperDialog.newInstance(
                    name = dropshipper.name,
                    phone = dropshipper.phone,
                ),
                isCancelable = true,
                manager = childFragmentManager
            )
        }

    }

    /**
     * Acts only for true: clears both locations and the waste bank, turns the time switcher back
     * to its first child and shows the empty placeholders before re-evaluating both buttons.
     */
    private fun resetLocations(value: Boolean) {
        if(value) {
            val location = Location()
            viewModel.currentDestinationLocation = location
            viewModel.currentPickupLocation = Location()
            viewModel.bankWaste = null
            if (requireView().findViewById<ViewSwitcher>(R.id.createShipmentEstimateTimeSwitcer).displayedChild==1) {
                requireView().findViewById<ViewSwitcher>(R.id.createShipmentEstimateTimeSwitcer).showPrevious()
            }
            requireView().findViewById<TextView>(R.id.textPickupAddress).gone()
            requireView().findViewById<TextView>(R.id.textPickupName).gone()
            requireView().findViewById<TextView>(R.id.textPickupEmpty).visible()
            requireView().findViewById<TextView>(R.id.textDestinationAddress).gone()
            requireView().findViewById<TextView>(R.id.textDestinationName).gone()
            requireView().findViewById<TextView>(R.id.textDestinationEmpty).visible()
            requireView().findViewById<Button>(R.id.buttonCreateShipment).isEnabled = formValidation()
            requireView().findViewById<Button>(R.id.buttonCreateShipment).setText(setButtonTextBasedOnFormValidation())
            requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating).isEnabled = formValidation()
            requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating).setText(setButtonTextBasedOnFormValidation())
        }
    }

    /**
     * Saves the draft built from the current state and reports its details to analytics under
     * "Save to Draft".
     */
    override fun onRightPressed() {
        super.onRightPressed()
        val request = buildCreateshipment()
        viewModel.saveAsDraft(request, viewModel.draftId)

        // times fall back to 100 (shown as 1:00) when missing
        val firstPickup = request.pickup?.estimatedTimeMinimum ?: 100
        val lastPickup = request.pickup?.estimatedTimeMaximum ?: 100

        // Only whole hours are shown: 900 and 1230 give "9:00 - 12:00".
        val pickupTime =
            "${firstPickup / 100}:00 - ${lastPickup / 100}:00"

        // Delivery times come from the single delivery, or from the first multi-drop point when
        // there is none.
        val firstDeliveryPoint =
            request.delivery?.estimatedTimeMinimum
                ?: request.multiDelivery?.firstOrNull()?.estimatedTimeMinimum

        val lastDeliveryPoint =
            request.delivery?.estimatedTimeMaximum
                ?: request.multiDelivery?.firstOrNull()?.estimatedTimeMaximum

        val firstDelivery = firstDeliveryPoint ?: 100
        val lastDelivery = lastDeliveryPoint ?: 100

        val deliveryTime =
            "${firstDelivery / 100}:00 - ${lastDelivery / 100}:00"

        // The first package detail feeds the package fields below.
        val packageDetail = request.packageDetail?.get(0)
        val analyticsContent: HashMap<String, Any> = HashMap()

        analyticsContent["Pickup Address"] = request.pickup?.address ?: ""
        analyticsContent["Pickup City"] = request.pickup?.regency ?: ""
        // Optional fields are added only when they have content, so a blank note leaves its key
        // out.
        if (!request.pickup?.note.isNullOrEmpty()) {
            analyticsContent["Pickup Location Detail"] = request.pickup?.note ?: ""
        }
        analyticsContent["Pickup Time"] = pickupTime
        analyticsContent["Sender Name"] = request.pickup?.name ?: ""
        analyticsContent["Sender Phone"] = request.pickup?.phone ?: ""

        if (request.shipmentServiceType == "INSTANT MULTIDROP") {

            // multidrop data, keys of later points get a " <number>" suffix
            request.multiDelivery?.forEachIndexed { index, location ->
                val keySuffix = if (index == 0) "" else " ${index + 1}"
                analyticsContent["Delivery Address$keySuffix"] = location.address
                analyticsContent["Delivery City$keySuffix"] = location.regency
                if (location.note.isNotEmpty()) {
                    analyticsContent["Delivery Location Detail$keySuffix"] = location.note
                }
                analyticsContent["Delivery Time$keySuffix"] = deliveryTime
                analyticsContent["Receiver Name$keySuffix"] = location.name
                analyticsContent["Receiver Phone$keySuffix"] = location.phone
                // The instruction is reported only when the location's deliveryInstruction has a
                // non-empty type; the value joins the selected instruction's type, name, phone and
                // note, or is empty when that type is null.
                if (location.deliveryInstruction != null && location.deliveryInstruction?.type.isNullOrEmpty().not()){
                    analyticsContent["Delivery Instruction$keySuffix"] =
                        if (location.selectedDeliveryInstruction?.type != null) {
                            "${location.selectedDeliveryInstruction?.type}, ${location.selectedDeliveryInstruction?.name}, ${location.selectedDeliveryInstruction?.phone}, ${location.selectedDeliveryInstruction?.note}"
                        } else {
                            ""
                        }
                }

                // Donations are joined with "| " through DonationMultiLabel, and an empty result
                // leaves the key out.
                val donationData =
                    location.donation_data?.joinToString(
                        separator = "| ",
                        transform = DonationMultiLabel
                    ) ?: ""
                if (donationData.isNotEmpty()) {
                    analyticsContent["Donation$keySuffix"] = donationData
                }

                analyticsContent["Fragile$keySuffix"] = location.packageDetail?.isFragile ?: false

                val itemName = location.packageDetail?.itemName
                if (!itemName.isNullOrEmpty()) {
                    analyticsContent["Item Name$keySuffix"] = itemName
                }

                // Item types are joined with ", " through AdditionalCostLabel, which also receives
                // the request and the location.
                val packageTypeList =
                    location
                        .packageDetail?.selectedItemTypes
                        ?.joinToString(
                            ", ",
                            transform = AdditionalCostLabel(request, location)
                        ) ?: ""
                analyticsContent["Package Type$keySuffix"] = packageTypeList
                analyticsContent["Package Sizes$keySuffix"] = location.packageDetail?.name ?: ""
            }
        } else {

            // single drop data
            analyticsContent["Destination Address"] = request.delivery?.address ?: ""
            analyticsContent["Destination City"] = request.delivery?.regency ?: ""
            if (!request.delivery?.note.isNullOrEmpty()) {
                analyticsContent["Destination Location Detail"] = request.delivery?.note ?: ""
            }
            analyticsContent["Delivery Time"] = deliveryTime
            analyticsContent["Receiver Name"] = request.delivery?.name ?: ""
            analyticsContent["Receiver Phone"] = request.delivery?.phone ?: ""

            // shipment detail
            if (request.deliveryInstruction != null) {
                // The instruction is reported when the request carries one, using the view model's
                // selected instruction.
                analyticsContent["Delivery Instruction"] =
                    if (viewModel.selectedDeliveryInstruction?.value != null) {
                        "${viewModel.selectedDeliveryInstruction?.value}, ${viewModel.selectedDeliveryInstruction?.name}, ${viewModel.selectedDeliveryInstruction?.phone}, ${viewModel.selectedDeliveryInstruction?.note}"
                    } else {
                        ""
                    }
            }

            // donation data
            val donationData = request.donation_data?.joinToString("| ", transform = DonationCodeLabel) ?: ""
            if (donationData.isNotEmpty()) {
                analyticsContent["Donation"] = donationData
            }

            analyticsContent["Package Size"] = packageDetail?.name ?: ""
            analyticsContent["Package Type"] = packageDetail?.itemTypes ?: ""

            // Coverage is reported as baseInsurance, and only when the request's
            // additionalCoverage is positive.
            if (request.additionalCoverage > 0) {
                analyticsContent["Additional Coverage Amount"] = viewModel.baseInsurance
            }

            analyticsContent["Fragile"] = packageDetail?.isFragile ?: false
            val fragileItem = packageDetail?.itemName

            if (!fragileItem.isNullOrEmpty()) {
                analyticsContent["Item Name"] = fragileItem
            }

        }

        // Dropshipper
        if (request.is_drop_shipper) {
            // A missing dropshipper name or phone is reported as a single space.
            analyticsContent["Dropshipper Name"] = request.drop_shipper?.name ?: " "
            analyticsContent["Dropshipper Phone Number"] = request.drop_shipper?.phone ?: " "
        }

        // Extra packaging is joined with "| " through ExtraPackagingLabel and reported only when
        // non-empty.
        val extraPackagingList = packageDetail?.extraPackaging?.joinToString("| ",
            transform = ExtraPackagingLabel) ?: ""

        if (extraPackagingList.isNotEmpty()) {
            analyticsContent["Extra Packaging"] = extraPackagingList
        }

        analyticsContent["Shipment Creation Type"] = request.shipmentType.translateShipmentType()
        analyticsContent["Login Status"] = viewModel.isSignIn
        analyticsContent["App Version"] = Analytics.getUserAppVersion()

        // Recorded only while a context is attached.
        context?.let {
            Analytics.recordEvent(it, "Save to Draft", analyticsContent)
        }
    }

    /**
     * Shows the user's credit balance
     */
    fun updateBalance() {
        // Each credit update writes the formatted balance into both the balance text and the
        // more-details text.
        viewModel.userCredit.observe(viewLifecycleOwner) {
            view!!.findViewById<TextView>(com.ixvadex.create_shipment.R.id.textPaxelCreditBalance).text =
                getString(app.string.balance_with_amount, it?.balanceFormatIDR)
            // more details
            view!!.findViewById<TextView>(com.ixvadex.create_shipment.R.id.textBalanceMoreDetails).text =
                getString(app.string.balance_with_amount, it?.balanceFormatIDR)
        }
    }

  /**
   * Registers the observers that keep pickup, destination, rates and service lists in step with
   * the view model, then fills the destination section from the state already held.
   */
  private fun onLocationStateUpdate() {
    updatePickupUI()
    // A pickup name event replaces only the pickup's name and phone before redrawing.
    viewModel.pickupNameEvent.observe(viewLifecycleOwner, EventObserver { (name, phone) ->
      viewModel.currentPickupLocation.name = name
      viewModel.currentPickupLocation.phone = phone

      updatePickupUI()
    })

    // The device location fills the pickup with the user's name and phone, and is also copied into
    // currentLocation with a blank name and phone.
    viewModel.currentLocationEvent.observe(viewLifecycleOwner, EventObserver {
      viewModel.currentPickupLocation.name = viewModel.userData?.fullName() ?: ""
      viewModel.currentPickupLocation.phone = viewModel.userData?.phone ?: ""
      viewModel.currentPickupLocation.address = it.address
      viewModel.currentPickupLocation.displayAddress = it.displayAddress
      viewModel.currentPickupLocation.longitude = it.longitude
      viewModel.currentPickupLocation.latitude = it.latitude
      viewModel.currentPickupLocation.province = it.province
      viewModel.currentPickupLocation.regency = it.regency
      viewModel.currentPickupLocation.district = it.district
      viewModel.currentPickupLocation.village = it.village
      viewModel.currentPickupLocation.zipCode = it.zipCode
      viewModel.currentPickupLocation.timeZoneOffset = it.timeZoneOffset
      viewModel.currentPickupLocation.administrativeArea = it.administrativeArea
      viewModel.currentPickupLocation.phCode = it.phCode
      viewModel.currentPickupLocation.clusterAreaCode = it.clusterAreaCode

      viewModel.currentLocation.name = ""
      viewModel.currentLocation.phone = ""
      viewModel.currentLocation.address = it.address
      viewModel.currentLocation.displayAddress = it.displayAddress
      viewModel.currentLocation.longitude = it.longitude
      viewModel.currentLocation.latitude = it.latitude
      viewModel.currentLocation.province = it.province
      viewModel.currentLocation.regency = it.regency
      viewModel.currentLocation.district = it.district
      viewModel.currentLocation.village = it.village
      viewModel.currentLocation.zipCode = it.zipCode
      viewModel.currentLocation.timeZoneOffset = it.timeZoneOffset
      viewModel.currentLocation.administrativeArea = it.administrativeArea
      viewModel.currentLocation.phCode = it.phCode
      viewModel.currentLocation.clusterAreaCode = it.clusterAreaCode
      updatePickupUI()

    })

    //when price from api calls arrive
    viewModel.rateByZipcode.observe(viewLifecycleOwner) {
      // New rates mark the rate valid and clear rateCalled. The time table is taken from
      // currentRates first, since findEstimatedDateTime reads timeDetailList, and costs are
      // recomputed afterwards.
      viewModel.isRateValid = true
      viewModel.rateCalled = false

      viewModel.timeDetailList = viewModel.currentRates?.timeTable?.timeDetail

      //calculate estimation
      findEstimatedDateTime()

      //reset total price
      viewModel.costTotal = 0

      updateWasteType()
      updateBagRecycle()
      updatePackageDetail()
      updateExtraPackaging()
      updateDonation()
      updatePaymentDetail()

    }
    // Builds the service menu from the coverage result; an empty or null result hides the service
    // layout.
    viewModel.observableMultiCoverage.observe(viewLifecycleOwner) { multiServiceTypeList ->
      if (!multiServiceTypeList.isNullOrEmpty()) {
        view!!.findViewById<ConstraintLayout>(IdResources.serviceLayout).visible()
        var multiList = mutableListOf<MultiServiceMenu>()
        viewModel.multiServiceType.toMutableList().forEach { multiService ->
          val service = if (multiService.serviceName.equals("INSTANT", true)) {
            if(viewModel.currentMultiDestinationLocation.size > 1) {
              "INSTANT MULTIDROP"
            } else {
              "INSTANT GOSEND"
            }
          } else multiService.serviceName
          // Matching ignores spaces and case and checks containment: "INSTANT GOSEND" matches a
          // coverage named "INSTANTGOSEND".
          val matchService =
            multiServiceTypeList.firstOrNull {
              it.serviceName?.replace(
                " ",
                ""
              )
                ?.contains(service.replace(" ", ""), true) == true
            }
          if (matchService != null) {
            multiService.serviceType = matchService.serviceName.orEmpty()
            multiService.available = true
            // The current service shows costTotal; the others show their small size price, 0 when
            // missing. Services without coverage stay listed but marked unavailable.
            multiService.price = if (matchService.serviceName?.contains(viewModel.shipmentServiceType, true) == true ) {
              viewModel.costTotal
            } else {
              matchService.sizePrice?.smallPrice ?: 0
            }

            multiList.add(multiService)
          } else {
            multiService.serviceType = multiService.serviceName
            multiService.available = false

            multiList.add(multiService)
          }
        }
        // The inline list only gets entries whose serviceType contains the current type; the sheet
        // gets all of them.
        val existedList =
          multiList.filter { it.serviceType.contains(viewModel.shipmentServiceType, true) }.toMutableList()
        multiServiceAdapter.notifyDataSetChanged(existedList)
        multiServiceInDialogAdapter.notifyDataSetChanged(multiList)

        // Each price callback sets totalPrice on the entries whose serviceName equals the rate's
        // serviceName. The existedList already handed to the inline adapter is a
        // separate list.
        multiServiceTypeList.forEach {
          viewModel.totalPriceByServiceType(it.serviceName.orEmpty()) { totalPrice ->
            multiList.replaceAll { oldList ->
              if (oldList.serviceName == it.serviceName) {
                return@replaceAll oldList.also {
                  it.price = totalPrice
                }
              }
              return@replaceAll oldList
            }
          }
        }
      } else {
        view!!.findViewById<ConstraintLayout>(IdResources.serviceLayout).gone()
      }
    }
    // A service change sets the type and, once rates arrive, starts costTotal from that service's
    // small price (0 when no coverage matches) before the update functions add to it.
    viewModel.changeServiceTriggeredEvent.observe(viewLifecycleOwner) { serviceType ->
      viewModel.shipmentServiceType = serviceType
      viewModel.rateByZipcode.observe(viewLifecycleOwner) {
        val rate = viewModel.multiCoverage?.firstOrNull { rate ->
          rate.serviceName?.contains(
            serviceType,
            true
          ) == true
        }
        viewModel.costTotal = rate?.sizePrice?.smallPrice ?: 0
        updatePackageDetail()
        updateExtraPackaging()
        updateDonation()
        updatePaymentDetail()
        viewModel.currentRates?.let { updateReviewButton(it) }
      }
    }
    // Same as a service change, for the service already selected.
    viewModel.reselectLastServiceTypeEvent.observe(viewLifecycleOwner) {
      val rate = viewModel.multiCoverage?.firstOrNull { rate ->
        rate.serviceName?.contains(
          viewModel.shipmentServiceType,
          true
        ) == true
      }
      viewModel.costTotal = rate?.sizePrice?.smallPrice ?: 0
      updatePackageDetail()
      updateExtraPackaging()
      updateDonation()
      updatePaymentDetail()
      viewModel.currentRates?.let { updateReviewButton(it) }
    }
 
    // Only a true value redraws the multi-destination list, looks up the destination's zip code
    // and tells the view model the render is done.
    viewModel.renderMultiDestinationEvent.observe(viewLifecycleOwner) { shouldInit ->
      if (shouldInit) {
        initMultiDestinationView()
        viewModel.getZipCode(viewModel.currentDestinationLocation, isMultiDestination = true)
        viewModel.updateRenderChangeMulti()
      }
    }

    //edit your destination
    var destinationLocation =  viewModel.currentDestinationLocation

    // Recycle: with a waste bank already chosen its name and address are shown and rates
    // requested; without one the bank prompt appears once the bank list arrives.
    if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
      //recycle
      if(destinationLocation.address.isNotEmpty()){
        viewModel.observableBankList.observe(viewLifecycleOwner){
          validateContinueButton()
        }

        viewModel.getTimeZonePickupRecycle(viewModel.currentPickupLocation)
        Calendar.getInstance()
        val currentTime = viewModel.timeZoneDetail?.currenttime?.let {
          if (it.isNotEmpty()) DateUtils().stringToDateTime(it) else Date()
        } ?: Date()

        view!!.findViewById<TextView>(IdResources.textDestinationName).text = destinationLocation.name
        view!!.findViewById<TextView>(IdResources.textDestinationAddress).text =
          destinationLocation.placeDetailAddress
        view!!.findViewById<TextView>(IdResources.textDestinationName).visible()
        view!!.findViewById<TextView>(IdResources.textDestinationAddress).visible()
        view!!.findViewById<TextView>(IdResources.selectDestinationBankWaste).gone()
        view!!.findViewById<TextView>(IdResources.textDestinationEmpty).gone()

        // Missing zip codes and coordinates are sent as "0".
        val zipcodeOrgin = viewModel.currentPickupLocation.zipCode ?: "0"
        val zipcodeDest = viewModel.currentDestinationLocation.zipCode ?: "0"
        val longitudeOrgin = viewModel.currentPickupLocation.longitude ?: "0"
        val latOrgin = viewModel.currentPickupLocation.latitude?:"0"
        val longitudeDest = viewModel.currentDestinationLocation.longitude ?: "0"
        val latDest = viewModel.currentDestinationLocation.latitude?:"0"

        val shipmentType = viewModel.shipmentServiceType
        // big parcels are rated by weight, defaulting to 6
        val weight = if (viewModel.shipmentServiceType == "PAXEL BIG") {
          viewModel.packageSize?.weight?.toInt() ?: 6
        } else {
          0
        }
        val payload = RatesByZipcodePayload(
          zipcodeOrigin =  zipcodeOrgin,
          zipcodeDestination= zipcodeDest,
          longitudeOrigin = longitudeOrgin,
          latitudeOrigin = latOrgin,
          longitudeDestination = longitudeDest,
          latitudeDestination = latDest,
          serviceType = shipmentType,
          weight = weight
        )

        viewModel.requestRatesByZipcode(payload)
        viewModel.observableBankList.observe(viewLifecycleOwner){
          validateContinueButton()
        }
        // Once both addresses are set the time switcher moves to its second child. The label reads
        // drop for lockers (useLocker 0), drop-off when the pickup is a counter, and pickup
        // otherwise.
        if (viewModel.currentDestinationLocation.address.isNotEmpty() && viewModel.currentPickupLocation.address.isNotEmpty()) {
          if (view!!.findViewById<ViewSwitcher>(IdResources.createShipmentEstimateTimeSwitcer).displayedChild == 0)
            view!!.findViewById<ViewSwitcher>(IdResources.createShipmentEstimateTimeSwitcer).showNext()
          if (viewModel.useLocker == 0) {
            view!!.findViewById<TextView>(IdResources.createShipmentLabelPickup).text =
              getString(com.ixvadex.R.string.drop)
          } else {
            if (viewModel.currentPickupLocation.counterLocation != null) view!!.findViewById<TextView>(IdResources.createShipmentLabelPickup).text =
              getString(
                com.ixvadex.R.string.drop_off
              )
            else view!!.findViewById<TextView>(IdResources.createShipmentLabelPickup).text =
              getString(com.ixvadex.R.string.pickup)
          }
        }
      }
      else{
        viewModel.observableBankList.observe(viewLifecycleOwner){
          viewModel.getTimeZonePickupRecycle(viewModel.currentPickupLocation)
          Calendar.getInstance()
          view!!.findViewById<TextView>(IdResources.textDestinationName).invisible()
          view!!.findViewById<TextView>(IdResources.textDestinationAddress).invisible()
          view!!.findViewById<TextView>(IdResources.selectDestinationBankWaste).text = getString(com.ixvadex.R.string.select_bank_and_waste_destination)
          view!!.findViewById<TextView>(IdResources.selectDestinationBankWaste).visible()

          validateContinueButton()
        }
      }

    }
    else {


      // Other services show the destination only when it has both a name and an address.
      if(destinationLocation.name.isNotEmpty() && destinationLocation.placeDetailAddress.isNotEmpty()){
        view!!.findViewById<TextView>(IdResources.textDestinationEmpty).gone()
        view!!.findViewById<TextView>(IdResources.textDestinationName).text = destinationLocation.name
        view!!.findViewById<TextView>(IdResources.textDestinationAddress).text =
          destinationLocation.placeDetailAddress
        view!!.findViewById<TextView>(IdResources.textDestinationName).visible()
        view!!.findViewById<TextView>(IdResources.textDestinationAddress).visible()

        if (viewModel.currentDestinationLocation.address.isNotEmpty() && viewModel.currentPickupLocation.address.isNotEmpty()) {
          if (view!!.findViewById<ViewSwitcher>(IdResources.createShipmentEstimateTimeSwitcer).displayedChild == 0)
            view!!.findViewById<ViewSwitcher>(IdResources.createShipmentEstimateTimeSwitcer).showNext()
          if (viewModel.useLocker == 0) {
            view!!.findViewById<TextView>(IdResources.createShipmentLabelPickup).text =
              getString(com.ixvadex.R.string.drop)
          } else {
            if (viewModel.currentPickupLocation.counterLocation != null) view!!.findViewById<TextView>(IdResources.createShipmentLabelPickup).text =
              getString(
                com.ixvadex.R.string.drop_off
              )
            else view!!.findViewById<TextView>(IdResources.createShipmentLabelPickup).text =
              getString(com.ixvadex.R.string.pickup)
          }
        }
      }
    }
  }

    // Recalculates the price for the chosen service and opens the package detail screen.
    private fun onPackageDetailServiceSelected(serviceType: String?) {
        // A null service type is requested as an empty string. The callback only receives the
        // total, as for the select-service screen; the rates themselves stay in the view model.
        viewModel.totalPriceByServiceType(serviceType ?: "") {
        }

        // The select-service sheet is updated before the package detail data is fetched and the
        // screen opened.
        viewModel.updateSelectServiceBehaviorState(5)
        viewModel.getItemTypeAlvaboard()
        viewModel.getExtraPackagingData()
        viewModel.getItemTypes()
        findNavController().navigate(CreateShipmentFragmentDirections.actionCreateShipmentFragmentToPackageDetailFragment())
    }

    // Switches to another service type and resets all package data entered so far.
    private fun onCurrentServiceTypeChanged(currentServiceType: String) {

        // Clearing paymentSummaryPayload is one of the conditions updateEstimateTimeUI checks
        // before it opens the payment screen again.
        viewModel.paymentSummaryPayload = null
        viewModel.lastSelectionServiceType = currentServiceType
        viewModel.shipmentServiceType = currentServiceType

        multiServiceAdapter.changeSelectedType(viewModel.shipmentServiceType)
        multiServiceInDialogAdapter.changeSelectedType(viewModel.shipmentServiceType)

        // The first destination is kept, but copied with its package, item, insurance and donation
        // data cleared.
        if (viewModel.currentMultiDestinationLocation.isNotEmpty()) {
            viewModel.currentDestinationLocation =
                viewModel.currentMultiDestinationLocation.first()
                    .copy().apply {
                        itemName = ""
                        packageSize = null
                        selectedItemTypes = emptyList()
                        isFragile = false
                        isFoodSafeGuaranteed = false
                        selectedInsurance = 0
                        selectedItemPrice = 0
                        donation_data = null
                    }
        }

        // Sections are set up again because layout, package action, time slot and E-COD all depend
        // on the service type.
        setupLayout()
        setupPackageDetailAction()
        setupSlideUpTimeSlot()
        setupECOD()
        updateDestinationUI()
        viewModel.getParcelSize()
        viewModel.itemTypeList = null
        viewModel.getItemTypes()
        viewModel.itemName = ""
        viewModel.packageSize = null
        viewModel.selectedItemTypes = null
        // Item types are fetched a second time when an extra type is set.
        if (viewModel.extraType?.isNotEmpty() == true) {
            viewModel.getItemTypes()
        }
        viewModel.isFragile = false
        viewModel.isFoodSafeGuaranteed = false
        viewModel.selectedInsurance = 0
        viewModel.selectedItemPrice = 0
        viewModel.selectedExtraPackaging = null
        viewModel.selectedDonation = null
        viewModel.donations = ArrayList()
        // Donations restart from the first page.
        viewModel.getDonation(
            FilterPayload().apply {
                sort_type = "asc"
                sort_by = "order_field"
                page = 1
                limit = 10
                search_param = ""
            }
        )
        // Multi-drop collapses to one destination, a copy of the current one with its package data
        // cleared; three destinations become one.
        if (viewModel.currentMultiDestinationLocation.isNotEmpty()) {
            viewModel.currentMultiDestinationLocation.clear()
            viewModel.currentMultiDestinationLocation.add(
                viewModel.currentDestinationLocation.copy().apply {
                    itemName = ""
                    packageSize = null
                    selectedItemTypes = emptyList()
                    isFragile = false
                    isFoodSafeGuaranteed = false
                    selectedInsurance = 0
                    selectedItemPrice = 0
                    donation_data = null
                }
            )
        }

        multiDestinationAdapter.notifyDataSetChanged(viewModel.currentMultiDestinationLocation)
        viewModel.showAllService = false
        // Re-emitting the coverage makes its observer rebuild both service lists for the new type.
        viewModel.observableMultiCoverage.value = viewModel.multiCoverage
        viewModel.calculatePriceByServiceType()
    }

    /**
     * Ignores its argument and redraws the list from the view model.
     */
    private fun onMultiDestinationChanged(changed: Boolean?) {
        multiDestinationAdapter.notifyDataSetChanged(viewModel.currentMultiDestinationLocation)
    }

    // Picks the waste bank matching the current destination and stores it as the destination.
    private fun onWasteBankListMatched(
        destinationLocation: Ref.ObjectRef<Location>,
        wasteBankList: List<JsonObject>
    ) {
        // Matches on exact equality of "waste_bank_name" with the destination's name; only the
        // first match is used.
        val wasteBank = wasteBankList.filter {
            return@filter it.getString("waste_bank_name") == viewModel.currentDestinationLocation.name
        }
        if (wasteBank.isNotEmpty()) {
            viewModel.bankWaste = wasteBank[0]
            viewModel.currentDestinationLocation.phCode = wasteBank[0].getString("ph_code")
            // The caller's ObjectRef then points at the updated destination.
            destinationLocation.element = viewModel.currentDestinationLocation
        }
    }

    // With a single possible destination the destination section can't be changed.
    private fun onDestinationChoicesLoaded(list: List<*>) {
        // Only a list with exactly one entry greys and disables the section; other sizes leave it
        // as it was.
        if (list.size == 1) {
            view!!.findViewById<TextView>(IdResources.textDestinationName).apply {
                setTextColor(ContextCompat.getColor(requireContext(), app.color.subDesc))
            }
            view!!.findViewById<TextView>(IdResources.textDestinationAddress).apply {
                setTextColor(ContextCompat.getColor(requireContext(), app.color.subDesc))
            }
            view!!.findViewById<LinearLayout>(IdResources.destinationSection).apply {
                isEnabled = false
            }
        }
    }

    // Fills the destination from the waste bank list and requests the rates for it.
    private fun onWasteBankListLoaded(
        destinationLocation: Ref.ObjectRef<Location>,
        wasteBanks: List<JsonObject>
    ) {

        when {
            // A single bank fills the destination from its JSON; element 1 of "coordinates" is
            // taken as latitude and element 0 as longitude. The section is then disabled and rates
            // requested.
            wasteBanks.size == 1 -> {
                destinationLocation.element.name = wasteBanks[0].getString("waste_bank_name")
                destinationLocation.element.displayAddress =
                    wasteBanks[0].getString("waste_bank_name")
                destinationLocation.element.address = wasteBanks[0].getString("address")
                destinationLocation.element.latitude =
                    wasteBanks[0].getAsJsonArray("coordinates").get(1).toString()
                destinationLocation.element.longitude =
                    wasteBanks[0].getAsJsonArray("coordinates").get(0).toString()
                destinationLocation.element.zipCode = wasteBanks[0].getString("zip_code")
                destinationLocation.element.phCode = wasteBanks[0].getString("ph_code")
                destinationLocation.element.phone = wasteBanks[0].getString("receiver_phone")
                destinationLocation.element.province = wasteBanks[0].getString("province")
                destinationLocation.element.regency = wasteBanks[0].getString("regency")
                viewModel.currentDestinationLocation = destinationLocation.element
                view!!.findViewById<LinearLayout>(IdResources.destinationSection)
                    .isEnabled = false
                viewModel.getTimeZonePickupRecycle(viewModel.currentPickupLocation)
                val calendar: Calendar = Calendar.getInstance()
                var sendAt: Date? = viewModel.timeZoneDetail?.currenttime?.let {
                    if(it.isEmpty().not())
                        DateUtils().stringToDateTime(it)
                    else
                        Date()
                }

                if (sendAt == null)
                    sendAt = Date()

                viewModel.requestRatesByZipcode(
                    RatesByZipcodePayload(
                        zipcodeOrigin = viewModel.currentPickupLocation.zipCode ?: "0",
                        zipcodeDestination = viewModel.currentDestinationLocation.zipCode ?: "0",
                        longitudeOrigin = viewModel.currentPickupLocation.longitude ?: "0",
                        latitudeOrigin = viewModel.currentPickupLocation.latitude ?: "0",
                        longitudeDestination = viewModel.currentDestinationLocation.longitude ?: "0",
                        latitudeDestination = viewModel.currentDestinationLocation.latitude ?: "0",
                        serviceType = viewModel.shipmentServiceType,
                        weight = if (viewModel.shipmentServiceType == "PAXEL BIG")
                            viewModel.packageSize?.weight?.toInt() ?: 6
                        else 0
                    )
                )
            }
            // Several banks show the select-bank prompt instead.
            wasteBanks.size > 1 -> {
                view!!.findViewById<TextView>(IdResources.selectDestinationBankWaste).visible()
                view!!.findViewById<TextView>(IdResources.textDestinationEmpty).gone()
            }
        }
        // The destination is shown greyed once it has both a name and an address.
        if (destinationLocation.element.name.isNotEmpty() && destinationLocation.element.placeDetailAddress.isNotEmpty()) {
            view!!.findViewById<TextView>(IdResources.textDestinationEmpty).gone()
            view!!.findViewById<TextView>(IdResources.textDestinationName).text =
                destinationLocation.element.name
            view!!
                .findViewById<TextView>(IdResources.textDestinationAddress).text =
                destinationLocation.element.placeDetailAddress
            view!!.findViewById<TextView>(IdResources.textDestinationName).visible()
            view!!.findViewById<TextView>(IdResources.textDestinationAddress)
                .visible()
            view!!.findViewById<TextView>(IdResources.textDestinationName).apply {
                setTextColor(ContextCompat.getColor(requireContext(), app.color.subDesc))
            }
            view!!.findViewById<TextView>(IdResources.textDestinationAddress).apply {
                setTextColor(ContextCompat.getColor(requireContext(), app.color.subDesc))
            }
            if (viewModel.currentDestinationLocation.address.isNotEmpty()
                && viewModel.currentPickupLocation.address.isNotEmpty()
            ) {
                if (view!!.findViewById<ViewSwitcher>(IdResources.createShipmentEstimateTimeSwitcer).displayedChild == 0)
                    view!!.findViewById<ViewSwitcher>(IdResources.createShipmentEstimateTimeSwitcer)
                        .showNext()

                if (viewModel.useLocker == 0)
                    view!!.findViewById<TextView>(IdResources.createShipmentLabelPickup).text =
                        getString(app.string.drop)
                else if (viewModel.currentPickupLocation.counterLocation != null) {
                    view!!.findViewById<TextView>(IdResources.createShipmentLabelPickup).text =
                        getString(app.string.drop_off)
                } else view!!.findViewById<TextView>(IdResources.createShipmentLabelPickup).text =
                    getString(app.string.pickup)
            }
        }
    }

    /**
     * Texts are always set; the name and address become visible only when both are present.
     */
    fun updatePickupUI() {
        val pickupLocation = viewModel.currentPickupLocation
        view!!.findViewById<TextView>(IdResources.textPickupName).text =
            pickupLocation.name
        view!!.findViewById<TextView>(IdResources.textPickupAddress).text =
            pickupLocation.placeDetailAddress

        if (pickupLocation.name.isNotEmpty() && pickupLocation.placeDetailAddress.isNotEmpty()) {
            view!!.findViewById<View>(IdResources.shimmerPickupName).gone()
            view!!.findViewById<TextView>(IdResources.textPickupName).visible()
            view!!.findViewById<View>(IdResources.shimmerPickupAddress).gone()
            view!!.findViewById<TextView>(IdResources.textPickupAddress).visibleAnimate()

            view!!.findViewById<TextView>(IdResources.textPickupEmpty).gone()
            // For recycle, a complete pickup enables the destination section, and an incomplete
            // one clears the waste bank list and disables it.
            if ("PAXEL RECYCLE" == viewModel.shipmentServiceType) {
                view!!.findViewById<LinearLayout>(IdResources.destinationSection).apply {
                    isEnabled = true
                }
            }
        } else {
            if ("PAXEL RECYCLE" == viewModel.shipmentServiceType) {
                viewModel.wasteBannkList.clear()
                view!!.findViewById<LinearLayout>(IdResources.destinationSection).apply {
                    isEnabled = false
                }
            }
            view!!.findViewById<View>(IdResources.shimmerPickupName).gone()
            view!!.findViewById<View>(IdResources.shimmerPickupAddress).gone()
            view!!.findViewById<TextView>(IdResources.textPickupEmpty).visible()
        }
    }

    /**
     * Shows the destination only when it has both a name and an address; otherwise the section is
     * left as it was.
     */
    fun updateDestinationUI() {
        val destinationLocation = viewModel.currentDestinationLocation
        if (destinationLocation.name.isNotEmpty() && destinationLocation.placeDetailAddress.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.textDestinationEmpty).gone()
            view!!.findViewById<TextView>(R.id.textDestinationName).text = destinationLocation.name
            with(view!!.findViewById<TextView>(R.id.textDestinationAddress)) { text = destinationLocation.placeDetailAddress }

            view!!.findViewById<TextView>(R.id.textDestinationName).visible()
            view!!.findViewById<TextView>(R.id.textDestinationAddress).visible()

            if (viewModel.currentDestinationLocation.address.isNotEmpty() &&
                viewModel.currentPickupLocation.address.isNotEmpty()
            ) {
                if (view!!.findViewById<ViewSwitcher>(R.id.createShipmentEstimateTimeSwitcer).displayedChild == 0) {
                    view!!.findViewById<ViewSwitcher>(R.id.createShipmentEstimateTimeSwitcer).showNext()
                }
                if(viewModel.useLocker == 0 ){
                    view!!.findViewById<TextView>(R.id.createShipmentLabelPickup).text =  getString(app.string.drop)
                } else {
                    if(viewModel.currentPickupLocation.counterLocation != null){
                        view!!.findViewById<TextView>(R.id.createShipmentLabelPickup).text =  getString(app.string.drop_off)
                    } else {
                        view!!.findViewById<TextView>(R.id.createShipmentLabelPickup).text =  getString(app.string.pickup)
                    }
                }

            }

        }
    }

    /**
     * Picks the banner and recomputes shipping, coverage, item type, FSG, fragile and surcharge
     * costs, adding them to costTotal, then redraws the package summary and the emergency label.
     */
    fun updatePackageDetail() {

        // Banner precedence: a counter on any location wins, then the service types in the order
        // below, with a locker (useLocker 0) checked before "DOCUMENT", "PAXEL AMPLOP" and "PAXEL
        // RECYCLE"; sameday is the fallback.
        if (viewModel.currentPickupLocation.counterLocation != null ||
            viewModel.currentDestinationLocation.counterLocation != null ||
            viewModel.currentMultiDestinationLocation.any { it.counterLocation != null }) {
            view!!.findViewById<ImageView>(R.id.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_paxelcounter)
        } else if(viewModel.shipmentServiceType == "INSTANT GOSEND" ){
            if(viewModel.multiService){
                view!!.findViewById<ImageView>(R.id.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_instantdelivery)
            } else {
                view!!.findViewById<ImageView>(R.id.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_instant)
            }
        } else if(viewModel.shipmentServiceType == "PAXEL BIG"){
            view!!.findViewById<ImageView>(R.id.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_paxel_big)
        } else if(viewModel.shipmentServiceType == "NEXTDAY"){
            view!!.findViewById<ImageView>(R.id.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_nextday)
        } else if(viewModel.shipmentServiceType == "REGULAR"){
            view!!.findViewById<ImageView>(R.id.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_regulardelivery)
        } else if(viewModel.shipmentServiceType == "INSTANT MULTIDROP"){
            if(viewModel.multiService){
                view!!.findViewById<ImageView>(R.id.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_instantdelivery)
            } else {
                view!!.findViewById<ImageView>(R.id.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_multidropinstant)
            }
        } else if(viewModel.useLocker == 0){
            view!!.findViewById<ImageView>(R.id.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_dropofflocker)
        } else if(viewModel.shipmentServiceType == "DOCUMENT" ){
            view!!.findViewById<ImageView>(R.id.imgBanner).setImageResource(app.drawable.ic_img_document_banner)
        } else if(viewModel.shipmentServiceType == "PAXEL AMPLOP" ){
            view!!.findViewById<ImageView>(R.id.imgBanner).setImageResource(app.drawable.ic_img_paxelamplop_banner)
        } else if(viewModel.shipmentServiceType == "PAXEL RECYCLE" ){
            view!!.findViewById<ImageView>(R.id.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_recycle)
        }else {
            view!!.findViewById<ImageView>(R.id.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_sameday)

        }

            if(viewModel.shipmentServiceType == "INSTANT MULTIDROP" ) {

                // Multidrop costs are summed over every destination location
                viewModel.costShipping = 0
                // costAdditionalCoverage is overwritten per destination, so the last destination's
                // insurance remains. Each size price goes into both costShipping and costTotal,
                // and each destination's surcharge into costTotal.
                viewModel.currentMultiDestinationLocation.forEach { location ->
                    viewModel.costAdditionalCoverage = location.selectedInsurance
                    location.packageSize?.let { size ->
                        viewModel.costShipping += size.price
                        viewModel.costTotal += size.price
                    }
                    location.selectedItemTypes
                    viewModel.costItemType.clear()
                    viewModel.fsgFee = 0
                        viewModel.surchargeFee = location.selectedItemTypes.getRealSurchargeCost(viewModel.shipmentServiceType,location.packageSize?.value ?: "")
                        viewModel.costTotal += viewModel.surchargeFee
                    if (location.isFragile
                                    && viewModel.shipmentServiceType != "INSTANT GOSEND"
                                    && viewModel.shipmentServiceType != "INSTANT MULTIDROP") {
                        viewModel.costTotal += viewModel.fragileFee
                    }
                }
                // Returning here skips the single-destination summary and the emergency label.
                return
            } else {

            // Coverage is added to the total except for the instant services.
            viewModel.costAdditionalCoverage = viewModel.selectedInsurance
            if (viewModel.costAdditionalCoverage != 0
                    && viewModel.shipmentServiceType != "INSTANT GOSEND"
                    && viewModel.shipmentServiceType != "INSTANT MULTIDROP"
            ) {
                viewModel.costTotal += viewModel.costAdditionalCoverage
            }

            val packageDetail = SpannableStringBuilder()


            // Documents and envelopes show docSize from viewModel.doc instead of the size name;
            // the value comes from an observer, so a render may run before it is set.
            if (viewModel.shipmentServiceType == "DOCUMENT" ||
                viewModel.shipmentServiceType == "PAXEL AMPLOP"
            ) {
                viewModel.documentsetup()
                viewModel.doc.observe(viewLifecycleOwner) { response ->
                    docSize = response.parcelSize
                }
            }

            // Shipping becomes the size price and is added to the total; without a size shipping
            // is 0. "PAXEL BIG" shows the weight, "10" giving "10Kg".
            viewModel.packageSize?.let { size ->

                val sizeValue = if (viewModel.shipmentServiceType == "PAXEL BIG") {
                    SpannableString(size.weight + "Kg")
                } else {
                    SpannableString(size.displayName)
                }

                mediumFont?.let {
                    sizeValue.setSpan(CustomTypefaceSpan("gotham", it), 0, sizeValue.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                if (viewModel.shipmentServiceType != "DOCUMENT" &&
                    viewModel.shipmentServiceType != "PAXEL AMPLOP"
                ) {
                    packageDetail.append(sizeValue)
                } else {
                    packageDetail.append(docSize)
                }

                viewModel.costShipping = size.price
                viewModel.costTotal += size.price
            } ?: run { viewModel.costShipping = 0 }

            // Item types add " | " plus their joined names to the summary, and the surcharge of
            // every type is added to the total.
            viewModel.selectedItemTypes?.let {

                val mode = ","

                packageDetail.append(SpannableString(" | ".plus(it.types.selectedString(requireContext(), mode))))
                viewModel.costItemType.clear()

                viewModel.fsgFee = 0
                (it.types).forEach { items ->
                    viewModel.surchargeFee = items.getRealSurchargeCost(viewModel.shipmentServiceType,viewModel.packageSize?.value ?: "")
                    viewModel.costTotal += viewModel.surchargeFee
                }

                // Except for instant services, each type adds a handling row and
                // getEvaluatedHandlingFee adds the handling total once. With FSG on, the last type
                // with a foodSafeGuaranteeCost sets fsgFee (0 when it doesn't parse), which is
                // then added.
                if (  viewModel.shipmentServiceType != "INSTANT GOSEND" && viewModel.shipmentServiceType != "INSTANT MULTIDROP"){
                    it.types.forEach { items ->
                        val additionalCost = items.getRealAdditionalCostToInt(viewModel.shipmentServiceType,viewModel.packageSize?.value ?: "")
                        viewModel.costItemType.add(
                            Pair(
                                getString(
                                    app.string.item_handling_fee,
                                    if (viewModel.language == "en") items.lang.en else items.lang.indo
                                ), additionalCost
                            )
                        )
                        if (viewModel.isFoodSafeGuaranteed) {
                            items.foodSafeGuaranteeCost?.let { cost ->
                                viewModel.fsgFee = NumberUtils.parseNumber(cost)?.toInt() ?: 0
                            }
                        }

                    }

                    viewModel.costTotal += it.types.getEvaluatedHandlingFee(viewModel.enabledCumulativeHandlingFee,viewModel.shipmentServiceType,viewModel.packageSize?.value ?: "")

                    viewModel.costTotal += viewModel.fsgFee
                }

            } ?: run { viewModel.fsgFee = 0 }

            // Fragile fee for non-instant services.
            if (viewModel.isFragile
                && viewModel.shipmentServiceType != "INSTANT GOSEND"
                && viewModel.shipmentServiceType != "INSTANT MULTIDROP"
            ) {
                viewModel.costTotal += viewModel.fragileFee
            }

            // An empty summary turns the button into add-package-detail; otherwise it reads
            // edit-package-detail.
            if (packageDetail.isNotEmpty()) {
                with(view!!.findViewById<TextView>(R.id.textPackageDetail)) { text = packageDetail }
                with(view!!.findViewById<TextView>(R.id.buttonPackageDetail)) { setText(app.string.edit_package_detail) }
                view!!.findViewById<TextView>(R.id.textPackageDetail).visibleAnimate()
            } else {
                with(view!!.findViewById<TextView>(R.id.buttonPackageDetail)) { setText(app.string.add_package_detail) }
                view!!.findViewById<TextView>(R.id.textPackageDetail).invisibleAnimate()
            }
            }


        // The emergency label follows userData's language, the en text for "en" and the id text
        // otherwise; this function only shows it.
        if (viewModel.isEmergency) {
            val labelText = if (viewModel.userData?.language == "en") {
                viewModel.labelEmergency?.en
            } else {
                viewModel.labelEmergency?.id
            }
           view!!.findViewById<Button>(R.id.emergencyShipment).text = labelText ?: ""
           view!!.findViewById<Button>(R.id.emergencyShipment).visible()
        }
    }

    /**
     * Rebuilds costExtraPackaging from the selection and adds each item's price × count to
     * costTotal: two items at 3000 add 6000.
     */
    fun updateExtraPackaging() {

        if (viewModel.selectedExtraPackaging == null) {
            viewModel.costExtraPackaging.clear()
        }
        viewModel.selectedExtraPackaging?.let {
            viewModel.costExtraPackaging.clear()
            val spannableStringBuilder = SpannableStringBuilder()
            val font = ResourcesCompat.getFont(requireContext(), com.ixvadex.R.font.gotham_bold)
            // Items with a zero count are left out of both the text and the costs.
            val itemList = it.items.filter { item -> item.count > 0 }


            itemList.forEachIndexed { index, extraPackaging ->
                val itemCount = SpannableString("${extraPackaging.count} item")
                // Spans are copied when a span string is appended, so the display text gets only
                // the bold span while the cost row, appended after the colour span is added, gets
                // both.
                font?.let { typeface -> itemCount.setSpan(CustomTypefaceSpan("gotham", typeface), 0, itemCount!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) };
                val dotItemName = SpannableString(" | ${extraPackaging.name}")
                spannableStringBuilder.append(itemCount)
                spannableStringBuilder.append(dotItemName)

                val spannableForDonation = SpannableStringBuilder()
                itemCount.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.carcoalGrey)), 0, itemCount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableForDonation.append(itemCount).append(dotItemName)
                viewModel.costExtraPackaging.add(Pair(spannableForDonation, (extraPackaging.price * extraPackaging.count)))
                viewModel.costTotal += (extraPackaging.price * extraPackaging.count)
                if (index != itemList.lastIndex) {
                    spannableStringBuilder.append("\n")
                }
            }

            // The divider shows only when a package size is also set.
            viewModel.packageSize?.let {
                requireView().findViewById<View>(R.id.dividerPackageDetail).visibleAnimate()
            }

            requireView().findViewById<TextView>(R.id.textExtraPackaging).text = spannableStringBuilder
            if (viewModel.selectedExtraPackaging?.items?.filter { item -> item.count > 0 }?.size ?: 0 > 0)
                requireView().findViewById<TextView>(R.id.textExtraPackaging).visibleAnimate()

        }
    }

    fun updateDonation() {
        // Multi-drop donations are kept per destination, so only the total is updated here
        if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
            viewModel.costDonation.clear()
            viewModel.currentMultiDestinationLocation.forEach { destination ->
                destination.selectedDonation.forEach { donationItem ->
                    viewModel.costTotal += ((donationItem.amount ?: 0) * donationItem.count)
                }

            }
            return
        }

        // For single destinations each donation adds amount × count to the total and a cost row: 3
        // items at 5000 add 15000. A null selection hides the donation text.
        viewModel.selectedDonation?.let {
            viewModel.costDonation.clear()
            val spannableStringBuilder = SpannableStringBuilder()
            val font = ResourcesCompat.getFont(requireContext(), com.ixvadex.R.font.gotham_bold)
            it.items.forEachIndexed { index, item ->
                val itemCount = SpannableString("${item.count} item")
                font?.let { typeface -> itemCount.setSpan(CustomTypefaceSpan("gotham", typeface), 0, itemCount!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) };

                val language = viewModel.userData?.language ?: "id"
                val dotItemName = SpannableString(" | ${if (language == "en") item.title?.en else item.title?.indo}")
                val spannableForDonation = SpannableStringBuilder()
                // Here the colour span is added before either append, so both the cost row and the
                // display text carry it.
                itemCount.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.carcoalGrey)), 0, itemCount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableForDonation.append(itemCount).append(dotItemName)
                viewModel.costDonation.add(Pair<SpannableStringBuilder, Int>(spannableForDonation, (item.amount
                        ?: 0) * item.count))
                viewModel.costTotal += (item.amount ?: 0) * item.count

                // Highlighted donations are costed but left out of the text, since the highlight
                // list shows them.
                if (!item.is_highlight) {
                    spannableStringBuilder.append(itemCount)
                    spannableStringBuilder.append(dotItemName)
                    if (index != it.items.lastIndex) {
                        spannableStringBuilder.append("\n")

                    }
                }
            }

            if (spannableStringBuilder.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.textDonation).text = spannableStringBuilder

                requireView().findViewById<TextView>(R.id.textDonation).visibleAnimate()
                requireView().findViewById<View>(R.id.selectedDonationDevider).visibleAnimate()
            } else {
                requireView().findViewById<TextView>(R.id.textDonation).invisibleAnimate(shouldGone = true)
                requireView().findViewById<View>(R.id.selectedDonationDevider).invisibleAnimate(shouldGone = true)
            }
        } ?: kotlin.run {
            requireView().findViewById<TextView>(R.id.textDonation).invisibleAnimate(shouldGone = true)
            requireView().findViewById<View>(R.id.selectedDonationDevider).invisibleAnimate(shouldGone = true)
        }

        // The consult is told about donation changes.
        if (viewModel.isOrderConsultEnabled) {
            viewModel.updateOrderConsultDonation()
        }
    }

    /**
     * Rebuilds the recycle bag cost rows: only bags with a non-zero count get a row, and each bag
     * adds price × count to the total.
     */
    fun updateBagRecycle() {
        val selectedExtraBag = viewModel.selectedExtraBag
        viewModel.costExtraBagRecycle.clear()
        val spannableStringBuilder = SpannableStringBuilder()
        val font = ResourcesCompat.getFont(requireContext(), com.ixvadex.R.font.gotham_bold)
        selectedExtraBag?.let { itemList ->
            itemList.forEach { item ->


                val bagCount = SpannableString("${item.count} bag ")
                font?.let { typeface -> bagCount.setSpan(CustomTypefaceSpan("gotham", typeface), 0, bagCount!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) };
                val bagSize = SpannableString(item.dimention)
                spannableStringBuilder.append(bagCount)
                spannableStringBuilder.append(bagSize)

                val spannableForBagRecycle = SpannableStringBuilder()
                bagCount.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.carcoalGrey)), 0, bagCount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableForBagRecycle.append(bagCount).append(bagSize)
                if(item.count != 0 ) {
                    viewModel.costExtraBagRecycle.add(Pair(spannableForBagRecycle, item.price!!.toInt() * item.count))
                }
                viewModel.costTotal += (item.price?.toInt() ?: 0) * item.count
            }
        }
    }

    /**
     * Binds the waste adapter and gives it the selection and the user's language; nothing happens
     * without a selection.
     */
    fun updateWasteType() {
        viewModel.selectedWasteType?.let { itemList ->
            ResourcesCompat.getFont(requireContext(), com.ixvadex.R.font.gotham_bold)
            requireView().findViewById<RecyclerView>(R.id.listItemWaste).adapter = wasteSelectedAdapter
            requireView().findViewById<RecyclerView>(R.id.listItemWaste).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.listItemWaste).isNestedScrollingEnabled = false


            wasteSelectedAdapter.update(itemList,viewModel.userData?.language?:"id")

        }
    }

    /**
     * For recycle, swaps the package section for the waste type and extra bag sections, sets the
     * bag description and fetches bags and limits; the observers and bag list below are set up for
     * every service.
     */
    private fun setupRecycle() {
        if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
            requireView().findViewById<LinearLayout>(R.id.packageDetailContainer).gone()
            requireView().findViewById<LinearLayout>(R.id.wasteType).visible()
            requireView().findViewById<LinearLayout>(R.id.extraBag).visible()

            updatePackageDetail()

            val lang = viewModel.userData?.language ?: "id"
            // Users whose totalObtainedTree is 0 get the "extra_bag_1st" text as it is; others get
            // "extra_bag" with each "{newline}" turned into a line break.
            val useNewBag = viewModel.userData?.totalObtainedTree == 0f
            val bagContentName = if (useNewBag) "extra_bag_1st" else "extra_bag"
            val bagContent = viewModel.contentText?.firstOrNull { it.name == bagContentName }
            val descriptionRaw = if (lang == "en") {
                bagContent?.description
            } else {
                bagContent?.descriptionBahasa
            }
            requireView().findViewById<TextView>(R.id.textDesc).text =
                if (useNewBag) {
                    descriptionRaw ?: ""
                } else {
                    (descriptionRaw ?: "").replace("{newline}", "\n")
                }

            viewModel.getPaxelRecyleBag()
            viewModel.getPaxelRecyleLimit()
        }

        // When the limit arrives the description is set again, now with "{newline}" turned into a
        // blank line for both texts.
        viewModel.observablePaxelRecycleLimit
            .observe(viewLifecycleOwner) { _ ->
                val bagContentName = if (viewModel.userData?.totalObtainedTree == 0f) {
                    "extra_bag_1st"
                } else {
                    "extra_bag"
                }
                val lang = viewModel.userData?.language ?: "id"
                val bagContent = viewModel.contentText?.firstOrNull { it.name == bagContentName }
                requireView().findViewById<TextView>(R.id.textDesc).text =
                    if (lang == "en") {
                        bagContent?.description?.replace("{newline}", "\n\n") ?: ""
                    } else {
                        bagContent?.descriptionBahasa?.replace("{newline}", "\n\n") ?: ""
                    }
            }

        requireView().findViewById<RecyclerView>(R.id.extraBagList).apply {
            adapter = extraBagAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
        requireView().findViewById<RecyclerView>(R.id.extraBagList).isNestedScrollingEnabled = false

        viewModel.observablePaxelRecycleBag
            .observe(viewLifecycleOwner) { list: List<PaxelRecycleBag> ->
                if (viewModel.userData?.totalObtainedTree == 0f) {
                    if (viewModel.selectedExtraBag == null) {
                        list[0].count = 1
                        extraBagAdapter.update(list, true)
                        viewModel.selectedExtraBag = list
                        updateWasteType()
                        updateBagRecycle()
                        updatePackageDetail()
                        updateExtraPackaging()
                        updateDonation()
                        updatePaymentDetail()
                        // Record one analytics event per selected bag
                        viewModel.selectedExtraBag?.filter { it.count > 0 }?.forEach { bag ->
                            Analytics.recordEvent(
                                requireActivity().applicationContext,
                                "Extra Bag On Shipment Creation",
                                HashMap<String, Any>().apply {
                                    put("Bag Quantity", bag.count)
                                    put("Bag Dimension", bag.dimention ?: "")
                                    put("Service Type", viewModel.shipmentServiceType)
                                    put("Bag Amount", bag.price ?: "")
                                }
                            )
                        }
                    } else {
                        extraBagAdapter.update(viewModel.selectedExtraBag!!, true)
                    }
                } else {
                    // Other users see the fetched list or their earlier selection.
                    if (viewModel.selectedExtraBag == null) {
                        extraBagAdapter.update(list, false)
                    } else {
                        extraBagAdapter.update(viewModel.selectedExtraBag!!, false)
                    }
                }
            }

        // Changing a bag stores the list, restarts costs from 0, recomputes every section and
        // records one event per bag with a count.
        extraBagAdapter.addOnItemChangeListener {
            viewModel.selectedExtraBag = it
            viewModel.costTotal = 0
            updateWasteType()
            updateBagRecycle()
            updatePackageDetail()
            updateExtraPackaging()
            updateDonation()
            updatePaymentDetail()
            // Record one analytics event per selected bag
            viewModel.selectedExtraBag?.filter { it.count > 0 }?.forEach { bag ->
                Analytics.recordEvent(
                    requireActivity().applicationContext,
                    "Extra Bag On Shipment Creation",
                    HashMap<String, Any>().apply {
                        put("Bag Quantity", bag.count)
                        put("Bag Dimension", bag.dimention ?: "")
                        put("Service Type", viewModel.shipmentServiceType)
                        put("Bag Amount", bag.price ?: "")
                    }
                )
            }
        }

        requireView().findViewById<TextView>(R.id.buttonWasteType).setOnClickListener {
            findNavController().navigate(CreateShipmentFragmentDirections.actionCreateShipmentFragmentToWasteType())
        }
    }

    /**
     * Sets up the quick item type chips for "INSTANT GOSEND", or hides them and sets the banner
     * for counters and other services.
     */
    private fun setupInstant() {
        when {
            "INSTANT GOSEND" == viewModel.shipmentServiceType -> {
                requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_instant)
                requireView().findViewById<LinearLayout>(IdResources.instantItemTypeContainer).visible()
                requireView().findViewById<LinearLayout>(IdResources.instantItemNameContainer).visible()

                typesAdapter = QuickItemTypeAdapter()
                requireView().findViewById<RecyclerView>(IdResources.listQuickItemType).apply {
                    adapter = typesAdapter
                    layoutManager = LinearLayoutManager(
                        requireContext(),
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    // All four edge paddings are 16dp and both spacings 4dp.
                    val textRight = this.resources.getDimension(app.dimen.dp16).toInt()
                    val textBottom = this.resources.getDimension(app.dimen.dp16).toInt()
                    val textLeft = this.resources.getDimension(app.dimen.dp16).toInt()
                    val textTop = this.resources.getDimension(app.dimen.dp16).toInt()
                    val verticalSpacing = this.resources.getDimension(app.dimen.dp4).toInt()
                    val horizontalSpacing = this.resources.getDimension(app.dimen.dp4).toInt()
                    addItemDecoration(
                        DecoratorRecyclerViewHorizontal(
                            textLeft,
                            textTop,
                            textRight,
                            textBottom,
                            verticalSpacing,
                            horizontalSpacing
                        )
                    )
                }

                // "others" opens the full item type screen with the current selection; any other
                // chip, once checked, shows its note in the user's language when it has one.
                typesAdapter.addOnItemClickListener {
                    if (it.value == "others") {

                        val action =
                            CreateShipmentFragmentDirections.actionCreateShipmentFragmentToItemTypeFragment(
                                viewModel.selectedItemTypes
                            )
                        findNavController().navigate(action)
                    } else {
                        if (typesAdapter.checkIfChecked(it.value)) {
                            val notes = if (prefs.language ?: "en" == "en") { it.message?.en }  else { it.message?.indo }
                            if (notes != null && notes.isNotEmpty()) {
                                showPromptDialog(
                                    getString(app.string.notes),
                                    notes,
                                    getString(app.string.ok)
                                )
                            }
                        }
                    }
                    // Other types are unselected in itemTypeList, so the quick choice acts as a
                    // single choice, and selectedItemTypes is rebuilt from the adapter's selected
                    // items before the buttons are checked.
                    viewModel.itemTypeList?.forEach { items ->
                        if (it.value != items.value) {
                            items.selected = false
                        }
                    }

                    val types = typesAdapter.selected().filter { item -> item.selected }
                    viewModel.selectedItemTypes = SelectedItemTypes(types.toMutableList())

                    requireView().findViewById<Button>(IdResources.buttonCreateShipment).isEnabled = formValidation()
                    requireView().findViewById<Button>(IdResources.buttonCreateShipment)
                        .setText(setButtonTextBasedOnFormValidation())
                    requireView().findViewById<Button>(IdResources.buttonCreateShipmentFloating).isEnabled = formValidation()
                    requireView().findViewById<Button>(IdResources.buttonCreateShipmentFloating)
                        .setText(setButtonTextBasedOnFormValidation())
                }

                // The fragile flag follows the checkbox directly.
                requireView().findViewById<CheckBox>(IdResources.fragileCheckbox).setOnCheckedChangeListener { _, isChecked -> viewModel.isFragile = isChecked
                }
                handleButtonMultidrop()
            }
            viewModel.currentPickupLocation.counterLocation != null || viewModel.currentDestinationLocation.counterLocation != null || (viewModel.currentMultiDestinationLocation.any { it.counterLocation != null } == true) -> {
                requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_paxelcounter)
                requireView().findViewById<LinearLayout>(IdResources.instantItemTypeContainer).gone()
                requireView().findViewById<LinearLayout>(IdResources.instantItemNameContainer).gone()

            }
            else -> {
                if (viewModel.shipmentServiceType == "PAXEL BIG") {
                    requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_paxel_big)
                } else if (viewModel.shipmentServiceType == "NEXTDAY") {
                    requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_nextday)
                } else if (viewModel.shipmentServiceType == "REGULAR") {
                    requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_regulardelivery)
                } else if (viewModel.useLocker == 0) {
                    requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_dropofflocker)
                } else {
                    requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_sameday)

                }
                requireView().findViewById<LinearLayout>(IdResources.instantItemTypeContainer).gone()
                requireView().findViewById<LinearLayout>(IdResources.instantItemNameContainer).gone()

            }
        }
    }

      /**
       * Chooses the sections for the service type: instant services use the multi-destination
       * list; counters and other services use the single destination and package sections with the
       * add-destination button hidden.
       */
      fun setupLayout() {
        when {
            "INSTANT GOSEND" == viewModel.shipmentServiceType || "INSTANT MULTIDROP" == viewModel.shipmentServiceType -> {
                // Multi-service instant shipments share one banner; otherwise each instant type
                // has its own.
                if (viewModel.shipmentServiceType == "INSTANT GOSEND") {
                    if (viewModel.multiService) {
                        requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_instantdelivery)
                    } else {
                        requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_instant)
                    }
                } else if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                    if (viewModel.multiService) {
                        requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_instantdelivery)
                    } else {
                        requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_multidropinstant)
                    }
                }
                requireView().findViewById<LinearLayout>(IdResources.destinationSection).gone()
                requireView().findViewById<ImageView>(IdResources.recipient_point_icon).gone()
                requireView().findViewById<LinearLayout>(IdResources.packageDetailSection).gone()
                requireView().findViewById<RecyclerView>(IdResources.multiDestinationList).visible()
                handleButtonMultidrop()
            }
            viewModel.currentPickupLocation.counterLocation != null || viewModel.currentDestinationLocation.counterLocation != null || (viewModel.currentMultiDestinationLocation.any { it.counterLocation != null } == true) -> {
                requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_paxelcounter)
                requireView().findViewById<LinearLayout>(IdResources.destinationSection).visible()
                requireView().findViewById<ImageView>(IdResources.recipient_point_icon).visible()
                requireView().findViewById<LinearLayout>(IdResources.packageDetailSection).visible()
                requireView().findViewById<LinearLayout>(IdResources.instantItemTypeContainer).gone()
                requireView().findViewById<LinearLayout>(IdResources.instantItemNameContainer).gone()
                requireView().findViewById<RecyclerView>(IdResources.multiDestinationList).gone()
                requireView().findViewById<ConstraintLayout>(IdResources.buttonAddDestination).gone()
            }
            else -> {
                if (viewModel.shipmentServiceType == "INSTANT GOSEND") {
                    if (viewModel.multiService) {
                        requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_instantdelivery)
                    } else {
                        requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_instant)
                    }
                } else if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                    if (viewModel.multiService) {
                        requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_instantdelivery)
                    } else {
                        requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_multidropinstant)
                    }
                } else if (viewModel.shipmentServiceType == "PAXEL BIG") {
                    requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_paxel_big)
                } else if (viewModel.shipmentServiceType == "NEXTDAY") {
                    requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_nextday)
                } else if (viewModel.shipmentServiceType == "REGULAR") {
                    requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_regulardelivery)
                } else if (viewModel.useLocker == 0) {
                    requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_dropofflocker)
                } else {
                    requireView().findViewById<ImageView>(IdResources.imgBanner).setImageResource(app.drawable.ic_img_fullbanner_sameday)
                }
                requireView().findViewById<LinearLayout>(IdResources.destinationSection).visible()
                requireView().findViewById<ImageView>(IdResources.recipient_point_icon).visible()
                requireView().findViewById<LinearLayout>(IdResources.packageDetailSection).visible()
                requireView().findViewById<LinearLayout>(IdResources.instantItemTypeContainer).gone()
                requireView().findViewById<LinearLayout>(IdResources.instantItemNameContainer).gone()
                requireView().findViewById<RecyclerView>(IdResources.multiDestinationList).gone()
                requireView().findViewById<ConstraintLayout>(IdResources.buttonAddDestination).gone()
            }
        }
    }

      /**
       * Instant services have no package detail section; the others open the package detail screen
       * after fetching the data it shows.
       */
      fun setupPackageDetailAction() {
        if ("INSTANT GOSEND" == viewModel.shipmentServiceType || "INSTANT MULTIDROP" == viewModel.shipmentServiceType) {
            requireView().findViewById<LinearLayout>(IdResources.packageDetailContainer).gone()
        } else {

            requireView().findViewById<LinearLayout>(IdResources.packageDetailContainer).visible()

            requireView().findViewById<TextView>(IdResources.buttonPackageDetail).setOnSingleClickListener {
                viewModel.getItemTypeAlvaboard()
                viewModel.getExtraPackagingData()
                viewModel.getItemTypes()
                val action =
                    CreateShipmentFragmentDirections.actionCreateShipmentFragmentToPackageDetailFragment()
                findNavController().navigate(action)
            }
        }
    }

    /**
     * One page-view event per known service type; other types record nothing.
     */
    private fun recordEvents() {
        when (viewModel.shipmentServiceType) {
            "SAMEDAY" -> Analytics.recordEvent(
                requireContext().applicationContext,
                "Sameday Create Shipment Page"
            )
            "INSTANT MULTIDROP" -> Analytics.recordEvent(
                requireContext().applicationContext,
                "Instant Multidrop Create Shipment Page"
            )
            "LEW@TBOX" -> Analytics.recordEvent(
                requireContext().applicationContext,
                "Lew@tBox Create Shipment Page"
            )
            "INSTANT GOSEND" -> Analytics.recordEvent(
                requireContext().applicationContext,
                "Instant Create Shipment Page"
            )
            "PAXEL RECYCLE" -> Analytics.recordEvent(
                requireContext().applicationContext,
                "Paxel Recycle Create Shipment Page"
            )
            "PAXEL BIG" -> Analytics.recordEvent(
                requireContext().applicationContext,
                "PaxelBig Create Shipment Page"
            )
        }
    }

    /**
     * Opens the donation list with the current selection as JSON; the result is read in
     * onActivityResult. With order consult on, the consult is updated right after launching,
     * before any result.
     */
    private fun setupDonationAction() {
        val textDonation = requireView().findViewById<TextView>(R.id.buttonDonation)
        textDonation.setOnSingleClickListener {
            val createShipmentActivity = activity as CreateShipmentActivity
            val intent = Intent(createShipmentActivity, DonationListActivity::class.java)
            intent.putExtra("donation", Gson().toJson(viewModel.selectedDonation))
            intent.putExtra(
                "Service Type", when (viewModel.useLocker) {
                    0 -> "LEW@TBOX"
                    else -> viewModel.shipmentServiceType.ifEmpty { "SAMEDAY" }
                }
            )
            intent.putExtra("Shipment Type", viewModel.shipmentType.translateShipmentType())
            startActivityForResult(intent, SELECT_DONATION)
            if (viewModel.isOrderConsultEnabled) {
                viewModel.updateOrderConsultDonation()
            }
        }
    }

    /**
     * The dropshipper inputs appear only while the checkbox is checked.
     */
    private fun setupDropshipperAction() {
        val checkBoxDropshipper = requireView().findViewById<AppCompatCheckBox>(R.id.checkboxDropshipper)
        checkBoxDropshipper.setOnCheckedChangeListener { _, isChecked ->
            when (isChecked) {
                true -> requireView().findViewById<LinearLayout>(R.id.layoutInputDropshipper).visibleAnimate()
                else -> requireView().findViewById<LinearLayout>(R.id.layoutInputDropshipper).invisibleAnimate()
            }
        }
    }

    /**
     * Stores the type and switches the header between the credit coin and balance and the cash
     * title; any other type is only stored.
     */
    private fun checkPaymentMethod(type: String) {
        selectedPaymentMethod = type
        when (type) {
            "CRD" -> {
                requireView().findViewById<ImageView>(R.id.imgCoin).visible()
                requireView().findViewById<TextView>(R.id.textPaxelCreditTitle).visible()
                requireView().findViewById<TextView>(R.id.textPaxelCreditBalance).visible()
                requireView().findViewById<TextView>(R.id.textPaxelCOPTitle).gone()
            }
            "COP" -> {
                requireView().findViewById<ImageView>(R.id.imgCoin).gone()
                requireView().findViewById<TextView>(R.id.textPaxelCreditTitle).gone()
                requireView().findViewById<TextView>(R.id.textPaxelCreditBalance).gone()
                requireView().findViewById<TextView>(R.id.textPaxelCOPTitle).visible()
            }
        }
    }

    private fun setupPromoSlideUp() {
        promoBehavior = BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.promoSlideUp))

        // The promo sheet starts hidden.
        promoBehavior?.hidden()

        promoBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottonSheet: View, newState: Int) {
            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                // Alpha follows the slide: offset -0.4 gives 0.6, and a NaN offset gives 1. At 0
                // the overlay is removed and the hidden state posted.
                val alpha = if (slideOffset.isNaN()) 1.0f else 1.0f - Math.abs(slideOffset)
                requireView().findViewById<View>(R.id.blackTransparent).alpha = alpha
                if (alpha == 0f) {
                    requireView().findViewById<View>(R.id.blackTransparent).gone()
                    viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                } else {
                    requireView().findViewById<View>(R.id.blackTransparent).visible()
                }
            }

        })

        // A saved promo code refills the empty field after the view is recreated.
        viewModel.promoCodePayload?.let { data ->
            if (data.isNotEmpty() && requireView().findViewById<AppCompatEditText>(R.id.textInputPromoCode).text.toString().isEmpty()) {
                requireView().findViewById<AppCompatEditText>(R.id.textInputPromoCode).setText(data["code"] as? String ?: "")
            }
        }

        requireView().findViewById<TextView>(R.id.buttonPromoCode).setOnClickListener {
            requireView().findViewById<Button>(R.id.buttonUsePromoCode).visible()
            requireView().findViewById<Button>(R.id.buttonUsePromoCode).setText(com.ixvadex.R.string.use)
            viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
        }

        requireView().findViewById<Button>(R.id.buttonUsePromoCode).setOnClickListener {
            // The use button becomes OK after a valid code: pressing OK clears the field, closes
            // the sheet and shows the code in purple on the promo button; otherwise the code is
            // applied.
            if (requireView().findViewById<Button>(R.id.buttonUsePromoCode).text.toString() == getString(
                    com.ixvadex.R.string.ok
                )
            ) {
                requireView().findViewById<AppCompatEditText>(R.id.textInputPromoCode).setText("")
                requireView().findViewById<TextView>(R.id.labelStatusPromo).invisibleAnimate()
                promoBehavior?.hidden()
                requireView().findViewById<TextView>(R.id.buttonPromoCode).apply {
                    text = viewModel.promoCodeUsed
                    setTextColor(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.purple))
                }
            } else {
                applyCode()
            }
        }

        requireView().findViewById<ImageButton>(R.id.buttonClose).setOnClickListener {
            viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
        }

        // Changing removes the applied promo and switches back to the input.
        requireView().findViewById<TextView>(R.id.buttonChange).setOnClickListener {
            viewModel.promoCodeUsed = ""
            viewModel.promoCodeData = null
            requireView().findViewById<AppCompatEditText>(R.id.textInputPromoCode).setText("")
            requireView().findViewById<ViewSwitcher>(R.id.switcherPromo).showPrevious()
        }

        // A valid promo stores the data and typed code and shows the saving: free shipment saves
        // the whole shipping cost, otherwise the percentage with integer division, 25000 at 10%
        // giving 2500.
        viewModel.promoCodeShipmentObservable.observe(viewLifecycleOwner, { data ->
            Timber.i("Promo Code valid = $data")

            viewModel.promoCodeData = data

            viewModel.promoCodeUsed = requireView().findViewById<AppCompatEditText>(R.id.textInputPromoCode).text.toString()

            val savedCost = if (data?.free_shipment == true) {
                viewModel.costShipping
            } else {
                val discountPercentage = (data?.discount_percentage ?: 0)
                val discountedCost = viewModel.costShipping * discountPercentage / 100
                discountedCost
            }

            val message = getString(com.ixvadex.R.string.promo_code_applied, NumberUtils.toIDR(savedCost))
            Timber.i("Total shipping Cost = $message")

            requireView().findViewById<TextView>(R.id.labelStatusPromo).text = message
            requireView().findViewById<TextView>(R.id.labelStatusPromo)
                .setTextColor(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.green))
            requireView().findViewById<TextView>(R.id.labelStatusPromo).visibleAnimate()
            requireView().findViewById<Button>(R.id.buttonUsePromoCode).setText(com.ixvadex.R.string.ok)
        })

        // OK closes the sheet and shows the used code.
        requireView().findViewById<Button>(R.id.buttonOK).setOnClickListener {
            viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
            requireView().findViewById<TextView>(R.id.buttonPromoCode).text = viewModel.promoCodeUsed
        }

        // The promo list opens a reward activity by class name.
        requireView().findViewById<TextView>(R.id.buttonPromoList).setOnClickListener {
            val activityNavigator = ModuleNavigator()
            activityNavigator.navigate(requireActivity(), "com.ixvadex.reward.RewardActivity")
        }
    }

    /**
     * Sends the typed code for validation together with sender, recipient, package, payment and
     * pickup details.
     */
    private fun applyCode() {
        val userData = viewModel.userData
        val senderName = viewModel.currentPickupLocation.name
        val senderPhone = viewModel.currentPickupLocation.phone
        val senderAreaCode = viewModel.currentPickupLocation.clusterAreaCode
        val recipientName = viewModel.currentDestinationLocation.name
        val recipientPhone = viewModel.currentDestinationLocation.phone
        val recipientAreaCode = viewModel.currentDestinationLocation.clusterAreaCode
        val currentPickup = viewModel.currentPickupLocation.regency
        val currentDestination = viewModel.currentDestinationLocation.regency
        // Pickup time as whole hours padded to two digits: 900 and 1200 give "09:00-12:00";
        // missing times count as 800, giving "08:00-08:00".
        val time = "${(
                viewModel.currentPickupLocation.estimatedTimeMinimum ?: 800
                ) / 100
        }".padStart(2, '0') +
                ":00-" +
                "${(viewModel.currentPickupLocation.estimatedTimeMaximum ?: 800) / 100}".padStart(
                    2, '0'
                ) +
                ":00"
        val selectedPaymentMethodId = if (viewModel.selectedPayment.containsKey("id")) {
            viewModel.selectedPayment["id"] as String
        } else {
            selectedPaymentMethod
        }
        // Item type values are joined with ","; a missing member code, size or selection is sent
        // as empty.
        val promoValidationShipment = PromoCodeApplyPayload(
            memberCode = userData?.memberCode ?: "",
            promoCode = textInputPromoCode.text.toString(),
            sender = senderName,
            senderPhone = senderPhone,
            receiver = recipientName,
            receiverPhone = recipientPhone,
            packageSize = viewModel.packageSize?.value ?: "",
            originLocation = currentPickup,
            destinationLocation = currentDestination,
            productCategory = viewModel.selectedItemTypes?.types?.joinToString(","){
                it.value }
                ?: "",
            costType = selectedPaymentMethodId,
            pickupTime = time,
            pickupDate = viewModel.currentPickupLocation.estimatedDate.toString(),
            shippingCost = viewModel.costShipping,
            serviceType = viewModel.shipmentServiceType,
            originClusterAreaCode = senderAreaCode,
            destinationClusterAreaCode = recipientAreaCode
        )
        // The old status is hidden before the request.
        labelStatusPromo.invisibleAnimate()
        viewModel.applyPromoCodeShipment(promoValidationShipment)
    }

    /**
     * Only with time details: the title reads drop time for counter pickups and pickup time
     * otherwise, the sheet mode becomes 0 and the sheet expands.
     */
    private fun setupTimeSlotForPickup() {
        val listTimeSlot = viewModel.currentTimeDetail
        if (listTimeSlot?.isNotEmpty() == true) {


            if(viewModel.currentPickupLocation.counterLocation!=null)timeSlotLabelTitle.setText(app.string.select_drop_time)
            else timeSlotLabelTitle.setText(app.string.select_pickup_time)
            currentTimeSlotSlideUp = 0

            viewModel.updateStateTimeSlot(BottomSheetBehavior.STATE_EXPANDED)


        }
    }

    /**
     * Arrival mode: title and mode 1, again only when time details exist.
     */
    internal fun setupTimeSlotForArrival() {
        val listTimeSlot = viewModel.currentTimeDetail
        if (listTimeSlot?.isNotEmpty() == true) {
            timeSlotLabelTitle.setText(app.string.select_arrival_time)

            currentTimeSlotSlideUp = 1

            viewModel.updateStateTimeSlot(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    internal fun setupSlideUpTimeSlot() {
        timeSlotBehavior = BottomSheetBehavior.from(timeSlotSlideUp)
        timeSlotBehavior?.hidden()
        // For instant services the time switcher is hidden and nothing else here is wired,
        // including the select button, the sheet callback and the pickers.
        if (viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP"){
            createShipmentEstimateTimeSwitcer.gone()
        }else{
            createShipmentEstimateTimeSwitcer.visible()
            buttonInfoEstimateTime.setOnClickListener {
                viewModel.onInfoEstimateTimeClicked()

            }
            // Lockers (useLocker 0) choose the time on a separate screen; others fill the picker
            // for pickup and open the sheet.
            createShipmentLayoutPickup.setOnSingleClickListener {
                if(viewModel.useLocker ==0){
                    findNavController().navigate(
                        CreateShipmentFragmentDirections.actionCreateShipmentFragmentToEstimateTimeFragment()
                    )
                }else{
                    prepareTimePicker(0)
                    setupTimeSlotForPickup()
                }

            }
            // The arrival row is disabled for "PAXEL AMPLOP" with the ETA feature and for counter
            // pickups. Otherwise its click opens the arrival picker, or the pickup picker for
            // custom requests.
            viewModel.enabledFeatureAmplopETAEvent.observe(viewLifecycleOwner){
                if(viewModel.enabledFeatureAmplopETA && viewModel.shipmentServiceType == "PAXEL AMPLOP"){


                    createShipmentLayoutArrival.isEnabled =false
                    createShipmentBtnArrival.gone()

                }else{
                    if(viewModel.currentPickupLocation.counterLocation!=null){
                        createShipmentLayoutArrival.isEnabled =false
                        createShipmentBtnArrival.gone()

                    }else{
                        createShipmentLayoutArrival.isEnabled =true
                        createShipmentBtnArrival.visible()
                    }
                    createShipmentLayoutArrival.setOnSingleClickListener {



                        if(viewModel.enabledFeatureAmplopETA && viewModel.shipmentServiceType == "PAXEL AMPLOP"){
                            prepareTimePicker(0)
                            setupTimeSlotForPickup()
                        }else{
                            if(viewModel.customRequest){
                                prepareTimePicker(0)
                                setupTimeSlotForPickup()
                            }else{
                                prepareTimePicker(1)
                                setupTimeSlotForArrival()
                            }
                        }
                    }
                }
            }



            // Confirms the picker: the slot at the picker's index is taken from currentTimeDetail,
            // and countTime ends as the number of slots.
            buttonSelectTimeSlot.setOnClickListener {

                viewModel.resetLiveDataBack()
                var timeSlot: TimeDetail? = null
                var countTime = 0
                viewModel.currentTimeDetail?.forEachIndexed { index, timeDetail ->
                    if (index == timePicker!!.value) {
                        timeSlot = timeDetail
                    }
                    countTime = index + 1
                }
                val codPackage:String? =if(viewModel.openPackage && viewModel.packageType == "COD") "OPEN_PACKAGE"
                else if (viewModel.selectedItemTypes?.containsFood == true) "OPEN_PACKAGE"
                else viewModel.shipmentServiceType



                // With no slot at that index, an alert with only an OK button is shown.
                if (timeSlot == null) {
                    val tags = mutableListOf<String>()
                    tags.add(resources.getString(app.string.terms_and_conditions))
                    showAlertDialog("", "", resources.getString(app.string.ok_lets_go))
                }
                else{

//              Segera
            if (timePicker!!.value == countTime) {
                viewModel.checkDueDate(viewModel.getApprovedDateTime())
                if (timeSlot?.enabled == true) {
                    if(viewModel.useLocker == 1){

                        if(viewModel.currentPickupLocation.counterLocation != null){
//                            Check Drop Time Segera
                            if(viewModel.checkDeliveryDate(viewModel.getApprovedDateTime())) {
                                // The app has no use-credit screen: the cancellation-fee flag is
                                // consumed (reset to false) and the size is chosen on the package
                                // detail screen.
                                viewModel.cancellationFeeUseCredit = false
                                findNavController().navigate(
                                    CreateShipmentFragmentDirections.actionCreateShipmentFragmentToPackageDetailFragment()
                                )
                            }
                            else findNavController().navigate(CreateShipmentFragmentDirections.actionCreateShipmentFragmentToPackageDetailFragment())
                        }else{
//                            Check Destination Segera
                            if(isDestinationAvailable(viewModel.currentDestinationLocation,2)) {
                                // Same consumption of cancellationFeeUseCredit as the drop-point
                                // path, but it leads to the service selection.
                                viewModel.cancellationFeeUseCredit = false
                                viewModel.selectService()
                            }else viewModel.selectService()
                        }
                    }
                    else{
                        viewModel.selectService()
                    }
                } else {
                    it.setOnSingleClickListener {  }
                    viewModel.checkDueDate(timeSlot)
                }
            }
            else{
//                Service Date

                if (!viewModel.checkDueDate(timeSlot)) slideUpTimeSlotClick(this@CreateShipmentFragment, it)

            }
                }
            }

            timeSlotBehavior?.addBottomSheetCallback(object :
                BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottonSheet: View, slideOffset: Float) {
                    // Only negative offsets dim the overlay less: -0.25 gives 0.75, while positive
                    // or NaN offsets keep 1. At exactly -1 the overlay goes and the hidden state
                    // is posted.
                    val slideValue = if(!slideOffset.isNaN() && slideOffset < 0)1f - abs(slideOffset) else 1f
                    blackTransparent.alpha = slideValue

                    if (slideOffset == -1f) {
                        blackTransparent.gone()
                        viewModel.updateStateTimeSlot(BottomSheetBehavior.STATE_HIDDEN)

                    } else {
                        blackTransparent.visible()
                    }
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                }
            }
            )


            timeSlotButtonInfo.setOnClickListener {

                viewModel.resetLiveDataBack()
                viewModel.onInfoEstimateTimeClicked()


            }

            // Both pickers stop at their ends and start at index 0, with the bold font.
            timePicker.wrapSelectorWheel = false
            timePicker.minValue = 0
            timePicker.setContentTextTypeface(
                FontUtils.getFont(
                    requireContext(),
                    FontUtils.FONT.BOLD
                )
            )
            timePicker.postInvalidate()

            datePicker.wrapSelectorWheel = false
            datePicker.minValue = 0
            datePicker.setContentTextTypeface(
                FontUtils.getFont(
                    requireContext(),
                    FontUtils.FONT.BOLD
                )
            )
            datePicker.postInvalidate()
        }




    }

    /**
     * The sheet starts hidden; its button recomputes the payment detail before expanding so the
     * rows are current.
     */
    private fun setupPaymentDetailSlideUp() {
        val layoutPaymentDetailSlidingUp =
            requireView().findViewById<NestedScrollView>(R.id.paymentDetailSlidingUp)
        paymentDetailBehavior = BottomSheetBehavior.from(layoutPaymentDetailSlidingUp)

        paymentDetailBehavior?.hidden()

        paymentDetailBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                var alpha = 1f

                if (!slideOffset.isNaN() && slideOffset < 0) {
                    alpha = 1f - abs(slideOffset)
                }
                requireView().findViewById<View>(R.id.blackTransparent).alpha = alpha

                if (slideOffset == -1f) {
                    requireView().findViewById<View>(R.id.blackTransparent).gone()
                    viewModel.updatePaymentDetailBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                } else {
                    requireView().findViewById<View>(R.id.blackTransparent).visible()
                }
            }
        })

        requireView().findViewById<TextView>(R.id.buttonPaymentDetails).setOnClickListener {
            updatePaymentDetail()
            viewModel.updatePaymentDetailBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    /**
     * Hiding the sheet by sliding also returns to the short service list and re-applies the rates.
     */
    private fun setupSelectServiceSlideUp() {
        val layoutSelectServiceSlidingUp =
            requireView().findViewById<LinearLayout>(R.id.selectServiceSlidingUp)
        selectServiceBehavior = BottomSheetBehavior.from(layoutSelectServiceSlidingUp)

        selectServiceBehavior?.hidden()

        selectServiceBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                var alpha = 1f

                if (!slideOffset.isNaN() && slideOffset < 0) {
                    alpha = 1f - abs(slideOffset)
                }
                if (requireView().findViewById<View>(R.id.blackTransparent) != null) {
                    requireView().findViewById<View>(R.id.blackTransparent).alpha = alpha

                    if (slideOffset == -1f) {
                        requireView().findViewById<View>(R.id.blackTransparent).gone()
                        viewModel.updateSelectServiceBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                        viewModel.showAllService = false
                        viewModel.setRatesByZipcodeFromDummy()
                    } else {
                        requireView().findViewById<View>(R.id.blackTransparent).visible()
                    }
                }
            }
        })

        // The change button only hides the sheet.
        requireView().findViewById<Button>(R.id.btnChangeService).setOnSingleClickListener {
            viewModel.updateSelectServiceBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
        }
    }

    /**
     * Applies the picked slot. For pickup the date and slot are stored and the arrival is reset
     * from them; for arrival they are stored and the delivery time marked custom. Then the times
     * are redrawn, the sheet hidden, the buttons checked and the choice recorded.
     */
    private fun slideUpTimeSlotClick(dialog: CreateShipmentFragment, view: View) {
        if (currentTimeSlotSlideUp == 0) {
            viewModel.estimatedPickupDate = viewModel.currentPickerDate
            // Without currentPickerTime, the slot whose pickup label equals the picker's displayed
            // value is used; an out-of-range index compares with "".
            viewModel.estimatedPickupTime =
                viewModel.currentPickerTime ?: viewModel.timeDetailList?.find {
                    it.displayTime(0) == if ((requireView().findViewById<NumberPickerView>(
                            R.id.timePicker
                        ).value >= 0) && (requireView().findViewById<NumberPickerView>(
                            R.id.timePicker
                        ).displayedValues.size > requireView().findViewById<NumberPickerView>(
                            R.id.timePicker
                        ).value)
                    ) requireView().findViewById<NumberPickerView>(R.id.timePicker).displayedValues[requireView().findViewById<NumberPickerView>(
                        R.id.timePicker
                    ).value] else ""
                }
            resetArrivalTimeByPickup()
        } else {
            viewModel.estimatedArrivalDate = viewModel.currentPickerDate
            viewModel.estimatedArrivalTime =
                viewModel.currentPickerTime ?: viewModel.timeDetailList?.find {
                    it.displayTime(1) == if ((requireView().findViewById<NumberPickerView>(
                            R.id.timePicker
                        ).value >= 0) && (requireView().findViewById<NumberPickerView>(
                            R.id.timePicker
                        ).displayedValues.size > requireView().findViewById<NumberPickerView>(
                            R.id.timePicker
                        ).value)
                    ) requireView().findViewById<NumberPickerView>(R.id.timePicker).displayedValues[requireView().findViewById<NumberPickerView>(
                        R.id.timePicker
                    ).value] else ""
                }

            viewModel.isCustomDeliveryTime = true
        }

        println("select time cuy")
        updateEstimateTimeUI()
        viewModel.updateStateTimeSlot(BottomSheetBehavior.STATE_HIDDEN)
        requireView().findViewById<Button>(R.id.buttonCreateShipment).isEnabled =
            formValidation()
        requireView().findViewById<Button>(R.id.buttonCreateShipment).setText(
            setButtonTextBasedOnFormValidation()
        )
        requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating).isEnabled =
            formValidation()
        requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating).setText(
            setButtonTextBasedOnFormValidation()
        )

        // The drop window runs from the server time, or device time when none, to one hour later:
        // 14:05 gives "14:05 - 15:05". It is only reported for lockers.
        val calender: Calendar = Calendar.getInstance()
        // An empty server time falls back to the device time
        val date = viewModel.timeZoneDetail?.currenttime?.let {
            if (it.isNotEmpty()) DateUtils().stringToDateTime(it) else Date()
        }
        calender.time = date ?: Date()
        val before = calender.clone() as Calendar
        val after = calender.clone() as Calendar
        after.add(Calendar.HOUR_OF_DAY, +1)
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        var beforeString = format.format(before.time)
        val afterString = format.format(after.time)
        beforeString += " - $afterString"
        val pickupString =
            "${viewModel.estimatedPickupTime?.pickupMinTime()} - ${viewModel.estimatedPickupTime?.pickupMaxTime()}"
        val deliveryString =
            "${viewModel.estimatedArrivalTime?.deliveryMinTime()} - ${viewModel.estimatedArrivalTime?.deliveryMaxTime()}"
        val dataOptions = hashMapOf<String, Any?>()
        if (viewModel.useLocker == 0) {
            dataOptions.put("Drop Time", beforeString)
        }
        dataOptions.put("Pickup Time", pickupString)
        dataOptions.put("Arrival Time", deliveryString)
        dataOptions.put("Service Type",
                if (viewModel.useLocker == 0) {
                    "LEW@TBOX"
                } else {
                    if (viewModel.shipmentServiceType.isEmpty()) {
                        "SAMEDAY"
                    } else {
                        viewModel.shipmentServiceType
                    }
                }
        )
        dataOptions.put("App Version", Analytics.getUserAppVersion())
        dataOptions.put("Shipment Type", viewModel.shipmentType.translateShipmentType())
        dataOptions.put("Login Status", viewModel.isSignIn)

        Analytics.recordEvent(
            requireActivity().applicationContext,
            "Set Estimate Time On Shipment Creation",
            dataOptions
        )
    }

    /**
     * Shows the pickup or arrival time info, depending on currentTimeSlotSlideUp.
     */
    private fun slideUpTimeSlotInfoClick(dialog: CreateShipmentFragment, view: View) {
        if (currentTimeSlotSlideUp == 0) {
            val title = getString(app.string.pickup_time_option_info_title)
            val message = getString(app.string.pickup_time_option_info_body)
            val positiveButtonText = getString(app.string.ok)
            showPromptDialog(title, message, positiveButtonText, "")
        } else {
            val title = getString(app.string.arrival_time_option_info_title)
            val message = getString(app.string.arrival_time_option_info_body)
            val positiveButtonText = getString(app.string.ok)
            showPromptDialog(title, message, positiveButtonText, "")
        }
    }

    fun setupECOD() {
        // show E-COD only to sellers when the service type is SAMEDAY or not chosen yet

        if (viewModel.userData?.ecodSeller?.isAgreeToBeSeller == true &&
                viewModel.userData?.ecodSeller?.isSeller == true &&
                (viewModel.shipmentServiceType == "SAMEDAY" || viewModel.shipmentServiceType == "")
        ) {
            view!!.findViewById<LinearLayout>(R.id.ecodLayout).visible()
        } else {
            view!!.findViewById<LinearLayout>(R.id.ecodLayout).gone()
        }

        // The flag is stored before validation so the buttons and payment detail see the new
        // state; the item price field then accepts up to Int.MAX_VALUE.
        view!!.findViewById<Switch>(R.id.ecodSwitch).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                view!!.findViewById<TextView>(R.id.ecodPriceDesc).text = getString(com.ixvadex.R.string.ecod_item_price, "${viewModel.codFeePercentage}%")
                view!!.findViewById<ConstraintLayout>(R.id.ecodDetailLayout).visible()
            } else {
                view!!.findViewById<ConstraintLayout>(R.id.ecodDetailLayout).gone()
            }
            viewModel.isECODChecked = isChecked
            view!!.findViewById<Button>(R.id.buttonCreateShipment).isEnabled = formValidation()
            view!!.findViewById<Button>(R.id.buttonCreateShipment).setText(setButtonTextBasedOnFormValidation())
            view!!.findViewById<Button>(R.id.buttonCreateShipmentFloating).isEnabled = formValidation()
            view!!.findViewById<Button>(R.id.buttonCreateShipmentFloating).setText(setButtonTextBasedOnFormValidation())

            // update payment detail
            updatePaymentDetail()
            view!!.findViewById<DecimalEditText>(R.id.ecodPrice).maxValue = Int.MAX_VALUE.toDouble()
            val bundle = hashMapOf<String, Any>()
            bundle["Toggle Status"] = if (isChecked) "On" else "Off"
            // The item price is reported only when positive.
            if (viewModel.inputtedItemPriceEcod > 0) {
                bundle["Item Price"] = viewModel.inputtedItemPriceEcod
            }
            activity?.let { Analytics.recordEvent(it, "E-COD Toggle", bundle) }
        }

        // Restores the detail section after the view is recreated.
        if (viewModel.isECODChecked) {
            view!!.findViewById<ConstraintLayout>(R.id.ecodDetailLayout).visible()
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.ecodDetailLayout).gone()
        }

        // Two info pages, each a JsonObject with image, title and desc.
        view!!.findViewById<ImageView>(R.id.ecodButtonInfo).setOnClickListener {
            val data = ArrayList<JsonObject>()

            val ecod1 = JsonObject()
            ecod1.addProperty("image", com.ixvadex.R.drawable.ic_ecod_info1)
            ecod1.addProperty("title", getString(com.ixvadex.R.string.what_is_ecod))
            ecod1.addProperty("desc", getString(com.ixvadex.R.string.pay_your_goods))
            data.add(ecod1)

            val ecod2 = JsonObject()
            ecod2.addProperty("image", com.ixvadex.R.drawable.ic_ecod_info2)
            ecod2.addProperty("title", getString(com.ixvadex.R.string.customer_convenience))
            ecod2.addProperty("desc", getString(com.ixvadex.R.string.you_can_place))
            data.add(ecod2)

            val dialog = ECODInfoDialog.newInstance(data)
            activity?.let { DialogUtils.showDialog(dialog, true, it.supportFragmentManager) }
        }


        // The border follows focus.
        view!!.findViewById<DecimalEditText>(R.id.ecodPrice).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                view!!.findViewById<ConstraintLayout>(R.id.ecodPriceLayout).setBackgroundResource(com.ixvadex.R.drawable.round_white_border_primary)
            } else {
                view!!.findViewById<ConstraintLayout>(R.id.ecodPriceLayout).setBackgroundResource(com.ixvadex.R.drawable.round_white_border_bluelight)
            }
        }

        view!!.findViewById<DecimalEditText>(R.id.ecodPrice).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                view!!.findViewById<Button>(R.id.buttonCreateShipment).isEnabled = formValidation()
                view!!.findViewById<Button>(R.id.buttonCreateShipment).setText(setButtonTextBasedOnFormValidation())
                view!!.findViewById<Button>(R.id.buttonCreateShipmentFloating).isEnabled = formValidation()
                view!!.findViewById<Button>(R.id.buttonCreateShipmentFloating).setText(setButtonTextBasedOnFormValidation())

                // "1.250.000" becomes 1250000; text that doesn't parse counts as 0. Below the
                // minimum or above the maximum the field turns red with the limit shown.
                val value = view!!.findViewById<DecimalEditText>(R.id.ecodPrice).text.toString().replace(".", "")
                var intValue = value.toIntOrNull()
                if (intValue == null) {
                    intValue = 0
                }
                viewModel.inputtedItemPriceEcod = intValue
                if (intValue < viewModel.minimumItemPriceCod) {
                    context?.let { view!!.findViewById<ConstraintLayout>(R.id.ecodPriceLayout).background = ContextCompat.getDrawable(it, com.ixvadex.R.drawable.round_lightred_border) }
                    view!!.findViewById<TextView>(R.id.ecodItemPriceError).visible()
                    view!!.findViewById<TextView>(R.id.ecodItemPriceError).text = getString(com.ixvadex.R.string.minimum_item_price, NumberUtils.toGermanFormat(viewModel.minimumItemPriceCod))
                } else if (intValue > viewModel.maximumItemPriceCod) {
                    context?.let { view!!.findViewById<ConstraintLayout>(R.id.ecodPriceLayout).background = ContextCompat.getDrawable(it, com.ixvadex.R.drawable.round_lightred_border) }
                    view!!.findViewById<TextView>(R.id.ecodItemPriceError).visible()
                    view!!.findViewById<TextView>(R.id.ecodItemPriceError).text = getString(com.ixvadex.R.string.maximum_item_price, NumberUtils.toGermanFormat(viewModel.maximumItemPriceCod))
                } else {
                    context?.let { view!!.findViewById<ConstraintLayout>(R.id.ecodPriceLayout).background = ContextCompat.getDrawable(it, com.ixvadex.R.drawable.round_white_border_primary) }
                    view!!.findViewById<TextView>(R.id.ecodItemPriceError).gone()
                }
                // update payment detail
                updatePaymentDetail()
            }
        })
    }

    /**
     * Replaces both service adapters, so it must run before anything pushes data into them; both
     * share one click listener.
     */
    private fun setupMultiService() {
        multiServiceAdapter = MultiServiceAdapter()
        multiServiceAdapter.selectedType = viewModel.shipmentServiceType
        multiServiceInDialogAdapter = MultiServiceAdapter().apply {
            displaySize = true
            selectedType = viewModel.shipmentServiceType
        }

        val adapterListener = object : MultiServiceAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: MultiServiceMenu) {
                // Picking another service asks for confirmation; on OK the type changes, the
                // settings menu marks only that service selected and the rates are re-applied.
                // Picking the current one just returns to the short list.
                if (data.serviceType != viewModel.shipmentServiceType) {
                    showPromptDialog(
                        getString(com.ixvadex.R.string.change_service) + "?",
                        getString(com.ixvadex.R.string.change_service_desc),
                        getString(com.ixvadex.R.string.ok),
                        getString(com.ixvadex.R.string.cancel),
                        object : DialogCallback.AlertCallback {
                            override fun onButtonClicked(dialog: Dialog) {
                                viewModel.showAllService = false
                                viewModel.shipmentServiceType = data.serviceType
                                viewModel.menuFromSetting.forEach {
                                    it.isSelected = it.serviceType == data.serviceType
                                }
                                viewModel.setRatesByZipcodeFromDummy()
                            }

                            fun onNegativeButtonClick() {
                                // DO NOTHING
                            }
                        }
                    )
                } else {
                    viewModel.showAllService = false
                    viewModel.setRatesByZipcodeFromDummy()
                }
            }
        }

        multiServiceAdapter.listener = adapterListener
        multiServiceInDialogAdapter.listener = adapterListener

        view!!.findViewById<RecyclerView>(R.id.serviceList).apply {
            adapter = multiServiceAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        view!!.findViewById<RecyclerView>(R.id.serviceListInDialog).apply {
            adapter = multiServiceInDialogAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        val extraType = viewModel.extraType
        // The floating bottom layout is used only with multi-service and no extra type.
        if (viewModel.multiService && (extraType == null || extraType.isEmpty())) {
            view!!.findViewById<ConstraintLayout>(R.id.bottomFloatingLayout).visible()
            view!!.findViewById<ConstraintLayout>(R.id.bottomLayout).gone()
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.bottomFloatingLayout).gone()
            view!!.findViewById<ConstraintLayout>(R.id.bottomLayout).visible()
        }

        // point the arrow according to whether all services are shown
        if (viewModel.showAllService) {
            view!!.findViewById<ImageView>(R.id.iconUp).rotation = 180f
        } else {
            view!!.findViewById<ImageView>(R.id.iconUp).rotation = 0f
        }
    }

    // Sets up the multi-destination list with its item, package and delete handlers,
    // and the button that adds a new destination.
    private fun setupMultiDestination() {
        multiDestinationAdapter =
            MultiDestinationAdapter.getInstance(viewModel.currentMultiDestinationLocation)
        multiDestinationAdapter.listener = (object : MultiDestinationAdapter.AdapterListener {
            // Editing a destination loads its saved details into the view model as the current
            // editing state and opens the location editor with argument 1; currentSequence records
            // the position.
            override fun onItemClicked(position: Int, data: Location) {
                viewModel.dummyLocation = Location()
                viewModel.currentDestinationLocation = data
                viewModel.currentSequence = position
                viewModel.itemName = data.itemName
                viewModel.packageSize = data.packageSize
                viewModel.selectedItemTypes = if (data.selectedItemTypes.isNotEmpty()) SelectedItemTypes(data.selectedItemTypes.toMutableList()) else null
                viewModel.selectedDonation = if (data.selectedDonation.isNotEmpty()) SelectedDonation(data.selectedDonation) else null
                viewModel.selectedDeliveryInstruction =
                    data.selectedDeliveryInstruction?.let {
                        SelectedDeliveryInstruction(
                            it.type,
                            it.name,
                            it.phone,
                            it.note,
                            it.type_en,
                            it.type_id
                        )
                    }
                viewModel.isFragile = data.isFragile
                viewModel.isFoodSafeGuaranteed = data.isFoodSafeGuaranteed
                viewModel.selectedInsurance = data.selectedInsurance
                viewModel.selectedItemPrice = data.selectedItemPrice
                println("tes2")

                val action =
                    CreateShipmentFragmentDirections.actionCreateShipmentFragmentToLocationDetailFragment(
                        1
                    )
                findNavController().navigate(action)
            }

            // Same loading for the package, then the package detail screen after its data is
            // fetched.
            override fun onPackageClicked(position: Int, data: Location) {
                viewModel.dummyLocation = Location()
                viewModel.currentDestinationLocation = data
                viewModel.currentSequence = position
                viewModel.itemName = data.itemName
                viewModel.packageSize = data.packageSize
                viewModel.selectedItemTypes = if (data.selectedItemTypes.isNotEmpty()) SelectedItemTypes(data.selectedItemTypes.toMutableList()) else null
                viewModel.selectedDonation = if (data.selectedDonation.isNotEmpty()) SelectedDonation(data.selectedDonation) else null
                viewModel.selectedDeliveryInstruction =
                    data.selectedDeliveryInstruction?.let {
                        SelectedDeliveryInstruction(
                            it.type,
                            it.name,
                            it.phone,
                            it.note,
                            it.type_en,
                            it.type_id
                        )
                    }
                viewModel.isFragile = data.isFragile
                viewModel.isFoodSafeGuaranteed = data.isFoodSafeGuaranteed
                viewModel.selectedInsurance = data.selectedInsurance
                viewModel.selectedItemPrice = data.selectedItemPrice
                viewModel.getExtraPackagingData()
                viewModel.getItemTypes()

                findNavController().navigate(CreateShipmentFragmentDirections.actionCreateShipmentFragmentToPackageDetailFragment())
            }

            // Removing a destination records analytics and drops it, and the first remaining one
            // becomes current, or an empty Location when none is left.
            override fun onDeleteClicked(position: Int, data: Location) {
                val attrsDelete = HashMap<String, Any>()
                attrsDelete["Service Type"] =
                    if (viewModel.useLocker == 0) "LEW@TBOX" else if (viewModel.shipmentServiceType.isEmpty()) "SAMEDAY" else viewModel.shipmentServiceType
                attrsDelete["App Version"] = Analytics.getUserAppVersion()
                Analytics.recordEvent(
                    requireActivity().applicationContext,
                    "Remove Destination Button",
                    attrsDelete
                )
                viewModel.currentMultiDestinationLocation.removeAt(position)
                multiDestinationAdapter.notifyDataSetChanged(viewModel.currentMultiDestinationLocation)
                handleButtonMultidrop()
                val currentLocation =
                    viewModel.currentMultiDestinationLocation.firstOrNull() ?: Location()
                viewModel.currentDestinationLocation = currentLocation
                viewModel.itemName = currentLocation.itemName
                viewModel.packageSize = currentLocation.packageSize
                viewModel.selectedItemTypes =
                    if (currentLocation.selectedItemTypes.isNotEmpty()) SelectedItemTypes(
                        currentLocation.selectedItemTypes.toMutableList()
                    ) else null
                viewModel.selectedDonation =
                    if (currentLocation.selectedDonation.isNotEmpty()) SelectedDonation(
                        currentLocation.selectedDonation
                    ) else null
                viewModel.selectedDeliveryInstruction =
                    currentLocation.selectedDeliveryInstruction?.let {
                        SelectedDeliveryInstruction(
                            it.type,
                            it.name,
                            it.phone,
                            it.note,
                            it.type_en,
                            it.type_id
                        )
                    }
                viewModel.isFragile = currentLocation.isFragile
                viewModel.isFoodSafeGuaranteed =
                    currentLocation.isFoodSafeGuaranteed
                viewModel.selectedInsurance =
                    currentLocation.selectedInsurance
                viewModel.selectedItemPrice =
                    currentLocation.selectedItemPrice
                val sender = viewModel.currentPickupLocation
                // Rates are requested again for the remaining receivers; those at "0" coordinates
                // are skipped after numbering, and item type values are joined with "|".
                val receivers =
                    viewModel.currentMultiDestinationLocation.toMutableList().mapIndexedNotNull { index, location ->
                        val receiverPackageDetail = RatesMultiDropReceiverPackageDetail(
                            location.selectedItemTypes.joinToString(separator = "|") { it.value },
                            location.itemName,
                            location.packageSize?.dimension
                        )
                        if (location.latitude != "0" && location.longitude != "0") {
                            RatesMultiDropReceiver(
                                index + 1,
                                location.latitude,
                                location.longitude,
                                location.zipCode,
                                receiverPackageDetail
                            )
                        } else {
                            null
                        }
                    }

                if (receivers.isNotEmpty() && sender.longitude != "0" && sender.latitude != "0") {
                    val senderMultiDrop = RatesMultiDropSender(
                        sender.latitude,
                        sender.longitude,
                        sender.zipCode,
                    )

                    val ratesMultiDropPayload = RatesMultiDropPayload(
                        viewModel.language,
                        senderMultiDrop,
                        receivers
                    )

                    // More than one receiver keeps "INSTANT MULTIDROP"; a single one switches to
                    // "INSTANT GOSEND".
                    if (receivers.size > 1) {
                        viewModel.shipmentServiceType = "INSTANT MULTIDROP"
                    } else {
                        viewModel.shipmentServiceType = "INSTANT GOSEND"
                    }

                    val ratesByZipcodePayload = RatesByZipcodePayload(
                        senderMultiDrop.zipCode ?: "",
                        receivers.firstOrNull()?.zipCode ?: "",
                        senderMultiDrop.longitude ?: "",
                        senderMultiDrop.latitude ?: "",
                        receivers.firstOrNull()?.longitude ?: "",
                        receivers.firstOrNull()?.latitude ?: "",
                        viewModel.shipmentServiceType,
                        if (viewModel.shipmentServiceType == "PAXEL BIG")
                            viewModel.packageSize?.weight?.toInt() ?: 6
                        else 0
                    )

                    // Multi-service asks for coverage, otherwise for rates; the multi-drop payload
                    // is used only for "INSTANT MULTIDROP".
                    if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                        if (viewModel.multiService) {
                            viewModel.requestCoverageByZipcode(
                                ratesByZipcodePayload,
                                ratesMultiDropPayload
                            )
                        } else {
                            viewModel.requestRatesMultiDrop(ratesMultiDropPayload)
                        }
                    } else {
                        if (viewModel.multiService) {
                            viewModel.requestCoverageByZipcode(
                                ratesByZipcodePayload
                            )
                        } else {
                            viewModel.requestRatesByZipcode(
                                ratesByZipcodePayload
                            )
                        }
                    }
                }
                // Re-emitting the coverage rebuilds the service lists; this runs even when no
                // request was sent.
                viewModel.observableMultiCoverage.value = viewModel.multiCoverage
            }
        })
        val rvMultiDestination = view!!.findViewById<RecyclerView>(R.id.multiDestinationList)
        rvMultiDestination.adapter = multiDestinationAdapter
        rvMultiDestination.layoutManager =
            LinearLayoutManager(requireContext())

        val buttonAddDestination =
            view!!.findViewById<ConstraintLayout>(R.id.buttonAddDestination)
        // Adding a destination clears the editing state, sets currentSequence to -1 and turns on
        // addNewDestination, which onResume clears on return, then opens the address search with
        // argument 1.
        buttonAddDestination.setOnSingleClickListener {
            val attrs = HashMap<String, Any>()
            attrs["App Version"] = Analytics.getUserAppVersion()
            Analytics.recordEvent(requireActivity().applicationContext, "Add New Destination", attrs)
            viewModel.dummyLocation = Location()
            viewModel.currentDestinationLocation = Location()
            viewModel.currentSequence = -1
            viewModel.itemName = ""
            viewModel.packageSize = null
            viewModel.selectedItemTypes = null
            viewModel.selectedDonation = null
            viewModel.selectedDeliveryInstruction = null
            viewModel.isFragile = false
            viewModel.isFoodSafeGuaranteed = false
            viewModel.selectedInsurance = 0
            viewModel.selectedItemPrice = 0
            viewModel.addNewDestination = true
            viewModel.isFirstSelectedLocation = true
            findNavController().navigate(
                CreateShipmentFragmentDirections
                    .actionCreateShipmentFragmentToSearchAddressFragment(1)
            )
        }
    }

    private fun handleButtonMultidrop() {
        // The add button is hidden with no destinations or with 5 or more: 4 destinations show it,
        // 5 hide it. It also needs the multidrop feature, and its text comes from the
        // "instant_multidrop_button" content in the user's language.
        if (viewModel.currentMultiDestinationLocation.isEmpty() || viewModel.currentMultiDestinationLocation.size >= 5) {
            requireView().findViewById<ConstraintLayout>(R.id.buttonAddDestination).gone()
        } else {
            if (!viewModel.enabledInstantMultidrop) {
                requireView().findViewById<ConstraintLayout>(R.id.buttonAddDestination).gone()
            } else {
                val settingsResult = viewModel.contentText?.firstOrNull {
                    it.name == "instant_multidrop_button"
                }
                if (viewModel.userData?.language ?: "id" == "en") {
                    requireView().findViewById<TextView>(R.id.textNewDestination).text =
                        settingsResult?.description ?: ""
                } else {
                    requireView().findViewById<TextView>(R.id.textNewDestination).text =
                        settingsResult?.descriptionBahasa ?: ""
                }
                requireView().findViewById<ConstraintLayout>(R.id.buttonAddDestination).visible()
            }

        }
    }

    /**
     * "LEW@TBOX" shipments upload the photo with the request; others are created directly. Each
     * call builds a fresh request with a new transaction code.
     */
    private fun createShipment() {
        if ("LEW@TBOX" == viewModel.shipmentServiceType)
            viewModel.uploadShipmentImage(
                buildCreateshipment(),
                getString(app.string.in_the_queue),
                "copcrd"
            )
        else
            viewModel.requestCreateShipment(buildCreateshipment(), getString(app.string.in_the_queue))
    }

    /**
     * Collects the current view model state into the request sent when a shipment is created.
     */
    fun buildCreateshipment(): CreateShipmentRequest {

        // E-COD forces "COD"; otherwise the selected payment id, then the local fallback.
        val costType = if(viewModel.isECODChecked)"COD" else{
            if(viewModel.selectedPayment.containsKey("id")){
                viewModel.selectedPayment["id"] as String
            }else{
                selectedPaymentMethod
            }
        }

        // Only extra packaging items with a count above 0 are sent.
        val extraPackagingList = viewModel.selectedExtraPackaging?.items?.filter { it.count ?: 0 > 0 }?.map {
            SelectedExtraPackaging(
                it.code,it.count,price=it.price,name= it.name,dimension=it.dimension
            )
        }

        val selectedHvsCriteria = viewModel.selectedHvsCriteria?.types?.map {
            SelectedHvsCriteria(
                it.indo,it.en
            )
        }

        // The total is the sum of price × count over all items, and null when nothing is selected.
        val extraPackagingTotalPrice = viewModel.selectedExtraPackaging?.items?.sumOf { it.price!! * it.count!! }

        // For recycle, extraBagSelected is rebuilt from bags with a count, each carrying count ×
        // price: 2 bags at 5000 give 10000.
        if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
            viewModel.extraBagSelected.clear()
            viewModel.selectedExtraBag?.forEach { bag ->
                if (bag.count!! > 0) {
                    val data = ExtraBag(
                        bag.dimention,
                        bag.count, "Bag", bag.name, bag.price?.toInt(),
                        bag.count * (bag.price?.toInt() ?: 0)
                    )
                    viewModel.extraBagSelected.add(data)
                }
            }

        }

        // Weight falls back to 1 when missing, empty or not a number: "3" gives 3 and "abc" gives
        // 1. "PAXEL BIG" sends an empty dimension.
        val packageDetail = PackageDetail(
            viewModel.packageSize?.parcelSize,
            viewModel.isFragile,
            if (viewModel.shipmentServiceType == "PAXEL BIG") "" else viewModel.packageSize?.dimension,
            viewModel.packageSize?.value,
            viewModel.packageSize?.volume,
            viewModel.packageSize?.weight?.takeIf { it.isNotEmpty() }?.toIntOrNull()
                ?: 1,
            viewModel.packageSize?.price,
            viewModel.packageSize?.priceCode,
            viewModel.selectedItemTypes?.types?.joinToString(","){ it.lang.en },
            extraPackagingList,
            viewModel.selectedExtraPackaging?.items?.filter { it.count ?: 0 > 0 },
            viewModel.selectedItemTypes?.types?.let {
                it.selectedString(requireContext(), ",")
            },
            viewModel.packageSize?.price,
            viewModel.selectedItemTypes?.types,
            viewModel.packageSize,
            viewModel.itemName,
            if(viewModel.isFoodSafeGuaranteed) true else false,
            viewModel.extraBagSelected,
            viewModel.selectedGoodValue,
            hvsCriteria = selectedHvsCriteria,
            hvsCriteriaList = viewModel.selectedHvsCriteria?.types,
            labelEmergency = viewModel.labelEmergency ?: LabelEmergency()
        )

        // Donations map to DonationRequest with an empty code and 0 amount for missing values;
        // null when nothing is selected.
        val donationList: MutableList<DonationRequest>? =
            viewModel.selectedDonation?.items?.map {
                DonationRequest(
                    it.code ?: "",
                    it.amount ?: 0,
                    it.count, it.title, it.id
                )
            }?.toMutableList()

        // Without a searchLocation this is the view model's own pickup object, so the phone change
        // below also changes viewModel.currentPickupLocation.
        val pickup: Location = (viewModel.currentPickupLocation!!.searchLocation?.applyNonLocationDetailFrom(viewModel.currentPickupLocation!!) ?: viewModel.currentPickupLocation)!!

        // Phones are sent with a leading 62: "0812" becomes "62812", "812" becomes "62812" and
        // "62812" stays; an empty phone stays empty.
        if (pickup.phone.length > 0 && pickup.phone.substring(0, 1) == "0") {
            pickup.phone = pickup.phone.replaceFirst(Regex("^0"), "62")
        } else if (pickup.phone.length > 0 && pickup.phone.substring(0, 1) != "0" && !pickup.phone.startsWith("62")) {
            pickup.phone = "62" + pickup.phone
        }

        // A pickup phone equal to the user's phone after that change marks the pickup as a member.
        if (pickup.phone == viewModel.userData?.phone) {
            pickup.isPaxelMember = true
        }

        // Locker drops carry the chosen locker.
        if (viewModel.useLocker == 0 && viewModel.currentPickupLocker != null) {
            pickup.boxId = viewModel.currentPickupLocker!!.id
            pickup.box = viewModel.currentPickupLocker
        }

        // Each multi-drop destination gets its own package detail, without extra packaging, and
        // its own donations; sequences are index + 1 with no gaps.
        val destinationList = viewModel.currentMultiDestinationLocation.toMutableList()
        val mappedDestinationList = destinationList.mapIndexed { index, it ->
            val dest: Location = (it.searchLocation?.applyNonLocationDetailFrom(it) ?: it)!!


            val destinationPackageDetail = PackageDetail(
                it.packageSize?.parcelSize,
                it.isFragile,
                it.packageSize?.dimension,
                it.packageSize?.value,
                it.packageSize?.volume,
                it.packageSize?.weight?.takeIf { it.isNotEmpty() }?.toIntOrNull()
                    ?: 1,
                it.packageSize?.price,
                it.packageSize?.priceCode,
                it.selectedItemTypes.joinToString(","){ it.lang.en },
                emptyList(),
                extraPackagingList = null,
                it.selectedItemTypes.selectedString(requireContext(), ","),
                it.packageSize?.price,
                it.selectedItemTypes,
                it.packageSize,
                it.itemName,
                if(it.isFoodSafeGuaranteed) true else false
            )

            val destinationDonationList = it.selectedDonation.map {
                DonationRequest(
                    it.code ?: "",
                    it.amount ?: 0,
                    it.count, it.title
                )
            }


            dest.sequence = index + 1
            dest.packageDetail = destinationPackageDetail
            dest.donation_data = destinationDonationList
            // Every destination takes its date and times, and its delivery instruction, from the
            // single current destination and selection rather than from its own entry.
            dest.estimatedDate = viewModel.currentDestinationLocation?.estimatedDate
            dest.estimatedTimeMinimum = viewModel.currentDestinationLocation?.estimatedTimeMinimum
            dest.estimatedTimeMaximum = viewModel.currentDestinationLocation?.estimatedTimeMaximum



            run {

                val deliveryInstruction = viewModel.selectedDeliveryInstruction
                dest.deliveryInstruction = DeliveryInstruction(
                    type = deliveryInstruction?.value,
                    type_en = deliveryInstruction?.en,
                    type_id = deliveryInstruction?.id,
                    name = deliveryInstruction?.name,
                    phone = deliveryInstruction?.phone,
                    note = deliveryInstruction?.note

                )

                // An instruction whose en text is "other", in any case, also becomes the shipment
                // note.
                if ("other" == deliveryInstruction?.en?.toLowerCase()) {
                    dest.shipmentNote = deliveryInstruction!!.note ?: ""
                }
            }

            // A missing cluster area code is taken from the multi-drop rates at the same index.
            if (dest.clusterAreaCode.isNullOrEmpty()) {
                dest.clusterAreaCode = viewModel.currentRatesMultiDrop?.user?.priceTimeList?.getOrNull(index)?.clusterAreaCodeDestination
            }

            dest
        }


        // Same rule as the pickup: without a searchLocation, the view model's destination itself
        // is changed below.
        var destination: Location =  (viewModel.currentDestinationLocation!!.searchLocation?.applyNonLocationDetailFrom(viewModel.currentDestinationLocation!!) ?: viewModel.currentDestinationLocation)!!

        if (destination.phone.length > 0 && destination.phone.substring(0, 1) == "0") {
            destination.phone = destination.phone.replaceFirst(Regex("^0"), "62")
        } else if (destination.phone.length > 0 && destination.phone.substring(0, 1) != "0" && !destination.phone.startsWith("62")) {
            destination.phone = "62" + destination.phone
        }

        if (destination.phone == viewModel.userData?.phone) {
            destination.isPaxelMember = true
        }

        val language = viewModel.userData?.language ?: "id"

        // Recycle destinations are marked as waste banks and carry the chosen bank's code, name,
        // address and distance.
        if ("PAXEL RECYCLE" == viewModel.shipmentServiceType) {
            destination.isWasteBank = true
            destination.wasteBankDetail = WasteBankDetail(
                bankCode = viewModel.bankWaste?.getString("waste_bank_code"),
                bankName = viewModel.bankWaste?.getString("waste_bank_name"),
                address = viewModel.bankWaste?.getString("address"),
                distanceFromPickupAddress = viewModel.bankWaste?.get("distance")?.asFloat
            )

        }

        // Missing cluster area codes come from the current rates.
        pickup.let {

            if (it.clusterAreaCode.isNullOrEmpty()) {
                it.clusterAreaCode =  viewModel.currentRates?.clusterAreaCodeOrigin
            }
        }

        destination.let {
            if (it.clusterAreaCode.isNullOrEmpty()) {
                it.clusterAreaCode = viewModel.currentRates?.clusterAreaCodeDestination
            }
        }

        // Promo fields are sent only for "CRD", and discountPrice only when the promo has one.
        // Multi-drop sends its destinations and no donations, and recycle adds wasteTypeItem.
        val createShipmentRequest = when {
            "INSTANT MULTIDROP" == viewModel.shipmentServiceType -> {
                CreateShipmentRequest(null, pickup, estimatedShippingCost = viewModel.costTotal , paidBy = viewModel.userData?.memberCode?:""  , extraPackagingCost = extraPackagingTotalPrice, earnCredit = 0, shipmentNote = "", promoCode = if (costType == "CRD") viewModel.promoCodeUsed else "",
                    discountPercentage = if (costType == "CRD" && viewModel.promoCodeData != null) viewModel.promoCodeData!!.discount_percentage else 0
                    , discountPrice = if (costType == "CRD" && viewModel.promoCodeData != null && viewModel.promoCodeData!!.discount_price != null) viewModel.promoCodeData!!.discount_price
                        ?: 0 else 0
                    ,freeShipment = if (costType == "CRD" && viewModel.promoCodeData != null) viewModel.promoCodeData!!.free_shipment else false
                    , parcelList = viewModel.observableParcelSizes.value
                    , user_language = language
                    , multiDelivery = mappedDestinationList.toMutableList()

                )

            }

            "PAXEL RECYCLE" == viewModel.shipmentServiceType -> {
                CreateShipmentRequest(
                    mutableListOf(packageDetail),
                    pickup,
                    destination,
                    estimatedShippingCost = viewModel.costTotal,
                    paidBy = viewModel.userData?.memberCode ?: "",
                    extraPackagingCost = extraPackagingTotalPrice,
                    earnCredit = 0,
                    shipmentNote = "",
                    promoCode = if (costType == "CRD") viewModel.promoCodeUsed else "",
                    discountPercentage = if (costType == "CRD" && viewModel.promoCodeData != null) viewModel.promoCodeData!!.discount_percentage else 0
                    , discountPrice = if (costType == "CRD" && viewModel.promoCodeData != null && viewModel.promoCodeData!!.discount_price != null) viewModel.promoCodeData!!.discount_price
                        ?: 0 else 0
                    , freeShipment = if (costType == "CRD" && viewModel.promoCodeData != null) viewModel.promoCodeData!!.free_shipment else false
                    , parcelList = viewModel.observableParcelSizes.value
                    , donation_data = donationList
                    , user_language = language,
                    wasteTypeItem = viewModel.wasteTypeItem
                )
            }

            else -> {
                CreateShipmentRequest(mutableListOf(packageDetail), pickup, destination, estimatedShippingCost = viewModel.costTotal, paidBy = viewModel.userData?.memberCode?: ""  , extraPackagingCost = extraPackagingTotalPrice, earnCredit = 0, shipmentNote = "", promoCode = if (costType == "CRD") viewModel.promoCodeUsed else "",
                    discountPercentage = if (costType == "CRD" && viewModel.promoCodeData != null) viewModel.promoCodeData!!.discount_percentage else 0
                    , discountPrice = if (costType == "CRD" && viewModel.promoCodeData != null && viewModel.promoCodeData!!.discount_price != null) viewModel.promoCodeData!!.discount_price
                        ?: 0 else 0 , freeShipment = if (costType == "CRD" && viewModel.promoCodeData != null) viewModel.promoCodeData!!.free_shipment else false
                    , parcelList = viewModel.observableParcelSizes.value
                    , donation_data = donationList
                    , user_language = language
                )
            }


        }

        createShipmentRequest.shipmentType = viewModel.shipmentType
        createShipmentRequest.isEmergency = viewModel.isEmergency

        // Building the request also shows the dropshipper view; the dropshipper is sent only with
        // both a name and a phone.
        if (viewModel.isDropshipperChecked && viewModel.dropshipper != null) {
            view!!.findViewById<ConstraintLayout>(R.id.pickupDropshipperView).visibility = View.VISIBLE
            viewModel.dropshipper?.run {
                if (name != "" && phone != "") {
                    createShipmentRequest.is_drop_shipper = true
                    createShipmentRequest.drop_shipper = Dropshipper(name, phone)
                }
            }
        }




        createShipmentRequest.costType = costType

        // Credit pays costTotal; other methods use no credit.
        if (costType == "CRD") {
            createShipmentRequest.creditUsed = viewModel.costTotal
        } else {
            createShipmentRequest.creditUsed = 0
        }

        //generate
        createShipmentRequest.transactionCode = viewModel.generateTransactionCode()
        if ("INSTANT MULTIDROP" == viewModel.shipmentServiceType) {
            createShipmentRequest.batchNumber = createShipmentRequest.transactionCode
        } else {
            createShipmentRequest.additionalCoverage = viewModel.selectedItemPrice
            createShipmentRequest.run {

                val deliveryInstruction = viewModel.selectedDeliveryInstruction

                createShipmentRequest.deliveryInstruction = DeliveryInstruction(
                    type = deliveryInstruction?.value,
                    type_en = deliveryInstruction?.en,
                    type_id = deliveryInstruction?.id,
                    name = deliveryInstruction?.name,
                    phone = deliveryInstruction?.phone,
                    note = deliveryInstruction?.note
                )
                if ("other" == deliveryInstruction?.en?.toLowerCase()) {
                    createShipmentRequest.shipmentNote = deliveryInstruction!!.note ?: ""
                }
            }
        }
        // The instant services always send a custom delivery time.
        if (viewModel.isCustomDeliveryTime || viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
            createShipmentRequest.isCustomDeliveryTime = true
        }
        createShipmentRequest.shipmentServiceType = viewModel.shipmentServiceType

        // The COD fee is shipping plus item price, times the percentage over 100, passed through
        // ceil.
        if (viewModel.isECODChecked){
            val ecodPriceString = view!!.findViewById<DecimalEditText>(R.id.ecodPrice).text
            val ecodPrice = ecodPriceString.toString().replace(".","").toIntOrNull() ?:0
            val fee = ceil(((viewModel.costShipping + ecodPrice) * viewModel.codFeePercentage / 100).toDouble()).toInt()
            val ecodData = ECODData(
                itemPrice = ecodPrice,
                codFee = fee
            )
            createShipmentRequest.eCOD = ecodData
        }

        createShipmentRequest.isHighValueShipment = viewModel.isHighValueShipment

        // The server's current time is sent when known.
        viewModel.timeZoneDetail?.let {
            if(it.currenttime != null) {
                createShipmentRequest.currentTime = it.currenttime!!
            }
        }



        if (viewModel.useLocker == 0 && viewModel.currentPickupLocker != null) {
            createShipmentRequest.isPickupLocker = true
        }

        if((viewModel.shipmentServiceType == "LEW@TBOX")) {
            createShipmentRequest.images = ImageShipment(viewModel.selectedImagePackage)
        }

        createShipmentRequest.extraType = viewModel.extraType

        return createShipmentRequest



    }

    /**
     * Picks the first pickup and arrival slots and dates from the time table, starting from the
     * server time (or device time), one hour later for lockers, and stores them unless the
     * locations already hold times.
     */
    private fun findEstimatedDateTime() {
        val calendar = Calendar.getInstance().apply {
            time = viewModel.timeZoneDetail?.currenttime.let {
                return@let if (it.isNullOrEmpty()) Date() else DateUtils().stringToDateTime(it)
                    ?: Date()
            }
            //push the pickup estimate one hour later when useLocker is 0
            if (viewModel.useLocker == 0) add(Calendar.HOUR_OF_DAY, 1)
        }.clone() as Calendar
        val calendarTemp = calendar.clone() as Calendar
        val calendarTempArrival = calendar.clone() as Calendar
        //get extra pickup time before available time
        val listAscByPickupTimeSlot = viewModel.timeDetailList?.sortedBy { it.pickupMinTime() }
        // The last slot's pickup start hour (pickupMinTime is already an hour, e.g. 14). Falls back
        // to 20 when the list is null or empty.
        val extraTimePickup =
            listAscByPickupTimeSlot?.lastOrNull()?.pickupMinTime() ?: 20
        //get early available time slot based on current hour time
        //this time is used for pickup
        val findAllAvailableTimeSlotChosenFirst =
            viewModel.timeDetailList?.getAvailableTimeSlot(viewModel.timeZoneHour, extraTimePickup)
        //sort asc by pickup start time
        var chosenFirstTimeSlot = findAllAvailableTimeSlotChosenFirst
            ?.sortedBy {
                it.pickupMinTime()
            }?.firstOrNull()
        chosenFirstTimeSlot?.availableDay?.dayDetails
        //no slot left today: pickup moves to the next day, except for instant gosend and instant multidrop
        val isUserBookBeforeMidnight = chosenFirstTimeSlot != null
                && findAllAvailableTimeSlotChosenFirst?.firstOrNull()?.availableDay?.unavailableDayDetails?.firstOrNull()?.diff?.toIntOrNull() != 0
        // A slot counts as bookable today when one was found and the first available slot's first
        // unavailable-day diff is not 0; a missing diff also counts as not 0. Without a slot,
        // non-instant pickups move to the next day.
        if (chosenFirstTimeSlot == null
            && viewModel.shipmentServiceType != "INSTANT GOSEND"
            && viewModel.shipmentServiceType != "INSTANT MULTIDROP"
        ) {
            calendar.add(
                Calendar.DAY_OF_MONTH,
                1
            )
        }
        // When not bookable today, the earliest slot of the whole table is taken and pickup and
        // arrival move forward by its first day diff, 1 when missing: a diff of "2" adds two days.
        if (isUserBookBeforeMidnight || (viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP")
        ) {
            //do nothing
        } else {
            //shift pickup and arrival dates by the day difference of the earliest slot
            chosenFirstTimeSlot =
                viewModel.timeDetailList?.sortedBy { it.pickupMinTime() }?.firstOrNull()

            val dayExtra =
                chosenFirstTimeSlot?.availableDay?.dayDetails.let { it?.firstOrNull()?.diff?.toIntOrNull() }
                    ?: 1
            calendarTemp.add(
                Calendar.DAY_OF_MONTH,
                dayExtra
            )

            calendarTempArrival.add(
                Calendar.DAY_OF_MONTH,
                chosenFirstTimeSlot?.availableDay?.dayDetails.let {
                    it?.firstOrNull()?.diff?.toIntOrNull() ?: 1
                }
            )
        }


        //recycle service: take every date from the nearest available day
        if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {

            val listDayDetails =
                viewModel.currentTimeDetail?.getAvailableDay()

            val nearestDate = listDayDetails?.firstOrNull()?.nearestDate
            // When a nearest date exists, all three calendars take it, overriding every earlier shift.
            nearestDate?.let { DateUtils().stringToDate(it) }?.let { date ->
                calendar.time = date
                calendarTemp.time = date
                calendarTempArrival.time = date
            }
        }

        // Unavailable days are turned into day-of-week numbers for the loop below.
        val unavailableList =
            chosenFirstTimeSlot?.availableDay?.unavailableDays?.convertIntoDayWeek()
                ?: emptyList<Int>()
        //after the service days, skip forward past unavailable days of the week
        val expectedDateEstimateDel =
            if ((chosenFirstTimeSlot?.serviceDay ?: 0) > 0) Calendar.getInstance()
                .apply {
                    time = calendarTempArrival.time
                    add(
                        Calendar.DAY_OF_MONTH,
                        chosenFirstTimeSlot?.serviceDay ?: 1
                    )
                } else null

        // Arrival is serviceDay days later, pushed on while the weekday is unavailable: a Friday
        // base with serviceDay 1 and weekends unavailable tries Saturday, Sunday, then lands on
        // Monday. After eight tries the last stays. Any shift marks a custom delivery time.
        if ((chosenFirstTimeSlot?.serviceDay ?: 0) > 0) {
            val finalDateEstimateDel =
                Calendar.getInstance()
            loop@ for (o in 0..7) {
                finalDateEstimateDel.time = calendarTempArrival.time
                finalDateEstimateDel.apply {
                    add(
                        Calendar.DAY_OF_MONTH,
                        (chosenFirstTimeSlot?.serviceDay ?: 1) + o
                    )
                }
                val currentDate = finalDateEstimateDel.get(Calendar.DAY_OF_WEEK)
                val currentPublic = unavailableList.find { it == currentDate }
                currentPublic ?: break
            }

            calendarTempArrival.time = finalDateEstimateDel.time
            if (expectedDateEstimateDel != finalDateEstimateDel) viewModel.isCustomDeliveryTime = true
        }


        // The initial pickup date and slot are kept for the pickup picker.
        viewModel.initialPickupDate = calendar.time
        viewModel.initialTime = chosenFirstTimeSlot
        // Computed values are used when either location still has the placeholder date or a
        // missing time, and always for recycle; recycle also checks the pickup limit for that date
        // in yyyy-MM-dd.
        if (viewModel.currentPickupLocation.estimatedDate == "0000-00-00"
            || viewModel.currentDestinationLocation.estimatedDate == "0000-00-00"
            || viewModel.currentPickupLocation.estimatedTimeMinimum == null
            || viewModel.currentDestinationLocation.estimatedTimeMinimum == null
            || viewModel.currentPickupLocation.estimatedTimeMaximum == null
            || viewModel.currentDestinationLocation.estimatedTimeMaximum == null
            || viewModel.shipmentServiceType == "PAXEL RECYCLE"
        ) {
            viewModel.estimatedPickupTime = chosenFirstTimeSlot
            viewModel.estimatedArrivalTime = chosenFirstTimeSlot
            viewModel.estimatedPickupDate = calendarTemp.time
            viewModel.estimatedArrivalDate = calendarTempArrival.time

            if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
                //check the recycle pickup limit for the chosen pickup date
                val tanggal =
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendarTemp.time)
                viewModel.checkLimitationPickupRecyle(tanggal)
            }
        } else {
            // Otherwise the saved times are matched back to slots: pickup by its maximum time,
            // arrival by its maximum time or else by the pickup slot's delivery maximum.
            viewModel.estimatedPickupTime = viewModel.timeDetailList?.firstOrNull {
                    it.pickupMaxTime() == viewModel.currentPickupLocation.estimatedTimeMaximum
                }
            

            viewModel.estimatedArrivalTime = viewModel.timeDetailList?.firstOrNull { it.deliveryMaxTime() == viewModel.currentDestinationLocation.estimatedTimeMaximum }
                    ?: viewModel.timeDetailList?.firstOrNull {
                        it.deliveryMaxTime() == viewModel.estimatedPickupTime?.deliveryMaxTime()
                    }

            
            viewModel.estimatedPickupDate = viewModel.currentPickupLocation.estimatedDate?.toDate(
                    requireContext()
                )
            
            viewModel.estimatedArrivalDate = viewModel.currentDestinationLocation.estimatedDate?.toDate(
                    requireContext()
                )
            
        }
        updateEstimateTimeUI()
    }

    /**
     * Arrival becomes the pickup date plus the pickup slot's serviceDay, skipping unavailable
     * weekdays as findEstimatedDateTime does, and the arrival slot becomes the pickup slot;
     * serviceDay 0 keeps the pickup date.
     */
    private fun resetArrivalTimeByPickup() {
        val temp = Calendar.getInstance().clone() as Calendar
        viewModel.estimatedPickupDate?.let {
            temp.time = it
        }
        val listDayDetails = viewModel.estimatedPickupTime?.availableDay

        val unavailableList =
            listDayDetails?.unavailableDays?.convertIntoDayWeek() ?: emptyList<Int>()
        //after the service days, skip forward past unavailable days of the week
        if ((viewModel.estimatedPickupTime?.serviceDay
                ?: 0) > 0
        ) {
            val finalDateEstimateDel =
                Calendar.getInstance()
            loop@ for (o in 0..7) {
                finalDateEstimateDel.time = temp.time
                finalDateEstimateDel.apply {
                    add(
                        Calendar.DAY_OF_MONTH,
                        (viewModel.estimatedPickupTime?.serviceDay ?: 1) + o
                    )

                }
                val currentDate = finalDateEstimateDel.get(Calendar.DAY_OF_WEEK)
                val currentPublic = unavailableList.find { it == currentDate }
                currentPublic ?: break
            }

            temp.time = finalDateEstimateDel.time
        }
        viewModel.estimatedArrivalDate = temp.time
        viewModel.estimatedArrivalTime = viewModel.estimatedPickupTime


    }

    // updateEstimateTimeUI refreshes the estimated pickup and arrival times on screen,
    // enables or renames the create buttons, and opens the payment method screen
    // when the user comes back from payment.
    @SuppressLint("SetTextI18n")
    private fun updateEstimateTimeUI() {

        Timber.i("""
            ------------------------------------
            Update Estimate  Time UI
            pickup Date = ${viewModel.estimatedPickupDate}
            pickup Time = ${viewModel.estimatedPickupTime}
            ------------------------------------
            arrival Date = ${viewModel.estimatedArrivalDate}
            arrivaal Time = ${viewModel.estimatedArrivalTime}
        """.trimIndent())

        // Both dates are formatted and parsed back as ISO date-times in the system zone so the
        // service days can be counted.
        val pickupDate = viewModel.estimatedPickupDate?.run {
            DateUtils(context).dateToString(this, DateUtils(context).TIMESTAMPFORMAT)
        }

        val arrivalDate = viewModel.estimatedArrivalDate?.run {
            DateUtils(context).dateToString(this, DateUtils(context).TIMESTAMPFORMAT)
        }

        val EstimatedPickupDate = pickupDate?.run {
            LocalDateTime.parse(this, DateTimeFormatter.ISO_DATE_TIME)
                .atZone(ZoneId.systemDefault())
        }
        val EstimatedArrivalDate = arrivalDate?.run {
            LocalDateTime.parse(this, DateTimeFormatter.ISO_DATE_TIME)
                .atZone(ZoneId.systemDefault())
        }


        // serviceday counts whole days between pickup and arrival: Monday 10:00 to Wednesday 10:00
        // gives 2, Monday 10:00 to Wednesday 09:00 gives 1.
        if(EstimatedPickupDate != null && EstimatedArrivalDate!= null){
            val serviceday = ChronoUnit.DAYS.between(EstimatedPickupDate, EstimatedArrivalDate).toInt()
            viewModel.serviceday = serviceday
        }



        viewModel.estimatedPickupDate?.let {
            // Pickup Date
            // date
            // use locker
            if (viewModel.useLocker == 0) {

                // Lockers show the drop window from now to one hour later as "MMM d, HH:mm -
                // HH:mm" and keep both the current date and the pickup date.
                val calendar = Calendar.getInstance()
                val currentTime = viewModel.timeZoneDetail?.currenttime?.let { cTime ->

                    if (cTime.isNotEmpty()) {
                        DateUtils().stringToDateTime(cTime)
                    } else null
                } ?: Date()
                calendar.time = currentTime

                val startTimeCalendar = calendar.clone() as Calendar
                val endTimeCalendar = calendar.clone() as Calendar

                endTimeCalendar.add(Calendar.HOUR_OF_DAY, 1)

                val formattedDate = SimpleDateFormat("MMM d", Locale.getDefault())
                val formattedStartTime = formattedDate.format(startTimeCalendar.time)
                val formattedPickupDate = formattedDate.format(it)

                viewModel.pickupDateDrop = formattedStartTime
                viewModel.pickupDateExact = formattedPickupDate

                // time
                val formattedTime = SimpleDateFormat("HH:mm", Locale.getDefault())
                val formattedStartTimeRange = formattedTime.format(startTimeCalendar.time)
                val formattedEndTimeRange = formattedTime.format(endTimeCalendar.time)

                val formattedTimeRange = "$formattedStartTimeRange - $formattedEndTimeRange"

                view?.findViewById<TextView>(R.id.createShipmentLabelPickupTime)?.text = "$formattedStartTime, $formattedTimeRange"

            } else {
                // pickup
                view?.findViewById<TextView>(R.id.createShipmentLabelPickupTime)?.text =
                    viewModel.estimatedPickupTime?.run {
                        // Other pickups show the slot's pickup text in the preferred language.
                        pickupDisplayText(it, prefs.language ?: "en")
                    }
            }


            // The chosen date and slot are written into the pickup location, which validation and
            // the request read; a date that can't be formatted becomes "0000-00-00", the value
            // validation treats as unset.
            viewModel.currentPickupLocation.estimatedDate =
            it.dateToString(requireContext()) ?: "0000-00-00"
            viewModel.currentPickupLocation.estimatedTimeMinimum = viewModel.estimatedPickupTime?.run {
                pickupMinTime()
            }
            viewModel.currentPickupLocation.estimatedTimeMaximum = viewModel.estimatedPickupTime?.run {
                pickupMaxTime()
            }
        }

        viewModel.estimatedArrivalDate?.let {
            Timber.i(viewModel.estimatedArrivalTime.toString())
            // arrival

            val pickupDateString = pickupDate?.run {
                DateUtils().stringToDate(this)
            }

            val calendar = Calendar.getInstance()
            val parsedDate = SimpleDateFormat("MMM d")
            // formatting moves the format's calendar to the pickup date
            pickupDateString?.let { date -> parsedDate.format(date) }
            // tomorrow is the day after the pickup date.
            val calendarFormat = parsedDate.calendar
            calendarFormat.add(Calendar.DAY_OF_MONTH, 1)
            val tomorrow = calendarFormat.calendarToString(context, DateUtils().MD_FORMAT)
            val formattedDate = viewModel.estimatedArrivalDate?.let { date ->
                DateUtils(context).dateToString(date, DateUtils(context).MD_FORMAT)
            }

            // Envelopes with the ETA feature show a range from the day after pickup to the arrival
            // date when serviceday is above 1, otherwise only the day after pickup.
            if (viewModel.enabledFeatureAmplopETA && viewModel.shipmentServiceType == "PAXEL AMPLOP"){
                if (viewModel.serviceday > 1) {

                    view?.findViewById<TextView>(R.id.createShipmentLabelArivalTime)?.text =
                            "$tomorrow - $formattedDate"
                } else {
                    view?.findViewById<TextView>(R.id.createShipmentLabelArivalTime)?.text =
                        tomorrow.toString()
                }
            }else{
                view?.findViewById<TextView>(R.id.createShipmentLabelArivalTime)?.text =
                    viewModel.estimatedArrivalTime?.run {
                        arrivalDisplayText(it, prefs.language ?: "en")
                    }
            }


            // Same write-back into the destination.
            viewModel.currentDestinationLocation.estimatedDate =
            it.dateToString(requireContext()) ?: "0000-00-00"
            viewModel.currentDestinationLocation.estimatedTimeMinimum =
                viewModel.estimatedArrivalTime?.run {
                    deliveryMinTime()
                }
            viewModel.currentDestinationLocation.estimatedTimeMaximum =
                viewModel.estimatedArrivalTime?.run {
                    deliveryMaxTime()
                }

            // Recycle locks the time rows.
            if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
                requireView().findViewById<ConstraintLayout>(R.id.createShipmentLayoutArrival).gone()
                requireView().findViewById<ImageView>(R.id.createShipmentBtnPickup).gone()
                requireView().findViewById<ConstraintLayout>(R.id.createShipmentLayoutPickup).isEnabled =
                    false
            }

        }



        // Both buttons are refreshed after every time change.
        view?.findViewById<Button>(R.id.buttonCreateShipment)?.isEnabled = formValidation()
        view?.findViewById<Button>(R.id.buttonCreateShipment)
            ?.setText(setButtonTextBasedOnFormValidation())
        view?.findViewById<Button>(R.id.buttonCreateShipmentFloating)?.isEnabled =
            formValidation()
        view?.findViewById<Button>(R.id.buttonCreateShipmentFloating)
            ?.setText(setButtonTextBasedOnFormValidation())


        // Navigate to payment summary
        if (viewModel.comeFrom == "payment"
            && viewModel.paymentSummaryPayload == null && !viewModel.hasChangeService) {

                 // Coming back from a waiting payment without a saved summary or a service change,
                 // the payment screen opens with a fresh summary, as in handleCreateShipmentClick;
                 // otherwise the consult address is updated when consult is on.
                 var paymentSummaryPayload =
                    viewModel.recreateTransactionCodeForPaymentSummary(buildCreateshipment())

                viewModel.saveDataForPaymentSummary(paymentSummaryPayload)

                val i = Intent(activity as CreateShipmentActivity, PaymentMethodActivity::class.java)

                val gson = Gson()
                i.putExtra("paymentSummary", gson.toJson(paymentSummaryPayload))
                i.putExtra("comeFrom", viewModel.comeFrom)
                i.putExtra("asGuest", viewModel.asGuest)
                i.putExtra("hasChangeService", viewModel.hasChangeService)
                // With no waste type, or a maxValue that does not parse or is 0, the divisor is 1f,
                // so the weight is sent as it is instead of Infinity or NaN.
                i.putExtra("totalWeightWaste", viewModel.totalWeightWaste/ (viewModel.selectedWasteType?.firstOrNull()?.maxValue?.toFloatOrNull()?.takeIf { it > 0f } ?: 1f))
                i.putExtra("totalCarbon", viewModel.selectedWasteType?.sumOf {
                    ((it.count / 1000) * (it.conversionValue ?: 0.0f)).toDouble()
                })

                if (viewModel.comeFrom == "payment"){
                    i.putExtra("id", viewModel.paymentId)
                } else {
                    i.putExtra("id", viewModel.draftId)
                }

                (activity as CreateShipmentActivity)
                    .navigateForResultTo(1122, i)

        }
        else if (viewModel.isOrderConsultEnabled) {
            viewModel.updateOrderConsultAddress()
        }
    }

    // Fills the date picker and then its time slots; type 0 is the initial pickup, other values the estimated arrival
    fun prepareTimePicker(type: Int) {
        // The base time is the server time, or device time when missing or empty, one hour later
        // for lockers.
        val currentTime = Calendar.getInstance()
        currentTime.time = viewModel.timeZoneDetail?.currenttime?.run {
            if (isNotEmpty()) DateUtils().stringToDateTime(this) else Date()
        } ?: Date()

        if (viewModel.useLocker == 0) {
            currentTime.add(Calendar.HOUR_OF_DAY, 1)
        }

        val calendarPickupFrom = Calendar.getInstance().clone() as Calendar
        val calendarPickupTo = Calendar.getInstance().clone() as Calendar
        calendarPickupFrom.add(Calendar.DAY_OF_MONTH, 1)

        // Pickup starts from the initial pickup date; arrival starts from the chosen pickup date
        // plus its serviceDay.
        when (type) {
            0 -> {
                viewModel.initialPickupDate?.let {
                    currentTime.time = it
                }
            }
            else -> {
                viewModel.estimatedPickupDate?.let {
                    currentTime.time = it
                }
                if ((viewModel.estimatedPickupTime?.serviceDay ?: 0) > 0) {
                    currentTime.add(Calendar.DAY_OF_MONTH, viewModel.estimatedPickupTime?.serviceDay ?: 1)
                }
            }
        }

        // Six days from the base date are offered; days whose weekday is unavailable for the
        // pickup slot are disabled, matched by their day-month labels.
        val listDate = generateDateList(currentTime.time)

        val possibleDateList = viewModel.estimatedPickupTime?.availableDay?.unavailableDays?.convertIntoDayWeek()
        val dayConstRemoves: MutableList<Date> = arrayListOf()
        listDate?.forEach {
            val twinCalendar = Calendar.getInstance().also { cal ->
                cal.time = it
            }
            if (possibleDateList?.any { n ->
                    n == twinCalendar.get(Calendar.DAY_OF_WEEK)
                } == true) {
                dayConstRemoves.add(it)
            }
        }
        if (dayConstRemoves.isNotEmpty()) {
            view!!.findViewById<NumberPickerView>(R.id.datePicker).setDisabledValues(
                dayConstRemoves.map { it1 -> DateUtils(requireContext()).toDM(it1) }
                    .toTypedArray()
            )
        } else {
            view!!.findViewById<NumberPickerView>(R.id.datePicker).clearDisabledValues()
        }
        view!!.findViewById<NumberPickerView>(R.id.datePicker)
            .refreshByNewDisplayedValues(
                listDate?.map { DateUtils(requireContext()).toDM(it) }
                    ?.toTypedArray()
            )

        // The date already chosen is preselected when it is among the six; otherwise the picker
        // and currentPickerDate are left as they were.
        when (type) {
            0 -> {
                viewModel.estimatedPickupDate
            }
            else -> viewModel.estimatedArrivalDate
        }?.dateToString(requireContext()).also { currentPickerDate ->
            listDate?.indexOfFirst {
                it.dateToString(requireContext()) == currentPickerDate
            }.also { dateIndex ->
                if (dateIndex != null && dateIndex >= 0) {
                    view!!.findViewById<NumberPickerView>(R.id.datePicker)
                        .setPickedIndexRelativeToMin(dateIndex)
                    viewModel.currentPickerDate = listDate[dateIndex]
                }
            }
        }


        val sortedTimeSlotList = when (type) {
            0 -> {
                viewModel.timeDetailList?.sortedBy { it.pickupMinTime() } ?: emptyList()
            }
            else -> {
                viewModel.timeDetailList?.sortedBy { it.deliveryMinTime() } ?: emptyList()
            }
        }

        val possibleMaxHour = when (type) {
            // The last slot's start hour (the min times are already hours, e.g. 15), which is
            // compared with timeZoneHour. With no slots the limit is 20.
            0 -> sortedTimeSlotList.lastOrNull()?.pickupMinTime()
            else -> sortedTimeSlotList.lastOrNull()?.deliveryMinTime()
        } ?: 20

        // Before the last start hour the slots still available today are offered, unless the first
        // of them has an unavailable-day diff of 0, in which case all are; from that hour on, all
        // slots.
        val possibleTimeSlot: List<TimeDetail> =
            if ((viewModel.timeZoneHour ?: 0) < possibleMaxHour) {
                if (sortedTimeSlotList.getAvailableTimeSlot(viewModel.timeZoneHour, possibleMaxHour).firstOrNull()?.availableDay?.unavailableDayDetails?.firstOrNull()?.diff?.toIntOrNull() == 0) {
                    sortedTimeSlotList
                } else {
                    sortedTimeSlotList.getAvailableTimeSlot(viewModel.timeZoneHour, possibleMaxHour)
                }
            } else {
                sortedTimeSlotList
            }


        val comparePickDate = viewModel.currentPickerDate?.dateToString(requireContext())
        val today = currentTime.time.dateToString(requireContext())
        val isNextDay = comparePickDate != today

        updateTimeSlot(isNextDay = isNextDay, sortedTimeSlotList, possibleTimeSlot, type)

        // Changing the date recomputes isNextDay and the time slots.
        view!!.findViewById<NumberPickerView>(R.id.datePicker)
            .setOnValueChangedListener { _, _, newVal ->
                viewModel.currentPickerDate = listDate?.get(newVal)
                val comparePickDate1 =
                    viewModel.currentPickerDate?.dateToString(requireContext())
                val today1 = currentTime.time.dateToString(requireContext())
                val isNextDayIt = comparePickDate1 != today1

                updateTimeSlot(
                    isNextDay = isNextDayIt,
                    sortedTimeSlotList,
                    possibleTimeSlot,
                    type
                )
            }

    }

    // update new slot time
    private fun updateTimeSlot(
        isNextDay: Boolean = false,
        sortedTimeSlotList: List<TimeDetail>,
        possibleTimeSlot: List<TimeDetail>,
        type: Int
    ) {
        // Arrival slots must start no earlier than the pickup slot's delivery start; the
        // "HH:mm:ss" strings compare as text, so "09:00:00" comes before "13:00:00", and a missing
        // start counts as "00:00:00".
        val mustAfterTime = viewModel.estimatedPickupTime?.timeDeliveryStart
        val timeSlotMustAfter = mustAfterTime?.let { pickupFormHour->
            sortedTimeSlotList.filter {
                (it.timeDeliveryStart ?: "00:00:00") >= pickupFormHour
            }
        }?: emptyList()

        // Today, pickup offers the available slots (all when none) and arrival the slots after
        // pickup (all when none); another day offers all slots.
        val timeSlotItem = if (!isNextDay) {
            when (type) {
                0 -> possibleTimeSlot.ifEmpty { sortedTimeSlotList }
                else -> if (timeSlotMustAfter.isNotEmpty()) timeSlotMustAfter else sortedTimeSlotList
            }
        } else {
            sortedTimeSlotList
        }

        // Labels are de-duplicated, and the picker is refreshed only when there is at least one.
        val displayValuesReset = timeSlotItem.map {
            when (type) {
                0 -> it.displayTime(0)
                else -> it.displayTime(1)
            }
        }.distinct()

        val displayText = displayValuesReset.toTypedArray()
        if (displayText.isNotEmpty()) {
            view!!.findViewById<NumberPickerView>(R.id.timePicker)
                .refreshByNewDisplayedValues(displayText)
        }

        // When the first offered slot is not the first of the day, the hint shows the slot just
        // before it.
        if (!isNextDay) {
            when (type) {
                0 -> {
                    sortedTimeSlotList.withIndex().find {
                        it.value.pickupMinTime() == timeSlotItem.firstOrNull()?.pickupMinTime()
                    }
                }
                else -> {
                    sortedTimeSlotList.withIndex().find {
                        it.value.deliveryMinTime() == timeSlotItem.firstOrNull()?.deliveryMinTime()
                    }
                }
            }.let {
                if (it?.index != 0 && sortedTimeSlotList.isNotEmpty()) {
                    val firstMustChug = sortedTimeSlotList[it?.index?.minus(1) ?: 1]
                    view!!.findViewById<NumberPickerView>(R.id.timePicker)
                        .setHintEmptyText(
                            when (type) {
                                0 -> {
                                    firstMustChug.displayTime(0)
                                }
                                else -> {
                                    firstMustChug.displayTime(1)
                                }
                            }
                        )
                } else {
                    view!!.findViewById<NumberPickerView>(R.id.timePicker)
                        .clearHintEmptyText()
                }
            }
        } else {
            when (type) {
                0 -> {
                    sortedTimeSlotList.withIndex().find {
                        it.value.pickupMinTime() == timeSlotItem.firstOrNull()?.pickupMinTime()
                    }
                }
                else -> {
                    sortedTimeSlotList.withIndex().find {
                        it.value.deliveryMinTime() == timeSlotItem.firstOrNull()?.deliveryMinTime()
                    }
                }
            }.let {
                // For another day the hint appears only for a found index above 0.
                if ((it?.index ?: -1) > 0) {
                    val firstMustChug = sortedTimeSlotList[it?.index?.minus(1) ?: 1]
                    view!!.findViewById<NumberPickerView>(R.id.timePicker)
                        .setHintEmptyText(
                            when (type) {
                                0 -> {
                                    firstMustChug.displayTime(0)
                                }
                                else -> {
                                    firstMustChug.displayTime(1)
                                }
                            }
                        )
                } else {
                    view!!.findViewById<NumberPickerView>(R.id.timePicker)
                        .clearHintEmptyText()
                }
            }
        }

        // The current choice is reselected by label; an unknown label gives index -1 and a null
        // currentPickerTime.
        val currentTimeText = when (type) {
            0 -> {
                viewModel.estimatedPickupTime?.displayTime(0)
            }
            else -> viewModel.estimatedArrivalTime?.displayTime(1)
        }
        val currentIndex = displayValuesReset.indexOf(currentTimeText)
        val findIndex = currentIndex.let {
            if (it >= 0 && displayText.size > it) displayText[it]
            else ""
        }

        viewModel.currentPickerTime = when (type) {
            0 -> {
                timeSlotItem.find { it.displayTime(0) == findIndex }
            }
            else -> timeSlotItem.find {
                it.displayTime(1) == findIndex
            }
        }

        view!!.findViewById<NumberPickerView>(R.id.timePicker)
            .setPickedIndexRelativeToMin(currentIndex)

        // Picking a time stores the slot with that label; indexes past the labels are ignored.
        view!!.findViewById<NumberPickerView>(R.id.timePicker)
            .setOnValueChangedListener { _, _, newVal ->
                // ignore indexes outside the displayed values
                if (displayText.size <= newVal) {
                    return@setOnValueChangedListener
                }
                val newTimeSelected = displayText[newVal]
                viewModel.currentPickerTime = timeSlotItem.find {
                    when (type) {
                        0 -> it.displayTime(0)
                        else -> it.displayTime(1)
                    } == newTimeSelected
                }
            }
    }

    // Builds six consecutive days, starting with the given date.
    private fun generateDateList(initialDate: Date): List<Date> {
        val dateList = mutableListOf<Date>()
        val iteratedDate = Calendar.getInstance()
        iteratedDate.time = initialDate
        // Index 0 adds the date itself and each later index one more day, so a Monday gives Monday
        // to Saturday.
        for (index in 0 until 6) {
            if (index == 0) {
                dateList.add(iteratedDate.time)
            } else {
                iteratedDate.add(Calendar.DATE, 1)
                dateList.add(iteratedDate.time)
            }
        }
        return dateList
    }

    /**
     * Internet errors open the no-internet screen; others show an alert with the message, empty
     * when null.
     */
    private fun renderError(error: AppError) {
        val baseActivity = (activity as CreateShipmentActivity)
        when(error.type) {
            ErrorType.INTERNET_ERROR -> baseActivity.navigateForResultTo(
                2212, NoInternetErrorActivity::class.java)
            else -> baseActivity.showAlertDialog(
                title = getString(app.string.form_title_error),
                message = error.message ?: "", button = getString(app.string.okay),
                event = RenderErrorDismissCallback()
            )
        }
    }

    // The create buttons follow the form: enabled and labelled by formValidation.
    private fun validateContinueButton() {
        listOf(R.id.buttonCreateShipment, R.id.buttonCreateShipmentFloating).forEach { id ->
            view?.findViewById<Button>(id)?.let {
                it.isEnabled = formValidation()
                it.setText(setButtonTextBasedOnFormValidation())
            }
        }
    }

    // New rates change the price and the form's state, so the buttons are checked again.
    private fun updateReviewButton(rates: com.ixvadex.data.model.shipment.response.RatesByZipcodeResponse) {
        viewModel.timeDetailList = rates.timeTable?.timeDetail
        validateContinueButton()
    }

    // Lists the multi-drop destinations the view model holds.
    private fun initMultiDestinationView() {
        multiDestinationAdapter.notifyDataSetChanged(viewModel.currentMultiDestinationLocation)
        validateContinueButton()
    }

    // A destination counts once it has an address with a zip code and a recipient; a level above
    // 1 also needs the recipient's phone.
    private fun isDestinationAvailable(location: Location, level: Int): Boolean =
        location.address.isNotEmpty() && location.zipCode.isNotEmpty() && location.name.isNotEmpty() &&
                (level <= 1 || location.phone.isNotEmpty())

    // A set dropshipper is shown in its dialog; without one the prompt explains how to add one.
    private fun showDropshipperPrompt(title: String, message: String, okButton: String, cancelButton: String, dropshipper: Dropshipper?) {
        if (dropshipper != null) {
            DialogUtils.showDialog(DropshipperDialog.newInstance(dropshipper.name, dropshipper.phone), true, childFragmentManager)
        } else {
            showPromptDialog(title, message, okButton.ifEmpty { getString(app.string.ok) }, cancelButton)
        }
    }

    // Clears the focus of the screen's text fields and closes the keyboard.
    private fun callEditText(view: View) {
        view.findFocus()?.clearFocus()
        hideKeyboard()
    }

    /**
     * Detail and waste labels return true so the button stays enabled as a step to the next
     * screen. Multi-drop needs the disclaimer of the layout in use, a pickup name, at least 2
     * destinations, a size on each and multi-drop rates.
     */
    private fun formValidation(): Boolean {
        val button = setButtonTextBasedOnFormValidation()

        if (button == app.string.set_item_name || button == app.string.set_shipment_detail) {
            return true
        }

        if (button == app.string.set_waste_type) {
            return true
        }


        if ("INSTANT MULTIDROP" == viewModel.shipmentServiceType) {
            var valid = true
            if(!viewModel.multiService && !view!!.findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.disclaimer_checkbox).isChecked) return false
            if(viewModel.multiService && !view!!.findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.disclaimer_floating_checkbox).isChecked) return false
            if (viewModel.currentPickupLocation.name.isEmpty()) {
                return false
            }

            if (viewModel.currentMultiDestinationLocation.size < 2 ) {
                return false
            }

            if (viewModel.currentMultiDestinationLocation.any{it.packageSize==null}) {
                return false
            }

            if (viewModel.currentRatesMultiDrop == null) {
                return false
            }
            return valid
        }

        // Single drops check names, dates (not for "INSTANT GOSEND"), size and item types; a
        // recycle shipment with waste types and no item types returns true at that point, before
        // the disclaimer and E-COD checks.
        if (viewModel.currentPickupLocation.name.isEmpty()) {
            return false
        }

        if (viewModel.currentDestinationLocation.name.isEmpty()) {
            return false
        }

        if (("INSTANT GOSEND" != viewModel.shipmentServiceType) && ((viewModel.currentPickupLocation.estimatedDate == "0000-00-00") || (viewModel.currentDestinationLocation.estimatedDate == "0000-00-00"))) {
            return false
        }

        if (viewModel.packageSize == null) {
            return false
        }

        if (viewModel.selectedItemTypes?.types.isNullOrEmpty()) {
            return "PAXEL RECYCLE" == viewModel.shipmentServiceType && !viewModel.selectedWasteType.isNullOrEmpty()
        }

        if ("INSTANT GOSEND" == viewModel.shipmentServiceType && viewModel.itemName.isEmpty()) {
            return false
        }

        if ("PAXEL RECYCLE" == viewModel.shipmentServiceType && viewModel.selectedWasteType.isNullOrEmpty()) {
            return false
        }

        // Signed-in users must tick the disclaimer of the layout in use, and an E-COD price must
        // lie within the minimum and maximum, both inclusive.
        if(!viewModel.asGuest &&
                (!viewModel.multiService && !view!!.findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.disclaimer_checkbox).isChecked
                        || viewModel.multiService && !view!!.findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.disclaimer_floating_checkbox).isChecked)) {
            return false
        }

        if(viewModel.isECODChecked) {
            val price = view!!.findViewById<DecimalEditText>(com.ixvadex.create_shipment.R.id.ecodPrice).text.toString().replace(".","").toIntOrNull()

            if(price == null || !(price >= viewModel.minimumItemPriceCod && price <= viewModel.maximumItemPriceCod)){
                return false
            }
        }

        return true
    }

    /**
     * Returns the string resource for the first missing step: pickup, destination, date, size,
     * item type or waste, item name, E-COD price, then pay now. Only E-COD shipments read create
     * shipment.
     */
    private fun setButtonTextBasedOnFormValidation() : Int {
        var valid = 0
        if (viewModel.currentPickupLocation.name.isEmpty()) {
            valid = app.string.set_pickup
            return valid
        }
        // Multi-drop only checks destinations and sizes, so one destination with a size reads pay
        // now while formValidation still needs two.
        if ("INSTANT MULTIDROP" == viewModel.shipmentServiceType) {
            if (viewModel.currentMultiDestinationLocation.isEmpty()) {
                valid = app.string.set_destination
                return valid
            }

            if (viewModel.currentMultiDestinationLocation.any{it.packageSize==null}) {
                valid = app.string.set_shipment_detail
                return valid
            }

            return app.string.pay_now
        }

        if (viewModel.currentDestinationLocation.name.isEmpty()) {
            valid = app.string.set_destination
            return valid
        }

        if (("INSTANT GOSEND" != viewModel.shipmentServiceType) && ((viewModel.currentPickupLocation.estimatedDate == "0000-00-00") || (viewModel.currentDestinationLocation.estimatedDate == "0000-00-00"))) {
            valid = app.string.set_shipment_date
            return valid
        }

        // "INSTANT GOSEND" skips the date and size steps.
        if (("INSTANT GOSEND" != viewModel.shipmentServiceType) && (viewModel.packageSize == null)) {
            valid = app.string.set_shipment_detail
            return valid
        }

        // Without item types: recycle reads pay now with waste types and set waste type without,
        // "INSTANT GOSEND" reads set shipment detail, and others set item type.
        if (viewModel.selectedItemTypes?.types.isNullOrEmpty()) {
            valid = if (("INSTANT GOSEND" != viewModel.shipmentServiceType) && ("PAXEL RECYCLE" != viewModel.shipmentServiceType)) {
                app.string.set_item_type
            } else if ("PAXEL RECYCLE" == viewModel.shipmentServiceType && !viewModel.selectedWasteType.isNullOrEmpty()) {
                app.string.pay_now
            } else if ("PAXEL RECYCLE" == viewModel.shipmentServiceType) {
                app.string.set_waste_type
            } else {
                app.string.set_shipment_detail
            }
            return valid
        }

        if ("INSTANT GOSEND" == viewModel.shipmentServiceType && viewModel.itemName.isEmpty()) {
            valid = app.string.set_item_name
            return valid
        }

        if ("PAXEL RECYCLE" == viewModel.shipmentServiceType && viewModel.selectedWasteType.isNullOrEmpty()) {
            valid = app.string.set_waste_type
            return valid
        }

        if(viewModel.isECODChecked) {
            val price = view!!.findViewById<DecimalEditText>(com.ixvadex.create_shipment.R.id.ecodPrice).text.toString().replace(".","").toIntOrNull()

            if((price == null || !(price >= viewModel.minimumItemPriceCod && price <= viewModel.maximumItemPriceCod))){
                return app.string.set_ecod_price
            }
            return app.string.create_shipment
        } else {
            return app.string.pay_now
        }
    }

    /**
     * Maps a picker value to its label, or "" when out of range, and stores the slot with that
     * label for the current mode.
     */
    private fun onTimeSlotPicked(
        displayText: Array<String>,
        fragment: CreateShipmentFragment,
        type: Int,
        timeSlotItem: List<TimeDetail>,
        view: NumberPickerView,
        oldVal: Int,
        newVal: Int
    )
    {
        val s = if(newVal >=0 && displayText.size > newVal) displayText[(if (newVal >= displayText.size) displayText.size - 1 else newVal)] ?: "" else ""
        fragment.viewModel.currentPickerTime = timeSlotItem.firstOrNull { it.displayTime(if(type == 0) 0 else 1) == s }
        Timber.i("On change ${fragment.viewModel.currentPickerTime}")
    }

    /**
     * A donation result rebuilds viewModel.donations from the returned items, merging by code so a
     * repeated code keeps its last count, then reloads the donation list and recomputes every
     * cost.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == SELECT_DONATION) {
            if(resultCode == Activity.RESULT_OK && data != null) {
                (data?.getParcelableExtra("donation") as com.ixvadex.pages.donation.SelectedDonation?)?.let {
                    viewModel.donations.clear()
                    it.items.forEach(){item ->
                        if(viewModel.donations.filter {donation ->  donation.code == item.code}.size > 0) {
                            viewModel.donations.firstOrNull {donation ->  donation.code == item.code}?.count = item.count
                        } else
                            viewModel.donations.add(item)
                    }
                    viewModel.selectedDonation = SelectedDonation(items = viewModel.donations)
                    val payloadAll = FilterPayload()
                    payloadAll.sort_type = "asc"
                    payloadAll.sort_by = "order_field"
                    payloadAll.page = 1
                    payloadAll.limit = 10
                    payloadAll.search_param = ""
                    viewModel.getDonation(payloadAll)
                    viewModel.costTotal = 0

                    updateWasteType()
                    updateBagRecycle()
                    updatePackageDetail()
                    updateExtraPackaging()
                    updateDonation()
                    updatePaymentDetail()
                }
            }
        }
    }
}
