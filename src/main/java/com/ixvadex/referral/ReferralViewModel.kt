/*
 * Loads the current user and settings-driven texts and exposes them to the view as LiveData for
 * the referral screen. The init coroutine reads the user, publishes the username, stores the user,
 * then starts the referral body load and sets the share button flag. A share click fetches content
 * texts and fills a template from the stored user's fields. Language defaults differ: the body
 * falls back to "en", the share text to "id".
 */
package com.ixvadex.referral

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.model.User
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.handler.EnabledFeatureHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReferralViewModel(
        private val userRepository: UserRepository,
        private val settingRepository: SettingRepository,
        private val enabledFeatureHandler: EnabledFeatureHandler
) : BaseViewModel() {

    var usernameEvent = MutableLiveData<String>()

    var observableReferralBodyText: MutableLiveData<String> = MutableLiveData()

    var observableContentShare  = SingleLiveEvent<String>()

    var isShareButtonEnabled = MutableLiveData<Boolean>()

    /**
     * Null until the init coroutine assigns it; a share click before then falls back to "id" and
     * empty names.
     */
    var user : User? = null
    init {
        viewModelScope.launch {
            val user = userRepository.getUser()

            user?.run {
                usernameEvent.value = this.username
            }
            this@ReferralViewModel.user = userRepository.getUser()

            // Called only after the user is stored, so the language check sees the loaded user.
            getReferralCodeRegistration()

            isShareButtonEnabled.value = enabledFeatureHandler.isEnabled("hide_share_referal_code_button")

        }


    }
    private fun getReferralCodeRegistration(){
        viewModelScope.launch {
            val referralCodeRegistration =   withContext(Dispatchers.IO){
                 settingRepository.getReferralCodeRegistration()
            }
            // Any language other than "en" selects the indo text, e.g. "id"; with no user it uses
            // en.
            val lang: String = user?.language ?: "en"
            observableReferralBodyText.value = if (lang == "en") referralCodeRegistration?.firstOrNull()?.getDescription()?.en else referralCodeRegistration?.firstOrNull()?.getDescription()?.indo
        }
    }

    fun onShareButtonClicked(url: String = ""){
        viewModelScope.launch {
               val contents = withContext(Dispatchers.IO){
                        settingRepository.getContentText()
                }

            val sharingText = contents.firstOrNull{it.name == "referral_share"}
            val lang: String = user?.language ?: "id"
            // If no "referral_share" entry exists, content is empty and the shared text ends up
            // empty.
            val content = if (lang == "en") sharingText?.description ?: "" else sharingText?.descriptionBahasa ?: ""

            // Uses fullName when firstName is null or empty.
            val username = if(user?.firstName.isNullOrEmpty()) user?.fullName else user?.firstName
            // Fill the template placeholders and swap the default share link for the given url
            observableContentShare.value = content.replace("{{first_name}}",username?:"").replace("{{username}}",user?.username?:"").replace("{{enter}}","\n").replace("http://bit.ly/paxel-share",url,true)
        }
    }

}
