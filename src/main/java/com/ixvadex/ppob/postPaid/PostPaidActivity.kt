/*
 * Runs a screen for looking up and paying a post-paid phone bill. The user types a number or picks
 * one from recent entries, past bills or the address book. A text watcher checks the number
 * against the view model's prefix list and only then stores it as phoneNumber. Checking a bill,
 * loading, errors, list updates, the payment detail dialog and navigation all come back through
 * LiveData observers on the view model. Paying builds a CreateShipmentRequest, sends it as JSON to
 * a payment method screen, and onActivityResult passes that screen's result back to this
 * activity's caller. Picking a contact is a chain: request event, permission callback, response
 * event, pick intent, then cursor parsing in onActivityResult.
 */
package com.ixvadex.ppob.postPaid

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.ixvadex.AppError
import com.ixvadex.Constants
import com.ixvadex.DialogUtils
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.data.model.ppob.DigitalProduct
import com.ixvadex.data.model.ppob.TransactionPpob
import com.ixvadex.data.model.shipment.ShipmentPending
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.decorator.DecoratorRecyclerViewHorizontal
import com.ixvadex.decorator.DecoratorRecyclerViewVertical
import com.ixvadex.dialog.PaymentDetailDialog
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.removeCountryCodeFromPhone
import com.ixvadex.extension.removeFirstZero
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import com.ixvadex.ppob.PpobBaseActivity
import com.ixvadex.ppob.databinding.ActivityPostPaidBinding
import com.ixvadex.ppob.product.RecentPhoneAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.tajchert.nammu.Nammu
import pl.tajchert.nammu.PermissionCallback

class PostPaidActivity : PpobBaseActivity() {

    /**
     * Koin supplies the view model lazily; it overrides the base activity's abstract property.
     */
    override val viewModel: PostPaidViewModel by viewModel()
    private lateinit var binding: ActivityPostPaidBinding
    /**
     * Kept as a field so the updateQuickShipmentData observer can detach it and reattach it around
     * a programmatic setText.
     */
    private lateinit var textWatcher: TextWatcher
    private var adapter: PostPaidAdapter? = null
    var recentAdapter: RecentPhoneAdapter? = null
    /**
     * Parsed from the "payment_shipment" JSON extra on first access; Gson returns null when the
     * extra is absent, so the value is null outside that flow.
     */
    private val changePaymentShipment by lazy {
        return@lazy Gson().fromJson(
            intent.getStringExtra("payment_shipment"),
            ShipmentPending::class.java
        )
    }

    companion object {
        /**
         * Cost type written into every CreateShipmentRequest built here.
         */
        private const val PAYMENT_METHOD_CRD = "CRD"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPostPaidBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackButton()
        setToolbarTitle(R.string.postpaid_bills)
        // Nammu is given this activity before the contact-permission observer can ask it for
        // anything.
        Nammu.init(this)

        // Adapters are created before the observers, so listTransaction updates always have
        // targets.
        setupRecentAdapter()
        setupAdapter()
        handleButtonAction()
        observableViewModel()
        checkIsFromPaymentShipment()

        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears the stored contact name.
                viewModel.phoneName = ""
            }

            override fun afterTextChanged(s: Editable?) {
                // An empty prefix list means validation is impossible, so the else branch asks for
                // it and keeps the number blank. Example: with 0811 in the list, typing 08112345
                // stores the number and enables the button, while 09991234 shows the error,
                // disables the button and logs 0999.
                if (viewModel.telkomselPrefix.isNotEmpty()) {
                    // Reject numbers whose first four digits are not a known prefix
                    if (binding.textInputPhone.text.length >= 4) {
                        if (!viewModel.telkomselPrefix.contains(
                                binding.textInputPhone.text.toString().substring(0, 4)
                            )
                        ) {
                            viewModel.phoneNumber = ""
                            binding.errorText.visible()
                            binding.checkBtn.isEnabled = false
                            val map = HashMap<String, Any>()
                            map["Phone Number Prefix"] =
                                binding.textInputPhone.text.toString().substring(0, 4)
                            map["Type"] = "Post Paid"
                            viewModel.recordEvent(applicationContext, "Unidentified Number", map)
                            // Returning here keeps the error visible and the stored number empty.
                            return
                        }
                    }

                    // Under four characters there is no prefix to judge yet, so the error is
                    // hidden but checking stays disabled.
                    if (binding.textInputPhone.text.length < 4) {
                        viewModel.phoneNumber = ""
                        binding.errorText.gone()
                        binding.checkBtn.isEnabled = false
                    } else {
                        viewModel.phoneNumber = binding.textInputPhone.text.toString()
                        binding.errorText.gone()
                        binding.checkBtn.isEnabled = true
                    }
                } else {
                    // phoneNumber stays empty, so the check button does nothing until an edit is
                    // made after the list has arrived.
                    viewModel.getPrefixNumber()
                    viewModel.phoneNumber = ""
                }

            }
        }
        binding.textInputPhone.addTextChangedListener(textWatcher)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so Nammu can call the PermissionCallback registered in
        // observableViewModel.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @SuppressLint("DefaultLocale")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Contact picked from the address book
        if (requestCode == Constants.REQUEST_PICK_CONTACT && resultCode == Activity.RESULT_OK) {
            // A result with no URI is dropped without touching the field or the view model.
            val contactIntent = data?.data ?: return
            val c = contentResolver.query(contactIntent, null, null, null, null)
            // Only the first row of the picked contact is read.
            if (c != null && c.moveToFirst()) {
                try {
                    val hasPhone =
                        c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                    // HAS_PHONE_NUMBER is stored as text, so it is parsed before comparing.
                    if (hasPhone.toInt() > 0) {
                        val id =
                            c.getString(c.getColumnIndex(ContactsContract.Contacts._ID))
                        val nameIndex =
                            c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                        val phoneIndex =
                            c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)

                        // Keeps letters, digits, apostrophes and spaces only; for example, Ana
                        // (Work) becomes Ana Work.
                        val name = c.getString(nameIndex)?.replace("[^a-zA-Z0-9' ]".toRegex(), "") ?: ""
                        viewModel.phoneName = name
                        // getColumnIndex returns -1 when the picked row has no number column,
                        // which sends the code to the phone-table lookup below.
                        var number = if (phoneIndex != -1) c.getString(phoneIndex) else ""

                        if (number.isEmpty()) {
                            // Looks up the phone rows for this contact id; as the loop overwrites
                            // number on each row, the last readable row wins.
                            val pCur = contentResolver.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null
                            )

                            if (pCur != null) {
                                while (pCur.moveToNext()) {
                                    try {
                                        number =
                                            pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                            pCur?.close()
                        }

                        // Setting the text runs the watcher, which validates the prefix and stores
                        // the number; the result always starts with a single 0 added here.
                        binding.textInputPhone.setText(
                            "0" + number.removeCountryCodeFromPhone().removeFirstZero()
                        )
                        val map = HashMap<String, Any>()
                        map["Name"] = name
                        map["Phone Number"] = ("0" + number.removeCountryCodeFromPhone()
                            .removeFirstZero()).substring(0, 4)
                        map["Type"] = "Post Paid"
                        viewModel.recordEvent(applicationContext, "Select Address Book", map)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            c?.close()
            // Returning keeps a contact result from reaching the payment branch.
            return
        }

        // Result from the payment method screen
        if (requestCode == Constants.TRANSACTION_PPOB) {
            val isFromDialog = data?.extras?.get("dialog") != null
            val isChangePayment = data?.extras?.get("return") != null
            if (isFromDialog) {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK, data)
                } else {
                    setResult(0, data)
                }
                finish()
            } else if (isChangePayment) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data?.extras?.getString("return") != "changePayment") {
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    }
                } else {
                    setResult(0, data)
                    finish()
                }
            }
        }
    }

    /**
     * Hands the parsed shipment to the view model only when the extra was present.
     */
    private fun checkIsFromPaymentShipment() {
        changePaymentShipment?.let {
            viewModel.setValueFromPaymentShipment(it)
        }
    }

    private fun setupRecentAdapter() {
        // Starts empty; the listTransaction observer fills it.
        recentAdapter = RecentPhoneAdapter.getInstance(listOf())
        recentAdapter?.showMyNumberButton = true
        recentAdapter?.listener = object : RecentPhoneAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: TransactionPpob) {
                // setText runs the watcher synchronously, so the number is validated exactly as if
                // typed.
                binding.textInputPhone.setText(data.customerId)
            }

            override fun onMyNumberClicked(position: Int) {
                // Without a phone on the user data the click is ignored.
                val phone = viewModel.userData?.phone ?: return
                binding.textInputPhone.setText(
                    "0" + phone.removeCountryCodeFromPhone().removeFirstZero()
                )

                val map = HashMap<String, Any>()
                map["Phone Number Prefix"] =
                    viewModel.userData?.phone?.substring(0, 4) ?: ""
                map["Type"] = "Post Paid"
                viewModel.recordEvent(applicationContext, "Use My Number Tab", map)
            }
        }
        // getDimension returns pixels as a float; toInt truncates each spacing value.
        val decorator =
            DecoratorRecyclerViewHorizontal(
                resources.getDimension(R.dimen.dp14).toInt(),
                resources.getDimension(R.dimen.dp14)
                    .toInt(),
                0,
                0,
                resources.getDimension(R.dimen.dp10)
                    .toInt(), 0
            )
        binding.recentPhoneList.apply {
            adapter = recentAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(decorator)
        }
    }

    /**
     * Adapter
     */
    private fun setupAdapter() {
        adapter = PostPaidAdapter.getInstance(listOf())
        adapter?.listener = object : PostPaidAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: TransactionPpob) {
                // setText runs the watcher first, so checkBill is called after phoneNumber has
                // been stored or cleared for this number.
                binding.textInputPhone.setText(data.customerId)
                viewModel.checkBill()
            }

        }
        val decorator = DecoratorRecyclerViewVertical(
            resources.getDimension(R.dimen.dp8).toInt(),
            resources.getDimension(R.dimen.dp16).toInt(),
            resources.getDimension(R.dimen.dp4).toInt(),
            resources.getDimension(R.dimen.dp4).toInt(),
            resources.getDimension(R.dimen.dp16).toInt(),
            resources.getDimension(R.dimen.dp16).toInt()
        )
        binding.packageList.apply {
            adapter = this@PostPaidActivity.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(decorator)
        }
    }

    private fun handleButtonAction() {
        binding.pickContact.setOnClickListener {
            // Permission is requested through the view model event rather than directly; the
            // observer below asks for it.
            viewModel.requestPermissionContactEvent.value = true
            val map = HashMap<String, Any>()
            map["Type"] = "Post Paid"
            viewModel.recordEvent(applicationContext, "Address Book Button", map)
        }

        binding.checkBtn.setOnSingleClickListener {
            // Same four-character floor the watcher uses before storing a number.
            if (viewModel.phoneNumber.length >= 4) {
                viewModel.checkBill()
                // Logs each bill record the view model publishes. Name goes in when either the
                // bill or the picked contact has one, but the value logged is always the bill's
                // name.
                viewModel.selectedBillRecord.observe(this) {
                    val map = HashMap<String, Any>()

                    if (it.name.isNotEmpty() || viewModel.phoneName.isNotEmpty()) {
                        map["Name"] = it.name
                    }
                    map["Phone Number"] = it.customerId
                    map["Billing Amount"] = it.amount
                    map["Provider"] = "Telkomsel"
                    viewModel.recordEvent(this, "Check Bill Button", map)
                }
            }
        }
    }

    private fun observableViewModel() {
        // Every view model error is routed through renderError.
        viewModel.onError.observe(this, Observer {
            renderError(it)
        })

        viewModel.isLoading.observe(this, Observer {
            if (it) {
                showLoading()
            } else {
                dismissLoading()
            }
        })

        viewModel.errorNumberValidationEvent.observe(this, Observer {
            binding.errorText.text = it
        })

        viewModel.requestPermissionContactEvent.observe(this, Observer {
            if (it) {
                // Refusal does nothing, so the picker only opens once READ_CONTACTS is granted.
                Nammu.askForPermission(this, arrayOf(Manifest.permission.READ_CONTACTS),
                    object : PermissionCallback {
                        override fun permissionGranted() {
                            // A grant feeds the response event, whose observer opens the contact
                            // picker.
                            viewModel.responsePermissionContactEvent.value = true
                        }

                        override fun permissionRefused() {
                        }
                    })
            }
        })

        viewModel.responsePermissionContactEvent.observe(this, Observer {
            if (it) {
                readContactFromIntent()
            }
        })

        // One list feeds both the recent-number strip and the past-bill list; a null value leaves
        // them unchanged.
        viewModel.listTransaction.observe(this, Observer { transactions ->
            if (transactions != null) {
                recentAdapter?.notifyDataSetChanged(transactions)
                adapter?.notifyDataSetChanged(transactions)
            }
        })

        // The event's value is ignored; the dialog reads selectedBill and phoneNumber from the
        // view model.
        viewModel.displayPaymentDetailEvent.observe(this, Observer {
            showDialogPaymentDetail()
        })

        viewModel.updateQuickShipmentData.observe(this, Observer {
            // Detaching the watcher lets the stored number be shown without clearing phoneName or
            // running validation again.
            binding.textInputPhone.removeTextChangedListener(textWatcher)
            binding.textInputPhone.setText(viewModel.phoneNumber)
            binding.textInputPhone.addTextChangedListener(textWatcher)
        })

        viewModel.navigatePayment.observe(this, Observer {
            // Jumps straight to payment, skipping the detail dialog.
            goToPaymentMethod()
        })
    }

    /**
     * Pick address book
     */
    private fun readContactFromIntent() {
        try {
            // First tries a picker limited to phone entries; if no app handles it, the catch falls
            // back to a plain contacts picker. Both report under REQUEST_PICK_CONTACT, which
            // onActivityResult handles.
            val pickContact = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
            pickContact.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
            startActivityForResult(
                pickContact,
                Constants.REQUEST_PICK_CONTACT
            )
        } catch (e: ActivityNotFoundException) {
            startActivityForResult(
                Intent(
                    Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI
                ), Constants.REQUEST_PICK_CONTACT
            )
        }
    }

    /**
     * Render error
     */
    private fun renderError(error: AppError) {
        // Internet and server errors open full-screen error pages for result; other errors show an
        // alert, using the string resource when messageId is set and the raw message otherwise.
        when (error.type) {
            ErrorType.INTERNET_ERROR -> navigateForResultTo(
                2212,
                NoInternetErrorActivity::class.java
            )
            ErrorType.SERVER_ERROR -> navigateForResultTo(
                2211,
                ServerErrorActivity::class.java
            )
            else -> {
                if (error.messageId != null) {
                    showAlertDialog("Error", getString(error.messageId ?: 0), "OK")
                } else {
                    showAlertDialog("Error", error.message ?: "", "OK")
                }
            }
        }
    }

    private fun showDialogPaymentDetail() {
        // A missing selectedBill gives an empty id, empty period and zero amount; these match the
        // digitalProduct built in buildCreateTransaction.
        val createShipmentData = DigitalProduct(
            billType = "post_paid",
            name = getString(R.string.bill_total),
            id = viewModel.selectedBill?.id ?: "",
            description = viewModel.selectedBill?.period ?: "",
            publishRate = viewModel.selectedBill?.amount ?: 0
        )
        val dialog = PaymentDetailDialog.newInstance(
            createShipmentData,
            viewModel.phoneNumber,
            contentText = viewModel.contentText?.find {
                it.value == "admin_fee_hint"
            },
            userData = viewModel.userData
        )
        dialog.listener = object : PaymentDetailDialog.DialogListener {
            override fun onPayClicked(
                dialog: Dialog?,
                data: DigitalProduct?
            ) {
                dialog?.dismiss()
                // Paying from the dialog takes the same path as the navigatePayment event.
                goToPaymentMethod()
            }
        }
        DialogUtils.showDialog(dialog, true, supportFragmentManager)
    }

    /**
     * Payment detail
     */
    private fun buildCreateTransaction(): CreateShipmentRequest {
        val createShipmentData = CreateShipmentRequest().apply {
            // Reuses an existing transaction code and generates one only when none is stored.
            transactionCode = viewModel.transactionCode ?: viewModel.generateTransactionCode()
            transactionType = "userapp_ppob"
            brand = "telkomsel"
            type = "pulsa"
            billType = "post_paid"
            checkBillId = viewModel.selectedBill?.id
            // The bill amount fills both amount and estimatedShippingCost.
            amount = viewModel.selectedBill?.amount
            estimatedShippingCost = viewModel.selectedBill?.amount
            customerId = viewModel.selectedBill?.customerId
            shipmentServiceType = "userapp_ppob"
            costType = PAYMENT_METHOD_CRD
            digitalProduct = DigitalProduct(
                billType = "post_paid",
                name = getString(R.string.bill_total),
                id = viewModel.selectedBill?.id ?: "",
                description = viewModel.selectedBill?.period ?: "",
                publishRate = viewModel.selectedBill?.amount ?: 0
            )
        }
        return createShipmentData
    }

    private fun goToPaymentMethod() {
        val data = buildCreateTransaction()
        // The payment screen is resolved by class name at runtime; its result returns to
        // onActivityResult under TRANSACTION_PPOB.
        val intent = Intent(this, Class.forName("com.ixvadex.create_shipment.paymentMethod.PaymentMethodActivity"))
        intent.putExtra("comeFrom", "userapp_ppob")
        intent.putExtra("serviceType", "userapp_ppob")
        // The whole request travels as a Gson JSON string in the paymentSummary extra.
        intent.putExtra("paymentSummary", Gson().toJson(data))
        intent.putExtra("phoneName", viewModel.phoneName)
        navigateForResultTo(Constants.TRANSACTION_PPOB, intent)

        val map = HashMap<String, Any>()
        if (viewModel.phoneName.isNotEmpty()) {
            map["Name"] = viewModel.phoneName
        }
        map["Phone Number"] = data.customerId ?: ""
        // A null amount is logged as an empty string.
        map["Billing Amount"] = data.amount ?: ""
        // brand is the fixed string set in buildCreateTransaction, so this logs it with an
        // upper-case first letter.
        map["Provider"] = data.brand?.capitalize() ?: ""

        viewModel.recordEvent(this, "Pay Now Button on Post Paid", map)
    }
}
