/*
 * Loads the user's addresses off the main thread and splits them for the screen. The first address
 * flagged is_home goes to observableHomeAddress, and the remaining addresses, sorted by label, go
 * to showList. The loaded list is kept so onClickHomeAddress can reuse it, but it stays empty
 * until getAddressess finishes, and until then an empty Address is sent. Each click is sent
 * through openAddressDetailEvent.
 */
package com.ixvadex.savedAddress

import androidx.lifecycle.MutableLiveData

import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.model.Address
import com.ixvadex.data.repository.userRepository.UserRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SavedAddressViewModel(private val userRepository: UserRepository) : BaseViewModel() {


    //scope to handle coroutines of SavedAddressViewModel class
    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    override fun onCleared() {
        super.onCleared()
        // Cancelling the job stops a load still in progress, so it cannot post results after the
        // ViewModel is cleared.
        viewModelJob.cancel()
    }

    private var addressess: List<Address>  = emptyList()



    val observableHomeAddress = MutableLiveData<Address>()

    val openAddressDetailEvent = SingleLiveEvent<Address>()

    val showList = MutableLiveData<List<Address>>()

    fun getAddressess() {
        uiScope.launch {
           addressess  = withContext(Dispatchers.IO) {
                userRepository.getAddresses()
            }

            // falls back to an empty address when no home address is saved
            observableHomeAddress.value    = addressess.firstOrNull { p -> p.is_home } ?: Address()
            // Sorting and filtering run on Default; sortedBy is stable, so addresses with equal
            // labels keep their loaded order.
            var list  = withContext(Dispatchers.Default) {
                addressess.sortedBy { s ->  s.label  }
                        .filter { it.is_home==false }
            }
            showList.value = list

        }
    }

    fun onClickHomeAddress(){
        openAddressDetailEvent.value  = addressess.firstOrNull { p -> p.is_home } ?: Address()
    }
    fun onClickOtherAddress(addr: Address) {

        openAddressDetailEvent.value =  addr
    }
}
