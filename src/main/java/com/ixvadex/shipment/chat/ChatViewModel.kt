/*
 * Loads and sends a shipment's chat messages and exposes the results through LiveData. set stores
 * the ChatParam that getChats and sendChats read, so it must come first. getChats pages with skip
 * and limit, marks the user's own messages and posts one growing list to observableChats.
 * sendChats posts the sent text to observableSendChats, and either call reports failures to
 * onError.
 */
package com.ixvadex.shipment.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.model.chat.Chat
import com.ixvadex.data.model.chat.ChatParam
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result

import kotlinx.coroutines.launch

class ChatViewModel(private val userRepository: UserRepository, private val shipmentRepository: ShipmentRepository) :
    BaseViewModel() {

    /**
     * Count of messages already fetched; it grows by each page's size and returns to 0 only
     * through getChats(true).
     */
    private var skip = 0
    private var chats = mutableListOf<Chat>()
    private var limit = 10
    var chatParam = ChatParam()
    var observableSendChats = MutableLiveData<String>()
    var observableChats = MutableLiveData<List<Chat>>()

    public fun set(chatParam: ChatParam) {
        this.chatParam = chatParam
    }

    fun getChats(resetSkip: Boolean = false) {
        viewModelScope.launch {
            if (resetSkip) skip = 0
            val result = shipmentRepository.getShipmentChats(
                chatParam, limit, skip
            )

            if (result is Result.Success) {
                val data = result.data

                data.forEach {
                    // A message is the user's own when its senderCode equals the stored user's
                    // memberCode.
                    if (it.senderCode == userRepository.getUser()?.memberCode) it.isSelf = true
                }

                if (skip == 0) chats.clear()
                chats.addAll(data)

                // Example with limit 10: the first call returns 10, the list is cleared, then 10
                // messages plus a load row are added and skip becomes 10. A next call returning 4
                // is below 10, so index 0 is removed and skip becomes 14.
                if (data.isNotEmpty() && skip == 0)
                    chats.add(0, Chat(isLoadButton = true))
                else if (skip > 0 && data.size < limit)
                    chats.removeAt(0)

                chats.sortBy { it.createdAt }

                observableChats.value = chats

                skip += data.size
            } else if (result is Result.Error)
                // A null error code is treated as no connection; otherwise the server's code
                // message is passed on.
                if (result.exception.code == null) onError.value =
                    AppError(ErrorType.INTERNET_ERROR, "")
                else
                    onError.value =
                        AppError(ErrorType.OTHER, result.exception.codeMessage)
        }
    }


    public fun sendChats(message: String) {
        viewModelScope.launch {
            if (userRepository.getUser() == null) return@launch

            val params = mapOf(
                "sender_code" to userRepository.getUser()!!.memberCode,
                "sender_name" to userRepository.getUser()!!.fullName(),
                "shipment_code" to chatParam.shipmentCode,
                "receiver_code" to chatParam.courierCode,
                "receiver_name" to chatParam.courierName,
                "message" to message,
                "limit" to 10,
                "skip" to 0
            )


            // Wraps only the network call and is cleared after both success and error.
            isLoading.value = true
            val result = shipmentRepository.sendShipmentChat(params)

            if (result is Result.Success) {
                observableSendChats.value = message
            } else if (result is Result.Error) {
                if (result.exception.code == null) onError.value =
                    AppError(ErrorType.INTERNET_ERROR, "")
                else
                    onError.value =
                        AppError(ErrorType.OTHER, result.exception.codeMessage)
            }
            isLoading.value = false
        }
    }

}
