/*
 * Renders a cost breakdown where each MultiDetail row is a label with an optional amount;
 * discounts are shown in green with a minus sign. update replaces the rows and refreshes the whole
 * list. The sequence field picks the row's background and which of its main content, divider and
 * separator are shown. onBindViewHolder then hides the divider on the final row.
 */
package com.ixvadex.create_shipment.ui.createShipment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.create_shipment.R
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils

class MultiDetailsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A null cost leaves the amount blank unless isDiscount is set. Sequence defaults to 0, which
     * falls through to the middle-row style.
     */
    data class MultiDetail(
        val name: CharSequence,
        val cost: Int?,
        val isDiscount: Boolean,
        val sequence: Int = 0
    )

    /**
     * Replaced as a whole by update. The passed list's elements are copied in, so later additions
     * to that list need another update call.
     */
    private val items = mutableListOf<MultiDetail>()

    fun update(items: List<MultiDetail>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_multi_details, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> {
                val item = items[position]
                holder.bind(item)
                // This runs after bind, so it overrides the divider visibility that bind chose
                // from sequence. Only the last row is affected.
                if (position == items.lastIndex) {
                    holder.itemView.findViewById<View>(R.id.divider)
                        .gone()
                }
            }
        }

    }


    class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        /**
         * Colours and cost text are set in every branch because ViewHolders are reused; skipping
         * one would leave the previous row's colour or amount.
         */
        fun bind(item: MultiDetail) {
            itemView.findViewById<TextView>(R.id.textName)
                .text = item.name
            if (item.isDiscount) {
                itemView.findViewById<TextView>(R.id.textCost)
                    .text = "- ${NumberUtils.toIDR(item.cost ?: 0)}"
                itemView.findViewById<TextView>(R.id.textName)
                    .setTextColor(ContextCompat.getColor(itemView.context, com.ixvadex.R.color.green))
                itemView.findViewById<TextView>(R.id.textCost)
                    .setTextColor(ContextCompat.getColor(itemView.context, com.ixvadex.R.color.green))
            } else {
                itemView.findViewById<TextView>(R.id.textName)
                    .setTextColor(ContextCompat.getColor(itemView.context, com.ixvadex.R.color.coolGrey))
                itemView.findViewById<TextView>(R.id.textCost)
                    .setTextColor(ContextCompat.getColor(itemView.context, com.ixvadex.R.color.carcoalGrey))
                item.cost?.let {
                    itemView.findViewById<TextView>(R.id.textCost)
                        .text = NumberUtils.toIDR(it)
                } ?: run {
                    itemView.findViewById<TextView>(R.id.textCost)
                        .text = ""
                }
            }
            // Sequence selects the row style: 1 top, 2 bottom, 3 separator only, otherwise middle
            when (item.sequence) {
                1 -> {
                    itemView.background =
                        ContextCompat.getDrawable(itemView.context, com.ixvadex.R.drawable.round_top_palegray)
                    itemView.findViewById<ConstraintLayout>(R.id.mainLayout).visible()
                    itemView.findViewById<View>(R.id.divider).visible()
                    itemView.findViewById<View>(R.id.separator).gone()
                }
                2 -> {
                    itemView.background =
                        ContextCompat.getDrawable(itemView.context, com.ixvadex.R.drawable.round_bottom_palegray)
                    itemView.findViewById<ConstraintLayout>(R.id.mainLayout).visible()
                    itemView.findViewById<View>(R.id.divider).gone()
                    itemView.findViewById<View>(R.id.separator).gone()
                }
                // Sequence 3 hides mainLayout and the divider and shows only the separator on a
                // white background. The row then shows no name or cost.
                3 -> {
                    itemView.background =
                        ContextCompat.getDrawable(itemView.context, com.ixvadex.R.color.white)
                    itemView.findViewById<ConstraintLayout>(R.id.mainLayout).gone()
                    itemView.findViewById<View>(R.id.divider).gone()
                    itemView.findViewById<View>(R.id.separator).visible()
                }
                else -> {
                    itemView.background =
                        ContextCompat.getDrawable(itemView.context, com.ixvadex.R.color.paleGray)
                    itemView.findViewById<ConstraintLayout>(R.id.mainLayout).visible()
                    itemView.findViewById<View>(R.id.divider).visible()
                    itemView.findViewById<View>(R.id.separator).gone()
                }
            }
        }
    }
}
