/*
 * Collects a phone number for a prepaid purchase and checks it against the prefix list held in the
 * view model. Only a number with a known prefix is stored in viewModel.phoneNumber. The number can
 * be typed, picked from contacts (READ_CONTACTS through Nammu, then the contact picker), tapped in
 * the recent list, or taken from the user's own profile. A pending payment passed as JSON can
 * restore the number, tab and product, and navigatePayment leads to goToPaymentMethod. Results
 * from the payment screen are forwarded to this activity's caller.
 */
package com.ixvadex.ppob.product

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.ixvadex.AppError
import com.ixvadex.Constants
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.data.model.ppob.TransactionPpob
import com.ixvadex.data.model.shipment.ShipmentPending
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.decorator.DecoratorRecyclerViewHorizontal
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.removeCountryCodeFromPhone
import com.ixvadex.extension.removeFirstZero
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import com.ixvadex.ppob.PpobBaseActivity
import com.ixvadex.ppob.databinding.ActivityDigitalProductBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.tajchert.nammu.Nammu
import pl.tajchert.nammu.PermissionCallback

/**
 * Prepaid phone credit and data packages. The phone number is entered here; the two tabs
 * (PrePaidFragment and DataPackageFragment) share this activity's DigitalProductViewModel and
 * open the payment method screen under request code 607.
 */
class DigitalProductActivity : PpobBaseActivity() {

    /**
     * Overrides the base activity's view model with the instance the two tabs share.
     */
    override val viewModel: DigitalProductViewModel by viewModel()
    private lateinit var binding: ActivityDigitalProductBinding
    /**
     * Kept in a field so the observer for updateQuickShipmentData can detach it and attach it
     * again.
     */
    private lateinit var textWatcher: TextWatcher
    var recentAdapter: RecentPhoneAdapter? = null

    /**
     * Null when the screen was not opened with a "payment_shipment" extra.
     */
    private val changePaymentShipment by lazy {
        // Evaluated on first access in onCreate. A malformed JSON string makes Gson throw there.
        return@lazy Gson().fromJson(
            intent.getStringExtra("payment_shipment"),
            ShipmentPending::class.java
        )
    }

    companion object {
        /**
         * Sent as costType on the payment request built in goToPaymentMethod.
         */
        private const val PAYMENT_METHOD_CRD = "CRD"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDigitalProductBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackButton()
        setToolbarTitle(R.string.digital_product_title)
        // Nammu needs this activity before askForPermission, and permission results reach it
        // through onRequestPermissionsResult.
        Nammu.init(this)
        // Hidden until a number fails the prefix check.
        binding.errorText.gone()

        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The stored contact name may no longer belong to the typed number.
                viewModel.phoneName = ""
            }

            // Each edit checks the whole number again, so deleting below four characters clears
            // the stored number once more.
            override fun afterTextChanged(s: Editable?) {
                validatePhoneNumber(binding.textInputPhone.text.toString())
            }
        }

        setupViewPager()
        setupRecentAdapter()
        handleButtonAction()
        observableViewModel()
        // The watcher is attached only after setup, so validation first runs on a real edit or on
        // a setText from a pick.
        binding.textInputPhone.addTextChangedListener(textWatcher)
        // Runs only when the extra parsed to a shipment.
        changePaymentShipment?.let {
            viewModel.setValueFromPaymentShipment(it)
        }
    }

    /**
     * A number counts only with at least four characters whose first four are a known telkomsel
     * prefix; otherwise phoneNumber stays empty and the selected product is dropped. Without
     * prefixes yet they are requested again and no number is accepted.
     */
    private fun validatePhoneNumber(number: String) {
        // With an empty prefix list, a new fetch is requested and the number is rejected; the
        // listBrand observer then runs this check again once prefixes exist.
        if (viewModel.telkomselPrefix.isEmpty()) {
            viewModel.getPrefixNumber()
            viewModel.phoneNumber = ""
            return
        }
        // Short input hides the error: for example, "081" is not wrong yet, only incomplete.
        if (number.length < 4) {
            binding.errorText.gone()
            clearPhoneNumber()
            return
        }
        // For example, with "0812" in the list, "08123456" passes; "08993" fails on "0899", shows
        // the error and records the unknown prefix.
        if (!viewModel.telkomselPrefix.contains(number.substring(0, 4))) {
            binding.errorText.visible()
            clearPhoneNumber()
            val map = HashMap<String, Any>()
            map["Phone Number Prefix"] = number.substring(0, 4)
            map["Type"] = "Pre Paid"
            // Only the first four digits are logged, not the whole number.
            viewModel.recordEvent(applicationContext, "Unidentified Number", map)
            return
        }
        binding.errorText.gone()
        viewModel.phoneNumber = number
    }

    private fun clearPhoneNumber() {
        viewModel.phoneNumber = ""
        // A product chosen for the previous number is dropped, and resetSelection runs only when a
        // product is selected.
        if (viewModel.selectedPulsa != null || viewModel.selectedDataPackage != null) {
            viewModel.resetSelection()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded to Nammu so the callback given to askForPermission is called.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Contact picked from the address book
        if (requestCode == Constants.REQUEST_PICK_CONTACT && resultCode == Activity.RESULT_OK) {
            // A result without a contact URI is ignored.
            val contactIntent = data?.data ?: return
            val c = contentResolver.query(contactIntent, null, null, null, null)
            if (c != null && c.moveToFirst()) {
                try {
                    val id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID))
                    val nameIndex = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                    val phoneIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    // Every character other than letters, digits, apostrophe and space is removed
                    // from the name, and a missing column gives an empty name.
                    val name = if (nameIndex != -1) c.getString(nameIndex)?.replace("[^a-zA-Z0-9' ]".toRegex(), "") ?: "" else ""
                    var number = if (phoneIndex != -1) c.getString(phoneIndex) ?: "" else ""
                    // When the picked row has no number, as for a contact row rather than a phone
                    // entry, numbers are looked up by contact id. With several numbers, the loop
                    // keeps the last one.
                    if (number.isEmpty()) {
                        val pCur = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(id), null
                        )
                        while (pCur != null && pCur.moveToNext()) {
                            number = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        }
                        pCur?.close()
                    }
                    // The country code and any leading zero are removed by the extensions and one
                    // "0" is put in front, so the prefix check sees the local form.
                    val localNumber = "0" + number.removeCountryCodeFromPhone().removeFirstZero()
                    // setText fires the watcher, which validates the number before the name is
                    // stored.
                    binding.textInputPhone.setText(localNumber)
                    // Set after setText, whose watcher clears the name.
                    viewModel.phoneName = name
                    val map = HashMap<String, Any>()
                    map["Name"] = name
                    // Only the first four digits go to analytics.
                    map["Phone Number"] = localNumber.take(4)
                    map["Type"] = "Pre Paid"
                    viewModel.recordEvent(applicationContext, "Select Address Book", map)
                } catch (e: Exception) {
                    e.printStackTrace()
                    showAlertDialog("Error", e.message ?: "", "OK")
                }
            }
            // The cursor is closed whether or not a row was read.
            c?.close()
            return
        }

        // Result from the payment method screen, handled as in PostPaidActivity.
        if (requestCode == Constants.TRANSACTION_PPOB) {
            // The presence of each extra key decides the branch, not its value, and "dialog" is
            // checked before "return".
            val isFromDialog = data?.extras?.get("dialog") != null
            val isChangePayment = data?.extras?.get("return") != null
            if (isFromDialog) {
                // With a dialog extra this screen always closes, passing on OK or CANCELED
                // together with the same data.
                setResult(if (resultCode == Activity.RESULT_OK) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
                finish()
            } else if (isChangePayment) {
                if (resultCode == Activity.RESULT_OK) {
                    // A return value of "changePayment" keeps this screen open and forwards
                    // nothing; any other value is forwarded as OK and closes the screen.
                    if (data?.extras?.getString("return") != "changePayment") {
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    }
                } else {
                    setResult(Activity.RESULT_CANCELED, data)
                    finish()
                }
            }
        }
    }

    private fun setupViewPager() {
        // Two pages, titled below: position 0 is pulsa and position 1 is data packages.
        binding.viewPager.adapter = DigitalProductPagerAdapter.newInstance(this)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getString(if (position == 0) R.string.digital_product_pulsa else R.string.digital_product_data_package)
        }.attach()
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The position picks the transaction code prefix.
                viewModel.position = position
            }
        })
    }

    private fun setupRecentAdapter() {
        // The list starts empty and listTransaction fills it.
        recentAdapter = RecentPhoneAdapter.getInstance(listOf())
        recentAdapter?.showMyNumberButton = true
        recentAdapter?.listener = object : RecentPhoneAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: TransactionPpob) {
                // setText fires the watcher, so a recent number is validated like a typed one.
                binding.textInputPhone.setText(data.customerId)
            }

            override fun onMyNumberClicked(position: Int) {
                // Nothing happens when the profile has no phone.
                val phone = viewModel.userData?.phone ?: return
                binding.textInputPhone.setText(
                    "0" + phone.removeCountryCodeFromPhone().removeFirstZero()
                )
                val map = HashMap<String, Any>()
                // Unlike the text put in the field, this prefix comes from the raw stored phone,
                // before the country code is removed.
                map["Phone Number Prefix"] = viewModel.userData?.phone?.take(4) ?: ""
                map["Type"] = "Pre Paid"
                viewModel.recordEvent(applicationContext, "Use My Number Tab", map)
            }
        }
        val decorator = DecoratorRecyclerViewHorizontal(
            resources.getDimension(R.dimen.dp14).toInt(),
            resources.getDimension(R.dimen.dp14).toInt(),
            0,
            0,
            resources.getDimension(R.dimen.dp10).toInt(), 0
        )
        binding.recentPhoneList.apply {
            adapter = recentAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(decorator)
        }
    }

    private fun handleButtonAction() {
        binding.pickContact.setOnClickListener {
            // The permission request goes through a view model event, and the observer below asks
            // for it.
            viewModel.requestPermissionContactEvent.value = true
            val map = HashMap<String, Any>()
            map["Type"] = "Pre Paid"
            viewModel.recordEvent(applicationContext, "Address Book Button", map)
        }
    }

    private fun observableViewModel() {
        viewModel.onError.observe(this, Observer {
            renderError(it)
        })

        viewModel.isLoading.observe(this, Observer {
            if (it) showLoading() else dismissLoading()
        })

        viewModel.errorNumberValidationEvent.observe(this, Observer {
            binding.errorText.text = it
        })

        viewModel.listBrand.observe(this, Observer {
            // A number typed before the prefixes arrived is checked again now.
            if (viewModel.telkomselPrefix.isNotEmpty()) {
                validatePhoneNumber(binding.textInputPhone.text.toString())
            }
        })

        viewModel.requestPermissionContactEvent.observe(this, Observer {
            if (it) {
                // A refusal does nothing, and the button can be tapped again.
                Nammu.askForPermission(this, arrayOf(Manifest.permission.READ_CONTACTS),
                    object : PermissionCallback {
                        override fun permissionGranted() {
                            // A grant is routed through a second event, whose observer opens the
                            // picker.
                            viewModel.responsePermissionContactEvent.value = true
                        }

                        override fun permissionRefused() {
                        }
                    })
            }
        })

        viewModel.responsePermissionContactEvent.observe(this, Observer {
            if (it) readContactFromIntent()
        })

        viewModel.listTransaction.observe(this, Observer { transactions ->
            transactions?.let { recentAdapter?.notifyDataSetChanged(it) }
        })

        viewModel.updateQuickShipmentData.observe(this, Observer {
            // The watcher is detached so the number from the pending payment is kept as given.
            binding.textInputPhone.removeTextChangedListener(textWatcher)
            binding.textInputPhone.setText(viewModel.phoneNumber)
            binding.textInputPhone.addTextChangedListener(textWatcher)
            // Setting the tab fires onPageSelected, which writes the same position back.
            binding.viewPager.currentItem = viewModel.position
        })

        viewModel.navigatePayment.observe(this, Observer {
            goToPaymentMethod()
        })
    }

    private fun readContactFromIntent() {
        try {
            // The picker is filtered to phone entries first; if no app handles that, an unfiltered
            // contact picker is tried. Both reply under REQUEST_PICK_CONTACT.
            val pickContact = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
            pickContact.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
            startActivityForResult(pickContact, Constants.REQUEST_PICK_CONTACT)
        } catch (e: ActivityNotFoundException) {
            startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), Constants.REQUEST_PICK_CONTACT)
        }
    }

    private fun renderError(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            ErrorType.SERVER_ERROR -> navigateForResultTo(2211, ServerErrorActivity::class.java)
            else -> {
                // A message resource id takes priority over the plain message.
                if (error.messageId != null) {
                    showAlertDialog("Error", getString(error.messageId ?: 0), "OK")
                } else {
                    showAlertDialog("Error", error.message ?: "", "OK")
                }
            }
        }
    }

    /**
     * Opens the payment method screen for the product restored from a pending payment: the
     * selected pulsa on tab 0, the selected data package on tab 1, as the tabs do.
     */
    private fun goToPaymentMethod() {
        // Any position other than 1 is treated as the pulsa tab.
        val type = if (viewModel.position == 1) "data_package" else "pulsa"
        val product = if (viewModel.position == 1) viewModel.selectedDataPackage else viewModel.selectedPulsa
        val transaction = CreateShipmentRequest().apply {
            transactionCode = viewModel.generateTransactionCode()
            transactionType = "userapp_ppob"
            brand = "telkomsel"
            this.type = type
            billType = "pre_paid"
            productId = product?.id
            // An adjustment product is charged its special rate, any other its publish rate. For
            // example, publishRate 10000, specialRate 9500 and isAdjustment true give amount 9500,
            // which is also copied to estimatedShippingCost.
            amount = if (product?.isAdjustment == true) product.specialRate else product?.publishRate
            estimatedShippingCost = amount
            customerId = viewModel.phoneNumber
            shipmentServiceType = "userapp_ppob"
            costType = PAYMENT_METHOD_CRD
            digitalProduct = product
        }
        // The payment screen is looked up by class name at run time, and Class.forName throws if
        // that class is absent.
        val intent = Intent(this, Class.forName("com.ixvadex.create_shipment.paymentMethod.PaymentMethodActivity"))
        intent.putExtra("comeFrom", "userapp_ppob")
        intent.putExtra("serviceType", "userapp_ppob")
        // The whole request goes as JSON. phoneName holds the contact name, which is empty once
        // the number was typed or edited after the pick.
        intent.putExtra("paymentSummary", Gson().toJson(transaction))
        intent.putExtra("phoneName", viewModel.phoneName)
        // The answer comes back in onActivityResult under TRANSACTION_PPOB, where it is forwarded
        // to this screen's caller.
        navigateForResultTo(Constants.TRANSACTION_PPOB, intent)
    }
}
