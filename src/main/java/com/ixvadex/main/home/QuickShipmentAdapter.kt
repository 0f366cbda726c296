/*
 * Lists QuickShipmentResponse entries as cards that show the delivery address name, the displayed
 * address and a label for the shipment type. notifyDataSetChanged(list) replaces the list and
 * resetItem empties it. One callback set through setOnItemClickListener receives the bound item
 * when either the card or its create-shipment button is tapped.
 */
package com.ixvadex.main.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.main.R
import com.ixvadex.main.R.id as ViewId

class QuickShipmentAdapter : RecyclerView.Adapter<QuickShipmentAdapter.ViewHolder>() {
    private val items = mutableListOf<QuickShipmentResponse>()
    /**
     * A plain lambda read at tap time, so it can be set before or after rows are bound.
     */
    private var onItemClickListener: ((QuickShipmentResponse) -> Unit)? = null

    /**
     * Copies the given entries into the internal list, replacing the old ones, and redraws all
     * rows.
     */
    fun notifyDataSetChanged(list: List<QuickShipmentResponse>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    private fun isExist(quickShipmentResponse: QuickShipmentResponse): Boolean {
        return items.filter {
            it.deliveryAddress?.latitude == quickShipmentResponse.deliveryAddress?.latitude &&
                    it.deliveryAddress?.longitude == quickShipmentResponse.deliveryAddress?.longitude
        }.isNotEmpty()
    }

    fun setOnItemClickListener(continuation: (QuickShipmentResponse) -> Unit) {
        onItemClickListener = continuation
    }

    /**
     * Empties the list and redraws, leaving no rows. The click callback is kept for later data.
     */
    fun resetItem() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.quick_shipment_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(items[position], position)

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: QuickShipmentResponse, pos: Int) = with(view) {
            with(findViewById<TextView>(ViewId.name)) {
                // When deliveryAddress is null the text is set to null, which leaves the field
                // empty.
                text = item.deliveryAddress?.name
            }
            with(findViewById<TextView>(ViewId.location)) {
                text = item.deliveryAddress?.displayedAddress
            }
            with(findViewById<TextView>(ViewId.textType)) {
                // "latest" and "frequent" get their own labels. Any other type value falls through
                // to the saved shipment label.
                text = when (item.type) {
                    "latest" -> context.getString(R.string.latest_shipment)
                    "frequent" -> context.getString(R.string.frequently_shipment)
                    else -> context.getString(R.string.saved_shipment)
                }
            }
            // The card and the button both pass the same bound item to the one callback, so either
            // tap has the same effect.
            findViewById<CardView>(ViewId.container).setOnClickListener { onItemClickListener?.invoke(item) }
            findViewById<Button>(ViewId.buttonCreateShipment)
                .setOnClickListener { onItemClickListener?.invoke(item) }
        }
    }
}
