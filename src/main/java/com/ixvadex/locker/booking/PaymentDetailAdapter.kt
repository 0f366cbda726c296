/*
 * Shows a list of payment lines in a RecyclerView, each with a name and a cost formatted by
 * NumberUtils.toIDR. update replaces the whole list and rebinds every row. Binding colors discount
 * lines green and gives them a leading minus sign, and hides the divider under the last row only.
 */
package com.ixvadex.locker.booking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixvadex.extension.gone
import com.ixvadex.locker.R
import com.ixvadex.utils.NumberUtils

class PaymentDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These are the adapter's own rows: update clears and refills this list rather than keeping
     * the caller's list.
     */
    private val items: MutableList<PaymentDetail> = mutableListOf()

    /**
     * Calls notifyDataSetChanged, so every visible row rebinds and there are no per-item change
     * animations.
     */
    fun update(items: List<PaymentDetail>) {
        this.items.clear()
        this.items.addAll(items)
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_payment_detail, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates this adapter's ViewHolder, so this check passes for
        // every row.
        if (holder is ViewHolder) {
            val payment = items[position]
            holder.bind(payment)

            // Visibility is set in both branches because a recycled view keeps its previous row's
            // state. For example, with 3 rows only position 2 hides its divider.
            if (position == items.lastIndex) {
                holder.itemView.findViewById<View>(R.id.divider).gone()
            } else {
                holder.itemView.findViewById<View>(R.id.divider).visibility = View.VISIBLE
            }
        }

    }

    class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {

        fun bind(item: PaymentDetail) {

            itemView.run {
                findViewById<TextView>(R.id.textName).text = item.name
                // Both branches set the cost text and both colors, so a recycled view never keeps
                // a discount's green color or minus sign.
                if (item.isDiscount) {
                    findViewById<TextView>(R.id.textCost).text = "- ${NumberUtils.toIDR(item.cost)}"
                    findViewById<TextView>(R.id.textName).setTextColor(
                        ContextCompat.getColor(itemView.context, com.ixvadex.R.color.green)
                    )
                    findViewById<TextView>(R.id.textCost).setTextColor(
                        ContextCompat.getColor(itemView.context, com.ixvadex.R.color.green)
                    )

                } else {
                    findViewById<TextView>(R.id.textName).setTextColor(
                        ContextCompat.getColor(itemView.context, com.ixvadex.R.color.coolGrey)
                    )
                    findViewById<TextView>(R.id.textCost).setTextColor(
                        ContextCompat.getColor(itemView.context, com.ixvadex.R.color.carcoalGrey)
                    )

                    findViewById<TextView>(R.id.textCost).text =
                        NumberUtils.toIDR(item.cost)

                }
            }

        }
    }


    /**
     * One displayed row. The cost is shown as given, and isDiscount only adds the minus prefix and
     * the green color.
     */
    data class PaymentDetail(
        val name: CharSequence, val cost: Int, val isDiscount: Boolean
    )
}
