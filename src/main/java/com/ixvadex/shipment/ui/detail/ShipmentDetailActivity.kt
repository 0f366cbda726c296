/*
 * Shows the detail of one shipment and reacts to it. The DetailShipment passed in the "data" extra
 * is handed to the view model, and every emission of observableShipmentDetail is drawn by render.
 * The "from" extra ("inbox", "history" or "shipment") decides which sections render hides and
 * which menu the more button inflates. The list adapters are attached empty in onCreate and
 * refilled by render through notifyDataSetChanged(list). Results from the rating screen (request
 * 1) and the cancel screen (request 555) come back through onActivityResult, and a successful
 * cancel reloads the detail so render runs again.
 */
package com.ixvadex.shipment.ui.detail

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.ClipboardManager
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.annotation.NonNull
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.ixvadex.base.BaseActivity
import com.ixvadex.builder.LocationSelector
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.TimeDetail
import com.ixvadex.data.model.shipment.response.RatesByZipcodeResponse
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.toDate
import com.ixvadex.extension.toast
import com.ixvadex.Status
import com.ixvadex.shipment.R
import com.ixvadex.shipment.injectModule
import com.ixvadex.shipment.rating.ShipmentRatingActivity
import com.ixvadex.shipment.tracking.ShipmentTrackingActivity
import com.ixvadex.shipment.ui.detail.cancelShipment.CancelShipmentActivity
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.NumberUtils
import kotlinx.android.synthetic.main.activity_shipment_detail.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.tajchert.nammu.Nammu
import pl.tajchert.nammu.PermissionCallback
import java.util.Calendar
import java.util.Date

class ShipmentDetailActivity : BaseActivity()
{
    /**
     * Koin resolves this lazily on first access, so the first use must come after injectModule has
     * loaded the module in onCreate.
     */
    override val viewModel: ShipmentDetailViewModel by viewModel()

    /**
     * Nullable, so onActivityResult forwards results to it only when a selector has been set.
     */
    private var locationSelector: LocationSelector? = null
    val timeSlotArrayList = arrayListOf<TimeDetail>()
    /**
     * The adapters are lateinit and are assigned in onCreate before the observers are registered,
     * so render never sees them uninitialised.
     */
    private lateinit var statusAdapter: StatusAdapter
    private lateinit var packageAdapter: PackageAdapter
    private lateinit var shippingAdapter: ShippingAdapter

    /**
     * Holds the latest value from ratesByZipcodeResult; setupTimeSlotBuilder is run again each
     * time a new value arrives.
     */
    private var ratesByZipcode: RatesByZipcodeResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Loads this feature's Koin module before super.onCreate, as the other shipment screens do.
        injectModule()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shipment_detail)

        // Both builders are set up once here, before any rates exist; the rates observer repeats
        // the time-slot setup later.
        setupLocationSelectorBuilder()
        setupTimeSlotBuilder()

        // Nammu must be initialised before askForPermission is used in the share handler, and it
        // only learns the outcome through the forwarding in onRequestPermissionsResult.
        Nammu.init(this)

        backBtn.setOnClickListener {
            onBackPressed()
        }

        shareBtn.setOnClickListener {
            val write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            if (write != PackageManager.PERMISSION_GRANTED && read != PackageManager.PERMISSION_GRANTED) {
                Nammu.askForPermission(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), object : PermissionCallback {
                    // A refusal does nothing, so nothing is shared and the screen stays as it is.
                    override fun permissionRefused() {}
                    override fun permissionGranted() {
                        shareUsername()
                    }
                })
            } else {
                shareUsername()
            }
        }

        moreBtn.setOnClickListener {
            showPopupMenu(it)
        }

        // Each list starts with an empty adapter so the RecyclerView can be attached before data
        // arrives. Nested scrolling is turned off so the list does not scroll on its own inside
        // its parent.
        statusAdapter = StatusAdapter.getInstance(emptyList())
        statusRv.isNestedScrollingEnabled = false
        statusRv.layoutManager = LinearLayoutManager(this)
        statusRv.adapter = statusAdapter

        packageAdapter = PackageAdapter.getInstance(emptyList())
        packageRv.isNestedScrollingEnabled = false
        packageRv.layoutManager = LinearLayoutManager(this)
        packageRv.adapter = packageAdapter

        shippingAdapter = ShippingAdapter.getInstance(emptyList())
        shippingDetailRv.isNestedScrollingEnabled = false
        shippingDetailRv.layoutManager = LinearLayoutManager(this)
        shippingDetailRv.adapter = shippingAdapter

        copyBtn.setOnClickListener {
            val code = shipmentCode.text.toString()
            // Below Honeycomb the old android.text.ClipboardManager is used through its text
            // property; from Honeycomb on the android.content version takes a plain-text ClipData.
            // Both paths copy the shipment code shown in the header and show the same toast.
            when (Build.VERSION.SDK_INT) {
                in Build.VERSION_CODES.BASE until Build.VERSION_CODES.HONEYCOMB -> {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.text = code
                    toast("Copied to clipboard")
                }
                else -> {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clipData = ClipData.newPlainText("Copied Text", code)
                    clipboard.setPrimaryClip(clipData)
                    toast("Copied to clipboard")
                }
            }
        }



        // Uses request code 1, which onActivityResult handles by showing the returned "rating"
        // extra and hiding this button.
        ratingBtn.setOnClickListener {
            val intent = Intent(this, ShipmentRatingActivity::class.java)
            intent.putExtra("data", viewModel.shipmentDetail)
            navigateForResultTo(1, intent, true)
        }

        fullStatusBtn.setOnClickListener {
            // Flips the adapter's expanded flag and turns the arrow to match: 180 degrees when
            // expanded, 0 when collapsed.
            statusAdapter.expanded = !statusAdapter.expanded
            if (statusAdapter.expanded) {
                fullStatusArrow.rotation = 180F
            } else {
                fullStatusArrow.rotation = 0F
            }
        }

        // Toggles the shipping cost rows between GONE and VISIBLE and swaps the button label to
        // match.
        showDetailBtn.setOnClickListener {
            if (shippingDetailRv.visibility == View.GONE) {
                shippingDetailRv.visibility = View.VISIBLE
                showDetailBtn.text = getString(com.ixvadex.R.string.hide_details)
            } else {
                shippingDetailRv.visibility = View.GONE
                showDetailBtn.text = getString(com.ixvadex.R.string.show_details)
            }
        }
        // The cost rows start hidden, so the label is set to show_details to match that state.
        shippingDetailRv.visibility = View.GONE
        if (shippingDetailRv.visibility == View.GONE) {
            showDetailBtn.text = getString(com.ixvadex.R.string.show_details)
        } else {
            showDetailBtn.text = getString(com.ixvadex.R.string.hide_details)
        }

        // The view model is seeded only when a DetailShipment extra is present.
        // The logs come oldest first; this screen and the tracking it opens read the newest first.
        intent?.getParcelableExtra<DetailShipment>("data")?.let {
            // If the logs are null, the copy keeps them null and render skips the status section.
            viewModel.set(it.copy(logs = it.logs?.sortedWith(DetailLogsCreatedAtComparator())))
        }

        // render runs on every emission, including the reload that viewModel.getDetailShipment
        // starts after a cancellation.
        viewModel.observableShipmentDetail.observe(this, Observer {
            render(it)
        })

        viewModel.ratesByZipcodeResult.observe(this, Observer {
            this.ratesByZipcode = it

            setupTimeSlotBuilder()
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, @NonNull permissions: Array<String>, @NonNull grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Passes the result on so that Nammu can call the PermissionCallback registered in the
        // share handler.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwarded before the result code is checked, so the selector also sees cancelled
        // results.
        locationSelector?.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK is handled. A cancelled rating screen leaves the rating button visible.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {//my rating from shipment delivered
                    data?.let {
                        // If the extra is missing, getStringExtra gives null and the rating text
                        // becomes empty, but the button is still hidden.
                        rating.text = it.getStringExtra("rating")
                        ratingBtn.visibility = View.GONE
                    }
                }
                555 -> {
                    // Request 555 comes from the cancel flow. Fetching the detail again makes the
                    // observer call render with the updated shipment.
                    viewModel.getDetailShipment()
                }
                else -> {
                }
            }
        }
    }

    private fun showPopupMenu(v: View) {
        // Wraps the activity in the popupMenu style so that the popup takes its theme from it.
        val ctw = ContextThemeWrapper(this, com.ixvadex.R.style.popupMenu)

        val popupMenu = androidx.appcompat.widget.PopupMenu(ctw, v)
        val inflater = popupMenu.menuInflater

        // Returns true for every item, so the click is always treated as consumed, even for ids
        // with no branch.
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                com.ixvadex.R.id.actionCancel -> {
                    // CancelShipmentActivity opens only after the prompt is confirmed. It gets the
                    // shipment code and request code 555, and the dialog is dismissed after
                    // navigation starts.
                    showPromptDialog(
                        getString(com.ixvadex.R.string.cancel_shipment_ask),
                        getString(com.ixvadex.R.string.cancel_shipment_dialog_desc),
                        getString(com.ixvadex.R.string.confirm),
                        getString(com.ixvadex.R.string.cancel),
                        object : DialogCallback.AlertCallback {
                            override fun onButtonClicked(dialog: Dialog) {
                                val intent = Intent(this@ShipmentDetailActivity, CancelShipmentActivity::class.java)
                                intent.putExtra("shipmentCode", viewModel.shipmentDetail.shipmentCode)
                                navigateForResultTo(555, intent)
                                dialog.dismiss()
                            }
                        })
                }
                com.ixvadex.R.id.actionChangeAddress -> {
                    showPromptDialog(
                        getString(com.ixvadex.R.string.change_pickup_address_ask),
                        getString(com.ixvadex.R.string.change_pickup_address_dialog_body),
                        getString(com.ixvadex.R.string.confirm),
                        getString(com.ixvadex.R.string.cancel),
                        object : DialogCallback.AlertCallback {
                            override fun onButtonClicked(dialog: Dialog) {
                                dialog.dismiss()
                            }
                        })
                }
                com.ixvadex.R.id.actionChangeTime -> {
                    showTimeSlotDialog()
                }
                com.ixvadex.R.id.actionComplaint -> {
                    // The form activity is looked up by class name at runtime. If no such class is
                    // on the classpath, Class.forName throws ClassNotFoundException. It receives a
                    // title, the type "complaint" and the current shipment code.
                    val intent = Intent(
                        this@ShipmentDetailActivity,
                        Class.forName("com.ixvadex.formComplaintClaim.FormComplaintClaimActivity")
                    )
                    intent.putExtra("title", getString(com.ixvadex.R.string.send_your_complaint))
                    intent.putExtra("type", "complaint")
                    intent.putExtra("code", viewModel.shipmentDetail.shipmentCode)
                    navigateTo(intent)
                }

                // Sends exactly the same extras as the complaint item, so both items open the same
                // form in complaint mode.
                com.ixvadex.R.id.actionContactSupport -> {
                    val intent = Intent(
                        this@ShipmentDetailActivity,
                        Class.forName("com.ixvadex.formComplaintClaim.FormComplaintClaimActivity")
                    )
                    intent.putExtra("title", getString(com.ixvadex.R.string.send_your_complaint))
                    intent.putExtra("type", "complaint")
                    intent.putExtra("code", viewModel.shipmentDetail.shipmentCode)
                    navigateTo(intent)
                }
                else -> {
                }
            }

            true
        }

        // Only "shipment" and "inbox" produce a menu; any other "from" value, null included, shows
        // nothing. For "shipment", change address is always hidden, change time stays only for
        // RPC, and cancel stays only for RPC, ASG, RTP or COL. For example, a latestStatus of
        // "POD" hides all three items. The inbox menu is shown without filtering.
        when (intent.getStringExtra("from")) {
            "shipment" -> {
                inflater.inflate(com.ixvadex.R.menu.shipment_detail_menu, popupMenu.menu)
                popupMenu.menu.findItem(com.ixvadex.R.id.actionChangeAddress).isVisible = false
                if (viewModel.shipmentDetail.latestStatus != "RPC") {
                    popupMenu.menu.findItem(com.ixvadex.R.id.actionChangeTime).isVisible = false
                }
                if (!listOf("RPC", "ASG", "RTP", "COL").contains(viewModel.shipmentDetail.latestStatus)) {
                    popupMenu.menu.findItem(com.ixvadex.R.id.actionCancel).isVisible = false
                }
                popupMenu.show()
            }

            "inbox" -> {
                inflater.inflate(com.ixvadex.R.menu.shipment_inbox_menu, popupMenu.menu)
                popupMenu.show()
            }
        }
    }

    /**
     * The cutoff is strict: at 20:59 the result is the current moment today, and from 21:00 on it
     * is the same time tomorrow. The default time zone is used.
     */
    fun getEstimatedPickupDate(): Date {
        val calendar = Calendar.getInstance()
        if (calendar[Calendar.HOUR_OF_DAY] > 20) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return calendar.time
    }

    // first slot whose pickup start hour is later than the current hour, else the first slot
    private fun getEstimatedTime(timeTable: List<TimeDetail>): TimeDetail {
        // Only the hour part before ":" is compared, and it must be strictly greater. At 14:30,
        // slots starting "09:00", "14:00" and "15:00" give "15:00"; at 22:00 none qualify, so the
        // first slot is returned. Slots with a null start are skipped. A non-numeric hour throws
        // NumberFormatException, and an empty table throws NoSuchElementException from first().
        val hour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        return timeTable.find { time ->
            time.timePickupStart?.split(":")?.get(0)?.let { start -> start.toInt() > hour } == true
        } ?: timeTable.first()
    }


    /* ===== Logic ===== */
    private fun render(detail: DetailShipment) {

        // Sections are only hidden here and never shown again, which fits because the "from" extra
        // stays fixed for the life of the activity.
        when (intent.getStringExtra("from")) {
            "inbox" -> {
                copyBtn.visibility = View.GONE
                statusLayout.visibility = View.GONE
                shippingLayout.visibility = View.GONE
                deliveryLayout.visibility = View.GONE
                destinationName.text = String.format(getString(com.ixvadex.R.string.destination_name), detail.deliveryAddress?.name)
                // isRate is nullable; null is treated like false, so an unknown state shows "Not
                // Rated" together with the rating button.
                if (detail.isRate == true) {
                    ratingTitle.visibility = View.GONE
                    rating.visibility = View.GONE
                    ratingBtn.visibility = View.GONE
                } else {
                    ratingTitle.visibility = View.VISIBLE
                    rating.text = "Not Rated"
                    ratingBtn.visibility = View.VISIBLE
                }

                receiverName.text = detail.images?.pdo?.signature
                receiverRole.text = detail.images?.pdo?.relation

                // Glide shows ic_logo_purple when the load fails or the URL is null, so a missing
                // proof of delivery still fills the view.
                Glide.with(this)
                        .load(detail.images?.pdo?.images)
                        .error(com.ixvadex.R.drawable.ic_logo_purple)
                        .into(signature)

                Glide.with(this)
                        .load(detail.images?.pdoPackageImage)
                        .error(com.ixvadex.R.drawable.ic_logo_purple)
                        .into(photo)
                // A missing delivery date is passed as an empty string rather than null.
                receivedDate.text = DateUtils(this@ShipmentDetailActivity).toDateShipmentFormat(detail.images?.pdo?.pdoDateDisplay ?: "")
            }

            "history" -> {
                // History hides the destination, status and help sections but fills the
                // proof-of-delivery views just as the inbox does.
                destinationName.visibility = View.GONE
                statusLayout.visibility = View.GONE
                helpLayout.visibility = View.GONE

                receiverName.text = detail.images?.pdo?.signature
                receiverRole.text = detail.images?.pdo?.relation

                Glide.with(this)
                        .load(detail.images?.pdo?.images)
                        .error(com.ixvadex.R.drawable.ic_logo_purple)
                        .into(signature)

                Glide.with(this)
                        .load(detail.images?.pdoPackageImage)
                        .error(com.ixvadex.R.drawable.ic_logo_purple)
                        .into(photo)
                receivedDate.text = DateUtils(this@ShipmentDetailActivity).toDateShipmentFormat(detail.images?.pdo?.pdoDateDisplay ?: "")

            }

            "shipment" -> {
                // Active shipments have no rating, help or proof of delivery yet, so those
                // sections are hidden.
                destinationName.visibility = View.GONE
                ratingLayout.visibility = View.GONE
                ratingDivider.visibility = View.GONE
                helpLayout.visibility = View.GONE
                proofLayout.visibility = View.GONE
            }
        }

        // The first entry of the sorted logs is taken as the current status. The description and
        // arrow are hidden first and shown again only for RTP or POD, so a later render with
        // another status hides them again.
        detail.logs?.let { logs ->
            if (logs.isNotEmpty()) {
                val status = logs[0].status
                this.status.text = Status.getLogDetailText(this, status, null)
                statusDesc.visibility = View.GONE
                arrow.visibility = View.GONE

                if (arrayOf("RTP", "POD").indexOf(status) >= 0) {
                    statusDesc.visibility = View.VISIBLE
                    arrow.visibility = View.VISIBLE
                    statusDesc.text = "Estimate arrival in 10 minutes"
                }

                // The listener is replaced on each render. For RTP or POD it opens tracking with
                // viewModel.shipmentDetail; taps with any other status are ignored.
                statusBtn.setOnClickListener {
                    when (status in arrayOf("RTP", "POD")) {
                        true -> {
                            if ("RTP" == status) {
                                val intent = Intent(this@ShipmentDetailActivity, ShipmentTrackingActivity::class.java)
                                intent.putExtra("data", viewModel.shipmentDetail)
                                navigateTo(intent)
                            } else {
                                val intent = Intent(this@ShipmentDetailActivity, ShipmentTrackingActivity::class.java)
                                intent.putExtra("data", viewModel.shipmentDetail)
                                navigateTo(intent)
                            }
                        }
                        false -> {
                        }
                    }
                }
            }

            // The whole list is passed, even when empty. When logs are null, the adapter keeps its
            // earlier rows.
            statusAdapter.notifyDataSetChanged(logs)
        }


        //Header
        shipmentCode.text = detail.shipmentCode

        // From
        if (detail.viewType == "tm") {
            // In "tm" view the from block is hidden and the to slot shows the pickup address. In
            // "fm" view pickup goes to from and delivery goes to to. Any other viewType leaves
            // both blocks untouched.
            fromIcon.visibility = View.GONE
            fromLayout.visibility = View.GONE
            fromDateLayout.visibility = View.GONE
            fromSeparator.visibility = View.GONE
            dashedLine.visibility = View.GONE

            toTitle.text = detail.pickupAddress?.name
            toAddress.text = detail.pickupAddress?.displayedAddress
        } else if (detail.viewType == "fm") {
            fromTitle.text = detail.pickupAddress?.name
            fromAddress.text = detail.pickupAddress?.displayedAddress
            if (!detail.pickupAddress?.note.isNullOrEmpty()) {
                locationDetailLayout.visibility = View.VISIBLE
                locationDetail.text = detail.pickupAddress?.note
            }
            fromDate.text = DateUtils(this).toDateShipmentFormat(detail.pickupAddress?.pickupDate ?: "")

            //To
            toTitle.text = detail.deliveryAddress?.name
            toAddress.text = detail.deliveryAddress?.displayedAddress
        }

        //if deliveryInstruction have "type"
        if (!detail.deliveryInstruction?.type.isNullOrEmpty()) {
            deliveryInstructionLayout.visibility = View.VISIBLE

            val gothamMedium =
                ResourcesCompat.getFont(this, com.ixvadex.R.font.gotham_medium)
            // For type "Leave at door" and note "Front porch", the text reads "Leave at door:
            // Front porch". Both parts are grey, and only the label gets the medium font, if that
            // font loads. A null note becomes an empty string.
            val type_copy = SpannableString(detail.deliveryInstruction?.type + ": ")
            val note_copy = SpannableString(detail.deliveryInstruction?.note ?: "")
            type_copy.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        com.ixvadex.R.color.carcoalGrey
                    )
                ), 0, type_copy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            note_copy.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        com.ixvadex.R.color.carcoalGrey
                    )
                ), 0, note_copy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            gothamMedium?.let { font ->
                type_copy.setSpan(
                    CustomTypefaceSpan("gotham", font),
                    0, type_copy.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }


            val builder = SpannableStringBuilder()
            builder.append(type_copy)
            builder.append(note_copy)

            deliveryInstruction.text = builder
        }

        //To(delivery)
        val deliveryDate =
            DateUtils(this).toMDWithSuffix(detail.deliveryAddress?.deliveryDate?.toDate(this))
        val deliveryTime = detail.deliveryAddress?.deliveryTimeRangeDisplay
        toDate.text = String.format(getString(com.ixvadex.R.string.shipment_datetime_between), deliveryDate, deliveryTime)

        //Package detail
        itemType.text = detail.packageDetail?.get(0)?.itemTypesDisplay
        // Each row is a Bundle with "title" and "body" strings. The first row always comes from
        // packageDetail[0], so render requires packageDetail to have at least one entry and
        // extraPackagingList and isFragile to be non-null; otherwise the !! or the index throws.
        val packageArrayList = arrayListOf<Bundle>()
        val packageSize = Bundle()
        packageSize.putString("title", detail.packageDetail!![0].sizeDisplay)
        packageSize.putString("body", detail.packageDetail!![0].dimension)
        packageArrayList.add(packageSize)

        if (detail.extraPackagingList!!.isNotEmpty()) {
            val extraPack = Bundle()
            extraPack.putString("title", "Extra Packaging")
            extraPack.putString("body", detail.extraPackagingDisplay)
            packageArrayList.add(extraPack)
        }

        if (detail.packageDetail!![0].isFragile!!) {
            val fragile = Bundle()
            fragile.putString("title", "Fragile Item")
            fragile.putString("body", "")
            packageArrayList.add(fragile)
        }

        // The body is the coverage divided by 0.002. For example, 100 becomes 50000.0 before it is
        // passed to NumberUtils.toGermanFormat.
        if (detail.additionalCoverage != null && detail.additionalCoverage!! > 0) {
            val totalCoverage = Bundle()
            totalCoverage.putString("title", "Total Coverage")
            totalCoverage.putString("body", "Rp. " + NumberUtils.toGermanFormat(detail.additionalCoverage!!/0.002))
            packageArrayList.add(totalCoverage)
        }
        // Rows come in this order: size, then extra packaging, fragile and total coverage, each
        // only when its condition holds.
        packageAdapter.notifyDataSetChanged(packageArrayList)

        //note
        if (!detail.shipmentNote.isNullOrEmpty()) {
            noteLayout.visibility = View.VISIBLE
            note.text = detail.shipmentNote
        }

        //payment
        shippingTotal.text =
            String.format(getString(com.ixvadex.R.string.shipping_cost_total), "Rp. " + NumberUtils.toGermanFormat(detail.fixShippingCost))
        val shippingArrayList = arrayListOf<Bundle>()
        val cost = Bundle()
        cost.putString("title", "Shipping Cost")
        cost.putString("body", "Rp. " + NumberUtils.toGermanFormat(detail.estimatedShippingCost))
        shippingArrayList.add(cost)

        // Each optional cost is cut to Int before the check, so 0.5 gives 0 and adds no row, and
        // 1500.75 is shown as 1500.
        detail.additionalCoverage?.toInt()?.let { addCove ->
            if (addCove > 0) {
                val coverage = Bundle()
                coverage.putString("title", "Additional Coverage")
                coverage.putString("body", "Rp. " + NumberUtils.toGermanFormat(addCove.toInt()))
                shippingArrayList.add(coverage)
            }
        }

        detail.extraPackagingCost?.toInt()?.let { packCost ->
            if (packCost > 0) {
                val extraPack = Bundle()
                extraPack.putString("title", "Packaging Cost")
                extraPack.putString("body", "Rp. " + NumberUtils.toGermanFormat(packCost.toInt()))
                shippingArrayList.add(extraPack)
            }
        }

        detail.additionalItemTypeCost?.toInt()?.let { addOnsCost ->
            if (addOnsCost > 0) {
                val addOns = Bundle()
                addOns.putString("title", "Add Ons");
                addOns.putString("body", "Rp. " + NumberUtils.toGermanFormat(addOnsCost.toInt()));
                shippingArrayList.add(addOns)
            }
        }

        // Only the promo row carries a "color" entry, the green resource id, and its body starts
        // with a minus sign.
        detail.discountPrice?.toInt()?.let { disPrice ->
            if (disPrice > 0) {
                val discount = Bundle()
                discount.putString("title", "Promo code");
                discount.putString("body", "- Rp. "+ NumberUtils.toGermanFormat(disPrice.toInt()));
                discount.putInt("color", com.ixvadex.R.color.green);
                shippingArrayList.add(discount)
            }
        }
        // Cost rows come in this order: shipping cost, then coverage, packaging, add-ons and promo
        // code, each only when positive.
        shippingAdapter.notifyDataSetChanged(shippingArrayList)

        // Reassigned on each render and captures that render's detail.shipmentCode, while the menu
        // items read viewModel.shipmentDetail when tapped.
        helpBtn.setOnClickListener {
            val intent = Intent(
                this,
                Class.forName("com.ixvadex.formComplaintClaim.FormComplaintClaimActivity")
            )
            intent.putExtra("title", getString(com.ixvadex.R.string.send_your_complaint))
            intent.putExtra("type", "complaint")
            intent.putExtra("code", detail.shipmentCode)
            navigateTo(intent)
        }
    }

    private fun reschedulePickup() {
    }

    private fun setupLocationSelectorBuilder() {
    }

    private fun setupTimeSlotBuilder() {

    }

    private fun updatePickupAddress(location: Location) {
    }

    private fun showTimeSlotDialog() {
    }

    fun shareUsername() {
    }
}
