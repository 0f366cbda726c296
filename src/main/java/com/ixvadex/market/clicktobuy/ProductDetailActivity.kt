/*
 * Shows one market product's detail page: its name, a description that can expand, an image
 * gallery, its price and its variants, plus a bottom sheet where the buyer picks a variant and a
 * quantity before checkout. The product arrives as an Intent extra and goes to the view model,
 * which publishes it through observableProductDetail. The observer for that stream stores the
 * product and calls render. The buy-now button asks the view model to generate a CheckoutProduct,
 * and when that LiveData emits, handleMultiple fills and opens the sheet, whose plus and minus
 * buttons change that same shared object. The sheet's checkout button starts
 * MarketCheckoutActivity for a result, and onActivityResult finishes this screen with the status
 * it gets back.
 */
package com.ixvadex.market.clicktobuy

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvadex.Analytics
import com.ixvadex.data.model.market.MarketProduct
import com.ixvadex.data.model.market.MarketProductVariant
import com.ixvadex.data.model.market.request.CheckoutProduct
import com.ixvadex.decorator.DecoratorRecyclerViewHorizontal
import com.ixvadex.decorator.MarginRecyclerViewDecorator
import com.ixvadex.extension.gone
import com.ixvadex.extension.toHtmlSpan
import com.ixvadex.extension.visible
import com.ixvadex.market.MarketBaseActivity
import com.ixvadex.market.R
import com.ixvadex.market.checkout.MarketCheckoutActivity
import com.ixvadex.utils.NumberUtils

import kotlinx.android.synthetic.main.activity_product_detail.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.min

class ProductDetailActivity : MarketBaseActivity() {
    override val viewModel: ProductDetailViewModel by viewModel()

    /**
     * Created in initRecycleView and filled by render. Its selection is also updated from the
     * thumbnail click listener.
     */
    var imageAdapter: ProductImageAdapter? = null
    /**
     * One adapter instance is attached to both variantList and variantListMultiple, so both lists
     * show the same variants and the same selected item.
     */
    var variantAdapter: ProductVariantAdapter? = null

    companion object {
        /**
         * Request code that onActivityResult matches to recognise the reply from the checkout
         * screen.
         */
        const val REQUEST_CHECKOUT: Int = 100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_detail)

        // set up buttons
        handleButtonAction()

        // get data
        initProduct()
        // The adapters are created here, before the observers below are registered, so render
        // always finds imageAdapter and variantAdapter already set.
        initRecycleView()

        viewModel.observableProductDetail.observe(this, { data ->
            viewModel.marketProduct = data
            // The stored marketProduct is what the variant-count checks in the click handlers and
            // in handleMultiple read later.
            render(data)
        })

        viewModel.checkoutProductGenerated.observe(this, { checkoutProduct ->
            viewModel.checkoutProduct = checkoutProduct
            // This stream fires after generateCheckoutProduct, which the buy-now button calls. The
            // object is kept on the view model so the plus, minus, variant and checkout handlers
            // all edit this one instance.
            handleMultiple(checkoutProduct)
        })

        findViewById<Button>(R.id.btnCheckoutMultiple).setOnClickListener {
            // Checkout is blocked only when the product has at least one variant and none is
            // selected. Three variants with no selection shows the toast. A product with zero or
            // null variants goes straight to checkout.
            if (viewModel.selectedVariant == null &&
                (viewModel.marketProduct?.variants?.size ?: 0) > 0
            ) {
                val toast = Toast.makeText(this, com.ixvadex.R.string.please_select_product_variant, Toast.LENGTH_LONG)
                // When toast.view is null, the ?. calls skip the custom padding, background and
                // text colour, but the toast is still shown.
                val toastMessage = toast.view?.findViewById<TextView>(android.R.id.message)
                toast.view?.setPadding(20, 40, 20, 40)
                toast.view?.background = ContextCompat.getDrawable(this, com.ixvadex.R.drawable.round_dark_gray)
                toastMessage?.setTextColor(Color.WHITE)
                toast.show()
            } else {
                // If no checkout product has been generated yet, the tap does nothing.
                viewModel.checkoutProduct?.let { checkoutProduct ->
                    val intent = Intent(this, MarketCheckoutActivity::class.java).apply {
                        putExtra("MARKET_PRODUCT", checkoutProduct)
                        // The position is sent as a string, the same form in which initProduct
                        // reads it from this activity's own intent.
                        viewModel.position?.let { pos ->
                            putExtra("position", pos.toString())
                        }
                    }
                    // The reply comes back through onActivityResult with REQUEST_CHECKOUT.
                    startActivityForResult(intent, REQUEST_CHECKOUT)

                    val params =
                        hashMapOf<String, Any>(
                            "Product Name" to (viewModel.productDetail?.productName ?: ""),
                        )
                    val selectedVariant = viewModel.selectedVariant
                    if (selectedVariant != null) {
                        params["Variant Name"] = selectedVariant.name
                        params["Item Price"] = selectedVariant.price
                    } else {
                        // With no variant chosen, the logged price is the smaller of priceMin and
                        // priceMax, each defaulting to 0. For example, 15000 and 25000 log 15000,
                        // and a null priceMin logs 0.
                        params["Item Price"] =
                            min(
                                viewModel.productDetail?.priceMin ?: 0,
                                viewModel.productDetail?.priceMax ?: 0
                            )
                    }
                    viewModel.position?.let { position ->
                        params["Product Order"] = position
                    }
                    params["Vendor Name"] = viewModel.productDetail?.merchantName ?: ""
                    // This count already includes the plus and minus taps, because those buttons
                    // change this same object.
                    params["Product Quantity"] = checkoutProduct.quantity

                    Analytics.recordEvent(this@ProductDetailActivity, "Checkout PaxelMarket Product", params)
                }
            }
        }
    }

    override fun onBackPressed() {
        // While the sheet is open, back closes it and clears the variant selection both on the
        // view model and in the shared adapter, so both lists redraw with nothing selected. Only a
        // back press with the sheet closed leaves the screen.
        if (bottomFloatingLayoutMultiple.visibility == View.VISIBLE) {
            viewModel.selectedVariant = null
            variantAdapter?.apply {
                selected = null
                notifyDataSetChanged()
            }
            bottomFloatingLayoutMultiple.gone()
            bgTransparent.gone()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a checkout reply that carries extras ends this screen. RESULT_OK is passed on as OK
        // and any other code becomes CANCELED. A reply with no extras leaves this screen open.
        if (requestCode == REQUEST_CHECKOUT && data?.extras != null) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
            } else {
                setResult(Activity.RESULT_CANCELED)
            }
            finish()
        }
    }

    /**
     * Runs on every checkoutProductGenerated emission. It fills the sheet from checkoutProduct,
     * sets the enabled state of its controls and binds its listeners. Because setOnClickListener
     * replaces the old listener, calling this again does not stack handlers.
     */
    fun handleMultiple(checkoutProduct: CheckoutProduct) {

        // While a variant is required and missing, this button shows the warning toast. Otherwise
        // a tap on it does nothing.
        findViewById<LinearLayout>(R.id.addCheckoutBtn).setOnClickListener {
            if (viewModel.selectedVariant == null &&
                (viewModel.marketProduct?.variants?.size ?: 0) > 0
            ) {
                val toast = Toast.makeText(this, com.ixvadex.R.string.please_select_product_variant, Toast.LENGTH_LONG)
                val toastMessage = toast.view?.findViewById<TextView>(android.R.id.message)
                toast.view?.setPadding(20, 40, 20, 40)
                toast.view?.background = ContextCompat.getDrawable(this, com.ixvadex.R.drawable.round_dark_gray)
                toastMessage?.setTextColor(Color.WHITE)
                toast.show()
            }
        }

        // When variants exist and none is picked, the add button is dimmed and the quantity
        // buttons are disabled. The variant click listener enables them again once a variant is
        // chosen.
        if (viewModel.selectedVariant == null &&
            (viewModel.marketProduct?.variants?.size ?: 0) > 0
        ) {
            findViewById<LinearLayout>(R.id.addCheckoutBtn).alpha = 0.5f
            findViewById<ImageButton>(R.id.btnPlusMultiple).isEnabled = false
            findViewById<ImageButton>(R.id.btnMinusMultiple).isEnabled = false
        } else {
            findViewById<LinearLayout>(R.id.addCheckoutBtn).alpha = 1f
            findViewById<ImageButton>(R.id.btnPlusMultiple).isEnabled = true
            findViewById<ImageButton>(R.id.btnMinusMultiple).isEnabled = true
        }

        // Products with no variants, or a null list, hide the variant title.
        if ((viewModel.marketProduct?.variants?.size ?: 0) == 0) {
            variantTitle.gone()
        }

        findViewById<TextView>(R.id.productNameMultiple).text = viewModel.productDetail?.productName

        if ((viewModel.marketProduct?.variants?.size ?: 0) > 0) {
            variantMultiple.visible()
            // Shows the variant name carried on the checkout product, or the please-select prompt
            // when that name is null.
            val variant = checkoutProduct.variantName ?: getString(com.ixvadex.R.string.please_select_variant)
            variantMultiple.text = "${getString(com.ixvadex.R.string.variant)}: $variant"
        }

        Glide.with(this@ProductDetailActivity)
            .load(checkoutProduct.thumbnail)
            .into(findViewById<ImageView>(R.id.imgProductMultiple))

        // The price line is quantity times unit price. For example, quantity 2 at 15000 shows
        // toIDR(30000).
        findViewById<TextView>(R.id.textPriceMultiple).text =
            getString(
                com.ixvadex.R.string.item_price_value,
                NumberUtils.toIDR(checkoutProduct.quantity.times(checkoutProduct.price))
            )
        findViewById<TextView>(R.id.totalProductMultiple).text = checkoutProduct.quantity.toString()

        bgTransparent.visible()
        bottomFloatingLayoutMultiple.visible()

        // Tapping the dimmed background has the same effect as back while the sheet is open: it
        // clears the selection and hides the sheet.
        findViewById<View>(R.id.bgTransparent).setOnClickListener {
            viewModel.selectedVariant = null
            variantAdapter?.apply {
                selected = null
                notifyDataSetChanged()
            }
            bottomFloatingLayoutMultiple.gone()
            bgTransparent.gone()
        }

        findViewById<ImageButton>(R.id.btnMinusMultiple).setOnClickListener {
            // This reads the view model's current instance, not the handleMultiple argument, so it
            // sees any variant changes written by the variant listener.
            val checkoutProduct = viewModel.checkoutProduct
            if (checkoutProduct != null) {
                // Quantity cannot go below 1 through this button. At 1, the tap changes nothing.
                if (checkoutProduct.quantity > 1) {
                    checkoutProduct.quantity--
                    findViewById<TextView>(R.id.totalProductMultiple).text =
                        checkoutProduct.quantity.toString()
                    findViewById<TextView>(R.id.textPriceMultiple).text =
                        getString(
                            com.ixvadex.R.string.item_price_value,
                            NumberUtils.toIDR(
                                checkoutProduct.quantity
                                    .times(checkoutProduct.price)
                            )
                        )
                }
            }

            val params =
                hashMapOf<String, Any>(
                    "Product Name" to (viewModel.productDetail?.productName ?: ""),
                )
            val selectedVariant = viewModel.selectedVariant
            if (selectedVariant != null) {
                params["Variant Name"] = selectedVariant.name
                params["Item Price"] = selectedVariant.price
            } else {
                params["Item Price"] =
                    min(
                        viewModel.productDetail?.priceMin ?: 0,
                        viewModel.productDetail?.priceMax ?: 0
                    )
            }
            viewModel.position?.let { position ->
                params["Product Order"] = position
            }
            params["Vendor Name"] = viewModel.productDetail?.merchantName ?: ""
            // The event is sent on every tap, including taps at quantity 1. When there is no
            // checkout product, the logged quantity is 0.
            params["Product Quantity"] = checkoutProduct?.quantity ?: 0

            Analytics.recordEvent(this@ProductDetailActivity, "Subtract Quantity On Product Page", params)
        }

        findViewById<ImageButton>(R.id.btnPlusMultiple).setOnClickListener {
            val checkoutProduct = viewModel.checkoutProduct
            if (checkoutProduct != null) {
                // This code sets no upper limit on quantity.
                checkoutProduct.quantity++
                findViewById<TextView>(R.id.totalProductMultiple).text =
                    checkoutProduct.quantity.toString()
                findViewById<TextView>(R.id.textPriceMultiple).text =
                    getString(
                        com.ixvadex.R.string.item_price_value,
                        NumberUtils.toIDR(
                            checkoutProduct.quantity
                                .times(checkoutProduct.price)
                        )
                    )
            }

            val params =
                hashMapOf<String, Any>(
                    "Product Name" to (viewModel.productDetail?.productName ?: ""),
                )
            val selectedVariant = viewModel.selectedVariant
            if (selectedVariant != null) {
                params["Variant Name"] = selectedVariant.name
                params["Item Price"] = selectedVariant.price
            } else {
                params["Item Price"] =
                    min(
                        viewModel.productDetail?.priceMin ?: 0,
                        viewModel.productDetail?.priceMax ?: 0
                    )
            }
            viewModel.position?.let { position ->
                params["Product Order"] = position
            }
            params["Vendor Name"] = viewModel.productDetail?.merchantName ?: ""
            params["Product Quantity"] = checkoutProduct?.quantity ?: 0

            Analytics.recordEvent(this@ProductDetailActivity, "Add Quantity On Product Page", params)
        }
    }

    /**
     * The listeners read view-model state only at tap time, so they can be bound before any
     * product data has arrived.
     */
    private fun handleButtonAction() {
        findViewById<ImageButton>(R.id.buttonBack).setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageButton>(R.id.buttonShare).setOnClickListener {
            // Share works only when productDetail has a url. The link goes into a text/plain
            // ACTION_SEND intent wrapped in a chooser.
            viewModel.productDetail?.url?.let { link ->
                Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, link)
                    type = "text/plain"
                    startActivity(Intent.createChooser(this, "Share"))
                }
            }
        }

        // Buy-now logs the event and asks for a checkout product. The sheet opens later, from the
        // checkoutProductGenerated observer, not from this listener.
        findViewById<Button>(R.id.buttonCheckout).setOnClickListener {
            val params =
                hashMapOf<String, Any>(
                    "Product Name" to (viewModel.productDetail?.productName ?: ""),
                )
            val selectedVariant = viewModel.selectedVariant
            if (selectedVariant != null) {
                params["Item Price"] = selectedVariant.price
            } else {
                params["Item Price"] =
                    min(
                        viewModel.productDetail?.priceMin ?: 0,
                        viewModel.productDetail?.priceMax ?: 0
                    )
            }
            viewModel.position?.let { position ->
                params["Product Order"] = position
            }
            params["Vendor Name"] = viewModel.productDetail?.merchantName ?: ""

            Analytics.recordEvent(this@ProductDetailActivity, "Buy Now Button On PaxelMarket Product Page", params)

            viewModel.generateCheckoutProduct()
        }

        val onClickListener = View.OnClickListener {
            // Switches the description between a three-line limit and no limit. The value 3 must
            // match the limit set in render, because the check compares against it exactly.
            if (descText.maxLines == 3) {
                descText.maxLines = Integer.MAX_VALUE
                readMoreBtn.text = getString(com.ixvadex.R.string.read_less)
            } else {
                descText.maxLines = 3
                readMoreBtn.text = getString(com.ixvadex.R.string.read_more)
            }
        }

        val readMoreBtnListener = View.OnClickListener {
            // The event is logged only when expanding, which is detected by comparing the button
            // label with the read-more string. The toggle then runs the same way as a tap on the
            // description.
            if (readMoreBtn.text.toString() == getString(com.ixvadex.R.string.read_more)) {
                val params =
                    hashMapOf<String, Any>(
                        "Product Name" to (viewModel.productDetail?.productName ?: ""),
                    )
                val selectedVariant = viewModel.selectedVariant
                if (selectedVariant != null) {
                    params["Item Price"] = selectedVariant.price
                } else {
                    params["Item Price"] =
                        min(
                            viewModel.productDetail?.priceMin ?: 0,
                            viewModel.productDetail?.priceMax ?: 0
                        )
                }
                viewModel.position?.let { position ->
                    params["Product Order"] = position
                }
                params["Vendor Name"] = viewModel.productDetail?.merchantName ?: ""

                Analytics.recordEvent(this@ProductDetailActivity, "Click Read More On PaxelMarket Product Page", params)
            }
            if (descText.maxLines == 3) {
                descText.maxLines = Integer.MAX_VALUE
                readMoreBtn.text = getString(com.ixvadex.R.string.read_less)
            } else {
                descText.maxLines = 3
                readMoreBtn.text = getString(com.ixvadex.R.string.read_more)
            }
        }

        descText.setOnClickListener(onClickListener)
        readMoreBtn.setOnClickListener(readMoreBtnListener)
    }

    private fun initProduct() {
        // If the "data" extra is missing, the view model is not set and no product is loaded from
        // here.
        intent.getParcelableExtra<MarketProduct>("data")?.let { product ->
            viewModel.set(product)
        }

        intent.getStringExtra("position")?.apply {
            // The position extra must be a decimal integer string, because toInt throws
            // NumberFormatException on anything else.
            viewModel.position = this.toInt()
        }
    }

    // region RecycleView
    private fun initRecycleView() {
        // horizontal item decor
        val marginH = resources.getDimension(com.ixvadex.R.dimen.dp20).toInt()
        val marginV = resources.getDimension(com.ixvadex.R.dimen.dp8).toInt()
        // One decorator instance is added to the thumbnail list and supplies its item margins.
        val marginHorizontallyDecor = MarginRecyclerViewDecorator(marginH, marginV)

        // thumbnail list
        imageAdapter = ProductImageAdapter.getInstance(emptyList()).apply {
            this@ProductDetailActivity.findViewById<RecyclerView>(R.id.thumbnailList).let { recycleView ->
                recycleView.adapter = this
                recycleView.layoutManager = LinearLayoutManager(
                    this@ProductDetailActivity,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                recycleView.addItemDecoration(marginHorizontallyDecor)
                listener =
                    object : ProductImageAdapter.AdapterListener {
                        // Tapping a thumbnail marks it selected in the adapter and loads that
                        // image URL into the main image view.
                        override fun onItemClicked(position: Int, data: String) {
                            imageAdapter?.selection(position)
                            Glide.with(this@ProductDetailActivity)
                                .load(data)
                                .into(findViewById<ImageView>(R.id.imageView))
                        }
                    }
                
            }
        }

        // variant list item decor
        val marginHorizontallyWithEdgeDecor =
            DecoratorRecyclerViewHorizontal(marginV, marginH, 0, 0, marginV, marginV)
        variantAdapter = ProductVariantAdapter.getInstance(emptyList()).apply {
            this@ProductDetailActivity.findViewById<RecyclerView>(R.id.variantList).let { recycleView ->
                recycleView.adapter = this
                recycleView.layoutManager = LinearLayoutManager(
                    this@ProductDetailActivity,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                recycleView.addItemDecoration(marginHorizontallyWithEdgeDecor)
            }

            this@ProductDetailActivity.findViewById<RecyclerView>(R.id.variantListMultiple).let { recycleView ->
                recycleView.adapter = this
                // variantListMultiple starts as a horizontal grid two rows tall. render later
                // replaces this layout manager depending on how many variants there are.
                recycleView.layoutManager =
                    GridLayoutManager(
                        this@ProductDetailActivity,
                        2,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                recycleView.addItemDecoration(marginHorizontallyWithEdgeDecor)
            }

            listener =
                object : ProductVariantAdapter.AdapterListener {
                    // Selecting a variant always updates the view model, the adapter selection and
                    // the page price. Only when the sheet is visible does it also write the
                    // variant's id, name and price into checkoutProduct, so the checkout and the
                    // quantity maths use the chosen variant.
                    override fun onItemClicked(position: Int, data: MarketProductVariant) {
                        variantAdapter?.apply {
                            selection(position)
                        }
                        viewModel.selectedVariant = data
                        if (bottomFloatingLayoutMultiple.visibility == View.VISIBLE) {
                            addCheckoutBtn.isEnabled = false
                            addCheckoutBtn.alpha = 1f
                            btnCheckoutMultiple.isEnabled = true
                            findViewById<ImageButton>(R.id.btnPlusMultiple).isEnabled = true
                            findViewById<ImageButton>(R.id.btnMinusMultiple).isEnabled = true
                            // The checkout's productId is replaced with the variant's id, so
                            // checkout receives the variant rather than the parent product.
                            viewModel.checkoutProduct?.productId = data.id
                            viewModel.checkoutProduct?.variantName = data.name
                            viewModel.checkoutProduct?.price = data.price

                            findViewById<TextView>(R.id.totalProductMultiple).text =
                                viewModel.checkoutProduct?.quantity.toString()
                            // For example, quantity 3 at a variant price of 20000 shows
                            // toIDR(60000). A null checkoutProduct counts as quantity 0.
                            findViewById<TextView>(R.id.textPriceMultiple).text =
                                getString(
                                    com.ixvadex.R.string.item_price_value,
                                    NumberUtils.toIDR((viewModel.checkoutProduct?.quantity ?: 0) * data.price)
                                )
                            variantMultiple.text = "${getString(com.ixvadex.R.string.variant)}: ${data.name}"
                        }

                        findViewById<TextView>(R.id.textTotalPrice).text = getString(
                            com.ixvadex.R.string.item_price_value,
                            NumberUtils.toIDR(data.price)
                        )

                        val params =
                            hashMapOf<String, Any>(
                                "Product Name" to (viewModel.productDetail?.productName ?: ""),
                                "Variant Name" to data.name,
                                "Item Price" to data.price
                            )
                        // This event takes the order from productDetail.position, while the other
                        // events use viewModel.position from the intent.
                        viewModel.productDetail?.position?.let { productOrder ->
                            params["Product Order"] = productOrder
                        }
                        params["Vendor Name"] = viewModel.productDetail?.merchantName ?: ""

                        Analytics.recordEvent(this@ProductDetailActivity, "Select Product Variant", params)
                    }
                }
            
        }
    }
    // endregion RecycleView

    private fun render(data: MarketProduct?) {
        // With null data, the title and description fields are set from null values, no images are
        // added and the variant block is skipped.
        findViewById<TextView>(R.id.titleText).text = data?.productName

        findViewById<TextView>(R.id.descText).apply {
            text = data?.productDescription?.removeHttp()

            // post defers the check until after layout, when lineCount is known. A description
            // longer than three lines is collapsed to three and shows read-more; otherwise the
            // button is hidden.
            post {
                if (lineCount > 3) {
                    this@ProductDetailActivity.findViewById<TextView>(R.id.readMoreBtn).visible()
                    maxLines = 3
                    readMoreBtn.text = getString(com.ixvadex.R.string.read_more)
                } else {
                    this@ProductDetailActivity.findViewById<TextView>(R.id.readMoreBtn).gone()
                }
            }
        }

        // thumbnail
        val thumbnailList = mutableListOf<String>()
        // The gallery lists the product thumbnail first, then every non-empty variant thumbnail in
        // order. Duplicates are kept.
        val productThumbnail = data?.thumbnail
        if (!productThumbnail.isNullOrEmpty()) {
            thumbnailList.add(productThumbnail)
        }
        data?.variants?.forEach {
            if (it.thumbnail.isNotEmpty()) {
                thumbnailList.add(it.thumbnail)
            }
        }

        // selection has many items
        if (thumbnailList.size > 1) {
            // The thumbnail strip appears only with two or more images, and then the first one is
            // selected.
            findViewById<RecyclerView>(R.id.thumbnailList).visible()
            imageAdapter?.notifyDataSetChanged(thumbnailList)
            imageAdapter?.selection(0)
        } else {
            findViewById<RecyclerView>(R.id.thumbnailList).gone()
        }

        // With no images, firstOrNull gives null and Glide is asked to load null.
        Glide.with(this@ProductDetailActivity)
            .load(thumbnailList.firstOrNull())
            .into(findViewById<ImageView>(R.id.imageView))

        // prices
        findViewById<TextView>(R.id.textTotalPrice).text = getString(
            com.ixvadex.R.string.item_price_value,
            NumberUtils.toIDR(displayPrice())
        )

        // region Variants
        if (data?.variants?.count() ?: 0 > 0) {
            // The same variant list feeds both variant RecyclerViews through the shared adapter.
            data?.variants?.let { variants ->
                // Render variants
                variantAdapter?.notifyDataSetChanged(variants)

                // More than 10 variants use a two-row horizontal grid, so 12 variants fill 2 rows
                // of 6 columns. Ten or fewer sit in a single horizontal row.
                if ((data.variants?.size ?: 0) > 10) {
                    findViewById<RecyclerView>(R.id.variantListMultiple)
                        .layoutManager =
                        GridLayoutManager(
                            this@ProductDetailActivity,
                            2,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                } else {
                    findViewById<RecyclerView>(R.id.variantListMultiple)
                        .layoutManager = LinearLayoutManager(
                        this@ProductDetailActivity,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                }
            }
        }
        // endregion Variants
    }

    // region private
    private fun String.removeHttp(): Spanned {
        // When the text contains "http", it is parsed as HTML, the first three characters of the
        // result are cut (or fewer if the text is shorter), and the rest is turned back into a
        // span with toHtmlSpan. Other text is converted directly.
        if (this.contains("http")) {
            val spanned = Html.fromHtml(this)
            return spanned.replaceRange(0, min(3, spanned.length), "").toString().toHtmlSpan()
        }
        return this.toHtmlSpan()
    }

    private fun displayPrice(): Int {
        // regularPrice is shown only when the product has neither a discountPercent nor any
        // variants. For example, with no discount and two variants, price is shown instead. A
        // missing productDetail or a null price shows 0.
        return if (
            viewModel.productDetail?.discountPercent.isNullOrEmpty() &&
            viewModel.productDetail?.variants.isNullOrEmpty()
        ) {
            viewModel.productDetail?.regularPrice ?: 0
        } else {
            viewModel.productDetail?.price ?: 0
        }
    }
    // endregion private
}
