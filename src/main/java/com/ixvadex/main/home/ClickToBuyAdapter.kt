/*
 * Shows market products in a RecyclerView list, optionally followed by one loading row at the end.
 * Products are copied into the adapter's own list by notifyDataSetChanged(items). Each data row is
 * bound by ViewHolder.bind, which picks one of several price displays from the product's discount
 * and variant fields. A click on a row goes through the listener built by onItemClick, which
 * stamps a one-based position on the product before handing it to the caller.
 */
package com.ixvadex.main.home

import android.graphics.Paint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.data.model.market.MarketProduct
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.main.R
import com.ixvadex.utils.NumberUtils

class ClickToBuyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adapter-owned copy of the products; row positions from 0 to items.size - 1 map directly to
     * indexes in this list.
     */
    private val items: MutableList<MarketProduct> = mutableListOf()
    /**
     * Stays null until onItemClick is called, so clicks before that do nothing.
     */
    private var listener: AdapterListener? = null
    /**
     * When true, one extra row after the last product uses the loading layout.
     */
    private var withLoading = false

    interface AdapterListener {
        fun onItemClick(product: MarketProduct, position: Int)
    }

    /**
     * Enables a loading item at the bottom of the list.
     */
    fun setWithLoading() {
        // Stays on once set; the full refresh is needed because both the item count and the last
        // row's view type change.
        this.withLoading = true

        notifyDataSetChanged()
    }

    /**
     * Get the position of the given [MarketProduct]. The given position
     * is the position in the items plus 1.
     *
     * @return [Int]
     */
    fun getItemPosition(article: MarketProduct): Int = items.indexOf(article) + 1

    /**
     * Re-assigned items and then notify the Adapter
     *
     * @param items [List] MarketProduct.
     */
    fun notifyDataSetChanged(items: List<MarketProduct>) {
        // Clears before adding so the list mirrors the given list exactly; duplicates in the input
        // are kept.
        this.items.clear()
        this.items.addAll(items)

        notifyDataSetChanged()
    }

    /**
     * Adapter event handler
     *
     * @param continuation called with the clicked product.
     */
    fun onItemClick(continuation: (MarketProduct) -> Unit) {
        this.listener = object : AdapterListener {
            override fun onItemClick(product: MarketProduct, position: Int) {
                // Writes the one-based position onto the product object itself, the same instance
                // held in items; for example, the row at position 2 is passed on with position 3.
                continuation.invoke(product.apply { this.position = position + 1 })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than FEED_VIEW gets the loading layout.
        return if (viewType == FEED_VIEW) ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_product_home_default, parent, false
            )
        )
        else LoadingViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_feed_home_loading, parent, false
            )
        )
    }

    override fun getItemCount() = if (withLoading) {
        // Both branches equal items.size + 1: for example, 3 products give 4 rows, and no products
        // give 1 row holding just the loader.
        if (items.size > 0) items.size + 1 else 1
    } else items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The loading row needs no binding, so only ViewHolder is handled.
        when (holder) {
            is ViewHolder -> {
                val item = items[position]
                holder.bind(item)
                // The position is zero-based and captured at bind time; the listener built in
                // onItemClick turns it one-based.
                holder.view.setOnClickListener { listener?.onItemClick(item, position) }
            }
        }
    }

    override fun getItemViewType(position: Int): Int = if (withLoading) {
        // Both conditions reduce to position == items.size: with 3 products position 3 is the
        // loader, and with none position 0 is.
        when {
            (items.size > 0 && position == items.lastIndex + 1) || (items.size == 0 && position == 0) -> LOADING_VIEW
            else -> FEED_VIEW
        }
    } else FEED_VIEW

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: MarketProduct) {

            view.apply {
                // Glide loads the thumbnail asynchronously into the header image.
                Glide.with(context)
                    .load(item.thumbnail)
                    .into(findViewById<ImageView>(R.id.imageHeader))

                findViewById<TextView>(R.id.textTitle).text = item.productName

                // An absent discount percent becomes an empty string, which chooses between the
                // first two branches.
                val displayOffer = item.productDiscountPercent.orEmpty()
                // Holds the string form of whether any variant is named discountPercent: "true",
                // "false", or "null" when variants is null.
                val listDisplayOffer = item.variants?.map {
                    it.name
                }?.contains("discountPercent").toString()
                // A null variants list matches no branch, so none of the price views is touched.
                when {
                    item.variants?.isEmpty() == true && displayOffer.isEmpty() -> {
                        findViewById<TextView>(R.id.dtvDiscountedPrice).gone()
                        findViewById<TextView>(R.id.dtvDisplayOffer).gone()
                        // Clears the strike-through bit, which a recycled view may still carry
                        // from the discounted branch.
                        findViewById<TextView>(R.id.textDescription).paintFlags =
                            findViewById<TextView>(R.id.textDescription).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                        findViewById<TextView>(R.id.textDescription).text =
                            NumberUtils.toIDR(item.productPrice)
                    }
                    item.variants?.isEmpty() == true && displayOffer.isNotEmpty() -> {
                        // For a discounted product without variants, the regular price is shown
                        // struck through and the product price appears as the discounted price.
                        // The offer label reads the percent value plus " OFF", so "20" shows "20
                        // OFF".
                        findViewById<TextView>(R.id.textDescription).text =
                            NumberUtils.toIDR(item.regularPrice)
                        val typeface: Typeface? =
                            ResourcesCompat.getFont(context, com.ixvadex.R.font.gotham_book)
                        findViewById<TextView>(R.id.textDescription).typeface = typeface
                        findViewById<TextView>(R.id.textDescription).paintFlags =
                            findViewById<TextView>(R.id.textDescription).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        findViewById<TextView>(R.id.dtvDiscountedPrice).visible()
                        findViewById<TextView>(R.id.dtvDiscountedPrice).text =
                            NumberUtils.toIDR(item.productPrice)
                        findViewById<TextView>(R.id.dtvDisplayOffer).visible()
                        findViewById<TextView>(R.id.dtvDisplayOffer).text =
                            displayOffer + " OFF"
                    }
                    // With variants, the lower of priceMin and priceMax is shown plainly; for
                    // example, 50000 and 75000 show 50000.
                    item.variants?.isNotEmpty() == true && listDisplayOffer.isEmpty() -> {
                        findViewById<TextView>(R.id.dtvDiscountedPrice).gone()
                        findViewById<TextView>(R.id.dtvDisplayOffer).gone()
                        findViewById<TextView>(R.id.textDescription).paintFlags =
                            findViewById<TextView>(R.id.textDescription).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                        findViewById<TextView>(R.id.textDescription).text =
                            NumberUtils.toIDR((minOf(item.priceMin, item.priceMax)))
                    }
                    // Same display as the branch above, with the discount views hidden as well.
                    item.variants?.isNotEmpty() == true && listDisplayOffer.isNotEmpty() -> {
                        findViewById<TextView>(R.id.dtvDiscountedPrice).gone()
                        findViewById<TextView>(R.id.dtvDisplayOffer).gone()
                        findViewById<TextView>(R.id.textDescription).paintFlags =
                            findViewById<TextView>(R.id.textDescription).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                        findViewById<TextView>(R.id.textDescription).text =
                            NumberUtils.toIDR((minOf(item.priceMin, item.priceMax)))
                    }

                }
            }
        }
    }


    /**
     * Holds the loading layout; nothing is bound to it.
     */
    class LoadingViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /**
         * View type codes returned by getItemViewType and read by onCreateViewHolder.
         */
        private const val FEED_VIEW = 1
        private const val LOADING_VIEW = 2
    }
}
