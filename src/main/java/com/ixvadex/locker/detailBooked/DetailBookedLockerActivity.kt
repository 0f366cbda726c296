/*
 * onCreate wires the buttons and observers, then hands the rental JSON to the view model, whose
 * observableDetailRentLocker drives render; render sets from the status which of cancel, change
 * and open are visible. The open button routes by state, and the QR code can arrive three ways:
 * from the overdueQrCode extra, from a temporary barcode request, or after the open-or-stop screen
 * replies. Replies from the open-or-stop and change-slot screens come back through
 * onActivityResult.
 */
package com.ixvadex.locker.detailBooked

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.Status
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.donation.DonationRequest
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.getInt
import com.ixvadex.extension.getString
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.toast
import com.ixvadex.extension.visible
import com.ixvadex.locker.Locker
import com.ixvadex.locker.R
import com.ixvadex.locker.changeSlot.ChangeSlotLockerActivity
import com.ixvadex.locker.injectModule
import com.ixvadex.locker.openOrStopBookingLocker.OpenOrStopBookingLockerActivity
import com.ixvadex.locker.overdueLocker.OverdueLockerActivity
import com.ixvadex.locker.share.ShareLockerActivity
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.NumberUtils
import com.journeyapps.barcodescanner.BarcodeEncoder
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * An active locker rental ("rentLocker" extra, the rental as JSON; "dropOff" shows it as given).
 * A booked slot can be cancelled, changed or shared, and shows a QR code to open the slot; once
 * something is stored the open-or-stop screen decides whether the QR code keeps the rental going
 * or ends it.
 */
class DetailBookedLockerActivity : BaseActivity() {

    /**
     * Resolved lazily through Koin on first use, after injectModule in onCreate.
     */
    override val viewModel: DetailBookedLockerViewModel by viewModel()
    private val donationAdapter = DonationAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        injectModule()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_booked_locker)

        findViewById<ImageButton>(R.id.backBtn).setOnClickListener { onBackPressed() }
        findViewById<RecyclerView>(R.id.donationList).apply {
            // The list does not scroll on its own, so it moves with the page around it.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = donationAdapter
        }
        // Buttons and observers are in place before the view model receives the rental.
        setupButtons()
        observeViewModel()

        viewModel.dropOff = intent.getBooleanExtra("dropOff", false)
        viewModel.getUserData()
        viewModel.getStringContentText()
        viewModel.isOpenStopMultiple()
        // A missing rental extra becomes an empty JSON object.
        viewModel.set(intent.getStringExtra("rentLocker") ?: "{}")
        // Back from a paid overdue charge, the code that opens the slot comes along.
        showQrCode(intent.getStringExtra("overdueQrCode").orEmpty())
    }

    private fun setupButtons() {
        findViewById<Button>(R.id.bottomBtn).setOnSingleClickListener {
            // Cancelling needs a confirmation. CancelRentCallback gets this activity, and success
            // is reported by the toast in successCancelRentLockerEvent.
            showPromptDialog(
                getString(com.ixvadex.R.string.attention),
                getString(com.ixvadex.R.string.cancel_rent_locker_confirm),
                getString(com.ixvadex.R.string.okay),
                getString(com.ixvadex.R.string.close),
                CancelRentCallback(this)
            )
        }
        findViewById<Button>(R.id.changeBtn).setOnSingleClickListener {
            val intent = Intent(this, ChangeSlotLockerActivity::class.java)
            // The order id and the slot's box, taken from mouth.box as JSON or {} when absent, go
            // to the change screen; its RESULT_OK reloads the rental.
            intent.putExtra("orderId", viewModel.rentLocker.getString("id"))
            intent.putExtra("locker", viewModel.rentLocker["mouth"]?.asJsonObject?.get("box")?.toString() ?: "{}")
            navigateForResultTo(CHANGE_SLOT, intent)
        }
        // Share uses a plain click listener and passes the whole rental JSON.
        findViewById<ImageButton>(R.id.shareBtn).setOnClickListener {
            val intent = Intent(this, ShareLockerActivity::class.java)
            intent.putExtra("rentLocker", viewModel.rentLocker.toString())
            navigateTo(intent)
        }
        findViewById<Button>(R.id.openBtn).setOnSingleClickListener {
            if (isOverdue(viewModel.rentLocker)) {
                // Past its end the slot opens only after the overdue charge is paid.
                val intent = Intent(this, OverdueLockerActivity::class.java)
                intent.putExtra("rentLocker", viewModel.rentLocker.toString())
                // The default overdue charge comes from mouth.mouthType.overduePrice, or 0 when
                // that path is missing.
                intent.putExtra("defaultOverduePrice", viewModel.rentLocker["mouth"]?.asJsonObject
                    ?.get("mouthType")?.asJsonObject?.getInt("overduePrice") ?: 0)
                navigateTo(intent)
            } else if (viewModel.rentLocker.getString("status") == Status.IN_STORE) {
                // With something stored, the user picks between opening and ending the rental.
                navigateForResultTo(OPEN_OR_STOP, Intent(this, OpenOrStopBookingLockerActivity::class.java))
            } else {
                // When the rental is neither overdue nor stored, e.g. booked but empty, a
                // temporary code is requested by the booking number and shown when
                // observableTemporaryBarcode fires.
                viewModel.getTemporaryBarcode(viewModel.rentLocker.getString("customerStoreNumber"))
            }
        }
    }

    private fun observeViewModel() {
        viewModel.isLoading.observe(this, Observer { if (it) showLoading() else dismissLoading() })
        viewModel.onError.observe(this, Observer { renderError(it) })
        viewModel.observableDetailRentLocker.observe(this, Observer { render(it) })
        // The operational hours arrive separately from the rental detail.
        viewModel.detailBoxResult.observe(this, Observer {
            findViewById<TextView>(R.id.operationalTime).text = it.orEmpty()
        })
        viewModel.successCancelRentLockerEvent.observe(this, Observer {
            toast(getString(com.ixvadex.R.string.rent_locker_cancelled))
        })
        // After a successful open with something stored, the user sees the stored notice; what
        // happens on dismiss belongs to OpenInStoreDismissCallbackFirst.
        viewModel.successOpenRentLockerEvent.observe(this, Observer {
            showAlertDialog(
                getString(com.ixvadex.R.string.inbox_rent_locker_stored_title),
                getString(com.ixvadex.R.string.inbox_rent_locker_stored_desc),
                getString(com.ixvadex.R.string.okay),
                OpenInStoreDismissCallbackFirst()
            )
        })
        // The code is read from the response's qrcode field.
        viewModel.observableTemporaryBarcode.observe(this, Observer { showQrCode(it.getString("qrcode")) })
        // A stopped rental keeps its last code on screen but opens no more.
        viewModel.successStoppedRentLockerEvent.observe(this, Observer { findViewById<View>(R.id.openBtn).gone() })
    }

    private fun isOverdue(data: JsonObject): Boolean {
        // When stringToDateTime gives null, the rental counts as not overdue. Otherwise it must be
        // IN_STORE with its end before now; e.g. an end at 10:00 checked at 10:05 is overdue.
        val end = DateUtils(this).stringToDateTime(data.getString("overdueDatetime"), true) ?: return false
        return data.getString("status") == Status.IN_STORE && end.time < System.currentTimeMillis()
    }

    private fun showQrCode(code: String) {
        // An empty code is ignored, so the QR section stays as it is when no code was passed in.
        if (code.isEmpty()) return
        // The code is drawn as a 500 by 500 pixel QR bitmap and is also printed as text.
        val bitmap = BarcodeEncoder().encodeBitmap(code, BarcodeFormat.QR_CODE, 500, 500)
        findViewById<ImageView>(R.id.qrCode).setImageBitmap(bitmap)
        findViewById<TextView>(R.id.qrCodeTitle).text = code
        findViewById<View>(R.id.qrCodeLayout).visible()
    }

    private fun render(data: JsonObject) {
        // A missing or non-object mouth or box is replaced by an empty object, so the field reads
        // below still have an object to read from.
        val mouth = data["mouth"]?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        val box = mouth["box"]?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        val status = data.getString("status")

        findViewById<TextView>(R.id.bookingNumber).text = data.getString("customerStoreNumber")
        findViewById<TextView>(R.id.lockerName).text = box.getString("name")
        findViewById<TextView>(R.id.lockerAddress).text = box.getString("address")
        findViewById<TextView>(R.id.bookingName).text = data.getString("senderName")
        // Any plus signs are dropped and one is put in front, so +62812 and 62812 both show as
        // +62812.
        findViewById<TextView>(R.id.bookingPhone).text = String.format("+%s", data.getString("senderContact").replace("+", ""))
        findViewById<TextView>(R.id.doorNumber).text = mouth.getInt("number").toString()
        val typeName = mouth["mouthType"]?.takeIf { it.isJsonObject }?.asJsonObject?.getString("name").orEmpty()
        // The slot size shows the title resource of the Locker.listSlot entry whose id equals the
        // mouthType name, or the raw name when none matches.
        findViewById<TextView>(R.id.slotSize).text = Locker.listSlot.firstOrNull { it.getString("id") == typeName }
            ?.let { getString(it.get("title").asInt) } ?: typeName
        findViewById<TextView>(R.id.rentStatus).text = Status.getLockerText(this, status, null)
        findViewById<TextView>(R.id.rentEnd).text = data.getString("datetimeEnd")
        findViewById<TextView>(R.id.cost).text = NumberUtils.toIDR(data.getInt("payOfAmount"))

        // Donations are read from donation_data, or from donation when that key is absent;
        // anything that is not an array leaves the list empty and hidden.
        val donations = mutableListOf<DonationRequest>()
        (data["donation_data"] ?: data["donation"])?.takeIf { it.isJsonArray }?.asJsonArray?.forEach {
            Gson().fromJson(it, DonationRequest::class.java)?.let { donation -> donations.add(donation) }
        }
        donationAdapter.notifyDataSetChanged(donations)
        if (donations.isEmpty()) findViewById<View>(R.id.donationList).gone() else findViewById<View>(R.id.donationList).visible()

        // Booked but still empty: cancel and change are possible. Active rentals open by QR code.
        val booked = status == "IMPORTED"
        val active = booked || status == Status.IN_STORE
        findViewById<View>(R.id.bottomBtn).visibility = if (booked) View.VISIBLE else View.GONE
        findViewById<View>(R.id.changeBtn).visibility = if (booked) View.VISIBLE else View.GONE
        findViewById<View>(R.id.openBtn).visibility = if (active) View.VISIBLE else View.GONE
        // An inactive rental also hides any QR code shown earlier, such as one from the
        // overdueQrCode extra.
        if (!active) findViewById<View>(R.id.qrCodeLayout).gone()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed replies change nothing.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Opening and stopping both show a fresh QR code for the slot; stopping then releases
            // the slot, which ends the rental.
            OPEN_OR_STOP -> viewModel.getTemporaryBarcode(viewModel.rentLocker.getString("customerStoreNumber"), data?.getStringExtra("type") == "stop")
            // After a slot change, the rental is fetched again to show the new slot.
            CHANGE_SLOT -> viewModel.getDetailRentLocker(isReload = true)
        }
    }

    private fun renderError(error: AppError) {
        // Connection and server errors open full-screen pages for a result; other errors show
        // their string resource, or else their raw message.
        when (error.type) {
            ErrorType.INTERNET_ERROR -> navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            ErrorType.SERVER_ERROR -> navigateForResultTo(2211, ServerErrorActivity::class.java)
            else -> {
                val message = error.messageId?.let { getString(it) } ?: error.message.orEmpty()
                showAlertDialog(getString(com.ixvadex.R.string.attention), message, getString(com.ixvadex.R.string.close))
            }
        }
    }

    companion object {
        /**
         * Request codes that tell the open-or-stop and change-slot replies apart in
         * onActivityResult.
         */
        private const val OPEN_OR_STOP = 401
        private const val CHANGE_SLOT = 402
    }
}
