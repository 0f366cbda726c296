package com.ixvadex.create_shipment.ui.createShipment

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvadex.Analytics
import com.ixvadex.R as app
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.create_shipment.CreateShipmentActivity
import com.ixvadex.create_shipment.R
import com.ixvadex.extension.gone
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.interfaces.OnSwipeTouchListener

class CreateShipmentFragment : BaseFragment() {

    private var mediumFont: Typeface? = null

    private fun initUI() {
        if (!viewModel.asGuest) {
            // The trailing space separates this piece from the next one once they are appended
            // into one string. The last piece gets none.
            val spannable = SpannableString(getString(app.string.discalimer_1) + " ")
            val spannable2 = SpannableString(getString(app.string.discalimer_2) + " ")
            val spannable3 = SpannableString(getString(app.string.discalimer_3))

            spannable2.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        app.color.colorPrimary
                    )
                ),
                0,
                spannable2.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable2.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        (activity as CreateShipmentActivity).navigateToInApp("disclaimer")

                    }

                    // Left empty so the clickable part keeps the ForegroundColorSpan color and
                    // gets no default link underline or link color.
                    override fun updateDrawState(ds: TextPaint) {
                    }
                },
                0,
                spannable2.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // With no medium font the link part keeps the TextView's default typeface.
            mediumFont?.let {
                spannable2.setSpan(
                    CustomTypefaceSpan("gotham", it),
                    0,
                    spannable2.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            val builder = SpannableStringBuilder()
            builder.append(spannable)
            builder.append(spannable2)
            builder.append(spannable3)
            requireView().findViewById<TextView>(R.id.disclaimer_text).text = builder
            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            requireView().findViewById<TextView>(R.id.disclaimer_text).movementMethod =
                LinkMovementMethod.getInstance()
            // Transparent so tapping the disclaimer link does not flash a highlight behind the
            // text.
            requireView().findViewById<TextView>(R.id.disclaimer_text).highlightColor =
                Color.TRANSPARENT

            // The same builder, and so the same span objects, is shown in both the inline and the
            // floating disclaimer.
            requireView().findViewById<TextView>(R.id.disclaimer_floating_text).text = builder
            requireView().findViewById<TextView>(R.id.disclaimer_floating_text).movementMethod =
                LinkMovementMethod.getInstance()
            requireView().findViewById<TextView>(R.id.disclaimer_floating_text).highlightColor =
                Color.TRANSPARENT

            // Each checkbox re-evaluates both buttons so the inline and floating buttons always
            // show the same enabled state and label.
            requireView().findViewById<CheckBox>(R.id.disclaimer_checkbox).setOnClickListener {
                requireView().findViewById<Button>(R.id.buttonCreateShipment).isEnabled =
                    formValidation()
                requireView().findViewById<Button>(R.id.buttonCreateShipment)
                    .setText(setButtonTextBasedOnFormValidation())

                requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating).isEnabled =
                    formValidation()
                requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating)
                    .setText(setButtonTextBasedOnFormValidation())
            }

            requireView().findViewById<CheckBox>(R.id.disclaimer_floating_checkbox)
                .setOnClickListener {
                    requireView().findViewById<Button>(R.id.buttonCreateShipment).isEnabled =
                        formValidation()
                    requireView().findViewById<Button>(R.id.buttonCreateShipment)
                        .setText(setButtonTextBasedOnFormValidation())

                    requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating).isEnabled =
                        formValidation()
                    requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating)
                        .setText(setButtonTextBasedOnFormValidation())
                }
        } else {
            // Guests see no disclaimer, so no checkbox listeners are registered for them.
            requireView().findViewById<ConstraintLayout>(R.id.disclaimer).gone()
            requireView().findViewById<ConstraintLayout>(R.id.disclaimerFloating).gone()
        }

        updateBalance()
        updatePackageDetail()
        updateExtraPackaging()
        updateWasteType()
        updateBagRecycle()
        updateDonation()

        requireView().findViewById<ImageButton>(R.id.buttonInfoDropshipper).setOnClickListener {
            showPromptDialog(
                getString(app.string.notes),
                getString(app.string.dropshipper_info_body),
                getString(app.string.ok),
                ""
            )
        }

        // One listener serves both buttons and does nothing unless shipmentCreateType is
        // "shipment". The loading indicator is shown before the action is dispatched.
        val doCreateShipmentListener = View.OnClickListener {
            if (viewModel.shipmentCreateType == "shipment") {
                viewModel.sourceCreatePackage = "create_shipment"
                callEditText(requireView())
                showLoading()
                viewModel.react(PAction.DO_CREATE_SHIPMENT)
            }
        }

        requireView().findViewById<Button>(R.id.buttonCreateShipment)
            .setOnSingleClickListener(doCreateShipmentListener)
        requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating)
            .setOnSingleClickListener(doCreateShipmentListener)

        // Initial button state at setup. Later refreshes come from the checkbox clicks and from
        // updateQuickShipmentData.
        requireView().findViewById<Button>(R.id.buttonCreateShipment).isEnabled = formValidation()
        requireView().findViewById<Button>(R.id.buttonCreateShipment)
            .setText(setButtonTextBasedOnFormValidation())

        requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating).isEnabled =
            formValidation()
        requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating)
            .setText(setButtonTextBasedOnFormValidation())

        // Swiping the bottom panel up shows all services, swiping it down shows the short list
        requireView().findViewById<ConstraintLayout>(R.id.bottomFloatingLayout).setOnTouchListener(object : OnSwipeTouchListener(context) {

            override fun onSwipeUp() {
                super.onSwipeUp()

                // Only flips when the list is collapsed, so repeated up-swipes never collapse it
                // again; swiping down is the mirror case.
                if (!viewModel.showAllService) {
                    viewModel.showAllService = !viewModel.showAllService
                    viewModel.setRatesByZipcodeFromDummy()
                    viewModel.updateSelectServiceBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }

            override fun onSwipeDown() {
                super.onSwipeDown()
                if (viewModel.showAllService) {
                    viewModel.showAllService = !viewModel.showAllService
                    viewModel.setRatesByZipcodeFromDummy()
                    viewModel.updateSelectServiceBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
        })
        requireView().findViewById<ConstraintLayout>(R.id.changeService).setOnSingleClickListener {
            // Unlike the swipes, this tap toggles unconditionally. The analytics event is recorded
            // only when the tap switches to the full list.
            viewModel.showAllService = !viewModel.showAllService
            viewModel.setRatesByZipcodeFromDummy()
            viewModel.updateSelectServiceBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
            if (viewModel.showAllService) {
                Analytics.recordEvent(requireActivity().applicationContext, "View All Button")
            }
        }

        requireView().findViewById<View>(R.id.blackTransparent).setOnClickListener {
            // Tapping the dimmed overlay always returns to the short list, whatever the current
            // state.
            viewModel.showAllService = false
            viewModel.setRatesByZipcodeFromDummy()
            viewModel.updateSelectServiceBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
        }

        // Tied to viewLifecycleOwner so the observer stops when the view is destroyed. It keeps
        // both buttons in sync with later data changes.
        viewModel.updateQuickShipmentData.observe(viewLifecycleOwner) {
            requireView().findViewById<Button>(R.id.buttonCreateShipment).isEnabled =
                formValidation()
            requireView().findViewById<Button>(R.id.buttonCreateShipment).text =
                getString(setButtonTextBasedOnFormValidation())

            requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating).isEnabled =
                formValidation()
            requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating).text =
                getString(setButtonTextBasedOnFormValidation())
        }

        val dropshipper = viewModel.dropshipper
        // Both name and phone must be non-empty. This only ever makes the view visible and never
        // hides it again.
        if ((dropshipper != null) && (dropshipper.name != "") && (dropshipper.phone != "")) {
            requireView().findViewById<ConstraintLayout>(R.id.pickupDropshipperView)
                .visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.textDetailDropshipper).setOnClickListener {
            if (viewModel.shipmentCreateType == "shipment") {
                showDropshipperPrompt(
                    getString(app.string.title_add_dropshipper),
                    getString(app.string.body_add_dropshipper),
                    "",
                    "",
                    viewModel.dropshipper
                )
            }
        }

        // The arrival section is hidden for the "PAXEL RECYCLE" service type.
        if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
            requireView().findViewById<ConstraintLayout>(R.id.createShipmentLayoutArrival).gone()
        }
        viewModel.observableMpcRecycleNotSet.observe(viewLifecycleOwner, {
            // Compares the current button text with the localized warning string, so both must
            // come from the same locale.
            if (viewModel.btnText == getString(app.string.account_warning)) {
                (activity?.findViewById(R.id.noteMember) as TextView).text =
                    getString(app.string.account_warning)
            }
        })
    }
}
