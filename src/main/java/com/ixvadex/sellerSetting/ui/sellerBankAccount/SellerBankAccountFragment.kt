/*
 * Shows the seller's bank accounts and drives one button that opens the create-account screen,
 * either without account details or with the first account's details. The view model comes from
 * Koin as a sharedViewModel, and each non-null list it emits re-renders the list, the warning and
 * the button. Setup runs in order: observer, adapter, default button action, then the fetch.
 */
package com.ixvadex.sellerSetting.ui.sellerBankAccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvadex.account.databinding.FragmentSellerBankAccountBinding
import com.ixvadex.base.BaseFragment
import com.ixvadex.extension.gone
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.visible
import com.ixvadex.sellerSetting.SellerSettingViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SellerBankAccountFragment : BaseFragment(){

    /**
     * Set in onActivityCreated and cleared in onDestroyView, so it is null outside the view's
     * lifetime, which is why every use goes through safe calls.
     */
    var adapter: SellerBankAccountAdapter? = null

    /**
     * Valid only between onCreateView and onDestroyView; clearing it lets the destroyed view
     * hierarchy be collected.
     */
    private var binding: FragmentSellerBankAccountBinding? = null

    val viewModel: SellerSettingViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSellerBankAccountBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setBackButton()
        setToolbarTitle(com.ixvadex.R.string.bank_account)

        val withdrawWarning = binding?.withdrawWarning
        val addButton = binding?.addBtn
        val list = binding?.bankAccountList
        // Tied to viewLifecycleOwner so updates stop with the view, even while the fragment
        // instance stays on the back stack.
        viewModel.observableBankAccount.observe(viewLifecycleOwner, Observer { bankAccounts ->
            if (bankAccounts != null) {
                adapter?.notifyDataSetChanged(bankAccounts)

                // Every emission rebinds the button, so its label and target follow the latest
                // list; a list going from one account to none turns edit back into create.
                if (bankAccounts.isEmpty()){
                    withdrawWarning?.gone()
                    addButton?.text = getString(com.ixvadex.R.string.add_bank_account)
                    addButton?.setOnSingleClickListener {
                        findNavController().navigate(SellerBankAccountFragmentDirections.actionSellerBankAccountFragmentToSellerCreateBankAccountFragment("","", ""))
                    }
                }
                else{
                    withdrawWarning?.visible()
                    addButton?.text = getString(com.ixvadex.R.string.edit_bank_account)
                    // Once an account exists, the button edits the first one instead of creating a new one
                    addButton?.setOnSingleClickListener {
                        findNavController().navigate(
                            SellerBankAccountFragmentDirections.actionSellerBankAccountFragmentToSellerCreateBankAccountFragment(
                                bankAccounts.first().bankName,
                                bankAccounts.first().accountName,
                                bankAccounts.first().accountNumber))
                    }
                }
            }
        })
        adapter = SellerBankAccountAdapter.getInstance(emptyList())
        list?.layoutManager = LinearLayoutManager(context)
        list?.adapter = adapter

        // Default action before the first list arrives; the observer replaces it.
        addButton?.setOnSingleClickListener {
            findNavController().navigate(SellerBankAccountFragmentDirections.actionSellerBankAccountFragmentToSellerCreateBankAccountFragment("","", ""))
        }

        // Called after the observer is attached so the result reaches the list and the button.
        viewModel.getBankAccount()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        adapter = null
        binding = null
    }
}
