/*
 * Holds every value of a shipment being built across the create-shipment screens and turns those
 * values into server requests through the user, setting, shipment, order-consult and
 * digital-product repositories. Screens write the plain fields directly and listen on the
 * LiveData, StateFlow and single-shot event fields, which the methods fill from coroutines on
 * viewModelScope. Rates reach costShipping through calculatePriceByServiceType, and the current
 * state feeds generateOrderConsultRequest and checkOrderConsult. The payment methods end in
 * validateWaitingPaymentBeforeCreateShipment, which either reopens a waiting payment or sends the
 * create, submit, membership or digital-product request. Every create path ends in
 * onCreateShipmentResult, which stores an unpaid transaction as the waiting payment that
 * countdownExist later reads.
 */
package com.ixvadex.create_shipment

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.Event
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.create_shipment.ui.deliveryInstruction.SelectedDeliveryInstruction
import com.ixvadex.create_shipment.ui.donation.SelectedDonation
import com.ixvadex.create_shipment.ui.extraPackaging.SelectedExtraPackaging
import com.ixvadex.create_shipment.ui.hvsCriteria.SelectedHvsCriteria
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.data.ResourceState
import com.ixvadex.data.local.entity.Credit
import com.ixvadex.data.model.Dropshipper
import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.data.model.User
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.consult.OrderConsult
import com.ixvadex.data.model.consult.OrderConsultRequest
import com.ixvadex.data.model.donation.Donation
import com.ixvadex.data.model.donation.DonationResults
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.promo.PromoCodeApplyPayload
import com.ixvadex.data.model.promo.PromoData
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.settings.DeliveryInstructions
import com.ixvadex.data.model.settings.ExtraPackaging
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.data.model.settings.MultiServiceMenu
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.data.model.settings.PaxelRecycleBag
import com.ixvadex.data.model.settings.PaxelRecycleLimit
import com.ixvadex.data.model.settings.PaxelRecycleTypeMenu
import com.ixvadex.data.model.settings.PriorityService
import com.ixvadex.data.model.settings.selectedString
import com.ixvadex.data.model.shipment.AdminFee
import com.ixvadex.data.model.shipment.LabelEmergency
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.TimeDetail
import com.ixvadex.data.model.shipment.pickupMaxTime
import com.ixvadex.data.model.shipment.TimeZoneDetail
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.data.model.shipment.request.GetTimeZone
import com.ixvadex.data.model.shipment.request.RatesByZipcodePayload
import com.ixvadex.data.model.shipment.request.RatesMultiDropPayload
import com.ixvadex.data.model.shipment.response.RatesByZipcodeResponse
import com.ixvadex.data.model.shipment.response.RatesMultiDropResponse
import com.ixvadex.data.repository.orderConsultRepository.OrderConsultRepository
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.ppob.PpobRepository
import com.ixvadex.extension.addTimerPayment
import com.ixvadex.handler.EnabledFeatureHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Shipment state shared by CreateShipmentActivity and all its fragments (one instance per
 * activity, through Koin's sharedViewModel); the work goes through the repositories.
 */
class CreateShipmentViewModel(
    internal val userRepository: UserRepository,
    internal val settingRepository: SettingRepository,
    internal val shipmentRepository: ShipmentRepository,
    internal val orderConsultRepository: OrderConsultRepository,
    internal val ppobRepository: PpobRepository,
    private val enabledFeatureHandler: EnabledFeatureHandler,
    private val context: Context
) : BaseViewModel() {

    // ---------------------------------------------------------------------------------------
    // Who and how the shipment is made
    // ---------------------------------------------------------------------------------------
    var asGuest: Boolean = false
    var comeFrom: String = ""
    var shipmentType: Int = -1
    /**
     * The service name that pricing, order consult and the create paths branch on. The code
     * compares it with literal values such as "INSTANT MULTIDROP", and changeService copies the
     * old value into lastSelectionServiceType before overwriting it.
     */
    var shipmentServiceType: String = ""
    var dummyShipmentServiceType: String? = null
    var lastSelectionServiceType: String = ""
    var currentServiceType: String? = null
    var selectedServiceType: String = ""
    var serviceType: String = ""
    var serviceCode: String = ""
    var extraType: String? = null
    /**
     * The value 0 marks a locker pickup. For 0, generateOrderConsultRequest sends isPickupLocker
     * and checkPackageSizeValid demands a package size. The default -1 and every other value count
     * as no locker.
     */
    var useLocker: Int = -1
    /**
     * When this is non-empty, onCreateShipmentResult discards that draft after any successful
     * create, submit, membership or digital-product request.
     */
    var draftId: String = ""
    var paymentId: String = ""
    var routeType: String = ""
    var shipmentCreateType: String = "shipment"
    var sourceCreatePackage: String = ""
    var multiService: Boolean = false
    var hasChangeService: Boolean = false
    var userData: User? = null
    var contentText: List<ContentText>? = null
    var language: String = "id"

    /**
     * Read on every access, so it follows token changes made elsewhere; an empty API token means
     * signed out.
     */
    val isSignIn: Boolean
        get() = userRepository.getApiToken().isNotEmpty()

    // ---------------------------------------------------------------------------------------
    // Addresses
    // ---------------------------------------------------------------------------------------
    var currentLocation: Location = Location()
    var dummyLocation: Location = Location()
    var currentPickupLocation: Location = Location()
    var currentDestinationLocation: Location = Location()
    /**
     * The stops of a multi-drop order. generateOrderConsultRequest maps each stop to a delivery
     * with sequence 1, in place of the single currentDestinationLocation.
     */
    var currentMultiDestinationLocation: MutableList<Location> = mutableListOf()
    var currentLocationPosition: Location = Location(longitude = "106.8271528", latitude = "-6.1753924")
    var currentLatlng: LatLng? = null
    var currentPickupLocker: com.ixvadex.data.model.locker.LockerDetail? = null
    var pickupAddress: Location? = null
    var destinationAddress: Location? = null
    var currentSequence: Int = -1
    var addNewDestination: Boolean = false
    var keywordPickup: String? = null
    var keywordDelivery: String? = null
    var autoShowLocationDialog: Boolean = true
    var isFirstClick: Boolean = true
    var isFirstSelectedLocation: Boolean = true
    var isFirstSelectedService: Boolean = true
    var isFirstForceService: Boolean = true
    var isFirstPackageDetail: Boolean = true
    var isFirstWasteType: Boolean = true
    var isDirectToAboutSender: Boolean = false
    var isDirectToAboutRecipient: Boolean = false
    var successEditPickUpAddress: Boolean = false
    var successEditDestinationAddress: Boolean = false
    var isReceiverCurrentLocation: Boolean = false
    var isBookTemporary: Boolean = false
    var isBookWithNewAddress: Boolean = false
    var changeReceiver: Boolean = false
    var destinationDetailsFragmentChange: com.ixvadex.create_shipment.ui.locationDetail.DestinationDetailsShipment? = null
    var pickup: Boolean = true
    var pilihLokasi: Boolean = false
    var isDropshipperChecked: Boolean = false
    var dropshipper: Dropshipper? = null
    var selectedDeliveryInstruction: SelectedDeliveryInstruction? = null
    var deliveryInstruction: SelectedDeliveryInstruction? = null
    var enabledInternalAutocompleteAddress: Boolean = false
    var enabledInstantMultidrop: Boolean = false
    var directToOnBoardingRecycle: Boolean = true

    // ---------------------------------------------------------------------------------------
    // Rates, services and time
    // ---------------------------------------------------------------------------------------
    var currentRates: RatesByZipcodeResponse? = null
    /**
     * Holds check-only answers. requestRatesByZipcode(checkOnly = true), and the coverage and
     * multi-drop requests with the same flag, write into these new* fields and leave the current
     * ones alone. setRatesByZipcodeFromDummy promotes them and then clears them.
     */
    var newRates: RatesByZipcodeResponse? = null
    var currentRatesMultiDrop: RatesMultiDropResponse? = null
    var newRatesMultiDrop: RatesMultiDropResponse? = null
    /**
     * One rates entry per service from requestCoverageByZipcode, matched by serviceName ignoring
     * case whenever a service is priced.
     */
    var multiCoverage: List<RatesByZipcodeResponse>? = null
    var newMultiCoverage: List<RatesByZipcodeResponse>? = null
    var multiServiceType: List<MultiServiceMenu> = listOf()
    var menuFromSetting: List<MultiServiceMenu> = listOf()
    var getRatesByZipcode: MutableList<RatesByZipcodeResponse> = mutableListOf()
    var rateCalled: Boolean = false
    var isRateValid: Boolean = true
    var showAllService: Boolean = false
    var serviceday: Int = 0
    var timeZoneDetail: TimeZoneDetail? = null
    /**
     * The hour of the server's current time at the recycle pickup location. It is null until
     * getTimeZonePickupRecycle succeeds, or when the time text has no two-digit hour.
     */
    var timeZoneHour: Int? = null
    /**
     * The time slots of the current rates' time table. Both slot fields are set together whenever
     * rates are applied, and checkDayOff reads the first slot's unavailable days.
     */
    var timeDetailList: List<TimeDetail>? = null
    var currentTimeDetail: List<TimeDetail>? = null
    var currentPickerDate: Date? = null
    var currentPickerTime: TimeDetail? = null
    /**
     * checkDueDate treats a null value here as today, and checkDeliveryDate compares
     * estimatedArrivalDate against it.
     */
    var estimatedPickupDate: Date? = null
    var estimatedPickupTime: TimeDetail? = null
    var estimatedArrivalDate: Date? = null
    var estimatedArrivalTime: TimeDetail? = null
    var initialPickupDate: Date? = null
    var initialTime: TimeDetail? = null
    var pickupDateDrop: String = ""
    var pickupDateExact: String = ""
    var isCustomDeliveryTime: Boolean = false
    var customRequest: Boolean = false
    var enabledFeatureAmplopETA: Boolean = false
    var cancellationFeeUseCredit: Boolean = false

    // ---------------------------------------------------------------------------------------
    // Package
    // ---------------------------------------------------------------------------------------
    var packageSize: ParcelSize? = null
    var selectedSize: ParcelSize? = null
    var parcelSizes: List<ParcelSize>? = null
    var docSize: String? = null
    var weightSelected: Int = 0
    var tempWeightSelected: Int = 0
    var minWeight: Int = 1
    var maxWeight: Int = 50
    var itemName: String = ""
    var itemTypeList: List<ItemTypes>? = null
    // The item types chosen on the item type screen, handed to the package screen's itemTypeEvent.
    var itemTypes: SelectedItemTypes? = null
        set(value) { field = value; value?.let { itemTypeEvent.value = Event(it) } }
    /**
     * The item types sent with the order consult and the promo payload, as their values joined by
     * commas. resetItemTypeBasedOnLockerSize narrows this list.
     */
    var selectedItemTypes: SelectedItemTypes? = null
    var selectedHvsCriteria: SelectedHvsCriteria? = null
    var selectedExtraPackaging: SelectedExtraPackaging? = null
    /**
     * Setting this replaces donations with a new mutable copy of its items, or with an empty list
     * for null. The Donation objects themselves are shared, so a count changed through one list
     * shows in the other.
     */
    var selectedDonation: SelectedDonation? = null
        set(value) {
            field = value
            donations = value?.items?.toMutableList() ?: ArrayList()
        }
    /**
     * The working list that addDonateAmount and subtractDonateAmount edit by donation code before
     * pushing it back through selectedDonation.
     */
    var donations: MutableList<Donation> = ArrayList()
    var isFragile: Boolean = false
    var isFoodSafeGuaranteed: Boolean = false
    var isHighValueShipment: Boolean = false
    var isEmergency: Boolean = false
    var emergencyName: String = ""
    var labelEmergency: LabelEmergency? = null
    var isExtraPackage: Boolean = false
    var insurance: Int = 0
    var insuranceActive: Boolean = false
    var selectedInsurance: Int = 0
    var selectedItemPrice: Int = 0
    var selectedGoodValue: Int = 0
    var inputtedItemPriceEcod: Int = 0
    var originalItemValue: Int = 0
    var originalInsurancePrice: Int = 0
    var hvsMinValue: Int = 0
    var maxPricePaxelAmplop: Int = 0
    var selectedImagePackage: String = ""
    var imageFiles: List<File>? = null
    var imageTaken: Boolean = false
    var isECODChecked: Boolean = false
    /**
     * A percent value, filled by getCOPFee from the first e-COD setting. It is 0.0 when that
     * setting is missing or not a number.
     */
    var codFeePercentage: Double = 0.0
    var minimumItemPriceCod: Int = 0
    var maximumItemPriceCod: Int = 0
    var openPackage: Boolean = false
    var packageType: String = ""
    var isCountryIndonesia: Boolean = true
    var isMultiDrop: Boolean = false
    var enabledCumulativeHandlingFee: Boolean = false

    // Values kept while the package screen is edited, dropped when it is left unsaved.
    var dummyPackageWeight: String? = null
    var dummyFragile: Boolean? = null
    var dummyHighValueShipment: Boolean? = null
    var dummyInsurance: Int? = null
    var dummyItemPrice: Int? = null
    var dummySelectedItemTypes: SelectedItemTypes? = null
    var dummySelectedHvsCriteria: SelectedHvsCriteria? = null
    var dummyFoodSafeGuaranteeCheckbox: Pair<String, Boolean>? = null

    // ---------------------------------------------------------------------------------------
    // Recycle
    // ---------------------------------------------------------------------------------------
    var bankWaste: JsonObject? = null
    var wasteBannkList: MutableList<JsonObject> = mutableListOf()
    var selectedWasteType: List<PaxelRecycleTypeMenu>? = null
    var wasteTypeItem: MutableList<com.ixvadex.data.model.shipment.SelectedWasteType> = mutableListOf()
    var totalWeightWaste: Float = 0f
    val totalWeightWasteLiveData = MutableLiveData<Float>()
    var totalCarbon: Float = 0f
    var selectedExtraBag: List<PaxelRecycleBag>? = null
    var extraBagSelected: MutableList<com.ixvadex.data.model.settings.ExtraBag> = mutableListOf()
    var bagListRecycle: List<PaxelRecycleBag>? = null

    // ---------------------------------------------------------------------------------------
    // Costs
    // ---------------------------------------------------------------------------------------
    var costShipping: Int = 0
    /**
     * The order total read by getCOPFee and requestAdminFee, and, when order consult is off, used
     * as the waiting payment's amount.
     */
    var costTotal: Int = 0
    /**
     * promoCodeInvalidCallback sets this back to 0 when a restored promo no longer holds.
     */
    var costDiscount: Int = 0
    var costAdditionalCoverage: Int = 0
    var costItemType: MutableList<Pair<CharSequence, Int>> = mutableListOf()
    var costDonation: MutableList<Pair<CharSequence, Int>> = mutableListOf()
    var costExtraPackaging: MutableList<Pair<CharSequence, Int>> = mutableListOf()
    var costExtraBagRecycle: MutableList<Pair<CharSequence, Int>> = mutableListOf()
    /**
     * Loaded once in init from the additional fee named "fragile". It is 0 when that fee is absent
     * or is not a whole number.
     */
    var fragileFee: Int = 0
    var fsgFee: Int = 0
    var surchargeFee: Int = 0
    val surchargeFeeText = MutableLiveData<String>()
    var baseInsurance: Int = 0

    // ---------------------------------------------------------------------------------------
    // Payment and promo
    // ---------------------------------------------------------------------------------------
    var selectedPayment: Map<String, Any> = emptyMap()
    var lastSelectedPayment: String = ""
    var costType: String = ""
    /**
     * The request that validateWaitingPaymentBeforeCreateShipment sends; nothing is sent while it
     * is null. changeService and changeCurrentTransactionCode change it in place.
     */
    var paymentSummaryPayload: CreateShipmentRequest? = null
    /**
     * The waiting payment last read by countdownExist. Each check overwrites it, and it is null
     * when nothing is stored for the transaction code.
     */
    var paymentWaitingPayload: JsonObject? = null
    /**
     * A cache filled by the first successful renderPaymentMethod. While it is non-empty, later
     * calls reuse it without a request.
     */
    var paymentMethodList: List<JsonObject> = listOf()
    var bindingPaymentOnly: Boolean = false
    var promoCode: String = ""
    var promoCodeUsed: String = ""
    var promoLocalUsed: String = ""
    var promoCodeData: PromoData? = null
    var promoData: PromoData? = null
    var selectedPromoData: PromoData? = null
    var promoCodePayload: Map<String, Any>? = null
    var promoCodeShipment: PromoCodeApplyPayload? = null
    var promoPaymentEligible: List<String> = listOf()
    var noPromoCode: Boolean = true
    var shouldAutoValidatePromo: Boolean = false
    /**
     * The last fee returned by requestAdminFee. Its totalAmount is taken out of costTotal before
     * the next fee is asked for, and it is stored with digital-product and club-plan waiting
     * payments.
     */
    var adminFee: AdminFee = AdminFee()
    var enableAdminFee: Boolean = false
    var enabledFeatureTalonOne: Boolean = false
    var enabledGopayTokenization: Boolean = false
    /**
     * Set in init from the feature flag. While it is false, checkOrderConsult returns at once and
     * validateWaitingPaymentBeforeCreateShipment never chooses orderConsultSubmit.
     */
    var isOrderConsultEnabled: Boolean = false
    var btnText: String = ""
    var logActivitySharedPrefs: String = ""

    // ---------------------------------------------------------------------------------------
    // Observed state
    // ---------------------------------------------------------------------------------------
    val userCredit: LiveData<Credit> = userRepository.getCredit()
    val rateByZipcode = MutableLiveData<RatesByZipcodeResponse>()
    val ratesByZipcodeResult = MutableLiveData<RatesByZipcodeResponse?>()
    val observableMultiCoverage = MutableLiveData<List<RatesByZipcodeResponse>?>()
    val displayOrderConsultEvent = MutableLiveData<OrderConsult?>()
    /**
     * The last order-consult request sent or in flight. generateOrderConsultRequest starts from a
     * copy of it, so fields it does not set carry into the next request, such as the
     * orderConsultId stored after a successful consult.
     */
    val flowOrderConsult = MutableStateFlow(OrderConsultRequest())
    val shimmerOrderConsult = MutableLiveData<Boolean>()
    val observableToolbar = MutableLiveData<Map<String, Any?>>()
    val observablePaymentSummary = MutableLiveData<CreateShipmentRequest?>()
    val observableSelectedPayment = SingleLiveEvent<Map<String, Any>>()
    val paymentMethodResult = MutableLiveData<List<JsonObject>>()
    val paymentDetailBehaviorState = MutableLiveData<Int>()
    val paymentInstructionBehaviorState = MutableLiveData<Int>()
    val promoCodeBehaviorState = MutableLiveData<Int>()
    val inputPaymentPhoneBehaviorState = MutableLiveData<Int>()
    val selectServiceBehaviorState = MutableLiveData<Int>()
    val timeSlotListener = MutableLiveData<Int>()
    val inputWeightBehaviorState = MutableLiveData<Int>()
    val donationListResult = MutableLiveData<DonationResults>()
    val donationListCount = MutableLiveData<Boolean>()
    val donationList = MutableStateFlow<List<Donation>>(emptyList())
    val extraPackagingResult = MutableLiveData<List<ExtraPackaging>>()
    val extraPackagingEvent = MutableLiveData<Event<SelectedExtraPackaging>>()
    val observableItemTypes = MutableLiveData<List<ItemTypes>?>()
    val observableParcelSizes = MutableLiveData<MutableList<ParcelSize>>()
    val observablePriorityService = MutableLiveData<List<PriorityService>?>()
    val observableDeliveryIntructions = MutableLiveData<List<DeliveryInstructions>>()
    val observablePaxelRecycleTypeMenu = MutableLiveData<List<PaxelRecycleTypeMenu>>()
    val observablePaxelRecycleLimit = MutableLiveData<List<PaxelRecycleLimit>>()
    val observablePaxelRecycleBag = MutableLiveData<List<PaxelRecycleBag>>()
    val observableBankList = MutableLiveData<List<JsonObject>>()
    val observableNoWasteBank = MutableLiveData<Boolean>()
    val observableMpcRecycleNotSet = MutableLiveData<Boolean>()
    val observablePermissionLocation = MutableLiveData<Boolean>()
    val observableBranchData = SingleLiveEvent<JSONObject>()
    val infoTimeEvent = MutableLiveData<String>()
    val infoPackageDetailEvent = MutableLiveData<String>()
    val invalidPickupTimeEvent = MutableLiveData<String>()
    val invalidPromoEvent = MutableLiveData<Event<com.ixvadex.data.model.common.ErrorResponse>>()
    val changeServiceTriggeredEvent = SingleLiveEvent<String>()
    val renderMultiDestinationEvent = MutableLiveData<Boolean>()
    val reselectLastServiceTypeEvent = MutableLiveData<Boolean>()
    val updateQuickShipmentData = MutableLiveData<Boolean>()
    val updateExtraTypeData = MutableLiveData<Boolean>()
    val enabledFeatureAmplopETAEvent = MutableLiveData<Boolean>()
    val promoCodeShipmentObservable: LiveData<PromoData> get() = _promoCodeShipmentObservable
    val _promoCodeShipmentObservable = MutableLiveData<PromoData>()
    val slotList: LiveData<List<com.ixvadex.data.model.locker.LockerMouth>> get() = _slotList
    val _slotList = MutableLiveData<List<com.ixvadex.data.model.locker.LockerMouth>>()
    val autoApplySize = MutableLiveData<String>()
    val calculatedCustomPrice = MutableLiveData<List<com.ixvadex.data.model.shipment.request.CalculatedCustomPrice>>()
    val calculatedError = MutableLiveData<AppError>()
    val customSizeEvent = MutableLiveData<Event<ParcelSize>>()
    val parcelSizeDialogEvent = MutableLiveData<Event<ParcelSize>>()
    val itemTypeEvent = MutableLiveData<Event<SelectedItemTypes>>()
    val hvsCriteriaEvent = MutableLiveData<Event<SelectedHvsCriteria>>()
    val deliveryInstructionEvent = MutableLiveData<Event<SelectedDeliveryInstruction>>()
    val currentLocationEvent = MutableLiveData<Event<Location>>()
    val pickupNameEvent = MutableLiveData<Event<Pair<String, String>>>()
    val searchLocationObservable = MutableLiveData<Event<Location>>()
    val searchLockerObservable = MutableLiveData<Event<com.ixvadex.data.model.locker.LockerDetail>>()
    val openLockerSelectorEvent = MutableLiveData<Event<Int>>()
    val cancelSelectLockerEvent = MutableLiveData<Boolean>()
    val requestPermissionContactEvent = SingleLiveEvent<Boolean>()
    val responsePermissionContactEvent = SingleLiveEvent<Boolean>()
    val isExistInSavedAddressEvent = MutableLiveData<Event<Boolean>>()
    val observableFeaturedLocation = MutableLiveData<List<Location>>()
    val openDialogChangeServiceEvent = MutableLiveData<List<RatesByZipcodeResponse>>()
    val onErrorCheckDataLocationDetail = MutableLiveData<AppError>()
    val onErrorGroupMultiServiceType = MutableLiveData<AppError>()
    val successSaveEvent = SingleLiveEvent<Boolean>()
    val successUpdateEvent = SingleLiveEvent<Boolean>()
    val dismissEvent = MutableLiveData<Boolean>()
    val keyboarOpened = MutableLiveData<Boolean>()
    val isPhoneNumValid = MutableLiveData<Boolean>()
    val phonevalidateError = MutableLiveData<AppError>()
    val phonevalidatelenghtError = MutableLiveData<AppError>()
    val openPaymentMethodDialogEvent = MutableLiveData<Boolean>()
    val doc = MutableLiveData<com.ixvadex.data.model.settings.ShipmentDocMenu>()
    val createShipmentResult = MutableLiveData<JsonElement>()
    val cancelPaymentEvent = SingleLiveEvent<String>()
    val discardDraftEvent = SingleLiveEvent<String>()
    val saveAsDraftEvent = SingleLiveEvent<String>()
    val timesUpPaymentEvent = SingleLiveEvent<Unit>()
    val openBindPaymentDanaEvent = SingleLiveEvent<JsonObject>()
    val openBindPaymentGopayEvent = SingleLiveEvent<JsonObject>()
    val openLinkPaymentAstraPayEvent = SingleLiveEvent<JsonObject>()
    val danaBalance = SingleLiveEvent<JsonObject>()
    val gopayBalance = SingleLiveEvent<JsonObject>()
    val astraPayBalance = SingleLiveEvent<String>()
    val copFee = MutableLiveData<String>()
    val adminFeeObserver = MutableLiveData<AdminFee>()
    val showAdminFeeClick = MutableLiveData<Boolean>()
    val promoList = MutableLiveData<List<PromoData>>()
    val observableConsultBankList = MutableLiveData<List<com.ixvadex.data.model.shipment.ConsultWasteBank>>()

    /** One waste bank of the order-consult answer, marked when it is the chosen one. */
    data class WasteBankItem(val data: JsonObject, var selected: Boolean = false)

    /**
     * Loads settings and feature flags once per view model in a single coroutine. Each field keeps
     * its default until its own line runs, and every line after the two IO reads waits for both of
     * them to finish.
     */
    init {
        viewModelScope.launch {
            fragileFee = settingRepository.getAdditionalFee().firstOrNull { it.name == "fragile" }?.value?.toIntOrNull() ?: 0
            userData = userRepository.getUser()
            language = userRepository.getLanguage()
            contentText = withContext(Dispatchers.IO) { settingRepository.getContentText() }
            adminFeeMultiLanguage = withContext(Dispatchers.IO) { settingRepository.getAdminFeeMultiLanguage() }
            enabledGopayTokenization = enabledFeatureHandler.isEnabled("gopay_balance_tokenization")
            enabledInternalAutocompleteAddress = enabledFeatureHandler.isEnabled("internal_autocomplete_address")
            enabledInstantMultidrop = enabledFeatureHandler.isEnabled("instant_multidrop")
            enabledCumulativeHandlingFee = enabledFeatureHandler.isEnabled("cumulative_handling_fee")
            enabledFeatureTalonOne = enabledFeatureHandler.isEnabled("talon_one")
            enabledFeatureAmplopETA = enabledFeatureHandler.isEnabled("amplop_eta")
            // Mirrors the flag into a LiveData, so screens that are already observing learn its
            // value once it is loaded.
            enabledFeatureAmplopETAEvent.value = enabledFeatureAmplopETA
            enableAdminFee = enabledFeatureHandler.isEnabled("admin_fee")
            isOrderConsultEnabled = enabledFeatureHandler.isEnabled("order_consult")
            // A missing menu becomes an empty list, and an empty menu turns multiService off.
            menuFromSetting = settingRepository.getMultiServiceMenu() ?: listOf()
            // The settings' service menu is the list the user picks the service from.
            multiServiceType = menuFromSetting
            multiService = menuFromSetting.isNotEmpty()
            parcelSizes = settingRepository.getParcelSize()
            observableDeliveryIntructions.value = settingRepository.getDeliveryIntructions() ?: listOf()
        }
    }

    // ---------------------------------------------------------------------------------------
    // Errors
    // ---------------------------------------------------------------------------------------
    private suspend fun reportError(error: com.ixvadex.data.model.common.ErrorResponse) {
        val code = error.code
        when {
            code != null && code >= 500 -> onError.value = AppError(ErrorType.SERVER_ERROR, error.codeMessage)
            code == 400 || code == 404 -> onError.value = AppError(ErrorType.OUTCOVERAGE, error.codeMessage ?: error.message)
            else -> handleGenericError(error, userRepository, settingRepository)
        }
    }

    // ---------------------------------------------------------------------------------------
    // Addresses
    // ---------------------------------------------------------------------------------------
    fun updateSearchLocation(location: Location) {
        searchLocationObservable.value = Event(location)
    }

    /**
     * The location, when one is given, becomes dummyLocation before the event fires, so the locker
     * screen that the event opens can read it.
     */
    fun openLockerSelector(type: Int, location: Location? = null) {
        location?.let { dummyLocation = it }
        openLockerSelectorEvent.value = Event(type)
    }

    /**
     * Replaces the whole pickup or destination Location object, not just its fields, and then
     * signals successUpdateEvent.
     */
    fun updateShipmentAddress(location: Location, isPickup: Boolean) {
        if (isPickup) currentPickupLocation = location else currentDestinationLocation = location
        successUpdateEvent.value = true
    }

    /**
     * Calls the full overload with no centroid and no callback. A usable result therefore goes to
     * currentLocationEvent, and a failure goes to pickupNameEvent.
     */
    fun getZipcodeByAddress(payload: ZipcodeByAddressPayload, location: Location) {
        getZipcodeByAddress(payload, location, false, null)
    }

    /**
     * Fills the given location in place from the first lookup result. Each field is set only when
     * the result carries it; coordinates only when centroid is true, and counters only when their
     * list is non-empty. The location is delivered, to the callback or else to
     * currentLocationEvent, only when it ends with a zipcode that is neither empty nor "-".
     * Otherwise a success emits nothing.
     */
    fun getZipcodeByAddress(
        payload: ZipcodeByAddressPayload,
        location: Location = Location(),
        centroid: Boolean = false,
        function: ((Location, AppError?) -> Unit)? = null
    ) {
        viewModelScope.launch {
            isLoading.value = true
            val result = shipmentRepository.getZipcodeByAddress(payload)
            isLoading.value = false
            if (result is Result.Success) {
                result.data.firstOrNull()?.let { first ->
                    if (centroid) {
                        first.centroid_x?.let { location.longitude = it }
                        first.centroid_y?.let { location.latitude = it }
                    }
                    first.kecamatan?.let { location.district = it }
                    first.kabkot?.let { location.regency = it }
                    first.provinsi?.let { location.province = it; location.administrativeArea = it }
                    first.desa?.let { location.village = it }
                    first.post_code?.let { location.zipCode = it }
                    first.ph_code?.let { location.phCode = it }
                    first.cluster_area_code?.let { location.clusterAreaCode = it }
                    first.paxel_counters?.takeIf { it.isNotEmpty() }?.let { location.counterLocations = it }
                }
                // The device time zone offset in whole hours. rawOffset is in milliseconds, so
                // 25,200,000 ms / 1000 / 60 / 60 gives 7. Integer division drops a half hour, so a
                // +5:30 zone gives 5, and rawOffset leaves daylight saving out.
                location.timeZoneOffset = TimeZone.getDefault().rawOffset / 1000 / 60 / 60
                if (location.zipCode.isNotEmpty() && location.zipCode != "-") {
                    if (function != null) function(location, null) else currentLocationEvent.value = Event(location)
                }
            } else if (result is Result.Error) {
                val error = result.exception
                // This mapping differs from reportError. A null code is an internet error, only
                // 404 is out of coverage, and 500 or more is a server error. Any other code, 400
                // included, is OTHER with the code message or else the message. The !! is reached
                // only after the null check.
                val appError = when {
                    error.code == null -> AppError(ErrorType.INTERNET_ERROR, "")
                    error.code == 404 -> AppError(ErrorType.OUTCOVERAGE, error.codeMessage)
                    error.code!! >= 500 -> AppError(ErrorType.SERVER_ERROR, error.codeMessage)
                    else -> AppError(ErrorType.OTHER, error.codeMessage ?: error.message)
                }
                // Without a callback the failure is not shown as an error. Instead,
                // pickupNameEvent receives the loaded user's full name and phone, or empty strings
                // when no user is loaded.
                if (function != null) function(location, appError)
                else pickupNameEvent.value = Event(Pair(userData?.fullName() ?: "", userData?.phone ?: ""))
            }
        }
    }

    /** Looks the zipcode of one stop up; a multi-drop stop is re-rendered once it is known. */
    fun getZipCode(location: Location, isMultiDestination: Boolean = false) {
        // Builds one lookup entry from the location's address, display address and coordinates.
        // The callback then sends errors to onError, and successes to the multi-drop re-render or
        // to currentLocationEvent.
        val payload = ZipcodeByAddressPayload(listOf(com.ixvadex.data.model.integrasia.IntegrasiaPayload(
            location.address, location.displayAddress, location.latitude, location.longitude)))
        getZipcodeByAddress(payload, location) { loc, error ->
            if (error != null) onError.value = error
            else if (isMultiDestination) renderMultiDestinationEvent.value = false
            else currentLocationEvent.value = Event(loc)
        }
    }

    fun updateRenderChangeMulti() {
        // Fires the same LiveData as calculatePriceByServiceType's notified path, so observers
        // cannot tell the two apart.
        updateQuickShipmentData.value = true
    }

    /**
     * Reports the first missing detail for a form type, checked in the order written: name and
     * phone both empty, then address or zipcode, then name, then phone. For "pickup", a guest must
     * also give an email matching the platform's email pattern, and an empty address reports
     * PICKUP_DETAIL_EMPTY. "packageSize" always reports an error; an unknown type or a complete
     * form emits nothing.
     */
    fun setMessage(type: String, name: String, phone: String, address: String, email: String, zipCode: String) {
        val error = when (type) {
            "destination" -> when {
                name.isEmpty() && phone.isEmpty() -> ErrorType.DESTINATION_DETAIL_EMPTY
                address.isEmpty() || zipCode.isEmpty() -> ErrorType.DESTINATION_ADDRESS_EMPTY
                name.isEmpty() -> ErrorType.DESTINATION_NAME_EMPTY
                phone.isEmpty() -> ErrorType.DESTINATION_PHONE_EMPTY
                else -> null
            }
            "pickup" -> when {
                name.isEmpty() && phone.isEmpty() -> ErrorType.PICKUP_DETAIL_EMPTY
                address.isEmpty() || zipCode.isEmpty() -> ErrorType.PICKUP_DETAIL_EMPTY
                name.isEmpty() -> ErrorType.PICKUP_NAME_EMPTY
                phone.isEmpty() -> ErrorType.PICKUP_PHONE_EMPTY
                asGuest && !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches() -> ErrorType.PICKUP_EMAIL_EMPTY
                else -> null
            }
            "dropshipper" -> when {
                name.isEmpty() && phone.isEmpty() -> ErrorType.DROPSHIPPER_DETAIL_EMPTY
                name.isEmpty() -> ErrorType.DROPSHIPPER_NAME_EMPTY
                phone.isEmpty() -> ErrorType.DROPSHIPPER_PHONE_EMPTY
                else -> null
            }
            "packageSize" -> ErrorType.PACKAGE_DETAIL_EMPTY
            else -> null
        }
        error?.let { onError.value = AppError(it, "") }
    }

    // ---------------------------------------------------------------------------------------
    // Rates and services
    // ---------------------------------------------------------------------------------------
    fun requestRatesByZipcode(payload: RatesByZipcodePayload, checkOnly: Boolean = false) {
        // A check-only call keeps the answer in newRates and only signals ratesByZipcodeResult,
        // leaving currentRates and the price alone. A normal call applies the answer through
        // processRates. Any failure, or a success without data, emits null, and reportError runs
        // only when an error object came back.
        viewModelScope.launch {
            isLoading.value = true
            val result = shipmentRepository.requestRatesByZipcode(payload, asGuest)
            isLoading.value = false
            if (result.status == ResourceState.SUCCESS && result.data != null) {
                if (checkOnly) {
                    newRates = result.data
                    ratesByZipcodeResult.value = result.data
                } else {
                    processRates(result.data)
                }
            } else {
                ratesByZipcodeResult.value = null
                result.error?.let { reportError(it) }
            }
        }
    }

    /**
     * Applies rates in a fixed order: current rates and time slots, then the recycle package, then
     * the price. Because of this order, rateByZipcode and ratesByZipcodeResult observers already
     * see the new costShipping.
     */
    private fun processRates(data: RatesByZipcodeResponse) {
        currentRates = data
        timeDetailList = data.timeTable?.timeDetail
        currentTimeDetail = timeDetailList
        // Recycle has no package screen: its package is the fixed large sack (as the order-consult
        // location sends it), priced at the rates' large price.
        if (shipmentServiceType == "PAXEL RECYCLE") packageSize = ParcelSize(value = "LAR", parcelSize = "LAR", dimension = "35x30x25", volume = 26250, price = data.sizePrice?.largePrice ?: 0)
        calculatePriceByServiceType()
        rateByZipcode.value = data
        ratesByZipcodeResult.value = data
    }

    fun requestCoverageByZipcode(payload: RatesByZipcodePayload, multiDropPayload: RatesMultiDropPayload? = null, checkOnly: Boolean = false) {
        // On success the coverage list is stored, in newMultiCoverage for check-only calls and
        // multiCoverage otherwise, and then published. Multi-drop rates are requested when a
        // payload is given, and a normal call also requests single rates with the same payload.
        // Each follow-up launches its own coroutine, so the answers may arrive in any order. A
        // failure goes only to onErrorGroupMultiServiceType.
        viewModelScope.launch {
            isLoading.value = true
            val result = shipmentRepository.requestCoveragesByZipcode(payload)
            isLoading.value = false
            if (result is Result.Success) {
                if (checkOnly) newMultiCoverage = result.data else multiCoverage = result.data
                observableMultiCoverage.value = result.data
                multiDropPayload?.let { requestRatesMultiDrop(it, checkOnly) }
                if (!checkOnly) requestRatesByZipcode(payload)
            } else if (result is Result.Error) {
                onErrorGroupMultiServiceType.value = AppError(ErrorType.OTHER, result.exception.codeMessage ?: result.exception.message)
            }
        }
    }

    fun requestRatesMultiDrop(payload: RatesMultiDropPayload, checkOnly: Boolean = false) {
        // Uses the same check-only split as requestRatesByZipcode. Only a normal call asks the
        // screen to redraw the stops, by sending true on renderMultiDestinationEvent.
        viewModelScope.launch {
            isLoading.value = true
            val result = shipmentRepository.requestRatesMultiDrop(payload)
            isLoading.value = false
            if (result.status == ResourceState.SUCCESS && result.data != null) {
                if (checkOnly) newRatesMultiDrop = result.data else currentRatesMultiDrop = result.data
                if (!checkOnly) renderMultiDestinationEvent.value = true
            } else {
                result.error?.let { reportError(it) }
            }
        }
    }

    /** Sets costShipping to the price of the chosen service and size from the current rates. */
    fun calculatePriceByServiceType(notify: Boolean = false) {
        // The callback runs synchronously inside totalPriceByServiceType, so costShipping is set
        // before this method returns.
        totalPriceByServiceType(shipmentServiceType) { price ->
            costShipping = price
            // A notified choice tells the screens that the service changed, once it is priced.
            if (notify) {
                // With the service menu, the chosen service's entry of the coverage is its rates
                // (prices and time table).
                (newMultiCoverage ?: multiCoverage)?.firstOrNull { it.serviceName.equals(shipmentServiceType, true) }?.let {
                    currentRates = it
                    timeDetailList = it.timeTable?.timeDetail
                    currentTimeDetail = timeDetailList
                    rateByZipcode.value = it
                }
                updateQuickShipmentData.value = true
                changeServiceTriggeredEvent.value = shipmentServiceType
            }
        }
    }

    /**
     * Looks for the rate in multiCoverage by service name, ignoring case. Failing that, it uses
     * currentRates when those have no service name or the same one. The size code picks the price
     * column; with no size prices it uses fixedPrice, and with no rate at all, 0. For example,
     * "MED" with a mediumPrice of 25,000 gives 25,000, while a null size takes smallPrice.
     */
    fun totalPriceByServiceType(serviceType: String, function: (Int) -> Unit) {
        val rate = multiCoverage?.firstOrNull { it.serviceName.equals(serviceType, true) }
            ?: currentRates?.takeIf { it.serviceName == null || it.serviceName.equals(serviceType, true) }
        val price = rate?.sizePrice?.let { sizePrice ->
            when (packageSize?.value) {
                "MED" -> sizePrice.mediumPrice
                "LRG", "LAR" -> sizePrice.largePrice
                "CUS" -> sizePrice.customPrice
                else -> sizePrice.smallPrice
            }
        } ?: rate?.fixedPrice ?: 0
        function(price)
    }

    fun setRatesByZipcodeFromDummy() {
        // Promotes check-only answers. newRates goes through processRates; without it,
        // currentRates is reapplied, which reprices with the current package. Each new* field is
        // copied over its current field only when present and then cleared, so a later call cannot
        // apply it twice.
        newRates?.let { processRates(it) } ?: currentRates?.let { processRates(it) }
        newRates = null
        newMultiCoverage?.let { multiCoverage = it }
        newMultiCoverage = null
        newRatesMultiDrop?.let { currentRatesMultiDrop = it }
        newRatesMultiDrop = null
    }

    fun selectService() {
        // Re-fires the current service without changing any state or price.
        changeServiceTriggeredEvent.value = shipmentServiceType
    }

    /**
     * The order matters. The old service is saved before the new one is set, and the request is
     * tagged and kept as paymentSummaryPayload. The price is recomputed before the callback runs,
     * so the callback and the changeServiceTriggeredEvent observers both read the new
     * costShipping.
     */
    fun changeService(serviceType: String, request: CreateShipmentRequest, function: () -> Unit) {
        lastSelectionServiceType = shipmentServiceType
        shipmentServiceType = serviceType
        hasChangeService = true
        paymentSummaryPayload = request.also { it.shipmentServiceType = serviceType }
        calculatePriceByServiceType()
        function()
        changeServiceTriggeredEvent.value = serviceType
    }

    // ---------------------------------------------------------------------------------------
    // Time
    // ---------------------------------------------------------------------------------------
    fun getTimeZonePickupRecycle(location: Location) {
        // Stores the pickup location's time zone details and the hour of its current time. The
        // regex takes the first "dd:dd" pair, so "14:35:00" gives 14. No loading state is shown,
        // and failures go to reportError.
        viewModelScope.launch {
            val result = shipmentRepository.getTimeZone(GetTimeZone(location.latitude, location.longitude), asGuest)
            if (result is Result.Success) {
                timeZoneDetail = result.data
                timeZoneHour = result.data.currenttime?.let { time ->
                    Regex("(\\d{2}):\\d{2}").find(time)?.groupValues?.get(1)?.toIntOrNull()
                }
            } else if (result is Result.Error) {
                reportError(result.exception)
            }
        }
    }

    fun checkLimitationPickupRecyle(date: String) {
        // Asks whether a recycle pickup is allowed on the given date and publishes the answer on
        // pickupRecycleAllow, which callers read through isPickupRecycleAllow.
        viewModelScope.launch {
            val result = shipmentRepository.getLimitationPickupRecycle(mapOf("pickup_date" to date))
            if (result is Result.Success) pickupRecycleAllow.value = result.data
            else if (result is Result.Error) reportError(result.exception)
        }
    }

    private val pickupRecycleAllow = MutableLiveData<JsonObject>()
    fun isPickupRecycleAllow(): LiveData<JsonObject> = pickupRecycleAllow

    fun getApprovedDateTime(): TimeDetail? = estimatedPickupTime

    /** True when the pickup is today and the slot's last pickup hour has passed. */
    fun checkDueDate(timeSlot: TimeDetail?): Boolean {
        // Without a slot or a maximum pickup hour, the slot is never due, and a null
        // estimatedPickupDate counts as today. Example: with the pickup today, a last hour of 16
        // and the clock at 16:05, 16 ≥ 16 makes the slot due and also fires
        // invalidPickupTimeEvent. A pickup tomorrow is never due.
        val lastHour = timeSlot?.pickupMaxTime() ?: return false
        val now = Calendar.getInstance()
        val pickup = Calendar.getInstance().apply { time = estimatedPickupDate ?: now.time }
        val due = now.get(Calendar.YEAR) == pickup.get(Calendar.YEAR) &&
                now.get(Calendar.DAY_OF_YEAR) == pickup.get(Calendar.DAY_OF_YEAR) &&
                now.get(Calendar.HOUR_OF_DAY) >= lastHour
        if (due) onInvalidTimePickup()
        return due
    }

    /** True when the slot still delivers on the chosen arrival day. */
    fun checkDeliveryDate(timeSlot: TimeDetail?): Boolean =
        timeSlot != null && (estimatedArrivalDate == null || !estimatedArrivalDate!!.before(estimatedPickupDate ?: estimatedArrivalDate))

    fun onInvalidTimePickup() {
        // The three info messages share one lookup: the first content text with the matching
        // value, with its English description when language is "en" and the Bahasa one otherwise.
        // The result is an empty string when the text is missing or init has not loaded the texts
        // yet.
        invalidPickupTimeEvent.value = contentText?.firstOrNull { it.value == "invalid_pickup_time" }?.let {
            if (language == "en") it.description else it.descriptionBahasa
        } ?: ""
    }

    fun onInfoEstimateTimeClicked() {
        infoTimeEvent.value = contentText?.firstOrNull { it.value == "info_estimate_time" }?.let {
            if (language == "en") it.description else it.descriptionBahasa
        } ?: ""
    }

    fun onInfoPackageDetailsClicked() {
        infoPackageDetailEvent.value = contentText?.firstOrNull { it.value == "info_package_detail" }?.let {
            if (language == "en") it.description else it.descriptionBahasa
        } ?: ""
    }

    /**
     * These setters push bottom-sheet states to the screens; resetLiveDataBack writes STATE_HIDDEN
     * into three of the same fields.
     */
    fun updateStateTimeSlot(state: Int) { timeSlotListener.value = state }
    fun updateSelectServiceBehaviorState(state: Int) { selectServiceBehaviorState.value = state }
    fun updatePaymentDetailBehaviorState(state: Int) { paymentDetailBehaviorState.value = state }
    fun updatePaymentInstructionBehaviorState(state: Int) { paymentInstructionBehaviorState.value = state }
    fun updatePromoBehaviorState(state: Int) { promoCodeBehaviorState.value = state }
    fun updateInputWeightBehaviorState(state: Int) { inputWeightBehaviorState.value = state }

    // ---------------------------------------------------------------------------------------
    // Package
    // ---------------------------------------------------------------------------------------
    /** Item types of the service, from the settings; a document menu narrows them to its own. */
    fun getItemTypes(
        menu: com.ixvadex.data.model.settings.ShipmentDocMenu? = null,
        environment: String = "",
        serviceType: String = shipmentServiceType,
        extra: String? = extraType,
        page: Int = 0
    ) {
        // Stores the loaded list in itemTypeList and publishes it on observableItemTypes.
        viewModelScope.launch {
            val types = settingRepository.getItemTypes()
            itemTypeList = types
            observableItemTypes.value = types
        }
    }

    fun getItemTypeAlvaboard() {
        viewModelScope.launch {
            observableItemTypeAlvaboard.value = settingRepository.getItemTypeAlvaboard() ?: listOf()
        }
    }
    val observableItemTypeAlvaboard = MutableLiveData<List<com.ixvadex.data.model.settings.ItemTypeAlvaboard>>()

    fun getExtraPackagingData() {
        viewModelScope.launch {
            // Falls back to the settings list, then to an empty list, when the response has no
            // data, so observers always receive a list.
            val result = shipmentRepository.getExtraPackagingList(mapOf("service_type" to shipmentServiceType), asGuest)
            extraPackagingResult.value = result.data ?: settingRepository.getExtraPackaging() ?: listOf()
        }
    }

    fun setExtraPackaging(extraPackaging: SelectedExtraPackaging?) {
        // A null choice is stored as null but announced as an empty selection, so observers never
        // receive null.
        selectedExtraPackaging = extraPackaging
        extraPackagingEvent.value = Event(extraPackaging ?: SelectedExtraPackaging(listOf()))
    }

    fun setHvsCriteria(criteria: SelectedHvsCriteria) {
        selectedHvsCriteria = criteria
        hvsCriteriaEvent.value = Event(criteria)
    }

    fun getLocalItemTypes(function: (List<ItemTypes>?) -> Unit) {
        // Hands the stored item types to the callback, or null on failure, without touching
        // itemTypeList.
        viewModelScope.launch {
            val result = shipmentRepository.getItemTypes()
            function(if (result is Result.Success) result.data else null)
        }
    }

    fun saveItemType(itemType: ItemTypes) {
        viewModelScope.launch { shipmentRepository.saveItemTypeChecked(itemType) }
    }

    fun updateParcelSize(parcelSize: ParcelSize?) {
        // Both size fields take the new value, and the price is recomputed before the event fires.
        // The package screen therefore sees the new costShipping when it handles
        // parcelSizeDialogEvent. A null size reprices with the small column or the fixed price but
        // fires no event.
        packageSize = parcelSize
        selectedSize = parcelSize
        calculatePriceByServiceType()
        // The package screen selects the size (or opens the custom size) on this event.
        parcelSize?.let { parcelSizeDialogEvent.value = Event(it) }
    }

    fun callCustomSizeEvent(parcelSize: ParcelSize) {
        customSizeEvent.value = Event(parcelSize)
    }

    /**
     * Only a locker pickup (useLocker 0) requires a package size. Any other value passes, so the
     * default -1 is valid without a size.
     */
    fun checkPackageSizeValid(): Boolean = useLocker != 0 || packageSize != null

    // ---------------------------------------------------------------------------------------
    // Donation
    // ---------------------------------------------------------------------------------------
    fun getDonation(filterPayload: FilterPayload) {
        viewModelScope.launch {
            // donationListCount says whether any donation exists: true for a non-empty result
            // list, and false for an empty or null list and on failure. On failure the error is
            // also reported.
            val result = shipmentRepository.getDonation(filterPayload)
            if (result is Result.Success) {
                donationListResult.value = result.data
                donationListCount.value = !result.data.results.isNullOrEmpty()
            } else if (result is Result.Error) {
                donationListCount.value = false
                reportError(result.exception)
            }
        }
    }

    fun applySelectedDonation(donation: SelectedDonation?) {
        // Keeps the selection and publishes its items, or an empty list for null; the
        // selectedDonation setter also rebuilds donations.
        selectedDonation = donation
        donationList.value = donation?.items ?: emptyList()
    }

    fun addDonateAmount(donation: Donation) {
        // A donation already in the list by code gets one more; a new one is added with its count
        // set to 1, which mutates the object passed in. For example, adding code A twice gives one
        // entry with count 2. The list is then re-applied, which copies it into a fresh donations
        // list.
        donations.firstOrNull { it.code == donation.code }?.let { it.count += 1 } ?: donations.add(donation.also { it.count = 1 })
        applySelectedDonation(SelectedDonation(donations))
    }

    fun subtractDonateAmount(donation: Donation) {
        // Counts down by code and drops the entry at zero or below. An unknown code changes
        // nothing but is still re-applied. When the last entry goes, the selection becomes null
        // and donationList emits an empty list.
        donations.firstOrNull { it.code == donation.code }?.let {
            it.count -= 1
            if (it.count <= 0) donations.remove(it)
        }
        applySelectedDonation(if (donations.isEmpty()) null else SelectedDonation(donations))
    }

    // ---------------------------------------------------------------------------------------
    // Order consult
    // ---------------------------------------------------------------------------------------
    /** The order-consult request of the current state: stops, package, payment and promo. */
    fun generateOrderConsultRequest(): OrderConsultRequest {
        // A multi-drop order sends its stops in multiDelivery and leaves delivery and
        // packageDetail null. Any other order sends one delivery and one package detail.
        val multiDrop = shipmentServiceType == "INSTANT MULTIDROP"
        val types = selectedItemTypes?.types ?: listOf<ItemTypes>()
        // The weight falls back to 1 when the size has none or it is not a whole number. Item
        // types go as their values joined by commas, and the display string follows the current
        // language.
        val packageDetail = com.ixvadex.data.model.shipment.PackageDetail(
            name = packageSize?.parcelSize,
            isFragile = isFragile,
            dimension = packageSize?.dimension,
            size = packageSize?.value,
            volume = packageSize?.volume,
            weight = packageSize?.weight?.takeIf { it.isNotEmpty() }?.toIntOrNull() ?: 1,
            subTotalPrice = packageSize?.price,
            priceCode = packageSize?.priceCode,
            itemTypes = types.joinToString(",") { it.value },
            displayedTypes = types.selectedString(language, ","),
            packagePrice = packageSize?.price,
            selectedItemTypes = types,
            selectedPackageSize = packageSize,
            itemName = itemName,
            isFsg = isFoodSafeGuaranteed
        ).convertToOrderConsultPackageDetail(selectedItemPrice)
        // Copying flowOrderConsult.value keeps fields not set here, such as orderConsultId,
        // sessionId and additionalCoverage, from the last request. Sequence 0 marks the pickup and
        // 1 each delivery. Payment method and cost type both take the selected method's id.
        return flowOrderConsult.value.copy(
            serviceType = shipmentServiceType,
            pickup = currentPickupLocation.convertToOrderConsultLocation(shipmentServiceType, language, 0),
            delivery = if (multiDrop) null else currentDestinationLocation.convertToOrderConsultLocation(shipmentServiceType, language, 1),
            multiDelivery = if (multiDrop) currentMultiDestinationLocation.map {
                it.convertToOrderConsultLocation(shipmentServiceType, language, 1)
            } else null,
            packageDetail = if (multiDrop) null else listOf(packageDetail),
            paymentMethod = selectedPayment["id"] as? String,
            costType = selectedPayment["id"] as? String,
            promoCode = promoCodeUsed,
            isDropShipper = isDropshipperChecked,
            dropShipper = dropshipper,
            isHighValueShipment = isHighValueShipment,
            isPickupLocker = useLocker == 0
        )
    }

    fun checkOrderConsult(request: OrderConsultRequest) {
        // An unchanged request (a screen redrawn from the answer sets its fields again) asks nothing.
        if (!isOrderConsultEnabled || request == flowOrderConsult.value) return
        // The request is stored before the call, so a repeat made while it is in flight is dropped
        // by the equality check above. previous is the request a failed call restores.
        val previous = flowOrderConsult.value
        flowOrderConsult.value = request
        viewModelScope.launch {
            shimmerOrderConsult.value = true
            val result = if (shipmentServiceType == "INSTANT MULTIDROP") orderConsultRepository.orderConsultMultiDrop(request)
            else orderConsultRepository.orderConsult(request, asGuest)
            if (result is Result.Success) {
                // Success stores the server's orderConsultId on the request, and
                // generateOrderConsultRequest carries it forward into later requests.
                flowOrderConsult.value = request.copy(orderConsultId = result.data.orderConsultId)
                displayOrderConsultEvent.value = result.data
            } else if (result is Result.Error) {
                // A failure restores the previous request only if no later call has replaced it
                // meanwhile, so a newer in-flight request is not undone.
                if (flowOrderConsult.value == request) flowOrderConsult.value = previous
                reportError(result.exception)
            }
            // The shimmer ends after the answer is shown: the screens redraw from it as the shimmer ends.
            shimmerOrderConsult.value = false
        }
    }

    private fun updateOrderConsult(update: (OrderConsultRequest) -> OrderConsultRequest) {
        // Every updateOrderConsult* method rebuilds the whole request from the current state,
        // applies its own change and goes through checkOrderConsult. The feature flag and the
        // unchanged-request check therefore apply to each of them.
        checkOrderConsult(update(generateOrderConsultRequest()))
    }

    /**
     * A plain rebuild with no extra change; the address fields come from currentPickupLocation and
     * currentDestinationLocation. The donation and waste-type variants below work the same way.
     */
    fun updateOrderConsultAddress(pickupOnly: Boolean = false) = updateOrderConsult { it }

    /**
     * Runs the given block in place on each package detail of the rebuilt request. A multi-drop
     * request has no package details, so the block never runs for one.
     */
    fun updateOrderConsultPackage(
        update: com.ixvadex.data.model.consult.OrderConsultPackageDetail.() -> Unit = {}
    ) = updateOrderConsult { request ->
        request.packageDetail?.forEach { it.update() }
        request
    }

    /**
     * Sends the item price as additionalCoverage when insurance or HVS is attached, and 0
     * otherwise; isHighValueShipment follows isAttachHvs alone. For example, isAttachInsurance
     * true with itemPrice 2,000,000 gives additionalCoverage 2,000,000 and isHighValueShipment
     * false.
     */
    fun updateOrderConsultInsurance(isAttachInsurance: Boolean = false, isAttachHvs: Boolean = false, itemPrice: Int = 0) =
        updateOrderConsult { request ->
            request.copy(additionalCoverage = if (isAttachInsurance || isAttachHvs) itemPrice else 0, isHighValueShipment = isAttachHvs)
        }

    fun updateOrderConsultDonation() = updateOrderConsult { it }
    fun updateOrderConsultWasteType() = updateOrderConsult { it }
    /**
     * The method is sent as both paymentMethod and costType, the same way
     * generateOrderConsultRequest fills them from selectedPayment.
     */
    fun updateOrderConsultPaymentMethod(paymentMethod: String) = updateOrderConsult { it.copy(paymentMethod = paymentMethod, costType = paymentMethod) }
    /**
     * Sends promoCodeUsed, not a code passed in, together with the given session id.
     */
    fun updateOrderConsultPromoCode(sessionId: String) = updateOrderConsult { it.copy(promoCode = promoCodeUsed, sessionId = sessionId) }

    // ---------------------------------------------------------------------------------------
    // Promo
    // ---------------------------------------------------------------------------------------
    fun applyPromoCodeShipment(payload: PromoCodeApplyPayload) {
        // Keeps the payload before the call, then uses the session-id endpoint when the promo flag
        // read in init is on. Success publishes the promo data; a failure goes to
        // invalidPromoEvent instead of onError.
        promoCodeShipment = payload
        viewModelScope.launch {
            isLoading.value = true
            val result = if (enabledFeatureTalonOne) shipmentRepository.applyPromoCodeShipmentWithSessionId(payload)
            else shipmentRepository.applyPromoCodeShipment(payload)
            isLoading.value = false
            if (result is Result.Success) {
                _promoCodeShipmentObservable.value = result.data
            } else if (result is Result.Error) {
                invalidPromoEvent.value = Event(result.exception)
            }
        }
    }

    // Validates a promo code typed on the payment screens against the current shipment.
    fun applyCode(code: String) {
        // Pickup bounds are read as hhmm numbers, so dividing by 100 keeps the hour. Example: 900
        // and 1200 give "09:00-12:00". A missing bound counts as 800, so with both missing the
        // result is "08:00-08:00".
        val time = "%02d:00-%02d:00".format(
            (currentPickupLocation.estimatedTimeMinimum ?: 800) / 100,
            (currentPickupLocation.estimatedTimeMaximum ?: 800) / 100
        )
        // The other fields come from the current addresses and state: the selected method id as
        // cost type (empty when there is none), item type values joined by commas, and
        // costShipping as the shipping cost.
        applyPromoCodeShipment(
            PromoCodeApplyPayload(
                memberCode = userData?.memberCode ?: "",
                promoCode = code,
                sender = currentPickupLocation.name,
                senderPhone = currentPickupLocation.phone,
                receiver = currentDestinationLocation.name,
                receiverPhone = currentDestinationLocation.phone,
                packageSize = packageSize?.value ?: "",
                originLocation = currentPickupLocation.regency,
                destinationLocation = currentDestinationLocation.regency,
                productCategory = selectedItemTypes?.types?.joinToString(",") { it.value } ?: "",
                costType = (selectedPayment["id"] as? String).orEmpty(),
                pickupTime = time,
                pickupDate = currentPickupLocation.estimatedDate.toString(),
                shippingCost = costShipping,
                serviceType = shipmentServiceType,
                originClusterAreaCode = currentPickupLocation.clusterAreaCode,
                destinationClusterAreaCode = currentDestinationLocation.clusterAreaCode
            )
        )
    }

    // Takes over the promo code the create-shipment screen had applied.
    fun setValueFromPromoCode(code: String) {
        promoCodePayload = mapOf("code" to code)
    }

    // Redraws the payment screen's promo state for the given promo.
    fun updatePromoUi(promo: PromoData?) {
        promoData = promo
        // renderPaymentSummary re-sends selectedPayment, and that is how the screen redraws after
        // promoData changes.
        renderPaymentSummary()
    }

    // A restored promo that no longer holds: its discount goes and the totals are redrawn.
    fun promoCodeInvalidCallback() {
        costDiscount = 0
        // Re-emits the stored summary request, possibly null, so observers recompute their totals
        // with the zeroed discount.
        observablePaymentSummary.value = paymentSummaryPayload
    }

    // ---------------------------------------------------------------------------------------
    // Drafts, payment summary and create shipment
    // ---------------------------------------------------------------------------------------
    fun generateTransactionCode(): String {
        // Guests use GUEST. Members use their member code with every character outside A-Z, a-z
        // and 0-9 replaced by a dash. Example: member code "AB.12" at time 1700 ms gives
        // "UAC2BAB-12-1700".
        val member = if (asGuest) "GUEST" else userData?.memberCode?.replace("[^A-Za-z0-9]".toRegex(), "-")
        return "UAC2B$member-${Calendar.getInstance().timeInMillis}"
    }

    /**
     * Changes the request in place and returns that same object.
     */
    fun recreateTransactionCodeForPaymentSummary(request: CreateShipmentRequest): CreateShipmentRequest =
        request.also { it.transactionCode = generateTransactionCode() }

    fun saveDataForPaymentSummary(request: CreateShipmentRequest?) {
        paymentSummaryPayload = request
        observablePaymentSummary.value = request
    }

    fun saveAsDraft(request: CreateShipmentRequest, draftId: String = "") {
        viewModelScope.launch {
            // A non-empty draftId parameter updates that draft, and an empty one creates a new
            // draft; the parameter decides, not the draftId field.
            val result = if (draftId.isNotEmpty()) shipmentRepository.updateDraft(request, draftId)
            else shipmentRepository.saveAsDraft(request)
            if (result is Result.Success) saveAsDraftEvent.value = result.data
            else if (result is Result.Error) reportError(result.exception)
        }
    }

    fun discardDraft(draftId: String) {
        viewModelScope.launch {
            val result = shipmentRepository.discardDraft(draftId)
            if (result is Result.Success) discardDraftEvent.value = result.data
            else if (result is Result.Error) reportError(result.exception)
        }
    }

    fun cancelPayment(transactionCode: String, costType: String? = null, type: String = "") {
        viewModelScope.launch {
            isLoading.value = true
            // cost_type is added only when given, and type only when non-empty. On success the
            // locally stored waiting payment for the code is deleted before the event, so
            // countdownExist no longer finds it. A failure is reported unless type is "silent".
            val payload = mutableMapOf<String, Any>("transaction_code" to transactionCode)
            costType?.let { payload["cost_type"] = it }
            if (type.isNotEmpty()) payload["type"] = type
            val result = shipmentRepository.cancelPayment(payload, asGuest)
            isLoading.value = false
            if (result is Result.Success) {
                shipmentRepository.deletePaymentWaiting(transactionCode)
                cancelPaymentEvent.value = type
            } else if (result is Result.Error && type != "silent") {
                reportError(result.exception)
            }
        }
    }

    fun requestCreateShipment(payload: CreateShipmentRequest, dummyStatus: String) {
        viewModelScope.launch {
            isLoading.value = true
            // The first matching case picks the endpoint: guest, then multi-drop, then credit or
            // cash, then the default. A guest multi-drop order therefore takes the guest endpoint.
            val result: Result<JsonElement> = when {
                asGuest -> shipmentRepository.requestCreateShipmentAsGuest(payload)
                shipmentServiceType == "INSTANT MULTIDROP" -> shipmentRepository.requestCreateShipmentMultiDrop(payload)
                // Credit and cash are settled without a payment step: the shipment is queued at once
                // (no data back). Other methods get the transaction to wait for its payment.
                payload.costType in listOf("COP", "CRD") -> shipmentRepository.requestCreateShipment(payload)
                else -> shipmentRepository.requestCreateShipmentV3(payload)
            }
            isLoading.value = false
            onCreateShipmentResult(result, payload, dummyStatus)
        }
    }

    private suspend fun onCreateShipmentResult(result: Result<JsonElement>, payload: CreateShipmentRequest, dummyStatus: String) {
        if (result is Result.Success) {
            // On success any draft in draftId is discarded first. A waiting payment is stored only
            // for a JSON object with transaction_code whose cost type is neither COP nor CRD, and
            // what setPaymentWaiting returns is then emitted. Every other success emits the raw
            // response, and a failure goes to reportError.
            if (draftId.isNotEmpty()) shipmentRepository.discardDraft(draftId)
            // A transaction left to pay is kept as the waiting payment (by transactionCode, with
            // its cost type and countdown) that countdownExist and the waiting-payment screen read.
            val data = result.data as? JsonObject
            createShipmentResult.value = if (data?.has("transaction_code") == true && payload.costType !in listOf("COP", "CRD"))
                // deepCopy leaves the server object unchanged while the camelCase keys read by the
                // waiting screen and countdownExist are added.
                shipmentRepository.setPaymentWaiting(data.deepCopy().apply {
                    addProperty("transactionCode", data.get("transaction_code").asString)
                    addProperty("costType", payload.costType)
                    // With order consult on, the amount is the consult answer's total payment, or
                    // 0 when there is no answer or total yet; otherwise it is costTotal.
                    addProperty("amount", if (isOrderConsultEnabled) displayOrderConsultEvent.value?.orderPricing?.totalPayment ?: 0 else costTotal)
                    addProperty("serviceType", shipmentServiceType)
                    addProperty("asGuest", asGuest)
                    // The deadline in epoch milliseconds, from addTimerPayment for this cost type.
                    // countdownExist treats the payment as waiting until this deadline passes.
                    addProperty("countdown", Date().time.addTimerPayment(payload.costType))
                    // A digital product's or a club plan's amount is its price (costTotal once loading ends); the waiting screen adds the fee.
                    if (shipmentServiceType in listOf("userapp_ppob", "PAXELINCLUB")) addProperty("totalAdminFee", adminFee.totalAmount ?: 0)
                    // A digital product's detail (the product as JSON text and the number) opens from the waiting screen.
                    if (shipmentServiceType == "userapp_ppob") {
                        addProperty("digitalProduct", Gson().toJson(payload.digitalProduct))
                        addProperty("customerId", payload.customerId)
                    }
                    // Payment links are copied under the names the waiting screen reads, but only
                    // when present as a string, number or boolean.
                    data.get("payment_url")?.takeIf { it.isJsonPrimitive }?.let { add("checkout_url", it) }
                    data.get("payment_check_url")?.takeIf { it.isJsonPrimitive }?.let { add("redirect_url_http", it) }
                }) else result.data
        } else if (result is Result.Error) {
            reportError(result.exception)
        }
    }

    fun orderConsultSubmit(payload: CreateShipmentRequest, orderToken: String, dummyStatus: String) {
        viewModelScope.launch {
            isLoading.value = true
            // Submits the consulted order with the order token from the last consult answer;
            // multi-drop orders use their own endpoint. The result follows the same path as a
            // direct create.
            val result = if (shipmentServiceType == "INSTANT MULTIDROP") orderConsultRepository.orderSubmitMultiDrop(payload, orderToken)
            else orderConsultRepository.orderSubmit(payload, orderToken, asGuest)
            isLoading.value = false
            onCreateShipmentResult(result, payload, dummyStatus)
        }
    }

    // Pays for the membership-club plan the summary carries (PAXELINCLUB).
    fun requestMembership(payload: CreateShipmentRequest, dummyStatus: String) {
        viewModelScope.launch {
            isLoading.value = true
            // The membership request takes its fields straight from the summary request, including
            // its transaction code and admin fee.
            val request = com.ixvadex.data.model.PaxelinClubMembershipRequest(payload.transactionCode,
                payload.selectedPlan, payload.costType, payload.gopayMethod, payload.ewalletPhoneNumber, payload.adminFee)
            val result = userRepository.requestPaxelinClubMambership(request)
            isLoading.value = false
            onCreateShipmentResult(result, payload, dummyStatus)
        }
    }

    fun requestPPOBTransaction(payload: CreateShipmentRequest, dummyStatus: String) {
        viewModelScope.launch {
            isLoading.value = true
            // A digital-product purchase; onCreateShipmentResult adds the product JSON and
            // customer id to its waiting payment.
            val result = ppobRepository.requestPPOBTransaction(payload)
            isLoading.value = false
            onCreateShipmentResult(result, payload, dummyStatus)
        }
    }

    fun uploadShipmentImage(payload: CreateShipmentRequest, dummyStatus: String, type: String) {
        viewModelScope.launch {
            isLoading.value = true
            // The payment screen's view model holds only the photo's path (its "image" extra).
            shipmentRepository.uploadShipmentImage(imageFiles?.firstOrNull() ?: selectedImagePackage.takeIf { it.isNotEmpty() }?.let { File(it) }, payload.transactionCode)
            isLoading.value = false
            requestCreateShipment(payload, dummyStatus)
        }
    }

    // ---------------------------------------------------------------------------------------
    // Payment methods and e-wallets
    // ---------------------------------------------------------------------------------------
    fun renderPaymentSummary() {
        // Re-sends the selected payment map, from which the screens redraw their totals.
        observableSelectedPayment.value = selectedPayment
    }

    fun renderPaymentMethod() {
        // The cached list is used when there is one. Otherwise the shipment methods are loaded,
        // and the first whose method_name is "crd" in any case moves to the front: [va, ewallet,
        // crd] becomes [crd, va, ewallet]. On failure the still-empty cache is emitted, so
        // observers always get an answer.
        if (paymentMethodList.isNotEmpty()) {
            paymentMethodResult.value = paymentMethodList
        } else {
            viewModelScope.launch {
                when (val result = settingRepository.getPaymentMethodNew("userapp_shipment")) {
                    is Result.Success -> {
                        val list = (result.data ?: listOf()).toMutableList()
                        list.find { it["method_name"]?.asString?.lowercase() == "crd" }?.let {
                            list.remove(it)
                            list.add(0, it)
                        }
                        paymentMethodList = list
                        paymentMethodResult.value = paymentMethodList
                    }
                    is Result.Error -> {
                        handleGenericError(result.exception, userRepository, settingRepository)
                        paymentMethodResult.value = paymentMethodList
                    }
                    else -> {}
                }
            }
        }
        // Runs before the load finishes, so the selected method shows while the list is still
        // loading.
        observableSelectedPayment.value = selectedPayment
    }

    fun updateBalance() {
        viewModelScope.launch { userRepository.updateBalance() }
    }

    /**
     * Persists the user and redraws both the summary and the method list, so a wallet's linked
     * state shows at once.
     */
    private fun saveUser() {
        userData?.let { userRepository.save(it) }
        renderPaymentSummary()
        renderPaymentMethod()
    }

    fun refreshDanaBalance() {
        viewModelScope.launch {
            // Keeps the stored wallet token in step with the balance call. Success gives a user
            // without a token a non-empty value, marking the wallet linked, and failure clears a
            // token that was set. saveUser runs only when this state flips.
            when (val res = shipmentRepository.getDanaBalance()) {
                is Result.Success -> {
                    danaBalance.value = res.data
                    if (userData?.danaToken.isNullOrEmpty()) { userData?.danaToken = "danaToken"; saveUser() }
                }
                is Result.Error -> if (!userData?.danaToken.isNullOrEmpty()) { userData?.danaToken = ""; saveUser() }
                else -> {}
            }
        }
    }

    fun refreshGopayBalance() {
        viewModelScope.launch {
            // Uses the same token sync as the wallet above; the balance itself is published only
            // while the tokenization flag is on.
            when (val res = shipmentRepository.getGopayBalance()) {
                is Result.Success -> {
                    if (enabledGopayTokenization) gopayBalance.value = res.data
                    if (userData?.gopayWalletToken.isNullOrEmpty()) { userData?.gopayWalletToken = "gopayWalletToken"; saveUser() }
                }
                is Result.Error -> if (!userData?.gopayWalletToken.isNullOrEmpty()) { userData?.gopayWalletToken = ""; saveUser() }
                else -> {}
            }
        }
    }

    fun refreshAstraPayBalance() {
        viewModelScope.launch {
            when (val res = shipmentRepository.getAstraPayBalance()) {
                is Result.Success -> {
                    // Uses the same token sync as the other wallets; the balance entry is
                    // published as its JSON text.
                    astraPayBalance.value = res.data["balance"].toString()
                    if (userData?.astrapayToken.isNullOrEmpty()) { userData?.astrapayToken = "astrapayToken"; saveUser() }
                }
                is Result.Error -> if (!userData?.astrapayToken.isNullOrEmpty()) { userData?.astrapayToken = ""; saveUser() }
                else -> {}
            }
        }
    }

    /** Fetches the cash-on-pickup fee for the current order total. */
    fun getCOPFee() {
        viewModelScope.launch {
            // The fee is costTotal × percent / 100, truncated toward zero. For example, costTotal
            // 50,000 at 2.5 gives 1,250. A missing or non-numeric setting gives 0.0 and a fee of
            // 0.
            codFeePercentage = settingRepository.getEcodSettings()?.firstOrNull()?.value?.toDoubleOrNull() ?: 0.0
            copFee.value = (costTotal * codFeePercentage / 100.0).toInt().toString()
        }
    }

    /**
     * Starts its own coroutine, so the success block runs after the caller's next lines. Errors go
     * to handleGenericError, and any other result state is ignored.
     */
    private fun <T> onWalletResult(res: Result<T>, onSuccess: (T) -> Unit) {
        viewModelScope.launch {
            when (res) {
                is Result.Success -> onSuccess(res.data)
                is Result.Error -> handleGenericError(res.exception, userRepository, settingRepository)
                else -> {}
            }
        }
    }

    fun bindPaymentDana() {
        viewModelScope.launch {
            isLoading.value = true
            val res = shipmentRepository.bindPaymentDana()
            isLoading.value = false
            // On success the server object goes to openBindPaymentDanaEvent, for the screen to
            // open the wallet's binding flow.
            onWalletResult(res) { openBindPaymentDanaEvent.value = it }
        }
    }

    fun loginPaymentDana(authCode: String, dummyStatus: String) {
        viewModelScope.launch {
            isLoading.value = true
            val res = shipmentRepository.loginPaymentDana(mapOf("auth_code" to authCode))
            isLoading.value = false
            // Only an answer carrying access_token stores the token, redraws the summary and
            // continues into validateWaitingPaymentBeforeCreateShipment. A wallet linked here
            // therefore goes straight on to payment.
            onWalletResult(res) {
                if (it.has("access_token")) {
                    userData?.danaToken = it.get("access_token").asString ?: ""
                    userData?.let { user -> userRepository.save(user) }
                    renderPaymentSummary()
                    validateWaitingPaymentBeforeCreateShipment(dummyStatus)
                }
            }
        }
    }

    fun unbindPaymentDana() {
        viewModelScope.launch {
            isLoading.value = true
            val res = shipmentRepository.unbindPaymentDana()
            isLoading.value = false
            onWalletResult(res) { userData?.danaToken = ""; saveUser() }
        }
    }

    fun bindPaymentGopay(code: String, phone: String) {
        viewModelScope.launch {
            isLoading.value = true
            // The phone number and country code are sent as separate fields.
            val res = shipmentRepository.bindPaymentGopay(mapOf("phone" to phone, "country_code" to code))
            isLoading.value = false
            onWalletResult(res) { openBindPaymentGopayEvent.value = it }
        }
    }

    fun loginPaymentGopay(dummyStatus: String) {
        viewModelScope.launch {
            isLoading.value = true
            val res = shipmentRepository.loginPaymentGopay()
            isLoading.value = false
            // A 404 also unlinks the wallet before the error is handled generically, which clears
            // a token the server no longer knows.
            if (res is Result.Error && res.exception.code == java.net.HttpURLConnection.HTTP_NOT_FOUND) unbindPaymentGopay()
            onWalletResult(res) {
                if (it.has("gopay_wallet_token")) {
                    userData?.gopayWalletToken = it.get("gopay_wallet_token").asString ?: ""
                    userData?.let { user -> userRepository.save(user) }
                    renderPaymentSummary()
                    validateWaitingPaymentBeforeCreateShipment(dummyStatus)
                }
            }
        }
    }

    fun unbindPaymentGopay() {
        viewModelScope.launch {
            isLoading.value = true
            val res = shipmentRepository.unbindPaymentGopay()
            isLoading.value = false
            onWalletResult(res) { userData?.gopayWalletToken = ""; saveUser() }
        }
    }

    fun bindPaymentAstraPay() {
        viewModelScope.launch {
            isLoading.value = true
            val res = shipmentRepository.linkPaymentAstraPay()
            isLoading.value = false
            onWalletResult(res) { openLinkPaymentAstraPayEvent.value = it }
        }
    }

    fun loginPaymentAstraPay(dummyStatus: String) {
        viewModelScope.launch {
            isLoading.value = true
            // There is no login call here. A balance answer with a balance entry counts as linked:
            // it marks the token non-empty and continues to payment like the other wallets.
            val res = shipmentRepository.getAstraPayBalance()
            isLoading.value = false
            onWalletResult(res) {
                if (it.has("balance")) {
                    astraPayBalance.value = it.get("balance").toString()
                    userData?.astrapayToken = "astrapayToken"
                    userData?.let { user -> userRepository.save(user) }
                    renderPaymentSummary()
                    validateWaitingPaymentBeforeCreateShipment(dummyStatus)
                }
            }
        }
    }

    fun unbindPaymentAstraPay() {
        viewModelScope.launch {
            isLoading.value = true
            val res = shipmentRepository.deletePaymentAstraPay()
            isLoading.value = false
            // Unlinking clears the token and redraws through saveUser.
            onWalletResult(res) { userData?.astrapayToken = ""; saveUser() }
        }
    }

    /** True when a payment with the chosen method is still waiting and its countdown runs. */
    fun countdownExist(): Boolean {
        // A payment counts as waiting only when one is stored for the summary's transaction code,
        // its costType equals the selected method id and its deadline is still ahead. For example,
        // a deadline five minutes ahead with the same method gives true. Another method, or a
        // passed deadline, gives false.
        val paymentMethod = selectedPayment["id"] as? String ?: ""
        paymentWaitingPayload = shipmentRepository.getPaymentWaiting(paymentSummaryPayload?.transactionCode ?: "")
        val waiting = paymentWaitingPayload ?: return false
        return waiting.get("costType")?.asString == paymentMethod &&
                (waiting.get("countdown")?.asLong ?: 0L) >= Date().time
    }

    fun validateWaitingPaymentBeforeCreateShipment(dummyStatus: String) {
        // A waiting payment for the same method is re-emitted instead of creating a new one.
        // Otherwise a summary request is required, and the service picks the call: digital
        // product, then club plan, then a consulted order when the feature is on and a token
        // exists, else a direct create.
        if (countdownExist()) {
            createShipmentResult.value = paymentWaitingPayload
            return
        }
        val payload = paymentSummaryPayload ?: return
        val orderToken = displayOrderConsultEvent.value?.orderToken
        if (shipmentServiceType == "userapp_ppob") requestPPOBTransaction(payload, dummyStatus)
        else if (shipmentServiceType == "PAXELINCLUB") requestMembership(payload, dummyStatus)
        else if (isOrderConsultEnabled && orderToken != null) orderConsultSubmit(payload, orderToken, dummyStatus)
        else requestCreateShipment(payload, dummyStatus)
    }

    fun getBranchData() {
        // Publishes only when stored branch data exists.
        viewModelScope.launch { userRepository.getBranchData()?.let { observableBranchData.value = it } }
    }

    fun deleteBranchData() {
        viewModelScope.launch { userRepository.deleteBranchData() }
    }

    fun changeCurrentTransactionCode() {
        // Changes only the stored request; nothing is emitted.
        paymentSummaryPayload?.transactionCode = generateTransactionCode()
    }

    fun getAdminFee(payment: Map<String, Any>) = requestAdminFee(payment, false)
    fun getAdminFeeGuest(payment: Map<String, Any>) = requestAdminFee(payment, true)

    private fun requestAdminFee(payment: Map<String, Any>, guest: Boolean) {
        viewModelScope.launch {
            // Asks for the fee on the total without the previous fee, so repeated calls do not add
            // fee on fee. For example, costTotal 52,000 with a stored fee of 2,000 asks on 50,000.
            // Success stores and publishes the fee; an error is handled generically.
            val payload = mapOf("payment_method" to (payment["id"] ?: ""), "amount" to costTotal - (adminFee.totalAmount ?: 0))
            val result = if (guest) shipmentRepository.getAdminFeeGuest(payload) else shipmentRepository.getAdminFee(payload)
            result.data?.let { adminFee = it; adminFeeObserver.value = it }
            result.error?.let { handleGenericError(it, userRepository, settingRepository) }
        }
    }

    fun checkEnableAdminFee() {
        // Re-reads the admin-fee flag that init already set once.
        viewModelScope.launch { enableAdminFee = enabledFeatureHandler.isEnabled("admin_fee") }
    }

    /**
     * The JVM name keeps this method from clashing with getPromoList, the JVM getter of the
     * promoList property.
     */
    @JvmName("requestPromoList")
    fun getPromoList() {
        viewModelScope.launch {
            // The payload carries the current service and the selected method id; an error goes to
            // the generic handler.
            val payload = mapOf<String, Any>("service_type" to shipmentServiceType, "cost_type" to (selectedPayment["id"] ?: ""))
            val result = if (enabledFeatureTalonOne) shipmentRepository.getPromoListWithSessionId(payload) else shipmentRepository.getPromoList(payload)
            if (result is Result.Error) handleGenericError(result.exception, userRepository, settingRepository)
        }
    }

    // Whether the applied promo holds for this payment method: the methods its promo names, or
    // every method when it names none (as the order-detail payment list reads the same list).
    fun shouldCheckForCredit(paymentId: String): Boolean = promoPaymentEligible.isEmpty() || promoPaymentEligible.contains(paymentId)

    // The admin-fee labels per channel and language, loaded with the content texts.
    var adminFeeMultiLanguage: List<com.ixvadex.data.model.settings.AdminFeeMultiLanguage>? = null

    // The membership-club contents (plans and prices) the payment screen re-prices the chosen
    // plan from when they are given.
    val contents = MutableLiveData<com.ixvadex.data.model.PaxelinClubContents>()

    // Reserves the user's coupons again when the payment screen shows; signed-in users only.
    fun autoReseserveCoupon() {
        viewModelScope.launch {
            // Both calls run only while an API token exists: the reconcile first, and the
            // reservation after it returns.
            if (userRepository.getApiToken().isNotEmpty()) {
                userRepository.requestPromoBalanceReconcile()
                userRepository.reserveVoucher()
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Insurance, logos and settings the package screen shows
    // ---------------------------------------------------------------------------------------
    var hvsInsurance: Int = 0
    var pxlBigInsurance: Int = 0
    var originalInsuranceData: Int = 0
    var hvsInsuranceLogo: com.ixvadex.data.model.settings.LogoImages? = null
    var pxlBigInsuranceLogo: com.ixvadex.data.model.settings.LogoImages? = null
    var hvsInsuranceContentText: ContentText? = null
    var pxlBigInsuranceContentText: ContentText? = null
    var insuranceLogoImage: String = ""
    var insuranceLogoDescription: String = ""
    var insuranceLogoDescriptionBahasa: String = ""
    var alvaboardLogoImageSmall: String? = null
    var alvaboardLogoImageMedium: String? = null
    var alvaboardLogoImageLarge: String? = null
    var extrapPackagingSmallLogo: com.ixvadex.data.model.settings.LogoImages? = null
    var extrapPackagingMediumLogo: com.ixvadex.data.model.settings.LogoImages? = null
    var extrapPackagingLargeLogo: com.ixvadex.data.model.settings.LogoImages? = null
    /**
     * The private source of the LiveData that getInsurance returns.
     */
    private val insuranceRate = MutableLiveData<Int>()

    /** Loads the insurance logos and texts of the settings into the fields the screen reads. */
    fun getInsuranceLogos() {
        viewModelScope.launch {
            // Each logo is the first entry with that name, or null when there is none, and the
            // general insurance fields change only when that logo exists. The content texts come
            // from the list init loaded, so they stay null if this runs earlier.
            val logos = settingRepository.getLogoImages() ?: listOf()
            fun logo(name: String) = logos.firstOrNull { it.name == name }
            hvsInsuranceLogo = logo("hvs_insurance")
            pxlBigInsuranceLogo = logo("paxel_big_insurance")
            logo("insurance")?.let {
                insuranceLogoImage = it.imageUrl
                insuranceLogoDescription = it.description
                insuranceLogoDescriptionBahasa = it.descriptionBahasa
            }
            alvaboardLogoImageSmall = logo("alvaboard_small")?.imageUrl
            alvaboardLogoImageMedium = logo("alvaboard_medium")?.imageUrl
            alvaboardLogoImageLarge = logo("alvaboard_large")?.imageUrl
            extrapPackagingSmallLogo = logo("extra_packaging_small")
            extrapPackagingMediumLogo = logo("extra_packaging_medium")
            extrapPackagingLargeLogo = logo("extra_packaging_large")
            hvsInsuranceContentText = contentText?.firstOrNull { it.name == "hvs_insurance" }
            pxlBigInsuranceContentText = contentText?.firstOrNull { it.name == "paxel_big_insurance" }
        }
    }

    /** The insurance premium (Rp) of the settings, kept as baseInsurance (and those of big parcels and HVS goods); the logos are loaded with it. */
    @JvmName("requestInsurance")
    fun getInsurance(): LiveData<Int> {
        // The LiveData is returned at once and filled once the settings load; its JVM name avoids
        // a clash with the insurance property's getter. The base premium is the first coverage
        // entry whatever its name, while the big-parcel and HVS premiums are found by name. Logos
        // load in their own coroutine.
        viewModelScope.launch {
            val coverage = settingRepository.getAdditionalConverage()
            baseInsurance = coverage.firstOrNull()?.value?.toIntOrNull() ?: 0
            pxlBigInsurance = coverage.firstOrNull { it.name == "paxel_big_insurance" }?.value?.toIntOrNull() ?: 0
            hvsInsurance = coverage.firstOrNull { it.name == "hvs_insurance" }?.value?.toIntOrNull() ?: 0
            insuranceRate.value = baseInsurance
        }
        getInsuranceLogos()
        return insuranceRate
    }

    // ---------------------------------------------------------------------------------------
    // Package helpers
    // ---------------------------------------------------------------------------------------
    fun documentsetup() {
        viewModelScope.launch {
            // Only the first document menu is used, and nothing is emitted when there is none.
            settingRepository.getDocumentMenu()?.firstOrNull()?.let {
                docSize = it.parcelSize
                doc.value = it
            }
        }
    }

    fun getParcelSize() {
        viewModelScope.launch {
            val sizes = settingRepository.getParcelSize() ?: listOf()
            parcelSizes = sizes
            observableParcelSizes.value = sizes.toMutableList()
        }
    }

    fun getPaxelRecyleTypeMenu() {
        viewModelScope.launch { observablePaxelRecycleTypeMenu.value = settingRepository.getPaxelRecycleTypeMenu() ?: listOf() }
    }

    fun getPaxelRecyleLimit() {
        viewModelScope.launch { observablePaxelRecycleLimit.value = settingRepository.getPaxelRecyleLimit() ?: listOf() }
    }

    fun getPaxelRecyleBag() {
        viewModelScope.launch {
            // The bag list is also kept in bagListRecycle for later reads.
            val bags = settingRepository.getPaxelRecyleBag() ?: listOf()
            bagListRecycle = bags
            observablePaxelRecycleBag.value = bags
        }
    }

    /** Weekdays (Calendar.DAY_OF_WEEK) on which the chosen service does not pick up. */
    fun checkDayOff(): List<Int> = timeDetailList?.firstOrNull()?.availableDay?.unavailableDayDetails
        ?.mapNotNull { it.dayId?.toIntOrNull() } ?: listOf()

    /** Drops the unsaved package edits and applies the rates fetched for the new package. */
    fun resetPackageDetailAndApplyZipcode() {
        // Clearing every dummy field drops the unsaved edits. The rates step then applies any
        // check-only results fetched for the edited package.
        dummyPackageWeight = null
        dummyFragile = null
        dummyHighValueShipment = null
        dummyInsurance = null
        dummyItemPrice = null
        dummySelectedItemTypes = null
        dummySelectedHvsCriteria = null
        dummyFoodSafeGuaranteeCheckbox = null
        setRatesByZipcodeFromDummy()
    }

    /** Keeps only the food item types when the locker mouth takes food, else the others. */
    fun resetItemTypeBasedOnLockerSize(isFoodMouth: Boolean) {
        // Keeps types whose value contains "food" in any case when the mouth takes food, and the
        // rest otherwise. For example, [food_frozen, document] with a food mouth keeps
        // [food_frozen]. A null selection stays null, and updateExtraTypeData tells the screen to
        // redraw.
        selectedItemTypes = selectedItemTypes?.let { selected ->
            SelectedItemTypes(selected.types.filter { (it.value.contains("food", true)) == isFoodMouth }.toMutableList())
        }
        updateExtraTypeData.value = true
    }

    fun requestCustomPrice(
        dimension: String, small: Int, medium: Int, large: Int, custom: Int, customVolumetric: Int,
        corporateCode: String = ""
    ) {
        viewModelScope.launch {
            // One service entry is built for the current service, with the dimension and each
            // size's value, and guests use the guest endpoint. Each returned JSON element is
            // parsed into a CalculatedCustomPrice. A failure goes to calculatedError, not onError.
            val service = com.ixvadex.data.model.shipment.request.Service(
                shipmentServiceType, dimension, small, medium, large, custom, customVolumetric, corporateCode
            )
            val payload = com.ixvadex.data.model.shipment.request.CalculateCustomPrice(listOf(service))
            val result = if (asGuest) shipmentRepository.requestGuestCalculateCustomPrice(payload)
            else shipmentRepository.requestCalculateCustomPrice(payload)
            if (result is Result.Success) {
                calculatedCustomPrice.value = result.data.map {
                    Gson().fromJson(it, com.ixvadex.data.model.shipment.request.CalculatedCustomPrice::class.java)
                }
            } else if (result is Result.Error) {
                calculatedError.value = AppError(ErrorType.OTHER, result.exception.codeMessage ?: result.exception.message)
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Create-shipment screen
    // ---------------------------------------------------------------------------------------
    val searchRecipientSelectedVisibility = MutableLiveData<Int>()
    val navigatePayment = MutableLiveData<com.ixvadex.data.model.shipment.ShipmentPending>()

    fun showRecipientList() {
        searchRecipientSelectedVisibility.value = android.view.View.VISIBLE
    }

    /** Closes the sheets the screen left open when it is shown again. */
    fun resetLiveDataBack() {
        timeSlotListener.value = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
        selectServiceBehaviorState.value = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
        promoCodeBehaviorState.value = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
    }

    /** The payment summary of a pending membership (PAXELINCLUB) payment whose method changes. */
    fun buildCreateShipmentPaxelinClub(data: com.ixvadex.data.model.shipment.ShipmentPending): CreateShipmentRequest =
        CreateShipmentRequest(
            estimatedShippingCost = data.estimatedShippingCost,
            paidBy = data.paidBy,
            extraPackagingCost = data.extraPackagingCost,
            earnCredit = data.earnCredit,
            shipmentNote = data.shipmentNote,
            promoCode = data.promoCode ?: ""
        ).also {
            // The service defaults to the club-plan name and the cost type to an empty string when
            // the pending data lacks them; no transaction code is set here.
            it.shipmentServiceType = data.serviceType ?: "PAXELINCLUB"
            it.costType = data.costType ?: ""
        }

    /**
     * Delegates to recreateTransactionCodeForPaymentSummary, so the request gets a new code in
     * place.
     */
    fun recreateTransactionCodeForPaymentPaxelinCLub(request: CreateShipmentRequest): CreateShipmentRequest =
        recreateTransactionCodeForPaymentSummary(request)

    // ---------------------------------------------------------------------------------------
    // Location detail, waste type and service screens
    // ---------------------------------------------------------------------------------------
    // True while the screen edits the placeholder location rather than a chosen address.
    var isDummyAddress: Boolean = false
    // Name on the e-wallet phone number passed from the summary screen.
    var phoneName: String = ""
    /**
     * Filled by getLocationHistory; a failed request leaves the last list in place.
     */
    val locationHistory = MutableLiveData<List<Location>>()

    // Whether the location is already among the user's saved addresses (isExistInSavedAddressEvent).
    fun isExistInSavedAddress(location: Location) {
        viewModelScope.launch {
            val result = shipmentRepository.isExistInSavedAddress(location)
            // Publishes the server's yes-or-no answer as an event, and reports failures through
            // reportError.
            if (result is Result.Success) isExistInSavedAddressEvent.value = Event(result.data)
            else if (result is Result.Error) reportError(result.exception)
        }
    }

    // The waste banks near the location; an empty answer tells the screen that none serves it.
    fun getBankList(location: Location) {
        viewModelScope.launch {
            // observableNoWasteBank goes true before the request and then follows the answer: true
            // when there are no banks, false when some exist, and also false on failure.
            // Non-object entries are dropped, and each bank is published both raw and parsed as a
            // ConsultWasteBank.
            observableNoWasteBank.value = true
            val result = shipmentRepository.getBankList(mapOf("latitude" to location.latitude, "longitude" to location.longitude))
            if (result is Result.Success) {
                val banks = result.data.mapNotNull { it as? JsonObject }
                observableBankList.value = banks
                observableConsultBankList.value = banks.map { Gson().fromJson(it, com.ixvadex.data.model.shipment.ConsultWasteBank::class.java) }
                observableNoWasteBank.value = banks.isEmpty()
            } else if (result is Result.Error) {
                observableNoWasteBank.value = false
                handleGenericError(result.exception, userRepository, settingRepository)
            }
        }
    }

    // Recently used pickup (type 0) or delivery addresses.
    fun getLocationHistory(type: Int) {
        viewModelScope.launch {
            // Type 0 asks for recent pickup addresses, and any other value for recent delivery
            // addresses.
            val result = shipmentRepository.getRecentAddress(if (type == 0) "recent_used_pickup" else "recent_used_delivery")
            result.data?.let { locationHistory.value = it }
        }
    }


    fun getCityDistrictVillage(param: Map<String, String>, function: (List<JsonObject>) -> Unit) {
        viewModelScope.launch {
            // The callback always runs, with an empty list on failure, after which the error is
            // handled generically.
            val result = shipmentRepository.getCityDistrictVillage(param, asGuest)
            if (result is Result.Success) function(result.data)
            else if (result is Result.Error) {
                function(emptyList())
                handleGenericError(result.exception, userRepository, settingRepository)
            }
        }
    }

    // The Paxel counters that serve the address, taken from its zipcode lookup.
    fun getCounterLocation(payload: ZipcodeByAddressPayload, function: (List<com.ixvadex.data.model.integrasia.CounterLocation>) -> Unit) {
        viewModelScope.launch {
            val result = shipmentRepository.getZipcodeByAddress(payload)
            // The counters of every lookup result are merged into one list; results without
            // counters add none.
            if (result is Result.Success) function(result.data.flatMap { it.paxel_counters.orEmpty() })
            else if (result is Result.Error) {
                function(emptyList())
                handleGenericError(result.exception, userRepository, settingRepository)
            }
        }
    }

    // Marks the waste bank tapped in the order-consult list as the only selected one.
    fun updateSelectedWasteBank(wasteBank: com.ixvadex.data.model.shipment.ConsultWasteBank) {
        // Each bank is copied and marked by code, so observers receive new objects and see the
        // change. Banks that share the tapped code are all marked, and nothing happens before a
        // list has been published.
        observableConsultBankList.value = observableConsultBankList.value?.map { bank ->
            bank.copy().apply { selected = bank.wasteBankCode == wasteBank.wasteBankCode }
        }
    }

    // A null location means the text could not be placed on the map.
    fun getFreeTextGeocode(address: String, function: (Location?) -> Unit) {
        viewModelScope.launch {
            // Passes asGuest to the repository, and hands null to the callback on any failure
            // without reporting it.
            val result = shipmentRepository.getFreeTextGeocode(mapOf("address" to address), asGuest)
            function(if (result is Result.Success) result.data else null)
        }
    }

    fun getPlaceDetailIADB(payload: Map<String, Any>, function: (List<Location>) -> Unit) {
        viewModelScope.launch {
            // Shows loading around the request. A failure gives the callback an empty list and
            // reports no error.
            isLoading.value = true
            val result = shipmentRepository.getPlaceDetailIADB(payload)
            isLoading.value = false
            if (result is Result.Success) function(result.data)
            else if (result is Result.Error) function(emptyList())
        }
    }

    // Asks the server whether the contact's phone number is genuine; a refusal is reported with its
    // message for the form.
    fun postPhoneValidate(phone: String) {
        viewModelScope.launch {
            // A success without an is_valid flag counts as valid. A failure marks the number
            // invalid: code 400 without an object body is a length error, and anything else is a
            // number error carrying the body when it is an object. The error goes to its own
            // LiveData and also to onError.
            val result = shipmentRepository.validatePhoneInstant(mapOf("phone_number" to phone))
            val data = result.data
            if (result.status == ResourceState.SUCCESS && data != null) {
                isPhoneNumValid.value = data.get("is_valid")?.asBoolean ?: true
            } else {
                isPhoneNumValid.value = false
                val error = result.error
                val appError = if (error?.code == 400 && error.data !is JsonObject)
                    AppError(ErrorType.PHONE_LENGTH_VALID, error.codeMessage)
                else AppError(ErrorType.PHONE_NUMBER_VALID, error?.codeMessage, data = error?.data as? JsonObject)
                if (appError.type == ErrorType.PHONE_LENGTH_VALID) phonevalidatelenghtError.value = appError
                else phonevalidateError.value = appError
                onError.value = appError
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Observables of the create-shipment screen's onObservableGetData dispatcher. No request of
    // this view model emits on them; they stay empty until one does.
    // ---------------------------------------------------------------------------------------
    var isDomesticOrder: Boolean = true
    val dashboardStates: java.util.Observable? = null
    val toppingState: java.util.Observable? = null
    val timeSlotState: java.util.Observable? = null
    val brandListState: java.util.Observable? = null
    val brandLoadMoreState: java.util.Observable? = null
    val draftShipmentState: java.util.Observable? = null
    val journalShipmentState: java.util.Observable? = null
    val calculateState: java.util.Observable? = null
    val selectedRecipientList: java.util.Observable? = null
    val selectedRecipient: java.util.Observable? = null
    val needSaveState: java.util.Observable? = null
    val orderState: java.util.Observable? = null
    val orderConsultState: java.util.Observable? = null
    val shipmentPending: java.util.Observable? = null
    val isDonation: java.util.Observable? = null
    val donationResults: java.util.Observable? = null
    val orderConsultStateLocker: java.util.Observable? = null
    val selectedPaymentMethod: java.util.Observable? = null
    val voucherState: java.util.Observable? = null
    val notes: java.util.Observable? = null
    val greenCertificate: java.util.Observable? = null
    val isNotRecyclable: java.util.Observable? = null
    val countries: java.util.Observable? = null
    val isContent: java.util.Observable? = null
}
