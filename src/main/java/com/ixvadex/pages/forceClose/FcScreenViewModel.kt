/*
 * Builds a crash report and hands it to discordRepository.reportError on the IO dispatcher, then
 * publishes the outcome through observablePostError for the crash screen. The text carries the
 * device, OS and fixed app version lines, plus member code and phone when the stored user has a
 * member code. The stack trace travels separately as an embed entry.
 */
package com.ixvadex.pages.forceClose

import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixvadex.DefaultDispatcherProvider
import com.ixvadex.DispatcherProvider
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.repository.DiscordRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FcScreenViewModel(
    private val userRepository: UserRepository,
    internal val discordRepository: DiscordRepository,
    private val contextProvider: DispatcherProvider = DefaultDispatcherProvider()
    ) : BaseViewModel() {

    var enabledResportDiscord: Boolean = false
    private val _observablePostError = MutableLiveData<Boolean?>(null)
    val observablePostError: MutableLiveData<Boolean?> = _observablePostError

    fun reportError(deviceId: String, error: String? = "") {
        viewModelScope.launch {
            try {
                val user = userRepository.getUser()
                var content ="======" + "\n" + "**Device ID:** $deviceId" +"\n" +"**Device Name:** ${getDeviceName()}"+"\n" +"**OS Version:** ${Build.VERSION.RELEASE}"+"\n"+"**App Version:** 2.20.1"+"\n"+"**App Version Code:** 172"
                if (user != null&&!user.memberCode.isNullOrEmpty()) {
                    content = content+"\n"+"**Member ID:** ${user.memberCode}"+"\n"+"**Member Phone:** ${user.phone}"
                }
                // The stack trace is wrapped in triple backticks; a null error is interpolated as
                // the literal text null.
                val embedErrorMessage = listOf(
                    mapOf(
                        "color" to 0x58b9ff,
                        "title" to "Stack trace of the crash:",
                        "description" to "```$error```"
                    )
                )
                // Only the repository call runs on the IO dispatcher; the LiveData is then
                // assigned back on viewModelScope's main dispatcher, so setting value directly is
                // allowed.
                val result = withContext(contextProvider.io()) {
                    discordRepository.reportError(
                        data = content,
                        embed=embedErrorMessage
                    )
                }
                // Any non-success result sets the observable to false, so the activity can still
                // restart.
                if (result is Result.Success) {
                    _observablePostError.value = result.data
                } else {
                    _observablePostError.value = false
                }
            } catch (e: Exception) {
                // An exception from getUser or the report call leaves observablePostError
                // unchanged, so the crash screen does not restart.
                e.printStackTrace()
            }
        }
    }
    /**
     * Example: manufacturer "abc" with model "abc x1" gives "Abc x1", while model "Z9" gives "Abc
     * Z9", so the maker is never repeated.
     */
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.lowercase(Locale.getDefault()).startsWith(manufacturer.lowercase(Locale.getDefault()))) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }
    /**
     * Empty or null input yields an empty string; otherwise only the first character is
     * upper-cased.
     */
    private fun capitalize(s: String?): String {
        if (s == null || s.isEmpty()) {
            return ""
        }
        val first = s[0]
        return if (Character.isUpperCase(first)) {
            s
        } else {
            Character.toUpperCase(first) + s.substring(1)
        }
    }
}
