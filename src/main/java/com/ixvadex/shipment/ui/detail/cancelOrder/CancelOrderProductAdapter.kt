/*
 * Shows product rows, each backed by a Bundle, in a RecyclerView using one row layout. Callers
 * load rows through getInstance or notifyDataSetChanged(data), which copy the bundles into the
 * adapter's own list. Binding reads the "title", "body" and "color" keys and uses the list size to
 * place separators.
 */
package com.ixvadex.shipment.ui.detail.cancelOrder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixvadex.extension.invisible
import com.ixvadex.extension.visible
import com.ixvadex.shipment.R
import com.ixvadex.utils.FontUtils

class CancelOrderProductAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var context: Context? = null
    private var list: MutableList<Bundle> = ArrayList()

    public override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        context = viewGroup.context
        // Every row uses the same layout and a single view type, so the type check in
        // onBindViewHolder always matches.
        return ViewHolder(
            LayoutInflater.from(
                viewGroup.context
            ).inflate(R.layout.item_order_product, viewGroup, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    public override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            viewHolder.bind(list[position], position)
        }
    }

    /**
     * Clears before copying so earlier rows do not remain, then redraws the whole list; the
     * caller's list is not kept, so later changes to it need another call.
     */
    fun notifyDataSetChanged(data: List<Bundle>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    open inner class ViewHolder(private val view: View) :
        RecyclerView.ViewHolder(view) {
        fun bind(item: Bundle, position: Int) {
            // Inside with(view), context resolves to the row view's own context, which supplies
            // the color and font below.
            with(view) {
                // The separator is hidden under the last item only
                if (position + 1 == list.size)
                    findViewById<View>(R.id.separator).invisible()
                else
                    findViewById<View>(R.id.separator).visible()
                findViewById<TextView>(R.id.title).text = item.getString("title", "")
                findViewById<TextView>(R.id.body).text = item.getString("body", "")
                // Uses the color resource id stored under "color", or coolGrey when the key is
                // missing.
                findViewById<TextView>(R.id.title).setTextColor(
                    ContextCompat.getColor(
                        context,
                        item.getInt("color", com.ixvadex.R.color.coolGrey)
                    )
                )
                // A missing or zero "color" selects the BOOK font; any nonzero color selects
                // MEDIUM.
                if (item.getInt("color", 0) == 0) {
                    findViewById<TextView>(R.id.title).typeface =
                        FontUtils.getFont(context, FontUtils.FONT.BOOK)
                } else {
                    findViewById<TextView>(R.id.title).typeface =
                        FontUtils.getFont(context, FontUtils.FONT.MEDIUM)
                }
            }
        }
    }

    companion object {
        /**
         * Loads the rows before the adapter is attached, so the first layout pass already has
         * every item.
         */
        fun getInstance(data: List<Bundle>): CancelOrderProductAdapter {
            val adapter = CancelOrderProductAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }

}
