/*
 * A RecyclerView adapter that shows digital products as rows that can be expanded and selected, or
 * a single placeholder row when it holds no products. getItemCount and getItemViewType both depend
 * on the list size, so an empty list gives exactly one EMPTY_VIEW row. Selection is kept as an
 * index in selectedPosition, and every change to it rebinds all rows. Each ViewHolder then picks
 * its background from that index and from the item's expanded flag.
 */
package com.ixvadex.ppob.product.ui.dataPackage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixvadex.R
import com.ixvadex.data.model.ppob.DigitalProduct
import com.ixvadex.extension.gone
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.strikeThrough
import com.ixvadex.extension.visible
import com.ixvadex.ppob.databinding.ItemDataPackageBinding
import com.ixvadex.utils.NumberUtils

class DataPackageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val list = mutableListOf<DigitalProduct>()
    /**
     * A value of -1 means no row is selected, because no bound position ever equals it.
     */
    private var selectedPosition = -1

    var listener: AdapterListener? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The EMPTY_VIEW branch and the fallback branch both inflate the same placeholder layout.
        return when (viewType) {
            DEFAULT_VIEW -> {
                val binding =
                    ItemDataPackageBinding.inflate(
                        LayoutInflater.from(viewGroup.context),
                        viewGroup,
                        false
                    )
                ViewHolder(binding)
            }
            EMPTY_VIEW -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_empty, viewGroup, false)
                EmptyViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_empty, viewGroup, false)
                EmptyViewHolder(view)
            }
        }
    }

    // An empty list still shows a single placeholder row
    override fun getItemCount(): Int {
        if (list.size > 0)
            return list.size
        return 1
    }

    /**
     * This must agree with getItemCount: a non-empty list uses only DEFAULT_VIEW, and an empty
     * list uses only EMPTY_VIEW for its single row.
     */
    override fun getItemViewType(position: Int): Int {
        if (list.size > 0)
            return DEFAULT_VIEW
        return EMPTY_VIEW
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is DataPackageAdapter.ViewHolder) {
            val product = list[position]
            viewHolder.bind(product, position)
            // The click listener is set again on every bind, so it reports the position and
            // product from that bind.
            viewHolder.itemView.setOnClickListener {
                listener?.onItemClicked(position, product)
            }
        } else if (viewHolder is DataPackageAdapter.EmptyViewHolder) {
            viewHolder.bind()
        }
    }

    /**
     * The list is replaced as a whole. selectedPosition is left unchanged, so it keeps the same
     * index in the new data.
     */
    fun notifyDataSetChanged(data: List<DigitalProduct>) {
        list.clear()
        list.addAll(data)
        this.notifyDataSetChanged()
    }

    inner class ViewHolder(private val binding: ItemDataPackageBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: DigitalProduct, position: Int) {
            binding.apply {
                root.apply {
                    title.text = item.name
                    // The main price is specialRate when isAdjustment is true, otherwise
                    // publishRate. priceOld always shows publishRate.
                    price.text = NumberUtils.toIDR(if(item.isAdjustment) item.specialRate else item.publishRate)
                    priceOld.text = NumberUtils.toIDR(item.publishRate)

                    percentage.text = "${item.adjustmentAmount}%"
                    // The percentage badge is shown only when isCrossOutPublishRate and
                    // isAdjustment are both true and adjustmentType equals "percentage".
                    if(item.isCrossOutPublishRate && item.isAdjustment && item.adjustmentType == "percentage") percentage.visible() else percentage.gone()

                    priceOld.strikeThrough(true)
                    // The struck-through old price shows only when isCrossOutPublishRate is true
                    // and its formatted text is not empty.
                    if(priceOld.text.isNotEmpty() && item.isCrossOutPublishRate) priceOld.visible() else priceOld.gone()

                    descText.text = item.description

                    dropDown.setOnSingleClickListener {
                        // The expanded flag is stored on the DigitalProduct itself, so a rebind or
                        // a recycled holder shows the same state.
                        item.expanded = !item.expanded
                        expand(item, position)
                    }

                    expand(item, position)
                    selection(item, position)
                }
            }
        }

        /**
         * When expanded, the arrow turns to 270 degrees and the description shows. When collapsed,
         * it turns to 90 and the description is hidden. selection then runs so the background
         * shape matches.
         */
        fun expand(item: DigitalProduct, position: Int){
            if(item.expanded){
                binding.dropDown.rotation = (270).toFloat()
                binding.descText.visible()
            } else {
                binding.dropDown.rotation = (90).toFloat()
                binding.descText.gone()
            }
            selection(item, position)
        }

        /**
         * There are four possible backgrounds: a primary border for the selected row and a
         * bluelight border for the others. Each has a top-rounded form when expanded and a fully
         * rounded form when collapsed.
         */
        private fun selection(item: DigitalProduct, position: Int) {
            binding.root.apply {
                if (selectedPosition == position) {
                    binding.mainLayout.setBackground(if(item.expanded) ContextCompat.getDrawable(context, R.drawable.top_round_white_border_primary)
                    else ContextCompat.getDrawable(context, R.drawable.round_white_border_primary))
                } else {
                    binding.mainLayout.setBackground(if(item.expanded) ContextCompat.getDrawable(context, R.drawable.top_round_white_border_bluelight) else
                        ContextCompat.getDrawable(context, R.drawable.round_white_border_bluelight))
                }
            }
        }
    }

    fun setSelection(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setSelectionById(id: String?) {
        // indexOfFirst returns -1 when no product id equals the given id, which leaves no row
        // selected.
        selectedPosition = list.indexOfFirst { it.id == id }
        notifyDataSetChanged()
    }

    fun resetSelection() {
        selectedPosition = -1
        notifyDataSetChanged()
    }

    class EmptyViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The placeholder views are looked up once, when the holder is created, and not on every
         * bind.
         */
        private val emptyTitle = view.findViewById<TextView>(R.id.emptyTitle)
        private val emptySubtitle = view.findViewById<TextView>(R.id.emptySubtitle)
        private val imgItemEmpty = view.findViewById<ImageView>(R.id.imgEmptyIcon)

        fun bind() {
            // Both texts are cleared, so only the general empty icon shows.
            emptyTitle.text = ""
            emptySubtitle.text = ""

            imgItemEmpty.visible()
            imgItemEmpty.setImageResource(R.drawable.ic_img_empty_general)
        }
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: DigitalProduct)
    }

    companion object {
        private const val DEFAULT_VIEW = 1
        private const val EMPTY_VIEW = 2

        /**
         * Builds an adapter that is already filled with the given products.
         */
        fun getInstance(data: List<DigitalProduct>) =
            DataPackageAdapter().apply {
                notifyDataSetChanged(data)
            }
    }
}
