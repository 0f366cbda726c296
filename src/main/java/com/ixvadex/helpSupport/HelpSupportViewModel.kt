/*
 * Loads the current user once, on a coroutine on the main thread started at construction, and
 * posts it to userEvent. Also tells callers whether a non-empty API token exists.
 */
package com.ixvadex.helpSupport

import androidx.lifecycle.MutableLiveData
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.model.User
import com.ixvadex.data.repository.userRepository.UserRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class HelpSupportViewModel(
    private val userRepository: UserRepository
) :
    BaseViewModel() {

    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    var userEvent: MutableLiveData<User?> = MutableLiveData()

    init {
        uiScope.launch {
            userEvent.value = userRepository.getUser()
        }
    }

    fun isSignIn(): Boolean = userRepository.getApiToken().isNotEmpty()

    override fun onCleared() {
        super.onCleared()
        // Cancels the job so a getUser call still running does not post to userEvent after the
        // view model is cleared.
        viewModelJob.cancel()
    }

}
