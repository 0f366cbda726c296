/*
 * Loads and publishes the data for a tree-collection screen: the user's profile from the cloud, a
 * paged recycle history, and content text. Each load runs in viewModelScope and hands its result
 * to LiveData for the UI. The user and history loads send failures with a code of 500 or more to
 * onError as a server error, and other failures to handleGenericError. History paging keeps its
 * offset and the growing list as shared state between calls.
 */
package com.ixvadex.treeCollection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.User
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TreeCollectionViewModel(val userRepository: UserRepository,
                              val settingRepository: SettingRepository,
                              val shipmentRepository: ShipmentRepository) : BaseViewModel() {

    /**
     * Number of history items loaded so far, used as the offset for the next page.
     */
    var offsetHistoryRecycle: Int = 0
    var historyRecycle : MutableList<JsonObject> = arrayListOf()
    var observableUserData: SingleLiveEvent<User?> = SingleLiveEvent()
    var observableHistoryRecycle: MutableLiveData<Pair<MutableList<JsonObject>, Boolean>> = MutableLiveData()


    var contentText: List<ContentText>? = null
    val _contentTextLive = MutableLiveData<List<ContentText>>()

    fun getUser() = userRepository.getUser()


    /**
     * Fetches the user on the IO dispatcher and sets isLoading around the call. A null result
     * counts as a failure. On success the user is stored through both save and saveUser before it
     * is emitted.
     */
    fun getUserDataCloud() {

        viewModelScope.launch {
            isLoading.value = true
            val usr = withContext(Dispatchers.IO) { userRepository.getUserData() }
            isLoading.value = false
            if (usr == null || usr.status != ResourceState.SUCCESS) {
                // The code must be non-null for the !! to hold; a null code goes to the generic
                // handler.
                if (usr?.error?.code != null && usr.error?.code!! >= 500) {
                    onError.postValue(AppError(ErrorType.SERVER_ERROR, usr.error?.codeMessage))
                } else {

                    handleGenericError(usr?.error, userRepository,settingRepository)
                }
            } else {
                usr.data?.let { user ->
                    userRepository.save(user)
                    userRepository.saveUser(user)
                }
                observableUserData.value = usr.data
            }
        }
    }



    /**
     * Asks for pages of 10 from the current offset. After two full pages the offset is 20, and a
     * page of 3 then makes it 23. resetOffset restarts at 0, so the list is cleared on the next
     * success.
     */
    fun getHistoryRecycle(resetOffset: Boolean = false) {
        viewModelScope.launch {
            if (resetOffset) {
                offsetHistoryRecycle = 0
            }

            val query = mapOf("limit" to 10, "offset" to offsetHistoryRecycle)
            val result = shipmentRepository.getHistoryRecycle(query)

            if (result is Result.Success) {
                if (offsetHistoryRecycle == 0) {
                    historyRecycle.clear()
                }
                historyRecycle.addAll(result.data)
                // The flag is true when a page comes back empty, which marks the end of the
                // history. The same list instance is emitted each time.
                observableHistoryRecycle.value = Pair(historyRecycle, result.data.isEmpty())
                offsetHistoryRecycle += result.data.size
            } else if (result is Result.Error) {
                // A missing code counts as 0, so that error goes to the generic handler.
                if ((result.exception.code ?: 0) >= 500) {
                    onError.value = AppError(ErrorType.SERVER_ERROR, result.exception.codeMessage)
                } else {
                    handleGenericError(result.exception, userRepository,settingRepository)
                }
            }
        }
    }



    /**
     * Loads the content text off the main thread, caches it in contentText and posts it to
     * _contentTextLive.
     */
    fun getStringContentText() {
        viewModelScope.launch {
            contentText = withContext(Dispatchers.IO) {
                settingRepository.getContentText()
            }
            _contentTextLive.value = contentText
        }
    }

}
