/*
 * Holds the contact screen's state: the stored user, loaded once at construction on a main-thread
 * coroutine, and the chosen phone region, kept both as a plain field and as LiveData.
 */
package com.ixvadex.contactUs

import androidx.lifecycle.MutableLiveData

import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.model.User
import com.ixvadex.data.repository.userRepository.UserRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.json.JSONObject

class ContactUsViewModel(
    private val userRepository: UserRepository
) : BaseViewModel() {
    /**
     * Parent of uiScope's coroutines; it is cancelled in onCleared so a pending user load stops
     * with the view model.
     */
    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    var selectedCountryCode = JSONObject()
    var userEvent = SingleLiveEvent<User>()
    var observableCountryCode = MutableLiveData<JSONObject>()

    init {
        uiScope.launch {
            userEvent.value = userRepository.getUser()
        }
    }

    fun isSignIn(): Boolean {
        return userRepository.getApiToken().isNotEmpty()
    }

    /**
     * Both copies are set together: selectedCountryCode for direct reads and the LiveData for
     * observers.
     */
    fun setCountryCode(value: JSONObject) {
        selectedCountryCode = value
        observableCountryCode.value = value
    }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }
}
