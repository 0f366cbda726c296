/*
 * Backs the club subscription screen: on creation it loads the stored user and a chatbot feature
 * flag, then screen calls fetch membership, club contents and content text through the
 * repositories. Network results go out through LiveData, while loading and error state use the
 * `isLoading` and `onError` fields from BaseViewModel. Each network call sets `isLoading` around
 * one suspend call and maps a failure to an AppError by its status code. Some results land in
 * plain vars, such as `userData` and `dataRevampSignInUpContentText`, which hold defaults until
 * their coroutine finishes.
 */
package com.ixvadex.pages.paxelinClub

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.model.PaxelinCLubMembership
import com.ixvadex.data.model.PaxelinClubContents
import com.ixvadex.data.model.User
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.extension.getJsonFromBundle
import com.ixvadex.handler.EnabledFeatureHandler
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PaxelinClubSubscriptionViewModel(internal val settingRepository: SettingRepository, val userRepository: UserRepository, private val enabledFeatureHandler: EnabledFeatureHandler) : BaseViewModel() {

    var membership: PaxelinCLubMembership? = null
    var userData: User? = null
    var enableChatBot: Boolean = false
    var selectedPlan: String = ""
    var transaction_code: String = ""
    var price = 0
    var dataRevampSignInUpContentText: String = ""

    init {
        // Runs at construction, so `userData` stays null and `enableChatBot` stays false until
        // this coroutine completes.
        getInitialData()
    }

    private fun getInitialData() {
        viewModelScope.launch {
            userData = userRepository.getUser()
            enableChatBot = enabledFeatureHandler.isEnabled("yellow_ai")
        }
    }

    fun isSignIn(): Boolean {
        // Signed in here means only that a non-empty API token is stored.
        return userRepository.getApiToken().isNotEmpty()
    }

    fun getTransactionCode(): String {
        // Every character outside A-Z, a-z and 0-9 becomes a dash, and the time makes codes differ
        // between calls: member code "AB.12 3" gives "PCMUA2-AB-12-3-" followed by the current
        // epoch milliseconds.
        return "PCMUA2-" + userRepository.getUser()?.memberCode?.replace("[^A-Za-z0-9]".toRegex(), "-") + "-" + Calendar.getInstance().timeInMillis
    }

    var membershipResult = MutableLiveData<PaxelinCLubMembership>()
    /**
     * The `membership` property already has a JVM getter named getMembership, so this function
     * needs another JVM name to avoid a signature clash.
     */
    @JvmName("loadMembership")
    fun getMembership() {
        viewModelScope.launch {
            isLoading.value = true
            val result = userRepository.getMembershipV2()
            isLoading.value = false

            when (result) {
                is Result.Success -> {
                    // The raw result data is parsed by Gson into the membership model.
                    membershipResult.value = Gson().fromJson(result.data, PaxelinCLubMembership::class.java)
                }

                is Result.Error -> {
                    // An empty membership is still posted on failure, so observers get a value
                    // even when the request fails.
                    membershipResult.value = PaxelinCLubMembership()
                    // A null code means no HTTP response. For example, 503 gives SERVER_ERROR with
                    // the code message, while 404 gives OTHER with the code message, or the
                    // exception message when that is null.
                    if (result.exception.code == null) {
                        onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                    } else if (result.exception.code!! >= 500) {
                        onError.value = AppError(ErrorType.SERVER_ERROR, result.exception.codeMessage)
                    } else {
                        onError.value = AppError(ErrorType.OTHER, result.exception.codeMessage?:result.exception.message)
                    }
                }
                else -> {}
            }
        }
    }

    fun claimBenefit(id: String) {
        viewModelScope.launch {
            isLoading.value = true
            val result = userRepository.claimBenefit(id)
            isLoading.value = false

            when (result) {
                is Result.Success -> {
                    // On success, membership is fetched again so the screen shows the server's
                    // state after the claim.
                    getMembership()
                }

                is Result.Error -> {
                    if (result.exception.code == null) {
                        onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                    } else if (result.exception.code!! >= 500) {
                        onError.value = AppError(ErrorType.SERVER_ERROR, result.exception.codeMessage)
                    } else {
                        onError.value = AppError(ErrorType.OTHER, result.exception.codeMessage?:result.exception.message)
                    }
                }
                else -> {}
            }
        }
    }

    var contents = MutableLiveData<PaxelinClubContents>()
    /**
     * Same JVM name clash as above, this time with the getter of the `contents` property.
     */
    @JvmName("loadContents")
    fun getContents() {
        viewModelScope.launch {
            isLoading.value = true
            val result = userRepository.getContents()
            isLoading.value = false

            when (result) {
                is Result.Success -> {
                    contents.value = Gson().fromJson(result.data, PaxelinClubContents::class.java)
                }

                is Result.Error -> {
                    if (result.exception.code == null) {
                        onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                    } else if (result.exception.code!! >= 500) {
                        onError.value = AppError(ErrorType.SERVER_ERROR, result.exception.codeMessage)
                    } else {
                        onError.value = AppError(ErrorType.OTHER, result.exception.codeMessage?:result.exception.message)
                    }
                }
                else -> {}
            }
        }
    }

    val _contentTextLive = MutableLiveData<List<ContentText>>()

    fun getStringContentText() {
        viewModelScope.launch {
            // The repository read runs on the IO dispatcher, and the LiveData is set after it
            // returns, back in viewModelScope's context.
            val list = withContext(Dispatchers.IO) {
                settingRepository.getContentText()
            }
            _contentTextLive.value = list
        }
    }

    fun getSignInSignUpBtmSheetContentText(){
        viewModelScope.launch {
            // Fetch data on the IO Dispatcher
            val list = withContext(Dispatchers.IO) {
                settingRepository.getContentText()
            }
            // Looks up the entry by its fixed name, and leaves the text empty when no entry
            // matches.
            val contentText = list.find { it.name == "login_or_signup" }
            // Elvis binds tighter than ==, so a null user or language counts as "id". Only "en"
            // picks `description`, and every other language picks `descriptionBahasa`.
            dataRevampSignInUpContentText = if (userData?.language ?: "id" == "en") {
                contentText?.description ?: ""
            } else {
                contentText?.descriptionBahasa ?: ""
            }
        }

    }

    fun saveBranchData(data: Bundle?) {
        viewModelScope.launch {
            // A null bundle does nothing. Otherwise its contents are turned into JSON and passed
            // to the repository.
            if (data != null) {
                val json: JSONObject = data.getJsonFromBundle()
                userRepository.setBranchData(json)
            }
        }
    }
}
