/*
 * Holds the welcome screen's state for its observers. Each loader launches a coroutine in
 * viewModelScope, sets the shared isLoading flag, asks SettingRepository for data and then clears
 * the flag. Data is published to its LiveData only when the status is SUCCESS and the data is
 * non-null. Any other result leaves the previous value in place, so observers get no update. A
 * location is wrapped in an Event and posted to currentLocationEvent.
 */
package com.ixvadex.auth.welcome

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixvadex.Event
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.onboarding.Onboarding
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.showcasenewuser.PromoNewUser
import com.ixvadex.data.model.showcasenewuser.ShowCaseNewUserContent
import com.ixvadex.data.repository.settingRepository.SettingRepository
import kotlinx.coroutines.launch

class WelcomeViewModel(private val settingsRepository: SettingRepository) : BaseViewModel() {
    val _onboardingLoaded = MutableLiveData<List<Onboarding>>()
    val onboardingLoaded: LiveData<List<Onboarding>> = _onboardingLoaded

    private val _contentShowcase = MutableLiveData<ShowCaseNewUserContent>()
    val contentShowcase: LiveData<ShowCaseNewUserContent> = _contentShowcase

    private val _promoNewUser = MutableLiveData<PromoNewUser>()
    val promoNewUser: LiveData<PromoNewUser> = _promoNewUser

    private val _currentLocationEvent = MutableLiveData<Event<Location>>()
    val currentLocationEvent: LiveData<Event<Location>> = _currentLocationEvent


    /**
     * isLoading is set back to false after the check, whether or not contentShowcase was updated.
     */
    fun getShowcaseNewUserContent() {
        viewModelScope.launch {
            isLoading.value = true
            settingsRepository.getShowcaseNewUserContent().let { result ->
                if (result.status == ResourceState.SUCCESS && result.data != null)
                    _contentShowcase.value = result.data
            }
            isLoading.value = false
        }
    }

    /**
     * Passes date, long and lat to the repository unchanged and publishes the result the same
     * success-only way.
     */
    fun getPromoNewUser(date: String, long: String, lat: String) {
        viewModelScope.launch {
            isLoading.value = true
            settingsRepository.getPromoNewUser(date, long, lat).let { result ->
                if (result.status == ResourceState.SUCCESS && result.data != null)
                    _promoNewUser.value = result.data
            }
            isLoading.value = false
        }
    }

    /**
     * setValue must run on the main thread. Each call wraps the location in a new Event, even when
     * it equals the last one.
     */
    fun callCurrentLocationEvent(location: Location) {
        _currentLocationEvent.value = Event(location)
    }

}
