/*
 * Drives the walkthrough screen. On construction one coroutine loads the user, the content texts
 * and a chatbot feature flag; each public method then launches its own coroutine that reads from
 * the settings repository and publishes to LiveData fields or plain properties. Onboarding works
 * in two calls: loadOnboarding requests data and fires updateOnboarding on success, while
 * getOnBoarding posts the onboarding list to observableOnboarding and then clears the first-time
 * flag. Two button slots, each paired with its deeplink, are filled from the dynamic button list.
 */
package com.ixvadex.pages.walkthrough

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.model.User
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.onboarding.Onboarding
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.settings.DynamicRevampWTButton
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.handler.EnabledFeatureHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class WalkthroughViewModel(
    private val userRepository: UserRepository,
    val settingsRepository: SettingRepository,
    val settingRepository: SettingRepository,
    private val enabledFeatureHandler: EnabledFeatureHandler,
) : BaseViewModel() {
    val observableOnboarding = MutableLiveData<List<Onboarding>>()
    val observableWTDynamicButton1 = MutableLiveData<DynamicRevampWTButton>()
    val routeToDeeplinkButton1 = MutableLiveData<String>()

    val observableWTDynamicButton2 = MutableLiveData<DynamicRevampWTButton>()
    val routeToDeeplinkButton2 = MutableLiveData<String>()
    /**
     * Fires once for each successful loadOnboarding; an error is only logged, so observers never
     * get a failure signal.
     */
    var updateOnboarding: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var dataRevampSignInUpContentText = ""
    var userData : User? = null
    var contentText: List<ContentText>? = null
    var enableChatBot = false

    init {
        // These steps run in order in one coroutine, so userData stays null until getUser returns;
        // a sign-in text request made before then falls back to the Bahasa text.
        viewModelScope.launch {
            userData = userRepository.getUser()
            contentText = withContext(Dispatchers.IO) {
                settingsRepository.getContentText()
            }
            enableChatBot =
                enabledFeatureHandler.isEnabled("yellow_ai")
        }
    }

    fun getOnBoarding() {
        viewModelScope.launch {
            observableOnboarding.value = settingsRepository.getOnboardings()
            // Runs only after the list is posted, so if getOnboardings throws, the first-time flag
            // is left unchanged.
            settingsRepository.setIsFirstTime(false)
        }
    }

    fun loadOnboarding() {
        viewModelScope.launch {
            val res = withContext(Dispatchers.IO) {
                settingsRepository.requestOnboardings(
                    FilterPayload()
                )
            }
            if (res is Result.Success) {
                updateOnboarding.call()
            } else if (res is Result.Error) {
                Timber.e("ERROR_AT :: loadOnboarding")
            }
        }
    }

    fun getRevampWTDynamicButton() {
        viewModelScope.launch {
            val data = withContext(Dispatchers.IO) {
                settingsRepository.getRevampWTDynamicButton()
            }
            // A null list publishes nothing. A later element with the same sequence overwrites an
            // earlier one, and sequences other than 1 or 2 are only logged.
            data?.forEach { element ->
                if (element.page.toLowerCase().equals("walkthrough", true)) {
                    when (element.sequence) {
                        1 -> {
                            observableWTDynamicButton1.value = element
                            routeToDeeplinkButton1.value = element.deeplink
                        }
                        2 -> {
                            observableWTDynamicButton2.value = element
                            routeToDeeplinkButton2.value = element.deeplink
                        }
                        else -> {
                            Timber.e("ERROR_AT :: getRevampWTDynamicButton")
                        }
                    }
                }
            }
        }
    }

    fun getSignInSignUpBtmSheetContentText() {
        viewModelScope.launch {
            val resContentText = withContext(Dispatchers.IO) {
                settingRepository.getContentText()
            }
            // If no entry is named login_or_signup, data is null and the stored text becomes an
            // empty string.
            val data: ContentText? = resContentText.firstOrNull { element ->
                element.name == "login_or_signup"
            }
            // For example, a null language defaults to "id", so isEnglish is false and
            // descriptionBahasa is used; only "en" selects description.
            val isEnglish = (userData?.language ?: "id") == "en";
            dataRevampSignInUpContentText = if (isEnglish) data?.description ?: "" else data?.descriptionBahasa ?: ""
        }
    }
}
