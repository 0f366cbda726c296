/*
 * Lets the user pick a reason for cancelling a shipment or a market order, sends the cancellation
 * and reports it to analytics. Every shipment value arrives as an intent extra and is read lazily
 * on first use. onCreate registers the module, then queues setupViewModel to run later on the main
 * thread. setupViewModel requests the reasons and observes the view model's LiveData. The radio
 * buttons built from those reasons feed the reason field, which cancelShipment reads when the
 * button is tapped. A finished cancellation leads to a success screen, and this activity closes
 * once that screen returns.
 */
package com.ixvadex.shipment.ui.detail.cancelShipment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvadex.Analytics
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.market.MarketOrder
import com.ixvadex.data.model.settings.CancellationReasons
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.success.SuccessActivity
import com.ixvadex.shipment.R
import com.ixvadex.shipment.injectModule
import com.ixvadex.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Screen for cancelling one shipment or order, using the reason list and cancel calls of
 * CancelShipmentViewModel.
 */
class CancelShipmentActivity : BaseActivity() {
    override val viewModel: CancelShipmentViewModel by viewModel()
    // :::::: Declare ::::::
    private var reason: String = ""
    // :::::: Variables ::::::
    private val shipmentCode: String? by lazy { intent.getStringExtra("shipmentCode") }
    /**
     * When present, cancelShipment also cancels this order by its orderId. This can happen
     * alongside the shipment cancellation.
     */
    private val order: MarketOrder? by lazy { intent.getParcelableExtra("order") }
    private val cancellationReason: String? by lazy { intent.getStringExtra("cancellationReason") }
    private val pickupAddress: String? by lazy { intent.getStringExtra("pickupAddress") }
    private val pickupCity: String? by lazy { intent.getStringExtra("pickupCity") }
    private val pickupLocation: String? by lazy { intent.getStringExtra("pickupLocation") }
    private val deliveryAddress: String? by lazy { intent.getStringExtra("deliveryAddress") }
    private val deliveryCity: String? by lazy { intent.getStringExtra("deliveryCity") }
    private val deliveryLocation: String? by lazy { intent.getStringExtra("deliveryLocation") }
    private val pickupTime: String? by lazy { intent.getStringExtra("pickupTime") }
    private val deliveryTime: String? by lazy { intent.getStringExtra("deliveryTime") }
    private val additionalCoverage: String? by lazy { intent.getStringExtra("additionalCoverage") }
    private val totalAmount: String? by lazy { intent.getStringExtra("totalAmount") }
    private val fsgFee: String? by lazy { intent.getStringExtra("fsgFee") }
    private val fragileFee: String? by lazy { intent.getStringExtra("fragileFee") }
    private val handlingFee: String? by lazy { intent.getStringExtra("handlingFee") }
    private val discountPrice: String? by lazy { intent.getStringExtra("discountPrice") }
    private val discountPercentage: String? by lazy { intent.getStringExtra("discountPercentage") }
    private val freeShipment: String? by lazy { intent.getStringExtra("freeShipment") }
    private val senderName: String? by lazy { intent.getStringExtra("senderName") }
    private val senderPhone: String? by lazy { intent.getStringExtra("senderPhone") }
    private val receiverName: String? by lazy { intent.getStringExtra("receiverName") }
    private val receiverPhone: String? by lazy { intent.getStringExtra("receiverPhone") }
    private val packageSizes: String? by lazy { intent.getStringExtra("packageSizes") }
    private val packageType: String? by lazy { intent.getStringExtra("PackageType") }
    private val fsg: String? by lazy { intent.getStringExtra("fsg") }
    private val fragile: String? by lazy { intent.getStringExtra("fragile") }
    private val packageWeight: String? by lazy { intent.getStringExtra("packageWeight") }
    private val dropshipperName: String? by lazy { intent.getStringExtra("dropshipperName") }
    private val dropshipperPhone: String? by lazy { intent.getStringExtra("dropshipperPhone") }
    private val deliveryInstruction: String? by lazy { intent.getStringExtra("deliveryInstruction") }
    private val extraPackaging: String? by lazy { intent.getStringExtra("extraPackaging") }
    private val shipmentDetail: DetailShipment? by lazy { intent.getParcelableExtra("shipmentDetail") }
    private val donation: String? by lazy { intent.getStringExtra("donation") }
    private val costType: String? by lazy { intent.getStringExtra("costType") }
    private val serviceType: String? by lazy { intent.getStringExtra("serviceType") }
    private val otherMultiDropReceivers : Array<String>? by lazy { intent.getStringArrayExtra("otherMultiDropReceivers") }
    private val createdAt : String? by lazy { intent.getStringExtra("createdAt")}

    private val wasteType: String? by lazy { intent.getStringExtra("wasteType") }
    /**
     * getFloatExtra returns 0F when the extra is absent, so this value is never null despite its
     * nullable type.
     */
    private val wasteBankDistance: Float? by lazy { intent.getFloatExtra("wasteBankDistance", 0F) }
    private val wasteWeight: String? by lazy { intent.getStringExtra("wasteWeight") }
    private val bagQuantity: String? by lazy { intent.getStringExtra("bagQuantity") }
    private val bagDimension: String? by lazy { intent.getStringExtra("bagDimension") }
    private val bagAmount: String? by lazy { intent.getStringExtra("bagAmount") }

    private val paxelBoxSlot: String? by lazy { intent.getStringExtra("paxelboxSlot") }

    private val hvs : Boolean by  lazy { intent.getBooleanExtra("hvs", false)}
    private val hvsGoodsValue : Int by lazy { intent.getIntExtra("hvsGoodsValue", 0)}
    private val hvsCriteria : String? by lazy { intent.getStringExtra("hvsCriteria")}

    // :::::: Function ::::::
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the module is registered before any later step first
        // touches the lazily resolved viewModel.
        injectModule()
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_cancel_shipment)
        setBackButton()
        // Render Cancellation Reason List
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
            setupViewModel()
        }
        renderMultiDropReceivers()
        handleButtonAction()
        handleTextWatcher()
        viewModel.documentsetup()
    }

    /**
     * Starts the reason request and attaches every observer, all bound to this activity's
     * lifecycle so they stop with it.
     */
    private fun setupViewModel() {
        viewModel.getCancellationReasons()
        viewModel.observableCancellationReason.observe(this) {
            // Moves the "others" reason to the end of the list. For example, values [others, late,
            // wrong] become [late, wrong, others]. Only the first "others" entry is kept, because
            // the filter drops all of them and only firstOrNull is added back.
            val othersReason =
                it.first.firstOrNull { reason -> reason.value == "others" }
            val cancelReason = mutableListOf<CancellationReasons>()
            cancelReason.addAll(it.first.filter { others -> others.value != "others" })
            othersReason?.let { reason -> cancelReason.add(reason) }
            renderGroupCancellationReasons(cancelReason, it.second)
        }
        viewModel.cancelShipmentEvent.observe(this) {
            // An empty second value goes straight to the success screen. A non-empty one is first
            // shown as an alert, and closing that alert opens the same success screen.
            if (it.second.isEmpty()) {
                val intent = Intent(this@CancelShipmentActivity, SuccessActivity::class.java).apply {
                    putExtra("title", getString(com.ixvadex.R.string.shipment_canceled))
                    putExtra("body", getString(com.ixvadex.R.string.shipment_canceled_body))
                    putExtra("button", getString(com.ixvadex.R.string.shipment_canceled_button))
                    putExtra("logo", com.ixvadex.R.raw.animate_shipment_canceled)
                }
                // Request code 8888 is matched in onActivityResult, which closes this activity
                // when the success screen returns.
                navigateForResultTo(8888, intent, true)

            } else {
                showAlertDialog(
                    getString(com.ixvadex.R.string.attention),
                    it.second,
                    getString(com.ixvadex.R.string.close),
                    object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()

                            val intent = Intent(this@CancelShipmentActivity, SuccessActivity::class.java).apply {
                                putExtra("title", getString(com.ixvadex.R.string.shipment_canceled))
                                putExtra("body", getString(com.ixvadex.R.string.shipment_canceled_body))
                                putExtra("button", getString(com.ixvadex.R.string.shipment_canceled_button))
                                putExtra("logo", com.ixvadex.R.raw.animate_shipment_canceled)
                            }
                            navigateForResultTo(8888, intent, true)
                        }
                    })
            }

            // Analytics event for the cancellation
            val properties = HashMap<String, Any>()
            // The analytics event is recorded on both outcomes, whether or not a message came
            // back.
            properties["Service Type"] = serviceType ?: "SAMEDAY"
            properties["Pickup Address"] = pickupAddress ?: ""
            properties["Pickup City"] = pickupCity ?: ""
            properties["Pickup Location Detail"] = pickupLocation ?: ""
            properties["Delivery Address"] = deliveryAddress ?: ""
            properties["Delivery City"] = deliveryCity ?: ""
            properties["Delivery Location Detail"] = deliveryLocation ?: ""
            properties["Pickup Time"] = pickupTime ?: ""
            properties["Delivery Time"] = deliveryTime ?: ""
            // toInt parses the whole string as an integer and throws NumberFormatException for any
            // other text, such as a decimal. The same applies to discountPrice below.
            if (totalAmount != null) {
                properties["Total Amount"] = totalAmount?.toInt() ?: 0
                properties["Value"] = totalAmount?.toInt() ?: 0
            }
            properties["Shipping"] = shipmentDetail?.estimatedShippingCost ?: 0
            properties["Currency"] = "IDR"
            properties["Coupon"] = shipmentDetail?.promoCode ?: ""
            if (discountPrice != null) properties["Voucher Value"] = discountPrice?.toInt() ?: 0
            properties["Sender Name"] = senderName ?: ""
            properties["Sender Phone"] = senderPhone ?: ""
            properties["Receiver Name"] = receiverName ?: ""
            properties["Receiver Phone"] = receiverPhone ?: ""
            if (serviceType != "INSTANT GOSEND") {
                fragileFee?.toInt()
                properties["Package Size"] = packageSizes ?: ""
            }
            properties["Package Type"] = packageType ?: ""
            properties["Cancellation Reason"] = it.first
            properties["Payment Method"] = costType ?: ""
            properties["App Version"] = "COD" == Analytics.getUserAppVersion()

            // Product, price and vendor come from the first order line only. Each falls back to an
            // empty string or 0 when the order has no lines.
            if (order != null) {
                properties["Product Name"] =  order?.orderLine?.firstOrNull()?.productDetail?.name ?: ""
                properties["Item Price"] =  order?.orderLine?.firstOrNull()?.productDetail?.regularPrice ?: 0
                properties["Vendor Name"] =  order?.orderLine?.firstOrNull()?.merchant?.name ?: ""
                properties["Vendor Address"] =  order?.orderLine?.firstOrNull()?.merchant?.address?.street1 ?: ""
                properties["Paxel Market Order ID"] = order?.shopOrderId ?: ""
            }

            // Builds a one-hour drop window from createdAt. For example, 14:20 gives "14:20 -
            // 15:20". When createdAt is missing or fails to parse, the window starts at the
            // current time.
            if (serviceType == "LEW@TBOX") {
                val calendar = Calendar.getInstance()

                createdAt?.let {
                    val createdAtDate = DateUtils(this).stringToDateTime(it)
                    calendar.time = createdAtDate ?: Date()
                }

                // The calendar is cloned so that adding the hour to the end time leaves the start
                // time unchanged.
                val dateStart = calendar.clone() as Calendar
                val dateEnd = (calendar.clone() as Calendar).apply {
                    add(Calendar.HOUR_OF_DAY, 1)
                }

                // HH:mm is 24-hour time, so 13:05 plus one hour prints as 14:05.
                val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                val formattedStartTime = dateFormat.format(dateStart.time)
                val formattedEndTime = dateFormat.format(dateEnd.time)

                properties["Drop Time"] = "$formattedStartTime - $formattedEndTime"
                properties["Arrival Time"] = deliveryTime ?: ""
                properties["PaxelBox Location"] = pickupAddress ?: ""
                properties["PaxelBox Slots"] = paxelBoxSlot ?: ""
            }

            // Adds waste and bag details for this service type. The "Service Type" key is written
            // again here, with the same value.
            if (serviceType == "PAXEL RECYCLE") {
                properties["Waste Bank Address"] = deliveryAddress ?: ""
                properties["Waste Bank Distance"] = wasteBankDistance ?: ""
                properties["Waste Type"] = wasteType ?: ""
                properties["Waste Weight"] = wasteWeight ?: ""
                properties["Service Type"] = serviceType ?: ""
                properties["Bag Quantity"] = bagQuantity ?: ""
                properties["Bag Dimension"] = bagDimension ?: ""
                properties["Bag Amount"] = bagAmount ?: ""
            }

            Analytics.recordEvent(applicationContext, "Cancelled Shipment", properties)

        }
        viewModel.isLoading.observe(this) {
            if (it) showLoading() else dismissLoading()
        }

        viewModel.onError.observe(this) {
            if (it.type === ErrorType.INTERNET_ERROR) {
                navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            } else {
                showAlertDialog("Error", it.message ?: "", "OK")
            }
        }
    }

    /**
     * Adds one RadioButton per reason to reasonGroup, in list order, so "others" ends up last.
     */
    private fun renderGroupCancellationReasons(
        cancellationReasons: List<CancellationReasons>,
        userLanguange: String
    ) {
        // The buttons get no id of their own. RadioGroup assigns a generated id to each one as it
        // is added, and that id is what the checked-change listener later receives.
        cancellationReasons.forEach { item ->
            val inflater = layoutInflater.inflate(R.layout.item_reason, null, false) as RadioButton
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            inflater.layoutParams = layoutParams
            // The label uses the English text only when the language is exactly "en". Every other
            // value falls back to the indo text.
            var displayTtext = if (userLanguange == "en") {
                item.lang.en
            } else {
                item.lang.indo
            }
            // capitalize upper-cases only the first character, so "driver late" displays as
            // "Driver late".
            inflater.text = displayTtext.capitalize()
            // The tag carries the reason's value, which handleButtonAction stores in reason and
            // cancelShipment sends.
            inflater.tag = item.value
            findViewById<RadioGroup>(R.id.reasonGroup).addView(inflater)
        }
    }

    /**
     * Shows the warning box listing the other receivers only when that extra is present.
     */
    private fun renderMultiDropReceivers() {
        if (otherMultiDropReceivers != null) {
            // The prefix is added once, before the whole joined text, not before each item. For
            // example, ["A","B"] becomes "- A\nB".
            val joinedReceiver = otherMultiDropReceivers?.joinToString(prefix = "- ", separator = "\n")
            findViewById<ConstraintLayout>(R.id.warningCancelMultiDropLayout).visible()
            findViewById<TextView>(R.id.warningCancelMultiDropText).text =
                joinedReceiver

        } else {
            findViewById<ConstraintLayout>(R.id.warningCancelMultiDropLayout).gone()
        }
    }


    /**
     * Links radio selection to the optional free-text field and to the enabled state of the cancel
     * button.
     */
    private fun handleButtonAction() {
        // Handle Cancellation Reason Radio Button Selection
        findViewById<RadioGroup>(R.id.reasonGroup).setOnCheckedChangeListener { radioGroup, i ->
            val radio = findViewById<RadioButton>(i)
            // The tag set in renderGroupCancellationReasons is read back here and compared without
            // regard to case.
            val radioTag = radio.tag as String
            if (radioTag.toLowerCase() == "others") {
                findViewById<EditText>(R.id.reasonOther).visibility = View.VISIBLE
                findViewById<TextView>(R.id.textMaxCharOtherTitle).visibility = View.VISIBLE
                findViewById<TextView>(R.id.textMaxCharOther).visibility = View.VISIBLE
                // With "others" selected, the button stays enabled only if some text is already
                // typed. handleTextWatcher keeps this in step as the text changes.
                findViewById<Button>(R.id.buttonCancelShipment).isEnabled = findViewById<EditText>(R.id.reasonOther).text.isNotEmpty()
                // Posting the scroll lets layout finish first, so fullScroll sees the newly shown
                // field and can bring it into view.
                findViewById<ScrollView>(R.id.layoutScroll).post { findViewById<ScrollView>(R.id.layoutScroll).fullScroll(View.FOCUS_DOWN) }
            } else {
                findViewById<EditText>(R.id.reasonOther).visibility = View.GONE
                findViewById<TextView>(R.id.textMaxCharOtherTitle).visibility = View.GONE
                findViewById<TextView>(R.id.textMaxCharOther).visibility = View.GONE
                // Any reason other than "others" needs no typed text, so the button is enabled
                // straight away.
                if (!findViewById<Button>(R.id.buttonCancelShipment).isEnabled) {
                    findViewById<Button>(R.id.buttonCancelShipment).isEnabled = true
                }
            }
            reason = radioTag
        }
        // Handle Cancel Shipment Button Action
        findViewById<Button>(R.id.buttonCancelShipment).setOnClickListener {
            cancelShipment()
        }
    }

    /**
     * Updates the counter and the button as the user types in the reasonOther field.
     */
    private fun handleTextWatcher(){
        findViewById<EditText>(R.id.reasonOther).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // The counter displays the current length out of 100. For example, 12
                    // characters show as "12/100".
                    this@CancelShipmentActivity.findViewById<TextView>(R.id.textMaxCharOther).text = "${s?.length}/100"
                    // Empty text disables the button. The watcher is attached to reasonOther, so
                    // it fires only when that field's text changes.
                    this@CancelShipmentActivity.findViewById<Button>(R.id.buttonCancelShipment).isEnabled = (s != null && s.isNotEmpty())
                }
            })
        }
    }

    /**
     * Builds the reason to send and starts whichever cancellations the extras allow.
     */
    private fun cancelShipment() {
        var sentReason = reason
        // For "others", the typed text is sent in place of the tag. Any other reason is sent as
        // its tag value, and no selection sends an empty string.
        if (reason.toLowerCase() == "others") {
            sentReason = findViewById<EditText>(R.id.reasonOther).text.toString()
        }
        // A missing shipmentCode or order skips that call. If both are present, both calls are
        // made with the same reason.
        shipmentCode?.let { viewModel.cancelShipment(it, sentReason) }
        order?.let { viewModel.cancelOrder(it.orderId, sentReason) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Either result from the success screen, whether it closed normally or through back, ends
        // this activity with RESULT_OK for the caller.
        if (requestCode == 8888 && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)) {
            setResult(RESULT_OK)
            finish()
        }
    }

}
