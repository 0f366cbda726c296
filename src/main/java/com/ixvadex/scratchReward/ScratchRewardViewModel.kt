/*
 * Parses a reward JSON string into one shared object, publishes it, and asks the repository to
 * mark it scratched. setReward must be called before updateReward, since the request reads that
 * object's "id". On success the same object gains "is_scratch" and is emitted again; on failure
 * the status code picks which AppError is posted.
 */
package com.ixvadex.scratchReward

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScratchRewardViewModel(private val userRepository: UserRepository) : BaseViewModel() {

    /**
     * The object last passed in by setReward; updateReward changes it in place, so observers of
     * observableReward see the same instance change.
     */
    var currentReward: JsonObject = JsonObject()
    var observableReward: MutableLiveData<JsonObject> = MutableLiveData()
    var successScratchRewardEvent : MutableLiveData<JsonObject> = MutableLiveData()



    fun setReward(data: String) {
        currentReward = Gson().fromJson(data , JsonObject::class.java)
        observableReward.value = currentReward
    }


    fun updateReward() {
        viewModelScope.launch {
            val params = HashMap<String, String>()
            // Throws if the reward has no "id", for example when setReward was never called.
            params["reward_id"] = currentReward["id"].asString
            params["action"] = "scratch"
            val result =
                withContext(Dispatchers.IO) { userRepository.updateReward(params) }
            if (result is Result.Success) {
                currentReward.addProperty("is_scratch" , true)
                successScratchRewardEvent.value = currentReward
            } else if (result is Result.Error) {
                // A 400 with a non-empty message shows that message as-is; a 400 without one falls
                // through to the branch below.
                if (result.exception.code != null && result.exception.code == 400) {
                    if (result.exception.codeMessage?.isNotEmpty() == true) {
                        onError.value =
                            AppError(ErrorType.OTHER, result.exception.codeMessage)
                        return@launch
                    }
                }

                // Null code counts as an internet error; 503 gives SERVER_ERROR; 404 gives OTHER
                // with codeMessage, else the exception message.
                if (result.exception.code == null) {
                    onError.value =
                        AppError(ErrorType.INTERNET_ERROR, "")
                } else if (result.exception.code!! >= 500) {
                    onError.value =
                        AppError(ErrorType.SERVER_ERROR, result.exception.codeMessage)
                } else {
                    onError.value =
                        AppError(
                            ErrorType.OTHER,
                            result.exception.codeMessage ?: result.exception.message
                        )
                }
            }
        }
    }


}
