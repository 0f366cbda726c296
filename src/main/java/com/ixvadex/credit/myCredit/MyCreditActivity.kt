/*
 * Shows the user's credit balances and runs a top-up flow: pick a payment method from a bottom
 * sheet, pick or type an amount, optionally load an admin fee, then confirm. onCreate binds the
 * view model's LiveData to views and starts the loads for payment methods, content texts and the
 * enabled check. Each payment-method emission re-runs setUpTopUpTransaction, which installs the
 * top-up click handlers. Confirming either opens the wallet tutorial for "gopay" or asks the view
 * model for a bank top-up, and a non-empty virtual number from that request opens the bank detail
 * screen. A ViewSwitcher flips between the top-up view and a history pager, driven by the history
 * button, back presses and notification actions.
 */
package com.ixvadex.credit.myCredit

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.credit.CreditBaseActivity
import com.ixvadex.credit.R
import com.ixvadex.credit.bankDetail.BankDetailActivity
import com.ixvadex.credit.myCredit.customAmtPanel.BottomSheetTypeCustAmtListener
import com.ixvadex.credit.myCredit.customAmtPanel.CustomAmountFragment
import com.ixvadex.credit.myCredit.paymentMethod.BottomSheetPaymentMethodListener
import com.ixvadex.credit.myCredit.paymentMethod.SelectPaymentMethodBtmSheetFragment
import com.ixvadex.credit.myCredit.walletTutorialPage.WalletTutorialActivity
import com.ixvadex.credit.topUp.TopUpAdapter
import com.ixvadex.credit.topUp.WalletTopUpAdapter
import com.ixvadex.dialog.ToastDialog
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.gone
import com.ixvadex.extension.invisible
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.utils.NumberUtils
import kotlinx.android.synthetic.main.activity_my_credit.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyCreditActivity : CreditBaseActivity() {

    /**
     * method_name of the last e-wallet picked. It is sent as walletName to the tutorial and used
     * as the fee id for wallet grid clicks, and picking a bank does not clear it.
     */
    var selectedEWalletId: String? = null
    /**
     * method_name of the last bank picked. It is used for topUpBank, for the fee on bank grid
     * clicks and as the bankName extra for BankDetailActivity.
     */
    var selectedBankId: String? = null

    /**
     * Bounds read from the picked method's minimum_topup and maximum_topup, then handed to
     * CustomAmountFragment. Both stay 0 until a method with label_topup has been picked.
     */
    private var minTopUp = 0
    private var maxTopUp = 0

    override val viewModel: MyCreditViewModel by viewModel()
    private var topupAdapter: TopUpAdapter? = null
    private var walletTopupAdapter: WalletTopUpAdapter? = null

    /**
     * Last amount chosen from a grid. checkForValidTopup requires it to be above 0, and the
     * typed-amount path never sets it.
     */
    var price = 0

    /**
     * Reloaded on every setAdminFee call.
     */
    private var mediumFont: Typeface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_credit)
        setBackButton()

        setToolbarTitle(com.ixvadex.R.string.title_paxel_credit)
        viewModel.getTopUpPaymentMethod()

        viewModel.observablePaymentMethod.observe(this, Observer {

            // The list is stored on the view model so the bottom sheet can read it.
            // setUpTopUpTransaction runs again on each emission, and setOnClickListener replaces
            // the earlier handlers rather than adding more.
            viewModel.paymentMethodList = it.toMutableList()
            setUpTopUpTransaction()
        })

        viewModel.userCredit.observe(this, Observer { userCredit ->
            // Set Credit Balance
            balance.text = userCredit?.balanceFormatIDR
            // Set TopUp Balance
            myCreditTextTopupBalance.text = userCredit?.topupBalanceFormatIDR
            //Set Promo Balance
            myCreditTextPromoBalance.text = userCredit?.promoBalanceFormatIDR
            // A null credit still pushes every key, with 0 for the numbers and "Rp. 0" for the
            // formatted balance.
            Analytics.pushProfile(applicationContext, HashMap<String, Any>().apply {
                this["Balance"] = userCredit?.balance ?: 0
                this["Promo Balance"] = userCredit?.promoBalance ?: 0
                this["Top Up Balance"] = userCredit?.topUpBalance ?: 0
                this["Paxel Credit Balance"] = userCredit?.balanceFormatIDR ?: "Rp. 0"

            })

        })
        buildViewPager()
        checkIfFromNotification()

        // region click
        myCreditTopupLayout.setOnClickListener {
            // Toggles with animation and reads isExpanded right away to choose the arrow icon and
            // decide whether to log the event.
            myCreditTopupExpand.toggle(true)
            if (myCreditTopupExpand.isExpanded) {
                Analytics.recordEvent(applicationContext, "Paxel Balance Description")
                expandCreditGroupIcon.setImageResource(com.ixvadex.R.drawable.ic_dropdown_up)
            } else {
                expandCreditGroupIcon.setImageResource(com.ixvadex.R.drawable.ic_dropdown)
            }
        }

        myCreditPromoBalanceLayout.setOnClickListener {
            myCreditPromoExpand.toggle(true)
            if (myCreditPromoExpand.isExpanded) {
                Analytics.recordEvent(applicationContext, "Promo Balance Description")
                promoBalanceIconDropdown.setImageResource(com.ixvadex.R.drawable.ic_dropdown_up)
            } else {
                promoBalanceIconDropdown.setImageResource(com.ixvadex.R.drawable.ic_dropdown)
            }
        }

        myCreditBtnConfirmTopup.setOnClickListener {
            // The match ignores case, so "GoPay" also goes to the tutorial with the amount text as
            // displayed. Every other method, including other e-wallets, goes through topUpBank.
            if (viewModel.paymentMethodId.equals("gopay", true)) {
                val intent = Intent(this, WalletTutorialActivity::class.java)
                intent.putExtra("topUpAmt", amount.text.toString())
                intent.putExtra("walletName", selectedEWalletId)
                intent.putExtra("adminFee", viewModel.adminFee as Parcelable)
                navigateTo(intent)
            } else {
                // The displayed amount is parsed back to a number, and a null result from
                // parseNumber becomes 0 before the bank request.
                viewModel.amount = (NumberUtils.parseNumber(amount.text.toString()) ?: 0.0).toInt()
                viewModel.selectedBank = selectedBankId
                viewModel.topUpBank(applicationContext)
            }
        }

        //endregion click

        viewModel.observableVirtualNumber.observe(this@MyCreditActivity, Observer {
            // An empty vaNumber leaves the user on this screen.
            if (it.vaNumber.isNotEmpty()) {
                val intent = Intent(this@MyCreditActivity, BankDetailActivity::class.java)
                intent.putExtra("virtualNumber", it.vaNumber)
                intent.putExtra("companyCode", it.companyCode)
                intent.putExtra("bankName", selectedBankId)
                navigateTo(intent)
            }
        })

        viewModel.isLoading.observe(this@MyCreditActivity, Observer {
            if (it) {
                showLoading()
            } else {
                dismissLoading()
            }
        })

        viewModel.getStringContentText()
        viewModel.observableContentTexts.observe(this@MyCreditActivity, Observer {
            // The texts are read by position: top-up description, promo description, Bahasa
            // description. An empty entry keeps the text the layout already has.
            val paxelDesc = it[0]
            val promoText = it[1]
            val bahasaDesc = it[2]
            if (paxelDesc.isNotEmpty()) topupDesc.text = paxelDesc
            if (promoText.isNotEmpty()) promoDesc.text = promoText
            if (bahasaDesc.isNotEmpty()) descPaxelCredit.text = bahasaDesc
        })

        viewModel.observableAmountOption.observe(this@MyCreditActivity, Observer {
            topupAdapter?.notifyDataSetChanged(it)
        })

        viewModel.observableEwalletOption.observe(this@MyCreditActivity, Observer {
            walletTopupAdapter?.notifyDataSetChanged(it)
        })

        // The fee view is drawn first, then the fee is stored so the gopay tutorial can receive
        // it. A missing total counts as 0, which hides the fee view.
        viewModel.adminFeeObserver.observe(this@MyCreditActivity, Observer {
            setAdminFee(it.totalAmount ?: 0)
            viewModel.adminFee = it
        })

        viewModel.onError.observe(this@MyCreditActivity, Observer {
            renderError(it)
        })

        viewModel.checkEnabledPaxelCredit()

        viewModel.paxelCreditEnabled.observe(this@MyCreditActivity, Observer {
            // When enabled, the description is cleared and made invisible, so it keeps its space,
            // while the method picker shows. When disabled, the picker views are gone and the
            // description shows.
            if (it) {
                this@MyCreditActivity.titleText.visible()
                this@MyCreditActivity.textChooseCreditPayment.visible()
                this@MyCreditActivity.paymentMethodCaller.visible()
                descPaxelCredit.text = ""
                descPaxelCredit.invisible()

            } else {
                titleText.gone()
                textChooseCreditPayment.gone()
                paymentMethodCaller.gone()
                descPaxelCredit.visible()
            }
        })

        adminFee.setOnClickListener {
            // Looks up the content entry with value admin_fee_information. The English description
            // is used only when the user's language is "en"; otherwise, including when the user is
            // null, the Bahasa one is used.
            val contentText = viewModel.contentText?.firstOrNull { it.value == "admin_fee_information" }
            val description = if (viewModel.getUser()?.language ?: "id" == "en") contentText?.description else contentText?.descriptionBahasa
            ToastDialog.makeText(supportFragmentManager, description ?: "", 0)
        }

        Analytics.recordEvent(applicationContext, "Paxel Credit")

    }

    private fun showTutorial() {
    }

    fun checkButton() {
    }

    /**
     * Installs the handlers for method selection, typed amount, clearing the amount and opening
     * history. It is called again on every payment-method emission.
     */
    fun setUpTopUpTransaction() {

        paymentMethodCaller.setOnClickListener {

            val dialog = SelectPaymentMethodBtmSheetFragment.newInstance(viewModel.paymentMethodList)
            // Resets before the sheet shows, so the previous amount and fee are cleared even if
            // the sheet is dismissed without a choice.
            resetSelection()

            dialog.pmListener = object : BottomSheetPaymentMethodListener {
                override fun onWalletPaymentItemClicked(item: JsonObject) {
                    txtSelectPaymentMethod.text = item["display_name"].asString
                    selectedEWalletId = item["method_name"].asString
                    viewModel.paymentMethodId = item["method_name"].asString
                    amountPanelLyt.visible()

                    // label_topup is a comma-separated list, e.g. "50000,100000,200000" gives
                    // [50000, 100000, 200000]. Any piece that is not a plain integer, including
                    // one with a space, throws NumberFormatException.
                    if (item.has("parameters_product") && item["parameters_product"].asJsonObject.has("label_topup")) {
                        val financeOptions = item["parameters_product"].asJsonObject["label_topup"].asString
                        val options = financeOptions.split(",").map { it.toInt() }
                        eWalletAmtOption(options, item["parameters_product"].asJsonObject)
                    }
                    // The wallet grid shows and the bank grid hides even when label_topup is
                    // absent. In that case the wallet grid keeps whatever adapter it had.
                    goPayQuickAmtSelection.visible()
                    myCreditTopupListAmountOption.gone()
                    custAmtCaller.visible()
                }

                override fun onBankPaymentItemClicked(item: JsonObject) {
                    txtSelectPaymentMethod.text = item["display_name"].asString
                    selectedBankId = item["method_name"].asString
                    viewModel.paymentMethodId = item["method_name"].asString
                    amountPanelLyt.visible()

                    if (item.has("parameters_product") && item["parameters_product"].asJsonObject.has("label_topup")) {
                        val financeOptions = item["parameters_product"].asJsonObject["label_topup"].asString
                        val options = financeOptions.split(",").map { it.toInt() }
                        bankAmtOption(options, item["parameters_product"].asJsonObject)
                    }
                    // Mirror of the wallet branch: the bank grid shows and the wallet grid hides.
                    myCreditTopupListAmountOption.visible()
                    goPayQuickAmtSelection.gone()
                    custAmtCaller.visible()
                }

            }

            dialog.show(supportFragmentManager, dialog.tag)

        }

        btnTypeTheAmt.setOnClickListener {
            // Passes the current method id and the bounds from the last amount-option load.
            val bottomSheetCustAmt = CustomAmountFragment.newInstance(viewModel.paymentMethodId, minTopUp, maxTopUp)
            bottomSheetCustAmt.custAmtListener = object : BottomSheetTypeCustAmtListener {
                // data is the typed amount text. It is shown and used for the fee lookup with
                // paymentMethodId, and the confirm button is enabled directly, without
                // checkForValidTopup and without updating price.
                override fun myCustomCreditAmtNxtBtnClicked(data: String) {
                    amount.visible()
                    removeAmtSelectedBtn.visible()
                    instText.gone()
                    amount.text = data
                    if (viewModel.enableAdminFee) {
                        // Uses the id of the currently selected method.
                        viewModel.getAdminFee(viewModel.paymentMethodId, (NumberUtils.parseNumber(data) ?: 0.0).toInt())
                    }
                    myCreditBtnConfirmTopup.isEnabled = true
                }
            }

            bottomSheetCustAmt.show(supportFragmentManager, bottomSheetCustAmt.tag)

        }

        removeAmtSelectedBtn.setOnClickListener {
            resetSelection()
        }

        myCreditHistoryBalance.setOnClickListener {
            Analytics.recordEvent(applicationContext, "Balance History")
            Analytics.recordEvent(applicationContext, "Arrow Button To Transaction History Page", HashMap<String, Any>().apply {
                this["App Version"] = Analytics.getUserAppVersion()
            })
            myCreditViewSwitcher.showNext()
        }
    }

    /**
     * Builds a bold "+ <IDR amount> " run followed by the admin-fee label. For example, 2500
     * becomes "+ " + toIDR(2500) + " " and then the label. The parameter shadows the price field,
     * and any value of 0 or less hides the view.
     */
    fun setAdminFee(price: Int) {
        mediumFont = ResourcesCompat.getFont(this, com.ixvadex.R.font.gotham_bold)

        val wordToSpan = SpannableString("+ ${NumberUtils.toIDR(price)} ")
        val wordText = SpannableString(getString(com.ixvadex.R.string.admin_fee_topup))

        mediumFont?.let {
            wordToSpan.setSpan(CustomTypefaceSpan("gotham", it), 0, wordToSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val builder = SpannableStringBuilder()
        builder.append(wordToSpan).append(wordText)

        adminFee.text = builder
        if (price > 0) {
            adminFee.visible()
        } else {
            adminFee.gone()
        }
    }

    fun bankAmtOption(list: List<Int>, paramsObject: JsonObject) {

        // Both bounds are read as JSON strings and converted with toInt, so a missing key or a
        // non-numeric value throws.
        minTopUp = paramsObject["minimum_topup"].asString.toInt()
        maxTopUp = paramsObject["maximum_topup"].asString.toInt()


        // setValue notifies the observer on the main thread right away, while topupAdapter still
        // holds the previous adapter (null on the first pick). The new adapter gets its list
        // through getInstance below.
        viewModel.observableAmountOption.value = list

        topupAdapter = TopUpAdapter.getInstance(list)

        topupAdapter?.listener = object : TopUpAdapter.AdapterListener {
            override fun onItemClicked(data: Int) {
                // The clicked value goes into price, is shown formatted, and is then checked.
                this@MyCreditActivity.price = NumberUtils.cleanFormat(data.toString(), ".").toInt()

                instText.gone()
                removeAmtSelectedBtn.visible()
                amount.visible()
                amount.text = NumberUtils.toGermanFormat(this@MyCreditActivity.price)
                if (viewModel.enableAdminFee) {
                    // The bank id is used for the fee, or an empty string if no bank was picked.
                    viewModel.getAdminFee(selectedBankId ?: "", this@MyCreditActivity.price)
                }
                checkForValidTopup()
            }
        }

        // The quick amounts are laid out in three columns.
        myCreditTopupListAmountOption.layoutManager = GridLayoutManager(this, 3)
        myCreditTopupListAmountOption.adapter = topupAdapter

    }

    fun eWalletAmtOption(walletList: List<Int>, paramsObject: JsonObject) {

        minTopUp = paramsObject["minimum_topup"].asString.toInt()
        maxTopUp = paramsObject["maximum_topup"].asString.toInt()

        // Here the adapter is created before the LiveData is set, so the observer notifies this
        // new adapter.
        walletTopupAdapter =
            WalletTopUpAdapter.getInstance(walletList)
        viewModel.observableEwalletOption.value = walletList

        walletTopupAdapter?.listener = object : WalletTopUpAdapter.AdapterListener {
            override fun onItemClicked(data: Int) {
                this@MyCreditActivity.price = NumberUtils.cleanFormat(data.toString(), ".").toInt()
                instText.gone()
                removeAmtSelectedBtn.visible()
                amount.visible()
                amount.text = NumberUtils.toGermanFormat(this@MyCreditActivity.price)
                if (viewModel.enableAdminFee) {
                    // The e-wallet id is used for the fee, or an empty string if no wallet was
                    // picked.
                    viewModel.getAdminFee(selectedEWalletId ?: "", this@MyCreditActivity.price)
                }
                checkForValidTopup()
            }
        }

        goPayQuickAmtSelection.layoutManager = GridLayoutManager(this, 3)
        goPayQuickAmtSelection.adapter = walletTopupAdapter
    }

    /**
     * Clears the amount display, both grid selections, the confirm button and the fee. price and
     * the selected ids are kept, but confirm stays disabled because the amount text is now empty.
     */
    fun resetSelection() {
        removeAmtSelectedBtn.gone()
        instText.visible()
        amount.text = ""
        amount.gone()
        topupAdapter?.setAmount(0)

        walletTopupAdapter?.setAmount(0)
        myCreditBtnConfirmTopup.isEnabled = false
        adminFee.text = ""
        adminFee.gone()
    }

    /**
     * Enabled only when the amount text is non-empty, the method label no longer shows its
     * placeholder, and price is positive.
     */
    fun checkForValidTopup() {
        myCreditBtnConfirmTopup.isEnabled = !(amount.text.isNullOrEmpty()
                || txtSelectPaymentMethod.text == getString(com.ixvadex.R.string.select_payment_method)
                || price <= 0)
    }

    /**
     * TOPUP_UNAVAILABLE shows a fixed message. INTERNET_ERROR opens the no-internet screen with
     * request code 2212. Every other type shows the error's own message, or an empty one.
     */
    private fun renderError(error: AppError) {
        when (error.type) {
            ErrorType.TOPUP_UNAVAILABLE -> {
                showAlertDialog(
                        getString(com.ixvadex.R.string.attention),
                        getString(com.ixvadex.R.string.topup_unavailable),
                        getString(com.ixvadex.R.string.close)
                )
            }
            ErrorType.INTERNET_ERROR -> {
                navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            }
            else -> {

                showAlertDialog(
                    getString(com.ixvadex.R.string.attention),
                    error.message ?: "",
                    getString(com.ixvadex.R.string.close)
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the balance each time the screen comes to the front, including right after
        // onCreate.
        viewModel.updateBalance()
    }


    override fun onRightPressed() {
        super.onRightPressed()

        Analytics.recordEvent(applicationContext, "Icon Information on Credit Page")
        // Shows a fixed English explanation with an empty fourth argument.
        showPromptDialog(
            "Paxel Credit information",
            "Your Rp currency will be converted to Paxel credit currency. 1 rupiah is worth 1 Paxel credit. Maximal credit active is 5 Million Paxel Credits.",
            "OK, I\u2019M UNDERSTAND",
            ""
        )
    }

    private fun buildViewPager() {

        // The tabs take their titles and pages from the pager adapter.
        viewPager.adapter = MyCreditPagerAdapter.newInstance(this, supportFragmentManager)
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun onBackPressed() {
        // When the switcher's current child is a LinearLayout, back steps the switcher to its
        // previous child instead of closing the screen.
        if (myCreditViewSwitcher.currentView is LinearLayout) {
            myCreditViewSwitcher.showPrevious()
        } else {
            super.onBackPressed()
            // The slide animation is applied only when the activity is actually closing.
            overridePendingTransition(com.ixvadex.R.anim.enter_from_left, com.ixvadex.R.anim.exit_to_right)
        }
    }

    private fun checkIfFromNotification() {
        // A missing action becomes "", which matches no branch, so the top-up view stays. Each
        // known action switches to the pager and selects tab 1, 0 or 2.
        val activityFlag = intent?.getStringExtra("action") ?: ""
        when (activityFlag) {
            "management-reward-shipment" -> {
                myCreditViewSwitcher.showNext()
                viewPager.setCurrentItem(1, true)
            }

            "credithistory" -> {
                myCreditViewSwitcher.showNext()
                viewPager.setCurrentItem(0, true)
            }

            "pending-referral" -> {
                myCreditViewSwitcher.showNext()
                viewPager.setCurrentItem(2, true)
            }
        }
    }


}
