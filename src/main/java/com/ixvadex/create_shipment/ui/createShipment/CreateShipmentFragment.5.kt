package com.ixvadex.create_shipment.ui.createShipment

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.ixvadex.Analytics
import com.ixvadex.DialogUtils
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.component.DecimalEditText
import com.ixvadex.create_shipment.CreateShipmentActivity
import com.ixvadex.create_shipment.paymentMethod.PaymentMethodActivity
import com.ixvadex.create_shipment.ui.deliveryInstruction.SelectedDeliveryInstruction
import com.ixvadex.create_shipment.ui.donation.SelectedDonation
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.dialog.TnCDialog
import com.ixvadex.extension.hidden
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.translateShipmentType
import java.util.HashMap

class CreateShipmentFragment : BaseFragment() {

    private var paymentDetailBehavior: BottomSheetBehavior<NestedScrollView>? = null
    private var promoBehavior: BottomSheetBehavior<LinearLayout>? = null
    private var selectServiceBehavior: BottomSheetBehavior<LinearLayout>? = null
    private var timeSlotBehavior: BottomSheetBehavior<LinearLayout>? = null

    companion object

    /**
     * Only sheets that are currently expanded are hidden. Behaviors not yet set are skipped by the
     * safe calls.
     */
    private fun hideBottomSheets(view: View) {
        if (paymentDetailBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            paymentDetailBehavior?.hidden()
        }
        if (promoBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            promoBehavior?.hidden()
        }
        if (timeSlotBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            timeSlotBehavior?.hidden()
        }
        if (selectServiceBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            selectServiceBehavior?.hidden()
        }
    }

    private fun handleCreateShipmentClick(view: View) {
        when (setButtonTextBasedOnFormValidation()) {
            R.string.set_item_name, R.string.set_shipment_detail -> {
                // Multidrop fills one destination at a time: the first destination with a null
                // package size is loaded into the single-destination fields before the package
                // detail screen opens.
                if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                    // Continue with the first destination that has no package size yet
                    var airwayIndex =
                        viewModel.currentMultiDestinationLocation.indexOfFirst { it.packageSize == null }

                    // indexOfFirst gives -1 when every destination already has a size, and
                    // getOrNull(-1) is null, so the tap then does nothing.
                    val nextLocation =
                        viewModel.currentMultiDestinationLocation.getOrNull(airwayIndex)
                    if (nextLocation == null)
                        return
                    viewModel.dummyLocation = Location()
                    viewModel.currentDestinationLocation = nextLocation

                    // The sequence is the position in currentMultiDestinationLocation, so the
                    // detail screen edits that same destination.
                    viewModel.currentSequence = airwayIndex

                    viewModel.itemName = nextLocation.itemName
                    viewModel.setPackageSize(nextLocation.packageSize)
                    // An empty item type or donation list is passed as null rather than as an
                    // empty wrapper.
                    viewModel.setSelectedItemTypes(
                        if (nextLocation.selectedItemTypes.isNotEmpty()) SelectedItemTypes(
                            nextLocation.selectedItemTypes
                        ) else null
                    )
                    viewModel.setSelectedDonation(
                        if (nextLocation.selectedDonation.isNotEmpty()) SelectedDonation(
                            nextLocation.selectedDonation
                        ) else null
                    )
                    // The instruction is rebuilt field by field into a new
                    // SelectedDeliveryInstruction, or stays null when the destination has none.
                    viewModel.selectedDeliveryInstruction =
                        nextLocation.selectedDeliveryInstruction?.let {
                            SelectedDeliveryInstruction(
                                it.type,
                                it.name,
                                it.phone,
                                it.note,
                                it.type_en,
                                it.type_id
                            )
                        }

                    viewModel.setFragile(nextLocation.isFragile)
                    viewModel.setFoodSafeGuaranteed(nextLocation.isFoodSafeGuaranteed)
                    viewModel.setSelectedInsurance(nextLocation.selectedInsurance)
                    viewModel.setSelectedItemPrice(nextLocation.selectedItemPrice)

                    viewModel.extraPackagingData
                    viewModel.itemTypes

                    findNavController().navigate(
                        CreateShipmentFragmentDirections
                            .actionCreateShipmentFragmentToPackageDetailFragment()
                    )


                } else {
                    viewModel.itemTypeAlvaboard
                    viewModel.extraPackagingData
                    viewModel.itemTypes
                    findNavController().navigate(
                        CreateShipmentFragmentDirections
                            .actionCreateShipmentFragmentToPackageDetailFragment()
                    )
                }


            }
            R.string.set_waste_type -> {
                findNavController().navigate(
                    CreateShipmentFragmentDirections.actionCreateShipmentFragmentToWasteType()
                )
            }
            else -> {
                // The checks below run in order and only the first match acts. A zero minimum
                // estimated time at pickup or destination stops the flow before any package, photo
                // or payment check.
                if (viewModel.currentPickupLocation.estimatedTimeMinimum == 0 ||
                    viewModel.currentDestinationLocation.estimatedTimeMinimum == 0

                ) {

                    viewModel.onInvalidTimePickup()
                } else if (!viewModel.checkPackageSizeValid()) {
                    showAlertDialog(
                        getString(R.string.attention),
                        getString(R.string.dialog_unavailable_locker_slot_body),
                        getString(R.string.ok)
                    )
                } else if (viewModel.shipmentServiceType == "LEW@TBOX" &&
                    viewModel.imageFiles == null
                ) {
                    showAlertDialog(
                        getString(R.string.attention),
                        getString(R.string.please_take_photo),
                        getString(R.string.ok)
                    )
                } else if (viewModel.isECODChecked) {
                    // The ECOD field shows dots as group separators, so they are stripped before
                    // parsing: "25.000" becomes "25000", which is 25000.
                    val price =
                        this.view!!.findViewById<DecimalEditText>(com.ixvadex.create_shipment.R.id.ecodPrice).text.toString()
                            .replace(".", "").toIntOrNull()
                    // Only a positive whole price goes on; an empty field, unparsable text or zero
                    // does nothing.
                    if (price != null && price > 0) {
                        createShipment()
                    }
                } else if (viewModel.asGuest) {
                    // getFont may return null, so the typeface span is added only when the font
                    // loaded.
                    var fontTypeface =
                        ResourcesCompat.getFont(view.context, R.font.gotham_medium)
                    val spannable = SpannableString(getString(R.string.setup_pin_footer))
                    val space = SpannableString(" ")
                    val termsAndCondition =
                        SpannableString(getString(R.string.terms_and_conditions))
                    val and = SpannableString(getString(R.string.and))
                    val privacyPolicy = SpannableString(getString(R.string.privacy_policy))

                    spannable.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.coolGrey)),
                        0,
                        spannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    and.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.coolGrey)),
                        0,
                        and.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    termsAndCondition.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                view.context,
                                R.color.colorPrimary
                            )
                        ),
                        0, termsAndCondition.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    privacyPolicy.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                view.context,
                                R.color.colorPrimary
                            )
                        ),
                        0, privacyPolicy.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // The click spans are added after the colour spans, making the two linked
                    // phrases both primary-coloured and tappable.
                    termsAndCondition.setSpan(
                        TermsClickSpan(this),
                        0, termsAndCondition.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    privacyPolicy.setSpan(
                        PrivacyClickSpan(this),
                        0, privacyPolicy.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    if (fontTypeface != null) {
                        termsAndCondition.setSpan(
                            CustomTypefaceSpan("gotham", fontTypeface),
                            0, termsAndCondition.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        privacyPolicy.setSpan(
                            CustomTypefaceSpan("gotham", fontTypeface),
                            0, privacyPolicy.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                    }
                    // The footer reads: footer, space, terms link, space, "and", space, privacy
                    // link. The single space span is appended three times.
                    val sb = SpannableStringBuilder()
                    sb.apply {
                        append(spannable)
                        append(space)
                        append(termsAndCondition)
                        append(space)
                        append(and)
                        append(space)
                        append(privacyPolicy)
                    }

                    // Guests see terms and privacy consent here and go no further in this branch;
                    // TnCDialogListener drives what follows.
                    val dialog = TnCDialog.newInstance("asGuestShipment", sb)
                    dialog.setListener(TnCDialogListener(dialog, this))

                    DialogUtils.showDialog(dialog, true, childFragmentManager)
                } else {
                    // The event is logged only when an item name is set.
                    if (viewModel.itemName.isNotEmpty()) {
                        val logParams = HashMap<String, Any?>()
                        logParams["Item Name"] = viewModel.itemName
                        // A useLocker of 0 is logged as "LEW@TBOX". Any other value logs the
                        // service type, with an empty type logged as "SAMEDAY".
                        logParams["Service Type"] = if (viewModel.useLocker != 0) {
                            if (viewModel.shipmentServiceType.isEmpty())
                                "SAMEDAY"
                            else
                                viewModel.shipmentServiceType
                        } else {
                            "LEW@TBOX"
                        }
                        logParams["Shipment Type"] =
                            viewModel.shipmentType.translateShipmentType()
                        logParams["Login"] = viewModel.isSignIn
                        Analytics.recordEvent(
                            requireActivity().applicationContext,
                            "Item Name On Shipment Creation",
                            logParams
                        )
                    }
                    val createShipmentRequest = buildCreateshipment()
                    val recreate = viewModel.recreateTransactionCodeForPaymentSummary(createShipmentRequest)

                    // The summary with the recreated transaction code is both saved on the view
                    // model and sent as JSON in the intent, so both hold the same data.
                    viewModel.saveDataForPaymentSummary(recreate)
                    val intentNext = Intent(
                        activity as CreateShipmentActivity,
                        PaymentMethodActivity::class.java
                    ).apply {
                        val parseTransactionSummary = Gson().toJson((recreate))
                        this.putExtra("paymentSummary", parseTransactionSummary)
                        this.putExtra("comeFrom", viewModel.comeFrom)
                        this.putExtra("asGuest", viewModel.asGuest)
                        this.putExtra("hasChangeService", viewModel.hasChangeService)
                        // as? String yields null when the promo payload or its "code" entry is
                        // missing or not a string.
                        this.putExtra("promoCode", viewModel.promoCodePayload?.get("code") as? String)
                        this.putExtra("image", viewModel.selectedImagePackage)
                        // The total waste weight is divided by the first selected waste type's
                        // maxValue. A missing or unparsable maxValue counts as 0f.
                        this.putExtra(
                            "totalWeightWaste",
                            viewModel.totalWeightWaste /
                                    (viewModel.selectedWasteType?.firstOrNull()?.maxValue?.toFloatOrNull()
                                        ?: 0f)
                        )
                        // For each waste type, count is divided by 1000 and then multiplied by
                        // conversionValue, with a missing conversion counting as zero. The extra
                        // is null when no waste type is selected.
                        this.putExtra(
                            "totalCarbon",
                            viewModel.selectedWasteType?.sumOf { (it.count / 1000 * (it.conversionValue ?: 0f)).toDouble() })
                        // Coming from "payment" sends paymentId; any other origin sends draftId
                        // under the same "id" key.
                        if (viewModel.comeFrom == "payment")
                            this.putExtra("id", viewModel.paymentId)
                        else
                            this.putExtra("id", viewModel.draftId)

                    }
                    (activity as CreateShipmentActivity).navigateForResultTo(1122, intentNext)
                }
            }
        }
    }



}
