/*
 * Shows a bottom-sheet summary of a digital product before payment, using values the caller packs
 * with newInstance. newInstance writes only non-null strings and objects and a non-zero fee into
 * the arguments Bundle. onCreate reads them back into fields, and onViewCreated then fills the
 * bound layout and wires the two buttons. The layout follows the product's billType, with separate
 * prepaid and postpaid branches. The pay button only forwards the dialog and product to the
 * caller-set listener, and this class does not dismiss itself after pay.
 */
package com.ixvadex.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvadex.R
import com.ixvadex.data.model.User
import com.ixvadex.data.model.ppob.DigitalProduct
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.databinding.DialogPaymentDetailBinding
import com.ixvadex.extension.gone
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils

class PaymentDetailDialog: BottomSheetDialogFragment() {

    var data: DigitalProduct? = null
    private var contentText: ContentText? = null
    private var userData: User? = null
    /**
     * Not stored in the arguments, so the caller must assign it after newInstance. A recreated
     * fragment has it null, and the safe call then makes pay clicks do nothing.
     */
    var listener: DialogListener? = null
    private var phoneNumber: String? = null
    private var hideView: String? = null
    private var adminFeeText: String? = null
    private var adminFee: Int = 0
    private var binding: DialogPaymentDetailBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            data = it.getParcelable<DigitalProduct>("DATA")
            phoneNumber = it.getString("PHONE")
            // Defaults to an empty string when the key is absent, so the "paymentInfo" check later
            // is false.
            hideView = it.getString("hideView", "")
            adminFeeText = it.getString("adminFeeText")
            // Returns 0 when the key is absent, which matches newInstance skipping a zero fee.
            adminFee = it.getInt("adminFee")
            contentText = it.getParcelable("contentText")
            userData = it.getParcelable("userData")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent. The reference is kept until onDestroy clears it.
        binding = DialogPaymentDetailBinding.inflate(inflater)
        return binding?.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Runs once the sheet is shown, when the design_bottom_sheet container exists. It makes
        // that container transparent so only the layout's own background is visible.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as? BottomSheetDialog
            val bottomSheet = bottomSheetDialog?.findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                bottomSheet.setBackgroundResource(android.R.color.transparent)
            }
        }
        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this every binding?. access is a no-op instead of touching a stale view tree.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateData()
        handleButtonAction()
    }

    companion object {
        fun newInstance(
            data: DigitalProduct? = null,
            phoneNumber: String? = null,
            hideView: String? = null,
            adminFeeText: String? = null,
            adminFee: Int = 0,
            contentText: ContentText? = null,
            userData: User? = null
        ): PaymentDetailDialog {
            val dialog = PaymentDetailDialog()
            val args = Bundle()
            data?.let {
                args.putParcelable("DATA", data)
            }
            phoneNumber?.let {
                args.putString("PHONE", phoneNumber)
            }
            hideView?.let { args.putString("hideView", hideView) }
            adminFeeText?.let { args.putString("adminFeeText", adminFeeText) }
            // A zero fee is left out because reading a missing int key yields 0 anyway.
            if(adminFee!=0){
                args.putInt("adminFee", adminFee)
            }
            contentText?.let {
                args.putParcelable("contentText", contentText)
            }
            userData?.let {
                args.putParcelable("userData", userData)
            }
            dialog.arguments = args
            return dialog
        }
    }

    private fun populateData() {
        // With no user the language is "id". Only "en" picks description, and any other value
        // picks descriptionBahasa.
        val language = userData?.language ?: "id"
        val contentLanguage = if(language == "en") contentText?.description.orEmpty() else contentText?.descriptionBahasa.orEmpty()
        // "[enter]" marks a line break in the configured description text
        val removedText = if(!contentLanguage.contains("[enter]")) {
            contentLanguage
        } else {
            // Only the first two pieces are used. For example, "A[enter]B[enter]C" becomes "A \n
            // B", with spaces around the break.
            val textParts = contentLanguage.split("[enter]")
            "${textParts.firstOrNull()} \n ${textParts[1]}"
        }
        // view is non-null here because this runs from onViewCreated.
        view!!.findViewById<TextView>(R.id.finalTextInfo).text = removedText

        // The total block is hidden only in this mode. The admin fee row appears only if the fee
        // is also non-zero.
        if(hideView == "paymentInfo"){
            binding?.paymentTotalInfo?.let { it.gone() }
            if(adminFee != 0) {
                binding?.adminFeeText?.text = adminFeeText
                binding?.adminFeeTotal?.text = NumberUtils.toIDR(adminFee)
                binding?.adminFeeView?.let { it.visible() }
            }
        }

        // Any billType other than these two leaves the layout's default texts and visibility
        // unchanged.
        if(data?.billType == "pre_paid") {
            binding?.imageProduct?.let { Glide.with(this).load(R.drawable.ic_ppob_pulsa).into(it) }
            binding?.productTitle?.text = data?.name
            binding?.productDesc?.let { it.gone() }
            binding?.productTitleSecond?.let { it.gone() }
            binding?.productName?.text = getString(R.string.price)

            val publishPrice = data?.publishRate ?: 0
            val specialPrice = data?.specialRate ?: 0
            // Null rates become 0. With publishRate 10000, specialRate 9500, isAdjustment true and
            // adminFee 1500, the price shows 9500 and the total shows 11000.
            val priceText = if(data?.isAdjustment == true) specialPrice else publishPrice
            binding?.productPrice?.text = NumberUtils.toIDR(priceText)

            binding?.totalName?.text = getString(R.string.total_payment_title)
            val priceTotalText = if(data?.isAdjustment == true) specialPrice else publishPrice
            binding?.totalPrice?.text = NumberUtils.toIDR(priceTotalText + adminFee)
            binding?.payBtn?.text = getString(R.string.buy_now)

        } else if (data?.billType == "post_paid") {
            binding?.imageProduct?.let { Glide.with(this).load(R.drawable.ic_ppob_postpaid).into(it) }
            binding?.paymentDetailTextTitle?.text = getString(R.string.bill_detail)
            binding?.productTitle?.text = phoneNumber
            binding?.productDesc?.let { it.gone() }
            binding?.productTitleSecond?.text = getString(R.string.payment_details)
            binding?.productName?.let { it.gone() }
            binding?.productPrice?.let { it.gone() }
            binding?.totalName?.text = getString(R.string.bill_total)
            // Unlike prepaid, the postpaid total is publishRate alone, with no admin fee added.
            binding?.totalPrice?.text = NumberUtils.toIDR(data?.publishRate ?: 0)
            binding?.payBtn?.text = getString(R.string.pay_now)
        }
    }

    private fun handleButtonAction() {
        binding?.closeBtn?.let { closeBtn ->
            closeBtn.setOnSingleClickListener {
                dismiss()
            }
        }

        binding?.payBtn?.let { payBtn ->
            payBtn.setOnSingleClickListener {
                // dialog is the fragment's current Dialog and may be null. Closing or keeping the
                // sheet after payment is left to the listener.
                listener?.onPayClicked(dialog, data)
            }
        }
    }

    /**
     * Implemented by the host to start payment for the product shown.
     */
    interface DialogListener {
        fun onPayClicked(dialog: Dialog?, data: DigitalProduct?)
    }
}
