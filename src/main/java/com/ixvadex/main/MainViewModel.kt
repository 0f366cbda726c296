/*
 * Backs the home screen: it loads settings, feature flags, user data, articles, market products,
 * quick and draft shipments and locker details from the repositories, and publishes each result
 * through LiveData or SingleLiveEvent fields that the screen observes. Most methods launch in
 * viewModelScope, run the repository call on Dispatchers.IO, and then set the observable back on
 * the main dispatcher, toggling isLoading around the calls the user waits on. The home menu is
 * built in steps that share allMenu and homeMenu. initListHomeButton fills allMenu from the stored
 * icons, generateListHomeMenu copies up to seven of them into homeMenu with a trailing more entry,
 * and disableMenuListById edits both lists for disabled or empty features and then rebuilds. The
 * init block starts the settings and feature-flag loads as soon as the model is created.
 */
package com.ixvadex.main

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.Event
import com.ixvadex.R
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.local.entity.Credit
import com.ixvadex.data.model.ArticleResponse
import com.ixvadex.data.model.CreditModel
import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.data.model.User
import com.ixvadex.data.model.common.FilterArticle
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.market.MarketProduct
import com.ixvadex.data.model.settings.AnimationIcon
import com.ixvadex.data.model.settings.ColorTitle
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.settings.FloatingButton
import com.ixvadex.data.model.settings.HomePageIcon
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.model.shipment.Shipment
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.article.ArticleRepository
import com.ixvadex.data.source.locker.LockerRepository
import com.ixvadex.data.source.market.MarketRepository
import com.ixvadex.handler.EnabledFeatureHandler
import com.ixvadex.utils.NetCoreUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Constructor parameters are kept as internal properties, visible to the rest of the module;
 * userRepository and settingRepository are also handed to handleGenericError on errors.
 */
class MainViewModel(
    internal val userRepository: UserRepository,
    internal val articleRepository: ArticleRepository,
    internal val shipmentRepository: ShipmentRepository,
    internal val settingRepository: SettingRepository,
    internal val enabledFeatureHandler: EnabledFeatureHandler,
    internal val lockerRepository: LockerRepository,
    internal val marketRepository: MarketRepository
) : BaseViewModel() {

    /**
     * Read once when the model is built; updateBalance only asks the repository to refresh and
     * never reassigns this field.
     */
    val userCredit: LiveData<Credit> = userRepository.getCredit()
    /**
     * These getters expose the private referral events declared beside checkOrAddReferral, which
     * is the only method here that sets them.
     */
    fun getValidReferral(): SingleLiveEvent<Boolean> = validReferral
    fun getInvalidReferral(): SingleLiveEvent<JsonObject> = invalidReferral
    /**
     * Plain flags rather than LiveData that start false and are filled in from coroutines.
     * guestShipmentEnabled is set by checkEnabledGuest and checkActiveService, and the two club
     * flags by checkEnabledPaxelinClub, which fires paxelinClubEnabledEvent once both are written.
     */
    var guestShipmentEnabled = false
    var paxelinClubEnabled = false
    var paxelinClubNonMemberEnabled = false
    var paxelMarketV30Enabled = SingleLiveEvent<Boolean>()
    var paxelinClubEnabledEvent = SingleLiveEvent<Unit>()
    var paxelCreditEnabled = SingleLiveEvent<Boolean>()
    var referralButtonEnabled = SingleLiveEvent<Boolean>()
    /**
     * The menu actually shown: at most seven icons from allMenu plus a more entry, rebuilt by
     * generateListHomeMenu, which then fires observableHomeMenu.
     */
    var homeMenu = mutableListOf<HomePageIcon>()
    var contentText: List<ContentText>? = null
    /**
     * Signed in means only that a non-empty API token is stored; no server check is made.
     */
    fun isSignIn() = userRepository.getApiToken().isNotEmpty()
    var userData: User? = null
    var position: Int? = null
    private var allShipments = emptyList<Shipment>()

    fun getUser() = userRepository.getUser()

    /**
     * Refreshes the user from the network. Before the request it pushes the cached user to
     * observablePaxelinClub so the screen has something to show. On success it sets userData,
     * stores the user through both save and saveUser, and re-checks the club flags. Any exception
     * from fetchUserDataCloud becomes a null response, which falls through to the last branch and
     * reaches handleGenericError as a null error.
     */
    fun getUserDataCloud(paxelRecycle: Boolean = false) {
        getUser()?.let { observablePaxelinClub.value = it }
        checkEnabledPaxelinClub()
        viewModelScope.launch {
            isLoading.value = true
            val response = withContext(Dispatchers.IO) {
                try {
                    fetchUserDataCloud()
                } catch (e: Exception) {
                    return@withContext null
                }
            }
            isLoading.value = false
            if (response?.status == ResourceState.SUCCESS) {
                response.data?.let {
                    userData = it
                    userRepository.save(it)
                    userRepository.saveUser(it)
                    // paxelRecycle only decides whether observablePaxelRecycle also gets the user;
                    // observablePaxelinClub gets it on every successful response with data.
                    if (paxelRecycle) observablePaxelRecycle.value = it
                    observablePaxelinClub.value = it
                    checkEnabledPaxelinClub()
                } ?: kotlin.run {
                    checkEnabledPaxelinClub()
                }
            } else if ((response?.error?.code ?: 0) >= 500) {
                onError.postValue(
                    AppError(
                        type = ErrorType.SERVER_ERROR,
                        message = response?.error?.codeMessage
                    )
                )
            } else {
                handleGenericError(
                    response?.error,
                    userRepository,
                    settingRepository
                )
            }
        }
    }

    /**
     * Falls back to the literal Guest when no user is stored.
     */
    fun getMemberCode() = userRepository.getUser()?.memberCode ?: "Guest"

    var observableHomeMenu = SingleLiveEvent<Boolean>()
    var observableShowFloatingButton =
        SingleLiveEvent<FloatingButton>()
    var observablePromoButton = MutableLiveData<AnimationIcon>()
    var observablePromoWithNotifButton = MutableLiveData<AnimationIcon>()

    var observableShipments = MutableLiveData<List<Shipment>>()
    var openShipmentDetailEvent = SingleLiveEvent<DetailShipment>()
    var openShipmentHistoryEvent = SingleLiveEvent<List<Shipment>>()
    var openServiceSelectorEvent = SingleLiveEvent<Pair<Boolean, List<JsonObject>>>()
    var quickShipmentObservable = MutableLiveData<List<QuickShipmentResponse>>()
    private var ongoingShipments = emptyList<Shipment>()
    private var shouldShowShimmer = true
    var shimmerEvent = SingleLiveEvent<Boolean>()
    private val onScrollMenuObservable = MutableLiveData<ScrollType>()
    var observableBalance = MutableLiveData<CreditModel>()

    fun getOnScrollMenuObservable() = onScrollMenuObservable
    /**
     * Reads the stored home type on IO, keeps it in currentType and publishes it; currentType
     * stays true until this finishes.
     */
    fun getHomeType() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                settingRepository.homeType()
            }.apply {
                currentType = this
                observableHomeType.value = currentType
            }
        }
    }

    /**
     * currentType changes at once, but observableHomeType is set only after the setting has been
     * written.
     */
    fun setHomeType(type: Boolean) {
        viewModelScope.launch {
            currentType = type
            withContext(Dispatchers.IO) {
                settingRepository.setHomeType(type)
            }
            observableHomeType.value = type
        }
    }

    /**
     * Only the color entry named click2buy is used; if none exists or the list is null,
     * observableTitleC2B keeps its earlier value.
     */
    fun getColorTitle() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                settingRepository.getColorTitle()
            }?.firstOrNull { it.name == "click2buy" }?.apply {
                observableTitleC2B.value = this
            }
        }
    }

    /**
     * Runs on viewModelScope's main dispatcher; any thread switch is left to the repository.
     */
    fun updateBalance() {
        viewModelScope.launch { userRepository.updateBalance() }
    }

    /**
     * Guests skip the call. The repository is called without withContext, errors are dropped, and
     * only a Result.Success is saved back to settings.
     */
    fun getPaymentMethod() {
        viewModelScope.launch {
            if (!isSignIn()) return@launch
            val getPaymentMethod = settingRepository.getPaymentMethod()
            if (getPaymentMethod is Result.Success) {
                settingRepository.setPaymentMethod(getPaymentMethod.data)
            }
        }
    }

    /**
     * onLoaded runs after contentText has been assigned, whatever the list holds, including when
     * it is empty.
     */
    fun getStringContentText(onLoaded: () -> Unit = {}) {
        viewModelScope.launch {
            contentText = withContext(Dispatchers.IO) {
                settingRepository.getContentText()
            }
            onLoaded()
        }
    }

    /**
     * Both promo observables are set on every call; a name that is missing from the list yields
     * null, and observers receive that null as well.
     */
    fun getPromoButton() {
        viewModelScope.launch {
            val listAnimIcon = withContext(Dispatchers.IO) {
                settingRepository.getAnimationIcon()
            }
            observablePromoButton.value =
                listAnimIcon?.find { it.name == "promo_button_without_notification" }
            observablePromoWithNotifButton.value =
                listAnimIcon?.find { it.name == "promo_button_with_notification" }
        }
    }

    /**
     * Builds one menu entry as a JsonObject. title, longTitle, desc and image are stored as
     * integer properties, and needLogin defaults to false.
     */
    fun generateMenu(
        id: String,
        type: String,
        title: Int,
        longTitle: Int,
        desc: Int,
        image: Int,
        needLogin: Boolean = false
    ): JsonObject {
        val classObj = JsonObject()
        classObj.addProperty("id", id)
        classObj.addProperty("type", type)
        classObj.addProperty("title", title)
        classObj.addProperty("long_title", longTitle)
        classObj.addProperty("desc", desc)
        classObj.addProperty("image", image)
        classObj.addProperty("needLogin", needLogin)
        return classObj
    }

    /**
     * Every menu icon except more, sorted by sequence. disableMenuListById removes or relabels
     * entries here as well as in homeMenu.
     */
    var allMenu = mutableListOf<HomePageIcon>()
    /**
     * True until getHomeType or setHomeType assigns it.
     */
    var currentType: Boolean = true
    /**
     * Set by getQuickShipmentAddress to at most two entries, latest before frequent. It is a plain
     * field, so a reader sees the new list only after that coroutine has finished.
     */
    var quickShipments = emptyList<QuickShipmentResponse>()

    /**
     * The icon list is read twice: here for the normal entries, and again in generateListHomeMenu
     * for the more entry. The clear runs before the IO read, so allMenu is empty while the read is
     * in progress.
     */
    fun initListHomeButton() {
        viewModelScope.launch {
            allMenu.clear()
            allMenu.addAll(
                withContext(Dispatchers.IO) {
                    settingRepository.getHomePageIcons()
                }?.filter { !it.name.equals("more", true) }
                    ?.sortedBy { it.sequence }
                    ?: emptyList()
            )
            generateListHomeMenu()
        }
    }

    /**
     * Launches its own coroutine, so a call returns before homeMenu is rebuilt; observers learn of
     * the new list only through observableHomeMenu.
     */
    private fun generateListHomeMenu() {
        viewModelScope.launch {
            var moremenu = withContext(Dispatchers.IO) {
                settingRepository.getHomePageIcons()
            }?.find { it.name.equals("more", true) }
            if (moremenu == null) {
                moremenu = HomePageIcon(
                    "more",
                    titleId = R.string.more,
                    imageUrlId = R.drawable.ic_home_more,
                    deeplink = "paxel://more"
                )
            }
            homeMenu.clear()
            // With 9 icons in allMenu, homeMenu gets the first 7 plus more; with exactly 7 it
            // still gets 7 plus more; with 6 it gets those 6 and no more entry.
            if (isSignIn()) {
                homeMenu.addAll(allMenu.take(7))
                if (allMenu.size >= 7) {
                    homeMenu.add(moremenu)
                }
            } else {
                homeMenu.addAll(allMenu.take(7))
                if (allMenu.size >= 7) {
                    homeMenu.add(moremenu)
                }
            }
            observableHomeMenu.call()
        }
    }

    /**
     * Looks for the first entry in each list whose deeplink equals the given value, ignoring case.
     * The keyword unavailable removes that entry; any other keyword, such as empty, is stored on
     * it, so the icon stays but is marked. Only the first match per list is touched, and a list
     * with no match is left as it is. This should run after the menu is built, because
     * initListHomeButton clears and refills allMenu.
     */
    private fun disableMenuListById(deeplink: String, keyword: String) {
        val indexHomeMenu = homeMenu.indexOfFirst { it.deeplink.equals(deeplink, true) }
        val indexAll = allMenu.indexOfFirst { it.deeplink.equals(deeplink, true) }

        if (indexHomeMenu >= 0) {
            if (keyword == "unavailable") {
                homeMenu.removeAt(indexHomeMenu)
            } else {
                homeMenu[indexHomeMenu].keyword = keyword
            }
        }
        if (indexAll >= 0) {
            if (keyword == "unavailable") {
                allMenu.removeAt(indexAll)
            } else {
                allMenu[indexAll].keyword = keyword
            }
        }
        // Rebuilds homeMenu from allMenu afterwards, so a removal in allMenu lets the next icon
        // move up into the first seven.
        generateListHomeMenu()
    }

    fun navigateToShipmentList() {
        shipmentListEvent.value = true
    }

    /**
     * Errors are ignored; observableClickToBuy keeps its last list.
     */
    fun getClickToBuyProduct(filterPayload: FilterPayload) {
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) {
                marketRepository.getClickToBuyProductList(filterPayload)
            }
            if (response is Result.Success) {
                observableClickToBuy.value = response.data
            }
        }
    }

    /**
     * Errors go through handleGenericError, and isLoading is cleared after either outcome.
     */
    fun getClickToBuyProductDetail(productId: String) {
        viewModelScope.launch {
            isLoading.value = true
            val response = withContext(Dispatchers.IO) {
                marketRepository.getCLickToBuyProductDetail(productId)
            }
            if (response is Result.Success) {
                openClickToBuyDetailEvent.value = response.data.toMarketProduct()
            } else if (response is Result.Error) {
                handleGenericError(response.exception, userRepository, settingRepository)
            }
            isLoading.value = false
        }
    }

    /**
     * Sends the same request as getClickToBuyProductDetail, but an error posts null to the
     * deeplink event instead of calling handleGenericError.
     */
    fun getClickToBuyProductDetailForDeeplink(productId: String) {
        viewModelScope.launch {
            isLoading.value = true
            val response = withContext(Dispatchers.IO) {
                marketRepository.getCLickToBuyProductDetail(productId)
            }
            if (response is Result.Success) {
                openClickToBuyDetailFromDeeplinkEvent.value = response.data.toMarketProduct()
            } else if (response is Result.Error) {
                openClickToBuyDetailFromDeeplinkEvent.value = null
            }
            isLoading.value = false
        }
    }

    /**
     * type picks which observable receives the articles. A non-success status drops the result,
     * and so does any type other than news, promo, antarkankebaikan or highlight.
     */
    fun getArticle(filterArticle: FilterArticle, type: String) {
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) {
                articleRepository.getArticle(filterArticle)
            }
            if (response.status == ResourceState.SUCCESS) {
                response.data?.let {
                    when (type) {
                        "news" -> {
                            observableNews.value = it
                        }

                        "promo" -> {
                            observablePromo.value = it
                        }

                        "antarkankebaikan" -> {
                            observableAntarkanKebaikan.value = it
                        }

                        "highlight" -> {
                            observableHighlight.value = it
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts both address requests at once with async in the same scope, then handles latest
     * before frequent. Each success is tagged with a type and a viewOrdering, 0 for latest and 1
     * for frequent. It is then passed to updateLocationFeatured in a further async that is never
     * awaited. Each failure marks the matching menu entry empty.
     */
    fun getQuickShipmentAddress() {
        viewModelScope.launch {
            var favourite: QuickShipmentResponse?

            val quickShipmentData = mutableListOf<QuickShipmentResponse>()
            val fetchLatestShipmentDeferred = async { shipmentRepository.getLatestShipmentAddress() }
            val fetchFrequentShipmentDeferred = async { shipmentRepository.getFrequentlyShipmentAddress() }

            val latestResult = fetchLatestShipmentDeferred.await()
            if (latestResult is Result.Success) {
                favourite = latestResult.data
                favourite.apply {
                    type = "latest"
                    viewOrdering = 0
                }
                quickShipmentData.add(favourite)
                async { shipmentRepository.updateLocationFeatured(latestResult.data) }
            } else if (latestResult is Result.Error) {
                disableMenuListById("latest", "empty")
            }
            val frequentResult = fetchFrequentShipmentDeferred.await()
            if (frequentResult is Result.Success) {
                favourite = frequentResult.data
                // A frequent result counts only when it has a delivery address; otherwise it is
                // handled like an error.
                if (favourite.deliveryAddress != null) {
                    favourite.apply {
                        type = "frequent"
                        viewOrdering = 1
                    }
                    quickShipmentData.add(favourite)
                    async { shipmentRepository.updateLocationFeatured(frequentResult.data) }
                } else {
                    disableMenuListById("frequent", "empty")
                }
            } else if (frequentResult is Result.Error) {
                disableMenuListById("frequent", "empty")
            }

            // Sorting by viewOrdering puts latest first; when only the frequent entry succeeded,
            // the list holds just that one.
            quickShipments = quickShipmentData.sortedBy { it.viewOrdering }
        }
    }

    //For deeplink only and just fetch Frequent shipment
    fun getFrequentShipmentForDeeplink() {
        // Posts the tagged address to openQuickShipmentFromDeeplinkEvent. It posts null instead
        // when the request fails or the address has no delivery address, and in both null cases
        // the frequent menu entry is marked empty.
        viewModelScope.launch {
            isLoading.value = true
            val result = withContext(Dispatchers.IO) {
                shipmentRepository.getFrequentlyShipmentAddress()
            }
            isLoading.value = false
            if (result is Result.Success) {
                if (result.data.deliveryAddress == null) {
                    disableMenuListById("frequent", "empty")
                    openQuickShipmentFromDeeplinkEvent.value = null
                } else {
                    result.data.apply {
                        type = "frequent"
                        viewOrdering = 1
                    }
                    // updateLocationFeatured is started without being awaited; the event below
                    // does not wait for its result.
                    async { shipmentRepository.updateLocationFeatured(result.data) }
                    openQuickShipmentFromDeeplinkEvent.value = result.data
                }
            } else if (result is Result.Error) {
                disableMenuListById("frequent", "empty")
                openQuickShipmentFromDeeplinkEvent.value = null
            }
        }
    }

    //For deeplink only and just fetch Last shipment
    fun getLastShipmentForDeeplink() {
        // Unlike the frequent variant, a successful latest result is used without checking its
        // delivery address.
        viewModelScope.launch {
            isLoading.value = true
            val result = withContext(Dispatchers.IO) {
                shipmentRepository.getLatestShipmentAddress()
            }
            isLoading.value = false
            if (result is Result.Success) {
                result.data.apply {
                    type = "latest"
                    viewOrdering = 0
                }
                async { shipmentRepository.updateLocationFeatured(result.data) }
                openQuickShipmentFromDeeplinkEvent.value = result.data
            } else if (result is Result.Error) {
                disableMenuListById("latest", "empty")
                openQuickShipmentFromDeeplinkEvent.value = null
            }
        }
    }

    /**
     * A draft error with no code is reported as an internet error. One with a code uses its
     * codeMessage, or the exception message when that is null. quickShipmentObservable is set on
     * every path, to an empty list after an error.
     */
    fun getDraftShipment() {
        viewModelScope.launch {
            val draftShipment = mutableListOf<QuickShipmentResponse>()
            val cloudShipment = async { shipmentRepository.getShipmentDrafts() }
            val cloudDraft = cloudShipment.await()
            when (cloudDraft) {
                is Result.Success -> draftShipment.addAll(cloudDraft.data)
                is Result.Error -> {
                    if (cloudDraft.exception.code == null) {
                        onError.value = AppError(type = ErrorType.INTERNET_ERROR, message = "")
                    } else {
                        onError.value =
                            AppError(
                                type = ErrorType.OTHER,
                                message = cloudDraft.exception.codeMessage
                                    ?: cloudDraft.exception.message
                            )
                    }
                }
                else -> {}
            }
            quickShipmentObservable.value = draftShipment
        }
    }

    /**
     * Each disabled feature flag removes the menu entries whose deeplinks are listed under it, and
     * several flags remove entries under more than one deeplink. Every removal triggers its own
     * generateListHomeMenu. This method also refreshes guestShipmentEnabled.
     */
    fun checkActiveService() {
        viewModelScope.launch {
            guestShipmentEnabled = enabledFeatureHandler.isEnabled("guest_shipment")

            if (!enabledFeatureHandler.isEnabled("instant_gosend")) {
                disableMenuListById("instant", "unavailable")
            }

            if (!enabledFeatureHandler.isEnabled("instant_multidrop")) {
                disableMenuListById("instant multi", "unavailable")
                disableMenuListById("multidrop", "unavailable")
            }

            if (!enabledFeatureHandler.isEnabled("paxel_big")) {
                disableMenuListById("paxelbig", "unavailable")
            }

            if (!enabledFeatureHandler.isEnabled("service_nextday")) {
                disableMenuListById("nextday", "unavailable")
            }

            if (!enabledFeatureHandler.isEnabled("service_regular")) {
                disableMenuListById("regular", "unavailable")
            }

            if (!enabledFeatureHandler.isEnabled("dropbox")) {
                disableMenuListById("dropoffbox", "unavailable")
                disableMenuListById("dropbox", "unavailable")
                disableMenuListById("Lew@tBox", "unavailable")
                disableMenuListById("Drop@Box", "unavailable")
            }

            if (!enabledFeatureHandler.isEnabled("paxelrecycle"))  {
                disableMenuListById("recycle", "unavailable")
                disableMenuListById("waste", "unavailable")
                disableMenuListById("paxelrecycle", "unavailable")
            }

            if (!enabledFeatureHandler.isEnabled("document")) {
                disableMenuListById("document", "unavailable")
            }

            if (!enabledFeatureHandler.isEnabled("secret_button_paxel_market")) {
                disableMenuListById("paxelmarket_3.0", "unavailable")
            }
        }
    }

    /**
     * Both club flags are written before paxelinClubEnabledEvent is called, so observers of the
     * event read the new values. getUserDataCloud calls this once before its request and again
     * when the request succeeds.
     */
    fun checkEnabledPaxelinClub() {
        viewModelScope.launch {
            paxelinClubEnabled = enabledFeatureHandler.isEnabled("paxelinclub")
            paxelinClubNonMemberEnabled = enabledFeatureHandler.isEnabled("join_paxelinclub")
            paxelinClubEnabledEvent.call()
        }
    }

    /**
     * This and the next two methods each publish a single feature flag; the init block calls all
     * three once.
     */
    fun checkEnabledPaxelCredit() {
        viewModelScope.launch {
            paxelCreditEnabled.value = enabledFeatureHandler.isEnabled("top_up")
        }
    }

    fun checkPaxelMarket30Enabled() {
        viewModelScope.launch {
            paxelMarketV30Enabled.value = enabledFeatureHandler.isEnabled("secret_button_paxel_market")
        }
    }

    fun checkEnabledReferralButton() {
        viewModelScope.launch {
            referralButtonEnabled.value = enabledFeatureHandler.isEnabled("referral_homepage_button")
        }
    }

    /**
     * Sets the same flag that checkActiveService sets; init calls this one, not
     * checkActiveService.
     */
    private fun checkEnabledGuest() {
        viewModelScope.launch {
            guestShipmentEnabled = enabledFeatureHandler.isEnabled("guest_shipment")
        }
    }

    val showLocationSelector: LiveData<Event<Unit>>
        get() = _showLocationSelector
    private val _showLocationSelector = MutableLiveData<Event<Unit>>()
    /**
     * Each call posts a new Event instance wrapping Unit.
     */
    fun showLocationSelector() {
        _showLocationSelector.value = Event(Unit)
    }

    /**
     * An empty map takes the overload without properties. eventObject is non-null in the
     * signature, so isNullOrEmpty works here only as an emptiness check.
     */
    fun recordEvent(
        context: Context,
        eventName: String,
        eventObject: HashMap<String, Any>,
        isSendToNetCore: Boolean = false
    ) {
        if (eventObject.isNullOrEmpty()) {
            Analytics.recordEvent(
                context,
                eventName,
                isSendToNetCore = isSendToNetCore
            )
        } else {
            Analytics.recordEvent(context, eventName, eventObject, isSendToNetCore)
        }
    }

    /**
     * isLoading is set before the coroutine starts. On success the fetched JSON replaces
     * rentLocker, but first the mouth.box address and operationalHours from the previous
     * rentLocker are copied into it when present, so those two values carry over into the
     * refreshed JSON.
     */
    fun getBookingDetail(booking_id: String) {
        isLoading.value = true
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                lockerRepository.getDetailRentLocker(booking_id)
            }.let { response ->
                if (response is Result.Success) {
                    val jsonObject = response.data
                    if (rentLocker.get("mouth").asJsonObject.get("box").asJsonObject["address"] != null) {
                        jsonObject.get("mouth").asJsonObject.get("box").asJsonObject.add(
                            "address",
                            rentLocker.get("mouth").asJsonObject.get("box").asJsonObject["address"]
                        )
                    }
                    if (rentLocker.get("operationalHours") != null) {
                        jsonObject.add("operationalHours", rentLocker.get("operationalHours"))
                    }
                    rentLocker = jsonObject
                } else if (response is Result.Error) {
                    handleGenericError(response.exception, userRepository, settingRepository)
                }
                isLoading.value = false
            }
        }
    }

    /**
     * A stored deeplink URL takes priority. It is cleared in settings before being published, so
     * the next call will not see it again; only when none is stored does the code fall back to
     * getBranchData.
     */
    fun getDeepLinkData() {
        viewModelScope.launch {
            settingRepository.getDeepLinkUrl().let {
                if (it.isEmpty()) {
                    getBranchData()
                } else {
                    settingRepository.setDeepLinkUrl("")
                    observableDeepLinkUrl.value = it
                }
            }
        }
    }

    /**
     * A null result publishes nothing.
     */
    private fun getBranchData() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { userRepository.getBranchData() }?.let {
                observableBranchData.value = it
            }
        }
    }

    fun deleteBranchData() {
        viewModelScope.launch { userRepository.deleteBranchData() }
    }

    fun getPaymentWaiting(transactionCode: String) =
        shipmentRepository.getPaymentWaiting(transactionCode)

    fun deletePaymentWaiting(transactionCode: String) =
        shipmentRepository.deletePaymentWaiting(transactionCode)

    /**
     * Only the first floating button from settings is published; an empty or null list publishes
     * nothing.
     */
    fun floatingButtonSetup() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                settingRepository.getFloatingButton()
            }?.firstOrNull()?.let {
                observableShowFloatingButton.value = it
            }
        }
    }

    var shipmentListEvent = MutableLiveData<Boolean>()
    var startTutorialHomeEvent = SingleLiveEvent<Boolean>()
    var observableDeeplinkRoute = SingleLiveEvent<JSONObject>()
    var observableBranchData = SingleLiveEvent<JSONObject>()
    var observableDeepLinkUrl = SingleLiveEvent<String>()
    /**
     * Starts as an empty JsonObject and is replaced by each successful getBookingDetail.
     */
    var rentLocker = JsonObject()
    var observableNews = MutableLiveData<ArticleResponse>()
    var observablePromo = MutableLiveData<ArticleResponse>()
    var observableAntarkanKebaikan = MutableLiveData<ArticleResponse>()
    var observableHighlight = MutableLiveData<ArticleResponse>()
    var observableHomeType = MutableLiveData<Boolean>()
    var observableContentShare = SingleLiveEvent<String>()
    var observableClickToBuy = MutableLiveData<List<MarketProduct>>()
    var openClickToBuyDetailFromDeeplinkEvent = SingleLiveEvent<MarketProduct>()
    var openClickToBuyDetailEvent = SingleLiveEvent<MarketProduct>()
    /**
     * Typed Any; it receives either a QuickShipmentResponse or null.
     */
    var openQuickShipmentFromDeeplinkEvent = SingleLiveEvent<Any>()
    var observableTitleC2B = MutableLiveData<ColorTitle>()
    /**
     * Empty until getSignInSignUpBtmSheetContentText fills it.
     */
    var dataRevampSignInUpContentText = ""

    /**
     * Builds referral share text from the content entry named referral_share. English is used only
     * when the stored user's language is en; a null user or language counts as id and takes
     * descriptionBahasa. A missing entry yields an empty text.
     */
    fun onShareButtonClicked(url: String = "") {
        viewModelScope.launch {
            val contentText = withContext(Dispatchers.IO) { settingRepository.getContentText() }
            val shareContent = contentText.find { it.name == "referral_share" }

            val isEnglishLanguage = getUser()?.language ?: "id" == "en"
            val descriptionShare = if (isEnglishLanguage)
                shareContent?.description ?: "" else shareContent?.descriptionBahasa ?: ""

            // An empty or null first name falls back to fullName, and then to an empty string.
            val userFirstName = getUser()?.firstName.takeIf { !it.isNullOrEmpty() }
                ?: getUser()?.fullName ?: ""

            val userName = getUser()?.username ?: ""

            // Placeholders are filled in order. For example, the text Hi {{username}}{{enter}}go
            // with username u1 becomes Hi u1, then a newline, then go. The fixed link in the text
            // is swapped for url, ignoring case, so with the default empty url the link is
            // removed.
            val contentShare = descriptionShare
                .replace("{{first_name}}", userFirstName)
                .replace("{{username}}", userName)
                .replace("{{enter}}", "\n")
                .replace("http://bit.ly/paxel-share", url, ignoreCase = true)

            observableContentShare.value = contentShare
        }
    }

    /**
     * Sends the profile only for a signed-in user with a stored profile; otherwise nothing
     * happens.
     */
    fun updateNetCoreUserProfile(context: Context) {
        if (isSignIn()) {
            val user = getUser()
            user?.let {
                val payload = Analytics.generateUserProfilePayload(it)
                NetCoreUtils.netCoreUpdateUserProfile(context, payload)
            }
        }
    }

    var observableReferral = SingleLiveEvent<JsonObject>()
    var recordEventReferral = SingleLiveEvent<HashMap<String, Any>>()
    var recordEventReferralDialog = SingleLiveEvent<HashMap<String, Any>>()

    var observablePaxelRecycle = SingleLiveEvent<User>()
    var observablePaxelinClub = SingleLiveEvent<User>()

    private val _showBadgeInbox = MutableLiveData<Event<Int>>()
    val showBadgeInbox: LiveData<Event<Int>> = _showBadgeInbox
    private val _showBadgeMyReward = MutableLiveData<Event<Int>>()
    val showBadgeMyReward: LiveData<Event<Int>> = _showBadgeMyReward
    /**
     * Reads notification_counter from the reward JSON as an Int and posts it for the reward badge;
     * errors are ignored.
     */
    fun getUnScratchRewards() {
        viewModelScope.launch {
            when (val reward = withContext(Dispatchers.IO) { fetchUnScratchRewards() }) {
                is Result.Success -> {
                    reward.data["notification_counter"].asInt.let {
                        _showBadgeMyReward.value = Event(it)
                    }
                }
                is Result.Error -> {
                }
                else -> {}
            }
        }
    }

    /**
     * Uses userData, which only getUserDataCloud sets, so the language counts as id until that
     * refresh has succeeded. The text goes to the plain field dataRevampSignInUpContentText, and
     * no event is fired when it is ready.
     */
    fun getSignInSignUpBtmSheetContentText() {
        viewModelScope.launch {
            val listContentText: List<ContentText> = withContext(Dispatchers.IO) {
                settingRepository.getContentText()
            }
            val signInSignUpBtW = listContentText.find { it.name == "login_or_signup" }

            val isEnglishLanguage = userData?.language ?: "id" == "en"
            dataRevampSignInUpContentText = if (isEnglishLanguage)
                signInSignUpBtW?.description ?: "" else signInSignUpBtW?.descriptionBahasa ?: ""
        }
    }

    private val validReferral = SingleLiveEvent<Boolean>()
    private val invalidReferral = SingleLiveEvent<JsonObject>()
    /**
     * The status add sends the referral code with empty referrer_source and campaign; any other
     * status sends only the action. On success, add fires validReferral and other actions post the
     * response to observableReferral. On error only add reports anything, and it expects the
     * exception data to be a JsonObject, as the cast requires.
     */
    fun checkOrAddReferral(status: String, referBy: String = "") {
        val payload = hashMapOf<String, String>().apply {
            if (status == "add") {
                put("action", status)
                put("refer_by", referBy)
                put("referrer_source", "")
                put("campaign", "")
            } else {
                put("action", status)
            }
        }
        viewModelScope.launch {
            isLoading.value = true
            val response = withContext(Dispatchers.IO) {
                userRepository.checkOrAddReferralCode(payload)
            }
            if (response is Result.Success) {
                if (status != "add") {
                    observableReferral.value = response.data
                } else {
                    validReferral.value = true
                }
            } else if (response is Result.Error) {
                if (status == "add") {
                    invalidReferral.value = response.exception.data as JsonObject
                }
            }
            isLoading.value = false
        }
    }

    //floatingButton
    var floatingButtonUrl = ""
    var floatingButtonImageUrl = ""
    var floatingButtonUrlMode = ""
    var floatingBtnName: String = ""
    var floatingBtnUtmSource: String = ""
    var floatingBtnUtmMedium: String = ""
    var floatingBtnUtmCampaign: String = ""

    /**
     * Runs for signed-in users only. The reconcile runs before reserveVoucher inside one async
     * that is never awaited, so the two run in order with each other but not with the caller.
     */
    fun autoReseserveCoupon() {
        viewModelScope.launch {
            if (userRepository.getApiToken().isNotEmpty()) {
                async { userRepository.requestPromoBalanceReconcile(); userRepository.reserveVoucher() }
            }
        }
    }

    // Runs after every property above has been initialized.
    init {
        // Each call starts its own coroutine and returns, so these loads run side by side.
        // checkActiveService, initListHomeButton and getUserDataCloud are not among them.
        getHomeType()
        getColorTitle()
        getStringContentText()
        getPromoButton()
        checkEnabledGuest()
        checkEnabledPaxelinClub()
        checkEnabledPaxelCredit()
        checkPaxelMarket30Enabled()
        checkEnabledReferralButton()
    }

}
