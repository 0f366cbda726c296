package com.ixvadex.create_shipment.ui.createShipment

import android.content.Intent
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import com.ixvadex.Analytics
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.translateShipmentType

class CreateShipmentFragment : BaseFragment() {

    private val clearText = MutableLiveData<Boolean>()

    override val viewModel: CreateShipmentViewModel by viewModels()
    private val singleShipmentViewModel: SingleShipmentViewModel by viewModels()
    private val addressViewModel: AddressViewModel by viewModels()

    private val personalDriverViewModel: PersonalDriverViewModel by viewModels()

    private var mTTS: TextToSpeech? = null
    private var mSTT: SpeechRecognizer? = null
    private var sttIntent : Intent? = null
    private var ttsLanguage: Int? = null
    private var utteranceId: String = ""
    private var sourceSpeech: String = ""
    private val feedbackManager = FeedbackManager()

    // total delivery point
    private var multiDeliveryPoint: MutableList<Location> = mutableListOf()

    override fun onRightPressed() {
        super.onRightPressed()
        val request = buildCreateshipment()
        // The draft is saved before any analytics work, so it is kept even when no event is
        // recorded below.
        viewModel.saveAsDraft(request, viewModel.draftId)

        // times fall back to 100 (shown as 1:00) when missing
        val firstPickup = request.pickup?.estimatedTimeMinimum ?: 100
        val lastPickup = request.pickup?.estimatedTimeMaximum ?: 100

        // Dividing by 100 keeps only the hour. For example, 930 and 1745 give "9:00 - 17:45" as
        // "9:00 - 17:00".
        val pickupTime =
            "${firstPickup / 100}:00 - ${lastPickup / 100}:00"

        // A single-drop delivery window is used first; otherwise the first multidrop point's
        // window applies, so every multidrop point is reported with that same time.
        val firstDeliveryPoint =
            request.delivery?.estimatedTimeMinimum
                ?: request.multiDelivery?.firstOrNull()?.estimatedTimeMinimum

        val lastDeliveryPoint =
            request.delivery?.estimatedTimeMaximum
                ?: request.multiDelivery?.firstOrNull()?.estimatedTimeMaximum

        // A missing delivery window is reported as "1:00", the same as the pickup fallback.
        val firstDelivery = firstDeliveryPoint ?: 100
        val lastDelivery = lastDeliveryPoint ?: 100

        val deliveryTime =
            "${firstDelivery / 100}:00 - ${lastDelivery / 100}:00"

        // This expects packageDetail to have at least one entry when it is present. Its extra
        // packaging below is reported for both single and multidrop shipments.
        val packageDetail = request.packageDetail?.get(0)
        val analyticsContent: MutableMap<String, Any?> = HashMap()

        analyticsContent["Pickup Address"] = request.pickup?.address ?: ""
        analyticsContent["Pickup City"] = request.pickup?.regency ?: ""
        // Empty notes leave the key out entirely rather than sending "".
        if (!request.pickup?.note.isNullOrEmpty()) {
            analyticsContent["Pickup Location Detail"] = request.pickup?.note ?: ""
        }
        analyticsContent["Pickup Time"] = pickupTime
        analyticsContent["Sender Name"] = request.pickup?.name ?: ""
        analyticsContent["Sender Phone"] = request.pickup?.phone ?: ""

        if (request.shipmentServiceType == "INSTANT MULTIDROP") {

            // multidrop data, keys of later points get a " <number>" suffix
            request.multiDelivery?.forEachIndexed { index, location ->
                val keySuffix = if (index == 0) "" else " ${index + 1}"
                analyticsContent["Delivery Address$keySuffix"] = location.address
                analyticsContent["Delivery City$keySuffix"] = location.regency
                if (location.note.isNotEmpty()) {
                    analyticsContent["Delivery Location Detail$keySuffix"] = location.note
                }
                analyticsContent["Delivery Time$keySuffix"] = deliveryTime
                analyticsContent["Receiver Name$keySuffix"] = location.name
                analyticsContent["Receiver Phone$keySuffix"] = location.phone
                // The key is added only when the point offers an instruction type. It is an empty
                // string if none was selected.
                if (location.deliveryInstruction != null && location.deliveryInstruction?.type.isNullOrEmpty().not()){
                    analyticsContent["Delivery Instruction$keySuffix"] =
                        if (location.selectedDeliveryInstruction?.type != null) {
                            "${location.selectedDeliveryInstruction?.type}, ${location.selectedDeliveryInstruction?.name}, ${location.selectedDeliveryInstruction?.phone}, ${location.selectedDeliveryInstruction?.note}"
                        } else {
                            ""
                        }
                }

                val donationData =
                    location.donation_data?.joinToString(
                        separator = "| ",
                        transform = donationMultiFormatter
                    ) ?: ""
                // Donations, joined with "| ", are reported only when at least one entry formats
                // to text.
                if (donationData.isNotEmpty()) {
                    analyticsContent["Donation$keySuffix"] = donationData
                }

                analyticsContent["Fragile$keySuffix"] = location.packageDetail?.isFragile ?: false

                val itemName = location.packageDetail?.itemName
                if (!itemName.isNullOrEmpty()) {
                    analyticsContent["Item Name$keySuffix"] = itemName
                }

                val packageTypeList =
                    location
                        .packageDetail?.selectedItemTypes
                        ?.joinToString(
                            ", ",
                            transform = itemTypesFormatter(request, location)
                        ) ?: ""
                analyticsContent["Package Type$keySuffix"] = packageTypeList
                analyticsContent["Package Sizes$keySuffix"] = location.packageDetail?.name ?: ""
            }
        } else {

            // single drop data
            analyticsContent["Destination Address"] = request.delivery?.address ?: ""
            analyticsContent["Destination City"] = request.delivery?.regency ?: ""
            if (!request.delivery?.note.isNullOrEmpty()) {
                analyticsContent["Destination Location Detail"] = request.delivery?.note ?: ""
            }
            analyticsContent["Delivery Time"] = deliveryTime
            analyticsContent["Receiver Name"] = request.delivery?.name ?: ""
            analyticsContent["Receiver Phone"] = request.delivery?.phone ?: ""

            // shipment detail
            if (request.deliveryInstruction != null) {
                // The value comes from the view model's selection, not from the request. It is an
                // empty string when nothing is selected.
                analyticsContent["Delivery Instruction"] =
                    if (viewModel.selectedDeliveryInstruction?.value != null) {
                        "${viewModel.selectedDeliveryInstruction?.value}, ${viewModel.selectedDeliveryInstruction?.name}, ${viewModel.selectedDeliveryInstruction?.phone}, ${viewModel.selectedDeliveryInstruction?.note}"
                    } else {
                        ""
                    }
            }

            // donation data
            val donationData = request.donation_data?.joinToString("| ", transform = donationFormatter) ?: ""
            if (donationData.isNotEmpty()) {
                analyticsContent["Donation"] = donationData
            }

            analyticsContent["Package Size"] = packageDetail?.name ?: ""
            analyticsContent["Package Type"] = packageDetail?.itemTypes ?: ""

            // The view model's base insurance is recorded, not the request's coverage value, and
            // only when coverage is positive.
            if (request.additionalCoverage > 0) {
                analyticsContent["Additional Coverage Amount"] = viewModel.baseInsurance
            }

            analyticsContent["Fragile"] = packageDetail?.isFragile ?: false
            val fragileItem = packageDetail?.itemName

            if (!fragileItem.isNullOrEmpty()) {
                analyticsContent["Item Name"] = fragileItem
            }

        }

        // Dropshipper
        if (request.is_drop_shipper) {
            // Missing dropshipper fields are sent as a single space, not an empty string.
            analyticsContent["Dropshipper Name"] = request.drop_shipper?.name ?: " "
            analyticsContent["Dropshipper Phone Number"] = request.drop_shipper?.phone ?: " "
        }

        val extraPackagingList = packageDetail?.extraPackaging?.joinToString("| ",
            transform = extraPaxFormatter) ?: ""

        if (extraPackagingList.isNotEmpty()) {
            analyticsContent["Extra Packaging"] = extraPackagingList
        }

        analyticsContent["Shipment Creation Type"] = request.shipmentType.translateShipmentType()
        analyticsContent["Login Status"] = viewModel.isSignIn
        analyticsContent["App Version"] = Analytics.getUserAppVersion()

        // Without an attached context, no event is sent, but the draft above is still saved.
        context?.let {
            Analytics.recordEvent(it, "Save to Draft", analyticsContent)
        }
    }

    /**
     * Shows the user's credit balance
     */
    fun updateBalance() {
        // Each call adds another observer tied to the view lifecycle, so this must run while the
        // fragment has a view. Both labels show the same formatted balance.
        viewModel.userCredit.observe(viewLifecycleOwner) {
            view!!.findViewById<TextView>(com.ixvadex.create_shipment.R.id.textPaxelCreditBalance).text =
                getString(R.string.balance_with_amount, it?.balanceFormatDecimal)
            // more details
            view!!.findViewById<TextView>(com.ixvadex.create_shipment.R.id.textBalanceMoreDetails).text =
                getString(R.string.balance_with_amount, it?.balanceFormatDecimal)
        }
    }
}
