package com.ixvadex.create_shipment.ui.locationDetail

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.databinding.FragmentLocationDetailBinding
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.TimeDetail
import com.ixvadex.data.model.shipment.deliveryMaxTime
import com.ixvadex.data.model.shipment.deliveryMinTime
import com.ixvadex.data.model.shipment.pickupMaxTime
import com.ixvadex.data.model.shipment.pickupMinTime
import com.ixvadex.extension.addPlus
import com.ixvadex.extension.dateToString
import com.ixvadex.extension.getCountryCodeFromPhone
import com.ixvadex.extension.gone
import java.util.Date

class LocationDetailFragment : BaseFragment(), OnMapReadyCallback {

    var binding: FragmentLocationDetailBinding? = null

    private var routeType: Int = 0
    var oosOrOOC: Boolean = false
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            PhoneLayoutEmptyView()
        }
    }

    val currentLocation: Location = Location()
    /**
     * Lazy because requireContext() only works once the fragment is attached.
     */
    private val userSuggestDialog: BottomSheetDialog by lazy { BottomSheetDialog(requireContext()) }

    private var selectedEstimatedDate: String? = null
    private var selectedEstimatedTimeMaximum: Int = 0
    private var selectedEstimatedTimeMinimum: Int = 0
    private var estimatedDatePick: Date? = null
    private var estimatedTimeDetailPick: TimeDetail? = null

    private fun handleTextWatcher() {
        // Assigning the array replaces any filters set earlier, such as a length limit from the
        // layout; returning null keeps each edit as typed.
        binding?.textName?.filters = arrayOf<InputFilter>(object : InputFilter {
            override fun filter(
                source: CharSequence?, start: Int, end: Int,
                dest: Spanned?, dstart: Int, dend: Int
            ): CharSequence? {
                return null
            }
        })

        viewModel.keyboarOpened.observe(viewLifecycleOwner) {
            // Closing the keyboard also dismisses the suggestion sheet.
            if (!it && userSuggestDialog.isShowing) userSuggestDialog.dismiss()
            if (it) {
                // Scrolls only when one of the contact fields has focus, so other inputs keep
                // their position.
                if (binding?.fullName?.hasFocus() != true && binding?.phoneNumber?.hasFocus() != true &&
                    binding?.textPhone?.hasFocus() != true) return@observe
                val params = binding?.buttonDoneContainer?.layoutParams
                val getMarginParams = params as? ViewGroup.MarginLayoutParams
                // Scrolls by the Done container's height plus its vertical margins so the focused
                // field stays above it.
                val height = (binding?.buttonDoneContainer?.height ?: 0) + (getMarginParams?.topMargin ?: 0) +
                        (getMarginParams?.bottomMargin ?: 0)

                binding?.scrollView?.scrollTo(0, (binding?.scrollView?.scrollY ?: 0) + height)
            }
        }

        if (!viewModel.asGuest) {
            // Signed-in users can't type a name; a tap opens the suggestion sheet instead.
            binding?.textName?.apply {
                isFocusable = false
                isFocusableInTouchMode = false
            }
            binding?.textName?.setOnClickListener {
                hideKeyboard()
                userSuggestDialog.show()
            }
        }

        binding?.textName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                currentLocation.name = binding?.textName?.text.toString()
            }
        })

        binding?.textPhone?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The country code is read from the phone stored before this edit, falling back to
                // "+62", so typing "8123" with no stored code gives "+628123".
                val sanitizedPhone = getCountryCodeFromPhone(currentLocation.phone)?.addPlus() ?: "+62"
                // An empty field clears the stored phone instead of leaving only a prefix.
                if (binding?.textPhone?.text.toString().isNotEmpty()) {
                    currentLocation.phone = sanitizedPhone + binding?.textPhone?.text.toString()
                } else
                    currentLocation.phone = ""
            }
        })

        // The border shape depends on whether the email field shows; this sets the unfocused look
        // before any focus change.
        if (binding?.textEmail?.visibility == View.VISIBLE) {
            binding?.phoneLayout?.setBackgroundResource(R.drawable.button_white_border_bluelight_disable)
        } else {
            binding?.phoneLayout?.setBackgroundResource(R.drawable.bottom_round_white_border_bluelight_disable)
        }
        binding?.textPhone?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus)
                if (binding?.textEmail?.visibility == View.VISIBLE) {
                    binding?.phoneLayout?.setBackgroundResource(R.drawable.button_white_border_bluelight_enable)
                } else {
                    binding?.phoneLayout?.setBackgroundResource(R.drawable.bottom_round_white_border_bluelight_enable)
                }
            else
                if (binding?.textEmail?.visibility == View.VISIBLE) {
                    binding?.phoneLayout?.setBackgroundResource(R.drawable.button_white_border_bluelight_disable)
                } else {
                    binding?.phoneLayout?.setBackgroundResource(R.drawable.bottom_round_white_border_bluelight_disable)
                }
        }

        binding?.textLocationNote?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                currentLocation.note = binding?.textLocationNote?.text.toString()
            }
        })

        // Added after the phone watcher above, so it runs after currentLocation.phone is updated
        // for the same edit.
        binding?.textPhone?.addTextChangedListener(textWatcher)
    }

    /**
     * Only an empty phone field resets its state: the error is cleared, the message hidden and the
     * border set to unfocused.
     */
    private fun PhoneLayoutEmptyView() {
        if (binding?.textPhone?.text.toString().isEmpty()) {
            binding?.inputMessage?.error = null
            binding?.inputMessage?.gone()
            if (binding?.textEmail?.visibility == View.VISIBLE) {
                binding?.phoneLayout?.setBackgroundResource(R.drawable.button_white_border_bluelight_disable)
            } else {
                binding?.phoneLayout?.setBackgroundResource(R.drawable.bottom_round_white_border_bluelight_disable)
            }
        }
    }

    private var isPhoneNumValid: Boolean = false

    private fun btnDoneValidation(): Boolean {
        // Same as isPhoneNumValid && !oosOrOOC, so a valid phone still leaves Done off while
        // oosOrOOC is true.
        return isPhoneNumValid && !(isPhoneNumValid && oosOrOOC)
    }
    // region update Selected Time Slot
    private fun updateSelectedTimeSlot() {
        // A missing date is stored as "0000-00-00" and missing times as 0.
        selectedEstimatedDate = estimatedDatePick?.dateToString(requireContext()) ?: "0000-00-00"
        // routeType 0 takes pickup times; any other value takes delivery times.
        if (routeType == 0) {
            selectedEstimatedTimeMaximum = estimatedTimeDetailPick?.pickupMaxTime() ?: 0
            selectedEstimatedTimeMinimum = estimatedTimeDetailPick?.pickupMinTime() ?: 0
        } else {
            selectedEstimatedTimeMaximum = estimatedTimeDetailPick?.deliveryMaxTime() ?: 0
            selectedEstimatedTimeMinimum = estimatedTimeDetailPick?.deliveryMinTime() ?: 0
        }
    }
    // endregion
}
