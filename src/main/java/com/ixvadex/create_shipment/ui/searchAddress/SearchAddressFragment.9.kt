package com.ixvadex.create_shipment.ui.searchAddress

import android.app.Dialog
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.DialogUtils
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.dialog.CounterConfirmationDialog
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity

class SearchAddressFragment : BaseFragment() {

	/**
	 * A value of 1 tags out-of-coverage events with destination keys; any other value, including
	 * null, tags them with pickup keys.
	 */
	private var type: Int? = null

	/**
	 * Show error according to error dialog type
	 */
	private fun showError(error: AppError) {
		// Branches are tested in this order, so `messageId` is only used when `error.type` matches
		// none of the types above.
		if (error.type == ErrorType.INTERNET_ERROR) {
			activity?.navigateForResultTo(2212, NoInternetErrorActivity::class.java)
		} else if (error.type == ErrorType.SERVER_ERROR) {
			activity?.navigateForResultTo(2211, ServerErrorActivity::class.java)
		} else if (error.type == ErrorType.CONTACT_NOT_FOUND) {
			// no dialog for a missing contact
		} else if (error.type == ErrorType.OUTCOVERAGE) {
			// Any language other than "en", including the default "id", shows `descriptionBahasa`;
			// a missing "out_of_coverage_area" entry leaves the message empty.
			val language = viewModel.user?.language ?: "id"
			val outOfCoverageAreaContent = viewModel.contentText?.find { it.name == "out_of_coverage_area" }
			showAlertDialog(
				title = getString(R.string.attention),
				message = if (language == "en") "${outOfCoverageAreaContent?.description ?: ""}"
				else "${outOfCoverageAreaContent?.descriptionBahasa ?: ""}",
				positiveButtonTitle = getString(R.string.close),
				alertCallback = object : DialogCallback.AlertCallback {
					override fun onButtonClicked(dialog: Dialog) {
						dialog.dismiss()
						val eventData = HashMap<String, Any>()
						// Service type is logged only when non-null, and an empty value is logged
						// as "SAMEDAY".
						viewModel.shipmentServiceType?.let {
							eventData["Service Type"] = it.ifEmpty { "SAMEDAY" }
						}
						eventData["Latitude"] = viewModel.currentPayloadZipcodeByAddress?.addresses?.first()?.latitude ?: 0.0
						eventData["Longitude"] = viewModel.currentPayloadZipcodeByAddress?.addresses?.first()?.longitude ?: 0.0
						eventData["App Version"] = Analytics.getUserAppVersion()

						if (type == 1) {
							// The city key is added only when the error payload has "kabkot", so
							// it can be absent from the event.
							if (error.data?.has("kabkot") == true) {
								eventData["Destination City"] = error.data?.get("kabkot")?.asString ?: ""
							}
							eventData["Destination Address"] = viewModel.currentPayloadZipcodeByAddress?.addresses?.first()?.address ?: 0.0
						} else {
							if (error.data?.has("kabkot") == true) {
								eventData["Pickup City"] = error.data?.get("kabkot")?.asString ?: ""
							}
							eventData["Pickup Address"] = viewModel.currentPayloadZipcodeByAddress?.addresses?.first()?.address ?: 0.0
						}
						// If the fragment is no longer attached to a context, the dialog closes
						// but no event is recorded.
						context?.let {
							Analytics.recordEvent(
								context = it.applicationContext,
								eventName = "Out of Coverage Area",
								data = eventData
							)
						}
					}
				}
			)
		} else if (error.type == ErrorType.OUTCOVERAGE_ENABLECOUNTER) {
			// `viewModel.type` 0 selects the self-drop-off content keys, the pickup image and
			// `ooc_paxel_counter_pickup`; any other value selects the selfpickup keys, the
			// delivery image and `ooc_paxel_counter_delivery`.
			val language = viewModel.userData?.language ?: "id"
			val ooPickupCounterDialogTitleContent = viewModel.contentText?.find {
				it.name == if (viewModel.type == 0) "paxelcounter_self_drop_off_dialogue_title" else "paxelcounter_selfpickup_dialogue_title"
			}

			// A missing content entry or a null text for the chosen language falls back to a local
			// string resource.
			val oocPickupTitle = if (language == "en") {
				ooPickupCounterDialogTitleContent?.description
			} else {
				ooPickupCounterDialogTitleContent?.descriptionBahasa
			} ?: getString(R.string.attention)

			val ooPickupCounterDialogMsgContent = viewModel.contentText?.find {
				it.name == if (viewModel.type == 0) "paxelcounter_self_drop_off_dialogue_body" else "paxelcounter_selfpickup_dialogue_body"
			}
			val oocPickupMessage = if (language == "en") {
				ooPickupCounterDialogMsgContent?.description
			} else {
				ooPickupCounterDialogMsgContent?.descriptionBahasa
			} ?: getString(if (viewModel.type == 0) R.string.ooc_paxel_counter_pickup else R.string.ooc_paxel_counter_delivery)

			val ooPickupCounterDialogButtonLeftContent = viewModel.contentText?.find {
				it.name == if (viewModel.type == 0) "paxelcounter_self_drop_off_dialogue_button_left" else "paxelcounter_selfpickup_dialogue_button_left"
			}
			val oopPickupCounterButtonLeft = if (language == "en") {
				ooPickupCounterDialogButtonLeftContent?.description
			} else {
				ooPickupCounterDialogButtonLeftContent?.descriptionBahasa
			}   ?: getString(R.string.later)

			val ooPickupCounterDialogButtonRightContent = viewModel.contentText?.find {
				it.name == if (viewModel.type == 0) "paxelcounter_self_drop_off_dialogue_button_right" else "paxelcounter_selfpickup_dialogue_button_right"
			}
			val oopPickupCounterButtonRight = if (language == "en") {
				ooPickupCounterDialogButtonRightContent?.description
			} else {
				ooPickupCounterDialogButtonRightContent?.descriptionBahasa
			} ?: getString(R.string.ok)

			val counterImage = if (viewModel.type == 0) R.drawable.img_counter_confirmation_pickup else R.drawable.img_counter_confirmation_delivery

			val confirmationDialog = CounterConfirmationDialog.newInstance(
				counterImage,
				oocPickupTitle,
				oocPickupMessage,
				oopPickupCounterButtonRight,
				oopPickupCounterButtonLeft
			)

			confirmationDialog.setOkListener(object : DialogCallback.AlertCallback {
				override fun onButtonClicked(dialog: Dialog) {
					dialog.dismiss()
				}
			})
			// The dialog is not shown when the fragment has no activity.
			activity?.let { activity ->
				DialogUtils.showDialog(
					confirmationDialog,
					false,
					activity.supportFragmentManager,
					CounterConfirmationDialog().TAG
				)
			}

		} else if (error.type == ErrorType.AUTOCOMPLETE_ERROR) {
			showAlertDialog(
				title = getString(R.string.attention),
				message = error.message ?: "",
				positiveButtonTitle = getString(R.string.try_again)
			)
		} else if (error.type == ErrorType.IADB_MAP_DATA_EMPTY) {
			val language = viewModel.user?.language ?: "id"
			val genericErrorContent = viewModel.contentText?.find { it.name == "generic_error" }
			showAlertDialog(
				title = getString(R.string.attention),
				message = if (language == "en") "${genericErrorContent?.description ?: ""}"
				else "${genericErrorContent?.descriptionBahasa ?: ""}",
				positiveButtonTitle = getString(R.string.close),
				alertCallback = object : DialogCallback.AlertCallback {
					override fun onButtonClicked(dialog: Dialog) {
					}
				}
			)
		} else if (error.messageId != null) {
			showAlertDialog(
				title = "Error",
				message = getString(error.messageId ?: 0),
				positiveButtonTitle = "OK"
			)
		} else {
			// With no message, this shows an empty alert with only a close button.
			showAlertDialog(
				title = getString(R.string.attention),
				message = error.message ?: "",
				positiveButtonTitle = getString(R.string.close)
			)
		}
	}
}
