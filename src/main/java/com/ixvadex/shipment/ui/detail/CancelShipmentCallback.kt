/*
 * Handles the confirm button of a cancel alert for a shipment. A locker shipment whose box was
 * already taken is refused with a localized message; any other shipment is packed into an Intent
 * and CancelShipmentActivity is started for a result. Shipment data comes both from the nullable
 * fragment.shipmentDetail and from fragment.viewModel.shipmentDetail, which is read without a null
 * check. The refusal check runs first and returns early; otherwise the activity starts, the
 * transition is set and the dialog is dismissed last.
 */
package com.ixvadex.shipment.ui.detail

import android.app.Dialog
import android.content.Intent
import com.ixvadex.R
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.shipment.ui.detail.cancelShipment.CancelShipmentActivity

/**
 * Holds the fragment so it can read its shipment, view model and strings, and start the activity
 * from it.
 */
class CancelShipmentCallback(private val fragment: TransactionDetailFragment) : DialogCallback.AlertCallback  {
    override fun onButtonClicked(dialog: Dialog) {

        // Only status "COL" is checked further. Any other status, or a null shipment, goes
        // straight to building the intent.
        when (fragment.shipmentDetail?.latestStatus) {
            "COL" -> {
                // a locker shipment already taken out of the box cannot be cancelled
                if (fragment.shipmentDetail?.pickupAddress?.box?.orderStatus == "CUSTOMER_TAKEN"
                    || fragment.shipmentDetail?.pickupAddress?.box?.orderStatus == "OPERATOR_TAKEN") {
                    // Only a taken box on service type "LEW@TBOX" is refused. Other service types
                    // with a taken box still reach the cancel screen.
                    if (fragment.shipmentDetail?.serviceType == "LEW@TBOX") {
                        dialog.dismiss()
                        // If contentText is null or has no entry with this name, the method
                        // returns with the dialog already dismissed and shows nothing more.
                        val cancelDenied =
                            fragment.viewModel.contentText?.find { txtContent -> txtContent.name == "cancel_denied_lewtbox" }
                                ?: return
                        // "en" selects description. Any other language, null included, selects
                        // descriptionBahasa.
                        val message = if (fragment.viewModel.user.language == "en") {
                            cancelDenied.description
                        } else {
                            cancelDenied.descriptionBahasa
                        }

                        // The return after the alert keeps the cancel screen from opening.
                        fragment.showAlertDialog(fragment.getString(R.string.attention), message, "OK")
                        return
                    }
                }
            }
        }
        // make a cancel shipment intent
        val shipmentDetail = fragment.viewModel.shipmentDetail
        // The language is read once and only chooses which set of waste-type labels is used.
        val language = fragment.viewModel.user.language

        val intent =
            Intent(fragment.requireActivity(), CancelShipmentActivity::class.java).apply {
                putExtra("shipmentCode", shipmentDetail.shipmentCode)
                // Missing address parts become empty strings, so the receiver always gets a string
                // here.
                putExtra("pickupAddress", fragment.shipmentDetail?.pickupAddress?.address ?: "")
                putExtra("pickupCity", fragment.shipmentDetail?.pickupAddress?.regency ?: "")
                putExtra("pickupLocation", fragment.shipmentDetail?.pickupAddress?.note ?: "")
                putExtra("deliveryAddress", fragment.shipmentDetail?.deliveryAddress?.address ?: "")
                putExtra("deliveryCity", fragment.shipmentDetail?.deliveryAddress?.regency ?: "")
                putExtra("deliveryLocation", fragment.shipmentDetail?.deliveryAddress?.note ?: "")
                // The range is "min-max". With no pickup address, string templates give the text
                // null-null.
                putExtra("pickupTime", "${fragment.shipmentDetail?.pickupAddress?.minTime}-${fragment.shipmentDetail?.pickupAddress?.maxTime}")
                putExtra("deliveryTime", "${fragment.shipmentDetail?.deliveryAddress?.minTime}-${fragment.shipmentDetail?.deliveryAddress?.maxTime}")
                // A nullable toString() without a fallback sends the text "null". The fee extras
                // below fall back to "0" instead.
                putExtra("additionalCoverage", fragment.shipmentDetail?.additionalCoverage.toString())
                putExtra("totalAmount", fragment.shipmentDetail?.fixShippingCost.toString())
                putExtra("fragileFee", fragment.shipmentDetail?.fragileFee?.toString() ?: "0")
                putExtra("handlingFee", fragment.shipmentDetail?.additionalItemTypeCost?.toString() ?: "0")
                putExtra("fsgFee", fragment.shipmentDetail?.fsgFee?.toString() ?: "0")
                putExtra("discountPrice", fragment.shipmentDetail?.discountPrice.toString())
                putExtra("discountPercentage", fragment.shipmentDetail?.discountPercentage.toString())
                putExtra("freeShipment", fragment.shipmentDetail?.isFreeShipment.toString())
                putExtra("senderName", fragment.shipmentDetail?.pickupAddress?.name ?: "")
                putExtra("senderPhone", fragment.shipmentDetail?.pickupAddress?.phone ?: "")
                putExtra("receiverName", fragment.shipmentDetail?.deliveryAddress?.name ?: "")
                putExtra("receiverPhone", fragment.shipmentDetail?.deliveryAddress?.phone ?: "")
                // Waste names are mapped to labels and joined with ", ". For example, PAPER and
                // METAL give "Paper, Metal" in English and "Kertas, Logam" otherwise. An unknown
                // name gives the text "null".
                if (language == "en") {
                    putExtra(
                        "wasteType", shipmentDetail.wasteType?.joinToString(", ") {
                            when (it.name) {
                                "PAPER" -> "Paper"
                                "FOOD_WASTE" -> "Food"
                                "OTHER" -> "Other"
                                "CLOTH" -> "Cloth"
                                "METAL" -> "Metal"
                                "PLASTIC" -> "Plastic"
                                "GLASS" -> "Glass"
                                "ORGANIC" -> "Organic"
                                "PACKAGE_GOODS" -> "Goods"
                                "ELECTRONIC" -> "Electronic"
                                else -> "null"
                            }
                        })
                } else
                    putExtra(
                        "wasteType", shipmentDetail.wasteType?.joinToString(", ") {
                            when (it.name) {
                                "PAPER" -> "Kertas"
                                "FOOD_WASTE" -> "Sisa Makanan"
                                "OTHER" -> "Lainnya"
                                "CLOTH" -> "Kain"
                                "METAL" -> "Logam"
                                "PLASTIC" -> "Plastik"
                                "GLASS" -> "Kaca"
                                "ORGANIC" -> "Organik"
                                "PACKAGE_GOODS" -> "Barang"
                                "ELECTRONIC" -> "Elektronik"
                                else -> "null"
                            }
                        })
                // Sends the waste bank distance, or an empty string when any link in the chain is
                // null.
                putExtra("wasteBankDistance", shipmentDetail.deliveryAddress?.wasteBankDetail?.distanceFromPickupAddress ?: "")
                // Weights are joined in the same order as the waste-type labels, so the two lists
                // can be matched by position.
                putExtra("wasteWeight", shipmentDetail.wasteType?.joinToString(", ") { it.total.toString() })

                // The three bag extras use "| " and follow the same packageDetail order. Missing
                // values become "0", "1x1cm" or "0", so two packages with quantities 2 and null
                // give "2| 0".
                putExtra("bagQuantity", shipmentDetail.packageDetail?.joinToString("| ") { it.quantity?.toString() ?: "0" })
                putExtra("bagDimension", shipmentDetail.packageDetail?.joinToString("| ") { it.dimension ?: "1x1cm" })
                putExtra("bagAmount", shipmentDetail.packageDetail?.joinToString("| ") { it.itemPrice?.toString() ?: "0" })
                // These two are put with their own types, not as strings, unlike most extras here.
                putExtra("hvs", shipmentDetail.isHighValueShipment)
                putExtra("hvsGoodsValue", shipmentDetail.hvsGoodsValue)
                // Criteria are mapped by nameEn to one fixed set of labels whatever the language.
                // An unknown name adds an empty entry.
                putExtra("hvsCriteria", shipmentDetail.hvsCriteria?.joinToString(", ") {
                    when(it.nameEn) {
                        "INSURANCE" -> "Insuransi"
                        "VIDEO" -> "Video"
                        "SENDER_CONFIRMATION" -> "Konfirmasi Pengirim"
                        "RECEIVER_CONFIRMATION" -> "KOnfirmasi Penerima"
                        "SEAL_PACKAGE" -> "Segel Paket"
                        else -> {""}
                    }
                })


                // "paxel_xl" is renamed before sending. The renamed value also picks the package
                // branch below.
                var serviceType = fragment.shipmentDetail?.serviceType ?: ""
                if (serviceType == "paxel_xl") {
                    serviceType = "PAXEL BIG"
                }
                putExtra("serviceType", serviceType)

                // The emptiness check guards first(), which throws on an empty list. Only the
                // first package fills these extras.
                if (!fragment.shipmentDetail?.packageDetail.isNullOrEmpty()) {
                    fragment.shipmentDetail?.packageDetail?.first().let {
                        // "PAXEL BIG" sends dimension and weight. Other services send size and no
                        // packageWeight extra at all.
                        if (serviceType == "PAXEL BIG") {
                            putExtra("packageSizes", it?.dimension ?: "")
                            putExtra("packageWeight", it?.weight?.toString() ?: "0")
                        } else {
                            putExtra("packageSizes", it?.size ?: "")
                        }
                        // Item types map to labels joined with ", ". Unknown types, or no details
                        // at all, give empty text.
                        putExtra("PackageType", it?.itemTypeDetails?.joinToString(", ") {
                            when (it.itemType) {
                                "BOX" -> "Kotak"
                                "BAG" -> "Tas"
                                "COL" -> "koli"
                                else -> ""
                            }
                        } ?: "")
                        // The flags are sent as the strings "true" or "false", with "false" when
                        // they are missing.
                        putExtra("fragile", it?.isFragile?.toString() ?: "false")
                        putExtra("fsg", it?.isFsg?.toString() ?: "false")
                    }
                }

                // Dropshipper extras are added only when the flag is true. A missing name or phone
                // becomes a single space.
                if (fragment.shipmentDetail?.isDropshipper == true) {
                    putExtra("dropshipperName", fragment.shipmentDetail?.dropshipper?.name ?: " ")
                    putExtra("dropshipperPhone", fragment.shipmentDetail?.dropshipper?.phone ?: " ")
                }

                // The instruction text is built only when type is non-null, as "type, name, phone,
                // note". A null name, phone or note appears there as "null".
                putExtra("deliveryInstruction", fragment.shipmentDetail?.deliveryInstruction?.type?.let {
                    fragment.shipmentDetail?.deliveryInstruction?.type + ", " +
                            "${fragment.shipmentDetail?.deliveryInstruction?.name}, " +
                            "${fragment.shipmentDetail?.deliveryInstruction?.phone}, " +
                            "${fragment.shipmentDetail?.deliveryInstruction?.note}"
                } ?: "")

                // Packaging codes map to labels joined with "| ". An unknown code adds an empty
                // entry.
                putExtra("extraPackaging", fragment.shipmentDetail?.extraPackagingList?.joinToString("| ") {
                    when (it.code) {
                        "BUBBLEWRAP" -> "Bubblewrap"
                        "WOODEN_CRATE_PACKAGING" -> "Packaging Box Kayu"
                        "INN_NET" -> "Plastic Netto"
                        "WARNING_STICKER" -> "Stiker peringatan"
                        "DUPLEX" -> "Duplex"
                        else -> ""
                    }
                } ?: "")
                // Besides the flattened fields above, the whole shipment object is passed, so its
                // type must fit a putExtra overload such as Parcelable or Serializable.
                putExtra("shipmentDetail", fragment.shipmentDetail)
                // Donation codes map to labels joined with "| ". An unknown code adds an empty
                // entry, and a null list sends an empty string.
                putExtra("donation", fragment.shipmentDetail?.donation?.joinToString("| ") {
                    when (it.donation_code) {
                        "FOOD_DRINK" -> "Makanan & Minuman"
                        "STATIONARY_EQUIPMENT" -> "Alat Tulis/Sekolah"
                        "ELECTRONICS_DEVICE" -> "Perangkat Elektronik"
                        "CLOTHES" -> "Pakaian"
                        "OTHERS" -> "Lainnya"
                        else -> ""
                    }
                } ?: "")
                // Sends the cost type, or an empty string when it is missing.
                putExtra("costType", fragment.shipmentDetail?.costType ?: "")
            }

        // The result comes back to the fragment's onActivityResult under request code 555.
        fragment.startActivityForResult(intent, 555)
        // The slide transition is set right after the start so it applies to this launch.
        fragment.activity?.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
        // The dialog closes only after the new screen has been requested.
        dialog.dismiss()
    }
}
