package com.ixvadex.market.checkout

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.model.User
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.market.request.CheckoutRequest
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Market checkout flows: fetching city, district and village data, resolving a zipcode
// for an address, and requesting shipping rates by product.
class MarketCheckoutViewModel constructor(
    private val userRepository: UserRepository,
    private val settingRepository: SettingRepository,
    private val shipmentRepository: ShipmentRepository
) : BaseViewModel() {

    private var asGuest: Boolean = false

    private var userData: User? = null

    fun getCityDistrictVillage(
        payload: Map<String, String>,
        function: ((List<JsonObject>) -> Unit)? = null
    ) {
        viewModelScope.launch {
            shipmentRepository.getCityDistrictVillage(payload, getAsGuest()).let { result ->
                if (result is Result.Success) {
                    function?.invoke(result.data)
                } else if (result is Result.Error) {
                    // Failure also yields an empty list, so callers cannot tell it apart from no
                    // results.
                    function?.invoke(listOf())
                }
            }
        }
    }

    fun getZipcodeByAddress(payload: ZipcodeByAddressPayload, location: Location) {
        // Without a callback, results go through the view model events.
        return getZipcodeByAddress(payload, location, false)
    }

    fun getZipcodeByAddress(
        payload: ZipcodeByAddressPayload,
        location: Location,
        centroid: Boolean = false,
        function: ((Location, AppError?) -> Unit)? = null
    ) {
        viewModelScope.launch {
            isLoading().value = true
            shipmentRepository.getZipcodeByAddress(payload).run {
                // Loading is cleared before branching, so it ends on success and failure alike.
                isLoading().value = false
                if (this is Result.Success) {

                    // Coordinates are overwritten from the match only when asked for, so a
                    // caller's own point is kept by default.
                    if (centroid) {
                        this.data.firstOrNull()?.centroid_x?.let {
                            location.longitude = it
                        }
                        this.data.firstOrNull()?.centroid_y?.let {
                            location.latitude = it
                        }
                    }

                    // Only the first match is used. An empty list, or a null field, leaves the
                    // existing location value unchanged.
                    this.data.firstOrNull()?.kecamatan?.let {
                        location.district = it
                    }
                    this.data.firstOrNull()?.kabkot?.let {
                        location.regency = it
                    }
                    this.data.firstOrNull()?.provinsi?.let {
                        location.province = it
                        location.administrativeArea = it
                    }
                    this.data.firstOrNull()?.desa?.let {
                        location.village = it
                    }
                    this.data.firstOrNull()?.post_code?.let {
                        location.zipCode = it
                    }
                    this.data.firstOrNull()?.ph_code?.let {
                        location.phCode = it
                    }
                    this.data.firstOrNull()?.cluster_area_code?.let {
                        location.clusterAreaCode = it
                    }
                    // rawOffset is in milliseconds and integer division truncates to whole hours,
                    // e.g. 25200000 ms gives 7, while a +5:30 zone gives 5. Daylight saving is not
                    // included.
                    val offset = TimeZone.getDefault().rawOffset / 1000 / 60 / 60
                    location.timeZoneOffset = offset

                    // The location is updated either way, but the callback or event fires only for
                    // a real zipcode. An empty value or "-" ends the success path silently.
                    if (location.zipCode.isNotEmpty() && location.zipCode != "-") {
                        if (function != null) {
                            function.invoke(location, null )
                        } else {
                            callCurrentLocationEvent(location)
                        }
                    }
                } else if (this is Result.Error) {
                    // With no HTTP status, the failure is treated as a connection problem.
                    val appError = if (this.exception.code == null) {
                        AppError(ErrorType.INTERNET_ERROR, "")
                    } else {
                         // A 404 counts as out of coverage only for these messages; any other 404
                         // becomes OTHER. The null code was handled above, so the !! below cannot
                         // fail.
                         if (this.exception.code == 404 && (this.exception.codeMessage == "Out of coverage area." || this.exception.codeMessage == "Data not found." || this.exception.codeMessage?.contains(
                                "Coverage area covered by Paxel Counter", true) == true)) {
                            AppError(
                                ErrorType.OUTCOVERAGE,
                                this.exception.codeMessage
                            )
                        } else if (this.exception.code!! >= 500) {
                            AppError(ErrorType.SERVER_ERROR, this.exception.codeMessage)
                        } else {
                            AppError(
                                ErrorType.OTHER,
                                this.exception.codeMessage ?: this.exception.message
                            )
                        }
                    }
                    if (function != null) {
                        function.invoke(location, appError)
                    } else {
                        // Without a callback, a failed lookup prefills the pickup contact with the
                        // user's name and phone, or empty strings when there is no user.
                        val receiverName = getUserData()?.fullName() ?: ""
                        val receiverPhone = getUserData()?.phone ?: ""
                        setNamePickupEvent(receiverName, receiverPhone)
                    }
                }
            }
        }
    }

    fun requestRatesByProduct(payload: CheckoutRequest, checkOnly: Boolean = false) {
        viewModelScope.launch {
            isLoading().value = true
            // The request runs on IO, and the result is handled back on the launch context, where
            // the LiveData values are set.
            withContext(Dispatchers.IO) {
                requestRatesByProductResult(payload)
            }.run {
                if (this is Result.Success) {
                    // A check-only call publishes the new rates without processing them.
                    if (checkOnly) {
                        setNewRates(data)
                        ratesByProductResult.value = this.data
                    } else {
                        processRatesByProduct(this.data)
                    }
                } else if (this is Result.Error) {
                    // A stale result is cleared so observers don't act on old rates.
                    ratesByProductResult.value = null
                    // Order matters: 5xx first, then the specific 400 cases. Any other status,
                    // including none, goes to the generic handler. An unmatched 400 falls through
                    // to out of coverage.
                    if (exception.code != null && exception.code!! >= 500) {
                        onError.value =
                            AppError(
                                    ErrorType.SERVER_ERROR,
                                    exception.codeMessage
                                )
                    } else if (exception.code == 400 && (exception.codeMessage?.contains("outside Paxel coverage") == true)) {
                            onError.value = AppError(
                                ErrorType.OUTCOVERAGE,
                                exception.codeMessage
                            )

                    } else if (exception.code == 400 && (exception.codeType?.contains("OUT_OF_STOCK", true) == true)) {
                        onError.value =
                            AppError(
                                    ErrorType.OUTSTOCK,
                                    exception.codeMessage
                                )

                    } else if (exception.code == 400 && (exception.codeType?.contains("OUT_OF_LIMIT", true) == true)) {
                        onError.value =
                            AppError(
                                    ErrorType.OUTLIMIT,
                                    exception.codeMessage
                                )

                    } else if (exception.code != 400) {
                        handleGenericError(this.exception, userRepository, settingRepository)
                    } else {
                        onError.value =
                            AppError(
                                    ErrorType.OUTCOVERAGE,
                                    exception.codeMessage
                                )

                    }
                }
            }
            isLoading().value = false
        }
    }

}
