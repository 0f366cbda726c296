/*
 * Shows the seller's balance screen. It inflates a view binding and fills in a zero-amount
 * placeholder. That placeholder is then replaced by the formatted balance whenever the
 * activity-shared view model's userCredit emits. Two taps log an analytics event and then navigate
 * to the bank-account or transaction screen.
 */
package com.ixvadex.sellerSetting.ui.sellerBalance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.ixvadex.Analytics
import com.ixvadex.R
import com.ixvadex.account.databinding.FragmentSellerBalanceBinding
import com.ixvadex.base.BaseFragment
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.sellerSetting.SellerSettingViewModel
import com.ixvadex.utils.NumberUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SellerBalanceFragment: BaseFragment(){

    /**
     * Koin's sharedViewModel scopes this instance to the host activity, so other fragments of that
     * activity see the same userCredit.
     */
    val viewModel: SellerSettingViewModel by sharedViewModel()

    private var binding: FragmentSellerBalanceBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSellerBalanceBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setBackButton()
        setToolbarTitle(R.string.seller_balance)

        val balance = binding?.balance
        val withdrawalLayout = binding?.withdrawalLayout
        val transactionLayout = binding?.transactionLayout

        // The placeholder stays until userCredit first emits, and it shows the Rp prefix with a
        // formatted zero.
        balance?.text = "Rp ${
            NumberUtils.toGermanFormat(
                0
            )
        }"

        withdrawalLayout?.setOnSingleClickListener {
            // If the fragment is detached, activity is null and the event is skipped, but
            // navigation still runs.
            activity?.let { Analytics.recordEvent(it, "Seller Bank Account", null) }
            findNavController().navigate(SellerBalanceFragmentDirections
                .actionSellerBalanceFragmentToSellerBankAccountFragment())
        }

        transactionLayout?.setOnSingleClickListener {
            activity?.let { Analytics.recordEvent(it, "Seller Transaction", null) }
            findNavController().navigate(SellerBalanceFragmentDirections
                .actionSellerBalanceFragmentToSellerTransactionFragment())
        }

            // Because the observer is tied to viewLifecycleOwner, it is removed with the view. A
            // null credit sets the text to null, which clears the placeholder.
            viewModel.userCredit.observe(viewLifecycleOwner, Observer {
                balance?.text = it?.sellerBalanceFormatIDR
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment does not keep the destroyed view hierarchy.
        binding = null
    }
}
