/*
 * Gives view models shared one-shot events for errors, loading, success and token expiry, plus
 * suspend helpers that turn an ErrorResponse into one of these events. handleGenericError branches
 * on the error code: 401 or 409 looks up a localized token-expired text, logs out on the IO
 * dispatcher, then posts tokenExpired. A null code posts an internet error, and other codes post a
 * server or localized generic message.
 */
package com.ixvadex.base

import androidx.lifecycle.ViewModel
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.data.model.common.ErrorResponse
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class BaseViewModel : ViewModel() {

    val onError = SingleLiveEvent<AppError>()
    val isLoading = SingleLiveEvent<Boolean>()
    val isSuccess = SingleLiveEvent<Boolean>()
    val tokenExpired = SingleLiveEvent<ErrorResponse>()

    suspend fun getRevampBtmSheetContentText() {}

    suspend fun handleGenericError(
        error: ErrorResponse?,
        userRepository: UserRepository? = null,
        settingRepository: SettingRepository? = null) {
        // A null error gives a null code, so the null branch also covers a missing response.
        val errorCode = error?.code
        when (errorCode) {
            // Unauthorised access - logout
            401,
            409 -> {
                var genericError = ""
                settingRepository?.let { mainRepo ->
                    val contentTexts = mainRepo.getContentText()
                    val contentText = contentTexts.firstOrNull { it.value == "token_expired" } ?: ContentText("", "", "")
                    val lang = userRepository?.getUser()?.language
                    // Any language other than "en", including a missing user, selects
                    // descriptionBahasa.
                    val message = if (lang == "en") contentText.description else contentText.descriptionBahasa
                    genericError = message
                }
                withContext(Dispatchers.IO) {
                    userRepository?.logout()
                }
                // A blank lookup result, as from the fallback ContentText, keeps the server's own
                // message.
                if(genericError.isNotEmpty()){
                    error?.message = genericError
                }
                // error cannot be null here, because a null error takes the null branch.
                tokenExpired.value = error!!
            }
            // No internet connection
            null -> onError.value = AppError(ErrorType.INTERNET_ERROR, "")
            else -> {
                if (error!!.showMessage()) {
                    onError.value = AppError(ErrorType.OTHER, error.codeMessage)
                } else {
                    settingRepository?.let { mainRepo ->
                        val contentTexts = mainRepo.getContentText()
                        val contentText = contentTexts.firstOrNull { it.value == "generic_error" } ?: ContentText("", "", "")
                        val lang = userRepository?.getUser()?.language
                        val message = if (lang == "en") contentText.description else contentText.descriptionBahasa
                        onError.value = AppError(ErrorType.OTHER, message)
                    } ?: run {
                        onError.value = AppError(ErrorType.OTHER, error.codeMessage ?: error.message)
                    }
                }
            }
        }

    }

    suspend fun minCharSearchAddress(userRepository: UserRepository? = null, settingRepository: SettingRepository? = null) : Int {
        val contentTexts = withContext(Dispatchers.IO) {
            settingRepository?.getContentText()
        }
        val contentText = contentTexts?.firstOrNull { it.name == "min_characters_search_address_ua" }
        val lang = userRepository?.getLanguage()
        val message = if (lang == "en") contentText?.description else contentText?.descriptionBahasa
        // Falls back to 7 when the repository or setting is missing, so "5" with lang "en" returns
        // 5; non-numeric text makes toInt throw.
        val minChar = message ?: "7"
        return minChar.toInt()
    }
}
