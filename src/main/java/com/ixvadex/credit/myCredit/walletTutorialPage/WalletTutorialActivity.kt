/*
 * Shows the top-up tutorial for a chosen e-wallet and lets the user start a top-up from it.
 * onCreate copies the intent extras into WalletTutorialViewModel and then wires observers for the
 * wallet header, the tutorial steps, the loading state, the top-up result, opening the payment
 * link and errors. The step list sits in a collapsible section that a tap on the wallet header
 * opens or closes. Pressing the open-app button reads the amount from the intent, stores it and
 * the wallet name on the view model and asks it to top up; the result comes back through
 * observableEWalletTopUp.
 */
package com.ixvadex.credit.myCredit.walletTutorialPage

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.credit.CreditBaseActivity
import com.ixvadex.credit.R
import com.ixvadex.data.model.shipment.AdminFee
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.utils.NumberUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class WalletTutorialActivity : CreditBaseActivity() {

    override val viewModel: WalletTutorialViewModel by viewModel()

    /**
     * Read from the intent on first access; null when the extra is absent.
     */
    private val adminFee: AdminFee? by lazy {
        intent.getParcelableExtra("adminFee")
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gopay_tutorial_page)
        setBackButton()

        adminFee?.let {
            viewModel.adminFee = it
        }

        // Sets the view model's fee again from the extra, falling back to a default AdminFee()
        // when the extra is missing.
        viewModel.adminFee = intent.getParcelableExtra("adminFee") ?: AdminFee()

        val observableGeneratedWallet = viewModel.observableGeneratedWallet
        // The emitted object holds resource ids under "title", "body" and "icon", which are
        // resolved here into the header's texts and logo.
        observableGeneratedWallet.observe(this,{
            findViewById<TextView>(R.id.walletName).text = getString(it.getInt("title"))
            findViewById<TextView>(R.id.methodType).text = getString(it.getInt("body"))
            Glide.with(this).load(it.getInt("icon")).into(findViewById<ImageView>(R.id.walletLogo))
        })

       viewModel.observableGeneratedWalletTutorial.observe(this,{
           // adapter is assigned further down in onCreate, so it must be set before this observer
           // first runs.
           adapter.notifyDataSetChanged(it)
       })
        viewModel.getGoPayTransactionCode()
        viewModel.setDetail(intent.getStringExtra("walletName") ?: "")
        // Falls back to the text "null" here, while setDetail above gets an empty string when the
        // extra is absent.
        selectedEWalletId = intent.getStringExtra("walletName") ?: "null"


        // The step list starts expanded with the arrow at 270 degrees; the collapsed state uses
        // 90.
        findViewById<RecyclerView>(R.id.stepTopUpRvWallet).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.arrow).rotation = 270F

        findViewById<ConstraintLayout>(R.id.walletLayout).setOnClickListener {

            if (findViewById<RecyclerView>(R.id.stepTopUpRvWallet).isVisible) {
                findViewById<RecyclerView>(R.id.stepTopUpRvWallet).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow).rotation = 90F
            } else {
                findViewById<RecyclerView>(R.id.stepTopUpRvWallet).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.arrow).rotation = 270F
            }

        }

        // Starts empty; the steps arrive through observableGeneratedWalletTutorial.
        adapter = WalletTutorialAdapter.getInstance(emptyList())
        adapter.walletName = intent.getStringExtra("walletName") ?: ""
        findViewById<RecyclerView>(R.id.stepTopUpRvWallet).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.stepTopUpRvWallet).adapter = adapter


        viewModel.isLoading.observe(this,{
                if (it) {
                    showLoading()
                } else {
                    dismissLoading()
                }
            })

        // Only a "gopay" result is handled: its fields are added to this activity's own intent,
        // which keeps the caller's extras such as adminFee and topUpAmt, and that intent goes to
        // navigateTo.
        viewModel.observableEWalletTopUp.observe(this,{ reqBody ->
          if (reqBody.paymentMethod == "gopay") {
              intent.putExtra("goPayTrsnCode", reqBody.goPayTrsnCode)
              intent.putExtra("trsnType", reqBody.trsnType)
              intent.putExtra("walletAmount", reqBody.walletAmount)
              intent.putExtra("walletName", selectedEWalletId)
              intent.putExtra("redirectUrl", reqBody.redirectUrl)
              navigateTo(intent)
          }
      })

        // Only registers the button's click handler; no top-up runs until the button is pressed.
        goPayWalletTopUpTransaction()

        viewModel.observableGoPayLinkShare.observe(this,{
            // Any exception from parsing the link or from startActivity, such as no app handling
            // the URI, is caught and turned into the view model's top-up error message.
            try {
                val uri = Uri.parse(it)
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        uri
                    )
                )
            } catch (exception: Exception) {
                exception.printStackTrace()
                viewModel.showTopUpErrorMessage()
            }
        })

        viewModel.onError.observe(this,{
            renderError(it)
        })


    }
    /**
     * Set from the "walletName" extra in onCreate and passed to the view model on each top-up.
     */
    var selectedEWalletId: String = ""
    /**
     * Both are refreshed from the "topUpAmt" extra on every button press.
     */
    var rawAmount : String = ""
    var cleanFormat : Int = 0
    lateinit var adapter: WalletTutorialAdapter

    private fun goPayWalletTopUpTransaction() {
        findViewById<Button>(R.id.btnOpenAppGoPay).setOnClickListener {
            // Read at click time rather than in onCreate; a missing extra becomes the text "null".
            rawAmount = intent.getStringExtra("topUpAmt") ?: "null"
            cleanFormat = NumberUtils.cleanFormat(rawAmount).toInt()
            Timber.d("Wallet TopUp Trsn using GoPay : Topped Up for , ${NumberUtils.toGermanFormat(cleanFormat)}")
            // Both view-model fields are set before topUpEWallet is called.
            viewModel.amount = cleanFormat
            viewModel.selectedEWallet = selectedEWalletId
            viewModel.topUpEWallet(applicationContext)
        }
    }


    /** Private Method */

    private fun renderError(error: AppError) {
        // Internet errors open NoInternetErrorActivity with request code 2212, TOPUP_UNAVAILABLE
        // shows a fixed notice, and any other type shows the error's message, or a fallback string
        // when the message is null.
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            }
            ErrorType.TOPUP_UNAVAILABLE -> {
                showAlertDialog(
                    title = getString(com.ixvadex.R.string.attention),
                    message = getString(com.ixvadex.R.string.topup_unavailable),
                    button = getString(com.ixvadex.R.string.close)
                )
            }
            else -> {
                showAlertDialog(
                    title = getString(com.ixvadex.R.string.opss),
                    message = error.message ?: getString(com.ixvadex.R.string.gojekError),
                    button = getString(com.ixvadex.R.string.ok)
                )
            }
        }
    }

}
