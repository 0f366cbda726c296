/*
 * Loads reward data and settings text through the user and settings repositories and exposes it as
 * LiveData or plain fields. Each loader launches in viewModelScope, runs the repository call on
 * the IO dispatcher, then handles the Result back on the launching context. Success updates
 * observableRewards or observableEarnRewards, and errors go to handleGenericError with both
 * repositories. user and contentText are filled asynchronously, so they read null until their
 * coroutines finish.
 */
package com.ixvadex.reward

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.model.NewEarnRewards
import com.ixvadex.data.model.User
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.article.ArticleRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RewardViewModel(
    private val articleRepository: ArticleRepository,
    internal val userRepository: UserRepository,
    internal val settingRepository: SettingRepository,

    ) : BaseViewModel() {

    var user: User? = null
    var contentText: List<ContentText>? = null
    var observableRewards: MutableLiveData<List<JsonObject>> = MutableLiveData()
    var observableEarnRewards: MutableLiveData<List<NewEarnRewards>> = MutableLiveData()
    var reward   = JsonObject()
    var isRewardTypeGroup = false


    init {
        viewModelScope.launch {
            // user stays null until this coroutine returns, so code reading it right after
            // construction can see null.
            user = userRepository.getUser()
        }
    }

     fun getStringContentText() {
          viewModelScope.launch {
       // contentText is a plain field, not LiveData, so nothing is notified when it is set and
       // callers must read it later.
       contentText = withContext(Dispatchers.IO) {
            settingRepository.getContentText()
        }
     }
}



    /**
     * This parameter shadows the isRewardTypeGroup property, which this call leaves unchanged.
     */
    fun getRewards(isRewardTypeGroup: Boolean=false) {
        viewModelScope.launch {
            when (val data =
                withContext(Dispatchers.IO) {
                    userRepository.getRewards(10, 0,isRewardTypeGroup)
                }) {
                is Result.Success -> {
                    // Assigning value is allowed here because withContext has returned to the
                    // launching main context, and LiveData's setValue throws off the main thread.
                    observableRewards.value = data.data
                }
                is Result.Error -> {
                    handleGenericError(data.exception,userRepository,settingRepository)
                }
                else -> {}
            }
        }
    }



    fun getEarnRewards() {
        viewModelScope.launch {
          when (val data =
                withContext(Dispatchers.IO) {
                    userRepository.getEarnRewards()
                }) {
                is Result.Success -> {
                    println("coyy "+data.data)
                    observableEarnRewards.value = data.data
                }
                is Result.Error -> {
                    handleGenericError(data.exception,userRepository,settingRepository)
                }
                else -> {}
            }
        }
    }

}
