/*
 * View model for a booked locker's history detail. set parses a JSON string into rentLocker and
 * publishes it. Construction reads the stored user and starts background loads of the content
 * text, the admin-fee texts and the chatbot feature flag.
 */
package com.ixvadex.locker.detailHistoryBooked

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.model.User
import com.ixvadex.data.model.settings.AdminFeeMultiLanguage
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.locker.LockerRepository
import com.ixvadex.handler.EnabledFeatureHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DetailHistoryBookedLockerViewModel(
    private val lockerRepository: LockerRepository,
    private val userRepository: UserRepository,
    private val enabledFeatureHandler: EnabledFeatureHandler,
    private val settingRepository: SettingRepository
) : BaseViewModel() {

    var rentLocker = JsonObject()
    lateinit var user: User

    var observableDetailRentLocker = MutableLiveData<JsonObject>()
    var contentText: List<ContentText>? = null
     var enableChatBot: Boolean = false
    var adminFeeMultiLanguage : List<AdminFeeMultiLanguage>? = null
    val _contentTextLive = MutableLiveData<List<ContentText>?>()

    /**
     * user is assigned only when the repository returns one, and reading the lateinit field
     * otherwise throws.
     */
    init {
        userRepository.getUser()?.let {
            user = it
        }
        getStringContentText()
        initData()
    }

    /**
     * The default argument is evaluated at call time and walks mouth.box.id, so rentLocker must
     * already contain that path or the call throws.
     */
    private fun getDetailLocker(lockerId:String=rentLocker["mouth"].asJsonObject["box"].asJsonObject["id"].asString) {

    }

    private fun initData() {
        viewModelScope.launch {
            // The check runs asynchronously, so enableChatBot reads false until it completes.
            enableChatBot = enabledFeatureHandler.isEnabled("yellow_ai")
        }
    }

    /**
     * Gson throws on malformed data. Observers receive the new object before getDetailLocker reads
     * the locker id from it.
     */
    fun set(data: String) {
        rentLocker = Gson().fromJson(data, JsonObject::class.java)
        observableDetailRentLocker.value = rentLocker
        getDetailLocker()
    }

    fun getStringContentText() {
        viewModelScope.launch {
            // Both loads run one after the other on IO. The LiveData is set on the main dispatcher
            // only after both finish, so its observers can also rely on adminFeeMultiLanguage.
            contentText = withContext(Dispatchers.IO) { settingRepository.getContentText() }
            adminFeeMultiLanguage = withContext(Dispatchers.IO) { settingRepository.getAdminFeeMultiLanguage() }
            _contentTextLive.value = contentText
        }
    }
}
