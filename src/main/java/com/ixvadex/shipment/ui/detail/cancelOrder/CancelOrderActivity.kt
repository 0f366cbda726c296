/*
 * Shows a read-only summary of a shipment order before it is cancelled and, on confirmation, hands
 * the order's details to CancelShipmentActivity. The DetailShipment parcel from the launching
 * intent is pushed into CancelOrderViewModel at the end of onCreate. The view model's observable
 * then drives render, which fills the header views and builds a list of title/body Bundles for
 * CancelOrderProductAdapter. The cancel button flattens both the intent's detail and the view
 * model's detail into string extras. When that screen returns, this one closes with RESULT_OK.
 */
package com.ixvadex.shipment.ui.detail.cancelOrder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.ixvadex.Status
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.shipment.R
import com.ixvadex.shipment.injectModule
import com.ixvadex.shipment.ui.detail.cancelShipment.CancelShipmentActivity
import com.ixvadex.utils.NumberUtils
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_cancel_order.*
import org.koin.androidx.viewmodel.ext.android.getViewModel as getKoinViewModel

class CancelOrderActivity : BaseActivity() {
    /**
     * The lazy delegate defers the Koin lookup until viewModel is first read. The NONE mode does
     * no locking, so the first read is assumed to happen on a single thread.
     */
    private val viewModelDelegate = lazy(LazyThreadSafetyMode.NONE) { getKoinViewModel<CancelOrderViewModel>() }
    override val viewModel: CancelOrderViewModel by viewModelDelegate
    private lateinit var shippingAdapter: CancelOrderProductAdapter
    /**
     * Read once from the "data" extra and null when that extra is absent. Every later use goes
     * through safe calls, so a missing parcel produces empty, "0" or "false" extras instead of a
     * crash.
     */
    private val shipmentDetail by lazy { intent.getParcelableExtra("data") as DetailShipment? }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Loads this module's Koin definitions before the base class setup and the lazy viewModel
        // can need them.
        injectModule()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_order)
        setBackButton()
        setToolbarTitle(com.ixvadex.R.string.cancel_order)
        observableViewModel()
        // The adapter starts empty. render later fills it by handing its built list to
        // notifyDataSetChanged(list).
        shippingAdapter = CancelOrderProductAdapter.getInstance(emptyList())

        // With nested scrolling off, the list moves with the surrounding scroll container instead
        // of scrolling on its own.
        listShippingDetail.isNestedScrollingEnabled = false
        listShippingDetail.layoutManager = LinearLayoutManager(this)
        listShippingDetail.adapter = shippingAdapter
        // Toggles the breakdown list between visible and gone. Because it is hidden just below,
        // the first tap reveals it.
        showDetailBtn.setOnClickListener {
            if (listShippingDetail.visibility == View.GONE) {
                listShippingDetail.visible()
            } else {
                listShippingDetail.gone()
            }
        }
        listShippingDetail.gone()

        // Builds the extras for CancelShipmentActivity. Order, waste, bag, distance and high-value
        // data come from the view model's detail. Addresses, fees, service, package, dropshipper,
        // instruction, add-on and payment data come from the intent's detail.
        buttonCancel.setOnClickListener {
            val intent = Intent(this, CancelShipmentActivity::class.java)
            // The view model's detail supplies order, waste and package extras; the intent's detail supplies the rest
            val detail =
                viewModel.shipmentDetail
            // Falls back to "id" when there is no user. Only the exact value "en" selects the
            // English waste names below.
            val language = viewModel.user?.language ?: "id"
            // The cast picks the Parcelable overload of putExtra. A null order is stored as a null
            // extra.
            intent.putExtra("order", detail.order as Parcelable?)
            intent.putExtra("pickupAddress", shipmentDetail?.pickupAddress?.address ?: "")
            intent.putExtra("pickupCity", shipmentDetail?.pickupAddress?.regency ?: "")
            intent.putExtra("pickupLocation", shipmentDetail?.pickupAddress?.note ?: "")
            intent.putExtra("deliveryAddress", shipmentDetail?.deliveryAddress?.address ?: "")
            intent.putExtra("deliveryCity", shipmentDetail?.deliveryAddress?.regency ?: "")
            intent.putExtra("deliveryLocation", shipmentDetail?.deliveryAddress?.note ?: "")
            // Built as "min-max" by string templates. If the detail or the address is missing, the
            // value becomes the literal "null-null".
            intent.putExtra(
                "pickupTime",
                "${shipmentDetail?.pickupAddress?.minTime}-${shipmentDetail?.pickupAddress?.maxTime}"
            )
            intent.putExtra(
                "deliveryTime",
                "${shipmentDetail?.deliveryAddress?.minTime}-${shipmentDetail?.deliveryAddress?.maxTime}"
            )
            // Numeric fees are sent as strings. Each falls back to "0" when the field or the whole
            // detail is absent.
            intent.putExtra("additionalCoverage", shipmentDetail?.additionalCoverage?.toString() ?: "0")
            intent.putExtra("totalAmount", shipmentDetail?.fixShippingCost?.toString() ?: "0")
            intent.putExtra("fragileFee", shipmentDetail?.fragileFee?.toString() ?: "0")
            intent.putExtra("handlingFee", shipmentDetail?.additionalItemTypeCost?.toString() ?: "0")
            intent.putExtra("fsgFee", shipmentDetail?.fsgFee?.toString() ?: "0")
            intent.putExtra("discountPrice", shipmentDetail?.discountPrice?.toString() ?: "0")
            intent.putExtra("discountPercentage", shipmentDetail?.discountPercentage?.toString() ?: "0")
            intent.putExtra("freeShipment", shipmentDetail?.isFreeShipment?.toString() ?: "false")
            intent.putExtra("senderName", shipmentDetail?.pickupAddress?.name ?: "")
            intent.putExtra("senderPhone", shipmentDetail?.pickupAddress?.phone ?: "")
            intent.putExtra("receiverName", shipmentDetail?.deliveryAddress?.name ?: "")
            intent.putExtra("receiverPhone", shipmentDetail?.deliveryAddress?.phone ?: "")
            // If wasteType is null, the joined string is null and a null extra is stored under the
            // same key.
            if (language == "en") {
                val wasteType =
                    detail.wasteType?.joinToString(separator = ", ") { waste -> "${waste.displayName}" }
                intent.putExtra("wasteType", wasteType)
            } else {
                val wasteType =
                    detail.wasteType?.joinToString(separator = ", ") { waste -> "${waste.displayNameId}" }
                intent.putExtra("wasteType", wasteType)
            }

            // The distance comes from the view model's detail, not the intent's, and defaults to
            // an empty string.
            val distance = detail.deliveryAddress?.wasteBankDetail?.distanceFromPickupAddress ?: ""
            intent.putExtra("wasteBankDistance", distance)

            // Total and unit are joined with no space. For example, total 3 with unit "kg" gives
            // "3kg".
            val wasteWeight =
                detail.wasteType?.joinToString(separator = ", ") { waste -> "${waste.total}${waste.unit}" }
            intent.putExtra("wasteWeight", wasteWeight)

            // This is a two-level join. Bags within a package and packages themselves are both
            // separated by "| ", so package boundaries cannot be recovered from the flat string. A
            // package whose extraBag is null contributes the text "null". bagQuantity,
            // bagDimension and bagAmount walk the bags in the same order, so their entries line up
            // by position.
            val bagQuantity =
                detail.packageDetail?.joinToString(separator = "| ") { pack ->
                    "${
                        pack.extraBag?.joinToString(
                            separator = "| "
                        ) { extra -> "${extra.total}" }
                    }"
                }
            intent.putExtra("bagQuantity", bagQuantity)

            val bagDimension =
                detail.packageDetail?.joinToString(separator = "| ") { pack ->
                    "${
                        pack.extraBag?.joinToString(
                            separator = "| "
                        ) { extra -> "${extra.bagSize}" }
                    }"
                }
            intent.putExtra("bagDimension", bagDimension)

            val bagAmount =
                detail.packageDetail?.joinToString(separator = "| ") { pack ->
                    "${
                        pack.extraBag?.joinToString(
                            separator = "| "
                        ) { extra -> "${extra.price}" }
                    }"
                }
            intent.putExtra("bagAmount", bagAmount)

            intent.putExtra("hvs", detail.isHighValueShipment)
            // The cast selects the Serializable overload of putExtra for the goods value.
            intent.putExtra("hvsGoodsValue", detail.hvsGoodsValue as Serializable?)
            // Always uses the English criterion names, whatever the user's language. A null name
            // becomes an empty entry between the commas.
            val hvsCriteria =
                detail.hvsCriteria?.joinToString(separator = ", ") { it.nameEn ?: "" }
            intent.putExtra("hvsCriteria", hvsCriteria)

            // The extra-large service code is replaced by its display label first. The size branch
            // below compares against that replaced value, so these two steps must keep this order.
            var serviceType = shipmentDetail?.serviceType ?: ""
            if (serviceType == "paxel_xl") {
                serviceType = "PAXEL BIG"
            }
            intent.putExtra("serviceType", serviceType)
            val packageDetail = shipmentDetail?.packageDetail
            // Only the first package is described and any others are ignored. With no packages,
            // none of the package extras are put at all.
            if (!packageDetail.isNullOrEmpty()) {
                val firstPackage = packageDetail.first()
                // The relabelled service sends dimension and weight. Every other service sends
                // only the size.
                if (serviceType == "PAXEL BIG") {
                    intent.putExtra("packageSizes", firstPackage.dimension ?: "")
                    intent.putExtra("packageWeight", firstPackage.weight?.toString() ?: "0")
                } else {
                    intent.putExtra("packageSizes", firstPackage.size ?: "")
                }
                // Each item type becomes "type-cost". An item with no cost gives "type-0", and a
                // package with no item types gives an empty string.
                val packageType =
                    firstPackage.itemTypeDetails?.joinToString(separator = ", ") {
                        "${it.itemType ?: ""}-${it.additionalCost ?: 0}"
                    } ?: ""
                intent.putExtra("PackageType", packageType)
                intent.putExtra("fragile", firstPackage.isFragile?.toString() ?: "false")
                intent.putExtra("fsg", firstPackage.isFsg?.toString() ?: "false")
            }

            // Dropshipper extras are added only when the flag is exactly true. A missing name or
            // phone defaults to a single space, not an empty string.
            if (shipmentDetail?.isDropshipper == true) {
                intent.putExtra(
                    "dropshipperName",
                    shipmentDetail?.dropshipper?.name ?: " "
                )
                intent.putExtra(
                    "dropshipperPhone",
                    shipmentDetail?.dropshipper?.phone ?: " "
                )
            }

            val deliveryInstruction = shipmentDetail?.deliveryInstruction
            // Only a non-null type produces the combined text. Its other fields are still
            // interpolated, so a missing name, phone or note appears as "null".
            val modernDeliveryInstruction: String =
                if (deliveryInstruction?.type != null) {
                    "${deliveryInstruction.type}, ${deliveryInstruction.name}, ${deliveryInstruction.phone}, ${deliveryInstruction.note}"
                } else {
                    ""
                }
            intent.putExtra("deliveryInstruction", modernDeliveryInstruction)

            // Fields within an entry are joined by " | " and entries by "| ". For example, two
            // entries become "A | 1 | 100| B | 2 | 50".
            intent.putExtra(
                "extraPackaging",
                shipmentDetail?.extraPackagingList?.joinToString(separator = "| ") {
                    "${it.code} | ${it.qty} | ${it.price}"
                } ?: ""
            )

            // Each donation entry keeps a trailing space after its amount, before the next
            // separator.
            intent.putExtra(
                "donation",
                shipmentDetail?.donation?.joinToString(separator = "| ") {
                    "${it.donation_code} | ${it.qty} | ${it.donation_amount} "
                } ?: ""
            )

            // The order's payment method takes precedence over costType. An empty string is sent
            // when both are missing.
            val costType = shipmentDetail?.order?.paymentMethod ?: shipmentDetail?.costType ?: ""
            intent.putExtra("costType", costType)
            // Request code 555 is one of the two codes onActivityResult reacts to.
            startActivityForResult(intent, 555)
            overridePendingTransition(com.ixvadex.R.anim.enter_from_right, com.ixvadex.R.anim.exit_to_left)
        }
        buttonChange.setOnClickListener {
            // Returns without setting a result, unlike the path through the cancel screen.
            onBackPressed()
        }
        // Seeds the view model, which triggers render through the observer. With no parcel nothing
        // is set, and the screen keeps its empty layout.
        shipmentDetail?.let(viewModel::set)
    }

    private fun observableViewModel() {
        // Every emission re-renders the whole screen and rebuilds the breakdown list from scratch.
        viewModel.observableShipmentDetail.observe(this) { render(it) }
    }

    /**
     * Rows are added in a fixed order. First come the product totals and the shipping fee. Then
     * come the optional rows: handling, food-safe, fragile, COD pair, coverage, add-ons, extra
     * bags, donation, discount and admin fee. Payment method is always last. Each optional fee row
     * appears only when its amount is strictly positive, with null counting as 0.
     */
    private fun render(detail: DetailShipment) {
        val order = detail.order
        // The header shows only the first order line. Any further lines appear only as totals in
        // the list.
        val orderLine = order?.orderLine?.firstOrNull()
        merchantNameText.text = orderLine?.merchant?.name
        merchantAddressText.text = orderLine?.merchant?.address?.street1
        Glide.with(this).load(orderLine?.productDetail?.thumbnail).into(productImage)
        productName.text = orderLine?.productDetail?.name ?: ""
        productVariant.gone()
        // Renders as "#null" when there is no order or no shop order id.
        orderIdText.text = "#${order?.shopOrderId}"
        // The invoice status is mapped to a market status first. Both the label and its colour
        // resource are derived from that mapped value.
        order?.invoiceStatus?.run {
            Status.convertMarketStatus(this).let {
                orderStatusText.text = Status.getDetailText(this@CancelOrderActivity, it)
                orderStatusText.setTextColor(
                    ContextCompat.getColor(
                        this@CancelOrderActivity, Status.getDetailColor(it)
                    )
                )
            }
        }
        // The header total uses fixShippingCost, while the breakdown row below uses
        // estimatedShippingCost.
        shippingTotal.text =
            String.format(getString(com.ixvadex.R.string.shipping_cost_total), "Rp " + NumberUtils.toGermanFormat(detail.fixShippingCost))

        val list: MutableList<Bundle> = mutableListOf()
        order?.orderLine?.forEach { line ->
            val product = Bundle()
            product.putString("title", getString(com.ixvadex.R.string.order_total))
            // Each line's total is price times quantity, with a missing value counting as 0. For
            // example, 15000 × 2 gives 30000, and a line with no quantity gives 0.
            val value = (line.productDetail?.regularPrice ?: 0) * (line.quantity ?: 0)
            product.putString("body", "Rp " + NumberUtils.toGermanFormat(value))
            list.add(product)
        }
        val shipping = Bundle()
        shipping.putString("title", getString(com.ixvadex.R.string.shipping_fee))
        shipping.putString(
            "body",
            "Rp " + NumberUtils.toGermanFormat(detail.estimatedShippingCost)
        )
        list.add(shipping)
        if ((detail.additionalItemTypeCost ?: 0) > 0) {
            val sphd = Bundle()
            sphd.putString(
                "title",
                getString(com.ixvadex.R.string.special_handling_fee)
            )
            sphd.putString(
                "body",
                "Rp " + NumberUtils.toGermanFormat(detail.additionalItemTypeCost)
            )
            list.add(sphd)
        }

        if ((detail.fsgFee ?: 0) > 0) {
            val fsg = Bundle()
            fsg.putString(
                "title",
                getString(com.ixvadex.R.string.food_safe_guarantee)
            )
            fsg.putString("body", "Rp " + NumberUtils.toGermanFormat(detail.fsgFee))
            list.add(fsg)
        }

        if ((detail.fragileFee ?: 0) > 0) {
            val fragile = Bundle()
            fragile.putString(
                "title",
                getString(
                    com.ixvadex.R.string.item_handling_fee,
                    getString(com.ixvadex.R.string.fragile)
                )
            )
            fragile.putString(
                "body",
                "Rp " + NumberUtils.toGermanFormat(detail.fragileFee)
            )
            list.add(fragile)
        }

        // The comparison is exact and case-sensitive. A matching cost type adds two rows, item
        // price and COD fee. If eCOD is missing, the fee title shows "null%".
        if ("COD" == detail.costType) {
            val codItem = Bundle()
            codItem.putString(
                "title",
                getString(com.ixvadex.R.string.cash_on_delivery_item)
            )
            codItem.putString(
                "body",
                "Rp " + NumberUtils.toGermanFormat(detail.eCOD?.itemPrice)
            )
            list.add(codItem)

            val percentage = "${detail.eCOD?.codPercentage}%"
            val codFee = Bundle()
            codFee.putString(
                "title",
                getString(
                    com.ixvadex.R.string.cash_on_delivery_fee_x,
                    percentage
                )
            )
            codFee.putString(
                "body",
                "Rp " + NumberUtils.toGermanFormat(detail.eCOD?.codFee)
            )
            list.add(codFee)
        }

        val coverage = detail.additionalCoverage ?: 0
        if (coverage > 0) {
            val coverageItem = Bundle()
            coverageItem.putString(
                "title", getString(
                    com.ixvadex.R.string.additional_coverage
                )
            )
            coverageItem.putString("body", "Rp " + NumberUtils.toGermanFormat(coverage))
            list.add(coverageItem)
        }

        val packagingCost = detail.extraPackagingCost ?: 0
        if (packagingCost > 0) {
            val itemPackagingCost = Bundle()
            itemPackagingCost.putString(
                "title", getString(
                    com.ixvadex.R.string.add_ons
                )
            )
            itemPackagingCost.putString("body", "Rp " + NumberUtils.toGermanFormat(packagingCost))
            list.add(itemPackagingCost)
        }

        // A missing or empty packageDetail adds no row; only the first
        // package's extra bags are summed.
        detail.packageDetail?.firstOrNull()?.extraBag?.let {
            if (it.isNotEmpty()) {
                // A bag with a null total counts as 0, and a null price counts as 0. For example,
                // bags (2 × 3000) and (1 × 5000) sum to 11000.
                val extraBagCost = it.map { bag -> bag.total?.times(bag.price ?: 0) ?: 0 }.sum()
                val extraBag = Bundle()
                extraBag.putString(
                    "title", getString(
                        com.ixvadex.R.string.extra_bag
                    )
                )
                extraBag.putString("body", "Rp " + NumberUtils.toGermanFormat(extraBagCost))
                list.add(extraBag)
            }
        }

        //Donation
        detail.donation?.let {
            if (it.isNotEmpty()) {
                // Each donation contributes qty × donation_amount. For example, 2 × 1000 plus 1 ×
                // 500 gives 2500.
                val donationCost = it.map { donation -> donation.qty * donation.donation_amount }.sum()
                val totalDonation = Bundle()
                totalDonation.putString(
                    "title", getString(
                        com.ixvadex.R.string.donation
                    )
                )
                totalDonation.putString("body", "Rp " + NumberUtils.toGermanFormat(donationCost))
                list.add(totalDonation)
            }
        }

        val discount = detail.discountPrice ?: 0
        if (discount > 0) {
            val shippingDiscount = Bundle()
            shippingDiscount.putString(
                "title",
                getString(com.ixvadex.R.string.discount)
            )
            shippingDiscount.putString(
                "body",
                "- Rp " + NumberUtils.toGermanFormat(discount)
            )
            // The "color" key carries a colour resource id that the adapter's row can use. Here it
            // marks the negative discount amount.
            shippingDiscount.putInt("color", com.ixvadex.R.color.green)
            list.add(shippingDiscount)
        }

        detail.adminFee?.let {
            if ((it.totalAmount ?: 0) > 0) {
                // The title comes from the admin-fee entry with this fixed name, localised to the
                // user's language. It is an empty string when no entry matches.
                val language = viewModel.user?.language ?: "id"
                val adminFeeDetail =
                    viewModel.adminFeeMultiLanguage?.firstOrNull { layanan -> layanan.name == "admin_fee_lang_channel_ua_web" }
                val fee = Bundle()
                fee.putString("title", adminFeeDetail?.localizeDescription(language) ?: "")
                fee.putString("body", "Rp " + NumberUtils.toGermanFormat(it.totalAmount))
                list.add(fee)
            }
        }

        val payment = Bundle()
        payment.putInt("color", com.ixvadex.R.color.carcoalGrey)
        payment.putString(
            "title",
            getString(com.ixvadex.R.string.payment_method)
        )
        // Falls back from the order's payment method to costType, then to a blank-payment label.
        // An empty string counts as missing at each step.
        val paymentMethod = when {
            !order?.paymentMethod.isNullOrEmpty() -> order?.paymentMethod
            !detail.costType.isNullOrEmpty() -> detail.costType
            else -> getString(com.ixvadex.R.string.total_payment_blank)
        }
        payment.putString("body", paymentMethod)
        list.add(payment)

        // This is the adapter's own overload that takes the new list. It replaces whatever rows
        // the previous render left.
        shippingAdapter.notifyDataSetChanged(list)

        // The refund shown equals fixShippingCost, the same figure as the header total.
        totalRefund.text =
            String.format(
                getString(com.ixvadex.R.string.total_refund_value),
                "Rp " + NumberUtils.toGermanFormat(detail.fixShippingCost)
            )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Either request code ends this screen with RESULT_OK, whether the child returned OK or
        // CANCELED. Any other result code leaves this screen open.
        if ((requestCode == 555 || requestCode == 8888) && (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
