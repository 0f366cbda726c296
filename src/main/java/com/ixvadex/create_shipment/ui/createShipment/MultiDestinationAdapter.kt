/*
 * Shows shipment destinations as cards in a RecyclerView, one row per Location, and passes taps on
 * a row, its delete button and its package line to an optional AdapterListener. Data comes in
 * through notifyDataSetChanged(data), which replaces the internal list and rebinds every row.
 * getInstance does the same for a new adapter. Each bind rebuilds all view state from the item,
 * its position and the list size.
 */
package com.ixvadex.create_shipment.ui.createShipment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.gone
import com.ixvadex.extension.invisible
import com.ixvadex.extension.visible

class MultiDestinationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter owns this list, and it is replaced only as a whole; the caller's list itself is
     * not kept.
     */
    private val list : MutableList<Location> = mutableListOf()

    companion object {
        fun getInstance(data: List<Location>): MultiDestinationAdapter {
            val adapter = MultiDestinationAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_destination, viewGroup, false)
        return ViewHolder(view)
    }

    // An empty list still shows one placeholder row
    override fun getItemCount(): Int = if (list.isNotEmpty()) list.size else 1

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ViewHolder -> {
                // With an empty list, getItemCount still reports 1, so position 0 finds no item
                // and that row is bound to a default Location with total 0.
                val item = list.getOrNull(position)
                if (item != null) {
                    viewHolder.bind(item, position, list.size)
                } else {
                    viewHolder.bind(Location(), position, list.size)
                }
            }
        }
    }

    /**
     * The list is cleared before adding so rows do not pile up across calls, then the framework's
     * no-argument notifyDataSetChanged rebinds all rows.
     */
    fun notifyDataSetChanged(data: List<Location>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: Location)
        fun onDeleteClicked(position: Int, data: Location)
        fun onPackageClicked(position: Int, data: Location)
    }
    /**
     * Until this is set, every click is ignored, because each handler uses a safe call.
     */
    var listener: AdapterListener? = null

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Location, position: Int, total: Int) {
            // Titles count from 1, so position 0 is formatted as destination 1.
            view.findViewById<TextView>(R.id.titleSequence)
                .text = view.context.getString(com.ixvadex.R.string.destination_item, position+1)
            // A destination counts as filled only when both name and detailed address are
            // non-empty; otherwise the empty-state text replaces the detail views.
            if (item.name.isNotEmpty() && item.placeDetailAddress.isNotEmpty()){
                view.findViewById<TextView>(R.id.textDestinationEmpty).gone()
                view.findViewById<TextView>(R.id.textDestinationName).text = item.name
                view.findViewById<TextView>(R.id.textDestinationAddress).text = item.placeDetailAddress
                view.findViewById<TextView>(R.id.textDestinationName).visible()
                view.findViewById<TextView>(R.id.textDestinationAddress).visible()

                if (item.itemName.isNotEmpty()){
                    view.findViewById<View>(R.id.separator).visible()
                    view.findViewById<TextView>(R.id.textDestinationItemName).visible()
                    view.findViewById<TextView>(R.id.textDestinationItemName).text = item.itemName
                } else {
                    // With no item name, the same text view shows a prompt to add package details,
                    // and tapping it still reaches onPackageClicked.
                    view.findViewById<View>(R.id.separator).visible()
                    view.findViewById<TextView>(R.id.textDestinationItemName).visible()
                    view.findViewById<TextView>(R.id.textDestinationItemName)
                        .text = view.context.getString(com.ixvadex.R.string.add_package_details)
                }

            } else {
                view.findViewById<TextView>(R.id.textDestinationEmpty).visible()
                view.findViewById<TextView>(R.id.textDestinationName).gone()
                view.findViewById<TextView>(R.id.textDestinationAddress).gone()
                view.findViewById<View>(R.id.separator).invisible()
                view.findViewById<TextView>(R.id.textDestinationItemName).gone()
            }
            // For the last-row check with total 3, position 2 gives 3 >= 3, so that row gets the
            // rounded bottom background and no bottom divider. The placeholder row has total 0 and
            // is styled as last too.
            if (position + 1 >= total) {
                view.findViewById<LinearLayout>(R.id.destinationSection).background = ContextCompat.getDrawable(view.context, com.ixvadex.R.drawable.button_bluelight_bottom_rounded)
                view.findViewById<View>(R.id.divider_destination_bottom).gone()
            } else {
                view.findViewById<LinearLayout>(R.id.destinationSection).background =
                    ContextCompat.getDrawable(view.context, com.ixvadex.R.color.paleGray)
                view.findViewById<View>(R.id.divider_destination_bottom).visible()
            }
            // Delete is hidden when there is at most one destination, and that includes the
            // placeholder row.
            if (total <= 1) {
                view.findViewById<ImageView>(R.id.buttonDelete).gone()
            } else {
                view.findViewById<ImageView>(R.id.buttonDelete).visible()
            }
            // Handlers are reassigned on every bind, so they hold the position and item from the
            // latest bind of this row.
            view.findViewById<LinearLayout>(R.id.destinationSection).setOnClickListener {
                listener?.onItemClicked(position, item)
            }
            view.findViewById<ImageView>(R.id.buttonDelete)
                .setOnClickListener {
                    listener?.onDeleteClicked(position, item)
                }
            view.findViewById<TextView>(R.id.textDestinationItemName).setOnClickListener {
                listener?.onPackageClicked(position, item)
            }


        }
    }
}
