/*
 * Holds one reward parsed from a JSON string and redeems it through the user repository. setReward
 * stores the same parsed object in currentReward and observableReward, so it must run before
 * updateReward, which reads the reward's "id". updateReward runs the repository call on the IO
 * dispatcher and brackets it with isLoading. On success it marks the shared object as redeemed and
 * posts it to successRedeemRewardEvent; on failure it maps the exception's code to an AppError on
 * onError.
 */
package com.ixvadex.rewardDetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.model.User
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RewardDetailViewModel(
    private val userRepository: UserRepository
) : BaseViewModel() {

    /**
     * Read once, when the ViewModel is constructed.
     */
    var userData: User? = userRepository.getUser()
    var currentReward = JsonObject()
    var observableReward = MutableLiveData<JsonObject>()


    var successRedeemRewardEvent = MutableLiveData<JsonObject>()

    fun setReward(data: String) {
        val jsonObject = Gson().fromJson(data, JsonObject::class.java)
        currentReward = jsonObject
        observableReward.value = jsonObject
    }


    /**
     * Sends reward_id and action=redeem. Example: for {"id":"7"} the params are reward_id=7 and
     * action=redeem.
     */
    fun updateReward() {
        viewModelScope.launch {
            val param = hashMapOf<String, String>()
            param["reward_id"] = currentReward.get("id").asString
            param["action"] = "redeem"

            isLoading.value = true

            when (val result = withContext(Dispatchers.IO) {
                userRepository.updateReward(param)
            }) {
                is Result.Success -> {
                    // Changes the object in place, so observableReward's value, which is the same
                    // instance, also carries is_redeem=true without a new emission.
                    currentReward.addProperty("is_redeem", true)
                    proceedRedeemSuccess()
                }

                is Result.Error -> {
                    // A 400 with a non-empty codeMessage shows that message as OTHER. A 400 with
                    // an empty codeMessage falls through to the else branch and shows
                    // exception.message instead.
                    if (result.exception.code == 400 && !result.exception.codeMessage.isNullOrEmpty()) {
                        onError.value =
                            AppError(ErrorType.OTHER, result.exception.codeMessage)
                    } else {
                        // A null code means no HTTP response and maps to INTERNET_ERROR with an
                        // empty message. For example, 503 maps to SERVER_ERROR, while 404 maps to
                        // OTHER, preferring codeMessage.
                        when {
                            result.exception.code == null -> onError.value =
                                AppError(ErrorType.INTERNET_ERROR, "")

                            result.exception.code!! >= 500 -> onError.value =
                                AppError(
                                    ErrorType.SERVER_ERROR,
                                    result.exception.codeMessage
                                )

                            else -> onError.value =
                                AppError(
                                    ErrorType.OTHER,
                                    result.exception.codeMessage ?: result.exception.message
                                )
                        }
                    }
                }
                else -> {}
            }
            // Reached after every branch, so the loading flag is cleared on both success and
            // error.
            isLoading.value = false
        }
    }

    /**
     * Posts the current, possibly mutated reward so observers can react to a finished redemption.
     */
    fun proceedRedeemSuccess() {
        successRedeemRewardEvent.value = currentReward
    }

}
