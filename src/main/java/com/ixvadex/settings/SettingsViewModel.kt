/*
 * Backs a settings screen: it loads the stored user, branch data and content texts, changes the
 * language, logs out, links and unlinks three e-wallet payment methods, reads feature flags, loads
 * account-deletion reasons, checks for a pending transaction and fills the logout confirmation
 * view. Nearly every public method launches a coroutine on the main thread, runs repository calls
 * inside Dispatchers.IO, and then posts results to the LiveData and SingleLiveEvent fields that
 * the UI observes. The isLoading and onError values come from BaseViewModel. Each wallet flow
 * fetches the stored User, calls ShipmentRepository, writes or clears a token on that User, saves
 * it through UserRepository and emits a success or failure event. Most flows then call
 * loadUserData so observableUser reflects the saved token.
 */
package com.ixvadex.settings

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.account.databinding.FragmentDeleteAcconutConfirmLoggingOutBinding
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.User
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.settings.DeletiontionReason
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.auth.AuthRepository
import com.ixvadex.handler.EnabledFeatureHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SettingsViewModel(
    val settingRepository: SettingRepository,
    val authRepository: AuthRepository,
    val userRepository: UserRepository,
    val shipmentRepository: ShipmentRepository,
    val enabledFeatureHandler: EnabledFeatureHandler
) : BaseViewModel() {
    /**
     * Parent job for uiScope; being a SupervisorJob, a failing child coroutine does not cancel its
     * siblings.
     */
    private val viewModelJob = SupervisorJob()
    /**
     * Main-thread scope used only by logout; every other method launches on viewModelScope.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    var userData: User? = null
    /**
     * Initial flag values. isFeatureEnabled recomputes the Gopay and delete-account flags but only
     * republishes the Dana value as it stands.
     */
    var enabledFeatureDana = true
    var enabledFeatureGopay = false
    var enabledFeatureDeleteAccount = true
    /**
     * The Dana flag is a single-shot event, while the Gopay and delete-account flags use
     * MutableLiveData and so replay their last value to new observers.
     */
    var enabledFeatureDanaEvent = SingleLiveEvent<Boolean>()
    var enabledFeatureGopayEvent = MutableLiveData<Boolean>()
    var enabledFeatureDeleteAccountEvent = MutableLiveData<Boolean>()
    var logoutSuccessEvent = SingleLiveEvent<Boolean>()
    var showPromptLogoutEvent = SingleLiveEvent<Boolean>()
    var languageEvent = SingleLiveEvent<Unit>()

    var observableUser = MutableLiveData<User>()
    var observableBranchData = SingleLiveEvent<JSONObject>()

    val openBindPaymentDanaEvent = SingleLiveEvent<JsonObject>()
    val successUnbindDanaPaymentEvent = SingleLiveEvent<Boolean>()
    val successBindDanaPaymentEvent = SingleLiveEvent<Boolean>()

    val openBindPaymentGopayEvent = SingleLiveEvent<JsonObject>()
    val successUnbindGopayPaymentEvent = SingleLiveEvent<Boolean>()
    val successBindGopayPaymentEvent = SingleLiveEvent<Boolean>()

    var openLinkPaymentAstraPayEvent = SingleLiveEvent<JsonObject>()
    val successUnbindAstraPayPaymentEvent = SingleLiveEvent<Boolean>()
    val successBindAstraPayPaymentEvent = SingleLiveEvent<Boolean>()

    /**
     * Replaced by getDeletionReasons with whatever the repository returns, which may be null.
     */
    var deletionReasons: List<DeletiontionReason>? = ArrayList()
    /**
     * Pairs the reasons with the user's language code, which falls back to "id" when there is no
     * user or language.
     */
    var observableDeletionReason = MutableLiveData<Pair<List<DeletiontionReason>, String>>()
    var _contentTextLive = MutableLiveData<List<ContentText>>()
    var checkTransactionPending = MutableLiveData<Boolean>()
    val userPhoneNum = SingleLiveEvent<String>()

    /**
     * Filled by astraPayBaseUrl. It stays empty until that call finishes or when no matching
     * parameter exists.
     */
    var baseUrl: String = ""

    /**
     * Calls getUser directly in the coroutine without switching to IO. userPhoneNum becomes null
     * when no user is stored.
     */
    fun getUserData() {
        viewModelScope.launch {
            userData = userRepository.getUser()
            userPhoneNum.value = userData?.phone
        }
    }

    fun getStringContentText() {
        viewModelScope.launch {
            // The content list is read on IO and assigned back on the main thread, so observers
            // are notified on main.
            _contentTextLive.value = withContext(Dispatchers.IO) {
                return@withContext settingRepository.getContentText()
            }
        }
    }

    fun logout() {
        uiScope.launch {
            // The request body carries the stored username, or an empty string when no user or
            // username is stored.
            val body =
                mapOf("username" to (withContext(Dispatchers.IO) { userRepository.getUser() }?.username
                    ?: ""))
            val res =
                withContext(Dispatchers.IO) { authRepository.logout(body) }

            // Errors map by code: a null code is treated as an internet error, 500 and above as a
            // server error, and anything else as OTHER. For example, a 401 becomes OTHER with
            // codeMessage, or message when codeMessage is null.
            if (res.status == ResourceState.SUCCESS) {
                logoutSuccessEvent.call()
            } else {
                if (res.error?.code == null) {
                    onError.value =
                        AppError(
                            type = ErrorType.INTERNET_ERROR,
                            message = ""
                        )
                } else if ((res.error?.code!! >= 500)) {
                    onError.value =
                        AppError(
                            type = ErrorType.SERVER_ERROR,
                            message = res.error?.codeMessage
                        )
                } else {
                    onError.value =
                        AppError(
                            type = ErrorType.OTHER,
                            message = res.error?.codeMessage ?: res.error?.message
                        )
                }
                // The logout event is emitted after the error is posted as well, so observers of
                // logoutSuccessEvent get it on both paths.
                logoutSuccessEvent.call()
            }
        }
    }

    fun changeLanguage(language: String) {
        viewModelScope.launch {
            // Loading is shown only around the IO call and cleared before the result is branched
            // on.
            isLoading.value = true
            val res = withContext(Dispatchers.IO) {
                userRepository.updateLanguage(language)
            }
            isLoading.value = false
            if (res.status == ResourceState.SUCCESS) {
                languageEvent.call()
            } else if (res.error?.code != null && 405 == res.error?.code!!) {
                onError.value =
                    AppError(type = ErrorType.USERNAME_DUPLICATE, message = "")
            } else if (res.error?.code != null && res.error?.code!! >= 500) {
                onError.value =
                    AppError(type = ErrorType.SERVER_ERROR, message = res.error?.codeMessage)

            } else {
                handleGenericError(
                    res.error,
                    userRepository = userRepository,
                    settingRepository = settingRepository
                )
            }
        }
    }

    fun loadUserData() {
        viewModelScope.launch {
            val user = withContext(Dispatchers.IO) {
                userRepository.getUser()
            }
            observableUser.value = user
        }
    }

    /**
     * The Dana flag is posted first. The two remaining checks then run one after another on IO,
     * and each result is stored in its field before its event is posted.
     */
    fun isFeatureEnabled() {
        viewModelScope.launch {
            enabledFeatureDanaEvent.value = enabledFeatureDana

            enabledFeatureGopay = withContext(Dispatchers.IO) {
                // The helpers receive this view model as their argument.
                isGopayBalanceTokenizationEnabled(this@SettingsViewModel)
            }
            enabledFeatureGopayEvent.value = enabledFeatureGopay

            enabledFeatureDeleteAccount = withContext(Dispatchers.IO) {
                isDeleteAccountEnabled(this@SettingsViewModel)
            }
            enabledFeatureDeleteAccountEvent.value = enabledFeatureDeleteAccount
        }
    }

    fun bindPaymentDana() {
        viewModelScope.launch {
            isLoading.value = true
            val result = withContext(Dispatchers.IO) {
                shipmentRepository.bindPaymentDana()
            }
            isLoading.value = false
            // Result states other than Success and Error are ignored, but loadUserData still runs
            // afterwards.
            when (result) {
                is Result.Success -> {
                    // Posts the raw server payload for the screen to act on. The token is stored
                    // later by loginPaymentDana.
                    openBindPaymentDanaEvent.value = result.data
                }
                is Result.Error -> {
                    handleGenericError(result.exception, userRepository, settingRepository)
                }
                else -> {}
            }
            // Reloads the stored user whatever the outcome, so observableUser reflects any change.
            loadUserData()
        }
    }


    /**
     * Sends authCode as "auth_code". The user is fetched first so the returned token can be
     * written onto it.
     */
    fun loginPaymentDana(authCode: String, dummyStatus: String) {
        viewModelScope.launch {
            isLoading.value = true
            val body = mapOf("auth_code" to authCode)
            val user = withContext(Dispatchers.IO) {
                userRepository.getUser()
            }
            val result = withContext(Dispatchers.IO) {
                shipmentRepository.loginPaymentDana(body)
            }
            isLoading.value = false
            when (result) {
                is Result.Success -> {
                    // Only a response that contains "access_token" stores the token and emits
                    // success. A success without that key emits no event at all.
                    if (result.data.has("access_token")) {
                        user?.danaToken = result.data.get("access_token").asString ?: ""
                        user?.let { userRepository.save(it) }
                        successBindDanaPaymentEvent.value = true
                    }
                }
                is Result.Error -> {
                    handleGenericError(result.exception, userRepository, settingRepository)
                    // Every error path emits false, after handleGenericError has posted its error.
                    successBindDanaPaymentEvent.value = false
                }
                else -> {}
            }
            loadUserData()
        }
    }

    fun unbindPaymentDana() {
        viewModelScope.launch {
            isLoading.value = true
            val user = withContext(Dispatchers.IO) {
                userRepository.getUser()
            }
            val result = withContext(Dispatchers.IO) {

                shipmentRepository.unbindPaymentDana()
            }
            isLoading.value = false
            when (result) {
                is Result.Success -> {
                    // Clearing the token to an empty string is what the balance checks read as not
                    // linked, since they test isNullOrEmpty.
                    user?.danaToken = ""
                    user?.let { userRepository.save(it) }
                    successUnbindDanaPaymentEvent.value = true
                }
                is Result.Error -> {
                    handleGenericError(result.exception, userRepository, settingRepository)
                    successUnbindDanaPaymentEvent.value = false
                }
                else -> {}
            }
            loadUserData()
        }
    }

    /**
     * Reconciles the stored token with the server. On success with an empty token, the fixed
     * string "danaToken" is saved. On error with a non-empty token, it is cleared. The user is
     * saved only when the value actually changes.
     */
    fun getDanaBalance() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                shipmentRepository.getDanaBalance()
            }
            val user = withContext(Dispatchers.IO) {
                userRepository.getUser()
            }
            when (result) {
                is Result.Success -> {
                    if (user?.danaToken.isNullOrEmpty()) {
                        user?.danaToken = "danaToken"
                        user?.let { userRepository.save(it) }
                    }
                }
                is Result.Error -> {
                    if (!user?.danaToken.isNullOrEmpty()) {
                        user?.danaToken = ""
                        user?.let { userRepository.save(it) }
                    }
                }
                else -> {}
            }
            loadUserData()
        }
    }

    fun bindPaymentGopay(code: String, phone: String) {
        viewModelScope.launch {
            isLoading.value = true
            // The body sends the phone number under "phone" and the code argument under
            // "country_code".
            val body = mapOf("phone" to phone, "country_code" to code)
            val result = withContext(Dispatchers.IO) {
                shipmentRepository.bindPaymentGopay(body)
            }
            isLoading.value = false
            when (result) {
                is Result.Success -> {
                    openBindPaymentGopayEvent.value = result.data
                }
                is Result.Error -> {
                    handleGenericError(result.exception, userRepository, settingRepository)
                }
                else -> {}
            }
            loadUserData()
        }
    }

    fun loginPaymentGopay() {
        viewModelScope.launch {
            isLoading.value = true
            val user = withContext(Dispatchers.IO) {
                userRepository.getUser()
            }
            val result = withContext(Dispatchers.IO) {
                shipmentRepository.loginPaymentGopay()
            }
            isLoading.value = false
            when (result) {
                is Result.Success -> {
                    // Only a response that contains "gopay_wallet_token" stores the token and
                    // emits success.
                    if (result.data.has("gopay_wallet_token")) {
                        user?.gopayWalletToken = result.data.get("gopay_wallet_token").asString ?: ""
                        user?.let { userRepository.save(it) }
                        successBindGopayPaymentEvent.value = true
                    }
                }
                is Result.Error -> {
                    handleGenericError(result.exception, userRepository, settingRepository)
                    // On a 404, unbindPaymentGopay is launched as a separate coroutine. It runs
                    // with its own loading and unbind events, and the false bind event below is
                    // emitted without waiting for it.
                    result.exception.code?.let { it ->
                        if (it == 404) {
                            unbindPaymentGopay()
                        }
                    }
                    successBindGopayPaymentEvent.value = false
                }
                else -> {}
            }
            loadUserData()
        }
    }

    fun unbindPaymentGopay() {
        viewModelScope.launch {
            isLoading.value = true
            val user = withContext(Dispatchers.IO) {
                userRepository.getUser()
            }
            val result = withContext(Dispatchers.IO) {
                shipmentRepository.unbindPaymentGopay()
            }
            isLoading.value = false
            when (result) {
                is Result.Success -> {
                    user?.gopayWalletToken = ""
                    user?.let { userRepository.save(it) }
                    successUnbindGopayPaymentEvent.value = true
                }
                is Result.Error -> {
                    handleGenericError(result.exception, userRepository, settingRepository)
                    successUnbindGopayPaymentEvent.value = false
                }
                else -> {}
            }
            loadUserData()
        }
    }

    /**
     * Same reconciliation as getDanaBalance: on success an empty token is set to
     * "gopayWalletToken", and on error a non-empty token is cleared.
     */
    fun getGopayBalance() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                shipmentRepository.getGopayBalance()
            }
            val user = withContext(Dispatchers.IO) {
                userRepository.getUser()
            }
            when (result) {
                is Result.Success -> {
                    if (user?.gopayWalletToken.isNullOrEmpty()) {
                        user?.gopayWalletToken = "gopayWalletToken"
                        user?.let { userRepository.save(it) }
                    }
                }
                is Result.Error -> {
                    if (!user?.gopayWalletToken.isNullOrEmpty()) {
                        user?.gopayWalletToken = ""
                        user?.let { userRepository.save(it) }
                    }
                }
                else -> {}
            }
            loadUserData()
        }
    }

    /**
     * Unlike the Dana and Gopay bind calls, this one does not call loadUserData afterwards.
     */
    fun bindPaymentAstraPay() {
        viewModelScope.launch {
            isLoading.value = true
            val result = withContext(Dispatchers.IO) {
                shipmentRepository.linkPaymentAstraPay()
            }
            isLoading.value = false
            when (result) {
                is Result.Success -> {
                    // The link payload is posted on openLinkPaymentAstraPayEvent for the screen to
                    // act on.
                    openLinkPaymentAstraPayEvent.value = result.data
                }
                is Result.Error -> {
                    Log.e("Error : ", "AstraPay Link Error")
                    handleGenericError(result.exception, userRepository, settingRepository)
                }
                else -> {}
            }
        }
    }

    /**
     * Linking is confirmed through the balance endpoint. A success whose payload has a "balance"
     * key stores the fixed string "astrapayToken" and emits success, and loadUserData is not
     * called afterwards.
     */
    fun loginPaymentAstraPay(dummyStatus: String) {
        viewModelScope.launch {
            isLoading.value = true
            val user = withContext(Dispatchers.IO) {
                userRepository.getUser()
            }
            val result = withContext(Dispatchers.IO) {
                shipmentRepository.getAstraPayBalance()
            }
            isLoading.value = false
            when (result) {
                is Result.Success -> {
                    if (result.data.has("balance")) {
                        user?.astrapayToken = "astrapayToken"
                        user?.let { userRepository.save(it) }
                        successBindAstraPayPaymentEvent.value = true
                    }
                }
                is Result.Error -> {
                    handleGenericError(result.exception, userRepository, settingRepository)
                    // As in the Gopay flow, a 404 launches unbindPaymentAstraPay concurrently
                    // before false is emitted.
                    result.exception.code?.let { it ->
                        if (it == 404) {
                            unbindPaymentAstraPay()
                        }
                    }
                    successBindAstraPayPaymentEvent.value = false
                }
                else -> {}
            }
        }
    }

    fun unbindPaymentAstraPay() {
        viewModelScope.launch {
            isLoading.value = true
            val user = withContext(Dispatchers.IO) {
                userRepository.getUser()
            }
            val result = withContext(Dispatchers.IO) {
                shipmentRepository.deletePaymentAstraPay()
            }
            isLoading.value = false
            when (result) {
                is Result.Success -> {
                    user?.astrapayToken = ""
                    user?.let { userRepository.save(it) }
                    successUnbindAstraPayPaymentEvent.value = true
                }
                is Result.Error -> {
                    // A null code is reported as an internet error. A codeType of "notFound",
                    // compared case-insensitively, or a 404 is reported as ACCOUNT_NOT_FOUND with
                    // the server message prefixed. Everything else goes to handleGenericError.
                    // Each branch emits false.
                    if (result.exception.code == null) {
                        onError.value = AppError(type = ErrorType.INTERNET_ERROR, message = "")
                        successUnbindAstraPayPaymentEvent.value = false
                    } else if (result.exception.codeType.equals("notFound", true) ||
                        result.exception.code == 404
                    ) {
                        onError.value = AppError(
                            type = ErrorType.ACCOUNT_NOT_FOUND,
                            message = "Payment Method : " + result.exception.codeMessage
                        )
                        successUnbindAstraPayPaymentEvent.value = false
                    } else {
                        handleGenericError(result.exception, userRepository, settingRepository)
                        successUnbindAstraPayPaymentEvent.value = false
                    }
                }
                else -> {}
            }
            loadUserData()
        }
    }

    /**
     * Same reconciliation as the other balance checks: on success an empty token becomes
     * "astrapayToken", and on error a non-empty one is cleared and saved.
     */
    fun getAstraPayBalance() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                shipmentRepository.getAstraPayBalance()
            }
            val user = withContext(Dispatchers.IO) {
                userRepository.getUser()
            }
            when (result) {
                is Result.Success -> {
                    if (user?.astrapayToken.isNullOrEmpty()) {
                        user?.astrapayToken = "astrapayToken"
                        user?.let { userRepository.save(it) }
                    }

                }
                is Result.Error -> {
                    Log.e("Error:", " AstraPay : Balance")
                    if (!user?.astrapayToken.isNullOrEmpty()) {
                        user?.astrapayToken = ""
                        user?.let { userRepository.save(it) }
                    }
                }
                else -> {}
            }
            loadUserData()
        }
    }

    fun showPromptLogout() {
        showPromptLogoutEvent.call()
    }

    /**
     * The branch data is posted only when the repository returns non-null. A null result leaves
     * observableBranchData untouched.
     */
    fun getBranchData() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                userRepository.getBranchData()
            }?.let {
                observableBranchData.value = it
            }
        }
    }

    /**
     * Runs on viewModelScope without switching to IO.
     */
    fun deleteBranchData() {
        viewModelScope.launch {
            userRepository.deleteBranchData()
        }
    }

    fun getDeletionReasons() {
        viewModelScope.launch {
            deletionReasons = withContext(Dispatchers.IO) {
                settingRepository.getDeletionReason()
            }
            val user = withContext(Dispatchers.IO) {
                userRepository.getUser()
            }
            observableDeletionReason.value = Pair(deletionReasons ?: emptyList(), user?.language ?: "id")
        }
    }

    /**
     * Loading is set synchronously before the coroutine starts. SUCCESS means nothing is pending
     * and ERROR means a transaction is pending. Any other status leaves checkTransactionPending
     * unchanged, although loading is already cleared.
     */
    fun checkOngoingTransaction() {
        isLoading.value = true
        viewModelScope.launch {
            val user = withContext(Dispatchers.IO) { userRepository.getUser() }
            val result = withContext(Dispatchers.IO) {
                shipmentRepository.checkOngoingTransaction(user?.language ?: "id")
            }
            isLoading.value = false
            when (result.status) {
                ResourceState.SUCCESS -> {
                    checkTransactionPending.value = false
                }
                ResourceState.ERROR -> {
                    checkTransactionPending.value = true
                }
                else -> {
                }
            }
        }
    }

    /**
     * Both lists are loaded on IO, while the Glide loads and view writes run back on the main
     * thread. Both lookups use the entry named "logout_delete_account", and nothing is changed
     * when that entry is missing.
     */
    fun setConfirmLoggingOutContents(binding: FragmentDeleteAcconutConfirmLoggingOutBinding) {
        viewModelScope.launch {
            val listImages = withContext(Dispatchers.IO) {
                settingRepository.getLogoImages()
            }
            val logoutContent = withContext(Dispatchers.IO) {
                settingRepository.getContentText()
            }
            listImages?.let {
                val data = it.find { logoImages -> logoImages.name == "logout_delete_account" }
                if (data != null) {
                    // An entry with an empty or null imageUrl falls back to the bundled drawable.
                    // Otherwise the remote URL is loaded.
                    if (data.imageUrl.isNullOrEmpty()) {
                        Glide.with(binding.exitImg.context)
                            .load(R.drawable.ic_img_loggingout)
                            .fitCenter()
                            .into(binding.exitImg)
                    } else {
                        Glide.with(binding.exitImg.context)
                            .load(data.imageUrl)
                            .fitCenter()
                            .into(binding.exitImg)
                    }

                    // The language code "id" selects descriptionBahasa, and every other value
                    // selects description.
                    if (userRepository.getLanguage() == "id") {
                        binding.titleLoggingOut.text = data.descriptionBahasa
                    } else {
                        binding.titleLoggingOut.text = data.description
                    }
                }
            }
            // The content list is used without a null check, and the same language rule picks
            // which text to show.
            logoutContent.let {
                val data = it.find { contentText -> contentText.name == "logout_delete_account" }
                if (data != null) {
                    val stringContent = if (userRepository.getLanguage() == "id") {
                        data.descriptionBahasa.trimStart()
                    } else {
                        data.description.trimStart()
                    }
                    val spannableStringBuilder = SpannableStringBuilder()
                    // The text is split on the literal marker "{newline}" and each piece is
                    // left-trimmed. For example, "A{newline} B" becomes ["A", "B"].
                    val descriptionBullet =
                        stringContent.split("{newline}").toMutableList().map { it.trimStart() }

                    for (j in descriptionBullet.indices) {
                        val stringDescription = descriptionBullet[j]
                        val spannableSpacing = SpannableString(stringDescription)
                        // Each piece gets its own BulletSpan with a gap of 30, the twilight color
                        // and a radius of 10, spanning the whole piece.
                        spannableSpacing.setSpan(
                            BulletSpan(
                                30,
                                ContextCompat.getColor(binding.loggingOutContents.context, R.color.twilight),
                                10
                            ), 0, stringDescription.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spannableStringBuilder.append(spannableSpacing)
                        // Adds a blank line between bullets but not after the last one. For
                        // example, three pieces get two separators.
                        if (j + 1 < descriptionBullet.size) {
                            spannableStringBuilder.append("\n\n")
                        }
                    }
                    binding.loggingOutContents.text = spannableStringBuilder
                }
            }
        }
    }

    fun astraPayBaseUrl() {
        viewModelScope.launch {
            // The configuration is fetched on IO, and baseUrl is assigned on the main thread once
            // the lookup finishes.
            val data = withContext(Dispatchers.IO) {
                settingRepository.getPaymentMethod("astrapay")
            }
            // "base_url" parameter of the first product location, or empty when absent
            baseUrl = data?.getAsJsonArray("product_locations")?.firstOrNull()?.asJsonObject
                ?.getAsJsonArray("parameters")?.find {
                    // Only the first parameter whose "key" equals "base_url" is used. Its "value"
                    // string becomes baseUrl.
                    it.asJsonObject.get("key")?.asString == "base_url"
                }?.asJsonObject?.get("value")?.asString ?: ""
        }
    }
}
