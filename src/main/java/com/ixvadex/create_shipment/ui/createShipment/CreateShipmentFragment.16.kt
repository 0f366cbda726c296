package com.ixvadex.create_shipment.ui.createShipment

import android.view.View
import android.widget.LinearLayout
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.promo.PromoCodeApplyPayload
import com.ixvadex.data.model.shipment.TimeDetail
import com.ixvadex.extension.gone
import com.ixvadex.extension.hidden
import com.ixvadex.extension.invisibleAnimate
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.visible
import com.ixvadex.utils.FontUtils
import kotlinx.android.synthetic.main.fragment_create_shipment.*
import kotlin.math.abs

class CreateShipmentFragment : BaseFragment() {

    private var timeSlotBehavior: BottomSheetBehavior<LinearLayout>? = null

    private var currentTimeSlotSlideUp = 0
    private var selectedPaymentMethod: String? = null

    private fun applyCode() {
        val userData = viewModel.userData
        val senderName = viewModel.currentPickupLocation.name
        val senderPhone = viewModel.currentPickupLocation.phone
        val senderAreaCode = viewModel.currentPickupLocation.clusterAreaCode
        val recipientName = viewModel.currentDestinationLocation.name
        val recipientPhone = viewModel.currentDestinationLocation.phone
        val recipientAreaCode = viewModel.currentDestinationLocation.clusterAreaCode
        val currentPickup = viewModel.currentPickupLocation.regency
        val currentDestination = viewModel.currentDestinationLocation.regency
        // Hours are stored as hour times 100, so dividing by 100 keeps the hour and drops minutes.
        // For example, 900 and 1400 give "09:00-14:00", and a null end defaults to 800, giving
        // "08:00".
        val time = "${(
                viewModel.currentPickupLocation.estimatedTimeMinimum ?: 800
                ) / 100
        }".padStart(2, '0') +
                ":00-" +
                "${(viewModel.currentPickupLocation.estimatedTimeMaximum ?: 800) / 100}".padStart(
                    2, '0'
                ) +
                ":00"
        // An "id" entry in the selected payment map takes precedence over the locally kept method;
        // it is cast to String.
        val selectedPaymentMethodId = if (viewModel.selectedPayment.containsKey("id")) {
            viewModel.selectedPayment["id"] as String
        } else {
            selectedPaymentMethod
        }
        // A missing member code, package size or item category is sent as an empty string.
        val promoValidationShipment = PromoCodeApplyPayload(
            memberCode = userData?.memberCode ?: "",
            promoApply = textInputPromoCode.text.toString(),
            senderName = senderName,
            senderPhone = senderPhone,
            recipientName = recipientName,
            recipientPhone = recipientPhone,
            paxelPackageSize = viewModel.packageSize?.value ?: "",
            senderAddressRegency = currentPickup,
            recipientAddressRegency = currentDestination,
            paxelItemCategory = viewModel.selectedItemTypes?.types?.joinToString(","){
                // Item categories are joined with commas, for example "A,B".
                it.value }
                ?: "",
            paymentMethods = selectedPaymentMethodId,
            pickupTime = time,
            pickupDate = viewModel.currentPickupLocation.estimatedDate.toString(),
            shippingFeeTotal = viewModel.costShipping,
            shipmentServiceType = viewModel.shipmentServiceType,
            senderAreaCode = senderAreaCode,
            recipientAreaCode = recipientAreaCode
        )
        // The previous promo status is hidden before the new request result arrives.
        labelStatusPromo.invisibleAnimate()
        viewModel.applyPromoCodeShipment(promoValidationShipment)
    }

    private fun setupTimeSlotForPickup() {
        val listTimeSlot = viewModel.currentTimeDetail
        // The sheet is only expanded when there are slots to pick from.
        if (listTimeSlot?.isNotEmpty() == true) {


            // A counter location means the user drops the parcel off, so the title asks for a drop
            // time instead of a pickup time.
            if(viewModel.currentPickupLocation.counterLocation!=null)timeSlotLabelTitle.setText(R.string.select_drop_time)
            else timeSlotLabelTitle.setText(R.string.select_pickup_time)
            // 0 marks the sheet as showing pickup slots; setupTimeSlotForArrival sets 1 for
            // arrival slots.
            currentTimeSlotSlideUp = 0

            viewModel.updateStateTimeSlot(BottomSheetBehavior.STATE_EXPANDED)


        }
    }

    internal fun setupTimeSlotForArrival() {
        val listTimeSlot = viewModel.currentTimeDetail
        if (listTimeSlot?.isNotEmpty() == true) {
            timeSlotLabelTitle.setText(R.string.select_arrival_time)

            currentTimeSlotSlideUp = 1

            viewModel.updateStateTimeSlot(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    internal fun setupSlideUpTimeSlot() {
        timeSlotBehavior = BottomSheetBehavior.from(timeSlotSlideUp)
        // The sheet starts hidden until a time row is tapped.
        timeSlotBehavior?.hidden()
        // Instant services hide the switcher, so none of the listeners, callbacks or picker
        // settings below are set up for them.
        if (viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP"){
            createShipmentEstimateTimeSwitcer.gone()
        }else{
            createShipmentEstimateTimeSwitcer.visible()
            buttonInfoEstimateTime.setOnClickListener {
                viewModel.onInfoEstimateTimeClicked()

            }
            createShipmentLayoutPickup.setOnSingleClickListener {
                // A useLocker value of 0 opens the estimate-time screen; any other value uses the
                // in-page time slot sheet.
                if(viewModel.useLocker ==0){
                    findNavController().navigate(
                        CreateShipmentFragmentDirections.actionCreateShipmentFragmentToEstimateTimeFragment()
                    )
                }else{
                    prepareTimePicker(0)
                    setupTimeSlotForPickup()
                }

            }
            // The arrival row is re-evaluated on every event. It is disabled for PAXEL AMPLOP when
            // the feature is on, or when pickup is at a counter.
            viewModel.enabledFeatureAmplopETAEvent.observe(viewLifecycleOwner){
                if(viewModel.enabledFeatureAmplopETA && viewModel.shipmentServiceType == "PAXEL AMPLOP"){


                    createShipmentLayoutArrival.isEnabled =false
                    createShipmentBtnArrival.gone()

                }else{
                    if(viewModel.currentPickupLocation.counterLocation!=null){
                        createShipmentLayoutArrival.isEnabled =false
                        createShipmentBtnArrival.gone()

                    }else{
                        createShipmentLayoutArrival.isEnabled =true
                        createShipmentBtnArrival.visible()
                    }
                    createShipmentLayoutArrival.setOnSingleClickListener {



                        // The flags are read again at click time, since they may have changed
                        // after this listener was attached.
                        if(viewModel.enabledFeatureAmplopETA && viewModel.shipmentServiceType == "PAXEL AMPLOP"){
                            prepareTimePicker(0)
                            setupTimeSlotForPickup()
                        }else{
                            // A custom request always uses the pickup time list, even from the
                            // arrival row.
                            if(viewModel.customRequest){
                                prepareTimePicker(0)
                                setupTimeSlotForPickup()
                            }else{
                                prepareTimePicker(1)
                                setupTimeSlotForArrival()
                            }
                        }
                    }
                }
            }



            buttonSelectTimeSlot.setOnClickListener {

                viewModel.resetLiveDataBack()
                var timeSlot: TimeDetail? = null
                var countTime = 0
                // After the loop, countTime equals the list size and timeSlot is the entry at the
                // picker's index. An empty or null list leaves countTime at 0 and timeSlot null.
                viewModel.currentTimeDetail?.forEachIndexed { index, timeDetail ->
                    if (index == timePicker!!.value) {
                        timeSlot = timeDetail
                    }
                    countTime = index + 1
                }
                val codPackage:String? =if(viewModel.openPackage && viewModel.packageType == "COD") "OPEN_PACKAGE"
                else if (viewModel.selectedItemTypes?.containsFood == true) "OPEN_PACKAGE"
                else viewModel.shipmentServiceType



                // No entry matches the picker position, so only a dialog with a single positive
                // button is shown and nothing is navigated.
                if (timeSlot == null) {
                    val tags = mutableListOf<String>()
                    tags.add(resources.getString(R.string.terms_and_conditions))
                    viewModel.callDialogMessage(
                        DialogMessage(
                            title = null,
                            message = null,
                            image = null,
                            button = DialogButton(
                                buttonPositive = DialogButtonDetail(
                                    "POSITIVE",
                                    resources.getString(R.string.ok_lets_go)
                                ), null, null,

                                ),
                            htmlRes = null
                        )
                    )
                }
                else{

//              Segera
            if (timePicker!!.value == countTime) {
                viewModel.checkDueDate(viewModel.getApprovedDateTime())
                if (timeSlot?.enabled == true) {
                    if(viewModel.useLocker == 1){

                        if(viewModel.currentPickupLocation.counterLocation != null){
//                            Check Drop Time Segera
                            if(viewModel.checkDeliveryDate(viewModel.getApprovedDateTime())) {
                                // When the flag is false, the user is first sent to the use-credit
                                // screen. When it is true, it is consumed (reset to false) so the
                                // next selection asks again.
                                if (!viewModel.cancellationFeeUseCredit)
                                    findNavController().navigate(
                                        CreateShipmentFragmentDirections.actionCreateShipmentFragmentToUseCreditFragment(
                                            "FOR_DROP_POINT_SEGERA"
                                        )
                                    )
                                else {
                                    viewModel.cancellationFeeUseCredit = false
                                    findNavController().navigate(
                                        CreateShipmentFragmentDirections.actionCreateShipmentFragmentToShipmentLockerSizeFragment()
                                    )
                                }
                            }
                            else findNavController().navigate(CreateShipmentFragmentDirections.actionCreateShipmentFragmentToShipmentLockerSizeFragment())
                        }else{
//                            Check Destination Segera
                            if(isDestinationAvailable(viewModel.currentDestinationLocation,2)) {
                                // Same one-shot use of cancellationFeeUseCredit as the drop-point
                                // path, but it leads to the service selector.
                                if (!viewModel.cancellationFeeUseCredit)
                                    findNavController().navigate(
                                        CreateShipmentFragmentDirections.actionCreateShipmentFragmentToUseCreditFragment(
                                            "FOR_DESTINATION_SEGERA"
                                        )
                                    )
                                else {
                                    viewModel.cancellationFeeUseCredit = false
                                    findNavController().navigate(CreateShipmentFragmentDirections.actionCreateShipmentFragmentToServiceSelectorFragment())
                                }
                            }else findNavController().navigate(CreateShipmentFragmentDirections.actionCreateShipmentFragmentToServiceSelectorFragment())
                        }
                    }
                    else{
                        // Unlike the locker paths, this branch leaves the flag set after selecting
                        // the service.
                        if(viewModel.cancellationFeeUseCredit )viewModel.selectService()
                        else findNavController().navigate(
                            CreateShipmentFragmentDirections.actionCreateShipmentFragmentToUseCreditFragment(
                                CodeUsedCredit.DUE_DATE)
                        )
                    }
                } else {
                    this.setOnSingleClickListener {  }
                    viewModel.checkDueDate(timeSlot)
                }
            }
            else{
//                Service Date

                viewModel.checkDueDate(timeSlot)

            }
                }
            }

            timeSlotBehavior?.addBottomSheetCallback(object :
                BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottonSheet: View, slideOffset: Float) {
                    // A negative offset means the sheet is between collapsed and hidden, so the
                    // dim layer fades with it. For example, -0.25 gives alpha 0.75. NaN or a
                    // non-negative offset keeps it fully opaque.
                    val slideValue = if(!slideOffset.isNaN() && slideOffset < 0)1f - abs(slideOffset) else 1f
                    blackTransparent.alpha = slideValue

                    // An offset of -1 is fully hidden. Reporting STATE_HIDDEN keeps the view
                    // model's sheet state in step with the dragged-away sheet.
                    if (slideOffset == -1f) {
                        blackTransparent.gone()
                        viewModel.updateStateTimeSlot(BottomSheetBehavior.STATE_HIDDEN)

                    } else {
                        blackTransparent.visible()
                    }
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                }
            }
            )


            timeSlotButtonInfo.setOnClickListener {

                viewModel.resetLiveDataBack()
                viewModel.onInfoEstimateTimeClicked()


            }

            // Picker values are used as list indexes starting at 0; without wrapping, the wheel
            // stops at the ends instead of jumping from last to first.
            timePicker.wrapSelectorWheel = false
            timePicker.minValue = 0
            timePicker.setContentTextTypeface(
                FontUtils.getFont(
                    requireContext(),
                    FontUtils.FONT.BOLD
                )
            )
            timePicker.postInvalidate()

            datePicker.wrapSelectorWheel = false
            datePicker.minValue = 0
            datePicker.setContentTextTypeface(
                FontUtils.getFont(
                    requireContext(),
                    FontUtils.FONT.BOLD
                )
            )
            datePicker.postInvalidate()
        }




    }

    companion object

}
