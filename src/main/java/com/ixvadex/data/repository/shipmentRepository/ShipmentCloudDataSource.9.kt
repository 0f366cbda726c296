package com.ixvadex.data.repository.shipmentRepository

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvadex.ConfigKeys
import com.ixvadex.data.model.ZipcodeValidationResponse
import com.ixvadex.data.model.integrasia.IntegrasiaResponse
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.source.Api
import com.ixvadex.data.source.Result
import com.ixvadex.extension.getErrorResponseUrl
import com.ixvadex.handler.HttpErrorHandler.toErrorResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Suspend calls for zipcode coverage, city, district and village data, zipcodes
// by address, bank lists, pickup recycle limits and recycle history. Each failure
// is reported through Crashlytics and returned as Result.Error.
class ShipmentCloudDataSource(
	private val ioDispatcher: CoroutineDispatcher,
	val api: Api
) {
	suspend fun checkZipcodeCoverage(zipcode: String): Result<ZipcodeValidationResponse> {
		return withContext(ioDispatcher) {
			try {
				// Only the response's data is returned; any throw from the call or the unwrap
				// falls to the catch.
				Result.Success(api.checkZipcodeCoverage(zipcode).data)
			} catch (throwable: Throwable) {
				// Inside apply, this is the converted error response, so Gson logs that object,
				// and apply hands the same object to Result.Error.
				Result.Error(throwable.toErrorResponse().apply {
					FirebaseCrashlytics.getInstance().log(throwable.getErrorResponseUrl())
					FirebaseCrashlytics.getInstance().log(Gson().toJson(this))
					// The log lines come first because Crashlytics attaches buffered logs to the
					// next recorded report.
					FirebaseCrashlytics.getInstance().recordException(throwable)
				})
			}
		}
	}

	/**
	 * Both the guest and signed-in endpoints are unwrapped to data the same way.
	 */
	suspend fun getCityDistrictVillage(
		payload: Map<String, String>, asGuest: Boolean
	): Result<List<JsonObject>> {
		return try {
			Result.Success(
				if (asGuest) {
					// Guest requests pass the guest token explicitly. The signed-in variant takes
					// only the payload.
					api.getCityDistrictVillageAsGuest(ConfigKeys.guestToken(), payload)
				} else {
					api.getCityDistrictVillage(payload)
				}.data
			)
		} catch (throwable: Throwable) {
			Result.Error(throwable.toErrorResponse().apply {
				FirebaseCrashlytics.getInstance().log(throwable.getErrorResponseUrl())
				FirebaseCrashlytics.getInstance().log(Gson().toJson(this))
				FirebaseCrashlytics.getInstance().recordException(throwable)
			})
		}
	}

	suspend fun getZipcodeByAddress(
		payload: ZipcodeByAddressPayload
	): Result<List<IntegrasiaResponse>> {
		return withContext(ioDispatcher) {
			try {
				Result.Success(api.getZipcodeByAddress(payload).data)
			} catch (throwable: Throwable) {
				Result.Error(throwable.toErrorResponse().apply {
					// The request payload is logged too, so the address that was queried appears
					// in the report.
					FirebaseCrashlytics.getInstance().log(Gson().toJson(payload))
					FirebaseCrashlytics.getInstance().log(throwable.getErrorResponseUrl())
					FirebaseCrashlytics.getInstance().log(Gson().toJson(this))
					FirebaseCrashlytics.getInstance().recordException(throwable)
				})
			}
		}
	}

	/**
	 * Same pattern as above: success wraps data, and failure logs the URL and error body, then
	 * records the exception.
	 */
	suspend fun getBankList(param: Map<String, String>): Result<JsonArray> {
		return withContext(ioDispatcher) {
			try {
				Result.Success(api.getBankList(param).data)
			} catch (throwable: Throwable) {
				Result.Error(throwable.toErrorResponse().apply {
					FirebaseCrashlytics.getInstance().log(throwable.getErrorResponseUrl())
					FirebaseCrashlytics.getInstance().log(Gson().toJson(this))
					FirebaseCrashlytics.getInstance().recordException(throwable)
				})
			}
		}
	}

	suspend fun getLimitationPickupRecycle(param: Map<String, String>): Result<JsonObject> {
		return withContext(ioDispatcher) {
			try {
				Result.Success(api.getLimitationPickupRecycle(param).data)
			} catch (throwable: Throwable) {
				Result.Error(throwable.toErrorResponse().apply {
					FirebaseCrashlytics.getInstance().log(throwable.getErrorResponseUrl())
					FirebaseCrashlytics.getInstance().log(Gson().toJson(this))
					FirebaseCrashlytics.getInstance().recordException(throwable)
				})
			}
		}
	}

	suspend fun getHistoryRecycle(param: Map<String, Any>): Result<List<JsonObject>> {
		return withContext(ioDispatcher) {
			try {
				Result.Success(api.getHistoryRecycle(param).data)
			} catch (throwable: Throwable) {
				Result.Error(throwable.toErrorResponse().apply {
					FirebaseCrashlytics.getInstance().log(throwable.getErrorResponseUrl())
					FirebaseCrashlytics.getInstance().log(Gson().toJson(this))
					FirebaseCrashlytics.getInstance().recordException(throwable)
				})
			}
		}
	}
}
