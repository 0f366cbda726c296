package com.ixvadex.create_shipment

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixvadex.data.repository.orderConsultRepository.OrderConsultRepository
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.ppob.PpobRepository
import com.ixvadex.handler.EnabledFeatureHandler

/**
 * Builds CreateShipmentViewModel for `viewModels { factory }`, with the same repositories the
 * Koin module hands to it.
 */
class CreateOrderFactory(
    private val userRepository: UserRepository,
    private val settingRepository: SettingRepository,
    private val shipmentRepository: ShipmentRepository,
    private val orderConsultRepository: OrderConsultRepository,
    private val ppobRepository: PpobRepository,
    private val enabledFeatureHandler: EnabledFeatureHandler,
    private val context: Context
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        CreateShipmentViewModel(
            userRepository, settingRepository, shipmentRepository, orderConsultRepository,
            ppobRepository, enabledFeatureHandler, context
        ) as T
}
