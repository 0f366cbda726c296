/*
 * Holds the shipment being cancelled and the data the cancel screen needs. Construction starts a
 * coroutine that loads the user and, on the IO dispatcher, the admin fee texts; both stay null
 * until it finishes.
 */
package com.ixvadex.shipment.ui.detail.cancelOrder

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.model.User
import com.ixvadex.data.model.settings.AdminFeeMultiLanguage
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.userRepository.UserRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

class CancelOrderViewModel(
    private val settingRepository: SettingRepository,
    private val userRepository: UserRepository
) : BaseViewModel() {

    lateinit var shipmentDetail: DetailShipment
    var serviceDay: Int = 0
    var adminFeeMultiLanguage: List<AdminFeeMultiLanguage>? = null
    var user: User? = null
    var observableShipmentDetail: MutableLiveData<DetailShipment> = MutableLiveData()


    init {
        viewModelScope.launch {
            user = userRepository.getUser()
            adminFeeMultiLanguage = withContext(Dispatchers.IO) {
                settingRepository.getAdminFeeMultiLanguage()
            }
        }
    }

    /**
     * Call on the main thread, as LiveData.value requires, and before anything reads the lateinit
     * shipmentDetail.
     */
    fun set(shipment: DetailShipment) {
        shipmentDetail = shipment
        getDifferentTime()
        // Published last so observers already see the new serviceDay.
        observableShipmentDetail.value = shipmentDetail
    }

    // Number of days between pickup and delivery
    private fun getDifferentTime() {
        // Any zone or offset in the string is dropped and both times are placed in the device
        // zone; a null or non-ISO date makes parsing throw.
        val startDate = LocalDateTime.parse(
            shipmentDetail.pickupAddress?.pickupDate,
            DateTimeFormatter.ISO_DATE_TIME
        ).atZone(ZoneId.systemDefault())

        val endDate = LocalDateTime.parse(
            shipmentDetail.deliveryAddress?.deliveryDate,
            DateTimeFormatter.ISO_DATE_TIME
        ).atZone(ZoneId.systemDefault())

        // Counts whole days only and can be negative; for example, pickup at 10:00 and delivery at
        // 09:00 two calendar days later gives 1.
        val diff = ChronoUnit.DAYS.between(startDate, endDate)
        serviceDay = diff.toInt()
    }
}
