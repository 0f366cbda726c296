/*
 * Shows the locker QR code for one shipment, taken from the activity-shared
 * ShipmentDetailViewModel, and offers chat, share and cancel actions. Each time the view model
 * emits a DetailShipment, render picks the locker address, builds a one-hour drop window from the
 * creation time, chooses which QR code to encode from the locker direction and latest status, and
 * sets every click listener again. Share draws an off-screen copy of the card into an image and
 * hands its URI to a chooser once storage or media permission is held. Cancel opens
 * CancelShipmentActivity with request code 555, and onActivityResult then reloads the detail or
 * moves to transaction detail.
 */
package com.ixvadex.shipment.ui.locker

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.ixvadex.Analytics
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.gone
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.toast
import com.ixvadex.shipment.R
import com.ixvadex.shipment.ui.detail.ShipmentDetailViewModel
import com.ixvadex.shipment.ui.detail.cancelShipment.CancelShipmentActivity
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.ImageUtils
import com.ixvadex.utils.WhatsAppUtils
import com.ixvadex.utils.YMChatUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.tajchert.nammu.Nammu
import pl.tajchert.nammu.PermissionCallback

class QRShipmentLockerFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_q_r_shipment_locker, container, false)
    }

    /**
     * Koin's sharedViewModel scopes this to the host activity, so any fragment of that activity
     * asking for it gets the same instance, with its detail, flags and content texts.
     */
    private val viewModel: ShipmentDetailViewModel by sharedViewModel()
    /**
     * Latest emitted detail, replaced on every emission; the cancel dialog builds its extras from
     * this field rather than from the detail that render captured.
     */
    var shipmentDetail: DetailShipment? = null
    /**
     * Runs after onCreateView, so viewLifecycleOwner and requireView are both usable by the
     * observer and the back button set up here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupOnShipmentLoaded()
        onToolbarActionClick()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // activity?.onBackPressed() yields Unit whenever an activity is attached, so the
                // reload after ?: runs only when the fragment has no activity.
                1122 -> {
                    activity?.onBackPressed() ?: viewModel.getDetailShipment()
                }
                // Result of the cancel flow started from the cancel button: mark the source as
                // history, reload, then navigate to transaction detail.
                555 -> {
                    viewModel.dataComingFrom = "history"
                    viewModel.getDetailShipment()
                    findNavController().navigate(
                        QRShipmentLockerFragmentDirections.actionQrShipmentLockerFragmentToTransactionDetailFragment()
                    )
                }
            }
        } else if (resultCode ==Activity.RESULT_CANCELED && requestCode == 555) {
            // Leaving the cancel screen without confirming only reloads the detail, so the screen
            // shows the current status.
            viewModel.getDetailShipment()
        }
    }

    private fun setupOnShipmentLoaded() {
        // The cached field is set before render, so both render's listeners and the cancel extras
        // work from the same emission.
        viewModel.observableShipmentDetail.observe(viewLifecycleOwner, Observer {
            shipmentDetail = it
            render(it)
        })
    }

    private fun onToolbarActionClick() {
        requireView().findViewById<ImageButton>(R.id.backBtn).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Redraws the whole screen from one detail on every emission, replacing each click listener
     * and the QR image each time.
     */
    private fun render(detail: DetailShipment) {

        requireView().findViewById<ImageView>(R.id.chatBtn).setOnClickListener {
            Analytics.recordEvent(requireActivity().applicationContext,"WhatsApp Icon", hashMapOf<String, Any>().apply {
                this["Service Type"] = detail.serviceType ?: ""
                this["Shipment Code"] = detail.shipmentCode ?: ""
                this["App Version"] = Analytics.getUserAppVersion()
            })
            // enableChatBot selects the in-app chat with service type and code; otherwise WhatsApp
            // gets the code as text, where a null code becomes the string null.
            if (viewModel.enableChatBot)
                YMChatUtils(requireContext()).openChat(
                    detail.serviceType,
                    detail.shipmentCode
                )
            else
                WhatsAppUtils(requireContext()).send(
                    detail.shipmentCode.toString()
                )
        }

        val shareBtn = requireView().findViewById<ImageView>(R.id.shareBtn)
        shareBtn.setOnClickListener {
                // Below API 33 both external storage permissions are needed; from 33 only
                // READ_MEDIA_IMAGES is requested.
                var permissions = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)

                if (Build.VERSION.SDK_INT >= 33) {
                    permissions = arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
                }

                // Shares at once only when every listed permission is already granted; otherwise
                // Nammu asks and shares from its granted callback.
                if (permissions.all { ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED }) {
                    shareShipment(detail)
                } else {
                    Nammu.askForPermission(
                        this@QRShipmentLockerFragment,
                        permissions,
                        object : PermissionCallback {
                            override fun permissionGranted() {
                                shareShipment(detail)
                            }

                            override fun permissionRefused() {
                                // A refusal shows a toast only on API 33 and above; on lower
                                // versions nothing is shown.
                                if (Build.VERSION.SDK_INT >= 33) {
                                    Toast.makeText(requireContext(), "This app needs access to your phone storage.", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    )
                }

        }

        // A locker pickup keeps the box on the pickup address, otherwise on the delivery address;
        // a missing box or slot shows slot 0.
        val pickupAddress = if (detail.isPickupLocker ==true) detail.pickupAddress else detail.deliveryAddress
        val slotNumber = pickupAddress?.box?.slotNumber ?: 0
        // The window starts at createdAt; with no createdAt it stays at now, and an unparsable
        // value also falls back to now.
        val calendar: Calendar = Calendar.getInstance()
        detail.createdAt?.let {
            calendar.time = DateUtils(context).stringToDateTime(it) ?: Date()
        }

        // Each end is a separate clone, so adding the hour to end leaves start unchanged. Example:
        // created 14:20 gives start 14:20 and end 15:20.
        val (start, end) = calendar.clone() as Calendar to
                (calendar.clone() as Calendar).apply { add(Calendar.HOUR_OF_DAY, 1) }

        val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val todayDate = dateFormat.format(start.time)

// ✅ drop_time
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        // Gives timeResult such as "14:20 - 15:20", used in the description, the share card and
        // the scan event.
        val startTime = timeFormat.format(start.time)
        val endTime = timeFormat.format(end.time)
        val timeResult = "$startTime - $endTime"

        // Clears earlier observers on this owner first, so repeated renders do not pile up
        // description observers with stale slot and time values.
        viewModel._contentTextLive.removeObservers(viewLifecycleOwner)
        viewModel._contentTextLive.observe(viewLifecycleOwner, Observer { contentText ->
            val description = contentText.find { it.name =="qr_store_shipment_description" }
            description?.let {
                // English users get description, all others descriptionBahasa. Example: "Door
                // {{door_number}}{{enter}}{{drop_time}}" with slot 7 becomes "Door 7", a newline,
                // then "14:20 - 15:20".
                var newDesc = (if (viewModel.user.language =="en") it.description else it.descriptionBahasa)
                    .replace("{{door_number}}", slotNumber.toString())
                    .replace("{{drop_time}}", timeResult)
                    .replace("{{enter}}", "\n")

                requireView().findViewById<TextView>(R.id.qrCodeDesc).text =newDesc
            }
        })

        // A locker pickup encodes the box's store code, any other shipment the take code; a
        // missing code leaves an empty string.
        var qrCode =  if (detail.isPickupLocker==true) {
            pickupAddress?.box?.qrCode?.store ?: ""
        } else {
            pickupAddress?.box?.qrCode?.take ?: ""
        }

        // A cancelled flag, PRJL or CCS hides the cancel button and overrides the QR code. PRJL
        // uses the take code of dropAtLocker, the others the take code of the chosen address. Each
        // adds a further observer that also writes qrCodeDesc, without the drop time.
        if (viewModel.shipmentCancelled || detail.latestStatus=="PRJL" || detail.latestStatus=="CCS") {
            requireView().findViewById<Button>(R.id.buttonCancel).gone()
            if (detail.latestStatus=="PRJL") {
                qrCode = detail.dropAtLocker?.qrCode?.take ?: ""
                viewModel._contentTextLive.observe(viewLifecycleOwner, Observer { contentText ->
                    val description = contentText.find { it.name =="qr_reject_shipment_description" }
                    description?.let {
                        var newDesc = (if (viewModel.user.language =="en") it.description else it.descriptionBahasa)
                            .replace("{{door_number}}", slotNumber.toString())
                        requireView().findViewById<TextView>(R.id.qrCodeDesc).text = newDesc
                    }
                })
            } else {
                qrCode = pickupAddress?.box?.qrCode?.take ?: ""
                viewModel._contentTextLive.observe(viewLifecycleOwner, Observer { contentText ->
                    val description = contentText.find { it.name =="qr_cancel_shipment_description" }
                    description?.let {
                        var newDesc = (if (viewModel.user.language =="en") it.description else it.descriptionBahasa)
                            .replace("{{door_number}}", slotNumber.toString())
                        requireView().findViewById<TextView>(R.id.qrCodeDesc).text = newDesc
                    }
                })
            }
        }
        // Encodes a 500x500 QR bitmap; if encoding throws, as for an empty code, the purple logo
        // is shown instead, and Glide also shows it if loading fails.
        try {
            val barcodeEncoder = BarcodeEncoder()
            var bitmap = barcodeEncoder.encodeBitmap(
                qrCode, BarcodeFormat.QR_CODE, 500, 500
            )
            Glide.with(this).load(bitmap)
                .error(com.ixvadex.R.drawable.ic_logo_purple).into(requireView().findViewById(R.id.qrCodeImageView))

        } catch (e: Exception) {
            e.printStackTrace()
            Glide.with(this).load(com.ixvadex.R.drawable.ic_logo_purple).into(requireView().findViewById(R.id.qrCodeImageView))

        }

        requireView().findViewById<TextView>(R.id.lockerName).text = pickupAddress?.box?.name
        requireView().findViewById<TextView>(R.id.lockerAddress).text = pickupAddress?.address
        requireView().findViewById<TextView>(R.id.shipmentCode).text = detail.shipmentCode
        // Confirming the prompt packs the shipment summary into string extras for
        // CancelShipmentActivity; nulls mostly become empty strings or "0".
        requireView().findViewById<Button>(R.id.buttonCancel).setOnClickListener {
            val title: String = getString(com.ixvadex.R.string.cancel_shipment_ask)
            val desc: CharSequence = getString(com.ixvadex.R.string.cancel_shipment_dialog_desc)
            val postiveText = getString(com.ixvadex.R.string.confirm)
            val negativeText = getString(com.ixvadex.R.string.cancel)
            showPromptDialog(title, desc, postiveText, negativeText,
                object : DialogCallback.AlertCallback {
                    override fun onButtonClicked(dialog: Dialog) {
                        val intent = Intent(requireActivity(), CancelShipmentActivity::class.java)
                        // The code comes from the view model's own detail, while every other extra
                        // comes from the cached shipmentDetail field.
                        intent.putExtra("shipmentCode", viewModel.shipmentDetail.shipmentCode)

                        intent.putExtra("pickupAddress", shipmentDetail?.pickupAddress?.address ?: "")
                        intent.putExtra("pickupCity", shipmentDetail?.pickupAddress?.regency ?: "")
                        intent.putExtra("pickupLocation", shipmentDetail?.pickupAddress?.note ?: "")
                        intent.putExtra("deliveryAddress", shipmentDetail?.deliveryAddress?.address ?: "")
                        intent.putExtra("deliveryCity", shipmentDetail?.deliveryAddress?.regency ?: "")
                        intent.putExtra("deliveryLocation", shipmentDetail?.deliveryAddress?.note ?: "")
                        // String templates print missing values as the text null, so missing times
                        // give "null-null"; the same holds for the template extras below.
                        intent.putExtra("pickupTime", "${shipmentDetail?.pickupAddress?.minTime}-${shipmentDetail?.pickupAddress?.maxTime}")
                        intent.putExtra("deliveryTime", "${shipmentDetail?.deliveryAddress?.minTime}-${shipmentDetail?.deliveryAddress?.maxTime}")
                        intent.putExtra("additionalCoverage", "${shipmentDetail?.additionalCoverage}")
                        intent.putExtra("totalAmount", "${shipmentDetail?.fixShippingCost}")
                        intent.putExtra("fragileFee", shipmentDetail?.fragileFee?.toString() ?: "0")
                        intent.putExtra("handlingFee", shipmentDetail?.additionalItemTypeCost?.toString() ?: "0")
                        intent.putExtra("fsgFee", shipmentDetail?.fsgFee?.toString() ?: "0")
                        intent.putExtra("discountPrice", "${shipmentDetail?.discountPrice}")
                        intent.putExtra("discountPercentage", "${shipmentDetail?.discountPercentage}")
                        intent.putExtra("freeShipment", "${shipmentDetail?.isFreeShipment}")
                        intent.putExtra("senderName", shipmentDetail?.pickupAddress?.name ?: "")
                        intent.putExtra("senderPhone", shipmentDetail?.pickupAddress?.phone ?: "")
                        intent.putExtra("receiverName", shipmentDetail?.deliveryAddress?.name ?: "")
                        intent.putExtra("receiverPhone", shipmentDetail?.deliveryAddress?.phone ?: "")


                        // Only paxel_xl is relabeled, to PAXEL BIG; that label later sends
                        // dimension and weight instead of size.
                        val serviceType = (if (shipmentDetail?.serviceType == "paxel_xl" ) "PAXEL BIG" else shipmentDetail?.serviceType) ?: ""

                        intent.putExtra("serviceType", serviceType)

                        // Only the first package is sent; an empty or missing list adds no package
                        // extras.
                        shipmentDetail?.packageDetail?.let { packageList ->
                            if (packageList.isNotEmpty()) {
                                val firstPackage = packageList.first()

                                // Package size
                                if (serviceType == "PAXEL BIG") {
                                    intent.putExtra("packageSizes", firstPackage.dimension ?: "")
                                    intent.putExtra("packageWeight", firstPackage.weight?.toString() ?: "0")
                                }else{
                                    intent.putExtra("packageSizes", firstPackage.size ?: "")
                                }


                                // Package Type
                                val packageTypes = firstPackage.itemTypeDetails?.joinToString(", ") { itemType ->
                                    "${itemType.itemType ?: ""}-${itemType.additionalCost ?: 0}"
                                } ?: ""
                                // Each item type becomes "type-cost" joined by ", ". Example: food
                                // with 2000 and glass with no cost give "food-2000, glass-0".
                                intent.putExtra("PackageType", packageTypes)


                                intent.putExtra("fragile", firstPackage.isFragile?.toString() ?: "false")
                                intent.putExtra("fsg", firstPackage.isFsg?.toString() ?: "false")
                            }
                        }




                        // Dropshipper extras are added only when isDropshipper is true, with a
                        // single space for a missing name or phone.
                        if (shipmentDetail?.isDropshipper == true) {
                            val dropshipper = shipmentDetail?.dropshipper
                            intent.putExtra("dropshipperName", dropshipper?.name ?: " ")
                            intent.putExtra("dropshipperPhone", shipmentDetail?.dropshipper?.phone ?: " ")
                        }


                        // Sent only when the instruction has a type; its other parts are joined
                        // with ", " and may show null.
                        val deliveryInstrucuiontStr = if (shipmentDetail?.deliveryInstruction?.type != null) {
                            "${shipmentDetail?.deliveryInstruction?.type}, ${shipmentDetail?.deliveryInstruction?.name}, ${shipmentDetail?.deliveryInstruction?.phone}, ${shipmentDetail?.deliveryInstruction?.note}"
                        } else ""
                        intent.putExtra("deliveryInstruction", deliveryInstrucuiontStr)

                        // Each entry becomes "code | qty | price", and entries join with "| ".
                        // Example: A,1,500 and B,2,300 give "A | 1 | 500| B | 2 | 300".
                        val extraPackagingStr = shipmentDetail?.extraPackagingList?.joinToString("| ") { packaging ->
                            "${packaging.code} | ${packaging.qty} | ${packaging.price}"
                        } ?: ""
                        intent.putExtra("extraPackaging", extraPackagingStr)

                        // Same layout as the packaging extra, with a trailing space after each
                        // amount.
                        val donationStr = shipmentDetail?.donation?.joinToString("| ") { donation ->
                            "${donation.donation_code} | ${donation.qty} | ${donation.donation_amount} "
                        } ?: ""
                        intent.putExtra("donation", donationStr)

                        intent.putExtra("costType", shipmentDetail?.costType ?: "")


                        // Request code 555 links this launch to the branch in onActivityResult
                        // that reloads and navigates; the slide animation follows the launch.
                        startActivityForResult(intent, 555)
                        activity?.overridePendingTransition(
                            com.ixvadex.R.anim.enter_from_right,
                            com.ixvadex.R.anim.exit_to_left
                        )
                        dialog.dismiss()
                    }
                })
        }


        // Reads the cached field, so each render of a BKD shipment records the scan event again.
        if (shipmentDetail?.latestStatus=="BKD") {
            recordCTScan(shipmentDetail, timeResult)
        }
    }

    /**
     * Records the "Scan at PaxelBox" analytics event from the pickup and delivery addresses, with
     * dropTime as built in render.
     */
    fun recordCTScan(shipment: DetailShipment?, dropTime: String) {
        val map = HashMap<String, Any>()

        map["Service Type"] = shipment?.serviceType ?: ""
        map["Shipment Code"] = shipment?.shipmentCode ?: ""
        map["Address"] = shipment?.pickupAddress?.address ?: ""
        map["PaxelBox Location"] = shipment?.pickupAddress?.displayedAddress ?: ""
        // A present slot goes in as its own value, a missing one as an empty string, so this
        // entry's type varies.
        map["PaxelBox Slots"] = shipment?.pickupAddress?.box?.slotNumber ?: ""
        map["Drop Time"] = dropTime
        map["Arrival Time"] = shipment?.deliveryAddress?.deliveryTimeRangeDisplay ?: ""
        map["Pickup Time"] =  shipment?.pickupAddress?.timeRangeDisplay ?: ""

        Analytics.recordEvent(requireActivity().applicationContext, "Scan at PaxelBox", map);
    }


    /**
     * Repeats render's address, drop window and QR choice on an off-screen copy of the card; it
     * does not apply the status overrides, so the QR code depends only on the locker direction.
     */
    fun shareShipment(detailOrder: DetailShipment) {
        val shareView =
            layoutInflater.inflate(com.ixvadex.R.layout.share_qrcode_lewatbox, null)
        val qrCodeImageView = shareView.findViewById<ImageView>(com.ixvadex.R.id.qrShareQrCodeImageView)
        val qrDescription = shareView.findViewById<TextView>(com.ixvadex.R.id.qrShareDescription)
        val shipmentCode = shareView.findViewById<TextView>(com.ixvadex.R.id.qrShareShipmentCode)
        val qrName = shareView.findViewById<TextView>(com.ixvadex.R.id.qrShareName)
        val qrAddress = shareView.findViewById<TextView>(com.ixvadex.R.id.qrShareAddress)
        val pickupAddress = if (detailOrder.isPickupLocker ==true) detailOrder.pickupAddress else detailOrder.deliveryAddress
        val box = pickupAddress?.box
        val slotnumber = box?.slotNumber ?: 0
        val calendar: Calendar = Calendar.getInstance()
        detailOrder.createdAt?.let {
            calendar.time = DateUtils(context).stringToDateTime(it) ?: Date()
        }

        val (start, end) = calendar.clone() as Calendar to
                (calendar.clone() as Calendar).apply { add(Calendar.HOUR_OF_DAY, 1) }

        val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val todayDate = dateFormat.format(start.time)

// ✅ drop_time
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val startTime = timeFormat.format(start.time)
        val endTime = timeFormat.format(end.time)
        val timeResult = "$startTime - $endTime"

        val qrCode = if (detailOrder.isPickupLocker==true) {
            pickupAddress?.box?.qrCode?.store ?: ""
        } else {
            pickupAddress?.box?.qrCode?.take ?: ""
        }

        try {
            val barcodeEncoder = BarcodeEncoder()
            val bitmap = barcodeEncoder.encodeBitmap(
                qrCode, BarcodeFormat.QR_CODE, 500, 500
            )
            // If encoding fails the image view stays empty and the share still goes ahead with the
            // text fields.
            qrCodeImageView?.setImageBitmap(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The string resource gets the slot number and "date, drop window", with the date in
        // dd-MM-yyyy form.
        qrDescription?.text =  getString(com.ixvadex.R.string.booking_shipment_locker_desc, slotnumber, "$todayDate, $timeResult")
        shipmentCode?.text = detailOrder.shipmentCode
        qrName?.text = pickupAddress?.box?.name
        qrAddress?.text = pickupAddress?.address
        // Draws the filled layout into a bitmap; a null result skips saving and shows the
        // cannot-share toast.
        val bitmap = ImageUtils.createBitmapFromLayoutInflater(
            shareView
        )

        val uri = bitmap?.let { ImageUtils.saveBitmapToStorage(requireContext(), it) }
        // The bitmap is recycled after saving; only the stored image's URI is shared.
        bitmap?.recycle()
        // The chooser gets an image/jpg ACTION_SEND with read permission granted on the URI.
        if (uri != null) {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.type = "image/jpg"
            startActivity(
                Intent.createChooser(
                    shareIntent,
                    getString(com.ixvadex.R.string.share_your_qrcode_lewatbox)
                )
            )
        } else
            context?.toast(getString(com.ixvadex.R.string.cannot_share_image))

    }

}
