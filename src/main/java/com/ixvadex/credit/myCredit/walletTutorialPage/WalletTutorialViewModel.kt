/*
 * Backs a wallet top-up tutorial screen. setDetail publishes the header bundle and tutorial
 * sections for the chosen wallet, and getGoPayTransactionCode builds a transaction code from the
 * user's member code and the current time. topUpEWallet sends the request and routes a success to
 * live events and analytics, or a failure to onError. Callers fill the mutable fields
 * (selectedEWallet, amount, redirectUrl, adminFee) beforehand, and getGoPayTransactionCode must
 * run first, otherwise goPayTrsnCode goes out as its empty initial value. Errors with no specific
 * mapping go to showTopUpErrorMessage, which looks up configured text off the main thread and
 * posts it.
 */
package com.ixvadex.credit.myCredit.walletTutorialPage

import android.content.Context
import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.ewallet.WalletTopUpRequest
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.shipment.AdminFee
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.userRepository.UserRepository

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WalletTutorialViewModel(
    val userRepository: UserRepository,
    private val settingRepository: SettingRepository
) : BaseViewModel() {
    var amount: Int = 0
    private val uiScope = CoroutineScope(Dispatchers.Main)
    var selectedEWallet: String? = null
    var reqMemberCodeFormat: String? = null
    var timeStampCurMillies: String? = null
    var prefixTopUpWallet: String = "TUUA"
    var goPayTrsnCode: String = ""
    var trsnType: String = "topup"
    var paymentMethod: String = "gopay"

    var observableGeneratedWallet: MutableLiveData<Bundle> = MutableLiveData()
    var observableGeneratedWalletTutorial: MutableLiveData<List<Bundle>> = MutableLiveData()
    var observableGoPayLinkShare: SingleLiveEvent<String> = SingleLiveEvent()
    var redirectUrl: String = ""
    var actionUrl: String = ""

    var adminFee: AdminFee = AdminFee()
    var selectPaymentEvent = SingleLiveEvent<Boolean>()
    var observableEWalletTopUp = SingleLiveEvent<WalletTopUpRequest>()

    /**
     * The key is lowercased, so "GoPay" and "gopay" both match; any other key leaves both live
     * data values untouched.
     */
    fun setDetail(key: String) {
        when (key.lowercase()) {
            "gopay" -> {
                observableGeneratedWallet.value = bundleOf(
                    Pair("icon", R.drawable.gopay_new),
                    Pair("title", R.string.GoPay),
                    Pair("body", R.string.e_wallet)
                )
                // The tutorial holds one section that is expandable and starts expanded, with its
                // steps taken from a string-array resource.
                val listWallet: MutableList<Bundle> = ArrayList()

                listWallet.add(
                    bundleOf(
                        Pair("title", R.string.GoPay),
                        Pair("isExpandable", true),
                        Pair("expanded", true),
                        Pair("list", R.array.gopay_tutorial)
                    )
                )
                observableGeneratedWalletTutorial.value = listWallet
            }
        }
    }


    fun getGoPayTransactionCode() {

        // The pattern is a character class, so it matches only a literal dot; for example, member
        // code "A.12" becomes "A012", giving a code like "TUUA-A012-<millis>".
        val regex = Regex("[.]")
        val memberCode = userRepository.getUser()?.memberCode
        reqMemberCodeFormat = memberCode?.replace(regex, "0");

        // Epoch milliseconds make codes from the same member differ from one millisecond to the
        // next.
        val timeStampCur = Calendar.getInstance().timeInMillis
        timeStampCurMillies = "$timeStampCur"
        goPayTrsnCode = "$prefixTopUpWallet-$reqMemberCodeFormat-$timeStampCurMillies"

    }

    fun topUpEWallet(context: Context) {
        val walletId = selectedEWallet ?: ""
        // A null or blank selection only fires selectPaymentEvent so the UI can ask for a wallet,
        // and no request is sent.
        if (walletId.trim().isEmpty()) {
            selectPaymentEvent.value = true
        } else
            viewModelScope.launch {
                isLoading.value = true
                // Only the repository call runs on IO; the code after it resumes on the main
                // dispatcher of viewModelScope, so the direct .value assignments below are
                // allowed.
                val response = withContext(Dispatchers.IO) {
                    userRepository.topUpeWalletGoPay(
                        goPayTrsnCode,
                        trsnType,
                        amount,
                        paymentMethod,
                        redirectUrl,
                        adminFee
                    )
                }
                if (response.status == ResourceState.SUCCESS) {
                    isLoading.value = false
                    observableEWalletTopUp.value = response.data
                    actionUrl = response.data?.redirectUrl.toString()
                    // The same redirect URL that is stored in actionUrl is also emitted once for
                    // sharing.
                    observableGoPayLinkShare.value = actionUrl
                    val topUpData = HashMap<String, Any>()
                    topUpData["Topup Amount"] = amount
                    topUpData["Payment Method"] = walletId
                    // Analytics records the amount and wallet id only on success.
                    Analytics.recordEvent(context, "Top Up", topUpData)
                } else {
                    val lang = userRepository.getUser()?.language ?: "id"
                    // A missing error code is taken as a connection failure rather than a server
                    // rejection.
                    if (response.error?.code == null)
                        onError.value =
                            AppError(ErrorType.INTERNET_ERROR, "")
                    else {

                        // Errors of type "errorTopUp" carry server text in both languages, and
                        // English is used only when the user's language is "en", which defaults to
                        // "id".
                        if (response.error?.codeType == "errorTopUp") {
                            val isEn = lang == "en"
                            onError.value =
                                AppError(
                                    ErrorType.OTHER,
                                    if (isEn) response.error?.codeMessage else response.error?.codeMessageBahasa
                                )
                        } else {
                            // The "Unprocessed" check needs an exact match, while the
                            // minimum-amount check accepts any message containing "Minimum Top
                            // Up".
                            if (response.error?.codeMessage == "Unprocessed") {
                                onError.value =
                                    AppError(ErrorType.TOPUP_UNAVAILABLE, "")
                            } else if (response.error?.codeMessage?.contains("Minimum Top Up") == true) {
                                onError.value =
                                    AppError(ErrorType.TOPUP_AMOUNT_VALIDATION_MINIMUM)
                            } else {
                                showTopUpErrorMessage(response.error?.codeMessage ?: "")
                            }
                        }
                    }
                    // Loading is cleared here before showTopUpErrorMessage posts its error,
                    // because that method delivers its error later from its own coroutine.
                    isLoading.value = false
                }
            }
    }

    fun showTopUpErrorMessage(codeMessageDefault:String= "") {

        // This runs on IO because it reads user and settings data, which is why the result is sent
        // with postValue instead of value.
        viewModelScope.launch(Dispatchers.IO) {
            val lang = userRepository.getUser()?.language ?: "id"
            // Falls back to the server message when no "top_up_issue" text is configured
            val errorMessage = settingRepository.getContentText().firstOrNull {
                // The first entry whose value equals "top_up_issue" is used, and when none exists
                // the fallback uses the server message for both languages.
                it.value == "top_up_issue"
            }
                ?: ContentText("", codeMessageDefault, codeMessageDefault)
            val errorMessageText = if ("en" == lang)
                errorMessage.description
            else
                errorMessage.descriptionBahasa
            onError.postValue(
                AppError(
                    type = ErrorType.OTHER,
                    message = errorMessageText
                )
            )
        }
    }
}
