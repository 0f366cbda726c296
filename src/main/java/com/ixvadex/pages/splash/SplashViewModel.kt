/*
 * Gates the splash screen's startup. setCurrentVersion fetches settings and compares the app
 * version with the server's Android version. A passing check calls checkLogin, which continues
 * only while waitSetting, waitDeeplink and waitPushNotifPermission are all false. On a first run
 * checkLogin loads onboarding; otherwise it publishes isAuthenticated. Failures reach the screen
 * through onError or through emptySetting with a localized message.
 */
package com.ixvadex.pages.splash

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.model.User
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.onboarding.Onboarding
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.settings.Settings
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.extension.getJsonFromBundle
import com.ixvadex.handler.EnabledFeatureHandler
import io.github.g00fy2.versioncompare.Version
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashViewModel(
    private val settingsRepository: SettingRepository,
    val enabledFeatureHandler: EnabledFeatureHandler,
    val userRepository: UserRepository
    ) : BaseViewModel() {

    /**
     * setCurrentVersion sets this before fetching settings, and only a passing version check
     * clears it. While any of these three flags is true, checkLogin returns without acting, so it
     * must be called again once they are cleared.
     */
    var waitSetting = false
    var waitDeeplink = false
    var waitPushNotifPermission = false

    private var currentVersion: String = ""
    private var newVersion: String = ""

    val isAuthenticated = MutableLiveData<Boolean>()
    val isFirstTime = MutableLiveData<Boolean>()
    val observableOnboarding = MutableLiveData<List<Onboarding>?>()
    private val _forceUpdateBehaviorState = MutableLiveData<Int>()
    val forceUpdateBehaviorState: LiveData<Int> = _forceUpdateBehaviorState
    val emptySetting = SingleLiveEvent<String>()

    var contentText: List<ContentText>? = null
    val observableUser = MutableLiveData<User>()

    fun updateForceUpdateBehaviorState(state: Int) {
        _forceUpdateBehaviorState.value = state
    }

    fun getUser(): User? = userRepository.getUser()

    fun getStringContentText() {
        viewModelScope.launch {
            // contentText stays null until the IO read finishes; the assignment then runs back on
            // the launching context.
            contentText = withContext(Dispatchers.IO) {
                settingsRepository.getContentText()
            }
        }
    }

    /**
     * Only a Success whose value is "enabled" selects isGetV1. An error or any other value leaves
     * it false, and the settings request runs either way.
     */
    private suspend fun getSetting(): Result<Settings> {
        val setting = settingsRepository.getEnabledSetting("enabled_userapp_feature", "api_manager")
        var isGetV1 = false
        when(setting) {
            is Result.Success -> {
                isGetV1 = setting.data.settingValue.value == "enabled"
            }
            else -> {}
        }
        return settingsRepository.getSettings(isGetV1)
    }

    fun getUserNew() {
        viewModelScope.launch {
            observableUser.value = userRepository.getUser()
        }
    }

    fun isSignIn(): Boolean  {
        return userRepository.getApiToken().isNotEmpty()
    }

    fun setCurrentVersion(currentVersion: String) {
        this.currentVersion = currentVersion
        viewModelScope.launch {
            waitSetting = true
            val result = getSetting()
            when (result) {
                is Result.Success -> {
                    // CEK VERSION
                    val userAppVersion = result.data.userAppVersion

                    // Takes the first userAppVersion entry described as "Android". A null list, no
                    // match or a null value yields "0", which is treated as no configured version.
                    var newVersion = userAppVersion?.filter {
                        it.settingValue.description == "Android"
                    }?.firstOrNull()?.settingValue?.value ?: "0"

                    if (newVersion != "0") {
                        checkVersion(newVersion);
                    } else {
                        // The message comes from the generic_error content text, or is empty if
                        // that entry is absent. English is used only when the stored user's
                        // language is "en"; otherwise, including when there is no user,
                        // descriptionBahasa is used.
                        val text = settingsRepository.getContentText()
                        val invalidData = text.firstOrNull {
                            it.value == "generic_error"
                        } ?: ContentText("", "", "")

                        val user = userRepository.getUser()
                        val errorMessage = if (user?.language == "en" ) {
                            invalidData.description
                        }
                        else {
                            invalidData.descriptionBahasa
                        }

                        emptySetting.value = errorMessage
                    }
                }
                is Result.Error ->  {
                    val error = result.exception
                    // A null code is reported as an internet error and 400 or above as a server
                    // error. Any other code goes to emptySetting with its message, or an empty
                    // string.
                    if (error.code ==  null) {
                        val appError = AppError(ErrorType.INTERNET_ERROR, "")
                        onError.value = appError
                    }
                    else if (error.code!! >= 400) {
                        val appError = AppError(ErrorType.SERVER_ERROR, error.codeMessage)
                        onError.value = appError
                    } else {
                        emptySetting.value = error.codeMessage ?: ""
                    }

                }
                else -> {}
            }

        }
    }

    private fun loadOnboarding() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val payload = FilterPayload()
                settingsRepository.requestOnboardings(payload)
            }

            // This runs only after the IO onboarding request has finished.
            isFirstTime.value = settingsRepository.isFirstTime()
        }
    }

    fun getOnBoarding() {
        viewModelScope.launch {
            observableOnboarding.value = settingsRepository.getOnboardings()
        }
    }

    fun checkLogin() {
        viewModelScope.launch {
            if(waitDeeplink) return@launch
            if(waitSetting) return@launch
            if(waitPushNotifPermission) return@launch
            // On a first run the flag is cleared before onboarding loads, so a later checkLogin
            // takes the authenticated branch. Otherwise a stored token first triggers the promo
            // balance reconcile.
            if(!settingsRepository.isFirstTime()) {
                if (userRepository.getApiToken().isNotEmpty()) {
                    userRepository.requestPromoBalanceReconcile()
                }
                handleAuthenticated()
            }
            else {
                settingsRepository.setIsFirstTime(false)
                loadOnboarding()
            }
        }
    }

    fun handleAuthenticated() {
        isAuthenticated.value = userRepository.getApiToken().isNotEmpty()
    }

    private fun checkVersion(version: String) {
        newVersion = version

        // With current 2.3.0 and server 2.2.5 the check passes. With current 2.1.0, VERSION_ERROR
        // carries 2.2.5 and waitSetting stays true, so checkLogin stays blocked.
        if (Version(currentVersion).isAtLeast(newVersion)) {
            waitSetting = false
            checkLogin()
        } else {
            val errorVersion = AppError(ErrorType.VERSION_ERROR, newVersion)
            onError.value = errorVersion
        }
    }

    fun saveBranchData(data: Bundle?) {
        viewModelScope.launch {
            // A null bundle stores nothing.
            data?.let {
                val jsonData = it.getJsonFromBundle()
                userRepository.setBranchData(jsonData)
            }
        }
    }

    fun saveDeepLinkData(deepLink: String) {
        viewModelScope.launch {
            settingsRepository.setDeepLinkUrl(deepLink)
        }
    }

}
