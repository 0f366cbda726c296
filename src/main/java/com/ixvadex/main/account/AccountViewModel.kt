/*
 * Loads and exposes the account screen's data: the signed-in user, feature flags, a promo icon,
 * activity statistics and ranks. Each loader starts a coroutine that does repository work on the
 * IO dispatcher and then publishes results on the main thread through LiveData, one-shot events or
 * plain fields. The plain fields only hold their loaded values after the matching coroutine has
 * finished, so callers should read them after the related LiveData emits. Logout runs on its own
 * scope and reports completion through logoutSuccessEvent.
 */
package com.ixvadex.main.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.model.User
import com.ixvadex.data.model.settings.AnimationIcon
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.auth.AuthRepository
import com.ixvadex.data.topaccount.MyActivity
import com.ixvadex.data.topaccount.MyRank
import com.ixvadex.handler.EnabledFeatureHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountViewModel(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val enabledFeatureHandler: EnabledFeatureHandler,
    private val settingRepository: SettingRepository
) : BaseViewModel() {

    private val viewModelJob = SupervisorJob()
    /**
     * Logout is launched here rather than in viewModelScope, so its work does not share
     * viewModelScope's job or its cancellation.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    var enableChatBot = false
    var enableReferral = false

    /**
     * enableChatBot stays false until the coroutine started by checkEnabledData finishes.
     */
    init {
        checkEnabledData()
    }

    private fun checkEnabledData() {
        viewModelScope.launch {
            enableChatBot = enabledFeatureHandler.isEnabled("yellow_ai")
        }
    }

    var shipmentCount: Int? = null
    var freebiesCount: Int? = null
    var localRank: Int = 0
    var nationalRank: Int = 0

    var logoutSuccessEvent = SingleLiveEvent<Boolean>()
    var showPromptLogoutEvent = SingleLiveEvent<Boolean>()
    var observableAccount: MutableLiveData<User> = MutableLiveData()
    var joinDate: String = ""
    var observablePromoButton = MutableLiveData<AnimationIcon?>()
    var enableReferralObservable = SingleLiveEvent<Boolean>()
    var enableRedeemVoucherObservable = SingleLiveEvent<Boolean>()
    /**
     * Re-reads the referral and voucher flags on every call, and emits each one as a one-shot
     * event.
     */
    fun checkReferralAndRedeem() {
        viewModelScope.launch {
            enableReferral = enabledFeatureHandler.isEnabled("referral_my_account_button")
            enableReferralObservable.value = enabledFeatureHandler.isEnabled("referral_my_account_button")
            enableRedeemVoucherObservable.value = enabledFeatureHandler.isEnabled("redeem_voucher_code")
            // The icon list is fetched on IO, but the LiveData value is set after the switch back,
            // because setting it must happen on the main thread.
            val promoButton = withContext(Dispatchers.IO) { settingRepository.getAnimationIcon() }

            // Takes the first icon with that name. A null list or no match posts null, which
            // clears any earlier promo icon.
            val promo = promoButton?.find { it.name == "promo_button_without_notification" }
            observablePromoButton.value = promo
        }
    }


    private val _myActivity = MutableLiveData<MyActivity>()
    val myActivityValue: LiveData<MyActivity> = _myActivity
    private val _myRanks = MutableLiveData<MyRank>()
    val rankValue: LiveData<MyRank> = _myRanks

    /**
     * Any non-empty stored token counts as signed in.
     */
    fun isSignIn(): Boolean {
        return userRepository.getApiToken().isNotEmpty()
    }

    fun getUser() {
        // Reads the user on the calling thread, unlike logout, which reads it on IO.
        observableAccount.value = userRepository.getUser()
    }

    fun logout() {
        uiScope.launch {
            val user = withContext(Dispatchers.IO) { userRepository.getUser() }
            // A user that is missing or has no username sends an empty string.
            val payload = mapOf("username" to (user?.username ?: ""))
            withContext(Dispatchers.IO) {
                authRepository.logout(payload)
            }
            withContext(Dispatchers.IO) {
                userRepository.logout()
            }
            // Fires only after the remote logout and the local logout both return; if either
            // throws, no event is sent.
            logoutSuccessEvent.call()
        }
    }

    fun showPromptLogout() {
        showPromptLogoutEvent.call()
    }

    fun myActivity()  {
        viewModelScope.launch {
            val myActivityResource = withContext(Dispatchers.IO) {
                userRepository.getMyActivity()
            }
            // Only the first entry is used. An empty or null list gives a null activity, so
            // joinDate becomes "" and both counts become 0.
            val masActivity = myActivityResource?.data?.firstOrNull()
            _myActivity.value = masActivity
            joinDate = masActivity?.JoiningDate ?: ""
            shipmentCount = masActivity?.ShipmentCount ?: 0
            freebiesCount = masActivity?.DiscountSaving ?: 0
        }
    }

    fun getMyRanks() {
        viewModelScope.launch {
            val myRanksResource = withContext(Dispatchers.IO) {
                userRepository.getMyRanks()
            }
            // As with activity, only the first rank is used. For example, a null LocalRank gives
            // localRank 0.
            val masRank = myRanksResource.data?.firstOrNull()
            _myRanks.value = masRank
            localRank = masRank?.LocalRank ?: 0
            nationalRank = masRank?.NationalRank ?: 0
        }
    }
}
