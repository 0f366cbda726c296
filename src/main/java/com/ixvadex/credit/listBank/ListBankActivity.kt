/*
 * Shows the payment-method screen and reacts to ListBankViewModel's LiveData. onCreate passes the
 * "amount" extra to the view model, then registers observers that toggle a loading indicator,
 * alert when no method is chosen, open BankDetailActivity with the returned virtual account, and
 * route errors. Each observer uses the activity as lifecycle owner, so its callbacks stop when the
 * activity is destroyed.
 */
package com.ixvadex.credit.listBank

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.credit.CreditBaseActivity
import com.ixvadex.credit.R
import com.ixvadex.credit.bankDetail.BankDetailActivity
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.toast
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class ListBankActivity() : CreditBaseActivity() {

    override val viewModel: ListBankViewModel by viewModel()

    private var list: List<Bundle>

    private var adapter: ListBankAdapter? = null

    init{
        list = ArrayList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_bank)
        setBackButton()
        // Defaults to 0 when the extra is absent; the view model sends this amount with every
        // top-up request.
        viewModel.amount = intent.getIntExtra("amount",0)

        viewModel.isLoading.observe(this, Observer { loading ->
            if (loading){
                showLoading()
            } else {
                dismissLoading()
            }
        })

        // The event's value is ignored, so any emission shows the same alert.
        viewModel.selectPaymentEvent.observe(this, Observer {
            showAlertDialog("",getString(com.ixvadex.R.string.please_select_payment_method),getString(com.ixvadex.R.string.okay))
        })

        viewModel.observableVirtualNumber.observe(this, Observer {
            // Only a non-empty vaNumber leads to navigation; an empty one is dropped without
            // feedback.
            if (it.vaNumber.length > 0){
                val intent = Intent(this,BankDetailActivity::class.java)
                intent.putExtra("virtualNumber",it.vaNumber)
                intent.putExtra("companyCode",it.companyCode)
                // viewModel.bank is lateinit, so it must be assigned before a successful top-up
                // arrives, or this read throws UninitializedPropertyAccessException; a missing
                // "id" gives "".
                intent.putExtra("bankName", viewModel.bank.getString("id",""))
                navigateTo(intent)
            }
        })

        viewModel.onError.observe(this, Observer {
            renderError(it)
        })

        findViewById<RecyclerView>(R.id.bankRv).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.bankRv).adapter = adapter
    }

    /**
     * INTERNET_ERROR opens the no-internet screen for a result; every other type, such as
     * SERVER_ERROR or OTHER, becomes a toast, with an empty text when the message is null.
     */
    private fun renderError(error: AppError) {
        when(error.type){
            ErrorType.INTERNET_ERROR -> {
                // request code for the no-internet screen
                navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            }

            else -> {
                toast(error.message?:"")
            }
        }
    }
}
