package com.ixvadex.create_shipment.ui.locationDetail

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.maps.OnMapReadyCallback
import com.ixvadex.Analytics
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.create_shipment.databinding.FragmentLocationDetailBinding
import com.ixvadex.data.model.UserSaveAddress
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.getEvaluatedHandlingFee
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.filterPhone
import com.ixvadex.extension.visibleAnimate
import com.ixvadex.extension.invisibleAnimate
import com.ixvadex.utils.FontUtils
import com.ixvadex.utils.NumberUtils

class LocationDetailFragment : BaseFragment(), OnMapReadyCallback {

    private var binding: FragmentLocationDetailBinding? = null

    private val currentLocation: Location = Location()
    private var routeType: Int = 0

    private fun updatePaymentDetail(){
        // No package size means a base cost of 0.
        val baseCost =viewModel.packageSize?.price ?: 0

        // Hitung fragile fee
        val fragileFee: Int = if (viewModel.isFragile && "INSTANT MULTIDROP" != viewModel.shipmentServiceType) viewModel.fragileFee else 0

        // Hitung itemtype fee
        val handlingFee = if ("INSTANT MULTIDROP" == viewModel.shipmentServiceType) 0
            else
                viewModel.selectedItemTypes?.types.getEvaluatedHandlingFee(viewModel.enabledCumulativeHandlingFee, viewModel.shipmentServiceType , viewModel.packageSize?.value ?: "" )

        // Hitung food fee
        val isFoodPackage = ("INSTANT MULTIDROP" != viewModel.shipmentServiceType) && viewModel.isFoodSafeGuaranteed
        // Only the first selected item type's food guarantee cost counts. A missing value parses
        // as "0", and an unparsable one falls back to 0 below.
        val prefFoodFee = NumberUtils.parseNumber(viewModel.selectedItemTypes?.types?.firstOrNull()?.foodSafeGuaranteeCost ?: "0")?.toInt()
        val foodFee = if(isFoodPackage) (prefFoodFee ?: 0) else 0

        // Hitung extra packaging
        val extraPackagesCost: MutableList<Pair<SpannableStringBuilder, Int>> = mutableListOf<Pair<SpannableStringBuilder, Int>>()
        // Extra packaging lines exist only when a selection is present; otherwise they add nothing
        // to the total.
        viewModel.selectedExtraPackaging?.let { extraPackaging ->
            extraPackagesCost.clear()
            val strBuilder = SpannableStringBuilder()
            val biggerTypeface: Typeface? = ResourcesCompat.getFont(requireContext(), R.font.gotham_bold)

            extraPackaging.items.forEachIndexed { index, item ->
                val strName = SpannableString("${item.count} item")
                // The bold span is skipped if the font cannot be loaded; the text still shows.
                if(biggerTypeface != null) strName.setSpan(CustomTypefaceSpan("gotham", biggerTypeface ), 0, strName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                val strDetail = SpannableString(" | ${item.name}")
                strBuilder.append(strName)
                strBuilder.append(strDetail)

                val strDetailBuilder = SpannableStringBuilder()
                // The colour span is set after strName was appended to strBuilder, so only
                // strDetailBuilder carries the colour; both builders carry the bold typeface.
                strName.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), R.color.carcoalGrey)
                    ),
                    0,
                    strName.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                strDetailBuilder.append(strName)
                strDetailBuilder.append(strDetail)
                // Line cost is price times count, so 3 items at 2000 give 6000.
                extraPackagesCost.add(strDetailBuilder to (item.price * item.count))

                // Newlines go only between entries, never after the last one.
                if (index != extraPackaging.items.lastIndex) {
                    strBuilder.append("\n")
                }
            }
        }

        // Hitung promo
        val promoFee = viewModel.promoCodeData.let {
            when {
                it == null -> 0
                // A free-shipment promo takes off the whole costShipping, not baseCost.
                it.free_shipment -> viewModel.costShipping
                else -> (viewModel.costShipping * it.discount_percentage) / 100
            }
        }

        // Promo is subtracted last, after the Int conversion of the fee sum. Example: base 20000,
        // fragile 5000, extra packaging 6000, other fees 0, 10% promo on a costShipping of 20000
        // gives 31000 - 2000 = 29000.
        viewModel.costTotal = (baseCost + fragileFee + viewModel.costAdditionalCoverage + handlingFee + foodFee).toInt() + viewModel.costDonation.sumBy { it.second }  + extraPackagesCost.sumBy { it.second } - promoFee
        binding?.textTotalCashToPay?.let {
            it.text = getString(R.string.shipping_cost_total, NumberUtils.toIDR(viewModel.costTotal))
        }

        println("""
            INSURANCE = ${viewModel.costAdditionalCoverage}
            DONATION = ${viewModel.costDonation.sumBy { it.second }}
            EXTRAPACKAGING = ${extraPackagesCost.sumBy { it.second }}
            SHIPPING = ${baseCost}
            TOTAL = ${viewModel.costTotal}
        """.trimIndent())
    }


    private fun updateDropshipperLayout(isActive: Boolean) {
        // With no attached context nothing runs, so dropshipper is not cleared either.
        context?.let { context ->
            binding?.dropshipperCheckbox?.isChecked = isActive
            if(isActive) {
                binding?.layoutInputDrop?.let {
                    it.visibleAnimate()
                }
                binding?.dropshipperBtn?.background = ContextCompat.getDrawable(context, R.drawable.top_round_white_border_bluelight)

            } else {
                binding?.layoutInputDrop?.let {
                    it.invisibleAnimate()
                }
                // Turning the option off also drops any dropshipper already entered.
                viewModel.dropshipper = null
                binding?.dropshipperBtn?.background = ContextCompat.getDrawable(context, R.drawable.round_white_border_bluelight)
            }
        }
    }

    private fun setupSaveAddressAction(){
        binding?.buttonSave?.let {
            it.setOnClickListener { _ ->
                // An address that already has a code is saved: offer to delete it instead
                if(currentLocation.address_code.length > 0) {
                    showPromptDialog(
                        title = getString(R.string.delete_address_dialog_title),
                        message = getString(R.string.delete_address_dialog_body),
                        cancelLabel = getString(R.string.cancel),
                        confirmLabel = getString(R.string.delete),
                        callback = object : DialogCallback.AlertCallback {
                            override fun onPositiveClick() {
                                // Deletion is keyed only by address_code.
                                locationViewModel.deleteAddress(currentLocation.address_code)
                            }

                            override fun onNegativeClick() {
                            }
                        }
                    )
                } else {
                    // currentLocation is pushed to the view model before the save payload is built
                    // from getCurrentLocation().
                    locationViewModel.updateAddress(currentLocation)
                    val addressType = UserSaveAddress()
                    val addressLabel = binding?.textName?.text.toString().trim()

                    // The country code is prefixed only when a number was typed; an empty field
                    // falls back to the user's phone, or "" if there is none.
                    val addressPhone = if (binding?.textPhone?.text.toString().trim().isNotEmpty()) {
                        binding?.phoneCodeText?.text.toString().filterPhone() + binding?.textPhone?.text.toString().trim()
                    } else {
                        ""
                    }
                    addressType.apply {
                        isHome = false
                        isPrimary = false
                        // An empty label falls back to the display address for label, name and
                        // address_label.
                        label = addressLabel.ifEmpty { getCurrentLocation().displayAddress }
                        name = addressLabel.ifEmpty { getCurrentLocation().displayAddress }
                        phone = addressPhone.ifEmpty { locationViewModel.user?.phone ?: "" }
                        address = getCurrentLocation().address
                        displayedAddress = getCurrentLocation().displayAddress
                        district = getCurrentLocation().district
                        latitude = getCurrentLocation().latitude
                        longitude = getCurrentLocation().longitude
                        additionalDetail = ""
                        province = getCurrentLocation().province
                        regency = getCurrentLocation().regency
                        village = getCurrentLocation().village
                        zipCode = getCurrentLocation().zipCode
                        administrativeAreas = getCurrentLocation().administrativeArea
                        address_code = getCurrentLocation().address_code
                        address_label = addressLabel.ifEmpty { getCurrentLocation().displayAddress }
                        // Quick-saved addresses are always OTHER, never home or primary.
                        address_category = "OTHER"
                    }

                    // With no user data the member code is sent as "".
                    addressType.memberCode = viewModel.userData?.memberCode ?: ""
                    addressType.recentCode = getCurrentLocation().recentCode

                    locationViewModel.saveAddress(addressType)

                    Analytics.recordEvent(requireContext(), "Quick Save Icon", hashMapOf(
                        "Login Status" to viewModel.isSignIn,
                        "Address Page" to (if(routeType == 0) "Sender" else "Receiver"),
                        "Service Type" to (viewModel.shipmentServiceType ?: "").ifEmpty { "SAMEDAY" } ,
                        "Shipment Creation Type" to viewModel.shipmentType.translateShipmentType()
                    ),true
                    )
                }

            }
        }
    }

    private fun updatePreviousItemLayout(active: Boolean) {
        context?.let {
            binding?.previousItemCheckbox?.isChecked = active
            if(active) {
                // A checked option shows the text in bold and an unchecked one in book weight.
                binding?.previousItemText?.typeface = FontUtils.getFont(it, FontUtils.FONT.BOLD)
            } else {
                binding?.previousItemText?.typeface = FontUtils.getFont(it, FontUtils.FONT.BOOK)
            }
        }
    }

}
