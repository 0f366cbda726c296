/*
 * Shows the details of one booked locker rental, received as a JSON string in the launching
 * intent, and lets the user copy the booking number, share a payment summary as an image and open
 * a complaint chat. onCreate registers LiveData observers before calling viewModel.set, so every
 * detail object the view model publishes reaches render and is then stored in detailOrder. When
 * the content texts arrive, the PDU name and NPWP are resolved for the user's language and the
 * stored detail is rendered again. shareShipment rebuilds a separate off-screen layout from
 * detailOrder, turns it into a bitmap, saves it and hands the resulting URI to a share chooser.
 */
package com.ixvadex.locker.detailHistoryBooked

import android.Manifest
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.Status
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.donation.DonationRequest
import com.ixvadex.data.model.settings.AdminFeeMultiLanguage
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.dialog.ToastDialog
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.getInt
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.toast
import com.ixvadex.extension.visible
import com.ixvadex.locker.Locker
import com.ixvadex.locker.R
import com.ixvadex.locker.detailBooked.DonationAdapter
import com.ixvadex.locker.injectModule
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import com.ixvadex.utils.FontUtils
import com.ixvadex.utils.ImageUtils
import com.ixvadex.utils.NumberUtils
import com.ixvadex.utils.WhatsAppUtils
import com.ixvadex.utils.YMChatUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.tajchert.nammu.Nammu
import pl.tajchert.nammu.PermissionCallback

class DetailHistoryBookedLockerActivity : BaseActivity() {
    override val viewModel by viewModel<DetailHistoryBookedLockerViewModel>()
    private lateinit var adapter: HistoryStatusAdapter
    private lateinit var donationAdapter: DonationAdapter
    /**
     * Holds the last detail object received from the view model; shareShipment and the
     * content-text observer read it, so until the first detail arrives it is an empty object.
     */
    var detailOrder: JsonObject = JsonObject()
    /**
     * Reused on every render: cleared and refilled only when the detail carries a non-empty
     * donation array.
     */
    var donations: MutableList<DonationRequest>? = mutableListOf()
    private var userLanguage = ""
    /**
     * Set by the content-text observer and used only in the NPWP line of the shared image; both
     * stay empty until the content texts arrive.
     */
    private var pduNameValue: String = ""
    private var pduNPWPValue: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the module supplying the Koin-provided view model is
        // loaded before the lazy viewModel is first resolved.
        injectModule()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_history_booked_locker)
        // Nammu must be initialised before the share button can call askForPermission; its results
        // arrive through onRequestPermissionsResult.
        Nammu.init(this)

        viewModel.isLoading.observe(this, androidx.lifecycle.Observer {
            if (it) {
                showLoading()
            } else {
                dismissLoading()
            }
        })

        viewModel.onError.observe(this, androidx.lifecycle.Observer {
            renderError(it)
        })

        viewModel.observableDetailRentLocker.observe(this, androidx.lifecycle.Observer {
            // render works from the argument and runs before detailOrder is replaced, so
            // detailOrder changes only once rendering has finished without throwing.
            render(it)
            detailOrder = it
        })

        viewModel._contentTextLive.observe(this, androidx.lifecycle.Observer {
            // Entries are matched by name; a language of exactly "en" takes description, and any
            // other value, including an empty one, takes descriptionBahasa.
            var bpdu_name: ContentText? = it?.firstOrNull { a -> a.name == "pdu_name" }
            if (bpdu_name != null) {
                userLanguage = viewModel.user.language
                if(userLanguage == "en"){
                    pduNameValue = bpdu_name.description
                }else{
                    pduNameValue = bpdu_name.descriptionBahasa
                }
            }

            var bpdu_npwp: ContentText? = it?.firstOrNull { a -> a.name == "pdu_npwp" }
            if (bpdu_npwp != null) {
                userLanguage = viewModel.user.language
                if(userLanguage == "en"){
                    pduNPWPValue = bpdu_npwp.description
                }else{
                    pduNPWPValue = bpdu_npwp.descriptionBahasa
                }
            }

            // Re-renders the stored detail so texts that depend on the content list reflect the
            // values just resolved.
            render(detailOrder)
        })

        setup()

        // Starts the load with the "rentLocker" extra; a missing extra or missing extras bundle
        // falls back to the literal "{}".
        viewModel.set(intent?.extras?.getString("rentLocker") ?: "{}")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding is needed so the PermissionCallback passed to Nammu.askForPermission actually
        // fires.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun renderError(error: AppError) {
        // Internet and server failures open full-screen pages with request codes 2212 and 2211;
        // any other type shows a dialog, using the string resource when messageId is set and the
        // raw message otherwise.
        when (error.type) {

            ErrorType.INTERNET_ERROR -> navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            ErrorType.SERVER_ERROR -> navigateForResultTo(2211, ServerErrorActivity::class.java)
            else -> {
                if (error.messageId != null) {
                    showAlertDialog("Error", getString(error.messageId ?: 0), "OK")
                } else {
                    showAlertDialog(getString(com.ixvadex.R.string.attention), error.message.orEmpty(), getString(com.ixvadex.R.string.close))
                }
            }
        }
    }

    private fun setup() {
        findViewById<ImageButton>(R.id.backBtn).setOnClickListener { onBackPressed() }
        findViewById<ImageButton>(R.id.shareBtn).setOnClickListener {
            // Permission is requested only when neither write nor read storage access is granted;
            // if either one is granted the image is shared at once. A refusal does nothing.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {

                Nammu.askForPermission(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), object : PermissionCallback {
                    override fun permissionGranted() {
                        shareShipment()
                    }

                    override fun permissionRefused() {

                    }
                })
            } else {
                shareShipment()
            }
        }
        findViewById<ImageButton>(R.id.moreBtn).setOnClickListener { view ->  showPopupMenu(view) }

        // Both adapters start empty and are filled later by render through their
        // notifyDataSetChanged overloads.
        adapter = HistoryStatusAdapter.getInstance(emptyList())
        donationAdapter = DonationAdapter.getInstance(emptyList())

        // Nested scrolling is turned off on both lists so they do not run their own nested
        // scrolling inside the page layout.
        findViewById<RecyclerView>(R.id.historyRv).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.historyRv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.historyRv).adapter = adapter

        findViewById<RecyclerView>(R.id.donationList).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.donationList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.donationList).adapter = donationAdapter

        findViewById<ImageButton>(R.id.copyBtn).setOnClickListener {
            // Copies the text currently shown in the view, not a value read again from the JSON.
            val num = findViewById<TextView>(R.id.bookingNumber).text.toString()
            // Below Honeycomb only the text-based ClipboardManager exists; newer versions place a
            // plain-text ClipData on the primary clip.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                clipboard.text = num
                toast("Copied to clipboard")
            } else {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                val clip = ClipData.newPlainText("Copied Text", num)
                clipboard.setPrimaryClip(clip)
                toast("Copied to clipboard")
            }
        }
    }

    fun shareShipment() {
        // The layout is inflated without a parent and never attached to the screen; it exists only
        // to be drawn into a bitmap.
        val view = layoutInflater.inflate(R.layout.share_paxelbox, null)
        val shareTenantText = view.findViewById<TextView>(R.id.textPaxelTenant)
        val bookingCode = view.findViewById<TextView>(R.id.textBookingCode)
        val lockerName = view.findViewById<TextView>(R.id.textLockerName)
        val address = view.findViewById<TextView>(R.id.textLockerAddress)
        val containerPaymentDetailsPB = view.findViewById<LinearLayout>(R.id.containerPaymentDetailsPB)
        val sstatus = view.findViewById<TextView>(R.id.textStatus)
        val payCompanyNpwpNumberPB = view.findViewById<TextView>(R.id.dtvCompanyNpwpNumberPB)

        // Label and value pairs in display order: rent cost, overdue, donation, total, payment
        // method. Each pair becomes one inflated row below.
        val paymentNames = ArrayList<Pair<String, String>>()

        // These fields are read with asString and no presence check, so a detail object without
        // them throws here.
        shareTenantText?.text = detailOrder.get("senderName").asString
        bookingCode?.text = detailOrder.get("customerStoreNumber").asString
        lockerName?.text = detailOrder.get("mouth").asJsonObject.get("box").asJsonObject.get("name").asString

        address?.text = detailOrder.get("mouth").asJsonObject.get("box").asJsonObject.get("address").asString

        val payValue = detailOrder.get("payOfAmount").asInt

        // Rent, overdue and donation rows are added only for positive amounts.
        if (payValue > 0) {
            paymentNames.add(Pair(
                    getString(com.ixvadex.R.string.rent_cost),
                    NumberUtils.toIDR(payValue)
            ))
        }

        val overdueValue = if(detailOrder.get("total_overdue_paid").asInt > 0 && detailOrder.get("total_overdue_paid").toString().isNotEmpty()) detailOrder.get("total_overdue_paid").asInt else 0
        if(overdueValue > 0){
            paymentNames.add(Pair(
                    getString(com.ixvadex.R.string.over_due_amount),
                    NumberUtils.toIDR(overdueValue)
            ))
        }

        // total_donation may be absent, so its presence is checked before it is converted.
        val donationValue = if (detailOrder.get("total_donation") != null && detailOrder.get("total_donation").asInt > 0) detailOrder.get("total_donation").asInt else 0
        if(donationValue > 0){
            paymentNames.add(Pair(
                    getString(com.ixvadex.R.string.donation),
                    NumberUtils.toIDR(donationValue)
            ))
        }

        // Unlike the on-screen total in render, admin_fee is not added here. Example: 10000 rent,
        // 5000 overdue and 2000 donation give 17000, shown as "Rp " plus toGermanFormat(17000).
        // The >= 0 test means the row is added unless the sum is negative.
        val totalPaymentVal = payValue + overdueValue + donationValue
        if(totalPaymentVal >= 0){
            paymentNames.add(Pair(
                    getString(com.ixvadex.R.string.total_payment_text),
                    "Rp " + NumberUtils.toGermanFormat(totalPaymentVal)))
        }

        val payMethodValue = detailOrder.get("paymentMethod").asString
        // Only a non-empty payment method adds a row, and its value is upper-cased; for an empty
        // method the list is left without that row.
        if(payMethodValue.isEmpty()){
            paymentNames.remove(Pair (
                    getString(com.ixvadex.R.string.payment_method),
                    payMethodValue
            ))
        }else{
            paymentNames.add(Pair (
                    getString(com.ixvadex.R.string.payment_method),
                    payMethodValue.toUpperCase()
            ))
        }

        for (item in paymentNames) {
            val view = layoutInflater.inflate(com.ixvadex.R.layout.item_share_payment_details, null)
            val textName = view.findViewById<TextView>(com.ixvadex.R.id.textPaymentDetailsLabel)
            val textCost = view.findViewById<TextView>(com.ixvadex.R.id.textPaymentDetailsContent)

            textName?.text = item.first

            // Rows are styled by comparing their label, ignoring case, with string resources: the
            // total row gets the bold font at 12, every other row the book font.
            if (textName?.text.toString().equals(getString(com.ixvadex.R.string.total_payment_text), true)){
                textName?.typeface = FontUtils.getFont(applicationContext, FontUtils.FONT.BOLD)
                textName?.textSize = 12f
            } else {
                textName?.typeface = FontUtils.getFont(applicationContext, FontUtils.FONT.BOOK)
            }

            // promo and paxel_credit fall back to 0 when the keys are absent from payment_detail.
            val promoVal =  detailOrder.get("payment_detail").asJsonObject?.get("promo")?.asInt ?: 0
            if (textName?.text.toString().equals(getString(com.ixvadex.R.string.payment_method), true)) {
                val paxelCreditVal = detailOrder.get("payment_detail").asJsonObject?.get("paxel_credit")?.asInt ?: 0
                val splitPayText = getString(com.ixvadex.R.string.split_pay_text, NumberUtils.toGermanFormat(paxelCreditVal), NumberUtils.toGermanFormat(promoVal))
                // With a positive promo the payment-method value becomes the split-pay text built
                // from the credit and promo amounts, end-aligned with extra line spacing;
                // otherwise the plain method name is shown.
                if (promoVal > 0) {
                    textCost?.text = splitPayText
                    textCost?.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                    textCost?.setLineSpacing(20f, 1f)
                } else {
                    textCost?.text = item.second
                }
            } else {
                textCost?.text = item.second
            }

            containerPaymentDetailsPB?.addView(view)
        }

        // Status text comes from Status.getLockerText with the raw status string.
        sstatus?.text = Status.getLockerText(this, detailOrder.get("status").asString, null)
        // If the content texts have not arrived yet, both values are empty and only the separator
        // and "NPWP:" remain.
        payCompanyNpwpNumberPB?.text = "$pduNameValue - NPWP: $pduNPWPValue"

        // The bitmap is recycled right after saving because only the stored file's URI is needed
        // from then on; a failed bitmap or save leads to the cannot-share toast.
        val bitmap = ImageUtils.createBitmapFromLayoutInflater(view)
        val uri = if (bitmap == null) null else ImageUtils.saveBitmapToStorage(this, bitmap)

        bitmap?.recycle()

        if (uri != null) {
            val sharingIntent = Intent()
            sharingIntent.action = Intent.ACTION_SEND
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
            // The read-URI flag lets the chosen app open the saved image.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            sharingIntent.type = "image/jpg"
            startActivity(Intent.createChooser(sharingIntent, getString(com.ixvadex.R.string.share_your_paxelbox)))
        } else {
            toast(getString(com.ixvadex.R.string.cannot_share_image))
        }
    }

    /**
     * The popup is themed through a ContextThemeWrapper; only actionComplaint is handled, and the
     * listener returns true for every item, consuming the click.
     */
    private fun showPopupMenu(v: View) {
        val wrapper = ContextThemeWrapper(this, com.ixvadex.R.style.popupMenu)
        val popupMenu = PopupMenu(wrapper, v)
        val inflater = popupMenu.menuInflater
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                com.ixvadex.R.id.actionComplaint -> {
                    // enableChatBot chooses between the in-app chat and a WhatsApp message. Both
                    // use the booking number from viewModel.rentLocker, not from detailOrder.
                    if(viewModel.enableChatBot){
                        YMChatUtils(this).openChat("LEW@TBOX", viewModel.rentLocker.get("customerStoreNumber").asString)
                    }else{
                        WhatsAppUtils(this).send("${getString(com.ixvadex.R.string.complaint_paxelbox)} ${viewModel.rentLocker.get("customerStoreNumber").asString}")
                    }
                }
            }
            true
        }
        inflater.inflate(com.ixvadex.R.menu.locker_history_menu, popupMenu.menu)
        popupMenu.show()
    }

    /**
     * Fills every on-screen section from one detail object; it is called for each new detail and
     * again after the content texts arrive.
     */
    private fun render(data: JsonObject) {
        findViewById<TextView>(R.id.bookingNumber).text = data.get("customerStoreNumber").asString

        findViewById<TextView>(R.id.lockerName).text = data.get("mouth").asJsonObject.get("box").asJsonObject.get("name").asString
        // The address row is shown only when the key exists and is not JSON null; otherwise it is
        // hidden entirely.
        if(data.get("mouth").asJsonObject.get("box").asJsonObject.get("address") != null && !data.get("mouth").asJsonObject.get("box").asJsonObject.get("address").isJsonNull){
            findViewById<TextView>(R.id.lockerAddress).visibility = View.VISIBLE
            findViewById<TextView>(R.id.lockerAddress).text = data.get("mouth").asJsonObject.get("box").asJsonObject.get("address").asString
        }else{
            findViewById<TextView>(R.id.lockerAddress).visibility = View.GONE
        }


        findViewById<TextView>(R.id.bookingName).text = data.get("senderName").asString
        // Every "+" is removed before exactly one is prefixed, so "+62812" and "62812" both
        // display as "+62812".
        findViewById<TextView>(R.id.bookingPhone).text = String.format("+%s", data.get("senderContact").asString.replace("+", ""))

        // The mouthType name is looked up by id in Locker.listSlot, whose "title" holds a string
        // resource id; with no match the raw name is shown.
        findViewById<TextView>(R.id.slotSize).text = Locker.listSlot.firstOrNull { h ->
            h.get("id").asString == data.get("mouth").asJsonObject.get("mouthType").asJsonObject.get("name").asString
        }?.let { getString(it.get("title").asInt) } ?: data.get("mouth").asJsonObject.get("mouthType").asJsonObject.get("name").asString

        val listLogs = mutableListOf<JsonObject>()
        // A missing logs key leaves the history empty instead of throwing.
        if (data.get("logs") != null) {
            data.get("logs").asJsonArray.forEach {
                listLogs.add(it.asJsonObject)
            }
        }

        if(listLogs.size > 1){
            // Sorting compares createdAt as strings, which orders newest first only while all
            // timestamps share one fixed-width format.
            listLogs.sortByDescending { it.get("createdAt").asString }
        }

        // A missing isClearByUser key counts as false.
        val isClearByUser = data.has("isClearByUser") && data.get("isClearByUser").asBoolean

        adapter.notifyDataSetChanged(listLogs, isClearByUser)

        // The cost shows the raw payOfAmount string with no digit grouping.
        findViewById<TextView>(R.id.cost).text = String.format("Rp. %s", data.get("payOfAmount").asString)
        val donation = if (data.get("total_donation") != null) data.get("total_donation").asInt else 0
        val admin = if (data.has("admin_fee"))
            data.get("admin_fee").asJsonObject.getInt("total_amount") else 0

        // Admin fee is included in this total. Example: 10000 rent, 2000 donation, 1500 admin and
        // 0 overdue give 13500, shown as "Rp. 13500". total_overdue_paid is read without a
        // presence check.
        val totalPayment: Int = data.get("payOfAmount").asInt + donation + admin + data.get("total_overdue_paid").asInt

        findViewById<TextView>(R.id.paymentTotalVal).text = String.format("Rp. %s", totalPayment.toString())
        findViewById<TextView>(R.id.payMethodVal).text = data.get("paymentMethod").asString

        // The overdue divider, label and amount appear together and only for a positive overdue
        // amount.
        if(data.get("total_overdue_paid").asInt > 0){
            findViewById<View>(R.id.overdueDevider).visible()
            findViewById<TextView>(R.id.overdueText).visible()
            findViewById<TextView>(R.id.overdueTotal).visible()
            findViewById<TextView>(R.id.overdueTotal).text = String.format("Rp. %s", data.get("total_overdue_paid").asString)
        }else{
            findViewById<View>(R.id.overdueDevider).gone()
            findViewById<TextView>(R.id.overdueText).gone()
            findViewById<TextView>(R.id.overdueTotal).gone()
        }

        // Each array element is parsed with Gson into a DonationRequest. Clearing first keeps
        // repeated renders from duplicating entries.
        if(data.get("donation") !== null && data.get("donation").isJsonArray && data.get("donation").asJsonArray.size() > 0){
            findViewById<View>(R.id.overdueDevider2).visible()
            findViewById<RecyclerView>(R.id.donationList).visible()
            donations?.clear()
            data.get("donation").asJsonArray.forEach{
                val donation = Gson().fromJson(it.asJsonObject.toString(), DonationRequest::class.java)
                if (donation != null) {
                    donations?.add(donation)
                }
            }

            donations?.let { donationAdapter.notifyDataSetChanged(it) }
        }else{
            findViewById<View>(R.id.overdueDevider2).gone()
            findViewById<RecyclerView>(R.id.donationList).gone()
        }

        // The admin fee group is shown only for a positive total_amount in admin_fee; a missing
        // admin_fee key counts as 0.
        if(admin > 0) {
            findViewById<View>(R.id.overdueDevider3).visible()
            findViewById<TextView>(R.id.adminFee).visible()

            findViewById<ImageButton>(R.id.buttonAdminFeeInfo).visible()
            findViewById<TextView>(R.id.adminFeeVal).visible()

            val userLanguage = viewModel.user.language

            // The label comes from the admin_fee_lang_channel_ua_web entry, localized for the
            // user's language, and is empty when that entry is absent.
            val adminFee: AdminFeeMultiLanguage? = viewModel
                    .adminFeeMultiLanguage
                    ?.firstOrNull { a -> a.name == "admin_fee_lang_channel_ua_web" }

            findViewById<TextView>(R.id.adminFee).text =
                adminFee?.localizeDescription(userLanguage) ?: ""

            findViewById<TextView>(R.id.adminFeeVal).text = String.format("Rp. %s", admin.toString())

            // The listener is replaced on every render, and the info text is looked up only when
            // the button is clicked, so it uses the content list current at that time.
            findViewById<ImageButton>(R.id.buttonAdminFeeInfo)
                .setOnSingleClickListener {
                    var ad_fee_desc: ContentText? = viewModel
                            .contentText
                            ?.firstOrNull { a -> a.name == "admin_fee_information"}
                    
                    ToastDialog.makeText(
                            supportFragmentManager,
                            ad_fee_desc?.localizeDescription(userLanguage) ?: "",
                            Toast.LENGTH_SHORT
                    )
                }

        } else {
            findViewById<View>(R.id.overdueDevider3).gone()
            findViewById<TextView>(R.id.adminFee).gone()
            findViewById<ImageButton>(R.id.buttonAdminFeeInfo).gone()
            findViewById<TextView>(R.id.adminFeeVal).gone()
        }

    }
}
