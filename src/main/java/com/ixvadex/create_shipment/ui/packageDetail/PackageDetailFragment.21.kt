package com.ixvadex.create_shipment.ui.packageDetail

import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.create_shipment.CreateShipmentActivity
import com.ixvadex.create_shipment.R.id.blackTransparent
import com.ixvadex.create_shipment.R.id.btnInputWeight
import com.ixvadex.create_shipment.R.id.buttonConfirmWeight
import com.ixvadex.create_shipment.R.id.buttonPaymentDetails
import com.ixvadex.create_shipment.R.id.closeViewInput
import com.ixvadex.create_shipment.R.id.finalTextInfo
import com.ixvadex.create_shipment.R.id.imgCloseInput
import com.ixvadex.create_shipment.R.id.inputWeightSlideUp
import com.ixvadex.create_shipment.R.id.labelStatusWeight
import com.ixvadex.create_shipment.R.id.paymentDetailWithCloseIconSlidingUp
import com.ixvadex.create_shipment.R.id.textInput
import com.ixvadex.create_shipment.R.id.textInputWeight
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.create_shipment.dialog.packageWeight.PackageWeightListAdapter
import com.ixvadex.extension.gone
import com.ixvadex.extension.hidden
import com.ixvadex.extension.visible

class PackageDetailFragment : BaseFragment(), ParcelSizeViewHandler.ParcelSizeChangedListener {

    private lateinit var packageWeightAdapter: PackageWeightListAdapter
    private var paymentDetailBehavior: BottomSheetBehavior<NestedScrollView>? = null
    private var inputWeightBehavior: BottomSheetBehavior<NestedScrollView>? = null
    private var mediumFont: Typeface? = null

    private fun setupPaymentDetailSlideUp() {
        paymentDetailBehavior =
            BottomSheetBehavior.from(requireView().findViewById<NestedScrollView>(paymentDetailWithCloseIconSlidingUp))
        // The sheet starts hidden and only opens from the payment details button.
        paymentDetailBehavior?.hidden()
        paymentDetailBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                // The offset runs from -1 (hidden) to 0 (collapsed). Below 0 the scrim fades, e.g.
                // -0.25 gives alpha 0.75. NaN and positive offsets keep it opaque.
                val alpha =
                    if (slideOffset.isNaN() || slideOffset >= 0) {
                        1f
                    } else {
                        1.0f - kotlin.math.abs(slideOffset)
                    }

                requireView().findViewById<View>(blackTransparent).alpha = alpha

                // An offset of exactly -1 means the sheet is fully hidden. Only then is the scrim
                // removed and the hidden state reported.
                if (slideOffset == -1f) {
                    requireView().findViewById<View>(blackTransparent).gone()
                    viewModel.updatePaymentDetailBehaviorState(STATE_HIDDEN)
                } else {
                    requireView().findViewById<View>(blackTransparent).visible()
                }
            }
        })
        requireView().findViewById<ConstraintLayout>(buttonPaymentDetails).setOnClickListener {
            updatePaymentDetail()
            viewModel.updatePaymentDetailBehaviorState(STATE_EXPANDED)
        }
    }

    /**
     * The label is built as star, hint, then the minimum weight, each in its own colour.
     */
    private fun setLabelStatusWeight() {
        mediumFont = ResourcesCompat.getFont(requireContext(), R.font.gotham_bold)
        val star = SpannableString(getString(R.string.star_allow) + " ")
        val starHint = SpannableString(getString(R.string.min_allow_kg) + " ")
        val number = SpannableString(getString(R.string.max_kg, viewModel.minWeight.toString()))
        star.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.colorAccent)),
            0,
            star.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        starHint.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.carcoalGrey)),
            0,
            starHint.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        number.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.carcoalGrey)),
            0,
            number.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // When the font cannot be loaded, the minimum-weight text keeps only its colour span.
        if (mediumFont != null) {
            number.setSpan(
                CustomTypefaceSpan("gotham", mediumFont!!),
                0,
                number.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        val builder = SpannableStringBuilder()
        builder.append(star)
        builder.append(starHint)
        builder.append(number)

        requireView().findViewById<TextView>(labelStatusWeight).text = builder
    }

    private fun validateConfirmBtn() {
        // Missing or non-numeric text counts as 0, so the button is enabled only when that number
        // lies in minWeight..maxWeight, both ends included.
        if (viewModel.dummyPackageWeight?.toIntOrNull() ?: 0 >= viewModel.minWeight && viewModel.dummyPackageWeight?.toIntOrNull() ?: 0 <= viewModel.maxWeight) {
            requireView().findViewById<Button>(buttonConfirmWeight).isEnabled = true
        } else {
            requireView().findViewById<Button>(buttonConfirmWeight).isEnabled = false
        }
    }

    private fun setupInputWeightSlideUp() {
        setLabelStatusWeight()
        // The text watcher is attached further down, so the setText below does not trigger
        // validation. This call sets the button's initial state instead.
        validateConfirmBtn()

        requireView().findViewById<AppCompatEditText>(textInputWeight).setText(viewModel.dummyPackageWeight)

        inputWeightBehavior = BottomSheetBehavior.from(requireView().findViewById<NestedScrollView>(inputWeightSlideUp))
        inputWeightBehavior?.hidden()
        // The length cap is the digit count of maxWeight, e.g. maxWeight 50 allows 2 characters.
        // Values such as 99 still fit, so the range check in validateConfirmBtn is still needed.
        requireView().findViewById<AppCompatEditText>(textInputWeight).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(viewModel.maxWeight.toString().length))

        inputWeightBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The current behaviour state is read here, not newState. The keyboard follows the
                // sheet: it is hidden when the sheet hides and shown when it expands.
                if (inputWeightBehavior?.state == STATE_HIDDEN) {
                    (activity as CreateShipmentActivity).hideKeyboard()
                    requireView().findViewById<View>(blackTransparent).gone()
                } else if (inputWeightBehavior?.state == STATE_EXPANDED) {
                    (activity as CreateShipmentActivity).showKeyboard()
                }
            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                // Same fade as the payment sheet: -0.25 gives alpha 0.75, and NaN or offsets of 0
                // and above give 1.
                val alpha =
                    if (slideOffset.isNaN() || slideOffset >= 0) {
                        1f
                    } else {
                        1.0f - kotlin.math.abs(slideOffset)
                    }

                requireView().findViewById<View>(blackTransparent).alpha = alpha

                if (slideOffset > 0) {
                    (activity as CreateShipmentActivity).hideKeyboard()
                    requireView().findViewById<View>(blackTransparent).gone()
                    viewModel.updateInputWeightBehaviorState(STATE_HIDDEN)
                } else {
                    requireView().findViewById<View>(blackTransparent).visible()
                }
            }
        })

        requireView().findViewById<ConstraintLayout>(btnInputWeight).setOnClickListener {
            requireView().findViewById<AppCompatEditText>(textInputWeight).requestFocus()
            // The text watcher is attached by now. A non-empty draft therefore fires
            // onTextChanged, which clears weightSelected and the list selection.
            requireView().findViewById<AppCompatEditText>(textInputWeight).setText(viewModel.dummyPackageWeight)
            viewModel.updateInputWeightBehaviorState(STATE_EXPANDED)
        }

        requireView().findViewById<ConstraintLayout>(closeViewInput).setOnClickListener {
            if (inputWeightBehavior?.state == STATE_EXPANDED) {
                inputWeightBehavior?.hidden()
            }
        }

        requireView().findViewById<ImageView>(imgCloseInput).setOnClickListener {
            if (inputWeightBehavior?.state == STATE_EXPANDED) {
                inputWeightBehavior?.hidden()
            }
        }

        val contentTextLocal = viewModel.contentText?.find { it.value == "admin_fee_hint" }
        // Without user data the language falls back to "id". Any language other than "en" uses
        // descriptionBahasa, and a missing hint entry gives empty text.
        val language: String = viewModel.getUserData()?.language ?: "id"
        var finalContentText = if (language == "en") {
            contentTextLocal?.description ?: ""
        } else {
            contentTextLocal?.descriptionBahasa ?: ""
        }

        // The "[enter]" marker stands for a line break in the hint text
        if (finalContentText?.contains("[enter]") == true) {
            // Only the first two pieces are kept, e.g. "a[enter]b[enter]c" becomes "a \n b".
            finalContentText = finalContentText.split("[enter]").firstOrNull()
                .toString() + " \n " + finalContentText.split("[enter]")[1]
        }

        requireView().findViewById<TextView>(finalTextInfo).text = finalContentText

        requireView().findViewById<Button>(buttonConfirmWeight).setOnClickListener {
            // An empty field leaves weightSelected unchanged. Text that is not a number sets it to
            // 0.
            if (requireView().findViewById<AppCompatEditText>(textInputWeight).text.toString().isNotEmpty()) {
                viewModel.weightSelected = requireView().findViewById<AppCompatEditText>(textInputWeight).text.toString().toIntOrNull() ?: 0
            }

            // Hiding happens only from the expanded state. In that case the keyboard and scrim are
            // dismissed together with the sheet.
            if (inputWeightBehavior?.state == STATE_EXPANDED) {
                inputWeightBehavior?.hidden()
                (activity as CreateShipmentActivity).hideKeyboard()
                requireView().findViewById<View>(blackTransparent).gone()
            }

            // A weight of 0 or less restores the placeholder label and border.
            if (viewModel.weightSelected > 0) {
                requireView().findViewById<TextView>(textInput).text = viewModel.weightSelected.toString() + " Kg"
                requireView().findViewById<ConstraintLayout>(btnInputWeight).background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_round_milk_primary)
            } else {
                requireView().findViewById<TextView>(textInput).text = getString(R.string.input_package_weight)
                requireView().findViewById<ConstraintLayout>(btnInputWeight).background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_round_cloud_border_bluelight)
            }

            // The price is recalculated only after weightSelected has been updated above.
            updatePriceFromInput()

            if (viewModel.isOrderConsultEnabled) {
                viewModel.updateOrderConsultPackage({ updatePaymentDetail() })
            }
            isEnableSave()
        }

        requireView().findViewById<AppCompatEditText>(textInputWeight).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing any non-empty text replaces a weight chosen from the list, so both the
                // stored selection and the adapter selection are cleared.
                if (requireView().findViewById<AppCompatEditText>(textInputWeight).text.toString().isNotEmpty()) {
                    if (viewModel.weightSelected != 0) {
                        viewModel.weightSelected = 0
                        packageWeightAdapter.selectId(0)
                    }
                } else {
                    // Clearing the field rebuilds the min-weight label.
                    setLabelStatusWeight()
                }

                // dummyPackageWeight is stored on every change, before validateConfirmBtn reads
                // it.
                viewModel.dummyPackageWeight = requireView().findViewById<AppCompatEditText>(textInputWeight).text.toString()
                validateWeightSizeInput("weight")
                validateConfirmBtn()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

}
