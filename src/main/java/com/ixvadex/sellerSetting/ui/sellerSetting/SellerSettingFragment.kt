/*
 * Shows the seller settings screen; tapping the balance row records an analytics event with the
 * current formatted balance, then navigates to the seller balance screen. The view model comes
 * from Koin's sharedViewModel, so it is scoped to the host activity and its userCredit is the same
 * data other fragments of that activity see.
 */
package com.ixvadex.sellerSetting.ui.sellerSetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.ixvadex.Analytics
import com.ixvadex.account.databinding.FragmentSellerSettingBinding
import com.ixvadex.base.BaseFragment
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.sellerSetting.SellerSettingViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SellerSettingFragment : BaseFragment() {

    val viewModel by sharedViewModel<SellerSettingViewModel>()
    /**
     * Nullable so onDestroyView can drop the view references while the fragment itself may stay
     * alive on the back stack.
     */
    private var binding: FragmentSellerSettingBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSellerSettingBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setBackButton()

        binding?.sellerBalanceContainer?.setOnSingleClickListener{
            val params = HashMap<String, String>()
            // Falls back to "Rp. 0" when userCredit has no value yet or its formatted balance is
            // null.
            params["Seller Balance"] = viewModel.userCredit.value?.sellerBalanceFormatIDR ?: "Rp. 0"

            // The event is skipped if the fragment is no longer attached to an activity, but
            // navigation still happens.
            activity?.let { Analytics.recordEvent(it,"Seller Balance", params) }
            findNavController().navigate(SellerSettingFragmentDirections.actionSellerSettingFragmentToSellerBalanceFragment())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
