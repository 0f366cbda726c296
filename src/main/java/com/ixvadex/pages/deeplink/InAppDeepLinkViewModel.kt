/*
 * Turns stored campaign data and incoming deep links into route events for the UI, and loads the
 * shipment addresses and product details those routes open. Construction starts two background
 * loads, content text and animated icons, which fill public fields some time later. getBranchData
 * posts the stored branch data and sets fromOutside, so the next generateDeepLink call records a
 * campaign analytics event before it posts its route. Results reach observers through
 * SingleLiveEvent fields, and isLoading is toggled around the shipment and product fetches.
 */
package com.ixvadex.pages.deeplink

import android.content.Context
import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.viewModelScope

import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.model.User
import com.ixvadex.data.model.market.MarketProduct
import com.ixvadex.data.model.settings.AnimationIcon
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.market.MarketRepository
import com.ixvadex.extension.getJsonFromBundle
import com.ixvadex.extension.toUrlParameter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class InAppDeepLinkViewModel(
        internal val userRepository: UserRepository,
        internal val shipmentRepository: ShipmentRepository,
        internal val settingRepository: SettingRepository,
        internal val marketRepository: MarketRepository
) : BaseViewModel() {
    //AnimatedIcon
    var promoIcon: AnimationIcon? = null
    /**
     * Stays null until getAnimatedIcons finishes; promoIcon is chosen from this list.
     */
    var animatedIcons: List<AnimationIcon>? = null

    //listener
    var observableDeeplinkRoute: SingleLiveEvent<JSONObject> = SingleLiveEvent()
    /**
     * Carries the featured address, or null when there is no address or the fetch failed, so
     * observers must handle null.
     */
    var openQuickShipmentFromDeeplinkEvent = SingleLiveEvent<Any?>()
    var openClickToBuyDetailFromDeeplinkEvent = SingleLiveEvent<MarketProduct?>()

    //Branch
    var contentText: List<ContentText>? = null
    var observableBranchData: SingleLiveEvent<JSONObject> = SingleLiveEvent()
    /**
     * Read and written only inside viewModelScope coroutines, which run on the main dispatcher.
     */
    var fromOutside = false

    /**
     * Both loads run asynchronously, so contentText, animatedIcons and promoIcon can still be null
     * right after construction.
     */
    init {
        getStringContentText()
        getAnimatedIcons()
    }

    /**
     * True whenever the stored API token is non-empty.
     */
    fun isSignIn(): Boolean = !userRepository.getApiToken().isEmpty()

    fun getUser(): User? {
        return userRepository.getUser()
    }

    private fun getStringContentText() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                settingRepository.getContentText()
            }
            contentText = result
        }
    }

    //Branch Case
    fun getBranchData() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                userRepository.getBranchData()
            }
            // Set before the value is posted, so a generateDeepLink call made in reaction to this
            // event still sees the flag.
            fromOutside = true
            observableBranchData.value = result
        }
    }

    fun deleteBranchData() {
        viewModelScope.launch {
            userRepository.deleteBranchData()
        }
    }

    //Payment Case
    fun getPaymentWaiting(transactionCode: String): JsonObject? {
        return shipmentRepository.getPaymentWaiting(transactionCode)
    }

    fun deletePaymentWaiting(transactionCode: String) {
        shipmentRepository.deletePaymentWaiting(transactionCode)
    }

    /**
     * For example, a URL whose path is /a/b?x=1 yields "b", and a URL with no path yields "".
     */
    fun getLastPathSegment(url: String): String {
        val uri = Uri.parse(url)
        return if (uri.pathSegments.isNotEmpty()) {
            uri.pathSegments.last()
        } else {
            ""
        }
    }

    /**
     * An empty webType skips the lookup and routes the given uri. Otherwise, a deep link whose
     * shortUrl ends in "/dpl/promo" matches webType "PROMO", because only the text after the last
     * "/dpl/" is compared and case is ignored. Its longUrl then replaces uri, but only if that
     * longUrl is non-null.
     */
    fun generateDeepLink(webType: String, uri: String, parameters: JSONObject?, context: Context?) {
        viewModelScope.launch {
            // Shadows the parameter so the lookup result can replace it.
            var uri = uri
            if (webType.isNotEmpty()) {
                val resDeepLink = withContext(Dispatchers.IO) {
                    settingRepository.getDeepLink()
                }
                // replace the uri with the long URL of the deep link whose short path matches the web type
                resDeepLink.firstOrNull { dpLink -> (dpLink.shortUrl.split("/dpl/", ignoreCase = true).last().equals(webType, ignoreCase = true)) }
                        ?.let { deeplink -> deeplink.longUrl?.let { uri = it } }
            }

            // With null parameters an empty Bundle is passed to the uri conversion.
            val bundle = parameters?.toUrlParameter() ?: Bundle()
            val routeBundle = uri.toUrlParameter(bundle)
            // Only getBranchData sets fromOutside, and it is cleared here, so only the route that
            // follows the branch data is recorded as a campaign.
            if (fromOutside) {
                fromOutside = false

                val paramsAnalytics = HashMap<String, Any>()
                // Each utm key falls back to its tilde-prefixed key and then to "", so every key
                // is present in the event.
                paramsAnalytics["utm_campaign"] = routeBundle.getString("utm_campaign") ?: routeBundle.getString("~campaign") ?: ""
                paramsAnalytics["utm_content"] = routeBundle.getString("utm_content") ?: routeBundle.getString("~content") ?: ""
                paramsAnalytics["utm_medium"] = routeBundle.getString("utm_medium") ?: routeBundle.getString("~medium") ?: ""
                paramsAnalytics["utm_source"] = routeBundle.getString("utm_source") ?: routeBundle.getString("~source") ?: ""
                paramsAnalytics["utm_term"] = routeBundle.getString("utm_term") ?: routeBundle.getString("~term") ?: ""
                paramsAnalytics["utm_channel"] = routeBundle.getString("utm_channel") ?: routeBundle.getString("~channel") ?: ""
                // Uses deeplink_path, then appType, then "".
                paramsAnalytics["Route"] = routeBundle.getString("deeplink_path", (routeBundle.getString("appType", "")))

                // With a null context no event is recorded, but the flag is already cleared.
                context?.let { Analytics.recordEvent(it, "Deep Link Campaign", paramsAnalytics) }
            }
            // The route is posted whether or not a campaign event was recorded.
            observableDeeplinkRoute.value = routeBundle.getJsonFromBundle()
        }
    }

    fun getFrequentShipmentForDeeplink() {
        viewModelScope.launch {
            isLoading.value = true
            val result = withContext(Dispatchers.IO) { shipmentRepository.getFrequentlyShipmentAddress() }
            // Loading is cleared before the result is handled, unlike in
            // getClickToBuyProductDetailForDeeplink.
            isLoading.value = false
            when (result) {
                is Result.Success -> {
                    // Without a delivery address the event gets null, the same as on an error.
                    if (result.data.deliveryAddress != null) {
                        result.data.type = "frequent"
                        result.data.viewOrdering = 1
                        // Started as a child of this coroutine without awaiting it; the event
                        // below is posted before the update finishes.
                        async { shipmentRepository.updateLocationFeatured(result.data) }
                        openQuickShipmentFromDeeplinkEvent.value = result.data
                    } else {
                        openQuickShipmentFromDeeplinkEvent.value = null
                    }
                }
                is Result.Error -> openQuickShipmentFromDeeplinkEvent.value = null
                else -> {}
            }
        }
    }

    /**
     * Unlike the frequent case, the address is posted without a delivery-address check, with type
     * "latest" and viewOrdering 0 instead of 1.
     */
    fun getLastShipmentForDeeplink() {
        viewModelScope.launch {
            isLoading.value = true
            val result = withContext(Dispatchers.IO) { shipmentRepository.getLatestShipmentAddress() }
            isLoading.value = false
            when (result) {
                is Result.Success -> {
                    result.data.type = "latest"
                    result.data.viewOrdering = 0
                    async { shipmentRepository.updateLocationFeatured(result.data) }
                    openQuickShipmentFromDeeplinkEvent.value = result.data
                }
                is Result.Error -> openQuickShipmentFromDeeplinkEvent.value = null
                else -> {}
            }
        }
    }

    fun getClickToBuyProductDetailForDeeplink(productId: String) {
        viewModelScope.launch {
            isLoading.value = true
            // Here isLoading is reset only after the result has been handled.
            when (val result = withContext(Dispatchers.IO) { marketRepository.getCLickToBuyProductDetail(productId) }) {
                is Result.Success -> {
                    openClickToBuyDetailFromDeeplinkEvent.value = result.data.toMarketProduct()
                }
                is Result.Error -> {
                    openClickToBuyDetailFromDeeplinkEvent.value = null
                }
                else -> {}
            }
            isLoading.value = false
        }
    }

    /**
     * promoIcon becomes null when the icon list is null or has no icon with this name.
     */
    fun getAnimatedIcons() {
        viewModelScope.launch {
            animatedIcons = withContext(Dispatchers.IO) {
                settingRepository.getAnimationIcon()
            }
            val name = "promo_button_without_notification"
            val icon = animatedIcons?.firstOrNull { it.name == name }
            promoIcon = icon
        }
    }

}
