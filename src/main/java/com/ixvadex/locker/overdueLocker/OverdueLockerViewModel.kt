/*
 * Takes a locker rental that is past due and starts payment of its overdue charge through a
 * payment aggregator. set parses the rental JSON into rentLocker and publishes it, and it must run
 * before getAccessTokenDana, because the order is built from rentLocker's fields.
 * getAccessTokenDana fetches a token and passes the order to createOrderDana. createOrderDana
 * publishes the payment URL and hands a temporary payment record to saveDataPaymentTemporary,
 * which emits saveData when the save succeeds. Token and order errors go to handleGenericError,
 * while a failed save emits nothing.
 */
package com.ixvadex.locker.overdueLocker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.Event
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.model.User
import com.ixvadex.data.model.locker.CreateOrderDana
import com.ixvadex.data.model.locker.CreateOrderDanaPayload
import com.ixvadex.data.model.locker.DataPaymentTemporary
import com.ixvadex.data.repository.paymentAgregatorRepository.PaymentAgregatorRepository
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.locker.LockerRepository
import com.ixvadex.extension.getInt
import com.ixvadex.extension.getString
import java.util.Calendar
import kotlinx.coroutines.launch

class OverdueLockerViewModel (
     private val lockerRepository: LockerRepository,
     private val paymentAgregatorRepository: PaymentAgregatorRepository,
     private val userRepository: UserRepository,
     val settingRepository: SettingRepository
) : BaseViewModel(){

    /**
     * Starts as an empty object, so reading nested keys such as "mouth" before set has run will
     * fail.
     */
    var rentLocker: JsonObject = JsonObject()
    var observableDetailRentLocker: MutableLiveData<JsonObject> = MutableLiveData()
    var urlPaymentAgregator:MutableLiveData<String> = MutableLiveData()
    var observableUser: MutableLiveData<User> = MutableLiveData()
    private val _saveAsDataPaymentTemporary: MutableLiveData<Event<Unit>> = MutableLiveData()
    val saveData: LiveData<Event<Unit>> get() = _saveAsDataPaymentTemporary

    /**
     * The user is read once at construction, so observers get it without any further call.
     */
    init {
        observableUser.value = userRepository.getUser()
    }

    fun set(data: String){
        // data must be a JSON object string, and the parsed tree replaces any earlier rental.
        rentLocker = Gson().fromJson(data, JsonObject::class.java)
        observableDetailRentLocker.value = rentLocker
    }

    fun getAccessTokenDana(totalOverduePrice:Int){
        viewModelScope.launch {
            isLoading.value = true
            val accessToken = paymentAgregatorRepository.getAccessTokenDana()
            // The loading flag is cleared here and set again by createOrderDana, so it briefly
            // drops between the two requests.
            isLoading.value = false
            if (accessToken is Result.Success) {
                // The door number comes from mouth.number, box id and name from mouth.box, and
                // size from mouth.mouthType.name. The three return links embed the rental id
                // together with a SUCCESS, FAILED or CANCELLED status.
                var createOrderDana: CreateOrderDana = CreateOrderDana(
                    order_id = rentLocker.getString("customerStoreNumber"),
                    door_number = rentLocker.get("mouth").asJsonObject.getInt("number"),
                    client = "userapp_locker",
                    name = rentLocker.getString("senderName"),
                    box_id = rentLocker.get("mouth").asJsonObject.get("box").asJsonObject.getString("id"),
                    box_name = rentLocker.get("mouth").asJsonObject.get("box").asJsonObject.getString("name"),
                    size = rentLocker.get("mouth").asJsonObject.get("mouthType").asJsonObject.getString("name"),
                    localization = "indonesia",
                    duration = rentLocker.getInt("rentTime"),
                    price = totalOverduePrice,
                    currency = "Rp",
                    phone_number = rentLocker.getString("senderContact"),
                    payment_type = "extention",
                    success_url = "paxel://bookedlockerdetail/${rentLocker.getString("id")}?payment_status=SUCCESS",
                    failed_ur = "paxel://bookedlockerdetail/${rentLocker.getString("id")}?payment_status=FAILED",
                    cancel_url = "paxel://bookedlockerdetail/${rentLocker.getString("id")}?payment_status=CANCELLED",
                    locker_order_type = "Rental"
                )
                var payloadCreateOrderDana = CreateOrderDanaPayload(createOrderDana)
                // This launches a separate coroutine, so the current one finishes without waiting
                // for the order result.
                createOrderDana(accessToken.data, payloadCreateOrderDana)

            } else if (accessToken is Result.Error) {
                handleGenericError(accessToken.exception, userRepository, settingRepository)
            }
        }
    }

    fun createOrderDana(accessToken: String, payload: CreateOrderDanaPayload){
        viewModelScope.launch {
            isLoading.value = true
            val queryUrl = paymentAgregatorRepository.createOrderDana(accessToken, payload)
            isLoading.value = false
            if (queryUrl is Result.Success){
                // The URL is published before the record is saved, so the UI can react to it
                // before saveData fires.
                urlPaymentAgregator.value = queryUrl.data
                // payment link is kept for five minutes from now
                var expiredTimeInMillisec: Long = Calendar.getInstance().timeInMillis + 300000
                val dataPaymentTemporary = DataPaymentTemporary(
                    rentLocker.getString("id"),
                    rentLocker.getString("customerStoreNumber"),
                    queryUrl.data,
                    expiredTimeInMillisec,
                    true,
                    overduePrice = payload.order_info.price
                )
                saveDataPaymentTemporary(dataPaymentTemporary)
            } else if (queryUrl is Result.Error) {
                handleGenericError(queryUrl.exception, userRepository, settingRepository)
            }
        }
    }

    fun saveDataPaymentTemporary(dataPaymentTemporary: DataPaymentTemporary) {
        viewModelScope.launch {
            isLoading.value = true
            val save = lockerRepository.saveDataPaymentTemporary(dataPaymentTemporary)
            if (save is Result.Success){
                println("suksessss")
                System.out.println(save)
                _saveAsDataPaymentTemporary.value = Event(Unit)
            }
            // The loading flag is cleared whatever the result, but only a successful save emits an
            // event.
            isLoading.value = false
        }
    }



}
