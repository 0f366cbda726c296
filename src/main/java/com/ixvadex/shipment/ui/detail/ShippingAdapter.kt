/*
 * Shows a RecyclerView list of title and body rows, where each row is described by a Bundle with
 * the keys title, body, color and info. Rows enter through getInstance or
 * notifyDataSetChanged(List), which replace the internal list and redraw every row. For each row,
 * bind sets the text and colour, adds a small outer margin to the first and last rows, and shows
 * an info button only when an info string is present. Tapping that button passes the info string
 * to the AdapterListener, if one is set.
 */
package com.ixvadex.shipment.ui.detail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.shipment.R
import com.ixvadex.utils.SizeUtils

class ShippingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        fun getInstance(data: List<Bundle>): ShippingAdapter {
            val adapter = ShippingAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }

    private var context:Context? = null

    /**
     * Set by the host to receive info button taps; while it is null, taps do nothing.
     */
    var listener:AdapterListener? = null
    private val list = mutableListOf<Bundle>()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = viewGroup.context
        val v = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_shipping, viewGroup, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder)
            viewHolder.bind(list[position], position)
    }

    inner class ViewHolder(private val v:View):RecyclerView.ViewHolder(v) {

        fun bind(item:Bundle, position: Int) {
            with(v) {
                // Both margins are reset first because a recycled view may still carry the edge
                // margin from an earlier position.
                val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
                layoutParams.topMargin = SizeUtils.setPxToDp(itemView.context,0)
                layoutParams.bottomMargin = SizeUtils.setPxToDp(itemView.context,0)

                // With a single row, only the top margin is added, because position 0 takes this
                // branch and the else branch is skipped.
                if(position == 0) {
                    layoutParams.topMargin = SizeUtils.setPxToDp(itemView.context,4)
                }else if((position+1) == list.size) {
                    layoutParams.bottomMargin = SizeUtils.setPxToDp(itemView.context,4)
                }

                findViewById<TextView>(R.id.title).text = item.getString("title","")
                findViewById<TextView>(R.id.body).text = item.getString("body","")

                // The color key holds a colour resource id; when it is missing, the body falls
                // back to the charcoal grey resource.
                findViewById<TextView>(R.id.body).setTextColor(ContextCompat.getColor(this.context,item.getInt("color",com.ixvadex.R.color.carcoalGrey)))

                var titleLayoutParams = findViewById<TextView>(R.id.title).layoutParams as ConstraintLayout.LayoutParams
                // A missing or empty info string hides the button and removes the title's 36-unit
                // end margin that leaves room for it.
                val hasInfo = item.getString("info","").isNotEmpty()
                if(hasInfo) {
                    findViewById<ImageButton>(R.id.buttonInfo).visibility = View.VISIBLE
                    titleLayoutParams.marginEnd = SizeUtils.setPxToDp(itemView.context,36)
                } else {
                    findViewById<ImageButton>(R.id.buttonInfo).visibility = View.GONE
                    titleLayoutParams.marginEnd = SizeUtils.setPxToDp(itemView.context,0)
                }
                findViewById<TextView>(R.id.title).layoutParams = titleLayoutParams

                // The click reads the Bundle captured when this row was bound, so a later rebind
                // replaces which info string is sent.
                findViewById<ImageButton>(R.id.buttonInfo).setOnSingleClickListener {
                    listener?.onInfoClicked(item.getString("info",""))
                }
            }
        }

    }

    /**
     * Copies the given rows, so later changes to the caller's list are not shown until this is
     * called again.
     */
    fun notifyDataSetChanged(data: List<Bundle>) {
        list.clear()
        list.addAll(data)

        notifyDataSetChanged()
    }

    interface AdapterListener {
        fun onInfoClicked(data:String)
    }
}
