/*
 * Backs a screen where a user rates a shipment and its courier: set() stores the shipment and
 * works out the user's role, loadData() builds the rating choices and reason list, and
 * sendReview() or rateShipmentV1() checks the selections and posts them. The screen writes the
 * selected ratings and reasons into public fields, which the two send methods then read. set()
 * must run before either send method, because both read the lateinit shipmentDetail. Each send
 * method toggles isLoading around its IO call and maps the result to a success event or an
 * AppError.
 */
package com.ixvadex.shipment.rating

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShipmentRatingViewModel(
	private val shipmentRepository: ShipmentRepository,
	private val settingsRepository: SettingRepository,
    private val userRepository: UserRepository

) : BaseViewModel() {

	/**
	 * SupervisorJob keeps one failed launch from cancelling the other coroutines in uiScope.
	 */
	private val viewModelJob = SupervisorJob()
	private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

	override fun onCleared() {
		super.onCleared()
		// Cancelling here stops loads and submissions still running once the ViewModel is cleared.
		viewModelJob.cancel()
	}

	/**
	 * Holds "fm" or "lm", as chosen in set(); sendReview() uses it to pick which log status
	 * supplies the courier code.
	 */
	var type : String = ""

	/**
	 * A value of 0 means nothing is selected; both send methods reject values of 0 or below.
	 */
	var selectedHeroRating : Int = 0
	var selectedShipmentRating : Int = 0
	var selectedHeroReason : String = ""
	var selectedShipmentRatingText : String = ""
	var selectedShipmentReason : String = ""

	lateinit var shipmentDetail: DetailShipment

	var observableShipmentDetail = MutableLiveData<DetailShipment>()


	var observableRatingPreferences = MutableLiveData<List<Bundle>>()


	var observableRateShipmentReasons = MutableLiveData<List<Map<String, String>>>()

	var successRatingEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()

	var successRatingDataEvent: SingleLiveEvent<HashMap<String, Any>> = SingleLiveEvent()


	/**
	 * Assigns by reference, so the time-display writes below also change the caller's
	 * DetailShipment object.
	 */
	fun set(data: DetailShipment){
		this.shipmentDetail = data

		// Gives "fm" when the shipment's sender code equals the current user's member code, and
		// "lm" otherwise.
		type = if (data.senderCode == userRepository.getUser()?.memberCode) {
			"fm"
		} else {
			"lm"
		}
		// find takes the first "PAPV" log in list order, not the earliest by createdAt; if none
		// exists, the display time is left unchanged.
		val pickupDate = data.logs?.find { it.status == "PAPV" }
		if (pickupDate != null){
			shipmentDetail.pickupAddress?.pickupTimeDisplay = pickupDate.createdAt
		}
		val deliveryDate = data.logs?.find { it.status == "PDO" }
		if (deliveryDate != null){
			shipmentDetail.deliveryAddress?.deliveryTimeDisplay = deliveryDate.createdAt
		}
		observableShipmentDetail.value = shipmentDetail
	}

    fun loadData(){
		// Both loads run in one coroutine, so the reason list is fetched only after the rating
		// options have been posted.
		uiScope.launch {

            val ratingPreferences = withContext(Dispatchers.IO) {
                settingsRepository.getRatingPreferences()
            }

			//remove every even value and sort by lowest - highest
			val sortedRatingPreferences = ratingPreferences?.filterNot { it.value?.toInt()?.rem(2) == 0 }?.sortedBy { it.value }?: listOf()

            // Needs at least three odd-valued preferences, and only the first three are used; for
            // example, values 1–5 become ids 1, 3 and 5. With fewer than three, an empty list is
            // posted.
            val result = mutableListOf<Bundle>()
            if(sortedRatingPreferences.size > 2){

                val uRate = Bundle()
                uRate.putInt("id", sortedRatingPreferences[0].value?.toInt() ?: 1)
                uRate.putInt("icon", R.drawable.img_notsatisfied)

                // The title is the preference name when no English label exists; otherwise the
                // English or Indonesian label is chosen by the user's language.
                if (sortedRatingPreferences[0].lang?.en.isNullOrEmpty())
                    uRate.putString("title", sortedRatingPreferences[0].name.capitalize())
                else
                    if (userRepository.getUser()?.language == "en")
                        uRate.putString("title", sortedRatingPreferences[0].lang?.en?.capitalize() ?: "")
                    else
                        uRate.putString("title", sortedRatingPreferences[0].lang?.indo?.capitalize() ?: "")
                result.add(uRate)

                val oRate = Bundle()
                oRate.putInt("id", sortedRatingPreferences[1].value?.toInt() ?: 3)
                oRate.putInt("icon", R.drawable.img_ordinary)

                if (sortedRatingPreferences[1].lang?.en.isNullOrEmpty())
                    oRate.putString("title", sortedRatingPreferences[1].name.capitalize())
                else
                    if (userRepository.getUser()?.language == "en")
                        oRate.putString("title", sortedRatingPreferences[1].lang?.en?.capitalize() ?: "")
                    else
                        oRate.putString("title", sortedRatingPreferences[1].lang?.indo?.capitalize() ?: "")
                result.add(oRate)

                val gRate = Bundle()
                gRate.putInt("id", sortedRatingPreferences[2].value?.toInt() ?: 5)
                gRate.putInt("icon", R.drawable.img_satisfied)

                if (sortedRatingPreferences[2].lang?.en.isNullOrEmpty())
                    gRate.putString("title", sortedRatingPreferences[2].name.capitalize())
                else
                    if (userRepository.getUser()?.language == "en")
                        gRate.putString("title", sortedRatingPreferences[2].lang?.en?.capitalize() ?: "")
                    else
                        gRate.putString("title", sortedRatingPreferences[2].lang?.indo?.capitalize() ?: "")
                result.add(gRate)

            }

            observableRatingPreferences.value = result

			val sortedRateShipmentReasons = withContext(Dispatchers.IO) {
				//sort by name
				settingsRepository.getRateShipmentReasons()?.sortedBy { it.name }?: listOf()
			}

            // Each reason becomes a map with "tag" (the name) and "text". A JsonObject value gives
            // its "en" or "id" entry, based on the user's language; any other value falls back to
            // displayName.
            val reasons = sortedRateShipmentReasons.map { reason ->

                val map = HashMap<String, String>()
                map["tag"] = reason.name
               if (reason.value is JsonObject) {
                   val json = reason.value
                   if (userRepository.getUser()?.language == "en")
                       map["text"] = json["en"].asString
                   else
                       map["text"] = json["id"].asString
               } else {
                   map["text"] = reason.displayName
               }
                map
            }
            observableRateShipmentReasons.value = reasons
        }
    }

	fun sendReview(heroReview: String, shipmentReview: String) {

		// The validation errors return before anything is launched, so no request is made and
		// isLoading stays untouched.
		if (selectedHeroRating <= 0) {
			onError.value =
				AppError(ErrorType.OTHER, messageId = R.string.empty_hero_rating)
			return
		}
		if (selectedShipmentRating <= 0) {
			onError.value = AppError(
				ErrorType.OTHER, messageId = R.string.empty_shipment_rating
			)
			return
		}

		uiScope.launch {
			var statusFilter = ""
			statusFilter = if (type == "fm")
			"PAPV"
			else
			"PDO"
			// Sorting by createdAt ascending makes firstOrNull pick the earliest matching log;
			// with no match, internal_member_code is sent as an empty string.
			val sortedLogs = shipmentDetail.logs?.filter {
				it.status  == statusFilter
			}?.sortedBy {
				it.createdAt
			} ?: emptyList()
			val internalMemberCode = sortedLogs.firstOrNull()?.internalMemberCode ?: ""
			// For ratings of 1 or below, the chosen reason replaces the typed text unless that
			// reason is "others", in any letter case. For example, rating 1 with "Late" sends
			// "Late", rating 1 with "Others" sends the typed text, and rating 3 always sends the
			// typed text.
			val shipmentReviewRollback =
				if (selectedShipmentRating <= 1 && selectedShipmentReason.lowercase() != "others") selectedShipmentReason else shipmentReview
			val heroReviewRollback =
				if (selectedHeroRating <= 1 && selectedHeroReason.lowercase() != "others") selectedHeroReason else heroReview

			val review = mapOf(
				"notification_code" to (shipmentDetail.notificationCode ?: ""),
				"shipment_code" to (shipmentDetail.shipmentCode ?: ""),
				"internal_member_code" to (internalMemberCode),
				"point_courier" to (selectedHeroRating),
				"point" to (selectedShipmentRating),
				"comment" to (shipmentReviewRollback),
				"comment_for_courier" to (heroReviewRollback)
			)


			isLoading.value = true
            val res = withContext(Dispatchers.IO) {
				val memberCode = userRepository.getUser()?.memberCode ?: ""
	            shipmentRepository.sendReview(memberCode, review)
            }
            isLoading.value = false

			// Outcome mapping: success fires successRatingEvent; a missing error code is reported
			// as an internet error; codes of 500 and above are server errors; anything else is
			// OTHER, showing codeMessage or else message.
			when {
				res.status == ResourceState.SUCCESS -> successRatingEvent.call()
				res.error?.code == null -> onError.value =
					AppError(
						ErrorType.INTERNET_ERROR,
						""
					)
				res.error?.code!! >= 500 -> onError.value =
					AppError(ErrorType.SERVER_ERROR, res.error?.message)
				else -> onError.value =
					AppError(
						ErrorType.OTHER,
						res.error?.codeMessage ?: res.error?.message
					)
			}
        }


    }

	/**
	 * Submits only the shipment rating, without a courier rating, and fires analytics data on
	 * success.
	 */
	fun rateShipmentV1(shipmentReview: String) {

		if (selectedShipmentRating <= 0) {
			onError.value =
				AppError(ErrorType.OTHER, messageId = R.string.empty_shipment_rating)
			return
		}


		// Preferences are loaded again here rather than taken from loadData(), so the label
		// matches the repository's current data.
		uiScope.launch {
            val ratingPreferences = withContext(Dispatchers.IO) {
                settingsRepository.getRatingPreferences()
            }

			//remove every even value and sort by lowest - highest
			val sortedRatingPreferences = ratingPreferences?.filterNot { it.value?.toInt()?.rem(2) == 0 }?.sortedBy { it.value }?: listOf()
			// Only odd values survive the filter, so an even selectedShipmentRating matches
			// nothing; point_label then holds null for both languages, and the analytics rating
			// becomes "".
			val selectedRating = sortedRatingPreferences.filter { it.value?.toIntOrNull() == selectedShipmentRating }.firstOrNull()

            val ratePointLabel =  mapOf(
                "id" to (selectedRating?.lang?.indo),
                "en" to (selectedRating?.lang?.en)
            )

			val shipmentReviewRollback =
				if (selectedShipmentRating <= 1 && selectedShipmentReason.lowercase() != "others") selectedShipmentReason else shipmentReview

            val review = mapOf(
				"notification_code" to (shipmentDetail.notificationCode ?: ""),
				"inbox_code" to (shipmentDetail.inboxCode ?: ""),
				"point" to (selectedShipmentRating),
				"comment" to (shipmentReviewRollback),
				"point_label" to ratePointLabel
			)

			isLoading.value = true
			val res = withContext(Dispatchers.IO) {
				// A non-empty inboxCode sends the review through rateInbox; otherwise it is posted
				// against the shipment code, or "" when that code is null.
				if ((shipmentDetail.inboxCode ?: "").isNotEmpty())
					shipmentRepository.rateInbox(review)
				else
					shipmentRepository.rateShipmentV1(shipmentDetail.shipmentCode ?: "", review)
			}
			isLoading.value = false

			when {
				res.status == ResourceState.SUCCESS -> {

					val shipmentReviewData = HashMap<String, Any>()
					shipmentReviewData["Shipment Code"] = shipmentDetail.shipmentCode ?: ""
					shipmentReviewData["rating"] = (selectedRating?.lang?.en) ?: ""
					shipmentReviewData["App Version"] = Analytics.getUserAppVersion()
					// "Rate Reason" is left out when the chosen reason is "others", in any letter
					// case; an empty reason is still included.
					if(selectedShipmentReason.lowercase() != "others")
					shipmentReviewData["Rate Reason"] = selectedShipmentReason

					// The data event is set before successRatingEvent fires, so it is already
					// posted when the success observer runs.
					successRatingDataEvent.value = shipmentReviewData
					successRatingEvent.call()
				}
				res.error?.code == null -> onError.value =
					AppError(ErrorType.INTERNET_ERROR, "")
				res.error?.code!! >= 500 -> onError.value =
					AppError(ErrorType.SERVER_ERROR, res.error?.message)
				else -> onError.value =
					AppError(
						ErrorType.OTHER,
						res.error?.codeMessage ?: res.error?.message
					)
			}
        }


    }


}
