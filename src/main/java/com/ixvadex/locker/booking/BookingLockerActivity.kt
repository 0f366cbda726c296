/*
 * onCreate reads the locker, wires the views, registers observers and then starts the view model,
 * so from there the screen reacts to LiveData. The price inputs (slot, rent type, duration and
 * donation) each lead back to updateCost, which recomputes the view model's rentCost and the
 * payment rows. Booking runs as a chain: the button asks for an availability check, its event
 * triggers rentLocker, and the result arrives either as successRentLockerEvent or as saveData
 * carrying the payment page.
 */
package com.ixvadex.locker.booking

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.locker.LockerDetail
import com.ixvadex.data.model.locker.RentType
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.removeCountryCodeFromPhone
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.visible
import com.ixvadex.locker.R
import com.ixvadex.locker.detailBooked.DetailBookedLockerActivity
import com.ixvadex.locker.injectModule
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import com.ixvadex.pages.donation.DonationListActivity
import com.ixvadex.pages.donation.SelectedDonation
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.utils.NumberUtils
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Books a slot in the locker chosen on SearchLockerActivity ("locker" extra): sender name and
 * phone, slot size, rent type and duration, optional donation, then reserve and pay. A booking
 * with nothing to pay opens its detail straight away; otherwise the payment page opens and its
 * redirect leads to the booked locker detail. Either way RESULT_OK closes the search screen.
 */
class BookingLockerActivity : BaseActivity() {

    /**
     * Resolved lazily through Koin on first use, which comes after injectModule in onCreate.
     */
    override val viewModel: BookingLockerViewModel by viewModel()
    private val slotAdapter = SlotSizeAdapter()
    private val rentTypeAdapter = RentTypeOptionAdapter()
    private val paymentDetailAdapter = PaymentDetailAdapter()
    private lateinit var countInput: EditText

    /**
     * Read fresh each time from the current donation selection: amount times count, summed over
     * its items, with a missing amount counting as 0 and no selection giving 0; e.g. 5000 × 2 plus
     * 10000 × 1 gives 20000.
     */
    private val donationAmount: Int
        get() = viewModel.selectedDonation?.items?.sumOf { (it.amount ?: 0) * it.count } ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        injectModule()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booking_locker)
        setBackButton()
        setToolbarTitle(com.ixvadex.R.string.rent_locker)

        // The locker may come as a parcelable or as a JSON string; with neither, the screen closes
        // before any view is wired.
        val locker = intent.getParcelableExtra<LockerDetail>("locker")
            ?: intent.getStringExtra("locker")?.let { Gson().fromJson(it, LockerDetail::class.java) }
        if (locker == null) {
            finish()
            return
        }

        // setup must come before the observers, since several of them call setRentTime, which
        // reads the lateinit countInput.
        setup()
        observeViewModel()

        // The dial code stored here is what the booking button later sends with the phone number.
        viewModel.setCountryCode(JSONObject("{\"dial_code\": \"+62\", \"code\": \"ID\"}"))
        viewModel.set(locker)
        viewModel.checkMplFlatDisable(locker)
        // Donations are requested sorted ascending by order_field; donationListCount then decides
        // whether the donation section shows.
        viewModel.getDonation(FilterPayload(sort_type = "asc", sort_by = "order_field"))
        render(locker)
    }

    private fun render(locker: LockerDetail) {
        findViewById<TextView>(R.id.lockerName).text = locker.name
        findViewById<TextView>(R.id.lockerAddress).text = locker.address.orEmpty()
        findViewById<TextView>(R.id.operationalTime).text = locker.operationalHours.orEmpty()
    }

    private fun setup() {
        findViewById<EditText>(R.id.name).filters = arrayOf<InputFilter>(AlphanumericInputFilter())

        findViewById<RecyclerView>(R.id.listSlot).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = slotAdapter
        }
        // A click only passes the slot to the view model; the label and price update when
        // selectedSlotEvent comes back.
        slotAdapter.addOnItemClickListener { _, data -> viewModel.setSlot(data) }

        findViewById<RecyclerView>(R.id.listRentType).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = rentTypeAdapter
        }
        rentTypeAdapter.addOnItemClickListener { _, data ->
            viewModel.isTypeSelected = true
            viewModel.setType(data)
        }

        findViewById<RecyclerView>(R.id.listPaymentDetail).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = paymentDetailAdapter
        }

        countInput = findViewById(R.id.textCountInput)
        // The field starts at the view model's rentTime; after that, the watcher below is the only
        // place in this screen that writes rentTime.
        countInput.setText(viewModel.rentTime.toString())
        countInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Empty or non-numeric text counts as 0 and is stored as 0, without any alert.
                val value = s?.toString()?.toIntOrNull() ?: 0
                // Over the limit, setRentTime rewrites the field, which runs this watcher again
                // with the limit itself and so takes the else branch; e.g. typing 30 with a limit
                // of 24 stores 24.
                if (value > viewModel.maxTimeLimit) {
                    // Typed past the limit: the field falls back to the limit.
                    setRentTime(viewModel.maxTimeLimit)
                    showAlertDialog(
                        getString(com.ixvadex.R.string.attention),
                        getString(com.ixvadex.R.string.rent_duration_max, viewModel.maxTimeLimit),
                        getString(com.ixvadex.R.string.okay),
                        TextWatcherDismissCallback()
                    )
                } else {
                    viewModel.rentTime = value
                    updateCost()
                }
            }
        })
        findViewById<ImageButton>(R.id.imgBtnMin).setOnClickListener {
            // The minus button never takes the duration below 1; at 1 it shows the alert instead,
            // and the plus button stops at maxTimeLimit in the same way.
            if (viewModel.rentTime <= 1) {
                showAlertDialog(
                    getString(com.ixvadex.R.string.attention),
                    getString(com.ixvadex.R.string.rent_duration_min),
                    getString(com.ixvadex.R.string.okay),
                    ValidationMinDismissCallback()
                )
            } else {
                setRentTime(viewModel.rentTime - 1)
            }
        }
        findViewById<ImageButton>(R.id.imgBtnPlus).setOnClickListener {
            if (viewModel.rentTime >= viewModel.maxTimeLimit) {
                showAlertDialog(
                    getString(com.ixvadex.R.string.attention),
                    getString(com.ixvadex.R.string.rent_duration_max, viewModel.maxTimeLimit),
                    getString(com.ixvadex.R.string.okay),
                    ValidationPlusDismissCallback()
                )
            } else {
                setRentTime(viewModel.rentTime + 1)
            }
        }

        // The current selection goes out as JSON, and the list's choice comes back in
        // onActivityResult under the DONATION request code.
        findViewById<Button>(R.id.buttonDonation).setOnSingleClickListener {
            val intent = Intent(this, DonationListActivity::class.java)
            intent.putExtra("donation", Gson().toJson(viewModel.selectedDonation))
            intent.putExtra("Service Type", "LEW@TBOX")
            intent.putExtra("Shipment Type", "Rental")
            navigateForResultTo(DONATION, intent)
        }

        findViewById<Button>(R.id.bookingBtn).setOnSingleClickListener {
            // The cost is refreshed first so rentCost matches the fields at the moment of the tap;
            // name and phone are read from the fields now, not from the user prefill.
            updateCost()
            viewModel.checkLockerAvailable(
                findViewById<EditText>(R.id.name).text.toString(),
                viewModel.selectedCountryCode.optString("dial_code", ""),
                findViewById<EditText>(R.id.phone).text.toString(),
                viewModel.rentTime
            )
        }
    }

    private fun setRentTime(value: Int) {
        // The watcher stores the value and recomputes the cost.
        countInput.setText(value.toString())
        // Puts the cursor after the new digits so further typing appends.
        countInput.setSelection(countInput.text.length)
    }

    private fun observeViewModel() {
        viewModel.isLoading.observe(this, Observer {
            if (it) showLoading() else dismissLoading()
        })
        viewModel.onError.observe(this, Observer { renderError(it) })

        // Prefills the contact from the user profile, with the phone's country code stripped; a
        // null user leaves the fields as they are.
        viewModel.observableUser.observe(this, Observer { user ->
            user ?: return@Observer
            findViewById<EditText>(R.id.name).setText(user.fullName)
            findViewById<EditText>(R.id.phone).setText(user.phone.removeCountryCodeFromPhone())
        })

        viewModel.slotList.observe(this, Observer { slotAdapter.notifyDataSetChanged(it) })
        viewModel.selectedSlotEvent.observe(this, Observer {
            findViewById<TextView>(R.id.slotSize).text = getString(it.title)
            updateCost()
        })

        // Runs whenever the unit changes: the label and the limit text follow it, and a duration
        // above the new limit is pulled down, e.g. 28 days becomes 24 when switching to hours.
        viewModel.isHour.observe(this, Observer { isHour ->
            if (!viewModel.isMplFlatEnable) {
                // Without rent types every booking is hourly, so no type has to be picked.
                viewModel.isTypeSelected = true
            }
            findViewById<TextView>(R.id.labelDuration).text =
                getString(if (isHour) com.ixvadex.R.string.hours else com.ixvadex.R.string.days)
            findViewById<TextView>(R.id.maxLimitHour).text =
                getString(com.ixvadex.R.string.rent_duration_max, viewModel.maxTimeLimit)
            if (viewModel.rentTime > viewModel.maxTimeLimit) setRentTime(viewModel.maxTimeLimit)
        })
        // An empty list hides the selector; otherwise a type already held by the view model is
        // re-highlighted by its lowercase rentTimeUnit and counts as selected.
        viewModel.rentTyperResult.observe(this, Observer { types ->
            if (types.isEmpty()) {
                findViewById<RecyclerView>(R.id.listRentType).gone()
            } else {
                findViewById<RecyclerView>(R.id.listRentType).visible()
                rentTypeAdapter.notifyDataSetChanged(types)
                viewModel.selectedType?.let {
                    viewModel.isTypeSelected = true
                    rentTypeAdapter.selectId(it.rentTimeUnit.lowercase())
                }
            }
            updateCost()
        })
        // Only an hour unit gives the limit of 24; anything else gives 30. Writing isHour then
        // fires the observer above, which clamps the duration.
        viewModel.selectedTypeEvent.observe(this, Observer { type ->
            val isHour = type.rentTimeUnit.equals("hour", true)
            viewModel.maxTimeLimit = if (isHour) 24 else 30
            viewModel.isHour.value = isHour
            updateCost()
        })

        viewModel.donationListCount.observe(this, Observer { isEmpty ->
            // Donations are offered only when the server lists some.
            if (isEmpty == false) findViewById<View>(R.id.layoutDonation).visible()
            else findViewById<View>(R.id.layoutDonation).gone()
        })

        // The event wrapper lets a given availability result start rentLocker only once, even if
        // it is delivered again to a new observer.
        viewModel.lockerAvailableEvent.observe(this, Observer { event ->
            event.getContentIfNotHandled()?.let { viewModel.rentLocker(it) }
        })
        viewModel.successRentLockerEvent.observe(this, Observer {
            // Nothing to pay: the booking is active right away.
            openBookedDetail()
        })
        // For a booking with something to pay, the payment page opens with the aggregator URL and
        // the rental as JSON, and this screen closes with RESULT_OK.
        viewModel.saveData.observe(this, Observer { event ->
            event.getContentIfNotHandled()?.let {
                val intent = Intent(this, InAppBrowserActivity::class.java)
                intent.putExtra("feed_url", viewModel.urlPaymentAgregator.value)
                intent.putExtra("toolbarLess", true)
                intent.putExtra("orderDetail", viewModel.rentLocker.toString())
                navigateTo(intent)
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    private fun openBookedDetail() {
        // The rental is passed as its JSON text under rentLocker, the same key the detail screen
        // reads.
        val intent = Intent(this, DetailBookedLockerActivity::class.java)
        intent.putExtra("rentLocker", viewModel.rentLocker.toString())
        navigateTo(intent)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Price per unit comes from the selected rent type's entry for the slot, or the slot's own
     * price in plain hourly mode; the rent cost is that times the duration. Donations are listed
     * and added to the total.
     */
    private fun updateCost() {
        // Example: a rent type whose mouthPriceList entry for the slot name (case ignored) has a
        // normalPrice of 5000, with a duration of 3, gives a rentCost of 15000; no selected slot
        // or no matching entry gives 0.
        val slot = viewModel.selectedSlot
        // The selected type is used only when isMplFlatEnable is set; otherwise the slot's
        // usePrice applies.
        val type: RentType? = if (viewModel.isMplFlatEnable) viewModel.selectedType else null
        val unitPrice = if (type != null) {
            type.mouthPriceList.firstOrNull { it.mouthName.equals(slot?.name, true) }?.normalPrice ?: 0
        } else {
            slot?.usePrice ?: 0
        }
        viewModel.rentCost = unitPrice * viewModel.rentTime

        val details = mutableListOf<PaymentDetailAdapter.PaymentDetail>()
        // The rent row is always listed; a donation row is added only when the donation total is
        // above 0.
        details.add(PaymentDetailAdapter.PaymentDetail(getString(com.ixvadex.R.string.rent_cost), viewModel.rentCost, false))
        if (donationAmount > 0) {
            details.add(PaymentDetailAdapter.PaymentDetail(getString(com.ixvadex.R.string.donation), donationAmount, false))
        }
        paymentDetailAdapter.update(details)
        findViewById<TextView>(R.id.textRentCost).text = NumberUtils.toIDR(viewModel.rentCost)
        findViewById<TextView>(R.id.textTotalCost).text = NumberUtils.toIDR(viewModel.rentCost + donationAmount)
        findViewById<TextView>(R.id.textDonation).text = NumberUtils.toIDR(donationAmount)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DONATION && resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK reply replaces the selection. The new selection may be null if the
            // extra is absent, which makes the donation total 0.
            viewModel.selectedDonation = data?.getParcelableExtra<SelectedDonation>("donation")
            updateCost()
        }
    }

    private fun renderError(error: AppError) {
        // Internet and server errors open full-screen error pages for a result; any other error
        // shows its string resource if it has one, else its raw message.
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
        private const val DONATION = 300
    }
}
