/*
 * Displays prepaid digital products in a RecyclerView, with each row's price, an optional
 * struck-through old price and a discount badge, or a single empty-state row when there are no
 * products. Data comes in through getInstance or notifyDataSetChanged(data), which replace the
 * backing list. getItemCount and getItemViewType then choose between product rows and the empty
 * row. One selected index is stored in selectedPosition and read by every product row's bind to
 * pick its border, and each selection method changes it and redraws all rows. Clicks go to the
 * optional listener with the row's position and product.
 */
package com.ixvadex.ppob.product.ui.prePaid

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.ixvadex.R
import com.ixvadex.data.model.ppob.DigitalProduct
import com.ixvadex.extension.gone
import com.ixvadex.extension.strikeThrough
import com.ixvadex.extension.visible
import com.ixvadex.ppob.databinding.ItemPrePaidBinding
import com.ixvadex.utils.NumberUtils

class PrePaidAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter keeps its own list: addAll copies the elements in, so later changes to the
     * caller's list only appear after notifyDataSetChanged(data) is called again.
     */
    private val list: MutableList<DigitalProduct> = mutableListOf()
    /**
     * Index of the highlighted row. -1 means none, because no bound position equals it. Replacing
     * the list does not reset it.
     */
    private var selectedPosition = -1
    var listener: AdapterListener? = null

    companion object {
        private const val DEFAULT_VIEW = 1
        private const val EMPTY_VIEW = 2

        fun getInstance(data: List<DigitalProduct>): PrePaidAdapter {
            val adapter = PrePaidAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DEFAULT_VIEW -> ViewHolder(ItemPrePaidBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
            EMPTY_VIEW -> EmptyViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_empty, viewGroup, false))
            else -> EmptyViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_empty, viewGroup, false))
        }
    }

    override fun getItemCount(): Int {
        // An empty list still reports one row so that the empty-state view is bound.
        return if (list.size > 0) {
            list.size
        } else {
            1
        }

    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type: all rows are products when the list has items,
        // otherwise the single row is the empty view.
        return if (list.size > 0) {
            DEFAULT_VIEW
        } else {
            EMPTY_VIEW
        }
    }


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ViewHolder -> {
                val item = list[position]
                viewHolder.bind(item, position)
                viewHolder.itemView.setOnClickListener {
                    // Position and item are captured when the row is bound. Each shown mutation
                    // calls notifyDataSetChanged, which rebinds every row, so the captured values
                    // are refreshed.
                    listener?.onItemClicked(position, item)
                }
            }
            is EmptyViewHolder -> {
                viewHolder.bind()
            }
        }
    }

    open inner class ViewHolder(private val binding: ItemPrePaidBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: DigitalProduct, position: Int) {
            with(binding) {

                title.text = item.name

                // Shows specialRate when isAdjustment is set, otherwise publishRate. For example,
                // with publishRate 10000, specialRate 9000 and an adjustment, this shows 9000 and
                // the struck-through price below shows 10000.
                price.text = NumberUtils.toIDR(
                    if (item.isAdjustment) item.specialRate else item.publishRate
                )

                priceOld.text = NumberUtils.toIDR(item.publishRate)
                percentage.text = "${item.adjustmentAmount}%"

                // The badge appears only for percentage-type adjustments whose publish rate is
                // crossed out.
                if (item.isCrossOutPublishRate && item.isAdjustment && item.adjustmentType == "percentage") {
                    percentage.visible()
                } else {
                    percentage.gone()
                }

                priceOld.strikeThrough(true)
                // Visibility is set in both branches because recycled views could otherwise keep
                // the previous row's state.
                if (priceOld.text.isNotEmpty() && item.isCrossOutPublishRate) {
                    priceOld.visible()
                } else {
                    priceOld.gone()
                }

                // The highlight is tied to the index, not the product, so it stays on the same
                // position after the list changes.
                if (selectedPosition == position) {
                    binding.root.background = ContextCompat.getDrawable(root.context,R.drawable.round_white_border_primary)
                } else {
                    binding.root.background = ContextCompat.getDrawable(root.context,R.drawable.round_white_border_bluelight)
                }
            }
        }

    }

    fun notifyDataSetChanged(data: List<DigitalProduct>) {
        this.list.clear()
        this.list.addAll(data)
        notifyDataSetChanged()
    }

    fun setSelection(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * A linear search takes the first product whose id matches. A null or unknown id matches
     * nothing, which clears the selection to -1.
     */
    fun setSelectionById(id: String?) {
        var selectedPosition = -1

        for((x, item) in list.withIndex()) {
            if (item.id == id) {
                selectedPosition = x
                break
            }
        }

        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    fun resetSelection() {
        this.selectedPosition = -1
        notifyDataSetChanged()
    }


    interface AdapterListener {
        fun onItemClicked(position: Int, data: DigitalProduct)
    }
    open class EmptyViewHolder(private val view: View) :
        RecyclerView.ViewHolder(view) {
        private val emptyIcon = view.findViewById<LottieAnimationView>(R.id.emptyIcon)
        private val emptyTitle = view.findViewById<TextView>(R.id.emptyTitle)
        private val emptySubtitle = view.findViewById<TextView>(R.id.emptySubtitle)
        private val imgItemEmpty = view.findViewById<ImageView>(R.id.imgEmptyIcon)

        /**
         * Blanks the title and subtitle and shows the generic empty image.
         */
        fun bind() {
            emptyTitle.text = ""
            emptySubtitle.text = ""
            imgItemEmpty.visible()
            imgItemEmpty.setImageResource(R.drawable.ic_img_empty_general)
        }
    }
}
