/*
 * Fills the waiting-payment screen from the view model's paymentWaitingPayload, falling back to
 * local order values where the payload lacks a field. From here the user can pay, which ends the
 * flow, or go back.
 */
package com.ixvadex.create_shipment.ui.paymentWaiting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.databinding.FragmentPaymentWaitingBinding
import com.ixvadex.utils.NumberUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Payment the user still has to make for the order just submitted: total, payment channel and
 * account number, from the waiting-payment entry the view model holds.
 */
class PaymentWaitingFragment : BaseFragment() {

    private val viewModel: CreateShipmentViewModel by sharedViewModel()
    private lateinit var binding: FragmentPaymentWaitingBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPaymentWaitingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val payment = viewModel.paymentWaitingPayload
        // Without a totalPayment entry, the locally computed costTotal is shown, formatted by
        // NumberUtils.toIDR.
        binding.totalPayment.text = NumberUtils.toIDR(payment?.get("totalPayment")?.asInt ?: viewModel.costTotal)
        // The bank line shows the payload's costType, otherwise the selected payment's name,
        // otherwise nothing.
        binding.bankName.text = payment?.get("costType")?.asString ?: (viewModel.selectedPayment["name"] as? String ?: "")
        binding.virtualAccount.text = payment?.get("virtualAccount")?.asString ?: ""
        binding.changeBtn.setOnClickListener {
            // The transaction code is changed first, then this screen leaves the back stack,
            // returning to the screen that opened it.
            viewModel.changeCurrentTransactionCode()
            findNavController().popBackStack()
        }
        // Paying closes the whole activity instead of navigating within it.
        binding.payBtn.setOnClickListener { requireActivity().finish() }
    }
}
