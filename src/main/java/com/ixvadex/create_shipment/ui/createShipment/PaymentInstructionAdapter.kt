/*
 * Shows numbered payment steps from Bundles. Each Bundle holds an int "id" and a "title" format
 * string. bind fills the title's placeholder with either the company code or the virtual number
 * and renders the result as HTML. The three bank fields are read when a row is bound, so set them
 * before calling update.
 */
package com.ixvadex.create_shipment.ui.createShipment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R
import com.ixvadex.extension.toHtmlSpan

class PaymentInstructionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items: MutableList<Bundle> = mutableListOf()

    /**
     * Changing these after binding does not redraw rows that are already shown. Call update again
     * to apply new values.
     */
    var bankName: String = ""
    var virtualNumber: String = ""
    var companyCode: String = ""

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_step, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun update(items: List<Bundle>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val bundle = items[position]
            holder.bind(bundle)
        }
    }

    /**
     * It is an inner class so bind can read the adapter's bankName, virtualNumber and companyCode.
     */
    open inner class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        private val badge: TextView = itemView.findViewById(R.id.badge)
        private val lineTop: View = itemView.findViewById(R.id.lineTop)
        private val lineBottom: View = itemView.findViewById(R.id.lineBottom)
        private val title: TextView = itemView.findViewById(io.hansel.R.id.title)

        fun bind(item: Bundle) {
            itemView.apply {
                badge.background = ContextCompat.getDrawable(context, R.color.transparent)
                // A Bundle without "id" shows the badge as "0" and never matches the step-3 check
                // below.
                badge.text = item.getInt("id", 0).toString()

                // Example: when bankName is exactly "mandiri" (case-sensitive), step 3 fills its
                // title with companyCode. Every other step, and every other bank, uses
                // virtualNumber.
                if ("mandiri" == bankName && item.getInt("id", 0) == 3) {
                    title.text = String.format(item.getString("title", ""), companyCode).toHtmlSpan()
                } else {
                    title.text =
                        String.format(item.getString("title", ""), virtualNumber).toHtmlSpan()
                }

                // Both connector lines are hidden but still take up their space.
                lineTop.visibility = View.INVISIBLE
                lineBottom.visibility = View.INVISIBLE
            }
        }
    }
}
