/*
 * Shows one PPOB transaction passed in as the "detailPpob" parcelable, filling three lists of
 * title/body Bundles for status, product and payment. onCreate stores the detail in
 * viewModel.detailPpob and renders it with setupUI. Refresh calls getTransactionDetailPpob; each
 * emission of transactioDetailPpob or resContentText re-renders the screen and rebuilds
 * contactSupportContent in setupBindingViewModel. For successful transactions, "buy again" asks
 * the view model for a bill or product, then goToPaymentMethod sends a JSON CreateShipmentRequest
 * to the payment screen. The popup menu's contact item opens the chatbot or WhatsApp with the
 * prepared support text.
 */
package com.ixvadex.ppob.transactions

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.ixvadex.Constants
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.ppob.CheckBill
import com.ixvadex.data.model.ppob.DetailTransactionPpob
import com.ixvadex.data.model.ppob.DigitalProduct
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.dialog.ToastDialog
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.visible
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.ppob.R
import com.ixvadex.ppob.injectModule
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.NumberUtils
import com.ixvadex.utils.WhatsAppUtils
import com.ixvadex.utils.YMChatUtils
import kotlinx.android.synthetic.main.activity_transaction_detail_ppob.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class TransactionDetailPpobActivity : BaseActivity() {

    /**
     * Created lazily by Koin on first access, which comes after injectModule() has run in
     * onCreate.
     */
    override val viewModel: TransactionDetailPpobViewModel by viewModel()

    /**
     * All three adapters are recreated on every setupUI call, so each render replaces the rows
     * instead of appending to them.
     */
    private lateinit var itemDetailppobAdapter: ItemDetailPpobAdapter
    private lateinit var itemProductppobAdapter: ItemDetailPpobAdapter
    private lateinit var itemPaymentppobAdapter: ItemDetailPpobAdapter

    companion object {
        /**
         * Written to costType in every request that buildCreateTransaction builds.
         */
        const val PAYMENT_METHOD_CRD = "CRD"
    }

    /**
     * WhatsApp support message; it stays empty until setupBindingViewModel runs, which happens
     * only when one of the two observers below emits.
     */
    private var contactSupportContent = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the module is loaded before anything here reaches the
        // lazily created viewModel.
        injectModule()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transaction_detail_ppob)

        // The safe cast gives null when the extra is missing or of another type; then nothing is
        // rendered and refresh and invoice have no detail to use.
        viewModel.detailPpob = intent.getParcelableExtra("detailPpob") as? DetailTransactionPpob
        viewModel.detailPpob?.let { setupUI(it) }

        var loading = viewModel.isLoading
        loading.observe(this) {
            if (it) this.showLoading() else this.dismissLoading()
        }

        backBtn.setOnClickListener { onBackPressed() }
        moreBtn.setOnClickListener { showPopupMenu(it) }
        refreshBtn.setOnClickListener {
            viewModel.detailPpob?.let { detailPpob ->
                viewModel.getTransactionDetailPpob(detailPpob.transactionCode)
            }
        }

        // A fetched detail both re-renders the lists and rebuilds the support message from the new
        // data.
        viewModel.transactioDetailPpob.observe(this) {
            setupUI(it)
            setupBindingViewModel(it)
        }
        // Content texts arrive separately, so the stored detail is rendered again to fill the
        // admin fee title, its info text and the support message that depend on them.
        viewModel.resContentText.observe(this) {
            viewModel.detailPpob?.let { detailPpob ->
                setupUI(detailPpob)
                setupBindingViewModel(detailPpob)
            }
        }

        // Opens the invoice in the in-app browser, passing its URL and the transaction code.
        showInvoice.setOnClickListener {
            val intent = Intent(this, InAppBrowserActivity::class.java)
            intent.putExtra("feed_url", viewModel.detailPpob?.invoiceUrl)
            intent.putExtra("type", "ppobInvoice")

            intent.putExtra(
                "transactionCodePpob",
                viewModel.detailPpob?.transactionCode
            )
            navigateTo(intent)
        }
    }

    fun setupUI(detailPpob: DetailTransactionPpob) {
        transactionStatusDesc.gone()
        if (detailPpob.billType == "post_paid") buyAgain.setText(com.ixvadex.R.string.pay_again)
        // Lowercased so that "SUCCESS" and "success" match alike; a null status matches no branch
        // below.
        var statusTransaction = detailPpob.status?.toLowerCase()

        val isInProgress = statusTransaction == "in_progress"
        val isSuccess = statusTransaction == "success"
        // Only a successful transaction offers buying or paying again.
        if (!isSuccess) buyAgain.gone()
        else {
            buyAgain.visible()
            buyAgain.setOnClickListener {
                if (detailPpob.billType == "post_paid") {
                    // Post-paid bills are re-checked first; the bill emitted on
                    // selectedBillObserve goes to the payment screen as checkBill.
                    viewModel.checkBill()
                    viewModel.selectedBillObserve.observe(this) { checkBillData ->
                        goToPaymentMethod(checkBill = checkBillData)
                    }
                } else {
                    // Prepaid products are fetched again, and the emitted product goes to the
                    // payment screen as digitalProduct.
                    viewModel.getPulsaOrDataPackage()
                    viewModel.selectedDataOberve.observe(this) { selectedData ->
                        goToPaymentMethod(digitalProduct = selectedData)
                    }
                }
            }
        }


        // Failed, expired, null or unknown statuses hide the identifier, status list and
        // separator; in_progress keeps them and also shows the status description.
        if (!isSuccess && !isInProgress) {
            idTransaction.gone()
            listStatus.gone()
            statusSeparator.gone()
        } else if (isInProgress) {
            transactionStatusDesc.visible()
        }

        if (isSuccess) {
            status.text = getString(com.ixvadex.R.string.transaction_success)
        } else if (statusTransaction == "failed") {
            status.text = getString(com.ixvadex.R.string.transaction_failed)
            status.setTextColor(ContextCompat.getColor(this, com.ixvadex.R.color.red))
        } else if (statusTransaction == "expired") {
            status.text = getString(com.ixvadex.R.string.transaction_expired)
            status.setTextColor(ContextCompat.getColor(this, com.ixvadex.R.color.red))
        } else if (isInProgress) {
            status.text = getString(com.ixvadex.R.string.transaction_in_progress)
            status.setTextColor(ContextCompat.getColor(this, com.ixvadex.R.color.green))
        }

        id.text = detailPpob.invoiceNumber
        paymentMethod.text = detailPpob.paymentMethod

        // The variable is reused for the product type; anything but "pulsa", including null, gets
        // the bill details title.
        statusTransaction = detailPpob.productType?.toLowerCase()
        if (statusTransaction != "pulsa")
            titleProductDetail.text = getString(com.ixvadex.R.string.bill_details)
        else titleProductDetail.text = getString(com.ixvadex.R.string.credit_details)

        itemDetailppobAdapter = ItemDetailPpobAdapter.getInstance(emptyList())
        itemProductppobAdapter = ItemDetailPpobAdapter.getInstance(emptyList())
        itemPaymentppobAdapter = ItemDetailPpobAdapter.getInstance(emptyList())

        // Only payment rows get a listener; tapping a row's info shows that text in a ToastDialog.
        itemPaymentppobAdapter.listener = object : ItemDetailPpobAdapter.AdapterListener {
            override fun onInfoClicked(data: String) {
                ToastDialog.makeText(supportFragmentManager, data, 0)
            }
        }

        listStatus.isNestedScrollingEnabled = false
        listStatus.layoutManager = LinearLayoutManager(this)
        listStatus.adapter = itemDetailppobAdapter

        // Every row is a Bundle with "title" and "body" keys; the payment list may add "info".
        val listStatusAdapter = ArrayList<Bundle>()
        var itemAdapter = Bundle()

        itemAdapter.putString("title", getString(com.ixvadex.R.string.transaction_date))

        val updatedAt = detailPpob.updatedAt
        // A null updatedAt leaves the date empty; otherwise it is formatted as UTC input and
        // suffixed with " WIB".
        val transactionDate = if (updatedAt != null) {
            DateUtils(this).createdAtToStatusDateFormatPPOB(
                updatedAt,
                isUTC = true
            ) + " WIB"
        } else ""
        itemAdapter.putString("body", transactionDate)

        listStatusAdapter.add(itemAdapter)

        itemAdapter = Bundle()

        itemAdapter.putString("title", getString(com.ixvadex.R.string.product_detail))
        // capitalize only uppercases the first letter, e.g. "pulsa" becomes "Pulsa"; a null
        // product type gives a null body.
        itemAdapter.putString("body", detailPpob.productType?.capitalize())

        listStatusAdapter.add(itemAdapter)


        itemDetailppobAdapter.notifyDataSetChanged(listStatusAdapter)

        listProduct.isNestedScrollingEnabled = false
        listProduct.layoutManager = LinearLayoutManager(this)
        listProduct.adapter = itemProductppobAdapter

        val listProductsAdapter = ArrayList<Bundle>()
        itemAdapter = Bundle()

        itemAdapter.putString("title", getString(com.ixvadex.R.string.type))

        val user = viewModel.user
        // Only "en" picks the English name; any other language, or no user, uses the Indonesian
        // one.
        val name = if (user?.language == "en") detailPpob.productName?.en
        else detailPpob.productName?.indo

        itemAdapter.putString("body", name)
        listProductsAdapter.add(itemAdapter)

        itemAdapter = Bundle()

        itemAdapter.putString("title", getString(com.ixvadex.R.string.phone_number))
        itemAdapter.putString("body", detailPpob.customerId)

        listProductsAdapter.add(itemAdapter)
        itemProductppobAdapter.notifyDataSetChanged(listProductsAdapter)


        listPayment.isNestedScrollingEnabled = false
        listPayment.layoutManager = LinearLayoutManager(this)
        listPayment.adapter = itemPaymentppobAdapter

        statusTransaction = detailPpob.adjustmentType?.toLowerCase()
        // Integer math: a percentage reduction of 10 on a publishRate of 12345 gives 12345 * 10 /
        // 100 = 1234; an amount reduction uses adjustmentAmount as is, and any other combination
        // leaves 0.
        var discount = 0
        if (statusTransaction == "percentage" && detailPpob.adjustmentAs == "reduction") {
            discount = detailPpob.publishRate * detailPpob.adjustmentAmount / 100
        } else if (statusTransaction == "amount" && detailPpob.adjustmentAs == "reduction") {
            discount = detailPpob.adjustmentAmount
        }


        val listPaymentAdapter = ArrayList<Bundle>()
        itemAdapter = Bundle()

        itemAdapter.putString("title", getString(com.ixvadex.R.string.price))
        itemAdapter.putString("body", NumberUtils.toIDR(detailPpob.publishRate))
        listPaymentAdapter.add(itemAdapter)

        itemAdapter = Bundle()

        itemAdapter.putString("title", getString(com.ixvadex.R.string.discount))
        itemAdapter.putString("body", NumberUtils.toIDR(discount))
        listPaymentAdapter.add(itemAdapter)

        val adminFee = detailPpob.adminFee
        // The admin fee row is added only when a fee exists and its total is above zero; a null
        // total counts as 0 and is skipped.
        if (adminFee != null && adminFee.totalAmount ?: 0 > 0) {
            // Falls back to "id" when there is no user or language.
            val language = viewModel.user?.language ?: "id"

            val keyTextContent = "admin_fee_information"
            val resContentText =
                viewModel.resContentTextObserver?.find { itContent -> itContent.name == keyTextContent }

            val keyLanguage = "admin_fee_lang_channel_ua_web"
            val multiLanguage =
                viewModel.adminFeeMultiLanguage?.find { itLanguage -> itLanguage.name == keyLanguage }

            itemAdapter = Bundle()

            // Title and info stay empty until the view model's content lists hold entries with
            // these names.
            itemAdapter.putString("title", multiLanguage?.localizeDescription(language) ?: "")
            itemAdapter.putString("body", NumberUtils.toIDR(adminFee.totalAmount ?: 0))
            itemAdapter.putString("info", resContentText?.localizeDescription(language) ?: "")

            listPaymentAdapter.add(itemAdapter)
        }

        itemAdapter = Bundle()

        itemAdapter.putString("title", getString(com.ixvadex.R.string.total_payment_title))
        // The total is the transaction's stored amount, not a sum of the rows above.
        itemAdapter.putString("body", NumberUtils.toIDR(detailPpob.amount))
        listPaymentAdapter.add(itemAdapter)
        itemPaymentppobAdapter.notifyDataSetChanged(listPaymentAdapter)

    }

    private fun setupBindingViewModel(it: DetailTransactionPpob) {
        statusDesc.text = viewModel.getContentText("on_process_telco_transaction")
        // Picks the support template key; a null or any other product type uses the post-paid key.
        var keyword: String = when (it.productType) {
            "pulsa" -> {
                "phone_credit_wa_contact_support"
            }
            "data_package" -> {
                "data_package_wa_contact_support"
            }
            else -> {
                "post_paid_wa_contact_support"
            }
        }
        // Placeholders are replaced ignoring case, so "[Invoice Number]" is also matched.
        keyword = viewModel.getContentText(keyword).replace(
            "[invoice number]",
            it.invoiceNumber,
            true
        ).replace("[phone number]", it.customerId, true)

        val user = viewModel.user
        // Only the product name placeholder of the user's language is filled; the other
        // placeholder is left in the text.
        if (user?.language == "en") keyword =
            keyword.replace("[display name ENG]", it.productName?.en ?: "", true)
        else keyword = keyword.replace("[display name IND]", it.productName?.indo ?: "", true)

        contactSupportContent = keyword
    }

    /**
     * Each caller passes one argument; the other falls back to an empty default.
     */
    private fun goToPaymentMethod(
        digitalProduct: DigitalProduct = DigitalProduct(),
        checkBill: CheckBill = CheckBill()
    ) {
        val data = buildCreateTransaction(digitalProduct, checkBill)
        // The target is loaded by name at runtime; Class.forName throws ClassNotFoundException if
        // that class is not in the app.
        val intent = Intent(
            this,
            Class.forName("com.ixvadex.create_shipment.paymentMethod.PaymentMethodActivity")
        )
        val serviceType = "userapp_ppob"
        intent.putExtra("comeFrom", serviceType)
        intent.putExtra("serviceType", serviceType)
        // The request goes to the payment screen as a JSON string.
        intent.putExtra("paymentSummary", Gson().toJson(data))
        // For post-paid bills the selected bill's name is sent; for anything else an empty string.
        intent.putExtra(
            "phoneName",
            if (viewModel.detailPpob?.billType == "post_paid") viewModel.selectedBill?.name else ""
        )

        navigateForResultTo(Constants.TRANSACTION_PPOB, intent)
    }

    private fun buildCreateTransaction(
        digitalProduct: DigitalProduct = DigitalProduct(),
        checkBill: CheckBill = CheckBill()
    ): CreateShipmentRequest {
        return CreateShipmentRequest().apply {
            // A new code is generated on every call, so each buy-again attempt is its own
            // transaction.
            transactionCode = viewModel.generateTransactionCode()
            transactionType = "userapp_ppob"
            brand = viewModel.detailPpob?.brandName
            type = viewModel.detailPpob?.productType
            billType = viewModel.detailPpob?.billType
            // With isAdjustment true, both amount and estimatedShippingCost use specialRate;
            // otherwise both use publishRate, e.g. 50000 when no adjustment applies.
            amount =
                if (viewModel.detailPpob?.isAdjustment == true) viewModel.detailPpob?.specialRate
                else viewModel.detailPpob?.publishRate
            estimatedShippingCost =
                if (viewModel.detailPpob?.isAdjustment == true) viewModel.detailPpob?.specialRate
                else viewModel.detailPpob?.publishRate
            customerId = viewModel.detailPpob?.customerId
            shipmentServiceType = "userapp_ppob"
            costType = PAYMENT_METHOD_CRD

            // Post-paid requests wrap the checked bill in a DigitalProduct: a null id or period
            // becomes "", publishRate is the bill amount, and productId stays unset. Other
            // requests carry the product id and the fetched product.
            if (viewModel.detailPpob?.billType == "post_paid") {
                this.checkBillId = checkBill.id
                this.digitalProduct = DigitalProduct().apply {
                    this.billType = "post_paid"
                    name = getString(com.ixvadex.R.string.bill_total)
                    id = checkBill.id ?: ""
                    description = checkBill.period ?: ""
                    publishRate = checkBill.amount
                }
            } else {
                productId = viewModel.detailPpob?.productId
                this.digitalProduct = digitalProduct
            }
        }
    }

    private fun showPopupMenu(v: View) {
        // The popup is inflated with the popupMenu style through this themed context.
        val wrapper = ContextThemeWrapper(this, com.ixvadex.R.style.popupMenu)
        val popup = PopupMenu(wrapper, v)
        val inflater = popup.menuInflater

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                com.ixvadex.R.id.actionContactUsPpob -> {
                    // The enableChatBot flag chooses between the chatbot, opened for this
                    // transaction code, and WhatsApp with the prepared support text.
                    if (viewModel.enableChatBot) {
                        val yMChatUtils: YMChatUtils = YMChatUtils(this);
                        yMChatUtils.openChat(
                            "userapp_ppob",
                            viewModel.detailPpob?.transactionCode
                        )
                    } else {
                        val whatsAppUtils = WhatsAppUtils(this)
                        whatsAppUtils.send(contactSupportContent)
                    }
                }
                else -> {
                }
            }
            // Returning true marks the click as handled for every item, including unmatched ones.
            true
        }

        // The menu is filled after the listener is set and before the popup is shown.
        inflater.inflate(com.ixvadex.R.menu.transaction_ppob_detail_menu, popup.menu)

        popup.show()
    }
}
