package com.ixvadex.sellerSetting.ui.sellerCreateBankAccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.ixvadex.R
import com.ixvadex.account.databinding.FragmentSellerCreateBankAccountBinding
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.settings.BankName
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.sellerSetting.SellerSettingViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Creates the seller's bank account, or edits it when the navigation arguments carry the current
 * one. Empty fields are reported by the view model through the activity's error handler.
 */
class SellerCreateBankAccountFragment : BaseFragment() {

    val viewModel: SellerSettingViewModel by sharedViewModel()

    private var binding: FragmentSellerCreateBankAccountBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSellerCreateBankAccountBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val bankName = arguments?.getString("bankName").orEmpty()
        val accountName = arguments?.getString("accountName").orEmpty()
        val accountNumber = arguments?.getString("accountNumber").orEmpty()
        // The bank account screen passes three empty strings to create and the first account to edit.
        val isEdit = accountNumber.isNotEmpty()

        setBackButton()
        setToolbarTitle(if (isEdit) R.string.edit_bank_account else R.string.add_bank_account)

        binding?.bankName?.setText(bankName)
        binding?.accountName?.setText(accountName)
        binding?.accountNumber?.setText(accountNumber)

        viewModel.observableBankName.observe(viewLifecycleOwner, Observer { names: List<BankName>? ->
            val context = context ?: return@Observer
            binding?.bankName?.setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, names.orEmpty()))
        })

        viewModel.isBankAccountSavedEvent.observe(viewLifecycleOwner, Observer {
            // The saved user holds the new account, so the list screen shows it on return.
            viewModel.getBankAccount()
            findNavController().navigateUp()
        })

        binding?.saveBtn?.setOnSingleClickListener {
            viewModel.createSellerBankAccount(
                binding?.bankName?.text?.toString().orEmpty(),
                binding?.accountName?.text?.toString().orEmpty(),
                binding?.accountNumber?.text?.toString().orEmpty(),
                isEdit
            )
        }

        viewModel.getBankName()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
